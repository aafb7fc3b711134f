/*
 * Streams a full copy of a collection to a mirror server and reports back to the requester once
 * the mirror confirms receipt. The body carries the collection id, target server gid, mirror name
 * and a repository flag, and extractNxRunnable turns them into a runnable. Its runReal asks the
 * target for a port with a ReceiveCollectionReqMsg, retrying a configured number of times. It then
 * opens a compressing LDT sender on that port and writes the optional repository section and the
 * index section, then closes the sender. Last, it waits for the mirror's second reply before
 * sending IndexBuildAllSendResMsg to the original source.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.filenames.CollectionFileNames;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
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
import com.seldatix.ir.server.servers.msg.mirror.ReceiveCollectionReqMsg;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.common.FileUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class IndexBuildAllSendReqMsg extends NxMessage {
	public IndexBuildAllSendReqMsg() {
		super();
	}

	/**
	 * The body has four fixed slots: 0 is the collection id, 1 the target gid, 2 the mirror name
	 * and 3 the repository flag. The getters below read the same indexes, so the slots and getters
	 * must change together.
	 */
	public IndexBuildAllSendReqMsg(GlobalIdentifier source,
			GlobalIdentifier destination, JobInfo jobInfo,
			String collectionID, GlobalIdentifier destinationServerGid,
			String mirrorServerName, boolean hasRepository) {
		super(source, destination, jobInfo);
		body = new Message(4);
		body.setString(0, collectionID);
		body.set(1, destinationServerGid);
		body.setString(2, mirrorServerName);
		body.setBoolean(3, hasRepository);
	}

	@Override
	public String getCollectionID() {
		return body.getString(0);
	}

	public GlobalIdentifier getDestinationServerGid() {
		return (GlobalIdentifier) body.get(1);
	}

	public String getMirrorServerName() {
		return body.getString(2);
	}

	public boolean hasRepository() {
		return body.getBoolean(3);
	}

	@Override
	public Transmitable getInstance() {
		return new IndexBuildAllSendReqMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FutureFailOverRunnable(destination, source, jobInfo, 'I') {
			@Override
			public void runReal() throws IRException, InterruptedException {
				GlobalIdentifier destinationServerGid = IndexBuildAllSendReqMsg.this.getDestinationServerGid();
				GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();
				System.out.println("◆ Send start : "
						+ DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss") + " " + destinationServerGid);
				String collectionID = IndexBuildAllSendReqMsg.this.getCollectionID();
				String mirrorServerName = IndexBuildAllSendReqMsg.this.getMirrorServerName();
				CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
				CollectionSetting cSetting = cs.getSetting();
				NetworkManager networkManager = NetworkManager.getInstance();
				int sequence = cs.getSequence();
				// The sequence picks the suffix passed to getRepositoryDir and getIndexDir.
				// Sequence 1 gives no suffix, and any other value, such as 2, gives "1".
				String append = sequence == 1 ? "" : "1";
				
				// Both futures are registered before any message goes out, so a fast reply still
				// finds them. The send future receives the port reply, and the receive future
				// receives the final confirmation.
				FutureData sendFutureData = new FutureData("FullIndexSend-" +destinationServerGid.toString(), 0);
				FutureData receiveFutureData = new FutureData("FullIndexSend-" +destinationServerGid.toString(), 1);
				
				addFuture(sendFutureData);
				addFuture(receiveFutureData);
				
				// These ids are fixed at 0 and 1, unlike the retry path, which uses the id
				// returned by addFuture. They therefore depend on the send and receive futures
				// being the first two registered, in this order.
				JobInfo sendJobInfo = new JobInfo(getJobID(), 0);
				JobInfo changeJobInfo = new JobInfo(getJobID(), 1);
				
				// One configured timeout serves both as the message timeout and as the wait on
				// each port reply.
				long receiveSyncTimeout = SettingManagerClient.getInstance().getServerSetting().getNetworkSetting().getReceiveSyncTimeout();
				ReceiveCollectionReqMsg receiveCollectionReqMsg = new ReceiveCollectionReqMsg(myGid, destinationServerGid, collectionID, sendJobInfo, changeJobInfo, IndexBuildAllSendReqMsg.this.hasRepository());
				receiveCollectionReqMsg.setTimeout(receiveSyncTimeout);
				Dispatcher.putMessageIfAvailable(receiveCollectionReqMsg);
				
				// The first attempt counts as successful only with a non-negative error code and a
				// non-null data message. A timeout or an error falls through to the retry loop.
				sendFutureData.take(receiveSyncTimeout);
				
				//retry
				if(sendFutureData.errorCode() < 0 || sendFutureData.extractData() == null)
				{
					// Each retry registers a fresh future and sends a new request under that
					// future's id. It keeps changeJobInfo, so the final confirmation still lands
					// in receiveFutureData. With a retry count of 3, at most three more requests
					// are sent. With a count of 0 or less, the loop never runs and the exception
					// below is thrown at once.
					int ldtRetryRequestCount = SettingManagerClient.getInstance().getServerSetting().getNetworkSetting().getLdtRetryRequestCount();
					boolean found = false;
					FutureData retryFd = null;
					for(int i = 0; i < ldtRetryRequestCount; i++) {
						retryFd = new FutureData("FullIndexSend-" +mirrorServerName, 0);
						int retryFutureId = addFuture(retryFd);
						
						JobInfo retryJobInfo = new JobInfo(getJobID(), retryFutureId);
						
						ReceiveCollectionReqMsg retryReceiveCollectionReqMsg = new ReceiveCollectionReqMsg(myGid, destinationServerGid, collectionID, retryJobInfo, changeJobInfo, IndexBuildAllSendReqMsg.this.hasRepository());
						retryReceiveCollectionReqMsg.setTimeout(receiveSyncTimeout);
						Dispatcher.putMessageIfAvailable(retryReceiveCollectionReqMsg);
						
						retryFd.take(receiveSyncTimeout);
						if(retryFd.errorCode() >= 0 && retryFd.extractData() != null) {
							found = true;
							break;
						}
					}
					
					if(found) {
						sendFutureData = retryFd;
					}
					else {
						throw new IRException(IRException.ERROR, "Cannot send to mirror server [" + mirrorServerName + "]", ProfileKey.getKey(collectionID));
					}
				}
				
				// Slot 0 of the reply holds the port the receiver opened. The IP comes from this
				// server's record of the target gid.
				Message data = sendFutureData.extractData();
				
				String ip = networkManager.getServer(destinationServerGid).getIp();
				int port = data.getInt(0);
				
				LdtSender sender = networkManager.getLdtSenderFactory().getLdtCompressSender(destinationServerGid, ip, port);
				// This try covers both sections, so any IRException raised while writing closes
				// the sender before it is rethrown.
				try {
				// The repository section is written only when the flag is set. Its layout is the
				// char 'R', the directory count and names, then the file count and one sendFile
				// record per file.
				if (IndexBuildAllSendReqMsg.this.hasRepository()) {
					String repositoryBaseDir = CollectionFileNames.getRepositoryDir(cSetting.getBaseDirectory(), append);
					List<String> listDir = null;
					List<String> listFile = null;
					try {
						sender.writeChar('R');
						Map<String, List<String>> lsMap = FileUtil.list(repositoryBaseDir, false);
						listDir = lsMap.get("dir");
						listFile = lsMap.get("file");
					} catch (IOException e) {
						throw new IRException(IRException.ERROR, "Cannot send repository.", ProfileKey.getKey(collectionID), e);
					}
					
					try {
						int r = 0;
						
						System.out.println("[" + collectionID + "/Repository][" + mirrorServerName + "] send start, directories : " + listDir.size());
						sender.writeInt(listDir.size());
						for (String dir : listDir) {
							sender.writeString(dir);
						}
						
						System.out.println("[" + collectionID + "/Repository][" + mirrorServerName + "] send start, files : " + listFile.size());
						sender.writeInt(listFile.size());
						for (r = 0; r < listFile.size(); r++) {
							String fileNameStr = listFile.get(r);
							sendFile(repositoryBaseDir, fileNameStr, sender);
						}
					} catch (IOException e) {
						throw new IRException(IRException.ERROR, "Cannot send repository to mirror server [" + mirrorServerName + "]", ProfileKey.getKey(collectionID), e);
					}

					System.out.println("[" + collectionID + "/Repository][" + mirrorServerName + "] send finished.");
				}

				// The index section is always written, after the repository section if there is
				// one, using the same layout with the char 'I'.
				String indexBaseDir = CollectionFileNames.getIndexDir(cSetting.getBaseDirectory(), append);
				List<String> listDir = null;
				List<String> listFile = null;
				try {
					sender.writeChar('I');
					Map<String, List<String>> lsMap = FileUtil.list(indexBaseDir, false);
					listDir = lsMap.get("dir");
					listFile = lsMap.get("file");
				} catch (IOException e) {
					throw new IRException(IRException.ERROR, "Cannot send index to mirror server [" + mirrorServerName + "]", ProfileKey.getKey(collectionID), e);
				}
				
				try {
					int r = 0;
					
					System.out.println("[" + collectionID + "/Index][" + mirrorServerName + "] send start, directories : " + listDir.size());
					sender.writeInt(listDir.size());
					for (String dir : listDir) {
						sender.writeString(dir);
					}

					System.out.println("[" + collectionID + "/Index][" + mirrorServerName + "] send start, files : " + listFile.size());
					sender.writeInt(listFile.size());
					for (r = 0; r < listFile.size(); r++) {
						String fileNameStr = listFile.get(r);
						sendFile(indexBaseDir, fileNameStr, sender);
					}
				} catch (IOException e) {
					throw new IRException(IRException.ERROR, "Cannot send index to mirror server [" + mirrorServerName + "]", ProfileKey.getKey(collectionID), e);
				}

				System.out.println("[" + collectionID + "/Index][" + mirrorServerName + "] send finished.");
				} catch (IRException e) {
					// Errors from close are dropped here so the original IRException is what
					// propagates.
					try { sender.close(); } catch (IOException ce) { }
					throw e;
				}

				// On the normal path, closing ends the stream. A failure to close is reported as
				// an IRException.
				try {
					sender.close();
				} catch (IOException e) {
					throw new IRException(IRException.ERROR, "Cannot finish send collection.", ProfileKey.getKey(collectionID), e);
				}
				
				System.out.println("[" + collectionID  + "] ["+mirrorServerName+"] waiting receive finish.");
				// This wait passes no timeout, unlike the earlier waits on port replies. Success
				// again means a non-negative error code with non-null data.
				receiveFutureData.take();
				if(receiveFutureData.errorCode() >= 0 && receiveFutureData.extractData() != null){
					Dispatcher.putMessageIfAvailable(new IndexBuildAllSendResMsg(myGid, source, jobInfo, true));
				}
				else{
					throw new IRException(IRException.ERROR, "Mirror server [" + mirrorServerName + "] did not receive collection.", ProfileKey.getKey(collectionID));
				}
			}
			
			// Each file record is its name, then its length as a long, then its bytes. A missing
			// file is sent with length -1 and an empty file with length 0, and neither sends any
			// bytes. A 10-byte file sends its name, then 10, then the 10 bytes.
			public void sendFile(String baseDir, String fileName, LdtSender sender) throws IRException {
				try {
					File file = new File(baseDir, fileName);
					long fileSize;
					if (file.exists()) {
						fileSize = new File(baseDir, fileName).length();
					}
					else {
						fileSize = -1;
					}
					sender.writeString(fileName);
					sender.writeLong(fileSize);
					if (fileSize > 0) {
						sender.send(baseDir + fileName);
					}
				} catch (IOException e) {
					throw new IRException(IRException.ERROR, "Cannot send a file : " + baseDir + fileName, ProfileKey.getKey(IndexBuildAllSendReqMsg.this.getCollectionID()), e);
				}
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				// This only delegates to the parent's cleanup.
				super.finalizeRun();
			}
		};
	}

}
