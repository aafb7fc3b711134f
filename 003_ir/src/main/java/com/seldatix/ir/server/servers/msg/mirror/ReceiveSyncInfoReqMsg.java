/*
 * Receiving end of a sync-info file transfer for a collection. When run, it claims a mirroring
 * entry for the destination and job, borrows an LdtReceiver from the pool and replies with that
 * receiver's port. It then reads a file count and streams each named file into the collection's
 * base directory, and finally sends a ReceiveSuccessResMsg with the receive JobInfo and a success
 * flag. The mirroring entry is released in a finally. check is a separate step that validates a
 * repository and index opened for a given sequence.
 */
package com.seldatix.ir.server.servers.msg.mirror;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.index.IndexManager;
import com.seldatix.ir.core.service.index.IndexManagerFactory;
import com.seldatix.ir.core.service.repository.RepositoryManager;
import com.seldatix.ir.core.service.repository.RepositoryManagerFactory;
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
	 * Upper bound in bytes on a single read from the receiver: 1024 * 1024 = 1,048,576.
	 */
	public static final int RCV_BUFFER_SIZE = 1024 * 1024;
	private byte[] rcvBuffer = null;

	public ReceiveSyncInfoReqMsg() {
	}

	/**
	 * Body slot 0 holds the collection ID and slot 1 the JobInfo used for the final success reply;
	 * the message's own JobInfo goes to the parent.
	 */
	public ReceiveSyncInfoReqMsg(GlobalIdentifier source, GlobalIdentifier destination, String collectionID, JobInfo jobInfo, JobInfo receiveJobInfo) {
		super(source, destination, jobInfo);
		this.body = new Message(2);
		this.body.setString(0, collectionID);
		this.body.set(1, receiveJobInfo);
	}

	@Override
	public String getCollectionID() {
		return body.getString(0);
	}

	public JobInfo getReceiveJobInfo() {
		return (JobInfo) body.get(1);
	}

	@Override
	public Transmitable getInstance() {
		return new ReceiveSyncInfoReqMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FutureFailOverRunnable(destination, source, jobInfo, 'I') {

			@Override
			public void runReal() throws IRException, InterruptedException {
				// A false result means a run for this destination and job is already registered.
				// Returning here, before the try, leaves that entry for its own run to remove.
				if (!MirroringStatus.getInstance().setStatus(destination, jobInfo)) {
					System.out.println("ReceiveCollectionReqMsg already exist from " + destination + jobInfo);
					return;
				}

				try {

					ILogger m_Logger = NxLoggerFactory.getInstance().getMessageLogger();

					long time = System.currentTimeMillis();

					NetworkManager networkManager = NetworkManager.getInstance();
					String from = networkManager.getMyServerName();

					String collectionID = ReceiveSyncInfoReqMsg.this.getBody().getString(0);

					CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
					CollectionSetting cSetting = cs.getSetting();

					boolean success = true;

					m_Logger.debug("Trying to get LdtRecevier");
					LdtReceiver receiver = NetworkManager.getInstance().getLdtReceiverPool().getLdtReceiver();

					// With no receiver available the run ends without any reply, though the outer
					// finally still clears the mirroring entry.
					if (receiver == null) return;
					try {
						m_Logger.debug("LdtRecevier is got.");
						// The receiver's server port is sent back before anything is read from the
						// receiver.
						Dispatcher.putMessageIfAvailable(new ReceiveSyncInfoResMsg(source, destination, jobInfo, receiver.getSrvPort()));
						
						int fileListSize = receiver.readInt();

						if(fileListSize >= 0){
							
							System.out.println("[" + collectionID + "/SyncInfo] receive start, files : " + fileListSize);
							ReceiveSyncInfoReqMsg.this.readWriteFile(cSetting.getBaseDirectory(), fileListSize, receiver);
							System.out.println("[" + collectionID + "/SyncInfo] receive end");
						} else {
							// a negative count ends the job without a success response
							return;
						}
						
					} catch (IRException ire) {
						// A failed transfer still ends with a ReceiveSuccessResMsg, with its flag
						// set to false; an InterruptedException propagates instead and sends none.
						success = false;
						ire.printStackTrace();
					} finally {
						try {
							// Runtime errors from close are printed and swallowed, so the success
							// reply below is still sent.
							receiver.close();
						} catch (RuntimeException re) {
							re.printStackTrace();
						}
					}

					Dispatcher.putMessageIfAvailable(new ReceiveSuccessResMsg(source, destination, ReceiveSyncInfoReqMsg.this.getReceiveJobInfo(), success));

				} finally {
					MirroringStatus.getInstance().removeStatus(destination, jobInfo);
				}
			}

		};
	}

	/**
	 * Opens the repository and the index for the given sequence and throws IRException, with the
	 * original error as cause, if either cannot be opened or reports itself dirty. On success the
	 * repository update date is set to now and the index last sync time to one millisecond later
	 * (1000 gives 1001), then both are closed.
	 */
	public void check(CollectionSetting temp_setting, int sequence) throws IRException {
		RepositoryManager check_repository;

		try {
			check_repository = RepositoryManagerFactory.create(temp_setting, false, sequence, false);

			if (check_repository.isDirty()) {
				throw new Exception();
			}
		} catch (Exception e) {
			throw new IRException(IRException.ERROR, "Repository validation fail.", ProfileKey.getKey(temp_setting.getId()), e);
		}

		IndexManager check_index;
		try {
			check_index = IndexManagerFactory.create(temp_setting, NetworkManager.getInstance().getMyServerName(), false, 0l, null, null, sequence, false);

			if (check_index.isDirty()) {
				throw new Exception();
			}
		} catch (Exception e) {
			// The repository was already opened, so it is closed before the index failure is
			// reported.
			check_repository.close();
			throw new IRException(IRException.ERROR, "Index validation fail.", ProfileKey.getKey(temp_setting.getId()), e);
		}

		long currentTime = System.currentTimeMillis();

		check_repository.initializeUpdateDate(currentTime);

		check_index.setLastSyncTime(currentTime + 1);

		check_index.close();
		check_repository.close();
	}

	@Override
	public void readWriteFile(String baseDir, int fileListSize, LdtReceiver receiver) throws IRException, InterruptedException {

		int readsize = 0;
		String fileName = "";
		long filesize = 0;
		if (rcvBuffer == null) {
			rcvBuffer = new byte[RCV_BUFFER_SIZE];
		}

		// Each entry is a name string, a long size, then exactly that many bytes. A size of zero
		// creates an empty file; a size below zero creates no file and reads no bytes.
		for (int i = 0; i < fileListSize; i++) {

			try {
				fileName = "";
				fileName = receiver.readString();
				filesize = receiver.readLong();
				long current = 0;

				long start = System.currentTimeMillis();
				if (filesize >= 0) {
					// The name is resolved against baseDir and refused unless its canonical path
					// lies under that directory, so a name such as ../other/x fails before any
					// file is opened.
					File file = new File(baseDir, fileName);
					if (!isInsideDirectory(new File(baseDir, "."), file)) {
						throw new IOException("File is outside of base directory : " + fileName);
					}
					BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(file));
					try {
						// Each pass asks for the remaining bytes, capped at the buffer size:
						// 2,500,000 bytes are requested as 1,048,576, 1,048,576, then 402,848. A
						// short read just leaves more for the next pass.
						while (current < filesize) {
							readsize = RCV_BUFFER_SIZE;
							if (filesize - current < RCV_BUFFER_SIZE) {
								readsize = (int) (filesize - current);
							}
							int readCnt = receiver.read(rcvBuffer, 0, readsize);
							os.write(rcvBuffer, 0, readCnt);
							current += readCnt;
						}
					} finally {
						os.close();
					}

					// Checks that the bytes written match the size the sender declared before
					// moving to the next entry.
					if (current != filesize) {
						throw new IRException(IRException.ERROR, new StringBuilder().append("Received abnormally. current read count and filesize are not equal : ").append(baseDir).append(fileName).toString());
					}
				}
				
				long end = System.currentTimeMillis() - start;
			} catch (IOException e) {
				throw new IRException(IRException.ERROR, new StringBuilder().append("Cannot receive and write file : ").append(baseDir).append(fileName).toString(), e);
			}
		}

	}

	/**
	 * Compares canonical paths, so . and .. segments are resolved first. Appending the separator
	 * keeps a sibling such as /data/col2/a from matching the base /data/col, and the base path
	 * itself does not match either.
	 */
	private static boolean isInsideDirectory(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return filePath.startsWith(basePath);
	}
}
