/*
 * Rebuilds a collection's category index from its stored repository and reports the result, with
 * an IndexLog, to the admin server. runReal resolves the collection, clears the target index
 * directory chosen by the sequence and repoints the collection setting's base directory. It then
 * runs GeneralFullIndexer over a TotalRepositoryFile read through
 * DirectSequencialDocumentProvider. Timing and the last document are written into the IndexLog
 * sent back in IndexBuildCategoryResMsg. On IRException the lock is released, an alert is raised
 * and a failed response carrying the exception is sent; finalizeRun releases the lock again.
 */
package com.seldatix.ir.extension.category.msg.index;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.filenames.CollectionFileNames;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.core.index.FullIndexer;
import com.seldatix.ir.core.index.GeneralFullIndexer;
import com.seldatix.ir.core.repository.TotalRepositoryFile;
import com.seldatix.ir.core.repository.provider.DirectSequencialDocumentProvider;
import com.seldatix.ir.core.service.CollectionLock;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.common.FileUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.File;
import java.io.IOException;

/**
 * Full Indexing 요청 메시지. FutureFailOverRunnable을 사용하여 수행한다.
 */
public class IndexBuildCategoryReqMsg extends NxMessage
{

	private static final String SERVICE = "IndexBuildCategoryReqMsg";

	public IndexBuildCategoryReqMsg()
	{

	}

	/**
	 * The body has two slots, the collection ID at 0 and the IndexLog at 1, which runReal reads
	 * back by these indices.
	 */
	public IndexBuildCategoryReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String collectionID, IndexLog status)
	{
		super(source, destination, jobInfo);
		this.body = new Message(2);
		this.body.setString(0, collectionID);
		this.body.set(1, status);
	}

	@Override
	public Transmitable getInstance()
	{

		return new IndexBuildCategoryReqMsg();
	}

	public String getCollectionID()
	{
		return this.body.getString(0);
	}

	@Override
	public FailOverRunnable extractNxRunnable()
	{
		return new FutureFailOverRunnable(this.destination, this.source, this.jobInfo)
		{
			@Override
			public void runReal() throws IRException, InterruptedException
			{

				System.out.println("◆ Category Index Build Start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

				// These locals shadow the message fields, so the response goes from this node to
				// the admin server rather than back to the original sender.
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				GlobalIdentifier destination = NetworkManager.getInstance().getAdminGid();
				String collectionID = body.getString(0);
				IndexLog status = (IndexLog)body.get(1);

				// Status code 4 is recorded before the collection is looked up, so it is set even
				// when the collection does not exist.
				IndexingStatus.getInstance(collectionID).set(4, 0, System.currentTimeMillis());
				
				TotalRepositoryFile rep = null;
				try
				{
					boolean success = true;
					CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
					if(cs == null)
					{
						System.out.println("Collection does not exist : " + collectionID);
						success = false;
					}
					else
					{
						int sequence = cs.getSequence();
						// Sequence 1 builds into index with no suffix; any other sequence uses
						// index1, and the same suffix is passed to the indexer and to
						// CollectionFileNames.getRepositoryDir.
						String append = (sequence == 1) ? "" : "1";

						String baseDir = cs.getBaseDirectory();
						String tempIndexDir = baseDir + File.separator + "index" + append;
						String fullIndexDir = tempIndexDir + File.separator + "full";
						String incIndexDir = tempIndexDir + File.separator + "inc";

						File tempIndexDirFile = new File(tempIndexDir);
						// The directory is created and then deleted with everything under it,
						// including full and inc; if deleteDir returns false the run only logs a
						// warning and continues.
						tempIndexDirFile.mkdirs();

						boolean deleted = FileUtil.deleteDir(tempIndexDirFile);
						if(!deleted)
						{
							System.out.println("WARN : file[" + tempIndexDirFile + "] is not deleted");
						}

						// The base directory is rewritten on the setting object from
						// CoreSettingService to the absolute prefix plus /collections/ and the ID,
						// e.g. prefix /srv and collection c1 give /srv/collections/c1.
						CollectionSetting temp_setting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
						String serverDirectory = SettingManagerClient.getInstance().getAbsolutePrefix();
						temp_setting.setBaseDirectory(serverDirectory + "/collections/" + collectionID);

						long startTime = System.currentTimeMillis();
						// IndexingStarted gets a timestamp while IndexingEnded gets elapsed
						// milliseconds: started at 1000 and finished at 4500 stores 3500.
						status.setIndexingStarted(startTime);

						FullIndexer indexer = new GeneralFullIndexer(temp_setting, cs.getBufferSize(), append);

						rep = new TotalRepositoryFile(temp_setting, false, false, CollectionFileNames.getRepositoryDir(baseDir, append), false);

						indexer.fullIndex(new DirectSequencialDocumentProvider(rep));
						status.setIndexingEnded(System.currentTimeMillis() - startTime);
						status.setServiceable(indexer.getLastDoc());
					}

					// Closing and nulling here keeps the finally block from closing the repository
					// a second time on the normal path.
					if(rep != null)
					{
						rep.close();
						rep = null;
					}

					// An unknown collection still gets a response, with success false and status
					// 'F'.
					if(!success)
					{
						status.setStatus('F');
					}
					
					Dispatcher.putMessageIfAvailable(new IndexBuildCategoryResMsg(source, destination, jobInfo, success, status));
				}
				catch(IRException e)
				{
					// A failure to unlock is alerted on its own, so the original exception is
					// still alerted and answered afterwards.
					try
					{
						unlock();
					}
					catch(IRException ue)
					{
						Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(ue));
					}
					Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(e));

					status.setStatus('F');
					IndexBuildCategoryResMsg indexBuildCategoryResMsg = new IndexBuildCategoryResMsg(source, destination, jobInfo, false, status, e);
					Dispatcher.putMessageIfAvailable(indexBuildCategoryResMsg);
				}
				finally
				{
					// Reached with rep still set only when an exception interrupted the try block
					// before the close above.
					if(rep != null)
					{
						rep.close();
					}
				}
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException
			{
				try
				{
					// super.finalizeRun runs even if unlocking throws.
					unlock();
				}
				finally
				{
					super.finalizeRun();
				}
			}

			// Unknown collections are skipped, and an IOException from the lock file is wrapped as
			// IRException for the callers above.
			private void unlock() throws IRException
			{
				String collectionID = getCollectionID();
				CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
				if(cs == null)
				{
					return;
				}
				CollectionSetting cSetting = cs.getSetting();
				CollectionLock lock = new CollectionLock(cSetting.getBaseDirectory());
				try
				{
					lock.unlock();
				}
				catch(IOException e)
				{
					throw new IRException(SERVICE, "[ERROR] unlock indexing status", "Cannot unlock file(.lock).", e);
				}
			}

		};
	}
}
