/*
 * IndexLog records one indexing run of a collection. It holds counts of documents collected and
 * applied for insert, update and delete, serviceable and total counts, and eight start/end
 * timestamps for the run and its collection, repository and indexing phases. It also holds a
 * nanoTime value and three single-char codes whose allowed values IndexLogDB defines. It extends
 * AbstractLog and adds its own fields to that class's binary form: serialize writes them after the
 * superclass fields, and deserialize reads them back in the same order. validate enforces the
 * count rules, and fail or success close a run by setting the end time and status.
 */
package com.seldatix.ir.common.database.entity;

import com.seldatix.commons.type.ByteUtil;
import com.seldatix.commons.type.CalendarUtil;
import com.seldatix.ir.common.database.handler.IndexLogDB;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

/**
 * Fields are plain mutable state with no locking; every setter stores its argument as given, and
 * values are checked only when validate is called.
 */
public class IndexLog extends AbstractLog {
	/**
	 * One epoch Date is the initial value of all eight date fields in every instance, so they are
	 * never null by default; a change made to it through a getter would show in every log still
	 * holding it.
	 */
	private static final Date DFLT_TIME = new Date(0);
	private String collection;
	private char indexingType;
	private char executionType;
	private char status;
	/**
	 * The collected counts come first, then the applied counts inserted, updated and deleted;
	 * validate requires these six to be non-negative only once the status is finished.
	 */
	private int insertCollected;
	private int updateCollected;
	private int deleteCollected;
	private int inserted;
	private int updated;
	private int deleted;
	/**
	 * serviceable must stay between 0 and totalIndexed for validate to pass.
	 */
	private int serviceable;
	private int totalIndexed;
	private Date started = DFLT_TIME;
	private Date ended = DFLT_TIME;
	private Date collectionStarted = DFLT_TIME;
	private Date collectionEnded = DFLT_TIME;
	private Date repositoryStarted = DFLT_TIME;
	private Date repositoryEnded = DFLT_TIME;
	private Date indexingStarted = DFLT_TIME;
	private Date indexingEnded = DFLT_TIME;
	/**
	 * Defaults to 0 and is never derived from the dates; serialize, equals and hashCode carry it
	 * like any other field.
	 */
	private long nanoTime = 0L;
	
	public long getNanoTime() {
		return nanoTime;
	}

	public void setNanoTime(long nanoTime) {
		this.nanoTime = nanoTime;
	}

	/**
	 * Leaves collection null, so validate throws until setCollection is called; deserialize fills
	 * every field starting from this state.
	 */
	public IndexLog() {};
	
	public IndexLog(String collection) {
		this.collection = collection;
	}

	/**
	 * Sets only the collection, start time, nanoTime and the three codes; the other dates stay at
	 * the epoch default and all counts stay at 0 until later setters run.
	 */
	public IndexLog(String collection, long started, long nanoTime,  char indexingType,
			char executionType, char status) {
		this(collection);
		this.setStarted(new Date(started));
		this.setNanoTime(nanoTime);
		this.setIndexingType(indexingType);
		this.setExecutionType(executionType);
		this.setStatus(status);
	}
	
	/**
	 * Checks run in a fixed order, and the first failure throws IllegalArgumentException:
	 * collection present, serviceable and totalIndexed non-negative, serviceable not above
	 * totalIndexed, then the finished-only count checks, then the three codes through IndexLogDB.
	 */
	public void validate() {
		if(collection == null || collection.length()==0) {
			throw new IllegalArgumentException("An empty or null collection is not allowed.");
		}
		if(this.serviceable<0) {
			throw new IllegalArgumentException("The number of documents cannot be negative.");
		}

		if(this.totalIndexed<0) {
			throw new IllegalArgumentException("The number of documents cannot be negative.");
		}
		
		// Example: totalIndexed 3 with serviceable 5 throws here, while 5 and 5 passes.
		if( this.totalIndexed < this.serviceable) {
			throw new IllegalArgumentException("The number of serviceable documents cannot be larger than of total indexed documents.");
		}
		
		// While the status is not finished, negative collected or applied counts are let through.
		if(IndexLogDB.Status.isFinished(status)) {
			if(this.insertCollected<0 || this.updateCollected<0 || this.deleteCollected<0) {
				throw new IllegalArgumentException("The number of collected documents cannot be negative.");
			}
			if(this.inserted<0 || this.updated<0 || this.deleted<0) {
				throw new IllegalArgumentException("The number of applied documents cannot be negative.");
			}
		}
		// The code checks come last, so a bad count is reported before a bad code.
		IndexLogDB.IndexingType.validate(indexingType);
		IndexLogDB.ExecutionType.validate(executionType);
		IndexLogDB.Status.validate(status);
	}
	
	/**
	 * Reads the superclass fields first, then this class's fields in exactly the order serialize
	 * writes them: the collection string, three chars, eight ints and nine longs. Any change to
	 * the order in one method must be made in the other, or every later field is misread. Each
	 * date becomes a new Date, so a deserialized log no longer shares the default instance.
	 */
	public void deserialize(InputStream in) throws IOException {
		super.deserialize(in);
		this.setCollection(ByteUtil.readString(in));
		this.setIndexingType( ByteUtil.readChar(in));
		this.setExecutionType( ByteUtil.readChar(in));
		this.setStatus( ByteUtil.readChar(in));
		this.setInsertCollected( ByteUtil.readInt(in));
		this.setUpdateCollected( ByteUtil.readInt(in));
		this.setDeleteCollected( ByteUtil.readInt(in));
		this.setInserted(ByteUtil.readInt(in));
		this.setUpdated( ByteUtil.readInt(in));
		this.setDeleted( ByteUtil.readInt(in));
		this.setServiceable(ByteUtil.readInt(in));
		this.setTotalIndexed( ByteUtil.readInt(in));
		// Values read from the stream are stored even if negative or inconsistent; nothing here
		// calls validate.
		this.setStarted( new Date(ByteUtil.readLong(in)) );
		this.setEnded( new Date(ByteUtil.readLong(in)) );
		this.setCollectionStarted( new Date(ByteUtil.readLong(in)) );
		this.setCollectionEnded( new Date(ByteUtil.readLong(in)) );
		this.setRepositoryStarted( new Date(ByteUtil.readLong(in)) );
		this.setRepositoryEnded( new Date(ByteUtil.readLong(in)));
		this.setIndexingStarted( new Date(ByteUtil.readLong(in)) );
		this.setIndexingEnded( new Date(ByteUtil.readLong(in)) );
		this.setNanoTime( ByteUtil.readLong(in) );
	}
	
	public final String getCollection() {
		return collection;
	}
	
	/**
	 * Returns the same value as getCollection.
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
	
	/**
	 * Returns a new, empty IndexLog whose dates are the shared epoch default and whose collection
	 * is null.
	 */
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
	 * Reports the run's start time; there is no separate time field.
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

	/**
	 * Writes the superclass fields, then this class's fields as a string, three chars, eight ints
	 * and nine longs, with the dates as epoch milliseconds and nanoTime last. Every date field
	 * must be non-null here because getTime is called on each; the epoch default satisfies this.
	 */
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

	/**
	 * Performs no check; a null or empty value is caught only by validate.
	 */
	public void setCollection(String collection) {
		this.collection = collection;
	}

	public void setIndexingType(char indexingType) {
		this.indexingType = indexingType;
	}

	public void setExecutionType(char executionType) {
		this.executionType = executionType;
	}

	/**
	 * Accepts any char; IndexLogDB.Status judges it only during validate.
	 */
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

	/**
	 * Stores the reference as given; a null here makes serialize and toStringSmart throw
	 * NullPointerException when they call getTime.
	 */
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
	 * The long overloads wrap epoch milliseconds in a new Date; passing 0 gives a Date equal to
	 * the default but a separate object.
	 */
	public void setStarted(long started) {
		this.setStarted(new Date(started));
	}
	
	public void setEnded(long ended) {
		this.setEnded(new Date(ended));
	}
	public void setCollectionStarted(long collectionStarted) {
		this.setCollectionStarted(new Date(collectionStarted));
	}

	public void setCollectionEnded(long collectionEnded) {
		this.setCollectionEnded(new Date(collectionEnded));
	}

	public void setRepositoryStarted(long repositoryStarted) {
		this.setRepositoryStarted(new Date(repositoryStarted));
	}

	public void setRepositoryEnded(long repositoryEnded) {
		this.setRepositoryEnded(new Date(repositoryEnded));
	}

	public void setIndexingStarted(long indexingStarted) {
		this.setIndexingStarted(new Date(indexingStarted));
	}

	public void setIndexingEnded(long indexingEnded) {
		this.setIndexingEnded(new Date(indexingEnded));
	}

	/**
	 * Lists every field in declaration order inside brackets; the superclass text and its
	 * following comma are added only when super.toString() is non-empty, and dates are passed to
	 * the buffer's own append.
	 */
	public String toString() {
		com.seldatix.commons.typebuffer.StringBuilder buf = new com.seldatix.commons.typebuffer.StringBuilder(512);
		String string = super.toString();
		buf.append("[");
		if(string.length()>0) {
			buf.append(string);
			buf.append(", ");
		}
		buf.append("collection="); buf.append(this.collection); buf.append(", ");
		buf.append("indexingType="); buf.append(this.indexingType); buf.append(", ");
		buf.append("executionType="); buf.append(this.executionType); buf.append(", ");
		buf.append("status="); buf.append(this.status); buf.append(", ");
		buf.append("insertCollected="); buf.append(this.insertCollected); buf.append(", ");
		buf.append("updateCollected="); buf.append(this.updateCollected); buf.append(", ");
		buf.append("deleteCollected="); buf.append(this.deleteCollected); buf.append(", ");
		buf.append("inserted="); buf.append(this.inserted); buf.append(", ");
		buf.append("updated="); buf.append(this.updated); buf.append(", ");
		buf.append("deleted="); buf.append(this.deleted); buf.append(", ");
		buf.append("serviceable="); buf.append(this.serviceable); buf.append(", ");
		buf.append("totalIndexed="); buf.append(this.totalIndexed); buf.append(", ");
		buf.append("started="); buf.append(this.started); buf.append(", ");
		buf.append("ended="); buf.append(this.ended); buf.append(", ");
		buf.append("collectionStarted="); buf.append(this.collectionStarted); buf.append(", ");
		buf.append("collectionEnded="); buf.append(this.collectionEnded); buf.append(", ");
		buf.append("repositoryStarted="); buf.append(this.repositoryStarted); buf.append(", ");
		buf.append("repositoryEnded="); buf.append(this.repositoryEnded); buf.append(", ");
		buf.append("indexingStarted="); buf.append(this.indexingStarted); buf.append(", ");
		buf.append("indexingEnded="); buf.append(this.indexingEnded); buf.append(", ");
		buf.append("nanoTime="); buf.append(this.nanoTime);
		buf.append("]");
		return buf.toString();
	}
	
	/**
	 * Uses the same layout as toString, but prints each date through CalendarUtil.formatISO8601 on
	 * its millisecond value, which also requires every date to be non-null.
	 */
	public String toStringSmart() {
		com.seldatix.commons.typebuffer.StringBuilder buf = new com.seldatix.commons.typebuffer.StringBuilder(512);
		String string = super.toString();
		buf.append("[");
		if(string.length()>0) {
			buf.append(string);
			buf.append(", ");
		}
		buf.append("collection="); buf.append(this.collection); buf.append(", ");
		buf.append("indexingType="); buf.append(this.indexingType); buf.append(", ");
		buf.append("executionType="); buf.append(this.executionType); buf.append(", ");
		buf.append("status="); buf.append(this.status); buf.append(", ");
		buf.append("insertCollected="); buf.append(this.insertCollected); buf.append(", ");
		buf.append("updateCollected="); buf.append(this.updateCollected); buf.append(", ");
		buf.append("deleteCollected="); buf.append(this.deleteCollected); buf.append(", ");
		buf.append("inserted="); buf.append(this.inserted); buf.append(", ");
		buf.append("updated="); buf.append(this.updated); buf.append(", ");
		buf.append("deleted="); buf.append(this.deleted); buf.append(", ");
		buf.append("serviceable="); buf.append(this.serviceable); buf.append(", ");
		buf.append("totalIndexed="); buf.append(this.totalIndexed); buf.append(", ");
		buf.append("started="); buf.append(CalendarUtil.formatISO8601(this.started.getTime())); buf.append(", ");
		buf.append("ended="); buf.append(CalendarUtil.formatISO8601(this.ended.getTime())); buf.append(", ");
		buf.append("collectionStarted="); buf.append(CalendarUtil.formatISO8601(this.collectionStarted.getTime())); buf.append(", ");
		buf.append("collectionEnded="); buf.append(CalendarUtil.formatISO8601(this.collectionEnded.getTime())); buf.append(", ");
		buf.append("repositoryStarted="); buf.append(CalendarUtil.formatISO8601(this.repositoryStarted.getTime())); buf.append(", ");
		buf.append("repositoryEnded="); buf.append(CalendarUtil.formatISO8601(this.repositoryEnded.getTime())); buf.append(", ");
		buf.append("indexingStarted="); buf.append(CalendarUtil.formatISO8601(this.indexingStarted.getTime())); buf.append(", ");
		buf.append("indexingEnded="); buf.append(CalendarUtil.formatISO8601(this.indexingEnded.getTime())); buf.append(", ");
		buf.append("nanoTime="); buf.append(this.nanoTime);
		buf.append("]");
		return buf.toString();
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	
	@Override
	public int hashCode() {
		// Folds the superclass hash and the same fields that equals compares using the usual
		// multiply-by-31 step, so adding a field to one method means adding it to the other. Chars
		// add their numeric value, and nanoTime contributes its low 32 bits XOR its high 32 bits:
		// for 2^32 + 5 that is 5 XOR 1, which is 4.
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

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// Delegates to the superclass first, then requires the exact same runtime class, so a
		// subclass instance never equals an IndexLog. After that each field is compared, dates by
		// their millisecond values through Date.equals, and the first mismatch returns false.
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		IndexLog other = (IndexLog)obj;


		// Compare collection
		if (collection == null) {
			if (other.collection != null)
				return false;
		} else if (!collection.equals(other.collection))
			return false;

		// Compare collectionEnded
		if (collectionEnded == null) {
			if (other.collectionEnded != null)
				return false;
		} else if (!collectionEnded.equals(other.collectionEnded))
			return false;

		// Compare collectionStarted
		if (collectionStarted == null) {
			if (other.collectionStarted != null)
				return false;
		} else if (!collectionStarted.equals(other.collectionStarted))
			return false;

		// Compare deleteCollected
		if (deleteCollected != other.deleteCollected)
			return false;

		// Compare deleted
		if (deleted != other.deleted)
			return false;

		// Compare ended
		if (ended == null) {
			if (other.ended != null)
				return false;
		} else if (!ended.equals(other.ended))
			return false;

		// Compare executionType
		if (executionType != other.executionType)
			return false;

		// Compare indexingEnded
		if (indexingEnded == null) {
			if (other.indexingEnded != null)
				return false;
		} else if (!indexingEnded.equals(other.indexingEnded))
			return false;

		// Compare indexingStarted
		if (indexingStarted == null) {
			if (other.indexingStarted != null)
				return false;
		} else if (!indexingStarted.equals(other.indexingStarted))
			return false;

		// Compare indexingType
		if (indexingType != other.indexingType)
			return false;

		// Compare insertCollected
		if (insertCollected != other.insertCollected)
			return false;

		// Compare inserted
		if (inserted != other.inserted)
			return false;

		// Compare nanoTime
		if (nanoTime != other.nanoTime)
			return false;

		// Compare repositoryEnded
		if (repositoryEnded == null) {
			if (other.repositoryEnded != null)
				return false;
		} else if (!repositoryEnded.equals(other.repositoryEnded))
			return false;

		// Compare repositoryStarted
		if (repositoryStarted == null) {
			if (other.repositoryStarted != null)
				return false;
		} else if (!repositoryStarted.equals(other.repositoryStarted))
			return false;

		// Compare serviceable
		if (serviceable != other.serviceable)
			return false;

		// Compare started
		if (started == null) {
			if (other.started != null)
				return false;
		} else if (!started.equals(other.started))
			return false;

		// Compare status
		if (status != other.status)
			return false;

		// Compare totalIndexed
		if (totalIndexed != other.totalIndexed)
			return false;

		// Compare updateCollected
		if (updateCollected != other.updateCollected)
			return false;

		// Compare updated
		if (updated != other.updated)
			return false;


		return true;
	}
	
	/**
	 * Marks the run failed with status 'F' and sets ended to the current time, returning this for
	 * chaining; counts and other dates are left untouched and validate is not called.
	 */
	public IndexLog fail() {
		this.setEnded(System.currentTimeMillis());
		this.setStatus('F');
		return this;
	}
	
	/**
	 * Works the same way as fail, but sets status 'S'.
	 */
	public IndexLog success() {
		this.setEnded(System.currentTimeMillis());
		this.setStatus('S');
		return this;
	}

}
