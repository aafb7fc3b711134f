/*
 * Coordinates one final feedback round from the node that runs it. runReal records this node's own
 * id and the known server list, asks every server to do its final processing, and waits for all
 * replies. It then asks each other server that reported logs to send them here, waits again, and
 * finally requests the dictionary-making step on this node, passing the per-server prefixes. The
 * concrete message for each phase comes from the abstract create methods, and each phase's replies
 * come back through futures registered under this job's id.
 */
package com.seldatix.ir.server.log.feedback;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.common.DateUtil;

import java.util.Arrays;
import java.util.Date;
import java.util.Set;

public abstract class FeedbackFinalRunnable extends FailOverRunnable {

	private static final String PROCESS_REQ = "-final-process-req";
	private static final String SEND_REQ = "-send-req";
	private static final String MAKER_REQ = "-maker-req";

	/**
	 * Set by initialize to this node's own id; it is the source of every request and also the send
	 * destination for the collected logs.
	 */
	protected GlobalIdentifier adminServer;
	protected GlobalIdentifier[] servers;
	/**
	 * Cut-off time in milliseconds, passed unchanged to every phase.
	 */
	protected long finalTime;

	public FeedbackFinalRunnable(long finalTime) {
		this.finalTime = finalTime;
	}

	@Override
	public void runReal() throws InterruptedException, IRException {

		initialize();

		requestProcess();

	}

	private void initialize() {
		adminServer = NetworkManager.getInstance().getMyGid();
		Set<GlobalIdentifier> serverList = NetworkManager.getInstance().getServerList();
		servers = serverList.toArray(new GlobalIdentifier[serverList.size()]);
	}

	/**
	 * 1. 모든 서버에 최종처리 작업 요청 요청받은 서버는 최종처리 후 피드백 로그 전송 (피드백 로그 전송을 위해 admin 서버 정보 필요함.)
	 * 2. admin 서버는 피드백 로그 수집을 위해 각 서버의 LDT receiver 생성. 
	 * 3. admin 서버는 각 서버에 피드백 로그 전송 요청. 요청을 받은 서버는 LDT sender 생성 후 피드백 로그 전송
	 * 4. 사전 관련해서는 모든 서버의 피드백 처리가 완료된 후 admin 서버에서 한번만 작업하면 됨.
	 * 
	 * @throws InterruptedException 
	 * @throws IRException 
	 */
	private void requestProcess() throws IRException, InterruptedException {
		Date time = new Date(finalTime);

		System.out.println("◆ " +getFeedbackName() +" feedback final processing start : "+(DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss")));

		// 모든 서버에 최종처리 작업 요청 & 처리결과 확인.
		FutureData futures[] = makeProcessFutures(servers.length);
		for(int i = 0; i < servers.length; i++) {
			// Future i is tied to servers[i], so the later loops read each server's reply by the
			// same index.
			JobInfo jobInfo = new JobInfo(getJobID(), addFuture(futures[i]));
			Dispatcher.putMessageIfAvailable(createProcessReqMsg(adminServer, servers[i], jobInfo, time.getTime()));
		}
		FutureData.take(futures);

		boolean[] hasSender = new boolean[futures.length];
		Arrays.fill(hasSender, false);
		int senderNum = 0;
		for(int i = 0; i < futures.length; i++) {
			if(futures[i].errorCode() < 0 
					|| futures[i].extractData() == null 				// 처리결과가 없으면 skip
					|| adminServer.equals(servers[i])) {				// admin 서버는 skip 
				continue;
			}
			hasSender[i] = futures[i].extractData().getBoolean(0);		// hasSender : 수집할 로그가 있는경우 true
			if(hasSender[i]) {
				senderNum++;
			}
		}

		// 수집할 로그가 있는 서버에 로그 수집을 요청. 
		FutureData[] sendFutures = makeSendFutures(senderNum);
		String[] prefix = new String[senderNum];
		// Send futures and prefixes are indexed by sCnt, the position among servers that have
		// logs, not by server index. For example, with three servers where only the second and
		// third report logs, servers[1] gets send future 0 and servers[2] gets send future 1.
		for(int i = 0, sCnt = 0; i < servers.length; i++) {
			if(!hasSender[i]) {
				continue;
			}
			JobInfo jobInfo = new JobInfo(getJobID(), addFuture(sendFutures[sCnt]));
			// The prefix is the server id followed by an underscore; the sender places it in front
			// of every file name it transmits.
			prefix[sCnt] = servers[i].getServerID() +"_";
			NxMessage sendMsg = createSendReqMsg(adminServer, servers[i], jobInfo, adminServer, time.getTime(), prefix[sCnt]); 
			Dispatcher.putMessageIfAvailable(sendMsg);
			sCnt++;
		}
		FutureData.take(sendFutures);

		// 피드백 로그 전송 결과 확인.
		boolean[] isSuccess = new boolean[senderNum];
		Arrays.fill(isSuccess, false);
		for(int i = 0; i < senderNum; i++) {
			if(sendFutures[i].errorCode() < 0 || sendFutures[i].extractData() == null) {
				continue;
			}
			// isSuccess[i] lines up with prefix[i], since both are indexed by sender position.
			isSuccess[i] = sendFutures[i].extractData().getBoolean(0);
		}

		// The maker step runs even when some sends failed, and it receives the prefix of every
		// sender.
		requestMaker(isSuccess, time, prefix);

		System.out.println("◆ " +getFeedbackName() +" feedback final processing end : "+(DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss")));
	}

	/**
	 * Sends the make request to this node and blocks until its single future is filled.
	 */
	private void requestMaker(boolean[] isSuccess, Date time, String[] prefix) throws InterruptedException {
		FutureData makerData = new FutureData(getFeedbackName()+MAKER_REQ, 0);
		GlobalIdentifier gid = NetworkManager.getInstance().getMyGid();
		JobInfo jobInfo = new JobInfo(getJobID(), addFuture(makerData));
		NxMessage makerMsg = createDicMakeReqMsg(gid, adminServer, jobInfo, time.getTime(), prefix); 
		Dispatcher.putMessageIfAvailable(makerMsg);
		makerData.take();
	}

	private FutureData[] makeProcessFutures(int length) {
		FutureData[] futures = new FutureData[length];
		for(int i = 0; i < length; i++) {
			// The names differ by index, so the futures in one batch stay distinct.
			futures[i] = new FutureData(getFeedbackName()+PROCESS_REQ+i, i);
		}
		return futures;
	}

	private FutureData[] makeSendFutures(int length) {
		FutureData[] futures = new FutureData[length];
		for(int i = 0; i < length; i++) {
			futures[i] = new FutureData(getFeedbackName()+SEND_REQ+i, i);
		}
		return futures;
	}

	// ********************************************************
	// Get, Create abstract methods
	// ********************************************************

	protected abstract String getFeedbackName();

	protected abstract NxMessage createProcessReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, long time);

	protected abstract NxMessage createSendReqMsg(GlobalIdentifier source
			, GlobalIdentifier destination, JobInfo jobInfo, GlobalIdentifier sendDest, long time, String prefix);

	protected abstract NxMessage createDicMakeReqMsg(GlobalIdentifier source
			, GlobalIdentifier destination, JobInfo jobInfo, long time, String[] prefix);

	// ********************************************************
	// Override methods.
	// ********************************************************

	@Override
	public void finalizeRun() throws InterruptedException, IRException {
	}
}
