/*
 * Serves stop word lookups from an in-memory DBDictionary: every find overload turns its input
 * into a String and ends in isStopWord, and replace always throws.
 */
package com.seldatix.ir.core.service.dictionarymanager.db;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.StopwordDictionary;
import com.seldatix.ir.core.service.dictionarymanager.StopwordManager;
import com.seldatix.ir.util.common.vector.CharVector;

public class StopwordManagerDummy extends StopwordManager {
	
	/**
	 * Needs a dictionary that carries data, since isStopWord reads its stop word set directly.
	 */
	private DBDictionary dbDic;

	public StopwordManagerDummy(DBDictionary dbDic) {
		this.dbDic = dbDic;
	}
	
	public boolean find(String keyword) throws IRException {
		return dbDic.isStopWord(keyword);
	}

	public boolean find(char[] symbol) throws IRException {
		return find(symbol, 0, symbol.length);
	}

	public boolean find(char[] symbol, int begin, int length) throws IRException {
		return find(new String(symbol, begin, length));
	}

	public boolean find(CharVector cv) throws IRException {
		return find(cv.vector, cv.start, cv.length);
	}

	public synchronized void replace(StopwordDictionary newDic) throws IRException {
		throw new IRException("StopwordManagerDummy does not support replace method.");
	}
}
