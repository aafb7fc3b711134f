/*
 * Reports whether the task manager currently holds any task, as a code-1 response with a boolean
 * body.
 */
package com.seldatix.ir.server.msg.management.system;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;

public class ExtMessageIsTasking extends ExtNetMessage
{

    /**
     * Each call returns a new handler of this type.
     */
    public Transmitable getInstance()
    {
        return new ExtMessageIsTasking();
    }

    public ExtFailOverRunnable extractNxRunnable()
    {
        return new ExtFailOverRunnable(this)
        {
            public void runReal() throws InterruptedException, IRException
            {
                // This initial false is always overwritten by the next assignment.
                boolean isTasking = false;
                // True while the task manager holds a task, false when it is empty.
                isTasking = !TaskManager.getInstance().isEmpty();

                ExtResponse response = new ExtResponse(1, new BooleanT(isTasking));
                send(response);
            }
        };
    }

}
