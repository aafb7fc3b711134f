/*
 * Queues a dictionary-apply job instead of doing the work itself. It builds a request that names
 * an update message class, records it as a job log entry under the administrator id, wakes the
 * task manager and replies with the new job id. Any exception yields a -1 error response, a log
 * line and an IRException, and the connection is closed on both paths.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.userdic;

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

public class ExtRestMessageRegistApplyUserDic extends ExtNetMessage {
    
    public ExtRestMessageRegistApplyUserDic() {
        
    }
    
    public Transmitable getInstance() {
        return new ExtRestMessageRegistApplyUserDic();
    }
    
    @Override
    public ExtFailOverRunnable extractNxRunnable() {
        return new ExtFailOverRunnable(this) {
            
            @Override
            public void runReal() throws InterruptedException, IRException {
                DataT data = (DataT) m_ExtRequest;
                Connection conn = null;
                try {
                    
                    conn = ConnectionFactory.getConnection();
                    
                    JobDescription description = new JobDescription("applying Multiple UserDic Dictionary");
                    // The queued request carries only this class name as a string and nothing from
                    // the incoming message.
                    ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.management.dictionary.userdic.ExtMessageUpdateUserDic");
                    AuthorityDB authDB = new AuthorityDB();
                    // The job owner is the id returned by getAdministratorId, read over the same
                    // connection that then stores the job.
                    String adminId = authDB.getAdministratorId(conn);
                    
                    JobLogDB jobLogDB = new JobLogDB();
                    // Both time arguments are the current time, taken by two separate calls, so
                    // they can differ by a millisecond.
                    JobLog log = jobLogDB.push(conn, request, description.toString(), adminId, System.currentTimeMillis(), System.currentTimeMillis());
                    // The task manager is woken only after push has returned, so the job entry
                    // already exists when the wakeup happens.
                    TaskManager.getInstance().wakeup();
                    
                    DataT resData = new DataT(1);
                    // The job id lets the client track the apply job. A status of 1 means the job
                    // was queued, not that the apply has finished.
                    resData.put("jobId", new IntegerT(log.getJobID()));
                    
                    ExtResponse response = new ExtResponse(1, resData);
                    send(response);
                } catch (Exception e) {
                    ExtResponse response = new ExtResponse(-1,
                            new ErrorMessage("Sql Exception during Regist Apply UserDic List."));
                    send(response);
                    System.out.println(
                            "[ExtRestMessageRegistApplyUserDic] Regist Apply UserDic : Cannot regist UserDic Apply Job." + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                    throw new IRException(IRException.ERROR, "Regist Apply UserDic : Cannot regist UserDic Apply Job.",e);
                } finally {
                    // conn stays null if getConnection threw, and an error while closing is
                    // printed instead of replacing the outcome.
                    if (conn != null) {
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
