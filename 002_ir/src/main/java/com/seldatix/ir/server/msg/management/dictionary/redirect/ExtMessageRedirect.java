/*
 * Answers a redirect lookup for one key and replies with the matching redirect text under
 * "redirects". runReal first finds which server holds the collection. If none does, it reads the
 * system dictionary on this server. If this server does, it reads the local collection or profile
 * dictionary. Any other server gets a forwarded request, and its reply is relayed back. The
 * response code is 0 on success, while finalizeRun sends -100.
 */
package com.seldatix.ir.server.msg.management.dictionary.redirect;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.dictionarymanager.RedirectManager;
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
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

public class ExtMessageRedirect extends ExtNetMessage
{
	private static final String NEWLINE = "\n";

	@Override
	public Transmitable getInstance()
	{
		return new ExtMessageRedirect();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable()
	{
		return new ExtFailOverRunnable(this)
		{
			@Override
			public void runReal() throws IRException, InterruptedException
			{
				DataT data = (DataT) ExtMessageRedirect.this.m_ExtRequest;
				String collectionID = ((StringT) data.get("collectionID")).value;
				String profileID = ((StringT) data.get("profileID")).value;
				String key = ((StringT) data.get("key")).value;
				boolean isSystem = ((BooleanT) data.get("isSystem")).value;
				String result = null;

				// A null gid is the system case; isSystem then picks between the system
				// dictionary's system redirect manager and its regular one.
				GlobalIdentifier gid = CollectionDestinationFactory.getCollectionGid(collectionID, true);
				GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();

				RedirectManager manager = null;
				if (gid == null) // system
				{
					if (isSystem)
					{
						manager = CoreService.getInstance().getSystemDictionaryManager().getSysRedirectManager();
					} 
					else
					{
						manager = CoreService.getInstance().getSystemDictionaryManager().getRedirectManager();
					}
					result = getRedirect(manager, key);
				} 
				else if (gid.equals(myGid)) // local
				{
					CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
					// isSystem wins over profileID; only a non-system request with a non-empty
					// profileID reads the search profile's own redirect manager.
					if (isSystem)
					{
						manager = cs.getDictionaryManager().getSysRedirectManager();
					}
					else if(profileID == null || profileID.equals("")){
						manager = cs.getDictionaryManager().getRedirectManager();
					}
					else{
						manager = cs.getProfileManager().getSearchProfile(profileID).getDictionaryManager().getRedirectManager();
					}
					result = getRedirect(manager, key);
				} 
				else // remote
				{
					// A single future is registered before the request is dispatched, and the
					// reply is awaited with a limit of 3000L.
					FutureData future = new FutureData("RedirectDictionary", 0);
					int futureId = this.addFuture(future);
					JobInfo jobInfo = new JobInfo(this.getJobID(), futureId);
					
					DataT redirectReqData = new DataT(4);
					redirectReqData.put("isSystem", new BooleanT(isSystem));
					redirectReqData.put("collectionID", new StringT(collectionID));
					redirectReqData.put("profileID", new StringT(profileID));
					// The remote side receives the lookup key under "keyword", not "key".
					redirectReqData.put("keyword", new StringT(key));
					
					// The forwarded request carries this message's source rather than this
					// server's gid.
					RedirectReqMsg reqMsg = new RedirectReqMsg(ExtMessageRedirect.this.source, gid, jobInfo, redirectReqData);
					Dispatcher.putMessageIfAvailable(reqMsg);
					future.take(3000L);
					Message resultData = future.extractData();
					// Only a positive error code with reply data counts as an answer, and the
					// reply's first string becomes the result. Anything else throws, so no success
					// response is sent from this path.
					if (future.errorCode() > 0 && resultData != null)
					{
						result = resultData.getString(0);
					} 
					else
					{
						throw new IRException((byte) 2, "Cannot receive redirect extracted data from : " + gid, ProfileKey.getKey(collectionID));
					}

				}
				DataT resultData = new DataT(1);
				resultData.put("redirects", new StringT(result));

				ExtMessageRedirect.this.send(new ExtResponse(0, resultData));
			}

			// Concatenates the values of every key the manager finds and skips the rest, e.g. keys
			// {"a","b"} with only "a" stored give a's value alone.
			private String getRedirect(RedirectManager manager, String[] keys) throws IRException
			{	
				StringBuilder buff = new StringBuilder();
				
				for(String key: keys){
					CharVector cv = new CharVector();
					boolean found = manager.get(key, cv);
					if(found){
						buff.append(cv);
					}
				}

				return buff.toString();
			}
			
			// runReal calls this single-key overload; a null manager yields "", and the found flag
			// from get is ignored, so the result is whatever was written into cv.
			private String getRedirect(RedirectManager manager, String keySet) throws IRException
			{	
				if (manager == null)
				{
					return "";
				}
				CharVector cv = new CharVector();
				manager.get(keySet, cv);

				return cv.toString();
			}

			// Sent when runReal does not complete: response code -100 with an empty "redirects"
			// value.
			@Override
			public void finalizeRun() throws InterruptedException, IRException
			{
				DataT dataT = new DataT(1);
				dataT.put("redirects", new StringT(""));
				ExtMessageRedirect.this.send(new ExtResponse(-100, dataT));
			}
		};
	}
}
