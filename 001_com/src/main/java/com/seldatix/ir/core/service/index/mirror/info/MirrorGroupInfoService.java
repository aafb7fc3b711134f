/*
 * Turns each document's group fields into one byte key and appends it to the inherited term list.
 * The key width is fixed at construction. The constructor resolves every configured field to its
 * schema position and setting, optionally picks a symbol map, checks the mix of fields and sizes
 * workBuffer from the result. addDocumentPre refills that same workBuffer from offset 0 for every
 * document and passes on only the bytes it wrote, so the buffer is state shared between calls.
 */
package com.seldatix.ir.core.service.index.mirror.info;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.GroupFieldType;
import com.seldatix.ir.common.setting.collection.GroupSettingType;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.MultiValueField;
import com.seldatix.ir.core.search.symbolmap.SymbolMapManager;
import com.seldatix.ir.core.service.index.mirror.MirrorSyncIndexFile;

import java.util.List;

public class MirrorGroupInfoService extends AbstractMirrorInfoService implements MirrorIndexService {
    /**
     * True when any group field holds multiple values; the constructor allows this only when the
     * group has exactly one field.
     */
    private final boolean multipleField;

    public MirrorGroupInfoService(CollectionSettingType cs, GroupSettingType s, DocumentSchema schema, MirrorSyncIndexFile syncFile) throws IRException {
        super(cs, schema, syncFile);
        indexId = s.getId();
        filename = new StringBuilder("group.").append(indexId).toString();

        useEngMap = s.isUseEngMap();
        useHanjaMap = s.isUseHanjaMap();
        useSpCharMap = s.isUseSpCharMap();
        symbolMap = SymbolMapManager.getInstance().getSymbolMap(useEngMap, useHanjaMap, useSpCharMap);
        // When no symbol map is found, mapping is off and addDocumentPre copies the stored field
        // bytes unchanged.
        useSymbolMap = (symbolMap != null);

        infoFieldType = 'G';
        infoFieldIndex = getFieldIndex(infoFieldType, indexId);

        List<GroupFieldType> fields = s.getGroupField();
        nField = fields.size();
        if (nField == 0) throw new IRException(IRException.FATAL, "FilterInfoService [" + s.getId() + "] does not contains any field.", ProfileKey.getKey(collectionID));

        fieldSetting = new FieldSetting[nField];
        fieldIndex = new int[nField];
        boolean multiple = false;
        try {
            elemsize = 0;
            for (int i = 0; i < nField; i++) {
                GroupFieldType field = fields.get(i);

                fieldIndex[i] = schema.indexOf(field.getId());
                // A negative position means the schema has no field with this id.
                if (fieldIndex[i] < 0) throw new IRException(IRException.FATAL, field.getId() + " is not exists.", ProfileKey.getKey(collectionID));

                fieldSetting[i] = schema.get(field.getId());
                assert (fieldSetting[i] != null);

                if (!multiple && fieldSetting[i].isMultiple()) {
                    multiple = true;
                }
                // With two or more fields, every field must be fixed length, so the key width can
                // be the plain sum of the field sizes.
                if (nField > 1) {
                    if (!fieldSetting[i].fixed()) {
                        throw new IRException(IRException.ERROR, "Group Index must contain variable length field only one : " + indexId, ProfileKey.getKey(collectionID));
                    }
                }
            }
            multipleField = multiple;

            if (nField >= 2) {
                if (multipleField) {
                    throw new IRException(IRException.ERROR, "Group Index must contain Multiple value field only one: " + indexId, ProfileKey.getKey(collectionID));
                }

                // For example, fixed fields of 4 and 8 bytes give a 12-byte key.
                int elemsize = 0;
                for (int i = 0; i < nField; i++) {
                    elemsize += fieldSetting[i].size();
                }
                this.elemsize = elemsize;

            } else {
                // A lone multi-valued field takes its base size times its value count plus 2
                // bytes; a 4-byte base with 3 values gives 14.
                if (multipleField) this.elemsize = (((MultiValueField) fieldSetting[0]).getBaseField().size() * ((MultiValueField) fieldSetting[0]).getNValue()) + 2;
                else this.elemsize = fieldSetting[0].size();
            }

            workBuffer = new byte[this.elemsize];
        } catch (IRException e) {
            throw new IRException(IRException.FATAL, "Cannot create instance : " + indexId, ProfileKey.getKey(collectionID));
        }
    }

    @Override
    public void addDocumentPre(Document d) throws IRException {
        int pos = 0;
        if (useSymbolMap) {
            for (int i = 0; i < nField; i++) {
                // On the mapped path the field is read as chars, passed through the symbol map and
                // then encoded back to bytes by its setting.
                char[] charValue = d.getChar(fieldSetting[i], fieldIndex[i]);
                charValue = symbolMap.get(charValue);
                byte[] value = fieldSetting[i].toByte(charValue);

                for (int j = 0; j < value.length; j++) {
                    workBuffer[pos++] = value[j];
                }
            }

        } else {
            for (int i = 0; i < nField; i++) {
                byte[] value = d.getField(fieldIndex[i]);

                for (int j = 0; j < value.length; j++) {
                    workBuffer[pos++] = value[j];
                }
            }
        }

        // Only the first pos bytes are added, so bytes left in workBuffer from a longer earlier
        // key are not included.
        termList.addByteTermNonCheck(workBuffer, 0, pos);
    }
}
