/*
 * Base for database-born external messages that also act as task-manager tasks. The task id is the
 * job's database id and cannot be set to a different value. All three locking flags report true,
 * and unlock does nothing. accept asks a supplied Context about the request's collectionID. The
 * context returned by getContext marks every collection as dependent, so accept given that context
 * returns false.
 */
package com.seldatix.ir.server.taskmanager;

import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.msg.external.ExtDBMessage;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

public abstract class AbstractTaskExtDBMessage extends ExtDBMessage implements TaskExtDBMessage {

    public ExtDBMessage getExtDBMessage() {
        return this;
    }

    public NxMessage getNxMessage() {
        return this;
    }
    
    @Override
    public int getTaskId() {
        return getJobDBId();
    }
    @Override
    public void setTaskId(int taskId) {
        // Setting the id the message already has is a no-op; any other value throws, because the
        // id is always read back from getJobDBId.
        if (taskId != getJobDBId()) {
            throw new java.lang.UnsupportedOperationException();
        }
    }

    @Override
    public boolean accept(Context context) {
        // Only a DataT request whose collectionID entry is a StringT can be accepted; any other
        // request type, a missing key or a non-string value falls through to false.
        if(m_ExtRequest instanceof DataT){
            DataT data = (DataT)m_ExtRequest;
            if(data.get("collectionID") instanceof StringT){
                String collectionID = ((StringT)data.get("collectionID")).value;
                return context.isIndependentCollection(collectionID);
            }
        }
        
        return false;
    }

    @Override
    public boolean isLockBeforeQueueing() {
        return true;
    }

    @Override
    public boolean lockBeforeExecuting() {
        return true;
    }

    @Override
    public boolean lockBeforeQueueing() {
        return true;
    }

    @Override
    public void unlock() {
        
    }

    @Override
    public Context getContext() {
        // Each call builds a new context with no environments, which answers dependent for every
        // collection id.
        Context result = new Context(){
            @Override
            public boolean isDependentCollection(String collectionId) {
                return true;
            }
            @Override
            public boolean isIndependentCollection(String collectionId) {
                return false;
            }
            @Override
            public Object[] getEnvironments() {
                return new Object[0];
            }
        };
        return result;
    }

}
