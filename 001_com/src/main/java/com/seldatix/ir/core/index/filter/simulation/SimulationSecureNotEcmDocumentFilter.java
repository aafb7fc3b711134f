/*
 * Filters search hits by an access-control string stored per document, keeping only documents that
 * none of the query's keys exclude. The constructor resolves the query text, optionally through
 * the symbol map, and parseValue splits it once into key and grade spans. Each filter call then
 * bulk-loads one fixed-size record per document, decodes it to chars and runs checkSecure against
 * those spans. Kept entries are compacted in place at the front of the caller's arrays. The
 * infoPos scratch array is shared by parsing and checking.
 */
package com.seldatix.ir.core.index.filter.simulation;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.structure.TotalIntToByteMap;
import com.seldatix.ir.util.common.CharUtil;

public class SimulationSecureNotEcmDocumentFilter implements SimulationFilter {

  private static final int IDX_POSITION = 0;
  private static final int IDX_LENGTH   = 1;
  
  private final static char ACLKEY_VALUE_DELIMITER   = '|';
  private final static char ACLKEY_ECM_DELIMITER     = ',';

  protected final TotalIntToByteMap dataFile;
  protected final FieldSetting[] fieldSetting;
  protected final int nField;
  protected final int bulkFactor;
  protected final int elemsize;
  protected final boolean useSymbolMap;
  protected       SymbolTable symbolMap;

  /**
   * Query ACL text; aclOIDs and accessGrades only store {start, length} spans into it, not copies.
   */
  protected final char[] value;

  /**
   * Row k of aclOIDs and of accessGrades describe the same key/grade pair. Both stay null when
   * value has fewer than 3 chars, and then checkSecure rejects every document.
   */
  private int[][] aclOIDs;
  private int[][] accessGrades;
  /**
   * Delimiter positions. It is filled by parseValue and later overwritten per segment by
   * checkSecure. Unused slots stay zero, and parseValue reads a zero as the end of the list.
   */
  private int[] infoPos;

  protected byte[] buffer;
  private char[] charBuffer;

  public SimulationSecureNotEcmDocumentFilter(FilterInfoService service, char[][] charValue, int bulkFactor) throws IRException {
   
    this.bulkFactor = bulkFactor;
    this.dataFile = service.getDataFile();
    this.elemsize = dataFile.elemSize();
    this.fieldSetting = service.getFieldSetting();
    this.useSymbolMap = service.useSymbolMap();
    this.nField = fieldSetting.length;
    this.buffer = new byte[elemsize*bulkFactor];
    this.symbolMap = service.getSymbolMap();
      
    if(useSymbolMap) {
      this.value = symbolMap.get(charValue[0]);
    } else {
      this.value = charValue[0];
    }
    
    this.parseValue();
  }

  private void parseValue() {
    if(value.length < 3) return;
    infoPos = ensureCapacity();
    int delimiterCount = 0;
    // Stays true only when no delimiter sits at the start, at the end or right after another
    // delimiter. The text after the last delimiter then counts as a final grade, adding one key.
    boolean hasAll = true;
    char ch;
    for(int i=0;i<value.length;i++) {
      ch = value[i];
      if (ch != ACLKEY_VALUE_DELIMITER && ch != ACLKEY_ECM_DELIMITER) continue;
      if (i == 0) {
        hasAll = false;
      } else {
        if (i == value.length-1) { 
          hasAll = false;
        } else if (delimiterCount > 0 && infoPos[delimiterCount-1] == i-1) {
          hasAll = false;
        }
      }
      infoPos[delimiterCount++] = i;
    }

    // Example: "A|1,B|2" has delimiters at 1, 3 and 5, and hasAll is true, so nKeycode is 3/2+1 =
    // 2. That gives key A at (0,1) with grade (2,1), and key B at (4,1) with grade (6,1).
    final int nKeycode = delimiterCount/2 + (hasAll ? 1 : 0);
    aclOIDs      = new int[nKeycode][2];
    accessGrades = new int[nKeycode][2];
    
    int pos = 0;
    // A leading delimiter is skipped so that the first key starts after it.
    if(infoPos[0]==0) pos++;
    for(int j=0;j<nKeycode;j++){
      // Steps over the second of two adjacent delimiters so the key span is not empty.
      if(pos>=1&&infoPos[pos]-infoPos[pos-1]==1) pos++;
      // ACLKey OID
      if(pos==0) {aclOIDs[j][IDX_POSITION]=0;aclOIDs[j][IDX_LENGTH]=infoPos[pos];} 
      else {aclOIDs[j][IDX_POSITION]=infoPos[pos-1]+1; aclOIDs[j][IDX_LENGTH]=infoPos[pos]-infoPos[pos-1]-1;}
      accessGrades[j][IDX_POSITION] = infoPos[pos]+1;

      if(j==nKeycode-1) {
        int remainDelimiterCount = 0;
        int index = pos+1;
        // Counts the delimiters recorded after the current one, stopping at the first zero slot.
        // They are excluded from the last grade's length.
        while(infoPos[index++]>0)  
          remainDelimiterCount++;

        accessGrades[j][IDX_LENGTH] = value.length-infoPos[pos]-1-remainDelimiterCount;
      } else accessGrades[j][IDX_LENGTH] = infoPos[pos+1]-infoPos[pos]-1;
      pos += 2; 
    }
  }

  /**
   * Sizes the scratch array to the larger of the query length and the first field's precision, so
   * it can hold delimiter positions for the query and for decoded document records.
   */
  private int[] ensureCapacity() {
    int precision;
    int[] result;
    precision = this.fieldSetting[0].getPrecision();
    if (value.length > precision) {
      infoPos = result = new int[value.length];
    } else {
      result = new int[precision];
    }
    return result;
  } 

  /**
   * Returns true to keep the document. The record is read as comma-separated "key|grade" segments.
   * At each comma, or at the last char, the segment's key is compared with every query key. It
   * returns false as soon as a matching key has a document grade at or above the query grade. A
   * null aclOIDs also returns false.
   */
  private boolean checkSecure(int bufferPos, int charBufferSize) {
    int delimiterCount = 0;
    if(aclOIDs==null) return false;
    else infoPos[delimiterCount++] = bufferPos;

    char level, kLevel;

    for(int i=bufferPos+1; i < charBufferSize;i++) {
      char ch = charBuffer[i];
      if ((ch == ACLKEY_ECM_DELIMITER) || i == charBufferSize-1) {
        infoPos[delimiterCount] = i;
        int pos = 0;
        for(int j=0;j<delimiterCount/2;j++) {
          int startPos, length;
          // Only the first segment starts at bufferPos itself. Later segments begin one past the
          // comma stored in infoPos[0].
          if(infoPos[pos] == bufferPos) {
            startPos = infoPos[pos];
            length   = infoPos[pos+1] - infoPos[pos];
          }
          else {
            startPos = infoPos[pos]+1;
            length   = infoPos[pos+1] - infoPos[pos] - 1;
          }
          for(int k=0;k<aclOIDs.length;k++) {
            if(CharUtil.isCharEquals(charBuffer, startPos, length, value, aclOIDs[k][0], aclOIDs[k][1])) {
              startPos = infoPos[pos+1]+1;
              length   = infoPos[pos+2] - infoPos[pos+1] - 1;
              // Grades are compared as single chars, case-insensitively. For example, a document
              // grade 'b' against a query grade 'B' gives 'B' >= 'B', which excludes the document.
              if(length == 1 || accessGrades[k][1] == 1) {
                level  = Character.toUpperCase(charBuffer[startPos]);
                kLevel = Character.toUpperCase(value[accessGrades[k][0]]);
                if(level >= kLevel) {
                  return false;
                } 
              }
           }
         }
          pos+=2;            
        }
        // The comma becomes the start marker for the next segment.
        infoPos[0] = i;
        delimiterCount = 1;       
      } else if(ch == ACLKEY_VALUE_DELIMITER) {
        infoPos[delimiterCount++] = i;
      }
    }
    return true;
  }

  /**
   * Fetches the records of docs[from..to) into buffer, which holds bulkFactor records of elemsize
   * bytes each. A missing record raises IRException. Passing entries are shifted down in docs,
   * weights and termInfo. Since writePos never passes i, no unread entry is overwritten. Returns
   * how many were kept.
   */
  public int filterWithWeight(int[] docs, int[] weights, FieldTermInfo[] termInfo, int from, int to) throws IRException {
    boolean returnValue = dataFile.getBulk(docs, from, to, buffer);
    if (!returnValue) {
      throw new IRException(IRException.ERROR, "Cannot find filtering information.");
    }
    FieldSetting fs = fieldSetting[0];
    int bufferPos = 0;
    int writePos = from;
    for(int i=from; i < to; i++) {
      charBuffer = fs.fromByteToChar(buffer, bufferPos, elemsize);
      if (checkSecure(IDX_POSITION, charBuffer.length)) {
        docs[writePos] = docs[i];
        weights[writePos] = weights[i];
        termInfo[writePos] = termInfo[i];
        writePos++;
      }
      bufferPos += elemsize;
    }

    return writePos - from;
  }

  /**
   * Same loop as filterWithWeight, with distances compacted in step with the other arrays.
   */
  public int filterWithDistance(int[] docs, int[] weights, double[] distances, FieldTermInfo[] termInfo, int from, int to) throws IRException {
    boolean returnValue = dataFile.getBulk(docs, from, to, buffer);
    if (!returnValue) {
      throw new IRException(IRException.ERROR, "Cannot find filtering information.");
    }
    FieldSetting fs = fieldSetting[0];
    int bufferPos = 0;
    int writePos = from;
    for(int i=from; i < to; i++) {
      charBuffer = fs.fromByteToChar(buffer, bufferPos, elemsize);
      if (checkSecure(IDX_POSITION, charBuffer.length)) {
        docs[writePos] = docs[i];
        weights[writePos] = weights[i];
        distances[writePos] = distances[i];
        termInfo[writePos] = termInfo[i];
        writePos++;
      }
      bufferPos += elemsize;
    }

    return writePos - from;
  }
}
