/*
 * Looks up the thesaurus entry for a keyword in the database through ThesaurusDB and passes the
 * caller a CharVector holding the entry's keywords joined by tabs. Each answer is kept in a
 * per-instance map keyed by collection, profile and keyword, so a repeated lookup skips the query.
 * A miss is stored as an empty array, so absent keywords are also queried only once. The
 * char-range overload turns its range into a String and delegates, and replace always throws.
 */
package com.seldatix.ir.core.service.dictionarymanager.db;

import com.seldatix.ir.common.database.entity.profile.thesaurus.Thesaurus;
import com.seldatix.ir.common.database.handler.dictionary.ThesaurusDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.dictionary.ThesaurusDictionary;
import com.seldatix.ir.core.service.dictionarymanager.ThesaurusManager;
import com.seldatix.ir.util.common.vector.CharVector;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;

public class ThesaurusManagerDB extends ThesaurusManager {

	private final String collectionID;
	private final String profileID;
	
	private final String profileKey;
	private final Connection conn;
	private final byte thesaurusID;

	/**
	 * Grows by one entry per distinct keyword looked up, and nothing in this class removes
	 * entries.
	 */
	private HashMap<String, char[]> cache = new HashMap<String, char[]>();
	
	public ThesaurusManagerDB(Connection conn, byte thesaurusID, String collectionID, String profileID) {

		this.conn = conn;
		this.thesaurusID = thesaurusID;
		this.collectionID = collectionID;
		this.profileID = profileID;
		
		// Prefix for cache keys. For example, collection "c1", profile "p1" and keyword "car" give
		// the key "c1 p1 car".
		this.profileKey = collectionID + " " + profileID;
	}

	@Override
	public boolean get(String keyword, CharVector vector) throws IRException {
		
		String key = profileKey + " " + keyword;
		char[] cached = cache.get(key);
		if( cached != null ) {
			
			// An empty array marks a keyword already found missing in the DB, so the method
			// returns false without touching the vector.
			if( cached.length == 0 )
				return false;
			vector.init(cached, 0, cached.length);
			return true;
		}
		
		try {
			
			Thesaurus thesaurus = ThesaurusDB.get(conn, collectionID, profileID, thesaurusID, keyword);
			if( thesaurus == null ) {
				cache.put(key, new char[0]);
				return false;
			}
			
			String[] thesauruses = thesaurus.getKeywords();
			
			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < thesauruses.length; i++) 
				buf.append(thesauruses[i]).append('\t');
			
			// trim drops the trailing tab the loop leaves. For example, ["car","auto"] becomes
			// "car\tauto\t" and then "car\tauto".
			String thesaurusStr = buf.toString().trim();
			char[] thesaurusChars = thesaurusStr.toCharArray();
			cache.put(key, thesaurusChars);
			
			vector.init(thesaurusChars, 0, thesaurusChars.length);
			
			return true;
		} catch (SQLException e) {
			// Nothing is cached on failure, so the next call for the same keyword queries the DB
			// again.
			throw new IRException( IRException.ERROR,  "Cannot get Thesaurus from DB" , ProfileKey.getKey(collectionID, profileID) , e);
		}
	}

	@Override
	public boolean get(char[] symbol, int begin, int length, CharVector vector) throws IRException {
		return get(new String( symbol, begin, length), vector);
	}

	@Override
	public synchronized void replace( ThesaurusDictionary newDic ) throws IRException {
		throw new IRException( IRException.ERROR,  "ThesaurusManagerDB does not support replace method." , ProfileKey.getKey(collectionID, profileID) );
	}
}
