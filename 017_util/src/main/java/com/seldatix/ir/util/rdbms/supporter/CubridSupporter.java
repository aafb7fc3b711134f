/*
 * Adapts the shared RDBMS support to CUBRID. Every SQL string passes through replaceReservedWord
 * and properties.encode before it is prepared, and the inherited setPreparedStatement binds the
 * parameters. fetchItem and fetchItems turn auto-commit off, commit after reading and leave
 * auto-commit on; fetchCriteria and executeUpdate leave transaction control to the caller. Column
 * holders come from the supporter that createRdbmsSupporter picks for the connection, while
 * getDbColumnValue here defines the CUBRID mapping. The private table-name parsers and the lazily
 * built query list depend on the configured table prefix.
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
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

public class CubridSupporter extends RdbmsSupporter implements RdbmsSupporterFamily {
	public CubridSupporter() {
		super( new CubridDriver() );
	}
	
	/**
	 * Reads only the first row. With no row, the array keeps its column-count length and holds
	 * only nulls. A SQLException is rolled back, printed and rethrown. Auto-commit is set to true
	 * afterwards, not restored
	 * to its earlier value.
	 */
	public RdbmsColumnValue[] fetchItem( Connection conn, RdbmsGeneralQuery query ) throws SQLException {
		
		PreparedStatement pstmt = null;
		
		// Preparing and executing happen inside the try, so the statement is released and
		// auto-commit is set back to true when they fail.
		conn.setAutoCommit( false );
		
		ResultSet rs = null;

		RdbmsColumnValue	[] columnValues = null;
		
		try {
			pstmt = conn.prepareStatement( properties.encode( replaceReservedWord( query.getSql() ) ) );
			setPreparedStatement( pstmt, query.getParameters() );
			rs = pstmt.executeQuery();
			columnValues = new RdbmsColumnValue[rs.getMetaData().getColumnCount()];
			// Each holder is created by the supporter chosen for this connection, which is not
			// necessarily this class's getDbColumnValue.
			RdbmsSupporter rdbmsSupporter = RdbmsSupporter.createRdbmsSupporter( conn );
			
			if ( rs.next() ) {
				for ( int i = 0; i < columnValues.length; i++ )	{
					int column_index = i + 1;
					int columnType = rs.getMetaData().getColumnType( column_index );
					String columnName = rs.getMetaData().getColumnName( column_index );
					
					// Holders take the 1-based JDBC column index, and set(rs) then reads that
					// column from the current row.
					columnValues[i] = rdbmsSupporter.getDbColumnValue( columnName, i + 1, columnType );
					columnValues[i].set( rs );
				}
			}
			conn.commit();
		}
		catch ( SQLException e ) {
			conn.rollback();
			e.printStackTrace();
			throw e;
		}
		finally {
			ConnectionFactory.release( rs, pstmt );
			conn.setAutoCommit( true );
		}
		
		return columnValues;
	}
	
	/**
	 * Column types and names are read from the metadata once, on the first row, and reused for
	 * every later row. Each row gets a fresh array. An empty result gives an empty list. A
	 * SQLException is rolled back, printed and rethrown.
	 */
	public List fetchItems( Connection conn, RdbmsGeneralQuery query ) throws SQLException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		List items =  new ArrayList();
		
		conn.setAutoCommit( false );
		
		try {
			pstmt = conn.prepareStatement( properties.encode( replaceReservedWord( query.getSql() ) ) );
			setPreparedStatement( pstmt, query.getParameters() );
			rs = pstmt.executeQuery();

			RdbmsSupporter rdbmsSupporter = RdbmsSupporter.createRdbmsSupporter( conn );
			
			int columnCount = rs.getMetaData().getColumnCount();
			int[] columnTypes = new int[columnCount];
			String[] columnNames = new String[columnCount];

			if ( rs.next() ) {
				RdbmsColumnValue[] columnValues = new RdbmsColumnValue[columnCount];
				
				for ( int i = 0; i < columnValues.length; i++ )	{
					columnTypes[i] = rs.getMetaData().getColumnType( i + 1 );
					columnNames[i] = rs.getMetaData().getColumnName( i + 1 );
					columnValues[i] = rdbmsSupporter.getDbColumnValue( columnNames[i], i + 1, columnTypes[i] );
					columnValues[i].set( rs );
				}
				items.add( columnValues );
				
				while ( rs.next() ) {
					columnValues = new RdbmsColumnValue[columnCount];
					
					for ( int i = 0; i < columnValues.length; i++ ) {
						// A new holder is made for each column of each row, so no holder is shared
						// between rows in the list.
						columnValues[i] = rdbmsSupporter.getDbColumnValue( columnNames[i], i + 1, columnTypes[i] );
						columnValues[i].set( rs );
					} 

					items.add( columnValues );
				}
			}

			conn.commit();
		}
		catch ( SQLException e )	{
			conn.rollback();
			e.printStackTrace();
			throw e;
		}
		finally {
			ConnectionFactory.release( rs, pstmt );
			conn.setAutoCommit( true );
		}
		
		return items;
	}
	
	/**
	 * Makes no auto-commit change, commit or rollback. On failure, finally releases the result set
	 * and statement and the exception propagates. Parameters are bound from the where set because
	 * the SQL is generated here.
	 */
	public List fetchCriteria( Connection conn, RdbmsPagingQuery query) throws SQLException {
		List items = new ArrayList();
		
		String sql = generateCriteriaQuery( query );
		
		PreparedStatement pstmt = null;

		ResultSet rs = null;

		try	{
			pstmt = conn.prepareStatement( properties.encode( replaceReservedWord( sql ) ) );
			setPreparedStatement( pstmt, query.getWhereSet() );
			rs = pstmt.executeQuery();
			// Sets a fetch-size hint equal to the page size; the loop below still stops by itself
			// once scale rows are collected.
			rs.setFetchSize( query.getScale() );
			RdbmsSupporter rdbmsSupporter = RdbmsSupporter.createRdbmsSupporter( conn );

			// getRowSkip returns 0 in this class, so the skip branch matters only if a subclass
			// overrides it.
			int skip = getRowSkip();
			while ( rs.next() )	{
				
				if ( skip != 0 ) {
					--skip;
					continue;
				}
				
				// Sized from the requested column list, not from the result metadata, so the extra
				// ROW_ column gets no slot.
				RdbmsColumnValue[] columnValues = new RdbmsColumnValue[query.getColumns().length];
				
				for ( int i = 0; i < columnValues.length; i++ ) {
					// The column text and the result name are both upper-cased so that the indexOf
					// checks below ignore case.
					String column = query.getColumns()[i].toUpperCase();
					int resultset_column_index = i + 1;
					String rs_column_name = rs.getMetaData().getColumnName( resultset_column_index ).toUpperCase();
					
					// The outer query puts ROW_ first, so a requested column usually sits one
					// position to the right. Example: for columns {ID, TITLE} and result ROW_, ID,
					// TITLE, index 1 holds ROW_, which does not match ID, so ID is read from 2 and
					// TITLE from 3. The shift happens at most once per column. Only " AS " with its
					// spaces counts as an alias, not "AS" inside a column name.
					if ( !column.equalsIgnoreCase( rs_column_name ) ) {
						int as_index = column.indexOf( " AS " );
						int rs_column_index = column.indexOf( rs_column_name );
						
						// Shifts when the column has no " AS ", when the result name is not in the
						// column text, or when the name appears before the alias. Example: column
						// "T.NAME AS TITLE" with result name TITLE gives as_index 6 and
						// rs_column_index 10, so there is no shift and the column is read where it
						// is.
						if ( as_index < 0 || rs_column_index < 0 || as_index > rs_column_index ) {
							resultset_column_index++;
							rs_column_name = rs.getMetaData().getColumnName( resultset_column_index ).toUpperCase();
						}
					}

					int columnType = rs.getMetaData().getColumnType( resultset_column_index );
					columnValues[i] = rdbmsSupporter.getDbColumnValue( rs_column_name, resultset_column_index, columnType );
					columnValues[i].set( rs );
				}
				items.add( columnValues );
				
				// Returns as soon as scale rows are collected; finally still releases the result
				// set and statement.
				if ( query.getScale() == items.size() ) {
					return items;
				}
			}
		}
		finally {
			ConnectionFactory.release( rs, pstmt );
		}
	
		return items;
	}
	
	/**
	 * The statement is prepared outside the try, so a failing prepare has nothing to release, and
	 * any later failure releases the statement and propagates. Whether the update is committed
	 * depends on the caller's auto-commit setting. The method either returns executeUpdate's count
	 * or throws, so the initial -1 is never returned.
	 */
	public int executeUpdate( Connection conn, RdbmsGeneralQuery query ) throws SQLException {
		PreparedStatement pstmt = null;
		pstmt = conn.prepareStatement( properties.encode( replaceReservedWord( query.getSql() ) ) );

		int result = -1;

		try {
			setPreparedStatement( pstmt, query.getParameters() );
			result = pstmt.executeUpdate();
		}
		finally	{
			ConnectionFactory.release( pstmt );
		}

		return result;
	}

	/**
	 * Wraps the raw SQL in a query with null parameters and delegates to the overload above, so
	 * the SQL gets the same reserved-word rewriting.
	 */
	public int executeUpdate( Connection conn, String sql ) throws SQLException {
		RdbmsGeneralQuery query = new RdbmsGeneralQuery( sql, null );

		return executeUpdate( conn, query );
	}
	
	/**
	 * Instance initializers run after the superclass constructor returns, so
	 * properties.getPrefix() is read at that point. Each name is the prefix plus a fixed suffix;
	 * for example, prefix IR gives IR_JOB_LOG.
	 */
	private final String[] targetTables = { new StringBuffer( String.valueOf( properties.getPrefix() ) ).append( "_JOB_LOG" ).toString(),
											new StringBuffer( String.valueOf( properties.getPrefix() ) ).append( "_TEST_QUERY" ).toString(),
											new StringBuffer( String.valueOf( properties.getPrefix() ) ).append( "_FEEDBACK" ).toString(),
											new StringBuffer( String.valueOf( properties.getPrefix() ) ).append( "_CATEGORY_RANKING" ).toString(),
											new StringBuffer( String.valueOf( properties.getPrefix() ) ).append( "_DOCUMENT_RANKING" ).toString()
										  };

	private static final String EMPTY_STRING = "";
	
	/**
	 * True when the table named after FROM, INSERT INTO, UPDATE or DELETE FROM matches a target
	 * table, ignoring case. The checks run in that order and stop at the first hit.
	 */
	private boolean isTargetTable( String query ) {
		return ( isFromTarget( query ) || isInsertTarget( query ) || isUpdateTarget( query ) || isDeleteTarget( query ) );
	}

	/**
	 * Each of the four checks compares one parsed name with every entry in targetTables.
	 */
	private boolean isFromTarget( String query ) {
		String fromStr = parseFrom( query );

		for ( int i = 0; i < targetTables.length; i++ ) {
			if ( fromStr.equalsIgnoreCase( targetTables[i] ) ) return true;
		}
		return false;
	}

	private boolean isInsertTarget( String query ) {
		String insertStr = parseInto( query );

		for ( int i = 0; i < targetTables.length; i++ ) {
			if ( insertStr.equalsIgnoreCase( targetTables[i] ) ) return true;
		}
		return false;
	}

	private boolean isUpdateTarget( String query ) {
		String updateStr = parseUpdate( query );

		for( int i = 0; i < targetTables.length; i++ ) {
			if ( updateStr.equalsIgnoreCase( targetTables[i] ) ) return true;
		}
		return false;
	}

	private boolean isDeleteTarget( String query ) {
		String deleteStr = parseDelete( query );

		for( int i = 0; i < targetTables.length; i++ ) {
			if ( deleteStr.equalsIgnoreCase( targetTables[i] ) ) return true;
		}
		return false;
	}

	/**
	 * Finds the first " FROM " in all upper or all lower case; mixed case such as " From " is not
	 * found. The offset 6 is the length of " FROM ". Example: "SELECT A FROM P_FEEDBACK WHERE B=?"
	 * gives P_FEEDBACK. When no space follows the name, the rest of the string is returned
	 * untrimmed.
	 */
	private String parseFrom( String query ) {
		int fromOffset = query.indexOf( " FROM " );
		if ( fromOffset == -1 ) {
			fromOffset = query.indexOf( " from " );
		}
		if ( fromOffset == -1 )	{
			return EMPTY_STRING;
		}
		
		if ( (query.indexOf( " ", fromOffset + 6 )) == -1 )	{
			return query.substring( fromOffset + 6 );
		}
		else {
			return query.substring( fromOffset + 6, query.indexOf( " ", fromOffset + 6 ) ).trim();
		}
	}

	/**
	 * Same scan with "INSERT INTO ", which is 12 characters. The name ends at the next space, so
	 * "INSERT INTO T(A) VALUES (?)" gives "T(A)".
	 */
	private String parseInto( String query ) {
		int intoOffset = query.indexOf( "INSERT INTO " );
		if ( intoOffset == -1 ) {
			intoOffset = query.indexOf( "insert into " );
		}
		if ( intoOffset == -1 ) {
			return EMPTY_STRING;
		}
		if ( (query.indexOf( " ", intoOffset + 12 )) == -1 ) {
			return query.substring( intoOffset + 12 );
		}
		else {
			return query.substring( intoOffset + 12, query.indexOf( " ", intoOffset + 12 ) ).trim();
		}
	}

	/**
	 * Same scan with "UPDATE ", which is 7 characters, taken at its first occurrence anywhere,
	 * including the start of the string.
	 */
	private String parseUpdate( String query ) {
		int updateOffset = query.indexOf( "UPDATE " );
		if ( updateOffset == -1 ) {
			updateOffset = query.indexOf( "update " );
		}
		if ( updateOffset == -1 ) {
			return EMPTY_STRING;
		}
		if ( query.indexOf( " ", updateOffset + 7) == -1 )	{
			return query.substring( updateOffset + 7 );
		}
		
		else return query.substring( updateOffset + 7, query.indexOf( " ", updateOffset + 7 ) ).trim();
	}

	/**
	 * Same scan with "DELETE FROM ", which is 12 characters.
	 */
	private String parseDelete( String query ) {
		int deleteOffset = query.indexOf( "DELETE FROM " );
		if ( deleteOffset == -1 ) {
			deleteOffset = query.indexOf( "delete from " );
		}
		if ( deleteOffset == -1 ) {
			return EMPTY_STRING;
		}
		
		if ( query.indexOf( " ", deleteOffset + 12) == -1 ) {
			return query.substring( deleteOffset + 12 );
		}
		else return query.substring( deleteOffset + 12, query.indexOf( " ", deleteOffset + 12 ) ).trim();
	}

	/**
	 * Double-quotes the column names QUERY, METHOD and TYPE when they follow a space and precede
	 * "=" or ",", so the database reads them as identifiers rather than keywords. The " AS MIN"
	 * alias is renamed as well. Only upper-case forms match. Example: "SET TITLE=?, QUERY=?"
	 * becomes "SET TITLE=?, \"QUERY\"=?". The alias must be followed by a space, so " AS MINX" is
	 * left as it is.
	 */
	private String replaceReservedWord( String query ) {
		// Pairs are applied in order, each to the output of the previous one. A quoted replacement
		// such as " \"QUERY\"=" no longer contains " QUERY=", so it is not rewritten again.
		String[][] words = {
							{ " AS MIN ", " AS MIN_LAST_UPDATED " },
							{ " QUERY=", " \"QUERY\"=" },
							{ " QUERY," , " \"QUERY\"," },
							{ " METHOD=", " \"METHOD\"=" },
							{ " METHOD," , " \"METHOD\"," },
							{ " TYPE=", " \"TYPE\"=" },
							{ " TYPE," , " \"TYPE\"," }
					};
		
		String converted = query;
		
		for ( int i = 0; i < words.length; ++i ) {
			converted = StringUtil.replace( converted, words[i][0], words[i][1] );
		}

		return converted;
	}

	/**
	 * Filled on the first hasReservedQuery call; the isEmpty test makes later calls reuse the
	 * filled list.
	 */
	private List	reservedQueryList = new ArrayList();  
	
	private boolean hasReservedQuery( String query ) {
		
		if ( reservedQueryList.isEmpty() ) setReservedQueryMap();
		
		// Only the query is trimmed, so its inner spacing must match an entry exactly, including
		// the doubled spaces in the job-log entry.
		return reservedQueryList.contains( query.trim() );
	}
	
	/**
	 * Adds nine fixed statements built around the configured prefix. The first joins "_JOB_LOG "
	 * with " WHERE", which leaves two spaces before WHERE.
	 */
	private void setReservedQueryMap() {
		String PREFIX = properties.getPrefix();
		
		reservedQueryList.add( new StringBuffer( "SELECT MIN(LAST_UPDATED) AS MIN FROM " )
		.append( PREFIX ).append( "_JOB_LOG " ).append( " WHERE  JOB_STATUS   = 'A'  AND JOB_ENABLE = 'E'" ).toString() );
		reservedQueryList.add( new StringBuffer( "INSERT INTO " ).append( PREFIX ).append( "_TEST_QUERY (COLLECTION_ID, QUERY_ID, TITLE, SUMMARY, THUMBNAIL, DISPLAY_REMOVED, QUERY, REG_DATE) VALUES (?, ?, ?, ?, ?, ?, ?, ?  )" ).toString() );
		reservedQueryList.add( new StringBuffer( "UPDATE " ).append( PREFIX ).append( "_TEST_QUERY SET TITLE=?, SUMMARY=?, THUMBNAIL=?, DISPLAY_REMOVED=?, QUERY=?, REG_DATE=? WHERE COLLECTION_ID = ? AND QUERY_ID = ? " ).toString() );
		reservedQueryList.add( new StringBuffer( "SELECT COLLECTION_ID, QUERY_ID, TITLE, SUMMARY, THUMBNAIL, DISPLAY_REMOVED, QUERY, REG_DATE FROM " ).append( PREFIX ).append( "_TEST_QUERY WHERE COLLECTION_ID = ? AND QUERY_ID = ?" ).toString() );
		reservedQueryList.add( new StringBuffer( "SELECT COLLECTION_ID, QUERY_ID, TITLE, SUMMARY, THUMBNAIL, DISPLAY_REMOVED, QUERY, REG_DATE FROM " ).append( PREFIX ).append( "_TEST_QUERY WHERE COLLECTION_ID = ?" ).toString() );
		reservedQueryList.add( new StringBuffer( "SELECT COLLECTION_ID, QUERY_ID, TITLE, SUMMARY, THUMBNAIL, DISPLAY_REMOVED, QUERY, REG_DATE FROM " ).append( PREFIX ).append( "_TEST_QUERY" ).toString() );
		reservedQueryList.add( new StringBuffer( "SELECT COLLECTION_ID, QUERY_ID, TITLE, SUMMARY, THUMBNAIL, DISPLAY_REMOVED, QUERY, REG_DATE FROM " ).append( PREFIX ).append( "_TEST_QUERY ORDER BY QUERY_ID ASC" ).toString() );
		reservedQueryList.add( new StringBuffer( "SELECT COLLECTION_ID, QUERY_ID, TITLE, SUMMARY, THUMBNAIL, DISPLAY_REMOVED, QUERY, REG_DATE FROM " ).append( PREFIX ).append( "_TEST_QUERY WHERE COLLECTION_ID = ? ORDER BY QUERY_ID ASC" ).toString() );
		reservedQueryList.add( new StringBuffer( "SELECT METHOD, COLLECTION_ID, PROFILE_ID, KEYWORD, STR_PARAM1, STR_PARAM2, STR_PARAM3, NUM_PARAM1, NUM_PARAM2, NUM_PARAM3, REG_DATE FROM " ).append( PREFIX ).append( "_FEEDBACK WHERE METHOD=? AND REG_DATE BETWEEN ? AND ? ORDER BY REG_DATE ASC" ).toString() );
	}
	
	/**
	 * ROWNUM numbers the ordered inner rows, and the outer filter keeps an inclusive, 1-based
	 * range. Example: start 11 and scale 10 give ROW_ BETWEEN 11 AND 20. TEMP_.* returns ROW_ as
	 * its first column, which is why fetchCriteria shifts column positions past it.
	 */
	public String generateCriteriaQuery( RdbmsPagingQuery info )
	{
		StringBuffer sql = new StringBuffer();
		
		sql.append( " SELECT TEMP_.* FROM ( \n" );
		sql.append( " SELECT ROWNUM AS ROW_, TEMP_INNER.* \n " );
		sql.append(" FROM ( \n");
		sql.append("\t SELECT \n");
		sql.append("\t").append(info.getSelectSet()).append("\n");
		
		sql.append("\t").append(info.getFromSet()).append("\n");
		sql.append("\t").append(info.getWhereString()).append("\n");
		sql.append("\t").append(info.getGroupString()).append("\n");
		sql.append("\t").append(info.getOrderString()).append("\n");
		sql.append(" ) as TEMP_INNER ");
		sql.append(" ) as TEMP_ \n");

		sql.append("WHERE ROW_ BETWEEN ").append(info.getStart()).append(" AND ").append(info.getStart() - 1 + info.getScale());
		
		return sql.toString(); 
	}

	/**
	 * Date and time types get a date holder, and long text and CLOB get a character stream. Binary
	 * types and BLOB get a binary stream, and character, numeric and NULL types get a string
	 * holder. Any other type falls back to a binary stream.
	 */
	public RdbmsColumnValue  getDbColumnValue(String name, int index, int type)
    {
        RdbmsColumnValue   cValue=null;
        
        switch(type)
        {
            case 	Types.DATE:                                                                                 		
            case    Types.TIME:
            case    Types.TIMESTAMP:
	                 cValue = new RdbmsDateColumnValue(name, index);
	                 break;
            case   Types.LONGVARCHAR:
            case   Types.CLOB:
	                cValue = new RdbmsCharStreamColumnValue(name, index);
	                break;
            case    Types.BINARY:               									    
            case    Types.VARBINARY:                                                                          
            case    Types.LONGVARBINARY:
            case    Types.BLOB:
	                 cValue = new RdbmsBinaryStreamColumnValue(name, index);
	                 break;


            case    Types.CHAR:			                                                                               
            case    Types.VARCHAR:  				                                                                           
            case    Types.NULL:
            case    Types.NUMERIC:
            case    Types.BIGINT:
            case    Types.BIT:
            case    Types.DECIMAL:      	                                                                                	
            case    Types.DOUBLE:	
            case    Types.FLOAT:
            case    Types.INTEGER:	
            case    Types.REAL:	
            case    Types.SMALLINT:    	
            case    Types.TINYINT:

                cValue = new RdbmsStringColumnValue(name, index);
	                break;
                
            default:
                cValue  =   new RdbmsBinaryStreamColumnValue(name, index);
                break;
        }
        return  cValue;
    }


	/**
	 * Zero, so fetchCriteria drops no leading rows.
	 */
	public int getRowSkip() {
		return 0;
	}
	
	/**
	 * Returns null rather than throwing when match rejects the connection.
	 */
	public RdbmsSupporter getMatched( Connection conn ) throws SQLException {
		if ( match( conn ) ) return this;
		
		return null;
	}
}
