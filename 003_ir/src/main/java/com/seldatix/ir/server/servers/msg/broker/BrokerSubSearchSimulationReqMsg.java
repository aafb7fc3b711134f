/*
 * Runs the simulation form of a broker sub-search on a remote broker and returns the outcome to
 * the sender. Besides the query, address, range and flags of a plain sub-search, the body carries
 * a DBDictionary, a flag for showing removed items, start and end tags, and a fromDB flag, and all
 * of them go to CommandBrokerSearch.requestSimulation. runReal reads the slots in constructor
 * order and replies with a BrokerSubSearchSimulationResMsg.
 */
package com.seldatix.ir.server.servers.msg.broker;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.core.service.dictionarymanager.db.DBDictionary;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.broker.CommandBrokerSearch;
import com.seldatix.ir.server.servers.msg.broker.protocol.BrokerSearchSimulationSubResT;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class BrokerSubSearchSimulationReqMsg extends NxMessage {

	public BrokerSubSearchSimulationReqMsg() {
	}

	public BrokerSubSearchSimulationReqMsg(GlobalIdentifier source,
			GlobalIdentifier destination, JobInfo jobInfo, Query query, String ip, int port, int startNum, int endNum, boolean previous, boolean first, 
			DBDictionary dbDictionary, boolean displayRemoved, String expStartTag, String expEndTag, boolean fromDB) {
		super(source, destination, jobInfo);
		
		// Twelve slots, indexes 0 to 11. runReal reads them by the same indexes, so adding a field
		// means changing both places.
		body = new Message(12);
		
		body.set(0, query);
		body.setString(1, ip);
		body.setInt(2, port);
		body.setInt(3, startNum);
		body.setInt(4, endNum);
		body.setBoolean(5, previous);
		body.setBoolean(6, first);
		body.set(7, dbDictionary);
		body.setBoolean(8, displayRemoved);
		body.setString(9, expStartTag);
		body.setString(10, expEndTag);
		body.setBoolean(11, fromDB);
	}

	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable('S') {

			public void finalizeRun() throws InterruptedException, IRException {
			}

			public void runReal() throws InterruptedException, IRException {
				Query query = (Query) body.get(0);
				String ip = body.getString(1);
				int port = body.getInt(2);
				int startNum = body.getInt(3);
				int endNum = body.getInt(4);
				boolean previous = body.getBoolean(5);
				boolean first = body.getBoolean(6);
				DBDictionary dbDictionary = (DBDictionary) body.get(7);
				boolean displayRemoved = body.getBoolean(8);
				String expStartTag = body.getString(9);
				String expEndTag = body.getString(10);
				boolean fromDB = body.getBoolean(11);
				
				CommandBrokerSearch command = new CommandBrokerSearch(ip, port);
				int result = command.requestSimulation(query, startNum, endNum, previous, first, dbDictionary, displayRemoved, expStartTag, expEndTag, fromDB);
				
				BrokerSubSearchSimulationResMsg resMsg = null;
				BrokerSearchSimulationSubResT resT = null;
				if(result >= 0) {
					// The cast expects requestSimulation to have left a
					// BrokerSearchSimulationSubResT as the command's result set; any other type
					// throws ClassCastException.
					resT = (BrokerSearchSimulationSubResT) command.getResultSet();
				} else {
					// On a negative code, an empty simulation result is sent with that code
					// instead of sending no reply.
					resT = new BrokerSearchSimulationSubResT();	// 빈 결과를 돌려주도록...
				}
				
				// The reply is addressed back to the sender by swapping source and destination,
				// and it keeps the same jobInfo.
				resMsg = new BrokerSubSearchSimulationResMsg(destination, source, jobInfo, result, resT);
				Dispatcher.putMessageIfAvailable(resMsg);
			}
		};
	}

	public Transmitable getInstance() {
		return new BrokerSubSearchSimulationReqMsg();
	}

}
