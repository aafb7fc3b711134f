/*
 * Base for internal NxMessage tasks; the constructors pass straight through to NxMessage. Like the
 * external-message base, it asks to be locked before queueing and before executing, and unlock
 * does nothing. Acceptance is by identity: a message accepts a context only when this exact
 * instance is among that context's environments. The context it produces has no environments, so a
 * message never accepts its own context.
 */
package com.seldatix.ir.server.taskmanager;

import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.util.msg.Message;

public abstract class AbstractTaskNxMessage extends NxMessage implements TaskNxMessage {
	public AbstractTaskNxMessage() {}
	public AbstractTaskNxMessage(boolean isResponse, GlobalIdentifier source,
			GlobalIdentifier destination, JobInfo jobInfo, Message body) {
		super(isResponse, source, destination, jobInfo, body);
	}
	public AbstractTaskNxMessage(GlobalIdentifier source,
			GlobalIdentifier destination, JobInfo jobInfo) {
		super(source, destination, jobInfo);
	}
	public AbstractTaskNxMessage(GlobalIdentifier source, GlobalIdentifier destination) {
		super(source, destination);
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
	public boolean accept(Context context) {
        Object[] environments = context.getEnvironments();
        // Uses == rather than equals, so an equal but distinct message is not accepted; an empty
        // environment array gives false.
        for (Object env : environments) {
            if (env == this) return true;
        }
        return false;
    }


    @Override
    public Context getContext() {
        // A new context per call, with no environments and every collection treated as dependent.
        return new Context() {
            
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
    }

}
