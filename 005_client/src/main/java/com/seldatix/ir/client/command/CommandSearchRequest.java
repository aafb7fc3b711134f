package com.seldatix.ir.client.command;

import com.seldatix.ir.client.network.ExternalClientPool;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.common.msg.protocol.query.QuerySet;
import com.seldatix.ir.common.msg.protocol.result.ResultSet;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;

/**
 * Sends a query set to the search server at ip:port through the pool shared for that address, and
 * keeps either the result set or the error message of the reply.
 */
public class CommandSearchRequest {

	private final String ip;
	private final int port;

	private ResultSet resultSet;
	private ErrorMessage failMsg;

	public CommandSearchRequest(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}

	/**
	 * Sets the properties of the pool for ip:port. Only the first call for an address counts.
	 */
	public static boolean setProps(String ip, int port, int poolWaitTimeout, int minPoolSize, int maxPoolSize) {
		return ExternalClientPool.getInstance(ip, port).setProps(poolWaitTimeout, minPoolSize, maxPoolSize);
	}

	/**
	 * Returns -60000 when no response arrives, otherwise the server's code: 1 when every query
	 * succeeded, minus the number of failed queries, -100 when the whole request failed, -6000x on
	 * a network error. The results are in getResultSet(), or the reason in getException().
	 */
	public int request(QuerySet querySet) throws IRException {
		ExtRequest req = new ExtRequest("com.seldatix.ir.server.msg.ExtMessageSearchRequest", querySet);

		ExtResponse res = ExternalClientPool.getInstance(ip, port).invoke(req);
		resultSet = null;
		failMsg = null;

		if (res == null) {
			failMsg = new ErrorMessage("Cannot connect to Server [IP: " + ip + "][PORT: " + port + "]");
			return -60000;
		}

		// A failed search still answers with a result set holding each query's code, so the
		// data's type tells which of the two the reply carries.
		if (res.getData() instanceof ResultSet) {
			resultSet = (ResultSet) res.getData();
		} else if (res.getData() instanceof ErrorMessage) {
			failMsg = (ErrorMessage) res.getData();
		}

		return res.getErrorCode();
	}

	public ResultSet getResultSet() {
		return resultSet;
	}

	public ErrorMessage getException() {
		return failMsg;
	}
}
