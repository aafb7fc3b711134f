/*
 * Runs a manual category rebuild for one collection field named by a stored setting, over a single
 * pooled JDBC connection. The runnable looks up the setting by the request's "name", which gives a
 * collection ID and one field. It asks the collection's server for that field's category values
 * and replaces the stored categories with the reply. For a virtual collection (one with child
 * IDs), each child is rebuilt with its own index field first. Only when every child succeeds are
 * their categories merged into the virtual field. The outcome always goes to TaskManager and
 * putResult2DB from the finally block.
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
import com.seldatix.ir.server.taskmanager.AbstractTaskExtDBMessage;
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
 * Task message whose work is done entirely by the runnable from extractNxRunnable, and which reads
 * its input from the request data through getName.
 */
public class ExtMessageCollectionCategoryUpdateFields extends AbstractTaskExtDBMessage {
    @Override
    public Transmitable getInstance() {
        return new ExtMessageCollectionCategoryUpdateFields();
    }

    @Override
    public FailOverRunnable extractNxRunnable() {
        // The runnable holds no fields; all state is local to runReal, so updateCategory and
        // updateVirtualCategory receive the shared connection as a parameter.
        return new FailOverRunnable() {
            @Override
            public void runReal() throws IRException, InterruptedException {
                // Stays false unless a branch below finishes normally, so any exception leads the
                // finally block to report failure.
                boolean success = false;
                Connection conn = null;
                String collectionID = null;
                String oneField = null;

                // Read before the try block, so a request without a "name" entry fails before a
                // connection is acquired.
                String name = ExtMessageCollectionCategoryUpdateFields.this.getName();

                try {
                    conn = ConnectionPool.getInstance().acquire();

                    CategoryUpdateSetting setting = new CategoryUpdateSettingDB().selectName(conn, name);

                    // Kept in outer variables so the finally block and the catch can still log or
                    // key the error after the try exits early.
                    collectionID = setting.getCollectionID();
                    oneField = setting.getField();

                    // A non-null array of child IDs is what marks the collection as virtual; a
                    // plain collection gets null.
                    String[] realCollections = BrokerManager.getInstance().getChildIds(collectionID);
                    boolean isVirtual = (realCollections != null);

                    if (isVirtual) {
                        boolean welldone = true;
                        // Maps each child collection ID to its list of index field IDs for the
                        // requested virtual field; only the first entry of each list is used
                        // below.
                        HashMap<String, ArrayList<String>> catIndexMap = BrokerManager.getInstance().getBrokerUnionCatIndexInfo(collectionID, new String[]{oneField});
                        for (Iterator<String> iter = catIndexMap.keySet().iterator(); iter.hasNext(); ) {
                            String collection = iter.next();
                            ArrayList<String> cIndexList = catIndexMap.get(collection);
                            // The non-short-circuit &= still calls updateCategory for every child
                            // after a failure. For example, if the first child returns false, the
                            // later children are still rebuilt, but welldone stays false and the
                            // virtual merge is skipped.
                            welldone &= updateCategory(conn, collection, cIndexList.get(0));
                        }
                        if (welldone) {
                            // Runs only after all children are rebuilt, because the merge reads
                            // each child's freshly written categories from the database.
                            success = updateVirtualCategory(conn, collectionID, new String[]{oneField}, realCollections);
                        }
                    } else {
                        success = updateCategory(conn, collectionID, oneField);
                    }
                } catch (SQLException e) {
                    try {
                        if (conn != null) {
                            // Attempts a rollback of the work done on this connection. A failure
                            // of the rollback itself is swallowed so that the original SQL error
                            // is the one rethrown.
                            conn.rollback();
                        }
                    } catch (SQLException e1) {}
                    throw new IRException(IRException.ERROR, "Cannot update Collection Category.", ProfileKey.getKey(collectionID), e);
                }
                finally {
                    if (conn != null) {
                        // Returned to the pool before the result is reported, on every path.
                        ConnectionPool.getInstance().release(conn);
                    }
                    if (success) {
                        System.out.println("Manual Update Collection Category finished. [" + collectionID + "][" + oneField + "]: " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                        TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageCollectionCategoryUpdateFields.this, true, "Manual Collection Category Update Success."));
                        // Records the job result against jobId with the same codes for success and
                        // failure; only the message text differs.
                        ExtMessageCollectionCategoryUpdateFields.this.putResult2DB(ExtMessageCollectionCategoryUpdateFields.this.jobId, 'D', 'A', "success");
                    } else {
                        System.out.println("Manual Update Collection Category failed. [" + collectionID + "][" + oneField + "]: " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                        TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageCollectionCategoryUpdateFields.this, false, "Manual Collection Category Update Fail."));
                        ExtMessageCollectionCategoryUpdateFields.this.putResult2DB(ExtMessageCollectionCategoryUpdateFields.this.jobId, 'D', 'A', "fail");
                    }
                }
            }

            /**
             * 실제 방법 문자열 필드 중 특정 필드에 대해 카테고리를 갱신한다.
             */
            private boolean updateCategory(Connection conn, String collectionID, String oneField) throws IRException, InterruptedException, SQLException {
                // Returns false when the server reply carries a non-positive error code. In that
                // case the stored categories are left untouched.
                boolean success = false;

                // Request payload with two entries: the collection ID and a one-element array
                // holding the single field to rebuild.
                DataT data = new DataT(2);
                data.put("collectionID", new StringT(collectionID));

                StringT[] fieldT = new StringT[1];
                fieldT[0] = new StringT(oneField);

                ArrayT fields = new ArrayT(fieldT);
                data.put("fields", fields);

                System.out.println("Manual Update Collection Category start [" + collectionID + "][" + oneField + "]: " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                GlobalIdentifier gid = CollectionDestinationFactory.getCollectionGid(collectionID);

                // addFuture registers the future and returns its id. That id goes into the JobInfo
                // sent with the request, next to this job's ID.
                FutureData future = new FutureData("CollectionCateogry", 0);
                int futureId = addFuture(future);
                JobInfo jobInfo = new JobInfo(getJobID(), futureId);
                GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
                CollectionCategoryReqMsg reqMsg = new CollectionCategoryReqMsg(source, gid, jobInfo, data);

                Dispatcher.putMessageIfAvailable(reqMsg);
                // Blocks for at most 3,600,000 ms, which is one hour, waiting for the reply.
                future.take(3600000L);
                // A positive error code counts as success here; zero or negative returns false
                // with no database change.
                if (future.errorCode() > 0) {
                    Message futureData = future.extractData();
                    // The first element of the reply message is expected to be the
                    // CollectionCategoryT result.
                    CollectionCategoryT results = (CollectionCategoryT) futureData.get(0);

                    String[] nfields = results.getFields();
                    String[][] cats = results.getValues();

                    // Compared case-insensitively; a reply for another collection aborts with an
                    // IRException before anything is deleted.
                    if (!collectionID.equalsIgnoreCase(results.getCollectionID())) {
                        throw new IRException(IRException.ERROR, new StringBuilder("CollectionID does not match [requested : ").append(collectionID).append("][result : ").append(results.getCollectionID()).append("]").toString(), ProfileKey.getKey(collectionID));
                    }

                    // fields[i] and values[i] are read as parallel arrays, so their lengths must
                    // match before indexing below.
                    if (nfields.length != cats.length) {
                        throw new IRException(IRException.ERROR, new StringBuilder("Field Length does not match in result [fields : ").append(nfields.length).append("][categories : ").append(cats.length).append("]").toString(), ProfileKey.getKey(collectionID));
                    }

                    // Existing rows for the field are deleted only after the reply passed the
                    // checks above.
                    CollectionCategoryDB.deleteCollectionField(conn, collectionID, oneField);
                    CollectionCategoryDB.deleteField(conn, collectionID, oneField);

                    // Registers every non-empty field name the reply contains, not only oneField.
                    for (int i = 0; i < nfields.length; i++) {
                        if (!StringUtil.isEmpty(nfields[i])) {
                            CollectionCategoryDB.putField(conn, collectionID, nfields[i]);
                        }
                    }

                    // Only the categories of the reply entry whose name equals oneField exactly
                    // (case-sensitive) are stored. For example, with reply fields
                    // ["brand","color"] and oneField "color", only values[1] is written.
                    for (int i = 0; i < cats.length; i++) {
                        String field = nfields[i];
                        if (!StringUtil.isEmpty(field) && field.equals(oneField)) {
                            for (int j = 0; j < cats[i].length; j++) {
                                String category = cats[i][j];
                                if (!StringUtil.isEmpty(category)) {
                                    // A failed insert of one category is logged and skipped, so
                                    // the remaining categories are still written.
                                    try {
                                        CollectionCategoryDB.put(conn, collectionID, field, category);
                                    } catch (SQLException e) {
                                        System.err.println(new StringBuilder("Cannot put a Collection Category Entry. (field : ").append(field).append(", category : ").append(category).append(") : ").append(e.getMessage()).toString());
                                    }
                                }
                            }
                        }
                    }

                    // Set even if some single-category inserts failed above.
                    success = true;
                } else {
                    success = false;
                }
                return success;
            }

            /**
             * 실제 방법 문자열 필드가 아닌 가상필드에 대해 카테고리를 인덱스한다.
             */
            private boolean updateVirtualCategory(Connection conn, String collectionID, String[] vfields, String[] realCollections) throws IRException, SQLException {
                // Returns true whenever no exception escapes; there is no path that returns false.
                boolean success = false;

                // The set removes duplicates across children. For example, child A {x,y} and child
                // B {y,z} give the virtual field {x,y,z}.
                Set<String> vCategorySet = new HashSet<String>();

                for (int i = 0; i < vfields.length; i++) {
                    // 가상필드 카테고리 갱신 전 기존 카테고리 삭제.
                    CollectionCategoryDB.deleteCollectionField(conn, collectionID, vfields[i]);
                    CollectionCategoryDB.deleteField(conn, collectionID, vfields[i]);

                    // The index field list is read by the same position j as realCollections, so
                    // its order must match the order of the child IDs.
                    ArrayList<String> cIndexFieldList = BrokerManager.getInstance().getIndexFieldIds(collectionID, vfields[i]);
                    for (int j = 0; j < realCollections.length; j++) {
                        // Reads on the same connection the categories that updateCategory just
                        // wrote for that child's index field.
                        String[] categories = CollectionCategoryDB.getCategories(conn, realCollections[j], cIndexFieldList.get(j));
                        for (String category : categories) {
                            vCategorySet.add(category);
                        }
                    }

                    for (String category : vCategorySet) {
                        CollectionCategoryDB.put(conn, collectionID, vfields[i], category);
                    }
                    // Emptied so that the next virtual field does not inherit this field's
                    // categories.
                    vCategorySet.clear();
                }

                // Field names are registered only after all their categories have been inserted.
                for (String vName : vfields) {
                    CollectionCategoryDB.putField(conn, collectionID, vName);
                }
                success = true;

                return success;
            }

            @Override
            public void finalizeRun() throws InterruptedException, IRException {
                // Reports failure with the same task result and DB codes as the failed path of
                // runReal.
                TaskManager.getInstance().putTaskResult(new TaskResult(ExtMessageCollectionCategoryUpdateFields.this, false, "Manual Collection Category Update Fail."));
                ExtMessageCollectionCategoryUpdateFields.this.putResult2DB(ExtMessageCollectionCategoryUpdateFields.this.jobId, 'D', 'A', "fail");
            }
        };
    }

    /**
     * Casts the raw request to DataT and returns its "name" string. The caller uses this to look
     * up the CategoryUpdateSetting.
     */
    public String getName() {
        DataT data = (DataT) m_ExtRequest;
        return ((StringT) data.get("name")).value;
    }
}
