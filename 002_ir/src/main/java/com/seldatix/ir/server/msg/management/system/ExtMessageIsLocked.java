/*
 * Answers a lock-state query with a code-1 response whose body is always false; nothing is read to
 * decide the value.
 */
package com.seldatix.ir.server.msg.management.system;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;

public class ExtMessageIsLocked extends ExtNetMessage
{

    public Transmitable getInstance()
    {
        return new ExtMessageIsLocked();
    }

    public ExtFailOverRunnable extractNxRunnable()
    {
        return new ExtFailOverRunnable(this)
        {
            public void runReal() throws InterruptedException, IRException
            {
                // The flag is a fixed local, so callers never see a locked state from this
                // handler.
                boolean isSettingState = false;
                ExtResponse response = new ExtResponse(1, new BooleanT(isSettingState));
                send(response);
            }
        };
    }
}
