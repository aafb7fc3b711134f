/*
 * Removes documents from a candidate range by suffix tests against a multi-valued CHAR field. Each
 * record holds a two-byte count followed by that many fixed-width slots. Each slot is trimmed of
 * trailing blank pairs and tested for ending with a candidate value. In the default mode a
 * document is dropped when any candidate is a suffix of any slot. With conditionAll it is dropped
 * only when every candidate is a suffix of at least one slot. Survivors are compacted toward from
 * in docs and the parallel arrays. The buffer, candidates, slot width and blank pair come from the
 * inherited partial-match filter.
 */
package com.seldatix.ir.core.index.filter.simulation.suffix;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.simulation.partial.SimulationPartialMatchDocumentMultiFilter;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.util.common.VectorUtil;

public class SimulationSuffixNotDocumentMultiFilter extends SimulationPartialMatchDocumentMultiFilter {

  public SimulationSuffixNotDocumentMultiFilter(FilterInfoService service, char charValue[][], int bulkFactor, boolean conditionAll) throws IRException {
    super(service, charValue, bulkFactor, conditionAll);
  }

  @Override
  public int filter(int[] docs, FieldTermInfo[] termInfo, int from, int to) throws IRException {
    // The conditionAll mode is handled by a separate method with the opposite combining rule.
    if (conditionAll) return filterConditionAll(docs, termInfo, from, to);
    
    getBulk(docs, from, to, buffer);
    
    int idx = 0;
    int writeIdx = from;
    for (int i=from; i<to; i++) {
      // The first two bytes of each record give the number of slots that follow; idx then points
      // at slot 0.
      int size = VectorUtil.readShortInt(buffer, idx);
      idx += 2;
      
      boolean found = false;
      boolean subFound = false;
      for (int v=0; v<nValue; v++) {
        byte candidate[] = value[v];
        int candidateSize = candidate.length;
        
        // Tests the current candidate against each slot in turn and stops at the first slot that
        // ends with it.
        for (int base=0; base<size; base++) {
          // end is the last byte of slot base, which is where trailing blank trimming starts.
          // subSize becomes minus the number of trimmed bytes.
          int end = idx + base * singleFieldBytePrecision + singleFieldBytePrecision - 1; // this statement is used for truncating right most blank bytes
          int subSize = 0;
          while (buffer[end] == blankBytes[0] && buffer[end-1] == blankBytes[1]) {
            end -= 2;
            subSize -= 2;
            if (end + 1 == idx + base * singleFieldBytePrecision) break; // when field is empty string
          }
          
          // Skips a slot whose trimmed content is shorter than the candidate.
          if (candidateSize > singleFieldBytePrecision + subSize) continue; // if the target field's size is smaller than one of the candidates, there is no way for matching.
          
          int j = 0;
          // addr aligns the candidate's end with the trimmed end of the slot. With a slot width of
          // 8, subSize -2 and a 3-byte candidate, addr is 3.
          int addr = singleFieldBytePrecision + subSize - candidateSize;
          for (; j<candidateSize; j++) if (buffer[idx + base * singleFieldBytePrecision + addr + j] != candidate[j]) {subFound = false; break;}
          if (j == candidateSize) {subFound = true; break;}
        }
        // One matching candidate is enough to drop the document. With no candidates, found stays
        // false and every document is kept.
        found = found || subFound;
        if (found) break;
      }
      if (!found) {
        docs[writeIdx] = docs[i];
        termInfo[writeIdx] = termInfo[i];
        writeIdx++;
      }
      // Skips the slots. With a count of 3 and a slot width of 8, the next record starts 2 + 24 =
      // 26 bytes after the previous one.
      idx += size * singleFieldBytePrecision;
    }
    
    // Returns how many entries remain at docs[from..from+result).
    return writeIdx - from;
  }
  
  @Override
  public int filterWithWeight(int[] docs, int[] weights, FieldTermInfo[] termInfo, int from, int to) throws IRException {
    // Same test as filter, with weights moved together with docs and termInfo.
    if (conditionAll) return filterWithWeightConditionAll(docs, weights, termInfo, from, to);
    
    getBulk(docs, from, to, buffer);
    
    int idx = 0;
    int writeIdx = from;
    for (int i=from; i<to; i++) {
      int size = VectorUtil.readShortInt(buffer, idx);
      idx += 2;
      
      boolean found = false;
      boolean subFound = false;
      for (int v=0; v<nValue; v++) {
        byte candidate[] = value[v];
        int candidateSize = candidate.length;
        
        for (int base=0; base<size; base++) {
          int end = idx + base * singleFieldBytePrecision + singleFieldBytePrecision - 1; // this statement is used for truncating right most blank bytes
          int subSize = 0;
          while (buffer[end] == blankBytes[0] && buffer[end-1] == blankBytes[1]) {
            end -= 2;
            subSize -= 2;
            if (end + 1 == idx + base * singleFieldBytePrecision) break; // when field is empty string
          }
          
          if (candidateSize > singleFieldBytePrecision + subSize) continue; // if the target field's size is smaller than one of the candidates, there is no way for matching.
          
          int j = 0;
          int addr = singleFieldBytePrecision + subSize - candidateSize;
          for (; j<candidateSize; j++) if (buffer[idx + base * singleFieldBytePrecision + addr + j] != candidate[j]) {subFound = false; break;}
          if (j == candidateSize) {subFound = true; break;}
        }
        found = found || subFound;
        if (found) break;
      }
      if (!found) {
        docs[writeIdx] = docs[i];
        weights[writeIdx] = weights[i];
        termInfo[writeIdx] = termInfo[i];
        writeIdx++;
      }
      idx += size * singleFieldBytePrecision;
    }
    
    return writeIdx - from;
  }

  @Override
  public int filterConditionAll(int[] docs, FieldTermInfo[] termInfo, int from, int to) throws IRException {
    getBulk(docs, from, to, buffer);
    
    int idx = 0;
    int writeIdx = from;
    for (int i=from; i<to; i++) {
      int size = VectorUtil.readShortInt(buffer, idx);
      idx += 2;
      
      boolean found = true;
      boolean subFound = false;
      for (int v=0; v<nValue; v++) {
        // subFound is cleared for each candidate so that one candidate's match does not carry over
        // to the next.
        subFound = false;
        byte candidate[] = value[v];
        int candidateSize = candidate.length;
        
        for (int base=0; base<size; base++) {
          int end = idx + base * singleFieldBytePrecision + singleFieldBytePrecision - 1; // this statement is used for truncating right most blank bytes
          int subSize = 0;
          while (buffer[end] == blankBytes[0] && buffer[end-1] == blankBytes[1]) {
            end -= 2;
            subSize -= 2;
            if (end + 1 == idx + base * singleFieldBytePrecision) break; // when field is empty string
          }
          
          if (candidateSize > singleFieldBytePrecision + subSize) continue; // if the target field's size is smaller than one of the candidates, there is no way for matching.
          
          int j = 0;
          int addr = singleFieldBytePrecision + subSize - candidateSize;
          for (; j<candidateSize; j++) if (buffer[idx + base * singleFieldBytePrecision + addr + j] != candidate[j]) {subFound = false; break;}
          if (j == candidateSize) {subFound = true; break;}
        }
        found = found && subFound;
        // The first candidate with no matching slot decides that the document is kept, so the
        // remaining candidates are not checked.
        if (!found) break;
      }
      if (!found) {
        docs[writeIdx] = docs[i];
        termInfo[writeIdx] = termInfo[i];
        writeIdx++;
      }
      idx += size * singleFieldBytePrecision;
    }
    
    return writeIdx - from;
  } 
  
  @Override
  public int filterWithWeightConditionAll(int[] docs, int[] weights, FieldTermInfo[] termInfo, int from, int to) throws IRException {
    getBulk(docs, from, to, buffer);
    
    int idx = 0;
    int writeIdx = from;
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
          int end = idx + base * singleFieldBytePrecision + singleFieldBytePrecision - 1; // this statement is used for truncating right most blank bytes
          int subSize = 0;
          while (buffer[end] == blankBytes[0] && buffer[end-1] == blankBytes[1]) {
            end -= 2;
            subSize -= 2;
            if (end + 1 == idx + base * singleFieldBytePrecision) break; // when field is empty string
          }
          
          if (candidateSize > singleFieldBytePrecision + subSize) continue; // if the target field's size is smaller than one of the candidates, there is no way for matching.
          
          int j = 0;
          int addr = singleFieldBytePrecision + subSize - candidateSize;
          for (; j<candidateSize; j++) if (buffer[idx + base * singleFieldBytePrecision + addr + j] != candidate[j]) {subFound = false; break;}
          if (j == candidateSize) {subFound = true; break;}
        }
        found = found && subFound;
        if (!found) break;
      }
      // A document is kept when some candidate matched no slot.
      if (!found || v != nValue) {
        docs[writeIdx] = docs[i];
        weights[writeIdx] = weights[i];
        termInfo[writeIdx] = termInfo[i];
        writeIdx++;
      }
      idx += size * singleFieldBytePrecision;
    }
    
    return writeIdx - from;
  }
}
