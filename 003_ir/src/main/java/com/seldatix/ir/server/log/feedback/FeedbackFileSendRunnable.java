/*
 * Sends the final-stage feedback files written up to the requested time to a collecting server
 * over an LDT connection, and deletes them once the receiver confirms. runReal first asks the
 * receiver, through FeedbackLogReceiveReqMsg, for a port and waits on one future for the answer.
 * It then streams a file count followed by each file's prefixed name, size and contents, and waits
 * on a second future for the receiver's success flag. Subclasses supply the feedback name, the
 * target server and the logger.
 */
package com.seldatix.ir.server.log.feedback;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.network.ldt.LdtSender;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.server.servers.msg.index.SuccessOrFailureResMsg;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * 피드백 로그 파일 수집을 위한 Runnable 
 *
 */
public abstract class FeedbackFileSendRunnable extends FutureFailOverRunnable {
	
	/**
	 * Appended to the feedback name to label the two futures: one for the port reply and one for
	 * the receive-complete reply.
	 */
	private static final String SEND_REQ = "Send-";
	protected long current;
	protected String prefix;
	
	public FeedbackFileSendRunnable(GlobalIdentifier source
			, GlobalIdentifier destination, JobInfo jobInfo, long current, String prefix) {
		super(source, destination, jobInfo);
		
		this.current = current;
		this.prefix = prefix;
	}

	@Override
	public void runReal() throws InterruptedException, IRException {
		GlobalIdentifier sendDestGid = getSendDest();
		GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();
		System.out.println("[Start to send " +getFeedbackName() +" feedback] : " +(DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss")) +" " +sendDestGid);
		
		NetworkManager networkManager = NetworkManager.getInstance();
		// select treats its upper bound as exclusive, so adding one second keeps a file whose name
		// parses to exactly current below the bound and therefore selected.
		Date to = new Date(current + 1000);
		//files : 최종 처리된 파일 중 보내질 파일들
		File[] files = getLogger().select(getLogger().getFinalPre(), null, to);
		if(files.length < 1) {
			System.out.println("[End send " +getFeedbackName() +" feedback]: There is no sending file.");
			// With nothing to send, the send destination still gets a success reply, so an idle
			// server is not reported as failed.
			Dispatcher.putMessageIfAvailable(new SuccessOrFailureResMsg(myGid, sendDestGid, jobInfo, true));
			return;
		}
		
		FutureData sendFutureData = new FutureData(getFeedbackName()+SEND_REQ, 0);
		//받는 쪽에서 작업 완료를 레시브했는지를 알려주는 receiveFutureData
		FutureData receiveFutureData = new FutureData(getFeedbackName()+SEND_REQ+sendDestGid.toString(), 1);
		// The ids returned here go into the two JobInfo objects sent with the request: the first
		// carries the port reply and the second the receive-complete reply.
		int futureId = addFuture(sendFutureData);
		int receiveFutureId = addFuture(receiveFutureData);
		JobInfo jobInfo = new JobInfo(getJobID(), futureId);
		JobInfo receiveJobInfo = new JobInfo(getJobID(), receiveFutureId);
		long receiveSyncTimeout = SettingManagerClient.getInstance().getServerSetting().getNetworkSetting().getReceiveSyncTimeout();
		FeedbackLogReceiveReqMsg receiveReqMsg = new FeedbackLogReceiveReqMsg(myGid, sendDestGid, jobInfo, receiveJobInfo);
		receiveReqMsg.setTimeout(receiveSyncTimeout);
		Dispatcher.putMessageIfAvailable(receiveReqMsg);
		// If the reply carries a negative error code or no data, the method skips the transfer and
		// ends in the exception at the bottom.
		sendFutureData.take(receiveSyncTimeout);
		
		if(sendFutureData.errorCode() >= 0 && sendFutureData.extractData() != null) {
			Message data = sendFutureData.extractData();
			String ip = networkManager.getServer(sendDestGid).getIp();
			int port = data.getInt(0);
			try {
				LdtSender sender = networkManager.getLdtSenderFactory().getLdtCompressSender(sendDestGid, ip, port);
				try {
				
				//전송할 파일들의 개수 먼저 전송
				int nFile = files.length;
				System.out.println("[Send "+ getFeedbackName() +" feedback][" + this.destination + "] send start, files : " + nFile);
				// The count is written first so the receiver knows how many name, size and content
				// records follow.
				sender.writeInt(nFile);
				
				//파일 전송
				for(int f = 0; f < nFile; f++) {
					sendFile(files[f], sender);
				}
				System.out.println("[Send "+ getFeedbackName() +" feedback][" + this.destination + "] send end.");
				} finally {
					// The sender is closed even when a file fails, before the IOException is
					// wrapped in an IRException.
					sender.close();
				}
				
			} catch (IOException e) {
				throw new IRException(IRException.ERROR, "Cannot send feedback log file.", e);
			}

			System.out.println("[" +sendDestGid +"] waiting receive finished message");
			receiveFutureData.take();
			System.out.println("[" +sendDestGid +"] taken!!!");
			// Files are deleted only when this reply has no error and its first boolean is true;
			// any other outcome throws and leaves the files on disk for a later run.
			if(receiveFutureData.errorCode() >= 0 && receiveFutureData.extractData() != null) {
				boolean success = receiveFutureData.extractData().getBoolean(0);
				if(success) {
					//sending에 성공한 파일들을 삭제한다.
					for(File f:files) { f.delete();	}
					Dispatcher.putMessageIfAvailable(new SuccessOrFailureResMsg(myGid, sendDestGid, this.jobInfo, true));
					return;
				}
			}
			throw new IRException(IRException.ERROR, "Admin server ["+ sendDestGid +"] did not receive feedback file.");
		}
		throw new IRException(IRException.ERROR, "Feedback admin server cannot file.");
	}
	
	protected abstract String getFeedbackName();
	
	protected abstract GlobalIdentifier getSendDest();
	protected abstract FeedbackDataLogger<?> getLogger();

	private void sendFile(File file, LdtSender sender) throws IRException {
		try {
			long start = System.currentTimeMillis();
			long fileSize;

			if(file.exists()) {
				fileSize = file.length();
			} else {
				// A missing file is still announced, with size -1, so the record count sent
				// earlier stays correct; content follows only when the size is above zero, so an
				// empty file sends just its name and size.
				fileSize = -1;
			}
			String filename = file.getName();
			// The prefix, which FeedbackFinalRunnable builds from the sending server's id, keeps
			// names from different servers apart on the receiving side.
			sender.writeString(prefix+filename);
			sender.writeLong(fileSize);
			if(fileSize > 0) {
				sender.send(file.getAbsolutePath());
			}
			long elapsed = System.currentTimeMillis() - start;
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Cannot send a file : " + file.getAbsolutePath(), e);
		}
	}
}
