/*
 * Cancels a pending stop of a broker or service server named by the request by removing the
 * matching stop task from the task manager. The reply is a boolean telling whether a task was
 * removed. It is sent from a finally block, so it goes out even when the cast or the
 * deregistration throws.
 */
package com.seldatix.ir.server.msg.management.system;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ServerKey;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.server.servers.msg.task.StopBrokerServerTask;
import com.seldatix.ir.server.servers.msg.task.StopServiceServerTask;
import com.seldatix.ir.server.taskmanager.TaskManager;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;

public class ExtMessageCancelStopServer extends ExtNetMessage
{
    @Override
    public Transmitable getInstance()
    {
        return new ExtMessageCancelStopServer()
        {

        };
    }

    public ExtFailOverRunnable extractNxRunnable()
    {
        return new ExtFailOverRunnable(this)
        {
            public void runReal() throws IRException, InterruptedException
            {
                boolean cancel = false;
                try
                {
                    ServerKey serverKey = (ServerKey) m_ExtRequest;

                    GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();
                    // The target identifier is built from the request's group and ID; together
                    // with this server's own identifier it decides which stop task is looked up.
                    GlobalIdentifier svrGid = new GlobalIdentifier(serverKey.getGroup(), serverKey.getId());

                    // Any group other than the two handled cases matches nothing, leaving cancel
                    // false.
                    switch (serverKey.getGroup())
                    {
                        case 66: // broker group ('B')
                        {
                            // A newly built task is passed, so removal succeeds only if the task
                            // manager matches pending tasks by their identifiers rather than by
                            // instance.
                            cancel = TaskManager.getInstance().deregisterTask(new StopBrokerServerTask(myGid, svrGid));
                            break;
                        }
                        case 83: // service group ('S')
                        {
                            cancel = TaskManager.getInstance().deregisterTask(new StopServiceServerTask(myGid, svrGid));
                            break;
                        }
                    }
                }
                finally
                {
                    ExtResponse response = new ExtResponse(1, new BooleanT(cancel));
                    send(response);
                }
            }
        };

    }

}
