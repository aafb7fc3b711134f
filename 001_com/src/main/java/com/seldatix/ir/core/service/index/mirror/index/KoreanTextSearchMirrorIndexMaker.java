/*
 * Breaks each index field's text into lines and runs the configured term extractor over each line.
 * Each resulting term of at most 128 chars, including remnants, is added to termList. The
 * constructor builds the extractor with the configured delimiter. For an extractor name containing
 * KOREAN, it also sets up a term extractor manager and, if the collection enables it, the user
 * substitution dictionary. Those two then add term frequency counting and extra substitution
 * terms. closePost releases the extractor and the manager.
 */
package com.seldatix.ir.core.service.index.mirror.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.core.index.extractor.LineExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.core.index.extractor.TermExtractorFactory;
import com.seldatix.ir.core.index.term.IndexFieldTermExtractorManager;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.dictionarymanager.UserCnSubDicManager;
import com.seldatix.ir.core.service.index.mirror.MirrorSyncIndexFile;
import com.seldatix.ir.util.common.vector.CharVector;

public class KoreanTextSearchMirrorIndexMaker extends SearchMirrorIndexMaker {
	private final TermExtractor extractor;
	private final LineExtractor lineExtractor;
	private UserCnSubDicManager userCnSubDicMng;

	public KoreanTextSearchMirrorIndexMaker(CollectionSettingType cs, IndexSettingType s, DocumentSchema schema,
			MirrorSyncIndexFile syncFile) throws IRException {
		super(cs, s, schema, syncFile);
		// Any IRException raised during setup is rewrapped as FATAL and carries the index setting
		// id.
		try {
			extractor = TermExtractorFactory.createTermExtractor(s.getExtractor(), s.getExtractorOption(),
					s.isUseExtractorSymbolMap());
			extractor.setValue("DELIMITER", s.getDelim());
			lineExtractor = new LineExtractor();

			// The match ignores case. For other extractors, userCnSubDicMng stays null, so no
			// substitution terms are added.
			if (s.getExtractor().toUpperCase().contains("KOREAN")) {
				indexFieldTermExtractorManager = new IndexFieldTermExtractorManager(cs, s.getId(), false);
				indexFieldTermExtractorManager.initKoreanTermExtractorManager(extractor);

				if (!cs.isUseIndexingUserCnSub()) {
					userCnSubDicMng = null;
				} else {
					userCnSubDicMng = CoreService.getInstance().getSystemDictionaryManager().getSysUserCnSubDicManager();
				}	
			}
		} catch (IRException e) {
			throw new IRException(IRException.FATAL, "Cannot create KoreanTextSearchIndexMaker instance : "
				+ s.getId(), ProfileKey.getKey(collectionID), e);
		}
	}

	@Override
	public void addDocumentPre(Document d) throws IRException {
		char[] value;
		for (int i = 0; i < numIndexField; i++) {
			if (indexField[i].isMultiple()) {
				char[][] values = d.getMultiChar(indexField[i], indexFieldPosition[i]);
				for (int v = 0; v < values.length; v++) {
					// Unlike the field maker, values are not trimmed; the extractor gets them raw
					// after optional symbol mapping.
					if (useSymbolMap) {
						values[v] = symbolMap.get(values[v]);
					}
					// this term contribute to index
					indexString(extractor, values[v]);
				}
			} else {
				value = d.getChar(indexField[i], indexFieldPosition[i]);
				if (useSymbolMap) {
					value = symbolMap.get(value);
				}
				// this term contribute to index
				indexString(extractor, value);
			}
		}
	}

	private CharVector termBuffer = new CharVector();
	private CharVector subCVs[];

	private void indexString(TermExtractor extractor, char[] term) throws IRException {
		lineExtractor.setInput(term);
		// Each line the line extractor yields is then fed whole to the term extractor.
		CharVector line = new CharVector();
		while (lineExtractor.next(line)) {
			extractor.setInput(line.vector, line.start, line.length, true);
			while (extractor.next(termBuffer)) {
				// Terms over 128 chars are dropped entirely, so they also skip frequency counting
				// and substitution.
				if (termBuffer.length > 128)
					continue;
				termList.addCharTermNonCheck(termBuffer.vector, termBuffer.start, termBuffer.length);

				// 분석된 Term이 1바이트인 경우 처리하지 않는다.
				if (useIndexTermFreq) {
					// The byte length uses the platform default charset, so the frequency skip
					// depends on how the term encodes there.
					if (termBuffer.toString().getBytes().length != 1) {
						indexFieldTermExtractorManager.termFreqExtractor(termBuffer);
					}
				}
				if (userCnSubDicMng != null) {
					// Each substitution returned for the term is indexed as an additional term
					// alongside the original.
					subCVs = userCnSubDicMng.extendSubCnDic(termBuffer);
					for (int i = 0; i < subCVs.length; i++) {
						termList.addCharTermNonCheck(subCVs[i].vector, subCVs[i].start, subCVs[i].length);
					}
				}
			}
			// Remnants are added after the main terms of the line and get no frequency counting or
			// substitution.
			while (extractor.nextRemnant(termBuffer)) {
				if (termBuffer.length > 128)
					continue;
				termList.addCharTermNonCheck(termBuffer.vector, termBuffer.start, termBuffer.length);
			}
		}
	}

	@Override
	public void closePost() throws IRException {
		TermExtractorFactory.closeExtractor(extractor);
		// The manager exists only for KOREAN extractors or when the superclass set it, hence the
		// null check.
		if(indexFieldTermExtractorManager != null){
			indexFieldTermExtractorManager.close();
		}
	}
}
