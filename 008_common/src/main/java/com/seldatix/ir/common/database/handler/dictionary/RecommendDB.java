package com.seldatix.ir.common.database.handler.dictionary;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.profile.recommend.Recommend;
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
 * Table access for recommendation rows keyed by collection ID, profile ID and keyword. All data
 * methods are static and take a caller-owned connection. The instance exists only to receive
 * collection events, and only removal changes any data.
 */
public class RecommendDB extends DBHandler implements CollectionObservable {

	/**
	 * Column names are built once from the inherited COLUMN_PREFIX. Every SQL string and parameter
	 * below relies on these same values, so renaming a column here renames it everywhere.
	 */
	private static final String COLLECTION_ID = new StringBuffer(COLUMN_PREFIX).append("COLLECTION_ID").toString();

	private static final String PROFILE_ID = new StringBuffer(COLUMN_PREFIX)
			.append("PROFILE_ID").toString();

	private static final String KEYWORD = new StringBuffer(COLUMN_PREFIX)
			.append("KEYWORD").toString();

	private static final String RECOMMEND_COUNT = new StringBuffer(COLUMN_PREFIX)
			.append("RECOMMEND_COUNT").toString();

	private static final String RECOMMEND_LIST = new StringBuffer(COLUMN_PREFIX)
		.append("RECOMMEND_LIST").toString();

	private static final String REG_DATE = new StringBuffer(COLUMN_PREFIX)
			.append("REG_DATE").toString();

	private static final String APPLY = new StringBuffer(COLUMN_PREFIX)
			.append("APPLY").toString();
	
	/**
	 * Joins and splits the recommendation list in one RECOMMEND_LIST column. Entries must not
	 * contain this character, or a stored list reads back with more entries than were written.
	 */
	private static final char DELIMITER = ',';

	static final String TABLE = new StringBuffer(PREFIX).append("_RECOMMEND").toString();

	/**
	 * Placeholder positions 1 to 7 follow the column order listed here. The parameter indexes in
	 * the private put must change whenever this order does.
	 */
	static final String SQL_INSERT_RECOMMEND = //
			new StringBuffer(" INSERT INTO ") //
					.append(TABLE).append(" (").append(COLLECTION_ID).append(", ") //
					.append(PROFILE_ID).append(", ") //
					.append(KEYWORD).append(", ") //
					.append(RECOMMEND_COUNT).append(", ") //
					.append(RECOMMEND_LIST).append(", ") //
					.append(REG_DATE).append(", ") //
					.append(APPLY).append(") ") //
					.append("VALUES ( ?, ?, ?, ?, ?, ?, ? ) ") //
					.toString();

	/**
	 * Positions 1 to 4 are the SET values and 5 to 7 are the WHERE key. The private update binds
	 * them in exactly this order.
	 */
	static final String SQL_UPDATE_RECOMMEND = //
			new StringBuffer(" UPDATE ")//
					.append(TABLE).append(" SET ") //
					.append(RECOMMEND_COUNT).append("=?, ") //
					.append(RECOMMEND_LIST).append("=?, ") //
					.append(REG_DATE).append("=?, ") //
					.append(APPLY).append("=?").append(" WHERE ") //
					.append(COLLECTION_ID).append(" = ? AND ") //
					.append(PROFILE_ID).append(" = ? AND ") //
					.append(KEYWORD).append(" = ? ") //
					.toString();

	/**
	 * Sets APPLY to the literal '1' for every keyword under one collection and profile pair.
	 * Writes from put and update store 0 for this column.
	 */
	static final String SQL_UPDATE_APPLY = new StringBuffer("UPDATE ") //
					.append(TABLE).append(" SET ") //
					.append(APPLY).append(" = '1' ") //
					.append(" WHERE ") //
					.append(COLLECTION_ID).append(" = ? AND ") //
					.append(PROFILE_ID).append(" = ? ") //
					.toString();

	static final String SQL_SELECT_RECOMMEND = //
			new StringBuffer(" SELECT ") //
					.append(COLLECTION_ID).append(", ") //
					.append(PROFILE_ID).append(", ") //
					.append(KEYWORD).append(", ") //
					.append(RECOMMEND_COUNT).append(", ") //
					.append(RECOMMEND_LIST).append(", ") //
					.append(REG_DATE).append(", ") //
					.append(APPLY) //
					.append(" FROM ") //
					.append(TABLE).append(" WHERE ") //
					.append(COLLECTION_ID).append(" = ? AND ") //
					.append(PROFILE_ID).append(" = ? AND ") //
					.append(KEYWORD).append(" = ? ") //
					.toString();

	/**
	 * Ends right after the last '?' with no trailing space. getList appends its ordering text
	 * directly to this string.
	 */
	static final String SQL_SELECT_PROFILE_RECOMMEND = //
			new StringBuffer(" SELECT ") //
					.append(COLLECTION_ID).append(", ") //
					.append(PROFILE_ID).append(", ") //
					.append(KEYWORD).append(", ") //
					.append(RECOMMEND_COUNT).append(", ") //
					.append(RECOMMEND_LIST).append(", ") //
					.append(REG_DATE).append(", ") //
					.append(APPLY) //
					.append(" FROM ") //
					.append(TABLE).append(" WHERE ") //
					.append(COLLECTION_ID).append(" = ? AND ") //
					.append(PROFILE_ID).append(" = ?") //
					.toString();

	static final String SQL_SELECT_COUNT_RECOMMEND = //
			new StringBuffer(" SELECT COUNT(*) FROM ") //
					.append(TABLE).append(" WHERE ") //
					.append(COLLECTION_ID).append(" = ? AND ") //
					.append(PROFILE_ID).append(" = ?") //
					.toString();

	/**
	 * The keyword is matched with LIKE rather than '='. getCountSearch supplies a pattern wrapped
	 * in '%'.
	 */
	static final String SQL_SELECT_COUNT_SEARCH = //
			new StringBuffer(" SELECT COUNT(*) FROM ") //
					.append(TABLE).append(" WHERE ") //
					.append(COLLECTION_ID).append(" = ? AND ") //
					.append(PROFILE_ID).append(" = ? AND ") //
					.append(KEYWORD).append(" LIKE ?") //
					.toString();

	static final String SQL_DELETE_RECOMMEND = //
			new StringBuffer(" DELETE FROM ") //
					.append(TABLE).append(" WHERE ") //
					.append(COLLECTION_ID).append(" = ? AND ") //
					.append(PROFILE_ID).append(" = ? AND ") //
					.append(KEYWORD).append(" = ? ") //
					.toString();

	static final String SQL_DELETE_PROFILE = //
			new StringBuffer(" DELETE FROM ") //
					.append(TABLE).append(" WHERE ") //
					.append(COLLECTION_ID).append(" = ? AND ") //
					.append(PROFILE_ID).append(" = ? ") //
					.toString();

	/**
	 * Has no WHERE clause and removes rows of every collection and profile.
	 */
	static final String SQL_DELETE_ALL = //
			new StringBuffer(" DELETE FROM ") //
					.append(TABLE).toString();

	static final String SQL_DELETE_COLLECTION = //
			new StringBuffer(" DELETE FROM ") //
					.append(TABLE).append(" WHERE ") //
					.append(COLLECTION_ID).append(" = ? ") //
					.toString();

	/**
	 * 연관검색어 배열을 DB 저장 문자열로 만든다.
	 * 
	 * @param keyword 연관검색어 배열
	 * @return DB 저장 문자열
	 */
	public static String makeRecommendList(String[] keyword) {
		
		// An empty array gives an empty string, and a null array throws NullPointerException.
		// Example: {"a", "b", "c"} becomes "a,b,c".
		StringBuffer buf = new StringBuffer();
		for(int i=0; i<keyword.length; i++) {
			if (i > 0) buf.append(DELIMITER);
			buf.append(keyword[i]);
		}
		return buf.toString();
	}

	/**
	 * DB 저장되어있는 연관검색어 문자열을 문자열 배열로 만든다.
	 * 
	 * @param keyword DB 저장되어있는 연관검색어 문자열
	 * @return 연관검색어 배열
	 */
	public static String[] makeRecommendList(String keyword) {
		// Only the whole string is trimmed before splitting. A null argument throws
		// NullPointerException here.
		char[][] tokens = StringTokenizer.token(keyword.trim(), DELIMITER);
		String[] tokenStrs = new String[tokens.length];
		for(int i=0; i<tokens.length; i++) {
			tokenStrs[i] = new String(tokens[i]);
		}
		return tokenStrs;
	}

	/**
	 * 연관검색어 정보를 DB 저장한다.
	 * 
	 * @param conn DB 연결정보
	 * @param recommend 연관검색어 정보
	 * @throws SQLException DB 에러 정보
	 */
	public static void put(Connection conn, Recommend recommend) throws SQLException {
		// The values are passed as read from the entity. The private put applies the '*' defaults
		// and the keyword check to this path as well.
		String collectionID = recommend.getCollectionID();
		String profileID = recommend.getProfileID();
		String keyword = recommend.getKeyword();
		int recommendCount = recommend.getRecommendCount();
		String[] recommendList = recommend.getRecommendList();
		// Every put from this overload stamps the current time and stores the row as not applied.
		Timestamp regDate = new Timestamp(System.currentTimeMillis());
		boolean apply = false;
		put(conn, collectionID, profileID, keyword, recommendCount, recommendList, regDate, apply);
	}

	/**
	 * 연관검색어 정보를 DB 저장한다.
	 * 
	 * @param conn DB 연결정보
	 * @param collectionID 컬렉션 아이디
	 * @param profileID 연관검색어 적용기준 아이디
	 * @param keyword 연관검색어
	 * @param recommendCount 추천어 개수
	 * @param recommendList 추천어 목록
	 * @throws SQLException DB 에러 정보
	 */
	public static void put(Connection conn, String collectionID, String profileID, String keyword, int recommendCount, String[] recommendList) throws SQLException {
		// An empty collection or profile ID maps to "*", which the *System and *DefaultProfile
		// methods use as their scope. A missing keyword is rejected, because the keyword is part
		// of the row key.
		if (StringUtil.isEmpty(collectionID)) collectionID = "*";
		if (StringUtil.isEmpty(profileID)) profileID = "*";
		if (StringUtil.isEmpty(keyword)) throw new SQLException("keyword is null.");
		keyword = toUpperTrim(keyword);
		Timestamp regDate = new Timestamp(System.currentTimeMillis());
		boolean apply = false;
		put(conn, collectionID, profileID, keyword, recommendCount, recommendList, regDate, apply);
	}

	/**
	 * 연관검색어 정보를 DB 저장한다.
	 * 
	 * @param conn DB 연결정보
	 * @param collectionID 컬렉션 아이디
	 * @param profileID 연관검색어 적용기준 아이디
	 * @param keyword 연관검색어
	 * @param recommendCount 추천어 개수
	 * @param recommendList 추천어 목록
	 * @param regDate 등록일자
	 * @param apply 적용여부
	 * @throws SQLException DB 에러 정보
	 */
	private static void put(Connection conn, String collectionID, String profileID, String keyword, int recommendCount, String[] recommendList,  Timestamp regDate, boolean apply) throws SQLException {

		// This repeats the checks of the public overload because put(Connection, Recommend)
		// reaches this method without them. Normalizing the keyword again keeps stored keys in the
		// same form that get, delete and the searches look up.
		if (StringUtil.isEmpty(collectionID))
			collectionID = "*";
		if (StringUtil.isEmpty(profileID))
			profileID = "*";
		if (StringUtil.isEmpty(keyword))
			throw new SQLException("keyword is null.");
		keyword = toUpperTrim(keyword);

		// The declared count must equal the array length; the row is rejected before any database
		// work. A null list throws NullPointerException here.
		if (recommendCount != recommendList.length) {
			throw new IllegalArgumentException(new StringBuffer("RecommendCount(") //
					.append(recommendCount) //
					.append(") does not match to recommendList.length(") //
					.append(recommendList.length) //
					.append(")") //
					.toString()  //
					);
		}
		// Built before the transaction starts, so a failure here does not touch the connection.
		String recommendListString = makeRecommendList(recommendList);

		boolean success = false;
		try {
			// Auto-commit is switched off and is not restored afterwards. The connection stays in
			// manual-commit mode for later users.
			conn.setAutoCommit(false);
			
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] { //
			new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID), //
					new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID), //
					new RdbmsStringColumnParameter(KEYWORD, 3, keyword), //
					new RdbmsIntColumnParameter(RECOMMEND_COUNT, 4, recommendCount), //
					new RdbmsStringColumnParameter(RECOMMEND_LIST, 5, recommendListString), //
					new RdbmsDateColumnParameter(REG_DATE, 6, regDate), //
					new RdbmsIntColumnParameter(APPLY, 7, apply ? 1 : 0) //
			};

			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_INSERT_RECOMMEND, parameters);
			supporter.executeUpdate(conn, query);
			
			success = true;
		} catch (SQLException e) {
			// Only SQLException triggers a rollback. It is rethrown after the rollback, so callers
			// still see the original error.
			conn.rollback();
			throw e;
		} finally {
			// The commit happens only after executeUpdate returned normally. Any other exception
			// type leaves the transaction neither committed nor rolled back.
			if (success) conn.commit();
		}
	}

	/**
	 * 등록된 연관검색어 정보를 갱신한다.
	 * 
	 * @param conn DB 연결정보
	 * @param recommend 연관검색어 정보
	 * @throws SQLException DB 에러 정보
	 */
	public static void update(Connection conn, Recommend recommend) throws SQLException {
		String collectionID = recommend.getCollectionID();
		String profileID = recommend.getProfileID();
		String keyword = recommend.getKeyword();
		int recommendCount = recommend.getRecommendCount();
		String[] recommendList = recommend.getRecommendList();
		// Like put, an update resets APPLY to 0 and REG_DATE to now. An edited entry stays
		// unapplied until updateApply runs again for its collection and profile.
		Timestamp regDate = new Timestamp(System.currentTimeMillis());
		boolean apply = false;
		update(conn, collectionID, profileID, keyword, recommendCount, recommendList, regDate, apply);
	}

	/**
	 * 등록된 연관검색어 정보를 갱신한다.
	 * 
	 * @param conn DB 연결정보
	 * @param collectionID 컬렉션 아이디
	 * @param profileID 연관검색어 적용기준 아이디
	 * @param keyword 연관검색어
	 * @param recommendCount 추천어 개수
	 * @param recommendList 추천어 목록
	 * @throws SQLException DB 에러 정보
	 */
	public static void update(Connection conn, String collectionID, String profileID, String keyword, int recommendCount, String[] recommendList) throws SQLException {
		if (StringUtil.isEmpty(collectionID)) collectionID = "*";
		if (StringUtil.isEmpty(profileID)) profileID = "*";
		if (StringUtil.isEmpty(keyword)) throw new SQLException("keyword is null.");
		keyword = toUpperTrim(keyword);
		Timestamp regDate = new Timestamp(System.currentTimeMillis());
		boolean apply = false;
		update(conn, collectionID, profileID, keyword, recommendCount, recommendList, regDate, apply);
	}

	/**
	 * 등록된 연관검색어 정보를 갱신한다.
	 * 
	 * @param conn DB 연결정보
	 * @param collectionID 컬렉션 아이디
	 * @param profileID 연관검색어 적용기준 아이디
	 * @param keyword 연관검색어
	 * @param recommendCount 추천어 개수
	 * @param recommendList 추천어 목록
	 * @param regDate 등록일자
	 * @param apply 적용여부
	 * @throws SQLException DB 에러 정보
	 */
	private static void update(Connection conn, String collectionID, String profileID, String keyword, int recommendCount, String[] recommendList, Timestamp regDate, boolean apply) throws SQLException {

		if (StringUtil.isEmpty(collectionID))
			collectionID = "*";
		if (StringUtil.isEmpty(profileID))
			profileID = "*";
		if (StringUtil.isEmpty(keyword))
			throw new SQLException("keyword is null.");
		keyword = toUpperTrim(keyword);

		if (recommendCount != recommendList.length) {
			throw new IllegalArgumentException(new StringBuffer("RecommendCount(") //
					.append(recommendCount) //
					.append(") does not match to recommendList.length(") //
					.append(recommendList.length) //
					.append(")") //
					.toString()  //
					);
		}
		String recommendListString = makeRecommendList(recommendList);

		boolean success = false;
		try {
			conn.setAutoCommit(false);
			
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			// Indexes 1 to 4 fill the SET list and 5 to 7 fill the WHERE key of
			// SQL_UPDATE_RECOMMEND. Moving a column in that SQL means renumbering here.
			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] { //
					new RdbmsIntColumnParameter(RECOMMEND_COUNT, 1, recommendCount), //
					new RdbmsStringColumnParameter(RECOMMEND_LIST, 2, recommendListString), //
					new RdbmsDateColumnParameter(REG_DATE, 3, regDate), //
					new RdbmsIntColumnParameter(APPLY, 4, apply ? 1 : 0), //
					new RdbmsStringColumnParameter(COLLECTION_ID, 5, collectionID), //
					new RdbmsStringColumnParameter(PROFILE_ID, 6, profileID), //
					new RdbmsStringColumnParameter(KEYWORD, 7, keyword) //
			};

			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE_RECOMMEND, parameters);
			supporter.executeUpdate(conn, query);
			
			success = true;
		} catch (SQLException e) {
			conn.rollback();
			throw e;
		} finally {
			if (success) conn.commit();
		}

	}

	/**
	 * 특정 컬렉션의 특정 기준에 대한 연관검색어 정보를 모두 적용 상태로 바꾼다.
	 * 
	 * @param conn DB 연결정보
	 * @param collectionID 컬렉션 아이디
	 * @param profileID 힛증가기준 아이디
	 * @throws SQLException DB 에러 정보
	 */
	public static void updateApply(Connection conn, String collectionID, String profileID) throws SQLException {
		// Affects every keyword under the pair, not a single entry.
		if (StringUtil.isEmpty(collectionID))
			collectionID = "*";
		if (StringUtil.isEmpty(profileID))
			profileID = "*";

		boolean success = false;
		try {
			conn.setAutoCommit(false);
			
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] { //
			new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID), //
					new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID) //
			};

			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE_APPLY, parameters);
			supporter.executeUpdate(conn, query);
			
			success = true;
		} catch (SQLException e) {
			conn.rollback();
			throw e;
		} finally {
			if (success) conn.commit();
		}
	}

	/**
	 * 등록된 연관검색어 정보를 가져온다.
	 * 
	 * @param conn DB 연결정보
	 * @param collectionID 컬렉션 아이디
	 * @param profileID 연관검색어 적용기준 아이디
	 * @param keyword 연관검색어
	 * @return 등록된 연관검색어 정보
	 * @throws SQLException DB 에러 정보
	 */
	public static Recommend get(Connection conn, String collectionID, String profileID, String keyword) throws SQLException {
		if (StringUtil.isEmpty(collectionID))
			collectionID = "*";
		if (StringUtil.isEmpty(profileID))
			profileID = "*";
		if (StringUtil.isEmpty(keyword))
			throw new SQLException("keyword is null.");
		keyword = toUpperTrim(keyword);

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] { //
		new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID), //
				new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID), //
				new RdbmsStringColumnParameter(KEYWORD, 3, keyword) //
		};

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_RECOMMEND, parameters);
		// A single row is fetched by the full key. The result is passed to Recommend.create
		// unchecked.
		RdbmsColumnValue[] native_row = supporter.fetchItem(conn, query);

		return Recommend.create(native_row);
	}

	/**
	 * 컬렉션과 관계없이 시스템적으로 등록된 연관검색어 정보 배열을 가져온다.
	 * 
	 * @param conn DB 연결정보
	 * @param order 정렬 순서
	 * @return 연관검색어 정보 배열
	 * @throws SQLException DB 에러 정보
	 */
	public static Recommend[] getListSystem(Connection conn, String order) throws SQLException {
		return getList(conn, "*", "*", order);
	}

	/**
	 * 시스템적으로 등록된 특정 컬렉션에 대한 연관검색어 목록을 가져온다.
	 * 
	 * @param conn DB 연결정보
	 * @param collectionID 컬렉션 아이디
	 * @param order 정렬 순서
	 * @return 힛증가기준에 대한 연관검색어 정보 배열
	 * @throws SQLException DB 에러 정보
	 */
	public static Recommend[] getListCollection(Connection conn, String collectionID, String order) throws SQLException {
		return getList(conn, collectionID, "*", order);
	}

	/**
	 * 특정 컬렉션에 특정 힛증가기준에 대한 연관검색어 목록을 가져온다.
	 * 
	 * @param conn DB 연결정보
	 * @param collectionID 컬렉션 아이디
	 * @param profileID 힛증가기준
	 * @param order 정렬 순서
	 * @return 힛증가기준에 대한 연관검색어 정보 배열
	 * @throws SQLException DB 에러 정보
	 */
	public static Recommend[] getList(Connection conn, String collectionID, String profileID, String order) throws SQLException {
		// The ordering text is resolved before any query is built and then appended to the SQL as
		// text, not bound as a parameter.
		order = getOrderby(order);
		if (StringUtil.isEmpty(collectionID))
			collectionID = "*";
		if (StringUtil.isEmpty(profileID))
			profileID = "*";

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] { //
		new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID), //
				new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID) //
		};

		// Only collection and profile ID are bound, so every keyword of the pair is returned.
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer(SQL_SELECT_PROFILE_RECOMMEND).append(order).toString(), parameters);
		List list = supporter.fetchItems(conn, query);

		return Recommend.create(list);
	}

	/**
	 * 특정 컬렉션의 특정 힛증가기준의 연관검색어 정보를 새로운 컬렉션의 다른 힛증가기준으로 복사한다.
	 * 
	 * @param conn DB 연결 정보
	 * @param fromCollectionID 컬렉션 아이디
	 * @param fromProfileID 복사기준 힛증가기준 아이디
	 * @param toCollectionID 컬렉션 아이디
	 * @param toProfileID 대상 힛증가기준 아이디
	 * @throws SQLException DB 에러 정보
	 */
	public static void copy(Connection conn, String fromCollectionID, String fromProfileID, String toCollectionID, String toProfileID) throws SQLException {
		// The row count is read once before copying. Rows added to the source during the copy are
		// only picked up if they fall within the pages already planned.
		int count = getCount(conn, fromCollectionID, fromProfileID);

		// 200건씩 나누어 복사한다
		int iterNum = (count / 200) + 1;
		// Pages hold 200 rows with 1-based starts: a count of 450 gives 450/200+1 = 3 pages
		// starting at 1, 201 and 401. An exact multiple such as 400 also gives 3 pages, and the
		// last one comes back empty.
		int start, i, j;
		Recommend[] list;

		for (i = 0; i < iterNum; i++) {
			start = (i * 200) + 1;
			// A null order is passed, so the copy does not request any particular ordering of
			// pages.
			list = getListPage(conn, fromCollectionID, fromProfileID, start, 200, null);

			for (j = 0; j < list.length; j++) {
				// Each copied row is inserted and committed on its own. A failure partway leaves
				// earlier rows in the target, and copied rows get a new REG_DATE and APPLY 0.
				put(conn, toCollectionID, toProfileID, list[j].getKeyword(), list[j].getRecommendCount(), list[j].getRecommendList());
			}
		}
	}

	/**
	 * 연관검색어 정보 개수를 가져온다.
	 * 
	 * @param conn DB 연결정보
	 * @return 연관검색어 정보 개수
	 * @throws SQLException DB 에러 정보
	 */
	public static int getCount(Connection conn, String collectionID, String profileID) throws SQLException {
		if (StringUtil.isEmpty(collectionID))
			collectionID = "*";
		if (StringUtil.isEmpty(profileID))
			profileID = "*";

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] { //
		new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID), //
				new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID) //
		};

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT_RECOMMEND, parameters);
		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);

		// COUNT(*) is the only column returned. Its text form is parsed back into an int.
		return Integer.parseInt(value[0].toString());
	}

	/**
	 * 시스템적으로 등록된 연관검색어 정보 개수를 가져온다.
	 * 
	 * @param conn DB 연결정보
	 * @return 시스템적으로 등록된 연관검색어 정보 개수
	 * @throws SQLException DB 에러 정보
	 */
	public static int getCountSystem(Connection conn) throws SQLException {
		return getCount(conn, "*", "*");
	}

	/**
	 * 시스템적으로 등록된 특정 컬렉션에 대한 연관검색어 개수를 가져온다.
	 * 
	 * @param conn DB 연결정보
	 * @param collectionID 컬렉션 아이디
	 * @return 힛증가기준에 대한 연관검색어 정보 개수
	 * @throws SQLException DB 에러 정보
	 */
	public static int getCountDefaultProfile(Connection conn, String collectionID) throws SQLException {
		return getCount(conn, collectionID, "*");
	}

	/**
	 * 특정 컬렉션의 특정 힛정책에 대한 연관검색어 정보를 가져온다.
	 * 
	 * @param conn DB 연결정보
	 * @param collectionID 컬렉션 아이디
	 * @param profileID 힛정책 아이디
	 * @param start 시작 위치
	 * @param scale 해당 페이지 크기
	 * @param order 정렬 순서
	 * @return 정책에 대한 연관검색어 정보
	 * @throws SQLException DB 에러 정보
	 */
	public static Recommend[] getListPage(Connection conn, String collectionID, String profileID, int start, int scale, String order) throws SQLException {
		if (StringUtil.isEmpty(collectionID))
			collectionID = "*";
		if (StringUtil.isEmpty(profileID))
			profileID = "*";

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		String[] columns = new String[] { COLLECTION_ID, PROFILE_ID, KEYWORD, RECOMMEND_COUNT, RECOMMEND_LIST, REG_DATE, APPLY };
		String[] froms = new String[] { TABLE };
		// With a null order no ordering array is handed to the paging query.
		String[] orders = order != null ? new String[] { order } : null;

		RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[] { //
		new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID), //
				new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID) //
		};

		// Paging is keyed on the KEYWORD column; start and scale are passed through as given.
		RdbmsPagingQuery query = new RdbmsPagingQuery(KEYWORD, start, scale, columns, froms, orders, null, parameter);
		List list = supporter.fetchCriteria(conn, query);

		return Recommend.create(list);
	}

	/**
	 * 특정 컬렉션의 특정 힛정책에 대한 연관검색어 정보를 검색어 순서대로 가져온다.
	 * 
	 * @param conn DB 연결정보
	 * @param collectionID 컬렉션 아이디
	 * @param profileID 힛정책 아이디
	 * @param start 시작 위치
	 * @param scale 해당 페이지 크기
	 * @return 정책에 대한 연관검색어 정보
	 * @throws SQLException DB 에러 정보
	 */
	public static Recommend[] getListPageOrderKeyword(Connection conn, String collectionID, String profileID, int start, int scale) throws SQLException {
		return getListPage(conn, collectionID, profileID, start, scale, ORDER_KEYWORD);
	}

	/**
	 * 특정 컬렉션의 특정 힛정책에 대한 연관검색어 정보를 등록일자 순서대로 가져온다.
	 * 
	 * @param conn DB 연결정보
	 * @param collectionID 컬렉션 아이디
	 * @param profileID 힛정책 아이디
	 * @param start 시작 위치
	 * @param scale 해당 페이지 크기
	 * @return 정책에 대한 연관검색어 정보
	 * @throws SQLException DB 에러 정보
	 */
	public static Recommend[] getListPageOrderDate(Connection conn, String collectionID, String profileID, int start, int scale) throws SQLException {
		return getListPage(conn, collectionID, profileID, start, scale, ORDER_REG_DATE);
	}

	/**
	 * 특정 컬렉션의 특정 힛정책에 대한 연관검색어 정보를 적용여부 순서대로 가져온다.
	 * 
	 * @param conn DB 연결정보
	 * @param collectionID 컬렉션 아이디
	 * @param profileID 힛정책 아이디
	 * @param start 시작 위치
	 * @param scale 해당 페이지 크기
	 * @return 정책에 대한 연관검색어 정보
	 * @throws SQLException DB 에러 정보
	 */
	public static Recommend[] getListPageOrderApply(Connection conn, String collectionID, String profileID, int start, int scale) throws SQLException {
		return getListPage(conn, collectionID, profileID, start, scale, ORDER_APPLY);
	}

	/**
	 * 특정 컬렉션의 시스템 기준 힛정책에 대한 연관검색어 정보를 가져온다.
	 * 
	 * @param conn DB 연결정보
	 * @param start 시작 위치
	 * @param scale 해당 페이지 크기
	 * @param order 정렬 순서
	 * @return 정책에 대한 연관검색어 정보
	 * @throws SQLException DB 에러 정보
	 */
	public static Recommend[] getListPageSystem(Connection conn, int start, int scale, String order) throws SQLException {
		return getListPage(conn, "*", "*", start, scale, order);
	}

	/**
	 * 특정 컬렉션의 시스템 기준 힛정책에 대한 연관검색어 정보를 키워드 기준으로 정렬하여 가져온다.
	 * 
	 * @param conn DB 연결정보
	 * @param start 시작 위치
	 * @param scale 해당 페이지 크기
	 * @return 정책에 대한 연관검색어 정보
	 * @throws SQLException DB 에러 정보
	 */
	public static Recommend[] getListPageSystemOrderKeyword(Connection conn, int start, int scale) throws SQLException {
		return getListPage(conn, "*", "*", start, scale, ORDER_KEYWORD);
	}

	/**
	 * 특정 컬렉션의 시스템 기준 힛정책에 대한 연관검색어 정보를 등록일 기준으로 정렬하여 가져온다.
	 * 
	 * @param conn DB 연결정보
	 * @param start 시작 위치
	 * @param scale 해당 페이지 크기
	 * @return 정책에 대한 연관검색어 정보
	 * @throws SQLException DB 에러 정보
	 */
	public static Recommend[] getListPageSystemOrderDate(Connection conn, int start, int scale) throws SQLException {
		return getListPage(conn, "*", "*", start, scale, ORDER_REG_DATE);
	}

	/**
	 * 특정 컬렉션의 시스템 기준 힛정책에 대한 연관검색어 정보를 적용여부 기준으로 정렬하여 가져온다.
	 * 
	 * @param conn DB 연결정보
	 * @param start 시작 위치
	 * @param scale 해당 페이지 크기
	 * @return 정책에 대한 연관검색어 정보
	 * @throws SQLException DB 에러 정보
	 */
	public static Recommend[] getListPageSystemOrderApply(Connection conn, int start, int scale) throws SQLException {
		return getListPage(conn, "*", "*", start, scale, ORDER_APPLY);
	}

	/**
	 * 특정 컬렉션의 시스템 기준 힛정책에 대한 연관검색어 정보를 가져온다.
	 * 
	 * @param conn DB 연결정보
	 * @param collectionID 컬렉션 아이디
	 * @param start 시작 위치
	 * @param scale 해당 페이지 크기
	 * @param order 정렬 순서
	 * @return 정책에 대한 연관검색어 정보
	 * @throws SQLException DB 에러 정보
	 */
	public static Recommend[] getListPageDefaultProfile(Connection conn, String collectionID, int start, int scale, String order) throws SQLException {
		return getListPage(conn, collectionID, "*", start, scale, order);
	}

	/**
	 * 특정 컬렉션의 시스템 기준 힛정책에 대한 연관검색어 정보를 키워드 기준으로 정렬하여 가져온다.
	 * 
	 * @param conn DB 연결정보
	 * @param collectionID 컬렉션 아이디
	 * @param start 시작 위치
	 * @param scale 해당 페이지 크기
	 * @return 정책에 대한 연관검색어 정보
	 * @throws SQLException DB 에러 정보
	 */
	public static Recommend[] getListPageDefaultProfileOrderKeyword(Connection conn, String collectionID, int start, int scale) throws SQLException {
		return getListPage(conn, collectionID, "*", start, scale, ORDER_KEYWORD);
	}

	/**
	 * 특정 컬렉션의 시스템 기준 힛정책에 대한 연관검색어 정보를 등록일 기준으로 정렬하여 가져온다.
	 * 
	 * @param conn DB 연결정보
	 * @param collectionID 컬렉션 아이디
	 * @param start 시작 위치
	 * @param scale 해당 페이지 크기
	 * @return 정책에 대한 연관검색어 정보
	 * @throws SQLException DB 에러 정보
	 */
	public static Recommend[] getListPageDefaultProfileOrderDate(Connection conn, String collectionID, int start, int scale) throws SQLException {
		return getListPage(conn, collectionID, "*", start, scale, ORDER_REG_DATE);
	}

	/**
	 * 특정 컬렉션의 시스템 기준 힛정책에 대한 연관검색어 정보를 적용여부 기준으로 정렬하여 가져온다.
	 * 
	 * @param conn DB 연결정보
	 * @param collectionID 컬렉션 아이디
	 * @param start 시작 위치
	 * @param scale 해당 페이지 크기
	 * @return 정책에 대한 연관검색어 정보
	 * @throws SQLException DB 에러 정보
	 */
	public static Recommend[] getListPageDefaultProfileOrderApply(Connection conn, String collectionID, int start, int scale) throws SQLException {
		return getListPage(conn, collectionID, "*", start, scale, ORDER_APPLY);
	}

	/**
	 * 특정 컬렉션의 특정 힛정책에 대한 연관검색어 정보 중 키워드로 검색된 개수를 가져온다.
	 * 
	 * @param conn DB 연결정보
	 * @param collectionID 컬렉션 아이디
	 * @param profileID 힛정책 아이디
	 * @param keyword 검색할 키워드
	 * @return 검색된 연관검색어 정보 개수
	 * @throws SQLException DB 에러 정보
	 */
	public static int getCountSearch(Connection conn, String collectionID, String profileID, String keyword) throws SQLException {
		if (StringUtil.isEmpty(collectionID))
			collectionID = "*";
		if (StringUtil.isEmpty(profileID))
			profileID = "*";
		if (StringUtil.isEmpty(keyword))
			throw new SQLException("keyword is null.");
		keyword = toUpperTrim(keyword);

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		// The keyword is normalized and then wrapped in '%' on both sides, so it matches anywhere
		// inside a stored keyword. For example, "abc" is bound as "%" + toUpperTrim("abc") + "%".
		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] { //
		new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID), //
				new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID), //
				new RdbmsStringColumnParameter(KEYWORD, 3, new StringBuffer("%").append(keyword).append("%")
						.toString()) //
		};

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT_SEARCH, parameters);
		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);

		return Integer.parseInt(value[0].toString());
	}

	/**
	 * 특정 컬렉션의 특정 힛정책에 대한 연관검색어 정보를 키워드 기준으로 검색한다.
	 * 
	 * @param conn DB 연결정보
	 * @param collectionID 컬렉션 아이디
	 * @param profileID 힛정책 아이디
	 * @param keyword 검색할 키워드
	 * @param start 시작 위치
	 * @param scale 해당 페이지 크기
	 * @param order 정렬 순서
	 * @return 정책에 대한 연관검색어 정보
	 * @throws SQLException DB 에러 정보
	 */
	public static Recommend[] getListSearchPage(Connection conn, String collectionID, String profileID, String keyword, int start, int scale, String order) throws SQLException {
		if (StringUtil.isEmpty(collectionID))
			collectionID = "*";
		if (StringUtil.isEmpty(profileID))
			profileID = "*";
		if (StringUtil.isEmpty(keyword))
			throw new SQLException("keyword is null.");
		keyword = toUpperTrim(keyword);

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		String[] columns = new String[] { COLLECTION_ID, PROFILE_ID, KEYWORD, RECOMMEND_COUNT, RECOMMEND_LIST, REG_DATE, APPLY };
		String[] froms = new String[] { TABLE };
		String[] orders = order != null ? new String[] { order } : null;

		// The third criterion's column name has " LIKE" appended and its value is wrapped in '%'.
		// It must keep both to count the same rows as getCountSearch.
		RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[] { //
		new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID), //
				new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID), //
				new RdbmsStringColumnParameter(new StringBuffer(KEYWORD).append(" LIKE").toString(), 3, new StringBuffer(
						"%").append(keyword).append("%").toString()) };

		RdbmsPagingQuery query = new RdbmsPagingQuery(KEYWORD, start, scale, columns, froms, orders, null, parameter);
		List list = supporter.fetchCriteria(conn, query);

		return Recommend.create(list);
	}

	/**
	 * 등록된 연관검색어 정보를 삭제한다.
	 * 
	 * @param conn DB 연결정보
	 * @param collectionID 컬렉션 아이디
	 * @param profileID 힛증가기준 아이디
	 * @param keyword 연관검색어
	 * @throws SQLException DB 에러 정보
	 */
	public static void delete(Connection conn, String collectionID, String profileID, String keyword) throws SQLException {
		if (StringUtil.isEmpty(collectionID))
			collectionID = "*";
		if (StringUtil.isEmpty(profileID))
			profileID = "*";
		if (StringUtil.isEmpty(keyword))
			throw new SQLException("keyword is null.");
		keyword = toUpperTrim(keyword);

		boolean success = false;
		try {
			conn.setAutoCommit(false);
			
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] { //
			new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID), //
					new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID), //
					new RdbmsStringColumnParameter(KEYWORD, 3, keyword) //
			};

			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_RECOMMEND, parameters);
			supporter.executeUpdate(conn, query);
			
			success = true;
		} catch (SQLException e) {
			conn.rollback();
			throw e;
		} finally {
			if (success) conn.commit();
		}
	}

	/**
	 * 연관검색어 정보를 모두 삭제한다.
	 * 
	 * @param conn DB 연결정보
	 * @throws SQLException DB 에러 정보
	 */
	public static void deleteAll(Connection conn) throws SQLException {
		boolean success = false;
		try {
			conn.setAutoCommit(false);
			
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_ALL);
			supporter.executeUpdate(conn, query);
			
			success = true;
		} catch (SQLException e) {
			conn.rollback();
			throw e;
		} finally {
			if (success) conn.commit();
		}
	}

	/**
	 * 시스템 적으로 등록되어있는 연관검색어 정보만 삭제한다.
	 * 
	 * @param conn DB 연결정보
	 * @throws SQLException DB 에러 정보
	 */
	public static void deleteSystem(Connection conn) throws SQLException {
		deleteProfile(conn, "*", "*");
	}

	/**
	 * 특정 컬렉션의 연관검색어 정보를 모두 삭제한다.
	 * 
	 * @param conn DB 연결정보
	 * @param collectionID 컬렉션 아이디
	 * @throws SQLException DB 에러 정보
	 */
	public static void deleteCollection(Connection conn, String collectionID) throws SQLException {
		// Unlike the other methods, the collection ID is bound as given, with no '*' substitution.
		// The delete removes rows under every profile of that collection, "*" included.
		boolean success = false;
		try {
			conn.setAutoCommit(false);
			
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] { //
			new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID) //
			};

			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_COLLECTION, parameters);
			supporter.executeUpdate(conn, query);
			
			success = true;
		} catch (SQLException e) {
			conn.rollback();
			throw e;
		} finally {
			if (success) conn.commit();
		}
	}

	/**
	 * 특정 컬렉션의 시스템 기준 연관검색어 정보를 모두 삭제한다.
	 * 
	 * @param conn DB 연결정보
	 * @param collectionID 컬렉션 아이디
	 * @throws SQLException DB 에러 정보
	 */
	public static void deleteDefaultProfile(Connection conn, String collectionID) throws SQLException {
		deleteProfile(conn, collectionID, "*");
	}

	/**
	 * 특정 컬렉션의 특정 힛증가기준 연관검색어 정보를 모두 삭제한다.
	 * 
	 * @param conn DB 연결정보
	 * @param collectionID 컬렉션 아이디
	 * @param profileID 힛증가기준 아이디
	 * @throws SQLException DB 에러 정보
	 */
	public static void deleteProfile(Connection conn, String collectionID, String profileID) throws SQLException {
		if (StringUtil.isEmpty(collectionID))
			collectionID = "*";
		if (StringUtil.isEmpty(profileID))
			profileID = "*";

		boolean success = false;
		try {
			conn.setAutoCommit(false);
			
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] { //
			new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID), //
					new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID) //
			};

			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_PROFILE, parameters);
			supporter.executeUpdate(conn, query);
			
			success = true;
		} catch (SQLException e) {
			conn.rollback();
			throw e;
		} finally {
			if (success) conn.commit();
		}
	}

	/* (non-Javadoc)
	 * @see com.seldatix.ir.common.setting.CollectionObservable#onAdd(java.lang.String)
	 */
	public void onAdd(String collection) throws IRException, InterruptedException {

	}

	/* (non-Javadoc)
	 * @see com.seldatix.ir.common.setting.CollectionObservable#onAddBefore(java.lang.String)
	 */
	public void onAddBefore(String collection) {

	}

	/* (non-Javadoc)
	 * @see com.seldatix.ir.common.setting.CollectionObservable#onModify(java.lang.String)
	 */
	public void onModify(String collection) throws IRException, InterruptedException {

	}

	/* (non-Javadoc)
	 * @see com.seldatix.ir.common.setting.CollectionObservable#onModifyBefore(java.lang.String)
	 */
	public void onModifyBefore(String collection) throws IRException, InterruptedException {

	}

	/* (non-Javadoc)
	 * @see com.seldatix.ir.common.setting.CollectionObservable#onRemove(java.lang.String)
	 */
	public void onRemove(String collection) throws IRException {
		Connection conn = null;
		try {
			conn = ConnectionFactory.getConnection();
			deleteCollection(conn, collection);
		} catch (SQLException e) {
			// The failure is printed and not rethrown, so collection removal goes on even if its
			// recommendation rows remain.
			e.printStackTrace();
		} finally {
			// The release runs even when getConnection threw, in which case conn is still null.
			ConnectionFactory.release(conn);
		}
	}

	/* (non-Javadoc)
	 * @see com.seldatix.ir.common.setting.CollectionObservable#onRemoveBefore(java.lang.String)
	 */
	public void onRemoveBefore(String collection) throws IRException {
	}
}
