/*
 * Looks up thesaurus entries for the words of a keyword string in one collection. The body's DataT
 * carries collectionID, thesaurusID and keyword. GetSynonym splits the keyword, queries the
 * collection's thesaurus manager for each word, and queues a ThesaurusResMsg with the joined text
 * to the admin node under the same JobInfo.
 */
package com.seldatix.ir.server.msg.management.dictionary.thesaurus;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.dictionarymanager.DictionaryManager;
import com.seldatix.ir.core.service.dictionarymanager.ThesaurusManager;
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
import com.seldatix.ir.util.msg.type.ByteT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

public class ThesaurusReqMsg extends NxMessage {
	
	/**
	 * split treats this delimiter as a regex of one space, so "a  b" yields "a", "", "b" and the
	 * empty key still gets its own output line; trailing empty pieces are dropped.
	 */
	private static final String KEY_DELIMITER = " ";
	
	public ThesaurusReqMsg(){}
	public ThesaurusReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, DataT keyword) {
		super(false, source, destination, jobInfo, new Message(1));
		body.set(0, keyword);
	}
	
	@Override
	public FailOverRunnable extractNxRunnable() {
		return new GetSynonym(NetworkManager.getInstance().getMyGid(), NetworkManager.getInstance().getAdminGid(), jobInfo);
	}


	@Override
	public Transmitable getInstance() {
		return new ThesaurusReqMsg();
	}
	
	class GetSynonym extends FutureFailOverRunnable {

		public GetSynonym(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo) {
			super(source, destination, jobInfo);
		}
		
		@Override
		public void runReal() throws IRException, InterruptedException {
			
			DataT data = (DataT)body.get(0);
			
			String collectionID = ( (StringT)data.get("collectionID") ).value;
			byte thesaurusID 	= ( (ByteT)data.get("thesaurusID") ).value;
			String keyword 		= (( (StringT)data.get("keyword") ).value);
			
			String[] keyArray = keyword.split(KEY_DELIMITER);
			
			DictionaryManager manager = CoreService.getInstance().getCollectionService(collectionID).getDictionaryManager();
			
			String result = extendThesaurus(manager.getThesaurusManager(thesaurusID), keyArray);
			
			Dispatcher.getInstance().put2Queue(new ThesaurusResMsg(source, destination, jobInfo, result));
		}
		
		/**
		 * Builds one line per key in input order, so line n of the result always belongs to key n.
		 */
		private  String extendThesaurus(ThesaurusManager manager, String[] keys)	throws IRException {

			StringBuilder buff = new StringBuilder();
			// One buffer is reused for every key, and get fills it on a hit.
			CharVector tempResult = new CharVector();
			boolean found = false;

			for(String key : keys){
				found = manager.get(key, tempResult);
				// On a miss the buffer is reset to empty so the previous key's entry is not
				// repeated. For example, keys "car" and "xyz" with only "car" found give "<car
				// entry>\n\n".
				if (!found) {
					tempResult.init(new char[0], 0, 0);
				}
				
				buff.append(tempResult.vector, tempResult.start, tempResult.length);
				buff.append('\n');
			}
			
			return buff.toString();
		}
	}

}
