/*
 * Handles a broker search whose broker entry has exactly one sub-collection, with no fan-out or
 * merge. runReal looks up the BrokerInfo for the query's from field and points the query at that
 * collection's id. It then sends the query as a one-query QuerySet to the collection's ip and port
 * through CommandSimpleSearch, and replies with a BrokerSearchResMsg that always holds a Result.
 */
package com.seldatix.ir.server.servers.msg.broker;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.protocol.broker.BrokerInfo;
import com.seldatix.ir.common.msg.protocol.broker.BrokerSearchReqT;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.QuerySet;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.common.msg.protocol.result.ResultSet;
import com.seldatix.ir.common.setting.broker.Collection;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.broker.CommandSimpleSearch;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class BrokerSimpleSearchReqMsg extends NxMessage 
{
	private static final long BROKER_SEARCH_TIMEOUT = 5000;

	public BrokerSimpleSearchReqMsg()
	{
	}
	
	/**
	 * Body slot 0 holds the request and slot 1 the previous flag; runReal reads only slot 0.
	 */
	public BrokerSimpleSearchReqMsg(GlobalIdentifier source, GlobalIdentifier destination,
			JobInfo jobInfo, BrokerSearchReqT reqT, boolean previous)
	{
		super(source, destination, jobInfo);
		
		body = new Message(2);
		body.set(0, reqT);
		body.setBoolean(1, previous);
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
				BrokerSearchReqT reqT = (BrokerSearchReqT)body.get(0);
				
				Query q = reqT.getQuery();
				
				char [] from = q.getFromField();
				
				BrokerInfo bInfo = BrokerManager.getInstance().getBrokerInfo(from);
				
				Collection [] clist = bInfo.getClist();
				
				// Any other count, such as 0 or 3 configured collections, is rejected with an
				// IRException keyed by the from field and profile, before any network call.
				if(clist.length != 1)
				{
					throw new IRException((byte) 1, "Cannot send simple search request to [" + clist.length + "] servers.", ProfileKey.getKey(from, q.getProfile()));
				}
				
				// Rewrites the request's own Query in place, so the query sent out names the
				// collection id rather than the broker name.
				q.setFrom(clist[0].getCollectionId());
				
				String ip = clist[0].getIp();
				int port = clist[0].getPort();
				
				CommandSimpleSearch command = new CommandSimpleSearch(ip, port);
				QuerySet querySet = new QuerySet(1);
				querySet.addQuery(q);
				
				int errorCode = command.request(querySet);
				
				Result result = null;
				
				// A code of 0 or more counts as success and takes the first Result of the set; a
				// negative code yields an empty Result, so the requester still gets a reply.
				if(errorCode >= 0)
				{
					ResultSet resultSet = command.getResultSet();
					result = resultSet.getResult(0);
				}
				else
				{
					result = new Result();
				}
				
				// Source and destination are swapped so the reply returns to the requester under
				// the same JobInfo.
				BrokerSearchResMsg resMsg = new BrokerSearchResMsg(destination, source, jobInfo, result);
				Dispatcher.putMessageIfAvailable(resMsg);
			}
		};
	}

	@Override
	public Transmitable getInstance() 
	{
		return new BrokerSimpleSearchReqMsg();
	}
}
