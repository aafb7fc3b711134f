/*
 * Sends a QuerySet to ExtMessageSearchRequest on one server through its shared client pool and
 * keeps a ResultSet or an ErrorMessage from the reply. The pool is given broker-configured
 * settings the first time it has none, and invoke receives the pool's own wait timeout.
 */
package com.seldatix.ir.server.broker;

import com.seldatix.ir.client.network.ExternalClientPool;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.common.msg.protocol.query.QuerySet;
import com.seldatix.ir.common.msg.protocol.result.ResultSet;
import com.seldatix.ir.common.setting.broker.BrokerSetting;
import com.seldatix.ir.common.setting.broker.NetworkType;
import com.seldatix.ir.common.setting.broker.ServerType;
import com.seldatix.ir.server.servers.msg.broker.BrokerManager;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;

import java.util.List;

public class CommandSimpleSearch {
	
	private final String ip;
	private final int port;
	ResultSet resultSet;
	ErrorMessage failMsg;
	
	public CommandSimpleSearch(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}
	
	public int request(QuerySet requestBody) throws IRException {
		ExtRequest req = new ExtRequest("com.seldatix.ir.server.msg.ExtMessageSearchRequest", requestBody);
		
		ExternalClientPool ecp = ExternalClientPool.getInstance(ip, port);
		// Defaults come from the network section; a server entry matching both ip and port
		// overrides all three values, and the last match wins.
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
		
		ExtResponse resp = ecp.invoke(req, ecp.getPoolWaitTimeout());
		
		// -60000 marks an unreachable server and sits below the -100 success threshold.
		if(resp == null) {
			failMsg = new ErrorMessage("Cannot connect to Server [IP: " + ip + "][PORT: " + port + "]");  
			return - 60000;		
		}
					
		// For example, code 0 stores the ResultSet, while -120 stores the ErrorMessage carried in
		// the data.
		if(resp.getErrorCode() > -100) {
			resultSet = (ResultSet)resp.getData();
		}
		else {
			failMsg = (ErrorMessage)resp.getData();
		}
			
		return resp.getErrorCode();
	}
	
	/**
	 * Static, so pool sizes for any address can be set without an instance; it returns whatever
	 * the pool's setProps reports.
	 */
	public static boolean setProps(String ip, int port, int wait_time, int min_pool, int max_pool) {
		ExternalClientPool ecp = ExternalClientPool.getInstance(ip, port);
		return ecp.setProps(wait_time, min_pool, max_pool);
	}
	
	public ResultSet getResultSet() {
		return resultSet;
	}

	public ErrorMessage getException() {
		return failMsg;
	}
}
