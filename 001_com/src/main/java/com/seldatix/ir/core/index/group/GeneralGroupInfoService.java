/*
 * Turns each document's group field values into integer group indexes and stores them per document
 * in dataFile. getIndex reuses the index already recorded in keyFile for a key, or takes the next
 * number from keyIndex and records it both ways: key to index in keyFile, index to key in
 * invertedKeyFile. addDocument handles plain documents and hands IndexDocument to
 * addIndexDocument, which reads a pre-encoded info field instead. addIncDocument repeats the same
 * lookup inline. intBuffer, keyBuffer and temporalKeyVector are shared scratch buffers that each
 * call overwrites.
 */
package com.seldatix.ir.core.index.group;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.GroupSettingType;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.repository.document.IndexDocument;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.VectorUtil;

public class GeneralGroupInfoService extends GroupInfoService {
	public GeneralGroupInfoService(CollectionSettingType cs, GroupSettingType s, DocumentSchema schema, boolean create, boolean incClean, String baseDir, boolean isService)
			throws IRException {
		super(cs, s, schema, create, incClean, baseDir, isService);
	}
	
	@Override
	public void addDocument(int docid, Document d) throws IRException {
		// An IndexDocument already carries its group keys encoded in an info field, so it takes a
		// separate decoding path.
		if (d instanceof IndexDocument) {
			addIndexDocument(docid, (IndexDocument) d);
			return;
		}
		
		// writeOffSet ends as the number of bytes of intBuffer that make up this document's
		// record.
		int writeOffSet = 0;
		if (nField == 1) {
			byte[] value;
			// With symbolMap in use, the character value goes through symbolMap.get before
			// fieldSetting turns it into bytes, so the key is built from the mapped value.
			if (useSymbolMap) {
				char[] charValue = d.getChar(fieldSetting[0], fieldIndex[0]);
				charValue = symbolMap.get(charValue);
				value = fieldSetting[0].toByte(charValue);
			} else {
				value = d.getField(fieldIndex[0]);
			}
			// A multi-value field holds a 2-byte count followed by nVal elements of subFieldSize
			// bytes each, and each element is a separate key. Example: nVal 3 and subFieldSize 8
			// read keys at offsets 2, 10 and 18, write ints at 2, 6 and 10, and leave writeOffSet
			// at 14.
			if (multipleField) {
				int subFieldSize = subField.size();
				int nVal = VectorUtil.readShortInt(value, 0);
				int offset = 2;
				// The first two bytes of intBuffer are reserved for the count, which is written
				// after the loop.
				writeOffSet = 2;
				
				for (int i = 0; i < nVal; i++) {
					int index = getIndex(value, offset, subFieldSize);
					VectorUtil.writeInt(intBuffer, writeOffSet, index);
					writeOffSet += 4;
					offset += subFieldSize;
				}
				VectorUtil.writeShortInt(intBuffer, 0, nVal);
			} else {
				// For a single value, the whole byte array is one key and the record is a single
				// 4-byte index.
				int index = getIndex(value, 0, value.length);
				VectorUtil.writeInt(intBuffer, writeOffSet, index);
				writeOffSet += 4;
			}
		} else {
			// For several fields, the fields' bytes are joined in field order into keyBuffer to
			// form one composite key.
			int pos = 0;
			if (useSymbolMap) {
				for (int i = 0; i < nField; i++) {
					char[] charValue = d.getChar(fieldSetting[i], fieldIndex[i]);
					charValue = symbolMap.get(charValue);
					byte[] value = fieldSetting[i].toByte(charValue);
					
					for (int j = 0; j < value.length; j++) {
						keyBuffer[pos++] = value[j];
					}
				}
			} else {
				for (int i = 0; i < nField; i++) {
					byte[] value = d.getField(fieldIndex[i]);
					
					for (int j = 0; j < value.length; j++) {
						keyBuffer[pos++] = value[j];
					}
				}
			}
			
			// The lookup below uses all of keyBuffer, so the joined fields must fill exactly
			// elemsize bytes.
			assert (pos == elemsize) : pos + "," + elemsize;
			int index = getIndex(keyBuffer, 0, keyBuffer.length);
			VectorUtil.writeInt(intBuffer, writeOffSet, index);
			writeOffSet += 4;
		}
		
		try {
			// Only the first writeOffSet bytes are stored. A failure is rethrown with the index id
			// and docid attached.
			dataFile.put(docid, intBuffer, 0, writeOffSet);
		} catch (IRException e) {
			throw new IRException(IRException.ERROR, "Cannot add a document : " + indexId + " docID = " + docid, ProfileKey.getKey(collectionID), e);
		}
	}
	
	/**
	 * Returns the existing index when keyFile has the key. Otherwise it assigns the next keyIndex
	 * value and stores it as 4 bytes, so new keys are numbered in order of first appearance.
	 */
	private int getIndex(byte[] value, int offset, int length) throws IRException {
		int index;
		
		boolean found = keyFile.find(value, offset, length, temporalKeyVector);
		if (found) {
			index = VectorUtil.readInt(temporalKeyVector.vector, temporalKeyVector.start);
		} else {
			index = keyIndex.getAndIncrement();
			byte[] indexBytes = VectorUtil.intToByte(index);
			keyFile.insertIfAbsent(value, offset, length, indexBytes, 0, indexBytes.length);
			invertedKeyFile.put(index, value, offset, length);
		}
		
		return index;
	}
	
	/**
	 * The 'G' info field for this index starts with a variable-byte length, termLen. For a single
	 * value termLen is the key length. For multi-value it is only skipped, and a 2-byte count and
	 * the elements follow.
	 */
	private void addIndexDocument(int docid, IndexDocument d) throws IRException {
		byte[] value = d.getInfoField(indexId, 'G');
		
		int offset = 0;
		int writeOffSet = 0;
		int nVal = 0;
		if (multipleField) {
			int subFieldSize = subField.size();
			
			int termLen = ByteUtil.readVbInt(value, offset);
			// checkVbLengthInt gives how many bytes the encoded termLen takes, which moves offset
			// past the prefix.
			offset += ByteUtil.checkVbLengthInt(termLen);
			
			nVal = VectorUtil.readShortInt(value, offset);
			offset += 2;
			
			// The count is written before the loop here, which gives the same record layout as
			// addDocument.
			VectorUtil.writeShortInt(intBuffer, 0, nVal);
			writeOffSet += 2;
			
			for (int i = 0; i < nVal; i++) {
				int index = getIndex(value, offset, subFieldSize);
				VectorUtil.writeInt(intBuffer, writeOffSet, index);
				writeOffSet += 4;
				offset += subFieldSize;
			}
			
		} else {
			int termLen = ByteUtil.readVbInt(value, offset);
			offset += ByteUtil.checkVbLengthInt(termLen);
			
			int index = getIndex(value, offset, termLen);
			VectorUtil.writeInt(intBuffer, writeOffSet, index);
			writeOffSet += 4;
		}
		
		try {
			dataFile.put(docid, intBuffer, 0, writeOffSet);
		} catch (IRException e) {
			throw new IRException(IRException.ERROR, "Cannot add a document : " + indexId + " docID = " + docid, ProfileKey.getKey(collectionID), e);
		}
	}
	
	/**
	 * Uses the same key lookup as getIndex. In the single-value and composite branches,
	 * invertedKeyFile and dataFile positions are offset by lastFullIndex and lastFullDocID.
	 */
	protected void addIncDocument(int docid, Document d) throws IRException {
		if (nField == 1) {
			byte[] value;
			if (useSymbolMap) {
				char[] charValue = d.getChar(fieldSetting[0], fieldIndex[0]);
				charValue = symbolMap.get(charValue);
				value = fieldSetting[0].toByte(charValue);
			} else {
				value = d.getField(fieldIndex[0]);
			}
			if (multipleField) {
				int subFieldSize = subField.size();
				int nVal = VectorUtil.readShortInt(value, 0);
				int offset = 2;
				int writeOffSet = 2;
				
				for (int i = 0; i < nVal; i++) {
					
					int index;
					boolean found = keyFile.find(value, offset, subFieldSize, temporalKeyVector);
					if (found) {
						index = VectorUtil.readInt(temporalKeyVector.vector, temporalKeyVector.start);
					} else {
						index = keyIndex.getAndIncrement();
						byte[] indexBytes = VectorUtil.intToByte(index);
						keyFile.insertIfAbsent(value, offset, subFieldSize, indexBytes, 0, indexBytes.length);
						invertedKeyFile.put(index, value, offset, subFieldSize);
					}
					VectorUtil.writeInt(intBuffer, writeOffSet, index);
					offset += subFieldSize;
					writeOffSet += 4;
				}
				VectorUtil.writeShortInt(intBuffer, 0, nVal);
				try {
					dataFile.put(docid, intBuffer, 0, writeOffSet);
				} catch (IRException e) {
					throw new IRException(IRException.ERROR, "Cannot add a document : " + indexId + " docID = " + docid, ProfileKey.getKey(collectionID), e);
				}
			} else {
				try {
					int index;
					boolean found = keyFile.find(value, 0, value.length, temporalKeyVector);
					if (found) {
						index = VectorUtil.readInt(temporalKeyVector.vector, temporalKeyVector.start);
					} else {
						index = keyIndex.getAndIncrement();
						byte[] indexBytes = VectorUtil.intToByte(index);
						keyFile.insertIfAbsent(value, 0, value.length, indexBytes, 0, indexBytes.length);
						// Example: with lastFullIndex 100, new index 105 is stored in reverse slot
						// 5.
						invertedKeyFile.put(index - lastFullIndex, value);
					}
					VectorUtil.writeInt(intBuffer, 0, index);
					// Example: with lastFullDocID 1000, docid 1003 is written at position 3.
					dataFile.put(docid - lastFullDocID, intBuffer);
				} catch (IRException e) {
					throw new IRException(IRException.ERROR, "Cannot add a document : " + indexId + " docID = " + docid, ProfileKey.getKey(collectionID), e);
				}
			}
		} else {
			int pos = 0;
			if (useSymbolMap) {
				for (int i = 0; i < nField; i++) {
					char[] charValue = d.getChar(fieldSetting[i], fieldIndex[i]);
					charValue = symbolMap.get(charValue);
					byte[] value = fieldSetting[i].toByte(charValue);
					
					for (int j = 0; j < value.length; j++) {
						keyBuffer[pos++] = value[j];
					}
				}
			} else {
				for (int i = 0; i < nField; i++) {
					byte[] value = d.getField(fieldIndex[i]);
					
					for (int j = 0; j < value.length; j++) {
						keyBuffer[pos++] = value[j];
					}
				}
			}
			
			assert (pos == elemsize) : pos + "," + elemsize;
			try {
				int index;
				boolean found = keyFile.find(keyBuffer, 0, keyBuffer.length, temporalKeyVector);
				if (found) {
					index = VectorUtil.readInt(temporalKeyVector.vector, temporalKeyVector.start);
				} else {
					index = keyIndex.getAndIncrement();
					byte[] indexBytes = VectorUtil.intToByte(index);
					keyFile.insertIfAbsent(keyBuffer, 0, keyBuffer.length, indexBytes, 0, indexBytes.length);
					invertedKeyFile.put(index - lastFullIndex, keyBuffer);
				}
				VectorUtil.writeInt(intBuffer, 0, index);
				dataFile.put(docid - lastFullDocID, intBuffer);
			} catch (IRException e) {
				throw new IRException(IRException.ERROR, "Cannot add a document : " + indexId + " docID = " + docid, ProfileKey.getKey(collectionID), e);
			}
		}
	}
	
	@Override
	public void updateDocument(int docid, Document d) throws IRException {
		// When isMutable is false, updates are silently ignored. Otherwise the document is
		// re-added, and its record is overwritten with freshly looked-up indexes.
		if (isMutable) {
			addDocument(docid, d);
		}
	}
}
