/*
 * Base class for building a search index in bulk. The constructor checks each configured field
 * against the schema and rejects missing or mutable ones. It also picks a symbol map and sets up
 * the run manager, memory vocabulary and incremental repositories. Subclasses add terms into
 * memoryVocabulary. flushAndRestart writes the current vocabulary as a sorted run, merges runs
 * partially and starts a fresh vocabulary. close writes the last run, merges all runs into the
 * full index file, deletes the run files and closes the incremental repositories, so it comes
 * once, after all additions.
 */
package com.seldatix.ir.core.index.search;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.filenames.CollectionFileNames;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.IndexFieldIdType;
import com.seldatix.ir.common.setting.collection.IndexFieldType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.common.setting.collection.KeywordFreqSettingType;
import com.seldatix.ir.core.index.IndexMaker;
import com.seldatix.ir.core.index.term.IndexFieldTermExtractorManager;
import com.seldatix.ir.core.posting.IndexPostingType;
import com.seldatix.ir.core.posting.bulk.AscendingPostingBtreeMerger;
import com.seldatix.ir.core.posting.bulk.AscendingPostingBulkMergeWriter;
import com.seldatix.ir.core.posting.stable.StablePostingRepository;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.search.symbolmap.SymbolMapManager;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.structure.btree.BTreeRepository;
import com.seldatix.ir.core.structure.btree.bulk.BulkRunManager;
import com.seldatix.ir.core.structure.btree.bulk.BulkRunMerger;
import com.seldatix.ir.util.common.UnitUtil;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 *
 * Abstract class to make search index
 */

public abstract class SearchIndexMaker implements IndexMaker {

	/** identifier */
	protected final String indexId;

	/** collection setting */
	protected final CollectionSettingType collectionSetting;

	/** indexes setting */
	protected final IndexSettingType indexSetting;

	/** collection name */
	protected final String collectionID;

	/** searchIndex file name */
	protected final String fullIndexFilename;
	/**
	 * Run files written by runManager are named from this path.
	 */
	protected final String indexTempFilename;
	
	/** indexed field (parse, special dict) for all indexes */
	protected final int numIndexField;
	/**
	 * indexField and indexFieldPosition are parallel: entry j is the schema setting and the
	 * document position of the same configured field.
	 */
	protected final FieldSetting indexField[]; // for schema
	protected final int indexFieldPosition[]; // for document
	

	protected final BulkRunManager runManager;

	/** memory */
	protected MemoryVocabulary memoryVocabulary;
	/**
	 * True only when the manager returned a map for the given English, Hanja and special-char
	 * flags.
	 */
	protected final boolean useSymbolMap;
	private final boolean useEngMap;
	private final boolean useHanjaMap;
	private final boolean useSpCharMap;
	protected final SymbolTable symbolMap;

	// Disk
	/** mutable index : using merge repository */
	protected final String incIndexFilename;
	/**
	 * Both incremental repositories are opened in the constructor and closed at the end of
	 * close().
	 */
	protected BTreeRepository incDynamicIndex;
	protected StablePostingRepository incStableIndex;
	
	protected IndexPostingType indexType;
	protected IndexFieldTermExtractorManager indexFieldTermExtractorManager;
	/**
	 * Set when this index's id appears, compared case-insensitively, in the keyword-frequency
	 * field list.
	 */
	protected boolean useIndexTermFreq;
	protected boolean useKoreanExtractor;
	

	/**
	 * Every IRException thrown during setup is wrapped in one naming the index id, so failures can
	 * be traced to a specific index.
	 */
	public <E> SearchIndexMaker(CollectionSettingType cs, IndexSettingType s, DocumentSchema schema, String indexDir) throws IRException {
		this.collectionSetting = cs;
		this.collectionID = cs.getId();

		this.indexSetting = s;
		this.indexId = s.getId();

		useEngMap = s.isUseEngMap();
		useHanjaMap = s.isUseHanjaMap();
		useSpCharMap = s.isUseSpCharMap();
		symbolMap = SymbolMapManager.getInstance().getSymbolMap(useEngMap, useHanjaMap, useSpCharMap);
		useSymbolMap = (symbolMap != null);

		this.incIndexFilename = CollectionFileNames.getIndexFile(indexDir, s.getId(), false);

		this.fullIndexFilename = CollectionFileNames.getIndexFile(indexDir, s.getId(), true);
		this.indexTempFilename = fullIndexFilename + ".temp";
		
		try {
			List<IndexFieldType> fields = s.getIndexField();
			this.numIndexField = fields.size();
			this.indexField = new FieldSetting[numIndexField];
			this.indexFieldPosition = new int[numIndexField];
			for (int j = 0; j < numIndexField; j++) {
				// A negative position means the schema has no such field, and construction stops
				// there.
				indexFieldPosition[j] = schema.indexOf(fields.get(j).getId());
				if (indexFieldPosition[j] < 0)
					throw new IRException(IRException.ERROR, "Field does not exist : " + fields.get(j).getId(), ProfileKey.getKey(collectionID));

				FieldSetting fs = schema.get(fields.get(j).getId());
				// The assert runs only when assertions are enabled; the earlier indexOf check is
				// what guards the lookup.
				assert fs != null;
				// Mutable fields are refused for search indexes.
				if (fs.isMutable())
					throw new IRException(IRException.ERROR, "Mutable field cannot be used search index : " + fs.getName(), ProfileKey.getKey(collectionID));
				indexField[j] = fs;
			}

			this.runManager = new BulkRunManager(indexTempFilename);

			// memory
			this.indexType = IndexPostingType.getType(indexSetting.getType());
			this.memoryVocabulary = new MemoryVocabulary(indexType);

			// disk
			int btreeSize = UnitUtil.toInt(cs.getBTreePageSize());
			// The configured page size is converted with UnitUtil before the B-tree is created.
			this.incDynamicIndex = new BTreeRepository(CollectionFileNames.getDynamicFile(incIndexFilename), true, btreeSize);
			this.incStableIndex = new StablePostingRepository(CollectionFileNames.getStableFile(incIndexFilename), true);
			
		    // This call needs indexSetting, which is assigned earlier in the constructor.
		    this.useKoreanExtractor = useKoreanExtractor();
		    this.useIndexTermFreq = useIndexTermFreq(cs.getKeywordFreqSetting());
		} catch (IRException e) {
			throw new IRException(IRException.ERROR, "Cannot create SearchIndexMaker instance : " + s.getId(), ProfileKey.getKey(collectionID), e);
		}
	}


	/** Add a document to the searchIndex */
	public abstract void addDocument(int docid, Document d) throws IRException;
	
	
	/**
	 * Reports only the in-memory vocabulary, not runs already written, and needs memoryVocabulary,
	 * which close() sets to null.
	 */
	public long approxSize() {
		return this.memoryVocabulary.approximateSize();
	}

	/**
	 * A null setting, or no matching id, gives false.
	 */
	private boolean useIndexTermFreq(KeywordFreqSettingType keywordFreqSetting) {
		if (keywordFreqSetting != null) {
			List<IndexFieldIdType> indexFields = keywordFreqSetting.getIndexFieldId();
			for (IndexFieldIdType type : indexFields) {
				if (this.indexId.equalsIgnoreCase(type.getId())) {
					return true;
				}
			}
		}
		return false;
	}

	/** flush */
	private void flush() throws IRException {
		try {
			System.out.println("TextSearchIndex flushing");

			// The in-memory terms become a run on disk, then a partial merge combines existing
			// runs.
			runManager.writeRun(memoryVocabulary);

			BulkRunMerger runMerger = new AscendingPostingBulkMergeWriter();
			runManager.doPartialMerge(runMerger);
		} catch (IRException e) {
			throw new IRException(IRException.ERROR, "An Exception is occurred during flushing SearchIndexMaker.", ProfileKey.getKey(collectionID), e);
		}
	}

	/**
	 * flush and restart
	 */
	public void flushAndRestart() throws IRException {
		try {
			flush();
			// The vocabulary is replaced only after flush succeeds; on failure the old one stays
			// in place.
			memoryVocabulary = new MemoryVocabulary(indexType);
		} catch (IRException e) {
			throw new IRException(IRException.ERROR, "An Exception is occurred during flushing and restarting SearchIndexMaker.", ProfileKey.getKey(collectionID), e);
		}
	}

	/** close */
	public void close() throws IRException {
		try {
			System.out.println("[" + indexId + "] " + "closing...");
			try {
			System.out.println("[" + indexId + "] " + "Bulk index saving...");
			// Terms still in memory are written as the final run before merging.
			runManager.writeRun(memoryVocabulary);

			System.out.println("[" + indexId + "] " + "Bulk index merging...");
			BulkRunMerger runMerger = new AscendingPostingBtreeMerger(indexType, fullIndexFilename, UnitUtil.toInt(collectionSetting.getBTreePageSize()), 1.0F);
			// The final merge writes all runs into the full index file as a B-tree using the
			// collection's page size.
			runManager.doFinalMerge(runMerger);
			// Run files are deleted only after the final merge has completed.
			runManager.deleteAllFile();

			memoryVocabulary = null;
			System.out.println("[" + indexId + "] " + "close finished");
			} finally {
				// Nested finally blocks close both incremental repositories even if saving or
				// merging fails.
				try {
					incDynamicIndex.close();
				} finally {
					incStableIndex.close();
				}
			}
		} catch (IRException e) {
			throw new IRException(IRException.ERROR, "An Exception is occurred during closing SearchIndexMaker : " + indexId, ProfileKey.getKey(collectionID), e);
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "An Exception is occurred during closing SearchIndexMaker : " + indexId, ProfileKey.getKey(collectionID), e);
		}
	}

	/**
	 * No secondary buffer exists here, so this always returns 0.
	 */
	public long approxSubSize() {
		return 0;
	}

	/**
	 * sub flush and restart
	 */
	public void subFlushAndRestart() throws IRException {
	}
	
	private boolean useKoreanExtractor() {
	    // Matches any extractor name containing "KOREAN" in any letter case.
	    if (indexSetting.getExtractor().toUpperCase().contains("KOREAN")) {
	    	return true;
	    }
	    return false;
    }
  

} // ---------- end of class SearchIndexMaker ----------//
