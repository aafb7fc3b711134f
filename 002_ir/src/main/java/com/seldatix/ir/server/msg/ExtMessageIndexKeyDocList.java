/*
 * Fetches documents for an index key on behalf of an external client by forwarding its query to
 * the server that holds the collection. The query is checked first, then the collection's server
 * is resolved. Only if both steps succeed is an IndexKeyDocReqMsg queued with the job and future
 * IDs; the future's data then supplies the Result and an array of BooleanT marks. Any failure adds
 * an empty Result to the set and turns the reply into an error.
 */
package com.seldatix.ir.server.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.common.msg.protocol.result.ResultSet;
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
	
	protected static final int typecode = TransmitableKnownFactory.getType(ExtMessageIndexKeyDocList.class.getName());
	
	@Override
	protected int typecode() {
		return typecode;
	}

	@Override
	public Transmitable getInstance() {
		return new ExtMessageIndexKeyDocList();
	}
	
	@Override
	public ExtFailOverRunnable extractNxRunnable() {				
		return new ExtFailOverRunnable(this) {		
			@Override
			public void runReal() throws IRException, InterruptedException {
				// Declared outside the try so the outer catch can read it. It stays false if an
				// IRException is thrown before the query's debug flag is read, and the failure is
				// then answered rather than rethrown.
				boolean searchDebug = false;
				try {
					int errorCode = 0;
					int errorCount = 0;
					// Once a stage fails, errorFlag makes every later stage skip, so errorCount
					// ends at either 0 or 1 on each path through this method.
					boolean errorFlag = false;
					boolean serverFlag = false;
					GlobalIdentifier serverGid = null;
					
					SettingManagerClient.getInstance().getServerList();
					NetworkManager.getInstance().getMyGid();
					
					Query q = (Query) (Transmitable) m_ExtRequest;
					ResultSet resultSet = new ResultSet(1);
					
					BooleanT[] delListMark = null;
					searchDebug = q.isDebug();
					
					/************************ PRE PROCESSING **********************************/
					/*--------------------------------------------------------------------------
					 * 
					 * Pre Processing
					 * - Verify the logic in query set
					 * - Check collection destination of system
					 * 
					 --------------------------------------------------------------------------*/
					/* verify query set logic */
					try {
						// A false result and a thrown IRException each count as one failure and
						// each add an empty Result at index 0. Only the thrown case raises an
						// alert, and only in debug mode.
						serverFlag = QuerySetVerifier.verify(q);
						if(!serverFlag) 
						{ 
							errorCount ++; 
							errorFlag = true; 
							resultSet.addResult(0, new Result());
						}
					} catch (IRException e) {
						resultSet.addResult(0, new Result());
						if(searchDebug) {
							Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(new IRException((byte)2, "Query contains logical error.", ProfileKey.getKey(q.getFromField()), e)));
						}
						if(!errorFlag) {
							errorFlag = true;
							errorCount++;
						}
					}
					
					/* check collection destination of system*/
					String serverName = null;
					if (!errorFlag) {
						try {
							String collectionID = new String(q.getFromField());
							serverName = NetworkManager.getInstance().getMyServerName();
							// serverGid becomes the request's destination below and is set only
							// here; a failed lookup is counted the same way as a failed check.
							serverGid = CollectionDestinationFactory.getCollectionGid(collectionID);
						} catch (IRException e) {
							if(searchDebug) {
								Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(new IRException((byte)2, "Cannot get collection residence.", ProfileKey.getKey(q.getFromField()), e)));
							}
							errorFlag = true;
							errorCount ++;
							resultSet.addResult(0, new Result());
						}
					}
					
					/******************************* MAIN PROCESSING  ****************************/
					/*---------------------------------------------------------------------------
					 * 
					 * Main Processing
					 * - Search by using a given query
					 * 
					 ---------------------------------------------------------------------------*/
					int futureSize = 0;
					if (!errorFlag) {
						futureSize = 1;
					}
					FutureData future = new FutureData("searchRequest", 0);
					
					if (!errorFlag) {
						// The future is registered under this job before the request is queued,
						// and JobInfo carries both the job ID and the future's ID inside the
						// request.
						int futureId = addFuture(future);
						JobInfo jobInfo = new JobInfo(getJobID(), futureId);
						GlobalIdentifier Nxsearchserver = NetworkManager.getInstance().getMyGid();
						IndexKeyDocReqMsg message = new IndexKeyDocReqMsg(Nxsearchserver, serverGid, jobInfo, q);
						Dispatcher.getInstance().put2Queue(message);
						
						future.take();
						int futureErrorCode = future.errorCode();
						Message message_ = null;
						// Only a positive future error code is treated as data. Element 0 of the
						// message is the Result, which is cached when the query's search options
						// enable caching. Element 1 is an array whose entries are cast one by one
						// to BooleanT.
						if (futureErrorCode > 0) {
							message_ = (Message) future.extractData();
							Result result = (Result) message_.get(0);
							if (Query.isCacheUse(q.getSearchOption())) {						
								SearchCacheManager.getInstance().put(q, result);
							}
							if(message_!=null) {
								resultSet.addResult(0, result);
							}
							
							Transmitable[] array = (Transmitable[])message_.getArray(1);
							delListMark = new BooleanT[array.length];
							for (int i=0; i<delListMark.length; i++) {
								delListMark[i] = (BooleanT) array[i];
							}
						} 
						// With no data, an empty Result is added and the failure is counted, which
						// turns the reply below into an error.
						if (message_ == null) {
							resultSet.addResult(0, new Result());
							errorCount ++;
						}
					}
					
					// Since errorCount is at most 1 here, errorCode is either -1 or 1.
					if (errorCount > 0) errorCode = -errorCount; // unusual termination 
					else errorCode = 1;
					
					ExtResponse response = null;
					
					
	
					if (errorCode < 0) {
						response = new ExtResponse(errorCode, new ErrorMessage("Cannot get documents by index key."));
					}
					else {
						// This branch runs only when the future returned data, so delListMark has
						// already been filled.
						DataT resData = new DataT(2);
						resData.put("resultSet", (Transmitable)resultSet);
						
						resData.put("delListMarkArray", new ArrayT(delListMark));
						response = new ExtResponse(errorCode, resData);
					}
					
					if(NetworkManager.getInstance().useConnectionPool()) {
						send(response);
					} else {
						sendClose(response);
					}
				} catch (IRException e) {
					// In debug mode the exception goes on to the caller. Otherwise the client gets
					// code -100 with a ResultSet holding one empty Result.
					if(searchDebug) {
						throw e;
					}
					ResultSet resultSet = new ResultSet(1);
					resultSet.addResult(new Result());
					ExtResponse response = new ExtResponse(-100, resultSet);
					if(NetworkManager.getInstance().useConnectionPool()) {
						send(response);
					} else {
						sendClose(response);
					}
				}
			}		
		};
	}
}
