/*
 * Runs one leg of a broker fan-out. BrokerSearchReqMsg builds one of these per sub-collection,
 * each with its own future id in the JobInfo, a cloned query, that collection's address and its
 * paging positions. runReal unpacks the body, sends the query through CommandBrokerSearch and
 * answers with a BrokerSubSearchResMsg carrying the returned code and sub-result.
 */
package com.seldatix.ir.server.servers.msg.broker;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.broker.BrokerSearchSubResT;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.broker.CommandBrokerSearch;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class BrokerSubSearchReqMsg extends NxMessage 
{
	public BrokerSubSearchReqMsg()
	{
	}
	
	/**
	 * startNum and endNum are this server's positions from the previous page, or -1 when
	 * BrokerSearchReqMsg has no paging info for it. runReal reads the seven slots back by the same
	 * indexes.
	 */
	public BrokerSubSearchReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, Query query, String ip, int port, int startNum, int endNum, boolean previous, boolean first)
	{
		super(source, destination, jobInfo);
		body = new Message(7);
		body.set(0, query);
		body.setString(1, ip);
		body.setInt(2, port);
		body.setInt(3, startNum);
		body.setInt(4, endNum);
		body.setBoolean(5, previous);
		body.setBoolean(6, first);
	}

	@Override
	public FailOverRunnable extractNxRunnable() 
	{
		return new FailOverRunnable() {
			
			@Override
			public void finalizeRun() throws InterruptedException, IRException
			{
			}
			
			@Override
			public void runReal() throws InterruptedException, IRException 
			{
				
				Query query = (Query)body.get(0);
				String ip = body.getString(1);
				int port = body.getInt(2);
				int startNum = body.getInt(3);
				int endNum = body.getInt(4);
				boolean previous = body.getBoolean(5);
				boolean first = body.getBoolean(6);
				
				CommandBrokerSearch command = new CommandBrokerSearch(ip, port);
				int result = command.request(query, startNum, endNum, previous, first);
				BrokerSearchSubResT resT;
				
				// A negative code swaps in an empty BrokerSearchSubResT, so a reply is sent even
				// when the search fails; the code itself is forwarded unchanged.
				if(result >= 0)
					resT = command.getResultSet();
				else
					resT = new BrokerSearchSubResT();
					
				BrokerSubSearchResMsg resMsg = new BrokerSubSearchResMsg(destination, source, jobInfo, result, resT);
				Dispatcher.putMessageIfAvailable(resMsg);
			}
		};
	}

	@Override
	public Transmitable getInstance() 
	{
		return new BrokerSubSearchReqMsg();
	}

}
