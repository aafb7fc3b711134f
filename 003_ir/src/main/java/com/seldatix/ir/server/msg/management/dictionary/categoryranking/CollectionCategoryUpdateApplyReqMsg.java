/*
 * Runs a named scheduled task that rebuilds the stored category list for one collection field. The
 * task setting comes from the database by name and gives the collection and field. A
 * CollectionCategoryReqMsg goes to the node serving that collection. The task waits on a future
 * for the reply, then replaces that field's category rows in the database. For a virtual
 * collection it first updates each child collection and then stores the union of their categories
 * under the virtual collection. In every case finally sends a CollectionCategoryUpdateApplyResMsg
 * and records a TaskResult.
 */
package com.seldatix.ir.server.msg.management.dictionary.categoryranking;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.CategoryUpdateSetting;
import com.seldatix.ir.common.database.handler.CategoryUpdateSettingDB;
import com.seldatix.ir.common.database.handler.CollectionCategoryDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.dictionary.CollectionCategoryT;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.servers.msg.broker.BrokerManager;
import com.seldatix.ir.server.servers.msg.schedule.InternalScheduledTaskMessage;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionPool;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 카테고리를 생성하는 요청을 처리하기 위한 메시지 핸들러
 *
 */
public class CollectionCategoryUpdateApplyReqMsg extends InternalScheduledTaskMessage {
	
	@Override
	public Transmitable getInstance() {
		return new CollectionCategoryUpdateApplyReqMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable('D') {
			
			@Override
			public void runReal() throws IRException, InterruptedException {
				boolean success = false;
				Connection conn = null;
				String collectionID = null;
				String oneField = null;
				
				// The task name is body slot 0, and the CategoryUpdateSetting row with that name
				// supplies the collection and field.
				String name = CollectionCategoryUpdateApplyReqMsg.this.getName();
				try {
					conn = ConnectionPool.getInstance().acquire();
					CategoryUpdateSetting setting = new CategoryUpdateSettingDB().selectName(conn, name);
					
					collectionID = setting.getCollectionID();
					oneField = setting.getField();
					
					// check is Virtual collection ?
					String[] realCollections = BrokerManager.getInstance().getChildIds(collectionID);
					// A non-null child id array is what marks the collection as virtual.
					boolean isVirtual = (realCollections != null);
					if(isVirtual) {
						boolean welldone = true;
						// The result maps each child collection to its index ids for the requested
						// field. Only the first id per child is updated.
						HashMap<String, ArrayList<String>> catIndexMap = BrokerManager.getInstance().getBrokerUnionCatIndexInfo(collectionID, new String[] {oneField});
						for(Iterator<String> iter = catIndexMap.keySet().iterator(); iter.hasNext();) {
							String collection = iter.next();
							ArrayList<String> cIndexList = catIndexMap.get(collection);

							// With &=, every child is still updated after one fails. Any failure
							// leaves welldone false, which skips the virtual union.
							welldone &= updateCategory(conn, collection, cIndexList.get(0));
						}
						if(welldone) {
							success = updateVirtualCategory(conn, collectionID, new String[] {oneField}, realCollections); 
						}
						// Returning here still runs finally, which reports success as it now
						// stands. The non-virtual update below is skipped.
						return;
					}
					
					success = updateCategory(conn, collectionID, oneField);
				} catch (SQLException e) {
					// The original SQLException is wrapped with the collection's profile key.
					// Finally still runs with success false, so the failure is reported there as
					// well.
					try { conn.rollback(); }catch (SQLException ee2) {}
					throw new IRException(IRException.ERROR, "Cannot update Collection Category.", ProfileKey.getKey(collectionID), e);
				} finally {
					if(conn != null) ConnectionPool.getInstance().release(conn);
					// Both branches send the response message and record a TaskResult, differing
					// only in the boolean and the message text.
					if(success) {
						System.out.println("Update Collection Category finished. [" + collectionID + "][" + oneField + "]: "+DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
						Dispatcher.getInstance().put2Queue(new CollectionCategoryUpdateApplyResMsg(CollectionCategoryUpdateApplyReqMsg.this.destination, CollectionCategoryUpdateApplyReqMsg.this.source, CollectionCategoryUpdateApplyReqMsg.this.jobInfo, success));
						TaskManager.getInstance().putTaskResult(new TaskResult(CollectionCategoryUpdateApplyReqMsg.this, true, "Collection Category Update Success."));
					} else {
						System.out.println("Update Collection Category failed. [" + collectionID + "][" + oneField + "]: "+DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
						Dispatcher.getInstance().put2Queue(new CollectionCategoryUpdateApplyResMsg(CollectionCategoryUpdateApplyReqMsg.this.destination, CollectionCategoryUpdateApplyReqMsg.this.source, CollectionCategoryUpdateApplyReqMsg.this.jobInfo, success));
						TaskManager.getInstance().putTaskResult(new TaskResult(CollectionCategoryUpdateApplyReqMsg.this, false, "Collection Category Update Fail."));
					}
				}
			}

			// Asks the collection's node for the terms of one field and waits for them. The old
			// rows are then replaced with the returned ones. The result is true only when a reply
			// with a positive error code arrives and the checks below pass.
			private boolean updateCategory(Connection conn, String collectionID, String oneField) throws IRException, InterruptedException, SQLException {
				boolean success = false;
				
				// The keys match those CollectionCategoryReqMsg reads: "collectionID" and a
				// "fields" array holding the one field.
				DataT root = new DataT(2);
				root.put("collectionID", new StringT(collectionID));

				StringT[] fieldT = new StringT[1];
				fieldT[0] = new StringT(oneField);
				root.put("fields", new ArrayT(fieldT));
				
				System.out.println("Update Collection Category start [" + collectionID + "][" + oneField + "]: "+DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				GlobalIdentifier gid = CollectionDestinationFactory.getCollectionGid(collectionID);
				// 응답을 받기 위한 Future작업을 추가한다.
				FutureData future = new FutureData("CollectionCateogry", 0);
				// The future is registered before the request is sent. Its id travels in the
				// JobInfo, so the reply can be matched to it.
				int futureId = addFuture(future);
				// future를 이용하여 JobInfo생성
				JobInfo jobInfo = new JobInfo(getJobID(), futureId);
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				
				CollectionCategoryReqMsg reqMsg = new CollectionCategoryReqMsg(source, gid, jobInfo, root);
				Dispatcher.putMessageIfAvailable(reqMsg);
				
				// 응답을 받을때 까지 기다린다. (최대 1시간)
				future.take(60*60*1000L);
				
				// 결과코드가 0보다 큰 경우는 수행에 성공함을 의미한다.
				if (future.errorCode() > 0) {
					// Slot 0 of the reply body is the CollectionCategoryT set by
					// CollectionCategoryResMsg.
					Message data = future.extractData();
					CollectionCategoryT results = (CollectionCategoryT) data.get(0);
					
					String[] nfields = results.getFields();
					String[][] cats = results.getValues();
					
					// The collection ids are compared case-insensitively. A mismatch, or a field
					// count that differs from the category array count, throws before any rows are
					// deleted.
					if (!collectionID.equalsIgnoreCase(results.getCollectionID())) {
						throw new IRException(IRException.ERROR, "CollectionID does not match [requested : " + collectionID + "][result : " + results.getCollectionID() + "]",
								ProfileKey.getKey(collectionID));
					} else if (nfields.length != cats.length) {
						throw new IRException(IRException.ERROR, "Field Length does not match in result [fields : " + nfields.length + "][categories : " + cats.length + "]",
								ProfileKey.getKey(collectionID));
					}

					// 이전에 수행된 결과를 DB에서 삭제한다.
					CollectionCategoryDB.deleteCollectionField(conn, collectionID, oneField);
					// Old rows for the field are removed before new ones go in, all on the same
					// connection.
					CollectionCategoryDB.deleteField(conn, collectionID, oneField);

					// Each non-empty returned field name is registered, not only oneField.
					for (int i = 0; i < nfields.length; ++i) {
						if (!StringUtil.isEmpty(nfields[i])) {
							CollectionCategoryDB.putField(conn, collectionID, nfields[i]);
						}
					}
					
					for (int i = 0; i < cats.length; ++i) 							{
						String field = nfields[i];

						// Only categories for entries equal to oneField are stored. For returned
						// fields ["brand","price"] with oneField "brand", only cats[0] is written.
						if (StringUtil.isEmpty(field) || !field.equals(oneField)) {
							continue;
						}
						for (int j = 0; j < cats[i].length; ++j) {
							String category = cats[i][j];
							if (!StringUtil.isEmpty(category)) {
								try {
									CollectionCategoryDB.put(conn, collectionID, field, category);
								} catch (SQLException e) {
									// A failed insert of one category is printed and skipped, and
									// the update still counts as a success.
									System.err.println("Cannot put a Collection Category Entry. (field : " + field + ", category : " + category + ") : " + e.getMessage());
								}
							}
						}
					}
					success = true;
				} else {
					// A non-positive error code leaves the database untouched and yields false.
					success = false;
				}

				return success;
			}
			
			// For each virtual field, the field's rows are cleared. The categories of the matching
			// index field in every child collection are gathered into one set and stored, so each
			// category appears once. The field names are registered last. The result is true
			// unless an exception escapes.
			private boolean updateVirtualCategory(Connection conn, String collectionID, String[] vfields, String[] realCollections) throws IRException, SQLException {
				
				boolean success = false;
				Set<String> vCategorySet = new HashSet<String>();
				
				for(int i = 0; i < vfields.length; i++) {
					CollectionCategoryDB.deleteCollectionField(conn, collectionID, vfields[i]);
					CollectionCategoryDB.deleteField(conn, collectionID, vfields[i]);
					
					ArrayList<String> cIndexFieldList = BrokerManager.getInstance().getIndexFieldIds(collectionID, vfields[i]);

					for(int j = 0; j < realCollections.length; j++) {
						// The j-th index field id is assumed to belong to the j-th child
						// collection, so both lists must be in the same order.
						String[] categories = CollectionCategoryDB.getCategories(conn, realCollections[j], cIndexFieldList.get(j));
						
						for(String category : categories) {
							vCategorySet.add(category);
						}
					}
					for(String category : vCategorySet) {
						CollectionCategoryDB.put(conn, collectionID, vfields[i], category);
					}
					// The set is cleared so the next virtual field starts from its own children's
					// categories.
					vCategorySet.clear();
				}
				for(String vName : vfields) {
					CollectionCategoryDB.putField(conn, collectionID, vName);
				}
				success = true;
				
				return success;
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				// 요청한 대상에게 실패를 알려준다.
				Dispatcher.getInstance().put2Queue(new CollectionCategoryUpdateApplyResMsg(CollectionCategoryUpdateApplyReqMsg.this.destination, CollectionCategoryUpdateApplyReqMsg.this.source, CollectionCategoryUpdateApplyReqMsg.this.jobInfo, false));
				// This sends the same pair as the failure path in runReal: a false response and a
				// failed TaskResult.
				TaskManager.getInstance().putTaskResult(new TaskResult(CollectionCategoryUpdateApplyReqMsg.this, false, "Collection Category Update Fail."));
			}
		};
	}
	
	/**
	 * Body slot 0 holds the task name that keys the CategoryUpdateSetting lookup.
	 */
	public String getName() {
		return body.getString(0);
	}

}
