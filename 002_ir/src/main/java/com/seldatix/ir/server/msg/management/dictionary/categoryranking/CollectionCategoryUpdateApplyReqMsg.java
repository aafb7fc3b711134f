/*
 * Runs a scheduled update of stored collection categories for one field. The name in the message
 * body selects a CategoryUpdateSetting. Its collection ID and field go out in a
 * CollectionCategoryReqMsg to that collection's server, and the runnable then blocks on a future
 * for up to an hour. A reply with a positive error code is checked, the field's stored entries are
 * deleted, and the returned categories are written, all through one pooled connection. Whatever
 * the outcome, the finally block sends a CollectionCategoryUpdateApplyResMsg back to the requester
 * and records a TaskResult; finalizeRun sends the same pair marked as failed.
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

public class CollectionCategoryUpdateApplyReqMsg extends InternalScheduledTaskMessage {
    
    
    @Override
    public Transmitable getInstance() {
        return new CollectionCategoryUpdateApplyReqMsg();
    }
    
    @Override
    public FailOverRunnable extractNxRunnable() {
        return new FailOverRunnable() {

            @Override
            public void runReal() throws IRException, InterruptedException {
                // Starts false and turns true only when the reply carries a positive error code
                // and its entries have been written.
                boolean success = false;
                Connection conn = null;

                String collectionID = null;
                String oneField = null;
                String name = CollectionCategoryUpdateApplyReqMsg.this.getName();
                
                try {
                    conn = ConnectionPool.getInstance().acquire();
                    CategoryUpdateSettingDB categoryUpdateSettingDB = new CategoryUpdateSettingDB();
                    // The setting found by the task name supplies both the collection to query and
                    // the single field to refresh. collectionID and oneField are declared outside
                    // the try so the finally block's log lines can print them, as null if this
                    // lookup fails.
                    CategoryUpdateSetting oneSetting = categoryUpdateSettingDB.selectName(conn, name);
                    collectionID = oneSetting.getCollectionID();
                    oneField = oneSetting.getField();
                    
                    DataT data = new DataT(2);
                    data.put("collectionID", new StringT(collectionID));

                    // A one-element array: the request asks the server for the categories of the
                    // configured field only, although the reply carries arrays of fields and
                    // category rows.
                    StringT[] fieldT = {new StringT(oneField)};
                    data.put("fields", new ArrayT(fieldT));

                    System.out.println("Update Collection Category start ["+collectionID+"]["+oneField+"]: " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

                    
                    GlobalIdentifier gid = CollectionDestinationFactory.getCollectionGid(collectionID);
                    FutureData future = new FutureData("CollectionCateogry", 0);
                    // The future is registered before the request is dispatched, and its id goes
                    // into the request's JobInfo together with this task's job ID; take() below
                    // blocks on this same future.
                    int futureId = addFuture(future);
                    JobInfo jobInfo = new JobInfo(getJobID(), futureId);
                    
                    GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
                    CollectionCategoryReqMsg reqMsg = new CollectionCategoryReqMsg(source, gid, jobInfo, data);
                    
                    Dispatcher.putMessageIfAvailable(reqMsg);

                    
                    // Get results
                    future.take(60 * 60 * 1000);    //max 1 hour
                    // Only a positive error code counts as a result. Zero or negative, whatever
                    // the cause, takes the else branch, so the task is reported as failed and
                    // stored categories are not touched.
                    if (future.errorCode() > 0) {
                        Message futureData = (Message) future.extractData();
                        CollectionCategoryT results = (CollectionCategoryT) futureData.get(0);
                        
                        String[] nfields = results.getFields();
                        String[][] cats = results.getValues();

                        // Neither this check nor the length check is caught by the SQLException
                        // handler, so the IRException leaves runReal; the finally block still runs
                        // with success false and sends the failure reply.
                        if (!collectionID.equalsIgnoreCase(results.getCollectionID()))
                            throw new IRException((byte) 2,
                                    "CollectionID does not match [requested : " + collectionID + "][result : "
                                            + results.getCollectionID() + "]", ProfileKey.getKey(collectionID));

                        // Fields and category rows pair by index: cats[i] holds the categories of
                        // nfields[i].
                        if (nfields.length != cats.length)
                            throw new IRException((byte) 2,
                                    "Field Length does not match in result [fields : " + nfields.length + "][categories : "
                                            + cats.length + "]", ProfileKey.getKey(collectionID));

                        // Old entries for this field are removed only after the checks above pass,
                        // and the loop that follows writes the new ones.
                        CollectionCategoryDB.deleteField(conn, collectionID, oneField);

                        // 결과를 입력한다
                        for (int i = 0; i < cats.length; i++) {
                            String field = nfields[i];
                            // Only the configured field is written, matching the scope of
                            // deleteField. Example: nfields {"brand", "maker"} with oneField
                            // "brand" writes the entries of cats[0] and skips cats[1].
                            if(StringUtil.isEmpty(field) || !field.equals(oneField)) continue;
                            
                            for (int j = 0; j < cats[i].length; j++) {
                                String category = cats[i][j];
                                
                                // Empty category strings are dropped rather than stored.
                                if(StringUtil.isEmpty(category)) continue;

                                // A failed insert is logged and skipped, so the remaining
                                // categories are still written and the task can still end as a
                                // success.
                                try {
                                    CollectionCategoryDB.put(conn, collectionID, field, category);
                                } catch (SQLException ex) {
                                    System.err.println("Cannot put a Collection Category Entry. " +
                                            "(field : " + field + ", category : " + category + ") : " + ex.getMessage());
                                }
                            }
                        }
                        
                        success = true;
                    }
                    else {
                        success = false;
                    }
                } catch (SQLException e) {
                    // conn is null when acquire itself failed, so there is nothing to roll back. A
                    // rollback failure is swallowed so that the original SQLException is the one
                    // reported.
                    if (conn != null) {
                        try {
                            conn.rollback();
                        } catch (SQLException e1) {
                            // Ignore
                        }
                    }

                    throw new IRException((byte) 2, "Cannot update Collection Category.",
                            ProfileKey.getKey(collectionID), e);
                } 
                finally {
                    // The connection goes back to the pool before any reply is sent, on every path
                    // including thrown exceptions.
                    if (conn != null) ConnectionPool.getInstance().release(conn);
                    if (success) {
                        System.out.println("Update Collection Category finished. ["+collectionID+"]["+oneField+"]: " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                        // The reply swaps this message's destination and source, so it travels
                        // back to whoever sent this request, carrying the success flag.
                        Dispatcher.getInstance().put2Queue(
                            new CollectionCategoryUpdateApplyResMsg(CollectionCategoryUpdateApplyReqMsg.this.destination,
                                    CollectionCategoryUpdateApplyReqMsg.this.source,
                                    CollectionCategoryUpdateApplyReqMsg.this.jobInfo, success));
                        TaskManager.getInstance().putTaskResult(new TaskResult(CollectionCategoryUpdateApplyReqMsg.this, true, "Collection Category Update Success."));
                    } else {
                        System.out.println("Update Collection Category failed. ["+collectionID+"]["+oneField+"]: " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                        Dispatcher.getInstance().put2Queue(
                            new CollectionCategoryUpdateApplyResMsg(CollectionCategoryUpdateApplyReqMsg.this.destination,
                                    CollectionCategoryUpdateApplyReqMsg.this.source,
                                    CollectionCategoryUpdateApplyReqMsg.this.jobInfo, success));
                        TaskManager.getInstance().putTaskResult(new TaskResult(CollectionCategoryUpdateApplyReqMsg.this,false,"Collection Category Update Fail."));
                    }
                }
            }

            // Reports failure unconditionally: a false reply to the requester and a failed task
            // result, with no database work.
            @Override
            public void finalizeRun() throws InterruptedException, IRException {
                Dispatcher.getInstance().put2Queue(
                        new CollectionCategoryUpdateApplyResMsg(CollectionCategoryUpdateApplyReqMsg.this.destination,
                                CollectionCategoryUpdateApplyReqMsg.this.source,
                                CollectionCategoryUpdateApplyReqMsg.this.jobInfo, false));
                TaskManager.getInstance().putTaskResult(new TaskResult(CollectionCategoryUpdateApplyReqMsg.this,false,"Collection Category Update Fail."));
            }

        };
    }
    
    /**
     * Index 0 of the body holds the name that runReal uses to look up its CategoryUpdateSetting.
     */
    public String getName() {
        return body.getString(0); 
    }
    
}
