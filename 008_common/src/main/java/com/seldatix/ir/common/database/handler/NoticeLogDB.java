/*
 * Stores and reads notice log rows in the table named by the configured prefix plus _NOTICE_LOG,
 * building SQL from static strings and passing typed column parameters to RdbmsSupporter. Inserts
 * take a numeric id from the largest existing id plus one, under a static lock, on either a
 * caller's connection or one borrowed from the pool. Reads filter on nothing, on a reported-time
 * range or on a description keyword, and each read is paged or unpaged depending on the instance's
 * offset and limit, then sorted by its order column and direction. The matching getCount methods
 * return totals for the same filters. The setters change this per-instance state, so call them
 * before the read they should affect.
 */
package com.seldatix.ir.common.database.handler;

import com.seldatix.commons.db.SqlUtil;
import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.NoticeLog;
import com.seldatix.ir.common.database.entity.factory.NoticeLogFactory;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.rdbms.ConnectionFactory;
import com.seldatix.ir.util.rdbms.ConnectionPool;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsDateColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsIntColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.protocol.RdbmsPagingQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class NoticeLogDB extends AbstractLogDB 
{
	/**
	 * Built once, when the class is initialised, from the PROPERTIES prefix; every statement below
	 * uses this name or rebuilds the same text.
	 */
	private static final String TABLE_NAME				= new StringBuffer().append(PROPERTIES.getPrefix()).append("_NOTICE_LOG").toString();
	
	/**
	 * Each column name carries COLUMN_PREFIX, so the SQL strings here always use the prefixed
	 * names.
	 */
	public static final String	REPORT_ID				= new StringBuffer().append(COLUMN_PREFIX).append("REPORT_ID").toString();
	public static final String	REPORTED_TIME			= new StringBuffer().append(COLUMN_PREFIX).append("REPORTED_TIME").toString();
	public static final String	DESCRIPTION				= new StringBuffer().append(COLUMN_PREFIX).append("DESCRIPTION").toString();
	public static final String	REDIRECT				= new StringBuffer().append(COLUMN_PREFIX).append("REDIRECT").toString();	
	
	/**
	 * Returns a single value, the largest REPORT_ID plus one, aliased to the column name so
	 * getNextID can read it.
	 */
	private static final String	SQL_GET_NEXT_ID			= new StringBuffer("SELECT MAX(")
														.append(REPORT_ID).append(")+1 as ").append(REPORT_ID)
														.append(" from ").append(TABLE_NAME)
														.toString();
	
	/**
	 * The four placeholders are bound by position: 1 is the id, 2 the time, 3 the description and
	 * 4 the redirect, matching the parameters built in insert.
	 */
	private static final String SQL_INSERT				= new StringBuffer()
																.append(" INSERT INTO ").append(TABLE_NAME)
																.append(" ( ")
																.append(REPORT_ID).append(", ")
																.append(REPORTED_TIME).append(", ")
																.append(DESCRIPTION).append(", ")
																.append(REDIRECT)
																.append(" )")
																.append(" VALUES (?, ?, ?, ? )")
																.toString();

	/**
	 * This column order is the select list both for SELECT_ALL_COLUMNS and for the paged queries,
	 * so rows reach NoticeLogFactory in this order.
	 */
	private static final String[] ALL_COLUMNS			= new String[] { REPORT_ID, REPORTED_TIME, DESCRIPTION, REDIRECT };
	private static final String SELECT_ALL_COLUMNS		= SqlUtil.generateSelectSql(TABLE_NAME, ALL_COLUMNS);
	
	
	private static final String SQL_DELETE_ALL			= new StringBuffer()
															.append("DELETE FROM ").append(PROPERTIES.getPrefix()).append("_NOTICE_LOG")
															.toString();									
	
	/**
	 * Has one placeholder for the id; both delete overloads bind it at position 1.
	 */
	private static final String SQL_DELETE				= new StringBuffer()
															.append(" DELETE FROM ").append(PROPERTIES.getPrefix()).append("_NOTICE_LOG ")
															.append(" WHERE ").append(REPORT_ID).append("= ? ")
															.toString();

	/**
	 * Marks offset or limit as unset; any negative value turns paging off the same way.
	 */
	private static final int DISABLED = -1;
	
	// LIMIT VALUES
	private int     offset          = DISABLED;
	/**
	 * Paging is on only when offset and limit are both zero or more; while either stays at
	 * DISABLED, every read returns all matching rows.
	 */
	private int     limit           = DISABLED;
	private String  orderColumn     = REPORTED_TIME;
	/**
	 * false renders as DESC and true as ASC in getOrderBy.
	 */
	private boolean orderDirection  = false; // DESC
	
	public int insert(Connection conn, long reportedTime, String description, String redirect) throws SQLException 
	{
		// Reading MAX+1 and inserting under one static lock keeps two inserts made through this
		// class in the same JVM from taking the same id.
		synchronized (SYNCH_INSERT)
		{
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			// The next id is read on the same connection that runs the insert.
			int next_id = getNextID(conn);
			
			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] 
			{   
				new RdbmsIntColumnParameter(REPORT_ID, 1, next_id),
				new RdbmsDateColumnParameter(REPORTED_TIME, 2, new java.sql.Timestamp(reportedTime)),
				new RdbmsStringColumnParameter(DESCRIPTION, 3, description),
				new RdbmsStringColumnParameter(REDIRECT, 4, redirect) 
			};
	
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_INSERT, parameters);
			// Returns whatever supporter.executeUpdate reports for the insert.
			return supporter.executeUpdate(conn, query);
		}
	}
	
	public int insert(long reportedTime, String description, String redirect) throws SQLException 
	{
		// The borrowed connection goes back to the pool in the finally block, even when the insert
		// throws.
		Connection conn = ConnectionPool.getInstance().acquire();
		try 
		{
			return insert(conn, reportedTime, description, redirect);
		} 
		finally
		{
			ConnectionPool.getInstance().release(conn);
		}
	}
	
	
	public int insert(NoticeLog log) throws SQLException 
	{
		// log.getReportedTime() must be non-null, since its getTime() supplies the milliseconds.
		return insert(log.getReportedTime().getTime(),  log.getDescription(), log.getRedirect());
	}
	
	
	public int insert(Connection conn, NoticeLog log) throws SQLException 
	{
		return insert(conn, log.getReportedTime().getTime(),  log.getDescription(), log.getRedirect());
	}
	
	
	private int getNextID(Connection conn) throws SQLException 
	{
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_GET_NEXT_ID);
		RdbmsColumnValue[] item = supporter.fetchItem(conn, query);
		// An empty result text gives 0 as the first id; otherwise the text is parsed, so a fetched
		// "41" becomes 41. Text that is not an int throws NumberFormatException.
		return "".equals(item[0].toString())? 0 : Integer.parseInt(item[0].toString());
	}
	
	public List getNoticeLogs(Connection conn, long from, long to) throws SQLException 
	{
		if(conn == null) throw new NullPointerException();	
		RdbmsSupporter supporter   = RdbmsSupporter.createRdbmsSupporter(conn);
		// With a negative from or to, wp carries no condition and no parameters, so every row is
		// read.
		WP wp = this.conditioning(from, to);
		RdbmsColumnParameter[] parameters = this.paramList2Array(wp.getParameterList());
		
		// Paged reads hand the offset, limit, FROM text, WHERE text, ORDER BY and parameters to
		// RdbmsPagingQuery and fetch through fetchCriteria; unpaged reads run plain SQL through
		// fetchItems.
		if (this.isPageable()) 
		{
			RdbmsPagingQuery query = new RdbmsPagingQuery(REPORT_ID
						, getOffset()
						, getLimit()
						, ALL_COLUMNS
						, new StringBuffer().append("FROM ").append(TABLE_NAME).toString()
						, wp.getWhere().toString()
						, null
						, getOrderBy()
						, parameters);
			return NoticeLogFactory.create(supporter.fetchCriteria(conn, query));
		}
		else 
		{
			// Unpaged SQL is the full select, then the WHERE text (a single space when there is no
			// range), then the ORDER BY text.
			String sql = new StringBuffer().append(SELECT_ALL_COLUMNS).append(" ")
					.append(wp.getWhere().toString())
					.append(getOrderBy()).toString();
			
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(sql, parameters);
			return NoticeLogFactory.create(supporter.fetchItems(conn, query));
		}
	}
	
	public List getNoticeLogs(Connection conn) throws SQLException 
	{
		if(conn == null) throw new NullPointerException();
		
		RdbmsSupporter supporter   = RdbmsSupporter.createRdbmsSupporter(conn);

		if (this.isPageable()) 
		{
			RdbmsPagingQuery query = new RdbmsPagingQuery(REPORT_ID
						, getOffset()
						, getLimit()
						, ALL_COLUMNS
						, new StringBuffer().append("FROM ").append(TABLE_NAME).toString()
						, null
						, null
						, getOrderBy()
						, null);
			return NoticeLogFactory.create(supporter.fetchCriteria(conn, query));
		}
		else 
		{
			String sql = new StringBuffer().append(SELECT_ALL_COLUMNS)
						.append(getOrderBy()).toString();
			
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(sql, null);
			return NoticeLogFactory.create(supporter.fetchItems(conn, query));
		}
	}
	
	public List getNoticeLogs(Connection conn, String keyword) throws SQLException 
	{
		if(conn == null) throw new NullPointerException();
		
		RdbmsSupporter supporter   = RdbmsSupporter.createRdbmsSupporter(conn);
		
		if (this.isPageable()) 
		{
			// The keyword is wrapped in % on both sides, so "error" is bound as "%error%" and
			// matches any description containing it. A % or _ inside the keyword also acts as a
			// LIKE wildcard.
			RdbmsPagingQuery query = new RdbmsPagingQuery(REPORT_ID
					, getOffset()
					, getLimit()
					, ALL_COLUMNS
					, new StringBuffer().append("FROM ").append(TABLE_NAME).toString()
					, new StringBuffer().append(" WHERE ").append(DESCRIPTION).append(" LIKE ? ").toString()
					, null
					, getOrderBy()
					, new RdbmsStringColumnParameter[] {
						new RdbmsStringColumnParameter(DESCRIPTION, 1, new StringBuffer().append("%").append(keyword).append("%").toString()) });
			return NoticeLogFactory.create(supporter.fetchCriteria(conn, query));
		} 
		else
		{
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(
					new StringBuffer().append("SELECT * FROM ").append(TABLE_NAME)
						.append(" WHERE ").append(DESCRIPTION).append(" LIKE ? ")
						.append(getOrderBy())
						.toString(),
					new RdbmsStringColumnParameter[] {
						new RdbmsStringColumnParameter(DESCRIPTION, 1, new StringBuffer().append("%").append(keyword).append("%").toString()) });
			return NoticeLogFactory.create(supporter.fetchItems(conn, query));
		}
	}
	
		
	
	public int getCount(Connection conn, String keyword)throws SQLException 
	{
		if(conn == null) throw new NullPointerException();
		RdbmsSupporter supporter   = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(
				new StringBuffer().append("SELECT COUNT(*) FROM ").append(TABLE_NAME)
					.append(" WHERE ").append(DESCRIPTION).append(" LIKE ? ")
					.toString(),
				new RdbmsStringColumnParameter[] {
					new RdbmsStringColumnParameter(DESCRIPTION, 1, new StringBuffer().append("%").append(keyword).append("%").toString()) });
		
		RdbmsColumnValue[] fetchItem = supporter.fetchItem(conn, query);
		
		// A null, empty or null-first result counts as 0 rather than throwing.
		if (fetchItem == null || fetchItem.length == 0) return 0;
		if (fetchItem[0] == null) return 0;
		
		return fetchItem[0].getInt();
	}
	public int getCount(Connection conn, long from, long to) throws SQLException 
	{
		if(conn == null) throw new NullPointerException();
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		// Builds the same WHERE text and parameters that getNoticeLogs uses for the range, so the
		// count matches the unpaged row list.
		WP wp = this.conditioning(from, to);
		RdbmsColumnParameter[] parameters = this.paramList2Array(wp.getParameterList());
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer().append("SELECT count(*) from ")
				.append(TABLE_NAME).append(" ")
				.append(wp.getWhere().toString()).toString(), parameters);

		RdbmsColumnValue[] fetchItem = supporter.fetchItem(conn, query);
		if (fetchItem == null || fetchItem.length == 0) return 0;
		if (fetchItem[0] == null) return 0;
		
		return fetchItem[0].getInt();
	}
		
	public void delete(Connection conn, int reportId) throws SQLException 
	{
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] 
		{ new RdbmsIntColumnParameter(REPORT_ID, 1, reportId) };
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE, parameters);
		supporter.executeUpdate(conn, query);
	}
	
	public int delete(Connection conn, int[] reportIds) throws SQLException
	{
		int count = 0;
		// One prepared statement is reused for every id, and the update counts are summed; an
		// empty array returns 0 without running anything.
		PreparedStatement pstmt = conn.prepareStatement(SQL_DELETE);
		try
		{			
			for (int i = 0; i < reportIds.length; i++)
			{
				pstmt.setInt(1, reportIds[i]);
				count += pstmt.executeUpdate();
			}
			
			return count;
		}
		finally
		{
			// The statement is released in the finally block, whether the loop finishes or throws;
			// the connection stays open for the caller.
			ConnectionFactory.release(pstmt);
		}
	}
	
	public void deleteAll(Connection conn) throws SQLException 
	{
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_ALL);
		supporter.executeUpdate(conn, query);
	}
	
	/**
	 * Returns the WHERE text and its ordered parameters together. The range applies only when from
	 * and to are both zero or more; otherwise the text is a lone space and the list is empty.
	 */
	private WP conditioning(long from, long to) 
	{	
		StringBuffer where = new StringBuffer();
		List parameterList = new ArrayList();
		
		/* FROM ~ TO */
		if (from >= 0L && to >= 0L)
		{
			if(where.length() > 0) where.append(" ").append(SqlUtil.Connectives.toString(true)).append(" ");
			// The helper writes the predicate on REPORTED_TIME; the two parameters added next fill
			// its placeholders in order.
			SqlUtil.appendInclusiveExclusiveBetween(where, REPORTED_TIME);
			// Positions come from the list size, so from is bound at 1 and to at 2.
			parameterList.add(new RdbmsDateColumnParameter(REPORTED_TIME, parameterList.size() + 1, new java.sql.Timestamp(from)));
			parameterList.add(new RdbmsDateColumnParameter(REPORTED_TIME, parameterList.size() + 1, new java.sql.Timestamp(to)));
		}
		
		// The keyword is added only when some condition exists, and the trailing space keeps it
		// apart from any ORDER BY that follows.
		if(where.length() > 0) where.insert(0, " where ");
		where.append(' ');
		
		return new WP(where, parameterList);
	}
		
	/**
	 * With the defaults this gives " ORDER BY " + REPORTED_TIME + " DESC, " + REPORT_ID + " DESC
	 * ".
	 */
	private String getOrderBy() 
	{
		if (!StringUtil.isEmpty(orderColumn)) 
		{
			com.seldatix.commons.typebuffer.StringBuilder buf = new com.seldatix.commons.typebuffer.StringBuilder(32);
			buf.append(" ORDER BY ");
			buf.append(orderColumn);
			buf.append(" ").append(!orderDirection ? "DESC" : "ASC");
			
			// When sorting on another column, REPORT_ID descending is added as a tie-breaker so
			// rows with equal values keep a fixed order between pages. It is not repeated when
			// REPORT_ID is already the order column.
			if (!orderColumn.equalsIgnoreCase(REPORT_ID)) 
			{
				buf.append(", ").append(REPORT_ID).append(" DESC ");
			}
			return buf.toString();
		}
		// When StringUtil.isEmpty reports the order column empty, no ORDER BY is added and the
		// database decides the row order.
		return "";
	}
	
	/**
	 * Carries the WHERE text and its parameter list from conditioning to the query builders.
	 */
	class WP
	{
		StringBuffer where;
		List parameterList;
		
		public WP(StringBuffer where, List parameterList) {
			this.where			= where;
			this.parameterList 	= parameterList;
		}
		
		public final List getParameterList() {
			return parameterList;
		}
		public final StringBuffer getWhere() {
			return where;
		}
	}

	public final boolean isPageable() 
	{
		// Both values must be zero or more; a limit of 0 still counts as paged.
		if (offset >= 0 && limit >= 0)
			return true;
		return false;
	}
	
	/**
	* @param limit the limit to set
	*/
	public final void setLimit(int limit) {
		this.limit = limit;
	}
	
	/**
	* @param offset the offset to set
	*/
	public final void setOffset(int offset) {
		this.offset = offset;
	}
	
	/**
	* @param orderColumn the orderColumn to set
	*/
	public final void setOrderColumn(String orderColumn) {
		this.orderColumn = orderColumn;
	}
	
	/**
	* @param orderDirection the orderDirection to set
	*/
	public final void setOrderDirection(boolean orderDirection) {
		this.orderDirection = orderDirection;
	}
	
	/**
	* @return the limit
	*/
	public final int getLimit() {
		return limit;
	}
	
	/**
	* @return the offset
	*/
	public final int getOffset() {
		return offset;
	}
	
	/**
	* @return the orderColumn
	*/
	public final String getOrderColumn() {
		return orderColumn;
	}

	@Override
	public String getTableName() {
		// Rebuilds the same text as TABLE_NAME from the PROPERTIES prefix.
		return new StringBuffer().append(PROPERTIES.getPrefix()).append("_NOTICE_LOG").toString();
	}

	@Override
	public String getRegisteredColumnName() {
		// REPORTED_TIME is the column reported as this table's registered time.
		return REPORTED_TIME;
	}

	@Override
	public String getTimeColumnName() {
		return null;
	}
	
	/**
	 * Static, so one lock is shared by every instance of this class.
	 */
	private static final Object SYNCH_INSERT = new Object();

	@Override
	public int hashCode() {
		return 0;
	}

	@Override
	public String toString() {
		return null;
	}

	@Override
	public void deserialize(InputStream in) throws IOException {
	}

	@Override
	public Transmitable getInstance() {
		return null;
	}

	@Override
	public void serialize(OutputStream out) throws IOException {
	} 
	
	public boolean isSupportCollection()
	{
		return false;
	}

	public boolean isSupportProfile()
	{
		return false;
	}

	public boolean isSupportServer()
	{
		return false;
	}
	
}
