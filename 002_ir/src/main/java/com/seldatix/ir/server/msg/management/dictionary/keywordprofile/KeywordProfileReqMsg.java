/*
 * Looks up keyword profiles for a comma-separated list of keywords in one collection and returns
 * them as text. runReal reads "keyword" and "collectionID" from the DataT in body slot 0 and
 * splits the keywords. It then resolves that collection's KeywordProfileManager and passes it to
 * getKeywordProfile. It queues a KeywordProfileResMsg with the joined text, sent to the admin gid
 * under the request's jobInfo.
 */
package com.seldatix.ir.server.msg.management.dictionary.keywordprofile;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.dictionarymanager.DictionaryManager;
import com.seldatix.ir.core.service.dictionarymanager.KeywordProfileManager;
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
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

public class KeywordProfileReqMsg extends NxMessage
{
	private static final String KEY_DELIMITER = ",";
	
	public KeywordProfileReqMsg()
	{
		super();
	}
	
	public KeywordProfileReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, DataT data)
	{
		super(false, source, destination, jobInfo, new Message(1));
		this.body.set(0, data);
	}

	@Override
	public Transmitable getInstance()
	{
		return new KeywordProfileReqMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable()
	{
		return new GetKeywordProfile(NetworkManager.getInstance().getMyGid(), NetworkManager.getInstance().getAdminGid(), jobInfo);
	}

	class GetKeywordProfile extends FutureFailOverRunnable
	{
		public GetKeywordProfile(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo)
		{
			super(source, destination, jobInfo);
		}

		public void runReal() throws IRException, InterruptedException
		{
			DataT data = (DataT)body.get(0);
			String keyword = ((StringT)data.get("keyword")).value;
			String collectionID = ((StringT)data.get("collectionID")).value;
			
			// String.split drops trailing empty pieces, so "a,b," gives two keys, while ",a" gives
			// an empty key first.
			String[] str = keyword.split(KEY_DELIMITER);
			
			CoreService coreService = CoreService.getInstance();
			CollectionService collService = coreService.getCollectionService(collectionID);
			DictionaryManager dictMgr = collService.getDictionaryManager();

			String result = getKeywordProfile(dictMgr.getKeywordProfileManager(), str);
			Dispatcher.getInstance().put2Queue(new KeywordProfileResMsg(source, destination, jobInfo, result));
		}
		
		/**
		 * Each key gets a fresh CharVector that profileMgr.get fills. Only keys for which get
		 * returns true add their text plus a newline, and misses leave no trace. For keys a,b,c
		 * where only b is found, the result is b's profile followed by one newline. If nothing is
		 * found, the result is the empty string.
		 */
		private String getKeywordProfile(KeywordProfileManager profileMgr, String[] keys) throws IRException
		{
			StringBuilder buff = new StringBuilder();
			
			boolean get = false;
			
			for (String key : keys) {
				CharVector cv = new CharVector();
				get = profileMgr.get(key, cv);
				if (get) buff.append(cv).append('\n');
			}
			
			return buff.toString();
		}
	}
	
}
