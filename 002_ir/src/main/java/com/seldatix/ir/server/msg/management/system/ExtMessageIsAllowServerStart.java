/*
 * Deprecated handler with no behaviour left: running it always throws
 * UnsupportedOperationException, so this class never sends a reply.
 */
package com.seldatix.ir.server.msg.management.system;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.util.msg.Transmitable;

@Deprecated
public class ExtMessageIsAllowServerStart extends ExtNetMessage
{

    public Transmitable getInstance()
    {
        return new ExtMessageIsAllowServerStart();
    }

    public ExtFailOverRunnable extractNxRunnable()
    {
        return new ExtFailOverRunnable(this)
        {
            public void runReal() throws InterruptedException, IRException
            {
                // The exception leaves runReal before any send call can happen.
                throw new UnsupportedOperationException();
            }
        };
    }

}
