/*
 * Response body returning keyword strings as a StringT array in field 0; the constructor builds it
 * from char arrays and getKeywords converts it back to strings.
 */
package com.seldatix.ir.common.msg.ext.body.index;

import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.StringT;

public class KeyListResT extends Message{

	public KeyListResT() {
		super();
	}

	/**
	 * keyword 리스트 
	 * @param keywords
	 */
	public KeyListResT(char[][] keywords) {
		super(1);
		
		// One StringT per char array, in the same order; an empty input gives an empty array.
		StringT[] docIDst = new StringT[keywords.length];
		for (int i=0;i<keywords.length;i++) {
			docIDst[i] = new StringT(new String(keywords[i]));
		}
		
		setArray(0, docIDst);
	}

	/**
	 * @return the collectionID
	 */
	public String getCollectionID() {
		return getString(0);
	}

	/**
	 * @return the keywords
	 */
	public String[] getKeywords() {
		Transmitable[] keywordsT = getArray(0);
		return StringT.convert(keywordsT);
	}
	
	@Override
	public Transmitable getInstance() {
		return new KeyListResT();
	}
	
}
