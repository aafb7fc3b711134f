/*
 * Sends broker sub-search requests to one remote server given by an ip and port, and keeps the
 * outcome of the latest call for the caller to read. Each of the four request methods packs its
 * arguments into a positional Message and wraps it in an ExtRequest that names a server-side
 * handler class. It then invokes that request through the ExternalClientPool for this address.
 * Before the invoke, pool wait time and sizes are taken from the broker's network settings, and a
 * matching server entry can override them. The returned code decides whether the payload is stored
 * in resultSet or failMsg, which getResultSet and getException then expose, so callers must check
 * the code before reading either.
 */
package com.seldatix.ir.server.broker;

import com.seldatix.ir.client.network.ExternalClientPool;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.common.msg.protocol.broker.BrokerSearchSubResT;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.repository.RepositoryReqT;
import com.seldatix.ir.common.setting.broker.BrokerSetting;
import com.seldatix.ir.common.setting.broker.NetworkType;
import com.seldatix.ir.common.setting.broker.ServerType;
import com.seldatix.ir.core.service.dictionarymanager.db.DBDictionary;
import com.seldatix.ir.server.servers.msg.broker.BrokerManager;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;

import java.util.List;

/**
 * One instance targets a single address, and all request methods write the same two result fields,
 * so a later call overwrites what an earlier one stored.
 */
public class CommandBrokerSearch {

	private final String ip;
	private final int port;

	/**
	 * Set only when a response code is above -100; otherwise it keeps whatever an earlier call on
	 * this instance stored, possibly null.
	 */
	BrokerSearchSubResT resultSet;
	/**
	 * Set on a null response or on a code of -100 or lower; a successful call leaves an earlier
	 * failure message in place.
	 */
	ErrorMessage failMsg;

	public CommandBrokerSearch(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}
	
	/**
	 * Plain sub-search that returns the server's code, or -60000 when no response comes back;
	 * start and end are sent as given, with no range check here.
	 */
	public int request(Query query, int start, int end, boolean previous, boolean first) throws IRException {

		// Send the ExternalMessage
		Message msg = new Message(5);
		// The slot order is the contract with the handler named below: 0 query, 1 start, 2 end, 3
		// previous, 4 first.
		msg.set(0, query);
		msg.setInt(1, start);
		msg.setInt(2, end);
		msg.setBoolean(3, previous);
		msg.setBoolean(4, first);

		ExtRequest req = new ExtRequest("com.seldatix.ir.server.msg.ExtMessageSubSearchBroker", msg);

		ExternalClientPool pool = ExternalClientPool.getInstance(ip, port);
		// Configuration runs only while the pool reports its properties unset.
		if (!pool.isPropset()) {
			// set pool properties
			BrokerSetting setting = BrokerManager.getSetting();
			NetworkType netType = setting.getNetwork();
			// These are the network-wide defaults, used when no server entry matches this address.
			int waitTimeout = netType.getPoolWaitTime();
			int minPoolSize = netType.getMinPoolSize();
			int maxPoolSize = netType.getMaxPoolSize();

			// look up S/S's host and port in servers
			// in server, pool property can be stated explicitely
			List<ServerType> _servers = netType.getServer();
			for(int j = 0; j < _servers.size(); j++) {
				ServerType _server = _servers.get(j);
				// Both ip and port must match, and there is no break, so if several entries match,
				// the last one's values win.
				if(!ip.equals(_server.getIp()) || port != _server.getPort()) continue;
				waitTimeout = _server.getPoolWaitTime();
				minPoolSize = _server.getMinPoolSize();
				maxPoolSize = _server.getMaxPoolSize();
			}
			pool.setProps(waitTimeout, minPoolSize, maxPoolSize);
		}

		ExtResponse res = pool.invoke(req);

		// A null response is treated as a connection failure and reported with the fixed code
		// -60000 and a message built here.
		if (res == null) {
			failMsg = new ErrorMessage("Cannot connect to Server [IP: " + ip + "][PORT: " + port + "]");
			// cannot connect to server
			return -60000;
		}

		// Codes above -100 count as success: for -50 or 0 the payload is cast to
		// BrokerSearchSubResT, while for -100 or lower it is cast to ErrorMessage, and a payload
		// of another type throws ClassCastException.
		if (res.getErrorCode() > -100) {
			resultSet = (BrokerSearchSubResT) res.getData();
		} else {
			failMsg = (ErrorMessage) res.getData();
		}

		// The code is returned unchanged, so callers can tell individual codes apart within either
		// range.
		return res.getErrorCode();
	}
	
	/**
	 * Same flow and slots as request; only the handler class named in the request differs.
	 */
	public int requestOnlyPosting(Query query, int start, int end, boolean previous, boolean first) throws IRException {

		// Send the ExternalMessage
		Message msg = new Message(5);
		msg.set(0, query);
		msg.setInt(1, start);
		msg.setInt(2, end);
		msg.setBoolean(3, previous);
		msg.setBoolean(4, first);

		ExtRequest req = new ExtRequest("com.seldatix.ir.server.msg.ExtMessageSubSearchBrokerSortedPosting", msg);

		ExternalClientPool pool = ExternalClientPool.getInstance(ip, port);
		if (!pool.isPropset()) {
			// set pool properties
			BrokerSetting setting = BrokerManager.getSetting();
			NetworkType netType = setting.getNetwork();
			int waitTimeout = netType.getPoolWaitTime();
			int minPoolSize = netType.getMinPoolSize();
			int maxPoolSize = netType.getMaxPoolSize();

			// look up S/S's host and port in servers
			// in server, pool property can be stated explicitely
			List<ServerType> _servers = netType.getServer();
			for(int j = 0; j < _servers.size(); j++) {
				ServerType _server = _servers.get(j);
				if(!ip.equals(_server.getIp()) || port != _server.getPort()) continue;
				waitTimeout = _server.getPoolWaitTime();
				minPoolSize = _server.getMinPoolSize();
				maxPoolSize = _server.getMaxPoolSize();
			}
			pool.setProps(waitTimeout, minPoolSize, maxPoolSize);
		}

		ExtResponse res = pool.invoke(req);

		if (res == null) {
			failMsg = new ErrorMessage("Cannot connect to Server [IP: " + ip + "][PORT: " + port + "]");
			// cannot connect to server
			return -60000;
		}

		if (res.getErrorCode() > -100) {
			resultSet = (BrokerSearchSubResT) res.getData();
		} else {
			failMsg = (ErrorMessage) res.getData();
		}

		return res.getErrorCode();
	}

	/**
	 * Adds the repository request as slot 5, so the message has six slots; everything else matches
	 * request.
	 */
	public int requestRealResult(Query query, int start, int end, boolean previous, boolean first, RepositoryReqT repositoryReq) throws IRException {

		// Send the ExternalMessage
		Message msg = new Message(6);
		msg.set(0, query);
		msg.setInt(1, start);
		msg.setInt(2, end);
		msg.setBoolean(3, previous);
		msg.setBoolean(4, first);
		msg.set(5, repositoryReq);

		ExtRequest reqSub = new ExtRequest("com.seldatix.ir.server.msg.ExtMessageSubSearchBrokerGetResult", msg);

		ExternalClientPool pool = ExternalClientPool.getInstance(ip, port);
		if (!pool.isPropset()) {
			// set pool properties
			BrokerSetting setting = BrokerManager.getSetting();
			NetworkType netType = setting.getNetwork();
			int waitTimeout = netType.getPoolWaitTime();
			int minPoolSize = netType.getMinPoolSize();
			int maxPoolSize = netType.getMaxPoolSize();

			// look up S/S's host and port in servers
			// in server, pool property can be stated explicitely
			List<ServerType> _servers = netType.getServer();
			for(int j = 0; j < _servers.size(); j++) {
				ServerType _server = _servers.get(j);
				if(!ip.equals(_server.getIp()) || port != _server.getPort()) continue;
				waitTimeout = _server.getPoolWaitTime();
				minPoolSize = _server.getMinPoolSize();
				maxPoolSize = _server.getMaxPoolSize();
			}
			pool.setProps(waitTimeout, minPoolSize, maxPoolSize);
		}

		ExtResponse res = pool.invoke(reqSub);

		if (res == null) {
			failMsg = new ErrorMessage("Cannot connect to Server [IP: " + ip + "][PORT: " + port + "]");
			// cannot connect to server
			return -60000;
		}

		if (res.getErrorCode() > -100) {
			resultSet = (BrokerSearchSubResT) res.getData();
		} else {
			failMsg = (ErrorMessage) res.getData();
		}

		return res.getErrorCode();
	}

	/**
	 * Sends ten slots: the five common ones, then the dictionary, displayRemoved, the start and
	 * end tag strings, and fromDB, in that order.
	 */
	public int requestSimulation(Query query, int start, int end, boolean previous, boolean first, DBDictionary dbDictionary, boolean displayRemoved, String expStartTag, String expEndTag, boolean fromDB) throws IRException {

		// Send the ExternalMessage
		Message msg = new Message(10);
		msg.set(0, query);
		msg.setInt(1, start);
		msg.setInt(2, end);
		msg.setBoolean(3, previous);
		msg.setBoolean(4, first);
		msg.set(5, dbDictionary);
		msg.setBoolean(6, displayRemoved);
		msg.setString(7, expStartTag);
		msg.setString(8, expEndTag);
		msg.setBoolean(9, fromDB);

		ExtRequest reqSub = new ExtRequest("com.seldatix.ir.server.msg.ExtMessageSubSearchSimulationBroker", msg);

		ExternalClientPool pool = ExternalClientPool.getInstance(ip, port);
		if (!pool.isPropset()) {
			// set pool properties
			BrokerSetting setting = BrokerManager.getSetting();
			NetworkType netType = setting.getNetwork();
			int waitTimeout = netType.getPoolWaitTime();
			int minPoolSize = netType.getMinPoolSize();
			int maxPoolSize = netType.getMaxPoolSize();

			// look up S/S's host and port in servers
			// in server, pool property can be stated explicitely
			List<ServerType> _servers = netType.getServer();
			for(int j = 0; j < _servers.size(); j++) {
				ServerType _server = _servers.get(j);
				if(!ip.equals(_server.getIp()) || port != _server.getPort()) continue;
				waitTimeout = _server.getPoolWaitTime();
				minPoolSize = _server.getMinPoolSize();
				maxPoolSize = _server.getMaxPoolSize();
			}
			pool.setProps(waitTimeout, minPoolSize, maxPoolSize);
		}

		ExtResponse res = pool.invoke(reqSub);

		if (res == null) {
			failMsg = new ErrorMessage("Cannot connect to Server [IP: " + ip + "][PORT: " + port + "]");
			// cannot connect to server
			return -60000;
		}

		if (res.getErrorCode() > -100) {
			resultSet = (BrokerSearchSubResT) res.getData();
		} else {
			failMsg = (ErrorMessage) res.getData();
		}

		return res.getErrorCode();
	}

	/**
	 * Applies pool properties directly for the given address and returns whatever the pool's
	 * setProps returns.
	 */
	private boolean setProps(String ip, int port, int waitTimeout, int minPoolSize, int maxPoolSize) {
		ExternalClientPool pool = ExternalClientPool.getInstance(ip, port);
		return pool.setProps(waitTimeout, minPoolSize, maxPoolSize);
	}

	/**
	 * 결과집합을 리턴한다.
	 *
	 * @return 결과집합
	 */
	public BrokerSearchSubResT getResultSet() {
		return resultSet;
	}

	/**
	 * Holds the error from a failed call; check the returned code first, because a later success
	 * does not clear it.
	 */
	public ErrorMessage getException() {
		return failMsg;
	}

}
