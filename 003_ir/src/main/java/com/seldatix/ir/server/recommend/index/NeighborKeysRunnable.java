package com.seldatix.ir.server.recommend.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.status.RecommendSystemStatus;
import com.seldatix.ir.core.recommend.service.KeyIdEntry;
import com.seldatix.ir.core.recommend.service.NeighborKeyValueData;
import com.seldatix.ir.core.recommend.service.NeighborKeyValueList;
import com.seldatix.ir.core.recommend.similarity.AbstractSimilarityCalculator;
import com.seldatix.ir.core.recommend.similarity.SimilarityCalculatorFactory;
import com.seldatix.ir.core.structure.MemoryCache;
import com.seldatix.ir.core.structure.btree.BTreeBulkBuilder;
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.WritableByteVector;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.PriorityQueue;
import java.util.concurrent.CountDownLatch;

/**
 * For each key in its slice, computes the similarity to every other key in the whole array, so the
 * cost is slice length × totalSize. Keeps the top maxNeighbor results per key and writes them to
 * its own temporary B-tree.
 */
public class NeighborKeysRunnable implements Runnable {

	/**
	 * Information output display delay time
	 */
	private final int INFO_DISP_DELAY = 1000;
	
	/**
	 * NeighborKey file name suffix
	 */
	private final String NK_FILE_NAME = ".neighborkey.nk";
	
	/**
	 * Page size of the NeighborKeyList file (B-tree file)
	 */
	private final int DEFAULT_PAGE_SIZE = 65536;
	
	/**
	 * PageSize for B-Tree
	 */
	private int bTreePageSize = DEFAULT_PAGE_SIZE;
	
	/**
	 * Job Number
	 */
	private int jobNumber;
	
	/**
	 * Number of execution threads.
	 */
	private int jobSize;
	
	/**
	 * NeighborKey File to be created name(collection name . suffix)
	 */
	private String neighborFileName;
	
	/**
	 * NeighborKey generated temporary directory that maintain temporary files
	 */
	private String tempDir;	
	
	/**
	 * Collection name
	 */
	private String collectionID;
	
	/**
	 * Maximum number of neighbors to be stored in the Neighbor Key List
	 */
	private int maxNeighbor;
	
	/**
	 * Entire Key ID Size
	 */
	private int totalSize;
	
	/**
	 * Maximum number of Clicks
	 */
	private int maxClickCount;
	
	/**
	 * Similarity calculator chosen by type
	 */
	private AbstractSimilarityCalculator similarityCalculator;
	
	/**
	 * Neighbor Key List queue
	 */
	private PriorityQueue<NeighborKeyValueData> queue;
	
	/**
	 * B-tree
	 */
	private BTreeBulkBuilder btree;
	
	/**
	 * KeyId B-tree WritableByteVector Add new PageId
	 * Object to add on records
	 */
	private WritableByteVector dataPtr;

	/**
	 * Array that contains the all-Object keyId
	 */
	private KeyIdEntry[] keyIdEntry;
	
	/**
	 * We will be repeated until all the thread's work finishes.
	 */
	private CountDownLatch latch;
		
	public NeighborKeysRunnable(String path, String collectionID, int jobNumber, int jobSize, CountDownLatch latch, KeyIdEntry[] keyIdEntry, int totalSize, int maxClickCount, char type, int maxNeighbor) throws IRException {
		this.tempDir = path + File.separator + "temp";
		this.collectionID = collectionID;
		this.maxNeighbor = maxNeighbor;
		this.neighborFileName = this.collectionID + NK_FILE_NAME;
		this.similarityCalculator = SimilarityCalculatorFactory.createCalculator(type);
		// PriorityQueue rejects a capacity below 1, so maxNeighbor must be at least 1. remainTopN
		// treats the head as the weakest neighbor kept.
		this.queue = new PriorityQueue<NeighborKeyValueData>(maxNeighbor);
		this.dataPtr = new WritableByteVector();
		this.jobNumber = jobNumber;
		this.jobSize = jobSize;
		this.latch = latch;
		this.keyIdEntry = keyIdEntry;
		this.totalSize = totalSize;
		this.maxClickCount = maxClickCount;
	}
	
	public void run() {
		int neighborKeyCnt = 0;
		int startPosition = 0, endPosition = 0; 
		long firstTime = 0, lastTime = 0, nowTime = 0;
		
		double similarity = 0d;
		boolean hasSimilarity = false;
		
		try {			
			// Initialize temporary btree to Store Neighbor Key List
			btreeFileInit();	
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			
			// Range of keys handled by this job; the last job takes the remainder
			startPosition = (totalSize / jobSize * jobNumber);
			
			if(jobNumber != (jobSize-1)) {
				endPosition = (totalSize / jobSize * (jobNumber +1));
			} else {
				endPosition = totalSize;
			}
					
			for (int i = startPosition; i < endPosition; i++) {
				
				lastTime = System.currentTimeMillis();
				firstTime = lastTime;
				
				hasSimilarity = false;

				for(int j = 0; j < totalSize; j++) {
					
					// A key is never compared with itself.
					if(i != j) {						
						// Compute the similarity between two Key IDs
						similarity = similarityCalculator.computeSimilarity(keyIdEntry[i], keyIdEntry[j], maxClickCount);
						
						// Skip pairs whose similarity is undefined (NaN)
						if(!Double.isNaN(similarity)) {
							remainTopN(keyIdEntry[j].getKey(), similarity);
							hasSimilarity = true;
						}
						
					}
				}
				
				// Keys with no defined similarity to any other key get no entry in the temporary
				// file.
				if(hasSimilarity) {
					neighborKeyCnt ++;

					// remove() yields the entries in the queue's priority order, which fixes the
					// order of the stored list.
					NeighborKeyValueList neighborKeyList = new NeighborKeyValueList(queue.size());
					
					while(!queue.isEmpty()) {
						neighborKeyList.setData(queue.remove());
					}
					
					neighborKeyList.serialize(baos);					
					insert(baos, VectorUtil.charToByte(keyIdEntry[i].getKey(), 0, keyIdEntry[i].getKey().length), neighborKeyList.approxSize(), dataPtr);
					baos.reset();
					queue.clear();
					
					// Progress is printed every 1000 keys that have neighbors. The time shown
					// covers only since lastTime, which is reset for each key.
					if(neighborKeyCnt % INFO_DISP_DELAY == 0) {
						nowTime = System.currentTimeMillis();
						
						System.out.println("[NeighborKeys JobNumber " + jobNumber + "] " + "total " + neighborKeyCnt + " " + "neighborkeys processed" + "," + " memory=" + Runtime.getRuntime().totalMemory() / 1048576L + "MB," 
								+ " cache=" + (MemoryCache.getCurrentCacheSize() / 1048576L) + "MB," + " time=" + (nowTime - lastTime) / 1000.00);
						
						lastTime = nowTime;
						RecommendSystemStatus.getInstance(collectionID).setLastUpdateTime(System.currentTimeMillis());
						RecommendSystemStatus.getInstance(collectionID).setTempNkDocuments(neighborKeyCnt);
					}
				}
			}
			
			// Closing completes the temporary file before the maker reads it back.
			btree.close();
			btree = null;
			
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IRException e) {
			e.printStackTrace();
		} finally {
			if(btree != null) {
				try {
					btree.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A failed job leaves no temporary file, so the maker's merge fails instead of
				// taking the part written so far as the whole list.
				new File(tempDir, "temp_" + jobNumber + "_" + neighborFileName).delete();
			}
			lastTime = System.currentTimeMillis();
			
			System.out.println("[NeighborKeys JobNumber " + jobNumber + "] " + "total " + neighborKeyCnt + " " + "neighborkeys processed" + "," + " memory=" + Runtime.getRuntime().totalMemory() / 1048576L + "MB," 
					+ " cache=" + (MemoryCache.getCurrentCacheSize() / 1048576L) + "MB," + " time=" + (lastTime - firstTime) / 1000.00);
			
			RecommendSystemStatus.getInstance(collectionID).setLastUpdateTime(System.currentTimeMillis());
			RecommendSystemStatus.getInstance(collectionID).setTempNkDocuments(neighborKeyCnt);
			
			// In finally so the maker's latch.await() is released even when this job throws.
			latch.countDown();
		}	
	}
	
	
	/**
	 * B-Tree for a temporary file to store the neighbor key list
	 * @throws IRException 
	 */
	private void btreeFileInit() throws IRException {
		
		File fileObj = new File(tempDir);
		
		if(!fileObj.exists())
			fileObj.mkdirs();
		
		// The file is named temp_<jobNumber>_<collectionID>.neighborkey.nk, one per job, so
		// parallel jobs never share a file.
		String fileName = fileObj.getPath() + File.separator + "temp_" + jobNumber + "_" + neighborFileName; 
		
		this.btree = new BTreeBulkBuilder(fileName, bTreePageSize, 1.0f);
	}

	/**
	 * Insert NeighborKeyList the Data to the temporary B-Tree
	 * @param baos ByteArrayOutputStream
	 * @param key Neighbor Key
	 * @param dataSize Data Size
	 * @param value Neighbor Key List
	 * @throws IRException
	 */
	private void insert(ByteArrayOutputStream baos, byte[] key, int dataSize, ByteVector value) throws IRException {

		byte[] valueBuffer = baos.toByteArray();

		btree.insert(key, 0, key.length, dataSize, value);

		// As in the maker, dataPtr is rewound and overwritten each time and only holds the latest
		// value.
		dataPtr.position(dataPtr.start);
		dataPtr.write(valueBuffer);

	}
	
	/**
	 * Remain only Neighbor key the top N.
	 * @param key Neighbor Key
	 * @param similarity double type similarity
	 */
	private void remainTopN(char[] key, double similarity) {
		
		NeighborKeyValueData current = null;
		
		// Fills up to maxNeighbor entries first. After that, a candidate replaces the head only if
		// its similarity is strictly greater, so on a tie the earlier key is kept. The removed
		// object is reused instead of allocating a new one. Example with maxNeighbor 3 and kept
		// values 0.2, 0.5, 0.7: a new 0.4 replaces the head, 0.2, while 0.1 is dropped.
		if(queue.size() < maxNeighbor) {
			current = new NeighborKeyValueData(key, similarity);
			queue.offer(current);
		} else if(queue.peek().getValue() < similarity) {
			current = queue.remove();			
			current.setKeyValue(key, similarity);

			queue.offer(current);			
		}
	}	
}
