/*
 * Queues a category-ranking apply job instead of applying the dictionary directly. It opens a
 * connection and records a job request that names the apply message class and carries the full
 * incoming request data under the administrator's id. It then wakes the task manager and replies
 * with the new job id plus the echoed collections and profiles. Any failure replies with status -1
 * and is rethrown as IRException.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.categoryranking;

import com.seldatix.ir.client.util.JobDescription;
import com.seldatix.ir.common.database.entity.JobLog;
import com.seldatix.ir.common.database.handler.AuthorityDB;
import com.seldatix.ir.common.database.handler.JobLogDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;

public class ExtRestMessageRegistApplyCategoryRanking extends ExtNetMessage {
    public Transmitable getInstance() {
        return new ExtRestMessageRegistApplyCategoryRanking();
    }

    /**
     * The runnable reads the enclosing message's request and answers through its send.
     */
    public ExtFailOverRunnable extractNxRunnable() {
        return new ExtFailOverRunnable(this) {
            public void runReal() throws InterruptedException, IRException {
                DataT data = (DataT) ExtRestMessageRegistApplyCategoryRanking.this.m_ExtRequest;
                
                Connection conn = null;
                
                try {
                    conn = ConnectionFactory.getConnection();

                    JobDescription description = new JobDescription("applying Multiple CategoryRanking Dictionary");
                    DataT reqData = new DataT(2);
                    reqData.put("collections", data.get("collections"));
                    reqData.put("profiles", data.get("profiles"));
                    
                    // The job carries the whole incoming request data, so the apply job sees every
                    // key the caller sent, not only collections and profiles.
                    ExtRequest request = new ExtRequest(ExtRestMessageJobApplyCategoryRanking.class.getName(), data);
                    
                    AuthorityDB authDB = new AuthorityDB();
                    // The job is logged under the administrator id read from the database.
                    String adminId = authDB.getAdministratorId(conn);
                    
                    JobLogDB jobLogDB = new JobLogDB();
                    // Both times passed are the current time in milliseconds; the returned log
                    // supplies the job id sent back.
                    JobLog log = jobLogDB.push(conn, request, description.toString(), adminId, System.currentTimeMillis(), System.currentTimeMillis());
                    // Called only after the job is stored, so the entry already exists when the
                    // task manager is woken.
                    TaskManager.getInstance().wakeup();
                    
                    DataT resData = new DataT(3);
                    resData.put("jobId", new IntegerT(log.getJobID()));
                    resData.put("collections", data.get("collections"));
                    resData.put("profiles", data.get("profiles"));
                    
                    ExtResponse response = new ExtResponse(1, resData);
                    ExtRestMessageRegistApplyCategoryRanking.this.send(response);
                } catch (Exception e) {
                    ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during Regist Apply CategoryRanking List."));
                    ExtRestMessageRegistApplyCategoryRanking.this.send(response);
                    System.out.println("[ExtRestMessageRegistApplyCategoryRanking] Regist Apply CategoryRanking : Cannot regist CategoryRanking Apply Job." + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                    
                    throw new IRException(IRException.ERROR, "Regist Apply CategoryRanking : Cannot regist CategoryRanking Apply Job.", e);
                } finally {
                    // The connection is closed on every path; a close error is only printed.
                    if(conn != null) {
                       try {
                           conn.close();
                       } catch (SQLException e) {
                           e.printStackTrace();
                       }
                    }
                }
            }
        };
    }
}
