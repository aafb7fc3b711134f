/*
 * Builds a text search index and, beside it, a permuterm vocabulary for wildcard lookup. Each
 * field value is split into lines and then terms; each term of at most 128 characters goes into
 * the inherited memory vocabulary with the current document's posting, and every permuterm the
 * wildcard extractor derives from it goes into a separate in-memory vocabulary. Flushing writes
 * that permuterm vocabulary to disk as a sorted run and partially merges runs. Closing writes the
 * last run, merges all runs into the permuterm B-tree file, deletes the run files and closes the
 * incremental dynamic and stable repositories opened by the constructor.
 */
package com.seldatix.ir.core.index.search;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.filenames.CollectionFileNames;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.core.index.extractor.LineExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractorFactory;
import com.seldatix.ir.core.posting.BaseIndexPosting;
import com.seldatix.ir.core.posting.IndexPosting;
import com.seldatix.ir.core.posting.bulk.AscendingPostingBtreeMerger;
import com.seldatix.ir.core.posting.bulk.AscendingPostingBulkMergeWriter;
import com.seldatix.ir.core.posting.stable.StablePostingRepository;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.structure.btree.BTreeRepository;
import com.seldatix.ir.core.structure.btree.bulk.BulkRunManager;
import com.seldatix.ir.core.structure.btree.bulk.BulkRunMerger;
import com.seldatix.ir.util.common.UnitUtil;
import com.seldatix.ir.util.common.vector.CharVector;

import java.io.IOException;

public class WildcardSearchIndexMaker extends SearchIndexMaker {
	
	private final TermExtractor permutermExtractor;
	private final TermExtractor extractor;
	private final LineExtractor lineExtractor;
	
	/**
	 * One posting object is reused for all documents; addDocument sets its id before any term is
	 * added, so each term carries the current document id.
	 */
	private IndexPosting indexPosting;
	/**
	 * Permuterms are all added under the fixed dummy id, so the permuterm index records only that
	 * a permuterm exists, not which documents hold it.
	 */
	private IndexPosting dummyIndexPosting;
	/**
	 * Shared buffer that the term extractor overwrites on each next call, so its contents are only
	 * valid until the following term is read.
	 */
	private CharVector termBuffer = new CharVector();
	
	private final String permutermsFilename;
	private final String permutermsTempFilename;
	
	// incremental indexing
	protected final String incPermutermsIndexFilename;
	protected BTreeRepository incPermutermsDynamicIndex;
	protected StablePostingRepository incPermutermsStableIndex;

	private final int dummydocID = 1; 
	
	private MemoryVocabulary permutermRunWriter;
	private BulkRunManager permutermRunManager;
	
	public WildcardSearchIndexMaker(CollectionSettingType collectionSetting, IndexSettingType indexSetting, DocumentSchema documentSchema, String collectionHome) throws IRException {
		super(collectionSetting, indexSetting, documentSchema, collectionHome);
		try {
			permutermExtractor = TermExtractorFactory.createTermExtractor("WILDCARD", (String) null, false);
			
			extractor = TermExtractorFactory.createTermExtractor(indexSetting.getExtractor(), indexSetting.getExtractorOption(), indexSetting.isUseExtractorSymbolMap());
			// Tells the term extractor which delimiter to split on, taken from the index setting.
			extractor.setValue("DELIMITER", indexSetting.getDelim());
			
			lineExtractor = new LineExtractor();
			
			// initialize permuterm file manager (term)
			permutermsFilename     = CollectionFileNames.getFullIndexDir(collectionHome) + CollectionFileNames.getWildcardIndexFile(indexId);
			permutermsTempFilename = permutermsFilename + ".temp";
			// Runs are written to files derived from the temp name and merged into the final file
			// only at close.
			permutermRunManager = new BulkRunManager(permutermsTempFilename);
			permutermRunWriter = new MemoryVocabulary();
			// Page size for the incremental dynamic B-tree; closePermuterms reads the same setting
			// again for the final merge.
			int pageSize = UnitUtil.toInt(collectionSetting.getBTreePageSize()); 
			
			// incremental indexing
			incPermutermsIndexFilename = CollectionFileNames.getIncIndexDir(collectionHome) + CollectionFileNames.getWildcardIndexFile(indexId);
			incPermutermsDynamicIndex = new BTreeRepository(CollectionFileNames.getDynamicFile(incPermutermsIndexFilename), true, pageSize);
			incPermutermsStableIndex = new StablePostingRepository(CollectionFileNames.getStableFile(incPermutermsIndexFilename), true);			
			
		} catch (IRException e) {
			// Any setup failure is rethrown as FATAL, so no half-built instance is returned.
			throw new IRException(IRException.FATAL, "Cannot create WildcardSearchIndexMaker instance : " + indexSetting.getId(), ProfileKey.getKey(collectionID), e);
		}
		
		indexPosting = new BaseIndexPosting();
		dummyIndexPosting = new BaseIndexPosting(dummydocID);
	}
	
	@Override
	public void addDocument(int docid, Document document) throws IRException {
		indexPosting.setId(docid);
		
		for (int i = 0; i <numIndexField; i++) {
			if (indexField[i].isMultiple()) {
				// A multi-valued field yields several values, each mapped and indexed on its own.
				char[][] values = document.getMultiChar(indexField[i], this.indexFieldPosition[i]);
				
				for (int j = 0; j < values.length; j++) {
					if (useSymbolMap) {
						// The mapped value replaces the array element in place before indexing.
						values[j] = symbolMap.get(values[j]);
					}
					indexString(values[j]);
				}
			} else {	
				char[] value = document.getChar(indexField[i], this.indexFieldPosition[i]);
				
				if (useSymbolMap) {
					value = symbolMap.get(value);
				}
				indexString(value);
			}
		}
	}
	
	private void indexString(char[] term) throws IRException {
		lineExtractor.setInput(term);
		CharVector line = new CharVector();
		
		while(lineExtractor.next(line)) {
			extractor.setInput(line.vector, line.start, line.length);
			
			while(extractor.next(termBuffer)) {
			    // skip terms longer than 128 characters
			    if(termBuffer.length > 128) continue;
				// The term goes to the main vocabulary first, then the same buffer is handed to
				// the permuterm extractor to derive its permuterms.
				memoryVocabulary.addCharTerm(termBuffer, indexPosting);
				permutermExtractor.setInput(termBuffer.vector, termBuffer.start, termBuffer.length);
				// A fresh vector per term, filled by each permuterm extractor step.
				CharVector permuterm = new CharVector();
				while(permutermExtractor.next(permuterm)) {
					permutermRunWriter.addCharTerm(permuterm, dummyIndexPosting);
				}
			}
		}
	}
	
	@Override
	public void flushAndRestart() throws IRException {
		super.flushAndRestart();
		// The superclass vocabulary is flushed before the permuterms, so a failure there skips the
		// permuterm flush.
		flushPermutermsAndRestart();
	}
	
	private void flushPermuterms() throws IRException {
		try {
			System.out.println("WildCardSearchIndex - PermutermIndex flushing");
			permutermRunManager.writeRun(permutermRunWriter);
			BulkRunMerger runMerger = new AscendingPostingBulkMergeWriter();
			
			// The partial merge combines runs written so far, leaving the final B-tree build to
			// close.
			permutermRunManager.doPartialMerge(runMerger);
		} catch (IRException e) {
			throw new IRException(IRException.ERROR, "An Exception is occurred during flushing WildCardSearchIndexMaker.", ProfileKey.getKey(collectionID), e);
		}
	}
	
	private void flushPermutermsAndRestart() throws IRException {
		try {
			flushPermuterms();
			// The buffer is replaced only after a successful flush; if flushing throws, the old
			// vocabulary is kept.
			permutermRunWriter = new MemoryVocabulary();
		} catch(IRException e) {
			throw new IRException(IRException.ERROR, "An Exception is occurred during flushing and restarting WildCardSearchIndexMaker",  ProfileKey.getKey(collectionID), e);
		}
	}
	
	@Override
	public void close() throws IRException {
		super.close();
		// Runs after the superclass close; the extractors are released only once both have
		// finished.
		closePermuterms();
		
		TermExtractorFactory.closeExtractor(permutermExtractor);
		TermExtractorFactory.closeExtractor(extractor);
	}
	
	private void closePermuterms() throws IRException {
		try {
			try {
			System.out.println("[" + indexId + " wildcard index " + "] closing...");

			System.out.println("[" + indexId + " wildcard index " + "] Bulk index saving...");
			// Whatever permuterms are still in memory become the last run before the final merge.
			permutermRunManager.writeRun(permutermRunWriter);
			
			System.out.println("[" + indexId + " wildcard index " + "] Bulk index Merging...");
			BulkRunMerger runMerger = new AscendingPostingBtreeMerger(permutermsFilename, UnitUtil.toInt(collectionSetting.getBTreePageSize()), 1.0f);				
			permutermRunManager.doFinalMerge(runMerger);
			// Run files are removed only after the final merge returns without error.
			permutermRunManager.deleteAllFile();
			
			permutermRunWriter = null;
			
			System.out.println("[" + indexId + " wildcard index " + "] close finished");
			} finally {
				// close incremental indexing
				try {
					incPermutermsDynamicIndex.close();
				} finally {
					incPermutermsStableIndex.close();
				}
			}
		} catch (IRException e) {
			throw new IRException(IRException.ERROR, "An Exception is occurred during closing SearchIndexMaker : " + this.indexId, ProfileKey.getKey(collectionID), e);
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "An Exception is occurred during closing SearchIndexMaker : " + this.indexId, ProfileKey.getKey(collectionID), e);
		} 
	}
	
	public boolean useLanguage() {
		return extractor.useLanguage();
	}

	@Override
	public long approxSubSize() {
		// Reports only the size of the permuterm buffer, not the main vocabulary.
		return permutermRunWriter.approximateSize();
	}

	@Override
	public void subFlushAndRestart() throws IRException {
		// Flushes just the permuterm vocabulary, leaving the main vocabulary in memory.
		flushPermutermsAndRestart();
	}
}
