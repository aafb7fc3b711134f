/*
 * Stores and reads keyword occurrence counts per collection and index field in one table, and
 * lists them ranked by summed occurrences. The static insert, get, update and delete methods each
 * bind positional parameters to a fixed SQL string and run it through an RdbmsSupporter built from
 * the caller's connection. The instance side serves listings: select builds its filter with
 * conditioning, orders with getOrderBy, pages by limit and offset when isPageable holds, converts
 * rows with create and numbers ranks in result order. As a CollectionObservable, only onRemove
 * acts, deleting a removed collection's rows; an empty collection ID is stored and matched as "*".
 */
package com.seldatix.ir.common.database.handler.idxkeyfreq;

import com.seldatix.commons.db.SqlUtil;
import com.seldatix.commons.type.StringArrayUtil;
import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.idxkeyfreq.MaxFreqIndexKeyword;
import com.seldatix.ir.common.database.handler.dictionary.DBHandler;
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
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MaxFreqIndexKeywordDB extends DBHandler implements CollectionObservable{

	public static final String COLLECTION	= COLUMN_PREFIX + "COLLECTION_ID";
	public static final String FIELD 		= COLUMN_PREFIX + "FIELD";
	public static final String KEYWORD 		= COLUMN_PREFIX + "KEYWORD";
	public static final String RANK 		= COLUMN_PREFIX + "RANK";
	public static final String OCCURRED 	= COLUMN_PREFIX + "OCCURRED";
	public static final String REGISTERED 	= COLUMN_PREFIX + "REGISTERED";

	/**
	 * SUMMED is the alias given to sum(OCCURRED). Because ALL_COLUMNS includes that aggregate, any
	 * select using it must group by the other six columns, which both branches of select do.
	 */
	public static final String SUMMED 		= "SUMMED"; 
	public static final String SUMMED_COLUMN= "sum(" + OCCURRED + ") as " + SUMMED;  
	
	
	public static final String[] ALL_COLUMNS = { COLLECTION, FIELD, KEYWORD, RANK, OCCURRED, REGISTERED, SUMMED_COLUMN };
	/**
	 * CALC_LABELS lists the names getOrderBy may sort on. Its second entry is the alias that
	 * SUMMED_COLUMN produces, so the order-by clause refers to the alias and not to the sum
	 * expression.
	 */
	public static final String[] CALC_COLUMNS = { KEYWORD, SUMMED_COLUMN };	
	public static final String[] CALC_LABELS = { KEYWORD, SUMMED };
	
	static final String TABLE = PREFIX + "_MAX_FREQ_KEYWORD";
	
	/**
	 * The placeholder order 1 to 6 follows the column list here, and insert binds its parameters
	 * with the same indices.
	 */
	static final String SQL_INSERT_MAX_FREQ_KEYWORD = 
		new StringBuffer()
			.append(" INSERT INTO ").append(TABLE)
			.append(" (").append(COLLECTION).append(", ").append(FIELD).append(", ").append(KEYWORD)
			.append(", ").append(RANK).append(", ").append(OCCURRED).append(", ").append(REGISTERED)
			.append(") VALUES ( ")
			.append("?, ?, ?, ?, ?, ?)")
			.toString();

	static final String SQL_SELECT_MAX_FREQ_KEYWORD = SqlUtil.generateSelectSql(TABLE, new String[] {COLLECTION, FIELD, KEYWORD});
	
	/**
	 * The SET values take placeholders 1 and 2 and the key columns take 3 to 5, so update binds
	 * OCCURRED and REGISTERED before the key.
	 */
	static final String SQL_UPDATE_MAX_FREQ_KEYWORD = new StringBuffer()
		.append(" UPDATE ").append(TABLE)
		.append(" SET ").append(OCCURRED).append(" = ?,").append(REGISTERED).append(" = ?")
		.append(" WHERE ")
		.append(COLLECTION).append(" = ? AND ").append(FIELD).append(" = ? AND ")
		.append(KEYWORD).append(" = ? ")
		.toString();
	
	static final String SQL_DELETE_MAX_FREQ_KEYWORD = new StringBuffer()
		.append(" DELETE FROM ").append(TABLE)
		.append(" WHERE ")
		.append(COLLECTION).append(" = ? AND ").append(FIELD).append(" = ? AND ")
		.append(KEYWORD).append(" = ? ").toString();
	
	
	static final String SQL_DELETE_MAX_FREQ_KEYWORD_COLLECTION = new StringBuffer()
		.append(" DELETE FROM ").append(TABLE)
		.append(" WHERE ")
		.append(COLLECTION).append(" = ? ").toString();
	
	/**
	 * Only rows whose REGISTERED is strictly earlier than the bound cutoff, within one collection
	 * and field, are removed.
	 */
	static final String SQL_DELETE_MAX_FREQ_KEYWORD_EXPIRED = new StringBuffer()
		.append(" DELETE FROM ").append(TABLE)
		.append(" WHERE ")
		.append(COLLECTION).append(" = ? AND ").append(FIELD).append(" = ? AND ")
		.append(REGISTERED).append(" < ? ").toString();
	
	
	
	protected static final String[] ORDERED_COLUMNS = {KEYWORD, RANK};

	/**
	 * These choose the primary sort key and the direction flag passed to SqlUtil.Order.toString;
	 * the constructor defaults them to SUMMED and false.
	 */
	protected String orderColumn;
	protected boolean orderedDirection;
	
	/**
	 * Both start at 0, so a new instance is pageable from offset 0 with limit 0; setting either
	 * one negative makes select run its unpaged query.
	 */
	private int limit;
	private int offset;
	
	public MaxFreqIndexKeywordDB(){
		orderColumn = SUMMED; 
		orderedDirection = false;
	}
	
	/**
	 * The keyword is upper-cased and trimmed before binding, and REGISTERED is set to the current
	 * time. The affected-row count is returned and nothing is committed here, so the caller owns
	 * the transaction.
	 */
	public static int insert(Connection conn, String collectionID, String indexField, String keyword, int rank, int occurred) throws SQLException{
		if( StringUtil.isEmpty(collectionID) ) collectionID = "*";
		if( StringUtil.isEmpty(keyword) ) throw new SQLException("keyword is null.");
		if( StringUtil.isEmpty(indexField) ) throw new SQLException("index field is null.");
		keyword = keyword.toUpperCase().trim();
		

		java.sql.Timestamp regDate = new java.sql.Timestamp( System.currentTimeMillis() );
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsColumnParameter[] parameteres = {
				new RdbmsStringColumnParameter(COLLECTION, 1, collectionID), 
				new RdbmsStringColumnParameter(FIELD, 2, indexField), 
				new RdbmsStringColumnParameter(KEYWORD, 3, keyword), 
				new RdbmsIntColumnParameter(RANK, 4, rank), 
				new RdbmsIntColumnParameter(OCCURRED, 5, occurred), 
				new RdbmsDateColumnParameter(REGISTERED, 6, regDate)
		};
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_INSERT_MAX_FREQ_KEYWORD, parameteres);
		return supporter.executeUpdate(conn, query);
	}
	
	/**
	 * Binds the three key columns as given, without changing the keyword's case, and hands the
	 * fetched row to MaxFreqIndexKeyword.create.
	 */
	public static MaxFreqIndexKeyword get(Connection conn, String collectionID, String indexField, String keyword) throws SQLException{
		if( StringUtil.isEmpty(collectionID) ) collectionID = "*";
		if( StringUtil.isEmpty(indexField) ) throw new SQLException("index field is null.");
		if( StringUtil.isEmpty(keyword) ) throw new SQLException("keyword is null.");

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] parameters = {
			new RdbmsStringColumnParameter(COLLECTION, 1, collectionID),
			new RdbmsStringColumnParameter(FIELD, 2, indexField),
			new RdbmsStringColumnParameter(KEYWORD, 3, keyword)
		};
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_MAX_FREQ_KEYWORD, parameters);
		RdbmsColumnValue[] row = supporter.fetchItem(conn, query);
		return MaxFreqIndexKeyword.create( row );
	}	
	
	
	/**
	 * Example: keyword "ab", collections {"c1","c2"}, from 0, to 100 gives parameters 1 and 2 for
	 * the collections, 3 for "%ab%", and 4 and 5 for the dates. A from or to below zero drops the
	 * date condition, and null or empty arguments drop theirs.
	 */
	public List /*MaxFreqIndexKeyword*/ select(Connection conn, String keyword, String[] collections, long from, long to) throws SQLException{
		List list = null;
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		if ( this.isPageable() ) {
			List paramList = new ArrayList();
			StringBuffer where = new StringBuffer();
			
			conditioning(where, paramList, keyword, collections, from, to);
			// "where " is prefixed only when conditioning added a parameter; every condition adds
			// at least one, so no clause means no parameter.
			if (!paramList.isEmpty()) where.insert(0, "where ");
			
			RdbmsPagingQuery pagingQuery = null;
			pagingQuery = new RdbmsPagingQuery(KEYWORD, getOffset(), getLimit(), 
					ALL_COLUMNS,
					new StringBuffer().append(" from ").append(TABLE).toString(),
					where.toString(), 
					new StringBuffer().append("group by ")
					.append(COLLECTION).append(", ")
					.append(FIELD).append(", ")
					.append(KEYWORD).append(", ")
					.append(RANK).append(", ")
					.append(OCCURRED).append(", ")
					.append(REGISTERED).toString(), getOrderBy(), paramList2Array(paramList));
			list = supporter.fetchCriteria(conn, pagingQuery);
		} else {
			// Paging off: the same columns, grouping and order, all rows.
			List paramList = new ArrayList();
			StringBuffer psql = new StringBuffer("select ").append(StringArrayUtil.format(ALL_COLUMNS, ", ")).append(" from ").append(TABLE);
			// conditioning appends at the end of the buffer, so this position is remembered in
			// order to insert " where " ahead of the conditions afterwards.
			int position = psql.length();
			conditioning(psql, paramList, keyword, collections, from, to);
			if (!paramList.isEmpty()) psql.insert(position, " where ");
			psql.append(" group by ").append(COLLECTION).append(", ").append(FIELD).append(", ").append(KEYWORD).append(", ")
				.append(RANK).append(", ").append(OCCURRED).append(", ").append(REGISTERED).append(" ").append(getOrderBy());
			list = supporter.fetchItems(conn, new RdbmsGeneralQuery(psql.toString(), paramList2Array(paramList)));
		}
		List ret = create(list);
		// Ranks are numbered consecutively in the order rows come back. Example: offset 20 with
		// three rows gives 20, 21, 22; unpaged they are 1, 2, 3.
		int rank = this.isPageable()?this.getOffset():1;
		for( final Iterator it = ret.iterator(); it.hasNext(); ){
			((MaxFreqIndexKeyword)it.next()).setRank(rank++);
		}
		return ret;
	}
	
	/**
	 * Converts each fetched column-value array into a MaxFreqIndexKeyword, keeping the input order
	 * that select's ranking relies on.
	 */
	protected List create(List list){
		int size = list.size();
		List rows = new ArrayList(size);
		for( final Iterator iterator = list.iterator(); iterator.hasNext();){
			rows.add( MaxFreqIndexKeyword.create((RdbmsColumnValue[])iterator.next()) ); 
		}
		return rows;
	}
	/**
	 * Parameter indices continue after whatever paramList already holds, and used starts true when
	 * it is non-empty so the first new condition is joined with " and ". The keyword is wrapped in
	 * % on both sides for a substring match, and the date range binds from and then to as two
	 * parameters.
	 */
	private void conditioning(StringBuffer psql, List paramList, String keyword, String[] collections, long from, long to) {
		int parameterIndex = paramList.size() + 1;
		boolean used = parameterIndex > 1;
		if ( collections != null && collections.length>0 ) {
			used = ensureAnd(psql, used);
			SqlUtil.appendStringEquals(psql, COLLECTION, collections.length, false);
			for ( int i=0; i<collections.length; i++ ) {
				paramList.add(new RdbmsStringColumnParameter(COLLECTION, parameterIndex++, collections[i] ));
			}
		}
		if ( keyword != null && keyword.length() > 0 ) {
			used = ensureAnd( psql, used );
			SqlUtil.appendStringLike(psql, KEYWORD);
			paramList.add( new RdbmsStringColumnParameter(KEYWORD, parameterIndex++, new StringBuffer("%").append(keyword).append("%").toString() ) );
		}
		if ( from >= 0 && to >= 0 ) {
			used = ensureAnd( psql, used );
			SqlUtil.appendInclusiveExclusiveBetween(psql, REGISTERED);
			paramList.add( new RdbmsDateColumnParameter(REGISTERED, parameterIndex++, from) );
			paramList.add( new RdbmsDateColumnParameter(REGISTERED, parameterIndex++, to) );
		}		
	}

	/**
	 * The first call only flips used to true and writes nothing; each later call appends " and ".
	 * The result is true in both branches, so callers can keep reassigning used.
	 */
	protected final boolean ensureAnd(StringBuffer psql, boolean used ){
		if ( !used ) used = true;
		else psql.append(" and ");
		return used;
	}
	/**
	 * Copies the collected parameters into an array of exactly the list's size, in list order,
	 * which is binding-index order.
	 */
	protected final RdbmsColumnParameter[] paramList2Array( List paramList ){
		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[paramList.size()];
		paramList.toArray(parameters);
		return parameters;
	}
	
	/**
	 * Sorts first on orderColumn with orderedDirection, then on every other CALC_LABELS entry with
	 * the true direction. Example with the defaults: SUMMED is at index 1, so the result is "order
	 * by SUMMED" plus its direction, then ", " followed by KEYWORD and its direction. An empty
	 * orderColumn yields an empty string and no ordering.
	 */
	private String getOrderBy(){
		if( !StringUtil.isEmpty( orderColumn ) ){
			StringBuffer buf = new StringBuffer(32);
			buf.append("order by ").append( orderColumn ).append(' ').append(SqlUtil.Order.toString(orderedDirection));
			int used = StringArrayUtil.indexOfIgnoreCase(CALC_LABELS, orderColumn);
			for(int i=0;i<CALC_LABELS.length;i++){
				if( i != used ){
					buf.append(", ").append(CALC_LABELS[i]).append(' ').append( SqlUtil.Order.toString(true));
				}
			}
			return buf.toString();
		}else{
			return "";
		}
	}
	
	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}
	
	public int getLimit() {
		return limit;
	}

	public int getOffset() {
		return offset;
	}

	/**
	 * Paging requires both limit and offset to be non-negative; a negative value in either
	 * switches select to fetching every row.
	 */
	public boolean isPageable() {
		if(limit >= 0 && offset >= 0){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Uses the same key normalization as insert and resets REGISTERED to now, so refreshed rows
	 * survive a later deleteUnderRegistered cutoff taken before this call. Nothing is committed
	 * here.
	 */
	public static int update(Connection conn, String collectionID, String indexField, String keyword, int occurred) throws SQLException{
		if( StringUtil.isEmpty(collectionID) ) collectionID = "*";
		if( StringUtil.isEmpty(keyword) ) throw new SQLException("keyword is null.");
		if( StringUtil.isEmpty(indexField) ) throw new SQLException("index field is null.");
		keyword = keyword.toUpperCase().trim();
		

		java.sql.Timestamp regDate = new java.sql.Timestamp( System.currentTimeMillis() );
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsColumnParameter[] parameteres = {
				new RdbmsIntColumnParameter(OCCURRED, 1, occurred),
				new RdbmsDateColumnParameter(REGISTERED, 2, regDate),
				new RdbmsStringColumnParameter(COLLECTION, 3, collectionID),
				new RdbmsStringColumnParameter(FIELD, 4, indexField),
				new RdbmsStringColumnParameter(KEYWORD, 5, keyword)
		};
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE_MAX_FREQ_KEYWORD, parameteres);
		return supporter.executeUpdate(conn, query);
	}
	  
	/**
	 * Commits only after the delete runs. A SQLException from the checks or the statement is
	 * rolled back and printed rather than rethrown, so the caller returns normally; only a failing
	 * rollback or commit propagates.
	 */
	public static void delete(Connection conn, String collectionID, String indexField, String keyword) throws SQLException{
		boolean success = false;
		try{
			if( StringUtil.isEmpty(collectionID) ) collectionID = "*";
			if( StringUtil.isEmpty(keyword) ) throw new SQLException("keyword is null.");
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter(COLLECTION, 1, collectionID),
				new RdbmsStringColumnParameter(FIELD, 2, indexField),
				new RdbmsStringColumnParameter(KEYWORD, 3, keyword)
			};
		
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_MAX_FREQ_KEYWORD, parameters);
			supporter.executeUpdate(conn, query);
			success = true;
		}catch(SQLException e){
			conn.rollback();
			e.printStackTrace();
		}finally{
			if( success ) conn.commit(); 
		}
	}
	
	/**
	 * Removes every row of one collection, mapping an empty ID to "*", with the same
	 * commit-or-rollback handling as delete.
	 */
	public static void deleteCollection(Connection conn, String collectionID) throws SQLException{
		boolean success = false;
		try{
			if( StringUtil.isEmpty(collectionID) ) collectionID = "*";
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter(COLLECTION, 1, collectionID)
			};
		
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_MAX_FREQ_KEYWORD_COLLECTION, parameters);
			supporter.executeUpdate(conn, query);
			success = true;
		}catch(SQLException e){
			conn.rollback();
			e.printStackTrace();
		}finally{
			if( success ) conn.commit(); 
		}
	}	

	/**
	 * The cutoff is given in epoch milliseconds and bound as a Timestamp. An empty field maps to
	 * "*" just as an empty collection does.
	 */
	public static void deleteUnderRegistered(Connection conn, String collectionID, String indexField, long registered) throws SQLException{
		boolean success = false;
		try{
			if( StringUtil.isEmpty(collectionID) ) collectionID = "*";
			if( StringUtil.isEmpty(indexField) ) indexField = "*";
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter(COLLECTION, 1, collectionID),
				new RdbmsStringColumnParameter(FIELD, 2, indexField),
				new RdbmsDateColumnParameter(REGISTERED, 3, new java.sql.Timestamp(registered))
			};
		
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_MAX_FREQ_KEYWORD_EXPIRED, parameters);
			supporter.executeUpdate(conn, query);
			success = true;
		}catch(SQLException e){
			conn.rollback();
			e.printStackTrace();
		}finally{
			if( success ) conn.commit(); 
		}
	}
	
	/**
	 * The add and modify hooks and onRemoveBefore do nothing; the table is only changed when a
	 * collection is removed.
	 */
	public void onAddBefore(String collection) {
	}

	public void onModifyBefore(String collection) throws IRException,
			InterruptedException {
	}

	public void onRemoveBefore(String collection) throws IRException {
	}

	public void onAdd(String collection) throws IRException, InterruptedException {
	}

	public void onModify(String collection) throws IRException,
			InterruptedException {
	}

	/**
	 * Takes its own connection from ConnectionFactory and releases it in finally, even on failure.
	 * A SQLException is printed and not turned into an IRException, so removal of the collection
	 * goes on.
	 */
	public void onRemove(String collectionID) throws IRException {
		Connection conn = null;
		try{
			conn = ConnectionFactory.getConnection();
			deleteCollection(conn, collectionID);
		}catch(SQLException e){
			e.printStackTrace();
		}finally{
			ConnectionFactory.release(conn);
		}
		
	}
	
}
