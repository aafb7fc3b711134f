/*
 * Registers a thesaurus apply job instead of running it directly. The request's types, collections
 * and profiles are wrapped in a request for ExtRestMessageJobApplyThesaurus and pushed into the
 * job log under the administrator ID, and then the task manager is woken. The caller receives the
 * new job ID along with its own three arrays echoed back, so it can follow the job. Any failure
 * sends code -1 and is then rethrown.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.thesaurus;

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

public class ExtRestMessageRegistApplyThesaurus extends ExtNetMessage {

    @Override
    public Transmitable getInstance() {
        return new ExtRestMessageRegistApplyThesaurus();
    }
    
    @Override
    public ExtFailOverRunnable extractNxRunnable() {
        return new ExtFailOverRunnable(this) {
            
            @SuppressWarnings("javadoc")
            @Override
            public void runReal() throws InterruptedException, IRException {
                
                // Get Data
                DataT data = (DataT) m_ExtRequest;
                
                Connection conn = null;
                
                try {
                    conn = ConnectionFactory.getConnection();
                    
                    // This description text is stored with the job log entry.
                    JobDescription description = new JobDescription("applying Multiple Thesaurus Dictionary");
    
                    DataT reqData = new DataT(3);
                    reqData.put("types", data.get("types"));
                    reqData.put("collections", data.get("collections"));
                    reqData.put("profiles", data.get("profiles"));
                    
                    // The job request names the apply job class and carries the whole incoming
                    // data, so that job reads "types", "collections" and "profiles" from it.
                    ExtRequest request = new ExtRequest(ExtRestMessageJobApplyThesaurus.class.getName(), data);
    
                    AuthorityDB authDB = new AuthorityDB();
                    String adminId = authDB.getAdministratorId(conn);
                    
                    JobLogDB jobLogDB = new JobLogDB();
                    // Both time arguments are taken from separate calls to currentTimeMillis, so
                    // they can differ by a few milliseconds.
                    JobLog log = jobLogDB.push(conn, request, description.toString(), adminId, System.currentTimeMillis(), System.currentTimeMillis());
                    
                    // The task manager is woken only after the job row exists, so the new job is
                    // present when it checks.
                    TaskManager.getInstance().wakeup();
                    
                    // The response echoes the request arrays next to the job ID from the pushed
                    // log entry.
                    DataT resData = new DataT(3);
                    resData.put("jobId", new IntegerT(log.getJobID()));
                    resData.put("types", data.get("types"));
                    resData.put("collections", data.get("collections"));
                    resData.put("profiles", data.get("profiles"));
                    
                    ExtResponse response = new ExtResponse(1, resData);
                    send(response);
                    
                } catch (Exception e) {
                    
                    // Every exception is caught here, not just SQL ones, and each one gets the
                    // same -1 response before being rethrown as an IRException.
                    ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during Regist Apply Thesaurus List."));
                    send(response);
                    
                    System.out.println("[ExtRestMessageRegistApplyThesaurus] Regist Apply Thesaurus : Cannot regist Thesaurus Apply Job." + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                    throw new IRException(IRException.ERROR, "Regist Apply Thesaurus : Cannot regist Thesaurus Apply Job.", e);
                    
                } finally {
                    
                    if (conn != null) {
                        try {
                            conn.close();
                        }
                        catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
    }
}
