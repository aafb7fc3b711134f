/*
 * Indexes one document at a time into the in-memory vocabulary, giving each segment produced by
 * the line extractor its own position number. addDocument walks every index field and value. For
 * each value, indexString splits it into segments and runs the term extractor over each segment.
 * Every term is recorded against the single shared posting, which carries the current document id
 * and segment position. With index term frequency on, terms also go to the field term-extractor
 * manager, and with the Korean extractor each segment is handed to it after its terms are added.
 */
package com.seldatix.ir.core.index.search;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.core.index.extractor.LineExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractorFactory;
import com.seldatix.ir.core.index.term.IndexFieldTermExtractorManager;
import com.seldatix.ir.core.posting.proximity.PositionIndexPosting;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.util.common.vector.CharVector;

/**
 * Builds a position index where each line of a field value is one position.
 */
public class SentencePositionProximitySearchIndexMaker extends SearchIndexMaker {

	/**
	 * Term extractor shared by all fields of this index; it is released in close.
	 */
	private final TermExtractor extractor;

	/**
	 * Splits a field value into the segments that become positions.
	 */
	private final LineExtractor lineExtractor;

	/**
	 * One posting object reused for every term: its id and position are overwritten before each
	 * use, so the vocabulary receives whatever values are set at the moment of each addCharTerm
	 * call.
	 */
	private PositionIndexPosting indexPosting;

	/**
	 * For default extractor
	 */
	public SentencePositionProximitySearchIndexMaker(
			CollectionSettingType setting, IndexSettingType indexSetting,
			DocumentSchema schema, String baseDir) throws IRException {
		super(setting, indexSetting, schema, baseDir);

		try {
			this.extractor = TermExtractorFactory.createTermExtractor(
					indexSetting.getExtractor(),
					indexSetting.getExtractorOption(),
					indexSetting.isUseExtractorSymbolMap());

			// The default extractor gets the index's configured delimiter.
			this.extractor.setValue("DELIMITER", indexSetting.getDelim());
			this.lineExtractor = new LineExtractor();
			indexFieldTermExtractorManager = new IndexFieldTermExtractorManager(setting, indexSetting.getId(), true);
			// The Korean manager is initialized with this extractor so it can later read that
			// extractor's state per segment.
			if (this.useKoreanExtractor) {
				indexFieldTermExtractorManager.initKoreanTermExtractorManager(extractor);
			} else {
				indexFieldTermExtractorManager.initTermExtractorManager();
			}
		} catch (IRException e) {
			// Any extractor or manager setup failure becomes a FATAL IRException naming the index
			// id, with the original exception as cause.
			throw new IRException(IRException.FATAL,
					"Cannot create SentencePositionProximitySearchIndexMaker instance : "
							+ indexSetting.getId(), ProfileKey
							.getKey(collectionID), e);
		}

		// Id and position stay at -1 until addDocument and indexString set them.
		this.indexPosting = new PositionIndexPosting(-1, -1);
	}

	/**
	 * For user extractor
	 */
	public SentencePositionProximitySearchIndexMaker(
			CollectionSettingType setting, IndexSettingType indexSetting,
			DocumentSchema schema, String baseDir, String userClass)
			throws IRException {
		super(setting, indexSetting, schema, baseDir);

		try {
			this.extractor = TermExtractorFactory.createTermExtractor(
					indexSetting.getExtractor(), userClass, indexSetting
							.isUseExtractorSymbolMap());

			// A user extractor receives the user index option instead of a delimiter, and its
			// manager is always the non-Korean one.
			this.extractor.setValue("USER_EXTRACTOR_OPTION", indexSetting
					.getUserExtractor().getIndexOption());
			this.lineExtractor = new LineExtractor();
			indexFieldTermExtractorManager = new IndexFieldTermExtractorManager(setting, indexSetting.getId(), true);
			indexFieldTermExtractorManager.initTermExtractorManager();
		} catch (IRException e) {
			throw new IRException(IRException.FATAL,
					"Cannot create SentencePositionProximitySearchIndexMaker instance : "
							+ indexSetting.getId(), ProfileKey
							.getKey(collectionID), e);
		}

		this.indexPosting = new PositionIndexPosting(-1, -1);
	}

	@Override
	public void addDocument(int docid, Document document) throws IRException {

		// Set once per document; every term from every field of this document shares this id.
		this.indexPosting.setId(docid);

		for (int i = 0; i < numIndexField; i++) {
			if (this.indexField[i].isMultiple()) {
				char[][] values = document.getMultiChar(indexField[i],
						this.indexFieldPosition[i]);
				// Each value of a multi-valued field is indexed separately, so positions restart
				// at 0 for every value.
				for (int j = 0; j < values.length; j++) {
					// When enabled, the symbol map replaces the value before extraction.
					if (this.useSymbolMap)
						values[j] = this.symbolMap.get(values[j]);
					this.indexString(this.extractor, values[j]);
				}
			} else {
				char[] value = document.getChar(indexField[i],
						indexFieldPosition[i]);
				if (this.useSymbolMap)
					value = this.symbolMap.get(value);
				this.indexString(this.extractor, value);
			}
		}
	}

	/**
	 * Reused term buffer; extractor.next and nextRemnant overwrite it for every term.
	 */
	private CharVector termBuffer = new CharVector();

	@Override
	public void close() throws IRException {
		// The superclass closes first, then the extractor and, if present, the term-extractor
		// manager.
		super.close();

		TermExtractorFactory.closeExtractor(this.extractor);

		if (indexFieldTermExtractorManager != null) {
			indexFieldTermExtractorManager.close();
		}
	}

	public boolean useLanguage() {
		return this.extractor.useLanguage();
	}

	private void indexString(TermExtractor extractor, char[] term)
			throws IRException {
		lineExtractor.setInput(term);
		CharVector line = new CharVector();
		// Position counter local to one value: a value with three segments gives positions 0, 1
		// and 2.
		int currPos = 0;
		while (lineExtractor.next(line)) {
			extractor.setInput(line.vector, line.start, line.length, true);
			// Set before extracting the segment's terms, so all of them share this position.
			indexPosting.setPosition(currPos++);

			while (extractor.next(termBuffer)) {
				// Terms longer than 128 chars are skipped entirely, neither indexed nor counted.
				if (termBuffer.length > 128) {
					continue;
				}

				memoryVocabulary.addCharTerm(termBuffer, indexPosting);
				if (this.useIndexTermFreq) {
					// A term whose default-charset byte length is 1, such as a single ASCII
					// letter, is indexed but not passed to term-frequency extraction.
					if (termBuffer.toString().getBytes().length == 1) {
						continue;
					}

					indexFieldTermExtractorManager
							.termFreqExtractor(termBuffer);
				}
			}

			// Remnant terms are added to the vocabulary at the same position but never go to
			// term-frequency extraction.
			while (extractor.nextRemnant(termBuffer)) {
				if (termBuffer.length > 128) {
					continue;
				}

				memoryVocabulary.addCharTerm(termBuffer, indexPosting);
			}
			// Runs once per segment, after all of that segment's terms and remnants.
			if (this.useKoreanExtractor) {
				indexFieldTermExtractorManager
						.UKALLAndNounSequenceExtractor(this.extractor);
			}

		}
	}
}
