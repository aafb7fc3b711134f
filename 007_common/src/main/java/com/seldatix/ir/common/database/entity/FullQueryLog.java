/*
 * Adds the data of one search to the AbstractQueryLog record: query text, its analyzed form, user,
 * extra data, a cache flag, result count, error code, response time and a nanosecond stamp.
 * serialize and deserialize first hand the stream to the superclass, then write or read these nine
 * fields in one fixed order, so the superclass part always comes first. equals compares these
 * fields and then calls the superclass equals. hashCode mixes the superclass registration time
 * with nanoTime. toString nests the superclass text inside its own bracketed list.
 */
package com.seldatix.ir.common.database.entity;

import com.seldatix.commons.type.ByteUtil;
import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * <code>FullQueryLog</code>
 *
 */
public final class FullQueryLog extends AbstractQueryLog {

    /**
     * keywords and analyzedResults start as "" while userName and extraData start as null, so
     * toString prints "null" for the latter two until they are set.
     */
    private String keywords = "";
    private String analyzedResults = "";
    private String userName = null;
    private String extraData = null;
    /**
     * Defaults to '-' when no cache code is set; getCache and getCached both return this field.
     */
    private char cache = '-';
    private int totalResultSize;
    private int errorCode;
    private int responseTime;
    private long nanoTime;

    /**
     * 기본 생성자.
     */
    public FullQueryLog() {
        super();
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        // Uses instanceof, so null yields false, and because the class is final only FullQueryLog
        // instances pass. It compares nanoTime, the strings through StringUtil.equals and the
        // numeric fields, and calls the superclass equals last.
        if (obj instanceof FullQueryLog) {
            FullQueryLog log = (FullQueryLog) obj;
            return (this.nanoTime == log.nanoTime
                    && StringUtil.equals(this.keywords, log.keywords)
                    && StringUtil.equals(this.analyzedResults, log.analyzedResults)
                    && StringUtil.equals(this.userName, log.userName)
                    && StringUtil.equals(this.extraData, log.extraData)
                    && this.cache == log.cache
                    && this.totalResultSize == log.totalResultSize
                    && this.errorCode == log.errorCode
                    && this.responseTime == log.responseTime
                    && super.equals(log));
        }

        return false;
    }

    /**
     * @return Returns the analyzedResults.
     */
    public String getAnalyzedResults() {
        return analyzedResults;
    }
    
    /**
     * @return Returns the cache.
     */
    public char getCache() {
        return cache;
    }

    /**
     * @return char
     */
    public char getCached() {
        return cache;
    }

    /**
     * @return Returns the errorCode.
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * @return Returns the extraData.
     */
    public String getExtraData() {
        return extraData;
    }

    /* (non-Javadoc)
     * @see com.seldatix.ir.util.msg.Transmitable#getInstance()
     */
    public Transmitable getInstance() {
        return new FullQueryLog();
    }

    /**
     * @return Returns the keywords.
     */
    public String getKeywords() {
        return keywords;
    }

    /**
     * @return Returns the nanoTime.
     */
    public long getNanoTime() {
        return nanoTime;
    }

    /**
     * The log time in epoch milliseconds, the same value as getRegistered.
     */
    public long getTime() {
        // Returns getRegistered() unchanged, so both methods give the same value.
        return getRegistered();
    }

    /**
     * @return Returns the responseTime.
     */
    public int getResponseTime() {
        return responseTime;
    }

    /**
     * @return Returns the totalResultSize.
     */
    public int getTotalResultSize() {
        return totalResultSize;
    }

    /**
     * @return Returns the userName.
     */
    public String getUserName() {
        return userName;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Casts each long to int, keeping its low 32 bits, and XORs the two. For example,
        // registered 0x100000005 and nanoTime 3 give 5 ^ 3 = 6.
        return (int)getRegistered() ^ (int)nanoTime;
    }

    /* (non-Javadoc)
     * @see com.seldatix.ir.util.msg.Transmitable#serialize(java.io.OutputStream)
     */
    public void serialize(OutputStream out) throws IOException {
        // The superclass fields go out before these. deserialize reads in the same order, so any
        // change to one list must be mirrored in the other at the same position.
        super.serialize(out);

        ByteUtil.writeString(out, keywords);
        ByteUtil.writeString(out, analyzedResults);
        ByteUtil.writeString(out, userName);
        ByteUtil.writeString(out, extraData);
        ByteUtil.writeChar(out, cache);
        ByteUtil.writeInt(out, totalResultSize);
        ByteUtil.writeInt(out, errorCode);
        ByteUtil.writeInt(out, responseTime);
        ByteUtil.writeLong(out, nanoTime);
    }

    /* (non-Javadoc)
     * @see com.seldatix.ir.util.msg.Transmitable#deserialize(java.io.InputStream)
     */
    public void deserialize(InputStream in) throws IOException {
        // Lets the superclass consume its part of the stream first, then reads the nine fields in
        // the order serialize writes them.
        super.deserialize(in);

        keywords = ByteUtil.readString(in);
        analyzedResults = ByteUtil.readString(in);
        userName = ByteUtil.readString(in);
        extraData = ByteUtil.readString(in);
        cache = ByteUtil.readChar(in);
        totalResultSize = ByteUtil.readInt(in);
        errorCode = ByteUtil.readInt(in);
        responseTime = ByteUtil.readInt(in);
        nanoTime = ByteUtil.readLong(in);
    }
    

    /**
     * @param analyzedResults The analyzedResults to set.
     */
    public void setAnalyzedResults(String analyzedResults) {
        this.analyzedResults = analyzedResults;
    }
    
    /**
     * @param cache The cache to set.
     */
    public void setCache( char cache ) {
        this.cache = cache;
    }

    /**
     * @param errorCode The errorCode to set.
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * @param extraData The extraData to set.
     */
    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    /**
     * @param keywords The keywords to set.
     */
    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    /**
     * @param nanoTime The nanoTime to set.
     */
    public void setNanoTime(long nanoTime) {
        this.nanoTime = nanoTime;
    }

    /**
     * @param responseTime The responseTime to set.
     */
    public void setResponseTime(int responseTime) {
        this.responseTime = responseTime;
    }

    /**
     * @param totalResultSize The totalResultSize to set.
     */
    public void setTotalResultSize(int totalResultSize) {
        this.totalResultSize = totalResultSize;
    }

    /**
     * @param userName The userName to set.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer buf = new StringBuffer(64);

        buf.append("[");

        String superString = super.toString();

        // Skips an empty superclass string so the output does not start with a stray ", ".
        if (superString.length() != 0) {
            buf.append(superString);
            buf.append(", ");
        }

        buf.append("keywords=");
        buf.append(keywords);

        buf.append(", analyzedResults=");
        buf.append(analyzedResults);

        buf.append(", userName=");
        buf.append(userName);

        buf.append(", extraData=");
        buf.append(extraData);

        buf.append(", cache=");
        buf.append(cache);

        buf.append(", totalResultSize=");
        buf.append(totalResultSize);

        buf.append(", errorCode=");
        buf.append(errorCode);

        buf.append(", responseTime=");
        buf.append(responseTime);

        buf.append(", nanoTime=");
        buf.append(nanoTime);

        buf.append("]");

        return buf.toString();
    }
}
