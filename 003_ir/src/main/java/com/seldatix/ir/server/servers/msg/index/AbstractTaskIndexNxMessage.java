/*
 * Base class for index task messages that store build progress in the index log table and pick
 * which collections they may run against. A single static IndexLogDB is shared by every subclass
 * and instance, and writes go through it only when IrProperties.USE_DB is set. Database errors are
 * printed and turned into an alert message, so callers never see the exception. Each instance
 * holds its own IndexNoticeLogger, which subclasses fill in before each notice.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.database.handler.IndexLogDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.index.IndexMsg;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.log.noticelog.IndexNoticeLogger;
import com.seldatix.ir.server.taskmanager.AbstractTaskNxMessage;
import com.seldatix.ir.server.taskmanager.Context;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.msg.Message;

import java.sql.SQLException;

public abstract class AbstractTaskIndexNxMessage extends AbstractTaskNxMessage implements IndexMsg
{
    /**
     * One handler shared by all subclasses and instances, created when the class loads.
     */
    private static final IndexLogDB DB = new IndexLogDB();

    public AbstractTaskIndexNxMessage()
    {
        super();
    }
    
    public AbstractTaskIndexNxMessage(boolean isResponse, GlobalIdentifier source, GlobalIdentifier destination, 
            JobInfo jobInfo, Message body)
    {
        super(isResponse, source, destination, jobInfo, body);
    }
    
    /**
     * Failures are absorbed here: a SQLException prints the status, then dispatches an
     * AlertingReqMsg keyed by the collection's profile key. If that dispatch is interrupted, only
     * a text line is printed.
     */
    protected void updateIndexLog(Class<? extends AbstractTaskIndexNxMessage> caller, String collectionID, IndexLog status)
    {
        if (IrProperties.USE_DB)
        {
            try
            {
                DB.update(status);
            }
            catch (SQLException e)
            {
                System.err.println(status.toStringSmart());
                try
                {
                	Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(new IRException(IRException.ERROR,
	                        "Updating an index log to database is failed.", ProfileKey.getKey(collectionID), e)));
                }
                catch (InterruptedException ee)
                {
                    System.err.println("Updating an index log to database is failed.");
                }
            }
        }
    }
    
    @Override
    public boolean accept(Context context)
    {
        // The dependent check runs first, so a collection reported as both dependent and
        // independent is rejected. A collection reported as neither is also rejected.
        if (context.isDependentCollection(getCollectionID())) return false;
        if (context.isIndependentCollection(getCollectionID())) return true;
        
        return false;
    }
    
    /**
     * Per-instance state: set the collection name, index type and status before each logNotice
     * call.
     */
    protected IndexNoticeLogger noticeLogger = new IndexNoticeLogger();
}
