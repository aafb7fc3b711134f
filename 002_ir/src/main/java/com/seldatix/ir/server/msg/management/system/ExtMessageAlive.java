/*
 * Answers a liveness probe: every request gets a code-1 response whose body is true, with no state
 * read or changed.
 */
package com.seldatix.ir.server.msg.management.system;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;

public class ExtMessageAlive extends ExtNetMessage
{

    public Transmitable getInstance()
    {
        return new ExtMessageAlive();
    }

    public ExtFailOverRunnable extractNxRunnable()
    {
        return new ExtFailOverRunnable(this)
        {
            public void runReal() throws InterruptedException, IRException
            {
                // The reply takes nothing from the request, so any request body is ignored.
                ExtResponse response = new ExtResponse(1, new BooleanT(true));
                send(response);
            }
        };
    }
}
