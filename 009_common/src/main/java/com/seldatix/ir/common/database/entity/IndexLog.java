/*
 * Records one indexing run of a collection: its type, execution and status codes, document counts
 * for the collection stage (insert, update, delete), counts actually applied, serviceable and
 * total indexed counts, and start and end times for the whole run and for its collection,
 * repository and indexing phases. Callers fill it through setters or the full constructor, end it
 * with success() or fail(), and can check it with validate(), which enforces count rules and
 * delegates code checks to IndexLogDB. serialize and deserialize move superclass fields first and
 * then every field of this class in one fixed order, so both methods must change together. equals,
 * hashCode and both string forms cover the same full field set.
 */
package com.seldatix.ir.common.database.entity;

import com.seldatix.commons.type.ByteUtil;
import com.seldatix.commons.type.CalendarUtil;
import com.seldatix.ir.common.database.handler.IndexLogDB;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

public class IndexLog extends AbstractLog {

	/**
	 * One shared Date instance that every date field starts with, so no date is null on a new
	 * object; setters replace the reference rather than changing this object.
	 */
	private static final Date DFLT_TIME = DateUtil.getDefaultDate();

	private String collection;
	private char indexingType;
	private char executionType;
	private char status;
	
	private int insertCollected;	// 수집된 문서 갯수
	private int updateCollected;	// 수집된 문서 갯수
	private int deleteCollected;	// 수집된 문서 갯수
	
	/**
	 * Applied counts; validate rejects negatives here only once the status counts as finished.
	 */
	private int inserted;
	private int updated;
	private int deleted;
	
	/**
	 * validate requires 0 <= serviceable <= totalIndexed.
	 */
	private int serviceable;
	private int totalIndexed;

	/**
	 * Whole-run bounds; getTime() also returns started.
	 */
	private Date started;
	private Date ended;

	/**
	 * Phase bounds, each left at the default date until a caller sets it.
	 */
	private Date collectionStarted;
	private Date collectionEnded;
	private Date repositoryStarted;
	private Date repositoryEnded;
	private Date indexingStarted;
	private Date indexingEnded;
	
	/**
	 * Stored and transmitted as given; 0 until set. It is also part of equals and hashCode.
	 */
	private long nanoTime;
	
	public long getNanoTime() {
		return nanoTime;
	}

	public void setNanoTime(long nanoTime) {
		this.nanoTime = nanoTime;
	}

	/**
	 * Gives all eight dates the default so serialize and toStringSmart, which call getTime() on
	 * each, work on a fresh object.
	 */
	public IndexLog() {
		started = DFLT_TIME;
		ended = DFLT_TIME;
		collectionStarted = DFLT_TIME;
		collectionEnded = DFLT_TIME;
		repositoryStarted = DFLT_TIME;
		repositoryEnded = DFLT_TIME;
		indexingStarted = DFLT_TIME;
		indexingEnded = DFLT_TIME;
		nanoTime = 0;
	}
	public IndexLog(String collection) {
		this();
		this.collection = collection;
	}

	/**
	 * Chains through the collection constructor, so every date is first set to the default and
	 * then started is overridden with the given epoch milliseconds; ended and the phase times stay
	 * at the default.
	 */
	public IndexLog(String collection, long started, long nanoTime, char indexingType, char executionType, char status) {
		this(collection);
		setStarted(new Date(started));
		setNanoTime(nanoTime);
		setIndexingType(indexingType);
		setExecutionType(executionType);
		setStatus(status);
	}

	/**
	 * Throws IllegalArgumentException on the first rule broken, in this order: collection missing,
	 * negative serviceable or total, serviceable above total, then (finished runs only) negative
	 * counts, and finally invalid type, execution or status codes.
	 */
	public void validate() {
		if (collection == null || collection.length() == 0)
			throw new IllegalArgumentException("An empty or null collection is not allowed.");
		if (serviceable < 0)
			throw new IllegalArgumentException("The number of documents cannot be negative.");
		if (totalIndexed < 0)
			throw new IllegalArgumentException("The number of documents cannot be negative.");
		// For example serviceable 10 with totalIndexed 8 fails here, while 8 and 10 passes.
		if (totalIndexed < serviceable)
			throw new IllegalArgumentException("The number of serviceable documents cannot be larger than of total indexed documents.");
		// Collection-stage and applied counts are checked only for a finished status, so a run
		// still in progress may carry negative values without failing.
		if (IndexLogDB.Status.isFinished(status)) {
			if (insertCollected < 0 || updateCollected < 0 || deleteCollected < 0)
				throw new IllegalArgumentException("The number of collected documents cannot be negative.");
			if (inserted < 0 || updated < 0 || deleted < 0)
				throw new IllegalArgumentException("The number of applied documents cannot be negative.");
		}

		// Code checks come after the count checks, so a record with both a bad count and a bad
		// code reports the count.
		IndexLogDB.IndexingType.validate(indexingType);
		IndexLogDB.ExecutionType.validate(executionType);
		IndexLogDB.Status.validate(status);
	}

	@Override
	public void deserialize(InputStream in) throws IOException {
		super.deserialize(in);
		setCollection(ByteUtil.readString(in));
		setIndexingType(ByteUtil.readChar(in));
		setExecutionType(ByteUtil.readChar(in));
		setStatus(ByteUtil.readChar(in));
		setInsertCollected(ByteUtil.readInt(in));
		setUpdateCollected(ByteUtil.readInt(in));
		setDeleteCollected(ByteUtil.readInt(in));
		setInserted(ByteUtil.readInt(in));
		setUpdated(ByteUtil.readInt(in));
		setDeleted(ByteUtil.readInt(in));
		setServiceable(ByteUtil.readInt(in));
		setTotalIndexed(ByteUtil.readInt(in));

		// Each date is rebuilt from its millisecond value, so after a round trip the fields no
		// longer share the default Date instance but still compare equal to it.
		setStarted(new Date(ByteUtil.readLong(in)));
		setEnded(new Date(ByteUtil.readLong(in)));
		setCollectionStarted(new Date(ByteUtil.readLong(in)));
		setCollectionEnded(new Date(ByteUtil.readLong(in)));
		setRepositoryStarted(new Date(ByteUtil.readLong(in)));
		setRepositoryEnded(new Date(ByteUtil.readLong(in)));
		setIndexingStarted(new Date(ByteUtil.readLong(in)));
		setIndexingEnded(new Date(ByteUtil.readLong(in)));
		setNanoTime(ByteUtil.readLong(in));
	}

	public final String getCollection() {
		return collection;
	}

	/**
	 * Returns the same field as getCollection; the collection name serves as its id.
	 */
	public final String getCollectionId() {
		return collection;
	}

	public final Date getCollectionEnded() {
		return collectionEnded;
	}

	public final Date getCollectionStarted() {
		return collectionStarted;
	}

	public final int getDeleteCollected() {
		return deleteCollected;
	}

	public final int getDeleted() {
		return deleted;
	}

	public final Date getEnded() {
		return ended;
	}

	public final char getExecutionType() {
		return executionType;
	}

	public final Date getIndexingEnded() {
		return indexingEnded;
	}

	public final Date getIndexingStarted() {
		return indexingStarted;
	}

	public final char getIndexingType() {
		return indexingType;
	}

	public final int getInsertCollected() {
		return insertCollected;
	}

	public final int getInserted() {
		return inserted;
	}

	@Override
	public Transmitable getInstance() {
		return new IndexLog();
	}

	public final Date getRepositoryEnded() {
		return repositoryEnded;
	}

	public final Date getRepositoryStarted() {
		return repositoryStarted;
	}

	public final int getServiceable() {
		return serviceable;
	}

	public final Date getStarted() {
		return started;
	}

	public final char getStatus() {
		return status;
	}

	/**
	 * Alias for the run start time.
	 */
	public final Date getTime() {
		return started;
	}

	public final int getTotalIndexed() {
		return totalIndexed;
	}

	public final int getUpdateCollected() {
		return updateCollected;
	}

	public final int getUpdated() {
		return updated;
	}

	@Override
	public void serialize(OutputStream out) throws IOException {
		super.serialize(out);
		ByteUtil.writeString(out, collection);
		ByteUtil.writeChar(out, indexingType);
		ByteUtil.writeChar(out, executionType);
		ByteUtil.writeChar(out, status);
		ByteUtil.writeInt(out, insertCollected);
		ByteUtil.writeInt(out, updateCollected);
		ByteUtil.writeInt(out, deleteCollected);
		ByteUtil.writeInt(out, inserted);
		ByteUtil.writeInt(out, updated);
		ByteUtil.writeInt(out, deleted);
		ByteUtil.writeInt(out, serviceable);
		ByteUtil.writeInt(out, totalIndexed);
		ByteUtil.writeLong(out, started.getTime());
		ByteUtil.writeLong(out, ended.getTime());
		ByteUtil.writeLong(out, collectionStarted.getTime());
		ByteUtil.writeLong(out, collectionEnded.getTime());
		ByteUtil.writeLong(out, repositoryStarted.getTime());
		ByteUtil.writeLong(out, repositoryEnded.getTime());
		ByteUtil.writeLong(out, indexingStarted.getTime());
		ByteUtil.writeLong(out, indexingEnded.getTime());
		ByteUtil.writeLong(out, nanoTime);
	}

	public void setCollection(String collection) {
		this.collection = collection;
	}

	public void setIndexingType(char indexingType) {
		this.indexingType = indexingType;
	}

	public void setExecutionType(char executionType) {
		this.executionType = executionType;
	}

	public void setStatus(char status) {
		this.status = status;
	}

	public void setInsertCollected(int insertCollected) {
		this.insertCollected = insertCollected;
	}

	public void setUpdateCollected(int updateCollected) {
		this.updateCollected = updateCollected;
	}

	public void setDeleteCollected(int deleteCollected) {
		this.deleteCollected = deleteCollected;
	}

	public void setInserted(int inserted) {
		this.inserted = inserted;
	}

	public void setUpdated(int updated) {
		this.updated = updated;
	}

	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	public void setServiceable(int serviceable) {
		this.serviceable = serviceable;
	}

	public void setTotalIndexed(int totalIndexed) {
		this.totalIndexed = totalIndexed;
	}

	public void setStarted(Date started) {
		this.started = started;
	}

	public void setEnded(Date ended) {
		this.ended = ended;
	}

	public void setCollectionStarted(Date collectionStarted) {
		this.collectionStarted = collectionStarted;
	}

	public void setCollectionEnded(Date collectionEnded) {
		this.collectionEnded = collectionEnded;
	}

	public void setRepositoryStarted(Date repositoryStarted) {
		this.repositoryStarted = repositoryStarted;
	}

	public void setRepositoryEnded(Date repositoryEnded) {
		this.repositoryEnded = repositoryEnded;
	}

	public void setIndexingStarted(Date indexingStarted) {
		this.indexingStarted = indexingStarted;
	}

	public void setIndexingEnded(Date indexingEnded) {
		this.indexingEnded = indexingEnded;
	}

	/**
	 * Convenience overloads that wrap epoch milliseconds in a new Date and pass it to the Date
	 * setter.
	 */
	public void setStarted(long started) {
		setStarted(new Date(started));
	}

	public void setEnded(long ended) {
		setEnded(new Date(ended));
	}

	public void setCollectionStarted(long collectionStarted) {
		setCollectionStarted(new Date(collectionStarted));
	}

	public void setCollectionEnded(long collectionEnded) {
		setCollectionEnded(new Date(collectionEnded));
	}

	public void setRepositoryStarted(long repositoryStarted) {
		setRepositoryStarted(new Date(repositoryStarted));
	}

	public void setRepositoryEnded(long repositoryEnded) {
		setRepositoryEnded(new Date(repositoryEnded));
	}

	public void setIndexingStarted(long indexingStarted) {
		setIndexingStarted(new Date(indexingStarted));
	}

	public void setIndexingEnded(long indexingEnded) {
		setIndexingEnded(new Date(indexingEnded));
	}

	@Override
	public String toString() {
		com.seldatix.commons.typebuffer.StringBuilder buf = new com.seldatix.commons.typebuffer.StringBuilder(512);
		String string = super.toString();

		buf.append("[");
		// The superclass part and its separator are added only when the superclass string is
		// non-empty, avoiding a leading ", ".
		if (string.length() > 0) {
			buf.append(string);
			buf.append(", ");
		}
		buf.append("collection=");
		buf.append(collection);
		buf.append(", ");
		buf.append("indexingType=");
		buf.append(indexingType);
		buf.append(", ");
		buf.append("executionType=");
		buf.append(executionType);
		buf.append(", ");
		buf.append("status=");
		buf.append(status);
		buf.append(", ");
		buf.append("insertCollected=");
		buf.append(insertCollected);
		buf.append(", ");
		buf.append("updateCollected=");
		buf.append(updateCollected);
		buf.append(", ");
		buf.append("deleteCollected=");
		buf.append(deleteCollected);
		buf.append(", ");
		buf.append("inserted=");
		buf.append(inserted);
		buf.append(", ");
		buf.append("updated=");
		buf.append(updated);
		buf.append(", ");
		buf.append("deleted=");
		buf.append(deleted);
		buf.append(", ");
		buf.append("serviceable=");
		buf.append(serviceable);
		buf.append(", ");
		buf.append("totalIndexed=");
		buf.append(totalIndexed);
		buf.append(", ");
		buf.append("started=");
		buf.append(started);
		buf.append(", ");
		buf.append("ended=");
		buf.append(ended);
		buf.append(", ");
		buf.append("collectionStarted=");
		buf.append(collectionStarted);
		buf.append(", ");
		buf.append("collectionEnded=");
		buf.append(collectionEnded);
		buf.append(", ");
		buf.append("repositoryStarted=");
		buf.append(repositoryStarted);
		buf.append(", ");
		buf.append("repositoryEnded=");
		buf.append(repositoryEnded);
		buf.append(", ");
		buf.append("indexingStarted=");
		buf.append(indexingStarted);
		buf.append(", ");
		buf.append("indexingEnded=");
		buf.append(indexingEnded);
		buf.append(", ");
		buf.append("nanoTime=");
		buf.append(nanoTime);
		buf.append("]");
		return buf.toString();
	}

	/**
	 * Same fields and order as toString, but each date is formatted from its milliseconds as ISO
	 * 8601 by CalendarUtil, so every date must be non-null.
	 */
	public String toStringSmart() {
		com.seldatix.commons.typebuffer.StringBuilder buf = new com.seldatix.commons.typebuffer.StringBuilder(512);
		String string = super.toString();

		buf.append("[");
		if (string.length() > 0) {
			buf.append(string);
			buf.append(", ");
		}
		buf.append("collection=");
		buf.append(collection);
		buf.append(", ");
		buf.append("indexingType=");
		buf.append(indexingType);
		buf.append(", ");
		buf.append("executionType=");
		buf.append(executionType);
		buf.append(", ");
		buf.append("status=");
		buf.append(status);
		buf.append(", ");
		buf.append("insertCollected=");
		buf.append(insertCollected);
		buf.append(", ");
		buf.append("updateCollected=");
		buf.append(updateCollected);
		buf.append(", ");
		buf.append("deleteCollected=");
		buf.append(deleteCollected);
		buf.append(", ");
		buf.append("inserted=");
		buf.append(inserted);
		buf.append(", ");
		buf.append("updated=");
		buf.append(updated);
		buf.append(", ");
		buf.append("deleted=");
		buf.append(deleted);
		buf.append(", ");
		buf.append("serviceable=");
		buf.append(serviceable);
		buf.append(", ");
		buf.append("totalIndexed=");
		buf.append(totalIndexed);
		buf.append(", ");
		buf.append("started=");
		buf.append(CalendarUtil.formatISO8601(started.getTime()));
		buf.append(", ");
		buf.append("ended=");
		buf.append(CalendarUtil.formatISO8601(ended.getTime()));
		buf.append(", ");
		buf.append("collectionStarted=");
		buf.append(CalendarUtil.formatISO8601(collectionStarted.getTime()));
		buf.append(", ");
		buf.append("collectionEnded=");
		buf.append(CalendarUtil.formatISO8601(collectionEnded.getTime()));
		buf.append(", ");
		buf.append("repositoryStarted=");
		buf.append(CalendarUtil.formatISO8601(repositoryStarted.getTime()));
		buf.append(", ");
		buf.append("repositoryEnded=");
		buf.append(CalendarUtil.formatISO8601(repositoryEnded.getTime()));
		buf.append(", ");
		buf.append("indexingStarted=");
		buf.append(CalendarUtil.formatISO8601(indexingStarted.getTime()));
		buf.append(", ");
		buf.append("indexingEnded=");
		buf.append(CalendarUtil.formatISO8601(indexingEnded.getTime()));
		buf.append(", ");
		buf.append("nanoTime=");
		buf.append(nanoTime);
		buf.append("]");
		return buf.toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((collection == null) ? 0 : collection.hashCode());
		result = prime * result + ((collectionEnded == null) ? 0 : collectionEnded.hashCode());
		result = prime * result + ((collectionStarted == null) ? 0 : collectionStarted.hashCode());
		result = prime * result + deleteCollected;
		result = prime * result + deleted;
		result = prime * result + ((ended == null) ? 0 : ended.hashCode());
		result = prime * result + executionType;
		result = prime * result + ((indexingEnded == null) ? 0 : indexingEnded.hashCode());
		result = prime * result + ((indexingStarted == null) ? 0 : indexingStarted.hashCode());
		result = prime * result + indexingType;
		result = prime * result + insertCollected;
		result = prime * result + inserted;
		// Folds the 64-bit value into an int by XOR of its high and low 32 bits, the same folding
		// Long.hashCode uses.
		result = prime * result + (int) (nanoTime ^ (nanoTime >>> 32));
		result = prime * result + ((repositoryEnded == null) ? 0 : repositoryEnded.hashCode());
		result = prime * result + ((repositoryStarted == null) ? 0 : repositoryStarted.hashCode());
		result = prime * result + serviceable;
		result = prime * result + ((started == null) ? 0 : started.hashCode());
		result = prime * result + status;
		result = prime * result + totalIndexed;
		result = prime * result + updateCollected;
		result = prime * result + updated;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// super.equals is asked before the null check, so the superclass must reject a null
		// argument for getClass() below to be reached only with a non-null obj.
		if (!super.equals(obj))
			return false;
		// Exact class match, not instanceof, keeps equals symmetric across subclasses.
		if (getClass() != obj.getClass())
			return false;
		IndexLog other = (IndexLog) obj;
		if (collection == null) {
			if (other.collection != null)
				return false;
		} else if (!collection.equals(other.collection))
			return false;
		if (collectionEnded == null) {
			if (other.collectionEnded != null)
				return false;
		} else if (!collectionEnded.equals(other.collectionEnded))
			return false;
		if (collectionStarted == null) {
			if (other.collectionStarted != null)
				return false;
		} else if (!collectionStarted.equals(other.collectionStarted))
			return false;
		if (deleteCollected != other.deleteCollected)
			return false;
		if (deleted != other.deleted)
			return false;
		if (ended == null) {
			if (other.ended != null)
				return false;
		} else if (!ended.equals(other.ended))
			return false;
		if (executionType != other.executionType)
			return false;
		if (indexingEnded == null) {
			if (other.indexingEnded != null)
				return false;
		} else if (!indexingEnded.equals(other.indexingEnded))
			return false;
		if (indexingStarted == null) {
			if (other.indexingStarted != null)
				return false;
		} else if (!indexingStarted.equals(other.indexingStarted))
			return false;
		if (indexingType != other.indexingType)
			return false;
		if (insertCollected != other.insertCollected)
			return false;
		if (inserted != other.inserted)
			return false;
		if (nanoTime != other.nanoTime)
			return false;
		if (repositoryEnded == null) {
			if (other.repositoryEnded != null)
				return false;
		} else if (!repositoryEnded.equals(other.repositoryEnded))
			return false;
		if (repositoryStarted == null) {
			if (other.repositoryStarted != null)
				return false;
		} else if (!repositoryStarted.equals(other.repositoryStarted))
			return false;
		if (serviceable != other.serviceable)
			return false;
		if (started == null) {
			if (other.started != null)
				return false;
		} else if (!started.equals(other.started))
			return false;
		if (status != other.status)
			return false;
		if (totalIndexed != other.totalIndexed)
			return false;
		if (updateCollected != other.updateCollected)
			return false;
		if (updated != other.updated)
			return false;
		return true;
	}

	/**
	 * Marks the run as ended now with status 'F' and returns this so the call can be chained, for
	 * example into logging; the counts and phase times are left as they are.
	 */
	public IndexLog fail() {
		setEnded(System.currentTimeMillis());
		setStatus('F');
		return this;
	}

	/**
	 * Same as fail() but with status 'S'; ended is set from System.currentTimeMillis() at the
	 * moment of the call.
	 */
	public IndexLog success() {
		setEnded(System.currentTimeMillis());
		setStatus('S');
		return this;
	}
}
