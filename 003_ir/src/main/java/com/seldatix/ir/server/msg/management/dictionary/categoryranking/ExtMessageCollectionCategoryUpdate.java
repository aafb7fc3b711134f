/*
 * Refreshes the stored field and category lists of a collection by asking the collection's server
 * for its current categories and writing them to the database over a single connection. runReal
 * converts the request's field array into strings and then checks whether the collection has child
 * collections. For a plain collection it calls updateCategory once. For a virtual collection it
 * first updates each child with its own index fields, and only if all of those succeed does it
 * rebuild the virtual categories as the union of the children's stored ones in
 * updateVirtualCategory. The finally block logs the outcome and reports it to the task manager, so
 * this happens on every exit path, including the early return and exceptions.
 */
package com.seldatix.ir.server.msg.management.dictionary.categoryranking;

import com.seldatix.commons.type.StringUtil;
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
import com.seldatix.ir.server.taskmanager.AbstractTaskExtDBMessage;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ExtMessageCollectionCategoryUpdate extends AbstractTaskExtDBMessage {

	public ExtMessageCollectionCategoryUpdate() {
		super();
	}

	@Override
	public Transmitable getInstance() {
		return new ExtMessageCollectionCategoryUpdate();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {

		return new FailOverRunnable('D') {

			@Override
			public void runReal() throws IRException, InterruptedException {
				boolean success = false;
				DataT data = (DataT) m_ExtRequest;

				String collectionID = ((StringT) data.get("collectionID")).value;

				Transmitable[] tFields = ((ArrayT) data.get("fields")).value;
				String[] fields = new String[tFields.length];
				for (int i = 0; i < tFields.length; i++) {
					fields[i] = ((StringT) tFields[i]).value;
				}

				System.out.println("Update Collection Category start [" + collectionID + "]: " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

				Connection conn = null;
				try {
					conn = ConnectionFactory.getConnection();

					// A non-null array of child IDs marks the collection as virtual. Null means a
					// real collection whose categories come straight from its server.
					String[] realCollections = BrokerManager.getInstance().getChildIds(collectionID);
					boolean isVirtual = (realCollections != null);
					if (isVirtual) {

						boolean welldone = true;
						HashMap<String, ArrayList<String>> catIndexMap = BrokerManager.getInstance().getBrokerUnionCatIndexInfo(collectionID, fields);
						Iterator<String> iter = catIndexMap.keySet().iterator();
						while (iter.hasNext()) {
							String collection = iter.next();
							ArrayList<String> cIndexList = catIndexMap.get(collection);
							// Using &= runs every child update even after one has failed, and the
							// virtual union is built only when all of them returned true.
							welldone &= updateCategory(conn, collection, cIndexList);
						}

						if (welldone) {
							success = updateVirtualCategory(conn, collectionID, fields, realCollections);
						}
						// The return still passes through the finally block, which logs and
						// reports whatever success holds.
						return;
					} else {
						success = updateCategory(conn, collectionID, Arrays.asList(fields));
					}

				} catch (SQLException e) {
					// Rolls back work done on this connection before rethrowing. A failed rollback
					// is ignored, so the original SQL error is the one reported.
					if (conn != null) {
						try {
							conn.rollback();
						} catch (SQLException e1) {
						}
					}
					throw new IRException(IRException.ERROR, "Cannot update Collection Category.", ProfileKey.getKey(collectionID), e);
				} finally {
					if (conn != null) {
						try {
							conn.close();
						} catch (SQLException e) {
						}
					}
					// When an exception escapes, success is still false, so the failure result is
					// reported here before the exception propagates.
					if (success) {
						System.out.println("Update Collection Category finished [" + collectionID + "]: " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
						TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageCollectionCategoryUpdate.this, true, "Update collection category finished."));
					} else {
						System.out.println("Update Collection Category failed [" + collectionID + "]: " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
						TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageCollectionCategoryUpdate.this, false, "Update collection category finished."));
					}
				}
			}

			// Sends one request for the given index fields to the collection's server and waits up
			// to one hour (3,600,000 ms). On a positive error code, it replaces all stored fields
			// and categories of the collection with those in the reply. Otherwise it returns false
			// without touching the database.
			private boolean updateCategory(Connection conn, String collectionID, List<String> cIndexList) throws IRException,
					InterruptedException, SQLException {
				boolean success = false;
				DataT data = new DataT(2);

				StringT[] fieldT = new StringT[cIndexList.size()];
				for (int i = 0; i < cIndexList.size(); i++) {
					fieldT[i] = new StringT(cIndexList.get(i));
				}

				data.put("collectionID", new StringT(collectionID));
				data.put("fields", new ArrayT(fieldT));

				GlobalIdentifier gid = CollectionDestinationFactory.getCollectionGid(collectionID);
				FutureData future = new FutureData("CollectionCateogry", 0);
				int futureId = addFuture(future);
				JobInfo jobInfo = new JobInfo(getJobID(), futureId);
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();

				CollectionCategoryReqMsg reqMsg = new CollectionCategoryReqMsg(source, gid, jobInfo, data);
				Dispatcher.putMessageIfAvailable(reqMsg);

				future.take(1000 * 60 * 60L);

				if (future.errorCode() > 0) {

					Message futureData = future.extractData();
					CollectionCategoryT results = (CollectionCategoryT) futureData.get(0);

					String[] nfields = results.getFields();
					String[][] cats = results.getValues();
					// The reply must name the requested collection (compared ignoring case) and
					// carry one category array per field. Either mismatch throws before anything
					// is deleted.
					if (!collectionID.equalsIgnoreCase(results.getCollectionID())) {
						throw new IRException(IRException.ERROR, "CollectionID does not match [requested : " + collectionID + "]"
								+ "[result : " + results.getCollectionID() + "]", ProfileKey.getKey(collectionID));
					}

					if (nfields.length != cats.length) {
						throw new IRException(IRException.ERROR, "Field Length does not match in result [fields : "
								+ nfields.length + "]" + "[categories : " + cats.length + "]", ProfileKey.getKey(collectionID));
					}

					// remove previous collection fields and categories
					CollectionCategoryDB.deleteCollectionFields(conn, collectionID);
					CollectionCategoryDB.deleteCollection(conn, collectionID);

					// Fields with empty names are skipped both here and in the category loop
					// below, so their categories are dropped.
					for (int i = 0; i < nfields.length; i++) {
						if (StringUtil.isEmpty(nfields[i]))
							continue;

						CollectionCategoryDB.putField(conn, collectionID, nfields[i]);
					}

					for (int i = 0; i < cats.length; i++) {
						String field = nfields[i];
						if (StringUtil.isEmpty(field))
							continue;

						for (int j = 0; j < cats[i].length; j++) {
							String category = cats[i][j];
							if (StringUtil.isEmpty(category))
								continue;
							// A failed insert of a single entry is logged and skipped, so the
							// remaining entries are still written and the method still returns
							// true.
							try {
								CollectionCategoryDB.put(conn, collectionID, field, category);
							} catch (SQLException e) {
								System.err.println("Cannot put a Collection Category Entry. (field : " + field + ", category : "
										+ category + ") : " + e.getMessage());
							}
						}
					}
					success = true;
				} else {
					success = false;
				}
				return success;
			}

			// For each virtual field, deletes its stored entries and then collects the categories
			// of the matching index field from every child collection. The j-th ID returned by
			// getIndexFieldIds is read from the j-th real collection. Example: children c1 and c2
			// with stored categories {a, b} and {b, c} give the virtual field {a, b, c}, with the
			// duplicate b stored once.
			private boolean updateVirtualCategory(Connection conn, String collectionID, String[] vfields, String[] realCollections)
					throws IRException, SQLException {
				boolean success = false;
				Set<String> vCategorySet = new HashSet<String>();

				for (int i = 0; i < vfields.length; i++) {
					CollectionCategoryDB.deleteCollectionField(conn, collectionID, vfields[i]);
					CollectionCategoryDB.deleteField(conn, collectionID, vfields[i]);

					ArrayList<String> cIndexFieldList = BrokerManager.getInstance().getIndexFieldIds(collectionID, vfields[i]);

					for (int j = 0; j < realCollections.length; j++) {

						String[] categories = CollectionCategoryDB.getCategories(conn, realCollections[j], cIndexFieldList.get(j));
						for (String category : categories) {
							vCategorySet.add(category);
						}
					}

					for (String category : vCategorySet) {
						CollectionCategoryDB.put(conn, collectionID, vfields[i], category);
					}

					// Clearing the set keeps categories of one virtual field from carrying over to
					// the next.
					vCategorySet.clear();
				}

				// Field names are stored only after all categories are written, one entry per
				// virtual field.
				for (String vName : vfields) {
					CollectionCategoryDB.putField(conn, collectionID, vName);
				}
				success = true;

				return success;
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				// Reports a failed task result with a fixed message.
				TaskManager.getInstance().putTaskResult(
						new TaskResult(ExtMessageCollectionCategoryUpdate.this, false, "Update collection category failed."));
			}
		};
	}
}
