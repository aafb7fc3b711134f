/*
 * Serves an external request for documents by index key. runReal verifies the Query and finds the
 * server holding its collection. It sends an IndexKeyDocReqMsg there, waits on a FutureData for
 * the reply and answers with a result set plus deletion marks. Failures are counted and turned
 * into a negative error code; an IRException becomes either a rethrow in debug mode or a -100
 * response.
 */
package com.seldatix.ir.server.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.common.msg.protocol.result.ResultSet;
import com.seldatix.ir.common.msg.protocol.util.QueryUtil;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.server.cache.SearchCacheManager;
import com.seldatix.ir.server.servers.msg.index.IndexKeyDocReqMsg;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.TransmitableKnownFactory;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.DataT;

public class ExtMessageIndexKeyDocList extends ExtNetMessage {
	
	/**
	 * The type code is looked up once per class from TransmitableKnownFactory by class name, and
	 * typecode() returns it.
	 */
	protected static final int typecode = TransmitableKnownFactory.getType(ExtMessageIndexKeyDocList.class.getName());
	
	protected int typecode() {
		return typecode;
	}

	@Override
	public Transmitable getInstance() {
		return new ExtMessageIndexKeyDocList();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		
		// Each call builds a fresh runnable bound to this message; its runReal reads the request
		// from m_ExtRequest.
		return new ExtFailOverRunnable(this){
			
			@Override
			public void runReal() throws IRException, InterruptedException {
				
				// Declared outside the outer try so that the catch block can decide whether to
				// rethrow or reply with -100.
				boolean searchDebug = false;
				
				try {
				
					// errorFlag stops the later stages once one stage fails, and errorCount is
					// turned into a negative errorCode at the end.
					int errorCode = 0;
					int errorCount = 0;
					boolean errorFlag = false;
					boolean serverFlag = false;
					GlobalIdentifier serverGid = null;
					
					SettingManagerClient.getInstance().getServerList();
					NetworkManager.getInstance().getMyGid();
					
					Query q = (Query) m_ExtRequest;
					// Slot 0 always receives a Result; a failing stage puts an empty Result there.
					ResultSet resultSet = new ResultSet(1);
					BooleanT[] delListMark = null;
						
					searchDebug = QueryUtil.isDebug(q);
											
					try {
						// A false result and an exception both add one error and an empty Result.
						// Only the exception path raises an alert, and only when the query is in
						// debug mode.
						boolean result = QuerySetVerifier.verify(q);
						if(!result){
							errorCount += 1;
							
							errorFlag = true;
    	    	
   					 		Result result1 = new Result();
   					 		resultSet.addResult(0, result1);
						}
					}catch (IRException e) {
				 		Result result1 = new Result();
				 		resultSet.addResult(0, result1);
						
				 		if(searchDebug) {
				 			Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(new IRException(IRException.ERROR, "Query contains logical error.", ProfileKey.getKey(q.getFromField()), e)));
				 		}
				 		
					 	if(!errorFlag) {
					 		errorFlag = true;
					 		errorCount += 1;
					 	}
					}
					
					String serverName = null;
					if(!errorFlag) {
						try {
			    	    	// The collection ID is the query's from field, and the target server
			    	    	// is the one CollectionDestinationFactory maps that collection to.
			    	    	String collectionID = new String(q.getFromField());
			    	    	serverName = NetworkManager.getInstance().getMyServerName();
			    	    	serverGid = CollectionDestinationFactory.getCollectionGid(collectionID);
			    	    	
						}catch (IRException e1) {
							
					 		if(searchDebug) {
					 			Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(new IRException(IRException.ERROR, "Cannot get collection residence.", ProfileKey.getKey(q.getFromField()), e1)));
					 		}
							
							errorFlag = true;
							errorCount += 1;
							
							Result result = new Result();
							resultSet.addResult(0, result);
						}
					}
					
					int futureSize = 0;
					if(!errorFlag) {
						futureSize = 1;
					}
						
					
					// The id returned by addFuture goes into JobInfo so that the reply to this
					// request reaches this future.
					FutureData future = new FutureData("searchRequest", 0);
				    	    
					if(!errorFlag) {
				    	    int futureId = addFuture(future);
				    	    JobInfo jobInfo = new JobInfo(getJobID(), futureId);
				    	    
				    	    GlobalIdentifier searchserver = NetworkManager.getInstance().getMyGid();
				    	    IndexKeyDocReqMsg request = new IndexKeyDocReqMsg(searchserver, serverGid, jobInfo, q);
				    	    Dispatcher.getInstance().put2Queue(request);
				
							// take() is called only after the request has been queued, so the
							// reply can arrive for it.
							future.take();
							
							errorCode = future.errorCode();
							Message message = null;
							// The reply holds the Result in element 0 and an array of BooleanT
							// deletion marks in element 1. The Result is also cached when the
							// query's search option enables caching.
							if(errorCode > 0) {
								message = future.extractData();
							
								Result result = (Result)message.get(0);
								if(Query.isCacheUse(q.getSearchOption())) {
									SearchCacheManager.getInstance().put(q, result);
								}
								
								if(message != null) {
									resultSet.addResult(0, result);
								}
								
								
					    		    // The marks are copied into a BooleanT[] so they can be
					    		    // wrapped in an ArrayT for the response.
					    		    Transmitable[] array = message.getArray(1);
					    		    delListMark = new BooleanT[array.length];
					    		    for(int i = 0 ; i < delListMark.length ; i++) {
					    		    	delListMark[i] = (BooleanT)array[i];
					    		    }
								
							}
							if(message == null) {
					
								Result result = new Result();
								resultSet.addResult(0, result);
							
								errorCount += 1;
							}
					}
					// Any failure gives a negative code equal to the failure count, so a failed
					// verify gives -1; no failures give 1.
					if(errorCount > 0) {
					    	errorCode = -errorCount;
					}else {
						errorCode = 1;
					}
						
					
						ExtResponse response = null;
						if(errorCode < 0) {
							ErrorMessage errMsg = new ErrorMessage("Cannot get documents by index key.");
							response = new ExtResponse(errorCode, errMsg);
						}else{
							// The success body is a DataT with two keys, "resultSet" and
							// "delListMarkArray".
							DataT resData = new DataT(2);
							resData.put("resultSet", resultSet);
							resData.put("delListMarkArray", new ArrayT(delListMark));
							response = new ExtResponse(errorCode, resData);
						}
						
						// With the connection pool on, send is used; sendClose is used only when
						// the pool is off.
						if(NetworkManager.getInstance().useLdtConnectionPool()) {
							//기존의 ExtResponse의 sendClose를 send로 바꾼다.
							send(response);
						}else {
							sendClose(response);
						}
					
				}catch(IRException e) {
					
					// In debug mode the exception propagates to the caller. Otherwise the client
					// gets code -100 with a result set holding one empty Result.
					if( searchDebug ) {
						throw e;
					} else {
						ResultSet resultSet = new ResultSet(1);
						Result result = new Result();
						resultSet.addResult(result);
										
						ExtResponse response = new ExtResponse(-100, resultSet);
						if(NetworkManager.getInstance().useLdtConnectionPool()) {
							send(response);
						}else {
							sendClose(response);
						}
					}
					
				}
			}
			
		};
		
	}
	
}
