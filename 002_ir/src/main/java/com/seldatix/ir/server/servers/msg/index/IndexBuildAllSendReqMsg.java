/*
 * Sends one collection's repository and index files to a mirror server over a compressed LDT
 * stream, then reports back to the requester. runReal first asks the destination server, through
 * ReceiveCollectionReqMsg, to open a receiver, and waits a bounded time for a reply carrying a
 * port, retrying the request once. It then streams the files, closes the sender and waits on a
 * second future for the receiver to confirm. Only after that confirmation does it dispatch
 * IndexBuildAllSendResMsg with true. The body carries the collection ID, the destination server
 * GID, the mirror server name and a flag for including the repository; each failure throws
 * IRException.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.exception.IRException;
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
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class IndexBuildAllSendReqMsg extends NxMessage {

    public IndexBuildAllSendReqMsg() {
	super();
    }

    /**
     * Body layout: slot 0 is the collection ID, slot 1 the destination server GID, slot 2 the
     * mirror server name, slot 3 the repository flag; the getters read the same slots.
     */
    public IndexBuildAllSendReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String collectionID,
	    GlobalIdentifier destinationServerGid, String mirrorServerName, boolean hasRepository) {
	super(source, destination, jobInfo);
	body = new Message(4);	
	body.setString(0, collectionID);
	body.set(1, destinationServerGid);
	body.setString(2, mirrorServerName);
	body.setBoolean(3, hasRepository);
    }

    public String getCollectionID() {
	return body.getString(0);
    }
    
    public GlobalIdentifier getDestinationServerGid() {
	return (GlobalIdentifier)(body.get(1));
    }
    
    public String getMirrorServerName() {
	return body.getString(2);
    }
    
    public boolean hasRepository() {
	return body.getBoolean(3);
    }
    
    public Transmitable getInstance() {
	return new IndexBuildAllSendReqMsg();
    }
    
    @Override
    public FailOverRunnable extractNxRunnable() {
	// The runnable is built with destination and source swapped and the request's jobInfo, the
	// same triple used for the success reply at the end.
	return new FutureFailOverRunnable(destination, source, jobInfo) {
	    
	    @Override
	    public void runReal() throws IRException, InterruptedException {
		GlobalIdentifier destinationServerGid = getDestinationServerGid();
		GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();
		System.out.println("◆ Send start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss") + " " + destinationServerGid);
		
		String collectionID = getCollectionID();
		String mirrorServerName = getMirrorServerName();
		
		CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
		CollectionSetting cSetting = cs.getSetting();
		NetworkManager networkManager = NetworkManager.getInstance();
		int sequence = cs.getSequence();
		// Picks which directory set to send: sequence 1 reads base/repository and base/index,
		// while any other value, such as 2, reads base/repository1 and base/index1.
		String append = (sequence == 1) ? "" : "1";

		// Two futures are registered: the first receives the receiver's port and the second its
		// completion notice; sendJobInfo and changeJobInfo carry future numbers 0 and 1 of this
		// job.
		FutureData sendFutureData = new FutureData("FullIndexSend-" + destinationServerGid.toString(), 0);
		FutureData receiveFutureData = new FutureData("FullIndexSend-" + destinationServerGid.toString(), 1);
		
		addFuture(sendFutureData);
		addFuture(receiveFutureData);
		
		JobInfo sendJobInfo = new JobInfo(getJobID(), 0);
		JobInfo changeJobInfo = new JobInfo(getJobID(), 1);
		
		long receiveSyncTimeout = SettingManagerClient.getInstance().getServerSetting().getNetworkSetting().getReceiveSyncTimeout();
		ReceiveCollectionReqMsg receiveCollectionReqMsg = new ReceiveCollectionReqMsg(myGid, destinationServerGid, collectionID, sendJobInfo, changeJobInfo, hasRepository());
		receiveCollectionReqMsg.setTimeout( 5000 ); // 5초
		Dispatcher.putMessageIfAvailable(receiveCollectionReqMsg);
				
		// The wait is bounded by the configured receive sync timeout, so an absent receiver cannot
		// stall this step indefinitely.
		sendFutureData.take(receiveSyncTimeout);

		// A negative error code or a reply with no data counts as no answer; the request is sent
		// once more with a fresh future, and a second miss throws.
		if ( (sendFutureData.errorCode() < 0) || (sendFutureData.extractData() == null) ) {
			// Retry once
			sendFutureData = new FutureData("FullIndexSend-" + mirrorServerName, 0);
			
			int futureId = addFuture(sendFutureData);
			JobInfo newSendJobInfo = new JobInfo(getJobID(), futureId);
			// The retry reuses changeJobInfo, so the completion notice still targets the second
			// future.
			ReceiveCollectionReqMsg retryReceiveCollectionReqMsg = new ReceiveCollectionReqMsg(myGid, destinationServerGid, collectionID, newSendJobInfo, changeJobInfo, hasRepository());
			retryReceiveCollectionReqMsg.setTimeout( 5000 ); // 5초
			Dispatcher.putMessageIfAvailable(retryReceiveCollectionReqMsg);
					
			sendFutureData.take(receiveSyncTimeout);
			if ( (sendFutureData.errorCode() < 0) || (sendFutureData.extractData() == null) ) {
				throw new IRException((byte) 2, "Cannot send to mirror server [" + mirrorServerName + "]", ProfileKey.getKey(collectionID));
			}						
		}

		Message data = sendFutureData.extractData();

		// The receiver's IP comes from the network manager's record of the destination server, and
		// its port from slot 0 of the reply.
		String ip = networkManager.getServer(destinationServerGid).getIp();
		int port = data.getInt(0);

		LdtSender sender = networkManager.getLdtSenderFactory().getLdtCompressSender(destinationServerGid, ip, port); // Compress
		// Only IRException is caught here; sendFile turns I/O errors into IRException, so the
		// sender is closed on any failure before the exception is rethrown.
		try {

		// Stream format: an optional 'R' section, then an 'I' section, each made of a file count
		// and one entry per file.
		if (hasRepository()) {
		    try { sender.writeChar('R'); } catch (IOException e) { throw new IRException((byte) 2, "Cannot send repository.", ProfileKey.getKey(collectionID), e); }

		    List<String> repositoryFileList = new ArrayList<String>();
		    String repositoryBaseDir = cSetting.getBaseDirectory() + "/repository" + append;
		    File repositoryDir = new File(repositoryBaseDir);
		    
		    // A missing repository directory sends a count of 0; the file order is whatever
		    // File.list returns.
		    if (repositoryDir.isDirectory()) {	
			String[] children = repositoryDir.list();
			
			for (int i = 0 ; i < children.length ; i++) {
			    repositoryFileList.add(children[i]);
			}
		    }
		    
		    try {
			System.out.println("[Repository][" + mirrorServerName + "] send start, files : " + repositoryFileList.size());
			sender.writeInt(repositoryFileList.size());
		    } catch (IOException e) {
			throw new IRException((byte) 2, "Cannot send repository to mirror server [" + mirrorServerName + "]", ProfileKey.getKey(collectionID), e);
		    }

		    
		    for (int r = 0 ; r < repositoryFileList.size() ; r++) {
			String fileNameStr = repositoryFileList.get(r);
			
			sendFile(repositoryBaseDir, fileNameStr, sender);
		    }
		    
		    System.out.println("[Repository][" + mirrorServerName + "] send finished.");
		}

		try { sender.writeChar('I'); } catch (IOException e) { throw new IRException((byte) 2, "Cannot send index to mirror server [" + mirrorServerName + "]", ProfileKey.getKey(collectionID), e); }

		List<String> indexFileList = new ArrayList<String>();
		String indexBaseDir =cSetting.getBaseDirectory() + "/index" + append;
		File indexDir = new File(indexBaseDir);
		
		if (indexDir.isDirectory()) {
		    String[] children = indexDir.list();
		    
		    for (int i = 0 ; i < children.length ; i++) {
			indexFileList.add(children[i]);
		    }			
		}
		
		try {
		    System.out.println("[Index][" + mirrorServerName + "] send start, files : " + indexFileList.size());
		    sender.writeInt(indexFileList.size());
		} catch (IOException e) {
		    throw new IRException((byte) 2, "Cannot send index to mirror server [" + mirrorServerName + "]", ProfileKey.getKey(collectionID), e);
		}
		
		for (int r = 0 ; r < indexFileList.size() ; r++) {
		    String fileNameStr = indexFileList.get(r);
		    
		    sendFile(indexBaseDir, fileNameStr, sender);
		}

		System.out.println("[Index][" + mirrorServerName + "] send finished.");
		
		} catch (IRException e) {
		    try { sender.close(); } catch (IOException ce) { }
		    throw e;
		}
		
		// A close error after a complete send is reported, unlike the ignored close on the failure
		// path.
		try { sender.close(); } catch (IOException e) { throw new IRException((byte) 2, "Cannot finish send collection.", ProfileKey.getKey(collectionID), e); }
		
		System.out.println("[" + mirrorServerName + "] waiting receive finish.");
		
		// Waits without a timeout for the receiver's completion notice on the second future.
		receiveFutureData.take();
		
		if ( (receiveFutureData.errorCode() >= 0) && (receiveFutureData.extractData() != null) ) {
		    // The success reply goes back to the original sender with the original jobInfo.
		    Dispatcher.putMessageIfAvailable(new IndexBuildAllSendResMsg(myGid, source, jobInfo, true));		    
		} else {
		    throw new IRException((byte) 2, "Mirror server [" + mirrorServerName + "] did not receive collection.", ProfileKey.getKey(collectionID));
		}
	    }
	    
	    @Override
	    public void finalizeRun() throws InterruptedException, IRException {
		super.finalizeRun();
	    }
	    
	    // Each entry is the name, then a size, then the file bytes only when the size is above 0;
	    // a missing file is sent as size -1 and an empty one as size 0, both with no bytes.
	    public void sendFile(String baseDir, String fileName, LdtSender sender) throws IRException {
		try {				
		    long fileSize = -1;
		    File file = new File(baseDir, fileName);
		    if (file.exists())
			fileSize = new File(baseDir, fileName).length();

		    sender.writeString(fileName);
		    sender.writeLong(fileSize);
		    if (fileSize > 0)
			sender.send(baseDir + "/" + fileName);
		} catch (IOException e) {
		    throw new IRException((byte) 2, "Cannot send a file : " + baseDir + "/" + fileName, ProfileKey.getKey(getCollectionID()), e);
		}
	    }
	    
	};
    }
}
