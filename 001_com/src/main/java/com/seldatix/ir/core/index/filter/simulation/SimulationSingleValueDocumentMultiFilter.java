/*
 * Base for filters over a single multi-value field. It stores each query value as one element
 * encoding, together with conditionAll for subclasses to use. The constructor rejects any setup
 * other than exactly one multiple field of type MultiValueField. It then sizes the bulk buffer
 * from that field and encodes every query value once. Subclasses load records through getBulk and
 * compare them with value, using singleFieldBytePrecision to step over elements.
 */
package com.seldatix.ir.core.index.filter.simulation;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.schema.MultiValueField;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.structure.TotalIntToByteMap;

public abstract class SimulationSingleValueDocumentMultiFilter implements SimulationFilter {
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

  public SimulationSingleValueDocumentMultiFilter(FilterInfoService service, char[][] charValue, int bulkFactor, boolean conditionAll) throws IRException {

    this.conditionAll = conditionAll;
    this.bulkFactor = bulkFactor;
    this.dataFile = service.getDataFile();
    // The field must be a MultiValueField and the only field. Otherwise a SearchException with
    // code 36 stops construction.
    if(service.getFieldSetting().length == 1 && service.getFieldSetting()[0].isMultiple()
            && service.getFieldSetting()[0] instanceof MultiValueField) {
        this.fieldSetting = (MultiValueField) service.getFieldSetting()[0];
    } else throw new SearchException("Cannot create SingleValueDocumentMultiFilter with compounded index.", 36);
    this.elemsize = fieldSetting.size();
    this.buffer = new byte[elemsize * bulkFactor];

    this.useSymbolMap = service.useSymbolMap();
    this.symbolMap = service.getSymbolMap();
    this.nField = 1;
    // Width of one element inside a multi-value record, as opposed to elemsize, the width of the
    // whole record.
    this.singleFieldBytePrecision = fieldSetting.getBaseField().size();

    this.nValue = charValue.length;
    this.value = new byte[nValue][];

    for (int i = 0; i < this.nValue; i++) {
      this.value[i] = makeValueToBytes(charValue[i]);
    }
  }

  private byte[] makeValueToBytes(char[] value) throws IRException {
    if (useSymbolMap) {
      value = symbolMap.get(value);
    }
    // The result is sized to the whole multi-value record, so everything after the copied element
    // stays zero.
    byte[] byteTerm = new byte[elemsize];
    int pos = 0;
    // skip the 2-byte prefix produced by the multi-value field encoding
    byte[] data = fieldSetting.toByte(value, 0, value.length);
    System.arraycopy(data, 2, byteTerm, pos, data.length - 2);

    pos += data.length - 2;

    return byteTerm;
  }

  /**
   * Wraps dataFile.getBulk and turns its false result into an IRException, so callers never read a
   * buffer that was not filled.
   */
  protected void getBulk(int[] docs, int from, int to, byte[] buffer) throws IRException {
    boolean returnValue = dataFile.getBulk(docs, from, to, buffer);
    if (!returnValue) {
      throw new IRException(IRException.ERROR, "Cannot find filtering information.");
    }
  }
}
