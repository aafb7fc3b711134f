/*
 * Looks up the redirect value for one key in the system, collection or profile redirect dictionary
 * and returns it to the external caller as a single "redirects" string. runReal resolves the
 * collection's server and branches three ways. With no server it reads a system-level manager
 * locally; on this server it picks the collection's system, collection or profile manager. On
 * another server it forwards a request and waits briefly for the reply, while finalizeRun replies
 * with an empty value and code -100.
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

public class ExtMessageRedirect extends ExtNetMessage {
	private static final String NEWLINE = "\n";
	
	public Transmitable getInstance() {
		return new ExtMessageRedirect();
	}

	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this, 'D'){
			public void runReal() throws IRException, InterruptedException {
				DataT data = (DataT) m_ExtRequest;
				String collectionID = ((StringT) data.get( "collectionID" )).value;
            	String profileID = ((StringT) data.get( "profileID" )).value;
				String key = ((StringT) data.get( "key" )).value;
				// isSystem selects the system redirect manager over the ordinary one, at both
				// system and collection level.
				boolean isSystem = ((BooleanT) data.get( "isSystem" )).value;
				
				String result = null;
				
				// The branches below compare this gid with this server's own gid to choose between
				// a local lookup and a forwarded request.
				GlobalIdentifier gid = CollectionDestinationFactory.getCollectionGid(collectionID, true);
				GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();
				RedirectManager manager = null;
				
				if(gid == null){ // System Redirect 인 경우
					if(isSystem) {
						manager = CoreService.getInstance().getSystemDictionaryManager().getSysRedirectManager();
					} else {
						manager = CoreService.getInstance().getSystemDictionaryManager().getRedirectManager();
					}
					result = getRedirect(manager, key);
				}else if(gid.equals(myGid)){ // collection 이 내 서버에 있었다면 
					// Collection-level redirect 인 경우 
					CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
					if (isSystem){
						manager = cs.getDictionaryManager().getSysRedirectManager();
					} else if (profileID == null || profileID.equals("")){
						manager = cs.getDictionaryManager().getRedirectManager();
					}	else {
                    	manager = cs.getProfileManager().getSearchProfile(profileID).getDictionaryManager().getRedirectManager();
                	}	
					result = getRedirect(manager, key);
				}else { // collection 이 다른 서버에 있음
	                // Forwarded case: one future at index 0, its JobInfo, and a four-field request
	                // that carries the flag and ids, with the key sent under "keyword".
	                FutureData future = new FutureData("RedirectDictionary", 0);
	                int futureId = addFuture( future );
	                JobInfo jobInfo = new JobInfo( getJobID(), futureId );
	                
	                DataT redirectReqData = new DataT( 4 );
	                redirectReqData.put( "isSystem", new BooleanT( isSystem ) );
	                redirectReqData.put( "collectionID", new StringT(collectionID) );
	                redirectReqData.put( "profileID", new StringT(profileID));
	                redirectReqData.put( "keyword", new StringT( key ) );
	                
	                RedirectReqMsg reqMsg = new RedirectReqMsg( source, gid, jobInfo, redirectReqData );
	                Dispatcher.putMessageIfAvailable( reqMsg );	
	
	                // Waits up to 3000 ms. A non-positive error code or a missing reply raises an
	                // IRException naming the target gid, rather than sending an empty result.
	                future.take( 3000 );
	                Message resultData = future.extractData();
	                
	                if ( future.errorCode() > 0 && resultData != null ) {
	                    result = resultData.getString( 0 );
	                } else {
	                    throw new IRException( IRException.ERROR, "Cannot receive redirect extracted data from : " + gid, ProfileKey.getKey(collectionID) );
	                }	
				}
				
				// All three branches end here and reply with code 0.
				DataT resultData = new DataT( 1 );
				resultData.put( "redirects", new StringT(result) );
				send( new ExtResponse( 0, resultData ));
			}

			// Concatenates the values found for each key with no separator between them, skipping
			// keys for which the manager reports no match.
			private String getRedirect(RedirectManager manager, String[] keys) throws IRException{
			    StringBuilder buff = new StringBuilder();
			    for(String key : keys){
			        CharVector cv = new CharVector();
			        boolean found = manager.get(key, cv);
			        if(found){
			        	buff.append(cv);
			        }
			    }
			    return buff.toString();
			}
			
			// Returns "" when no manager was chosen. Otherwise it returns whatever manager.get
			// wrote into cv, without looking at the found flag.
			private String getRedirect(RedirectManager manager, String keySet) throws IRException{
			    if(manager == null){
			    	return "";
			    }
			    CharVector cv = new CharVector();
			    manager.get(keySet, cv);
			    
			    return cv.toString();
			}
			
			// Failure reply: an empty "redirects" value sent with code -100.
			public void finalizeRun() throws InterruptedException, IRException {
				DataT dataT = new DataT( 1 );
				dataT.put( "redirects", new StringT("") );
				send(new ExtResponse(-100, dataT));			
			}			
		};
	}

}
