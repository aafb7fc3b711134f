/*
 * Excludes search hits whose access-control keys match the query. A document is dropped as soon as
 * one of its OIDs matches a query OID with a grade at or above the query's. It is kept when no
 * such pair exists. The query string is parsed once into OID and grade spans. Each filter method
 * loads the range's fixed-size records with getBulk, decodes each record with the first field
 * setting and packs the survivors toward the start of the range in order. buffer, charBuffer and
 * infoPos are shared instance state, so one instance must serve one filter call at a time.
 */
package com.seldatix.ir.core.index.filter.impl.secure;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.impl.CommonDocumentFilter;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.field.CharField;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.core.structure.TotalIntToByteMap;
import com.seldatix.ir.util.common.CharUtil;

public class SecureNotEcmDocumentFilter extends CommonDocumentFilter {
  /**
   * Positions 0 and 1 of each {start, length} span.
   */
  private static final int IDX_POSITION = 0;
  private static final int IDX_LENGTH = 1;
  /**
   * Only '|' and ',' separate keys here, both in the query and in document strings.
   */
  private static final char ACLKEY_VALUE_DELIMITER = '|';
  private static final char ACLKEY_ECM_DELIMITER = ',';

  /**
   * Supplies each document's fixed-width record; elemSize() is the byte stride through buffer.
   */
  protected final TotalIntToByteMap dataFile;
  protected final FieldSetting[] fieldSetting;
  protected final int nField;
  protected final int bulkFactor;
  protected final int elemsize;
  protected final boolean useSymbolMap;
  protected SymbolTable symbolMap;
  
  /**
   * Query keys such as "A|1,B|2".
   */
  protected final char[] value;
  
  // OID, 등급위치/크기
  
  private int[][] aclOIDs ;
  /**
   * Grade spans inside value, aligned by row with the OID spans in aclOIDs.
   */
  private int[][] accessGrades ;
  /**
   * Parse-time delimiter positions, then per-document scratch for checkSecure.
   */
  private int[] infoPos ;
  protected byte[] buffer;
  private char[] charBuffer;
  
  public SecureNotEcmDocumentFilter(FilterInfoService service, char[][] value, int bulkFactor) throws IRException {
    this.bulkFactor = bulkFactor;
    this.dataFile = service.getDataFile();
    this.elemsize = dataFile.elemSize();
    this.fieldSetting = service.getFieldSetting();
    this.useSymbolMap = service.useSymbolMap();
    this.nField = fieldSetting.length;
    
    // Holds bulkFactor records of elemsize bytes each.
    this.buffer = new byte[elemsize * bulkFactor];
    
    symbolMap = service.getSymbolMap();
    
    if( useSymbolMap ) {
      // Only value[0] is consulted.
      this.value = symbolMap.get(value[0]);
    } else {
      this.value = value[0];
    }

    parseValue();
  }

  /**
   * For "A|1,B|2", delimiters at 1, 3 and 5 yield OID spans {0,1} and {4,1} with grade spans {2,1}
   * and {6,1}.
   */
  public void parseValue() {
	  // Below three chars no pair fits, so aclOIDs stays null and every document is dropped.
	  if (value.length < 3) return;
	    
	    infoPos = ensureCapacity();
	    int i, n, nKeycode,pos;
	    boolean flag = true;
	    for (i = n = 0; i < this.value.length; i++) {
	      char ckey = this.value[i];
	      if (ckey == ACLKEY_VALUE_DELIMITER
	          || ckey == ACLKEY_ECM_DELIMITER) {
	        if (i == 0)
	          flag = false; // 값의 시작이 구분자
	        else if (i == this.value.length - 1)
	          flag = false; // 값의 끝이 구분자
	        else if (n > 0 && infoPos[n - 1] == i - 1)
	          flag = false; // 구분자가 연속으로 두번 연달아 나오는 경우
	        infoPos[n++] = i;
	      }
	    }
	    // For well-formed input, 2k-1 delimiters mean k pairs, so n=3 gives 3/2+1=2. A value that
	    // starts or ends with a delimiter, or has two in a row, uses n/2.
	    if (flag) {
	      nKeycode = n / 2 + 1;
	    } else {
	      nKeycode = n / 2;
	    }
	    

	    aclOIDs = new int[nKeycode][2];
	    accessGrades = new int[nKeycode][2];
	    pos=0;
	    // A leading delimiter is stepped over so that the first OID begins after it.
	    if(infoPos[0] == 0 ) pos++;
	    for (i=0;i<nKeycode;i++) {     
	      // Adjacent delimiters are collapsed by moving past the second one.
	      if(pos >= 1 && infoPos[pos]-infoPos[pos-1] == 1) {
	        pos++;
	      }      
	      if(pos==0) {
	        aclOIDs[i][IDX_POSITION] = 0;
	        aclOIDs[i][IDX_LENGTH] = infoPos[pos]; 
	      } else {
	        aclOIDs[i][IDX_POSITION] = infoPos[pos-1]+1;
	        aclOIDs[i][IDX_LENGTH] = infoPos[pos]-infoPos[pos-1]-1; 
	      }

	      accessGrades[i][IDX_POSITION] = infoPos[pos]+1;
	      // The final grade extends to the end of value, less any recorded delimiters found after
	      // pos before the first zero slot. For "A|1,B|2", the length is 7-5-1-0=1.
	      if(i==nKeycode-1) {
	        int j = pos;
	        int k = 0;
	        while(infoPos[++j]>0) k++; 
	        accessGrades[i][IDX_LENGTH] = value.length-infoPos[pos]-1-k;
	      } else {
	        accessGrades[i][IDX_LENGTH] = infoPos[pos+1]-infoPos[pos]-1;
	      }
	      
	      // Two delimiters are consumed per pair.
	      pos+=2;
	    }
  }
  
  /**
   * Sized to the larger of the value length and the first field's precision so the same array can
   * later hold positions for a document record.
   */
  private int[] ensureCapacity() {

    int[] infoPos_;
    
    int bufferSize = this.fieldSetting[0].getPrecision();
    
    if (this.value.length > bufferSize)
      infoPos_ = (infoPos = new int[this.value.length]);
    else
      infoPos_ = new int[bufferSize];
    return infoPos_;
  }

  /**
   * Scans document segments split by ','. It returns false at the first OID match whose grade
   * reaches the query grade, and true once every segment has been checked without such a match.
   */
  private boolean checkSecure(int startPos, int charBufferLen) {
	    if( aclOIDs == null ) return false;
	    
	    int pos = 0;
	    int i;
	    
	    // Slot 0 holds the segment start, and the following slots collect '|' positions.
	    infoPos[pos++] = startPos;
	    for (i = startPos + 1; i < charBufferLen; i++) {
	      char ckey = charBuffer[i];
	      // The last char also closes a segment, so a string with no trailing comma is still
	      // checked.
	      if (ckey == ACLKEY_ECM_DELIMITER || i == charBufferLen - 1) {
	        infoPos[pos] = i;
	        
	        int sp, llen;
	        int m = 0;

	        for (int j = 0; j < pos / 2; j++) {
	          // ECM 찾기
	          if (infoPos[m] == startPos) {
	            // Only the first segment starts without a delimiter, so its OID begins at
	            // startPos. For "A|2", llen is 1.
	            sp = infoPos[m] ;
	            llen = infoPos[m + 1] - infoPos[m] ;
	          } else {
	            sp = infoPos[m] + 1;
	            llen = infoPos[m + 1] - infoPos[m] - 1;
	          }
	          
	          for (int k=0;k<aclOIDs.length;k++) {
	            // Every query OID is tried against this document OID.
	            if (CharUtil.isCharEquals(charBuffer, sp, llen, value, aclOIDs[k][IDX_POSITION], aclOIDs[k][IDX_LENGTH])) {
	              // 접근등급 찾기
	              int gsp = infoPos[m + 1] + 1;
	              // When the segment ends at the last char, glen is one short ("AB|1" gives 0). A
	              // one-char query grade still lets the char be compared.
	              int glen = infoPos[m + 2] - infoPos[m + 1] - 1;
	              if ( glen ==1 || accessGrades[k][IDX_LENGTH] == 1){
	                char c1 = Character.toUpperCase(charBuffer[gsp]);
	                char c2 = Character.toUpperCase(value[accessGrades[k][IDX_POSITION]]);  
	                 
	                // A match at or above the query grade excludes the document. For document
	                // "A|2" against query "A|1", '2' >= '1', so the document is dropped.
	                if (c1 >= c2) return false;
	              }
	            }
	          }
	          
	          m += 2;
	        }
	        // Restarts the position list at this comma for the next segment.
	        infoPos[0] = i;
	        pos=1;
	      } else if (ckey == ACLKEY_VALUE_DELIMITER) { 
	        infoPos[pos++] = i;
	      }
	    }
	    return true;
  }
  
  /**
   * length is the exclusive end index. The result is the number of surviving ids now at
   * docs[offset..].
   */
  public int filter(int[] docs, int offset, int length) throws IRException {

    if( !dataFile.getBulk(docs, offset, length, buffer)) {
      throw new IRException(IRException.ERROR, "Cannot find filtering information.");
    }
    
    FieldSetting fs = fieldSetting[0];
    int startPos = 0;
    int newDocIdx = offset;
    // Writes never overtake reads, because newDocIdx is always at or below oldDocIdx.
    for (int oldDocIdx = offset; oldDocIdx < length; oldDocIdx++) {
      charBuffer = fs.fromByteToChar(buffer, startPos, elemsize);
      if( checkSecure(0, charBuffer.length)) {
        docs[newDocIdx++] = docs[oldDocIdx];
      }
      startPos += elemsize;
    }
    return newDocIdx-offset;
  }
  
  /**
   * Moves each weight together with its doc id.
   */
  public int filterWithWeight(int[] docs, int[] weights, int offset, int length) throws IRException {

    if( !dataFile.getBulk(docs, offset, length, buffer)) {
      throw new IRException(IRException.ERROR, "Cannot find filtering information.");
    }
    
    FieldSetting fs = fieldSetting[0];
    int startPos = 0;
    int newDocIdx = offset;
    for (int oldDocIdx = offset; oldDocIdx < length; oldDocIdx++) {
      charBuffer = fs.fromByteToChar(buffer, startPos, elemsize);
      if( checkSecure(0, charBuffer.length)) {
        docs[newDocIdx] = docs[oldDocIdx];
        weights[newDocIdx] = weights[oldDocIdx];
        newDocIdx++;
      }
      startPos += elemsize;
    }
    return newDocIdx-offset;
  }
  
  /**
   * Keeps all three arrays aligned while packing them.
   */
  public int filterWithDistance(int[] docs, int[] weights, double[] distance, int offset, int length) throws IRException {

    if( !dataFile.getBulk(docs, offset, length, buffer)) {
      throw new IRException(IRException.ERROR, "Cannot find filtering information.");
    }
    
    FieldSetting fs = fieldSetting[0];
    int startPos = 0;
    int newDocIdx = offset;
    for (int oldDocIdx = offset; oldDocIdx < length; oldDocIdx++) {
      charBuffer = fs.fromByteToChar(buffer, startPos, elemsize);
      if( checkSecure(0, charBuffer.length)) {
        docs[newDocIdx] = docs[oldDocIdx];
        weights[newDocIdx] = weights[oldDocIdx];
        distance[newDocIdx] = distance[oldDocIdx];
        newDocIdx++;
      }
      startPos += elemsize;
    }
    return newDocIdx-offset;
  }
  
  public boolean useDistance() {
    return false;
  }
  
  /**
   * Creates a filter with no data file and a 255-char field, for direct checks through setInput
   * and checkSecureTest.
   */
  public SecureNotEcmDocumentFilter(char[] value, int bulkFactor) throws IRException {
    this.bulkFactor = bulkFactor;
    this.dataFile = null;
    this.elemsize = 0;
    CharField temp = new CharField("", 255);
    this.fieldSetting = new CharField[]{temp};
    this.useSymbolMap = false;
    this.nField = fieldSetting.length;
    this.value = value;
    
    parseValue();
  }
  
  
  public void setInput(char[] charBuffer) {
    this.charBuffer = charBuffer;
  }
  
  /**
   * Provides scratch sized to the input before checking.
   */
  public boolean checkSecureTest(int startPos, int charBufferLen) {
    infoPos = new int[charBufferLen];
    return checkSecure(startPos, charBufferLen);
  }

  /**
   * Returns the live internal array, not a copy.
   */
  public final int[][] getAclOIDs() {
    return aclOIDs;
  }

  public final int[][] getAccessGrades() {
    return accessGrades;
  }

  @Override
  protected void filter(BulkEntry entry) throws IRException {
    int offset = entry.getFrom();
    int length = entry.getTo();
    if( !dataFile.getBulk(entry.getDocs(), offset, length, buffer)) {
      throw new IRException(IRException.ERROR, "Cannot find filtering information.");
    }
    
    FieldSetting fs = fieldSetting[0];
    int startPos = 0;
    int newDocIdx = offset;
    for (int oldDocIdx = offset; oldDocIdx < length; oldDocIdx++) {
      charBuffer = fs.fromByteToChar(buffer, startPos, elemsize);
      if( checkSecure(0, charBuffer.length)) {
        entry.moveResult(newDocIdx, oldDocIdx);
        newDocIdx++;
      }
      startPos += elemsize;
    }
    // Shrinks the entry's end to cover only the kept documents.
    entry.setTo(newDocIdx);
  }
}
