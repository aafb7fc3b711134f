/*
 * Sending side of the transfer, run on the server that holds the data, with dataDest in body slot
 * 0 and the collection in slot 1. It registers two futures, index 0 for the receiver's port reply
 * and index 1 for its completion, then dispatches ReceiveCFRecommendReq to the destination. It
 * waits up to the sync timeout for the port and resends with fresh futures up to the retry count.
 * It then opens a compressing LdtSender and writes 'C', the file count and each file. After
 * closing the sender it blocks without a timeout for the receiver's result before dispatching
 * SendCFRecommendRes.
 */
package com.seldatix.ir.server.msg.management.cfrecommend;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.network.ldt.LdtSender;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.server.log.feedback.FeedbackLogDirectoryManager;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * ReceiveCFRecommendReq를 참고할것
 */
public class SendCFRecommendReq extends NxMessage {

	public SendCFRecommendReq(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, GlobalIdentifier dataDest,
			String collectionID) {
		super(source, destination, jobInfo);
		body = new Message(2);
		body.set(0, dataDest);
		body.setString(1, collectionID);
	}

	public SendCFRecommendReq() {}

	@Override
	public FailOverRunnable extractNxRunnable() {
		FailOverRunnable nxRunnable = new FutureFailOverRunnable(destination, source, jobInfo) {
			@Override
			public void runReal() throws InterruptedException, IRException {
				boolean success = true;
				NetworkManager networkManager = NetworkManager.getInstance();
				GlobalIdentifier sourceGid = networkManager.getMyGid();
				GlobalIdentifier destGid = getDataDestination();

				String collection = getCollection();
				
				System.out.println("◆ Send CFRecommend start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss") + " " + destGid);
				

				// 0. Future 설정
				FutureData sendFutureData = new FutureData("CFRecommendSend-" + destGid.toString(), 0);
				// Both futures share a name and differ only by index, and the JobInfos below
				// hardcode 0 and 1, which match these futures only when they are the first two
				// added in this runnable.
				FutureData receiveFutureData = new FutureData("CFRecommendSend-" + destGid.toString(), 1);

				addFuture(sendFutureData);
				addFuture(receiveFutureData);

				// 1. 수신측에서 사용할 JobInfo 생성
				JobInfo recieveReadyJobInfo = new JobInfo(getJobID(), 0);
				JobInfo receiveJobInfo = new JobInfo(getJobID(), 1);

				// The same timeout bounds the remote ReceiveCFRecommendReq and each local wait for
				// its port reply.
				long receiveSyncTimeout = SettingManagerClient.getInstance().getServerSetting().getNetworkSetting()
						.getReceiveSyncTimeout();

				ReceiveCFRecommendReq receiveCFRecommendReq = new ReceiveCFRecommendReq(sourceGid, destGid, recieveReadyJobInfo,
						collection, receiveJobInfo);
				receiveCFRecommendReq.setTimeout(receiveSyncTimeout);
				
				Dispatcher.putMessageIfAvailable(receiveCFRecommendReq);

				// 2. 원격에서 준비된 정보를 기다림
				sendFutureData.take(receiveSyncTimeout);
				// Each retry registers a new future for the port reply but reuses receiveJobInfo,
				// so completion still lands on receiveFutureData; with a retry count of 3 there
				// are up to four timed waits in all, and with 0 it fails at once.
				if (sendFutureData.errorCode() < 0 || sendFutureData.extractData() == null) {
					int ldtRetryRequestCount = SettingManagerClient.getInstance().getServerSetting().getNetworkSetting()
							.getLdtRetryRequestCount();
					
					boolean found = false;
					FutureData retryFd = null;
					for (int i = 0; i < ldtRetryRequestCount; i++) {
						retryFd = new FutureData("CFRecommendSendRetry-" + destGid.toString(), 0);
						int retryFutureId = addFuture(retryFd);
						JobInfo retryJobInfo = new JobInfo(getJobID(), retryFutureId);

						ReceiveCFRecommendReq retryReceiveCFRecommendReq = new ReceiveCFRecommendReq(sourceGid, destGid, retryJobInfo,
								collection, receiveJobInfo);
						retryReceiveCFRecommendReq.setTimeout(receiveSyncTimeout);
						Dispatcher.putMessageIfAvailable(retryReceiveCFRecommendReq);
						retryFd.take(receiveSyncTimeout);
						if (retryFd.errorCode() >= 0 && retryFd.extractData() != null) {
							found = true;
							break;
						}
					}
					if (!found) {
						throw new IRException(IRException.ERROR, "Cannot send CFRecommend Data to server [" + destGid.toString()
								+ "]", ProfileKey.getKey(collection));
					} else {
						// From here on, the port comes from whichever attempt answered.
						sendFutureData = retryFd;
					}
				}

				Message data = sendFutureData.extractData();

				// ReceiveCFRecommendRes 에서 받은 상대측 수신 포트를 접속해서 Connection 생성
				String ip = networkManager.getServer(destGid).getIp();
				// Slot 0 is where ReceiveCFRecommendRes put the receiver's port.
				int port = data.getInt(0);

				LdtSender sender = networkManager.getLdtSenderFactory().getLdtCompressSender(destGid, ip, port);

				try {
				try {
					// 'C' must be the first character on the stream, because the receiver rejects
					// the transfer otherwise.
					sender.writeChar('C');
				} catch (IOException e) {
					throw new IRException(IRException.ERROR, "Cannot send CFRecommend Data.",
							ProfileKey.getKey(collection), e);
				}

				// 전송할 CFRecommend 파일 목록 작성
				List<String> cfRecommendFileList = new ArrayList<String>();
				String cfRecommendBaseDir = FeedbackLogDirectoryManager.getLogDirectory() + File.separator + collection;
				File cfRecommmendDir = new File(cfRecommendBaseDir);
				// Only regular files directly inside the collection's feedback log directory are
				// sent, and names containing admin.clkrank are skipped; with no such directory the
				// count is 0 and the receiver just recreates an empty slot.
				if(cfRecommmendDir.isDirectory()){
					File[] children = cfRecommmendDir.listFiles();

					for(int i=0; i<children.length; i++){
						if(!children[i].isDirectory() && !children[i].getName().contains("admin.clkrank")){
							cfRecommendFileList.add(children[i].getName());
						}
					}
				}
				
				// List 사이즈 전송
				try {
					System.out.println("[CFRecommend Data][" + destGid.toString() + "] send start, files : " + cfRecommendFileList.size());

					// The count must precede the files, because the receiver loops that many times
					// reading a name, a size and then the content.
					sender.writeInt(cfRecommendFileList.size());

					// List 상태에 따라 파일 전송
					for (int i = 0; i < cfRecommendFileList.size(); i++) {
						String fileNameStr = cfRecommendFileList.get(i);
						sendFile(cfRecommendBaseDir, fileNameStr, sender);
					}

					System.out.println("[CFRecommend Data][" + destGid.toString() + "] send finished.");
				} catch (IOException e) {
					throw new IRException(IRException.ERROR, "Cannot send CFRecommend Data to server [" + destGid.toString()
							+ "]", ProfileKey.getKey(collection));
				}
				} catch (IRException e) {
					// On any IRException in this block the sender is closed quietly and the
					// exception is rethrown; the normal close below is kept separate so that its
					// own failure is reported.
					try { sender.close(); } catch (IOException ce) { }
					throw e;
				}

				// 3. 파일 전송 완료 신호
				try {
					sender.close();
				} catch (IOException e) {
					throw new IRException(IRException.ERROR, "Cannot finish send CFRecommend Data.",
							ProfileKey.getKey(collection), e);
				}

				// 4. 수신측에서 수신이 완료될 때 까지 대기
				System.out.println("[" + destGid.toString() + "] waiting receive finish.");

				// No timeout here: this returns once the receiver answers under receiveJobInfo
				// with either a success or a failure message.
				receiveFutureData.take();

				if (receiveFutureData.errorCode() >= 0 && receiveFutureData.extractData() != null) {
					Dispatcher.putMessageIfAvailable(new SendCFRecommendRes(source, destination, jobInfo, new BooleanT(success)));
				} else {
					throw new IRException(IRException.ERROR, "Server [" + destGid.toString()
							+ "] did not receive CFRecommend Data.", ProfileKey.getKey(collection));
				}

			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				super.finalizeRun();
			}

			private GlobalIdentifier getDataDestination() {
				return (GlobalIdentifier) body.get(0);
			}

			private String getCollection() {
				return body.getString(1);
			}

			// Writes a name string, then a size long, then the content only when the size is above
			// 0; a missing file sends -1 and an empty file sends 0, and neither sends any content.
			private void sendFile(String baseDir, String fileName, LdtSender sender) throws IRException {

				try {
					long fileSize;
					File file = new File(baseDir, fileName);
					if (file.exists()) {
						fileSize = new File(baseDir, fileName).length();
					} else {
						fileSize = -1;
					}

					sender.writeString(fileName);
					sender.writeLong(fileSize);
					
					if (fileSize > 0) {
						sender.send(baseDir + "/" + fileName);
					}
				} catch (IOException e) {
					throw new IRException(IRException.ERROR, "Cannot send a file : " + baseDir + "/ " + fileName,
							ProfileKey.getKey(this.getCollection()), e);
				}

			}

		};

		return nxRunnable;
	}

	@Override
	public Transmitable getInstance() {
		return new SendCFRecommendReq();
	}

}
