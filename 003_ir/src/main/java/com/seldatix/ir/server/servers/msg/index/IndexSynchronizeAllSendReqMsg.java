/*
 * Sends one collection's index directory, and optionally its repository directory, from this
 * server to a destination server over a compressed LDT stream. The body holds the collection ID,
 * destination gid, mirror name and repository flag in slots 0 to 3. The runnable registers two
 * futures and asks the destination, through a ReceiveCollectionReqMsg, to get ready to receive. It
 * waits with a timeout for the port reply and retries the request when needed. After that it
 * streams directory lists and files, closes the sender, and waits for the destination to confirm
 * receipt. On confirmation it sends an IndexBuildAllSendResMsg with true back to this message's
 * source.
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

/**
 * 동기화시 full collection(repository, index)을 대상 서버로 전송하는 Message이며 
 * collection명, 대상 서버 gid, mirror 서버명, repository 전송 여부 정보를 가진다.
 */
public class IndexSynchronizeAllSendReqMsg extends NxMessage {
	
	/**
	 * Empty instance returned by getInstance.
	 */
	public IndexSynchronizeAllSendReqMsg() {}
	
	public IndexSynchronizeAllSendReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, 
			String collectionID, GlobalIdentifier destinationServerGid, String mirrorServerName, boolean hasRepository) {
		super(source, destination, jobInfo);
		// Four slots, read back by getCollectionID, getDestinationServerGid, getMirrorServerName
		// and hasRepository at the same indexes.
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
		return new IndexSynchronizeAllSendReqMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FutureFailOverRunnable(this.destination, this.source, this.jobInfo, 'I') {
			@Override
			public void runReal() throws IRException, InterruptedException {
				GlobalIdentifier destinationServerGid = getDestinationServerGid();
				GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();
				
				System.out.println("◆ Send start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss") + " " + destinationServerGid);
				
				String collectionID = IndexSynchronizeAllSendReqMsg.this.getCollectionID();
				String mirrorServerName = getMirrorServerName();
				CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
				CollectionSetting cSetting = cs.getSetting();
				NetworkManager networkManager = NetworkManager.getInstance();
				
				int sequence = cs.getSequence();
				// The sequence picks the directory suffix passed to getRepositoryDir and
				// getIndexDir: sequence 1 gives "1", and any other value, such as 0 or 2, gives
				// "".
				String append = sequence == 1 ? "1" : "";
				
				FutureData sendFutureData = new FutureData("FullIndexSend-"+destinationServerGid.toString(), 0);
				FutureData receiveFutureData = new FutureData("FullIndexSend-"+destinationServerGid.toString(), 1);
				
				addFuture(sendFutureData);
				addFuture(receiveFutureData);
				
				// sendJobInfo carries future ID 0 and changeJobInfo carries ID 1. The destination
				// answers through them, first with the port to connect to and later when it has
				// received everything.
				JobInfo sendJobInfo = new JobInfo(getJobID(), 0);
				JobInfo changeJobInfo = new JobInfo(getJobID(), 1);
				
				// One setting serves both as the request's timeout and as the limit on each wait
				// for the port reply.
				long receiveSyncTimeout = SettingManagerClient.getInstance().getServerSetting().getNetworkSetting().getReceiveSyncTimeout();
				ReceiveCollectionReqMsg receiveCollectionReqMsg = 
						new ReceiveCollectionReqMsg(myGid, destinationServerGid, collectionID, sendJobInfo, changeJobInfo, hasRepository());
				receiveCollectionReqMsg.setTimeout(receiveSyncTimeout);
				Dispatcher.putMessageIfAvailable(receiveCollectionReqMsg);
				
				sendFutureData.take(receiveSyncTimeout);
				
				// The first attempt counts as failed on a negative error code or on missing data.
				// Each retry registers a new future under its returned ID but reuses
				// changeJobInfo, so the final confirmation still arrives in receiveFutureData.
				// With a retry count of 3 there are at most four requests in total; with 0 the
				// method throws at once.
				if (sendFutureData.errorCode() < 0
						|| sendFutureData.extractData() == null) {
					int ldtRetryRequestCount = SettingManagerClient.getInstance().getServerSetting().getNetworkSetting().getLdtRetryRequestCount();
					
					boolean found = false;
					FutureData retryFd = null;
					for(int i = 0; i < ldtRetryRequestCount; i++){
						retryFd = new FutureData("FullIndexSend-"+mirrorServerName, 0);
						int retryFutureId = addFuture(retryFd);
						JobInfo retryJobInfo = new JobInfo(getJobID(), retryFutureId);
						ReceiveCollectionReqMsg retryReceiveCollectionReqMsg = 
								new ReceiveCollectionReqMsg(myGid, destinationServerGid, collectionID, retryJobInfo, changeJobInfo, hasRepository());
						retryReceiveCollectionReqMsg.setTimeout(receiveSyncTimeout);
						Dispatcher.putMessageIfAvailable(retryReceiveCollectionReqMsg);
						
						retryFd.take(receiveSyncTimeout);

						if(retryFd.errorCode() >= 0
								&& retryFd.extractData() != null) {
							found = true;
							break;
						}
					}
					
					if(!found) {
						throw new IRException(IRException.ERROR, 
								"Cannot send to mirror server [" + mirrorServerName + "]",
								ProfileKey.getKey(collectionID));
					}
					// The successful retry's future replaces the original one, so the port below
					// is read from the retry's reply.
					sendFutureData = retryFd;
				}
				
				Message data = sendFutureData.extractData();
				
				// The connection target is the destination's registered IP and the port sent back
				// in slot 0 of the reply.
				String ip = networkManager.getServer(destinationServerGid).getIp();
				int port = data.getInt(0);
				LdtSender sender = networkManager.getLdtSenderFactory().getLdtCompressSender(destinationServerGid, ip, port);
				
				// Only IRException is caught here: the sender is closed quietly and the same
				// exception is rethrown, so a failed send does not leave the connection open.
				try {
				// Stream format for each section: a marker char ('R' for repository, 'I' for
				// index), the directory count, each directory name, the file count, and then each
				// file as name, size and contents. The receiver must read in exactly this order,
				// and the index section always follows.
				if (IndexSynchronizeAllSendReqMsg.this.hasRepository()) {	
					String repositoryBaseDir = CollectionFileNames.getRepositoryDir(cSetting.getBaseDirectory(), append);
					List<String> listDir = null;
					List<String> listFile = null;
					try {
						sender.writeChar('R');
						// FileUtil.list returns its directory names under the key "dir" and its
						// file names under the key "file".
						Map<String, List<String>> lsMap = FileUtil.list(repositoryBaseDir, false);
						listDir = lsMap.get("dir");
						listFile = lsMap.get("file");
					} catch (IOException e) {
						throw new IRException(IRException.ERROR, 
								"Cannot send repository.", 
								ProfileKey.getKey(collectionID), e);
					}
	
					try {
						System.out.println("[" + collectionID + "/Repository][" + mirrorServerName + "] send start, directories : " + listDir.size());
						sender.writeInt(listDir.size());
						for (String dir : listDir) {
							sender.writeString(dir);
						}
						System.out.println("[" + collectionID + "/Repository][" + mirrorServerName + "] send start, files : " + listFile.size());
						sender.writeInt(listFile.size());
					} catch (IOException e) {
						throw new IRException(IRException.ERROR, 
								"Cannot send repository to mirror server [" + mirrorServerName + "]",
								ProfileKey.getKey(collectionID), e);
					}
	
					for (int r = 0; r < listFile.size(); r++) {
						String fileNameStr = listFile.get(r);
						sendFile(repositoryBaseDir, fileNameStr, sender);
					}
					System.out.println("[" + collectionID + "/Repository][" + mirrorServerName + "] send finished.");
				}
				
				String indexBaseDir = CollectionFileNames.getIndexDir(cSetting.getBaseDirectory(), append);
				List<String> listDir = null;
				List<String> listFile = null;
				try {
					sender.writeChar('I');
					Map<String, List<String>> lsMap = FileUtil.list(indexBaseDir, false);
					listDir = lsMap.get("dir");
					listFile = lsMap.get("file");
				} catch (IOException e) {
					throw new IRException(IRException.ERROR, 
							"Cannot send index to mirror server [" + mirrorServerName + "]", 
							ProfileKey.getKey(collectionID), e);
				}

				try {
					System.out.println("[" + collectionID + "/Index][" + mirrorServerName + "] send start, directories : " + listDir.size());
					sender.writeInt(listDir.size());
					for (String dir : listDir) {
						sender.writeString(dir);
					}
					System.out.println("[" + collectionID + "/Index][" + mirrorServerName + "] send start, files : " + listFile.size());
					sender.writeInt(listFile.size());
				} catch (IOException e) {
					throw new IRException(IRException.ERROR, 
							"Cannot send index to mirror server [" + mirrorServerName + "]", 
							ProfileKey.getKey(collectionID), e);
				}

				for (int r = 0; r < listFile.size(); r++) {
					String fileNameStr = listFile.get(r);
					sendFile(indexBaseDir, fileNameStr, sender);
				}
				System.out.println("[" + collectionID + "/Index][" + mirrorServerName + "] send finished.");
				} catch (IRException e) {
					try { sender.close(); } catch (IOException ce) { }
					throw e;
				}
				
				// The sender must be closed before the code waits for the receiver's confirmation,
				// and a close failure ends the run as an IRException.
				try {
					sender.close();
				} catch (IOException e) {
					throw new IRException(IRException.ERROR, 
							"Cannot finish send collection.", 
							ProfileKey.getKey(collectionID), e);
				}
				System.out.println("[" + collectionID + "] [" + mirrorServerName + "] waiting receive finish.");
				
				// This wait has no timeout. Success requires a non-negative error code and
				// non-null data, and the positive reply reuses the original jobInfo to reach the
				// requester.
				receiveFutureData.take();
				if(receiveFutureData.errorCode() >= 0
						&& receiveFutureData.extractData() != null) {
					Dispatcher.putMessageIfAvailable(
							new IndexBuildAllSendResMsg(myGid, source, jobInfo, true)
						);
				} else {
					throw new IRException(IRException.ERROR, 
							"Mirror server [" + mirrorServerName + "] did not receive collection.",
							ProfileKey.getKey(collectionID));
				}
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				super.finalizeRun();
			}
			
			// A missing file is sent with size -1 and an empty file with size 0. In both cases no
			// content follows, because bytes are streamed only when the size is above zero.
			public void sendFile(String baseDir, String fileName, LdtSender sender)
					throws IRException {
				
				try {
					File file = new File(baseDir, fileName);
					long fileSize = -1;
					if(file.exists()) {
						fileSize = new File(baseDir, fileName).length();
					}
					
					sender.writeString(fileName);
					sender.writeLong(fileSize);
					
					if (fileSize > 0) {
						sender.send(baseDir + fileName);
					}
				} catch (IOException e) {
					throw new IRException(
							IRException.ERROR, 
							"Cannot send a file : " + baseDir + fileName, 
							ProfileKey.getKey(IndexSynchronizeAllSendReqMsg.this.getCollectionID()), e);
				}
			}
		};
	}
}
