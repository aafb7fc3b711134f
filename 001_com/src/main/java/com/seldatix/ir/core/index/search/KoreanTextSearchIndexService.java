/*
 * Indexes documents into the in-memory vocabulary. addDocument dispatches on document type. An
 * IndexDocument already carries its terms as length-prefixed bytes, which addIndexDocument posts
 * directly. Any other Document has its index fields optionally symbol-mapped, split into lines and
 * tokenized, and each term, remnant and user CnSub expansion is posted under the document id. The
 * term-extractor manager and CnSub dictionary are set up only when the extractor name contains
 * "KOREAN". initTermDV binds that manager to the extractor as a step separate from construction.
 */
package com.seldatix.ir.core.index.search;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.core.index.IndexService;
import com.seldatix.ir.core.index.extractor.TermExtractor;
import com.seldatix.ir.core.index.term.IndexFieldTermExtractorManager;
import com.seldatix.ir.core.posting.BaseIndexPosting;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.repository.document.IndexDocument;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.dictionarymanager.DictionaryManager;
import com.seldatix.ir.core.service.dictionarymanager.UserCnSubDicManager;
import com.seldatix.ir.core.service.index.IndexManager;
import com.seldatix.ir.core.service.profile.ProfileManager;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.vector.CharVector;

public class KoreanTextSearchIndexService extends AbstractTextSearchIndexService implements IndexService {
	private static final long serialVersionUID = -3628956260286281652L;

	/**
	 * Reused for every term; its id is reset at the start of each addDocument or addIndexDocument
	 * call.
	 */
	private BaseIndexPosting indexPosting = new BaseIndexPosting();
	private UserCnSubDicManager userCnSubDic;
	public KoreanTextSearchIndexService(CollectionSettingType cs,
			IndexSettingType s, DocumentSchema schema,
			boolean create, boolean incClean, DictionaryManager dictionaryManager,
			ProfileManager profileManager, IndexManager indexManager,
			String baseDir) throws IRException {
		// Delegates with isService set to true.
		this(cs, s, schema, create, incClean, dictionaryManager
				, profileManager, indexManager, baseDir, true);
	}

	public KoreanTextSearchIndexService(CollectionSettingType cs,
			IndexSettingType s, DocumentSchema schema,
			boolean create, boolean incClean, DictionaryManager dictionaryManager,
			ProfileManager profileManager, IndexManager indexManager,
			String baseDir, boolean isService) throws IRException {
		super(cs, s, schema, create, incClean, dictionaryManager
				, profileManager, indexManager, baseDir, isService);

		// Case-insensitive substring match, so a name like "korean_std" qualifies; otherwise this
		// constructor neither creates the manager nor assigns userCnSubDic, which stays null.
		if(s.getExtractor().toUpperCase().contains("KOREAN"))	{
			indexFieldTermExtractorManager = new IndexFieldTermExtractorManager(cs, s.getId(), false);

			if(cs.isUseIndexingUserCnSub()) {
				userCnSubDic = CoreService.getInstance().getSystemDictionaryManager().getSysUserCnSubDicManager();
			} else {
				userCnSubDic = null;
			}
		}
	}

	public void initTermDV() throws IRException {
		// Uses the manager created in the constructor with the parent's extractor.
		indexFieldTermExtractorManager.initKoreanTermExtractorManager(extractor);
	}

	public void addDocument(int docid, Document d) throws IRException {
		// Pre-tokenized documents skip symbol mapping, line splitting and term extraction.
		if (d instanceof IndexDocument) {
			addIndexDocument(docid, (IndexDocument) d);
			return;
		}

		indexPosting.setId(docid);

		for (int i = 0; i < numIndexField; i++) {
			if (indexField[i].isMultiple()) {
				char[][] values = d.getMultiChar(indexField[i],
						indexFieldPosition[i]);
				for (int v = 0; v < values.length; v++) {
					if (useSymbolMap) {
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

	private void indexString(TermExtractor extractor, char[] term)
			throws IRException {
		lineExtractor.setInput(term);
		CharVector line = new CharVector();
		CharVector[] subCVs;
		while (lineExtractor.next(line)) {
			extractor.setInput(line.vector, line.start, line.length, true);
			// A fresh term buffer per line, which the remnant loop below reuses.
			CharVector termBuffer = new CharVector();
			while (extractor.next(termBuffer)) {
				// terms longer than 128 chars are not indexed
				if(termBuffer.length > 128) {
					continue;
				}

				memoryVocabulary.addCharTerm(termBuffer, indexPosting);
				// Frequency counting skips terms whose default-charset encoding is a single byte.
				if (useIndexTermFreq && termBuffer.toString().getBytes().length != 1) {
					indexFieldTermExtractorManager.termFreqExtractor(termBuffer);
				}

				if(userCnSubDic != null) {
					subCVs = userCnSubDic.extendSubCnDic(termBuffer);

					// Expansions share the original term's posting.
					for(int i = 0; i < subCVs.length; i++) {
						memoryVocabulary.addCharTerm(subCVs[i],indexPosting);
					}
				}
			}
			// Remnants are posted with the same 128-char limit but without counting or expansion.
			while (extractor.nextRemnant(termBuffer)) {
				if(termBuffer.length > 128) {
					continue;
				}

				memoryVocabulary.addCharTerm(termBuffer,indexPosting);
			}
		}
	}

	// The index field holds a sequence of variable-byte length prefixed terms.
	private void addIndexDocument(int docid, IndexDocument d)
			throws IRException {
		// The id must be set before any term is added, since every term uses this posting.
		indexPosting.setId(docid);

		byte[] value = d.getIndexField(name);

		int offset = 0;

		while (offset < value.length) {
			// Each entry is a variable-byte length followed by that many term bytes.
			int termLen = ByteUtil.readVbInt(value, offset);

			// Advances past the length prefix by its encoded size, so offset now points at the
			// term bytes.
			offset += ByteUtil.checkVbLengthInt(termLen);

			// Terms longer than 256 bytes are jumped over unindexed; a length of 300 moves offset
			// 300 bytes ahead. The text path's limit is 128 chars instead.
			if(termLen > 256) {
				offset += termLen;
				continue;
			}
			// The term is posted straight from the byte slice, without copying it into a
			// CharVector.
			memoryVocabulary.addByteTerm(value, offset, termLen, indexPosting);

			offset += termLen;
		}
	}


}
