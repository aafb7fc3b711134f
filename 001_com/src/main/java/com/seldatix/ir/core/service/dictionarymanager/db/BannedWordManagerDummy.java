/*
 * Answers banned-word checks by delegating to a DBDictionary, with every find overload converted
 * to a String first. Any attempt to replace the dictionary is refused with an IRException.
 */
package com.seldatix.ir.core.service.dictionarymanager.db;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.BannedWordDictionary;
import com.seldatix.ir.core.service.dictionarymanager.BannedWordManager;
import com.seldatix.ir.util.common.vector.CharVector;

public class BannedWordManagerDummy extends BannedWordManager {

	private DBDictionary dbDic;
	
	public BannedWordManagerDummy( DBDictionary dbDic ){
		this.dbDic = dbDic;
	}
	
	@Override
	public boolean find(String word) throws IRException {
		// Holds no state or cache of its own, so each call reaches dbDic.
		return dbDic.isBannedWord(word);
	}

	@Override
	public boolean find(char[] symbol, int begin, int length)
			throws IRException {		
		return find( new String(symbol, begin, length) );
	}

	@Override
	public boolean find(char[] symbol)
			throws IRException {
		// The whole array is checked, as offset 0 with the array's length.
		return find( symbol, 0, symbol.length );
	}
	
	@Override
	public boolean find(CharVector cv) throws IRException {		
		return find( cv.vector, cv.start, cv.length );
	}
	
	@Override
	public synchronized void replace(BannedWordDictionary newDic) throws IRException {
		throw new IRException(IRException.ERROR, "BannedWordManagerDummy does not support replace method.");
	}
}
