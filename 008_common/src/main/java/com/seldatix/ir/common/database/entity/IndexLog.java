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

/**
 * Log record for one indexing run of a collection, carrying the collected and applied counts and
 * the start and end time of each phase. Every date field is kept non-null by the constructors and
 * setters, which serialize and toStringSmart depend on.
 */
public class IndexLog extends AbstractLog {

	/**
	 * One Date object shared by every instance as its initial value. Getters return the field
	 * itself, so mutating a returned default date changes it for all logs still holding it.
	 */
	private static final Date DFLT_TIME = DateUtil.getDefaultDate();
	
	/**
	 * Written to the stream after the eight dates, and taking part in equals and hashCode.
	 */
	private long nanoTime = 0;
	
	/**
	 * 사용자가 정의한 컬렉션 명 
	 */
	private String collection;

	/**
	 * 색인 유형
	 */
	private char indexingType;

	/**
	 * 색인 실행 유형
	 */
	private char executionType;

	/**
	 * 색인 결과
	 * 성공 : S
	 * 실패 : F
	 */
	private char status;

	/**
	 * 원천 서버 컬럼 수집작업에서 추가한 레코드 수
	 */
	private int insertCollected;

	/**
	 * 원천 서버 컬럼 수집작업에서 갱신한 레코드 수
	 */
	private int updateCollected;

	/**
	 * 원천 서버 컬럼 수집작업에서 삭제한 레코드 수
	 */
	private int deleteCollected;

	/**
	 * 색인된 레코드 수(실제로 색인작동 중 추가된 레코드)
	 */
	private int inserted;

	/**
	 * 색인된 레코드 수(실제로 색인작동 중 갱신된 레코드)
	 */
	private int updated;

	/**
	 * 색인된 레코드 수(실제로 색인작동 중 삭제된 레코드)
	 */
	private int deleted;

	/**
	 * 서비스가 가능한 레코드 수
	 */
	private int serviceable;

	/**
	 * 전체 색인된 레코드 수
	 */
	private int totalIndexed;

	private Date started;

	private Date ended;

	/**
	 * 원천 서버 컬럼 수집작업 시작시간
	 */
	private Date collectionStarted;

	/**
	 * 원천 서버 컬럼 수집작업 종료 시간
	 */
	private Date collectionEnded;

	/**
	 * 원천 서버 데이터 복사 작업시작 시간
	 */
	private Date repositoryStarted;

	/**
	 * 원천 서버 데이터 복사 작업 작업 종료 시간
	 */
	private Date repositoryEnded;

	/**
	 * 실제 색인 작업 시작시간
	 */
	private Date indexingStarted;

	/**
	 * 실제 색인 작업 종료 시간
	 */
	private Date indexingEnded;
	
	private String referencedCollection;

	/**
	 * 기본 생성자
	 */
	public IndexLog() {
		// All eight dates start at the default rather than null, so a freshly built log can be
		// serialized or formatted without setting any time first.
		this.started = DFLT_TIME;
		this.ended = DFLT_TIME;
		this.collectionStarted = DFLT_TIME;
		this.collectionEnded = DFLT_TIME;
		this.repositoryStarted = DFLT_TIME;
		this.repositoryEnded = DFLT_TIME;
		this.indexingStarted = DFLT_TIME;
		this.indexingEnded = DFLT_TIME;
	}
	
	public long getNanoTime() {
		return nanoTime;
	}

	public void setNanoTime(long nanoTime) {
		this.nanoTime = nanoTime;
	}

	/*
	 * 생성자
	 */
	public IndexLog(String collection) {
		this();
		this.collection = collection;
			
	}
	
	/*
	 * 생성자
	 */
	public IndexLog(String collection, long started, long nanoTime, char indexingType, char executionType, char status) {
		// Runs the default constructor first, so the other dates hold the default and only started
		// is then replaced. A started value of 0 also ends up as the default date through
		// validDate.
		this(collection);
		setStarted( new Date(started) );
		setNanoTime(nanoTime);
		setIndexingType(indexingType);
		setExecutionType(executionType);
		setStatus(status);
			
	}

	/**
	 * Requires a non-empty collection, non-negative document counts and
	 * no more serviceable than total indexed documents.
	 * On finished state, the collected and applied counts must not be negative either.
	 */
	public void validate() {
		// Checks run in this order, so an empty collection is reported before any count problem,
		// and count problems before an invalid type or status code.
		if( collection == null || collection.length() == 0 )
			throw new IllegalArgumentException("An empty or null collection is not allowed.");
			
		if( serviceable < 0 )
			throw new IllegalArgumentException("The number of documents cannot be negative.");
		
		if( totalIndexed < 0 )
			throw new IllegalArgumentException("The number of documents cannot be negative.");
		
		// Serviceable may equal the total but not exceed it. For example, totalIndexed 10 with
		// serviceable 11 is rejected, while 10 and 10 passes.
		if( totalIndexed < serviceable )
			throw new IllegalArgumentException("The number of serviceable documents cannot be larger than of total indexed documents.");
		
		
		// Collected and applied counts are checked only in a finished state. While a run is still
		// in progress this method lets negative values through.
		if( IndexLogDB.Status.isFinished(status) ){
			if( insertCollected < 0 || updateCollected < 0 || deleteCollected < 0 )
				throw new IllegalArgumentException("The number of collected documents cannot be negative.");
			
			if ( inserted < 0 || updated < 0 || deleted < 0 )
				throw new IllegalArgumentException("The number of applied documents cannot be negative.");
		}
		
		// Code checks are delegated to IndexLogDB and throw from there.
		IndexLogDB.IndexingType.validate(indexingType);
		IndexLogDB.ExecutionType.validate(executionType);
		IndexLogDB.Status.validate(status);
	}

	/**
	 * @see com.seldatix.ir.util.msg.Transmitable#deserialize(java.io.InputStream)
	 */
	@Override
	public void deserialize(InputStream in) throws IOException {
		// The parent fields come first on the stream. The reads below must keep exactly the order
		// and types used in serialize, or every later field is misread.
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
		// Each timestamp goes through its setter, so a stored 0 comes back as the default date,
		// not the epoch.
		setStarted(new Date(ByteUtil.readLong(in)));
		setEnded(new Date(ByteUtil.readLong(in)));
		setCollectionStarted(new Date(ByteUtil.readLong(in)));
		setCollectionEnded(new Date(ByteUtil.readLong(in)));
		setRepositoryStarted(new Date(ByteUtil.readLong(in)));
		setRepositoryEnded(new Date(ByteUtil.readLong(in)));
		setIndexingStarted(new Date(ByteUtil.readLong(in)));
		setIndexingEnded(new Date(ByteUtil.readLong(in)));
		// nanoTime and referencedCollection follow the dates, matching the tail written by
		// serialize.
		setNanoTime(ByteUtil.readLong(in));
		setReferencedCollection(ByteUtil.readString(in));
			
	}

	/**
	 * @return the collection
	 */
	public final String getCollection() {
		return collection;
	}
	
	/**
	 * Returns the same value as getCollection.
	 */
	public final String getCollectionId() {
		return collection;
	}

	/**
	 * @return the collectionEnded
	 */
	public final Date getCollectionEnded() {
		return collectionEnded;
	}

	/**
	 * @return the collectionStarted
	 */
	public final Date getCollectionStarted() {
		return collectionStarted;
	}

	/**
	 * @return the deleteCollected
	 */
	public final int getDeleteCollected() {
		return deleteCollected;
	}

	/**
	 * @return the deleted
	 */
	public final int getDeleted() {
		return deleted;
	}

	/**
	 * @return the ended
	 */
	public final Date getEnded() {
		return ended;
	}

	/**
	 * @return the executionType
	 */
	public final char getExecutionType() {
		return executionType;
	}

	/**
	 * @return the indexingEnded
	 */
	public final Date getIndexingEnded() {
		return indexingEnded;
	}

	/**
	 * @return the indexingStarted
	 */
	public final Date getIndexingStarted() {
		return indexingStarted;
	}

	/**
	 * @return the indexingType
	 */
	public final char getIndexingType() {
		return indexingType;
	}

	/**
	 * @return the insertCollected
	 */
	public final int getInsertCollected() {
		return insertCollected;
	}

	/**
	 * @return the inserted
	 */
	public final int getInserted() {
		return inserted;
	}

	/**
	 * @see com.seldatix.ir.util.msg.Transmitable#getInstance()
	 */
	@Override
	public Transmitable getInstance() {
		// Returns a blank log with every date at the default, carrying none of this object's
		// state.
		return new IndexLog();
	}

	/**
	 * @return the repositoryEnded
	 */
	public final Date getRepositoryEnded() {
		return repositoryEnded;
	}

	/**
	 * @return the repositoryStarted
	 */
	public final Date getRepositoryStarted() {
		return repositoryStarted;
	}

	/**
	 * @return the serviceable
	 */
	public final int getServiceable() {
		return serviceable;
	}

	/**
	 * @return the started
	 */
	public final Date getStarted() {
		return started;
	}

	/**
	 * @return the status
	 */
	public final char getStatus() {
		return status;
	}

	/**
	 * @return the time
	 */
	public final Date getTime() {
		// Same value as getStarted.
		return started;
	}

	/**
	 * @return the totalIndexed
	 */
	public final int getTotalIndexed() {
		return totalIndexed;
	}

	/**
	 * @return the updateCollected
	 */
	public final int getUpdateCollected() {
		return updateCollected;
	}

	/**
	 * @return the updated
	 */
	public final int getUpdated() {
		return updated;
	}

	/**
	 * @see com.seldatix.ir.util.msg.Transmitable#serialize(java.io.OutputStream)
	 */
	@Override
	public void serialize(OutputStream out) throws IOException {
		// Write order here defines the stream layout read back by deserialize. Fields must be
		// added or moved in both methods together.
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
		// Dereferences each date, which the constructors and validDate keep non-null.
		ByteUtil.writeLong(out, started.getTime());
		ByteUtil.writeLong(out, ended.getTime());
		ByteUtil.writeLong(out, collectionStarted.getTime());
		ByteUtil.writeLong(out, collectionEnded.getTime());
		ByteUtil.writeLong(out, repositoryStarted.getTime());
		ByteUtil.writeLong(out, repositoryEnded.getTime());
		ByteUtil.writeLong(out, indexingStarted.getTime());
		ByteUtil.writeLong(out, indexingEnded.getTime());
		ByteUtil.writeLong(out, nanoTime);
		ByteUtil.writeString(out, referencedCollection);
		
	}

	/**
	 * @param collection the collection to set
	 */
	public void setCollection(String collection) {
		this.collection = collection;
	}

	/**
	 * @param indexingType the indexingType to set
	 */
	public void setIndexingType(char indexingType) {
		this.indexingType = indexingType;
	}

	/**
	 * @param executionType the executionType to set
	 */
	public void setExecutionType(char executionType) {
		this.executionType = executionType;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(char status) {
		this.status = status;
	}

	/**
	 * @param insertCollected the insertCollected to set
	 */
	public void setInsertCollected(int insertCollected) {
		this.insertCollected = insertCollected;
	}

	/**
	 * @param updateCollected the updateCollected to set
	 */
	public void setUpdateCollected(int updateCollected) {
		this.updateCollected = updateCollected;
	}

	/**
	 * @param deleteCollected the deleteCollected to set
	 */
	public void setDeleteCollected(int deleteCollected) {
		this.deleteCollected = deleteCollected;
	}

	/**
	 * @param inserted the inserted to set
	 */
	public void setInserted(int inserted) {
		this.inserted = inserted;
	}

	/**
	 * @param updated the updated to set
	 */
	public void setUpdated(int updated) {
		this.updated = updated;
	}

	/**
	 * @param deleted the deleted to set
	 */
	public void setDeleted(int deleted) {
		this.deleted = deleted;
	}

	/**
	 * @param serviceable the serviceable to set
	 */
	public void setServiceable(int serviceable) {
		this.serviceable = serviceable;
	}

	/**
	 * @param totalIndexed the totalIndexed to set
	 */
	public void setTotalIndexed(int totalIndexed) {
		this.totalIndexed = totalIndexed;
	}

	/**
	 * @param started the started to set
	 */
	public void setStarted(Date started) {
		// A null date is not accepted here; validDate calls getTime on it.
		this.started = validDate(started);
	}

	/**
	 * @param ended the ended to set
	 */
	public void setEnded(Date ended) {
		this.ended = validDate(ended);
	}

	/**
	 * @param collectionStarted the collectionStarted to set
	 */
	public void setCollectionStarted(Date collectionStarted) {
		this.collectionStarted = validDate( collectionStarted );
	}

	/**
	 * @param collectionEnded the collectionEnded to set
	 */
	public void setCollectionEnded(Date collectionEnded) {
		this.collectionEnded = validDate( collectionEnded );
	}

	/**
	 * @param repositoryStarted the repositoryStarted to set
	 */
	public void setRepositoryStarted(Date repositoryStarted) {
		this.repositoryStarted = validDate( repositoryStarted );
	}

	/**
	 * @param repositoryEnded the repositoryEnded to set
	 */
	public void setRepositoryEnded(Date repositoryEnded) {
		this.repositoryEnded = validDate( repositoryEnded );
	}

	/**
	 * @param indexingStarted the indexingStarted to set
	 */
	public void setIndexingStarted(Date indexingStarted) {
		this.indexingStarted = validDate( indexingStarted );
	}

	/**
	 * @param indexingEnded the indexingEnded to set
	 */
	public void setIndexingEnded(Date indexingEnded) {
		this.indexingEnded = validDate( indexingEnded );
	}

	/**
	 * @param started the started to set
	 */
	public void setStarted(long started) {
		// The long overloads take epoch milliseconds and pass through the Date setter, so 0
		// becomes the default date here too.
		setStarted( new Date(started) );
	}

	/**
	 * @param ended the ended to set
	 */
	public void setEnded(long ended) {
		setEnded( new Date(ended) );
	}

	/**
	 * @param collectionStarted the collectionStarted to set
	 */
	public void setCollectionStarted(long collectionStarted) {
		setCollectionStarted( new Date(collectionStarted) );
	}

	/**
	 * @param collectionEnded the collectionEnded to set
	 */
	public void setCollectionEnded(long collectionEnded) {
		setCollectionEnded( new Date(collectionEnded) );
	}

	/**
	 * @param repositoryStarted the repositoryStarted to set
	 */
	public void setRepositoryStarted(long repositoryStarted) {
		setRepositoryStarted( new Date(repositoryStarted) );
	}

	/**
	 * @param repositoryEnded the repositoryEnded to set
	 */
	public void setRepositoryEnded(long repositoryEnded) {
		setRepositoryEnded( new Date(repositoryEnded) );
	}

	/**
	 * @param indexingStarted the indexingStarted to set
	 */
	public void setIndexingStarted(long indexingStarted) {
		setIndexingStarted( new Date(indexingStarted) );
	}

	/**
	 * @param indexingEnded the indexingEnded to set
	 */
	public void setIndexingEnded(long indexingEnded) {
		setIndexingEnded( new Date(indexingEnded) );
	}
	
	public String getReferencedCollection() {
		return referencedCollection;
	}

	public void setReferencedCollection(String referencedCollection) {
		this.referencedCollection = referencedCollection;
	}
	
	public String toString() {
		// 512 is only the initial capacity; the builder grows as needed.
		final StringBuilder buf = new StringBuilder(512);
		
		String string = super.toString();
		
		buf.append("[");
		// When the parent contributes nothing, no leading separator is written, giving
		// "[collection=..., ...]".
		if( string.length() > 0 ) {
			buf.append(string).append(", ");
		}
		
		buf.append("collection").append("=").append(collection).append(", ");
		buf.append("indexingType").append("=").append(indexingType).append(", ");
		buf.append("executionType").append("=").append(executionType).append(", ");
		buf.append("status").append("=").append(status).append(", ");
		buf.append("insertCollected").append("=").append(insertCollected).append(", ");
		buf.append("updateCollected").append("=").append(updateCollected).append(", ");
		buf.append("deleteCollected").append("=").append(deleteCollected).append(", ");
		buf.append("inserted").append("=").append(inserted).append(", ");
		buf.append("updated").append("=").append(updated).append(", ");
		buf.append("deleted").append("=").append(deleted).append(", ");
		buf.append("serviceable").append("=").append(serviceable).append(", ");
		buf.append("totalIndexed").append("=").append(totalIndexed).append(", ");
		buf.append("started").append("=").append(started).append(", ");
		buf.append("ended").append("=").append(ended).append(", ");
		buf.append("collectionStarted").append("=").append(collectionStarted).append(", ");
		buf.append("collectionEnded").append("=").append(collectionEnded).append(", ");
		buf.append("repositoryStarted").append("=").append(repositoryStarted).append(", ");
		buf.append("repositoryEnded").append("=").append(repositoryEnded).append(", ");
		buf.append("indexingStarted").append("=").append(indexingStarted).append(", ");
		buf.append("indexingEnded").append("=").append(indexingEnded).append(", ");
		buf.append("nanoTime").append("=").append(nanoTime).append(", ");
		buf.append("referencedCollection").append("=").append(referencedCollection);
		
		buf.append("]");
		
		return buf.toString();
	}
	
	public String toStringSmart() {
		final StringBuilder buf = new StringBuilder(512);
		
		String string = super.toString();
		
		buf.append("[");
		if( string.length() > 0 ) {
			buf.append(string).append(", ");
		}
		
		buf.append("collection").append("=").append(collection).append(", ");
		buf.append("indexingType").append("=").append(indexingType).append(", ");
		buf.append("executionType").append("=").append(executionType).append(", ");
		buf.append("status").append("=").append(status).append(", ");
		buf.append("insertCollected").append("=").append(insertCollected).append(", ");
		buf.append("updateCollected").append("=").append(updateCollected).append(", ");
		buf.append("deleteCollected").append("=").append(deleteCollected).append(", ");
		buf.append("inserted").append("=").append(inserted).append(", ");
		buf.append("updated").append("=").append(updated).append(", ");
		buf.append("deleted").append("=").append(deleted).append(", ");
		buf.append("serviceable").append("=").append(serviceable).append(", ");
		buf.append("totalIndexed").append("=").append(totalIndexed).append(", ");
		// Same layout as toString, but with dates as ISO 8601 text from their millisecond value.
		// This requires every date to be non-null.
		buf.append("started").append("=").append( CalendarUtil.formatISO8601( started.getTime() ) ).append(", ");
		buf.append("ended").append("=").append( CalendarUtil.formatISO8601( ended.getTime() ) ).append(", ");
		buf.append("collectionStarted").append("=").append( CalendarUtil.formatISO8601( collectionStarted.getTime() ) ).append(", ");
		buf.append("collectionEnded").append("=").append( CalendarUtil.formatISO8601( collectionEnded.getTime() ) ).append(", ");
		buf.append("repositoryStarted").append("=").append( CalendarUtil.formatISO8601( repositoryStarted.getTime() ) ).append(", ");
		buf.append("repositoryEnded").append("=").append( CalendarUtil.formatISO8601( repositoryEnded.getTime() ) ).append(", ");
		buf.append("indexingStarted").append("=").append( CalendarUtil.formatISO8601( indexingStarted.getTime() ) ).append(", ");
		buf.append("indexingEnded").append("=").append( CalendarUtil.formatISO8601( indexingEnded.getTime() ) ).append(", ");
		buf.append("nanoTime").append("=").append(nanoTime).append(", ");
		buf.append("referencedCollection").append("=").append(referencedCollection);
		
		buf.append("]");
		
		return buf.toString();
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		// Fields are mixed in with the usual 31 multiplier, so changing their order changes every
		// hash value.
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
		// Folds the long into an int by XOR of its halves. For example, nanoTime 0x100000002 gives
		// 1 ^ 2 = 3.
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
		if (this == obj) return true;
		if (!super.equals(obj)) return false;
		// Exact class match, so an instance of a subclass is never equal to a plain IndexLog.
		if (getClass() != obj.getClass()) return false;
		IndexLog other = (IndexLog) obj;
		if (collection == null) {
			if (other.collection != null) return false;
		} else if (!collection.equals(other.collection)) return false;
		if (collectionEnded == null) {
			if (other.collectionEnded != null) return false;
		} else if (!collectionEnded.equals(other.collectionEnded)) return false;
		if (collectionStarted == null) {
			if (other.collectionStarted != null) return false;
		} else if (!collectionStarted.equals(other.collectionStarted)) return false;
		if (deleteCollected != other.deleteCollected) return false;
		if (deleted != other.deleted) return false;
		if (ended == null) {
			if (other.ended != null) return false;
		} else if (!ended.equals(other.ended)) return false;
		if (executionType != other.executionType) return false;
		if (indexingEnded == null) {
			if (other.indexingEnded != null) return false;
		} else if (!indexingEnded.equals(other.indexingEnded)) return false;
		if (indexingStarted == null) {
			if (other.indexingStarted != null) return false;
		} else if (!indexingStarted.equals(other.indexingStarted)) return false;
		if (indexingType != other.indexingType) return false;
		if (insertCollected != other.insertCollected) return false;
		if (inserted != other.inserted) return false;
		if (nanoTime != other.nanoTime) return false;
		if (repositoryEnded == null) {
			if (other.repositoryEnded != null) return false;
		} else if (!repositoryEnded.equals(other.repositoryEnded)) return false;
		if (repositoryStarted == null) {
			if (other.repositoryStarted != null) return false;
		} else if (!repositoryStarted.equals(other.repositoryStarted)) return false;
		if (serviceable != other.serviceable) return false;
		if (started == null) {
			if (other.started != null) return false;
		} else if (!started.equals(other.started)) return false;
		if (status != other.status) return false;
		if (totalIndexed != other.totalIndexed) return false;
		if (updateCollected != other.updateCollected) return false;
		if (updated != other.updated) return false;
		// referencedCollection is compared here but left out of hashCode. Equal logs still hash
		// alike, so the contract holds.
		if (referencedCollection == null) {
			if( other.referencedCollection != null ) return false;
		} else if( !referencedCollection.equals(other.referencedCollection) )
			return false;
		return true;
	}
	
	/**
	 * 실패로 처리한다. Finished 타임으로 현재시간을 설정하고,
	 * Status를 Fail로 한다.
	 * @return 실패처분된 로그
	 */
	public IndexLog fail(){
		// Marks the end as the current time and the status as failure ('F'). Returns this object
		// so the call can be chained.
		setEnded( System.currentTimeMillis() );
		setStatus('F');
		
		return this;
	}
	
	/**
	 * 성공으로 처리한다. Finished 타임으로 현재시간을 설정하고,
	 * Status를 Success로 한다.
	 * @return 성공 처리된 로그 
	 */
	public IndexLog success(){
		// Same as fail but sets status 'S'. Also returns this object.
		setEnded( System.currentTimeMillis() );
		setStatus('S');

		return this;
	}
	
	
	
	/**
	 * Maps an epoch-zero date (time 0) to the default date, so "unset" times read from a stream or
	 * given as 0 are stored the same way as in a new log.
	 */
	private Date validDate(Date date) {
		if( date.getTime() == 0L ) return DateUtil.getDefaultDate();
		
		return date;
	}
	

}
