/*
 * Stores and reads spell-correction candidate keywords, each with a float weight, keyed by
 * collection, field and keyword in one table whose name carries a configured prefix. All SQL text
 * is built once at class load from the column-name constants, and every method binds positional
 * string parameters and runs them through an RdbmsSupporter created for the given connection. The
 * delete methods switch the connection to manual commit, commit only after the statement succeeds
 * and roll back on SQLException. fetch builds its WHERE clause from optional collection and field
 * arrays and pages with the inherited offset and limit, using a computed key column on SQL Server.
 * Inserter keeps one prepared INSERT open for bulk loading between open and close.
 */
package com.seldatix.ir.common.database.handler.dictionary;

import com.seldatix.commons.db.SqlUtil;
import com.seldatix.ir.common.database.entity.factory.SpellCorrectKeywordFactory;
import com.seldatix.ir.common.database.entity.spellcorrect.SpellCorrectKeyword;
import com.seldatix.ir.common.database.handler.AbstractGeneralDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.CollectionObservable;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.rdbms.ConnectionFactory;
import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.protocol.RdbmsPagingQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * 컬렉션/필드별 맞춤법 교정 후보 keyword와 가중치를 SPELLCORRECT_CANDIDATE 테이블에 저장하고 조회한다.
 */
public class SpellCorrectCandidateDB extends AbstractGeneralDB implements CollectionObservable {
	

	/**
	 * Loaded once when the class initialises; its prefix names the table and its encode method
	 * transforms keywords in Inserter.push.
	 */
	private static final RdbmsProperties PROPERTIES = RdbmsPropertiesFactory.load();
	
	private static final String SPELLCORRECT_CANDIDATE = "SPELLCORRECT_CANDIDATE";
	
	/**
	 * The table name is the prefix, an underscore, then SPELLCORRECT_CANDIDATE; a prefix of "IR"
	 * gives IR_SPELLCORRECT_CANDIDATE. String.valueOf turns a null prefix into the text "null".
	 */
	private static final String TABLE = new StringBuffer(String.valueOf(PROPERTIES.getPrefix()))
		.append("_").append(SPELLCORRECT_CANDIDATE).toString();
	
	private static final String COLLECTION_ID = "COLLECTION_ID";		
	private static final String FIELD = "FIELD";			
	private static final String KEYWORD = "KEYWORD";	
	private static final String WEIGHT_VAL = "WEIGHT_VAL";
		
	
	/**
	 * This order fixes both the selected column order and the bind order used by put, update,
	 * modify, parameterize and Inserter.push, so a new column must be added to each of those in
	 * the same position.
	 */
	private static final String[] ALL = new String[] {
		COLLECTION_ID, FIELD, KEYWORD, WEIGHT_VAL
	};
	
	/**
	 * These three columns identify one row; UPDATE_SQL matches on them, and DELETE_PRIMARY_SQL and
	 * SELECT_KEYWORD_SQL use the same three in its WHERE.
	 */
	private static final String[] PRIMARY = new String[] {COLLECTION_ID, FIELD, KEYWORD};

	
	/**
	 * SQL Server 페이징용 primary key 컬럼과 그 표현식
	 */
	private static final String  PRIMARY_KEY_SQLSERVER = "C_IT_S";
	/**
	 * SQL Server reads + on string columns as concatenation, so the three key columns become one
	 * aliased value the paging query can order and cut on.
	 */
	private static final String  PRIMARY_EXPRESSION = "COLLECTION_ID + FIELD + KEYWORD AS " + PRIMARY_KEY_SQLSERVER;
	
	/**
	 * Same as ALL plus the computed alias, so the SQL Server paged select also returns the
	 * combined key.
	 */
	private static final String[] ALL_SQLSERVER = new String[] {
		COLLECTION_ID, FIELD, KEYWORD, WEIGHT_VAL, PRIMARY_KEY_SQLSERVER
	};
	
	/**
	 * The trailing space lets the ORDER BY text from getOrderby be appended directly.
	 */
	private static final String SELECT_FIELD_SQL = new StringBuffer(String.valueOf(SqlUtil.generateSelectSql(TABLE, ALL)))
	.append(" WHERE ").append(COLLECTION_ID).append("=? AND ")
	.append(FIELD).append("=? ").toString();
	
	private static final String SELECT_KEYWORD_SQL = new StringBuffer(String.valueOf(SqlUtil.generateSelectSql(TABLE, ALL)))
				.append(" WHERE ").append(COLLECTION_ID).append("=? AND ")
				.append(FIELD).append("=? AND ").append(KEYWORD).append("=?").toString();		

	private static final String INSERT_SQL = SqlUtil.generateInsertSql(TABLE, ALL);
	
	/**
	 * update and modify bind seven values against this statement: the four ALL columns first, then
	 * the three PRIMARY columns.
	 */
	private static final String UPDATE_SQL = SqlUtil.generateUpdateSql(TABLE, ALL, PRIMARY);
	
	private static final String DELETE_ALL_SQL = new StringBuffer("DELETE FROM ")
					.append(TABLE).toString();
	
	private static final String DELETE_PRIMARY_SQL = new StringBuffer("DELETE FROM ").append(TABLE)
					.append(" WHERE ").append(COLLECTION_ID).append("=? AND ")
					.append(FIELD).append("=? AND ").append(KEYWORD).append("=?").toString();
	
	private static final String DELETE_FIELD_SQL = new StringBuffer("DELETE FROM ").append(TABLE)
					.append(" WHERE ").append(COLLECTION_ID).append("=? AND ")
					.append(FIELD).append("=? ").toString();

	private static final String DELETE_COLLECTION_SQL = new StringBuffer("DELETE FROM ").append(TABLE)
					.append(" WHERE ").append(COLLECTION_ID).append("=? ").toString();
	
	/**
	 * Spaces on both sides keep the keyword apart from the preceding WHERE text and the following
	 * column name.
	 */
	public static final String ORDERBY = " ORDER BY ";			// 형식
	
	public static final String ORDER_WEIGHT_VAL = " WEIGHT_VAL ASC";	// 정렬 조건
	
	public static final String EMPTY = "*";
	
	private static final String EMPTY_STRING = "";				// empty string

	@Override
	public Transmitable getInstance() {
		return new SpellCorrectCandidateDB();
	}
	
	/**
	 * A null order yields no ORDER BY at all; any other value must pass isOrderClause or an
	 * IllegalArgumentException is thrown before any SQL runs. For example " WEIGHT_VAL ASC"
	 * becomes " ORDER BY  WEIGHT_VAL ASC". An empty string is rejected, because its single term
	 * has no column name.
	 */
	protected static final String getOrderby(String order) {
		if (order == null) {
			return EMPTY_STRING;
		} 
		if (!isOrderClause(order)) {
			throw new IllegalArgumentException("Invalid order clause: " + order);
		}
		return new StringBuffer(ORDERBY).append(order).toString();
	}
	
	/**
	 * Splits on commas and accepts each term only if it is a column name from ALL, optionally
	 * followed by ASC or DESC in any case. "keyword desc, WEIGHT_VAL" passes; "WEIGHT_VAL ASC
	 * NULLS" fails on three tokens, and "RANK" fails as not a column.
	 */
	private static boolean isOrderClause(String order) {
		String[] terms = order.split(",");
		for (int i = 0; i < terms.length; i++) {
			String[] tokens = terms[i].trim().split("\\s+");
			if (tokens.length < 1 || tokens.length > 2 || !isColumn(tokens[0])) {
				return false;
			}
			if (tokens.length == 2 && !"ASC".equalsIgnoreCase(tokens[1]) && !"DESC".equalsIgnoreCase(tokens[1])) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Only the four ALL names count, case-insensitively; the SQL Server alias C_IT_S is not
	 * accepted as an order column.
	 */
	private static boolean isColumn(String name) {
		for (int i = 0; i < ALL.length; i++) {
			if (ALL[i].equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns null for null input; otherwise upper-cases with the default locale and then trims,
	 * so " abc " becomes "ABC".
	 */
	protected static final String toUpperTrim(String keyword) {
		if (keyword != null) {
			return keyword.toUpperCase().trim();
		}
		return null;
	}
	
	/** collectionID 와 field 값으로 연관된 keyword들을 조회한다.
	 * @param conn
	 * @param collectionID
	 * @param field
	 * @return
	 * @throws SQLException
	 */
	public static SpellCorrectKeyword[] getList(Connection conn, String collectionID, String field,
			String order) throws SQLException 
	{
		// Validating the order first means a bad clause fails before a supporter is created or a
		// query is sent.
		order = getOrderby(order);
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn); 
		int index = 1;		
		String sql = new StringBuffer(SELECT_FIELD_SQL).append(order).toString();
		
		RdbmsColumnParameter[] parameters = 
			new RdbmsColumnParameter[] {
				new RdbmsStringColumnParameter(COLLECTION_ID, index++, collectionID),				
				new RdbmsStringColumnParameter(FIELD, index++, field)};
		RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, parameters);
		List list = supporter.fetchItems(conn, rdbmsGeneralQuery);
		// Converts the rows to an array through SpellCorrectKeyword.create, whereas list returns a
		// List through SpellCorrectKeywordFactory.
		return SpellCorrectKeyword.create(list);
	}
	
	/**
	 * @param conn
	 * @param collectionID
	 * @param keyword
	 * @param field
	 * @return
	 * @throws SQLException
	 */
	public static int put(Connection conn, String collectionID, String keyword, String field, float weightVal) 
						throws SQLException {
		// The signature takes keyword before field, but binding follows ALL, so field is bound
		// second and keyword third. The weight is bound as text, for example 0.5f as "0.5", and
		// the keyword is bound as given, without PROPERTIES.encode. Returns the supporter's update
		// count.
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		int index = 1;
		RdbmsColumnParameter[] parameters = 
			new RdbmsColumnParameter[] {
				new RdbmsStringColumnParameter(COLLECTION_ID, index++, collectionID),
				new RdbmsStringColumnParameter(FIELD, index++, field),
				new RdbmsStringColumnParameter(KEYWORD, index++, keyword),
				new RdbmsStringColumnParameter(WEIGHT_VAL, index++, Float.toString(weightVal))};
		String sql = INSERT_SQL;
		RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, parameters);
		return supporter.executeUpdate(conn, rdbmsGeneralQuery);
	}
	
	/** SPELLCORRECT_CANDIDATE table 에 update query 실행
	 * @param conn
	 * @param collectionID
	 * @param field
	 * @param keyword
	 * @param weightVal
	 * @return
	 * @throws SQLException
	 */
	public static int update(Connection conn, String collectionID, String field, String keyword, float weightVal) 
							throws SQLException {
		// The same key values fill both the SET and the WHERE parts, so this can change only
		// WEIGHT_VAL of an existing row; a missing key leaves the table untouched.
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		int index = 1;
		RdbmsColumnParameter[] parameters = 
			new RdbmsColumnParameter[] {
				new RdbmsStringColumnParameter(COLLECTION_ID, index++, collectionID),
				new RdbmsStringColumnParameter(FIELD, index++, field),
				new RdbmsStringColumnParameter(KEYWORD, index++, keyword),
				new RdbmsStringColumnParameter(WEIGHT_VAL, index++, Float.toString(weightVal)),
				new RdbmsStringColumnParameter(COLLECTION_ID, index++, collectionID),
				new RdbmsStringColumnParameter(FIELD, index++, field),
				new RdbmsStringColumnParameter(KEYWORD, index++, keyword)};
		String sql = UPDATE_SQL;
		RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, parameters);
		return supporter.executeUpdate(conn, rdbmsGeneralQuery);
	}

	/**
	 * @param conn
	 * @param collectionID
	 * @param keyword
	 * @param field
	 * @return
	 * @throws SQLException
	 */
	public static int delete(
		Connection conn,
		String collectionID, 
		String field, 
		String keyword) throws SQLException 
	{
		// Auto-commit is turned off and stays off after return. The commit in finally runs only
		// once the delete has succeeded; on SQLException the work is rolled back and the exception
		// rethrown, and any other exception leaves the transaction uncommitted.
		boolean success = false;
		try {
			int index = 1;
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] parameters = 
				new RdbmsColumnParameter[] {
					new RdbmsStringColumnParameter(COLLECTION_ID, index++, collectionID),
					new RdbmsStringColumnParameter(FIELD, index++, field),
					new RdbmsStringColumnParameter(KEYWORD, index++, keyword),
					};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(DELETE_PRIMARY_SQL, parameters);
			int ret = supporter.executeUpdate(conn, query);
			success = true;
			return ret;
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
	 * @param conn
	 * @return
	 * @throws SQLException
	 */
	public static int deleteAll(Connection conn) throws SQLException {
		// Removes every row for every collection and field, with the same commit-on-success and
		// rollback-on-SQLException handling as delete.
		boolean success = false;
		try {
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(DELETE_ALL_SQL);
			int ret = supporter.executeUpdate(conn, query);
			success = true;
			return ret;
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
	 * Instance method so the onRemove callback can call it; deletes all fields and keywords of one
	 * collection in a single committed statement.
	 */
	public int deleteCollection(Connection conn, String collectionID) throws SQLException {
		boolean success = false;
		try {
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] parameters = 
				new RdbmsColumnParameter[] {
					new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID)
					};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(DELETE_COLLECTION_SQL, parameters);
			int ret = supporter.executeUpdate(conn, query);
			success = true;
			return ret;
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
	 * @param conn
	 * @param collectionID
	 * @param field
	 * @return
	 * @throws SQLException
	 */
	public static int deleteField(Connection conn, String collectionID, String field) throws SQLException {
		// Removes every keyword under one collection and field pair, with the same transaction
		// handling as delete.
		boolean success = false;
		try {
			int index = 1;
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] parameters = 
				new RdbmsColumnParameter[] {
			new RdbmsStringColumnParameter(COLLECTION_ID, index++, collectionID),
			new RdbmsStringColumnParameter(FIELD, index++, field)};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(DELETE_FIELD_SQL, parameters);
			int ret = supporter.executeUpdate(conn, query);
			success = true;
			return ret;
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
	 * synchronized serialises calls only on the same SpellCorrectKeywordDB instance, not across
	 * instances or with the static methods.
	 */
	public synchronized SpellCorrectKeyword select(Connection conn, String collectionID, String field, String keyword) 
							throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		int index = 1;
		String sql = SELECT_KEYWORD_SQL;
		RdbmsGeneralQuery rdbmsGeneralQuery = 
			new RdbmsGeneralQuery(
				sql, 
				new RdbmsColumnParameter[]{
					new RdbmsStringColumnParameter(COLLECTION_ID, index++, collectionID),				
					new RdbmsStringColumnParameter(FIELD, index++, field),
					new RdbmsStringColumnParameter(KEYWORD, index++, keyword)});
		return SpellCorrectKeywordFactory.create(supporter.fetchItem(conn, rdbmsGeneralQuery));
	}
	
	/**
	 * Same query as getList, but the rows go through SpellCorrectKeywordFactory and come back as a
	 * List.
	 */
	public synchronized List list(Connection conn, String collectionID, String field, String order) throws SQLException {
		order = getOrderby(order);
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn); 
		int index = 1;		
		String sql = new StringBuffer(SELECT_FIELD_SQL).append(order).toString();
		RdbmsColumnParameter[] parameters = 
			new RdbmsColumnParameter[] {
				new RdbmsStringColumnParameter(COLLECTION_ID, index++, collectionID),				
				new RdbmsStringColumnParameter(FIELD, index++, field)};
		RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, parameters);
		return SpellCorrectKeywordFactory.create(supporter.fetchItems(conn, rdbmsGeneralQuery));
	}
	
	public synchronized List fetch(
						Connection conn, 
						String[] collections, 
						String[] fields,
						String order) throws SQLException 
	{
		List keywordList = null;
		order= getOrderby(order);
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		List paramList = new ArrayList();
		StringBuffer where = new StringBuffer();	
		// Keywords are passed as null, so only collection and field conditions can appear. With
		// collections {"c1","c2"} and fields {"title"}, the parameters get indexes 1, 2 and 3 in
		// that order; with neither array, paramList stays empty and no WHERE is added.
		conditioning(where, paramList, collections, fields, null);
		if(paramList.size() > 0) {
			where.insert(0, "where ");
		}

		RdbmsPagingQuery pagingQuery = null;
		// SQL Server paging gets the computed key alias and its expression; other databases get an
		// empty primary-key name and the plain ALL columns.
		if(supporter.isSqlServer()) {
			pagingQuery = new RdbmsPagingQuery(PRIMARY_KEY_SQLSERVER, getOffset(), getLimit(), ALL_SQLSERVER, new StringBuffer("from ").append(TABLE).toString(), where.toString(), null, order, paramList2Array(paramList));
			pagingQuery.setPrimaryColumnExpression(PRIMARY_EXPRESSION);
		} else {
			pagingQuery = new RdbmsPagingQuery(EMPTY_STRING, getOffset(), getLimit(), ALL, new StringBuffer("from ").append(TABLE).toString(), where.toString(), null, order, paramList2Array(paramList));
		}
		keywordList = supporter.fetchCriteria(conn, pagingQuery); 
		return SpellCorrectKeywordFactory.create(keywordList);	
	}
	
	/**
	 * Returns true after the first condition and appends " and " before each later one. Three
	 * conditions produce "A and B and C", with no leading " and ".
	 */
	private final boolean  ensureAnd(StringBuffer  psql, boolean used) {
		if(used == false) {
			used = true;
		} else {
			psql.append(" and ");
		}
		return used;
	}
	
	/**
	 * Keeps list order, which matches the increasing parameter indexes assigned in conditioning.
	 */
	protected final RdbmsColumnParameter[] paramList2Array(List paramList) {
		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[paramList.size()];
		paramList.toArray(parameters);
		return parameters;
	}
	
	/**
	 * Numbering continues after any parameters already in the list, and a non-empty list counts as
	 * a condition already written. Then the first new condition is joined with " and " and its
	 * parameters are numbered from the next free index; with two existing parameters the first
	 * collection gets index 3.
	 */
	private void  conditioning(StringBuffer psql, 
			List paramList,
			String[] collections, String[] fields, String[] keywords)
	{
		int parameterIndex = paramList.size() + 1;
		boolean used = parameterIndex > 1;
		if(collections != null && collections.length > 0) {
			used = ensureAnd(psql, used);
			SqlUtil.appendStringEquals(psql, COLLECTION_ID, collections.length, false);
			for(int i = 0;i < collections.length; i++) {
				paramList.add(new RdbmsStringColumnParameter(COLLECTION_ID, parameterIndex++, collections[i]));
			}
		}
		if(fields != null && fields.length > 0) {
			used = ensureAnd(psql, used);
			SqlUtil.appendStringEquals(psql, FIELD, fields.length, false);
			for(int i = 0;i < fields.length; i++) {
				paramList.add(new RdbmsStringColumnParameter(FIELD, parameterIndex++, fields[i]));
			}
		}
		if(keywords != null && keywords.length > 0) {
			used = ensureAnd(psql, used);
			SqlUtil.appendStringEquals(psql, KEYWORD, keywords.length, false);
			for(int i = 0;i < keywords.length; i++) {
				paramList.add(new RdbmsStringColumnParameter(KEYWORD, parameterIndex++, keywords[i]));
			}
		}		
	}
	
	
	/**
	 * Binds through parameterize in ALL order; the keyword is not encoded here, unlike
	 * Inserter.push.
	 */
	public synchronized int insert(Connection conn, SpellCorrectKeyword row)	throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);		
		RdbmsColumnParameter[] parameters = parameterize(row);
		String sql = INSERT_SQL;
		RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, parameters);
		return supporter.executeUpdate(conn, rdbmsGeneralQuery);
	}
	
	/**
	 * Binds the same four values as parameterize, in ALL order, then the three PRIMARY values for
	 * the WHERE of UPDATE_SQL.
	 */
	public synchronized int modify(Connection conn, SpellCorrectKeyword row) throws SQLException {
		// Returns the update count, which is 0 when no row has this key; the key itself cannot be
		// changed this way.
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		int index = 1;
		RdbmsColumnParameter[] parameters = 
			new RdbmsColumnParameter[] {
			new RdbmsStringColumnParameter(COLLECTION_ID, index++, row.getCollectionID()),
			new RdbmsStringColumnParameter(FIELD, index++, row.getField()),
			new RdbmsStringColumnParameter(KEYWORD, index++, row.getKeyword()),
			new RdbmsStringColumnParameter(WEIGHT_VAL, index++, Float.toString(row.getWeightVal())),
			new RdbmsStringColumnParameter(COLLECTION_ID, index++, row.getCollectionID()),
			new RdbmsStringColumnParameter(FIELD, index++, row.getField()),
			new RdbmsStringColumnParameter(KEYWORD, index++, row.getKeyword())
		};
		String sql = UPDATE_SQL;
		RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, parameters);
		return supporter.executeUpdate(conn, rdbmsGeneralQuery);
	}
	
	/**
	 * Of the collection callbacks in this class, only onRemove does any work.
	 */
	public void onAddBefore(String collection) {	}

	public void onModifyBefore(String collection) throws IRException, InterruptedException {	}

	public void onRemoveBefore(String collection) throws IRException {	}

	public void onAdd(String collection) throws IRException, InterruptedException { }

	public void onModify(String collection) throws IRException, InterruptedException { }

	/**
	 * 삭제된 Collection의 후보 keyword들을 테이블에서 삭제한다.
	 */
	public void onRemove(String collection) throws IRException {
		// A SQLException is printed and not rethrown, so collection removal goes on even if the
		// rows stay. The connection is released in finally, even when getConnection failed and
		// conn is still null.
		Connection conn = null;
		try{ 
			conn = ConnectionFactory.getConnection();
			deleteCollection(conn, collection);
		} catch(SQLException e){
			e.printStackTrace();
		} finally {
			ConnectionFactory.release(conn);
		}
	}

	@Override
	public boolean isNull() {
		return false;
	}
	
	/**
	 * The four values are in ALL order with indexes 1 to 4, matching INSERT_SQL.
	 */
	private static RdbmsColumnParameter[] parameterize(SpellCorrectKeyword row) {
		int index = 1;
		RdbmsColumnParameter[] parameters = 
			new RdbmsColumnParameter[] {
			new RdbmsStringColumnParameter(COLLECTION_ID, index++, row.getCollectionID()),
			new RdbmsStringColumnParameter(FIELD, index++, row.getField()),
			new RdbmsStringColumnParameter(KEYWORD, index++, row.getKeyword()),
			new RdbmsStringColumnParameter(WEIGHT_VAL, index++, Float.toString(row.getWeightVal()))};
		return parameters;
	}
	
	/**
	 * Each call returns a new Inserter tied to this instance with its own statement, so separate
	 * inserters do not share state.
	 */
	public Inserter getInserter() {
		return new Inserter();
	}
	
	/**
	 * Use in the order open, then push one or more times, then close; pstmt is null until open, so
	 * push must not come first.
	 */
	public class Inserter {
		PreparedStatement pstmt;
		
		/**
		 * Closing first means calling open again releases the earlier statement before preparing a
		 * new one on the given connection.
		 */
		public void open(Connection conn) throws SQLException{
			this.close();
			this.pstmt = conn.prepareStatement(INSERT_SQL);
		}
		
		/**
		 * Elements must be SpellCorrectKeyword, or a ClassCastException escapes the loop. Null
		 * elements are skipped, and a SQLException on one row is printed and skipped, so the count
		 * covers only rows that were written. For three elements where one is null and one fails,
		 * the result is the update count of the remaining one. Nothing is committed here; that
		 * depends on the connection's auto-commit setting.
		 */
		public int push(Enumeration keywords) throws SQLException{
			int cnt = 0;
			while(keywords.hasMoreElements()){
				try{
					SpellCorrectKeyword data = (SpellCorrectKeyword)keywords.nextElement();
					if(data != null){
						int idx = 1;
						pstmt.setString(idx++, data.getCollectionID());
						pstmt.setString(idx++, data.getField());
						// Only this bulk path passes the keyword through PROPERTIES.encode before
						// storing it.
						pstmt.setString(idx++, PROPERTIES.encode(data.getKeyword()));
						pstmt.setString(idx++, Float.toString(data.getWeightVal()));
						cnt += this.pstmt.executeUpdate();
					}
				}catch(SQLException s){
					s.printStackTrace();
				}
			}
			return cnt;
		}
		
		/**
		 * Clearing pstmt means a later push needs a fresh open.
		 */
		public void close() {
			ConnectionFactory.release(pstmt);
			this.pstmt = null;
		}
	}
}
