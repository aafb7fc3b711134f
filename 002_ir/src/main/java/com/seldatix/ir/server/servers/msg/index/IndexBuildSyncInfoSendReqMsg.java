/*
 * Streams a collection's sync-info files to a mirror server and reports back once the mirror
 * confirms receipt. The body holds the collection ID, the mirror's GID, the mirror server name and
 * a file-name prefix. The runnable lists the files prefix, prefix.1 and so on in the collection's
 * base directory and asks the mirror through ReceiveSyncInfoReqMsg for a port, retrying once. It
 * streams the files over a compressing LdtSender, then blocks on a second future for the mirror's
 * completion notice. A true notice is answered with IndexBuildSyncInfoSendResMsg; every other
 * outcome throws IRException.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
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
import com.seldatix.ir.server.servers.msg.mirror.ReceiveSyncInfoReqMsg;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class IndexBuildSyncInfoSendReqMsg extends NxMessage {
	public IndexBuildSyncInfoSendReqMsg() {
	}
	
	public IndexBuildSyncInfoSendReqMsg(GlobalIdentifier source,
			GlobalIdentifier destination, JobInfo jobInfo, String collectionID,
			GlobalIdentifier destinationServerGid, String mirrorServerName, String prefix) {
		super(source, destination, jobInfo);
		// Body layout: 0 collection ID, 1 destination server GID, 2 mirror server name, 3 file
		// prefix; the getters below read these slots.
		this.body = new Message(4);
		this.body.setString(0, collectionID);
		this.body.set(1, destinationServerGid);
		this.body.setString(2, mirrorServerName);
		this.body.setString(3, prefix);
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
    
    public String getPrefix() {
        return body.getString(3);
    }
    
    public Transmitable getInstance() {
        return new IndexBuildSyncInfoSendReqMsg();
    }

	@Override
	public FailOverRunnable extractNxRunnable() {
		// FutureFailOverRunnable is built from this message's destination, source and jobInfo;
		// runReal uses that jobInfo for the final response.
		return new FutureFailOverRunnable(destination, source, jobInfo) {
			
			@Override
			public void runReal() throws IRException, InterruptedException {
				GlobalIdentifier destinationServerGid = IndexBuildSyncInfoSendReqMsg.this.getDestinationServerGid();
				GlobalIdentifier  myGid = NetworkManager.getInstance().getMyGid();
				
		        System.out.println("◆ Sync-info file send start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss") + " " + destinationServerGid);
				String collectionID = IndexBuildSyncInfoSendReqMsg.this.getCollectionID();
				String mirrorServerName = IndexBuildSyncInfoSendReqMsg.this.getMirrorServerName();
				CollectionSetting cSetting = CoreService.getInstance().getCollectionService(collectionID).getSetting();
				
				List<String> fileNameList;
				NetworkManager networkManager;
				
				networkManager = NetworkManager.getInstance();
				String baseDir = cSetting.getBaseDirectory();
				// The list is fixed here, before any network traffic, so the count written later
				// matches the number of files sent.
				fileNameList = getVirtualFileNameList(baseDir, IndexBuildSyncInfoSendReqMsg.this.getPrefix());
				
				FutureData futureDataList = new FutureData("IndexSyncSend-", 0);
				FutureData receiveFutureData = new FutureData("FullIndexSend-" + destinationServerGid.toString(), 1);
				// There are two futures. The first receives the mirror's reply with the port to
				// send to, the second its later notice that all files arrived. Both JobInfos go in
				// the same request.
				int futureId = addFuture(futureDataList);
				int receiveFutureId = addFuture(receiveFutureData);
				JobInfo jobInfo = new JobInfo(getJobID(), futureId);
				JobInfo receiveJobInfo = new JobInfo(getJobID(), receiveFutureId);

				String mirrorServer = IndexBuildSyncInfoSendReqMsg.this.getMirrorServerName();
				GlobalIdentifier mirrorSource = networkManager.getMyGid();
				GlobalIdentifier mirrorDest = IndexBuildSyncInfoSendReqMsg.this.getDestinationServerGid();
				System.out.println("Mirror destination server [" + mirrorServer + "][" + mirrorDest + "]");
				long receiveSyncTimeout = SettingManagerClient.getInstance().getServerSetting().getNetworkSetting().getReceiveSyncTimeout();
				ReceiveSyncInfoReqMsg receiveSyncReqMsg = new ReceiveSyncInfoReqMsg(mirrorSource, mirrorDest, collectionID, jobInfo, receiveJobInfo);
				receiveSyncReqMsg.setTimeout(receiveSyncTimeout);
				Dispatcher.putMessageIfAvailable(receiveSyncReqMsg);
				// Waits with receiveSyncTimeout as the limit; a negative error code or no data is
				// then treated as no answer.
				futureDataList.take(receiveSyncTimeout);
				
				if (futureDataList.errorCode() < 0 || futureDataList.extractData() == null) {
					// The retry uses a fresh future for the port reply but the same
					// receiveJobInfo, so the completion notice is awaited on receiveFutureData
					// whichever request the mirror answers. A second miss throws.
					FutureData retryFd = new FutureData("IndexSyncSend-", 0);
					int retryFutureId = addFuture(retryFd);
					JobInfo retryJobInfo = new JobInfo(getJobID(), retryFutureId);
					ReceiveSyncInfoReqMsg retryReceiveCollectionReqMsg = new ReceiveSyncInfoReqMsg(mirrorSource, mirrorDest, collectionID, retryJobInfo, receiveJobInfo);
					retryReceiveCollectionReqMsg.setTimeout(receiveSyncTimeout);
					Dispatcher.putMessageIfAvailable(retryReceiveCollectionReqMsg);
					retryFd.take(receiveSyncTimeout);
					if (retryFd.errorCode() < 0 || retryFd.extractData() == null) {
						throw new IRException((byte) 2, "Mirror destination server cannot receive sync-info file.",
								ProfileKey.getKey(collectionID));
					} else {
						futureDataList = retryFd;
					}
				}
				
				Message data = futureDataList.extractData();
				String ip = networkManager.getServer(mirrorDest).getIp();
				// Slot 0 of the mirror's reply is the port; the IP comes from the network
				// manager's record for the mirror GID.
				int port = data.getInt(0);
				LdtSender sender = networkManager.getLdtSenderFactory().getLdtCompressSender(mirrorDest, ip, port);
				
				System.out.println("[SyncInfo][" + mirrorServerName + "] send start, files : " + fileNameList.size());
				// senderClosed marks a normal close, so the finally block closes the sender only
				// on an exception path. Any error from that close is discarded so the original
				// failure propagates.
				boolean senderClosed = false;
				try {
					int fs = fileNameList.size();
					// Stream order: the file count, then for each file its name, its size and, if
					// the size is positive, its bytes.
					sender.writeInt(fs);
					for(int f=0; f<fileNameList.size(); f++) {
						sendFile(baseDir, fileNameList.get(f) , sender);
					}
					System.out.println("[SyncInfo][" + mirrorServerName + "] send end.");
					sender.close();
					senderClosed = true;
				} catch (IOException e) {
					throw new IRException((byte) 2, "Cannot send sync-info file.",
							ProfileKey.getKey(collectionID), e);
				} finally {
					if (!senderClosed) {
						try {
							sender.close();
						} catch (Exception ignore) {
						}
					}
				}
				
				System.out.println("[" + mirrorServerName +"] waiting receive finished message");
				// Unlike the port request above, this wait has no timeout.
				receiveFutureData.take();
				// Success needs a non-negative error code, non-null data, and true at slot 0 of
				// that data.
				if (receiveFutureData.errorCode() >= 0 && receiveFutureData.extractData() != null && receiveFutureData.extractData().getBoolean(0)) {
					NxMessage indexBuildRes = new IndexBuildSyncInfoSendResMsg(myGid, source, this.jobInfo, true);
					Dispatcher.putMessageIfAvailable(indexBuildRes);
				} else {
					throw new IRException((byte) 2, "Mirror server [" + mirrorServerName +"] did not receive sync-info file.",
							ProfileKey.getKey(collectionID));
				}
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				super.finalizeRun();
			}

			// collects prefix, prefix.1, prefix.2, ... for as long as those files exist
			public List<String> getVirtualFileNameList(String baseDir, String prefix) {
				// Stops at the first missing name. If prefix, prefix.1 and prefix.3 exist, only
				// prefix and prefix.1 are returned; if prefix itself is missing, the list is empty
				// and only a count of 0 is sent.
				int fnCount = 0;
				List<String> vfnList = new ArrayList<String>();
				
				String fileName = prefix;
				File f = new File(baseDir, fileName);
				
				while (f.exists()) {
					vfnList.add(fileName);
					
					fnCount++;
					fileName = prefix + "." + fnCount;
					f = new File(baseDir, fileName);
				}
				
				return vfnList;
			}

			public void sendFile(String baseDir, String fileName, LdtSender sender) throws IRException {
				try {
					long start = System.currentTimeMillis();
					// A file that no longer exists is announced with size -1 and an empty one with
					// size 0; neither sends any content.
					long fileSize = new File(baseDir, fileName).exists() ? new File(baseDir, fileName).length() : -1;
					
					
					sender.writeString(fileName);
					sender.writeLong(fileSize);
	
					if (fileSize > 0) {
						sender.send(baseDir + "/" + fileName);
					}
					long l = System.currentTimeMillis() - start;
				} catch (IOException e) {
					throw new IRException((byte) 2, "Cannot send a file : " + baseDir + "/" + fileName,
							ProfileKey.getKey(IndexBuildSyncInfoSendReqMsg.this.getCollectionID()), e);
				}
			}
			
        };
	}
	
}
