/*
 * Looks up the related words for one or more comma-separated keys in a thesaurus and replies to
 * the external caller. The runnable finds the server that owns the collection. With no owner it
 * uses the system thesaurus for the ID. On the local server it uses the profile's thesaurus when a
 * profile ID is given, otherwise the collection's. For any other owner it forwards the lookup and
 * waits briefly for the reply. Local lookups go through extendThesaurus, and the text is sent back
 * in a "thesaurus" field with code 0, while finalizeRun replies with code -100 and an empty
 * string.
 */
package com.seldatix.ir.server.msg.management.dictionary.thesaurus;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.dictionarymanager.ThesaurusManager;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.common.vector.CharVector;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.ByteT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

public class ExtMessageThesaurus extends ExtNetMessage
{
	/**
	 * Separates the keys in the request's key string: "car,auto" is looked up as "car" and "auto".
	 * String.split drops trailing empty pieces, so "car," yields only one key.
	 */
	private static final String KEY_DELIMITER = ",";

	@Override
	public Transmitable getInstance()
	{
		return new ExtMessageThesaurus();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable()
	{
		return new ExtFailOverRunnable(this)
		{
			@SuppressWarnings("unchecked")
			public void runReal() throws IRException, InterruptedException
			{
				DataT data = (DataT) m_ExtRequest;
				boolean isSystem = ((BooleanT) data.get("isSystem")).value;
				String collectionID = ((StringT) data.get("collectionID")).value;
				String profileID = ((StringT) data.get("profileID")).value;
				byte thesaurusID = ((ByteT) data.get("thesaurusID")).value;
				String key = ((StringT) data.get("key")).value;
				String[] keyArray = key.split(KEY_DELIMITER);

				String result = null;
				
				GlobalIdentifier gid = CollectionDestinationFactory.getCollectionGid(collectionID, true);
				ThesaurusManager thesaurusManager = null; 
				GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid(); 
				// A null owner gid is handled as the system dictionary case.
				if(gid == null)
				{
					thesaurusManager = CoreService.getInstance().getSystemDictionaryManager().getThesaurusManager(thesaurusID);
					result = extendThesaurus(thesaurusManager, keyArray);
				}
				else
				{					
					if(gid.equals(myGid))
					{						
						CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);

						// Null and empty profile IDs both select the collection-level thesaurus.
						if(profileID == null || profileID.equals(""))
							thesaurusManager = cs.getDictionaryManager().getThesaurusManager(thesaurusID);
						else
							thesaurusManager = cs.getProfileManager().getSearchProfile(profileID).getDictionaryManager().getThesaurusManager(thesaurusID);
						
						result = extendThesaurus(thesaurusManager, keyArray);						
					}
					else
					{						
						// The remote path sends the original unsplit key string under "keyword",
						// not keyArray.
						FutureData future = new FutureData("ThesaurusDictionary", 0);
						int futureId = addFuture(future);
						JobInfo jobInfo = new JobInfo(getJobID(), futureId);
						
						DataT thesaurusReqData = new DataT(4);
						thesaurusReqData.put("collectionID", new StringT(collectionID));
						thesaurusReqData.put("profileID", new StringT(profileID));
						thesaurusReqData.put("keyword", new StringT(key));
						thesaurusReqData.put("thesaurusID", new ByteT(thesaurusID));

						ThesaurusReqMsg reqMsg = new ThesaurusReqMsg(ExtMessageThesaurus.this.source, gid, jobInfo, thesaurusReqData);
						Dispatcher.putMessageIfAvailable(reqMsg);

						// Waits up to 3 seconds. A non-positive error code or missing data
						// afterwards becomes an IRException instead of a reply.
						future.take(3000L);
						
						Message resultData = future.extractData();
						if (future.errorCode() > 0 && resultData != null)
							result = resultData.getString(0);
						else
							throw new IRException((byte) 2, "Cannot receive thesaurus extracted data from : "+gid, ProfileKey.getKey(collectionID));
					}
				}
				
				// Covers both local and remote results; a remote result is the first string of the
				// reply message, passed through unchanged.
				DataT resultData = new DataT(1);
				resultData.put("thesaurus", new StringT(result));
				ExtMessageThesaurus.this.send(new ExtResponse(0, resultData));
			}

			// One line per key; an empty line when the key has no entry
			private String extendThesaurus(ThesaurusManager manager, String[] keys) throws IRException
			{
				// tempResult is one buffer reused for every key, so on a miss it is reset to empty
				// to keep the previous key's value from being written again. With a null manager
				// every key is a miss, so keys "a,b" give "\n\n".
				StringBuilder buff = new StringBuilder();
				CharVector tempResult = new CharVector();

				for (String key : keys)
				{
					boolean found = manager != null && manager.get(key, tempResult);
					
					if (!found)
					{
						tempResult.init(new char[0], 0, 0);
					}
					
					buff.append(tempResult.vector, tempResult.start, tempResult.length).append('\n');
				}
				
				return buff.toString();
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException
			{
				// Error reply with code -100 that still includes the "thesaurus" field, as an
				// empty string.
				DataT data = new DataT(1);
				data.put("thesaurus", new StringT(""));
				ExtMessageThesaurus.this.send(new ExtResponse(-100, data));
			}
		};
	}
}
