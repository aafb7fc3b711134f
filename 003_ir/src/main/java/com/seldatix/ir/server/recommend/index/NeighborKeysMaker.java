package com.seldatix.ir.server.recommend.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.status.RecommendSystemStatus;
import com.seldatix.ir.core.recommend.service.KeyNeighborKeyEntry;
import com.seldatix.ir.core.recommend.service.NeighborKeyListProvider;
import com.seldatix.ir.core.structure.btree.BTreeBulkBuilder;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.common.FileUtil;
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.WritableByteVector;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Builds the neighbor key file in two phases: jobSize runnables each write a temporary B-tree
 * under path/temp, then build() copies every entry of those files, in job order, into one B-tree
 * named <collectionID>.neighborkey.nk under path.
 */
public class NeighborKeysMaker {

	/**
	 * Automatically setting job Size
	 */
	private static final int JOB_SIZE_AUTO_SETUP = -1;

	/**
	 * Page size of the NeighborKeyList file (B-tree file)
	 */
	private final int DEFAULT_PAGE_SIZE = 65536;

	/**
	 * NeighborKey File name
	 */
	private final String NK_FILE_NAME = ".neighborkey.nk";

	/**
	 * Number of available processors, used as the consumer pool size.
	 */
	private int poolSize = Runtime.getRuntime().availableProcessors();

	/**
	 * Collection Data File Path
	 */
	private String path;

	/**
	 * Temporary directory path
	 */
	private String tempPath;

	/**
	 * Collection name
	 */
	private String collectionID;
	
	private char type;

	/**
	 * Maximum number of neighbors per key.
	 */
	private int maxNeighbor;

	/**
	 * Number of execution threads.
	 */
	private int jobSize;

	/**
	 * Obtained from keyIdMaker. (NeighborKey to be generated) InitKeyIdEntry Object used Keyword,
	 * Keyword and ID, Keyword and Clicks
	 */
	private InitKeyIdEntry entry;

	/**
	 * Each thread NeightKeysRunnable object per Container
	 */
	private BlockingQueue<NeighborKeysRunnable> queue;

	/**
	 * We will be repeated until all the thread's work finishes.
	 */
	private CountDownLatch latch;

	/**
	 * Create and put the thread work in the queue.
	 */
	private NeighborKeysProducer producer;

	/**
	 * Job Size(number of threads) set by SystemInfo between a queue if there are waiting threads. If there is a task running on a thread to get work
	 */
	private NeighborKeysConsumer consumer;

	private Thread consumerThread;

	/**
	 * Merging the temporary tables to the NeighborKeyList the B-tree
	 */
	private BTreeBulkBuilder btree;

	/**
	 * Value present to B-tree
	 */
	private ByteArrayOutputStream baos;

	/**
	 * Via the method a call to add ID entries in data file built in bTree insertion last WritableByteVector Object ID entries in data is added to the layout -> Add
	 * WritableByteVector
	 */
	private WritableByteVector dataPtr;

	private NeighborKeyListProvider tempProvier;

	/**
	 * Build a NeighborKeysList
	 * 
	 * @param path
	 *            String Specifies the path of the collection
	 * @param collectionID
	 *            String Specifies the collection name
	 * @param type
	 *            char Specifies the similarity calculator type
	 * @param maxNeighbor
	 *            int Specifies the maximum number of neighbors per key
	 * @throws IRException
	 */
	public NeighborKeysMaker(String path, String collectionID, char type, int maxNeighbor) throws IRException {
		this.path = path;
		// Must match the temp directory NeighborKeysRunnable derives from the same path. The whole
		// directory is deleted when build() ends.
		this.tempPath = path + File.separator + "temp";
		this.collectionID = collectionID;
		this.type = type;
		this.maxNeighbor = maxNeighbor;
		this.jobSize = getJobSize();
		this.entry = new InitKeyIdEntry(path, collectionID);
		this.queue = new LinkedBlockingQueue<NeighborKeysRunnable>();
		// The latch count equals the number of jobs. Each NeighborKeysRunnable counts down once,
		// in its finally block, so await() returns only after every job has ended, failed ones
		// included.
		this.latch = new CountDownLatch(jobSize);
		this.producer = new NeighborKeysProducer(path, collectionID, jobSize, queue, entry, latch, this.type, this.maxNeighbor);
		// The consumer pool is sized by the processor count, independently of jobSize, so extra
		// jobs wait in the queue.
		this.consumer = new NeighborKeysConsumer(queue, poolSize);
	}

	/**
	 * Process of acquiring until the job threads end.
	 * 
	 * @throws IRException
	 */
	public void build() throws IRException {

		int keywordCnt = 0;
		KeyNeighborKeyEntry tempEntry = new KeyNeighborKeyEntry();

		try {

			baos = new ByteArrayOutputStream();
			dataPtr = new WritableByteVector();

			// creating temporary btree(N job size files).
			makeTemporaryFile();
			if (Thread.currentThread().isInterrupted()) {
				throw new IRException(IRException.ERROR, "Build NeighborKeyList Fail.", ProfileKey.getKey(collectionID), new InterruptedException());
			}

			// btree for Merging, <key, NeighborKeyList>
			btreeFileInit();

			System.out.println("Recommended data merging start");
			RecommendSystemStatus.getInstance(collectionID).set(4, keywordCnt, System.currentTimeMillis());
			RecommendSystemStatus.getInstance(collectionID).setNkFileMergeStartTime(System.currentTimeMillis());

			for (int index = 0; index < jobSize; index++) {
				// Files are opened for indexes 0..jobSize-1, the same numbers the producer hands
				// out as job numbers.
				String tempFileName = "temp_" + index + "_" + collectionID;

				tempProvier = new NeighborKeyListProvider(tempPath + File.separator + tempFileName);

				while (tempProvier.hasNext()) {
					keywordCnt++;
					tempEntry = tempProvier.next();
					tempEntry.getValue().serialize(baos);

					// The key chars are converted to bytes for the B-tree key. approxSize() is
					// passed as the data size for the serialized neighbor list.
					insertBtree(baos, VectorUtil.charToByte(tempEntry.getKey(), 0, tempEntry.getKey().length), tempEntry.getValue().approxSize(), dataPtr);

					RecommendSystemStatus.getInstance(collectionID).set(4, keywordCnt, System.currentTimeMillis());

					// Without the reset, each serialized list would be appended after all the
					// previous ones.
					baos.reset();
				}
				// Each temporary file is closed before the next one is opened.
				tempProvier.close();
				tempProvier = null;
			}

			System.out.println("Neighborhood keyword count: " + keywordCnt);
			System.out.println("Recommended data merging completed");
			RecommendSystemStatus.getInstance(collectionID).setNkFileMergeEndTime(System.currentTimeMillis());

		} catch (IRException e) {
			e.printStackTrace();
			throw new IRException(IRException.ERROR, "Build NeighborKeyList Fail.", ProfileKey.getKey(collectionID), e);
		} catch (IOException e) {
			e.printStackTrace();
			throw new IRException(IRException.ERROR, "Build NeighborKeyList Fail.", ProfileKey.getKey(collectionID), e);
		} finally {
			// Runs on success and on failure alike. The merged B-tree is still left open, so the
			// caller must call close() afterwards.
			if (tempProvier != null) {
				try {
					tempProvier.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				tempProvier = null;
			}
			removeTempDir(tempPath);
		}
	}

	/**
	 * Close the B-tree.
	 * 
	 * @throws IRException
	 */
	public void close() throws IRException {
		try {
			// btree exists only once build() has reached btreeFileInit(), so close() must follow
			// build().
			btree.close();
		} catch (IRException e) {
			e.printStackTrace();
			throw new IRException(IRException.ERROR, "Error occured during closing NeighborKeysMaker.", ProfileKey.getKey(collectionID), e);
		}
	}

	/**
	 * A setting of -1 means two jobs per processor, e.g. 8 processors give 16 jobs. Any other
	 * value is used as is. With 0, no jobs are queued, the latch starts released and the merge
	 * yields an empty tree.
	 */
	private int getJobSize() {
		int maxThreadSize = SettingManagerClient.getInstance().getServerSetting().getRecommendSetting().getMaxThread();

		if (maxThreadSize == JOB_SIZE_AUTO_SETUP) {
			return poolSize * 2;
		} else {
			return maxThreadSize;
		}
	}

	/**
	 * Task allocated priority job
	 */
	private void startProducer() {
		Thread producer = new Thread(this.producer);
		producer.start();
	}

	/**
	 * The actual thread execution wrapped assignment.
	 */
	private void startConsumer() {
		consumerThread = new Thread(this.consumer);
		// Daemon, so the consumer thread never keeps the JVM alive after the build ends.
		consumerThread.setDaemon(true);
		consumerThread.start();
	}

	/**
	 * When ending job, the removeTempDir to dispose the temporary directory.
	 */
	private void removeTempDir(String tempPath) {
		FileUtil.deleteDir(new File(tempPath));
	}

	/**
	 * Configure the environment of generating the btree.
	 * 
	 * @throws IRException
	 */
	private void btreeFileInit() throws IRException {

		File fileObj = new File(path);

		if (!fileObj.exists())
			fileObj.mkdirs();

		// Uses the same ".neighborkey.nk" suffix and 65536-byte page size as the temporary job
		// files.
		this.btree = new BTreeBulkBuilder(fileObj.getPath() + File.separator + collectionID + NK_FILE_NAME, DEFAULT_PAGE_SIZE, 1.0f);
	}

	/**
	 * Calculating the similarity between the key. Creating a temporary neighbor key list per job.
	 */
	private void makeTemporaryFile() {
		try {
			System.out.println("\u25c6 Temporary neighborhood keyword build started (" + collectionID + ") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
			RecommendSystemStatus.getInstance(collectionID).set(3, 0, System.currentTimeMillis());
			RecommendSystemStatus.getInstance(collectionID).setTempNkMakerStartTime(System.currentTimeMillis());

			// The queue is unbounded, so the producer never blocks on put() even though the
			// consumer starts after it.
			startProducer();
			startConsumer();

			latch.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		} finally {
			// In finally so the executor is shut down even when the wait is interrupted.
			consumer.shutdownExecutor();
			// Ends the consumer's wait on the queue.
			if (consumerThread != null)
				consumerThread.interrupt();
			System.out.println("\u25c6 Temporary neighborhood keyword build finished(" + collectionID + ") : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
			RecommendSystemStatus.getInstance(collectionID).setTempNkMakerEndTime(System.currentTimeMillis());
		}
	}

	/**
	 * The B-tree operations
	 * 
	 * @param baos ByteArrayOutputStream
	 * @param key byte[]
	 * @throws IRException
	 */
	private void insertBtree(ByteArrayOutputStream baos, byte[] key, int dataSize, ByteVector value) throws IRException {

		byte[] valueBuffer = baos.toByteArray();

		btree.insert(key, 0, key.length, dataSize, value);

		// dataPtr is rewound to its start on every call and overwritten with the latest serialized
		// bytes, so it only ever holds one value.
		dataPtr.position(dataPtr.start);
		dataPtr.write(valueBuffer);
	}
}
