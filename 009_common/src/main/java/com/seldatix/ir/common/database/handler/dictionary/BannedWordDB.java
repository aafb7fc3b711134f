package com.seldatix.ir.common.database.handler.dictionary;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.profile.bannedword.BannedWord;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.CollectionObservable;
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
 * 금칙어 Dictionary의 DB Access 객체
 * @see com.seldatix.ir.common.database.handler.dictionary.DBHandler
 * @see com.seldatix.ir.common.database.entity.profile.bannedword.BannedWord
 */
public class BannedWordDB extends DBHandler implements CollectionObservable
{
	/**
	 * The table name is built from the PREFIX inherited from DBHandler, so every statement below
	 * follows that prefix.
	 */
	final static String TABLE = PREFIX + "_" + "BANNEDWORD";
	
	/**
	 * Placeholder order must match the parameter indices in put: COLLECTION_ID 1, PROFILE_ID 2,
	 * KEYWORD 3, REG_DATE 4, APPLY 5.
	 */
	final static String SQL_INSERT_BANNEDWORD = " INSERT INTO " + TABLE + " (COLLECTION_ID, PROFILE_ID, KEYWORD, REG_DATE, APPLY) " + "VALUES ( ?, ?, ?, ?, ? )";
	/**
	 * Sets APPLY on every row of one collection and profile pair at once, not on a single keyword.
	 */
	final static String SQL_UPDATE_APPLY = "UPDATE " + TABLE + " SET APPLY = '1' " + " WHERE COLLECTION_ID = ? AND PROFILE_ID = ? ";
	final static String SQL_SELECT_BANNEDWORD = " SELECT COLLECTION_ID, PROFILE_ID, KEYWORD, REG_DATE, APPLY FROM " + TABLE + " WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND KEYWORD = ?";
	final static String SQL_SELECT_PROFILE_BANNEDWORD = " SELECT COLLECTION_ID, PROFILE_ID, KEYWORD, REG_DATE, APPLY FROM " + TABLE + " WHERE COLLECTION_ID = ? AND PROFILE_ID = ?";
	final static String SQL_SELECT_ALL_BANNEDWORD = " SELECT COLLECTION_ID, PROFILE_ID, KEYWORD, REG_DATE, APPLY FROM " + TABLE;
	final static String SQL_SEARCH_BANNEDWORD = " SELECT COLLECTION_ID, PROFILE_ID, KEYWORD, REG_DATE, APPLY FROM " + TABLE + " WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND KEYWORD LIKE ?";
	
	final static String SQL_SELECT_ALL_BANNEDWORD_COUNT = " SELECT COUNT(*) FROM " + TABLE;
	final static String SQL_SELECT_BANNEDWORD_COUNT = " SELECT COUNT(*) FROM " + TABLE + " WHERE COLLECTION_ID = ? AND PROFILE_ID = ?";
	final static String SQL_SELECT_COUNT_SEARCH = " SELECT COUNT(*) FROM " + TABLE + " WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND KEYWORD LIKE ?";
	
	final static String SQL_DELETE_ALL_BANNEDWORD = "DELETE FROM " + TABLE;
	final static String SQL_DELETE_BANNEDWORD_PROFILE = "DELETE FROM " + TABLE + " WHERE COLLECTION_ID = ? AND PROFILE_ID = ? ";
	final static String SQL_DELETE_BANNEDWORD_COLLECTION = "DELETE FROM " + TABLE + " WHERE COLLECTION_ID = ?";
	final static String SQL_DELETE_BANNEDWORD = " DELETE FROM " + TABLE + " WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND KEYWORD = ?";
	
	/**
	 * 금칙어 등록
	 * @param conn
	 * @param keyword
	 * @throws SQLException
	 * @see com.seldatix.ir.common.database.handler.dictionary.BannedWordDB#put(Connection, String, String, String)
	 * @see com.seldatix.ir.common.database.handler.dictionary.BannedWordDB#put(Connection, String, String)
	 */
	public static void put(Connection conn, String keyword) throws SQLException
	{
		BannedWordDB.put(conn, "*", "*", keyword);
	}
	
	/**
	 * 금칙어 등록
	 * @param conn
	 * @param collectionID
	 * @param keyword
	 * @throws SQLException
	 * @see com.seldatix.ir.common.database.handler.dictionary.BannedWordDB#put(Connection, String, String, String)
	 * @see com.seldatix.ir.common.database.handler.dictionary.BannedWordDB#put(Connection, String)
	 */
	public static void put(Connection conn, String collectionID, String keyword) throws SQLException
	{
		BannedWordDB.put(conn, collectionID, "*", keyword);
	}
	
	/**
	 * 금칙어 등록
	 * @param conn
	 * @param collectionID 콜렉션 이름
	 * @param profileID 프로파일 이름
	 * @param keyword 등록할 키워드
	 * @throws SQLException
	 */
	public static void put(Connection conn, String collectionID, String profileID, String keyword) throws SQLException
	{
		// An empty collection or profile is stored as "*". Rows with "*" hold the system and
		// default-profile words. The SQL compares with "=", so "*" matches only rows stored as
		// "*", not every collection.
		if(StringUtil.isEmpty(collectionID)) { collectionID = "*"; }
		if(StringUtil.isEmpty(profileID)) { profileID = "*"; }
		// The keyword is required. Null or empty input is rejected before the connection is
		// touched.
		if(StringUtil.isEmpty(keyword)) { throw new SQLException("keyword is null."); }
		
		// Keywords go through toUpperTrim on every insert, lookup, search and delete, so the
		// stored form and the queried form match.
		keyword = toUpperTrim(keyword);
		
		boolean success = false;
		try
		{
			// Auto-commit stays off after this method returns, even on success. Later users of the
			// connection inherit that setting.
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			
			// REG_DATE comes from the local clock of this process, not from the database.
			Timestamp regDate = new Timestamp(System.currentTimeMillis());
			
			RdbmsColumnParameter[] parameters = {
					new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
					new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID),
					new RdbmsStringColumnParameter("KEYWORD", 3, keyword),
					new RdbmsDateColumnParameter("REG_DATE", 4, regDate),
					new RdbmsIntColumnParameter("APPLY", 5, 0)
			};
	
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_INSERT_BANNEDWORD, parameters);
			
			supporter.executeUpdate(conn, query);
			
			success = true;
		}
		catch (SQLException e)
		{
			// Only an SQLException triggers the rollback. Any other exception skips both rollback
			// and commit and leaves the transaction open on the connection.
			conn.rollback();
			throw e;
		}
		finally
		{
			// The commit sits in finally behind the flag, so it runs only after executeUpdate
			// finished without an exception.
			if (success) { conn.commit(); }
		}
	}
	
	/**
	 * 기본 금칙어의 적용 여부 업데이트.
	 * @param conn
	 * @param collectionID 콜렉션 이름
	 * @param profileID 프로파일 이름
	 * @throws SQLException
	 */
	public static void updateApply(Connection conn, String collectionID, String profileID) throws SQLException
	{
		// Empty IDs map to "*", so calling this with empty arguments marks the system words as
		// applied.
		if(StringUtil.isEmpty(collectionID)) { collectionID = "*"; }
		if(StringUtil.isEmpty(profileID)) { profileID = "*"; }
		
		boolean success = false;
		try
		{
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			
			RdbmsColumnParameter[] parameters = {
					new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
					new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID)
			};
	
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE_APPLY, parameters);
			
			supporter.executeUpdate(conn, query);
			
			success = true;
		}
		catch (SQLException e)
		{
			conn.rollback();
			throw e;
		}
		finally
		{
			if (success) { conn.commit(); }
		}
	}
	
	/**
	 * 금칙어 리스트 반환
	 * @param conn
	 * @param collectionID 콜렉션 이름
	 * @param profileID 프로파일 이름
	 * @param keyword 검색할 키워드
	 * @param start 검색 시작 위치
	 * @param scale 페이지 크기
	 * @param order 정렬 기준 (Order by)
	 * @return
	 * @throws SQLException
	 * @see com.seldatix.ir.common.database.entity.profile.bannedword.BannedWord
	 */
	public static BannedWord[] getListSearchPage(Connection conn, String collectionID, String profileID, String keyword, int start, int scale, String order) throws SQLException
	{
		if(StringUtil.isEmpty(collectionID)) { collectionID = "*"; }
		if(StringUtil.isEmpty(profileID)) { profileID = "*"; }
		// Unlike getListPage, this search refuses an empty keyword instead of listing everything.
		if(StringUtil.isEmpty(keyword)) { throw new SQLException("keyword is null."); }
		keyword = toUpperTrim(keyword);
		
		// create an engine
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		// create a query
		String columns[] = new String[] { "COLLECTION_ID", "PROFILE_ID", "KEYWORD", "REG_DATE", "APPLY" };
		String froms[] = new String[] { TABLE };
		String orders[] = null;
		// With a null order, no ordering is passed to the paging query.
		if (order != null) { orders = new String[] { order }; }
		
		RdbmsColumnParameter[] parameter = {
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
				new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID),
				new RdbmsStringColumnParameter("KEYWORD LIKE", 3, "%" + keyword + "%")
		};
		
		// Paging is keyed on KEYWORD, with start and scale giving the window.
		RdbmsPagingQuery query = new RdbmsPagingQuery("KEYWORD", start, scale, columns, froms, orders, null, parameter);
		
		// execute it
		List list = supporter.fetchCriteria(conn, query);
		
		// make a return irdata
		return BannedWord.create(list);
	}
	
	/**
	 * 금칙어 리스트 반환
	 * @param conn
	 * @param collectionID 콜렉션 이름
	 * @param profileID 프로파일 이름
	 * @param start 검색 시작 위치
	 * @param scale 페이지 크기
	 * @param order 정렬 기준 (Order by)
	 * @return
	 * @throws SQLException
	 * @see com.seldatix.ir.common.database.entity.profile.bannedword.BannedWord
	 */
	public static BannedWord[] getListPage(Connection conn, String collectionID, String profileID, int start, int scale, String order) throws SQLException
	{
		if(StringUtil.isEmpty(collectionID)) { collectionID = "*"; }
		if(StringUtil.isEmpty(profileID)) { profileID = "*"; }
		
		// create an engine
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		// create a query
		String columns[] = new String[] { "COLLECTION_ID", "PROFILE_ID", "KEYWORD", "REG_DATE", "APPLY" };
		String froms[] = new String[] { TABLE };
		String orders[] = null;
		if (order != null) { orders = new String[] { order }; }
		
		RdbmsColumnParameter[] parameter = {
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
				new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID)
		};
		
		RdbmsPagingQuery query = new RdbmsPagingQuery("KEYWORD", start, scale, columns, froms, orders, null, parameter);
		
		// execute it
		List list = supporter.fetchCriteria(conn, query);
		
		// make a return irdata
		return BannedWord.create(list);
	}
	
	/**
	 * 금칙어 리스트 반환 (키워드순 정렬)
	 * @param conn
	 * @param collectionID 콜렉션 이름
	 * @param profileID 프로파일 이름
	 * @param start 검색 시작 위치
	 * @param scale 페이지 크기
	 * @return
	 * @throws SQLException
	 * @see com.seldatix.ir.common.database.entity.profile.bannedword.BannedWord
	 */
	public static BannedWord[] getListPageOrderKeyword(Connection conn, String collectionID, String profileID, int start, int scale) throws SQLException
	{
		// The order strings in these helpers are fixed column names with a direction. They go to
		// the paging query as given.
		return BannedWordDB.getListPage(conn, collectionID, profileID, start, scale, "KEYWORD ASC");
	}
	
	/**
	 * 금칙어 리스트 반환 (등록일자순 정렬)
	 * @param conn
	 * @param collectionID 콜렉션 이름
	 * @param profileID 프로파일 이름
	 * @param start 검색 시작 위치
	 * @param scale 페이지 크기
	 * @return
	 * @throws SQLException
	 * @see com.seldatix.ir.common.database.entity.profile.bannedword.BannedWord
	 */
	public static BannedWord[] getListPageOrderDate(Connection conn, String collectionID, String profileID, int start, int scale) throws SQLException
	{
		return BannedWordDB.getListPage(conn, collectionID, profileID, start, scale, "REG_DATE DESC");
	}
	
	/**
	 * 금칙어 리스트 반환 (적용 금지어 순 정렬)
	 * @param conn
	 * @param collectionID 콜렉션 이름
	 * @param profileID 프로파일 이름
	 * @param start 검색 시작 위치
	 * @param scale 페이지 크기
	 * @return
	 * @throws SQLException
	 * @see com.seldatix.ir.common.database.entity.profile.bannedword.BannedWord
	 */
	public static BannedWord[] getListPageOrderApply(Connection conn, String collectionID, String profileID, int start, int scale) throws SQLException
	{
		return BannedWordDB.getListPage(conn, collectionID, profileID, start, scale, "APPLY ASC");
	}
	
	/**
	 * 시스템 금칙어 리스트 반환
	 * @param conn
	 * @param start 검색 시작 위치
	 * @param scale 페이지 크기
	 * @param order 정렬 기준 (Order by)
	 * @return
	 * @throws SQLException
	 * @see com.seldatix.ir.common.database.entity.profile.bannedword.BannedWord
	 */
	public static BannedWord[] getListSystemPage(Connection conn, int start, int scale, String order) throws SQLException
	{
		// Passing "*" for both IDs selects only rows registered at system scope.
		return BannedWordDB.getListPage(conn, "*", "*", start, scale, order);
	}
	
	/**
	 * 시스템 금칙어 리스트 반환 (키워드순 정렬)
	 * @param conn
	 * @param start 검색 시작 위치
	 * @param scale 페이지 크기
	 * @return
	 * @throws SQLException
	 * @see com.seldatix.ir.common.database.entity.profile.bannedword.BannedWord
	 */
	public static BannedWord[] getListSystemPageOrderKeyword(Connection conn, int start, int scale) throws SQLException
	{
		return BannedWordDB.getListPage(conn, "*", "*", start, scale, "KEYWORD ASC");
	}
	
	/**
	 * 시스템 금칙어 리스트 반환 (등록일자순 정렬)
	 * @param conn
	 * @param start 검색 시작 위치
	 * @param scale 페이지 크기
	 * @return
	 * @throws SQLException
	 * @see com.seldatix.ir.common.database.entity.profile.bannedword.BannedWord
	 */
	public static BannedWord[] getListSystemPageOrderDate(Connection conn, int start, int scale) throws SQLException
	{
		return BannedWordDB.getListPage(conn, "*", "*", start, scale, "REG_DATE DESC");
	}
	
	/**
	 * 시스템 금칙어 리스트 반환 (적용 금지어 순 정렬)
	 * @param conn
	 * @param start 검색 시작 위치
	 * @param scale 페이지 크기
	 * @return
	 * @throws SQLException
	 * @see com.seldatix.ir.common.database.entity.profile.bannedword.BannedWord
	 */
	public static BannedWord[] getListSystemPageOrderApply(Connection conn, int start, int scale) throws SQLException
	{
		return BannedWordDB.getListPage(conn, "*", "*", start, scale, "APPLY ASC");
	}
	
	/**
	 * 기본 금칙어 리스트 반환
	 * @param conn
	 * @param collectionID 콜렉션 이름
	 * @param start 검색 시작 위치
	 * @param scale 페이지 크기
	 * @param order 정렬 기준 (Order by)
	 * @return
	 * @throws SQLException
	 * @see com.seldatix.ir.common.database.entity.profile.bannedword.BannedWord
	 */
	public static BannedWord[] getListDefaultProfilePage(Connection conn, String collectionID, int start, int scale, String order) throws SQLException
	{
		// Profile "*" under a named collection is that collection's default-profile word list.
		return BannedWordDB.getListPage(conn, collectionID, "*", start, scale, order);
	}
	
	/**
	 * 기본 금칙어 리스트 반환 (키워드순 정렬)
	 * @param conn
	 * @param collectionID 콜렉션 이름
	 * @param start 검색 시작 위치
	 * @param scale 페이지 크기
	 * @param order 정렬 기준 (Order by)
	 * @return
	 * @throws SQLException
	 * @see com.seldatix.ir.common.database.entity.profile.bannedword.BannedWord
	 */
	public static BannedWord[] getListDefaultProfilePageOrderKeyword(Connection conn, String collectionID, int start, int scale, String order) throws SQLException
	{
		// The order argument is not used here. The sort is always KEYWORD ASC.
		return BannedWordDB.getListPage(conn, collectionID, "*", start, scale, "KEYWORD ASC");
	}
	
	/**
	 * 기본 금칙어 리스트 반환 (등록일자순 정렬)
	 * @param conn
	 * @param collectionID 콜렉션 이름
	 * @param start 검색 시작 위치
	 * @param scale 페이지 크기
	 * @param order 정렬 기준 (Order by)
	 * @return
	 * @throws SQLException
	 * @see com.seldatix.ir.common.database.entity.profile.bannedword.BannedWord
	 */
	public static BannedWord[] getListDefaultProfilePageOrderDate(Connection conn, String collectionID, int start, int scale, String order) throws SQLException
	{
		return BannedWordDB.getListPage(conn, collectionID, "*", start, scale, "REG_DATE DESC");
	}
	
	/**
	 * 기본 금칙어 리스트 반환 (적용 금지어 순 정렬)
	 * @param conn
	 * @param collectionID 콜렉션 이름
	 * @param start 검색 시작 위치
	 * @param scale 페이지 크기
	 * @param order 정렬 기준 (Order by)
	 * @return
	 * @throws SQLException
	 * @see com.seldatix.ir.common.database.entity.profile.bannedword.BannedWord
	 */
	public static BannedWord[] getListDefaultProfilePageOrderApply(Connection conn, String collectionID, int start, int scale, String order) throws SQLException
	{
		return BannedWordDB.getListPage(conn, collectionID, "*", start, scale, "APPLY ASC");
	}
	
	/**
	 * 금칙어 반환
	 * @param conn
	 * @param collectionID 콜렉션 이름
	 * @param profileID 프로파일 이름
	 * @param keyword 검색할 키워드
	 * @return
	 * @throws SQLException
	 * @see com.seldatix.ir.common.database.entity.profile.bannedword.BannedWord
	 */
	public static BannedWord get(Connection conn, String collectionID, String profileID, String keyword) throws SQLException
	{
		// Same normalisation as put. A lookup with empty IDs finds only words stored under "*".
		if(StringUtil.isEmpty(collectionID)) { collectionID = "*"; }
		if(StringUtil.isEmpty(profileID)) { profileID = "*"; }
		if(StringUtil.isEmpty(keyword)) { throw new SQLException("keyword is null."); }
		keyword = toUpperTrim(keyword);
		
		// create an engine
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
				new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID),
				new RdbmsStringColumnParameter("KEYWORD", 3, keyword)
		};
		
		// create a query
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_BANNEDWORD, parameters);
		
		// execute it
		RdbmsColumnValue[] native_rows = supporter.fetchItem(conn, query);
		
		// make a return irdata
		return BannedWord.create(native_rows);
	}
	
	/**
	 * 시스템 금칙어 리스트 반환
	 * @param conn
	 * @param order 정렬 기준 (Order by)
	 * @return
	 * @throws SQLException
	 * @see com.seldatix.ir.common.database.entity.profile.bannedword.BannedWord
	 */
	public static BannedWord[] getListSystem(Connection conn, String order) throws SQLException
	{
		return BannedWordDB.getList(conn, "*", "*", order);
	}
	
	/**
	 * 기본 금칙어 리스트 반환
	 * @param conn
	 * @param collectionID 콜렉션 이름
	 * @param order 정렬 기준 (Order by)
	 * @return
	 * @throws SQLException
	 * @see com.seldatix.ir.common.database.entity.profile.bannedword.BannedWord
	 */
	public static BannedWord[] getListDefaultProfile(Connection conn, String collectionID, String order) throws SQLException
	{
		return BannedWordDB.getList(conn, collectionID, "*", order);
	}
	
	/**
	 * 금칙어 리스트 반환
	 * @param conn
	 * @param collectionID 콜렉션 이름
	 * @param profileID 프로파일 이름
	 * @param order 정렬 기준 (Order by)
	 * @return
	 * @throws SQLException
	 * @see com.seldatix.ir.common.database.entity.profile.bannedword.BannedWord
	 */
	public static BannedWord[] getList(Connection conn, String collectionID, String profileID, String order) throws SQLException
	{
		if(StringUtil.isEmpty(collectionID)) { collectionID = "*"; }
		if(StringUtil.isEmpty(profileID)) { profileID = "*"; }
		// The value from getOrderby is concatenated onto the SQL text right after the WHERE
		// clause, not bound as a parameter.
		order = getOrderby(order);
		
		// create an engine
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
				new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID)
		};
		
		// create a query
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_PROFILE_BANNEDWORD + order, parameters);
		
		// execute it
		List native_rows = supporter.fetchItems(conn, query);
		
		// make a return irdata
		return BannedWord.create(native_rows);
	}
	
	/**
	 * 금칙어 Dictionary 복사
	 * @param conn
	 * @param fromCollectionID 복사할 콜렉션 이름
	 * @param fromProfileID 복사할 프로파일 이름
	 * @param toCollectionID 복붙할 콜렉션 이름
	 * @param toProfileID 복붙할 프로파일 이름
	 * @throws SQLException 
	 */
	public static void copy(Connection conn, String fromCollectionID, String fromProfileID, String toCollectionID, String toProfileID) throws SQLException
	{
		// The copy pages through the source 200 rows at a time. For example, count 450 gives
		// iterNum 3 and start positions 1, 201 and 401. A count of 0 still runs one pass.
		int count = getCount(conn, fromCollectionID, fromProfileID);
		// The +1 covers the partial last page. When count is an exact multiple of 200, the extra
		// pass asks for a page past the last row.
		int iterNum = (count / 200) + 1;
		
		for(int i = 0; i < iterNum; i++)
		{
			// Start positions count from 1 here, not 0.
			int start = ((i * 200) + 1);
			BannedWord list[] = getListPage(conn, fromCollectionID, fromProfileID, start, 200, null);
			
			for(int j = 0; j < list.length; j++)
			{
				// Each put runs in its own transaction and commits on its own. If one fails
				// partway, the keywords copied before it stay in the target. Keywords already
				// present in the target are skipped.
				if(get(conn, toCollectionID, toProfileID, list[j].getKeyword()) == null)
					put(conn, toCollectionID, toProfileID, list[j].getKeyword());
			}
		}
	}
	
	/**
	 * 금칙어 Dictionary 리스트 반환
	 * @param conn
	 * @return
	 * @throws SQLException
	 * @see com.seldatix.ir.common.database.entity.profile.bannedword.BannedWord
	 */
	public static BannedWord[] getListAll(Connection conn) throws SQLException
	{
		// create an engine
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		// This statement has no placeholders, so it takes an empty parameter array.
		RdbmsColumnParameter[] parameters = {};
		
		// create a query
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_ALL_BANNEDWORD, parameters);
		
		// execute it
		List native_rows = supporter.fetchItems(conn, query);
		
		// make a return irdata
		return BannedWord.create(native_rows);
	}
	
	/**
	 * Dictionary의 전체 금칙어 총 등록 수
	 * @param conn
	 * @return
	 * @throws SQLException
	 */
	public static int getListAllCount(Connection conn) throws SQLException
	{
		// create an engine
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = {};
		
		// create a query
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_ALL_BANNEDWORD_COUNT, parameters);
		
		// execute it
		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);
		
		// The first column of the single row holds COUNT(*). It is parsed through its string form
		// and must fit in an int.
		return Integer.parseInt(value[0].toString());
	}
	
	/**
	 * 금칙어의 총 등록 수
	 * @param conn
	 * @param collectionID 콜렉션 이름
	 * @param profileID 프로파일 이름
	 * @return
	 * @throws SQLException
	 * @see com.seldatix.ir.common.database.handler.dictionary.BannedWordDB#getCountSystem(Connection)
	 * @see com.seldatix.ir.common.database.handler.dictionary.BannedWordDB#getCountDefaultProfile(Connection, String)
	 */
	public static int getCount(Connection conn, String collectionID, String profileID) throws SQLException
	{
		if(StringUtil.isEmpty(collectionID)) { collectionID = "*"; }
		if(StringUtil.isEmpty(profileID)) { profileID = "*"; }
		
		// create an engine
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
				new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID)
		};

		// execute query
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_BANNEDWORD_COUNT, parameters);
		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);
		
		// Same parsing as getListAllCount. The count covers only the exact normalised collection
		// and profile pair.
		return Integer.parseInt(value[0].toString());
	}
	
	/**
	 * 시스템 금칙어의 총 등록수
	 * @param conn
	 * @return
	 * @throws SQLException 
	 * @see com.seldatix.ir.common.database.handler.dictionary.BannedWordDB#getCount(Connection, String, String)
	 */
	public static int getCountSystem(Connection conn) throws SQLException
	{
		return BannedWordDB.getCount(conn, "*", "*");
	}
	
	/**
	 * 기본 금칙어의 총 등록수
	 * @param conn
	 * @param collectionID 콜렉션 이름
	 * @return
	 * @throws SQLException 
	 * @see com.seldatix.ir.common.database.handler.dictionary.BannedWordDB#getCount(Connection, String, String)
	 */
	public static int getCountDefaultProfile(Connection conn, String collectionID) throws SQLException
	{
		return BannedWordDB.getCount(conn, collectionID, "*");
	}
	
	/**
	 * 검색된 금칙어 수
	 * @param conn
	 * @param collectionID 콜렉션 이름
	 * @param profileID 프로파일 이름
	 * @param keyword 검색할 키워드
	 * @return
	 * @throws SQLException
	 */
	public static int getCountSearch(Connection conn, String collectionID, String profileID, String keyword) throws SQLException
	{
		if(StringUtil.isEmpty(collectionID)) { collectionID = "*"; }
		if(StringUtil.isEmpty(profileID)) { profileID = "*"; }
		if(StringUtil.isEmpty(keyword)) { throw new SQLException("keyword is null."); }
		keyword = toUpperTrim(keyword);
		
		// create an engine
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
				new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID),
				new RdbmsStringColumnParameter("KEYWORD", 3, "%" + keyword + "%")
		};
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT_SEARCH, parameters);
		
		// execute it
		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);
		
		return Integer.parseInt(value[0].toString());
	}
	
	/**
	 * 금칙어 전체 삭제
	 * @param conn
	 * @throws SQLException
	 */
	public static void deleteAll(Connection conn) throws SQLException
	{
		boolean success = false;
		try
		{
			conn.setAutoCommit(false);
			
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			// Removes every row in the table, across all collections and profiles, including the
			// system words.
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_ALL_BANNEDWORD);
			
			supporter.executeUpdate(conn, query);
			
			success = true;
		}
		catch (SQLException e)
		{
			conn.rollback();
			throw e;
		}
		finally
		{
			if(success) { conn.commit(); }
		}
	}

	/**
	 * 금칙어 콜렉션별 삭제
	 * @param conn
	 * @param collectionID 콜렉션 이름
	 * @throws SQLException
	 */
	public static void deleteCollection(Connection conn, String collectionID) throws SQLException
	{
		// Unlike the other methods, an empty collection is rejected rather than mapped to "*".
		// Mapping it would delete the system and default rows stored under "*".
		if(StringUtil.isEmpty(collectionID)) { throw new SQLException("collectionID cannot be null."); }

		boolean success = false;
		try
		{
			conn.setAutoCommit(false);
			
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			
			RdbmsColumnParameter[] parameters = {
					new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID)
			};

			// Deletes every profile's words for the collection, including its default profile "*".
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_BANNEDWORD_COLLECTION, parameters);
			
			supporter.executeUpdate(conn, query);
			
			success = true;
		}
		catch (SQLException e)
		{
			conn.rollback();
			throw e;
		}
		finally
		{
			if(success) { conn.commit(); }
		}
	}
	
	/**
	 * 시스템 금칙어 전체 삭제
	 * @param conn
	 * @throws SQLException 
	 * @see com.seldatix.ir.common.database.handler.dictionary.BannedWordDB#deleteProfile(Connection, String, String)
	 * @see com.seldatix.ir.common.database.handler.dictionary.BannedWordDB#deleteDefaultProfile(Connection, String)
	 */
	public static void deleteSystem(Connection conn) throws SQLException
	{
		// Removes only rows stored with both IDs as "*". Per-collection words stay.
		BannedWordDB.deleteProfile(conn, "*", "*");
	}
	
	/**
	 * 기본 금칙어 전체 삭제
	 * @param conn
	 * @param collectionID 콜렉션 이름
	 * @throws SQLException 
	 * @see com.seldatix.ir.common.database.handler.dictionary.BannedWordDB#deleteProfile(Connection, String, String)
	 * @see com.seldatix.ir.common.database.handler.dictionary.BannedWordDB#deleteSystem(Connection)
	 */
	public static void deleteDefaultProfile(Connection conn, String collectionID) throws SQLException
	{
		// Removes only the default-profile rows of the collection. Named profiles stay.
		BannedWordDB.deleteProfile(conn, collectionID, "*");
	}
	
	/**
	 * 금칙어 전체 삭제
	 * @param conn
	 * @param collectionID 콜렉션 이름
	 * @param profileID 프로파일 이름
	 * @throws SQLException
	 */
	public static void deleteProfile(Connection conn, String collectionID, String profileID) throws SQLException
	{
		// Empty IDs fall back to "*", so empty input deletes system-scope rows.
		if(StringUtil.isEmpty(collectionID)) { collectionID = "*"; }
		if(StringUtil.isEmpty(profileID)) { profileID = "*"; }
		
		boolean success = false;
		try
		{
			conn.setAutoCommit(false);
			
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			RdbmsColumnParameter[] parameters = {
					new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
					new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID)
			};
			
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_BANNEDWORD_PROFILE, parameters);
			
			supporter.executeUpdate(conn, query);
			
			success = true;
		}
		catch (SQLException e)
		{
			conn.rollback();
			throw e;
		}
		finally
		{
			if(success) { conn.commit(); }
		}
	}
	
	/**
	 * 금칙어 삭제
	 * @param conn
	 * @param collectionID 콜렉션 이름
	 * @param profileID 프로파일 이름
	 * @param keyword 삭제할 키워드
	 * @throws SQLException
	 */
	public static void delete(Connection conn, String collectionID, String profileID, String keyword) throws SQLException
	{
		if(StringUtil.isEmpty(collectionID)) { collectionID = "*"; }
		if(StringUtil.isEmpty(profileID)) { profileID = "*"; }
		// The keyword must be normalised the same way as in put. Otherwise the exact "=" match
		// finds nothing and the delete removes no rows.
		if(StringUtil.isEmpty(keyword)) { throw new SQLException("keyword is null."); }
		
		keyword = toUpperTrim(keyword);
		
		boolean success = false;
		try
		{
			conn.setAutoCommit(false);
			
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			RdbmsColumnParameter[] parameters = {
					new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
					new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID),
					new RdbmsStringColumnParameter("KEYWORD", 3, keyword)
			};

			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_BANNEDWORD, parameters);
			
			supporter.executeUpdate(conn, query);
			
			success = true;
		}
		catch (SQLException e)
		{
			conn.rollback();
			throw e;
		}
		finally
		{
			if (success) { conn.commit(); }
		}
	}

	/**
	 * Of the collection events, only removal touches this table. The other callbacks do nothing.
	 */
	public void onAdd(String collection) throws IRException, InterruptedException { }
	public void onAddBefore(String collection) {	}
	public void onModify(String collection) throws IRException, InterruptedException { }
	public void onModifyBefore(String collection) throws IRException, InterruptedException { }
	/**
	 * onRemove : 콜렉션 삭제시 해당 콜렉션의 금칙어 삭제.
	 * (사용자가 등록한 금칙어 전체 삭제)
	 * @param collection 삭제되려는 콜렉션 
	 */
	public void onRemove(String collection) throws IRException
	{
		
		// The connection comes from ConnectionFactory and is released in finally, on both the
		// success path and the error path.
		Connection conn = null;
		try {
			conn = ConnectionFactory.getConnection();
			// Removes all of the collection's words, from the default profile and from every named
			// profile.
			BannedWordDB.deleteCollection(conn, collection);
		} catch (SQLException e) {
			// An SQLException is printed and not rethrown, so collection removal goes on even if
			// these rows remain. The return still runs the release in finally.
			e.printStackTrace();
			return;
		} finally {
			ConnectionFactory.release(conn);
		}
	}

	public void onRemoveBefore(String collection) throws IRException { }
}
