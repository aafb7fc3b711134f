/*
 * Base for filters that compare each document's fixed-width record with query values. The
 * constructor turns every query char array into an elemsize-byte record by concatenating each
 * field's encoding in field order. With the symbol map enabled, it looks the value up first. The
 * encoded values, the bulk buffer and the field settings are left for subclasses to use in their
 * filter methods.
 */
package com.seldatix.ir.core.index.filter.simulation;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.structure.TotalIntToByteMap;

public abstract class SimulationSingleValueDocumentFilter implements SimulationFilter {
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

  public SimulationSingleValueDocumentFilter(FilterInfoService service, char[][] charValue, int bulkFactor) throws IRException {

    this.bulkFactor = bulkFactor;
    this.dataFile = service.getDataFile();
    this.elemsize = dataFile.elemSize();
    this.fieldSetting = service.getFieldSetting();
    this.useSymbolMap = service.useSymbolMap();
    this.nField = fieldSetting.length;
    this.buffer = new byte[elemsize * bulkFactor];
    this.nValue = charValue.length;
    this.value = new byte[nValue][];
    this.symbolMap = service.getSymbolMap();

    for (int i = 0; i < this.nValue; i++) {
      this.value[i] = makeValueToBytes(charValue[i]);
    }
  }

  /**
   * Bytes past the last field's encoding stay zero, so a short value is zero-padded to the full
   * record width for comparison with stored records.
   */
  private byte[] makeValueToBytes(char[] value) throws IRException {
    if (useSymbolMap) {
      value = symbolMap.get(value);
    }
    byte[] byteTerm = new byte[elemsize];

    int pos = 0;
    for (int i = 0; i < nField; i++) {
      byte[] data = fieldSetting[i].toByte(value);
      System.arraycopy(data, 0, byteTerm, pos, data.length);
      pos += data.length;
    }

    return byteTerm;
  }
}
