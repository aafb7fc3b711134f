/*
 * Builds a fixed-width byte sort key for each document from the configured sort fields and appends
 * it to the inherited term list. The constructor resolves each field's schema position and setting
 * and records whether the field sorts descending. It then sums the field sizes into elemsize and
 * allocates a workBuffer of that size. addDocumentPre writes the fields into workBuffer in their
 * configured order and inverts the descending ones, so comparing keys byte by byte gives the
 * configured multi-field order.
 */
package com.seldatix.ir.core.service.index.mirror.info;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.common.setting.collection.SortFieldType;
import com.seldatix.ir.common.setting.collection.SortSettingType;
import com.seldatix.ir.core.repository.document.Document;
import com.seldatix.ir.core.schema.DocumentSchema;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.search.symbolmap.SymbolMapManager;
import com.seldatix.ir.core.service.index.mirror.MirrorSyncIndexFile;

import java.util.List;

public class MirrorSortInfoService extends AbstractMirrorInfoService implements MirrorIndexService {

    /**
     * One flag per field; true when that field sorts descending.
     */
    private final boolean[] sortOrder;

    public MirrorSortInfoService(CollectionSettingType cs, SortSettingType s, DocumentSchema schema, MirrorSyncIndexFile syncFile) throws IRException {
        super(cs, schema, syncFile);
        indexId = s.getId();
        filename = new StringBuilder("sort.").append(indexId).toString();

        useEngMap = s.isUseEngMap();
        useHanjaMap = s.isUseHanjaMap();
        useSpCharMap = s.isUseSpCharMap();
        symbolMap = SymbolMapManager.getInstance().getSymbolMap(useEngMap, useHanjaMap, useSpCharMap);
        useSymbolMap = (symbolMap != null);

        infoFieldType = 'S';
        infoFieldIndex = getFieldIndex(infoFieldType, indexId);

        List<SortFieldType> fields = s.getSortField();

        nField = fields.size();
        if (nField == 0) throw new IRException(IRException.FATAL, "FilterInfoService [" + s.getId() + "] does not contains any field.", ProfileKey.getKey(collectionID));

        fieldSetting = new FieldSetting[nField];
        fieldIndex = new int[nField];
        sortOrder = new boolean[nField];
        try {
            elemsize = 0;
            for (int i = 0; i < nField; i++) {
                SortFieldType field = fields.get(i);

                fieldIndex[i] = schema.indexOf(field.getId());
                if (fieldIndex[i] < 0) throw new IRException(IRException.FATAL, field.getId() + " is not exists.", ProfileKey.getKey(collectionID));

                fieldSetting[i] = schema.get(field.getId());
                assert (fieldSetting[i] != null);

                // A field must be fixed length or multi-valued, because its size() is summed into
                // a key width that has to be known in advance.
                if (!fieldSetting[i].fixed() && !fieldSetting[i].isMultiple()) {
                    throw new IRException(IRException.FATAL, "Cannot use variable length field as filtering field : " + field.getId(), ProfileKey.getKey(collectionID));
                }
                // For example, a 4-byte field and an 8-byte field give a 12-byte key.
                elemsize += fieldSetting[i].size();

                // An unknown order string throws WARN here, and the catch below turns it into
                // FATAL.
                sortOrder[i] = isDesc(field.getOrder());
            }

            workBuffer = new byte[elemsize];
        } catch (IRException e) {
            throw new IRException(IRException.FATAL, "Cannot create instance : " + indexId, ProfileKey.getKey(collectionID));
        }
    }

    @Override
    public void addDocumentPre(Document d) throws IRException {
        int pos = 0;
        if (useSymbolMap) {
            for (int i = 0; i < nField; i++) {
                char[] charValue = d.getChar(fieldSetting[i], fieldIndex[i]);
                charValue = symbolMap.get(charValue);
                byte[] value = fieldSetting[i].toByte(charValue);

                // Fields that sort ascending are copied as they are.
                if (sortOrder[i] == false) {
                    for (int j = 0; j < value.length; j++) {
                        workBuffer[pos++] = value[j];
                    }
                } else {
                    // descending order: invert each byte
                    for (int j = 0; j < value.length; j++) {
                        // Taking 0xFF minus the unsigned byte reverses the order of unsigned
                        // bytes: 0x10 becomes 0xEF and 0xF0 becomes 0x0F, so larger values sort
                        // first.
                        workBuffer[pos++] = (byte) (0xFF - (value[j] & 0xFF));
                    }
                }
            }

        } else {
            for (int i = 0; i < nField; i++) {
                // The unmapped path uses the stored field bytes directly and applies the same
                // inversion rule.
                byte[] value = d.getField(fieldIndex[i]);

                if (sortOrder[i] == false) {
                    for (int j = 0; j < value.length; j++) {
                        workBuffer[pos++] = value[j];
                    }
                } else {
                    for (int j = 0; j < value.length; j++) {
                        workBuffer[pos++] = (byte) (0xFF - (value[j] & 0xFF));
                    }
                }
            }
        }

        // Only the pos bytes written in this call are added.
        termList.addByteTermNonCheck(workBuffer, 0, pos);
    }

    /**
     * Accepts ASC or DESC in any case, ignoring surrounding whitespace, and returns true for DESC.
     * A null order fails at trim with a NullPointerException, which the constructor's catch does
     * not handle.
     */
    private boolean isDesc(String order) throws IRException {
        order = order.trim();

        if (order.equalsIgnoreCase("ASC")) {
            return false;

        } else if (order.equalsIgnoreCase("DESC")) {
            return true;

        } else
            throw new IRException(IRException.WARN, "Unknown type of sort order : " + order, ProfileKey.getKey(collectionID));
    }
}
