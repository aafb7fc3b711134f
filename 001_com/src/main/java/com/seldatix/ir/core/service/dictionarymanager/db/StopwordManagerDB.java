/*
 * Answers stop word lookups for one collection and profile by querying the database per keyword
 * and caching each answer. Every find overload turns its input into a String and goes through
 * find(String), and replace is not supported.
 */
package com.seldatix.ir.core.service.dictionarymanager.db;

import com.seldatix.ir.common.database.entity.profile.stopword.Stopword;
import com.seldatix.ir.common.database.handler.dictionary.StopwordDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.dictionary.StopwordDictionary;
import com.seldatix.ir.core.service.dictionarymanager.StopwordManager;
import com.seldatix.ir.util.common.vector.CharVector;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;

public class StopwordManagerDB extends StopwordManager{

	/**
	 * Caches both hits and misses, so a repeated keyword is answered from here without another
	 * query; entries are never removed.
	 */
	private HashMap<String, Boolean> cache = new HashMap<String, Boolean>();

	private final String collectionID;
	private final String profileID;
	private final String profileKey;
	private final Connection conn;
	
	public StopwordManagerDB(Connection conn, String collectionID, String profileID) throws IRException{
		this.conn = conn;
		this.collectionID = collectionID;
		this.profileID = profileID;
		
		profileKey = collectionID + " " + profileID;
	}
	
	
	public boolean find(String keyword) throws IRException {
		String key = profileKey + " " + keyword;
		
		Boolean r = cache.get(key);
		if (r != null) return r.booleanValue();
		
		
		try {
			Stopword stopword = StopwordDB.get(conn, collectionID, profileID, keyword);
			boolean isStopword = stopword != null;
			// Only a successful query is cached; on SQLException nothing is stored and the error
			// is rethrown as IRException carrying the profile key.
			cache.put(key, isStopword);
			return isStopword;
		} catch (SQLException e) {
			throw new IRException(IRException.ERROR, "Cannot find Stopword from DB.", ProfileKey.getKey(collectionID, profileID), e);
		}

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
		// Always throws; stop words cannot be swapped in memory here.
		throw new IRException(IRException.ERROR, "StopwordManagerDB does not support replace method.", ProfileKey.getKey(collectionID, profileID));
	}

}
