/*
 * Request message and handler for replacing a search profile's ranking model on one server. The
 * sender puts a DataT with collectionID, profileID and dictionary into body slot 0. On arrival,
 * RankingModelApply reads it back, checks the IDs, swaps the model into the named search profile
 * and clears the collection's cache. It then queues a RankingModelApplyResMsg carrying true, using
 * the same jobInfo, so the reply reaches the sender's matching future.
 */
package com.seldatix.ir.server.msg.management.dictionary.rankingmodel;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.rankingmodel.RankingModel;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.profile.SearchProfile;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.cache.msg.CacheClearMsg;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

public class RankingModelApplyReqMsg extends NxMessage{

	public RankingModelApplyReqMsg() {
		super();
	}

	/**
	 * The body is a one-slot Message, and slot 0 holds the DataT that runReal later reads with
	 * body.get(0).
	 */
	public RankingModelApplyReqMsg(GlobalIdentifier source,GlobalIdentifier destiantion,JobInfo info,DataT dictionaries) {
		super(false,source,destiantion,info,new Message(1));
		body.set(0, dictionaries);
	}

	@Override
	public Transmitable getInstance() {
		return new RankingModelApplyReqMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		// The runnable runs from this node toward the admin gid. It keeps the incoming jobInfo,
		// which holds the sender's job ID and future ID.
		return new RankingModelApply(NetworkManager.getInstance().getMyGid(), NetworkManager.getInstance().getAdminGid(), jobInfo);
	}

	class RankingModelApply extends FutureFailOverRunnable{

		public RankingModelApply(GlobalIdentifier source, GlobalIdentifier destiantion, JobInfo jobInfo){
			super(source, destiantion, jobInfo);
		}

		@Override
		public void runReal() throws IRException, InterruptedException {
			DataT data = (DataT)body.get(0);
			String collectionID = ((StringT)data.get("collectionID")).value;
			String profileID = ((StringT)data.get("profileID")).value;
			System.out.println("Applying RankingModel [collection=" + collectionID + "][profile=" + profileID +"]");

			// The receiving side repeats the sender's empty-ID checks, and a throw here stops
			// before any change or reply.
			if(StringUtil.isEmpty(collectionID)){
				throw new IRException(IRException.ERROR, "Apply RankingModel : collectionID is null.", ProfileKey.getKey(collectionID, profileID));
			}
			if(StringUtil.isEmpty(profileID)){
				throw new IRException(IRException.ERROR, "Apply RankingModel : profileID is null.", ProfileKey.getKey(collectionID, profileID));
			}

			//RankingModel 수정
			RankingModel rankingModel = (RankingModel)data.get("dictionary");
			CoreService s = CoreService.getInstance();
			 // Looks up the collection service, then the named search profile. The new model
			 // replaces the one held by that profile's ranking model manager.
			 SearchProfile searchProfile = s.getCollectionService(collectionID).getProfileManager().getSearchProfile(profileID);
			 searchProfile.getRankingModelManager().replace(rankingModel);

			//Cache Clear
			CacheClearMsg.sendClear(collectionID);

			//정상적으로 응답($RankingModelApplyResMsg)메시지 발송
			Dispatcher.getInstance().put2Queue(new RankingModelApplyResMsg(source, destination, jobInfo, true));
			System.out.println("Applying RankingModel [collection=" + collectionID + "][profile=" + profileID +"] finished");

		}
	}
}
