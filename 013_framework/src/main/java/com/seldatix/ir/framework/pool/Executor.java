package com.seldatix.ir.framework.pool;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.common.NxRunnable;

/**
 * Implementations return the job ID assigned to the command.
 */
public interface Executor {

    /**
     * Arrange for the given command to be executed by a thread.
     */
    public long execute(NxRunnable command) throws InterruptedException, IRException;

}
