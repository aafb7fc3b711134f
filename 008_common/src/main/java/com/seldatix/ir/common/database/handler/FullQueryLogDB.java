/*
 * Stores and queries full search-request log records in a prefixed relational table, one row per
 * request, keyed by its registration timestamp plus a nanosecond counter. Insert paths bind a
 * FullQueryLog's twelve fields in ALL_COLUMNS order and encode the free-text fields through
 * PROPERTIES. The list select, count and filter-based delete share one WHERE builder,
 * conditioning, which turns keyword, collection, profile and date-range filters into SQL plus
 * positional parameters. The instance's order column and direction drive the list select, where
 * SQL Server paging gets its own column list, key expression and ORDER BY. These two ordering
 * fields are also the state this class adds to its serialized form.
 */
package com.seldatix.ir.common.database.handler;

import com.seldatix.commons.db.SqlUtil;
import com.seldatix.commons.type.ByteUtil;
import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.FullQueryLog;
import com.seldatix.ir.common.database.entity.factory.FullQueryLogFactory;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.rdbms.ConnectionFactory;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsDateColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsLongColumnParameter;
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
import java.util.BitSet;
import java.util.Enumeration;
import java.util.List;

public class FullQueryLogDB extends AbstractQueryLogDB {

	/**
	 * Encodes a tri-state cache outcome as one character: null gives '-', true gives 'H' and false
	 * gives 'M'.
	 */
	public static class Cache {

		public static final char HIT = 'H';
		public static final char MISS = 'M';
		public static final char UNUSED = '-';

		public static final char get( final Boolean value ) {
			return value == null ? UNUSED : ( value.booleanValue() ? HIT : MISS );
		}
	}

	/**
	 * The table name is the configured prefix followed by _QUERY_LOG_FULL, and each column name
	 * below likewise starts with COLUMN_PREFIX.
	 */
	private static final String TABLE_NAME = new StringBuffer( String.valueOf( PROPERTIES.getPrefix() )).append( "_QUERY_LOG_FULL" ).toString();

	public static final String COLLECTION = new StringBuffer( String.valueOf( COLUMN_PREFIX ) ).append( "COLLECTION_ID" ).toString();

	public static final String PROFILE = new StringBuffer( String.valueOf( COLUMN_PREFIX ) ).append( "PROFILE" ).toString();

	public static final String KEYWORDS = new StringBuffer( String.valueOf( COLUMN_PREFIX ) ).append( "KEYWORDS" ).toString();			// Encoded String

	public static final String ANALYZED_RESULTS = new StringBuffer( String.valueOf( COLUMN_PREFIX ) ).append( "ANALYZED_RESULTS" ).toString();			// Encoded String

	public static final String USER_NAME = new StringBuffer( String.valueOf( COLUMN_PREFIX ) ).append( "USER_NAME" ).toString();				// Encoded String

	public static final String EXTRA_DATA = new StringBuffer( String.valueOf( COLUMN_PREFIX ) ).append( "EXTRA_DATA" ).toString();			// Encoded String

	public static final String CACHE = new StringBuffer( String.valueOf( COLUMN_PREFIX ) ).append( "CACHED" ).toString();

	public static final String TOTAL_RESULT_SIZE = new StringBuffer( String.valueOf( COLUMN_PREFIX ) ).append( "TOTAL_RESULT_SIZE" ).toString();

	public static final String ERROR_CODE = new StringBuffer( String.valueOf( COLUMN_PREFIX ) ).append( "ERROR_CODE" ).toString();

	public static final String RESPONSE_TIME = new StringBuffer( String.valueOf( COLUMN_PREFIX ) ).append( "RESPONSE_TIME" ).toString();

	public static final String REGISTERED = new StringBuffer( String.valueOf( COLUMN_PREFIX ) ).append( "REGISTERED" ).toString();

	public static final String NANO_TIME = new StringBuffer( String.valueOf( COLUMN_PREFIX ) ).append( "NANO_TIME" ).toString();

	public static final String REGISTERED_NANO_TIME = new StringBuffer( String.valueOf( COLUMN_PREFIX ) ).append( "REGISTERED_NANO_TIME" ).toString();

	/**
	 * Used only for SQL Server, this builds one sortable string key per row. It joins REGISTERED,
	 * converted with style 126 (ISO 8601 text), with NANO_TIME as text and aliases the result
	 * REGISTERED_NANO_TIME, which select hands to RdbmsPagingQuery as the paging key.
	 */
	private static final String PRIMARY_EXPRESSION = new StringBuffer( "CONVERT(varchar(23), " ).append( REGISTERED ).append( ", 126)+CONVERT(varchar(19), " ).append( NANO_TIME ).append( ") AS " ).append(
			REGISTERED_NANO_TIME ).toString();

	/**
	 * This order fixes the placeholder order of INSERT, so both insert methods and Inserter.push
	 * must bind their twelve values in exactly this sequence; SELECT_ALL_COLUMNS lists them in the
	 * same order.
	 */
	private static final String[] ALL_COLUMNS = { COLLECTION, PROFILE, KEYWORDS, ANALYZED_RESULTS, USER_NAME, EXTRA_DATA, CACHE, TOTAL_RESULT_SIZE, ERROR_CODE, RESPONSE_TIME, REGISTERED, NANO_TIME	// 12
	};
	
	/**
	 * Holds the same twelve columns plus PRIMARY_EXPRESSION as a thirteenth, computed column, and
	 * is used only for SQL Server paging.
	 */
	private static final String[] ALL_COLUMNS_SQLSERVER = { COLLECTION, PROFILE, KEYWORDS, ANALYZED_RESULTS, USER_NAME, EXTRA_DATA, CACHE, TOTAL_RESULT_SIZE, ERROR_CODE, RESPONSE_TIME, REGISTERED, NANO_TIME, PRIMARY_EXPRESSION	// 13
	};

	private static final String SELECT_ALL_COLUMNS = SqlUtil.generateSelectSql( TABLE_NAME, ALL_COLUMNS );
	private static final String INSERT = SqlUtil.generateInsertSql( TABLE_NAME, ALL_COLUMNS );

	@Override
	public String getTableName() {
		return TABLE_NAME;
	}

	@Override
	public boolean isSupportServer() {
		return false;
	}

	/**
	 * The defaults give newest-first ordering: REGISTERED with orderDirection false, which the
	 * ORDER BY builders turn into DESC.
	 */
	private String orderColumn = REGISTERED;
	private boolean orderDirection = false;

	public final String getOrderColumn() {
		return this.orderColumn;
	}

	/**
	 * NANO_TIME is refused even though it is a table column, so it can serve only as a tiebreak.
	 * REGISTERED_NANO_TIME is accepted, and null or empty passes and switches ordering off; any
	 * other unknown name throws IllegalArgumentException.
	 */
	public final void setOrderColumn( final String orderColumn ) {
		if ( FullQueryLogDB.NANO_TIME.equalsIgnoreCase( orderColumn ) ) throw new IllegalArgumentException();
		if ( !isOrderableColumn( orderColumn ) ) throw new IllegalArgumentException();
		this.orderColumn = orderColumn;
	}

	/**
	 * Matching is case-insensitive against ALL_COLUMNS and the computed REGISTERED_NANO_TIME
	 * alias. Null or empty counts as orderable so that ordering can be disabled.
	 */
	private static boolean isOrderableColumn( final String column ) {
		if ( column == null || column.length() == 0 ) return true;
		for ( int i = 0; i < ALL_COLUMNS.length; i++ )
			if ( ALL_COLUMNS[i].equalsIgnoreCase( column ) ) return true;
		return REGISTERED_NANO_TIME.equalsIgnoreCase( column );
	}

	/**
	 * Builds the ORDER BY for databases other than SQL Server and adds tiebreak columns so that
	 * rows with equal sort values come back in a fixed order. An empty order column yields an
	 * empty string.
	 */
	private String getOrderBy() {
		if ( !StringUtil.isEmpty( orderColumn ) ) {
			final com.seldatix.commons.typebuffer.StringBuilder buf = new com.seldatix.commons.typebuffer.StringBuilder( 32 );
			buf.append( "ORDER BY " );
			buf.append( orderColumn );
			buf.append( " " );
			buf.append( orderDirection == false ? "DESC" : "ASC" );
			// For example, ordering by RESPONSE_TIME descending gives ORDER BY RESPONSE_TIME DESC,
			// REGISTERED ASC, NANO_TIME ASC (prefixes omitted). Ordering by REGISTERED ascending
			// gives ORDER BY REGISTERED ASC, NANO_TIME ASC, where the counter follows the main
			// direction.
			if ( !orderColumn.equalsIgnoreCase( REGISTERED ) ) buf.append( ", " ).append( REGISTERED ).append( " ASC, " ).append( NANO_TIME ).append( " ASC" );
			else {
				buf.append( ", " );
				buf.append( NANO_TIME );
				buf.append( " " );
				buf.append( orderDirection == false ? "DESC" : "ASC" );
			}
			return buf.toString();
		}
		return "";
	}

	/**
	 * As in getOrderBy, false yields DESC; no tiebreak columns are added.
	 */
	private String getOrderBySQLServer() throws SQLException {
		if ( !StringUtil.isEmpty( orderColumn ) ) {
			final com.seldatix.commons.typebuffer.StringBuilder buf = new com.seldatix.commons.typebuffer.StringBuilder( 32 );
			buf.append( "ORDER BY " );
			buf.append( orderColumn );
			buf.append( " " );
			buf.append( orderDirection == false ? "DESC" : "ASC" );
			return buf.toString();
		}
		return "";
	}

	public final boolean isOrderDirection() {
		return this.orderDirection;
	}

	public final void setOrderDirection( final boolean orderDirection ) {
		this.orderDirection = orderDirection;
	}

	/**
	 * Counts rows matching the same filters as select; conditioning appends the filter text after
	 * WHERE and numbers its parameters from 1.
	 */
	public int count( final Connection conn, final String keyword, final String[] collections, final String[][] profiles, final long from, final long to ) throws SQLException {
		final StringBuffer psql = new StringBuffer( getCountSql() );

		psql.append( " WHERE " );
		final List paramList = new ArrayList();
		conditioning( psql, paramList, keyword, collections, profiles, from, to );

		final RdbmsColumnParameter[] parameters = paramList2Array( paramList );
		return getCount( conn, psql.toString(), parameters );
	}

	public int insert( final Enumeration logs ) throws SQLException {
		return insert( logs, false );
	}

	/**
	 * Opens its own connection for the whole batch and closes it even on failure. The retry value
	 * is passed through as the lazy flag, so true keeps inserting past failing rows.
	 */
	public int insert( final Enumeration logs, final boolean retry ) throws SQLException {
		final Connection conn = ConnectionFactory.getConnection();
		try {
			return insert( conn, logs, retry );
		} finally {
			conn.close();
		}
	}

	/**
	 * Runs one INSERT per log on a single prepared statement. A row whose executeUpdate throws
	 * SQLException is recorded in failed and later rows still go in; the result lists the failed
	 * positions in ascending order and is empty when all rows succeed. An exception while binding
	 * parameters is not caught and ends the method.
	 */
	public int[] insert( final Connection conn, final FullQueryLog[] logs ) throws SQLException {
		final BitSet failed = new BitSet( logs.length );
		FullQueryLog log = null;
		int count = 0;
		final PreparedStatement pstmt = conn.prepareStatement( INSERT );

		try {

			for ( int index = 0; index < logs.length; index++ ) {
				log = logs[index];

				int idx = 0;
				pstmt.setString( ++idx, log.getCollection() );
				pstmt.setString( ++idx, log.getProfile() );
				pstmt.setString( ++idx, PROPERTIES.encode( log.getKeywords() ) );
				pstmt.setString( ++idx, PROPERTIES.encode( log.getAnalyzedResults() ) );
				pstmt.setString( ++idx, PROPERTIES.encode( new String( log.getUserName() ) ) );
				pstmt.setString( ++idx, PROPERTIES.encode( new String( log.getExtraData() ) ) );
				pstmt.setString( ++idx, String.valueOf( log.getCache() ) );
				pstmt.setInt( ++idx, log.getTotalResultSize() );
				pstmt.setInt( ++idx, log.getErrorCode() );
				pstmt.setInt( ++idx, log.getResponseTime() );
				pstmt.setTimestamp( ++idx, new Timestamp( log.getRegistered() ) );
				pstmt.setLong( ++idx, log.getNanoTime() );
				try {
					count += pstmt.executeUpdate();
				} catch ( final SQLException e ) {
					failed.set( index );
				}
			}
		} finally {
			ConnectionFactory.release( pstmt );
		}

		// indexes of the logs that failed to insert
		final int[] f = new int[failed.cardinality()];
		// Each pass searches just past the previously found index. With failures at positions 1
		// and 4, cardinality is 2, so f[0] = nextSetBit(0) = 1 and f[1] = nextSetBit(2) = 4.
		for ( int i = 0; i < f.length; i++ )
			f[i] = failed.nextSetBit( i == 0 ? 0 : f[i - 1] + 1 );

		return f;
	}

	/**
	 * Without lazy, the first SQLException propagates and the remaining logs stay unread in the
	 * enumeration. With lazy, all exceptions are chained and thrown once the enumeration is
	 * exhausted, so the inserted count is returned only when nothing failed. Elements must be
	 * FullQueryLog, or the cast throws.
	 */
	public int insert( final Connection conn, final Enumeration logs, final boolean lazy ) throws SQLException {
		SQLException head = null;
		SQLException last = null;
		FullQueryLog log = null;
		int count = 0;
		final PreparedStatement pstmt = conn.prepareStatement( INSERT );
		try {
			// in lazy mode, failures are chained and the remaining logs are still inserted
			do {
				// After a failure the outer loop re-enters this inner while. The failing log has
				// already been taken from the enumeration, so insertion resumes at the next log
				// instead of retrying it.
				try {
					while ( logs.hasMoreElements() ) {
						log = (FullQueryLog) logs.nextElement();

						int idx = 0;
						pstmt.setString( ++idx, log.getCollection() );
						pstmt.setString( ++idx, log.getProfile() );
						pstmt.setString( ++idx, PROPERTIES.encode( log.getKeywords() ) );
						pstmt.setString( ++idx, PROPERTIES.encode( log.getAnalyzedResults() ) );
						pstmt.setString( ++idx, PROPERTIES.encode( log.getUserName() ) );
						pstmt.setString( ++idx, PROPERTIES.encode( log.getExtraData() ) );
						pstmt.setString( ++idx, String.valueOf( log.getCache() ) );
						pstmt.setInt( ++idx, log.getTotalResultSize() );
						pstmt.setInt( ++idx, log.getErrorCode() );
						pstmt.setInt( ++idx, log.getResponseTime() );
						pstmt.setTimestamp( ++idx, new Timestamp( log.getRegistered() ) );
						pstmt.setLong( ++idx, log.getNanoTime() );
						count += pstmt.executeUpdate();
					}
					// This is reached only once the enumeration is empty, and it ends the do-while
					// in both modes.
					break;
				} catch ( final SQLException e ) {
					if ( lazy ) {
						// Walking to the tail of any chain the driver already attached means later
						// exceptions are appended after it, so following getNextException from
						// head yields every failure in encounter order.
						if ( head == null ) {
							head = e;
							last = head;
							while ( last.getNextException() != null )
								last = last.getNextException();
						} else {
							last.setNextException( e );
							while ( last.getNextException() != null )
								last = last.getNextException();
						}
					} else throw e;
				}
			} while ( lazy );

		} finally {
			ConnectionFactory.release( pstmt );
		}
		if ( head != null ) throw head;
		return count;
	}

	/**
	 * Deletes each log by its REGISTERED plus NANO_TIME key and returns the total number of rows
	 * removed. A SQLException stops the loop and propagates, and deletions executed before it have
	 * already run.
	 */
	public int delete( final Connection conn, final Enumeration logs ) throws SQLException {
		FullQueryLog log = null;
		int count = 0;
		final StringBuffer psql = getDeleteSqlWithWhere();
		SqlUtil.appendStringEquals( psql, REGISTERED );
		psql.append( " AND " );
		SqlUtil.appendStringEquals( psql, NANO_TIME );

		final PreparedStatement pstmt = conn.prepareStatement( psql.toString() );
		try {
			while ( logs.hasMoreElements() ) {
				log = (FullQueryLog) logs.nextElement();

				int idx = 0;
				pstmt.setTimestamp( ++idx, new Timestamp( log.getRegistered() ) );
				pstmt.setLong( ++idx, log.getNanoTime() );
				count += pstmt.executeUpdate();
			}
		} finally {
			ConnectionFactory.release( pstmt );
		}
		return count;
	}

	/**
	 * Result order comes from orderColumn and orderDirection. When isPageable() holds, the
	 * inherited offset and limit go to RdbmsPagingQuery; otherwise all matching rows are fetched
	 * in one query.
	 */
	public List select( final Connection conn, final String keyword, final String[] collections, final String[][] profiles, final long from, final long to ) throws SQLException {
		List list = null;
		final RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );

		if ( isPageable() ) {
			final List paramList = new ArrayList();
			final StringBuffer where = new StringBuffer();
			conditioning( where, paramList, keyword, collections, profiles, from, to );
			// WHERE is prefixed only when conditioning added parameters, because each filter it
			// builds adds at least one; with no filters the query is unrestricted.
			if ( !paramList.isEmpty() ) where.insert( 0, "WHERE " );
			final RdbmsColumnParameter[] parameters = paramList2Array( paramList );
			RdbmsPagingQuery pagingQuery = null;
			// SQL Server pages on the computed REGISTERED_NANO_TIME key, so it selects the
			// thirteen-column list and uses the ORDER BY without tiebreaks. Other databases get an
			// empty primary column and the twelve-column list.
			if(supporter.isSqlServer()) {
				pagingQuery = new RdbmsPagingQuery( REGISTERED_NANO_TIME, getOffset(), getLimit(), ALL_COLUMNS_SQLSERVER, new StringBuffer( "FROM " ).append( TABLE_NAME ).toString(), where.toString(), null, getOrderBySQLServer(), parameters );
				pagingQuery.setPrimaryColumnExpression( PRIMARY_EXPRESSION );
			}
			else {
				pagingQuery = new RdbmsPagingQuery( "", getOffset(), getLimit(), ALL_COLUMNS, new StringBuffer( "FROM " ).append( TABLE_NAME ).toString(), where.toString(), null, getOrderBy(), parameters );
			}
			
			list = supporter.fetchCriteria( conn, pagingQuery );
		} else {
			final StringBuffer psql = new StringBuffer( SELECT_ALL_COLUMNS );
			// The position marks the end of the bare SELECT, so " WHERE " can be inserted before
			// the filter text once it is known that filters exist.
			final int position = psql.length();
			final List paramList = new ArrayList();
			conditioning( psql, paramList, keyword, collections, profiles, from, to );
			if ( !paramList.isEmpty() ) psql.insert( position, " WHERE " );
			psql.append( getOrderBy() );
			final RdbmsColumnParameter[] parameters = paramList2Array( paramList );

			list = supporter.fetchItems( conn, new RdbmsGeneralQuery( psql.toString(), parameters ) );
		}
		return FullQueryLogFactory.create( list );
	}

	/**
	 * Removes the rows matching the filters and returns the affected row count.
	 */
	public int delete( final Connection conn, final String keyword, final String[] collections, final String[][] profiles, final long from, final long to ) throws SQLException {
		final List paramList = new ArrayList();
		final StringBuffer psql = getDeleteSqlWithWhere();
		conditioning( psql, paramList, keyword, collections, profiles, from, to );
		final RdbmsColumnParameter[] parameters = paramList2Array( paramList );
		return executeUpdate( conn, psql.toString(), parameters );
	}

	/**
	 * Appends filter SQL to psql and the matching parameters to paramList. Numbering continues
	 * after any parameters already in the list, and used starts true in that case. The flag goes
	 * through ensureAnd before each filter and is replaced by its result.
	 */
	private void conditioning( final StringBuffer psql, final List paramList, final String keyword, final String[] collections, final String[][] profiles, final long from, final long to ) {
		int parameterIndex = paramList.size() + 1;
		boolean used = parameterIndex > 1;

		// Collections | Integrated Profile 으로 동작
		final boolean collectionWithProfile = collections != null && collections.length > 0 && profiles != null && profiles.length > 0;
		if ( collectionWithProfile == true ) {

			used = ensureAnd( psql, used );
			psql.append( " ( " );

			addCollectionCondition( psql, collections.length );

			// For example, collections {"a","b"} with profiles {{"c"},{"d","p"}} add a, b, c, d
			// and p as parameters 1 through 5 in that order.
			for ( int i = 0; i < collections.length; i++ )
				paramList.add( new RdbmsStringColumnParameter( COLLECTION, parameterIndex++, collections[i] ) );

			psql.append( " or " );

			addCollectionAndProfileCondition( psql, profiles );

			// A profile entry is either {collection} or {collection, profile}. Any other length,
			// including zero, throws IllegalArgumentException after earlier parameters have
			// already been added to paramList.
			for ( int i = 0; i < profiles.length; i++ ) {
				if ( profiles[i].length == 1 ) paramList.add( new RdbmsStringColumnParameter( getCollectionColumnName(), parameterIndex++, profiles[i][0] ) );
				else if ( profiles[i].length == 2 ) {
					paramList.add( new RdbmsStringColumnParameter( getCollectionColumnName(), parameterIndex++, profiles[i][0] ) );
					paramList.add( new RdbmsStringColumnParameter( getProfileColumnName(), parameterIndex++, profiles[i][1] ) );
				} else throw new IllegalArgumentException();
			}

			psql.append( " ) " );
		} else {
			if ( collections != null && collections.length > 0 ) {

				used = ensureAnd( psql, used );

				addCollectionCondition( psql, collections.length );

				for ( int i = 0; i < collections.length; i++ )
					paramList.add( new RdbmsStringColumnParameter( COLLECTION, parameterIndex++, collections[i] ) );
			}

			if ( profiles != null && profiles.length > 0 ) {

				used = ensureAnd( psql, used );

				addCollectionAndProfileCondition( psql, profiles );

				for ( int i = 0; i < profiles.length; i++ ) {
					if ( profiles[i].length == 1 ) {
						paramList.add( new RdbmsStringColumnParameter( getCollectionColumnName(), parameterIndex++, profiles[i][0] ) );
					} else if ( profiles[i].length == 2 ) {
						paramList.add( new RdbmsStringColumnParameter( getCollectionColumnName(), parameterIndex++, profiles[i][0] ) );
						paramList.add( new RdbmsStringColumnParameter( getProfileColumnName(), parameterIndex++, profiles[i][1] ) );
					} else throw new IllegalArgumentException();
				}
			}
		}
		if ( keyword != null && keyword.length() > 0 ) {
			used = ensureAnd( psql, used );
			SqlUtil.appendStringLike( psql, KEYWORDS );
			// The keyword is wrapped for a substring LIKE match, so "foo" becomes "%foo%".
			paramList.add( new RdbmsStringColumnParameter( KEYWORDS, parameterIndex++, new StringBuffer( "%" ).append( keyword ).append( "%" ).toString() ) );
		}
		// The date range applies only when both bounds are non-negative, so -1 for either bound
		// disables it. From and to are added as two consecutive parameters in that order.
		if ( from >= 0 && to >= 0 ) {
			used = ensureAnd( psql, used );
			addBoundCondition( psql );
			paramList.add( new RdbmsDateColumnParameter( REGISTERED, parameterIndex++, from ) );
			paramList.add( new RdbmsDateColumnParameter( REGISTERED, parameterIndex++, to ) );
		}
	}

	/**
	 * Fetches one log by its two-part key; the registration time is bound as a date parameter and
	 * the nanosecond counter as a long.
	 */
	public FullQueryLog select( final Connection conn, final long registered, final long nanoTime ) throws SQLException {
		final StringBuffer psql = new StringBuffer( SELECT_ALL_COLUMNS );
		psql.append( " WHERE " );
		SqlUtil.appendStringEquals( psql, REGISTERED );
		psql.append( " AND " );
		SqlUtil.appendStringEquals( psql, NANO_TIME );

		final RdbmsColumnParameter[] parameters = { new RdbmsDateColumnParameter( REGISTERED, 1, registered ), new RdbmsLongColumnParameter( NANO_TIME, 2, nanoTime ) };

		final RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );
		final RdbmsGeneralQuery query = new RdbmsGeneralQuery( psql.toString(), parameters );
		final RdbmsColumnValue[] columns = supporter.fetchItem( conn, query );

		return FullQueryLogFactory.create( columns );
	}

	/**
	 * Deletes the single log with this key and returns the affected row count, which is 0 when
	 * none matched.
	 */
	public int delete( final Connection conn, final long registered, final long nanoTime ) throws SQLException {
		final StringBuffer psql = getDeleteSqlWithWhere();
		SqlUtil.appendStringEquals( psql, REGISTERED );
		psql.append( " AND " );
		SqlUtil.appendStringEquals( psql, NANO_TIME );

		final RdbmsColumnParameter[] parameters = { new RdbmsDateColumnParameter( REGISTERED, 1, registered ), new RdbmsLongColumnParameter( NANO_TIME, 2, nanoTime ) };
		return executeUpdate( conn, psql.toString(), parameters );
	}

	/**
	 * Returns a new instance with the default ordering; this instance's order settings are not
	 * carried over.
	 */
	public Transmitable getInstance() {
		return new FullQueryLogDB();
	}

	public Inserter getInserter() {
		return new Inserter();
	}

	/**
	 * Reuses one prepared INSERT across many push calls. Open must be called first, because push
	 * uses pstmt without a check, and close releases the statement.
	 */
	public class Inserter {

		PreparedStatement pstmt;

		Inserter() {}

		/**
		 * Closing first releases any statement left by an earlier open, so reopening, even on
		 * another connection, does not keep the old statement held.
		 */
		public void open( final Connection conn ) throws SQLException {
			close();
			pstmt = conn.prepareStatement( INSERT );
		}

		/**
		 * Synchronized because all pushes share one statement, which stops concurrent callers from
		 * interleaving their parameter binds. The binds follow ALL_COLUMNS order.
		 */
		public synchronized void push( final FullQueryLog log ) throws SQLException {
			int idx = 0;
			pstmt.setString( ++idx, log.getCollection() );
			pstmt.setString( ++idx, log.getProfile() );
			pstmt.setString( ++idx, PROPERTIES.encode( log.getKeywords() ) );
			pstmt.setString( ++idx, PROPERTIES.encode( log.getAnalyzedResults() ) );
			pstmt.setString( ++idx, PROPERTIES.encode( log.getUserName() ) );
			pstmt.setString( ++idx, PROPERTIES.encode( log.getExtraData() ) );
			pstmt.setString( ++idx, String.valueOf( log.getCache() ) );
			pstmt.setInt( ++idx, log.getTotalResultSize() );
			pstmt.setInt( ++idx, log.getErrorCode() );
			pstmt.setInt( ++idx, log.getResponseTime() );
			pstmt.setTimestamp( ++idx, new Timestamp( log.getRegistered() ) );
			pstmt.setLong( ++idx, log.getNanoTime() );

			pstmt.executeUpdate();
		}

		@Override
		protected void finalize() throws Throwable {
			close();
		}

		/**
		 * Clearing pstmt after release means a second close, or the later finalize, passes null to
		 * release instead of the statement already released.
		 */
		public void close() {
			ConnectionFactory.release( pstmt );
			pstmt = null;
		}
	}

	@Override
	public void onRemove( final String collection ) throws IRException {
		final Thread t = new Thread( new StringBuffer( "FullQueryLogDB+onRemove+" ).append( collection ).toString() ) {

			@Override
			public void run() {
				Connection conn = null;
				try {
					conn = ConnectionFactory.getConnection();
					deleteCollection( conn, collection );
				} catch ( final SQLException e ) {
					e.printStackTrace();
				} finally {
					ConnectionFactory.release( conn );
				}
			}
		};
		t.start();
	}

	@Override
	public void deserialize( final InputStream in ) throws IOException {
		super.deserialize( in );

		final String column = ByteUtil.readString( in );
		if ( !isOrderableColumn( column ) ) throw new IOException( "Unknown order column" );
		orderColumn = column;
		orderDirection = ByteUtil.readBoolean( in );
	}

	@Override
	public void serialize( final OutputStream out ) throws IOException {
		// The write order here must match what deserialize reads back.
		super.serialize( out );

		ByteUtil.writeString( out, orderColumn );
		ByteUtil.writeBoolean( out, orderDirection );
	}
}
