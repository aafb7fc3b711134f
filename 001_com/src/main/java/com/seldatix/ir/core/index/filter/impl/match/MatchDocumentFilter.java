/*
 * Keeps, within a range of a document-id array, only the documents whose fixed-width stored value
 * equals one of the filter values byte for byte. Each method first fetches the stored values for
 * docs[from..to) into buffer through dataFile.getBulk. It then walks documents and buffer slots in
 * step, elemsize bytes per document, copying matches toward the front in their original order. The
 * weight and distance variants carry their parallel arrays along with each kept id, and the
 * BulkEntry variant does the same through moveResult and setTo.
 */
package com.seldatix.ir.core.index.filter.impl.match;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.impl.SingleValueDocumentFilter;
import com.seldatix.ir.core.service.index.data.BulkEntry;

public class MatchDocumentFilter extends SingleValueDocumentFilter {
  
  public MatchDocumentFilter(FilterInfoService service, char[][] charValue, int bulkFactor) throws IRException {
    super(service, charValue, bulkFactor);
  }

  /**
   * Returns the number of kept documents, which occupy docs[from..from+count); slots after that
   * are left as they were. The write index to2 never passes the read index i, so the in-place copy
   * never overwrites an id not yet read. Example: with from=10 and to=14, matches at 11 and 13
   * give docs[10]=docs[11] and docs[11]=docs[13], and the result is 2.
   */
  public int filter(int[] docs, int from, int to) throws IRException {
    /*
     * Documents whose value equals one of the filter values are moved to the front of the range.
     */
    if(!dataFile.getBulk(docs, from, to, buffer)) throw new IRException(IRException.ERROR, "Cannot find filtering information.");
    int j, bufferPos = 0;
    int to2 = from;

    for(int i=from;i<to;i++) {
      for(int v=0;v<nValue;v++) {
        byte[] currentValue = value[v];
        // The loop leaves j equal to elemsize only when every byte matched; an early break leaves
        // it smaller.
        for(j=0;j<elemsize;j++){
          if(buffer[bufferPos+j] != currentValue[j]){
            break;
          }
        }
        if(j == elemsize){ //this is right document
          docs[to2++] = docs[i];
          // Stop at the first matching filter value so a document is copied at most once, even if
          // several filter values equal it.
          break;
        }
      }
      
      // Advance by one slot whether or not the document was kept, because buffer holds one value
      // per input document in range order.
      bufferPos += elemsize;
    }

    return to2 - from;
  }

  public int filterWithWeight(int[] docs, int[] weights, int from, int to) throws IRException {
    /*
     * Documents whose value equals one of the filter values are moved to the front of the range.
     */
    if(!dataFile.getBulk(docs, from, to, buffer)) throw new IRException(IRException.ERROR, "Cannot find filtering information.");
    int j, bufferPos = 0;
    int to2 = from;
    
    for(int i=from;i<to;i++) {
      for(int v=0;v<nValue;v++) {
        byte[] currentValue = value[v];
        for(j=0;j<elemsize;j++){
          if(buffer[bufferPos+j] != currentValue[j]){
            break;
          }
        }
        if(j == elemsize){ //this is right document
          docs[to2] = docs[i];
          // The weight moves with the same index, so each kept id keeps its own weight.
          weights[to2++] = weights[i];
          break;
        }
      }
      
      bufferPos += elemsize;
    }

    return to2 - from;
  }
  
  public int filterWithDistance(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException {
    /*
     * Documents whose value equals one of the filter values are moved to the front of the range.
     */
    if(!dataFile.getBulk(docs, from, to, buffer)) throw new IRException(IRException.ERROR, "Cannot find filtering information.");
    int j, bufferPos = 0;
    int to2 = from;
    
    for(int i=from;i<to;i++) {
      for(int v=0;v<nValue;v++) {
        byte[] currentValue = value[v];
        for(j=0;j<elemsize;j++){
          if(buffer[bufferPos+j] != currentValue[j]){
            break;
          }
        }
        if(j == elemsize){ //this is right document
          docs[to2] = docs[i];
          weights[to2] = weights[i];
          distances[to2++] = distances[i];
          break;
        }
      }
      
      bufferPos += elemsize;
    }

    return to2 - from;
  }

  public boolean useDistance() {
    return false;
  }

  /**
   * Uses the same matching as filter(int[], int, int), but reads the range from the BulkEntry and
   * passes the new end to2 to setTo; that end equals from when nothing matched.
   */
  protected void filter(BulkEntry be) throws IRException {
    int from = be.getFrom();
    int to = be.getTo();

    if (!dataFile.getBulk(be.getDocs(), from, to, buffer)) {
      throw new IRException(IRException.ERROR, "Cannot find filtering information.");
    }

    int j, bufferPos = 0;
    int to2 = from;

    for (int i = from; i < to; i++) {
      for (int v = 0; v < nValue; v++) {
        byte[] currentValue = value[v];
        for (j = 0; j < elemsize; j++) {
          if (buffer[bufferPos + j] != currentValue[j]) {
            break;
          }
        }
        if (j == elemsize) { // this is right document
          be.moveResult(to2++, i);
          break;
        }
      }

      bufferPos += elemsize;
    }

    be.setTo(to2);
  }

}
