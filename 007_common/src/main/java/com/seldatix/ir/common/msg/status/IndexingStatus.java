/*
 * Tracks indexing progress per collection id as a shared mutable status and sends it as a
 * Transmitable message. getInstance lazily creates one status per id in the static instances map.
 * Each three-argument set and each add also stores the instance under a reserved recent-status
 * key, so getRecentStatusCopy returns the last one updated. Callers read through getCopy or the
 * copy helpers to get a detached snapshot. A cancel request is a flag that setAndCheckCancel and
 * addAndCheckCancel turn into an IRException on the next progress update, and that terminal or
 * reset statuses clear.
 */
package com.seldatix.ir.common.msg.status;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.CollectionObservable;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * <pre>
 * 색인의 진행 상태를 객체화 하여 transfer 한다.
 *  
 * </pre>
 */
public class IndexingStatus extends Transmitable implements Comparable, CollectionObservable {

	public static final IndexingStatus instance = new IndexingStatus();

	private static final String RECENT_STATUS_KEY = "";

	/**
	 * Maps each collection id, plus the reserved recent-status key, to its status. It is a plain
	 * HashMap, so every access goes through the IndexingStatus class monitor, either from static
	 * synchronized methods or from an explicit synchronized block.
	 */
	public static final Map instances = new HashMap();

	/**
	 * Creates an entry on first request with status NOTHING, zero documents and the current time.
	 * Later calls for the same id return that same object, so every caller shares its updates.
	 */
	public static synchronized IndexingStatus getInstance(String collectionId){
		Object instance = instances.get(collectionId);
		if(instance==null){
			instance = new IndexingStatus(collectionId,NOTHING,0,System.currentTimeMillis());
			instances.put(collectionId, instance);
		}
		return (IndexingStatus)instance;
	}

	public static final int NOTHING		=  0;
	public static final int INITIALIZE  =  1;
	public static final int COLLECT		=  2;
	public static final int REPOSITORY	=  3;
	public static final int INDEX		=  4;
	public static final int MIRRORING   =  5;
	public static final int CHANGE		=  6;
	public static final int FINISHED	=  7;
	public static final int FAIL		=  8;
	/**
	 * Indexed by the status codes above, so a currentStatus outside 0 to 8 makes toString throw.
	 */
	public static final String[] STATUS = new String[] {
		"NOTHING", "INITIALIZE", "COLLECT", "REPOSITORY", "INDEX", 
		"MIRRORING", "CHANGE", "FINISHED", "FAIL"
	};

	private char indexType;

	/**
	 * <pre>
	 * current collection name
	 * </pre>
	 */
	private String currentCollection;

	/**
	 * <pre>
	 * current index status
	 * </pre>
	 */
	private int currentStatus = NOTHING;

	/**
	 * <pre>
	 * the number of collected documents
	 * </pre>
	 */
	private int collectedDocuments;
	
	/**
	 * <pre>
	 * the number of repository document
	 * </pre>
	 */
	private int repositoryDocuments;
	
	/**
	 * <pre>
	 * the number of index document
	 * </pre>
	 */
	private int indexDocuments;

	/**
	 * <pre>
	 * the number of current status document
	 * </pre>
	 */
	private int currentDocuments;

	/**
	 * <pre>
	 * last update time
	 * </pre>
	 */
	private long lastUpdateTime;
	
	/**
	 * <pre>
	 * collection start time
	 * </pre>
	 */
	private long collectStartTime;

	/**
	 * <pre>
	 * collection end time
	 * </pre>
	 */
	private long collectEndTime;
	
	/**
	 * <pre>
	 * repository start time
	 * </pre>
	 */
	private long repositoryStartTime;
	
	/**
	 * <pre>
	 * repository end time
	 * </pre>
	 */
	private long repositoryEndTime;
	
	/**
	 * <pre>
	 * index start time
	 * </pre>
	 */
	private long indexStartTime;
	
	/**
	 * <pre>
	 * index end time
	 * </pre>
	 */
	private long indexEndTime;
	
	/**
	 * <pre>
	 * 색인 방식(수동색인, 자동색인)
	 * </pre>
	 */
	private int excuteType;
	public static final int AUTO = 0x01;
	public static final int MANUAL = 0x02;
	
	/**
	 * Set by setIndexCancel and consumed by setAndCheckCancel and addAndCheckCancel; it is neither
	 * serialized nor copied.
	 */
	private boolean indexCancel = false;

	public IndexingStatus() {
	}

	public IndexingStatus(String currentCollection, int currentStatus, int currentDocuments, long lastUpdateTime) {
		this.currentCollection = currentCollection;
		this.currentStatus = currentStatus;
		this.currentDocuments = currentDocuments;
		this.lastUpdateTime = lastUpdateTime;
	}

	public synchronized String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append((new StringBuffer().append("[Type = ").append(indexType).append("]\n")).toString());
		buf.append((new StringBuffer().append("[collectionID = ").append(currentCollection).append("]\n")).toString());
		buf.append((new StringBuffer().append("[currentStatus= ").append(STATUS[currentStatus]).append("]\n")).toString());
		buf.append((new StringBuffer().append("[collectedDocuments= ").append(collectedDocuments).append("]\n")).toString());
		buf.append((new StringBuffer().append("[repositoryDocuments= ").append(repositoryDocuments).append("]\n")).toString());
		buf.append((new StringBuffer().append("[indexDocuments= ").append(indexDocuments).append("]\n")).toString());
		buf.append((new StringBuffer().append("[currentDocuments= ").append(currentDocuments).append("]\n")).toString());
		buf.append((new StringBuffer().append("[lastUpdateTime= ").append(new Date(lastUpdateTime)).append("]\n")).toString());
		return buf.toString();
	}

	/**
	 * Records a progress step. INITIALIZE clears all counts and phase times, and COLLECT replaces
	 * the collected count and zeroes the later counts. REPOSITORY and INDEX only raise their own
	 * count: with indexDocuments at 500, set(INDEX, 300, t) keeps 500 while currentDocuments
	 * becomes 300. Every call also marks this instance as the most recent status.
	 */
	public synchronized void set(int currentStatus,int currentDocuments, long lastUpdateTime){
		// Runs before the status changes, so a pending cancel is dropped when this step is
		// FINISHED, FAIL, INITIALIZE or NOTHING.
		checkUndoIndexCancel(currentStatus);
		if(currentStatus==INITIALIZE){
			collectedDocuments = 0;
			repositoryDocuments = 0;
			indexDocuments = 0;
			collectStartTime= 0;
			collectEndTime= 0;
			repositoryStartTime= 0;
			repositoryEndTime= 0;
			indexStartTime= 0;
			indexEndTime= 0;			
		}
		
		if(currentStatus==COLLECT){
			collectedDocuments = currentDocuments;
			repositoryDocuments = 0;
			indexDocuments = 0;			
		}else if(currentStatus==REPOSITORY && repositoryDocuments<currentDocuments){
			repositoryDocuments = currentDocuments;	
		}else if(currentStatus==INDEX && indexDocuments<currentDocuments){
			indexDocuments = currentDocuments;
		}
		this.currentStatus = currentStatus;
		this.currentDocuments = currentDocuments;
		this.lastUpdateTime = lastUpdateTime;
		updateRecentStatus(this);
	}
	
	/**
	 * Marks this instance as the most recent status without changing any value.
	 */
	public synchronized void updateResentStatus(){
		updateRecentStatus(this);
	}
	
	public synchronized void setCollectStartTime(long collectStartTime) {
		this.collectStartTime = collectStartTime;
	}
	
	public synchronized void setCollectEndTime(long collectEndTime) {
		this.collectEndTime = collectEndTime;
	}
	
	public synchronized void setRepositoryStartTime(long repositoryStartTime) {
		this.repositoryStartTime = repositoryStartTime;
	}
	
	public synchronized void setRepositoryEndTime(long repositoryEndTime) {
		this.repositoryEndTime = repositoryEndTime;
	}
	
	public synchronized void setIndexStartTime(long indexStartTime) {
		this.indexStartTime = indexStartTime;
	}
	
	public synchronized void setIndexEndTime(long indexEndTime) {
		this.indexEndTime = indexEndTime;
	}
	
	public synchronized void setExcuteType(int excuteType) {
		this.excuteType = excuteType;
	}

	/**
	 * Prints a notice and clears a pending cancel when the new status is FINISHED, FAIL,
	 * INITIALIZE or NOTHING. As a result, a request still pending when a run ends or restarts is
	 * not carried into the next run.
	 */
	private synchronized void checkUndoIndexCancel(int currentStatus) {
		if (   (currentStatus==FINISHED 
			 || currentStatus==FAIL
			 || currentStatus==INITIALIZE
			 || currentStatus==NOTHING)
				&& indexCancel) {
			System.out.println("[CANCEL] Previous index cancel command was ignored.");
			indexCancel = false;
		}
	}
	
	/**
	 * Adds to the collected count during COLLECT and never changes currentStatus; for any other
	 * status, or for zero added documents, only lastUpdateTime changes. A collected count of zero
	 * or below is replaced instead of increased: from 0, adding 50 gives 50, and then adding 30
	 * gives 80. Repository and index counts are zeroed, and currentDocuments follows the collected
	 * total.
	 */
	public synchronized void add(int currentStatus,int plusDocuments, long lastUpdateTime){
		checkUndoIndexCancel(currentStatus);
		if(currentStatus==COLLECT&&plusDocuments!=0){
			if(collectedDocuments<=0){
				collectedDocuments = plusDocuments;
			}else{
				collectedDocuments+= plusDocuments;
			}
			repositoryDocuments = 0;
			indexDocuments = 0;
			currentDocuments = collectedDocuments;
		}
		this.lastUpdateTime = lastUpdateTime;
		updateRecentStatus(this);
	}

	/**
	 * Takes the class monitor while holding this instance's monitor, because instances is shared
	 * with the static synchronized methods that lock on the class.
	 */
	private synchronized  void updateRecentStatus(IndexingStatus indexingStatus){
		synchronized(IndexingStatus.class){
			instances.put(RECENT_STATUS_KEY, indexingStatus);
		}
	}

	/**
	 * Also renames the collection. Unlike the three-argument set, it does not check the cancel
	 * flag, reset phase times or mark this status as the most recent, and the map entry stays
	 * under its old key.
	 */
	public synchronized void set(String currentCollection, int currentStatus, int currentDocuments, long lastUpdateTime){
		
		if(currentStatus==INITIALIZE){
			collectedDocuments = 0;
			repositoryDocuments = 0;
			indexDocuments = 0;
		}
		
		// A nonzero count always replaces the collected count. A zero count replaces it only while
		// the stored count is negative, so set(COLLECT, 0) after 100 collected keeps 100. Either
		// way, currentDocuments below takes the passed value.
		if(currentStatus==COLLECT&&(collectedDocuments<currentDocuments || currentDocuments!=0)){
			collectedDocuments = currentDocuments;
			repositoryDocuments = 0;
			indexDocuments = 0;
		}else if(currentStatus==REPOSITORY&& repositoryDocuments<currentDocuments){
			repositoryDocuments = currentDocuments;
		}else if(currentStatus==INDEX && indexDocuments<currentDocuments){
			indexDocuments = currentDocuments;
		}
		this.currentCollection = currentCollection;
		this.currentStatus = currentStatus;
		this.currentDocuments = currentDocuments;
		this.lastUpdateTime = lastUpdateTime;
	}

	public Transmitable getInstance() {
		return new IndexingStatus();
	}

	public synchronized boolean isNull() {
		return false;
	}

	/**
	 * Writes the type, collection and status, then the four counts as fixed-width ints, the seven
	 * times as variable-length longs and the execution type; deserialize reads in exactly this
	 * order. The cancel flag is not sent.
	 */
	public synchronized  void serialize(OutputStream out) throws IOException {
		ByteUtil.writeChar(out, indexType);
		ByteUtil.writeString(out, currentCollection);
		ByteUtil.writeInt(out, currentStatus);
		ByteUtil.writeInt(out, collectedDocuments);
		ByteUtil.writeInt(out, repositoryDocuments);
		ByteUtil.writeInt(out, indexDocuments);
		ByteUtil.writeInt(out, currentDocuments);
		ByteUtil.writeVbLong(out, lastUpdateTime);
		ByteUtil.writeVbLong(out, collectStartTime);
		ByteUtil.writeVbLong(out, collectEndTime);
		ByteUtil.writeVbLong(out, repositoryStartTime);
		ByteUtil.writeVbLong(out, repositoryEndTime);
		ByteUtil.writeVbLong(out, indexStartTime);
		ByteUtil.writeVbLong(out, indexEndTime);
		ByteUtil.writeInt(out, excuteType);
	}

	/**
	 * Fills fields directly and does not register the object in instances, so a received status
	 * stays separate from any local one.
	 */
	public synchronized  void deserialize(InputStream in) throws IOException {
		this.indexType = ByteUtil.readChar(in);
		this.currentCollection = ByteUtil.readString(in);
		this.currentStatus = ByteUtil.readInt(in);
		this.collectedDocuments = ByteUtil.readInt(in);
		this.repositoryDocuments = ByteUtil.readInt(in);
		this.indexDocuments = ByteUtil.readInt(in);
		this.currentDocuments = ByteUtil.readInt(in);
		this.lastUpdateTime = ByteUtil.readVbLong(in);
		this.collectStartTime = ByteUtil.readVbLong(in);
		this.collectEndTime = ByteUtil.readVbLong(in);
		this.repositoryStartTime = ByteUtil.readVbLong(in);
		this.repositoryEndTime = ByteUtil.readVbLong(in);
		this.indexStartTime = ByteUtil.readVbLong(in);
		this.indexEndTime = ByteUtil.readVbLong(in);
		this.excuteType = ByteUtil.readInt(in);
	}
	
	public synchronized long getCollectStartTime() {
		return collectStartTime;
	}
	
	public synchronized long getCollectEndTime() {
		return collectEndTime;
	}
	
	public synchronized long getRepositoryStartTime() {
		return repositoryStartTime;
	}
	
	public synchronized long getRepositoryEndTime() {
		return repositoryEndTime;
	}
	
	public synchronized long getIndexStartTime() {
		return indexStartTime;
	}
	
	public synchronized long getIndexEndTime() {
		return indexEndTime;
	}
	
	public synchronized int getExcuteType() {
		return excuteType;
	}

	public synchronized String getCurrentCollection() {
		return currentCollection;
	}

	public synchronized int getCurrentDocuments() {
		return currentDocuments;
	}

	public synchronized int getCurrentStatus() {
		return currentStatus;
	}

	public synchronized long getLastUpdateTime() {
		return lastUpdateTime;
	}

	/**
	 * Newer updates sort first. Equal times give 0. For example, with this
	 * at 2000 and the other at 1000 the result is -1.
	 */
	public synchronized int compareTo(Object o) {
		long tp = this.lastUpdateTime - ((IndexingStatus)o).lastUpdateTime;
		if(tp>0L)return -1;
		else if(tp<0L)return 1;
		else return 0;
	}

	public synchronized char getIndexType() {
		return indexType;
	}

	public synchronized void setIndexType(char indexType) {
		this.indexType = indexType;
	}

	public synchronized int getCollectedDocuments() {
		return collectedDocuments;
	}

	public synchronized int getIndexDocuments() {
		return indexDocuments;
	}

	public synchronized int getRepositoryDocuments() {
		return repositoryDocuments;
	}

	public synchronized void setCollectedDocuments(int collectedDocuments) {
		this.collectedDocuments = collectedDocuments;
	}

	public synchronized void setIndexDocuments(int indexDocuments) {
		this.indexDocuments = indexDocuments;
	}

	public synchronized void setRepositoryDocuments(int repositoryDocuments) {
		this.repositoryDocuments = repositoryDocuments;
	}
	
	/**
	 * Copies every field except the cancel flag into a new object outside the map. Callers can
	 * read the copy without holding locks, and later updates do not change it.
	 */
	public synchronized IndexingStatus getCopy(){
		IndexingStatus indexingStatus = new IndexingStatus();
		
		indexingStatus.collectedDocuments = this.collectedDocuments;
		indexingStatus.currentCollection = this.currentCollection;
		indexingStatus.currentDocuments = this.currentDocuments;
		indexingStatus.currentStatus = this.currentStatus;
		indexingStatus.indexDocuments = this.indexDocuments;
		indexingStatus.indexType = this.indexType;
		indexingStatus.lastUpdateTime = this.lastUpdateTime;
		indexingStatus.repositoryDocuments = this.repositoryDocuments;
		
		indexingStatus.collectStartTime = this.collectStartTime;
		indexingStatus.collectEndTime = this.collectEndTime;
		indexingStatus.repositoryStartTime = this.repositoryStartTime;
		indexingStatus.repositoryEndTime = this.repositoryEndTime;
		indexingStatus.indexStartTime = this.indexStartTime;
		indexingStatus.indexEndTime = this.indexEndTime;
		indexingStatus.excuteType = this.excuteType;
		
		return indexingStatus;
	}

	public static IndexingStatus getCopyOf(String collectionId) {
		IndexingStatus instance = getInstance(collectionId);
		return instance.getCopy();
	}

	/**
	 * If no set or add has run yet, getInstance creates and stores a fresh NOTHING status under
	 * the reserved key, so this never returns null.
	 */
	public static IndexingStatus getRecentStatusCopy() {
		IndexingStatus instance = getInstance(RECENT_STATUS_KEY);
		return instance.getCopy();
	}

	public synchronized void setIndexCancel(boolean isCancel) {
		indexCancel = isCancel;
	}
	
	/**
	 * Applies set first, then throws IRException with code 2 if a cancel is still pending,
	 * clearing the flag so the exception is raised only once. Because set drops the flag on
	 * terminal and reset statuses, a cancel never fires on those steps.
	 */
	public synchronized void setAndCheckCancel(int currentStatus,int currentDocuments, long lastUpdateTime) throws IRException {
		set(currentStatus, currentDocuments, lastUpdateTime);
		if( indexCancel ){
			indexCancel = false;
			throw new IRException((byte) 2, "Cannot cancel Indexing");
		}
	}

	/**
	 * Runs the same check after add. The flag is dropped on the same statuses, because add also
	 * runs checkUndoIndexCancel first.
	 */
	public synchronized void addAndCheckCancel(int currentStatus,int plusDocuments, long lastUpdateTime) throws IRException {
		add(currentStatus, plusDocuments, lastUpdateTime);
		if( indexCancel ){
			indexCancel = false;
			throw new IRException((byte) 2, "Cannot Cancel Indexing");
		}		
	}
	
	/**
	 * Keeps only entries whose key is in collections or is the recent-status key; retainAll on the
	 * key set view removes all other entries from the map. The temporary set is sized at twice the
	 * collection count, for example 20 for 10 collections.
	 */
	public static synchronized void reload(Collection collections){
		Set all = new HashSet(collections.size()<<1);
		all.addAll(collections);
		all.add(RECENT_STATUS_KEY);

        instances.keySet().retainAll(all);
	}

	public synchronized void onAdd(String collection) throws IRException, InterruptedException {
	}

	public synchronized void onAddBefore(String collection) {
	}

	public synchronized void onModify(String collection) throws IRException, InterruptedException {
	}

	public synchronized void onModifyBefore(String collection) throws IRException, InterruptedException {
	}

	/**
	 * Removes only the collection's own entry; the recent-status entry may still point to the same
	 * object.
	 */
	public synchronized void onRemove(String collection) throws IRException {
		synchronized(IndexingStatus.class){
			instances.remove(collection);
		}
	}

	public synchronized void onRemoveBefore(String collection) throws IRException {
	}
}
