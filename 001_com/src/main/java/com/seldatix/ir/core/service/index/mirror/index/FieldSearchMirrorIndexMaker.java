/*
 * Turns each configured index field value of a document into one whole-value byte term for a
 * mirror search index, without splitting it into words. The constructor rejects mutable fields
 * and, when several fields are combined, any field that is neither fixed length nor multi-valued;
 * it then takes baseField from the first field. For each document, addDocumentPre trims each
 * value, optionally maps it through symbolMap, encodes it to bytes and adds it with
 * termList.addByteTerm. Nothing needs releasing at close.
 */
package com.seldatix.ir.core.service.index.mirror.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.IndexFieldType;
import com.seldatix.ir.common.setting.collection.IndexSettingType;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.MultiValueField;
import com.seldatix.ir.core.service.index.mirror.MirrorSyncIndexFile;
import com.seldatix.ir.util.common.CharUtil;

import java.util.List;

public class FieldSearchMirrorIndexMaker extends SearchMirrorIndexMaker {
	private FieldSetting baseField;

	public FieldSearchMirrorIndexMaker(CollectionSettingType cs, IndexSettingType s, DocumentSchema schema,
			MirrorSyncIndexFile syncFile) throws IRException {
		super(cs, s, schema, syncFile);

		//각 정보의 baseField와 indexField Setting
		List<IndexFieldType> fields = s.getIndexField();
		MultiValueField mvf;

		// Any mutable field fails construction, whatever the field count.
		for (int j = 0; j < numIndexField; j++) {
			if (indexField[j].isMutable()) {
				throw new IRException(IRException.FATAL, "Mutable field cannot be used search index : "
						+ fields.get(j).getId(), ProfileKey.getKey(collectionID));
			}
			// A combined index accepts only fixed-length or multi-valued fields.
			if (numIndexField > 1) {
				if (!indexField[j].fixed() && !indexField[j].isMultiple()) {
					throw new IRException(IRException.FATAL,
							"Variable length field cannot be used FIELD type combined search index : "
									+ fields.get(j).getId(), ProfileKey.getKey(collectionID));
				}
			}
		}

		// A multi-valued first field contributes the field it wraps, so values are encoded per
		// element rather than as the whole list.
		if (indexField[0].isMultiple()) {
			mvf = (MultiValueField) indexField[0];
			baseField = mvf.getBaseField();
		} else{
			baseField = indexField[0];
		}
	}

	@Override
	public void addDocumentPre(Document d) throws IRException {
		byte[] data;
		if (numIndexField != 1) {
			for (int n = 0; n < numIndexField; n++) {
				if (indexField[n].isMultiple()) {
					if (useSymbolMap) {					
						char[][] charValues = d.getMultiChar(indexField[n], indexFieldPosition[n]);
						for(int i = 0; i < charValues.length; i ++){
							// Trimming happens before symbol mapping, so the map sees the value
							// without surrounding blanks.
							charValues[i] = CharUtil.trim(charValues[i]);
							charValues[i] = symbolMap.get(charValues[i]);	
							// Every multi-valued field in this loop is encoded with baseField,
							// which was taken from the first index field.
							data = baseField.toByte(charValues[i]);
							// this term contribute to index
							termList.addByteTerm(data, 0, data.length);
						}
					}
					else {
						char[][] charValues = d.getMultiChar(indexField[n], indexFieldPosition[n]);
						for(int i = 0; i < charValues.length; i ++){
							charValues[i] = CharUtil.trim(charValues[i]);
							data = baseField.toByte(charValues[i]);
							// this term contribute to index
							termList.addByteTerm(data, 0, data.length);
						}
					}
				} 
				else {
					if (useSymbolMap) {
						char[] charValue = d.getChar(indexField[n], indexFieldPosition[n]);
						charValue = CharUtil.trim(charValue);
						charValue = symbolMap.get(charValue);
						// Single-valued fields are encoded with their own field setting.
						data = indexField[n].toByte(charValue);
					} 
					else {
						char[] charValue = d.getChar(indexField[n],  indexFieldPosition[n]);
						charValue = CharUtil.trim(charValue);
						data = indexField[n].toByte(charValue);
					}
					// this term contribute to index
					termList.addByteTerm(data, 0, data.length);
				}
			} // end of for(numIndexField)

		} else {
			// only one search index field
			if (indexField[0].isMultiple()) {

				// With only one field, the multi-valued and single-valued paths repeat the same
				// trim, map and encode sequence on indexField[0].
				if (useSymbolMap) {					
					char[][] charValues = d.getMultiChar(indexField[0], indexFieldPosition[0]);
					for(int i = 0; i < charValues.length; i ++){
						charValues[i] = CharUtil.trim(charValues[i]);
						charValues[i] = symbolMap.get(charValues[i]);		
						data = baseField.toByte(charValues[i]);
						// this term contribute to index
						termList.addByteTerm(data, 0, data.length);
					}
				} 
				else {
					char[][] charValues = d.getMultiChar(indexField[0], indexFieldPosition[0]);
					for(int i = 0; i < charValues.length; i ++){
						charValues[i] = CharUtil.trim(charValues[i]);
						data = baseField.toByte(charValues[i]);
						// this term contribute to index
						termList.addByteTerm(data, 0, data.length);
					}
				}
			} else {

				if (useSymbolMap) {
					char[] charValue = d.getChar(indexField[0], indexFieldPosition[0]);
					charValue = CharUtil.trim(charValue);
					charValue = symbolMap.get(charValue);
					data = indexField[0].toByte(charValue);
				} else {
					char[] charValue = d.getChar(indexField[0], indexFieldPosition[0]);
					charValue = CharUtil.trim(charValue);
					data = indexField[0].toByte(charValue);
				}
				// this term contribute to index
				termList.addByteTerm(data, 0, data.length);
			}
		}
	}

	/**
	 * The maker holds no resources of its own, so closing has nothing to release.
	 */
	@Override
	public void closePost() throws IRException {
		// DO NOTHING
	}
}
