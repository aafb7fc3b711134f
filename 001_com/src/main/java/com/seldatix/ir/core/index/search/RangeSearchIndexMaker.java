/*
 * Builds a plain term index from documents. Each index field value, every element of multi-valued
 * fields included, is optionally mapped through the symbol map. It is then split into lines and
 * tokenised, and every term of up to 128 chars is added to the in-memory vocabulary under a
 * posting carrying the document id. The posting and term buffer are reused across calls, so
 * addDocument sets the id before any term is added.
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
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.util.common.vector.CharVector;

public class RangeSearchIndexMaker extends SearchIndexMaker {

	private final TermExtractor extractor;
	private final LineExtractor lineExtractor;
	private BaseIndexPosting	indexPosting;
	
	/**
	 * Reused for every extracted term.
	 */
	private CharVector termBuffer = new CharVector();
	
	public RangeSearchIndexMaker(CollectionSettingType cs, IndexSettingType s, DocumentSchema schema, String baseDir) throws IRException {
		super(cs, s, schema, baseDir);
		
		try {
			extractor = TermExtractorFactory.createTermExtractor(s.getExtractor(), s.getExtractorOption(), s.isUseExtractorSymbolMap());
			extractor.setValue("DELIMITER", s.getDelim());
			lineExtractor = new LineExtractor();
			indexPosting = new BaseIndexPosting();
		} catch (IRException e) {
			throw new IRException(IRException.FATAL, "Cannot create RangeSearchIndexMaker instance : " + s.getId(), ProfileKey.getKey(collectionID), e);
		}
	}

	/**
	 * Sets the shared posting to docid first, so all terms from this document's fields are
	 * recorded under it.
	 */
	@Override
	public void addDocument(int docid, Document d) throws IRException {
		indexPosting.setId(docid);
		char[] value;
		char[][] values;
		
		for (int i = 0; i < numIndexField; ++i) {
			if (indexField[i].isMultiple()) {
				values = d.getMultiChar(indexField[i], indexFieldPosition[i]);
				for (int v = 0; v < values.length; ++v) {
					if (useSymbolMap) {
						values[v] = symbolMap.get(values[v]);
					}
					indexString(indexField[i], values[v]);
				}
			} else {
				value = d.getChar(indexField[i], indexFieldPosition[i]);
				if (useSymbolMap) {
					value = symbolMap.get(value);
				}
				indexString(indexField[i], value);
			}
		}
	}

	/**
	 * The field setting is passed in, but only the value is used to produce terms.
	 */
	private void indexString(FieldSetting nField, char[] term) throws IRException {
		CharVector line = new CharVector();
		lineExtractor.setInput(term);
		while (lineExtractor.next(line)) {
			extractor.setInput(line.vector, line.start, line.length, true);
			while (extractor.next(termBuffer)) {
				// 여기서 자르자.
				if (termBuffer.length > 128) {
					continue;
				}
				memoryVocabulary.addCharTerm(termBuffer, indexPosting);
			}
		}
	}
	
	public boolean useLanguage() {
		return extractor.useLanguage();
	}
	
	/**
	 * Closes the parent first, then the extractor.
	 */
	@Override
	public void close() throws IRException {
		super.close();
		TermExtractorFactory.closeExtractor(extractor);
	}

}
