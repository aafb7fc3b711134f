/*
 * Hit record that also copies a slice of sort bytes into its own buffer, reusing that buffer
 * across init calls.
 */
package com.seldatix.ir.core.search.broker.ranker;

public final class MergeRankElementWithData extends MergeRankElement {
    
    public byte[] data;
    public int dataLength = 0;
    
    public void init(int collPos, int inId, int inWeight, int inRank, byte[] inData, int offset, int length) {
        super.init(collPos, inId, inWeight, inRank);
        
        // Reallocates only when length exceeds the previous dataLength, e.g. lengths 8 then 5
        // reuse the 8-byte array with stale bytes from index 5 on, and a following 7 allocates
        // anew; length 0 on a fresh element leaves data null.
        if (dataLength < length) {
            data = new byte[length];
        }
        dataLength = length;
        for (int i = 0; i < length; i++) {
            data[i] = inData[offset+i];
        }
    }
    
    public void init(int collPos, int inId, int inWeight, int inRank, byte[] inData, int offset, int length, double distance) {
        super.init(collPos, inId, inWeight, inRank, distance);
        
        if (dataLength < length) {
            data = new byte[length];
        }
        dataLength = length;
        for (int i = 0; i < length; i++) {
            data[i] = inData[offset+i];
        }
    }
}
