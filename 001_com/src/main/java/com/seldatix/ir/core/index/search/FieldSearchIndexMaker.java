/*
 * Builds a search index whose terms are whole field values rather than extracted words: each value
 * is trimmed, symbol-mapped when useSymbolMap is set, converted to bytes by a field setting, and
 * added as one byte term to memoryVocabulary under the document's id. The constructor rejects
 * field layouts this scheme cannot hold and fixes baseField, which encodes every multi-valued
 * value. addDocument is called once per document and reuses one posting object.
 */
package com.seldatix.ir.core.index.search;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.IndexFieldType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.core.posting.BaseIndexPosting;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.MultiValueField;
import com.seldatix.ir.util.common.CharUtil;

import java.util.List;

public class FieldSearchIndexMaker extends SearchIndexMaker {

	/**
	 * Element field of the first index field when it is multi-valued, else that field itself;
	 * multi-valued values in any index field are converted with it.
	 */
	private FieldSetting baseField;

	/**
	 * Reused for every document; its id is reset at the start of addDocument.
	 */
	private BaseIndexPosting indexPosting = new BaseIndexPosting();

	public FieldSearchIndexMaker(CollectionSettingType cs, IndexSettingType s, DocumentSchema ds, String baseDir) throws IRException {
		super(cs, s, ds, baseDir);

		List<IndexFieldType> fields = s.getIndexField();

		// Mutable fields are never allowed; when more than one field is combined, each must be
		// fixed-length or multi-valued. Example: a single variable-length field passes, but
		// pairing it with any other field fails with FATAL.
		for (int j = 0; j < numIndexField; j++) {
			if (indexField[j].isMutable()) {
				throw new IRException(IRException.FATAL, "Mutable field cannot be used search index : " + fields.get(j).getId(), ProfileKey.getKey(this.collectionID));
			}

			if (numIndexField > 1 && (!indexField[j].fixed() && !indexField[j].isMultiple())) {
				throw new IRException(IRException.FATAL, "Variable length field cannot be used FIELD type combined search index : " + fields.get(j).getId(), ProfileKey.getKey(this.collectionID));
			}
		}

		// The cast relies on a field reporting isMultiple being a MultiValueField.
		if (indexField[0].isMultiple()) {
			baseField = ((MultiValueField)indexField[0]).getBaseField();
		} else {
			baseField = indexField[0];
		}
	}

	@Override
	public void addDocument(int docid, Document d) throws IRException {
		// All byte terms of this document, across every field and value, share this id.
		this.indexPosting.setId(docid);

		// Both branches index the same way; the single-field branch is the loop body with n fixed
		// at 0.
		if (this.numIndexField != 1) {
			for (int n = 0; n < this.numIndexField; n++) {
				byte[] data;

				if (this.indexField[n].isMultiple()) {
					if (useSymbolMap) {
						char[][] charValues;
						charValues = d.getMultiChar(this.indexField[n], this.indexFieldPosition[n]);

						for (int i = 0; i < charValues.length; i++) {
							// Trimming comes before symbol mapping, so surrounding whitespace
							// never reaches the map or the stored term.
							charValues[i] = CharUtil.trim(charValues[i]);
							charValues[i] = symbolMap.get(charValues[i]);
							data = this.baseField.toByte(charValues[i]);

							this.memoryVocabulary.addByteTerm(data, 0, data.length, this.indexPosting);
						}
					} else {
						char[][] charValues;
						charValues = d.getMultiChar(this.indexField[n], this.indexFieldPosition[n]);

						for (int i = 0; i < charValues.length; i++) {
							charValues[i] = CharUtil.trim(charValues[i]);
							data = this.baseField.toByte(charValues[i]);

							this.memoryVocabulary.addByteTerm(data, 0, data.length, this.indexPosting);
						}
					}
				} else {
					if (useSymbolMap) {
						char[] charValue = d.getChar(this.indexField[n], this.indexFieldPosition[n]);
						charValue = CharUtil.trim(charValue);
						charValue = symbolMap.get(charValue);
						// Single values use their own field's toByte, unlike multi-valued ones
						// above, which use baseField.
						data = this.indexField[n].toByte(charValue);
					} else {
						char[] charValue = d.getChar(this.indexField[n], this.indexFieldPosition[n]);
						charValue = CharUtil.trim(charValue);
						data = this.indexField[n].toByte(charValue);
					}
					// Exactly one term is added per single-valued field for each document.
					this.memoryVocabulary.addByteTerm(data, 0, data.length, this.indexPosting);
				}
			}
		} else {
			byte[] data;

			if (this.indexField[0].isMultiple()) {
				if (useSymbolMap) {
					char[][] charValues;
					charValues = d.getMultiChar(this.indexField[0], this.indexFieldPosition[0]);

					for (int i = 0; i < charValues.length; i++) {
						charValues[i] = CharUtil.trim(charValues[i]);
						charValues[i] = symbolMap.get(charValues[i]);
						data = this.baseField.toByte(charValues[i]);

						this.memoryVocabulary.addByteTerm(data, 0, data.length, this.indexPosting);
					}
				} else {
					char[][] charValues;
					charValues = d.getMultiChar(this.indexField[0], this.indexFieldPosition[0]);

					for (int i = 0; i < charValues.length; i++) {
						charValues[i] = CharUtil.trim(charValues[i]);
						data = this.baseField.toByte(charValues[i]);

						this.memoryVocabulary.addByteTerm(data, 0, data.length, this.indexPosting);
					}
				}
			} else {
				if (useSymbolMap) {
					char[] charValue = d.getChar(this.indexField[0], this.indexFieldPosition[0]);
					charValue = CharUtil.trim(charValue);
					charValue = symbolMap.get(charValue);
					data = this.indexField[0].toByte(charValue);
				} else {
					char[] charValue = d.getChar(this.indexField[0], this.indexFieldPosition[0]);
					charValue = CharUtil.trim(charValue);
					data = this.indexField[0].toByte(charValue);
				}
				this.memoryVocabulary.addByteTerm(data, 0, data.length, this.indexPosting);
			}
		}
	}

	/**
	 * Returns false: values are indexed as whole field bytes with no extractor involved.
	 */
	public boolean useLanguage() {
		return false;
	}
}
