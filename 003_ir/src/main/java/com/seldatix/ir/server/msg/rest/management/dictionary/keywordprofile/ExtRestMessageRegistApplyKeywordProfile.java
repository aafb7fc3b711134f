/*
 * Registers a background job that applies keyword profile dictionaries to the requested
 * collections, and answers the caller at once with the new job id instead of waiting for the work.
 * runReal opens a database connection and writes a job log entry that names the job message class
 * and holds the whole request. It then calls wakeup on the TaskManager singleton and sends back
 * the job id together with the echoed collections. Any failure sends result -1, prints a
 * timestamped line and is rethrown as IRException, and the connection is closed in every case.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.keywordprofile;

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

/**
 * 키워드 프로파일 사전을 컬렉션에 적용방법
 */
public class ExtRestMessageRegistApplyKeywordProfile extends ExtNetMessage{
    /**
     * Builds a new message of this same type rather than returning this one.
     */
    public Transmitable getInstance() {
        return new ExtRestMessageRegistApplyKeywordProfile();
    }
    /**
     * Wraps the handling in an ExtFailOverRunnable bound to this message; runReal reaches the
     * request and the send method through the outer instance.
     */
    public ExtFailOverRunnable extractNxRunnable() {
        return new ExtFailOverRunnable(this) {
            @Override
            public void runReal() throws InterruptedException, IRException {
                // This cast sits before the try, so a request body that is not a DataT throws
                // ClassCastException and gets no error response.
                DataT data = (DataT)ExtRestMessageRegistApplyKeywordProfile.this.m_ExtRequest;
                Connection conn = null;
                try {
                    conn = ConnectionFactory.getConnection();

                    JobDescription jobDesc = new JobDescription("applying Multiple KeywordProfile Dictionary");

                    DataT requestData = new DataT(1);
                    requestData.put("collections", data.get("collections"));

                    // The job entry keeps the job message class name as a string plus the full
                    // incoming request, so every field the caller sent is stored with the job.
                    ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.rest.management.dictionary.keywordprofile.ExtRestMessageJobApplyKeywordProfile", data);

                    AuthorityDB authorityDB = new AuthorityDB();
                    // The job is recorded under the administrator id read from the database, not
                    // under any caller identity.
                    String userId = authorityDB.getAdministratorId(conn);
                    JobLogDB jobLogDB = new JobLogDB();
                    // Both time arguments are read from the clock at the moment of registration.
                    JobLog job = jobLogDB.push(conn, request,jobDesc.toString(), userId, System.currentTimeMillis(), System.currentTimeMillis());

                    // Called only after the job entry is pushed, so the entry already exists when
                    // the task manager is woken.
                    TaskManager.getInstance().wakeup();

                    // The reply pairs the job id assigned by the job log with the collections
                    // value from the request.
                    DataT responseData = new DataT(2);
                    responseData.put("jobId", new IntegerT(job.getJobID()));
                    responseData.put("collections", data.get("collections"));

                    ExtResponse response = new ExtResponse(1,responseData);

                    ExtRestMessageRegistApplyKeywordProfile.this.send(response);
                } catch (Exception e) {
                    // Any exception, database or not, yields result -1 with the fixed SQL message,
                    // then a timestamped console line, then a rethrow wrapped in IRException.
                    ExtResponse response = new ExtResponse(-1,
                            new ErrorMessage("Sql Exception during Regist Apply KeywordProfile List."));
                    ExtRestMessageRegistApplyKeywordProfile.this.send(response);

                    System.out
                            .println(new StringBuilder("[ExtRestMessageRegistApplyKeywordProfile] Regist Apply KeywordProfile : Cannot regist KeywordProfile Apply Job.")
                                    .append(DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"))
                                    .toString());

                    throw new IRException(IRException.ERROR,
                            "Regist Apply KeywordProfile : Cannot regist KeywordProfile Apply Job.", e);

                } finally {
                    // Closing runs whether or not registration worked; a close failure is only
                    // printed, so it cannot replace the original outcome.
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
