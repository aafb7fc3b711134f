/*
 * Packs the filter fields of each document into one fixed-size byte record, added as that
 * document's single term. The constructor resolves each field in the schema, requires at least
 * one, and rejects single-valued fields of variable length. It sums the field sizes into elemsize
 * to size workBuffer. addDocumentPre concatenates the fields' bytes in setting order.
 */
package com.seldatix.ir.core.service.index.mirror.info;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.FilterFieldType;
import com.seldatix.ir.common.setting.collection.FilterSettingType;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.search.symbolmap.SymbolMapManager;
import com.seldatix.ir.core.service.index.mirror.MirrorSyncIndexFile;

import java.util.List;

public class MirrorFilterInfoService extends AbstractMirrorInfoService
		implements MirrorIndexService {

	public MirrorFilterInfoService(CollectionSettingType cs, 
			FilterSettingType s, DocumentSchema schema, MirrorSyncIndexFile syncFile) throws IRException {
		super(cs, schema, syncFile);
		
		indexId = s.getId();
		filename = "filter."+indexId;
		
		useEngMap = s.isUseEngMap();
		useHanjaMap = s.isUseHanjaMap();
		useSpCharMap = s.isUseSpCharMap();
		symbolMap = SymbolMapManager.getInstance().getSymbolMap(useEngMap, useHanjaMap, useSpCharMap);
		useSymbolMap = (symbolMap != null);
		
		infoFieldType = CHAR_FILTER;
		// Position of this setting in the collection's filter list, or -1 if its id is not listed.
		infoFieldIndex = getFieldIndex(infoFieldType, indexId);
		
		List<FilterFieldType> fields = s.getFilterField();
		nField = fields.size();
		if(nField == 0) {
			throw new IRException(IRException.FATAL, "FilterInfoService ["+s.getId()+"] does not contains any field.", ProfileKey.getKey(collectionID));
		}
		fieldSetting = new FieldSetting[nField];
		fieldIndex = new int[nField];

		try {
			elemsize = 0;
			for(int i = 0; i < nField; i++) {
				FilterFieldType field = fields.get(i);
				fieldIndex[i] = schema.indexOf(field.getId());
				if(fieldIndex[i]<0) {
					throw new IRException(IRException.FATAL, field.getId()+" is not exists.", ProfileKey.getKey(collectionID));
				}
				fieldSetting[i] = schema.get(field.getId());
				assert(fieldSetting[i]!=null);
				// Multi-valued fields pass this check even when they are not fixed; single-valued
				// ones must be fixed length.
				if(!fieldSetting[i].fixed() && !fieldSetting[i].isMultiple()) { 
					throw new IRException(IRException.FATAL, "Cannot use variable length field as filtering field : "+field.getId(), ProfileKey.getKey(collectionID));
				}

				// Example: fields of size 4 and 8 give a 12-byte workBuffer.
				elemsize += fieldSetting[i].size();
			}

			workBuffer = new byte[elemsize];
		} catch (IRException e) {
			// Any failure inside the field loop surfaces as one FATAL error naming the setting.
			throw new IRException(IRException.FATAL, "Cannot create instance : "+indexId, ProfileKey.getKey(collectionID));
		}
	}

	@Override
	public void addDocumentPre(Document d) throws IRException {
		char[] charValue;
		byte[] value;
		int pos = 0;
		
		// With a symbol map, each value is mapped as chars and re-encoded by toByte; otherwise the
		// stored bytes are copied directly.
		if(useSymbolMap) {
			for(int i = 0; i < nField; i++) {
				charValue = d.getChar(fieldSetting[i], fieldIndex[i]);
				charValue = symbolMap.get(charValue);
				value = fieldSetting[i].toByte(charValue);
				for(int j = 0; j < value.length; j++) {
					workBuffer[pos++] = value[j];
				}
			}
		} else {
			for(int i = 0; i < nField; i++) {
				value = d.getField(fieldIndex[i]);
				for(int j = 0; j < value.length; j++) {
					workBuffer[pos++] = value[j];
				}
			}
		}
		termList.addByteTermNonCheck(workBuffer, 0, pos);
	}
}
