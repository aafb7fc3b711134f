/*
 * Tracks a collection's status as a one-character code, together with the status before it and the
 * time of the last change, and sends it as a Transmitable. startModify, endModify, complete and
 * clean move the pair of codes between states, while isStable, isUnstable and needIndex classify
 * the current code. serialize and deserialize write and read the four fields in the same order, so
 * a change to one must be mirrored in the other.
 */
package com.seldatix.ir.common.database.entity;

import com.seldatix.commons.type.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

public class CollectionMonitor extends Transmitable {

    public static final char STATE_OPERATING = 'O';
    public static final char STATE_OPERMODI = 'H';
    public static final char STATE_ADDCOMPLETE = 'C';
    public static final char STATE_MODIFYING = 'M';

    private String collectionID = null;
    /**
     * '\0' is none of the STATE_ codes, so a fresh instance is neither stable nor unstable and
     * needs no index.
     */
    private char collectionStatus = '\0';
    private char collectionStatusPrevious = '\0';
    private long lastModifiedDate = 0;

    public CollectionMonitor() {
    }

    public CollectionMonitor(CollectionMonitor copy) {
        copyOf(copy);
    }

    /**
     * Copies all four fields, including the previous status and the time.
     */
    public void copyOf(CollectionMonitor copy) {
        this.collectionID = copy.collectionID;
        this.collectionStatus = copy.collectionStatus;
        this.collectionStatusPrevious = copy.collectionStatusPrevious;
        this.lastModifiedDate = copy.lastModifiedDate;
    }

    /**
     * Operating, operating-after-modify and add-complete count as stable; any other code,
     * including the initial '\0', does not.
     */
    public boolean isStable() {
        if ((collectionStatus == STATE_OPERATING) || (collectionStatus == STATE_OPERMODI) || (collectionStatus == STATE_ADDCOMPLETE)) {
            return true;
        }

        return false;
    }

    /**
     * Only modifying counts here, so a code outside the four constants is neither stable nor
     * unstable.
     */
    public boolean isUnstable() {
        if (collectionStatus == STATE_MODIFYING) {
            return true;
        }

        return false;
    }

    public CollectionMonitor(String collection_id, char collection_status, char collection_status_previous, long last_modified_date) {
        super();
        collectionID = collection_id;
        collectionStatus = collection_status;
        collectionStatusPrevious = collection_status_previous;
        lastModifiedDate = last_modified_date;
    }

    public CollectionMonitor(String collection_id) {
        super();
        collectionID = collection_id;
    }

    public String getCollectionID() {
        return collectionID;
    }

    public void setCollectionID(String collection_id) {
        collectionID = collection_id;
    }

    public char getCollectionStatus() {
        return collectionStatus;
    }

    public void setCollectionStatus(char collection_status) {
        collectionStatus = collection_status;
    }

    public char getCollectionStatusPrevious() {
        return collectionStatusPrevious;
    }

    public void setCollectionStatusPrevious(char collection_status_previous) {
        collectionStatusPrevious = collection_status_previous;
    }

    public long getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(long last_modified_date) {
        lastModifiedDate = last_modified_date;
    }

    @Override
    public void deserialize(InputStream in) throws IOException {
        collectionID = ByteUtil.readString(in);
        collectionStatus = ByteUtil.readChar(in);
        collectionStatusPrevious = ByteUtil.readChar(in);
        lastModifiedDate = ByteUtil.readLong(in);
    }

    @Override
    public Transmitable getInstance() {
        return new CollectionMonitor();
    }

    @Override
    public boolean isNull() {
        return false;
    }

    @Override
    public void serialize(OutputStream out) throws IOException {
        ByteUtil.writeString(out, collectionID);
        ByteUtil.writeChar(out, collectionStatus);
        ByteUtil.writeChar(out, collectionStatusPrevious);
        ByteUtil.writeLong(out, lastModifiedDate);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!super.equals(obj)) {
            return false;
        }

        if (obj == null) {
            return false;

        }

        if (obj.getClass() != this.getClass()) {
            return false;
        }

        final CollectionMonitor castedObj = (CollectionMonitor) obj;
        if (
        (this.collectionID == null ? castedObj.collectionID == null : this.collectionID.equals(castedObj.collectionID)) &&
                (this.collectionStatus == castedObj.collectionStatus) &&
                (this.collectionStatusPrevious == castedObj.collectionStatusPrevious) &&
                (this.lastModifiedDate == castedObj.lastModifiedDate)) {
            return true;
        }

        return false;
    }

    /**
     * Compares the ID and both status codes but not the time. For example, two monitors that
     * differ only because startModify ran at different moments are equal here.
     */
    public boolean equalsExceptDate(CollectionMonitor obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;

        }

        if (obj.getClass() != this.getClass()) {
            return false;
        }

        final CollectionMonitor castedObj = obj;
        if (
        (this.collectionID == null ? castedObj.collectionID == null : this.collectionID.equals(castedObj.collectionID)) &&
                (this.collectionStatus == castedObj.collectionStatus) &&
                (this.collectionStatusPrevious == castedObj.collectionStatusPrevious)) {
            return true;
        }

        return false;
    }

    /**
     * Compares only the ID and the current status.
     */
    public boolean equalsExceptDateAndPreviousStatus(CollectionMonitor obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;

        }

        if (obj.getClass() != this.getClass()) {
            return false;
        }

        final CollectionMonitor castedObj = obj;
        if (
        (this.collectionID == null ? castedObj.collectionID == null : this.collectionID.equals(castedObj.collectionID)) &&
                (this.collectionStatus == castedObj.collectionStatus)) {
            return true;
        }

        return false;
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("[collection=").append(collectionID);
        buf.append(", status=").append(collectionStatus);
        buf.append(", statusPrevious=").append(collectionStatusPrevious);
        // The time is shown through Date, so an untouched 0 prints as the epoch.
        buf.append(", lastModifiedDate=").append(new Date(lastModifiedDate)).append(']');

        return buf.toString();
    }

    /**
     * Sets add-complete with modifying as the previous status, and leaves the time unchanged.
     */
    public void complete() {
        collectionStatusPrevious = STATE_MODIFYING;
        collectionStatus = STATE_ADDCOMPLETE;
    }

    /**
     * A second call while already modifying keeps the saved previous status, so it is not
     * overwritten with modifying; only the time is refreshed. From operating this gives modifying
     * with previous operating.
     */
    public void startModify() {
        if (collectionStatus != STATE_MODIFYING) {
            collectionStatusPrevious = collectionStatus;
            collectionStatus = STATE_MODIFYING;
        }

        lastModifiedDate = System.currentTimeMillis();
    }

    /**
     * Restores the saved status, except that operating becomes operating-after-modify. For
     * example, O -> startModify -> M (previous O) -> endModify -> H (previous M), while C returns
     * to C. Outside modifying only the time changes.
     */
    public void endModify() {
        if (collectionStatus == STATE_MODIFYING) {
            if (collectionStatusPrevious == STATE_OPERATING) {
                collectionStatus = STATE_OPERMODI;
            } else {
                collectionStatus = collectionStatusPrevious;
            }

            collectionStatusPrevious = STATE_MODIFYING;
        }

        lastModifiedDate = System.currentTimeMillis();
    }

    /**
     * Forces operating with previous operating-after-modify, whatever the state was, and stamps
     * the time.
     */
    public void clean() {
        collectionStatus = STATE_OPERATING;
        collectionStatusPrevious = STATE_OPERMODI;
        lastModifiedDate = System.currentTimeMillis();
    }

    /**
     * True while modifying or after complete, the two states that startModify and complete set.
     */
    public boolean needIndex() {
        if ((collectionStatus == STATE_MODIFYING) || (collectionStatus == STATE_ADDCOMPLETE)) {
            return true;
        }

        return false;
    }
}
