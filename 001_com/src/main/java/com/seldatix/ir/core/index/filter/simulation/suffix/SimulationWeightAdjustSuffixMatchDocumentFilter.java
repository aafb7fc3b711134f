/*
 * Adds adjustValue to the weight of each document whose single CHAR field, after trailing blank
 * pairs are trimmed, ends with any of the candidate values. It removes nothing. The records,
 * buffer, width and candidates come from the inherited suffix-match filter. The whole range stays
 * in place and its full length is returned.
 */
package com.seldatix.ir.core.index.filter.simulation.suffix;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;

public class SimulationWeightAdjustSuffixMatchDocumentFilter extends SimulationSuffixMatchDocumentFilter {

  /**
   * Amount added to a matching document's weight; a negative value lowers it.
   */
  final protected int adjustValue;
  
  public SimulationWeightAdjustSuffixMatchDocumentFilter(FilterInfoService service, char[][] charValue, int bulkFactor, int adjustValue) throws IRException {
    super(service, charValue, bulkFactor);
    this.adjustValue = adjustValue;
  }
  
  @Override
  public int filterWithWeight(int[] docs, int[] weights, FieldTermInfo[] termInfo, int from, int to) throws IRException {
    // Throws before any weight is changed if the records cannot be loaded.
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
      
      for (int v=0; v<nValue; v++) {
        byte candidate[] = value[v];
        int candidateSize = candidate.length;
        if (candidateSize > elemsize + size) continue; // if the target field's size is smaller than one of the candidates, there is no way for matching.
        
        int j = 0;
        int base = elemsize + size - candidateSize;
        for (; j<candidateSize; j++) if (buffer[idx + base + j] != candidate[j]) break;
        if (j == candidateSize) {
          // The break means a document gets the adjustment at most once, even if several
          // candidates match.
          weights[i] += adjustValue;
          break;
        }
      }
      idx += elemsize;
    }
    
    // Every document stays, so the count is always the full range length.
    return to - from;
  }

}
