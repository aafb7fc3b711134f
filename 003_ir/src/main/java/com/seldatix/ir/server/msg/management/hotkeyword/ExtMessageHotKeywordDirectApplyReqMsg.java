/*
 * Runs hot keyword extraction for one collection on a database connection and records the outcome
 * with the task manager and in the database. The request body is a plain string that holds the
 * collection name. runReal opens a connection with autocommit off, hands it to HotKeywordRunner,
 * and on success records a positive TaskResult and a result row with codes 'D' and 'A'.
 * finalizeRun records the failing counterpart with 'D' and 'B'.
 */
package com.seldatix.ir.server.msg.management.hotkeyword;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.server.hotkeyword.HotKeywordRunner;
import com.seldatix.ir.server.taskmanager.AbstractTaskExtDBMessage;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.server.taskmanager.TaskResult;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;

/**
 * 검색 핫키워드 추출 즉시응용 요청 메시지
 */
public class ExtMessageHotKeywordDirectApplyReqMsg extends AbstractTaskExtDBMessage {

    @Override
    public Transmitable getInstance() {
        return new ExtMessageHotKeywordDirectApplyReqMsg();
    }

    @Override
    public FailOverRunnable extractNxRunnable() {
        return new FailOverRunnable() {
            
            @Override
            public void runReal() throws IRException, InterruptedException {
                
                // Only the catch sets this flag, so the finally block can tell success from
                // failure after the exception has already been rethrown.
                boolean error = false;
                String collectionName = ((StringT) m_ExtRequest).value;
                System.out.println("HotKeywordDirectApplyReqMsg : Collection ID = " + collectionName);
                
                Connection conn = null;
                try {
                    conn = ConnectionFactory.getConnection();
                    // Autocommit is turned off before the runner gets the connection, so its
                    // statements are not committed one by one.
                    conn.setAutoCommit(false);
                    
                    HotKeywordRunner runner = new HotKeywordRunner();
                    runner.automaticProcedure(collectionName, conn);

                } catch (Exception e) {
                    error = true;
                    throw new IRException(IRException.ERROR, "Fail to extract HotKeyword.", e);
                }finally{
                	// The finally blocks are nested so that the connection is still released even
                	// if recording the success result throws.
                	try{
    					if(!error) {
    						TaskResult taskResult = new TaskResult(ExtMessageHotKeywordDirectApplyReqMsg.this, true, "Success");
    						TaskManager.getInstance().putTaskResult(taskResult);
    						putResult2DB(jobId, 'D','A', "Success"); // Message result: 'D' 
    					}
    				}finally{
    					// The error flag is passed along with the connection, so the release call
    					// sees whether the procedure failed.
    					ConnectionFactory.release(conn, error);
    				}
                }
            }

            @Override
            public void finalizeRun() throws InterruptedException, IRException {
                TaskResult taskResult = new TaskResult(ExtMessageHotKeywordDirectApplyReqMsg.this, false, "Fail");
                TaskManager.getInstance().putTaskResult(taskResult);
                putResult2DB(jobId, 'D','B', "Fail"); // Message result: 'D' 
            }
            
        };
    }

}
