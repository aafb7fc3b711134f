/*
 * Runs a two-stage pipeline that turns collected watcher file chunks into a repository and then a
 * full index, both built in "_pipe" temp directories that replace the live ones on close. Callers
 * queue chunk requests through addCollectInfo or build. The repository thread takes them from a
 * priority queue, handles one watcher priority at a time while parking the others, appends each
 * chunk through the builder and hands one job per chunk to the index thread. The index thread
 * indexes the documents built since its previous batch and, on the last job, writes the index info
 * and deleted list. A three-party barrier makes open wait until both threads run, and makes
 * closeWait or shutdownNow wait until both have finished before files are closed and directories
 * swapped.
 */
package com.seldatix.ir.core.service.index.pipe;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.filenames.CollectionFileNames;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.status.IndexingStatus;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.dbwatcher.DbWatcherSetting;
import com.seldatix.ir.core.index.PipeFullIndexer;
import com.seldatix.ir.core.repository.TotalRepositoryFile;
import com.seldatix.ir.core.repository.bulk.DocumentFilePipeBuilder;
import com.seldatix.ir.core.repository.provider.SequencialDocumentProvider;
import com.seldatix.ir.core.repository.timestamp.RepositoryPipeTimestamp;
import com.seldatix.ir.core.repository.timestamp.RepositoryPipeTimestampFile;
import com.seldatix.ir.core.service.CollectionSequence;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.core.service.index.IndexInfoFile;
import com.seldatix.ir.core.structure.MemoryIntSet;
import com.seldatix.ir.dbwatcher.multi.ErrorListener;
import com.seldatix.ir.framework.common.NxThread;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.common.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * State is shared between the calling thread and the two inner worker threads, which read builder,
 * indexer, rep, infoFile, deletedList and repositoryQueue directly from this instance.
 */
public class PipeIndexManager {

	/**
	 * Set only after open sees both workers start; build(PipeRepositoryReqInfo[]) rejects calls
	 * until then, and shutdownNow waits on the barrier only when it is true.
	 */
	private boolean prepared;

	/**
	 * Shared by both worker threads, which report caught exceptions to it.
	 */
	private ErrorListener listener;

	/**
	 * Created by openBuilderAndIndexer only when null; writes into the "_pipe" repository
	 * directory and supplies rep and pipeTimestampFile.
	 */
	private DocumentFilePipeBuilder builder = null;
	/**
	 * Indexes into the "_pipe" index directory with the collection's full buffer size.
	 */
	private PipeFullIndexer indexer = null;

	/**
	 * Owned by the builder; the index thread reads documents from it and close closes it.
	 */
	private TotalRepositoryFile rep = null;
	private RepositoryPipeTimestampFile pipeTimestampFile = null;

	// 색인 정보와 최종 문서 번호 정보가 있다.
	private IndexInfoFile infoFile = null;

	private static final int INITIAL_CAPACITY = 128;
	private static final int INITIAL_MAX_PRIORITY = 1;

	/**
	 * Loaded from deleted.info in the temp index directory and saved when the index thread handles
	 * the last job.
	 */
	MemoryIntSet deletedList = null;

	/**
	 * Chunk requests from addCollectInfo and build, taken by the repository thread; the order
	 * follows the natural ordering of PipeRepositoryReqInfo.
	 */
	private PriorityBlockingQueue<PipeRepositoryReqInfo> repositoryQueue;

	/**
	 * Carries one PipeJobInfo per built chunk to the index thread; both threads keep their own
	 * reference, so close nulling this field does not affect them.
	 */
	private JobQueue indexQueue;
	RepositoryThread repositoryThread;
	IndexThread indexThread;

	private JobInfo repositoryJobInfo;
	private JobInfo indexJobInfo;
	private IndexLog status;

	private GlobalIdentifier source;
	private GlobalIdentifier destination;

	private String collectionID;

	/**
	 * DB 감시기의 ID 정렬된 리스트 order 순서 용도 index 를 활용
	 */
	private List<String> watcherIDs;

	private Map<String, String> encodingMap;

	private boolean useDbWatcher;

	/**
	 * Three parties: the thread calling open, closeWait or shutdownNow, plus the two workers; it
	 * trips once when both workers start and once when both reach their finally blocks.
	 */
	private final CyclicBarrier barrier;

	/**
	 * Number of watcher priorities; the repository thread marks the final job once its current
	 * priority reaches this value.
	 */
	private int maxPriority;

	private static PipeIndexManager instance = null;

	/**
	 * Creates the manager lazily; after close clears instance, the next call builds a new manager
	 * with fresh queues and threads.
	 */
	public static PipeIndexManager getInstance() {
		if (instance == null)
			instance = new PipeIndexManager();

		return instance;
	}

	/**
	 * Only builds the queues and threads; nothing runs until open starts the threads.
	 */
	private PipeIndexManager() {
		prepared = false;

		listener = new ErrorListener();
		indexQueue = new JobQueue();
		repositoryQueue = new PriorityBlockingQueue<PipeRepositoryReqInfo>(INITIAL_CAPACITY);
		encodingMap = new ConcurrentHashMap<String, String>(INITIAL_MAX_PRIORITY);

		repositoryThread = new RepositoryThread(listener, indexQueue);
		indexThread = new IndexThread(listener, indexQueue);

		barrier = new CyclicBarrier(3);
	}

	/**
	 * Clamps to at least 1, e.g. an empty list gives 1, so the last request of priority 0 still
	 * ends the run.
	 */
	private void setMaxPriority(int maxPriority) {
		if (maxPriority < INITIAL_MAX_PRIORITY) {
			this.maxPriority = INITIAL_MAX_PRIORITY;
		} else {
			this.maxPriority = maxPriority;
		}
	}

	/**
	 * Collection 의 dbwatcher setting list 를 얻어서 priority queue 에 활용하기 위한 우선순위를
	 * 생성한다.
	 */
	public boolean addWatcherList(List<DbWatcherSetting> dbWatcherSettingList) {

		// A watcher's priority is its index in this sorted list, as getPriority looks it up;
		// unlike openBuilderAndIndexer this leaves maxPriority unchanged.
		watcherIDs = new ArrayList<String>();

		for (int i = 0; i < dbWatcherSettingList.size(); i++) {
			watcherIDs.add(dbWatcherSettingList.get(i).getId());
		}

		// 정렬된 순서대로 priority 값을 활용
		Collections.sort(watcherIDs);

		return true;
	}

	/**
	 * outerFileList for using external
	 */
	public void setOuterWatcherList(List<String> outerFileList) {
		// The caller's order is kept unsorted, so priorities follow the list as given, e.g. [b, a]
		// gives b priority 0.
		watcherIDs = new ArrayList<String>();
		watcherIDs.addAll(outerFileList);

		// adjust priority
		setMaxPriority(outerFileList.size());
	}

	/**
	 * Returns only after both worker threads reach their first barrier await; if that wait is
	 * interrupted or broken, prepared stays false.
	 */
	public void open(String collectionID) throws IRException {
		this.collectionID = collectionID;

		openBuilderAndIndexer(collectionID);

		repositoryThread.start();
		indexThread.start();

		try {
			barrier.await();
			System.out.println("[" + Thread.currentThread().getName() + "] All pipe index threads are successfully started.");
		} catch (InterruptedException e) {
			throw new IRException(IRException.ERROR, "PipeIndexManager is not opened.", ProfileKey.getKey(collectionID), e);
		} catch (BrokenBarrierException e) {
			throw new IRException(IRException.ERROR, "PipeIndexManager is not opened.", ProfileKey.getKey(collectionID), e);
		}
		prepared = true;
	}

	/**
	 * Puts a request into each worker queue so a thread blocked in take or getJob wakes; the index
	 * job has its error flag set, which ends the index loop.
	 */
	public void shutdownNow() throws IRException {
		if (repositoryThread != null) {
			PipeRepositoryReqInfo dummy = new PipeRepositoryReqInfo(true);
			repositoryQueue.put(dummy);
		}

		if (indexThread != null) {
			PipeJobInfo dummy = new PipeJobInfo(false, true);
			indexQueue.putJob(dummy);
		}

		// Waits until both worker threads have passed their finally block before files are
		// closed. Only an opened manager has started them.
		if (prepared) {
			awaitWorkers();
		}

		// The builder is closed here before close drops it; the repository thread also closes it
		// itself when it reaches its final job.
		if (builder != null) builder.close();
		
		close();
	}

	/**
	 * For a run that ends normally: blocks until both workers have left their loops, e.g. after
	 * the final job, then closes files and swaps directories.
	 */
	public void closeWait() throws IRException {
		awaitWorkers();
		System.out.println("[" + Thread.currentThread().getName() + "] All pipe index threads are successfully closed.");

		close();
	}

	/**
	 * Acts as the third party of the end-of-run barrier trip.
	 */
	private void awaitWorkers() throws IRException {
		try {
			barrier.await();
		} catch (InterruptedException | BrokenBarrierException e) {
			throw new IRException(IRException.ERROR, "PipeIndexManager is not closed.", ProfileKey.getKey(collectionID), e);
		}
	}

	/**
	 * Files are closed before swapDirectory moves their directories; if the swap throws, instance
	 * is not cleared.
	 */
	public void close() throws IRException {
		
		encodingMap = null;

		if (indexer != null) {

			indexer = null;
		}

		if (builder != null) {
			builder = null;
		}

		indexQueue = null;

		repositoryQueue = null;

		watcherIDs = null;

		if (pipeTimestampFile != null) {
			pipeTimestampFile.close();
		}

		if (rep != null) {
			rep.close();
		}
		
		swapDirectory();
		
		instance = null;
	}

	/**
	 * Deletes the live targets, moves the temp repository first and the temp index only if that
	 * succeeded.
	 */
	private void swapDirectory() throws IRException {
		CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
		String baseDir = cs.getBaseDirectory();
		
		CollectionSequence sequence = new CollectionSequence(baseDir, false);
		int status = sequence.getStatus();
		
		// 상태가 1 이면 "" 를, 아니면 "1" 을 대상 디렉토리의 sequence 로 쓴다.
		String append = status == 1 ? "" : "1";
		
		// Both targets share one suffix, so repository and index always land in the same sequence.
		String targetRepositoryDir = CollectionFileNames.getRepositoryDir(baseDir, append);
		String targetIndexDir = CollectionFileNames.getIndexDir(baseDir, append);
		
		String tempRepositoryDir = CollectionFileNames.getRepositoryDir(baseDir, "_pipe");
		String tempIndexDir = CollectionFileNames.getIndexDir(baseDir, "_pipe");

		try {
			// Targets must be gone first, because rename creates each target with mkdirs, which
			// returns false for an existing directory.
			boolean deleted = FileUtil.deleteDir(new File(targetIndexDir));
			if (!deleted) System.out.println("WARN : file[" + targetIndexDir + "] is not deleted");
			
			deleted = FileUtil.deleteDir(new File(targetRepositoryDir));
			if (!deleted) System.out.println("WARN : file[" + targetRepositoryDir + "] is not deleted");

			boolean moved = rename(new File(tempRepositoryDir), new File(targetRepositoryDir));
			if (moved) moved = rename(new File(tempIndexDir), new File(targetIndexDir));
			// The temp directories are kept when a move does not complete.
			if (!moved) throw new IRException(IRException.FATAL, "Cannot move pipe temp directory to target directory.", ProfileKey.getKey(collectionID));
			
			// rename already deletes each moved source directory; these calls remove whatever
			// remains and only warn on failure.
			deleted = FileUtil.deleteDir(new File(tempRepositoryDir));
			if (!deleted) System.out.println("WARN : file[" + tempRepositoryDir + "] is not deleted");

			deleted = FileUtil.deleteDir(new File(tempIndexDir));
			if (!deleted) System.out.println("WARN : file[" + tempIndexDir + "] is not deleted");
		} catch (Exception e) {
			throw new IRException(IRException.FATAL, "Cannot change pipe temp directory(index/repository) to target directory.", ProfileKey.getKey(collectionID), e);
		}
	}

	/**
	 * Moves a tree entry by entry: a listable directory gets a new target directory, each child is
	 * renamed or recursed into, then the emptied source is deleted. Any failing step returns false
	 * at once, leaving the tree partly moved. If listFiles returns null the directory is renamed
	 * whole.
	 */
	private boolean rename(File fromFile, File toFile) {
		if (fromFile.isDirectory()) {
			File[] files = fromFile.listFiles();
			if (files == null) {
				return fromFile.renameTo(toFile);
			} else {
				if (!toFile.mkdirs()) return false;
				for (File eachFile : files) {
					File toFileChild = new File(toFile, eachFile.getName());
					if (eachFile.isDirectory()) {
						if (!rename(eachFile, toFileChild)) {
							return false;
						}
					} else {
						if (!eachFile.renameTo(toFileChild)) {
							return false;
						}
					}
				}
				return fromFile.delete();
			}
		} else {
			if (fromFile.getParent() != null && !toFile.mkdirs()) return false;
			return fromFile.renameTo(toFile);
		}
	}

	/**
	 * Each open wipes and recreates the "_pipe" temp directories, so leftovers from an earlier run
	 * are removed.
	 */
	private void openBuilderAndIndexer(String collectionID) throws IRException {
		try {
			// collection 정보 (setting 정보) 중 bufferSize 값을 가져오기 위해서
			CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
			String baseDirectory = cs.getBaseDirectory();

			// The builder gets a quarter of this and the indexer all of it, e.g. 400 gives the
			// builder 100 and the indexer 400.
			long bufferSize = cs.getBufferSize();
			// 현재는 "_pipe" 로 고정되어 있다.
			String append = "_pipe";

			CoreSettingService settingService = CoreSettingService.getInstance();
			CollectionSetting tempSetting = settingService.getCollectionSetting(collectionID);

			/*
			 * dbwatcher 설정에 따른 연관성 UseDbWatcher == true || false 아닌지에 따라 watcher
			 * id 별 우선순위를 두는 셋팅을 해야 하고, 아니라면 기존처럼 싱글로 태운다. (index & repository)
			 */
			useDbWatcher = tempSetting.isUseDBWatcher();

			// With watchers on, priorities and maxPriority are fixed here from the sorted watcher
			// IDs; otherwise they keep what addWatcherList or setOuterWatcherList set.
			if (useDbWatcher) {
				List<DbWatcherSetting> dbWatcherSettingList = settingService.getDbWatcherSettingList(collectionID);

				watcherIDs = new ArrayList<String>();

				for (int i = 0; i < dbWatcherSettingList.size(); i++) {
					watcherIDs.add(dbWatcherSettingList.get(i).getId());
				}

				// 정렬된 순서대로 priority 값을 설정한다.
				Collections.sort(watcherIDs);

				setMaxPriority(watcherIDs.size());
			}

			String serverDirectory = SettingManagerClient.getInstance().getAbsolutePrefix();
			// Rebuilt from the server's absolute prefix and the setting's ID rather than taken
			// from the collection service.
			tempSetting.setBaseDirectory(CollectionFileNames.getCollectionBaseDir(serverDirectory, tempSetting.getId()));

			// builder 가 null 이면 builder 를 연다.
			if (builder == null) {
				String tempRepositoryDir = CollectionFileNames.getRepositoryDir(baseDirectory, append);
				long repositoryFullBuildBufferSize = bufferSize / 4;

				File tempRepositoryDirFile = new File(tempRepositoryDir);
				if (tempRepositoryDirFile.isDirectory()) {
					boolean deleted = FileUtil.deleteDir(tempRepositoryDirFile);
					if (!deleted) {
						System.out.println("WARN : file[" + tempRepositoryDirFile + "] is not deleted");
					}
				}
				tempRepositoryDirFile.mkdirs();

				// setting 은 collection 의 원본 정보를
				// baseDirectory 는 "_pipe" 용으로 사용한다.
				builder = new DocumentFilePipeBuilder(tempSetting, repositoryFullBuildBufferSize, tempRepositoryDir);
				rep = builder.getRepositoryFile();
				pipeTimestampFile = builder.getPipeTimestampFile();
			}

			// indexer 가 null 이면 indexer 를 연다.
			if (indexer == null) {
				String tempIndexDir = CollectionFileNames.getIndexDir(baseDirectory, append);

				File tempIndexDirFile = new File(tempIndexDir);
				if (tempIndexDirFile.isDirectory()) {
					boolean deleted = FileUtil.deleteDir(tempIndexDirFile);
					if (!deleted) {
						System.out.println("WARN : file[" + tempIndexDirFile + "] is not deleted");
					}
				}
				tempIndexDirFile.mkdirs();

				indexer = new PipeFullIndexer(tempSetting, bufferSize, tempIndexDir);
				// index.info later receives the last sync time and document IDs from the index
				// thread.
				infoFile = new IndexInfoFile(new File(tempIndexDir, "index.info"));
				infoFile.setSetting(tempSetting);

				File deletedListFile = new File(tempIndexDir, "deleted.info");
				deletedList = new MemoryIntSet(deletedListFile, true);
			}

		} catch (IRException e) {
			// Only IRException is wrapped here; unchecked exceptions pass through unchanged.
			throw new IRException(IRException.ERROR, "PipeIndexManager cannot prepare builder and indexer.", ProfileKey.getKey(collectionID),
					e);
		}
	}

	/**
	 * Rejects the whole batch before open finishes; otherwise each request is queued like
	 * build(info).
	 */
	public void build(PipeRepositoryReqInfo[] infos) throws IRException {

		if (!prepared) {
			throw new IRException(IRException.ERROR, "PipeIndexManager is not ready.", ProfileKey.getKey(collectionID));
		}

		for (PipeRepositoryReqInfo info : infos) {
			build(info);
		}
	}

	/**
	 * Does not check prepared; a request queued before open waits until the repository thread
	 * starts.
	 */
	public void build(PipeRepositoryReqInfo info) {
		repositoryQueue.put(info);
	}

	/**
	 * Builds repository chunks one watcher priority at a time, starting at 0; requests of any
	 * other priority are parked in backup and re-queued when the current watcher's last request
	 * arrives.
	 */
	class RepositoryThread extends NxThread {

		private ErrorListener listener;

		private static final int INITIAL_PRIORITY = 0;

		private JobQueue indexQueue;

		/**
		 * False until the first non-final chunk is built; passed negated to buildUpFile to mark
		 * the first chunk.
		 */
		private boolean started;

		/**
		 * Set when the last request of the highest priority is seen; the chunk built with it
		 * closes the builder and ends the loop.
		 */
		private boolean finalJob;

		/**
		 * Starts at 0 and rises by one for each watcher whose last request was handled.
		 */
		private int currentPriority;

		private Queue<PipeRepositoryReqInfo> backup;

		public RepositoryThread(ErrorListener listener, JobQueue indexQueue) {
			super(true);
			this.setName("PipeRepositoryThread");
			this.listener = listener;
			this.indexQueue = indexQueue;
			started = false;
			finalJob = false;

			backup = new PriorityBlockingQueue<PipeRepositoryReqInfo>();
		}

		public void setMaxPriority(int maxPriority) {

		}

		private void updatePriority() {
			currentPriority++;
		}

		private boolean validPriority() {
			if (currentPriority < maxPriority) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * Waits at the start barrier with open, then loops until the final chunk, an error request
		 * or shutdown; every exit reaches the end barrier in finally.
		 */
		public void runReal() throws IRException, InterruptedException {
			try {
				barrier.await();
				// before working, make start time
				long start = System.currentTimeMillis();

				int sequence = -1;

				for (;;) {

					if (shutdownRequested == true) {
						break;
					}

					PipeRepositoryReqInfo job = repositoryQueue.take();

					if (job == null) break;

					// Logs each time the priority of the taken request differs from the previous
					// one.
					if (job.priority != sequence) {
						sequence = job.priority;
						System.out.println("[RepositoryThread] File Sequence : " + sequence);
					}

					if (job.error) break;

					int priority = job.getPriority();

					// Before the first chunk only priority 0 passes; afterwards only
					// currentPriority does, e.g. with IDs [a, b] a request from b arriving while a
					// is still open goes to backup.
					if (!started && priority != INITIAL_PRIORITY || started && currentPriority != priority) {
						backup.add(job);
						continue;
					}

					boolean isLastJobOnCurrentWatcherId = job.isLast();

					// update priority sequence
					if (isLastJobOnCurrentWatcherId) {
						repositoryQueue.addAll(backup);
						backup.clear();

						updatePriority();

						if (!validPriority()) {
							finalJob = true;
						}
					}

					// Maps the priority back to its watcher ID; the encoding is whatever
					// setEncoding stored for that ID, or null.
					String watcherId = getWatcherId(priority);
					String encoding = getEncoding(watcherId);
					
					builder.buildUpFile(watcherId, encoding, job.sequence, job.getOffset(), job.getLength(), !started, finalJob, true);

					// The final chunk records repository times and the last document number,
					// closes the builder, reports success and sends a last job so the index thread
					// finishes too.
					if (finalJob) {
						IndexLog status = getIndexLog();
						status.setRepositoryStarted(start);
						status.setRepositoryEnded(System.currentTimeMillis());
						status.setInserted(builder.getLastDocNumber());

						builder.close();

						Dispatcher.putMessageIfAvailable(new SuccessResMsg(getSource(), getDestination(), getRepositoryJobInfo(), true, status));

						indexQueue.putJob(new PipeJobInfo(finalJob));
						break;
					} else {
						// Other chunks are flushed before their index job is queued.
						builder.flush();

						indexQueue.putJob(new PipeJobInfo(finalJob));

						if (!started) {
							started = true;
						}
					}
				}
			} catch (BrokenBarrierException e) {
				// A broken barrier is only reported; unlike the next handler it sends no error job
				// to the index thread.
				e.printStackTrace();
				listener.invokeError(e);
			} catch (Exception ex) {
				ex.printStackTrace();
				listener.invokeError(ex);
				// Ends the index loop, which would otherwise stay blocked in getJob.
				indexQueue.putJob(new PipeJobInfo(false, true));
			} catch (OutOfMemoryError oome) {
				System.out.println("[PipeRepositoryThread 1: ]" + Thread.currentThread().getName() + " - OutOfMemoryError catch");
				oome.printStackTrace();
			} finally {
				try {
					// End-of-run barrier, released once both workers and the closing caller have
					// arrived.
					barrier.await();
					System.out.println(Thread.currentThread().getName() + " - " + " done.");
				} catch (BrokenBarrierException e) {
					e.printStackTrace();
					listener.invokeError(e);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		public void finalizeRun() throws InterruptedException {
		}

		@Override
		public void shutdownAfterJobDone() throws InterruptedException {
			shutdownRequested = true;
			finalizeRun();
			super.shutdownAfterJobDone();
		}

		@Override
		public void shutdownNow() throws InterruptedException {
			shutdownRequested = true;
			finalizeRun();
			super.shutdownNow();
		}

		@Override
		public void shutdownNow(long base) throws InterruptedException {
			shutdownRequested = true;
			finalizeRun();
			super.shutdownNow(base);
		}
	}

	/**
	 * Handles one job per built chunk: each indexes the documents timestamped since the previous
	 * batch, and the last job also writes the index metadata and reports success.
	 */
	class IndexThread extends NxThread {

		ErrorListener listener;

		private JobQueue indexQueue;

		public IndexThread(ErrorListener listener, JobQueue indexQueue) {
			super(true);
			this.setName("PipeIndexThread");
			this.listener = listener;
			this.indexQueue = indexQueue;
		}

		public void runReal() throws IRException, InterruptedException {

			PipeJobInfo info = null;
			// End time of the previously indexed batch; 0 for the first batch.
			long lastIndexTime = 0;

			try {
				barrier.await();
				// before working, make start time
				long start = System.currentTimeMillis();

				for (;;) {
					if (shutdownRequested == true) {
						break;
					}

					info = indexQueue.getJob();

					// getJob returns null when its wait was interrupted, which ends the loop.
					if (info == null) break;

					if (info.error) break;

					boolean error = false;

					if (!error) {
						boolean allDone = info.isLast();
						try {
							// index the documents built since the last indexed timestamp
							RepositoryPipeTimestamp pipeTimestamp = builder.getPipeTimestamp(lastIndexTime);
							SequencialDocumentProvider provider = pipeTimestamp.getDocumentProvider(rep);

							indexer.fullIndex(provider, allDone);

							// Advanced only after fullIndex returns, so a batch that hits
							// OutOfMemoryError leaves the next batch starting from the old time.
							lastIndexTime = pipeTimestamp.endTime;
						} catch (OutOfMemoryError oome) {
							System.out.println("[PipeIndexThread 1: ]" + Thread.currentThread().getName() + " - OutOfMemoryError catch");
							oome.printStackTrace();
						} finally {
							// Runs even when indexing this batch throws, so the last job still
							// writes index.info and deleted.info and reports success.
							if (allDone) {
								long lastSyncTime = System.currentTimeMillis();
								int lastDocumentId = indexer.getLastDoc();

								infoFile.setLastSyncTime(lastSyncTime);
								infoFile.setLastDocumentId(lastDocumentId);

								// The same last document ID is stored as both the last and the
								// last full document ID.
								infoFile.setLastFullDocumentId(lastDocumentId);

								infoFile.write();
								deletedList.save();

								IndexLog status = getIndexLog();
								status.setIndexingStarted(start);
								status.setIndexingEnded(System.currentTimeMillis());
								status.setTotalIndexed(indexer.getLastDoc());
								status.setServiceable(indexer.getLastDoc());

								Dispatcher.putMessageIfAvailable(new SuccessResMsg(getSource(), getDestination(), getIndexJobInfo(), true, status));

								break;
							}
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				listener.invokeError(ex);
			} catch (OutOfMemoryError oome) {
				System.out.println("[PipeIndexThread 1: ]" + Thread.currentThread().getName() + " - OutOfMemoryError catch");
				oome.printStackTrace();
			} finally {
				try {
					barrier.await();
					System.out.println(Thread.currentThread().getName() + " - " + " done.");
				} catch (BrokenBarrierException e) {
					e.printStackTrace();
					listener.invokeError(e);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		public void finalizeRun() throws InterruptedException {
		}

		@Override
		public void shutdownAfterJobDone() throws InterruptedException {
			shutdownRequested = true;
			finalizeRun();
			super.shutdownAfterJobDone();
		}

		@Override
		public void shutdownNow() throws InterruptedException {
			shutdownRequested = true;
			finalizeRun();
			super.shutdownNow();
		}

		@Override
		public void shutdownNow(long base) throws InterruptedException {
			shutdownRequested = true;
			finalizeRun();
			super.shutdownNow(base);
		}
	}

	public void setRepositoryJobInfo(JobInfo jobInfo) {
		this.repositoryJobInfo = jobInfo;
	}

	public void setIndexJobInfo(JobInfo jobInfo) {
		this.indexJobInfo = jobInfo;
	}

	/**
	 * Both workers fill this one IndexLog: repository times and count before the final job is
	 * queued, then indexing times and totals.
	 */
	public void setIndexLog(IndexLog status) {
		this.status = status;
	}

	public IndexLog getIndexLog() {
		return this.status;
	}

	public JobInfo getRepositoryJobInfo() {
		return this.repositoryJobInfo;
	}

	public JobInfo getIndexJobInfo() {
		return this.indexJobInfo;
	}

	/**
	 * Source and destination address the success messages both workers send through Dispatcher.
	 */
	public void setSource(GlobalIdentifier source) {
		this.source = source;
	}

	public void setDestination(GlobalIdentifier destination) {
		this.destination = destination;
	}

	private GlobalIdentifier getDestination() {
		return this.destination;
	}

	private GlobalIdentifier getSource() {
		return this.source;
	}

	/**
	 * Queues a chunk of a watcher's file with the watcher's index in watcherIDs as priority; an
	 * unknown watcher gets -1.
	 */
	public boolean addCollectInfo(String watcherId, int sequence, long offset, long length, boolean last) throws IRException {

		int priority = getPriority(watcherId);

		repositoryQueue.put(new PipeRepositoryReqInfo(priority, sequence, offset, length, last));

		// set collecting status and first collecting time
		if (isFirstRepositoring(sequence, offset, priority)) {
			IndexingStatus.getInstance(collectionID).setRepositoryStartTime(System.currentTimeMillis());
			IndexingStatus.getInstance(collectionID).updateResentStatus();
		}

		return true;
	}

	/**
	 * True only for the very start of priority 0, e.g. sequence 0 or -1 at offset 0; later chunks
	 * and other watchers return false.
	 */
	private boolean isFirstRepositoring(int sequence, long offset, int priority) {

		if (priority == 0 && (sequence == -1 || sequence == 0) && offset == 0L) {
			return true;
		}

		return false;
	}

	/**
	 * Throws if no watcher list was set; otherwise a linear scan over watcherIDs.
	 */
	private int getPriority(String watcherId) throws IRException {

		if (watcherIDs == null) throw new IRException(IRException.ERROR, "watcher ID is not prepared.", ProfileKey.getKey(collectionID));

		int size = watcherIDs.size();

		for (int idx = 0; idx < size; idx++) {
			if (watcherIDs.get(idx).equals(watcherId)) {
				return idx;
			}
		}

		return -1;
	}

	/**
	 * Returns null past the end of the list or before any list is set.
	 */
	private String getWatcherId(int index) {
		if (watcherIDs == null) return null;
		if (index > watcherIDs.size() - 1) return null;
		return watcherIDs.get(index);
	}

	public void setEncoding(String watcherId, String encoding) {
		// ConcurrentHashMap rejects a null watcher ID or encoding with NullPointerException.
		encodingMap.put(watcherId, encoding);
	}

	/**
	 * Returns null after close has dropped the map.
	 */
	private String getEncoding(String watcherId) {
		if (encodingMap == null) return null;
		
		return encodingMap.get(watcherId);
	}
	
	/**
	 * Unbounded blocking handoff of jobs from the repository thread to the index thread.
	 */
	class JobQueue {

		private final BlockingQueue<PipeJobInfo> queue;

		private AtomicBoolean finish;

		public JobQueue() {
			queue = new LinkedBlockingQueue<PipeJobInfo>();
			finish = new AtomicBoolean(false);
		}

		/**
		 * Blocks until a job arrives; returns null when the finish flag is set or the wait is
		 * interrupted.
		 */
		public PipeJobInfo getJob() {
			if (finish.get()) return null;

			PipeJobInfo info = null;

			try {
				info = queue.take();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			return info;
		}

		/**
		 * If the calling thread is interrupted, the job is not queued and only a stack trace is
		 * printed.
		 */
		public void putJob(PipeJobInfo info) {
			try {
				queue.put(info);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		public void clear() {
			queue.clear();
		}

		public int size() {
			return queue.size();
		}

	}

	/**
	 * last marks the job that follows the final chunk; error makes the index loop stop at once
	 * without indexing.
	 */
	class PipeJobInfo {
		final boolean error;
		final boolean last;

		public PipeJobInfo(boolean last) {
			this(last, false);
		}

		public PipeJobInfo(boolean last, boolean error) {
			this.last = last;
			this.error = error;
		}

		public boolean isLast() {
			return last;
		}

		@Override
		public String toString() {
			return "[last=" + last + ", error=" + error + "]";
		}
	}
}
