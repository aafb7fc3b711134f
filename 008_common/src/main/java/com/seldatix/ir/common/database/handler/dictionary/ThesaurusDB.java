/*
 * Stores and edits synonym entries in one database table, one row per collection, profile,
 * thesaurus ID and keyword, with the synonym list packed into a single comma-joined string. Static
 * methods build positional parameter arrays, pair them with prebuilt SQL, and run them through
 * RdbmsSupporter; each write commits or rolls back on the caller's connection. Empty collection or
 * profile IDs fall back to "*", and keywords pass through toUpperTrim before any keyed access, so
 * reads, writes and deletes agree on row keys. The full-duplex and one-way methods chain get, put,
 * update and mergeStrings to keep each synonym's reverse entry in step. As a collection observer,
 * the class deletes a collection's rows when that collection is removed.
 */
package com.seldatix.ir.common.database.handler.dictionary;

import com.seldatix.commons.type.ArrayUtil;
import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.profile.thesaurus.Thesaurus;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.CollectionObservable;
import com.seldatix.ir.util.common.StringTokenizer;
import com.seldatix.ir.util.rdbms.ConnectionFactory;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsDateColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsIntColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.protocol.RdbmsPagingQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

/**
 * 유의어 사전을 DB 에서 직접 조작하는 클래스
 */
public class ThesaurusDB extends DBHandler implements CollectionObservable {
	
	/**
	 * Column names are built on COLUMN_PREFIX. Every SQL string below uses these constants, so a
	 * renamed column only needs changing here.
	 */
	private static final String COLLECTION_ID = COLUMN_PREFIX + "COLLECTION_ID";
	private static final String PROFILE_ID = COLUMN_PREFIX + "PROFILE_ID";
	private static final String THESAURUS_ID = COLUMN_PREFIX + "THESAURUS_ID";
	private static final String KEYWORD = COLUMN_PREFIX + "KEYWORD";
	private static final String THESAURUS_COUNT = COLUMN_PREFIX + "THESAURUS_COUNT";
	private static final String THESAURUS_LIST = COLUMN_PREFIX + "THESAURUS_LIST";
	private static final String REG_DATE = COLUMN_PREFIX + "REG_DATE";
	private static final String APPLY = COLUMN_PREFIX + "APPLY";
	
	/**
	 * Separator between synonyms in the packed THESAURUS_LIST column. makeThesaurusList uses it
	 * both to join and to split, so both directions must share this one character.
	 */
	static final char DELIMETER = ',';
	static final String TABLE = PREFIX + "_THESAURUS";
	
	/**
	 * Binds eight positional parameters in column order: collection, profile, thesaurus ID,
	 * keyword, count, packed list, date, apply. Both put overloads build their parameter arrays
	 * with indices 1 to 8 in exactly this order.
	 */
	static final String SQL_INSERT_THESAURUS = " INSERT INTO "+TABLE
			+ " ("
			+ COLLECTION_ID+", "
			+ PROFILE_ID+", "
			+ THESAURUS_ID+", "
			+ KEYWORD+", "
			+ THESAURUS_COUNT+", "
			+ THESAURUS_LIST+", "
			+ REG_DATE+", "
			+ APPLY
			+ ") VALUES ( ?, ?, ?, ?, ?, ?, ?, ? )";
	/**
	 * Fetches at most the row matching the full four-part key. get uses it to decide between
	 * inserting a new entry and merging into an existing one.
	 */
	static final String SQL_SELECT_THESAURUS = " SELECT "
			+ COLLECTION_ID+", "
			+ PROFILE_ID+", "
			+ THESAURUS_ID+", "
			+ KEYWORD+", "
			+ THESAURUS_COUNT+", "
			+ THESAURUS_LIST+", "
			+ REG_DATE+", "
			+ APPLY+" "
			+ "FROM "+ TABLE + " "
			+ "WHERE "
			+ COLLECTION_ID+" = ? AND "
			+ PROFILE_ID+" = ? AND "
			+ THESAURUS_ID+" = ? AND "
			+ KEYWORD+" = ?";
	/**
	 * Selects every thesaurus ID within one collection and profile. getList appends an ORDER BY
	 * suffix directly to this text.
	 */
	static final String SQL_SELECT_THESAURUSES_ALL = " SELECT "
			+ COLLECTION_ID+", "
			+ PROFILE_ID+", "
			+ THESAURUS_ID+", "
			+ KEYWORD+", "
			+ THESAURUS_COUNT+", "
			+ THESAURUS_LIST+", "
			+ REG_DATE+", "
			+ APPLY+" "
			+ "FROM "+ TABLE + " "
			+ "WHERE "
			+ COLLECTION_ID+" = ? AND "
			+ PROFILE_ID+" = ?";
	/**
	 * Same as the previous query but narrowed to one thesaurus ID. getList also appends an order
	 * suffix to this text.
	 */
	static final String SQL_SELECT_THESAURUSES = " SELECT "
			+ COLLECTION_ID+", "
			+ PROFILE_ID+", "
			+ THESAURUS_ID+", "
			+ KEYWORD+", "
			+ THESAURUS_COUNT+", "
			+ THESAURUS_LIST+", "
			+ REG_DATE+", "
			+ APPLY+" "
			+ "FROM "+ TABLE + " "
			+ "WHERE "
			+ COLLECTION_ID+" = ? AND "
			+ PROFILE_ID+" = ? AND "
			+ THESAURUS_ID+" = ?";
	/**
	 * Counts rows for one collection, profile and thesaurus ID. copy uses this count to size its
	 * page loop.
	 */
	static final String SQL_SELECT_COUNT_THESAURUS = " SELECT COUNT(*)"
			+ " FROM "+TABLE+""
			+ " WHERE "
			+ COLLECTION_ID+" = ? AND "
			+ PROFILE_ID+" = ? AND "
			+ THESAURUS_ID+" = ?";
	static final String SQL_SELECT_COUNT = " SELECT COUNT(*)"
			+ " FROM "+TABLE+""
			+ " WHERE "
			+ COLLECTION_ID+" = ? AND "
			+ PROFILE_ID+" = ?";
	/**
	 * The fourth parameter is bound as "%keyword%" by getCountSearch, so this counts keywords that
	 * contain the search text anywhere.
	 */
	static final String SQL_SELECT_COUNT_SEARCH = " SELECT COUNT(*)"
			+ " FROM "+TABLE+""
			+ " WHERE "
			+ COLLECTION_ID+" = ? AND "
			+ PROFILE_ID+" = ? AND "
			+ THESAURUS_ID+" = ? AND "
			+ KEYWORD+" LIKE ?"+" ";
	/**
	 * SET values take parameters 1 to 4 and the key columns 5 to 8. Both update overloads depend
	 * on this split order.
	 */
	static final String SQL_UPDATE = " UPDATE "+TABLE+" SET "
			+ THESAURUS_COUNT+"=?, "
			+ THESAURUS_LIST+"=?, "
			+ REG_DATE+"=?, "
			+ APPLY+"=? "
			+ "WHERE "
			+ COLLECTION_ID+" = ? AND "
			+ PROFILE_ID+" = ? AND "
			+ THESAURUS_ID+" = ? AND "
			+ KEYWORD+" = ?";
	/**
	 * Sets APPLY to 1 on every row of one collection, profile and thesaurus ID in one statement.
	 * Keyword writes in this class store 0 or the object's own flag, so only this query raises the
	 * flag in bulk.
	 */
	static final String SQL_UPDATE_APPLY = "UPDATE "
			+ TABLE
			+ " SET "
			+ APPLY + " = '1' "
			+ " WHERE "
			+ COLLECTION_ID + " = ? AND "
			+ PROFILE_ID + " = ? AND "
			+ THESAURUS_ID + " = ? ";
	static final String SQL_DELETE = " DELETE FROM "+TABLE+" "
			+ "WHERE "
			+ COLLECTION_ID+" = ? AND "
			+ PROFILE_ID+" = ? AND "
			+ THESAURUS_ID+" = ? AND "
			+ KEYWORD+" = ?";
	/**
	 * Has no WHERE clause, so it removes every row in the table, including the "*" scopes.
	 */
	static final String SQL_DELETE_ALL = " DELETE FROM "+TABLE;
	static final String SQL_DELETE_COLLECTION_ALL = " DELETE FROM "+TABLE+" WHERE "
			+ COLLECTION_ID+" = ? ";
	/**
	 * Matches all profiles of the collection for one thesaurus ID, unlike the profile-level
	 * deletes below.
	 */
	static final String SQL_DELETE_COLLECTION = " DELETE FROM "+TABLE+" WHERE "
			+ COLLECTION_ID+" = ? AND "+THESAURUS_ID+" = ? ";
	static final String SQL_DELETE_PROFILE_THESAURUSES_ALL = " DELETE FROM "+TABLE+" WHERE "
			+ COLLECTION_ID+" = ? AND "
			+ PROFILE_ID+" = ? ";
	static final String SQL_DELETE_PROFILE_THESAURUSES = " DELETE FROM "+TABLE+" WHERE "
			+ COLLECTION_ID+" = ? AND "
			+ PROFILE_ID+" = ? AND "
			+ THESAURUS_ID + " = ? ";
	
	/**
	 * Joins the array into one stored string. For example, {"a b", "c"} first loses inner
	 * whitespace to give "ab,c", then the whole string passes through toUpperTrim. An empty array
	 * yields an empty string before that step.
	 */
	public static String makeThesaurusList(String[] keyword){
		StringBuffer buf = new StringBuffer();
		for(int i=0;i<keyword.length;i++){
			buf.append(StringUtil.removeWhitespaces(keyword[i]));
			// The delimiter goes between items only, so no trailing comma is written and the
			// String overload splits it back into the same number of items.
			if(i+1!=keyword.length){
				buf.append(DELIMETER);
			}
		}
		return toUpperTrim(buf.toString());
	}
	
	/**
	 * 문자열로 표현되어 있는 유사어 목록 데이타를 배열 형태로의 유사어
	 * 목록 형태로 변화하는 메소드
	 * @param keyword 문자열 형태로 표현되어있는 유사어 문자열
	 * @return 유사어로 채워진 문자열 배열
	 */
	public static String[] makeThesaurusList(String keyword){
		// Whitespace is removed before splitting, matching the join step above, so a stored list
		// round-trips to the same items.
		char[][] tokens = StringTokenizer.token(StringUtil.removeWhitespaces(keyword), DELIMETER);
		String[] tokenStrs = new String[tokens.length];
		for(int i=0;i<tokens.length;i++){
			tokenStrs[i] = new String(tokens[i]);
		}
		return tokenStrs;
	}
	
	/**
	 * Inserts the keyword row, then makes each synonym point back to the keyword and to the other
	 * synonyms. Each put and update commits on its own, so a failure partway through leaves the
	 * earlier rows committed.
	 */
	public static void putFullDuplex(Connection conn, String collectionID,
			String profileID, byte thesaurusID, String keyword,String[] keywords)
	throws SQLException{
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID)) profileID = "*";
		if(StringUtil.isEmpty(keyword)) throw new SQLException("keyword is null.");
		keyword = toUpperTrim(keyword);
		// The main row is a plain insert, so it fails at the database if a row with this key
		// already exists. mputFullDuplex merges instead.
		put(conn, collectionID, profileID, thesaurusID, keyword, keywords);
		// full duplex
		String[] putKeywords = new String[keywords.length];
		System.arraycopy(keywords, 0, putKeywords, 0, keywords.length);
		for(int i=0;i<keywords.length;i++){
			String currentKeyword = keywords[i];
			putKeywords[i] = keyword;
			Thesaurus thesaurus = get(conn, collectionID, profileID,
					thesaurusID, currentKeyword);
			// No row for this synonym yet, so it gets a fresh row holding the reverse list.
			// Otherwise the reverse list is merged into what is already stored, so no existing
			// synonym is lost.
			if(thesaurus==null){
				put(conn, collectionID, profileID, thesaurusID, currentKeyword
						, putKeywords);
			}else{
				String[] thesauruses = thesaurus.getKeywords();
				String[] merged = mergeStrings(thesauruses, putKeywords);
				thesaurus.setKeywords(merged);
				// The fetched row is re-stamped as changed, with the merged count and the current
				// time, and APPLY is cleared so a later updateApply marks it again.
				thesaurus.setThesaurusID(thesaurusID);
				thesaurus.setThesaurusCount(merged.length);
				thesaurus.setRegDate(System.currentTimeMillis());
				thesaurus.setApply(false);
				update(conn, thesaurus);
			}
			// Restoring the slot is required before the next pass; without it the main keyword
			// would replace every synonym in turn.
			putKeywords[i] = keywords[i];
		}
	}
	
	/**
	 * 시소러스 키워드와 유사어 목록을 추가하는 역할을 한다. (프로파일 사용)
	 * 
	 * @param conn 데이타베이스 접속을 위한 객체
	 * @param collectionID 컬렉션 아이디
	 * @param profileID 프로파일 아이디
	 * @param thesaurusID 시소러스 아이디
	 * @param keyword 시소러스 키워드
	 * @param keywords 시소러스 keyword 의 변환된 유사어
	 * @throws SQLException SQL 관련 처리 예외가 발생할 경우
	 */
	public static void put(Connection conn, String collectionID, String profileID
			, byte thesaurusID, String keyword,String[] keywords) throws SQLException {
		
		// Empty IDs map to "*", the scope that putSystem addresses. An empty keyword is rejected
		// as an SQLException, not a runtime exception.
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID)) profileID = "*";
		if(StringUtil.isEmpty(keyword)) throw new SQLException("keyword is null.");
		keyword = toUpperTrim(keyword);
		
		// The stored count is the array length, so an empty synonym array stores 0 and an empty
		// list string.
		int thesaurusCount = keywords.length; 
		
		boolean success = false;
		try{
			// Auto-commit is turned off so the insert commits only on success. It is left off
			// afterwards on the caller's connection.
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] parameters = {
	    			new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
	    			new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID),
	    			new RdbmsStringColumnParameter(THESAURUS_ID, 3, Byte.toString(thesaurusID)),
	    			new RdbmsStringColumnParameter(KEYWORD, 4, keyword),
	    			new RdbmsIntColumnParameter(THESAURUS_COUNT, 5, thesaurusCount),
	    			new RdbmsStringColumnParameter(THESAURUS_LIST, 6, makeThesaurusList(keywords)),
	    			new RdbmsDateColumnParameter(REG_DATE, 7, new Timestamp(System.currentTimeMillis())),
	    			new RdbmsIntColumnParameter(APPLY, 8, 0),
			};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_INSERT_THESAURUS, parameters);
			
			supporter.executeUpdate(conn, query);
			// The flag is set only after executeUpdate returns. Commit in the finally block
			// therefore runs only on success, and rollback runs only on SQLException.
			success = true;
		}catch(SQLException e){
			// Other exception types reach the caller with neither rollback nor commit performed
			// here.
			conn.rollback();
			throw e;
		}finally{
			if(success)conn.commit();
		}
	}

	/**
	 * An upsert that merges into an existing keyword row. For example, stored {B} plus new {C, B}
	 * becomes {B, C}, with the count set to 2.
	 */
	public static void mput(Connection conn, String collectionID, String profileID
			, byte thesaurusID, String keyword,String[] keywords) throws SQLException {
		
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID)) profileID = "*";
		if(StringUtil.isEmpty(keyword)) throw new SQLException("keyword is null.");
		keyword = toUpperTrim(keyword);
		
		// Each call to get, and then to put or update, opens and finishes its own statement, so
		// the lookup and the write are not one transaction.
		Thesaurus thesaurus = get(conn, collectionID, profileID
				, thesaurusID, keyword);
		
		if(thesaurus==null){
			// No row yet, so the given synonyms are inserted unchanged, without merging or
			// removing duplicates.
			put(conn, collectionID, profileID, thesaurusID
					, keyword,keywords);
		}else{
			String[] putKeywords = new String[keywords.length];
			System.arraycopy(keywords, 0, putKeywords, 0, keywords.length);
			
			String[] thesauruses = thesaurus.getKeywords();
			// mergeStrings only reads its inputs, so the copied putKeywords array and the stored
			// list are left intact.
			String[] merged = mergeStrings(thesauruses, putKeywords);
			thesaurus.setKeywords(merged);
			thesaurus.setThesaurusID(thesaurusID);
			thesaurus.setThesaurusCount(merged.length);
			thesaurus.setRegDate(System.currentTimeMillis());
			thesaurus.setApply(false);
			update(conn, thesaurus);
		}
	}
	
	/**
	 * Like putFullDuplex, except the main row is merged through mput, so it works whether or not
	 * the keyword row already exists.
	 */
	public static void mputFullDuplex(Connection conn, String collectionID,
			String profileID, byte thesaurusID, String keyword,String[] keywords)
	throws SQLException{
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID)) profileID = "*";
		if(StringUtil.isEmpty(keyword)) throw new SQLException("keyword is null.");
		keyword = toUpperTrim(keyword);
		// The keyword has already been normalised here, and mput normalises it again. Repeating
		// toUpperTrim has to give the same key for the lookup to match.
		mput(conn, collectionID, profileID, thesaurusID, keyword, keywords);
		// full duplex
		String[] putKeywords = new String[keywords.length];
		System.arraycopy(keywords, 0, putKeywords, 0, keywords.length);
		for(int i=0;i<keywords.length;i++){
			String currentKeyword = keywords[i];
			// Uses the same slot swap as putFullDuplex: each synonym receives the main keyword
			// plus the other synonyms, and the loop restores the slot afterwards.
			putKeywords[i] = keyword;
			Thesaurus thesaurus = get(conn, collectionID, profileID
					, thesaurusID, currentKeyword);
			if(thesaurus==null){
				put(conn, collectionID, profileID, thesaurusID, currentKeyword
						, putKeywords);
			}else{
				String[] thesauruses = thesaurus.getKeywords();
				String[] merged = mergeStrings(thesauruses, putKeywords);
				thesaurus.setKeywords(merged);
				thesaurus.setThesaurusID(thesaurusID);
				thesaurus.setThesaurusCount(merged.length);
				thesaurus.setRegDate(System.currentTimeMillis());
				thesaurus.setApply(false);
				update(conn, thesaurus);
			}
			putKeywords[i] = keywords[i];
		}
	}
	
	/**
	 * 시소러스 객체를 추가하는 역할을 한다.
	 * @param conn 데이타베이스 접속을 위한 객체
	 * @param thesaurus 시소러스 객체
	 * @throws SQLException SQL 관련 처리 예외가 발생할 경우
	 */
	public static void put(Connection conn, Thesaurus thesaurus) throws SQLException {
		
		// Copies every field from the object, including count, date and apply flag, as given. The
		// count is not recomputed from the keyword array, so the caller must keep the two
		// consistent.
		String collectionID = thesaurus.getCollectionID();
		String profileID = thesaurus.getProfileID();
		byte thesaurusID = thesaurus.getThesaurusID();
		String keyword = thesaurus.getKeyword();
		int thesaurusCount = thesaurus.getThesaurusCount(); 
		String[] keywords = thesaurus.getKeywords();
		long regDate = thesaurus.getRegDate();
		boolean apply = thesaurus.isApply();
		
		// Defaults and the keyword check match the other put overload. Only the keyword passed to
		// SQL is normalised; the object itself is left unchanged.
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID)) profileID = "*";
		if(StringUtil.isEmpty(keyword)) throw new SQLException("keyword is null.");
		keyword = toUpperTrim(keyword);
		
		boolean success = false;
		try{
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] parameters = {
	    			new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
	    			new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID),
	    			new RdbmsStringColumnParameter(THESAURUS_ID, 3, Byte.toString(thesaurusID)),
	    			new RdbmsStringColumnParameter(KEYWORD, 4, keyword),
	    			new RdbmsIntColumnParameter(THESAURUS_COUNT, 5, thesaurusCount),
	    			new RdbmsStringColumnParameter(THESAURUS_LIST, 6, makeThesaurusList(keywords)),
	    			new RdbmsDateColumnParameter(REG_DATE, 7, new Timestamp(regDate)),
	    			new RdbmsIntColumnParameter(APPLY, 8, apply?1:0),
			};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_INSERT_THESAURUS, parameters);
			
			supporter.executeUpdate(conn, query);
			success = true;
		}catch(SQLException e){
			conn.rollback();
			throw e;
		}finally{
			if(success)conn.commit();
		}
	}
	
	/**
	 * Writes into the "*"/"*" scope, the same scope that getSystemThesaurus and
	 * deleteSystemThesaurus address.
	 */
	public static void putSystem(Connection conn, byte thesaurusID
			, String keyword,String[] keywords) throws SQLException {
		put(conn, "*", "*", thesaurusID, keyword,keywords);
	}
	
	/**
	 * Writes at collection level with profile "*". Note that the thesaurus ID comes before the
	 * collection ID in this parameter list.
	 */
	public static void putCollection(Connection conn, byte thesaurusID
			, String collectionID, String keyword,String[] keywords) throws SQLException {
		put(conn, collectionID, "*", thesaurusID, keyword,keywords);
	}
	
	// basic function
	
	public static Thesaurus get(Connection conn, String collectionID
			, String profileID, byte thesaurusID, String keyword) throws SQLException{
		// Applies the same defaulting and keyword normalisation as the writers. Without this, a
		// lookup with different letter case or padding could miss a stored row.
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID)) profileID = "*";
		if(StringUtil.isEmpty(keyword)) throw new SQLException("keyword is null.");
		keyword = toUpperTrim(keyword);
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] parameters = {
    			new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
    			new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID),
    			new RdbmsStringColumnParameter(THESAURUS_ID, 3, Byte.toString(thesaurusID)),
    			new RdbmsStringColumnParameter(KEYWORD, 4, keyword),
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_THESAURUS, parameters);
		
		// fetchItem returns the columns of the first matching row. Callers in this class test the
		// result of Thesaurus.create against null to choose insert or merge.
		RdbmsColumnValue[] item = supporter.fetchItem(conn, query);
		
		return Thesaurus.create(item);
	}
	
	public static Thesaurus getSystemThesaurus(Connection conn
			, byte thesaurusID, String keyword) throws SQLException{
		return get(conn, "*", "*", thesaurusID, keyword);
	}
	
	public static Thesaurus getCollectionThesaurus(Connection conn
			, String collectionID, byte thesaurusID, String keyword) throws SQLException{
		return get(conn, collectionID, "*", thesaurusID, keyword);
	}
	
	/**
	 * Returns every entry of a collection and profile across all thesaurus IDs. The order string
	 * runs through getOrderby before the defaults are applied.
	 */
	public static Thesaurus[] getList(Connection conn, String collectionID
			, String profileID, String order) throws SQLException{
		order = getOrderby(order);
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID)) profileID = "*";
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] parameters = {
    			new RdbmsStringColumnParameter(COLLECTION_ID
    					, 1, collectionID),
    			new RdbmsStringColumnParameter(PROFILE_ID
    					, 2, profileID),
		};
		// The order suffix is concatenated into the SQL text rather than bound, so getOrderby's
		// result must be a valid clause ending.
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(
				SQL_SELECT_THESAURUSES_ALL+order, parameters);
		
		List items = supporter.fetchItems(conn, query);
		
		return Thesaurus.create(items);
	}
	
	public static Thesaurus[] getList(Connection conn, String collectionID
			, String profileID, byte thesaurusID, String order) throws SQLException{
		order = getOrderby(order);
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID)) profileID = "*";
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] parameters = {
    			new RdbmsStringColumnParameter(COLLECTION_ID
    					, 1, collectionID),
    			new RdbmsStringColumnParameter(PROFILE_ID
    					, 2, profileID),
    			new RdbmsStringColumnParameter(THESAURUS_ID
    					, 3, Byte.toString(thesaurusID)),
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(
				SQL_SELECT_THESAURUSES+order, parameters);
		
		List items = supporter.fetchItems(conn, query);
		
		return Thesaurus.create(items);
	}
	
	/**
	 * Copies in pages of 200. Example: count 450 gives iterNum 3 and start values 1, 201 and 401.
	 * When count is an exact multiple, such as 400, the last pass requests a page beyond the end.
	 */
	public static void copy(Connection conn
			, String fromCollectionID, String fromProfileID, byte fromThesaurusID
			, String toCollectionID, String toProfileID, byte toThesaurusID) throws SQLException {
		// Source IDs are defaulted inside getCount and getListPage. Target IDs are defaulted by
		// put.
		int count = getCount(conn, fromCollectionID, fromProfileID, fromThesaurusID);
		int iterNum = (count/200)+1;
		for(int i=0;i<iterNum;i++){
			// Start values are 1-based, so page i covers rows i*200+1 to i*200+200 in the paging
			// order.
			int start = i*200+1;
			Thesaurus[] list = getListPage(conn, fromCollectionID, fromProfileID, fromThesaurusID
					, start, 200, null);
			for(int j=0;j<list.length;j++){
				// Each copied entry goes through put, which inserts with APPLY 0 and the current
				// time, not the source row's date or flag.
				put(conn, toCollectionID, toProfileID, toThesaurusID, list[j].getKeyword(), list[j].getKeywords());
			}
		}
	}
	
	/**
	 * Copies all thesaurus IDs of a profile, keeping each row's own thesaurus ID at the target.
	 */
	public static void copy(Connection conn
			, String fromCollectionID, String fromProfileID
			, String toCollectionID, String toProfileID) throws SQLException {
		int count = getCount(conn, fromCollectionID, fromProfileID);
		int iterNum = (count/200)+1;
		for(int i=0;i<iterNum;i++){
			int start = i*200+1;
			Thesaurus[] list = getListPage(conn, fromCollectionID, fromProfileID
					, start, 200, null);
			for(int j=0;j<list.length;j++){
				put(conn, toCollectionID, toProfileID, list[j].getThesaurusID()
						, list[j].getKeyword(), list[j].getKeywords());
			}
		}
	}
	
	public static Thesaurus[] getListSystem(Connection conn
			, byte thesaurusID, String order) throws SQLException{
		return getList(conn, "*", "*", thesaurusID, order);
	}
	
	public static Thesaurus[] getListCollection(Connection conn
			, String collectionID, byte thesaurusID, String order) throws SQLException{
		return getList(conn, collectionID, "*", thesaurusID, order);
	}
	
	/**
	 * Pages one thesaurus ID through RdbmsPagingQuery, with KEYWORD passed as the paging column. A
	 * null order passes a null orders array rather than an empty one.
	 */
	public static Thesaurus[] getListPage(Connection conn, String collectionID
			, String profileID, byte thesaurusID
			, int start, int scale, String order) throws SQLException{
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID)) profileID = "*";
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		String[] columns = {
				COLLECTION_ID
		    			, PROFILE_ID
		    			, THESAURUS_ID
		    			, KEYWORD
		    			, THESAURUS_COUNT
		    			, THESAURUS_LIST
		    			, REG_DATE
		    			, APPLY};
		String[] froms = {TABLE};
		String[] orders;
		if(order!=null) orders = new String[]{order};
		else orders = null;
		RdbmsColumnParameter[] parameter = {
    			new RdbmsStringColumnParameter(COLLECTION_ID
    					, 1, collectionID),
    			new RdbmsStringColumnParameter(PROFILE_ID
    					, 2, profileID),
    			new RdbmsStringColumnParameter(THESAURUS_ID
    					, 3, Byte.toString(thesaurusID)),
                };
		// The two nulls are the orders array when no order is given and an unused argument. The
		// parameters are positional, in the same order as in the other queries.
		RdbmsPagingQuery query = new RdbmsPagingQuery(KEYWORD, 
				start, scale, columns, froms, orders, null, parameter);
		List list = supporter.fetchCriteria(conn, query);
		
		return Thesaurus.create(list);
	}
	/**
	 * 지정된 범위에 있는 시소러스들만을 리스트 형태로 반환하는 메소드
	 * 
	 * @param conn 데이타베이스 접속을 위한 객체
	 * @param collectionID 컬렉션 아이디
	 * @param profileID 프로파일 아이디
	 * @param start 리스트 범위의 시작
	 * @param scale 리스트 범위의 크기
	 * @param order 정렬 순서
	 * @return 지정된 범위 안에 있는 시소러스들만이 채워져 있는 시소러스 리스트
	 * @throws SQLException
	 */
	public static Thesaurus[] getListPage(Connection conn, String collectionID
			, String profileID, int start, int scale
			, String order) throws SQLException{
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID)) profileID = "*";
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		String[] columns = {
				COLLECTION_ID
		    			, PROFILE_ID
		    			, THESAURUS_ID
		    			, KEYWORD
		    			, THESAURUS_COUNT
		    			, THESAURUS_LIST
		    			, REG_DATE
		    			, APPLY};
		String[] froms = {TABLE};
		String[] orders;
		if(order!=null) orders = new String[]{order};
		else orders = null;
		// This overload has no thesaurus ID filter, so a page can mix rows from several thesaurus
		// IDs.
		RdbmsColumnParameter[] parameter = {
    			new RdbmsStringColumnParameter(COLLECTION_ID
    					, 1, collectionID),
    			new RdbmsStringColumnParameter(PROFILE_ID
    					, 2, profileID),
                };
		RdbmsPagingQuery query = new RdbmsPagingQuery(KEYWORD, 
				start, scale, columns, froms, orders, null, parameter);
		List list = supporter.fetchCriteria(conn, query);
		
		return Thesaurus.create(list);
	}
	
	/**
	 * Searches by substring within one thesaurus ID. The keyword is normalised first, so the
	 * search text must already match the stored form after toUpperTrim.
	 */
	public static Thesaurus[] getListSearchPage(Connection conn
			, String collectionID, String profileID, byte thesaurusID
			, String keyword, int start, int scale
			, String order) throws SQLException{
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID)) profileID = "*";
		if(StringUtil.isEmpty(keyword)) throw new SQLException("keyword is null.");
		keyword = toUpperTrim(keyword);
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		String[] columns = {
				COLLECTION_ID
		    			, PROFILE_ID
		    			, THESAURUS_ID
		    			, KEYWORD
		    			, THESAURUS_COUNT
		    			, THESAURUS_LIST
		    			, REG_DATE
		    			, APPLY};
		String[] froms = {TABLE};
		String[] orders;
		if(order!=null) orders = new String[]{order};
		else orders = null;
		// The fourth parameter names its column as KEYWORD followed by " LIKE" and binds
		// "%keyword%". For example, "AB" becomes "%AB%".
		RdbmsColumnParameter[] parameter = {
    			new RdbmsStringColumnParameter(COLLECTION_ID
    					, 1, collectionID),
    			new RdbmsStringColumnParameter(PROFILE_ID
    					, 2, profileID),
    			new RdbmsStringColumnParameter(THESAURUS_ID
    					, 3, Byte.toString(thesaurusID)),
    			new RdbmsStringColumnParameter(KEYWORD+" LIKE"
    					, 4, "%"+keyword+"%"),
		};
		RdbmsPagingQuery query = new RdbmsPagingQuery(KEYWORD, 
				start, scale, columns, froms, orders, null, parameter);
		List list = supporter.fetchCriteria(conn, query);
		
		return Thesaurus.create(list);
	}
	
	/**
	 * The count comes from the first column of the single COUNT(*) row, read through toString and
	 * parsed as an int.
	 */
	public static int getCount(Connection conn, String collectionID
			, String profileID, byte thesaurusID) throws SQLException{
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID)) profileID = "*";
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] parameters = {
    			new RdbmsStringColumnParameter(COLLECTION_ID
    					, 1, collectionID),
    			new RdbmsStringColumnParameter(PROFILE_ID
    					, 2, profileID),
    			new RdbmsStringColumnParameter(THESAURUS_ID
    					, 3, Byte.toString(thesaurusID)),
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(
				SQL_SELECT_COUNT_THESAURUS, parameters);
		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);
		
		return Integer.parseInt(value[0].toString());
	}
	
	public static int getCount(Connection conn, String collectionID
			, String profileID) throws SQLException{
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID)) profileID = "*";
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] parameters = {
    			new RdbmsStringColumnParameter(COLLECTION_ID
    					, 1, collectionID),
    			new RdbmsStringColumnParameter(PROFILE_ID
    					, 2, profileID),
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(
				SQL_SELECT_COUNT, parameters);
		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);
		
		return Integer.parseInt(value[0].toString());
	}
	
	/**
	 * Uses the same "%keyword%" binding as getListSearchPage, so its total matches the rows that
	 * search can page through.
	 */
	public static int getCountSearch(Connection conn, String collectionID
			, String profileID, byte thesaurusID, String keyword) throws SQLException{
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID)) profileID = "*";
		if(StringUtil.isEmpty(keyword)) throw new SQLException("keyword is null.");
		keyword = toUpperTrim(keyword);
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsColumnParameter[] parameters = {
    			new RdbmsStringColumnParameter(COLLECTION_ID
    					, 1, collectionID),
    			new RdbmsStringColumnParameter(PROFILE_ID
    					, 2, profileID),
    			new RdbmsStringColumnParameter(THESAURUS_ID
    					, 3, Byte.toString(thesaurusID)),
    			new RdbmsStringColumnParameter(KEYWORD
    					, 4, "%"+keyword+"%"),
		};
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(
				SQL_SELECT_COUNT_SEARCH, parameters);
		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);
		
		return Integer.parseInt(value[0].toString());
	}
	
	// update functions
	
	public static void update(Connection conn, String collectionID
			, String profileID, byte thesaurusID
			, String keyword,String[] keywords) throws SQLException {
		
		// Rewrites the list, count and date of the row with this exact key and clears APPLY. If no
		// row matches, the statement affects nothing and no error is raised here.
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID)) profileID = "*";
		if(StringUtil.isEmpty(keyword)) throw new SQLException("keyword is null.");
		keyword = toUpperTrim(keyword);
		
		// The count is taken from the array length before packing, so it equals the number of
		// items stored in the list.
		int thesaurusCount = keywords.length; 
		String thesauruses = makeThesaurusList(keywords);
		
		boolean success = false;
		try{
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			// Parameters 1 to 4 fill the SET clause and 5 to 8 the WHERE key, following
			// SQL_UPDATE's layout.
			RdbmsColumnParameter[] parameters = {
					new RdbmsIntColumnParameter(THESAURUS_COUNT, 
							1, thesaurusCount),
					new RdbmsStringColumnParameter(THESAURUS_LIST, 
							2, thesauruses),
					new RdbmsDateColumnParameter(REG_DATE,
							3, new Timestamp(System.currentTimeMillis())),
					new RdbmsIntColumnParameter(APPLY, 
							4, 0),
	    			new RdbmsStringColumnParameter(COLLECTION_ID, 
	    					5, collectionID),
	    			new RdbmsStringColumnParameter(PROFILE_ID,
	    					6, profileID),
	    			new RdbmsStringColumnParameter(THESAURUS_ID,
	    					7, Byte.toString(thesaurusID)),
	    			new RdbmsStringColumnParameter(KEYWORD,
	    					8, keyword),
			};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE, parameters);
			
			supporter.executeUpdate(conn, query);
			success = true;
		}catch(SQLException e){
			conn.rollback();
			throw e;
		}finally{
			if(success)conn.commit();
		}
	}
	
	public static void update(Connection conn, Thesaurus thesaurus) throws SQLException {
		
		// Writes the object's count, date and apply flag exactly as set. The full-duplex and
		// one-way methods set all three before calling this.
		String collectionID = thesaurus.getCollectionID();
		String profileID = thesaurus.getProfileID();
		byte thesaurusID = thesaurus.getThesaurusID();
		String keyword = thesaurus.getKeyword();
		int thesaurusCount = thesaurus.getThesaurusCount();
		String[] keywords = thesaurus.getKeywords();
		long regDate = thesaurus.getRegDate();
		boolean apply = thesaurus.isApply();
		
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID)) profileID = "*";
		if(StringUtil.isEmpty(keyword)) throw new SQLException("keyword is null.");
		keyword = toUpperTrim(keyword);
		
		boolean success = false;
		try{
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] parameters = {
					new RdbmsIntColumnParameter(THESAURUS_COUNT, 
							1, thesaurusCount),
					new RdbmsStringColumnParameter(THESAURUS_LIST, 
							2, makeThesaurusList(keywords)),
					new RdbmsDateColumnParameter(REG_DATE,
							3, new Timestamp(regDate)),
					new RdbmsIntColumnParameter(APPLY, 
							4, apply?1:0),
	    			new RdbmsStringColumnParameter(COLLECTION_ID, 
	    					5, collectionID),
	    			new RdbmsStringColumnParameter(PROFILE_ID,
	    					6, profileID),
	    			new RdbmsStringColumnParameter(THESAURUS_ID,
	    					7, Byte.toString(thesaurusID)),
	    			new RdbmsStringColumnParameter(KEYWORD,
	    					8, keyword),
			};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE, parameters);
			
			supporter.executeUpdate(conn, query);
			success = true;
		}catch(SQLException e){
			conn.rollback();
			throw e;
		}finally{
			if(success)conn.commit();
		}
	}
	
	/**
	 * Replaces the main row's list, then adds the keyword and sibling synonyms to each synonym's
	 * row. Reverse entries from synonyms no longer listed are not removed here; updateToOneWay
	 * removes them.
	 */
	public static void updateFullDuplex(Connection conn, String collectionID
			, String profileID, byte thesaurusID
			, String keyword,String[] keywords) throws SQLException {
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID)) profileID = "*";
		if(StringUtil.isEmpty(keyword)) throw new SQLException("keyword is null.");
		keyword = toUpperTrim(keyword);
		// Uses an UPDATE, not an insert, so the main keyword row must already exist for its list
		// to change.
		update(conn, collectionID, profileID, thesaurusID, keyword, keywords);
		// full duplex
		String[] putKeywords = new String[keywords.length];
		System.arraycopy(keywords, 0, putKeywords, 0, keywords.length);
		for(int i=0;i<keywords.length;i++){
			String currentKeyword = keywords[i];
			putKeywords[i] = keyword;
			Thesaurus thesaurus = get(conn, collectionID, profileID
					, thesaurusID, currentKeyword);
			if(thesaurus==null){
				// A missing reverse row is created holding only the main keyword, unlike
				// putFullDuplex, which also stores the sibling synonyms.
				put(conn, collectionID, profileID, thesaurusID, currentKeyword
						, new String[]{keyword});
			}else{
				String[] thesauruses = thesaurus.getKeywords();
				// Merging keeps whatever the synonym row already held, so repeated calls do not
				// grow the list with duplicates of values that are already present.
				String[] merged = mergeStrings(thesauruses, putKeywords);
				thesaurus.setKeywords(merged);
				thesaurus.setThesaurusCount(merged.length);
				thesaurus.setRegDate(System.currentTimeMillis());
				thesaurus.setApply(false);
				update(conn, thesaurus);
			}
			putKeywords[i] = keywords[i];
		}
	}
	
	/**
	 * Rewrites the main row, then removes the main keyword from each listed synonym's reverse row.
	 * Synonym rows that are missing are skipped.
	 */
	public static void updateToOneWay(Connection conn, String collectionID
			, String profileID, byte thesaurusID
			, String keyword,String[] keywords) throws SQLException {
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID)) profileID = "*";
		if(StringUtil.isEmpty(keyword)) throw new SQLException("keyword is null.");
		keyword = toUpperTrim(keyword);
		// Only synonyms listed in this call are scanned, so reverse rows of other synonyms keep
		// their entries.
		update(conn, collectionID, profileID, thesaurusID, keyword, keywords);
		for(int i=0;i<keywords.length;i++){
			String currentKeyword = keywords[i];
			Thesaurus thesaurus = get(conn, collectionID, profileID
					, thesaurusID, currentKeyword);
			if(thesaurus==null) continue;
			else{
				String[] thesauruses = thesaurus.getKeywords();
				// remove matching entries, shifting the rest to the front
				int foundCount = 0;
				// Compaction happens in place. Example: keyword A and stored {A, C, A}. At j=0
				// foundCount becomes 1; at j=1, C moves to index 0; at j=2 foundCount becomes 2.
				// The first one element, {C}, is then kept.
				for(int j=0;j<thesauruses.length;j++){
					if(keyword.equals(thesauruses[j])){
						foundCount++;
					}else if(foundCount>0){
						thesauruses[j-foundCount] = thesauruses[j];
					}
				}
				// The row is rewritten only when something was removed, so untouched synonym rows
				// keep their date and APPLY flag.
				if(foundCount>0){
					String[] nThesauruses = new String[thesauruses.length-foundCount];
					System.arraycopy(thesauruses, 0, nThesauruses, 0, thesauruses.length-foundCount);
					thesaurus.setKeywords(nThesauruses);
					thesaurus.setThesaurusCount(nThesauruses.length);
					thesaurus.setRegDate(System.currentTimeMillis());
					thesaurus.setApply(false);
					update(conn, thesaurus);
				}
			}
		}
	}
	
	/**
	 * Marks a whole collection, profile and thesaurus ID as applied in one statement, with the
	 * same commit or rollback handling as the keyword writes.
	 */
	public static void updateApply(Connection conn, String collectionID
			, String profileID, byte thesaurusID) throws SQLException{
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID)) profileID = "*";
		
		boolean success = false;
		try{
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] parameters = {
	    			new RdbmsStringColumnParameter(COLLECTION_ID, 
	    					1, collectionID),
	    			new RdbmsStringColumnParameter(PROFILE_ID,
	    					2, profileID),
	    			new RdbmsStringColumnParameter(THESAURUS_ID,
	    					3, Byte.toString(thesaurusID)),
			};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE_APPLY, parameters);
			
			supporter.executeUpdate(conn, query);
			success = true;
		}catch(SQLException e){
			conn.rollback();
			throw e;
		}finally{
			if(success)conn.commit();
		}
	}
	
	// delete queries
	
	public static void delete(Connection conn, String collectionID
			, String profileID, byte thesaurusID, String keyword) throws SQLException {
		// Deletes one keyword row only. Other rows that list this keyword as a synonym are left as
		// they are.
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID)) profileID = "*";
		if(StringUtil.isEmpty(keyword)) throw new SQLException("keyword is null.");
		keyword = toUpperTrim(keyword);
		
		boolean success = false;
		try{
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] parameters = {
					new RdbmsStringColumnParameter(COLLECTION_ID, 
	    					1, collectionID),
	    			new RdbmsStringColumnParameter(PROFILE_ID,
	    					2, profileID),
	    			new RdbmsStringColumnParameter(THESAURUS_ID,
	    					3, Byte.toString(thesaurusID)),
	    			new RdbmsStringColumnParameter(KEYWORD,
	    					4, keyword),
			};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE, parameters);
			
			supporter.executeUpdate(conn, query);
			success = true;
		}catch(SQLException e){
			conn.rollback();
			throw e;
		}finally{
			if(success)conn.commit();
		}
	}
	
	/**
	 * Clears the whole table in one committed statement, across every collection, profile and
	 * thesaurus ID.
	 */
	public static void deleteAll(Connection conn) throws SQLException {
		boolean success = false;
		try{
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_ALL);
			
			supporter.executeUpdate(conn, query);
			success = true;
		}catch(SQLException e){
			conn.rollback();
			throw e;
		}finally{
			if(success)conn.commit();
		}
	}
	
	/**
	 * Removes every keyword of this thesaurus ID in the "*"/"*" scope.
	 */
	public static void deleteSystemThesaurus(Connection conn
			, byte thesaurusID) throws SQLException {
		deleteProfile(conn, "*", "*", thesaurusID);
	}
	
	public static void deleteDefaultProfile(Connection conn, String collectionID
			, byte thesaurusID) throws SQLException {
		// Unlike most methods here, an empty collection ID is rejected instead of defaulted, so
		// this call cannot reach the "*" scope.
		if(StringUtil.isEmpty(collectionID)) throw new SQLException("colletionID is null.");
		deleteProfile(conn, collectionID, "*", thesaurusID);
	}
	
	public static void deleteCollection(Connection conn, String collectionID)
	throws SQLException{
		// Rejecting an empty ID keeps this call away from the "*" rows. Every profile of the
		// collection is deleted.
		if(StringUtil.isEmpty(collectionID)) throw new SQLException("colletionID is null.");
		
		boolean success = false;
		try{
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] parameters = {
	    			new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
			};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_COLLECTION_ALL, parameters);
			
			supporter.executeUpdate(conn, query);
			success = true;
		}catch(SQLException e){
			conn.rollback();
			throw e;
		}finally{
			if(success)conn.commit();
		}
		
	}
	
	/**
	 * Deletes one thesaurus ID across every profile of the collection, and rejects an empty
	 * collection ID the same way.
	 */
	public static void deleteCollection(Connection conn, String collectionID
			, byte thesaurusID) throws SQLException{
		if(StringUtil.isEmpty(collectionID)) throw new SQLException("colletionID is null.");
		
		boolean success = false;
		try{
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] parameters = {
	    			new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
	    			new RdbmsStringColumnParameter(THESAURUS_ID, 2, Byte.toString(thesaurusID)),
			};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_COLLECTION, parameters);
			
			supporter.executeUpdate(conn, query);
			success = true;
		}catch(SQLException e){
			conn.rollback();
			throw e;
		}finally{
			if(success)conn.commit();
		}
		
	}
	
	/**
	 * Empty IDs default to "*" here, so deleteProfile(conn, null, null) removes every system-scope
	 * row for all thesaurus IDs.
	 */
	public static void deleteProfile(Connection conn, String collectionID
			, String profileID) throws SQLException {
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID)) profileID = "*";
		
		boolean success = false;
		try{
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] parameters = {
	    			new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
	    			new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID),
			};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_PROFILE_THESAURUSES_ALL, parameters);
			
			supporter.executeUpdate(conn, query);
			success = true;
		}catch(SQLException e){
			conn.rollback();
			throw e;
		}finally{
			if(success)conn.commit();
		}
	}
	
	/**
	 * The three-key delete that deleteSystemThesaurus and deleteDefaultProfile delegate to.
	 */
	public static void deleteProfile(Connection conn, String collectionID, String profileID
			, byte thesaurusID) throws SQLException {
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID)) profileID = "*";
		
		boolean success = false;
		try{
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] parameters = {
					new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
	    			new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID),
	    			new RdbmsStringColumnParameter(THESAURUS_ID, 3, Byte.toString(thesaurusID)),
			};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_PROFILE_THESAURUSES, parameters);
			
			supporter.executeUpdate(conn, query);
			success = true;
		}catch(SQLException e){
			conn.rollback();
			throw e;
		}finally{
			if(success)conn.commit();
		}
	}
	
	// utility
	
	public static String[] mergeStrings(String[] input1, String[] input2){
		// Merges two synonym arrays and drops values found in both. Each input is walked through
		// the index array from ArrayUtil.metaSort, so the output is sorted only if those indices
		// order the strings by compareTo. Entries must be non-null, since compareTo is called on
		// them.
		int[] meta1 = ArrayUtil.metaSort(input1);
		int[] meta2 = ArrayUtil.metaSort(input2);	
		
		// The result is sized for the worst case, where no values are shared, and trimmed below.
		String[] result = new String[input1.length+input2.length];
		int index1 = 0;
		int index2 = 0;
		int outputIndex = 0;
		// Runs until both inputs are used up. A compare value below zero takes from input1, above
		// zero takes from input2, and zero takes one copy and advances both inputs.
		for(;index1<input1.length || index2<input2.length;){
			
			// to add input1: -1, input2: 1, duplicated: 0
			int compare = 0;
			// Once one input is exhausted, the compare value is forced so that the remaining input
			// is drained on its own.
			if(index1>=input1.length) compare = 1;
			else if(index2>=input2.length) compare = -1;
			else{
				String word1 = input1[meta1[index1]];
				String word2 = input2[meta2[index2]];
				compare = word1.compareTo(word2);
			}
			if(compare<0){
				result[outputIndex] = input1[meta1[index1]];
				outputIndex++;
				index1++;
			}else if(compare>0){
				result[outputIndex] = input2[meta2[index2]];
				outputIndex++;
				index2++;
			}else{
				// Equal heads produce one output. Repeats inside a single input are not collapsed:
				// {X, X} and {X} give {X, X}.
				result[outputIndex] = input1[meta1[index1]];
				outputIndex++;
				index1++;
				index2++;
			}
		}
		// Example: {B, A} and {C, A} become {A, B} and {A, C}. Output is A, then B, then C, so
		// outputIndex is 3 against an allocated length of 4, and the array is trimmed to 3.
		if(result.length>outputIndex){
			String[] oldArray = result;
			result = new String[outputIndex];
			System.arraycopy(oldArray, 0, result, 0, outputIndex);
		}
		return result;
	}

	/**
	 * Add and modify events leave the table untouched. Only the removal callbacks below change
	 * stored data.
	 */
	@Override
	public void onAdd(String collection) throws IRException, InterruptedException {
		// nothing to do.
		
	}

	@Override
	public void onAddBefore(String collection) {
		// nothing to do.
		
	}

	@Override
	public void onModify(String collection) throws IRException, InterruptedException {
		// nothing to do.
		
	}

	@Override
	public void onModifyBefore(String collection) throws IRException,
			InterruptedException {
		// nothing to do.
		
	}

	public void onRemove(String collection, byte thesaurusID) throws IRException {
		Connection conn = null;
		try{
			conn = ConnectionFactory.getConnection();
			ThesaurusDB.deleteCollection(conn, collection, thesaurusID);
		}catch(SQLException e){
			// An SQLException is printed and not rethrown, so the caller is not told that the
			// delete failed. The connection is released in both cases.
			e.printStackTrace();
		}finally{
			ConnectionFactory.release(conn);
		}
		
	}

	@Override
	public void onRemoveBefore(String collection) throws IRException {
		// nothing to do.
		
	}

	/**
	 * Deletes every thesaurus row of the removed collection. An empty name makes deleteCollection
	 * throw, and that error is printed here as well.
	 */
	@Override
	public void onRemove(String collection) throws IRException {
		Connection conn = null;
		try{
			conn = ConnectionFactory.getConnection();
			ThesaurusDB.deleteCollection(conn, collection);
		}catch(SQLException e){
			e.printStackTrace();
		}finally{
			ConnectionFactory.release(conn);
		}
		
	}
	
}
