/*
 * Tracks the progress of an indexing run for each collection. The run passes through the phases
 * NOTHING, INITIALIZE, COLLECT, REPOSITORY, INDEX, MIRRORING and CHANGE and ends in FINISHED or
 * FAIL, with document counts and per-phase start and end times. A static synchronized map holds
 * one live object per collection id, created on first request by getInstance(String). The same map
 * also holds, under RECENT_STATUS_KEY, whichever object set or add touched last. Callers update
 * through set/add, or through the CheckCancel variants, which also honour a pending cancel
 * request. Readers take detached snapshots through getCopy. serialize and deserialize send the
 * state as a Transmitable, and the collection callbacks keep the map in step with the collection
 * list.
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
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class IndexingStatus extends Transmitable implements Comparable, CollectionObservable{
    /**
     * This shared object is separate from the per-collection map; getInstance(String) never
     * returns it.
     */
    public static final IndexingStatus instance = new IndexingStatus();
    /**
     * Map key whose entry always points at the status object most recently passed through
     * updateRecentStatus. reload keeps this key when it trims the map.
     */
    private static final String RECENT_STATUS_KEY = "";    

    /**
     * The map is wrapped as synchronized, so single get/put/remove calls are atomic.
     * getInstance(String) also holds the class lock so that its check-then-create happens once per
     * id.
     */
    public static final Map instances = Collections.synchronizedMap(new HashMap());

    /**
     * An id that has never been seen gets a fresh NOTHING status with zero documents, time-stamped
     * now. Later calls return that same object, so all callers share one mutable status per
     * collection.
     */
    public static synchronized IndexingStatus getInstance(String collectionId) {
        Object instance = instances.get(collectionId);
        if(instance == null) {
            instance = new IndexingStatus(collectionId, NOTHING, 0, System.currentTimeMillis());
            instances.put(collectionId, instance);
        }
        return (IndexingStatus)instance;
    }
    public static final int
        NOTHING         = 0
      , INITIALIZE      = 1
      , COLLECT         = 2
      , REPOSITORY      = 3
      , INDEX           = 4
      , MIRRORING       = 5
      , CHANGE          = 6
      , FINISHED        = 7
      , FAIL            = 8
    ;

    /**
     * Positions match the int constants above; for example STATUS[INDEX] is STATUS[4], "INDEX".
     * toString relies on that alignment.
     */
    public static final String[] STATUS = {
        "NOTHING"
      , "INITIALIZE"
      , "COLLECT"
      , "REPOSITORY"
      , "INDEX"
      , "MIRRORING"
      , "CHANGE"
      , "FINISHED"
      , "FAIL"
    };

    private char              indexType;
    private String            currentCollection;
    private int               currentStatus     = NOTHING;
    private int               collectedDocuments;
    private int               repositoryDocuments;
    private int               indexDocuments;
    private int               currentDocuments;
    private long              lastUpdateTime;
    private long			  collectStartTime;
    private long			  collectEndTime;
    private long			  repositoryStartTime;
    private long			  repositoryEndTime;
    private long			  indexStartTime;
    private long			  indexEndTime;
    private int    			  excuteType;
    public static final int AUTO	= 1;
    public static final int MANUAL	= 2;
    
    /**
     * Pending cancel flag. It is raised by setIndexCancel, consumed (and thrown on) by the
     * CheckCancel methods, and silently dropped by checkUndoIndexCancel.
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

    /**
     * STATUS[currentStatus] requires currentStatus in 0..8. A value outside that range, for
     * example one read by deserialize, throws ArrayIndexOutOfBoundsException here.
     */
    public synchronized String toString() {
    	StringBuffer buf = new StringBuffer();
    	buf.append(new StringBuffer("[Type = ").append(indexType).append("]\n").toString());
        buf.append(new StringBuffer("[collectionID = ").append(currentCollection).append("]\n").toString());
        buf.append(new StringBuffer("[currentStatus= ").append(STATUS[currentStatus]).append("]\n").toString());
        buf.append(new StringBuffer("[collectedDocuments= ").append(collectedDocuments).append("]\n").toString());
        buf.append(new StringBuffer("[repositoryDocuments= ").append(repositoryDocuments).append("]\n").toString());
        buf.append(new StringBuffer("[indexDocuments= ").append(indexDocuments).append("]\n").toString());
        buf.append(new StringBuffer("[currentDocuments= ").append(currentDocuments).append("]\n").toString());
        buf.append(new StringBuffer("[lastUpdateTime= ").append(new Date(lastUpdateTime)).append("]\n").toString());
        return buf.toString();
    }

    /**
     * Replaces the counters according to the phase, then records the phase, current count and
     * time, and publishes this object as the most recent status. The cancel check comes first, so
     * a pending cancel is cleared before a FINISHED, FAIL, INITIALIZE or NOTHING update is
     * applied.
     */
    public synchronized void set(int currentStatus, int currentDocuments, long lastUpdateTime) {
        this.checkUndoIndexCancel(currentStatus);
        // INITIALIZE starts a new run by zeroing all three phase counters and all six phase
        // timestamps.
        if(currentStatus == INITIALIZE) {
            this.collectedDocuments = 0;
            this.repositoryDocuments = 0;
            this.indexDocuments = 0;
            this.collectStartTime 		= 0;
            this.collectEndTime 		= 0;
            this.repositoryStartTime 	= 0;
            this.repositoryEndTime 	= 0;
            this.indexStartTime 		= 0;
            this.indexEndTime 			= 0;
        }

        // A new collect count invalidates the later phases, so the repository and index counters
        // are zeroed.
        if(currentStatus == COLLECT) {
        	this.collectedDocuments = currentDocuments;
            this.repositoryDocuments = 0;
            this.indexDocuments = 0;
        }
        else if(currentStatus == REPOSITORY && this.repositoryDocuments < currentDocuments){
        	this.repositoryDocuments = currentDocuments;
        }
        else if(currentStatus == INDEX &&  this.indexDocuments < currentDocuments)  this.indexDocuments = currentDocuments;

        this.currentStatus = currentStatus;
        this.currentDocuments = currentDocuments;
        this.lastUpdateTime = lastUpdateTime;
        
        this.updateRecentStatus(this);
    }

    /**
     * Republishes this object under RECENT_STATUS_KEY without changing it; the plain setters below
     * do not publish on their own.
     */
    public synchronized void updateResentStatus(){
    	this.updateRecentStatus(this);
    }

    public synchronized void setCollectStartTime(long collectStartTime){
    	this.collectStartTime = collectStartTime;
    }
    /**
     * Unlike set, this changes only the phase: counters, cancel flag and the recent-status entry
     * stay as they are.
     */
    public synchronized void setCurrentStatus(int currentStatus){
    	this.currentStatus = currentStatus;
    }

    public synchronized void setCollectEndTime(long collectEndTime){
    	this.collectEndTime = collectEndTime;
    }
    public synchronized void setRepositoryStartTime(long repositoryStartTime){
    	this.repositoryStartTime = repositoryStartTime;
    }
    public synchronized void setRepositoryEndTime(long repositoryEndTime){
    	this.repositoryEndTime = repositoryEndTime;
    }
    public synchronized void setIndexStartTime(long indexStartTime){
    	this.indexStartTime = indexStartTime;
    }
    public synchronized void setIndexEndTime(long indexEndTime){
    	this.indexEndTime = indexEndTime;
    }
    public synchronized void setExcuteType(int excuteType){
    	this.excuteType = excuteType;
    }

    /**
     * 이전에 호출된 cancel index 요청을 지운다. 색인작업의 시작, 종료시 호출되어 지속적으로 cancel index 요청이
     * 남아있지않도록 한다.
     */
    private synchronized void checkUndoIndexCancel(int currentStatus) {
        // These are the statuses that start or end a run, so a cancel request still pending at
        // that point is discarded rather than thrown later.
        if (currentStatus == FINISHED || currentStatus == FAIL || currentStatus == INITIALIZE || currentStatus == NOTHING) {
            if (this.indexCancel) {
                System.out.println("[CANCEL] Previous index cancel command was ignored.");
                this.indexCancel = false;
            }
        }
    }

    /**
     * Accumulates collected documents. Only COLLECT with a non-zero increment changes counts, and
     * the phase itself is never changed here.
     */
    public synchronized void add(int currentStatus, int plusDocuments, long lastUpdateTime) {
        this.checkUndoIndexCancel(currentStatus);
        if(currentStatus == COLLECT && plusDocuments != 0) {
        	// A zero or negative running total is replaced, not added to. For example, collected
        	// -1 plus 5 gives 5, while collected 10 plus 5 gives 15.
        	if (this.collectedDocuments <= 0) {
        		this.collectedDocuments = plusDocuments;
        	} else {
        		this.collectedDocuments += plusDocuments;
        	}
            this.repositoryDocuments = 0;
            this.indexDocuments = 0;
            this.currentDocuments = this.collectedDocuments;
        }

        // Every call, including a non-COLLECT one, refreshes the timestamp and the recent-status
        // entry.
        this.lastUpdateTime = lastUpdateTime;

        this.updateRecentStatus(this);
    }

    private synchronized void updateRecentStatus(IndexingStatus indexingStatus) {
        instances.put(RECENT_STATUS_KEY, indexingStatus);
    }        

    /**
     * This overload also sets the collection id, but it neither clears a pending cancel nor
     * updates the recent-status entry. On INITIALIZE it zeroes only the counters, not the
     * timestamps.
     */
    public synchronized void set(String currentCollection, int currentStatus, int currentDocuments, long lastUpdateTime) {
        if(currentStatus == INITIALIZE) {
            this.collectedDocuments = 0;
            this.repositoryDocuments = 0;
            this.indexDocuments = 0;
        }

        // With a non-zero count the collect counter is overwritten even if smaller, e.g. 80 then
        // 50 gives 50. With 0 the condition holds only while collectedDocuments is negative.
        if(currentStatus == COLLECT && (this.collectedDocuments < currentDocuments || currentDocuments != 0)) {
            this.collectedDocuments = currentDocuments;
            this.repositoryDocuments = 0;
            this.indexDocuments = 0;
        }
        else if(currentStatus == REPOSITORY && this.repositoryDocuments < currentDocuments) this.repositoryDocuments = currentDocuments;
        else if(currentStatus == INDEX &&  this.indexDocuments < currentDocuments)  this.indexDocuments = currentDocuments;

        this.currentCollection = currentCollection;
        this.currentStatus = currentStatus;
        this.currentDocuments = currentDocuments;
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * Returns a new empty object, not the per-collection entry that getInstance(String) hands out.
     */
    public Transmitable getInstance() {       
        return new IndexingStatus();
    }

    public synchronized boolean isNull() {
        return false;
    }

    /**
     * The field order must match deserialize exactly. The timestamps are written as
     * variable-length longs, the counters as fixed ints. indexCancel is not sent.
     */
    public synchronized void serialize(OutputStream out) throws IOException {

        ByteUtil.writeChar(out, this.indexType);
        ByteUtil.writeString(out, this.currentCollection);
        ByteUtil.writeInt(out, this.currentStatus);
        ByteUtil.writeInt(out, this.collectedDocuments);
        ByteUtil.writeInt(out, this.repositoryDocuments);        
        ByteUtil.writeInt(out, this.indexDocuments);
        ByteUtil.writeInt(out, this.currentDocuments);
        ByteUtil.writeVbLong(out, this.lastUpdateTime);
        ByteUtil.writeVbLong(out, this.collectStartTime);
        ByteUtil.writeVbLong(out, this.collectEndTime);
        ByteUtil.writeVbLong(out, this.repositoryStartTime);
        ByteUtil.writeVbLong(out, this.repositoryEndTime);
        ByteUtil.writeVbLong(out, this.indexStartTime);
        ByteUtil.writeVbLong(out, this.indexEndTime);
        ByteUtil.writeInt(out, this.excuteType);
    }

    /**
     * Overwrites this object's fields in place, in the same order serialize wrote them. The cancel
     * flag is left untouched.
     */
    public synchronized void deserialize(InputStream in) throws IOException {
    	indexType = ByteUtil.readChar(in);
    	this.currentCollection = ByteUtil.readString(in);
        this.currentStatus = ByteUtil.readInt(in);
        this.collectedDocuments = ByteUtil.readInt(in);
        this.repositoryDocuments = ByteUtil.readInt(in);
        this.indexDocuments = ByteUtil.readInt(in);
        this.currentDocuments = ByteUtil.readInt(in);
        this.lastUpdateTime = ByteUtil.readVbLong(in);
        this.collectStartTime 		= ByteUtil.readVbLong(in);
        this.collectEndTime 		= ByteUtil.readVbLong(in);
        this.repositoryStartTime 	= ByteUtil.readVbLong(in);
        this.repositoryEndTime 		= ByteUtil.readVbLong(in);
        this.indexStartTime 		= ByteUtil.readVbLong(in);
        this.indexEndTime 			= ByteUtil.readVbLong(in);
        this.excuteType 			= ByteUtil.readInt(in);
    }

    public synchronized long getCollectStartTime(){
    	return collectStartTime;
    }
    public synchronized long getCollectEndTime(){
    	return collectEndTime;
    }
    public synchronized long getRepositoryStartTime(){
    	return repositoryStartTime;
    }
    public synchronized long getRepositoryEndTime(){
    	return repositoryEndTime;
    }
    public synchronized long getIndexStartTime(){
    	return indexStartTime;
    }
    public synchronized long getIndexEndTime(){
    	return indexEndTime;
    }
    public synchronized int getExcuteType(){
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
     * Sorts the most recently updated status first. For example, this=2000 and other=1000 give
     * tp=1000 and return -1. Equal times return 0.
     */
    public synchronized int compareTo(Object o) {
        long tp = this.lastUpdateTime - ((IndexingStatus)o).lastUpdateTime;
        if (tp > 0) {
            return -1;
        }
        else if (tp < 0) {
            return 1;
        }
        return 0;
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
    public synchronized void setCollectedDocuments(int collectedDocuments){
      this.collectedDocuments = collectedDocuments;
    }
    public synchronized void setIndexDocuments(int indexDocuments){
      this.indexDocuments = indexDocuments;
    }
    public synchronized void setRepositoryDocuments(int repositoryDocuments){
      this.repositoryDocuments = repositoryDocuments;
    }

    /**
     * Detached snapshot of every transmitted field, so a reader can inspect a consistent state
     * while the live object keeps changing. The copy's indexCancel is always false.
     */
    public synchronized IndexingStatus getCopy(){
    	IndexingStatus indexingStatus = new IndexingStatus();
    	indexingStatus.collectedDocuments = this.collectedDocuments;
    	indexingStatus.currentCollection = this.currentCollection;
    	indexingStatus.currentDocuments = this.currentDocuments;
    	indexingStatus.currentStatus = this.currentStatus;
    	indexingStatus.indexDocuments= this.indexDocuments;
    	indexingStatus.indexType= this.indexType;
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
    /**
     * Creates the collection's entry if it is absent, then copies it.
     */
    public synchronized static IndexingStatus getCopyOf(String collectionId){
    	IndexingStatus instance = IndexingStatus.getInstance(collectionId);
    	return instance.getCopy();
    }
    /**
     * If nothing has been published yet, getInstance creates a NOTHING entry under
     * RECENT_STATUS_KEY and a copy of that is returned.
     */
    public synchronized static IndexingStatus getRecentStatusCopy(){
    	IndexingStatus instance = IndexingStatus.getInstance(RECENT_STATUS_KEY);
    	return instance.getCopy();
    }

    /**
     * 색인 취소 요청 여부. 사용법은 setAndCheckCancel, addAndCheckCancel 참고
     * @param isCancel
     */
    public synchronized void setIndexCancel(boolean isCancel) {
        this.indexCancel = isCancel;
    }

    /**
     * 상태값을 설정하며, 색인 취소 요청이 들어왔는 확인한다. 취소 요청이 들어왔을 경우 indexCancel 요청을 취소하며,
     * IRException을 throw 한다.
     *
     * @param currentStatus
     * @param currentDocuments
     * @param lastUpdateTime
     * @throws IRException
     */
    public synchronized void setAndCheckCancel(int currentStatus, int currentDocuments, long lastUpdateTime) throws IRException {
        // The cancel flag is checked only after set has run. When set moves to FINISHED, FAIL,
        // INITIALIZE or NOTHING, checkUndoIndexCancel has already cleared the flag, so no
        // exception is thrown for those statuses.
        this.set(currentStatus, currentDocuments, lastUpdateTime);
        if (this.indexCancel) {
            this.indexCancel = false;
            throw new IRException(IRException.ERROR, "Cannot cancel Indexing");
        }
    }

    /**
     * 상태값을 누적시키며, 색인 취소 요청이 들어왔는 확인한다. 취소 요청이 들어왔을 경우 indexCancel 요청을 취소하며,
     * IRException을 throw 한다.
     *
     * @param currentStatus
     * @param plusDocuments
     * @param lastUpdateTime
     * @throws IRException
     */
    public synchronized void addAndCheckCancel(int currentStatus, int plusDocuments, long lastUpdateTime) throws IRException {
        // Same order as setAndCheckCancel: add runs first, so its own cancel check can clear the
        // flag before it is tested here.
        this.add(currentStatus, plusDocuments, lastUpdateTime);
        if (this.indexCancel) {
            this.indexCancel = false;            
            throw new IRException(IRException.ERROR, "Cannot Cancel Indexing");
        }
    }
    
    /**
     * Drops the entry of every collection missing from the given list while keeping the
     * recent-status entry. Each element of collections must be usable as a map key equal to the
     * stored ids. The set is sized at twice the list size, e.g. 10 for 5 collections.
     */
    public static synchronized void reload(Collection collections){        
        Set all = new HashSet(collections.size() << 1);
        all.addAll(collections);
        all.add(RECENT_STATUS_KEY);
        
        instances.keySet().retainAll(all);
    }

    /**
     * The add and modify callbacks leave the map alone; a new collection's entry is created lazily
     * by getInstance on first use.
     */
    public synchronized void onAdd(String collection) throws IRException, InterruptedException {
        //NOTHING
    }

    public synchronized void onAddBefore(String collection) {
        //NOTHING
    }

    public synchronized void onModify(String collection) throws IRException, InterruptedException {
        //NOTHING
    }

    public synchronized void onModifyBefore(String collection) throws IRException, InterruptedException {
        //NOTHING
    }

    /**
     * Removes only the collection's own entry; if the RECENT_STATUS_KEY entry points at the same
     * object, that entry is left in place.
     */
    public synchronized void onRemove(String collection) throws IRException {
        instances.remove(collection);
    }

    public synchronized void onRemoveBefore(String collection) throws IRException {
        //NOTHING
    }
}
