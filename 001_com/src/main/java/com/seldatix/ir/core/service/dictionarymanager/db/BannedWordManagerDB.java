/*
 * Answers banned-word checks for one collection and profile by querying BannedWordDB over the
 * given Connection and remembering each answer. Every find overload turns its input into a String
 * and ends in find(String), and replace is not supported.
 */
package com.seldatix.ir.core.service.dictionarymanager.db;

import com.seldatix.ir.common.database.entity.profile.bannedword.BannedWord;
import com.seldatix.ir.common.database.handler.dictionary.BannedWordDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.dictionary.BannedWordDictionary;
import com.seldatix.ir.core.service.dictionarymanager.BannedWordManager;
import com.seldatix.ir.util.common.vector.CharVector;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;

public class BannedWordManagerDB extends BannedWordManager {

    /**
     * Holds both hits and misses, keyed by collectionID, profileID and word joined by spaces. This
     * class never removes entries, so a word's answer is fixed after its first lookup.
     */
    private HashMap<String, Boolean> cache = new HashMap<String, Boolean>();
	
	private final Connection conn;
	private final String collectionID;
	private final String profileID;
	private final String profileKey;
	
	public BannedWordManagerDB(Connection conn, String collectionID, String profileID){
		this.conn = conn;
		this.collectionID = collectionID;
		this.profileID = profileID;
		this.profileKey = collectionID + " " + profileID;
	}
	
	@Override
	public boolean find(String word) throws IRException {
		// Example: collection "c1", profile "p1" and word "foo" give the key "c1 p1 foo".
		String key = profileKey + " " + word;
		Boolean cached = cache.get( key );
		if( cached != null ) return cached;
		
		try {
			BannedWord bannedWord = BannedWordDB.get(conn, collectionID, profileID, word);
			// Storing false as well means a word that is not banned also skips the database the
			// next time.
			cache.put(key, bannedWord != null );
			return (bannedWord != null) ? true : false;
			
		} catch (SQLException e) {
			// SQL failures are wrapped with the profile key, and nothing is cached for that word.
			throw new IRException(IRException.ERROR, "Cannot find BannedWord from DB", ProfileKey.getKey(collectionID, profileID), e );
		}
		
	}

	@Override
	public boolean find(char[] symbol, int begin, int length)
			throws IRException {		
		return find( new String(symbol, begin, length) );
	}
	
	@Override
	public boolean find(char[] symbol)
			throws IRException {
		return find( symbol, 0, symbol.length );
	}
	
	@Override
	public boolean find(CharVector cv) throws IRException {		
		return find( cv.vector, cv.start, cv.length );
	}
	
	@Override
	public synchronized void replace(BannedWordDictionary newDic) throws IRException {
		throw new IRException(IRException.ERROR, "BannedWordManagerDB does not support replace method.", ProfileKey.getKey(collectionID, profileID) );
	}
}
