/*
 * Receiving side of a CF recommendation data transfer, run on the destination server. The runnable
 * picks the sequence slot not currently in use and takes a pooled LdtReceiver. It announces the
 * receiver's port through ReceiveCFRecommendRes, checks for the 'C' start marker and reads the
 * file count. It then empties and recreates that slot's directory and reads the files into it with
 * readWriteFile. Once the port is announced, the receiver is closed in a finally block, and the
 * outcome goes back under the JobInfo in body slot 1: ReceiveSuccessResMsg on success,
 * FutureFailMsg on an IRException.
 */
package com.seldatix.ir.server.msg.management.cfrecommend;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.filenames.CollectionFileNames;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.core.recommend.service.CFRecommendManager;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailMsg;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.network.ldt.LdtReceiver;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.servers.msg.mirror.FileReceiveMsg;
import com.seldatix.ir.server.servers.msg.mirror.ReceiveSuccessResMsg;
import com.seldatix.ir.util.common.FileUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.File;

/**
 * <pre>
 * 수신측
 * BEGIN ----
 * 1. 수신 채널을 열어 SendCFRecommendReq로 채널번호 전송(ReceiveCFRecommendRes)
 * 2. 전송 시작 신호('C') 확인
 * 3. 임시 CFRecommend 디렉토리 삭제
 * 4. 임시 CFRecommend 디렉토리 생성
 * 5. 연결된 채널로 CFRecommend 파일들 수신
 *    (파일명 수신[문자열] -> 파일사이즈 수신[Long] -> 파일수신)
 *    파일갯수만큼 반복한다.
 * 6. Connection Close
 * 7. 성공이면 ReceiveSuccessResMsg, 실패이면 FutureFailMsg 전송
 * END ----
 * </pre>
 */
public class ReceiveCFRecommendReq extends FileReceiveMsg {

	public ReceiveCFRecommendReq() {}

	/**
	 * Body slot 0 holds the collection ID and slot 1 the JobInfo the sender waits on for
	 * completion, while the jobInfo given to super tags the port reply.
	 */
	public ReceiveCFRecommendReq(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String collectionID, JobInfo receiveJobInfo) {
		super(source, destination, jobInfo);
		body = new Message(2);
		body.setString(0, collectionID);
		body.set(1, receiveJobInfo);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		FailOverRunnable nxRunnable = new FutureFailOverRunnable(destination, source, jobInfo) {
			@Override
			public void runReal() throws InterruptedException, IRException {
				boolean success = true;
				String collection = getCollection();

				JobInfo receiveJobInfo = getReadyJobInfo();
				
				NetworkManager networkManager = NetworkManager.getInstance();
				String serverName = networkManager.getMyServerName();
				GlobalIdentifier myGid = networkManager.getMyGid();

				CollectionService collectionService = CoreService.getInstance().getCollectionService(collection);
				CFRecommendManager cfRecommendManager = collectionService.getCFRecommend();
				
				// 현재 사용중이 아닌 쪽 시퀀스에 수신한다.
				int tempSequence;
				// Sequence 0 writes into slot 1 and any other value writes into slot 0, so the
				// directory of the active sequence is not overwritten while it is in use.
				if (cfRecommendManager.getSequence() == 0) {
					tempSequence = 1;
				} else {
					tempSequence = 0;
				}

		
				String baseDir = collectionService.getBaseDirectory();
				
				LdtReceiver receiver = networkManager.getLdtReceiverPool().getLdtReceiver();

				// With no free receiver, neither a port reply nor a failure message is sent, so
				// the sender's timed wait for the port expires and it may retry.
				if (receiver == null) {
					return;
				}
				
				// The port goes out before any read, because the sender connects only after it
				// gets this port.
				Dispatcher.putMessageIfAvailable(new ReceiveCFRecommendRes(source, destination, jobInfo, receiver.getSrvPort()));
				
				try {
					try {
						int fileListSize = 0;

						// 0. 파일 전송 시작 여부 체크
						if (receiver.readChar() != 'C') {
							// Anything but 'C' as the first character aborts before the directory
							// is touched.
							throw new IRException(IRException.ERROR, "CFRecommend Data is not received.", ProfileKey.getKey(collection));
						}
						
						// 1. 전송할 파일 목록의 사이즈를 알아낸다.
						fileListSize = receiver.readInt();
						System.out.println("[" + collection + " : CFRecommend Data] receive start, files : " + fileListSize);

						// 2. CFRecommend 디렉토리 삭제
						String tempCFRecommendDir = CollectionFileNames.getCFRecommendDataDir(baseDir, tempSequence);
						// A failed delete is only logged, and the transfer continues into whatever
						// directory is left.
						boolean deleted = FileUtil.deleteDir(new File(tempCFRecommendDir));
						if (!deleted) {
							System.out.println("WARN : file[" + tempCFRecommendDir + "] is not deleted");
						}
						
						// 3. CFRecommend 디렉토리 생성
						FileUtil.mkdirs(tempCFRecommendDir);

						// 4. 디렉토리에 파일 작성
						readWriteFile(tempCFRecommendDir, fileListSize, receiver);

						System.out.println("[" + collection + " : CFRecommend Data] receive end");
					} finally {
						try {
							// A RuntimeException from close is printed rather than thrown, so it
							// cannot replace an IRException raised by the reads above.
							receiver.close();
						} catch (RuntimeException re) {
							re.printStackTrace();
						}
					}
				} catch (IRException ce) {
					// The failure is reported under receiveJobInfo so the sender's completion
					// future ends instead of waiting, and the cause is then rethrown wrapped.
					Dispatcher.putMessageIfAvailable(new FutureFailMsg(myGid, destination, receiveJobInfo));
					throw new IRException(IRException.ERROR, "Cannot receive collection.", ProfileKey.getKey(collection), ce);
				} 

				// Reached only when no IRException occurred, so success is always true here.
				Dispatcher.putMessageIfAvailable(new ReceiveSuccessResMsg(myGid, destination, receiveJobInfo, success));
			}

			private String getCollection() {
				return body.getString(0);
			}

			private JobInfo getReadyJobInfo() {
				return (JobInfo) body.get(1);
			}

		};

		return nxRunnable;
	}

	@Override
	public Transmitable getInstance() {
		return new ReceiveCFRecommendReq();
	}

}
