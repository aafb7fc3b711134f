/*
 * Adds adjustValue to the weight of each document whose single CHAR field, after trailing blank
 * pairs are trimmed, ends with none of the candidate values. Matching documents keep their weight.
 * Records and candidates are read exactly as in the inherited suffix-match filter. No document is
 * removed, so the full range length is returned.
 */
package com.seldatix.ir.core.index.filter.simulation.suffix;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;

public class SimulationWeightAdjustSuffixNotDocumentFilter extends SimulationSuffixMatchDocumentFilter {

  final protected int adjustValue;
  
  public SimulationWeightAdjustSuffixNotDocumentFilter(FilterInfoService service, char[][] charValue, int bulkFactor, int adjustValue) throws IRException {
    super(service, charValue, bulkFactor);
    this.adjustValue = adjustValue;
  }
  
  @Override
  public int filterWithWeight(int[] docs, int[] weights, FieldTermInfo[] termInfo, int from, int to) throws IRException {
    if (!dataFile.getBulk(docs, from, to, buffer)) throw new IRException(IRException.ERROR, "Cannot find filtering information.");
    
    int idx = 0;
    for (int i=from; i<to; i++) {
      // this statement is used for truncating right most blank bytes
      int end = idx + elemsize - 1;
      int size = 0;
      while (buffer[end] == blankBytes[0] && buffer[end-1] == blankBytes[1]) {
        end -= 2;
        size -= 2;
        if (end + 1 == idx) break; // when field is empty string
      }
      
      // Tracks whether any candidate is a suffix of the trimmed field; the first match stops the
      // candidate loop.
      boolean found = false;
      for (int v=0; v<nValue; v++) {
        byte candidate[] = value[v];
        int candidateSize = candidate.length;
        if (candidateSize > elemsize + size) continue; // if the target field's size is smaller than one of the candidates, there is no way for matching.
        
        int j = 0;
        int base = elemsize + size - candidateSize;
        for (; j<candidateSize; j++) if (buffer[idx + base + j] != candidate[j]) break;
        if (j == candidateSize) {
          found = true;
          break;
        }
      }
      // The adjustment is applied only when no candidate matched. With no candidates at all, every
      // document in the range is adjusted.
      if (!found) weights[i] += adjustValue;
      idx += elemsize;
    }
    
    // The range is left whole, so the count is always to - from.
    return to - from;
  }

}
