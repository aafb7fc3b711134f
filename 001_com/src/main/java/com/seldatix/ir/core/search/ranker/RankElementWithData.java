/*
 * Rank entry that also holds its own copy of a byte slice, whose valid length is kept in
 * dataLength, apart from the array's length.
 */
package com.seldatix.ir.core.search.ranker;

final public class RankElementWithData extends RankElement implements IRankElementWithData {

  // data
  public byte[] data;
  public int dataLength;

  public RankElementWithData() {
  }
  public RankElementWithData(int id, int weight) {
    super(id, weight);
  }
  /**
   * Copies only id and weight, so distance stays zero and data stays null.
   */
  public RankElementWithData(RankElement element) {
    super(element.getId(), element.getWeight());
  }
  public byte[] getData() {
    return data;
  }
  public int getDataLength() {
    return dataLength;
  }
  public void init(byte[] inData, int offset, int length) {
    // A new buffer is made only when length exceeds the previous dataLength, so lengths 8 then 4
    // reuse the 8-byte array, and bytes past dataLength may be stale.
    if (dataLength<length) {
      data = new byte[length];
    }
    dataLength = length;
    for (int i=0;i<length;i++) {
      data[i] = inData[offset + i];
    }
  }
  
  public void init(int inId, int inWeight, byte[] inData, int offset, int length) {
    super.init(inId, inWeight);
    
    // Same buffer-reuse rule as the three-argument init.
    if (dataLength<length) {
      data = new byte[length];
    }
    
    dataLength = length;
    for (int i=0;i<length;i++) {
      data[i] = inData[offset + i];
    }
    
  }
  
  public void init(int inId, int inWeight, double distance, byte[] inData, int offset, int length) {
    super.init(inId, inWeight, distance);
    
    if (dataLength<length) {
      data = new byte[length];
    }
    
    dataLength = length;
    for (int i=0;i<length;i++) {
      data[i] = inData[offset + i];
    }
    
  }

}
