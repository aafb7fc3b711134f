/*
 * Adapts the generic RDBMS support to CUBRID. Every query method passes its SQL through
 * replaceReservedWord and then properties.encode before preparing it. fetchItem and fetchItems run
 * with auto-commit off and let the supporter from RdbmsSupporter.createRdbmsSupporter choose each
 * column's holder. fetchCriteria wraps a paging request in a ROWNUM query whose leading ROW_
 * column shifts result positions by one, and maps requested columns onto them; executeUpdate
 * leaves auto-commit alone.
 */
package com.seldatix.ir.util.rdbms.supporter;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.util.rdbms.ConnectionFactory;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsBinaryStreamColumnValue;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsCharStreamColumnValue;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsDateColumnValue;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsStringColumnValue;
import com.seldatix.ir.util.rdbms.driver.CubridDriver;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.protocol.RdbmsPagingQuery;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CubridSupporter extends RdbmsSupporter implements RdbmsSupporterFamily {
	
	public static final String VALIDATION_SQL = "select 1 from db_root";
	
	@Override
	public RdbmsColumnValue[] fetchItem(Connection conn, RdbmsGeneralQuery query) throws SQLException {
		PreparedStatement pstmt = null;
		
		// Auto-commit goes off here and is set to true in finally, whatever it was before
		// the call.
		conn.setAutoCommit(false);

		ResultSet rs = null;
		// Stays null only if an exception is thrown; otherwise it is returned sized to the column
		// count even when no row matched, in which case every slot is null.
		RdbmsColumnValue[] columnValues = null;
		try {
			pstmt = conn.prepareStatement(properties.encode(replaceReservedWord(query.getSql())));
			setPreparedStatement(pstmt, query.getParameters());
			rs = pstmt.executeQuery();
			columnValues = new RdbmsColumnValue[rs.getMetaData().getColumnCount()];

			// Holder types come from the supporter returned by
			// RdbmsSupporter.createRdbmsSupporter(conn), not from this object's own
			// getDbColumnValue directly.
			RdbmsSupporter rdbmsSupporter = RdbmsSupporter.createRdbmsSupporter(conn);

			// Only the first row is read; any further rows are left unread and released with the
			// result set.
			if(rs.next()) {
				for(int i = 0; i < columnValues.length; i++) {
					
					// JDBC column indexes start at 1, so array slot i holds result column i + 1.
					int column_index = i + 1;
					
					int columnType = rs.getMetaData().getColumnType(column_index);
					String columnName = rs.getMetaData().getColumnName(column_index);
					columnValues[i] = rdbmsSupporter.getDbColumnValue(columnName, (i + 1), columnType);
					columnValues[i].set(rs);
				}
			}

			conn.commit();
		} catch (SQLException e) {
			conn.rollback();
			e.printStackTrace();
			throw e;
		} finally {
			ConnectionFactory.release(rs, pstmt);
			conn.setAutoCommit(true);
		}
		
		return columnValues;
	}

	@Override
	public List fetchItems(Connection conn, RdbmsGeneralQuery query) throws SQLException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		// Each row becomes one RdbmsColumnValue array in this list; a query with no rows returns
		// it empty.
		List items = new ArrayList();
		
		conn.setAutoCommit(false);
		try{
			pstmt = conn.prepareStatement(properties.encode(replaceReservedWord(query.getSql())));
			
			setPreparedStatement(pstmt, query.getParameters());
			
			rs = pstmt.executeQuery();
			
			RdbmsSupporter rdbmsSupporter = RdbmsSupporter.createRdbmsSupporter(conn);
	
			int columnCount = rs.getMetaData().getColumnCount();		
			// Types and names are read from the metadata once, on the first row, and reused for
			// every later row.
			int[] columnTypes = new int[columnCount];
			String[] columnNames = new String[columnCount];
			
			if(rs.next()) {
			
				RdbmsColumnValue[] columnValues = new RdbmsColumnValue[columnCount];
		
				for(int i=0;i<columnValues.length;i++) {
					columnTypes[i] = rs.getMetaData().getColumnType(i+1);
					columnNames[i] = rs.getMetaData().getColumnName(i+1);
					columnValues[i] = rdbmsSupporter.getDbColumnValue(columnNames[i], i+1, columnTypes[i]);
		
					columnValues[i].set(rs);
				}
				items.add(columnValues);
				
				while(rs.next()) {
					// Each row gets a fresh array and fresh holders, so later set calls cannot
					// overwrite rows already in the list.
					columnValues = new RdbmsColumnValue[columnCount];
					for(int i=0;i<columnValues.length;i++) {
						columnValues[i] = rdbmsSupporter.getDbColumnValue(columnNames[i], i+1, columnTypes[i]);
						columnValues[i].set(rs);
					}
					items.add(columnValues);
				}
			}
			
			conn.commit();
		
		} catch (SQLException e) {
			conn.rollback();
			e.printStackTrace();
			throw e;
		} finally {
			ConnectionFactory.release(rs, pstmt);
			conn.setAutoCommit(true);
		}
		return items;
	}
	
	/**
	 * Pages through the query built by generateCriteriaQuery, binding getWhereSet values; unlike
	 * fetchItem it changes no auto-commit setting and has no rollback, only releasing the
	 * statement and result set.
	 */
	public List fetchCriteria(Connection conn, RdbmsPagingQuery query) throws SQLException {
		List items = new ArrayList();
		String sql = generateCriteriaQuery(query);
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = conn.prepareStatement(properties.encode(replaceReservedWord(((sql)))));
			setPreparedStatement(pstmt, query.getWhereSet());
			rs = pstmt.executeQuery();
			// Asks the driver to fetch a page's worth of rows at a time; JDBC treats this only as
			// a hint.
			rs.setFetchSize(query.getScale());
			RdbmsSupporter rdbmsSupporter = RdbmsSupporter.createRdbmsSupporter(conn);
			// skip counts down from getRowSkip() before any row is kept.
			int skip = getRowSkip();
			
			while(rs.next()) {
				if(skip != 0) {
					skip--; 
					continue;
				}

				// One holder per requested column, not per result column, so ROW_ never gets a
				// slot.
				RdbmsColumnValue[] columnValues = new RdbmsColumnValue[query.getColumns().length];

				for(int i = 0; i < columnValues.length; i++) {
					String column = query.getColumns()[i].toUpperCase();
					int resultset_column_index = i + 1;
					String rs_column_name = rs.getMetaData().getColumnName(resultset_column_index).toUpperCase();
					
					// When the result set column does not match the requested column
					// (and is not its alias), use the next result set column.
					if (!column.equalsIgnoreCase(rs_column_name)) {
						// The generated query selects TEMP_.*, so ROW_ is result column 1, and
						// each requested column sits one place to the right, at i + 2. A requested
						// "NAME AS ALIAS" against result column ALIAS is kept: " AS " is at 4 and
						// ALIAS at 8.
						int as_index = column.indexOf(" AS ");
						int rs_column_index = column.indexOf(rs_column_name);
						
						if (as_index < 0 || rs_column_index < 0 || as_index > rs_column_index) {
							// Example: requested TITLE at i = 0 first meets ROW_ at result column
							// 1; the names differ and there is no " AS ", so the lookup moves to
							// column 2, TITLE.
							resultset_column_index = i + 2;
							rs_column_name = rs.getMetaData().getColumnName(resultset_column_index).toUpperCase();
						}
					}
					
					// The type comes from the column actually chosen, and set(rs) reads that same
					// index because the holder was built with resultset_column_index.
					int columnType = rs.getMetaData().getColumnType(resultset_column_index);		
					columnValues[i] = rdbmsSupporter.getDbColumnValue(rs_column_name, resultset_column_index, columnType);
					columnValues[i].set(rs);
				}

				items.add(columnValues);
				// Stops once a full page is collected, even if the result set holds more rows.
				if(query.getScale() == items.size()) {
					break;
				}
			}
		} finally {
			ConnectionFactory.release(rs, pstmt);
		}

		return items;
	}	

	/**
	 * No commit handling here: the statement runs under whatever auto-commit mode the caller set,
	 * and is released even if binding or execution throws.
	 */
	public int executeUpdate(Connection conn, RdbmsGeneralQuery query) throws SQLException {
		PreparedStatement pstmt = null;

		// Prepared before the try block, so if prepareStatement itself throws there is no
		// statement to release.
		pstmt = conn.prepareStatement(properties.encode(replaceReservedWord(query.getSql())));
		int result = -1;
		
		try {
			setPreparedStatement(pstmt, query.getParameters());
			result = pstmt.executeUpdate();
		} finally {
			ConnectionFactory.release(pstmt);
		}
		return result;
	}


	public int executeUpdate(Connection conn, String sql) throws SQLException {
		// Runs raw SQL with null as its parameter set, which is handed to setPreparedStatement
		// unchanged.
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(sql, null);
		return executeUpdate(conn, query);
	}

	/**
	 * Table names built from the configured prefix. As an instance initializer this runs after the
	 * superclass constructor returns, so properties must be ready by then.
	 */
	private final String[]	targetTables	= {	properties.getPrefix() + "_JOB_LOG", 
											properties.getPrefix() + "_TEST_QUERY", 
											properties.getPrefix() + "_FEEDBACK",
											properties.getPrefix() + "_CATEGORY_RANKING", 
											properties.getPrefix() + "_DOCUMENT_RANKING" }; 
	
	/**
	 * Returned by the parse helpers when their keyword is absent, so no table name can match.
	 */
	private static final String EMPTY_STRING = "";
	

	private boolean isTargetTable(String query) {
		return ( isFromTarget(query) || isInsertTarget(query) || isUpdateTarget(query) || isDeleteTarget(query) );					
	}

	/**
	 * Each is*Target helper parses one table name and compares it, ignoring case, with every entry
	 * of targetTables, stopping at the first hit.
	 */
	private boolean isFromTarget(String query) {
		String fromStr = parseFrom(query);
		
		for( int i = 0; i < targetTables.length; i++ ) {
			if ( fromStr.equalsIgnoreCase(targetTables[i]) ) return true;  
		}
		return false;
	}
	
	private boolean isInsertTarget(String query) {
		String insertStr = parseInto(query);
		
		for( int i =0; i < targetTables.length; i++ ) {
			if ( insertStr.equalsIgnoreCase(targetTables[i]) ) return true;
		}
		return false;
	}

	private boolean isUpdateTarget(String query) {
		String updateStr = parseUpdate(query);
		
		for( int i = 0; i < targetTables.length; i++ ) {
			if(updateStr.equalsIgnoreCase(targetTables[i])) return true;
		}
		
		return false;
	}

	private boolean isDeleteTarget(String query) {
		String deleteStr = parseDelete(query);

		for( int i = 0; i < targetTables.length; i++ ) {
			if ( deleteStr.equalsIgnoreCase(targetTables[i]) ) return true;
		}
		return false;
	}
	
	
	/**
	 * Finds the first " FROM " or " from " (mixed case such as From is not found), skips its 6
	 * characters and takes the text up to the next space, or to the end. Example: "SELECT A FROM
	 * P_JOB_LOG WHERE X=1" yields P_JOB_LOG.
	 */
	private String parseFrom(String query) {

		int fromOffset = query.indexOf(" FROM ");
		if( fromOffset == -1 ) fromOffset = query.indexOf(" from ");
		if( fromOffset == -1 ) return EMPTY_STRING;
		
		if( (query.indexOf(" ", fromOffset + 6)) == -1 )
			return query.substring(fromOffset + 6);
		else 
			return ( query.substring( fromOffset + 6, query.indexOf(" ", fromOffset + 6)).trim() ); 
	}

	/**
	 * Same scheme after the 12-character "INSERT INTO "; a name followed directly by a
	 * parenthesis, as in T(A, B), comes back as T(A, because the cut is made only at a space.
	 */
	private String parseInto(String query) {
		int intoOffset = query.indexOf("INSERT INTO ");
		if (intoOffset == -1) intoOffset = query.indexOf("insert into ");
		if (intoOffset == -1) return EMPTY_STRING;
		
		if( (query.indexOf(" ", intoOffset + 12)) == -1 )
			return query.substring(intoOffset + 12);
		else 
			return ( query.substring( intoOffset + 12, query.indexOf(" ", intoOffset + 12)).trim() ); 
		
	}

	/**
	 * Uses the 7-character "UPDATE "; its first occurrence anywhere in the query counts, not only
	 * at the start.
	 */
	private String parseUpdate(String query) {
		int updateOffset = query.indexOf("UPDATE ");
		if (updateOffset == -1) updateOffset = query.indexOf("update ");
		if (updateOffset == -1) return EMPTY_STRING;

		if( (query.indexOf(" ", updateOffset + 7)) == -1 )
			return query.substring(updateOffset + 7);
		else
			return (query.substring( updateOffset + 7, query.indexOf(" ", updateOffset + 7)).trim());
	}

	private String parseDelete(String query) {
		
		int deleteOffset = query.indexOf("DELETE FROM "); 
		if (deleteOffset == -1) deleteOffset = query.indexOf("delete from ");
		if (deleteOffset == -1) return EMPTY_STRING;
		
		if( (query.indexOf(" ", deleteOffset + 12)) == -1 )
			return query.substring(deleteOffset + 12);
		else
			return ( query.substring( deleteOffset + 12, query.indexOf(" ", deleteOffset + 12)).trim() );
	}
	
	/**
	 * Applies each pair in order through StringUtil.replace, quoting column names and renaming the
	 * MIN alias. A pattern needs a leading space, upper case, and = or , right after the name: ",
	 * QUERY, REG_DATE" becomes ", "QUERY", REG_DATE", but "QUERY = ?" is left alone.
	 */
	private String replaceReservedWord(String query) {
		String[][] words = new String[][] {  {" AS MIN ", " AS MIN_LAST_UPDATED "},
											{" QUERY=", " \"QUERY\"="},
											{" QUERY,", " \"QUERY\","},
											{" METHOD=", " \"METHOD\"="},
											{" METHOD,", " \"METHOD\","},
											{" TYPE=", " \"TYPE\"="},
											{" TYPE,", " \"TYPE\","} };
		
		String converted = query;
		for (int i = 0; i < words.length; i++) {
			converted = StringUtil.replace(converted, words[i][0], words[i][1]);
		}
		return converted;
	}
	
	/**
	 * Filled on first use by setReservedQueryMap, then kept for the life of the instance.
	 */
	private List reservedQueryList = new ArrayList();

	private boolean hasReservedQuery(String query) {
		if(reservedQueryList.isEmpty()) {
			setReservedQueryMap();
		}

		// Exact equality after trimming only the incoming query, so any difference in spacing or
		// letter case from a stored string misses.
		return reservedQueryList.contains(query.trim());
	}
	
	private void setReservedQueryMap() {
		String PREFIX = properties.getPrefix();
		reservedQueryList.add((new StringBuffer("SELECT MIN(LAST_UPDATED) AS MIN FROM ").append(PREFIX).append("_JOB_LOG ")
																							.append(" WHERE ")
																					        .append(" JOB_STATUS   = 'A' ")
																					        .append(" AND JOB_ENABLE = 'E'"))
																					      .toString());
		reservedQueryList.add(new StringBuffer("INSERT INTO ").append(PREFIX)
																.append("_TEST_QUERY (COLLECTION_ID, QUERY_ID, TITLE, SUMMARY, THUMBNAIL, DISPLAY_REMOVED, QUERY, REG_DATE) ")
																.append("VALUES (?, ?, ?, ?, ?, ?, ?, ?  )")
															.toString());
		reservedQueryList.add(new StringBuffer("UPDATE ").append(PREFIX)
															.append("_TEST_QUERY SET TITLE=?, SUMMARY=?, THUMBNAIL=?, DISPLAY_REMOVED=?, QUERY=?, ")
															.append("REG_DATE=? WHERE COLLECTION_ID = ? AND QUERY_ID = ? ")
														.toString());
		reservedQueryList.add(new StringBuffer("SELECT COLLECTION_ID, QUERY_ID, TITLE, SUMMARY, THUMBNAIL, DISPLAY_REMOVED, QUERY, REG_DATE ")
																								  .append("FROM ").append(PREFIX).append("_TEST_QUERY ")
																								  .append("WHERE COLLECTION_ID = ? AND QUERY_ID = ?")
																					.toString());
		reservedQueryList.add(new StringBuffer("SELECT COLLECTION_ID, QUERY_ID, TITLE, SUMMARY, THUMBNAIL, DISPLAY_REMOVED, QUERY, REG_DATE ")
																								.append("FROM ").append(PREFIX).append("_TEST_QUERY ")
																								.append("WHERE COLLECTION_ID = ?")
																					.toString());
		reservedQueryList.add(new StringBuffer("SELECT COLLECTION_ID, QUERY_ID, TITLE, SUMMARY, THUMBNAIL, DISPLAY_REMOVED, QUERY, REG_DATE ")
																								.append("FROM ").append(PREFIX)
																								.append("_TEST_QUERY").toString());
		reservedQueryList.add(new StringBuffer("SELECT COLLECTION_ID, QUERY_ID, TITLE, SUMMARY, THUMBNAIL, DISPLAY_REMOVED, QUERY, REG_DATE ")
																							  .append("FROM ").append(PREFIX).append("_TEST_QUERY ")
																							  .append("ORDER BY QUERY_ID ASC").toString());
		reservedQueryList.add(new StringBuffer("SELECT COLLECTION_ID, QUERY_ID, TITLE, SUMMARY, THUMBNAIL, DISPLAY_REMOVED, QUERY, REG_DATE ")
																								.append("FROM ").append(PREFIX)
																								.append("_TEST_QUERY WHERE COLLECTION_ID = ? ")
																								.append("ORDER BY QUERY_ID ASC").toString());
		reservedQueryList.add(new StringBuffer("SELECT METHOD, COLLECTION_ID, PROFILE_ID, KEYWORD, STR_PARAM1, STR_PARAM2, STR_PARAM3, ")
																							  .append("NUM_PARAM1, NUM_PARAM2, NUM_PARAM3, REG_DATE ")
																							  .append("FROM ").append(PREFIX).append("_FEEDBACK ")
																							  .append("WHERE METHOD=? AND REG_DATE BETWEEN ? AND ? ")
																							  .append("ORDER BY REG_DATE ASC").toString());
	}	
	
	
	
	@Override
	public String generateCriteriaQuery(RdbmsPagingQuery info) {
		// Numbers the caller's SELECT as ROW_ in a middle level and keeps an inclusive range.
		// Example: start 11, scale 10 gives ROW_ BETWEEN 11 AND 20, so start is 1-based. The outer
		// TEMP_.* puts ROW_ first, which fetchCriteria allows for.
		StringBuffer sql = new StringBuffer();
        sql.append(" SELECT TEMP_.* FROM ( \n");
        sql.append(" SELECT ROWNUM AS ROW_, TEMP_INNER.* \n ");
        sql.append(" FROM ( \n");
        sql.append("\t SELECT \n");
        sql.append("\t").append(info.getSelectSet()).append("\n");
        sql.append("\t").append(info.getFromSet()).append("\n");
        // The where, group and order strings are inserted as given, each on its own line, with no
        // keyword added.
        sql.append("\t").append(info.getWhereString()).append("\n");
        sql.append("\t").append(info.getGroupString()).append("\n");
        sql.append("\t").append(info.getOrderString()).append("\n");
        sql.append(" ) as TEMP_INNER ");
        sql.append(" ) as TEMP_ \n");
        sql.append("WHERE ROW_ BETWEEN ");
        sql.append(info.getStart()).append(" AND ").append( info.getStart() - 1 + info.getScale() );
		return sql.toString();
	}
	


	@Override
	public RdbmsColumnValue getDbColumnValue(String name, int index, int type) {

		// Character, numeric, bit and NULL types become string holders; LONGVARCHAR and CLOB
		// become character streams; date and time types become date holders. With no default case,
		// every other type, BINARY and BLOB included, falls through to a binary-stream holder.
		switch(type) {
			case java.sql.Types.CHAR:
			case java.sql.Types.DECIMAL:
			case java.sql.Types.DOUBLE:
			case java.sql.Types.FLOAT:
			case java.sql.Types.NUMERIC:
			case java.sql.Types.REAL:
			case java.sql.Types.VARCHAR:
			case java.sql.Types.SMALLINT:
			case java.sql.Types.TINYINT:
			case java.sql.Types.INTEGER:
			case java.sql.Types.BIGINT:
			case java.sql.Types.BIT:
			case java.sql.Types.NULL:
					return new RdbmsStringColumnValue(name, index);
			case java.sql.Types.LONGVARCHAR:
			case java.sql.Types.CLOB:
					return new RdbmsCharStreamColumnValue(name, index);
			case java.sql.Types.DATE:
			case java.sql.Types.TIME:
			case java.sql.Types.TIMESTAMP:
					return new RdbmsDateColumnValue(name, index);
		}
		return new RdbmsBinaryStreamColumnValue(name, index);
    }

	@Override
	public int getRowSkip() {
		// Zero: ROW_ BETWEEN in generateCriteriaQuery already excludes rows before start, so
		// fetchCriteria skips none.
		return 0;
	}

	@Override
	public RdbmsSupporter getMatched(Connection conn) throws SQLException {
		if ( match( conn ) ) {
			return this;
		}
		return null;
	}
	
	@Override
	public String getValidateSql() {
		return VALIDATION_SQL;
	}
	
	public CubridSupporter() {
		super(new CubridDriver());
	}
}
