/*
 * Stores and queries banned keywords in one table keyed by collection ID, profile ID and keyword,
 * with a flag column that put sets to 0 and updateApply sets to 1 for a whole collection/profile
 * pair. The data methods are static: each takes a caller-owned JDBC Connection, builds parameter
 * arrays for RdbmsSupporter and maps fetched rows to BannedWord objects. Most methods replace an
 * empty collection or profile ID with the literal "*". System-wide words therefore live under
 * ("*","*") and a collection's default profile under (collectionID,"*"), and the many thin
 * wrappers just fix one or both of these. Keywords pass through toUpperTrim before insert, lookup,
 * search and delete, and each write runs in its own transaction on the passed connection.
 */
package com.seldatix.ir.common.database.handler.dictionary;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.profile.bannedword.BannedWord;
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
import java.sql.Timestamp;
import java.util.List;

/**
 * The instance methods exist only to receive collection lifecycle callbacks, and only collection
 * removal changes any data.
 */
public class BannedWordDB extends DBHandler implements CollectionObservable{
	
	/**
	 * Column names take the inherited COLUMN_PREFIX and the table name takes PREFIX, so all SQL
	 * below is assembled once at class load from those inherited values.
	 */
	static final String COLLECTION_ID = new StringBuffer().append(
			COLUMN_PREFIX).append("COLLECTION_ID").toString();

	static final String PROFILE_ID = new StringBuffer().append(COLUMN_PREFIX)
			.append("PROFILE_ID").toString();

	static final String KEYWORD = new StringBuffer().append(COLUMN_PREFIX)
			.append("KEYWORD").toString();
	
	static final String REG_DATE = new StringBuffer().append(COLUMN_PREFIX)
			.append("REG_DATE").toString();

	static final String APPLY = new StringBuffer().append(COLUMN_PREFIX)
			.append("APPLY").toString();

	static final String TABLE = new StringBuffer().append(PREFIX).append(
			"_BANNEDWORD").toString();
	
	
	/**
	 * Column order here fixes the 1-based parameter indexes used in put: collection 1, profile 2,
	 * keyword 3, date 4, flag 5.
	 */
	static final String SQL_INSERT_BANNEDWORD = new StringBuffer(" INSERT INTO ")
		.append(TABLE).append(" (").append(COLLECTION_ID).append(", ")
		.append(PROFILE_ID).append(", ").append(KEYWORD).append(", ")
		.append(REG_DATE).append(", ").append(APPLY).append(") VALUES ( ?, ?, ?, ?, ? )")
		.toString();
	
	
	/**
	 * Sets the flag on every row of one collection/profile pair in a single statement, whatever
	 * the keyword.
	 */
	static final String SQL_UPDATE_APPLY = new StringBuffer("UPDATE ").append(TABLE)
		.append(" SET ").append(APPLY).append(" = '1' ")
		.append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ")
		.append(PROFILE_ID).append(" = ? ")
		.toString();
	
	
	/**
	 * Exact match on all three key columns; get uses it, and copy relies on get to skip keywords
	 * already present in the target.
	 */
	static final String SQL_SELECT_BANNEDWORD = new StringBuffer(
	" SELECT ").append(COLLECTION_ID).append(", ").append(PROFILE_ID).append(", ")
		.append(KEYWORD).append(", ").append(REG_DATE).append(", ").append(APPLY)
		.append(" FROM ").append(TABLE).append(" WHERE ").append(COLLECTION_ID)
		.append(" = ? AND ").append(PROFILE_ID).append(" = ? AND ")
		.append(KEYWORD).append(" = ?").toString();

	/**
	 * Has no ORDER BY of its own; getList appends its ordering fragment directly after the last
	 * placeholder.
	 */
	static final String SQL_SELECT_PROFILE_BANNEDWORD = new StringBuffer(
	" SELECT ").append(COLLECTION_ID).append(", ").append(PROFILE_ID).append(", ")
		.append(KEYWORD).append(", ").append(REG_DATE).append(", ").append(APPLY)
		.append(" FROM ").append(TABLE).append(" WHERE ").append(COLLECTION_ID)
		.append(" = ? AND ").append(PROFILE_ID).append(" = ?").toString();
	
	static final String SQL_SELECT_ALL_BANNEDWORD = new StringBuffer(
	" SELECT ").append(COLLECTION_ID).append(", ").append(PROFILE_ID).append(", ")
		.append(KEYWORD).append(", ").append(REG_DATE).append(", ").append(APPLY)
		.append(" FROM ").append(TABLE).toString();
	
	
	static final String SQL_SEARCH_BANNEDWORD= new StringBuffer(
		" SELECT ").append(COLLECTION_ID).append(", ").append(PROFILE_ID).append(", ")
			.append(KEYWORD).append(", ").append(REG_DATE).append(", ").append(APPLY)
			.append(" FROM ").append(TABLE).append(" WHERE ")
			.append(COLLECTION_ID).append(" = ? AND ")
			.append(PROFILE_ID).append(" = ? AND ")
			.append(KEYWORD).append(" LIKE ?")
			.toString();
	
	static final String SQL_SELECT_ALL_BANNEDWORD_COUNT = new StringBuffer(
		" SELECT COUNT(*) FROM ").append(TABLE).toString();

	static final String SQL_SELECT_BANNEDWORD_COUNT = new StringBuffer(
	" SELECT COUNT(*) FROM ")
		.append(TABLE).append(" WHERE ")
		.append(COLLECTION_ID).append(" = ? AND ")
		.append(PROFILE_ID).append(" = ?")
		.toString();
	
	/**
	 * The third placeholder receives a value the caller has already wrapped in %, so this counts
	 * substring matches, not prefix matches.
	 */
	static final String SQL_SELECT_COUNT_SEARCH = new StringBuffer(
		" SELECT COUNT(*) FROM ").append(TABLE).append(" WHERE ")
			.append(COLLECTION_ID).append(" = ? AND ")
			.append(PROFILE_ID).append(" = ? AND ")
			.append(KEYWORD).append(" LIKE ?")
			.toString();
	
	
	/**
	 * Removes every row for every collection and profile, system-wide rows included.
	 */
	static final String SQL_DELETE_ALL_BANNEDWORD = new StringBuffer("DELETE FROM ")
		.append(TABLE).toString();
	
	static final String SQL_DELETE_BANNEDWORD_PROFILE = new StringBuffer("DELETE FROM ")
		.append(TABLE).append(" WHERE ")
		.append(COLLECTION_ID).append(" = ? AND ")
		.append(PROFILE_ID).append(" = ? ")
		.toString();

	/**
	 * Matches only on collection, so every profile of that collection is removed, including its
	 * "*" default profile.
	 */
	static final String SQL_DELETE_BANNEDWORD_COLLECTION = new StringBuffer("DELETE FROM ")
		.append(TABLE).append(" WHERE ")
		.append(COLLECTION_ID).append(" = ?")
		.toString();
	
	static final String SQL_DELETE_BANNEDWORD = new StringBuffer(" DELETE FROM ")
		.append(TABLE).append(" WHERE ")
		.append(COLLECTION_ID).append(" = ? AND ")
		.append(PROFILE_ID).append(" = ? AND ")
		.append(KEYWORD).append(" = ?")
		.toString();	
	
	
	/**
	 * Stores a system-wide word by filling both IDs with "*".
	 */
	public static void put( Connection conn, String keyword )
			throws SQLException {
		put(conn, "*", "*", keyword);
	}
	
	
	/**
	 * Stores a word for the collection's default profile, whose profile ID is "*".
	 */
	public static void put( Connection conn, String collectionID, String keyword )
			throws SQLException {
		put(conn, collectionID, "*", keyword);
	}
	
	
	/**
	 * Inserts one row and commits it. Null or empty IDs become "*", while an empty keyword is
	 * rejected with SQLException before any database work. No duplicate check is made here; copy
	 * calls get first, and whether a repeated insert fails depends on the table's constraints.
	 */
	public static void put( Connection conn, String collectionID, String profileID,  String keyword )
			throws SQLException {
		if( StringUtil.isEmpty(collectionID) ) {
			collectionID = "*";
		}
		
		if( StringUtil.isEmpty(profileID) ) {
			profileID = "*";
		}
		
		if ( StringUtil.isEmpty( keyword ) )
			throw new SQLException( "keyword is null." );

		// Normalizing here keeps stored keywords in the same form that get, delete and the search
		// methods compare against.
		keyword = toUpperTrim( keyword );


		boolean success = false;

		try {

			// Turning auto-commit off lets a failed insert be rolled back; the connection is still
			// in that mode when the method returns.
			conn.setAutoCommit( false );

			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			
			// The registration time comes from the JVM clock at insert, so rows copied by copy get
			// a new date rather than the source date.
			Timestamp regDate = new Timestamp(System.currentTimeMillis());
			
			// Index numbers must match the placeholder order in SQL_INSERT_BANNEDWORD; the flag is
			// always inserted as 0.
			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
				new RdbmsStringColumnParameter( COLLECTION_ID, 1, collectionID ),
				new RdbmsStringColumnParameter( PROFILE_ID, 2, profileID ),
				new RdbmsStringColumnParameter( KEYWORD, 3, keyword ),
				new RdbmsDateColumnParameter( REG_DATE, 4, regDate ),
				new RdbmsIntColumnParameter( APPLY, 5, 0 )
			};

			RdbmsGeneralQuery query = new RdbmsGeneralQuery(
					SQL_INSERT_BANNEDWORD, parameters );

			supporter.executeUpdate( conn, query );

			success = true;
		} catch ( SQLException e ) {

			// Only SQLException triggers the rollback, and the same exception is rethrown so
			// callers still see the failure.
			conn.rollback();
			throw e;

		} finally {
			// The commit sits in finally and runs only when the update returned normally; any
			// other exception type leaves the transaction neither committed nor rolled back.
			if ( success )
				conn.commit();
		}
	}


	
	
	
	
	/**
	 * Marks all words of one collection/profile pair with flag '1', using the same commit and
	 * rollback pattern as put. Empty IDs default to "*", so a call with nulls updates the
	 * system-wide words.
	 */
	public static void updateApply( Connection conn, String collectionID, String profileID )
			throws SQLException {

		if( StringUtil.isEmpty(collectionID) ) {
			collectionID = "*";
		}
		
		if( StringUtil.isEmpty(profileID) ) {
			profileID = "*";
		}

		boolean success = false;

		try {

			conn.setAutoCommit( false );

			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
					new RdbmsStringColumnParameter( COLLECTION_ID, 1, collectionID ),
					new RdbmsStringColumnParameter( PROFILE_ID, 2, profileID )
			};
			

			RdbmsGeneralQuery query = new RdbmsGeneralQuery(
					SQL_UPDATE_APPLY, parameters );

			supporter.executeUpdate( conn, query );

			success = true;
		} catch ( SQLException e ) {

			conn.rollback();
			throw e;

		} finally {
			if ( success )
				conn.commit();
		}
	}
	
	
	
	/**
	 * Returns one page of the pair's words whose keyword contains the given text. The keyword is
	 * required and normalized as in put, and a null order leaves the orders array null. The column
	 * list, table and parameters go to RdbmsPagingQuery, which handles the paging from start and
	 * scale.
	 */
	public static BannedWord[] getListSearchPage( Connection conn, String collectionID, String profileID, String keyword,
			int start, int scale, String order) throws SQLException {
		if( StringUtil.isEmpty(collectionID) ) {
			collectionID = "*";
		}
		
		if( StringUtil.isEmpty(profileID) ) {
			profileID = "*";
		}
		
		if ( StringUtil.isEmpty( keyword ) )
			throw new SQLException( "keyword is null." );

		keyword = toUpperTrim( keyword );

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		String[] columns = new String[] { COLLECTION_ID, PROFILE_ID, KEYWORD, REG_DATE, APPLY };

		String[] froms = new String[] { TABLE };

		String[] orders = null;

		if ( order != null ) {
			orders = new String[] { order };
		}

		// The third parameter's name carries " LIKE" and its value is wrapped in %, so a
		// normalized keyword K is compared as %K%; getCountSearch wraps the value the same way,
		// which keeps page contents and total counts consistent.
		RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[] {
				new RdbmsStringColumnParameter( COLLECTION_ID, 1, collectionID ),
				new RdbmsStringColumnParameter( PROFILE_ID, 2, profileID ),
				new RdbmsStringColumnParameter( new StringBuffer(KEYWORD).append(" LIKE").toString(), 3,
						new StringBuffer( "%" ).append(keyword).append( "%" ).toString() )
		};

		RdbmsPagingQuery query = new RdbmsPagingQuery( KEYWORD, start,
				scale, columns, froms, orders, null, parameter );
		
		
		List list = supporter.fetchCriteria(conn, query);
		return BannedWord.create(list);
	}
	
	
	
	/**
	 * Returns one page of all words of one pair. copy treats start as a 1-based row position and
	 * scale as the page size, passing 1, 201, 401 with 200. A null order passes null orders to the
	 * paging query.
	 */
	public static BannedWord[] getListPage( Connection conn, String collectionID, String profileID,
			int start, int scale, String order) throws SQLException {
		
		if( StringUtil.isEmpty(collectionID) ) {
			collectionID = "*";
		}
		
		if( StringUtil.isEmpty(profileID) ) {
			profileID = "*";
		}
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		String[] columns = new String[] { COLLECTION_ID, PROFILE_ID, KEYWORD, REG_DATE, APPLY };

		String[] froms = new String[] { TABLE };

		String[] orders = null;

		if ( order != null ) {
			orders = new String[] { order };
		}

		RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[] {
				new RdbmsStringColumnParameter( COLLECTION_ID, 1, collectionID ),
				new RdbmsStringColumnParameter( PROFILE_ID, 2, profileID )
		};

		RdbmsPagingQuery query = new RdbmsPagingQuery( KEYWORD, start, scale, columns, froms, orders, null, parameter );

		List list = supporter.fetchCriteria(conn, query);
		
		return BannedWord.create(list);
	}
	
	/**
	 * These three wrappers only choose one of the inherited ORDER_ constants for getListPage.
	 */
	public static BannedWord[] getListPageOrderKeyword( Connection conn, String collectionID, String profileID,int start, int scale )
			throws SQLException {
		return getListPage(conn, collectionID, profileID, start, scale, ORDER_KEYWORD);
	}
	
	
	public static BannedWord[] getListPageOrderDate( Connection conn, String collectionID, String profileID,int start, int scale ) 
			throws SQLException {
		return getListPage(conn, collectionID, profileID, start, scale, ORDER_REG_DATE);
	}
	
	
	public static BannedWord[] getListPageOrderApply( Connection conn, String collectionID, String profileID, int start, int scale ) 
			throws SQLException {
		return getListPage(conn, collectionID, profileID, start, scale, ORDER_APPLY);
	}


	
	
	
	/**
	 * The System variants read the ("*","*") pair, which is also where words stored with both IDs
	 * empty end up.
	 */
	public static BannedWord[] getListSystemPage( Connection conn, int start, int scale, String order )
		throws SQLException {
		return getListPage(conn, "*", "*", start, scale, order);
	}
	
	public static BannedWord[] getListSystemPageOrderKeyword( Connection conn, int start, int scale )
			throws SQLException {
		return getListPage(conn, "*", "*", start, scale, ORDER_KEYWORD);
	}
	
	public static BannedWord[] getListSystemPageOrderDate( Connection conn, int start, int scale ) 
			throws SQLException {
		return getListPage(conn, "*", "*", start, scale, ORDER_REG_DATE);
	}
	
	public static BannedWord[] getListSystemPageOrderApply( Connection conn, int start, int scale ) 
			throws SQLException {
		return getListPage(conn, "*", "*", start, scale, ORDER_APPLY);
	}
	
	/**
	 * Default-profile variants fix the profile to "*" for the given collection.
	 */
	public static BannedWord[] getListDefaultProfilePage( Connection conn, String collectionID, int start, int scale, String order )
			throws SQLException {
		return getListPage(conn, collectionID, "*", start, scale, order);
	}
	
	public static BannedWord[] getListDefaultProfilePageOrderKeyword( Connection conn, String collectionID, int start, int scale, String order )
			throws SQLException {
		return getListPage(conn, collectionID, "*", start, scale, ORDER_KEYWORD);
	}
	
	public static BannedWord[] getListDefaultProfilePageOrderDate( Connection conn, String collectionID, int start, int scale, String order )
			throws SQLException {
		return getListPage(conn, collectionID, "*", start, scale, ORDER_REG_DATE);
	}
	
	public static BannedWord[] getListDefaultProfilePageOrderApply( Connection conn, String collectionID, int start, int scale, String order )
		throws SQLException {
		return getListPage(conn, collectionID, "*", start, scale, ORDER_APPLY);
	}
	
	
	/**
	 * Looks up one word by exact pair and normalized keyword; copy treats a null result from
	 * BannedWord.create as meaning the keyword is absent.
	 */
	public static BannedWord get( Connection conn, String collectionID, String profileID, String keyword )
			throws SQLException {
		if( StringUtil.isEmpty(collectionID) ) {
			collectionID = "*";
		}
		
		if( StringUtil.isEmpty(profileID) ) {
			profileID = "*";
		}
		
		if ( StringUtil.isEmpty( keyword ) )
			throw new SQLException( "keyword is null." );

		keyword = toUpperTrim( keyword );

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
				new RdbmsStringColumnParameter( COLLECTION_ID, 1, collectionID ),
				new RdbmsStringColumnParameter( PROFILE_ID, 2, profileID ),
				new RdbmsStringColumnParameter( KEYWORD, 3, keyword )
		};

		RdbmsGeneralQuery query = new RdbmsGeneralQuery( SQL_SELECT_BANNEDWORD,
				parameters );

		// fetchItem returns the columns of a single row rather than a list, since all three key
		// columns are matched exactly.
		RdbmsColumnValue[] native_rows = supporter.fetchItem( conn,
				query );

		return BannedWord.create( native_rows );
	}
	
	
	public static BannedWord[] getListSystem( Connection conn, String order )
			throws SQLException {
		return getList(conn, "*", "*", order);
	}

	public static BannedWord[] getListDefaultProfile( Connection conn, String collectionID, String order )
		throws SQLException {
		return getList(conn, collectionID, "*", order);
	}
	
	/**
	 * Returns every word of one pair without paging, defaulting empty IDs to "*" as elsewhere.
	 */
	public static BannedWord[] getList( Connection conn, String collectionID, String profileID, String order )
			throws SQLException {
		if( StringUtil.isEmpty(collectionID) ) {
			collectionID = "*";
		}
		
		if( StringUtil.isEmpty(profileID) ) {
			profileID = "*";
		}
		// The result of getOrderby is concatenated after the WHERE clause of
		// SQL_SELECT_PROFILE_BANNEDWORD rather than bound as a parameter, so it must read as valid
		// SQL in that position.
		order = getOrderby( order );
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
			new RdbmsStringColumnParameter( COLLECTION_ID, 1, collectionID ),
			new RdbmsStringColumnParameter( PROFILE_ID, 2, profileID )
		};
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(
				new StringBuffer(SQL_SELECT_PROFILE_BANNEDWORD).append(order).toString(), parameters );

		List native_rows = supporter.fetchItems( conn, query );
		return BannedWord.create( native_rows );
	}
	
	/**
	 * from에서 to로 복사
	 * @param conn
	 * @param fromCollectionID
	 * @param fromProfileID
	 * @param toCollectionID
	 * @param toProfileID
	 * @throws SQLException
	 */
	public static void copy(Connection conn, String fromCollectionID, String fromProfileID, String toCollectionID, String toProfileID) throws SQLException {
		// Copies in pages of 200, sized from a source count taken once before the loop.
		int count = getCount(conn, fromCollectionID, fromProfileID);
		// Example: 450 rows gives 450/200+1 = 3 pages starting at rows 1, 201 and 401. 400 rows
		// also gives 3 pages, the last one coming back empty, and 0 rows gives one empty page.
		int iterNum = count/200 + 1;
		for( int i = 0 ; i < iterNum ; i++ ) {
			int start = i*200+1;
			BannedWord[] list = getListPage(conn, fromCollectionID, fromProfileID, start, 200, null);
			for( int j = 0 ; j < list.length ; j++ ) {
				// Each put commits on its own, so a failure part way leaves the keywords already
				// copied in place. Copied rows get a fresh REG_DATE and APPLY 0 rather than the
				// source values. Keywords already present in the target pair are skipped.
				if( get(conn, toCollectionID, toProfileID, list[j].getKeyword()) == null ) {
					put(conn, toCollectionID, toProfileID, list[j].getKeyword());
				}
			}
		}
	}


	
	
	/**
	 * Reads the whole table across all collections and profiles, with no parameters and no
	 * ordering.
	 */
	public static BannedWord[] getListAll( Connection conn )
			throws SQLException {
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {};
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(
				SQL_SELECT_ALL_BANNEDWORD, parameters );

		List native_rows = supporter.fetchItems( conn, query );
		return BannedWord.create( native_rows );
	}
	
	public static int getListAllCount( Connection conn )
		throws SQLException {
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {};
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(
				SQL_SELECT_ALL_BANNEDWORD_COUNT, parameters );

		RdbmsColumnValue[] value = supporter.fetchItem( conn, query );
		
		// The single COUNT(*) column is converted to an int through its string form.
		return Integer.parseInt(value[0].toString());
	}
	
	
	
	/**
	 * Counts the words of one pair, defaulting empty IDs to "*"; copy uses this count to size its
	 * page loop.
	 */
	public static int getCount( Connection conn, String collectionID, String profileID )
			throws SQLException {
		
		if( StringUtil.isEmpty(collectionID) ) {
			collectionID = "*";
		}
		
		if( StringUtil.isEmpty(profileID) ) {
			profileID = "*";
		}
		
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
				new RdbmsStringColumnParameter( COLLECTION_ID, 1, collectionID ),
				new RdbmsStringColumnParameter( PROFILE_ID, 2, profileID )
		};
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(
				SQL_SELECT_BANNEDWORD_COUNT, parameters );

		RdbmsColumnValue[] value = supporter.fetchItem(
				conn, query );

		return Integer.parseInt( value[0].toString() );
	}

	
	public static int getCountSystem( Connection conn )
			throws SQLException {
		return getCount(conn, "*", "*");
	}


	public static int getCountDefaultProfile( Connection conn, String collectionID )
			throws SQLException {
		return getCount(conn, collectionID, "*");
	}
	
	
	/**
	 * Counts the words whose keyword contains the given text, using the same filter as
	 * getListSearchPage. The keyword is required and normalized as in put.
	 */
	public static int getCountSearch( Connection conn, String collectionID, String profileID, String keyword )
			throws SQLException {
		
		if( StringUtil.isEmpty(collectionID) ) {
			collectionID = "*";
		}
		
		if( StringUtil.isEmpty(profileID) ) {
			profileID = "*";
		}
		
		if ( StringUtil.isEmpty( keyword ) )
			throw new SQLException( "keyword is null." );

		keyword = toUpperTrim( keyword );

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] { 
				new RdbmsStringColumnParameter( COLLECTION_ID, 1, collectionID ),
				new RdbmsStringColumnParameter( PROFILE_ID, 2, profileID ),
				new RdbmsStringColumnParameter( KEYWORD, 3,	new StringBuffer( "%" ).append( keyword ).append( "%").toString() ) };

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(
				SQL_SELECT_COUNT_SEARCH, parameters );

		RdbmsColumnValue[] value = supporter.fetchItem(
				conn, query );

		return Integer.parseInt( value[0].toString() );
	}


	/**
	 * Empties the table in one committed statement, with the same rollback-and-rethrow handling as
	 * put.
	 */
	public static void deleteAll( Connection conn ) throws SQLException {
		boolean success = false;

		try {

			conn.setAutoCommit( false );

			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			RdbmsGeneralQuery query = new RdbmsGeneralQuery(
					SQL_DELETE_ALL_BANNEDWORD );

			supporter.executeUpdate( conn, query );

			success = true;
		} catch ( SQLException e ) {

			conn.rollback();
			throw e;

		} finally {
			if ( success )
				conn.commit();
		}
	}
	
	/**
	 * Unlike the other writes, an empty collection ID is an error here rather than becoming "*".
	 * Passing "*" itself removes every row whose collection column is "*", system-wide words
	 * included.
	 */
	public static void deleteCollection( Connection conn, String collectionID ) throws SQLException {
		
		if ( StringUtil.isEmpty( collectionID ) ) {
			throw new  SQLException("collectionID cannot be null.");
		}
		
		boolean success = false;

		try {

			conn.setAutoCommit( false );

			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] { 
					new RdbmsStringColumnParameter( COLLECTION_ID, 1, collectionID) 
				};
			
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(
					SQL_DELETE_BANNEDWORD_COLLECTION, parameters );

			supporter.executeUpdate( conn, query );

			success = true;
		} catch ( SQLException e ) {

			conn.rollback();
			throw e;

		} finally {
			if ( success )
				conn.commit();
		}
	}
	
	
	/**
	 * Removes only the ("*","*") rows and leaves collection-specific words in place.
	 */
	public static void deleteSystem( Connection conn ) throws SQLException {	
		deleteProfile(conn, "*", "*");
	}
	
	
	/**
	 * Removes the (collectionID,"*") rows; an empty collectionID becomes "*", which then deletes
	 * the system-wide words.
	 */
	public static void deleteDefaultProfile( Connection conn, String collectionID) throws SQLException {	
		deleteProfile(conn, collectionID, "*");
	}
	
	
	/**
	 * Deletes all keywords of one pair in one committed statement.
	 */
	public static void deleteProfile( Connection conn, String collectionID, String profileID) throws SQLException {
		
		if( StringUtil.isEmpty(collectionID) ) {
			collectionID = "*";
		}
		
		if( StringUtil.isEmpty(profileID) ) {
			profileID = "*";
		}
		
		boolean success = false;

		try {

			conn.setAutoCommit( false );

			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] { 
				new RdbmsStringColumnParameter( COLLECTION_ID, 1,
						collectionID),
				new RdbmsStringColumnParameter( PROFILE_ID, 2,
						profileID) };

			RdbmsGeneralQuery query = new RdbmsGeneralQuery(
					SQL_DELETE_BANNEDWORD_PROFILE, parameters );

			supporter.executeUpdate( conn, query );

			success = true;
		} catch ( SQLException e ) {

			conn.rollback();
			throw e;

		} finally {
			if ( success )
				conn.commit();
		}
	}
	
	

	
	
	/**
	 * Deletes one keyword of one pair, passing it through toUpperTrim so it matches the form put
	 * stored. The affected row count is not checked, so an absent keyword still commits without
	 * error.
	 */
	public static void delete( Connection conn, String collectionID, String profileID, String keyword )
			throws SQLException {
		
		if( StringUtil.isEmpty(collectionID) ) {
			collectionID = "*";
		}
		
		if( StringUtil.isEmpty(profileID) ) {
			profileID = "*";
		}
		
		if ( StringUtil.isEmpty( keyword ) )
			throw new SQLException( "keyword is null." );

		keyword = toUpperTrim( keyword );


		boolean success = false;

		try {

			conn.setAutoCommit( false );

			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);


			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
				new RdbmsStringColumnParameter( COLLECTION_ID, 1,
						collectionID ),
				new RdbmsStringColumnParameter( PROFILE_ID, 2,
						profileID ),
				new RdbmsStringColumnParameter( KEYWORD, 3,
						keyword ) };

			RdbmsGeneralQuery query = new RdbmsGeneralQuery(
					SQL_DELETE_BANNEDWORD, parameters );

			supporter.executeUpdate( conn, query );

			success = true;
		} catch ( SQLException e ) {

			conn.rollback();
			throw e;

		} finally {
			if ( success )
				conn.commit();
		}
	}


	/**
	 * Adding or modifying a collection creates no banned-word rows, so these callbacks do nothing.
	 */
	public void onAdd(String collection) throws IRException,
			InterruptedException {
		// Nothing
	}


	/* (non-Javadoc)
	 * @see com.seldatix.ir.common.setting.CollectionObservable#onAddBefore(java.lang.String)
	 */
	public void onAddBefore(String collection) {
		// nothing.
	}


	public void onModify(String collection) throws IRException,
			InterruptedException {
		// Nothing
	}


	public void onModifyBefore(String collection) throws IRException,
			InterruptedException {
		// Nothing
	}


	/**
	 * When a collection is removed, its words are deleted on a connection taken from
	 * ConnectionFactory.
	 */
	public void onRemove(String collection) throws IRException {
		Connection conn = null;
		try {
			conn = ConnectionFactory.getConnection();
			deleteCollection(conn, collection);
		} catch (SQLException e) {
			// A database failure is printed and swallowed, so collection removal continues without
			// an IRException and the words may remain.
			e.printStackTrace();
			return;
		} finally {
			// Release runs in every case, including when getConnection failed and conn is still
			// null.
			ConnectionFactory.release(conn);
		}
	}


	/* (non-Javadoc)
	 * @see com.seldatix.ir.common.setting.CollectionObservable#onRemoveBefore(java.lang.String)
	 */
	public void onRemoveBefore(String collection) throws IRException {
		// nothing.
	}
}
