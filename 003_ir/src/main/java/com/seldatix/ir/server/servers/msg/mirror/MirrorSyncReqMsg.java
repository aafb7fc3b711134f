/*
 * Carries a request to bring a mirror collection up to date from sync files already on local disk,
 * and runs that sync on the node that receives it. The body holds the collection ID in slot 0 and
 * a binary-index flag in slot 1; the runnable reads both back, opens the sync-info file and, only
 * when the flag is set, the binary sync-index file. A collection with a repository is updated
 * through that repository and then a local index synchronizer; one without a repository is updated
 * by the mirror index synchronizer from the sync-info file. After both files close, a
 * MirrorSyncResMsg is dispatched to the requester.
 */
package com.seldatix.ir.server.servers.msg.mirror;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.index.IndexManager;
import com.seldatix.ir.core.service.index.LocalIndexSynchronizer;
import com.seldatix.ir.core.service.index.MirrorIndexSynchronizer;
import com.seldatix.ir.core.service.index.MirrorSyncInfoFile;
import com.seldatix.ir.core.service.index.mirror.MirrorSyncIndexFile;
import com.seldatix.ir.core.service.repository.RepositoryManager;
import com.seldatix.ir.framework.log.NxLoggerFactory;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;

/**
 * Mirror 컬렉션 sync 요청 Message
 *
 */
public class MirrorSyncReqMsg extends FileReceiveMsg
{
	/**
	 * Receive buffer size of 1 MiB (1024 * 1024 = 1,048,576 bytes).
	 */
	public static final int RCV_BUFFER_SIZE = 1024 * 1024;

	private byte[] rcvBuffer = null;

	/**
	 * Leaves the body unset; getInstance returns objects built this way.
	 */
	public MirrorSyncReqMsg()
	{
		
	}

	/**
	 * Defaults the binary-index flag to false, so only the sync-info file is opened and applied.
	 */
	public MirrorSyncReqMsg(GlobalIdentifier source, GlobalIdentifier destination, String collectionID, JobInfo jobInfo)
	{
		this(source, destination, collectionID, jobInfo, false);
	}

	public MirrorSyncReqMsg(GlobalIdentifier source, GlobalIdentifier destination, String collectionID, JobInfo jobInfo, boolean isBinaryIndex)
	{
		super(source, destination, jobInfo);

		// collectionID, binary index flag
		body = new Message(2);
		body.setString(0, collectionID);
		body.setBoolean(1, isBinaryIndex);
	}

	/**
	 * Reads slot 1 of the body, which both argument constructors set.
	 */
	private boolean isBinaryIndex()
	{
		return body.getBoolean(1);
	}

	@Override
	public Transmitable getInstance()
	{
		return new MirrorSyncReqMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable()
	{
		// The runnable is given destination first and source second, the reverse of this message's
		// own order.
		return new FutureFailOverRunnable(destination, source, jobInfo, 'I')
		{
			@Override
			public void runReal() throws IRException, InterruptedException
			{
				NxLoggerFactory.getInstance().getMessageLogger();

				// Start time for the elapsed-time line printed after both files are closed.
				long startTime = System.currentTimeMillis();

				boolean isBinaryIndex = MirrorSyncReqMsg.this.isBinaryIndex();

				String collectionID = MirrorSyncReqMsg.this.getBody().getString(0);

				CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
				CollectionSetting cSetting = cs.getSetting();
				// The bulk factor is passed only to the binary sync-index file.
				int indexBulkFactor = cSetting.getIndexBulkFactor();
				RepositoryManager repositoryManager = cs.getRepository();
				IndexManager indexManager = cs.getIndex();

				// One IndexLog collects status from whichever synchronizer runs below.
				IndexLog status = new IndexLog();

				// init index sync file.
				MirrorSyncInfoFile syncInfoFile = null;
				try {
					// An IOException while opening is wrapped in an IRException tagged with the
					// collection's profile key.
					syncInfoFile = new MirrorSyncInfoFile(cSetting, false);
				} catch (IOException e) {
					throw new IRException(IRException.ERROR, "Cannot read mirror sync-info file.", ProfileKey.getKey(collectionID), e);
				}
				// init binary index sync file.
				MirrorSyncIndexFile syncIndexFile = null;
				// Without the flag syncIndexFile stays null, and null is what either synchronizer
				// receives.
				if (isBinaryIndex)
				{
					try {
						syncIndexFile = new MirrorSyncIndexFile(cSetting, false, indexBulkFactor);
					} catch (IOException e) {
						throw new IRException(IRException.ERROR, "Cannot read mirror sync-index file.", ProfileKey.getKey(collectionID), e);
					}
				}

				try
				{
					// syncInfoFile의 정보로 업데이트한다.
					if (repositoryManager != null)
					{
						// The repository is rewritten from the sync-info file and flushed before
						// LocalIndexSynchronizer is built on the same repository manager.
						repositoryManager.getRepositoryService().updateMirrorRepository(syncInfoFile);
						repositoryManager.flush();

						LocalIndexSynchronizer synchronizer = new LocalIndexSynchronizer(repositoryManager, indexManager, syncIndexFile);
						synchronizer.synchronize(status);
						indexManager.flush();
					}
					else
					{
						// With no repository, the mirror synchronizer reads index changes from the
						// sync-info file.
						MirrorIndexSynchronizer synchronizer = new MirrorIndexSynchronizer(syncInfoFile, indexManager, syncIndexFile);
						synchronizer.synchronize(status);
						indexManager.flush();
					}
				}
				catch (IRException e)
				{
					// Both files are closed before the sync failure is rethrown; the IRException
					// from the sync is wrapped and thrown in place of any close error.
					try {
						syncInfoFile.close();
						if (syncIndexFile != null)
							syncIndexFile.close();
					} catch (IOException closeError) {
						// the synchronization error is reported instead
					}
					throw new IRException(IRException.ERROR, "Cannot synchronize mirror collection.", ProfileKey.getKey(collectionID), e);
				}

				// close index sync file.
				try {
					// Each close failure becomes its own IRException, and the response below is
					// sent only when both closes succeed.
					if (syncInfoFile != null)
						syncInfoFile.close();
				} catch (IOException e) {
					throw new IRException(IRException.ERROR, "An Exception is occurred during close sync-info file.", ProfileKey.getKey(collectionID), e);
				}
				// close binary index sync file.
				try {
					if (syncIndexFile != null)
						syncIndexFile.close();
				} catch (IOException e) {
					throw new IRException(IRException.ERROR, "An Exception is occurred during close sync-index file.", ProfileKey.getKey(collectionID), e);
				}

				// Elapsed time is in milliseconds and goes to standard output.
				System.out.println("# Synchronization finished at mirror collection [elapsedTime = " + (System.currentTimeMillis() - startTime) + "]");

				// send response
				Dispatcher.putMessageIfAvailable(new MirrorSyncResMsg(source, destination, jobInfo));
			}
		};
	}
}
