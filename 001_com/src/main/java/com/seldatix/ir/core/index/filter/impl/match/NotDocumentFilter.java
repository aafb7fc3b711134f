package com.seldatix.ir.core.index.filter.impl.match;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.impl.SingleValueDocumentFilter;
import com.seldatix.ir.core.service.index.data.BulkEntry;

/**
 * Keeps documents whose fixed-width stored value equals none of the filter values. Kept entries
 * are compacted to the front of the range in their original order.
 */
public class NotDocumentFilter extends SingleValueDocumentFilter {

  public NotDocumentFilter(FilterInfoService service, char[][] charValue, int bulkFactor) throws IRException {
    super(service, charValue, bulkFactor);
  }

  /**
   * Returns the number kept. With no filter values every document is kept.
   */
  public int filter(int[] docs, int from, int to) throws IRException {
    /*
     * Documents equal to any filter value are skipped; the rest are moved to the front of the range.
     */
    if(!dataFile.getBulk(docs, from, to, buffer)) throw new IRException(IRException.ERROR, "Cannot find filtering information.");
    // v is declared outside the loop so the check after the scan can tell whether it ran through
    // every filter value.
    int j, v, bufferPos = 0;
    int to2 = from;
    
    for(int i=from;i<to;i++) {
      for(v=0;v<nValue;v++) {
        byte[] currentValue = value[v];
        for(j=0;j<elemsize;j++){
          if(buffer[bufferPos+j] != currentValue[j]){
            break;
          }
        }
        if(j == elemsize){ //matches a filter value, so the document is excluded
          // Leaves v below nValue, which marks the document as excluded.
          break;
        }
      }
      // v reaches nValue only when no filter value matched.
      if(v == nValue) {
        // to2 never passes i, so this write only overwrites an entry already examined.
        docs[to2++] = docs[i];
      }
      // Advanced for every document so it lines up with the next elemsize-byte record.
      bufferPos += elemsize;
    }

    return to2 - from;
  }

  public int filterWithWeight(int[] docs, int[] weights, int from, int to) throws IRException {
    /*
     * Documents equal to any filter value are skipped; the rest are moved to the front of the range.
     */
    if(!dataFile.getBulk(docs, from, to, buffer)) throw new IRException(IRException.ERROR, "Cannot find filtering information.");
    int j, v, bufferPos = 0;
    int to2 = from;

    for(int i=from;i<to;i++) {
      for(v=0;v<nValue;v++) {
        byte[] currentValue = value[v];
        for(j=0;j<elemsize;j++){
          if(buffer[bufferPos+j] != currentValue[j]){
            break;
          }
        }
        if(j == elemsize){ //matches a filter value, so the document is excluded
          break;
        }
      }
      if(v == nValue) {
        // The weight moves with its document so both arrays stay index-aligned.
        docs[to2] = docs[i];
        weights[to2++] = weights[i];
      }
      bufferPos += elemsize;
    }

    return to2 - from;
  }

  public int filterWithDistance(int[] docs, int[] weights, double[] distances, int from, int to) throws IRException {
    /*
     * Documents equal to any filter value are skipped; the rest are moved to the front of the range.
     */
    if(!dataFile.getBulk(docs, from, to, buffer)) throw new IRException(IRException.ERROR, "Cannot find filtering information.");
    int j, v, bufferPos = 0;
    int to2 = from;
    
    for(int i=from;i<to;i++) {
      for(v=0;v<nValue;v++) {
        byte[] currentValue = value[v];
        for(j=0;j<elemsize;j++){
          if(buffer[bufferPos+j] != currentValue[j]){
            break;
          }
        }
        if(j == elemsize){ //matches a filter value, so the document is excluded
          break;
        }
      }
      if(v == nValue) {
        docs[to2] = docs[i];
        weights[to2] = weights[i];
        distances[to2++] = distances[i];
      }
      bufferPos += elemsize;
    }

    return to2 - from;
  }

  public boolean useDistance() {
    return false;
  }

  protected void filter(BulkEntry be) throws IRException {
    int from = be.getFrom();
    int to = be.getTo();
    
    if(!dataFile.getBulk(be.getDocs(), from, to, buffer)) throw new IRException(IRException.ERROR, "Cannot find filtering information.");
    int j, v, bufferPos = 0;
    int to2 = from;
    
    for(int i=from;i<to;i++) {
      for(v=0;v<nValue;v++) {
        byte[] currentValue = value[v];
        for(j=0;j<elemsize;j++){
          if(buffer[bufferPos+j] != currentValue[j]){
            break;
          }
        }
        if(j == elemsize){ //matches a filter value, so the document is excluded
          break;
        }
      }
      if(v == nValue) {
        be.moveResult(to2++, i);
      }
      bufferPos += elemsize;
    }

    // The entry's end becomes one past the last kept position.
    be.setTo(to2);
  }
}
