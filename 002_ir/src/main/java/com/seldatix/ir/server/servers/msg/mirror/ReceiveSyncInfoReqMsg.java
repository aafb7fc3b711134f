/*
 * Receives a set of files for one collection from a peer over a pooled LdtReceiver and writes them
 * under the collection's base directory. When the runnable runs, it registers the (destination,
 * jobInfo) pair in MirroringStatus so a duplicate request is dropped. It then takes a receiver,
 * sends the receiver's port back in a ReceiveSyncInfoResMsg, and reads a file count followed by a
 * name, size and content for each file. Afterwards it sends a ReceiveSuccessResMsg under the job
 * info stored in the body, and the finally block clears the status entry. `check` is a separate
 * helper that validates and timestamps the repository and index for a setting.
 */
package com.seldatix.ir.server.servers.msg.mirror;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.index.IndexManager;
import com.seldatix.ir.core.service.repository.RepositoryManager;
import com.seldatix.ir.framework.log.ILogger;
import com.seldatix.ir.framework.log.NxLoggerFactory;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.network.ldt.LdtReceiver;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ReceiveSyncInfoReqMsg extends FileReceiveMsg {

	/**
	 * Shared chunk buffer, allocated on the first readWriteFile call and reused for every file and
	 * later call on this instance.
	 */
	private byte[] rcvBuffer = null;
	/**
	 * 1 MiB, i.e. 1,048,576 bytes; this caps how much one receiver read asks for.
	 */
	public static final int RCV_BUFFER_SIZE =  1 * 1024 * 1024;

	public ReceiveSyncInfoReqMsg() {
		
	}
	
	/**
	 * Body slot 0 holds the collection ID and slot 1 the job info used for the final success
	 * response, which is kept apart from jobInfo, the job of the transfer itself.
	 */
	public ReceiveSyncInfoReqMsg(GlobalIdentifier source, GlobalIdentifier destination, String collectionID, JobInfo jobInfo, JobInfo syncInfoJob) {
		super(source, destination, jobInfo);
		this.body = new Message(2);
		this.body.setString(0, collectionID);
		this.body.set(1, syncInfoJob);
	}
	
	@Override
	public String getCollectionID() {
		return this.body.getString(0);
	}
	
	public JobInfo getReceiveJobInfo() {
		return (JobInfo) this.body.get(1);
	}

	@Override
	public Transmitable getInstance() {
		return new ReceiveSyncInfoReqMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FutureFailOverRunnable(super.destination, super.source, super.jobInfo) {

			@Override
			public void runReal() throws IRException, InterruptedException {
				MirroringStatus mStatus = MirroringStatus.getInstance();
				// setStatus returns false when the pair is already registered. The early return
				// sits before the try, so removeStatus is not called and the entry of the job
				// already running stays in place.
				final boolean status = mStatus.setStatus(destination, jobInfo);
				if(!status) {
					System.out.println("ReceiveCollectionReqMsg already exist from " + destination + jobInfo);
					return;
				}

				try {
					ILogger m_Logger = NxLoggerFactory.getInstance().getMessageLogger();

					long start = System.currentTimeMillis();

					NetworkManager nwm = NetworkManager.getInstance();
					String myServerName = nwm.getMyServerName();

					String collectionID = getBody().getString(0);
					CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
					CollectionSetting cSetting = cs.getSetting();

					boolean success = true;

					m_Logger.debug("Trying to get LdtRecevier");
					// With no receiver available the job returns without sending any response; the
					// outer finally still removes the status entry.
					LdtReceiver receiver = NetworkManager.getInstance().getLdtReceiverPool().getLdtReceiver();
					if(receiver == null) {
						return;
					}

					try {
						m_Logger.debug("LdtRecevier is got.");

						// The port has to reach the sender before readInt, because the sender
						// needs it to connect; reading first would wait on data that cannot
						// arrive.
						Dispatcher.putMessageIfAvailable(new ReceiveSyncInfoResMsg(source, destination, jobInfo, receiver.getSrvPort()));

						int fileListSize = receiver.readInt();
						// A count of 0 writes nothing but still leads to a success response.
						if(fileListSize >= 0) {
							System.out.println("[" + collectionID + "/SyncInfo] receive start, files : " + fileListSize);

							readWriteFile(cSetting.getBaseDirectory(), fileListSize, receiver);

							System.out.println("[" + collectionID + "/SyncInfo] receive end");
						} else {
							// a negative file count ends the job without a success response
							return;
						}


					} catch(IRException ire) {
						// Only an IRException turns into a failure response. InterruptedException
						// or a RuntimeException propagates and skips ReceiveSuccessResMsg,
						// although the receiver is still closed and the status still removed.
						success = false;
						ire.printStackTrace();
					} finally {
						try{ receiver.close(); } catch(RuntimeException re) { re.printStackTrace(); }
					}

					Dispatcher.putMessageIfAvailable(new ReceiveSuccessResMsg(source, destination, getReceiveJobInfo(), success));
				}finally {
					mStatus.removeStatus(destination, jobInfo);
				}
			}
		};
	}

	/**
	 * Opens the repository for index idx and fails if that throws or it is dirty, then does the
	 * same for the index. On success, with now=1000, the repository update date becomes 1000 and
	 * the index last sync time 1001, and both are closed.
	 */
	public void check(CollectionSetting temp_setting, int idx) throws IRException {

		IndexManager check_index;
		RepositoryManager check_repository;

		try {
			check_repository = new RepositoryManager(temp_setting, false, idx);
			// A dirty repository is turned into an exception so the catch below wraps it like any
			// construction failure.
			if (check_repository.isDirty()) throw new Exception(); 
		}
		catch(Exception e){
			throw new IRException((byte) 2, "Repository validation fail.", ProfileKey.getKey(temp_setting.getId()), e);
		}

		try {
			String myServerName = NetworkManager.getInstance().getMyServerName();
			check_index = new IndexManager(temp_setting, myServerName, false, 0L, null, null, idx);
			if (check_index.isDirty()) throw new Exception();
		}
		catch(Exception e){
			// The repository was opened successfully, so it is closed here before the index
			// failure is rethrown.
			check_repository.close();
			throw new IRException((byte) 2, "Index validation fail.", ProfileKey.getKey(temp_setting.getId()), e);
		}

		long currentTime = System.currentTimeMillis();
		check_repository.initializeUpdateDate(currentTime);
		check_index.setLastSyncTime(currentTime + 1);
		check_index.close();
		check_repository.close();
	}

	@Override
	public void readWriteFile(String baseDir, int fileListSize, LdtReceiver receiver) throws IRException, InterruptedException {

		if(rcvBuffer == null) {
			rcvBuffer = new byte[RCV_BUFFER_SIZE];
		}
		int readsize, readCnt;

		for(int i=0; i<fileListSize; i++) {
			String fileName = "";
			try {
				fileName = receiver.readString();
				
				long fileSize = receiver.readLong();
				
				long start = System.currentTimeMillis();
				
				if(fileSize > 0) {
					File file = resolveInBaseDir(baseDir, fileName);
					
					BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(file));
					
					long current = 0L;
					readCnt = 0;

					try {
						while(current < fileSize) {
							readsize = RCV_BUFFER_SIZE;
							// The last chunk is trimmed to what remains. For example, fileSize
							// 2,500,000 reads 1,048,576, then 1,048,576, then 402,848.
							if(fileSize - current < RCV_BUFFER_SIZE) {
								readsize = (int) (fileSize - current);
							}

							// A read may return fewer bytes than requested; the loop simply asks
							// again for the remainder.
							readCnt = receiver.read(rcvBuffer, 0, readsize);
							os.write(rcvBuffer, 0, readCnt);
							current += readCnt;
						}
					} finally {
						// Closing in finally releases the file handle even when a read or write
						// throws mid-file.
						os.close();
					}
					
					// Guards the invariant that exactly fileSize bytes were written before moving
					// to the next name.
					if(current != fileSize) {
						throw new IRException((byte) 2, "Received abnormally. current read count and filesize are not equal : " + baseDir + fileName);
					} 
				}
				
				long end = System.currentTimeMillis();
				long duration = end - start;

			} catch (IOException e) {
				// Both stream failures and names rejected by resolveInBaseDir end up here, wrapped
				// with the base directory and file name.
				throw new IRException((byte) 2, "Cannot receive and write file : " + baseDir + fileName, e);
			}
		}
	}

	/**
	 * Rejects names whose normalized absolute path falls outside baseDir. With baseDir "/data/c1",
	 * "../c2/f" resolves to /data/c2/f and throws. Path.startsWith compares whole name elements,
	 * so "/data/c10/f" is also rejected.
	 */
	private static File resolveInBaseDir(String baseDir, String fileName) throws IOException {
		File base = new File(baseDir, ".").getAbsoluteFile();
		File file = new File(baseDir, fileName);
		if(!file.getAbsoluteFile().toPath().normalize().startsWith(base.toPath().normalize())) {
			throw new IOException("File name is outside of the base directory : " + fileName);
		}
		return file;
	}
}
