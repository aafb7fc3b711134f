/*
 * Shared base for the dictionary table handlers. It loads RDBMS properties once to supply the
 * table-name prefix, builds validated ORDER BY clauses, and normalizes keywords. It also drives
 * per-profile delete and copy across a fixed set of handler classes. TEMP_PROFILE serves as a
 * staging profile: initializeTemp fills it from a source profile, and initializeProfile later
 * copies it into a destination.
 */
package com.seldatix.ir.common.database.handler.dictionary;

import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;

import java.sql.Connection;
import java.sql.SQLException;

public abstract class DBHandler {
	public static final String TEMP_PROFILE = "TEMPORARY_PROFILE";	
	
	// 디비 조회 정렬 근거
	public static final String ORDERBY = " ORDER BY ";
	public static final String ORDER_KEYWORD = "KEYWORD ASC";
	public static final String ORDER_REG_DATE = "REG_DATE DESC";
	public static final String ORDER_APPLY = "APPLY ASC";
	public static final String ORDER_THEME_TITLE = "THEME_TITLE ASC";
	
	/**
	 * Loaded during class initialization. PREFIX on the next line reads from it, so this
	 * declaration must stay above PREFIX; otherwise PREFIX would see null.
	 */
	protected static RdbmsProperties properties = RdbmsPropertiesFactory.load();
	protected static final String PREFIX = properties.getPrefix();
	protected static final int scale = 200;
	public static final String EMPTY = "*";
	private static final String EMPTY_STRING = "";
	
	/**
	 * Returns '' for null, so callers can append the result without checking. Otherwise the text
	 * must be one or more comma-separated names of letters, digits, _ and '.', not starting with a
	 * digit or '.', each optionally followed by ASC or DESC in any case. For example, 'REG_DATE
	 * desc, KEYWORD' yields ' ORDER BY REG_DATE desc, KEYWORD'. The empty string, 'KEYWORD ASC
	 * LIMIT 1', and anything with quotes or parentheses throw IllegalArgumentException.
	 */
	protected static final String getOrderby(String order) {
		if (order == null) {
			return EMPTY_STRING;
		}
		
		if (!order.matches("\\s*[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:ASC|DESC))?\\s*(,\\s*[A-Za-z_][A-Za-z0-9_.]*(\\s+(?i:ASC|DESC))?\\s*)*")) {
			throw new IllegalArgumentException("invalid order clause.");
		}
		
		return new StringBuffer(ORDERBY).append(order).toString();
	}
	
	/**
	 * Uppercases and then trims, so ' abc ' becomes 'ABC'; null passes through as null.
	 */
	protected static final String toUpperTrim(String keyword) {
		if (keyword != null) {
			return keyword.toUpperCase().trim();
		}
		return null;
	}
	
	/**
	 * Removes one profile's rows through eight handler calls in the order written. An SQLException
	 * from any call stops the remaining ones, and rows already removed by earlier calls are not
	 * restored here.
	 */
	public static final void deleteAll(Connection conn, String collectionID, String profileID) throws SQLException {
		//users
		BannedWordDB.deleteProfile(conn, collectionID, profileID);
		CategoryRankingDB.deleteProfile(conn, collectionID, profileID);
		DocumentRankingDB.deleteProfile(conn, collectionID, profileID);
		RankingModelDB.deleteRankingModelProfile(conn, collectionID, profileID);
		RecommendDB.deleteProfile(conn, collectionID, profileID);
		RedirectDB.deleteProfile(conn, collectionID, profileID);
		StopwordDB.deleteProfile(conn, collectionID, profileID);
		
		//유사어관련 테이블 목록
		ThesaurusDB.deleteProfile(conn, collectionID, profileID);
	}

	/**
	 * Copies a profile within one collection across the same eight handlers. The destination is
	 * not cleared here; the initialize methods below run deleteAll first.
	 */
	public static final void copyAll(Connection conn, String collectionID, String sourceProfile, String destProfile) throws SQLException {
		//users
		BannedWordDB.copy(conn, collectionID, sourceProfile, collectionID, destProfile);
		CategoryRankingDB.copy(conn, collectionID, sourceProfile, collectionID, destProfile);
		DocumentRankingDB.copy(conn, collectionID, sourceProfile, collectionID, destProfile);
		RankingModelDB.copy(conn, collectionID, sourceProfile, collectionID, destProfile);
		RecommendDB.copy(conn, collectionID, sourceProfile, collectionID, destProfile);
		RedirectDB.copy(conn, collectionID, sourceProfile, collectionID, destProfile);
		StopwordDB.copy(conn, collectionID, sourceProfile, collectionID, destProfile);
		ThesaurusDB.copy(conn, collectionID, sourceProfile, collectionID, destProfile);
	}

	
	/**
	 * Clears the staging profile named by TEMP_PROFILE for one collection.
	 */
	public static final void deleteAllTemp(Connection conn, String collectionID) throws SQLException {		
		deleteAll(conn, collectionID, TEMP_PROFILE);
	}
		
	public static final void copyAlltoTemp(Connection conn, String collectionID, String sourceProfile) throws SQLException {
		copyAll(conn, collectionID, sourceProfile, TEMP_PROFILE);
	}

	/**
	 * Rebuilds the staging profile from sourceProfile. The delete comes first so the copy lands in
	 * an empty profile.
	 */
	public static final void initializeTemp(Connection conn, String collectionID, String sourceProfile) throws SQLException {
		deleteAll(conn, collectionID, TEMP_PROFILE);
		copyAll(conn, collectionID, sourceProfile, TEMP_PROFILE);
	}
	
	/**
	 * Runs the other direction: replaces destProfile's rows with those staged under TEMP_PROFILE.
	 * The staging profile must already hold the wanted rows, for example through initializeTemp.
	 */
	public static final void initializeProfile(Connection conn, String collectionID, String destProfile) throws SQLException {
		deleteAll(conn, collectionID, destProfile);
		copyAll(conn, collectionID, TEMP_PROFILE, destProfile);
	}
	
}
