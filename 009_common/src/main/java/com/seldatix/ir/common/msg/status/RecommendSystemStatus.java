/*
 * Tracks the progress of recommendation data generation for a collection, sends it as a
 * Transmitable, and shares it through a registry keyed by collection id. getInstance creates and
 * caches one status per id. set moves a status between the numbered phases and clears phase data
 * on INITIALIZE, while the other setters record document counts and phase start and end times.
 * onRemove drops the cached entry when a collection is removed. Mutators, serialize and toString
 * are synchronized on the instance, and the registry is guarded by the class lock.
 */
package com.seldatix.ir.common.msg.status;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.CollectionObservable;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 연관(CF) 추천 데이터 생성 진행 상태. One shared instance per collection id, as IndexingStatus.
 */
public class RecommendSystemStatus extends Transmitable implements CollectionObservable {
    /**
     * A separate shared object that the instances map does not hold. getInstance never returns it.
     */
    public static final RecommendSystemStatus instance = new RecommendSystemStatus();

    /**
     * A plain HashMap. Every access goes either through the static synchronized getInstance or
     * through a block that locks RecommendSystemStatus.class.
     */
    private static final Map<String, RecommendSystemStatus> instances = new HashMap<String, RecommendSystemStatus>();

    /**
     * The first call for an id stamps lastUpdateTime with the current time. Later calls return the
     * same object, so every caller using an id sees one shared state. HashMap also accepts null as
     * an id.
     */
    public static synchronized RecommendSystemStatus getInstance(String collectionId) {
        RecommendSystemStatus status = instances.get(collectionId);
        if (status == null) {
            status = new RecommendSystemStatus();
            status.collection = collectionId;
            status.lastUpdateTime = System.currentTimeMillis();
            instances.put(collectionId, status);
        }
        return status;
    }

    /**
     * Each code is also its index into STATUS.
     */
    public static final int
        NOTHING           = 0
      , INITIALIZE        = 1
      , KEYIDLIST         = 2
      , TEMP_NEIGHBORKEY  = 3
      , NEIGHBORKEY_MERGE = 4
      , CHANGE            = 5
      , FINISHED          = 6
      , FAIL              = 7
    ;

    /**
     * toString looks up STATUS[currentStatus], so a code outside 0 to 7, such as one read from a
     * stream, throws ArrayIndexOutOfBoundsException there.
     */
    public static final String[] STATUS = {
        "NOTHING", "INITIALIZE", "KEYIDLIST", "TEMP_NEIGHBORKEY", "NEIGHBORKEY_MERGE", "CHANGE", "FINISHED", "FAIL"
    };

    private String collection;
    private char recommendType;
    /**
     * Starts at NOTHING and changes only through set or deserialize.
     */
    private int currentStatus = NOTHING;
    private int currentDocuments;
    private long lastUpdateTime;
    private int keyIdListDocuments;
    private int tempNkDocuments;
    private long keyIdListStartTime;
    private long keyIdListEndTime;
    private long tempNkMakerStartTime;
    private long tempNkMakerEndTime;
    private long nkFileMergeStartTime;
    private long nkFileMergeEndTime;

    public RecommendSystemStatus() {
    }

    /**
     * INITIALIZE clears the counts and phase times. A count of -1 leaves currentDocuments as it
     * was.
     */
    public synchronized void set(int currentStatus, int currentDocuments, long lastUpdateTime) {
        // The reset happens before the new status is stored. Other statuses keep the recorded
        // counts and times, so data from earlier phases survives later set calls.
        if (currentStatus == INITIALIZE) {
            this.keyIdListDocuments = 0;
            this.tempNkDocuments = 0;
            this.keyIdListStartTime = 0;
            this.keyIdListEndTime = 0;
            this.tempNkMakerStartTime = 0;
            this.tempNkMakerEndTime = 0;
            this.nkFileMergeStartTime = 0;
            this.nkFileMergeEndTime = 0;
        }
        this.currentStatus = currentStatus;
        // Example: set(KEYIDLIST, -1, now) changes the phase and time but keeps the previous
        // document count, while set(KEYIDLIST, 0, now) sets the count to 0.
        if (currentDocuments >= 0) {
            this.currentDocuments = currentDocuments;
        }
        this.lastUpdateTime = lastUpdateTime;
    }

    public synchronized void setRecommendType(char recommendType) {
        this.recommendType = recommendType;
    }

    public synchronized void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public synchronized void setKeyIdListDocuments(int keyIdListDocuments) {
        this.keyIdListDocuments = keyIdListDocuments;
    }

    public synchronized void setTempNkDocuments(int tempNkDocuments) {
        this.tempNkDocuments = tempNkDocuments;
    }

    public synchronized void setKeyIdListStartTime(long keyIdListStartTime) {
        this.keyIdListStartTime = keyIdListStartTime;
    }

    public synchronized void setKeyIdListEndTime(long keyIdListEndTime) {
        this.keyIdListEndTime = keyIdListEndTime;
    }

    public synchronized void setTempNkMakerStartTime(long tempNkMakerStartTime) {
        this.tempNkMakerStartTime = tempNkMakerStartTime;
    }

    public synchronized void setTempNkMakerEndTime(long tempNkMakerEndTime) {
        this.tempNkMakerEndTime = tempNkMakerEndTime;
    }

    public synchronized void setNkFileMergeStartTime(long nkFileMergeStartTime) {
        this.nkFileMergeStartTime = nkFileMergeStartTime;
    }

    public synchronized void setNkFileMergeEndTime(long nkFileMergeEndTime) {
        this.nkFileMergeEndTime = nkFileMergeEndTime;
    }

    public synchronized long getKeyIdListEndTime() {
        return keyIdListEndTime;
    }

    public synchronized long getTempNkMakerStartTime() {
        return tempNkMakerStartTime;
    }

    public synchronized long getTempNkMakerEndTime() {
        return tempNkMakerEndTime;
    }

    public synchronized long getNkFileMergeStartTime() {
        return nkFileMergeStartTime;
    }

    /**
     * Returns a blank object for deserialize, not the registry entry. It has no collection until
     * it is read.
     */
    public Transmitable getInstance() {
        return new RecommendSystemStatus();
    }

    public boolean isNull() {
        return false;
    }

    /**
     * Times are written with writeVbLong and counts with writeInt. deserialize must read each
     * field with the matching method in this same order.
     */
    public synchronized void serialize(OutputStream out) throws IOException {
        ByteUtil.writeString(out, collection);
        ByteUtil.writeChar(out, recommendType);
        ByteUtil.writeInt(out, currentStatus);
        ByteUtil.writeInt(out, currentDocuments);
        ByteUtil.writeVbLong(out, lastUpdateTime);
        ByteUtil.writeInt(out, keyIdListDocuments);
        ByteUtil.writeInt(out, tempNkDocuments);
        ByteUtil.writeVbLong(out, keyIdListStartTime);
        ByteUtil.writeVbLong(out, keyIdListEndTime);
        ByteUtil.writeVbLong(out, tempNkMakerStartTime);
        ByteUtil.writeVbLong(out, tempNkMakerEndTime);
        ByteUtil.writeVbLong(out, nkFileMergeStartTime);
        ByteUtil.writeVbLong(out, nkFileMergeEndTime);
    }

    public synchronized void deserialize(InputStream in) throws IOException {
        collection = ByteUtil.readString(in);
        recommendType = ByteUtil.readChar(in);
        currentStatus = ByteUtil.readInt(in);
        currentDocuments = ByteUtil.readInt(in);
        lastUpdateTime = ByteUtil.readVbLong(in);
        keyIdListDocuments = ByteUtil.readInt(in);
        tempNkDocuments = ByteUtil.readInt(in);
        keyIdListStartTime = ByteUtil.readVbLong(in);
        keyIdListEndTime = ByteUtil.readVbLong(in);
        tempNkMakerStartTime = ByteUtil.readVbLong(in);
        tempNkMakerEndTime = ByteUtil.readVbLong(in);
        nkFileMergeStartTime = ByteUtil.readVbLong(in);
        nkFileMergeEndTime = ByteUtil.readVbLong(in);
    }

    public synchronized String toString() {
        return "[collectionID = " + collection + "][type = " + recommendType + "][currentStatus = "
                + STATUS[currentStatus] + "][currentDocuments = " + currentDocuments + "][lastUpdateTime = "
                + new java.util.Date(lastUpdateTime) + "]";
    }

    /**
     * Only removal touches the registry, because the add and modify hooks do nothing. A collection
     * removed and then added again gets a fresh status on its next getInstance call.
     */
    public void onAdd(String collection) throws IRException, InterruptedException {
    }

    public void onAddBefore(String collection) {
    }

    public void onModify(String collection) throws IRException, InterruptedException {
    }

    public void onModifyBefore(String collection) throws IRException, InterruptedException {
    }

    public void onRemove(String collection) throws IRException {
        // Locks the same monitor as the static synchronized getInstance, so a removal cannot
        // interleave with a lookup or creation.
        synchronized (RecommendSystemStatus.class) {
            instances.remove(collection);
        }
    }

    public void onRemoveBefore(String collection) throws IRException {
    }
}
