/*
 * Base for filters on one or more single-valued fields. Each query value is mapped through the
 * symbol table when enabled. It is then encoded by every field in turn, and the encodings are laid
 * side by side in one elemsize-byte term per value.
 */
package com.seldatix.ir.core.index.filter.impl;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.structure.TotalIntToByteMap;

public abstract class SingleValueDocumentFilter extends CommonDocumentFilter {
	protected final int bulkFactor;

	protected final TotalIntToByteMap dataFile;
	protected final int nField;
	protected final FieldSetting[] fieldSetting;
	protected final int elemsize;
	protected byte[] buffer;

	protected final int nValue;
	protected final byte[][] value;

	protected final boolean useSymbolMap;
	protected SymbolTable symbolMap;

	public SingleValueDocumentFilter(FilterInfoService service, char[][] charValue, int bulkFactor) throws IRException {
		this.bulkFactor = bulkFactor;
		dataFile = service.getDataFile();

		// Element width comes from the data file, not from the field settings.
		elemsize = dataFile.elemSize();
		fieldSetting = service.getFieldSetting();
		useSymbolMap = service.useSymbolMap();
		
		nField = fieldSetting.length;
		buffer = new byte[elemsize * bulkFactor];

		nValue = charValue.length;
		value = new byte[nValue][];
		// Must be assigned before the loop, since makeValueToBytes reads it.
		symbolMap = service.getSymbolMap();
		for (int i = 0; i < nValue; i++) {
			value[i] = makeValueToBytes(charValue[i]);
		}
	}

	private byte[] makeValueToBytes(char[] value) throws IRException {
		byte[] data;
		if (useSymbolMap) {
			value = symbolMap.get(value);
		}

		int pos;
		byte[] byteTerm = new byte[elemsize];
		pos = 0;

		// Every field encodes the same value, in field order; together they must fit in elemsize
		// bytes, and unused tail bytes stay zero.
		for (int i = 0; i < nField; i++) {
			data = fieldSetting[i].toByte(value);
			System.arraycopy(data, 0, byteTerm, pos, data.length);
			pos += data.length;
		}
		return byteTerm;
	}
}
