/*
 * Rebuilds one key-to-id-list record from the raw key and value bytes of a B-tree entry. The key
 * bytes become a char array and the value bytes are read into a CharArrayToIntMap, which
 * CFRecommendManager reads as document id to click count.
 */
package com.seldatix.ir.core.recommend.service;

import com.seldatix.ir.core.structure.CharArrayToIntMap;
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.WritableByteVector;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class KeyIdEntry {
	
	private char[] key;
	private CharArrayToIntMap data;
	
	public char[] getKey() {
		return key;
	}

	public CharArrayToIntMap getValue() {
		return data;
	}
	
	public KeyIdEntry deserialize(ByteVector vector, WritableByteVector value) {
		key = deserializeKey(vector);
		data = deserializeValue(value);
		return this;
	}

	private char[] deserializeKey(ByteVector key) {
		return VectorUtil.byteToChar(key.vector, key.start, key.length);
	}
	
	/**
	 * A read failure is only printed, so the returned map holds whatever was read before the
	 * error.
	 */
	private CharArrayToIntMap deserializeValue(WritableByteVector value) {
		CharArrayToIntMap map = new CharArrayToIntMap();
		ByteArrayInputStream bais = new ByteArrayInputStream(value.vector, value.start, value.length);
	    try {
	    	map.deserialize(bais);
	    } catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if(bais != null) {
					bais.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	    
		return map;
	}
}
