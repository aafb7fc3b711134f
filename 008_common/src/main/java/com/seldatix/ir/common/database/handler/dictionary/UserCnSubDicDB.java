/*
 * Stores and reads rows of one dictionary table, each holding a keyword, a count, a comma-joined
 * list of entries, a registration time and an apply flag. SQL strings are built once from the
 * inherited table and column prefixes, then run through RdbmsSupporter with positional column
 * parameters. Writers normalize the keyword with toUpperTrim, check the count against the list and
 * join the list into one string. Each write runs in a manual transaction that commits only after
 * the statement succeeds and rolls back on SQLException. Readers turn fetched rows back into
 * UserCnSubDic objects, and updateApply flags every row in one statement.
 */
package com.seldatix.ir.common.database.handler.dictionary;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.profile.usercnsubdic.UserCnSubDic;
import com.seldatix.ir.util.common.StringTokenizer;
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

public class UserCnSubDicDB extends DBHandler {

	/**
	 * Each column name is the inherited COLUMN_PREFIX plus a fixed suffix, and every SQL string
	 * below is built from these constants.
	 */
	public static final String KEYWORD = new StringBuffer(COLUMN_PREFIX).append("KEYWORD").toString();
	public static final String CNSUBNOUN_COUNT = new StringBuffer(COLUMN_PREFIX).append("CNSUBNOUN_COUNT").toString();
	public static final String CNSUBNOUN_LIST = new StringBuffer(COLUMN_PREFIX).append("CNSUBNOUN_LIST").toString();
	public static final String REG_DATE = new StringBuffer(COLUMN_PREFIX).append("REG_DATE").toString();
	public static final String APPLY = new StringBuffer(COLUMN_PREFIX).append("APPLY").toString();
	
	/**
	 * Both makeCnSubDicList overloads use this one character, so a list joined for storage splits
	 * back on the same separator.
	 */
	private static final char DELIMITER = ',';
	
	/**
	 * The table name is the inherited PREFIX followed by "_USER_CNSUBDIC".
	 */
	static final String TABLE = new StringBuffer(PREFIX).append("_USER_CNSUBDIC").toString();
	
	static final String SQL_INSERT_CNSUBDIC = new StringBuffer() .append(" INSERT INTO ") .append(TABLE) .append(" (")
			.append(KEYWORD).append(", ")
			.append(CNSUBNOUN_COUNT).append(", ")
			.append(CNSUBNOUN_LIST).append(", ")
			.append(REG_DATE).append(", ")
			.append(APPLY).append(") ")
			.append("VALUES ( ?, ?, ?, ?, ? ) ")
			.toString();

	/**
	 * Six placeholders: the five SET columns take positions 1 to 5, and the WHERE keyword takes
	 * position 6, matching the parameter array built in the private update.
	 */
	static final String SQL_UPDATE_CNSUBDIC = new StringBuffer() .append(" UPDATE ") .append(TABLE) .append(" SET ")
			.append(KEYWORD).append("=?, ")
			.append(CNSUBNOUN_COUNT).append("=?, ")
			.append(CNSUBNOUN_LIST).append("=?, ")
			.append(REG_DATE).append("=?, ")
			.append(APPLY).append("=? ")
			.append(" WHERE ").append(KEYWORD).append(" = ? ")
			.toString();

	/**
	 * With no WHERE clause, this statement sets APPLY to '1' on every row of the table.
	 */
	static final String SQL_UPDATE_APPLY = new StringBuffer() .append(" UPDATE ") .append(TABLE) .append(" SET ")
	.append(APPLY).append(" = '1' ")
	.toString();

	static final String SQL_SELECT = new StringBuffer()
			.append(" SELECT ")
			.append(KEYWORD).append(", ")
			.append(CNSUBNOUN_COUNT).append(", ")
			.append(CNSUBNOUN_LIST).append(", ")
			.append(REG_DATE).append(", ")
			.append(APPLY)
			.append(" FROM ").append(TABLE)
			.append(" WHERE ").append(KEYWORD).append(" = ? ")
			.toString();

	static final String SQL_SELECT_ALL = new StringBuffer()
			.append(" SELECT ")
			.append(KEYWORD).append(", ")
			.append(CNSUBNOUN_COUNT).append(", ")
			.append(CNSUBNOUN_LIST).append(", ")
			.append(REG_DATE).append(", ")
			.append(APPLY)
			.append(" FROM ").append(TABLE)
			.toString();
	
	static final String SQL_SELECT_ALL_KEYWORD = new StringBuffer()
			.append(" SELECT ")
			.append(KEYWORD)
			.append(" FROM ").append(TABLE)
			.toString();

	static final String SQL_SELECT_COUNT = new StringBuffer()
			.append(" SELECT COUNT(*) FROM ")
			.append(TABLE)
			.toString();

	/**
	 * The LIKE operand is supplied at bind time; getCountSearch wraps the keyword in % wildcards.
	 */
	static final String SQL_SELECT_COUNT_SEARCH = new StringBuffer()
	.append(" SELECT COUNT(*) FROM ")
	.append(TABLE)
	.append(" WHERE ")
	.append(KEYWORD)
	.append(" LIKE ? ")
	.toString();

	static final String SQL_DELETE_CNSUBDIC = new StringBuffer()
	.append(" DELETE FROM ").append(TABLE)
	.append(" WHERE ").append(KEYWORD).append(" = ? ")
	.toString();

	static final String SQL_DELETE_ALL = new StringBuffer()
	.append(" DELETE FROM ").append(TABLE)
	.toString();
	
	/**
	 * Column order matches the SELECT lists, and the paging queries use this order as their select
	 * list.
	 */
	static final String[] ALL_COLUMNS = { KEYWORD, CNSUBNOUN_COUNT, CNSUBNOUN_LIST, REG_DATE, APPLY };

	/**
	 * Joins entries with DELIMITER, so {"A","B","C"} becomes "A,B,C" and {"A"} becomes "A". It
	 * reads keyword[0] unconditionally, so an empty array throws ArrayIndexOutOfBoundsException
	 * and a null array throws NullPointerException.
	 */
	public static String makeCnSubDicList(String[] keyword) {
		StringBuffer buf = new StringBuffer();
		buf.append(keyword[0]);
		for (int i = 1; i < keyword.length; i++) {
			buf.append(DELIMITER).append(keyword[i]);
		}
		return buf.toString();
	}
	
	/**
	 * Reverses the join: it trims the whole string, splits it on DELIMITER with the project
	 * tokenizer, and copies each char[] token into a String. This method itself trims only the
	 * outer ends of the whole string.
	 */
	public static String[] makeCnSubDicList(String keyword) {
		char[][] tokens = StringTokenizer.token(keyword.trim(), DELIMITER);
		String[] tokenStrs = new String[tokens.length];
		for (int i = 0; i < tokens.length; i++) {
			tokenStrs[i] = new String(tokens[i]);
		}
		return tokenStrs;
	}
	
	/**
	 * Pulls the keyword, count and list from the entity, stamps the current time and sets apply to
	 * false. The private put does all validation and normalization.
	 */
	public static void put(Connection conn, UserCnSubDic cnSubDic) throws SQLException {
		
		String keyword = cnSubDic.getKeyword();
		int cnSubDicCount = cnSubDic.getCnSubDicCount();
		String[] cnSubDicList = cnSubDic.getCnSubDicList();
		Timestamp regDate = new Timestamp(System.currentTimeMillis());
		boolean apply = false;
		
		put(conn, keyword, cnSubDicCount, cnSubDicList, regDate, apply);
	}

	public static void put(Connection conn, String keyword, int cnSubDicCount, String[] cnSubDicList) throws SQLException {
		
		// An empty keyword is rejected as an SQLException before any database work.
		if(StringUtil.isEmpty(keyword)) {
			throw new SQLException("keyword is null.");
		}
		keyword = toUpperTrim(keyword);

		Timestamp regDate = new Timestamp(System.currentTimeMillis());
		boolean apply = false;
		
		put(conn, keyword, cnSubDicCount, cnSubDicList, regDate, apply);
	}
	
	/**
	 * Core insert. The count must equal the list length, or an IllegalArgumentException is thrown
	 * before the connection is touched. For example, a count of 2 with {"A","B","C"} fails with a
	 * message naming 2 and 3. A null list fails at the length check.
	 */
	private static void put(Connection conn, String keyword, int cnSubDicCount, String[] cnSubDicList,
			Timestamp regDate, boolean apply) throws SQLException {
		
		if(StringUtil.isEmpty(keyword)) {
			throw new SQLException("keyword is null.");
		}
		keyword = toUpperTrim(keyword);

		if(cnSubDicCount != cnSubDicList.length) {
			throw new IllegalArgumentException(new StringBuffer("UserCnSubDicCount(").append(cnSubDicCount)
					.append(") does not match to cnsubdicList.length(").append(cnSubDicList.length).append(")").toString());
		}
		// The array is stored as one delimited string in CNSUBNOUN_LIST.
		String cnSubDicListString = makeCnSubDicList(cnSubDicList);		
		
		boolean success = false;
		try {
			// Auto-commit is turned off so the insert is ended here. The finally block commits
			// only when success was reached, and an SQLException rolls back before it is rethrown.
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[5];
			parameters[0] = new RdbmsStringColumnParameter(KEYWORD, 1, keyword);
			parameters[1] = new RdbmsIntColumnParameter(CNSUBNOUN_COUNT, 2, cnSubDicCount);
			parameters[2] = new RdbmsStringColumnParameter(CNSUBNOUN_LIST, 3, cnSubDicListString);
			parameters[3] = new RdbmsDateColumnParameter(REG_DATE, 4, regDate);
			// APPLY is stored as 1 or 0. Every public put and update passes false, so new or
			// changed rows stay 0 until updateApply runs.
			parameters[4] = new RdbmsIntColumnParameter(APPLY, 5, apply ? 1 : 0);
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_INSERT_CNSUBDIC, parameters);
			supporter.executeUpdate(conn, query);
			success = true;
		} catch (SQLException e) {
			conn.rollback();
			throw e;
		} finally {
			if(success) {
				conn.commit();
			}
		}
	}
		
	/**
	 * Same entity unpacking as the entity form of put. The time stamp and apply flag are reset on
	 * every update.
	 */
	public static void update(Connection conn, UserCnSubDic cnSubDic) throws SQLException {
		
		String keyword = cnSubDic.getKeyword();
		int cnSubDicCount = cnSubDic.getCnSubDicCount();
		String[] cnSubDicList = cnSubDic.getCnSubDicList();
		Timestamp regDate = new Timestamp(System.currentTimeMillis());
		boolean apply = false;
		
		update(conn, keyword, cnSubDicCount, cnSubDicList, regDate, apply);
	}

	public static void update(Connection conn, String keyword, int cnSubDicCount, String[] cnSubDicList) throws SQLException {
		
		if(StringUtil.isEmpty(keyword)) {
			throw new SQLException("keyword is null.");
		}
		keyword = toUpperTrim(keyword);

		Timestamp regDate = new Timestamp(System.currentTimeMillis());
		boolean apply = false;
		
		update(conn, keyword, cnSubDicCount, cnSubDicList, regDate, apply);
	}
	
	/**
	 * Core update, with the same count check, list join and transaction handling as the private
	 * put. The number of affected rows is not checked, so a keyword with no stored row completes
	 * without error.
	 */
	private static void update(Connection conn, String keyword, int cnSubDicCount, String[] cnSubDicList,
			Timestamp regDate, boolean apply) throws SQLException {
		
		if(StringUtil.isEmpty(keyword)) {
			throw new SQLException("keyword is null.");
		}
		keyword = toUpperTrim(keyword);

		if(cnSubDicCount != cnSubDicList.length) {
			throw new IllegalArgumentException(new StringBuffer("UserCnSubDicCount(").append(cnSubDicCount)
					.append(") does not match to cnsubdicList.length(").append(cnSubDicList.length).append(")").toString());
		}
		String cnSubDicListString = makeCnSubDicList(cnSubDicList);		
		
		boolean success = false;
		try {
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[6];
			parameters[0] = new RdbmsStringColumnParameter(KEYWORD, 1, keyword);
			parameters[1] = new RdbmsIntColumnParameter(CNSUBNOUN_COUNT, 2, cnSubDicCount);
			parameters[2] = new RdbmsStringColumnParameter(CNSUBNOUN_LIST, 3, cnSubDicListString);
			parameters[3] = new RdbmsDateColumnParameter(REG_DATE, 4, regDate);
			parameters[4] = new RdbmsIntColumnParameter(APPLY, 5, apply ? 1 : 0);
			// The sixth parameter binds the WHERE keyword. It is the same normalized value written
			// to KEYWORD in the SET list, so the row keeps its key.
			parameters[5] = new RdbmsStringColumnParameter(KEYWORD, 6, keyword);
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE_CNSUBDIC, parameters);
			supporter.executeUpdate(conn, query);
			success = true;
		} catch (SQLException e) {
			conn.rollback();
			throw e;
		} finally {
			if(success) {
				conn.commit();
			}
		}
	}

	/**
	 * Flags every row as applied. It uses the same commit-on-success and rollback-on-SQLException
	 * pattern as the writers.
	 */
	public static void updateApply(Connection conn) throws SQLException {
		
		boolean success = false;
		try {
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE_APPLY, null);
			supporter.executeUpdate(conn, query);
			success = true;
		} catch (SQLException e) {
			conn.rollback();
			throw e;
		} finally {
			if(success) {
				conn.commit();
			}
		}
	}
	
	/**
	 * Binds the keyword as passed, without the toUpperTrim step the writers apply. It builds the
	 * entity from the single fetched row.
	 */
	public static UserCnSubDic get(Connection conn, String keyword) throws SQLException {
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[1];
		parameters[0] = new RdbmsStringColumnParameter(KEYWORD, 1, keyword);
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT, parameters);
		RdbmsColumnValue[] item = supporter.fetchItem(conn, query);
		
		return UserCnSubDic.create(item);
	}
	
	/**
	 * The inherited getOrderby turns the order argument into a clause, which is appended to the
	 * unfiltered SELECT.
	 */
	public static UserCnSubDic[] getList(Connection conn, String order) throws SQLException {
		order = getOrderby(order);
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer(SQL_SELECT_ALL).append(order).toString());
		
		List items = supporter.fetchItems(conn, query);
		
		return UserCnSubDic.create(items);
	}

	/**
	 * Paging is delegated to RdbmsPagingQuery, with KEYWORD as its key column and start and scale
	 * passed through unchanged. A null order sends no ordering list.
	 */
	public static UserCnSubDic[] getListPage( Connection conn, int start, int scale, String order ) throws SQLException {
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );
		String[] orders;
		if( order != null ) {
			orders = new String[] { order };
		} else {
			orders = null;
		}
		
		RdbmsPagingQuery query = new RdbmsPagingQuery( KEYWORD, start, scale, ALL_COLUMNS, new String[] { TABLE }, orders, null, null );

		List list = supporter.fetchCriteria( conn, query );
		
		return UserCnSubDic.create( list );
	}

	/**
	 * Rejects an empty keyword, then normalizes it before building the search pattern.
	 */
	public static UserCnSubDic[] getListSearchPage( Connection conn, String keyword, int start, int scale, String order ) throws SQLException {
		
		if( StringUtil.isEmpty( keyword ) ) {
			throw new SQLException( "keyword is null." );
		}
		keyword = toUpperTrim( keyword );
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );
		String[] orders;
		if( order != null ) {
			orders = new String[] { order };
		} else {
			orders = null;
		}
		
		RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[1];
		// The criterion's column text carries " LIKE", and its value is the normalized keyword
		// wrapped in % on both sides, so it matches the text anywhere within KEYWORD.
		parameter[0] = new RdbmsStringColumnParameter( new StringBuffer(KEYWORD).append(" LIKE").toString(), 1, new StringBuffer("%").append(keyword).append("%").toString() );
		RdbmsPagingQuery query = new RdbmsPagingQuery( KEYWORD, start, scale, ALL_COLUMNS, new String[] { TABLE }, orders, null, parameter );

		List list = supporter.fetchCriteria( conn, query );
		
		return UserCnSubDic.create( list );
	}

	/**
	 * Counts rows whose keyword contains the normalized search text. The pattern is built the same
	 * way as in getListSearchPage.
	 */
	public static int getCountSearch( Connection conn, String keyword ) throws SQLException {
		
		if( StringUtil.isEmpty( keyword ) ) {
			throw new SQLException( "keyword is null." );
		}
		
		keyword = toUpperTrim( keyword );
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[1];
		parameters[0] = new RdbmsStringColumnParameter(KEYWORD, 1, new StringBuffer("%").append(keyword).append("%").toString());
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT_SEARCH, parameters);
		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);
		
		// The count is read from the first fetched column and parsed from its string form.
		return Integer.parseInt(value[0].toString());
	}

	/**
	 * Counts every row of the table, with no filter.
	 */
	public static int getCount(Connection conn) throws SQLException {
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT);
		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);
		
		return Integer.parseInt(value[0].toString());
	}

	/**
	 * Deletes the single row whose keyword equals the normalized argument, inside the same
	 * commit-on-success transaction as the writers.
	 */
	public static void delete(Connection conn, String keyword) throws SQLException {
		
		if(StringUtil.isEmpty(keyword)) {
			throw new SQLException("keyword is null.");
		}
		keyword = toUpperTrim(keyword);
		
		boolean success = false;
		try {
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[1];
			parameters[0] = new RdbmsStringColumnParameter(KEYWORD, 1, keyword);
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_CNSUBDIC, parameters);
			supporter.executeUpdate(conn, query);
			success = true;
		} catch (SQLException e) {
			conn.rollback();
			throw e;
		} finally {
			if(success) {
				conn.commit();
			}
		}
	}
	
	/*
	 * UserCnSubDic의 데이터 전체 삭제 메소드
	 */
	public static void deleteAll(Connection conn) throws SQLException {
		
		// With no WHERE clause, every row is removed in one transaction, which is rolled back if
		// the statement raises SQLException.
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
			if(success) {
				conn.commit();
			}
		}
	}
}
