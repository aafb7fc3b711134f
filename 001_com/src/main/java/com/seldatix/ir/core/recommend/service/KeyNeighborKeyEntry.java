/*
 * Rebuilds one keyword's neighbor record from a B-tree entry. The key bytes become the keyword
 * chars and the value bytes are read into a NeighborKeyValueList, whose data CFRecommendManager
 * takes as neighbor keywords with similarity scores.
 */
package com.seldatix.ir.core.recommend.service;

import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.WritableByteVector;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class KeyNeighborKeyEntry {
	
	private char[] key;
	private NeighborKeyValueList value;
	
	public char[] getKey() {
		return key;
	}

	public NeighborKeyValueList getValue() {
		return value;
	}
	
	public KeyNeighborKeyEntry deserialize(ByteVector vector, WritableByteVector value) {
		key = deserializeKey(vector);
		this.value = deserializeValue(value);
		return this;
	}

	private char[] deserializeKey(ByteVector key) {
		return VectorUtil.byteToChar(key.vector, key.start, key.length);
	}
	
	public void approxSize(){
		value.approxSize();
	}
	
	/**
	 * On a read error the trace is printed and the possibly partly filled list is still returned.
	 */
	private NeighborKeyValueList deserializeValue(WritableByteVector value) {
		NeighborKeyValueList data = new NeighborKeyValueList();
		ByteArrayInputStream bais = new ByteArrayInputStream(value.vector, value.start, value.length);
	    try {
	    	data.deserialize(bais);
	    } catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				bais.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	    
		return data;
	}
}
