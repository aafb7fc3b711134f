/*
 * Adapts the shared RDBMS support to Altibase. It passes an AltibaseDriver to the superclass,
 * wraps the inherited update, single-row fetch and multi-row fetch in an explicit transaction, and
 * supplies its own paging SQL and JDBC-type-to-value mapping. Each of the three wrappers saves the
 * connection's auto-commit flag, commits after the inherited call, rolls back on SQLException and
 * restores the flag in finally. getMatched returns this instance only when the inherited match
 * check accepts the connection.
 */
package com.seldatix.ir.util.rdbms.supporter;

import com.seldatix.ir.util.rdbms.column.fetch.RdbmsBytesColumnValue;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsCharStreamColumnValue;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsDateColumnValue;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsStringColumnValue;
import com.seldatix.ir.util.rdbms.driver.AltibaseDriver;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.protocol.RdbmsPagingQuery;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;

public class AltibaseSupporter extends RdbmsSupporter implements RdbmsSupporterFamily {
	public AltibaseSupporter() {
		super( new AltibaseDriver() );
	}
	/**
	 * Runs the inherited update inside an explicit transaction. The caller's auto-commit setting
	 * is saved first and restored afterwards. If the update throws, the transaction is rolled back
	 * and the setting is still restored.
	 */
	public int executeUpdate( Connection conn, RdbmsGeneralQuery query )
			throws SQLException {
		
		boolean autoCommit = conn.getAutoCommit();
		conn.setAutoCommit( false );
		
		try {
			int result = super.executeUpdate( conn, query );
			
			conn.commit();
			
			return result;
		} catch ( SQLException e ) {
			conn.rollback();
			throw e;
		} finally {
			conn.setAutoCommit( autoCommit );
		}
	}
	
	/**
	 * Applies the same commit, rollback and restore sequence as executeUpdate to the inherited
	 * single-row fetch. An exception other than SQLException skips the rollback but still passes
	 * through the finally that restores auto-commit.
	 */
	public RdbmsColumnValue[] fetchItem( Connection conn, RdbmsGeneralQuery query )
			throws SQLException {
		
			boolean autoCommit = conn.getAutoCommit();
			conn.setAutoCommit( false );
			
			try {
				RdbmsColumnValue[] member_column_values = super.fetchItem( conn, query );
				
				conn.commit();
				
				return member_column_values;
			} catch ( SQLException e ) {
				conn.rollback();
				throw e;
			} finally {
				conn.setAutoCommit( autoCommit );
			}
	}
	
	/**
	 * Same wrapping for the inherited list fetch; the list is returned only after the commit
	 * succeeds.
	 */
	public List fetchItems( Connection conn, RdbmsGeneralQuery query ) throws SQLException {
		boolean autoCommit = conn.getAutoCommit();
		conn.setAutoCommit( false );
		
		try {
			List list = super.fetchItems( conn, query );
			
			conn.commit();
			
			return list;
		} catch ( SQLException e ) {
			conn.rollback();
			throw e;
		} finally {
			conn.setAutoCommit( autoCommit );
		}
	}
	
	/**
	 * Pages with ROWNUM. The middle query numbers the ordered inner rows and stops below start +
	 * scale, and the outer query keeps numbers above start - 1. Example: start 11 and scale 10
	 * give ROWNUM < 21 and RNUM > 10, so rows 11 to 20 come back. The FROM, WHERE, GROUP and ORDER
	 * strings each get two leading spaces but no newline between them.
	 */
	public String generateCriteriaQuery( RdbmsPagingQuery info )
	{
		StringBuffer query = new StringBuffer();
		query.append( "SELECT * FROM\n" );
		query.append( "(" );
		query.append( "SELECT ROWNUM AS RNUM, A.* FROM (\n" );
		query.append( "  SELECT " );
		query.append( new StringBuffer( String.valueOf( info.getSelectSet() ) ).append( "\n" ).toString() );
		query.append( new StringBuffer( "  " ).append( info.getFromSet() ).toString() );
		query.append( new StringBuffer( "  " ).append( info.getWhereString() ).toString() );
		query.append( new StringBuffer( "  " ).append( info.getGroupString() ).toString() );
		query.append( new StringBuffer( "  " ).append( info.getOrderString() ).toString() );
		query.append( ") A \n  " );
		query.append( new StringBuffer( "WHERE ROWNUM < " ).append( info.getStart() + info.getScale() ).append( "\n" ).toString() );
		query.append( new StringBuffer( ") WHERE RNUM > " ).append( info.getStart() - 1 ).toString() );
		
		return query.toString();
	}

	/**
	 * Binary and BLOB types get a byte-array holder, and date and time types get a date holder.
	 * Character, numeric, NULL, long text and CLOB types get a character-stream holder, and any
	 * other type gets a plain string holder.
	 */
	public RdbmsColumnValue getDbColumnValue( String name, int index, int type )
		{
			RdbmsColumnValue cValue = null;
			
			switch ( type )
			{
				case Types.BINARY:
				case Types.VARBINARY:
				case Types.LONGVARBINARY:
				case Types.BLOB:
					cValue = new RdbmsBytesColumnValue( name, index );
					break;
					
				case Types.DATE:
				case Types.TIME:
				case Types.TIMESTAMP:
					cValue = new RdbmsDateColumnValue( name, index );
					break;
					
				case Types.CHAR:
				case Types.VARCHAR:
				case Types.NULL:
				case Types.NUMERIC:
				case Types.BIGINT: 
				case Types.BIT:
				case Types.DECIMAL:
				case Types.DOUBLE:
				case Types.FLOAT:
				case Types.INTEGER:
				case Types.REAL:
				case Types.SMALLINT:
				case Types.TINYINT:
				case Types.LONGVARCHAR:
				case Types.CLOB: 
					cValue = new RdbmsCharStreamColumnValue( name, index );
					break;
				
				default:
					cValue = new RdbmsStringColumnValue( name, index );
			}
			
			return cValue;
		}

	/**
	 * Zero, so no leading rows are dropped from a page.
	 */
	public int getRowSkip()
	{
		return 0;
	}
	
	/**
	 * Returns null rather than throwing when match rejects the connection.
	 */
	public RdbmsSupporter getMatched( Connection conn ) throws SQLException
	{
		if ( match( conn ) ) return this;
		
		return null;
	}
}
