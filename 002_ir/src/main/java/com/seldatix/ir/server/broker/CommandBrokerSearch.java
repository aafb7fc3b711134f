/*
 * Sends one sub-search request to the server at a fixed ip and port, through that address's shared
 * client pool. request configures the pool from broker settings when it has none, invokes
 * ExtMessageSubSearchBroker, and keeps either a BrokerSearchSubResT or an ErrorMessage; callers
 * then read the getter that matches the returned code.
 */
package com.seldatix.ir.server.broker;

import com.seldatix.ir.client.network.ExternalClientPool;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.common.msg.protocol.broker.BrokerSearchSubResT;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.setting.broker.BrokerSetting;
import com.seldatix.ir.common.setting.broker.NetworkType;
import com.seldatix.ir.common.setting.broker.ServerType;
import com.seldatix.ir.server.servers.msg.broker.BrokerManager;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;

import java.util.List;

public class CommandBrokerSearch {
	
	private final String ip;
	private final int port;
	/**
	 * Assigned only when the returned code is above -100, and left unchanged otherwise.
	 */
	BrokerSearchSubResT resultSet;
	ErrorMessage failMsg;
	
	public CommandBrokerSearch(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}
	
	public int request(Query query, int startIndex, int fetchCount, boolean adcompile, boolean isPaging) throws IRException {
		// The slots are positional: 0 query, 1 startIndex, 2 fetchCount, 3 adcompile, 4 isPaging.
		Message reqMsg = new Message(5);
		reqMsg.set(0, query);
		reqMsg.setInt(1, startIndex);
		reqMsg.setInt(2, fetchCount);
		reqMsg.setBoolean(3, adcompile);
		reqMsg.setBoolean(4, isPaging);
		ExtRequest req = new ExtRequest(
				"com.seldatix.ir.server.msg.ExtMessageSubSearchBroker",
					reqMsg);
		
		ExternalClientPool ecp = ExternalClientPool.getInstance(ip, port);
		// Pool settings start from the network-wide defaults and are replaced by any server entry
		// whose ip and port both match; if several entries match, the last one wins.
		if(!ecp.isPropset()) {
			BrokerSetting brokerProperty = BrokerManager.getSetting();
			NetworkType network = brokerProperty.getNetwork();
			int wait_time = network.getPoolWaitTime();
			int min_pool = network.getMinPoolSize();
			int max_pool = network.getMaxPoolSize();
			List<ServerType> server = network.getServer();
			for (int i = 0; i < server.size(); i++) {
				ServerType s = server.get(i);
				if(ip.equals(s.getIp()) && port == s.getPort()) {
					wait_time = s.getPoolWaitTime();
					min_pool = s.getMinPoolSize();
					max_pool = s.getMaxPoolSize();
				}
			}
			ecp.setProps(wait_time, min_pool, max_pool);
		}
		
		ExtResponse resp = ecp.invoke(req);
		
		// A null response is reported as -60000, which is below -100 and so falls in the failure
		// range.
		if(resp == null) {
			failMsg = new ErrorMessage("Cannot connect to Server [IP: " + ip + "][PORT: " + port + "]");  
			return - 60000;
		}
		
		// Codes above -100 count as success, so -99 stores a result set while -100 stores an
		// ErrorMessage.
		if(resp.getErrorCode() > -100) {
			resultSet = (BrokerSearchSubResT)resp.getData();
		}
		else {
			failMsg = (ErrorMessage)resp.getData();
		}
			
		return resp.getErrorCode();
	}
	
	/**
	 * Applies pool sizes directly to the pool for the given address, skipping the settings lookup
	 * in request, and returns what the pool reports.
	 */
	private boolean setProps(String ip, int port, int wait_time, int min_pool, int max_pool) {
		ExternalClientPool ecp = ExternalClientPool.getInstance(ip, port);
		boolean result = ecp.setProps(wait_time, min_pool, max_pool);
		return result;
	}
	
	public BrokerSearchSubResT getResultSet() {
		return resultSet;
	}

	public ErrorMessage getException() {
		return failMsg;
	}
}
