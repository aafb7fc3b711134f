/*
 * Queues a recommend-apply job instead of running it. It records a job log entry whose request
 * names ExtRestMessageJobApplyRecommend and carries the incoming data, then wakes the task
 * manager. It replies at once with the new job ID plus the collections and profiles echoed from
 * the request, so the caller can follow the job by that ID.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.recommend;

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

public class ExtRestMessageRegistApplyRecommend extends ExtNetMessage{

    public ExtFailOverRunnable extractNxRunnable() {
        return new ExtFailOverRunnable(this)
        {
            
            @Override
            public void runReal() throws InterruptedException, IRException
            {
                DataT data = (DataT) ExtRestMessageRegistApplyRecommend.this.m_ExtRequest;
                
                Connection conn  = null;
                try
                {
                    conn = ConnectionFactory.getConnection();
                    
                    JobDescription description = new JobDescription("applying Multiple Recommend Dictionary"); //작업 설명을 입력
                    
                    DataT reqData = new DataT(2);
                    
                    reqData.put("collections", data.get("collections"));
                    reqData.put("profiles", data.get("profiles"));
                    
                    // The job class is named by its full class name as a string, so renaming or
                    // moving ExtRestMessageJobApplyRecommend means changing this literal too. The
                    // job receives the incoming data as it came in, including its collections and
                    // profiles arrays.
                    ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.recommend.ExtRestMessageJobApplyRecommend", data);
                    
                    AuthorityDB authDB = new AuthorityDB();
                    String adminId = authDB.getAdministratorId(conn);
                    
                    JobLogDB jobLogDB = new JobLogDB();
                    // The entry is logged under the administrator ID read from AuthorityDB, with
                    // the current time passed for both time arguments.
                    JobLog log = jobLogDB.push(conn, request, description.toString(), adminId, System.currentTimeMillis(), System.currentTimeMillis() );
                    
                    // The task manager is woken only after the entry has been pushed.
                    TaskManager.getInstance().wakeup();
                    
                    DataT resData = new DataT(3);
                    resData.put("jobId", new IntegerT(log.getJobID()));
                    
                    resData.put("collections", data.get("collections"));
                    resData.put("profiles", data.get("profiles"));
                    
                    ExtResponse response = new ExtResponse(1, resData);
                    ExtRestMessageRegistApplyRecommend.this.send(response);
                }
                catch (Exception e)
                {
                    // Any exception, not only an SQL one, sends a -1 reply and is then rethrown
                    // wrapped in an IRException; the finally block still closes the connection.
                    ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during Regist Apply Recommend List."));
                    ExtRestMessageRegistApplyRecommend.this.send(response);
                    
                    System.out.println("[ExtRestMessageRegistApplyRecommend] Regist Apply Recommend : Cannot regist Recommend Apply Job." + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                    
                    throw new IRException(IRException.ERROR, "Regist Apply Recommend : Cannot regist Recommend Apply Job.", e);
                }
                finally
                {
                    if (conn != null)
                    {
                        try
                        {
                            conn.close();
                        }
                        catch (SQLException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
    }

    public Transmitable getInstance() {
        return new ExtRestMessageRegistApplyRecommend();
    }

}
