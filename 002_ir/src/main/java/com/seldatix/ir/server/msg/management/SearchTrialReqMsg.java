/*
 * Runs a trial search on the node that holds a collection. The request carries only the collection
 * ID, and a fixed query is built from the collection's first index and first schema field. The
 * query is verified and sent to this same node as an IndexReqMsg under a new future. After up to
 * 30 seconds, the single Result is wrapped in a ResultSet and returned as a SearchTrialResMsg
 * under the request's original JobInfo. A missing collection, index or schema, a failed check or
 * no result each end in an IRException.
 */
package com.seldatix.ir.server.msg.management;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.protocol.query.OrderBySet;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.SelectSet;
import com.seldatix.ir.common.msg.protocol.query.WhereSet;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.common.msg.protocol.result.ResultSet;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.collection.IndexSetting;
import com.seldatix.ir.common.setting.collection.SchemaSetting;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.msg.QuerySetVerifier;
import com.seldatix.ir.server.servers.msg.index.IndexReqMsg;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.util.List;

public class SearchTrialReqMsg extends NxMessage {
	
	public SearchTrialReqMsg() {}
	
	public SearchTrialReqMsg(GlobalIdentifier source, 
			GlobalIdentifier destination, 
			JobInfo jobInfo,
			String collectionID){
		// The false flag and the null are passed to the parent as they are; the one-slot body is
		// built next.
		super(false, source, destination, jobInfo, null);
		this.body = new Message(1);
				
		// 메시지 바디에 collectionID 셋팅.
		this.body.setString(0, collectionID);
	}
	
	@Override
	public String getCollectionID() {
		return this.body.getString(0);
	}
	
	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FutureFailOverRunnable(this.destination, this.source, this.jobInfo) {
			
			@Override
			public void runReal() throws InterruptedException, IRException {
				// source, destination 역전.
				GlobalIdentifier source = SearchTrialReqMsg.this.destination;
				GlobalIdentifier destination = SearchTrialReqMsg.this.source;
				
				// 메시지 바디의 collectionID를 가져온다.
				String collectionID = SearchTrialReqMsg.this.getCollectionID();
				
				// 컬렉션 설정을 가져온다.
				CollectionSetting cSetting =
					CoreService.getInstance().getCollectionService(collectionID).getSetting();
				
				if (cSetting == null) {
					// 등록된 컬렉션이 없을 시 예외처리.
					throw new IRException(IRException.ERROR,
							"Collection does not exist.", 
							ProfileKey.getKey(collectionID));
				}
				
				// search query 생성.
				Query query = makeQuery(cSetting, collectionID);
				
				// search query 검사. 검사 실패 시 예외처리.
				if (!QuerySetVerifier.verify(query)) {
					throw new IRException(IRException.ERROR,
							"Query contains error.", 
							ProfileKey.getKey(collectionID));
				}
				
				// 검색결과를 담기 위해 resultset 생성.
				ResultSet resultSet = new ResultSet(1);
				
				// The local index search gets its own future and JobInfo. The request's own
				// jobInfo is kept for the reply, so the requester's waiting future receives it.
				FutureData index = new FutureData("searchRequest", 1);
				int indexId = addFuture(index);
				JobInfo jobInfo = new JobInfo(getJobID(), indexId); 
				
				GlobalIdentifier myGid = 
					NetworkManager.getInstance().getMyGid();
				
				// 생성한 query를 처리하기위해 메시지 생성.
				IndexReqMsg request = 
					new IndexReqMsg(myGid, myGid, jobInfo, query);
				// The IndexReqMsg has myGid as both source and destination, so the search runs on
				// this node.
				Dispatcher.getInstance().put2Queue(request);
				
				// 검색결과를 담기 위해 대기중.
				index.take(30000);
				// Success means errorCode above zero, with the Result at index 0 of the reply.
				if (index.errorCode() > 0) {
					
					Message message = index.extractData();
					resultSet.addResult((Result) message.get(0));
					
					// 메시지 디스패쳐를 통해 요청한 서버로 결과 메시지 전송.
					Dispatcher.getInstance().put2Queue(
							new SearchTrialResMsg(
									source,
									destination,
									SearchTrialReqMsg.this.jobInfo,
									resultSet)
					);
				}
				else {
					// 검색 결과를 받지 못한 경우 예외처리.
					throw new IRException(IRException.ERROR,
							"Cannot get result for search trial.", 
							ProfileKey.getKey(collectionID));
				}
			}
			
			// Requires non-empty index and schema lists but uses only their first entries. For
			// indexes [A, B] and schema fields [title, body], it builds a where on A and a select
			// of title.
			@SuppressWarnings("unchecked")
			private Query makeQuery(CollectionSetting cSetting, String collectionID)
					throws IRException {
				
				// 인덱스와 스키마 ID 할당.
				List indexList = cSetting.getIndexSetting();
				// With no index or no schema there is nothing to build the query from, so it
				// throws before any message is sent.
				if (indexList.size() == 0) {
					throw new IRException(IRException.ERROR,
							"Search Index does not exist.",
							ProfileKey.getKey(collectionID));
				}
				List selectList = cSetting.getSchemaSetting();
				if (selectList.size() == 0) {
					throw new IRException(IRException.ERROR,
							"Schema does not exist.",
							ProfileKey.getKey(collectionID));
				}
				
				String firstIndexName = ((IndexSetting)indexList.get(0)).getId();
				String firstSchemaID = ((SchemaSetting)selectList.get(0)).getId();
				
				// 쿼리 셋팅 정의.
				WhereSet[] whereSet = {
						new WhereSet(
								firstIndexName, 
								(byte) 1, 
								" ")
				};
				OrderBySet[] orderSet = {
						new OrderBySet(
								false, 
								"weight", 
								(byte) 99)
				};
				SelectSet[] selectSet = {
						new SelectSet(
								firstSchemaID, 
								(byte) 16)
				};
				// Start and end tags are empty char arrays.
				char[] startTag = "".toCharArray();
				char[] endTag = "".toCharArray();
				
				// 쿼리 설정.
				Query query = new Query(startTag, endTag);
				query.setSearchOption(100);
				// The from clause is the collection ID itself.
				query.setFrom(collectionID);
				query.setWhere(whereSet);
				query.setOrderby(orderSet);
				query.setSelect(selectSet);
				query.setResult(0, 1);
				
				return query;
			}
		};
	}
	
	@Override
	public Transmitable getInstance() {
		return new SearchTrialReqMsg();
	}
}
