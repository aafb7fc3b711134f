/*
 * Handles notice that a server has stopped: the request body is that server's identifier, which is
 * first removed as a dispatch destination and then disconnected. A code-0 response is sent through
 * sendClose from a finally block, so it goes out even if either step throws.
 */
package com.seldatix.ir.server.msg.management.system;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;

public class ExtMessageServerStop extends ExtNetMessage
{
	@Override
	public ExtFailOverRunnable extractNxRunnable()
	{
		return new ExtFailOverRunnable(this)
		{
			@Override
			public void runReal() throws InterruptedException, IRException
			{
				try
				{
					Dispatcher.getInstance().eliminateDestination(getStoppedServerGid());
					NetworkManager.getInstance().disconnect(getStoppedServerGid());
				}
				finally
				{
					sendClose(new ExtResponse(0));
				}
			}
			
		};
	}

	@Override
	public Transmitable getInstance()
	{
		return new ExtMessageServerStop();
	}
	
	/**
	 * Casts the request body on each call; a body of any other type fails with ClassCastException.
	 */
	protected GlobalIdentifier getStoppedServerGid()
	{
		return (GlobalIdentifier)m_ExtRequest;
	}
}
