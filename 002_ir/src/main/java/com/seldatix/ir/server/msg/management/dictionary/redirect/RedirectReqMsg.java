/*
 * Runs on a node to look up a keyword in a collection's redirect dictionary. It reads keyword,
 * collectionID, profileID and isSystem from the DataT in the body. isSystem chooses between the
 * system and the collection redirect manager. The text found is sent to the admin node in a
 * RedirectResMsg under the request's JobInfo.
 */
package com.seldatix.ir.server.msg.management.dictionary.redirect;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.dictionarymanager.DictionaryManager;
import com.seldatix.ir.core.service.dictionarymanager.RedirectManager;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.common.vector.CharVector;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

public class RedirectReqMsg extends NxMessage {

	public RedirectReqMsg() {

	}

	public RedirectReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo info, DataT data) {
		// The body has a single slot that holds the request DataT.
		super(false, source, destination, info, new Message(1));
		body.set(0, data);
	}

	@Override
	public Transmitable getInstance() {

		return new RedirectReqMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {

		GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
		GlobalIdentifier destination = NetworkManager.getInstance().getAdminGid();

		return new GetRedirect(source, destination, jobInfo);
	}

	class GetRedirect extends FutureFailOverRunnable {

		public GetRedirect(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo) {
			super(source, destination, jobInfo);
		}

		@Override
		public void runReal() throws IRException, InterruptedException {

			DataT data = (DataT) body.get(0);

			// All four keys must be present with these exact types; otherwise the unboxing throws
			// before any reply is queued.
			String keyword = ((StringT) data.get("keyword")).value;
			String collectionID = ((StringT) data.get("collectionID")).value;
			String profileID = ((StringT) data.get("profileID")).value;
			boolean isSystem = ((BooleanT) data.get("isSystem")).value;
			
			//TODO profile정보로 가져와야 한다.
			DictionaryManager manager = CoreService.getInstance().getCollectionService(collectionID).getDictionaryManager();

			String result;
			// keyword is a String, so the single-key overload of getRedirect is the one called.
			if( isSystem ) {
				result = getRedirect(manager.getSysRedirectManager(), keyword);
			}else {
				result = getRedirect(manager.getRedirectManager(), keyword);
			}

			Dispatcher.getInstance().put2Queue(new RedirectResMsg(source, destination, jobInfo, result));
		}

		/**
		 * Appends each value that is found, followed by a newline, and skips missing keys. An
		 * empty array gives an empty string.
		 */
		private String getRedirect(RedirectManager manager, String[] keys) throws IRException {
			StringBuilder buff = new StringBuilder();
			for (String key : keys) {
				CharVector cv = new CharVector();
				boolean found = manager.get(key, cv);
				if( found )
					buff.append(cv).append('\n');
			}

			return buff.toString();
		}

		/**
		 * The found flag from get is ignored, so a hit and a miss differ only in what get leaves
		 * in the vector.
		 */
		private String getRedirect(RedirectManager manager, String keySet) throws IRException {
			CharVector cv = new CharVector();
			manager.get(keySet, cv);
			return cv.toString();
		}
	}
}
