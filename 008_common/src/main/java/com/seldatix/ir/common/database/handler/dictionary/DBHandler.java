/*
 * Base for the dictionary handlers, holding shared naming and sort constants plus bulk operations
 * that work on whole profiles. At class load it reads the RDBMS properties once and derives from
 * them the table prefix and the optional "_" column prefix that subclasses build their SQL from.
 * The static bulk methods fan out to the dictionary handlers: deleteAll and copyAll call the same
 * eight handlers in a fixed sequence. The temp helpers route those calls through the TEMP_PROFILE
 * profile name, with initializeTemp filling it and initializeProfile copying it back out.
 */
package com.seldatix.ir.common.database.handler.dictionary;

import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;

import java.sql.Connection;
import java.sql.SQLException;

public abstract class DBHandler {
	/**
	 * Must be declared before PREFIX and the constants below, because static fields initialise in
	 * order and all of them read properties.
	 */
	protected static RdbmsProperties properties = RdbmsPropertiesFactory.load();

	protected final static String PREFIX = properties.getPrefix();
	/**
	 * Gives "_" or "", and this value is built into every column and sort constant below at class
	 * load, so a later change to the setting does not change them.
	 */
	protected final static String COLUMN_PREFIX = properties.isUseColumnPrefix() ? "_" : "";
	
	public final static String TEMP_PROFILE = new StringBuffer(COLUMN_PREFIX).append("TEMPORARY_PROFILE").toString();

	public final static String ORDERBY= " ORDER BY ";
	
	/**
	 * These exact strings are what ChineseUserDicDB.checkOrder accepts; with the column prefix on,
	 * ORDER_KEYWORD is "_KEYWORD ASC".
	 */
	public final static String ORDER_KEYWORD= new StringBuffer(COLUMN_PREFIX).append("KEYWORD ASC").toString();
	public final static String ORDER_KEYWORDS=new StringBuffer(COLUMN_PREFIX).append("KEYWORDS ASC").toString();
	public final static String ORDER_REG_DATE=new StringBuffer(COLUMN_PREFIX).append("REG_DATE DESC").toString();
	public final static String ORDER_APPLY=new StringBuffer(COLUMN_PREFIX).append("APPLY ASC").toString();
	public final static String ORDER_THEME_TITLE= new StringBuffer(COLUMN_PREFIX).append("THEME_TITLE ASC").toString();		
	
	protected final static int scale			= 200;
	public final static String EMPTY = "*";
	private final static String EMPTY_STRING = "";
	
	/**
	 * order by 추가
	 */
	protected static final String getOrderby(String order) {

		// Returning "" for null lets callers append the result without a check, while "REG_DATE
		// DESC" becomes " ORDER BY REG_DATE DESC".
		if (order == null)
			return EMPTY_STRING;

		return new StringBuffer(ORDERBY).append(order).toString();
	}	

	/**
	 * Uppercases, then trims, and null stays null.
	 */
	protected static final String toUpperTrim(String keyword) {
		if (keyword != null)
			return keyword.toUpperCase().trim();
		
		return null;
	}

	/**
	 * The calls run in sequence with no catch, so an exception from one handler stops the sequence
	 * and the handlers after it are not called.
	 */
	public static final void deleteAll(Connection conn, String collectionID, String profileID) throws SQLException {
		
		BannedWordDB.deleteProfile(conn, collectionID, profileID);
		CategoryRankingDB.deleteProfile(conn, collectionID, profileID);
		DocumentRankingDB.deleteProfile(conn, collectionID, profileID);
		RankingModelDB.deleteRankingModelProfile(conn, collectionID, profileID);
		RecommendDB.deleteProfile(conn, collectionID, profileID);
		RedirectDB.deleteProfile(conn, collectionID, profileID);
		StopwordDB.deleteProfile(conn, collectionID, profileID);
		ThesaurusDB.deleteProfile(conn, collectionID, profileID);
	}
	
	/**
	 * Copies each dictionary from sourceProfile to destProfile, passing collectionID as both the
	 * source and the destination collection.
	 */
	public static final void copyAll(Connection conn, String collectionID, String sourceProfile, String destProfile) throws SQLException {
		
		BannedWordDB.copy(conn, collectionID, sourceProfile, collectionID, destProfile);
		CategoryRankingDB.copy(conn, collectionID, sourceProfile, collectionID, destProfile);
		DocumentRankingDB.copy(conn, collectionID, sourceProfile, collectionID, destProfile);
		RankingModelDB.copy(conn, collectionID, sourceProfile, collectionID, destProfile);
		RecommendDB.copy(conn, collectionID, sourceProfile, collectionID, destProfile);
		RedirectDB.copy(conn, collectionID, sourceProfile, collectionID, destProfile);
		StopwordDB.copy(conn, collectionID, sourceProfile, collectionID, destProfile);
		ThesaurusDB.copy(conn, collectionID, sourceProfile, collectionID, destProfile);
	}

	public static final void deleteAllTemp(Connection conn, String collectionID) throws SQLException {
		deleteAll(conn, collectionID, TEMP_PROFILE);				
	}
	
	public static final void copyAlltoTemp(Connection conn, String collectionID, String sourceProfile) throws SQLException {
		copyAll(conn, collectionID, sourceProfile, TEMP_PROFILE);				
	}
	
	/**
	 * The deletion runs before the copy, so the copy is written into a TEMP_PROFILE that has just
	 * been cleared.
	 */
	public static final void initializeTemp(Connection conn, String collectionID, String sourceProfile) throws SQLException {
		deleteAll(conn, collectionID, TEMP_PROFILE);		
		copyAll(conn, collectionID, sourceProfile, TEMP_PROFILE);
	}

	/**
	 * The reverse of initializeTemp: destProfile is cleared and then refilled from TEMP_PROFILE.
	 */
	public static final void initializeProfile(Connection conn, String collectionID, String destProfile) throws SQLException {
		deleteAll(conn, collectionID, destProfile);
		copyAll(conn, collectionID, TEMP_PROFILE, destProfile);
	}
	
	/**
	 * Follows the same rule as COLUMN_PREFIX, but reads the setting on each call instead of using
	 * the value captured at class load.
	 */
	public String prefix(String column){
		if(properties.isUseColumnPrefix()) {
			return new StringBuffer("_").append(column).toString();
		} else {
			return column;
		}
	}
}
