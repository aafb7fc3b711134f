/*
 * Tracks indexing progress per collection in a shared static map and serializes it for transport.
 * getInstance registers a new entry for a collection on first use. set and add change the counters
 * and then store the same live object under a recent-status key, so the last updated collection
 * can be read without knowing its id. Readers such as the status request take a field-by-field
 * copy through getCopyOf or getRecentStatusCopy, so the object sent is detached from the live one.
 * serialize and deserialize must write and read the fields in the same order.
 */
package com.seldatix.ir.extension.drama.msg.status;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class IndexingStatus extends Transmitable implements Comparable {
	
	public static final IndexingStatus instance = new IndexingStatus();
	
	private final static String RECENT_STATUS_KEY = "";
	
	/**
	 * Maps collection ids, plus the recent-status key, to live IndexingStatus objects. The map
	 * itself is synchronized, and the static factory methods also lock the class, so their
	 * check-then-put runs as one step among them.
	 */
	public static Map instances = Collections.synchronizedMap(new HashMap());
	
	public static synchronized IndexingStatus getInstance(String currentCollection) {
		Object instance = instances.get(currentCollection);
		if(instance == null) {
			// A new entry starts at NOTHING with zero counters and the current time as its last
			// update.
			instance = new IndexingStatus(currentCollection, "", NOTHING, 0, System.currentTimeMillis());
			instances.put(currentCollection, instance);
		}
		return (IndexingStatus) instance; 
	}
	
	/**
	 * Only the first call for a collection records currentIndexSetting; later calls return the
	 * existing entry and ignore the argument.
	 */
	public static synchronized IndexingStatus getInstance(String currentCollection, String currentIndexSetting) {
		Object instance = instances.get(currentCollection);
		if(instance == null) {
			instance = new IndexingStatus(currentCollection, currentIndexSetting, NOTHING, 0, System.currentTimeMillis());
			instances.put(currentCollection, instance);
		}
		return (IndexingStatus) instance; 
	}

	@Override
	public Transmitable getInstance() {
		return new IndexingStatus();
	}

	public static final int NOTHING = 0;
	public static final int INITIALIZE = 1;
	public static final int ADD = 2;
	public static final int MERGE = 3;
	public static final int INDEX = 4;
	public static final int FINISHED = 5;
	public static final int FAIL = 6;
	
	/**
	 * Indexed by the status constants, e.g. STATUS[MERGE] is "MERGE".
	 */
	public static final String STATUS[] = { "NOTHING", "INITIALIZE", "ADD", "MERGE", "INDEX", "FINISHED", "FAIL" };
	
	private String currentCollection;
	private String currentIndexSetting;
	private int currentStatus = 0;
	private int addedDocuments;
	private int indexedTerms;
	private long lastUpdateTime;
	private long addStartTime;
	private long addEndTime;
	private long indexStartTime;
	private long indexEndTime;
	
	public IndexingStatus() {
	}
	
	public IndexingStatus(String currentCollection, String currentIndexSetting, int currentStatus, int currentDocuments, long lastUpdateTime) {
		this.currentCollection = currentCollection;
		this.currentIndexSetting = currentIndexSetting;
		this.currentStatus = currentStatus;
		this.lastUpdateTime = lastUpdateTime;
	}
	
	public void setCurrentCollection(String currentCollection) {
		this.currentCollection = currentCollection;
	}

	public String getCurrentCollection() {
		return currentCollection;
	}
	
	public void setCurrentIndexSetting(String currentIndexSetting) {
		this.currentIndexSetting = currentIndexSetting;
	}

	public String getCurrentIndexSetting() {
		return currentIndexSetting;
	}
	
	public void setCurrentStatus(int currentStatus) {
		this.currentStatus = currentStatus;
	}

	public int getCurrentStatus() {
		return currentStatus;
	}
	
	public void setAddedDocuments(int addedDocuments) {
		this.addedDocuments = addedDocuments;
	}

	public int getAddedDocuments() {
		return addedDocuments;
	}
	
	public void setIndexedTerms(int indexedTerms) {
		this.indexedTerms = indexedTerms;
	}

	public int getIndexedTerms() {
		return indexedTerms;
	}
	
	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}
	
	public void setAddStartTime(long addStartTime) {
		this.addStartTime = addStartTime;
	}

	public long getAddStartTime() {
		return addStartTime;
	}
	
	public void setAddEndTime(long addEndTime) {
		this.addEndTime = addEndTime;
	}

	public long getAddEndTime() {
		return addEndTime;
	}
	
	public void setIndexStartTime(long indexStartTime) {
		this.indexStartTime = indexStartTime;
	}

	public long getIndexStartTime() {
		return indexStartTime;
	}

	public void setIndexEndTime(long indexEndTime) {
		this.indexEndTime = indexEndTime;
	}

	public long getIndexEndTime() {
		return indexEndTime;
	}
	
	/**
	 * Applies a status update. INITIALIZE clears the document and term counts and the start and
	 * end times, which are only ever cleared here, never filled. ADD sets the document count and
	 * resets terms. INDEX only raises indexedTerms, so set(INDEX, 300, t) after 500 terms keeps
	 * 500. Other statuses change only the status and the time.
	 */
	public synchronized void set(int currentStatus, int currentDocuments, long lastUpdateTime) {
		if(currentStatus == IndexingStatus.INITIALIZE) {
			// Initialize
			this.addedDocuments = 0;
			this.indexedTerms = 0;
			this.addStartTime = 0;
			this.addEndTime = 0;
			this.indexStartTime = 0;
			this.indexEndTime = 0;
		}
		
		if(currentStatus == IndexingStatus.ADD) {
			this.addedDocuments = currentDocuments;
			this.indexedTerms = 0;
		} else if(currentStatus == IndexingStatus.INDEX) {
			if(this.indexedTerms < currentDocuments) {
				this.indexedTerms = currentDocuments;
			}
		}
		this.currentStatus = currentStatus;
		this.lastUpdateTime = lastUpdateTime;
		// Registers this live object as the most recent status, so later recent-status reads see
		// it until another entry is updated.
		updateRecentStatus(this);
	}

	/**
	 * Accumulates documents without changing currentStatus. Only an ADD with a nonzero amount
	 * counts: it replaces a zero or negative total and adds to a positive one, so 0 then +10 gives
	 * 10, then +5 gives 15. The time and the recent-status entry are updated on every call.
	 */
	public synchronized void add(int currentStatus, int plusDocuments, long lastUpdateTime) {
		if(currentStatus == IndexingStatus.ADD && plusDocuments != 0) {
			if(this.addedDocuments <= 0) {
				this.addedDocuments = plusDocuments;
			} else {
				this.addedDocuments += plusDocuments;
			}
			this.indexedTerms = 0;
		}
		this.lastUpdateTime = lastUpdateTime;
		updateRecentStatus(this);
	}
	
	private synchronized void updateRecentStatus(IndexingStatus indexingStatus) {
		instances.put(IndexingStatus.RECENT_STATUS_KEY, indexingStatus);	
	}
	
	/**
	 * Copies every field under this object's lock, so a concurrent set or add cannot leave the
	 * copy half updated. It also prints the status and term count of the source and of the copy to
	 * standard output.
	 */
	public synchronized IndexingStatus getCopy() {
		IndexingStatus indexingStatus  = new IndexingStatus();
		indexingStatus.currentCollection = this.currentCollection;
		indexingStatus.currentIndexSetting = this.currentIndexSetting;
		indexingStatus.currentStatus = this.currentStatus;
		indexingStatus.addedDocuments = this.addedDocuments;
		indexingStatus.indexedTerms = this.indexedTerms;
		indexingStatus.lastUpdateTime = this.lastUpdateTime;
		indexingStatus.addStartTime = this.addStartTime;
		indexingStatus.addEndTime = this.addEndTime;
		indexingStatus.indexStartTime = this.indexStartTime;
		indexingStatus.indexEndTime = this.indexEndTime;
		
		System.out.println(this.getClass().getName() + ": this " + this.getCurrentStatus() + " " + this.getIndexedTerms());
		System.out.println("clone " + indexingStatus.getCurrentStatus() + " " + indexingStatus.getIndexedTerms());
		
		return indexingStatus;
	}

	public synchronized static IndexingStatus getCopyOf(String collectionId) {
		IndexingStatus instance = getInstance(collectionId);
		return instance.getCopy();
	}
	
	/**
	 * When nothing has been updated yet, getInstance creates a NOTHING entry under the
	 * recent-status key, so this never returns null.
	 */
	public synchronized static IndexingStatus getRecentStatusCopy() {
		IndexingStatus instance = getInstance(RECENT_STATUS_KEY);
		return instance.getCopy();
	}
	
	@Override
	public void deserialize(InputStream in) throws IOException {
		// Field order must mirror serialize: status, collection, index setting, documents, terms,
		// then the five times.
		this.currentStatus = ByteUtil.readInt(in);
		this.currentCollection = ByteUtil.readString(in);
		this.currentIndexSetting = ByteUtil.readString(in);
		this.addedDocuments = ByteUtil.readInt(in);
		this.indexedTerms =ByteUtil.readInt(in);
		this.lastUpdateTime = ByteUtil.readLong(in);
		this.addStartTime = ByteUtil.readLong(in);
		this.addEndTime = ByteUtil.readLong(in);
		this.indexStartTime = ByteUtil.readLong(in);
		this.indexEndTime = ByteUtil.readLong(in);
	}

	@Override
	public boolean isNull() {
		return false;
	}

	@Override
	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeInt(out, this.currentStatus);
		ByteUtil.writeString(out, this.currentCollection);
		ByteUtil.writeString(out, this.currentIndexSetting);
		ByteUtil.writeInt(out, this.addedDocuments);
		ByteUtil.writeInt(out, this.indexedTerms);
		ByteUtil.writeLong(out, this.lastUpdateTime);
		ByteUtil.writeLong(out, this.addStartTime);
		ByteUtil.writeLong(out, this.addEndTime);
		ByteUtil.writeLong(out, this.indexStartTime);
		ByteUtil.writeLong(out, this.indexEndTime);
	}
	
	@Override
	public int compareTo(Object o) {
		// Sorts the most recently updated entry first: with times 200 and 100, tp is 100 and the
		// result is -1.
		long tp = this.lastUpdateTime - ((IndexingStatus) o).lastUpdateTime;
		if(tp > 0) return -1;
		return tp < 0 ? 1 : 0;
	}

}
