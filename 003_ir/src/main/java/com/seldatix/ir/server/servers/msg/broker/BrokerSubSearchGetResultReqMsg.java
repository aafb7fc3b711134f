/*
 * Asks one sub-collection server, at the given ip and port, for the real values of the fields
 * being sorted on. It passes along the paging bounds, the previous and first flags, and the
 * repository request. The request is sent only when the query value "sortFirst" parses as true. In
 * every other case the status stays -1 and an empty sub-result is returned. The outcome always
 * goes back to the source as a BrokerSubSearchGetResultResMsg carrying that status.
 */
package com.seldatix.ir.server.servers.msg.broker;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.broker.BrokerSearchSubResT;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.repository.RepositoryReqT;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.broker.CommandBrokerSearch;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class BrokerSubSearchGetResultReqMsg extends NxMessage {

	public BrokerSubSearchGetResultReqMsg() {}

	public BrokerSubSearchGetResultReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo,
			Query query, String ip, int port, int startNum, int endNum, boolean previous, boolean first, RepositoryReqT repositoryReq) {
		super(source, destination, jobInfo);
		// There are eight slots in a fixed order. runReal reads them back by the same indexes, so
		// both places must change together.
		body = new Message(8);
		body.set(0, query);
		body.setString(1, ip);
		body.setInt(2, port);
		body.setInt(3, startNum);
		body.setInt(4, endNum);
		body.setBoolean(5, previous);
		body.setBoolean(6, first);
		body.set(7, repositoryReq);
	}

	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable('S') {

			// Does nothing, so on failover no response message is sent from here.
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
				RepositoryReqT repositoryReq = (RepositoryReqT) body.get(7);
				
				CommandBrokerSearch command = new CommandBrokerSearch(ip, port);
				
				boolean sortPosting = false;
				
				// Boolean.valueOf is true only for "true", in any letter case. A missing value,
				// "yes" or "1" all leave sorting off.
				String svalue = query.getValue("sortFirst");
				if (svalue != null) {
					sortPosting = Boolean.valueOf(svalue);
				}
				
				// The -1 default marks the result as not fetched when sorting is off or the
				// request fails.
				int result = -1;
				
				if (sortPosting) {
					// 실제 정렬대상 필드값을 받아온다.
					result = command.requestRealResult(query, startNum, endNum, previous, first, repositoryReq);
				}
				
				BrokerSearchSubResT resT;
				
				if (result >= 0) {
					resT = command.getResultSet();
				} else {
					// 실패한 경우 result는 -1로 보내서 요청한 서버가 다시 쓰레드에서 가져오도록
					resT = new BrokerSearchSubResT();
				}
				
				// Source and destination are swapped so that the reply goes back to the requester
				// under the same job.
				BrokerSubSearchGetResultResMsg resMsg = new BrokerSubSearchGetResultResMsg(destination, source, jobInfo, result, resT);
				Dispatcher.putMessageIfAvailable(resMsg);
			}

		};
	}

	public Transmitable getInstance() {
		return new BrokerSubSearchGetResultReqMsg();
	}
}
