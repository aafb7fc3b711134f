/*
 * Adjusts weights, instead of removing documents, by suffix tests against a multi-valued CHAR
 * field. Each record has a two-byte slot count followed by fixed-width slots. In the default mode
 * a document gains adjustValue once if any candidate ends some slot. With conditionAll it gains it
 * only if every candidate ends at least one slot. Unlike the filters above, slots are not trimmed
 * here, so the candidate is compared with the last bytes of the full slot.
 */
package com.seldatix.ir.core.index.filter.simulation.suffix;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.util.common.VectorUtil;

public class SimulationWeightAdjustSuffixMatchDocumentMultiFilter extends SimulationSuffixMatchDocumentMultiFilter {

  protected final int adjustValue;

  public SimulationWeightAdjustSuffixMatchDocumentMultiFilter(FilterInfoService service, char[][] charValue, int bulkFactor, int adjustValue, boolean conditionAll) throws IRException {
    super(service, charValue, bulkFactor, conditionAll);
    this.adjustValue = adjustValue;
  }
  
  @Override
  public int filter(int[] docs, FieldTermInfo[] termInfo, int from, int to) throws IRException {
    // Only weighted calls are supported, since this filter changes weights rather than the
    // document list.
    throw new IRException("Unsupported method.");
  }

  @Override
  public int filterWithWeight(int[] docs, int[] weights, FieldTermInfo[] termInfo, int from, int to) throws IRException {
    if (conditionAll) return filterWithWeightConditionAll(docs, weights, termInfo, from, to);
    
    getBulk(docs, from, to, buffer);
    
    int idx = 0;
    for (int i=from; i<to; i++) {
      int size = VectorUtil.readShortInt(buffer, idx);
      idx += 2;
      
      // The labelled break leaves the candidate loop after the first match, so the weight is
      // raised only once.
      outer: for (int v=0; v<nValue; v++) {
        byte candidate[] = value[v];
        int candidateSize = candidate.length;
        
        boolean found = false;
        for (int base=0; base<size; base++) {
          // This test does not depend on the slot, so a candidate wider than the slot width is
          // skipped for every slot.
          if (candidateSize > singleFieldBytePrecision) continue; // if the target field's size is smaller than one of the candidates, there is no way for matching.
          
          int j = 0;
          // Without trimming, addr is the slot width minus the candidate length. With width 8 and
          // a 3-byte candidate, bytes 5..7 of the slot are compared, padding included.
          int addr = singleFieldBytePrecision - candidateSize;
          for (; j<candidateSize; j++) if (buffer[idx + base * singleFieldBytePrecision + addr + j] != candidate[j]) break;
          if (j == candidateSize) {found = true; break;}
        }
        if (found) {
          weights[i] += adjustValue;         
          break outer;
        }
      }
      idx += size * singleFieldBytePrecision;
    }
    
    // No document is removed, so the full range length is returned.
    return to - from;
  }

  @Override
  public int filterWithWeightConditionAll(int[] docs, int[] weights, FieldTermInfo[] termInfo, int from, int to) throws IRException {
    getBulk(docs, from, to, buffer);
    
    int idx = 0;
    for (int i=from; i<to; i++) {
      int size = VectorUtil.readShortInt(buffer, idx);
      idx += 2;
      
      boolean found = true;
      boolean subFound = false;
      int v=0;
      for (; v<nValue; v++) {
        subFound = false;
        byte candidate[] = value[v];
        int candidateSize = candidate.length;
        
        for (int base=0; base<size; base++) {
          if (candidateSize > singleFieldBytePrecision) continue; // if the target field's size is smaller than one of the candidates, there is no way for matching.
          
          int j = 0;
          int addr = singleFieldBytePrecision - candidateSize;
          for (; j<candidateSize; j++) if (buffer[idx + base * singleFieldBytePrecision + addr + j] != candidate[j]) {subFound = false; break;}
          if (j == candidateSize) {subFound = true; break;}
        }
        found = found && subFound;
        if (!found) break;
      }
      
      // The adjustment is applied only when the loop ran through all candidates without a failing
      // one.
      if (found && v == nValue) weights[i] += adjustValue;
      idx += size * singleFieldBytePrecision;
    }
    
    return to - from;
  }

}
