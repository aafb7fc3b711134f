/*
 * Builds group data for the groups of a join collection that the factory routes here. For a
 * single-field index, each document's values become a deduplicated list of key indexes in the data
 * file, and values not seen before are registered in the key and inverted key files. IndexDocument
 * inputs and indexes with more than one field write nothing.
 */
package com.seldatix.ir.core.index.group;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.GroupSettingType;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.repository.document.IndexDocument;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.util.common.VectorUtil;

public class SupportGroupInfoService extends GroupInfoService {
	
	public SupportGroupInfoService(CollectionSettingType cs, GroupSettingType s, DocumentSchema schema, boolean create, boolean incClean, String baseDir, boolean isService) throws IRException {
		super(cs, s, schema, create, incClean, baseDir, isService);
	}

	@Override
	public void addDocument(int docID, Document d) throws IRException {
	
		if (d instanceof IndexDocument) {
			addIndexDocument(docID, (IndexDocument) d);
			return ;
		}

		if (nField==1) {

			byte[] value;
			if (useSymbolMap) {
				// With a symbol map, the value is read as characters, mapped, and converted back
				// to the field's bytes.
				char[] charValue = d.getChar(fieldSetting[0], fieldIndex[0]);
				charValue = symbolMap.get(charValue);
				value = fieldSetting[0].toByte(charValue);
			} else {
				value = d.getField(fieldIndex[0]);
			}
			
			int subFieldSize = subField.size();
			// The field bytes start with a 2-byte value count, followed by nVal values of
			// subFieldSize bytes each.
			int nVal = VectorUtil.readShortInt(value, 0);

			int offset = 2;
			int writeOffSet = 2;
			int totalCnt = 0;

			for  (int i=0; i<nVal; i++) {

				boolean found = keyFile.find(value, offset, subFieldSize, temporalKeyVector);

				int index ;
				// An existing value reuses its stored index; a new value takes the next counter
				// value and is written to both key stores.
				if (found) {
					index = VectorUtil.readInt(temporalKeyVector.vector, temporalKeyVector.start);
				} else {
					index = keyIndex.getAndIncrement();
					byte[] indexBytes = VectorUtil.intToByte(index);
					keyFile.insertIfAbsent(value, offset, subFieldSize, indexBytes, 0, indexBytes.length);
					invertedKeyFile.put(index, value, offset, subFieldSize);
				}

				boolean duplicate = false;
				// Skips indexes already written for this document; for example, values A, B, A,
				// with A stored as 7 and B new as 12, give count 2 and entries 7, 12, ending at
				// writeOffSet 10.
				for (int j=2; j<writeOffSet; j+=4) {
					if (index==VectorUtil.readInt(intBuffer, j)) {
						duplicate = true;
						break;
					}
				}

				if (!duplicate) {
					VectorUtil.writeInt(intBuffer, writeOffSet, index);
					writeOffSet += 4;
					totalCnt++;
				}

				offset += subFieldSize;
			}

			// The count is written last, once duplicates have been removed.
			VectorUtil.writeShortInt(intBuffer, 0, totalCnt);

			try {
				// Only writeOffSet bytes are stored, so bytes left in intBuffer by an earlier
				// document are not written.
				dataFile.put(docID, intBuffer, 0, writeOffSet);
			} catch (IRException e) {
				throw new IRException(
						IRException.ERROR, 
						new StringBuilder("Cannot add a document : ").append(indexId).append(" docID = ").append(docID).toString(), 
						ProfileKey.getKey(collectionID),
						e);
			}
		}
	}

	/**
	 * 수행할 작업이 없음
	 */
	private void addIndexDocument(int docID, IndexDocument d) {
		
	}

	@Override
	public void updateDocument(int docID, Document d) throws IRException {
		// only documents below the last full document id are re-added
		if (docID<lastFullDocID) addDocument(docID, d);
	}

}
