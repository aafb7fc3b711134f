/*
 * Stores and maintains keyword-to-related-keywords rows in one relational table. Each row is keyed
 * by collection, profile, a byte thesaurus ID and a keyword, and keeps its related keywords as one
 * comma-joined string plus a count, a registration timestamp and an APPLY flag. The static
 * database methods run on a Connection supplied by the caller; most replace an empty collection or
 * profile ID with "*", the level the System and Collection shortcuts address, and pass keyword
 * arguments through toUpperTrim before binding them so writes and reads agree on the key. Each
 * write turns autocommit off and commits or rolls back by itself, so the two-way helpers that
 * chain put, get and update calls are not one transaction. The collection-removal callbacks take
 * their own connection from ConnectionFactory.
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
 * Every method that touches the database is static and takes the caller's Connection; only the
 * CollectionObservable callbacks at the end are instance methods, and those fetch their own
 * connection.
 */
public class ThesaurusDB extends DBHandler implements CollectionObservable{
	/**
	 * Used both to join related keywords into THESAURUS_LIST and to split them back, so a keyword
	 * that still holds a comma after whitespace removal comes back as several keywords.
	 */
	static final char DELIMETER = ',';
	/**
	 * Each statement constant below is built from this name once, when the class is initialized.
	 */
	static final String TABLE = new StringBuffer(PREFIX).append("_THESAURUS").toString();

	/**
	 * The put overloads number their parameters 1 to 8 in exactly this column order; changing the
	 * column list means renumbering both of them.
	 */
	static final String SQL_INSERT_THESAURUS = new StringBuffer(" INSERT INTO ")
												.append(TABLE)
												.append(" (COLLECTION_ID, PROFILE_ID, THESAURUS_ID, KEYWORD, THESAURUS_COUNT, THESAURUS_LIST, REG_DATE, APPLY) VALUES ( ?, ?, ?, ?, ?, ?, ?, ? )").toString();

	/**
	 * Exact match on all four key columns; get fetches a single item with it.
	 */
	static final String SQL_SELECT_THESAURUS = new StringBuffer(" SELECT COLLECTION_ID, PROFILE_ID, THESAURUS_ID, KEYWORD, THESAURUS_COUNT, THESAURUS_LIST, REG_DATE, APPLY FROM ")
												.append(TABLE)
												.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND THESAURUS_ID = ? AND KEYWORD = ?").toString();
	/**
	 * Carries no ORDER BY: getList appends the text returned by getOrderby directly after this
	 * WHERE clause.
	 */
	static final String SQL_SELECT_THESAURUSES_ALL = new StringBuffer(" SELECT COLLECTION_ID, PROFILE_ID, THESAURUS_ID, KEYWORD, THESAURUS_COUNT, THESAURUS_LIST, REG_DATE, APPLY FROM ")
													.append(TABLE)
													.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ?").toString();
	/**
	 * Like the statement above but restricted to one thesaurus ID; the five-argument getList
	 * appends its ordering text to it.
	 */
	static final String SQL_SELECT_THESAURUSES = new StringBuffer(" SELECT COLLECTION_ID, PROFILE_ID, THESAURUS_ID, KEYWORD, THESAURUS_COUNT, THESAURUS_LIST, REG_DATE, APPLY FROM ")
												.append(TABLE)
												.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND THESAURUS_ID = ?").toString();
	/**
	 * Row count for one thesaurus ID of a collection and profile; the first copy overload sizes
	 * its paging loop from it.
	 */
	static final String SQL_SELECT_COUNT_THESAURUS = new StringBuffer(" SELECT COUNT(*) FROM ")
												.append(TABLE)
												.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND THESAURUS_ID = ?").toString();
	/**
	 * Row count across all thesaurus IDs of a collection and profile, used by the second copy
	 * overload.
	 */
	static final String SQL_SELECT_COUNT = new StringBuffer(" SELECT COUNT(*) FROM ")
												.append(TABLE)
												.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ?").toString();
	/**
	 * getCountSearch binds the fourth placeholder to the search text wrapped in percent signs, so
	 * this counts keywords that contain the text anywhere.
	 */
	static final String SQL_SELECT_COUNT_SEARCH = new StringBuffer(" SELECT COUNT(*) FROM ")
												.append(TABLE)
												.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND THESAURUS_ID = ? AND KEYWORD LIKE ? ").toString();

	/**
	 * The four SET placeholders come before the four key placeholders, so the update methods bind
	 * THESAURUS_COUNT to APPLY as 1 to 4 and the keys as 5 to 8.
	 */
	static final String SQL_UPDATE = new StringBuffer(" UPDATE ")
		.append(TABLE)
		.append(" SET THESAURUS_COUNT=?, THESAURUS_LIST=?, REG_DATE=?, APPLY=? WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND THESAURUS_ID = ? AND KEYWORD = ?").toString();

	/**
	 * Marks a whole collection, profile and thesaurus ID as applied in one statement; the
	 * keyword-array writes and the duplex helpers set APPLY back to 0 or false, so rows edited
	 * later read as not applied again.
	 */
	static final String SQL_UPDATE_APPLY = new StringBuffer("UPDATE ")
		.append(TABLE)
		.append(" SET APPLY = '1' ")
		.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND THESAURUS_ID = ? ").toString();
	/**
	 * Removes a single keyword row; other rows that list this keyword keep their lists unchanged.
	 */
	static final String SQL_DELETE = new StringBuffer(" DELETE FROM ").append(TABLE)
		.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND THESAURUS_ID = ? AND KEYWORD = ?").toString();
	/**
	 * Has no WHERE clause, so deleteAll clears every system, collection and profile row in the
	 * table.
	 */
	static final String SQL_DELETE_ALL = new StringBuffer(" DELETE FROM ").append(TABLE).toString();
	/**
	 * Matches every profile and every thesaurus ID of one collection.
	 */
	static final String SQL_DELETE_COLLECTION_ALL = new StringBuffer(" DELETE FROM ").append(TABLE).append(" WHERE COLLECTION_ID = ? ").toString();
	/**
	 * Matches every profile of one collection, including its "*" profile, for a single thesaurus
	 * ID.
	 */
	static final String SQL_DELETE_COLLECTION = new StringBuffer(" DELETE FROM ").append(TABLE).append(" WHERE COLLECTION_ID = ? AND THESAURUS_ID = ? ").toString();
	/**
	 * Used by the two-argument deleteProfile to drop all thesaurus IDs of one collection and
	 * profile.
	 */
	static final String SQL_DELETE_PROFILE_THESAURUSES_ALL = new StringBuffer(" DELETE FROM ").append(TABLE)
		.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? ").toString();

	/**
	 * Used by the three-key deleteProfile, which deleteSystemThesaurus and deleteDefaultProfile
	 * delegate to.
	 */
	static final String SQL_DELETE_PROFILE_THESAURUSES = new StringBuffer(" DELETE FROM ").append(TABLE)
		.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND THESAURUS_ID = ? ").toString();

	/**
	 * keyword에 해당하는 keywords를 하나의 String으로 리턴함.<br>
	 * @param keyword 키워드
	 * @return 키워드 셋을 구성된 String
	 */
	public static String makeThesaurusList(String[] keyword){
		// Each element goes through StringUtil.removeWhitespaces before it is joined, and the
		// joined text goes through toUpperTrim once at the end. For {"x","y","z"} the text before
		// that final step is "x,y,z". A null array throws NullPointerException at keyword.length.
		StringBuffer buf = new StringBuffer();
		for(int i =0; i < keyword.length; i ++){
			buf.append(StringUtil.removeWhitespaces(keyword[i]));
			// The separator is written only between elements, so there is no trailing comma: with
			// three elements the check skips it after index 2.
			if(i+1 != keyword.length) buf.append(DELIMETER);
		}
		return toUpperTrim(buf.toString());
	}
	
	/**
	 * Reverses the joining overload. Whitespace is stripped, the text is split on the comma
	 * separator by the project's StringTokenizer, and each char-array token becomes one String in
	 * the same order.
	 */
	public static String[] makeThesaurusList(String keyword){
		char[][] tokens = StringTokenizer.token(StringUtil.removeWhitespaces(keyword), DELIMETER);
		String[] tokenStrs = new String[tokens.length];
		for(int i =0; i < tokens.length; i ++){
			tokenStrs[i] = new String(tokens[i]);
		}
		return tokenStrs;
	}
	
	/**
	 * Writes the keyword's own row and then makes every related keyword point back at it. Each
	 * related keyword receives the input list with its own slot replaced by the original keyword.
	 * For keyword "A" with {"B","C"}, row A gets {B,C}, B gets {A,C} and C gets {B,A}. A related
	 * keyword with no row gets a new row holding that list. An existing row has the list merged in
	 * through mergeStrings, with its count recomputed, its date set to now and APPLY cleared
	 * before update writes it back.
	 */
	public static void putFullDuplex(Connection conn, String collectionID, String profileID, byte thesaurusID, String keyword, String[] keywords) throws SQLException{
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID)) profileID = "*";
		if(StringUtil.isEmpty(keyword))	throw new SQLException("keyword is null.");
		
		// Normalizing here, and not only inside put, puts the keyword into the related keywords'
		// lists in the same form as its own row key.
		keyword = toUpperTrim(keyword);
		put(conn, collectionID, profileID, thesaurusID, keyword, keywords);
		
		// 각 연관 키워드에도 원 키워드를 연관 키워드로 추가하거나 병합한다.
		String[] putKeywords = new String[keywords.length];
		// Working copy of the related keywords. One slot at a time is swapped for the original
		// keyword and restored at the end of the iteration, so the caller's array is left as it
		// was.
		System.arraycopy(keywords, 0, putKeywords, 0, keywords.length);
		for(int i = 0; i< keywords.length; i ++){
			String currentKeyword = keywords[i];
			// Swaps the related keyword's own slot, so its list leaves out the keyword itself and
			// includes the original keyword.
			putKeywords[i] = keyword;
			
			// get applies toUpperTrim to currentKeyword, so the raw related keyword from the input
			// finds its row under the normalized key.
			Thesaurus thesaurus = get(conn, collectionID, profileID, thesaurusID, currentKeyword);
			
			// A missing row is inserted with the swapped list; put only reads the array, so
			// restoring the slot afterwards does not change what was written.
			if(thesaurus==null)
				put(conn, collectionID, profileID, thesaurusID, currentKeyword, putKeywords);
			else{
				String[] thesauruses = thesaurus.getKeywords();
				// mergeStrings returns a new array, so the later restore of putKeywords[i] leaves
				// merged untouched.
				String[] merged = mergeStrings(thesauruses, putKeywords);
				thesaurus.setKeywords(merged);
				thesaurus.setThesaurusID(thesaurusID);
				// The count is recomputed from the merged array because update(Thesaurus) writes
				// the object's count as given and does not derive it from the list.
				thesaurus.setThesaurusCount(merged.length);
				thesaurus.setRegDate(System.currentTimeMillis());
				thesaurus.setApply(false);
				
				// This update commits by itself; an exception on a later related keyword leaves
				// the rows already written in place.
				update(conn, thesaurus);
			}
			// Restores the slot, so the next iteration swaps only its own position and the other
			// related keywords stay listed.
			putKeywords[i] = keywords[i];
		}
	}
		
	/**
	 * Thesaurus를 Database에 넣기 위한 method
	 * @param conn 데이터베이스 컨넥션 
	 * @param collectionID collection id 
	 * @param profileID profile id 
	 * @param keyword keyword 
	 * @param keywords thesaurus keyword 들에 대한 string array 
	 * @throws SQLException 예외
	 */
	public static void put(Connection conn, String collectionID, String profileID, byte thesaurusID, String keyword, String[] keywords) throws SQLException{
		
		// An empty ID falls back to "*", the level putSystem and putCollection name explicitly; an
		// empty keyword is rejected with an SQLException before any SQL runs.
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID)) profileID = "*";
		if(StringUtil.isEmpty(keyword))	throw new SQLException("keyword is null.");
		
		keyword = toUpperTrim(keyword);

		// The stored count is the number of array elements passed in, taken before joining; a null
		// array fails here with NullPointerException.
		int thesaurusCount = keywords.length;
		boolean success = false;
		try{
			// Turns autocommit off on the caller's connection and leaves it off after returning;
			// the insert becomes permanent only through the commit below.
			conn.setAutoCommit(false);
			
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			
			// The byte ID is bound as decimal text, 3 as "3" and -1 as "-1", as in every query in
			// this class. REG_DATE gets the current time and APPLY gets 0, so every row from this
			// overload starts as not applied.
			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
				new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID),
				new RdbmsStringColumnParameter("THESAURUS_ID", 3, Byte.toString(thesaurusID)),
				new RdbmsStringColumnParameter("KEYWORD", 4, keyword),
				new RdbmsIntColumnParameter("THESAURUS_COUNT", 5, thesaurusCount),
				new RdbmsStringColumnParameter("THESAURUS_LIST", 6, makeThesaurusList(keywords)),
				new RdbmsDateColumnParameter("REG_DATE", 7, new Timestamp(System.currentTimeMillis())),
				new RdbmsIntColumnParameter("APPLY", 8, 0)
			};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_INSERT_THESAURUS, parameters);
			supporter.executeUpdate(conn, query);
			success = true;
		}catch(SQLException e){
			// An SQLException from building or running the insert is rolled back and rethrown; any
			// other exception skips both rollback and commit.
			conn.rollback();
			throw e;
		}finally{
			// The commit runs only after the insert returned, which is why the flag is checked
			// instead of committing unconditionally in finally.
			if(success){
				conn.commit();
			}
		}
	}
	/**
	 * Inserts a row with every value taken from the Thesaurus object, including its count,
	 * registration time and apply flag. Unlike the array overload, THESAURUS_COUNT is not derived
	 * from the keyword list, so the caller has to keep the two consistent.
	 */
	public static void put(Connection conn, Thesaurus thesaurus) throws SQLException{
		String collectionID = thesaurus.getCollectionID();
		String profileID = thesaurus.getProfileID();
		byte thesaurusID = thesaurus.getThesaurusID();
		String keyword = thesaurus.getKeyword();
		int thesaurusCount = thesaurus.getThesaurusCount();
		String[] keywords = thesaurus.getKeywords();
		long regDate = thesaurus.getRegDate();
		boolean apply = thesaurus.isApply();
		
		// The fallbacks and the normalization change only local copies; the Thesaurus object
		// passed in is not modified.
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID)) profileID = "*";
		if(StringUtil.isEmpty(keyword))	throw new SQLException("keyword is null.");
		
		keyword = toUpperTrim(keyword);

		boolean success = false;
		try{
			conn.setAutoCommit(false);
			
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			
			// REG_DATE comes from the object's own timestamp, so a row written here keeps whatever
			// date the object carries; APPLY is 1 or 0 from its flag.
			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
				new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID),
				new RdbmsStringColumnParameter("THESAURUS_ID", 3, Byte.toString(thesaurusID)),
				new RdbmsStringColumnParameter("KEYWORD", 4, keyword),
				new RdbmsIntColumnParameter("THESAURUS_COUNT", 5, thesaurusCount),
				new RdbmsStringColumnParameter("THESAURUS_LIST", 6, makeThesaurusList(keywords)),
				new RdbmsDateColumnParameter("REG_DATE", 7, new Timestamp(regDate)),
				new RdbmsIntColumnParameter("APPLY", 8, apply?1:0),
			};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_INSERT_THESAURUS, parameters);
			supporter.executeUpdate(conn, query);
			success = true;
		}catch(SQLException e){
			conn.rollback();
			throw e;
		}finally{
			if(success){
				conn.commit();
			}
		}
		
	}
	/**
	 * Thesaurus를 넣기 위한 method
	 * @param conn 데이터베이스 컨넥션 
	 * @param keyword keyword 
	 * @param keywords thesaurus keyword 들에 대한 string array 
	 * @throws SQLException 예외
	 */
	public static void putSystem(Connection conn, byte thesaurusID, String keyword, String[] keywords) throws SQLException{
		// System rows are the ones whose collection and profile are both "*".
		put(conn, "*", "*", thesaurusID, keyword, keywords);
	}

	/**
	 * Thesaurus를 넣기 위한 method
	 * @param conn 데이터베이스 컨넥션 
	 * @param collectionID collection id 
	 * @param keyword keyword 
	 * @param keywords thesaurus keyword 들에 대한 string array 
	 * @throws SQLException 예외
	 */
	public static void putCollection(Connection conn, byte thesaurusID, String collectionID, String keyword, String[] keywords) throws SQLException{
		// The collection's default level is stored under profile "*"; this method takes
		// thesaurusID before collectionID, in a different order from put.
		put(conn, collectionID, "*", thesaurusID, keyword, keywords);
	}
	/**
	 * 키워드에 대한 Thesaurus 정보를 리턴하는 method
	 * @param conn 데이터베이스 컨넥션 
	 * @param collectionID collection id
	 * @param profileID profile id
	 * @param keyword keyword 
	 * @return Thesaurus
	 * @throws SQLException 예외
	 */
	public static Thesaurus get(Connection conn, String collectionID, String profileID, byte thesaurusID, String keyword) throws SQLException{
		// Applies the same fallbacks and keyword normalization as put, so a keyword written with
		// put can be read back with the same raw text.
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID)) profileID = "*";
		if(StringUtil.isEmpty(keyword))	throw new SQLException("keyword is null.");
		
		keyword = toUpperTrim(keyword);
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
			new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
			new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID),
			new RdbmsStringColumnParameter("THESAURUS_ID", 3, Byte.toString(thesaurusID)),
			new RdbmsStringColumnParameter("KEYWORD", 4, keyword)
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_THESAURUS, parameters);
		// At most one row is fetched and turned into an object; putFullDuplex and the update
		// helpers check the result for null before using it.
		RdbmsColumnValue[] item = supporter.fetchItem(conn, query);
		return Thesaurus.create(item);
	}
	/**
	 * Keyword에 대한 ThesaurusDB에 대한 정보 리턴하는 method
	 * @param conn 데이터베이스 컨넥션
	 * @param keyword keyword
	 * @return Thesaurus 정보
	 * @throws SQLException 예외
	 */
	public static Thesaurus getSystemThesaurus(Connection conn, byte thesaurusID, String keyword) throws SQLException{
		// Reads from the "*" collection and "*" profile level.
		return get(conn, "*", "*", thesaurusID, keyword);
	}

	/**
	 * Keyword에 대한 ThesaurusDB에 대한 정보 리턴하는 method
	 * @param conn 데이터베이스 컨넥션
	 * @param collectionID collection id
	 * @param keyword keyword
	 * @return 해당 Keyword에 대한 Thesaurus를 리턴함
	 * @throws SQLException 예외
	 */
	public static Thesaurus getCollectionThesaurus(Connection conn, String collectionID, byte thesaurusID, String keyword) throws SQLException{
		// Reads the collection's "*" profile level.
		return get(conn, collectionID, "*", thesaurusID, keyword);
	}

	/**
	 * Thesaurus에 대한 정보를 리턴하는 method
	 * @param conn 데이터베이스 컨넥션
	 * @param collectionID collection id
	 * @param profileID profile id
	 * @return Collection 에 대한 Profile에 해당하는 모든 Thesaurus를 리턴함
	 * @throws SQLException 예외
	 */
	public static Thesaurus[] getList(Connection conn, String collectionID, String profileID, String order) throws SQLException{
		order = getOrderby(order);
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID)) profileID = "*";
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
			new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
			new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID)
		};
		
		// The getOrderby result is appended verbatim after the WHERE clause, so it must be either
		// empty or a valid trailing clause for the statement to parse.
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer(SQL_SELECT_THESAURUSES_ALL).append(order).toString(), parameters);
		// Thesaurus.create over the list builds one object per fetched row.
		List items = supporter.fetchItems(conn, query);
		return Thesaurus.create(items);
	}

	/**
	 * Thesaurus에 대한 정보를 리턴하는 method
	 * @param conn 데이터베이스 컨넥션
	 * @param collectionID collection id
	 * @param profileID profile id
	 * @return Collection 에 대한 Profile에 해당하는 해당 종류의 Thesaurus를 리턴함
	 * @throws SQLException 예외
	 */
	public static Thesaurus[] getList(Connection conn, String collectionID, String profileID, byte thesaurusID, String order) throws SQLException{
		order = getOrderby(order);
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID)) profileID = "*";
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
			new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
			new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID),
			new RdbmsStringColumnParameter("THESAURUS_ID", 3, Byte.toString(thesaurusID))
		};
		
		// Same appending of the ordering text as the overload above, on the statement filtered by
		// thesaurus ID.
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer(SQL_SELECT_THESAURUSES).append(order).toString(), parameters);
		List items = supporter.fetchItems(conn, query);
		return Thesaurus.create(items);
	}
	
	/**
	 * 한 프로필의 thesaurus를 다른 프로필로 200건씩 나누어 복사한다.
	 */
	public static void copy(Connection conn, String fromCollectionID, String fromProfileID, byte fromThesaurusID, String toCollectionID, String toProfileID, byte toThesaurusID) throws SQLException{
		// Reads the source 200 rows at a time with 1-based starts. For 450 rows, iterNum is
		// 450/200+1 = 3 and the pages start at 1, 201 and 401. When the count is an exact multiple
		// such as 400, the last page starting at 401 returns no rows, and a count of 0 still runs
		// one empty page.
		int count = getCount(conn, fromCollectionID, fromProfileID, fromThesaurusID);
		int iterNum = count/200 + 1;
		
		for(int i=0;i<iterNum;i++){
			int start = i*200 + 1;
			
			// Pages are keyed on the KEYWORD column and null is passed for the order.
			Thesaurus[] list = getListPage(conn, fromCollectionID, fromProfileID, fromThesaurusID, start, 200, null);
			for(int j=0;j<list.length;j++){
				// Each row is inserted again through the array put. The copy gets a fresh
				// REG_DATE, APPLY 0, the target thesaurus ID and a count taken from its keyword
				// list, and each insert commits by itself.
				put(conn, toCollectionID, toProfileID, toThesaurusID, list[j].getKeyword(), list[j].getKeywords());
			}
		}
	}
	
	/**
	 * Copies every thesaurus ID of one collection and profile with the same 200-row paging; each
	 * copied row keeps its source thesaurus ID.
	 */
	public static void copy(Connection conn, String fromCollectionID, String fromProfileID, String toCollectionID, String toProfileID) throws SQLException{
		int count = getCount(conn, fromCollectionID, fromProfileID);
		int iterNum = count/200 + 1;
		
		for(int i=0;i<iterNum;i++){
			int start = i*200 + 1;
			
			Thesaurus[] list = getListPage(conn, fromCollectionID, fromProfileID, start, 200, null);
			for(int j=0;j<list.length;j++){
				put(conn, toCollectionID, toProfileID, list[j].getThesaurusID(), list[j].getKeyword(), list[j].getKeywords());
			}
		}
	}
	
	
	/**
	 * System용 Thesaurus 목록을 리턴하는 method
	 * @param conn 데이터베이스 컨넥션
	 * @return Default Collection에 해당하는 Thesaurus를 리턴함
	 * @throws SQLException 예외
	 */
	public static Thesaurus[] getListSystem(Connection conn, byte thesaurusID, String order) throws SQLException{
		// Lists the "*" collection and "*" profile rows of one thesaurus ID.
		return getList(conn, "*", "*", thesaurusID, order);
	}

	/**
	 * Collection의 Default Profile용 Thesaurus 목록을 리턴하는 method
	 * @param conn 데이터베이스 컨넥션
	 * @param collectionID collection id
	 * @return Collection 에 대한 Default Profile에 해당하는 Thesaurus를 리턴함
	 * @throws SQLException 예외
	 */
	public static Thesaurus[] getListCollection(Connection conn, String collectionID, byte thesaurusID, String order) throws SQLException{
		// Lists the collection's "*" profile rows of one thesaurus ID.
		return getList(conn, collectionID, "*", thesaurusID, order);
	}
	
	/**
	 * Fetches one page through RdbmsPagingQuery with KEYWORD as its key column; copy passes
	 * 1-based starts (1, 201, ...) and 200 as scale. Unlike getList, the order text does not go
	 * through getOrderby and is wrapped as a single-element array.
	 */
	public static Thesaurus[] getListPage(Connection conn, String collectionID, String profileID, byte thesaurusID, int start, int scale, String order) throws SQLException{
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID)) profileID = "*";
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		// Same column order as the SELECT statement constants above, so Thesaurus.create receives
		// the same layout on both paths.
		String[] columns = new String[]{"COLLECTION_ID", "PROFILE_ID", "THESAURUS_ID", "KEYWORD", "THESAURUS_COUNT", "THESAURUS_LIST", "REG_DATE", "APPLY"};
		String[] froms = new String[]{TABLE};
		String[] orders = null;
		// A null order leaves orders null, which is what copy relies on by passing null.
		if(order != null) orders = new String[] { order };

		RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[]{
			new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
			new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID),
			new RdbmsStringColumnParameter("THESAURUS_ID", 3, Byte.toString(thesaurusID)),
		};
		
		RdbmsPagingQuery query = new RdbmsPagingQuery("KEYWORD", start, scale, columns, froms, orders , null, parameter);
		List list = supporter.fetchCriteria(conn, query);
		return Thesaurus.create(list);
	}
	
	/**
	 * Same paging as the overload above but across all thesaurus IDs; the second copy overload
	 * reads its pages through it.
	 */
	public static Thesaurus[] getListPage(Connection conn, String collectionID, String profileID, int start, int scale, String order) throws SQLException{
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID)) profileID = "*";
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		String[] columns = new String[]{"COLLECTION_ID", "PROFILE_ID", "THESAURUS_ID", "KEYWORD", "THESAURUS_COUNT", "THESAURUS_LIST", "REG_DATE", "APPLY"};
		String[] froms = new String[]{TABLE};
		String[] orders = null;
		if(order != null) orders = new String[] { order };

		RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[]{
			new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
			new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID)
		};
		
		RdbmsPagingQuery query = new RdbmsPagingQuery("KEYWORD", start, scale, columns, froms, orders , null, parameter);
		List list = supporter.fetchCriteria(conn, query);
		return Thesaurus.create(list);
	}
	/**
	 * Pages over rows whose keyword contains the normalized search text; an empty keyword is
	 * rejected, so this cannot be used to list every row.
	 */
	public static Thesaurus[] getListSearchPage(Connection conn, String collectionID, String profileID, byte thesaurusID, String keyword, int start, int scale, String order) throws SQLException{
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID)) profileID = "*";
		if(StringUtil.isEmpty(keyword))	throw new SQLException("keyword is null.");
		
		keyword = toUpperTrim(keyword);

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		String[] columns = new String[]{"COLLECTION_ID", "PROFILE_ID", "THESAURUS_ID", "KEYWORD", "THESAURUS_COUNT", "THESAURUS_LIST", "REG_DATE", "APPLY"};
		String[] froms = new String[]{TABLE};
		String[] orders = null;
		if(order != null) orders = new String[] { order };

		// The fourth parameter's name carries the LIKE operator and its value is the search text
		// wrapped in percent signs, so "AB" becomes "%AB%"; percent signs or underscores in the
		// input act as wildcards as well.
		RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[]{
			new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
			new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID),
			new RdbmsStringColumnParameter("THESAURUS_ID", 3, Byte.toString(thesaurusID)),
			new RdbmsStringColumnParameter("KEYWORD LIKE", 4, new StringBuffer("%").append(keyword).append("%").toString())
		};
		
		RdbmsPagingQuery query = new RdbmsPagingQuery("KEYWORD", start, scale, columns, froms, orders , null, parameter);
		List list = supporter.fetchCriteria(conn, query);
		return Thesaurus.create(list);
	}	
	/**
	 * Thesaurus의 전체개수를 구하는 method
	 * @param conn 데이터베이스 컨넥션
	 * @param collectionID collection id
	 * @param profileID profile id
	 * @return 해당 Profile의 전체 Thesaurus 개수
	 * @throws SQLException 예외
	 */
	public static int getCount(Connection conn, String collectionID, String profileID, byte thesaurusID) throws SQLException{
		// Counts the rows of one thesaurus ID after the usual "*" fallbacks.
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID)) profileID = "*";
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
			new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
			new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID),
			new RdbmsStringColumnParameter("THESAURUS_ID", 3, Byte.toString(thesaurusID))
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT_THESAURUS, parameters);
		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);
		// COUNT(*) is read from the first column and parsed from its text form; a value that does
		// not render as an integer raises NumberFormatException.
		return Integer.parseInt(value[0].toString());
	}
	
	/**
	 * Thesaurus의 전체개수를 구하는 method
	 * @param conn 데이터베이스 컨넥션
	 * @param collectionID collection id
	 * @param profileID profile id
	 * @return 해당 Profile의 전체 Thesaurus 개수
	 * @throws SQLException 예외
	 */
	public static int getCount(Connection conn, String collectionID, String profileID) throws SQLException{
		// Same counting as above across all thesaurus IDs.
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID)) profileID = "*";
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
			new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
			new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID)
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT, parameters);
		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);
		return Integer.parseInt(value[0].toString());
	}

	/**
	 * Uses the same "%text%" pattern that getListSearchPage pages over, so the two agree on how
	 * many rows a search spans; here LIKE is written in the SQL text and not in the parameter
	 * name.
	 */
	public static int getCountSearch(Connection conn, String collectionID, String profileID, byte thesaurusID, String keyword) throws SQLException{
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID)) profileID = "*";
		if(StringUtil.isEmpty(keyword))	throw new SQLException("keyword is null.");
		
		keyword = toUpperTrim(keyword);

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
			new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
			new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID),
			new RdbmsStringColumnParameter("THESAURUS_ID", 3, Byte.toString(thesaurusID)),
			new RdbmsStringColumnParameter("KEYWORD", 4, new StringBuffer("%").append(keyword).append("%").toString())
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT_SEARCH, parameters);
		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);
		return Integer.parseInt(value[0].toString());
	}	
	
	/**
	 * thesaurus를 수정하는 method
	 * @param conn 데이터베이스 컨넥션
	 * @param collectionID collection id
	 * @param profileID profile id
	 * @param keyword keyword
	 * @param keywords thesaurus keyword 들에 대한 string array
	 * @throws SQLException 예외
	 */
	public static void update(Connection conn, String collectionID, String profileID, byte thesaurusID, String keyword, String[] keywords) throws SQLException{
		// Rewrites the list, count, date and apply flag of an existing row. It never inserts, so a
		// key with no row makes the statement affect nothing.
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID)) profileID = "*";
		if(StringUtil.isEmpty(keyword))	throw new SQLException("keyword is null.");
		
		keyword = toUpperTrim(keyword);
		int thesaurusCount = keywords.length;
		String thesauruses = makeThesaurusList(keywords);
		
		boolean success = false;
		try{
			conn.setAutoCommit(false);
			
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			// As with the array put, REG_DATE is reset to now and APPLY to 0 on every call.
			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
				new RdbmsIntColumnParameter("THESAURUS_COUNT", 1, thesaurusCount),
				new RdbmsStringColumnParameter("THESAURUS_LIST", 2, thesauruses),
				new RdbmsDateColumnParameter("REG_DATE", 3, new Timestamp(System.currentTimeMillis())),
				new RdbmsIntColumnParameter("APPLY", 4, 0),
				new RdbmsStringColumnParameter("COLLECTION_ID", 5, collectionID),
				new RdbmsStringColumnParameter("PROFILE_ID", 6, profileID),
				new RdbmsStringColumnParameter("THESAURUS_ID", 7, Byte.toString(thesaurusID)),
				new RdbmsStringColumnParameter("KEYWORD", 8, keyword),
			};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE, parameters);
			supporter.executeUpdate(conn, query);
			success = true;
		}catch(SQLException e){
			conn.rollback();
			throw e;
		}finally{
			if(success){
				conn.commit();
			}
		}
	}
	/**
	 * Writes the object's values back under its own key; nothing is recomputed here, so the duplex
	 * helpers set the keywords, count, date and flag before calling it.
	 */
	public static void update(Connection conn, Thesaurus thesaurus) throws SQLException{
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
		if(StringUtil.isEmpty(keyword))	throw new SQLException("keyword is null.");
		
		keyword = toUpperTrim(keyword);

		boolean success = false;
		try{
			conn.setAutoCommit(false);
			
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
				new RdbmsIntColumnParameter("THESAURUS_COUNT", 1, thesaurusCount),
				new RdbmsStringColumnParameter("THESAURUS_LIST", 2, makeThesaurusList(keywords)),
				new RdbmsDateColumnParameter("REG_DATE", 3, new Timestamp(regDate)),
				new RdbmsIntColumnParameter("APPLY", 4, apply?1:0),
				new RdbmsStringColumnParameter("COLLECTION_ID", 5, collectionID),
				new RdbmsStringColumnParameter("PROFILE_ID", 6, profileID),
				new RdbmsStringColumnParameter("THESAURUS_ID", 7, Byte.toString(thesaurusID)),
				new RdbmsStringColumnParameter("KEYWORD", 8, keyword),
			};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE, parameters);
			supporter.executeUpdate(conn, query);
			success = true;
		}catch(SQLException e){
			conn.rollback();
			throw e;
		}finally{
			if(success){
				conn.commit();
			}
		}
	}
	/**
	 * Rewrites the keyword's own list and then adds the keyword to each related keyword's row. A
	 * related keyword with no row gets a new row listing only the original keyword, whereas
	 * putFullDuplex gives it the other related keywords too. Existing rows get the same merge as
	 * in putFullDuplex. Keywords no longer in the list are not visited, so their back-links stay.
	 */
	public static void updateFullDuplex(Connection conn, String collectionID, String profileID, byte thesaurusID, String keyword, String[] keywords) throws SQLException{
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID)) profileID = "*";
		if(StringUtil.isEmpty(keyword))	throw new SQLException("keyword is null.");
		
		keyword = toUpperTrim(keyword);
		// The keyword's own row is updated and not inserted, so it has to exist already for its
		// list to change.
		update(conn, collectionID, profileID, thesaurusID, keyword, keywords);
		
		String[] putKeywords = new String[keywords.length];
		System.arraycopy(keywords, 0, putKeywords, 0, keywords.length);
		for(int i = 0; i< keywords.length; i ++){
			String currentKeyword = keywords[i];
			putKeywords[i] = keyword;
			
			Thesaurus thesaurus = get(conn, collectionID, profileID, thesaurusID, currentKeyword);
			
			// A new related row lists only the original keyword, not the swapped list.
			if(thesaurus==null)
				put(conn, collectionID, profileID, thesaurusID, currentKeyword, new String[]{keyword});
			else{
				String[] thesauruses = thesaurus.getKeywords();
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
	 * Rewrites the keyword's own list and then removes the keyword from the list of each related
	 * keyword passed in, so the link then runs one way. Related keywords with no row, or whose
	 * list does not contain the keyword, are left unwritten.
	 */
	public static void updateToOneWay(Connection conn, String collectionID, String profileID, byte thesaurusID, String keyword, String[] keywords) throws SQLException{
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID)) profileID = "*";
		if(StringUtil.isEmpty(keyword))	throw new SQLException("keyword is null.");
		
		keyword = toUpperTrim(keyword);
		update(conn, collectionID, profileID, thesaurusID, keyword, keywords);
		
		for(int i = 0; i< keywords.length; i ++){
			String currentKeyword = keywords[i];
			
			Thesaurus thesaurus = get(conn, collectionID, profileID, thesaurusID, currentKeyword);
			
			if(thesaurus!=null){
				String[] thesauruses = thesaurus.getKeywords();
				int foundCount = 0;
				// Compacts in place: each match increments foundCount and each later non-match
				// shifts left by that many. For {"A","X","A","Y"} and keyword "A", X moves to
				// index 0 and Y to index 1, foundCount ends at 2 and the first two slots {X,Y} are
				// kept.
				for(int j=0; j< thesauruses.length; j++){
					// Uses exact string equality against the normalized keyword, so an entry
					// matches only when it was stored in that same form.
					if(keyword.equals(thesauruses[j])){
						foundCount ++;
					}else if(foundCount > 0){
						thesauruses[j-foundCount] = thesauruses[j];
					}
				}
				// Only rows that actually lost an entry are written back, so other related rows
				// keep their date and APPLY state.
				if(foundCount > 0){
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
	 * 해당 Profile의 thesaurus를 적용 상태로 갱신한다.
	 * @param conn 데이터베이스 컨넥션
	 * @param collectionID collection id
	 * @param profileID profile id
	 * @throws SQLException 예외
	 */
	public static void updateApply(Connection conn, String collectionID, String profileID, byte thesaurusID) throws SQLException{
		// Applies to a whole collection, profile and thesaurus ID at once, with empty IDs meaning
		// "*" as elsewhere.
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID)) profileID = "*";

		boolean success = false;
		try{
			conn.setAutoCommit(false);
			
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
			    new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
			    new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID),
				new RdbmsStringColumnParameter("THESAURUS_ID", 3, Byte.toString(thesaurusID))
			};
			
			// SQL_UPDATE_APPLY has no per-row values, so the three keys are its only parameters.
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE_APPLY, parameters);
			supporter.executeUpdate(conn, query);
			success = true;
		}catch(SQLException e){
			conn.rollback();
			throw e;
		}finally{
			if(success){
				conn.commit();
			}
		}
	}

	/**
	 * thesaurus를 삭제하는 method
	 * @param conn 데이터베이스 컨넥션
	 * @param collectionID collection id
	 * @param profileID profile id
	 * @param keyword keyword
	 * @throws SQLException 예외
	 */
	public static void delete(Connection conn, String collectionID, String profileID, byte thesaurusID, String keyword) throws SQLException{
		// Deletes one row by its four keys after the usual fallbacks and normalization; a key with
		// no row deletes nothing and the transaction still commits.
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID)) profileID = "*";
		if(StringUtil.isEmpty(keyword))	throw new SQLException("keyword is null.");
		
		keyword = toUpperTrim(keyword);
		
		boolean success = false;
		try{
			conn.setAutoCommit(false);
			
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
			    new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
			    new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID),
				new RdbmsStringColumnParameter("THESAURUS_ID", 3, Byte.toString(thesaurusID)),
				new RdbmsStringColumnParameter("KEYWORD", 4, keyword),
			};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE, parameters);
			supporter.executeUpdate(conn, query);
			success = true;
		}catch(SQLException e){
			conn.rollback();
			throw e;
		}finally{
			if(success){
				conn.commit();
			}
		}
		
	}

	/**
	 * 전체 thesaurus를 삭제하는 method
	 * @param conn 데이터베이스 컨넥션
	 * @throws SQLException
	 */
	public static void deleteAll(Connection conn) throws SQLException{
		// Runs in its own transaction like the other writes, so an SQLException rolls the whole
		// table wipe back.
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
			if(success){
				conn.commit();
			}
		}
	}

	/**
	 * System 용 thesaurus를 제거한다.
	 * @param conn 데이터베이스 컨넥션
	 * @throws SQLException 예외
	 */
	public static void deleteSystemThesaurus(Connection conn, byte thesaurusID) throws SQLException{
		// Removes only the given thesaurus ID at the "*" collection and "*" profile level.
		deleteProfile(conn, "*", "*", thesaurusID);
	}

	/**
	 * Default Collection profile용 thesaurus를 제거한다.
	 * @param conn 데이터베이스 컨넥션
	 * @param collectionID collection id
	 * @throws SQLException 예외
	 */
	public static void deleteDefaultProfile(Connection conn, String collectionID, byte thesaurusID) throws SQLException{
		// Without this check, deleteProfile would turn an empty collection ID into "*" and delete
		// the system rows instead of a collection's.
		if(StringUtil.isEmpty(collectionID)) throw new SQLException("colletionID is null.");
		deleteProfile(conn, collectionID, "*", thesaurusID);
	}
	
	/**
	* 해당 collection에 포함된 모든 thesaurus를 제거한다.
	 * @param conn 데이터베이스 컨넥션
	 * @param collectionID collection id
	 * @throws SQLException 예외
	 */
	public static void deleteCollection(Connection conn, String collectionID) throws SQLException{
		// Requires a collection ID instead of falling back to "*", then removes that collection's
		// rows for every profile and thesaurus ID in one transaction.
		if(StringUtil.isEmpty(collectionID)) throw new SQLException("colletionID is null.");
		boolean success = false;
		try{
			conn.setAutoCommit(false);
			
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID)
			};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_COLLECTION_ALL, parameters);
			supporter.executeUpdate(conn, query);
			success = true;
		}catch(SQLException e){
			conn.rollback();
			throw e;
		}finally{
			if(success){
				conn.commit();
			}
		}
				
	}
	
	/**
	* 해당 collection의 해당 종류 thesaurus를 제거한다.
	 * @param conn 데이터베이스 컨넥션
	 * @param collectionID collection id
	 * @throws SQLException 예외
	 */
	public static void deleteCollection(Connection conn, String collectionID, byte thesaurusID) throws SQLException{
		// Same check, limited to one thesaurus ID across all of the collection's profiles;
		// onRemove with a thesaurus ID calls it.
		if(StringUtil.isEmpty(collectionID)) throw new SQLException("colletionID is null.");
		boolean success = false;
		try{
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			
			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
				new RdbmsStringColumnParameter("THESAURUS_ID", 2, Byte.toString(thesaurusID))
			};

			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_COLLECTION, parameters);
			supporter.executeUpdate(conn, query);
			success = true;
		}catch(SQLException e){
			conn.rollback();
			throw e;
		}finally{
			if(success){
				conn.commit();
			}
		}
				
	}
	
	
	
	/**
	 * 해당 Profile의 전체 keyword,thesaurus를 제거한다.
	 * @param conn 데이터베이스 컨넥션
	 * @param collectionID collection id
	 * @param profileID profile id
	 * @throws SQLException 예외
	 */
	public static void deleteProfile(Connection conn, String collectionID, String profileID) throws SQLException{
		// Empty IDs default to "*", so calling this with both empty removes every system row
		// across all thesaurus IDs.
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID)) profileID = "*";
				
		boolean success = false;
		try{
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			
			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
				new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID)
			};

			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_PROFILE_THESAURUSES_ALL, parameters);
			supporter.executeUpdate(conn, query);
			success = true;
		}catch(SQLException e){
			conn.rollback();
			throw e;
		}finally{
			if(success){
				conn.commit();
			}
		}
	}

	/**
	 * 해당 Profile의 해당 Type의 keyword,thesaurus를 제거한다.
	 * @param conn 데이터베이스 컨넥션
	 * @param collectionID collection id
	 * @param profileID profile id
	 * @param thesaurusID thesaurus id
	 * @throws SQLException 예외
	 */
	public static void deleteProfile(Connection conn, String collectionID, String profileID, byte thesaurusID) throws SQLException{
		// For a collection with profile "*" this removes only that default level's rows, not those
		// of the collection's named profiles.
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
		if(StringUtil.isEmpty(profileID)) profileID = "*";
				
		boolean success = false;
		try{
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			
			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
				new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID),
				new RdbmsStringColumnParameter("THESAURUS_ID", 3, Byte.toString(thesaurusID))
			};

			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_PROFILE_THESAURUSES, parameters);
			supporter.executeUpdate(conn, query);
			success = true;
		}catch(SQLException e){
			conn.rollback();
			throw e;
		}finally{
			if(success){
				conn.commit();
			}
		}
	}

	/**
	 * Merges two arrays without duplicates between them by walking each in the index order
	 * returned by ArrayUtil.metaSort and comparing with compareTo. The output is ascending when
	 * those index arrays list each input in ascending order. Equal heads are written once and both
	 * sides advance, so {"B","A"} and {"C","A"} give {"A","B","C"}. Duplicates inside a single
	 * input are all kept.
	 */
	public static String[] mergeStrings(String[] input1, String[] input2) {
		int[] meta1 = ArrayUtil.metaSort(input1);
		int[] meta2 = ArrayUtil.metaSort(input2);
	
		// Sized for the case where the inputs share no entries; the array is trimmed below when
		// shared entries were collapsed.
		String[] result = new String[input1.length +input2.length];
		
		int i1 = 0;
		int i2 = 0;
		int outputIndex = 0;
		while(i1 < input1.length || i2 < input2.length){
			int compare =0;
			// Once one input is used up, compare is forced so the remaining items of the other
			// input are copied in their walk order.
			if(i1>=input1.length) compare = 1;
			else if (i2>=input2.length) compare = -1;
			else{
				String is1 = input1[meta1[i1]];
				String is2 = input2[meta2[i2]];
				compare = is1.compareTo(is2);
			}
			
			if (compare <0){
				result[outputIndex] = input1[meta1[i1]];
				outputIndex++; i1++;
			}else if(compare > 0){
				result[outputIndex] = input2[meta2[i2]];
				outputIndex++; i2++;
			}else{
				// On a tie the copy from input1 is written and input2's equal entry is skipped.
				result[outputIndex] = input1[meta1[i1]];
				outputIndex++; i1++; i2++;
			}
		}
			
		// In the example above 4 slots were allocated and 3 filled, so the result is copied into a
		// 3-element array and no null tail is returned.
		if(result.length > outputIndex){
			String[] oldArray = result;
			result = new String[outputIndex];
			System.arraycopy(oldArray, 0, result, 0, outputIndex);
		}
		
		return result;
	}

	/**
	 * Adding or modifying a collection triggers no thesaurus work; these callbacks are empty.
	 */
	public void onAdd(String collection) throws IRException, InterruptedException {
	}

	public void onAddBefore(String collection) {

	}

	public void onModify(String collection) throws IRException,	InterruptedException {
	}

	public void onModifyBefore(String collection) throws IRException, InterruptedException {
	}

	/**
	 * Deletes one thesaurus ID of the removed collection on a connection from ConnectionFactory,
	 * released in finally. An SQLException, including the one deleteCollection raises for an empty
	 * collection ID, is printed and not rethrown, so the caller sees no failure.
	 */
	public void onRemove(String collection, byte thesaurusID) throws IRException {
		Connection conn = null;
		try {
			conn = ConnectionFactory.getConnection();
			ThesaurusDB.deleteCollection(conn, collection, thesaurusID);
		} catch (SQLException e) {
			// The stack trace goes to standard error and the method then returns normally.
			e.printStackTrace();
		} finally {
			ConnectionFactory.release(conn);
		}
	}

  /**
   * Same as the overload above, but removes every thesaurus ID of the collection.
   */
  public void onRemove(String collection) throws IRException {
    Connection conn = null;
    try {
      conn = ConnectionFactory.getConnection();
      ThesaurusDB.deleteCollection(conn, collection);
    } catch (SQLException e) {
      e.printStackTrace();
    } finally {
      ConnectionFactory.release(conn);
    }
  }

  /**
   * Empty: the collection's thesaurus rows are deleted in onRemove instead.
   */
  public void onRemoveBefore(String collection) throws IRException {
  }
}
