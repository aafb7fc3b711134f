/*
 * Reports which words of a space-separated keyword string are stopwords for a collection. The
 * GetStopword task reads the body's DataT and uses isSystem to choose between the system and the
 * collection stopword managers. It tests each word with find and queues a StopwordResMsg listing
 * the hits one per line. profileID and fieldID are read but do not affect the lookup.
 */
package com.seldatix.ir.server.msg.management.dictionary.stopword;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.dictionarymanager.DictionaryManager;
import com.seldatix.ir.core.service.dictionarymanager.StopwordManager;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

public class StopwordReqMsg extends NxMessage {

	public StopwordReqMsg(){
		
	}
	
	public StopwordReqMsg(GlobalIdentifier src, GlobalIdentifier dest, JobInfo jobInfo, DataT dataT){
		super(false,src,dest,jobInfo,new Message(1));
		
		this.body.set(0, dataT);
	}
	
	@Override
	public Transmitable getInstance() {
		return new StopwordReqMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new GetStopword(NetworkManager.getInstance().getMyGid(),
				NetworkManager.getInstance().getAdminGid(), this.jobInfo);
	}
	
	class GetStopword extends FutureFailOverRunnable {

		public GetStopword(GlobalIdentifier src, GlobalIdentifier dest,
				JobInfo jobInfo) {
			super(src, dest, jobInfo);
		}
		
		public void runReal() throws IRException, InterruptedException {
			DataT dataT = (DataT)body.get(0);
			String keyword = ((StringT)dataT.get("keyword")).value;
			String collection = ((StringT)dataT.get("collectionID")).value;
			String profile = ((StringT)dataT.get("profileID")).value;
			String fieldName = ((StringT)dataT.get("fieldID")).value;
			boolean isSystem = ((BooleanT)dataT.get("isSystem")).value;
			// Splits on a single space, so "the cat of" checks three words, while two adjacent
			// spaces produce an empty token that is also looked up.
			String[] keyArray = keyword.split(KEY_DELIMITER);
			
			CoreService service = CoreService.getInstance();
			// The dictionary manager is resolved through the collection even for a system lookup,
			// which then goes through that manager's getSysStopwordManager.
			DictionaryManager dicman = service.getCollectionService(collection).getDictionaryManager();
			StringBuilder buff = null;
			if (isSystem){
				StopwordManager sysStopwordManager = dicman.getSysStopwordManager();
				buff = getStopword(sysStopwordManager, keyArray);
			} else {
				StopwordManager stopwordManager = dicman.getStopwordManager();
				buff = getStopword(stopwordManager, keyArray);
			}
			String stopwordStr = buff.toString();

			StopwordResMsg resMsg = new StopwordResMsg(this.source, this.destination, this.jobInfo, stopwordStr);
			Dispatcher.getInstance().put2Queue(resMsg);
		}
		
		/**
		 * Keeps input order and repeats duplicates: keyArray [the, cat, of] with the and of as
		 * stopwords gives "the\nof\n", and no hits gives an empty builder.
		 */
		private StringBuilder getStopword(StopwordManager sm, String[] keyArray) throws IRException{
			StringBuilder buff = new StringBuilder();
			for (String keyword: keyArray){
				boolean isStop = sm.find(keyword);
				
				if (isStop){
					buff.append(keyword).append('\n');
				}
			}
			return buff;
		}
	}
	
	/**
	 * split treats this as a regular expression, which for a single space matches exactly one
	 * space character.
	 */
	private static final String KEY_DELIMITER = " ";
}
