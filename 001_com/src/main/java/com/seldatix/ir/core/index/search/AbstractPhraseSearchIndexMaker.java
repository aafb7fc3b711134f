/*
 * Builds a phrase index alongside the inherited single-term search index. Each index field value
 * is split into lines and then into terms, and terms longer than 128 characters are dropped. The
 * most recent terms sit in a window of ngram buffers that resets on every line. In variable mode
 * each term also goes to the inherited vocabulary, and every run of two to ngram terms ending at
 * the current term becomes a phrase; in fixed mode only full windows of exactly ngram terms do.
 * Phrases build up in phraseRunWriter, are written as bulk runs on each flush and are merged into
 * a B-tree file on close.
 */
package com.seldatix.ir.core.index.search;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.core.index.extractor.LineExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractorFactory;
import com.seldatix.ir.core.posting.BaseIndexPosting;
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

public abstract class AbstractPhraseSearchIndexMaker extends SearchIndexMaker
{

	final static char EMPTY_CHAR = ' ';
	final static int DEFAULT_GRAM = 4;
	/**
	 * Placed between consecutive terms of a phrase key, so the terms ab and c are stored as ab, a
	 * zero char, c.
	 */
	private static final char DELIMITER = (char) 0x0000;

	/**
	 * Term 추출기
	 */
	protected final TermExtractor extractor;

	/**
	 * Line 추출기
	 */
	protected final LineExtractor lineExtractor;

	/**
	 * Bulk run 임시 파일
	 */
	protected final String phraseIndexTempFilename;
	
	/**
	 * Full Index
	 */
	protected final String phraseFullIndexFilename;

	/**
	 * bulk run 관리자
	 */
	protected final BulkRunManager phraseRunManager;

	/**
	 * 메모리 보조
	 */
	protected MemoryVocabulary phraseRunWriter;

	/**
	 * Incremental Index Repository file
	 */
	protected final String phraseIncIndexFileName;

	/**
	 * Incremental Dynamic Posting 저장소
	 */
	protected BTreeRepository phraseIncDynamicIndex;

	/**
	 * Incremental Stable Posting 저장소
	 */
	protected StablePostingRepository phraseIncStableIndex;

	/**
	 * A single posting whose id is set once per document; every term and phrase of that document
	 * is added with it.
	 */
	protected BaseIndexPosting indexPosting;
	
	/**
	 * Window size: the number of terms in the longest phrase (variable mode) or in every phrase
	 * (fixed mode).
	 */
	protected int ngram;
	/**
	 * When true, only full-window phrases are written and single terms skip the inherited
	 * vocabulary.
	 */
	protected boolean nPhraseFixed;
	
	/**
	 * Sliding window of the last kept terms of the current line, with slot 0 holding the oldest.
	 */
	protected CharVector[] termBuffers;
	/**
	 * Reused scratch space: the extractor fills the two term vectors, and the phrase arrays hold
	 * the phrase being built.
	 */
	protected CharVector oldTermBuffer = new CharVector();
	protected CharVector termBuffer = new CharVector();
	protected char[] oldPhraseBuffer = new char[0];
	protected char[] phraseBuffer = new char[0];

	public AbstractPhraseSearchIndexMaker (CollectionSettingType cs, IndexSettingType s, DocumentSchema schema, String baseDir, int ngram, boolean nPhraseFixed) throws IRException {
		super (cs, s, schema, baseDir);

		// Phrase files sit next to the main index files with a .phrase suffix, and bulk runs go to
		// the .phrase.temp file.
		this.phraseIncIndexFileName = this.incIndexFilename + ".phrase";
		this.phraseFullIndexFilename = this.fullIndexFilename + ".phrase";
		this.phraseRunWriter = new MemoryVocabulary ();
		this.phraseIndexTempFilename = this.phraseFullIndexFilename + ".temp";
		this.phraseRunManager = new BulkRunManager (phraseIndexTempFilename);
		int btreeSize = UnitUtil.toInt (cs.getBTreePageSize ());

		// These incremental repositories are closed in closePhrase.
		this.phraseIncDynamicIndex = new BTreeRepository (this.phraseIncIndexFileName + ".dynamic", true, btreeSize);
		this.phraseIncStableIndex = new StablePostingRepository (this.phraseIncIndexFileName + ".stable", true);
		
		try {
			extractor = TermExtractorFactory.createTermExtractor(s.getExtractor(), s.getExtractorOption(), s.isUseExtractorSymbolMap());
			extractor.setValue("DELIMITER", s.getDelim());

			lineExtractor = new LineExtractor ();

			// index field 중 mutable 필드를 검색할 경우 예외 발생.
			for (int i = 0; i < this.numIndexField; i++) {
				if (this.indexField[i].isMutable()) {
					// This error is caught just below and rethrown inside the generic creation
					// error, with the original as its cause.
					throw new IRException(IRException.FATAL, "Mutable field cannot be used search index : " + s.getId(), ProfileKey.getKey(this.collectionSetting.getId()));
				}
			}			
		} catch (IRException e) {
			throw new IRException(IRException.FATAL, "Cannot create PhraseSearchIndexMaker instance : " + s.getId(), ProfileKey.getKey(this.collectionSetting.getId()), e);
		}

		this.indexPosting = new BaseIndexPosting ();
		
		this.ngram = ngram;
		this.nPhraseFixed = nPhraseFixed;
		// A line with two or more kept terms needs ngram of at least 2, since the second term goes
		// into slot 1 before any rotation.
		this.termBuffers = new CharVector[this.ngram];
        for (int i = 0; i < this.ngram; i++) {
            termBuffers[i] = new CharVector();
        }
	}

	@Override
	public void addDocument (int docid, Document d) throws IRException
	{
		// Set once here, so all fields and values of this document are indexed under this id.
		indexPosting.setId(docid);

		for (int i = 0; i < this.numIndexField; i++)
		{
			if (this.indexField[i].isMultiple ())
			{
				char[][] values = d.getMultiChar (this.indexField[i],
						this.indexFieldPosition[i]);

				for (int v = 0; v < values.length; v++)
				{
					// When symbol mapping is on, each value is rewritten before extraction.
					if (useSymbolMap) values[v] = symbolMap.get(values[v]);
					indexString (extractor, values[v]);
				}
			}
			else
			{
				char[] value = d.getChar (this.indexField[i], this.indexFieldPosition[i]);
				if (useSymbolMap) value = symbolMap.get(value);
				indexString (extractor, value);
			}
		}
	}
	
	private void indexString (TermExtractor extractor, char[] term) throws IRException
	{
		lineExtractor.setInput (term);
		CharVector line = new CharVector();
		
		int count = 0;
		
		// Each line is tokenized on its own and count is reset after it, so no phrase spans two
		// lines.
		while (lineExtractor.next (line))
		{
			extractor.setInput (line.vector, line.start, line.length);
			// 128자를 넘는 Term은 건너뛴다.
			boolean hasTerm;
			while( (hasTerm = extractor.next(oldTermBuffer)) && oldTermBuffer.length > 128 );
			if (!hasTerm) continue;
			if (!nPhraseFixed) memoryVocabulary.addCharTerm( oldTermBuffer, indexPosting);
			// The first kept term fills slot 0 and makes no phrase yet.
			termBuffers[count++].init(oldTermBuffer.vector, oldTermBuffer.start, oldTermBuffer.length);
			while( extractor.next(termBuffer) )
			{
				

				// An overlong term is dropped without resetting the window, so the terms on either
				// side of it become adjacent in phrases.
				if (termBuffer.length > 128) continue;
				termBuffers[count].init(termBuffer.vector, termBuffer.start, termBuffer.length);
				if (!nPhraseFixed) {
					memoryVocabulary.addCharTerm( termBuffer, indexPosting);
					addPhraseTerm(termBuffers, count);
				}
				else {
					addPhraseTermFixed(termBuffers, count);					
				}
				
				// Once the window is full, the slots shift left and count stays at ngram-1, so the
				// next term overwrites the last slot. With ngram 3 and terms t1 to t4, t4 yields
				// t3-t4 and t2-t3-t4.
				if (count == ngram - 1) {
					rotateTermBuffers(termBuffers);
				}

				if (count < ngram - 1) {
					count++;
				}
			}
			count = 0;
		}
	}
	
	private void rotateTermBuffers(CharVector[] termBuffers) {
		for (int i = 0; i < termBuffers.length - 1; i++) {
			termBuffers[i].init(termBuffers[i + 1].vector, termBuffers[i + 1].start, termBuffers[i + 1].length);
		}
	}

	/**
	 * Grows the phrase backward from the current term at index. Each earlier slot is prepended
	 * with a DELIMITER and every result is written, so slots A, B, C at index 2 write B-C and then
	 * A-B-C. Index 0 writes nothing, since a single term is not a phrase.
	 */
	private void addPhraseTerm(CharVector[] termBuffers, int index) throws IRException {
		if (index > 0) {
			int size, initSize;
			
			initSize = termBuffers[index].length;
			oldPhraseBuffer = new char[initSize];
			System.arraycopy(termBuffers[index].vector, termBuffers[index].start, oldPhraseBuffer, 0, termBuffers[index].length);					

			for (int i = index - 1; i >= 0; i--) {
				
				// Each phrase is the previous one plus one term and one delimiter; for example,
				// B-C (3 chars from single-char terms) becomes A-B-C (5 chars).
				size = oldPhraseBuffer.length + termBuffers[i].length + 1;
				if (phraseBuffer.length < size) {
					phraseBuffer = new char[size];
				}
				System.arraycopy(termBuffers[i].vector, termBuffers[i].start, phraseBuffer, 0, termBuffers[i].length);
				phraseBuffer[termBuffers[i].length] = DELIMITER;
				System.arraycopy(oldPhraseBuffer, 0, phraseBuffer, termBuffers[i].length + 1, oldPhraseBuffer.length);
				
				phraseRunWriter.addCharTerm(phraseBuffer, 0, size, indexPosting);
				// Kept as a copy because phraseBuffer is rebuilt in the next iteration.
				oldPhraseBuffer = new char[size];
				System.arraycopy(phraseBuffer, 0, oldPhraseBuffer, 0, size);
			}
			
			phraseBuffer = new char[0];

		}		
	}
	
	/**
	 * Writes one phrase only when the window is full (count is ngram-1), so the first ngram-1
	 * terms of a line produce nothing. The length is the sum of the term lengths plus ngram-1
	 * delimiters: ngram 3 with ab, c and de gives 7 chars.
	 */
	private void addPhraseTermFixed(CharVector[] termBuffers, int count) throws IRException {
		if (count != ngram - 1)
			return;

		int initSize, pos;
		
		initSize = ngram - 1;
		for (int i = 0; i < termBuffers.length; i++) {
			initSize += termBuffers[i].length;
		}
		
		phraseBuffer = new char[initSize];
		pos = 0;
		for (int i = 0; i < termBuffers.length; i++) {
			System.arraycopy(termBuffers[i].vector, termBuffers[i].start, phraseBuffer, pos, termBuffers[i].length);
			pos += termBuffers[i].length;
			// No delimiter goes after the last term, where pos has reached the end of the buffer.
			if (pos < phraseBuffer.length - 1)
				phraseBuffer[pos++] = DELIMITER;
		}

		phraseRunWriter.addCharTerm(phraseBuffer, 0, initSize, indexPosting);
	}
	
	/**
	 * Phrase memory is reported separately, through approxSubSize.
	 */
	@Override
	public long approxSize() {
		return super.approxSize();
	}
	
	/**
	 * Writes the current phrase vocabulary as a run and partially merges the runs, but leaves the
	 * vocabulary in place; flushPhraseAndRestart supplies the fresh buffer.
	 */
	private void flushPhrase () throws IRException
	{
		try
		{
			System.out.println("PhraseSearchIndex flushing");
			this.phraseRunManager.writeRun (this.phraseRunWriter);

			BulkRunMerger phraseRunMerger = new AscendingPostingBulkMergeWriter ();
			this.phraseRunManager.doPartialMerge (phraseRunMerger);
		}
		catch (IRException e)
		{
			throw new IRException (IRException.ERROR, "Cannot flush PhraseSearchIndex : " + this.indexId, ProfileKey.getKey(this.collectionSetting.getId()), e);
		}
	}

	private void flushPhraseAndRestart () throws IRException
	{
		try
		{
			flushPhrase ();
			// A new vocabulary keeps phrases already written to a run from being written again on
			// the next flush.
			this.phraseRunWriter = new MemoryVocabulary ();
		}
		catch (IRException e)
		{
			throw new IRException (IRException.ERROR, "Cannot flush and restart PhraseSearchIndex : " + this.indexId, ProfileKey.getKey(this.collectionSetting.getId()), e);
		}
	}

	@Override
	public void flushAndRestart () throws IRException
	{
		// The main index is flushed first; if it fails, the phrase vocabulary is left untouched.
		super.flushAndRestart();
		flushPhraseAndRestart();
	}

	@Override
	public void close () throws IRException
	{
		super.close();
		closePhrase();
		// The extractor is closed last, after both indexes are finalized.
		TermExtractorFactory.closeExtractor(extractor);
	}
	
	private void closePhrase () throws IRException
	{
		try
		{
			try
			{
			System.out.println("[" + this.indexId + " phrase index " + "] closing...");
			
			System.out.println("[" + this.indexId + " phrase index " + "] Bulk index saving...");
			// The remaining in-memory phrases become the last run before the final merge.
			this.phraseRunManager.writeRun (this.phraseRunWriter);

			System.out.println("[" + this.indexId + " phrase index " + "] Bulk index Merging...");
			// The final merge writes the phrase B-tree to phraseFullIndexFilename using the
			// collection's page size.
			BulkRunMerger phraseRunMerger = new AscendingPostingBtreeMerger (this.phraseFullIndexFilename, UnitUtil.toInt (this.collectionSetting.getBTreePageSize ()), 1.0F);

			this.phraseRunManager.doFinalMerge (phraseRunMerger);

			// Run files are removed only after the final merge has returned.
			this.phraseRunManager.deleteAllFile ();

			this.phraseRunWriter = null;

			System.out.println("[" + this.indexId + " phrase index " + "] close finished");
			}
			finally
			{
				// The nested finally blocks close both incremental repositories even if the merge
				// or the dynamic close fails.
				try
				{
					this.phraseIncDynamicIndex.close ();
				}
				finally
				{
					this.phraseIncStableIndex.close ();
				}
			}
		}
		catch (IRException e)
		{
    		throw new IRException (IRException.ERROR, "An Exception is occurred during closing PhraseSearchIndex : " + this.indexId, ProfileKey.getKey(this.collectionSetting.getId()), e);
    	}
    	catch (IOException e)
    	{	    		
    		throw new IRException (IRException.ERROR, "An Exception is occurred during closing PhraseSearchIndex : " + this.indexId, ProfileKey.getKey(this.collectionSetting.getId()), e);
    	}
	}

	public boolean useLanguage () {
		return extractor.useLanguage();
	}

	/**
	 * Lets the phrase vocabulary be measured and then flushed on its own through
	 * subFlushAndRestart.
	 */
	@Override
	public long approxSubSize() {
		return phraseRunWriter.approximateSize();
	}

	@Override
	public void subFlushAndRestart() throws IRException {
		flushPhraseAndRestart();
	}
}
