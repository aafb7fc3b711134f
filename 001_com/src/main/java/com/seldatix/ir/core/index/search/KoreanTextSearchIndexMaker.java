/*
 * Indexes the text fields of each document into the in-memory vocabulary. addDocument sets the
 * posting's document id, then passes each field value (or each value of a multi-valued field) to
 * indexString. Values are optionally symbol-mapped first. indexString splits the value into lines
 * and tokenizes each line. It posts every term up to 128 chars, any user CnSub expansions and the
 * extractor's remnant terms, and it feeds the term-extractor manager for frequency and sequence
 * extraction. close releases the parent, then the extractor and the manager.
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
import com.seldatix.ir.core.posting.BaseIndexPosting;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.dictionarymanager.UserCnSubDicManager;
import com.seldatix.ir.util.common.vector.CharVector;

public class KoreanTextSearchIndexMaker extends SearchIndexMaker {
	private final TermExtractor extractor;
	private final LineExtractor lineExtractor;
	/**
	 * One posting object is reused for all terms; addDocument resets its id, so every term added
	 * until the next addDocument call is posted to that document.
	 */
	private BaseIndexPosting indexPosting;

	/**
	 * Null when the collection disables indexing-time CnSub expansion; indexString checks for null
	 * to skip expansion.
	 */
	private UserCnSubDicManager userCnSubDic;
	
	public KoreanTextSearchIndexMaker(CollectionSettingType cs, IndexSettingType s, DocumentSchema schema, String baseDir) throws IRException {
		super(cs, s, schema, baseDir);
		try {
			extractor =
					TermExtractorFactory.createTermExtractor(s
							.getExtractor(), s.getExtractorOption(), s
							.isUseExtractorSymbolMap());
			extractor.setValue("DELIMITER", s.getDelim());
			lineExtractor = new LineExtractor();
			indexPosting = new BaseIndexPosting();
			indexFieldTermExtractorManager = new IndexFieldTermExtractorManager(cs, s.getId(), true);
			// The manager is bound to the same extractor this maker tokenizes with, so its later
			// sequence extraction reads that extractor's state.
			indexFieldTermExtractorManager.initKoreanTermExtractorManager(extractor);

			if(cs.isUseIndexingUserCnSub()) {
				userCnSubDic = CoreService.getInstance().getSystemDictionaryManager().getSysUserCnSubDicManager();
			} else {
				userCnSubDic = null;
			}
		} catch (IRException e) {
			// Any setup failure is rethrown as FATAL, tagged with the index setting id and keeping
			// the original exception as cause.
			throw new IRException(
					IRException.FATAL,
					"Cannot create TextSearchIndexMaker instance : "
							+ s.getId(), ProfileKey.getKey(collectionID), e);
		}
	}

	@Override
	public void addDocument(int docid, Document d) throws IRException {
		TermExtractor extractor = this.extractor;

		indexPosting.setId(docid);

		for (int i = 0; i < numIndexField; i++) {
			if (indexField[i].isMultiple()) {
				char[][] values = d.getMultiChar(indexField[i],
						indexFieldPosition[i]);
				for (int v = 0; v < values.length; v++) {

					if (useSymbolMap) {
						// Multi-value arrays are overwritten in place with their mapped values.
						values[v] = symbolMap.get(values[v]);
					}

					indexString(extractor, values[v]);
				}
			} else {
				char[] value = d.getChar(indexField[i], indexFieldPosition[i]);

				if (useSymbolMap) {
					value = symbolMap.get(value);
				}

				indexString(extractor, value);
			}
		}
	}

	/**
	 * Shared buffers, refilled by each extractor call and each expansion.
	 */
	private CharVector termBuffer = new CharVector();
	private CharVector[] subCVs;
	private void indexString(TermExtractor extractor, char[] term)
			throws IRException {
		lineExtractor.setInput(term);
		CharVector line = new CharVector();
		while (lineExtractor.next(line)) {
			extractor.setInput(line.vector, line.start, line.length, true);
			while (extractor.next(termBuffer)) {
				// terms longer than 128 chars are not indexed
				if(termBuffer.length > 128) {
					continue;
				}
				memoryVocabulary.addCharTerm(termBuffer, indexPosting);
				// Counting is skipped when the term's default-charset bytes number exactly one; a
				// term like "a" is skipped, while a two-char term is counted.
				if (useIndexTermFreq && termBuffer.toString().getBytes().length != 1) {
					indexFieldTermExtractorManager.termFreqExtractor(termBuffer);
				}

				if(userCnSubDic != null) {
					// Every expansion returned for the term is posted to the same document.
					subCVs = userCnSubDic.extendSubCnDic(termBuffer);

					for(int i = 0; i < subCVs.length; i++) {
						memoryVocabulary.addCharTerm(subCVs[i],indexPosting);
					}
				}
				
			}
			// Remnants are drained after the regular terms; they get the 128-char limit but no
			// frequency counting or expansion.
			while (extractor.nextRemnant(termBuffer)) {
				if(termBuffer.length > 128) {
					continue;
				}
				memoryVocabulary.addCharTerm(termBuffer,indexPosting);
			}
			// Runs once per line, after that line's terms have been drained, using the extractor
			// field that addDocument also passes in.
			indexFieldTermExtractorManager.UKALLAndNounSequenceExtractor(this.extractor);
		}
	}

	@Override
	public void close() throws IRException {
		super.close();
		TermExtractorFactory.closeExtractor(extractor);
		if (indexFieldTermExtractorManager != null) {
			indexFieldTermExtractorManager.close();
		}
	}

	public boolean useLanguage() {
		return extractor.useLanguage();
	}
}
