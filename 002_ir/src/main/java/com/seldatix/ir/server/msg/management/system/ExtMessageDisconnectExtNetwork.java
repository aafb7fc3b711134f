/*
 * Queues, for every server the network manager knows, a message that disconnects its external
 * receiver after a given timeout, then acknowledges. The request body is that timeout in
 * milliseconds. Each message is sent from this server's identifier to one server.
 */
package com.seldatix.ir.server.msg.management.system;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkExtReceiverDisconnectMsg;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.LongT;

import java.util.Iterator;
import java.util.Set;

public class ExtMessageDisconnectExtNetwork extends ExtNetMessage
{

	@Override
	public Transmitable getInstance()
	{
		return new ExtMessageDisconnectExtNetwork();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable()
	{
		return new ExtFailOverRunnable(this)
		{

			@Override
			public void runReal() throws IRException, InterruptedException
			{
				long timeout = ((LongT)m_ExtRequest).value;
				
				System.out.println("Receive DisconnectExtNetwork timeout = "+ timeout+"ms");
				Set<GlobalIdentifier> gidSet = NetworkManager.getInstance().getServerList();
				GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();
				
				for (Iterator<GlobalIdentifier> iter = gidSet.iterator(); iter.hasNext();)
				{
					GlobalIdentifier gid = iter.next();
					// Messages are only queued here; the reply below is sent without waiting for
					// any disconnect to finish.
					Dispatcher.putMessageIfAvailable(new NetworkExtReceiverDisconnectMsg(myGid, gid, timeout)); 
				}
				
				// The acknowledgement is a code-1 response with no body.
				send(new ExtResponse(1));
			}

		};

	}

}
