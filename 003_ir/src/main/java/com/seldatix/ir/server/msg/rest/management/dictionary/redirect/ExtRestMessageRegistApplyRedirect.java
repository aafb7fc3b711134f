/*
 * Queues a background job that applies redirect dictionaries, rather than applying them during the
 * request. It builds a request for ExtRestMessageJobApplyRedirect from the caller's collections
 * and profiles, and pushes it into the job log under the administrator's ID. It then wakes the
 * task manager and replies with the new job ID. Any exception becomes a -1 reply followed by an
 * IRException.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.redirect;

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

public class ExtRestMessageRegistApplyRedirect extends ExtNetMessage {

  /**
   * Creates a new instance with the no-argument constructor on each call.
   */
  public Transmitable getInstance() { return new ExtRestMessageRegistApplyRedirect(); }

  public ExtFailOverRunnable extractNxRunnable() {
    
    return new ExtFailOverRunnable(this) {
      public void runReal() throws InterruptedException, IRException {
        DataT data = (DataT)ExtRestMessageRegistApplyRedirect.this.m_ExtRequest;
        
        Connection conn = null;
        try {
          conn = ConnectionFactory.getConnection();
          
          JobDescription description = new JobDescription("applying Multiple Redirect Dictionary");
          
          // Only the collections and profiles arrays are forwarded, which matches the two keys the
          // apply job reads from its request.
          DataT reqData = new DataT(2);
          reqData.put("collections", data.get("collections"));
          reqData.put("profiles", data.get("profiles"));
          
          // The job's message class is named by a string that must match that class's package and
          // name. The compiler does not check it.
          ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.redirect.ExtRestMessageJobApplyRedirect", reqData);
          
          AuthorityDB authDB = new AuthorityDB();
          String adminId = authDB.getAdministratorId(conn);
          
          JobLogDB jobLogDB = new JobLogDB();
          // The job is stored under the administrator's ID rather than the caller's. The wake-up
          // follows the push, so the job row already exists when the task manager runs.
          JobLog log = jobLogDB.push(conn, request, description.toString(), adminId, System.currentTimeMillis(), System.currentTimeMillis());
          
          TaskManager.getInstance().wakeup();
          
          DataT resData = new DataT(3);
          resData.put("jobId", new IntegerT(log.getJobID()));
          resData.put("collections", data.get("collections"));
          resData.put("profiles", data.get("profiles"));
          
          ExtResponse response = new ExtResponse(1, resData);
          ExtRestMessageRegistApplyRedirect.this.send(response);
        } catch(Exception e) {
          ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during Regist Apply Redirect List."));
          ExtRestMessageRegistApplyRedirect.this.send(response);
          
          System.out.println("[ExtRestMessageRegistApplyRedirect] Regist Apply Redirect : Cannot regist Redirect Apply Job." + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
          throw new IRException(IRException.ERROR, "Regist Apply Redirect : Cannot regist Redirect Apply Job.", e);
        } finally {
          if(conn != null)
            try {
              conn.close();
            } catch (SQLException e) {
              // fail to close connection
              e.printStackTrace();
            }
        }
      }
    }; // end of runnable
  }
}
