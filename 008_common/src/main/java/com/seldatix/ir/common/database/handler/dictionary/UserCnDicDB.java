/*
 * Keeps a table of keywords, each stored with a registration time and an APPLY flag, and reads
 * them back as UserCnDic objects, keyword strings or row counts. Each static method builds an
 * RdbmsSupporter for the caller's connection. It then runs either a prebuilt SQL string or an
 * RdbmsPagingQuery assembled from column, table and order arrays. Writing methods turn autocommit
 * off, commit only after their statement succeeds, and roll back and rethrow on SQLException. They
 * leave autocommit off afterwards, and no method here closes the connection.
 */
package com.seldatix.ir.common.database.handler.dictionary;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.profile.usercndic.UserCnDic;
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

public class UserCnDicDB extends DBHandler {
	/**
	 * Column names join the inherited COLUMN_PREFIX with a fixed suffix, so every SQL string below
	 * follows whatever prefix DBHandler defines.
	 */
	private static final String KEYWORD = new StringBuffer( String.valueOf( COLUMN_PREFIX ) ).append( "KEYWORD" ).toString();
	private static final String REG_DATE = new StringBuffer( String.valueOf( COLUMN_PREFIX ) ).append( "REG_DATE" ).toString();
	private static final String APPLY = new StringBuffer( String.valueOf( COLUMN_PREFIX ) ).append( "APPLY" ).toString();

	/**
	 * The table name is the inherited PREFIX plus _USER_CNDIC, and it and the SQL strings are
	 * package-visible rather than private.
	 */
	static final String TABLE = new StringBuffer( String.valueOf( PREFIX ) ).append( "_USER_CNDIC" ).toString();

	static final String SQL_INSERT = new StringBuffer( " INSERT INTO " ).append( TABLE ).append( " (" ).append( KEYWORD ).append( ", " ).append( REG_DATE ).append( ", " ).append( APPLY ).append( ") VALUES (?, ?, ?) " ).toString();
	/**
	 * Has no WHERE clause, so it sets APPLY to '1' on every row, whereas put stores 0 in that
	 * column.
	 */
	static final String SQL_UPDATE_APPLY = new StringBuffer( "UPDATE " ).append( TABLE ).append( " SET " ).append( APPLY ).append( " = '1' " ).toString();
	static final String SQL_SELECT = new StringBuffer( " SELECT " ).append( KEYWORD ).append( ", " ).append( REG_DATE ).append( ", " ).append( APPLY ).append( " FROM " ).append( TABLE ).append( " WHERE " ).append( KEYWORD ).append( " = ? " ).toString();
	/**
	 * Has no ORDER BY of its own; getList appends the text that getOrderby returns directly after
	 * it.
	 */
	static final String SQL_SELECT_ALL = new StringBuffer( " SELECT " ).append( KEYWORD ).append( ", " ).append( REG_DATE ).append( ", " ).append( APPLY ).append( " FROM " ).append( TABLE ).toString();
	static final String SQL_SELECT_ALL_KEYWORD = new StringBuffer( " SELECT " ).append( KEYWORD ).append( " FROM " ).append( TABLE ).toString();
	static final String SQL_SELECT_COUNT = new StringBuffer( " SELECT COUNT(*) FROM " ).append( TABLE ).toString();
	/**
	 * The single placeholder takes the %-wrapped value that getCountSearch builds, so this counts
	 * keywords containing the search text.
	 */
	static final String SQL_SELECT_COUNT_SEARCH = new StringBuffer( " SELECT COUNT(*) FROM " ).append( TABLE ).append( " WHERE " ).append( KEYWORD ).append( " LIKE ? " ).toString();
	static final String SQL_DELETE = new StringBuffer( " DELETE FROM " ).append( TABLE ).append( " WHERE " ).append( KEYWORD ).append( " = ? " ).toString();
	static final String SQL_DELETE_ALL = new StringBuffer( " DELETE FROM " ).append( TABLE ).toString();

	/**
	 * Inserts one row stamped with the current time and APPLY 0; whether a repeated keyword fails
	 * depends on the table's own constraints.
	 */
	public static void put( Connection conn, String keyword ) throws SQLException {
		boolean success = false;
		try {
			conn.setAutoCommit( false );

			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );
			RdbmsColumnParameter[] parameters = { new RdbmsStringColumnParameter( KEYWORD, 1, keyword ),
												  new RdbmsDateColumnParameter( REG_DATE, 2, new Timestamp( System.currentTimeMillis() ) ),
												  new RdbmsIntColumnParameter( APPLY, 3, 0 ) };
			RdbmsGeneralQuery query = new RdbmsGeneralQuery( SQL_INSERT, parameters );

			supporter.executeUpdate( conn, query );
			success = true;
		} catch (SQLException e) {
			// Rolling back before rethrowing discards the partial transaction, and because success
			// stays false, the finally block does not commit.
			conn.rollback();
			throw e;
		} finally {
			// The commit runs only after executeUpdate returned, and an exception thrown by commit
			// itself propagates to the caller.
			if (success) conn.commit();
		}
	}
	
	/**
	 * Marks every stored keyword as applied in a single committed transaction.
	 */
	public static void updateApply( Connection conn ) throws SQLException {
		boolean success = false;
		try {
			conn.setAutoCommit( false );

			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );
			RdbmsGeneralQuery query = new RdbmsGeneralQuery( SQL_UPDATE_APPLY );

			supporter.executeUpdate( conn, query );
			success = true;
		} catch (SQLException e) {
			conn.rollback();
			throw e;
		} finally {
			if (success) conn.commit();
		}
	}

	/**
	 * Looks up one row by exact keyword match and hands the raw column values to UserCnDic.create.
	 */
	public static UserCnDic get( Connection conn, String keyword ) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );
		RdbmsColumnParameter[] parameters = { new RdbmsStringColumnParameter( KEYWORD, 1, keyword ) };
		RdbmsGeneralQuery query = new RdbmsGeneralQuery( SQL_SELECT, parameters );

		RdbmsColumnValue[] item = supporter.fetchItem( conn, query );

		return UserCnDic.create( item );
	}

	public static UserCnDic[] getList( Connection conn, String order ) throws SQLException {
		// The order text is concatenated into the SQL rather than bound as a parameter, so it must
		// already be a valid clause fragment.
		order = getOrderby( order );
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );
		RdbmsGeneralQuery query = new RdbmsGeneralQuery( new StringBuffer( SQL_SELECT_ALL ).append( order ).toString() );

		List items = supporter.fetchItems( conn, query );

		return UserCnDic.create( items );
	}
	
	public static String[] getListKeyword( Connection conn, String order ) throws SQLException {
		order = getOrderby( order );
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );
		RdbmsGeneralQuery query = new RdbmsGeneralQuery( new StringBuffer( SQL_SELECT_ALL_KEYWORD ).append(order).toString() );

		List items = supporter.fetchItems( conn, query );

		// An empty table gives a zero-length array.
		String[] keywords = new String[items.size()];

		for( int i = 0; i < items.size(); i++ ) {
			RdbmsColumnValue[] native_row = (RdbmsColumnValue[]) items.get( i );
			// A null first column in any row makes the whole method return null instead of a
			// partially filled array.
			if (native_row[0] == null) return null;

			keywords[i] = native_row[0].toString();
		}

		return keywords;
	}

	/**
	 * Passes start and scale to RdbmsPagingQuery with KEYWORD as its first argument; a null order
	 * becomes a null orders array, and no filter parameters are given.
	 */
	public static UserCnDic[] getListPage( Connection conn, int start, int scale, String order ) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );
		String[] columns = { KEYWORD, REG_DATE, APPLY };
		String[] froms = { TABLE };
		String[] orders = order != null ? new String[] { order } : null;
		RdbmsPagingQuery query = new RdbmsPagingQuery( KEYWORD, start, scale, columns, froms, orders, null, null );

		List list = supporter.fetchCriteria( conn, query );

		return UserCnDic.create( list );
	}
	
	public static UserCnDic[] getListPageSearch( Connection conn, String keyword, int start, int scale, String order ) throws SQLException {
		// An empty keyword is rejected before any query runs, so the LIKE pattern never becomes
		// just "%%".
		if (StringUtil.isEmpty( keyword )) throw new SQLException( "keyword is null." );

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );
		String[] columns = { KEYWORD, REG_DATE, APPLY };
		String[] froms = { TABLE };
		String[] orders = order != null ? new String[] { order } : null;
		// The column name carries the LIKE operator and the value is wrapped in %, so "abc"
		// becomes "%abc%"; it goes in as the last constructor argument.
		RdbmsColumnParameter[] parameter = { new RdbmsStringColumnParameter( new StringBuffer( KEYWORD ).append( " LIKE" ).toString(), 1, new StringBuffer( "%" ).append( keyword ).append( "%" ).toString() ) }; 
		RdbmsPagingQuery query = new RdbmsPagingQuery( KEYWORD, start, scale, columns, froms, orders, null, parameter );

		List list = supporter.fetchCriteria( conn, query );

		return UserCnDic.create( list );
	}

	public static int getCount( Connection conn ) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );
		RdbmsGeneralQuery query = new RdbmsGeneralQuery( SQL_SELECT_COUNT );
		RdbmsColumnValue[] value = supporter.fetchItem( conn, query );
		// Reads the count from the first column's text; a non-numeric value would make parseInt
		// throw NumberFormatException.
		return Integer.parseInt( value[0].toString() );
	}
	
	public static int getCountSearch( Connection conn, String keyword ) throws SQLException {
		if (StringUtil.isEmpty( keyword )) throw new SQLException( "keyword is null." );

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );
		// The LIKE is already written into SQL_SELECT_COUNT_SEARCH, so the parameter uses the
		// plain KEYWORD name, with the same %keyword% value as getListPageSearch.
		RdbmsColumnParameter[] parameters = { new RdbmsStringColumnParameter( KEYWORD, 1, new StringBuffer( "%" ).append( keyword ).append( "%" ).toString() ) };
		RdbmsGeneralQuery query = new RdbmsGeneralQuery( SQL_SELECT_COUNT_SEARCH, parameters );
		
		RdbmsColumnValue[] value = supporter.fetchItem( conn, query );
		return Integer.parseInt( value[0].toString() );
	}

	/**
	 * Removes the row with an exact keyword match and returns the count of affected rows reported
	 * by executeUpdate.
	 */
	public static int delete( Connection conn, String keyword ) throws SQLException {
		if (StringUtil.isEmpty( keyword )) throw new SQLException( "keyword is null." );

		boolean success = false;
		try {
			conn.setAutoCommit( false );

			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );
			RdbmsColumnParameter[] parameters = { new RdbmsStringColumnParameter( KEYWORD, 1, keyword ) };
			RdbmsGeneralQuery query = new RdbmsGeneralQuery( SQL_DELETE, parameters );

			int r = supporter.executeUpdate( conn, query );
			success = true;

			// r is evaluated first, then the finally block commits, and only then does the caller
			// receive the count.
			return r;
		} catch (SQLException e) {
			conn.rollback();
			throw e;
		} finally {
			if (success) conn.commit();
		}
	}

	/**
	 * Empties the whole table in one transaction and returns the number of rows removed; an
	 * already empty table gives whatever count executeUpdate reports for no matches.
	 */
	public static int deleteAll( Connection conn ) throws SQLException {
		boolean success = false;
		try {
			conn.setAutoCommit( false );

			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );

			RdbmsGeneralQuery query = new RdbmsGeneralQuery( SQL_DELETE_ALL );
			int r = supporter.executeUpdate( conn, query );
			success = true;

			return r;
		} catch (SQLException e) {
			conn.rollback();
			throw e;
		} finally {
			if (success) conn.commit();
		}
	}

}
