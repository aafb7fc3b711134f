/*
 * Holds the counts and timings of one collection run and moves them over a stream as a
 * Transmitable. The run data is an ID, three single-character codes, the insert, update and delete
 * counts, two totals, start and end times, and three elapsed times. serialize writes all fourteen
 * fields in a fixed order, and deserialize reads them back in that same order, so a blank object
 * from getInstance can be filled from a stream. The accessors read and write the fields directly,
 * and the Elipsed spellings delegate to the Elapsed ones. toString prints every field as one
 * labelled line.
 */
package com.seldatix.ir.common.database.entity;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * <code>CollectionStatus</code>
 * <p>
 * 수집기의 실행 상태를 나타내기 위한 클래스이다.<br>
 * 수집된 문서수와 삭제된 문서수, 수집에 걸린 시간등이 유지된다.<br>
 * 수집시작 시간과 종료 시간등을 유지한다.
 * </p>
 *
 */
public class CollectionStatus extends Transmitable {

    /**
     * Written and read first on the stream, and compared null-safely in equals.
     */
    private String collectionID = null;
    /**
     * The three char codes stay '\0' when the no-argument or ID-only constructor is used.
     */
    private char indexType = '\0';
    private char amType = '\0';
    private char state = '\0';

    private int insertSize = 0;
    private int updateSize = 0;
    private int deleteSize = 0;
    /**
     * Starts at -1 rather than 0, so while the total is unset and totalDeleteSize is still 0,
     * toString shows "total documents = [-1]" and "active documents = [-1]".
     */
    private int totalSize = -1;
    private int totalDeleteSize = 0;

    /**
     * Raw long values with no unit conversion here; toString prints them as plain numbers and
     * labels only the three elapsed times as milliseconds.
     */
    private long startTime = 0;
    private long endTime = 0;
    private long collectElapsedTime = 0;
    private long repositoryElapsedTime = 0;
    private long indexElapsedTime = 0;

    public CollectionStatus() {
        // 기본 생성자.
    }
    
    /**
     * Assigns every field from its argument; the order of these assignments does not matter,
     * because only serialize and deserialize fix a field order.
     */
    public CollectionStatus(String collectionID, char indexType, char amType, char state,
            int insertSize, int updateSize, int deleteSize, 
            int totalSize, int totalDeleteSize,
            long startTime, long endTime,
            long collectionElapsedTime, long repositoryElapsedTime, long indexElapsedTime) {
        this.amType = amType;
        this.collectElapsedTime = collectionElapsedTime;
        this.collectionID = collectionID;
        this.deleteSize = deleteSize;
        this.endTime = endTime;
        this.indexElapsedTime = indexElapsedTime;
        this.indexType = indexType;
        this.insertSize = insertSize;
        this.repositoryElapsedTime = repositoryElapsedTime;
        this.startTime = startTime;
        this.state = state;
        this.totalDeleteSize = totalDeleteSize;
        this.totalSize = totalSize;
        this.updateSize = updateSize;
    }
    
    /**
     * Leaves every other field at its default, so totalSize stays -1, the counts stay 0 and the
     * codes stay '\0'.
     */
    public CollectionStatus(String collectionID) {
        this.collectionID = collectionID;
    }
    
    public String getCollection() {
        return collectionID;
    }

    public int getDeleted() {
        return deleteSize;
    }

    public void setDeleted(int deleted) {
        this.deleteSize = deleted;
    }

    public long getEnded() {
        return endTime;
    }

    public void setEnded(long ended) {
        this.endTime = ended;
    }

    /**
     * Writes the same totalSize field as setTotalSize, and getTotalIndexed reads it back.
     */
    public void setTotalIndexed(int fullSize) {
        this.totalSize = fullSize;
    }

    public int getInserted() {
        return insertSize;
    }

    public void setInserted(int add) {
        this.insertSize = add;
    }

    public long getStarted() {
        return startTime;
    }

    public void setStarted(long started) {
        this.startTime = started;
    }

    public int getUpdated() {
        return updateSize;
    }

    public void setUpdated(int update) {
        this.updateSize = update;
    }

    /**
     * Returns false for every instance, whatever its fields hold.
     */
    @Override
    public boolean isNull() {
        return false;
    }

    @Override
    public void serialize(OutputStream out) throws IOException {
        ByteUtil.writeString(out, collectionID);
        ByteUtil.writeChar(out, indexType);
        ByteUtil.writeChar(out, amType);
        ByteUtil.writeChar(out, state);
        ByteUtil.writeInt(out, insertSize);
        ByteUtil.writeInt(out, updateSize);
        ByteUtil.writeInt(out, deleteSize);
        ByteUtil.writeInt(out, totalSize);
        ByteUtil.writeInt(out, totalDeleteSize);
        ByteUtil.writeLong(out, startTime);
        ByteUtil.writeLong(out, endTime);
        ByteUtil.writeLong(out, collectElapsedTime);
        ByteUtil.writeLong(out, repositoryElapsedTime);
        ByteUtil.writeLong(out, indexElapsedTime);
    }

    @Override
    public void deserialize(InputStream in) throws IOException {
        this.collectionID = ByteUtil.readString(in);
        this.indexType = ByteUtil.readChar(in);
        this.amType = ByteUtil.readChar(in);
        this.state = ByteUtil.readChar(in);
        this.insertSize = ByteUtil.readInt(in);
        this.updateSize = ByteUtil.readInt(in);
        this.deleteSize = ByteUtil.readInt(in);
        this.totalSize = ByteUtil.readInt(in);
        this.totalDeleteSize = ByteUtil.readInt(in);
        this.startTime = ByteUtil.readLong(in);
        this.endTime = ByteUtil.readLong(in);
        this.collectElapsedTime = ByteUtil.readLong(in);
        this.repositoryElapsedTime = ByteUtil.readLong(in);
        this.indexElapsedTime = ByteUtil.readLong(in);
    }

    @Override
    public Transmitable getInstance() {
        return new CollectionStatus();
    }

    /**
     * Delegates to getCollectElapsedTime, so both names read the same field; the other Elipsed
     * getters and setters below pair with their Elapsed versions in the same way.
     */
    public long getCollectElipsedTime() {
        return getCollectElapsedTime();
    }

    public long getCollectElapsedTime() {
        return collectElapsedTime;
    }

    public void setCollectElipsedTime(long collectElipsedTime) {
        setCollectElapsedTime(collectElipsedTime);
    }

    public void setCollectElapsedTime(long collectElapsedTime) {
        this.collectElapsedTime = collectElapsedTime;
    }

    public long getIndexElipsedTime() {
        return getIndexElapsedTime();
    }

    public long getIndexElapsedTime() {
        return indexElapsedTime;
    }

    public void setIndexElipsedTime(long indexElipsedTime) {
        setIndexElapsedTime(indexElipsedTime);
    }

    public void setIndexElapsedTime(long indexElapsedTime) {
        this.indexElapsedTime = indexElapsedTime;
    }

    public long getRepositoryElipsedTime() {
        return getRepositoryElapsedTime();
    }

    public long getRepositoryElapsedTime() {
        return repositoryElapsedTime;
    }

    public void setRepositoryElipsedTime(long repositoryElipsedTime) {
        setRepositoryElapsedTime(repositoryElipsedTime);
    }

    public void setRepositoryElapsedTime(long repositoryElapsedTime) {
        this.repositoryElapsedTime = repositoryElapsedTime;
    }

    public int getTotalIndexed() {
        return this.totalSize;
    }
    
    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public char getIndexingType() {
        return indexType;
    }

    public void setIndexingType(char indexType) {
        this.indexType = indexType;
    }

    public char getStatus() {
        return state;
    }

    public void setStatus(char state) {
        this.state = state;
    }

    public char getExecutionType() {
        return amType;
    }

    public void setExecutionType(char type) {
        this.amType = type;
    }

    public int getTotalDeleteSize() {
        return totalDeleteSize;
    }

    public void setTotalDeleteSize(int totalDeleteSize) {
        this.totalDeleteSize = totalDeleteSize;
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();

        buf.append("==================================================").append('\n');
        buf.append(new StringBuffer("CollectionID= [").append(collectionID).append("]").toString()).append('\n');
        buf.append(new StringBuffer("Index type= [").append(indexType).append("]").toString()).append('\n');
        // Only 'A' prints as Auto; any other code, including the default '\0', prints as Manual.
        buf.append(new StringBuffer("Run type = [").append((amType == 'A') ? "Auto" : "Manual").append("]").toString()).append('\n');
        buf.append(new StringBuffer("state = [").append(state).append("]").toString()).append('\n');
        buf.append(new StringBuffer("added = [").append(insertSize).append("]").toString()).append('\n');
        buf.append(new StringBuffer("updated = [").append(updateSize).append("]").toString()).append('\n');
        buf.append(new StringBuffer("deleted = [").append(deleteSize).append("]").toString()).append('\n');
        buf.append(new StringBuffer("total documents = [").append(totalSize).append("]").toString()).append('\n');
        buf.append(new StringBuffer("total deleted documents = [").append(totalDeleteSize).append("]").toString()).append('\n');
        // Derived here, not stored: for totalSize 100 and totalDeleteSize 7 this line prints 93.
        buf.append(new StringBuffer("active documents = [").append(totalSize - totalDeleteSize).append("]").toString()).append('\n');
        buf.append(new StringBuffer("start time = [").append(startTime).append("]").toString()).append('\n');
        buf.append(new StringBuffer("end time = [").append(endTime).append("]").toString()).append('\n');
        buf.append(new StringBuffer("collect time = [").append(collectElapsedTime).append("ms ]").toString()).append('\n');
        buf.append(new StringBuffer("repository time = [").append(repositoryElapsedTime).append("ms ]").toString()).append('\n');
        buf.append(new StringBuffer("index time = [").append(indexElapsedTime).append("]ms ").toString()).append('\n');
        buf.append("==================================================");

        return buf.toString();
    }

    /**
     * Checks identity first and then calls the superclass equals. Only if that passes does it
     * compare the runtime class and all fourteen fields: the ID null-safely and the rest with ==.
     */
    public boolean equals(Object obj) {
        if (this == obj) return true;

        if (!super.equals(obj)) return false;

        if (obj == null) return false;

        // Requires an exact class match, so a subclass instance never equals a CollectionStatus
        // even when every field matches.
        if (obj.getClass() != this.getClass())
            return false;

        final CollectionStatus castedObj = (CollectionStatus) obj;
        if (((collectionID == null) ? castedObj.collectionID == null : collectionID.equals(castedObj.collectionID))
                && indexType == castedObj.indexType
                && amType == castedObj.amType
                && state == castedObj.state
                && insertSize == castedObj.insertSize
                && updateSize == castedObj.updateSize
                && deleteSize == castedObj.deleteSize
                && totalSize == castedObj.totalSize
                && totalDeleteSize == castedObj.totalDeleteSize 
                && startTime == castedObj.startTime
                && endTime == castedObj.endTime
                && collectElapsedTime == castedObj.collectElapsedTime
                && repositoryElapsedTime == castedObj.repositoryElapsedTime
                && indexElapsedTime == castedObj.indexElapsedTime) {
            return true;
        }
        else {
            return false;
        }

    }    
}
