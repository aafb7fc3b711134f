/*
 * Defines the contract for a collection's document repository: adding, updating, deleting and
 * looking up documents by number or key, plus flushing, clearing and syncing. The base class
 * derives the schema, its fields and the ID field once from the collection setting. It exposes the
 * data file, key file, deleted-document set and timestamp file to callers. This constructor does
 * not create those four components; the getters return whatever has been assigned to them.
 */
package com.seldatix.ir.core.repository;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.RepositorySettingType;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.repository.timestamp.RepositoryTimestamp;
import com.seldatix.ir.core.repository.timestamp.RepositoryTimestampFile;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.service.index.MirrorSyncInfoFile;
import com.seldatix.ir.core.structure.IntList;
import com.seldatix.ir.core.structure.MemoryIntSet;
import com.seldatix.ir.core.structure.btree.TotalBtreeRepository;
import com.seldatix.ir.util.common.vector.CharVector;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Being a ReentrantLock, the service instance can itself be locked directly.
 */
public abstract class RepositoryService extends ReentrantLock {

	private static final long serialVersionUID = 2569996812562914415L;

	protected final String collectionID;

	protected final RepositorySettingType setting;

	protected final DocumentSchema schema;

	protected final FieldSetting[] fieldSetting;

	protected final FieldSetting idFieldSetting;

	protected final int idIndex;

	protected TotalRepositoryFile dataFile;

	protected TotalBtreeRepository keyFile;

	protected MemoryIntSet delListFile;

	protected RepositoryTimestampFile stampFile;

	/**
	 * Forwards without indexBufferSize to the three-argument form.
	 */
	public RepositoryService(CollectionSettingType cs, boolean create, int indexBufferSize, String baseDir) throws IRException {
		this(cs, create, baseDir);
	}
	/**
	 * Same as the four-argument form with incClean false.
	 */
	public RepositoryService(CollectionSettingType cs, boolean create, String baseDir) throws IRException {
		this(cs, create, baseDir, false);
	}

	public RepositoryService(CollectionSettingType cs, boolean create, String baseDir, boolean incClean) throws IRException {

		collectionID = cs.getId();
		setting = cs.getRepositorySetting();
		schema = new DocumentSchema(cs);
		fieldSetting = schema.getFields();
		idIndex = schema.getIdIndex();
		// idIndex comes from the schema and must be a valid index into fieldSetting, or
		// construction throws.
		idFieldSetting = fieldSetting[idIndex];
	}

	public abstract void close() throws IRException;
	public abstract void clear() throws IRException;
	public abstract void flush() throws IRException;
	public abstract void flushAll() throws IRException;

	public abstract Document getDocument(int docNo) throws IRException;
	public abstract Document getDocument(char[] key) throws IRException;
	public abstract int addDocument(Document document) throws IRException;
	public abstract int addDocument(Document doc, IntList notChangedFieldIdxList) throws IRException;
	public abstract int updateDocument(Document doc) throws IRException;
	public abstract int deleteDocument(CharVector key) throws IRException, InterruptedException;
	public abstract void deleteDocument(int docNo);
	public abstract void updateRepository(String jobSeq, IndexLog indexLog) throws IRException, InterruptedException;
	public abstract void updateMirrorRepository(MirrorSyncInfoFile syncInfo) throws IRException;

	public abstract void initializeUpdateDate(long idxDate);

	public String getName() {
		return collectionID;
	}

	/**
	 * Default of zero; implementations may report a different buffer size.
	 */
	public int workBufferSize() {
		return 0;
	}

	public DocumentSchema getSchema() {
		return schema;
	}

	/**
	 * Delegates to dataFile, so this and the other data-file accessors throw until dataFile is
	 * assigned.
	 */
	public int getLastFullDocumentId() {
		return dataFile.getLastFullDocId();
	}

	public int getLastDocumentId() {
		return dataFile.docNumber();
	}

	public RepositoryTimestamp getTimestampAfterTime(long time) throws IRException {
		return stampFile.getStampTimeAfter(time);
	}

	public TotalRepositoryFile getRepositoryFile() {
		return dataFile;
	}

	public MemoryIntSet getDelList() {
		return delListFile;
	}

	public TotalBtreeRepository getKeyFile() {
		return keyFile;
	}

	public RepositoryTimestampFile getStampFile() {
		return stampFile;
	}

	public void reloadRepositoryInfo(CollectionSettingType setting) throws IRException {
		dataFile.reloadInfo(setting);
	}

	public String getIdFieldName(){
		return idFieldSetting.getName();
	}
}
