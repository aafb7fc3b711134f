/*
 * Removes from a candidate range every document whose single fixed-width CHAR field, after
 * trailing blank pairs are trimmed, ends with one of the given values. The constructor converts
 * the values once into the stored byte form, going through the symbol map when it is enabled. Each
 * filter call loads the records for docs[from..to) into the shared buffer with one getBulk call.
 * It then walks the records in step with the document positions and compacts the surviving entries
 * toward from. The parallel weight, distance and term-info arrays are moved along with them.
 */
package com.seldatix.ir.core.index.filter.simulation.suffix;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.common.SearchException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.simulation.SimulationFilter;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.field.CharField;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.structure.TotalIntToByteMap;

/**
 * Suffix와 매칭되는 문서를 걸러낸다. (단일필드)
 */
public class SimulationSuffixNotDocumentFilter implements SimulationFilter {
  
  /**
   * Number of records one call can load; the buffer is sized from it, so a range of more than
   * bulkFactor documents does not fit.
   */
  protected final int bulkFactor;
  protected final TotalIntToByteMap dataFile;
  protected final CharField fieldSetting;
  /**
   * Byte width of one stored record, taken from the data file; records sit back to back in the
   * buffer at multiples of this width.
   */
  protected final int elemsize;
  /**
   * Reused by every call and overwritten by each getBulk, so one instance cannot serve two calls
   * at once.
   */
  protected byte buffer[];
  protected final int nValue;
  /**
   * Candidate suffixes in encoded byte form, one row per input value, in input order.
   */
  protected final byte value[][];

  protected final SymbolTable symbolMap;
  protected final boolean useSymbolMap;
  
  /**
   * Byte pair that marks padding: trailing two-byte pairs equal to it are not treated as field
   * content.
   */
  private final byte blankBytes[] = new byte[2];
  
  /**
   * Throws SearchException unless the filter index has exactly one field and that field is a
   * CharField.
   */
  public SimulationSuffixNotDocumentFilter(FilterInfoService service, char charValue[][], int bulkFactor) throws IRException {
    this.bulkFactor = bulkFactor;
    this.dataFile = service.getDataFile();
    this.elemsize = dataFile.elemSize();
    
    FieldSetting fieldSetting[] = service.getFieldSetting();
    int nField = fieldSetting.length;
    if (nField != 1) throw new SearchException("SuffixNotDocumentFilter can work with Filter Index which contains fixed size CHAR type field stand alone.", 36);
    if (!(fieldSetting[0] instanceof CharField)) throw new SearchException("SuffixNotDocumentFilter can work with Filter Index which contains fixed size CHAR type field stand alone.", 36);
    
    this.fieldSetting = (CharField) fieldSetting[0];
    buffer = new byte[elemsize * bulkFactor];

    nValue = charValue.length;
    value = new byte[nValue][];
    
    // symbol map
    useSymbolMap = service.useSymbolMap();
    symbolMap = service.getSymbolMap();
    
    // useSymbolMap and symbolMap are assigned above this loop because makeValueToBytes reads both.
    for (int i=0; i<nValue; i++) {
      value[i] = makeValueToBytes(charValue[i]);
    }
  }

  /**
   * Maps the characters through the symbol table when enabled, then encodes them with the field's
   * toPartialByte, so candidates are compared byte for byte with stored records.
   */
  private byte[] makeValueToBytes(char[] value) throws IRException {
    if (useSymbolMap) value = symbolMap.get(value);
    return fieldSetting.toPartialByte(value, 0, value.length);
  }
  
  @Override
  public int filterWithWeight(int[] docs, int[] weights, FieldTermInfo[] termInfo, int from, int to) throws IRException {
    // On failure nothing in docs, weights or termInfo has been changed yet.
    if (!dataFile.getBulk(docs, from, to, buffer)) throw new IRException(IRException.ERROR, "Cannot find filtering information.");
    
    int idx = 0;
    // writeIdx never passes i, so the in-place copy below only overwrites entries that were
    // already read.
    int writeIdx = from;
    for (int i=from; i<to; i++) {
      boolean found = false;
      // this statement is used for truncating right most blank bytes
      int end = idx + elemsize - 1;
      int size = 0;
      // size counts down the trimmed bytes. With elemsize 10 and two blank pairs at the end, the
      // loop runs twice, giving size -4, so the content is 6 bytes. The break stops once every
      // byte of the record has been trimmed.
      while (buffer[end] == blankBytes[0] && buffer[end-1] == blankBytes[1]) {
        end -= 2;
        size -= 2;
        if (end + 1 == idx) break; // when field is empty string
      }
      
      for (int v=0; v<nValue; v++) {
        byte candidate[] = value[v];
        int candidateSize = candidate.length;
        // A candidate longer than the trimmed content cannot be its suffix.
        if (candidateSize > elemsize + size) continue; // if the target field's size is smaller than one of the candidates, there is no way for matching.
        
        int j = 0;
        // base aligns the candidate's end with the content's end. With elemsize 10, size -4 and a
        // 3-byte candidate, base is 3, so record bytes 3..5 are compared.
        int base = elemsize + size - candidateSize;
        for (; j<candidateSize; j++) if (buffer[idx + base + j] != candidate[j]) break;
        if (j == candidateSize) {
          found = true;
          break;
        }
      }
      // Documents with no matching candidate are kept; matches are dropped by not copying them.
      if (!found) {
        docs[writeIdx] = docs[i];
        weights[writeIdx] = weights[i];
        termInfo[writeIdx] = termInfo[i];
        writeIdx++;
      }
      idx += elemsize;
    }
    
    // Returns the number kept. Only docs[from..from+result) are meaningful afterward; later slots
    // hold leftover entries.
    return writeIdx - from;
  }
  
  @Override
	public int filterWithDistance(int[] docs, int[] weights, double[] distances, FieldTermInfo[] termInfo, int from, int to) throws IRException {
    // Same trimming and suffix test as filterWithWeight, with distances compacted alongside the
    // other arrays.
    if (!dataFile.getBulk(docs, from, to, buffer)) throw new IRException(IRException.ERROR, "Cannot find filtering information.");
    
    int idx = 0;
    int writeIdx = from;
    for (int i=from; i<to; i++) {
      // this statement is used for truncating right most blank bytes
      int end = idx + elemsize - 1;
      int size = 0;
      while (buffer[end] == blankBytes[0] && buffer[end-1] == blankBytes[1]) {
        end -= 2;
        size -= 2;
        if (end + 1 == idx) break; // when field is empty string
      }
      
      int v=0;
      for (; v<nValue; v++) {
        byte candidate[] = value[v];
        int candidateSize = candidate.length;
        if (candidateSize > elemsize + size) continue; // if the target field's size is smaller than one of the candidates, there is no way for matching.
        
        int j = 0;
        int base = elemsize + size - candidateSize;
        for (; j<candidateSize; j++) if (buffer[idx + base + j] != candidate[j]) break;
        if (j == candidateSize) break;
      }
      // v reaches nValue only when the candidate loop ended without a break, meaning no candidate
      // matched.
      if (v == nValue) {
        docs[writeIdx] = docs[i];
        weights[writeIdx] = weights[i];
        distances[writeIdx] = distances[i];
        termInfo[writeIdx] = termInfo[i];
        writeIdx++;
      }
      idx += elemsize;
    }
    
    return writeIdx - from;
  }

}
