/*
 * Base for filters on exactly one multi-valued field. The constructor rejects any other layout and
 * encodes each query value into an elemsize-byte term, mapped through the symbol table first when
 * enabled. getBulk fetches stored bytes for a run of documents into a caller's buffer.
 */
package com.seldatix.ir.core.index.filter.impl;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.schema.MultiValueField;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.structure.TotalIntToByteMap;

public abstract class MultiValueDocumentFilter extends CommonDocumentFilter {
	protected final boolean conditionAll;
	protected final int bulkFactor;

	protected final TotalIntToByteMap dataFile;
	protected final int nField;
	protected final MultiValueField fieldSetting;
	protected final int elemsize;
	protected byte[] buffer;

	protected final int nValue;
	protected final byte[][] value;

	protected final boolean useSymbolMap;
	protected SymbolTable symbolMap;
	
	protected final int singleFieldBytePrecision;

	public MultiValueDocumentFilter(FilterInfoService service, char[][] charValue, int bulkFactor, boolean conditionAll) throws IRException {
		this.conditionAll = conditionAll;
		this.bulkFactor = bulkFactor;

		this.dataFile = service.getDataFile();
		// Exactly one field is allowed, and it must report multiple and be a MultiValueField;
		// otherwise a SearchException with code 36 is thrown.
		if(service.getFieldSetting().length != 1 || service.getFieldSetting()[0].isMultiple() == false || 
				!(service.getFieldSetting()[0] instanceof MultiValueField)) {
			throw new SearchException("Cannot create SingleValueDocumentMultiFilter with compounded index.", 36);
		}
		
		fieldSetting = (MultiValueField) service.getFieldSetting()[0];
		this.elemsize = fieldSetting.size();
		// Room for bulkFactor elements of elemsize bytes each.
		this.buffer = new byte[this.elemsize * bulkFactor];

		this.useSymbolMap = service.useSymbolMap();
		// Both symbol-map fields are set before the value loop below, because makeValueToBytes
		// reads them.
		this.symbolMap = service.getSymbolMap();

		this.nField = 1;
		this.singleFieldBytePrecision = fieldSetting.getBaseField().size();
		
		this.nValue = charValue.length;
		value = new byte[nValue][];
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
		// Zero-filled, so a shorter encoding leaves trailing zero bytes; the encoding minus its
		// two dropped bytes has to fit in elemsize.
		byte[] byteTerm = new byte[elemsize];
		pos = 0;

		
		// copy the encoded value without its first two bytes
		data = fieldSetting.toByte(value, 0, value.length);
		System.arraycopy(data, 2, byteTerm, pos, data.length - 2);
		pos += data.length - 2;

		return byteTerm;
	}
	
	protected void getBulk(int[] docs, int from, int to, byte[] buffer) throws IRException {
		// A false result from the data file is turned into an IRException.
		if (!dataFile.getBulk(docs, from, to, buffer)) {
			throw new IRException(IRException.ERROR, "Cannot find filtering information.");
		}
	}
}
