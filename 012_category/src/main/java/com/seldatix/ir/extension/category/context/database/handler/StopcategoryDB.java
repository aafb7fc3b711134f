/*
 * Reads and writes stop-category keywords in two tables whose names start with the configured
 * prefix: a collection table keyed by collection ID and keyword, and an integrated table keyed by
 * keyword alone. Each query method takes the caller's Connection, wraps SQL text and bound
 * parameters in a query object, runs it through an RdbmsSupporter made for that connection, and
 * lets a factory turn raw rows into entity objects. Methods that take a keyword upper-case it
 * first, so stored and searched values agree. An instance holds one whitelisted sort column and
 * direction, which is spliced into ORDER BY clauses. The move methods copy keywords between the
 * two tables by reading, deleting and re-inserting on the same connection.
 */
package com.seldatix.ir.extension.category.context.database.handler;

import com.seldatix.ir.extension.category.context.database.entity.CollectionStopcategory;
import com.seldatix.ir.extension.category.context.database.entity.IntegratedStopcategory;
import com.seldatix.ir.extension.category.context.database.entity.factory.CollectionStopcategoryFactory;
import com.seldatix.ir.extension.category.context.database.entity.factory.IntegratedStopcategoryFactory;
import com.seldatix.ir.util.common.PageNavigator;
import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsIntColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.protocol.RdbmsPagingQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/**
 * Holds per-instance sort state, so callers that need different orders should use separate
 * instances or call setOrder before each query.
 */
public class StopcategoryDB {
	
	/**
	 * Only setOrder assigns this, so it always holds one entry of ORDER_COLUMNS in that entry's
	 * own upper-case spelling.
	 */
	private String columnName;
	/**
	 * One of ASC, DESC or the empty string; with the empty string the ORDER BY ends with a bare
	 * space and the database's default direction applies.
	 */
	private String orderType;
	
	/**
	 * Whitelists for the sort tokens, because columnName and orderType are pasted into SQL text
	 * rather than bound as parameters.
	 */
	private static final String[] ORDER_COLUMNS = { "COLLECTION_ID", "KEYWORD", "CREATED", "UPDATED", "APPLY" };
	private static final String[] ORDER_TYPES   = { "ASC", "DESC", "" };
	
	/**
	 * Loaded once when the class initialises; static fields initialise in textual order, so this
	 * must stay above the SQL constants that read its prefix.
	 */
	static RdbmsProperties properties = RdbmsPropertiesFactory.load(); 
	
	public StopcategoryDB() {
		// Default order is keyword ascending, so a fresh instance never holds null sort tokens.
		setOrder( "KEYWORD", "ASC" );
	}
	
	/**
	 * Rejects the pair as a whole: if either token fails to match, neither field changes and
	 * IllegalArgumentException is thrown. Example: (" keyword ", "desc") stores KEYWORD and DESC;
	 * ("NAME", "ASC") throws.
	 */
	public void setOrder( String columnName, String orderType )
	{
		String column = matchOrderToken( columnName, ORDER_COLUMNS );
		String type   = matchOrderToken( orderType, ORDER_TYPES );
		if ( column == null || type == null )
		{
			throw new IllegalArgumentException( "Unsupported order: " + columnName + " " + orderType );
		}
		this.columnName = column;
		this.orderType  = type;
	}
	
	/**
	 * Returns the whitelist's own string, not the caller's, so case and surrounding whitespace are
	 * normalised; a null value, or one matching nothing, yields null.
	 */
	private static String matchOrderToken( String value, String[] allowed )
	{
		if ( value == null )
			return null;
		String trimmed = value.trim();
		for ( int i = 0; i < allowed.length; i++ )
		{
			if ( allowed[i].equalsIgnoreCase( trimmed ) )
				return allowed[i];
		}
		return null;
	}
	
	/**
	 * Built once at class load from the prefix; the five placeholders line up with the parameter
	 * indexes used in the collection push.
	 */
	static final String SQL_PUSH_COLLECTION_STOPCATEGORY = 
		new StringBuilder()
			.append( " INSERT INTO " ).append( properties.getPrefix() ).append( "_COLLECTION_STOPCATEGORY " )
			.append( " (COLLECTION_ID, KEYWORD, CREATED, UPDATED, APPLY) " )
			.append( " VALUES ( ?, ?, ?, ?, ?) " )
			.toString();
	
	/**
	 * Inserts one keyword for one collection and then reads the row back, so the returned entity
	 * reflects what the database stored.
	 */
	public CollectionStopcategory push( Connection conn, String collectionID, String keyword ) throws SQLException
	{
		// A null keyword throws NullPointerException here, before any SQL runs; a duplicate pair
		// is left to the table's constraints and surfaces as SQLException from the update.
		keyword = keyword.toUpperCase();
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );
		
		// CREATED and UPDATED are epoch milliseconds stored as strings, taken by two separate
		// clock calls, so they can differ by a millisecond; APPLY starts at 0 for every new row.
		RdbmsColumnParameter[] parameters =
		{
		    new RdbmsStringColumnParameter  ( "COLLECTION_ID",			1,	collectionID ),
		    new RdbmsStringColumnParameter  ( "KEYWORD",				2,	keyword ),
			new RdbmsStringColumnParameter  ( "CREATED",				3,	String.valueOf( System.currentTimeMillis() ) ),
			new RdbmsStringColumnParameter  ( "UPDATED",				4,	String.valueOf( System.currentTimeMillis() ) ),
			new RdbmsIntColumnParameter     ( "APPLY",					5,	0 )	
		};
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery( SQL_PUSH_COLLECTION_STOPCATEGORY, parameters );
		supporter.executeUpdate( conn, query );
		
		// The read-back uses the already upper-cased keyword, and get upper-cases again, which
		// changes nothing.
		return get( conn, collectionID, keyword );	
	}
	
	static final String SQL_PUSH_INTEGRATED_STOPCATEGORY = 
		new StringBuilder()
			.append( " INSERT INTO " ).append( properties.getPrefix() ).append( "_INTEGRATED_STOPCATEGORY " )
			.append( " (KEYWORD, CREATED, UPDATED) " )
			.append( " VALUES ( ?, ?, ? ) " )
			.toString();	
	
	/**
	 * Same insert-then-read pattern as the collection push, but for the integrated table, which
	 * has no collection ID or APPLY column.
	 */
	public IntegratedStopcategory push( Connection conn, String keyword ) throws Exception
	{
		keyword = keyword.toUpperCase();
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );
		
		RdbmsColumnParameter[] parameters =
		{
		    new RdbmsStringColumnParameter  ( "KEYWORD",				1,	keyword			 ),
			new RdbmsStringColumnParameter  ( "CREATED",				2,	String.valueOf( System.currentTimeMillis() ) ),
			new RdbmsStringColumnParameter  ( "UPDATED",				3,	String.valueOf( System.currentTimeMillis() ) )
		};
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery( SQL_PUSH_INTEGRATED_STOPCATEGORY, parameters );
		supporter.executeUpdate( conn, query );
		
		return get( conn, keyword );	
	}
	
	/**
	 * Delegates with the navigator's start row, so paging arithmetic stays in PageNavigator.
	 */
	public List getIntegratedStopcategoryPage( Connection conn, String keyword, PageNavigator nav ) throws Exception
	{
		return getIntegratedStopcategoryPage( conn, keyword, nav.getStartRowNumber() );
	}	
	
	/**
	 * Returns at most 10 integrated keywords containing the search text, starting at startNum, in
	 * the instance's current sort order.
	 */
	public List getIntegratedStopcategoryPage( Connection conn, String keyword, int startNum ) throws SQLException
	{
		keyword = keyword.toUpperCase();
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );
		
		// The search text becomes a contains-pattern: "ab" is bound as "%AB%", and an empty string
		// becomes "%%", matching every keyword. The parameter name carries the LIKE condition that
		// the paging query receives.
		RdbmsColumnParameter[] parameters =
		{
		    new RdbmsStringColumnParameter  ( "KEYWORD LIKE",  1,	new StringBuilder( "%" ).append( keyword ).append( "%" ).toString() )
		};
		
		// Arguments are, in turn: a key column, the start row, a page size of 10, the selected
		// columns, the prefixed table name, the order clause built from the sort fields, null, and
		// the bound parameters.
		RdbmsPagingQuery query = new RdbmsPagingQuery(
				"KEYWORD", startNum, 10,
				new String[] { 
					"KEYWORD", 
					"CREATED", 
					"UPDATED"},
				new String[] { 
					new StringBuilder( String.valueOf( properties.getPrefix() ) ).append( "_INTEGRATED_STOPCATEGORY" ).toString() },
				new String[] { new StringBuilder( String.valueOf( columnName ) ).append( " " ).append( orderType ).toString() },
				null,
				parameters );
		
		List list = supporter.fetchCriteria( conn, query );
		
		// The factory maps each fetched row to an IntegratedStopcategory.
		return IntegratedStopcategoryFactory.create( list );
	}
	
	/**
	 * Reads the whole integrated table without paging, sorted by the instance's current order.
	 */
	public List getAllIntegratedStopcategory( Connection conn ) throws Exception
	{
		String sql = 
			new StringBuilder()
				.append( " SELECT * FROM " ).append( properties.getPrefix() ).append( "_INTEGRATED_STOPCATEGORY " )
				.append(  " ORDER BY " ).append( columnName ).append(  " ") .append( orderType )
				.toString();
			      
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );
		RdbmsGeneralQuery query = new RdbmsGeneralQuery( sql, null );
		List native_rows = supporter.fetchItems( conn, query );
		
		return IntegratedStopcategoryFactory.create( native_rows );
	}	
		
	/**
	 * Ends with "COLLECTION_ID = " so updateApply can append the placeholder; APPLY is set to the
	 * string '1'.
	 */
	static final String SQL_UPDATE_APPLY_STOP =
		new StringBuilder()
			.append("UPDATE ").append( properties.getPrefix() ).append( "_COLLECTION_STOPCATEGORY" )
			.append(" SET APPLY = '1' ")
			.append("WHERE COLLECTION_ID = ")
			.toString();		
  
    /**
     * Marks every stop keyword of one collection as applied, inside a transaction it opens itself.
     */
    public static void updateApply( Connection conn, String collectionID ) throws SQLException
    {
        boolean success = false;
        try
        {
            // Switching off auto-commit makes the update wait for the explicit commit below; the
            // connection stays in manual-commit mode after this method returns.
            conn.setAutoCommit( false );
            
            RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );
            
            RdbmsColumnParameter[] parameters =
            {
                new RdbmsStringColumnParameter( "COLLECTION_ID", 1, collectionID )
            };
            
            RdbmsGeneralQuery query = new RdbmsGeneralQuery( new StringBuilder( SQL_UPDATE_APPLY_STOP )
            		.append( "?" ).toString(), parameters );
            
            supporter.executeUpdate( conn, query );
            
            success = true;
        }
        catch ( SQLException e )
        {
            // On SQLException the work is rolled back before the exception is rethrown, so success
            // stays false and the finally block does not commit.
            conn.rollback();
            throw e;
        }
        finally
        {
            // Commit happens only after executeUpdate returned normally; an unchecked exception
            // reaches neither the rollback nor the commit.
            if ( success )
            {
                conn.commit();
            }
        }	    		
    }	
    
	static final String SQL_IS_COLLECTION_BASE =
		new StringBuilder( "SELECT COUNT(*) FROM " )
			.append( properties.getPrefix() ).append( "_COLLECTION_STOPCATEGORY" )
			.toString();		
    
	/**
	 * True when the collection table holds at least one row for any collection, since the count
	 * has no WHERE clause.
	 */
	public boolean isCollectionBase( Connection conn ) throws SQLException
	{
		String sql = 
			new StringBuilder()
				.append( " SELECT COUNT(*) FROM " ).append( properties.getPrefix() ).append( "_COLLECTION_STOPCATEGORY " )
				.toString();
			      
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );
		RdbmsGeneralQuery query = new RdbmsGeneralQuery( sql, null );
	    RdbmsColumnValue[] native_row = supporter.fetchItem( conn, query );
	    
	    // The single count value arrives as a column value and is parsed from its string form; a
	    // count of 0 gives false.
	    if ( Integer.parseInt( native_row[0].toString() ) > 0 )
	    	return true;
	    
	    return false;
	}

	/**
	 * Counts integrated keywords matching a LIKE pattern; pairs with getIntegratedStopcategoryPage
	 * for page totals.
	 */
	static final String SQL_GET_TOTAL_INTEGRATED_STOPCATEGORY_COUNT = 
		new StringBuilder()
			.append( " SELECT COUNT(*) AS COUNT FROM " )
			.append( properties.getPrefix() ).append( "_INTEGRATED_STOPCATEGORY " )
			.append( " WHERE KEYWORD LIKE ? " )
			.toString();
	
	/**
	 * Uses the same "%KEYWORD%" pattern as the page query, so totals and page contents match for
	 * the same search text.
	 */
	public int getTotalIntegratedStopcategoryCount( Connection conn, String keyword ) throws Exception
	{
		keyword = keyword.toUpperCase();
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );
		
		RdbmsColumnParameter[] parameters =
		{
		    new RdbmsStringColumnParameter  ( "KEYWORD LIKE",  1,	new StringBuilder( "%" ).append( keyword ).append( "%" ).toString() )
		};		
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery( SQL_GET_TOTAL_INTEGRATED_STOPCATEGORY_COUNT, parameters );
	    RdbmsColumnValue[] native_row = supporter.fetchItem( conn, query );
	    
	    // Example: integrated keywords AB, CAB and XY with search "ab" bind "%AB%" and return 2.
	    return Integer.parseInt( native_row[0].toString() );		
	}	
	
	static final String SQL_GET_INTEGRATED_STOPCATEGORY =
		new StringBuilder( " SELECT * FROM " )
			.append( properties.getPrefix() ).append( "_INTEGRATED_STOPCATEGORY" )
			.append( " WHERE KEYWORD = ? " )
			.toString();
	
	/**
	 * Exact lookup in the integrated table; the factory builds the entity from the single fetched
	 * row.
	 */
	public IntegratedStopcategory get( Connection conn, String keyword ) throws SQLException
	{
		keyword = keyword.toUpperCase();
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );
		
		RdbmsColumnParameter[] parameters =
		{
			new RdbmsStringColumnParameter( "KEYWORD", 1, keyword )
		};
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery( SQL_GET_INTEGRATED_STOPCATEGORY, parameters );
		RdbmsColumnValue[] native_row = supporter.fetchItem( conn, query );
		
		return IntegratedStopcategoryFactory.create( native_row );
	}	
	
	/**
	 * Delegates with the navigator's start row to the fixed-size overload.
	 */
	public List getCollectionStopcategoryPage( Connection conn, String collectionID, String keyword, PageNavigator navigator ) throws Exception
	{
		return getCollectionStopcategoryPage( conn, collectionID, keyword, navigator.getStartRowNumber() );
	}	
	
	/**
	 * Like the integrated page query, but restricted to one collection and returning five columns
	 * including APPLY; the page size is fixed at 10.
	 */
	public List getCollectionStopcategoryPage( Connection conn, String collectionID, String keyword, int startNum ) throws Exception
	{
		keyword = keyword.toUpperCase();
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );
		
		RdbmsColumnParameter[] parameters =
		{
		    new RdbmsStringColumnParameter  ( "COLLECTION_ID", 1,	collectionID ),	
		    new RdbmsStringColumnParameter  ( "KEYWORD LIKE",  2,	new StringBuilder( "%" ).append( keyword ).append( "%" ).toString() )
		};
		
		// Parameter indexes 1 and 2 follow the order of the conditions: collection ID first,
		// keyword pattern second.
		RdbmsPagingQuery query = new RdbmsPagingQuery(
				"KEYWORD", startNum, 10,
				new String[] { 
					"COLLECTION_ID",
					"KEYWORD", 
					"CREATED", 
					"UPDATED",
				    "APPLY" },				
				new String[] { 
					new StringBuilder( String.valueOf( properties.getPrefix() ) ).append( "_COLLECTION_STOPCATEGORY" ).toString() },
				new String[] { new StringBuilder( String.valueOf( columnName ) ).append( " " ).append( orderType ).toString() },
				null,
				parameters );
		
		List native_rows = supporter.fetchCriteria( conn, query );
		
		return CollectionStopcategoryFactory.create( native_rows ) ;
	}
	
	/**
	 * Same query as the overload above, with the page size taken from rowsperPage instead of 10.
	 */
	public List getCollectionStopcategoryPage( Connection conn, String collectionID, String keyword, int startNum, int rowsperPage ) throws Exception
	{
		keyword = keyword.toUpperCase();
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );
		
		RdbmsColumnParameter[] parameters =
		{
		    new RdbmsStringColumnParameter  ( "COLLECTION_ID", 1,	collectionID ),	
		    new RdbmsStringColumnParameter  ( "KEYWORD LIKE",  2,	new StringBuilder( "%" ).append( keyword ).append( "%" ).toString() )
		};
		
		RdbmsPagingQuery query = new RdbmsPagingQuery(
				"KEYWORD", startNum, rowsperPage,
				new String[] { 
					"COLLECTION_ID",
					"KEYWORD", 
					"CREATED", 
					"UPDATED",
				    "APPLY" },				
				new String[] { 
					new StringBuilder( String.valueOf( properties.getPrefix() ) ).append( "_COLLECTION_STOPCATEGORY" ).toString() },
				new String[] { new StringBuilder( String.valueOf( columnName ) ).append( " " ).append( orderType ).toString() },
				null,
				parameters );
		
		List native_rows = supporter.fetchCriteria( conn, query );
		
		return CollectionStopcategoryFactory.create( native_rows ) ;
	}	
	
	/**
	 * Returns every row of every collection, sorted by the instance's current order.
	 */
	public List getAllCollectionStopcategory( Connection conn ) throws Exception
	{
		//TODO 진짜 필요한 것만 뽑아야 쓰잘데기 없는것들을 안 들고 올 것 같음.
		String sql = 
			new StringBuilder()
				.append(  "\tSELECT * FROM " ).append( properties.getPrefix() ).append(  "_COLLECTION_STOPCATEGORY\t" )
				.append(  " \tORDER BY " ).append( columnName ).append(  " ") .append( orderType )
				.toString();
			      
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );
		RdbmsGeneralQuery query = new RdbmsGeneralQuery( sql, null );
		List native_rows = supporter.fetchItems( conn, query );
		
		return CollectionStopcategoryFactory.create( native_rows );
	}	
	
	/**
	 * Full rows for one collection, unpaged, in the current sort order.
	 */
	public List getCollectionStopcategoryList( Connection conn, String collectionID ) throws Exception
	{
		String sql = 
			new StringBuilder()
				.append(  "	SELECT * FROM " ).append( properties.getPrefix() ).append(  "_COLLECTION_STOPCATEGORY	")
				.append(  "   WHERE COLLECTION_ID = ? " )
				.append(  " \tORDER BY " ).append( columnName ).append(  " ") .append( orderType )
				.toString();
		
		RdbmsColumnParameter[] parameters =
		{
		    new RdbmsStringColumnParameter  ( "COLLECTION_ID", 1,	collectionID )
		};		
			      
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );
		RdbmsGeneralQuery query = new RdbmsGeneralQuery( sql, parameters );
		List native_rows = supporter.fetchItems( conn, query );
		
		return CollectionStopcategoryFactory.create( native_rows );
	}		
	
	/**
	 * Returns raw rows rather than entities; the first value of each row is the keyword, which is
	 * how the move methods read such lists.
	 */
	public List getCollectionStopcategoryKeywordList( Connection conn, String collectionID ) throws Exception
	{
		String sql = 
			new StringBuilder()
				.append(  "	SELECT KEYWORD FROM " ).append( properties.getPrefix() ).append(  "_COLLECTION_STOPCATEGORY	" )
	            .append("\tWHERE COLLECTION_ID=?")
				.append(  "	ORDER BY	")
				.append(  columnName ).append(  " ") .append( orderType )
				.toString();

		RdbmsColumnParameter[] parameters =
		{
		    new RdbmsStringColumnParameter  ( "COLLECTION_ID", 1,	collectionID )
		};
		
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        
        RdbmsGeneralQuery query = new RdbmsGeneralQuery( sql, parameters );
        
        List keywordList = supporter.fetchItems( conn, query );
        
        return keywordList;
	}	
	
	/**
	 * Raw keyword rows for the whole integrated table, in the current direction and sort column.
	 */
	public List getIntegratedStopcategoryKeywordList( Connection conn ) throws Exception
	{
		String sql = 
			new StringBuilder()
				.append(  "	SELECT KEYWORD FROM " ).append( properties.getPrefix() ).append(  "_INTEGRATED_STOPCATEGORY	" )
				.append(  "	ORDER BY	")
				.append(  columnName ).append(  " ") .append( orderType )
				.toString();

		
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        
        RdbmsGeneralQuery query = new RdbmsGeneralQuery( sql, null );
        
        List keywordList = supporter.fetchItems( conn, query );
        
        return keywordList;
	}	
	
	
	/**
	 * Exact lookup by the collection ID and keyword pair.
	 */
	static final String SQL_GET_COLLECTION_STOPCATEGORY =
		new StringBuilder( " SELECT * FROM " )
			.append( properties.getPrefix() ).append( "_COLLECTION_STOPCATEGORY " )
			.append( " WHERE COLLECTION_ID = ? AND KEYWORD = ? " )
			.toString();
	
	/**
	 * Used by the collection push to return the inserted row; the keyword is upper-cased so
	 * mixed-case callers still find the stored value.
	 */
	public CollectionStopcategory get( Connection conn, String collectionID, String keyword ) throws SQLException
	{
		keyword = keyword.toUpperCase();
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );
		
		RdbmsColumnParameter[] parameters =
		{
			new RdbmsStringColumnParameter( "COLLECTION_ID", 1, collectionID ),
			new RdbmsStringColumnParameter( "KEYWORD",		 2, keyword 	  )
		};
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery( SQL_GET_COLLECTION_STOPCATEGORY, parameters );
		RdbmsColumnValue[] native_row = supporter.fetchItem( conn, query );
		
		return CollectionStopcategoryFactory.create( native_row );
	}		
	
	/**
	 * Passing "" makes the pattern "%%", so this counts every keyword of the collection.
	 */
	public int getTotalCollectionStopcategoryCount( Connection conn, String collectionID ) throws Exception
	{
		return getTotalCollectionStopcategoryCount( conn, collectionID, "" );
	}
	
	static final String SQL_GET_TOTAL_COLLECTION_STOPCATEGORY_COUNT = 
		new StringBuilder()
			.append( " SELECT COUNT(*) FROM " )
			.append( properties.getPrefix() ).append( "_COLLECTION_STOPCATEGORY " )
			.append( " WHERE COLLECTION_ID=? AND KEYWORD LIKE ? " )
			.toString();
		
	/**
	 * Counts one collection's keywords containing the search text, with the same pattern as the
	 * collection page queries.
	 */
	public int getTotalCollectionStopcategoryCount( Connection conn, String collectionID, String keyword ) throws Exception
	{
		keyword = keyword.toUpperCase();
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );
		
		RdbmsColumnParameter[] parameters =
		{
			new RdbmsStringColumnParameter  ( "COLLECTION_ID", 1,	collectionID ),
		    new RdbmsStringColumnParameter  ( "KEYWORD LIKE",  2,	new StringBuilder( "%" ).append( keyword ).append( "%" ).toString() )
		};		
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery( SQL_GET_TOTAL_COLLECTION_STOPCATEGORY_COUNT, parameters );
	    RdbmsColumnValue[] native_row = supporter.fetchItem( conn, query );
	    
	    return Integer.parseInt( native_row[0].toString() );		
	}	
	
	/**
	 * With a collection ID, replaces that collection's keywords with the union of its own and all
	 * integrated keywords; with null, empties the integrated table instead.
	 */
	public void moveIntegrated2Collection( Connection conn, String collectionID ) throws Exception
	{
		if ( collectionID != null )
		{
			// Read before the delete below, otherwise the collection's own keywords would be lost
			// from the union.
			List keywordList = getAllIntegratedUnionStopcategory( conn, collectionID );

			// Clearing first lets every union keyword be pushed back without hitting the rows it
			// already had.
			deleteCollection( conn, collectionID );
			
			for ( int i = 0; i < keywordList.size() ; i++ )
			{
				// Each push inserts with fresh timestamps and APPLY 0 and then performs a
				// read-back, so every keyword costs two statements. Example: collection keywords
				// A, B and integrated B, C give pushes of A, B, C.
				push( conn, collectionID, ( (RdbmsColumnValue[]) keywordList.get( i ) )[0].toString() );
			}
		}
		else
		{
			// No transaction is opened here; the atomicity of these steps depends on the caller's
			// connection settings.
			deleteAllIntegratedStopcategory( conn );
		}
	}	
	
	/**
	 * UNION removes duplicates between the two tables, so a keyword present in both appears once.
	 */
	public List getAllIntegratedUnionStopcategory( Connection conn, String collectionID ) throws Exception
	{
		// Orders by KEYWORD regardless of columnName, because the union yields only that column;
		// only the direction comes from the instance.
		String sql = 
			new StringBuilder()
				.append(  "	SELECT KEYWORD FROM " ).append( properties.getPrefix() ).append(  "_COLLECTION_STOPCATEGORY	" )
				.append(  "\tWHERE COLLECTION_ID=?" )
				.append(  "	UNION	" )
				.append(  "	SELECT KEYWORD FROM	" ).append( properties.getPrefix() ).append( "_INTEGRATED_STOPCATEGORY	" )
				.append(  "	ORDER BY	")
				.append(  "KEYWORD" ).append(  " ") .append( orderType )
				.toString();

		RdbmsColumnParameter[] parameters =
		{
		    new RdbmsStringColumnParameter  ( "COLLECTION_ID", 1,	collectionID )
		};
		
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        
        RdbmsGeneralQuery query = new RdbmsGeneralQuery( sql, parameters );
        
        List keywordList = supporter.fetchItems( conn, query );
        
        return keywordList;
	}	
	
	/**
	 * Removes every integrated keyword.
	 */
	static final String SQL_DELETE_ALL_INTEGRATED_STOPCATEGORY =
		new StringBuilder( " DELETE FROM ").append( properties.getPrefix() ).append( "_INTEGRATED_STOPCATEGORY" ).toString();
	
	/**
	 * Used by both move methods before repopulation or as a full reset.
	 */
	public void deleteAllIntegratedStopcategory( Connection conn ) throws SQLException
	{
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );
		RdbmsGeneralQuery query = new RdbmsGeneralQuery( SQL_DELETE_ALL_INTEGRATED_STOPCATEGORY, null );
		
		supporter.executeUpdate( conn, query );
	}	
	
	/**
	 * Merges the listed collections' keywords with the integrated ones into the integrated table,
	 * then empties the collection table for every collection.
	 */
	public void moveCollection2Integrated( Connection conn, String[] collectionIDs ) throws Exception
	{
		// Read first so the current integrated keywords survive the delete on the next step.
		List keywordList = getCollectionsStopcategoryDistinctList( conn, collectionIDs );

		// After this the integrated table holds nothing, so the pushes below do not meet rows that
		// were already there.
		deleteAllIntegratedStopcategory( conn );
		
		for ( int i = 0; i < keywordList.size() ; i++ )
		{
			// Each row's first value is the keyword; push upper-cases it and reads the row back.
			push( conn, ( (RdbmsColumnValue[]) keywordList.get( i ) )[0].toString() );
		}		
		
		// The delete has no WHERE clause, so collections not in collectionIDs lose their rows as
		// well.
		deleteAllCollectionStopcategory( conn );
	}	
	
	/**
	 * Builds an OR chain with one placeholder per ID and unions the result with the integrated
	 * keywords.
	 */
	public List getCollectionsStopcategoryDistinctList( Connection conn, String[] collectionIDs ) throws Exception
	{
		// A null array throws NullPointerException here; an empty array leaves the WHERE clause
		// empty, so keywords of all collections are selected.
		int count = collectionIDs.length;
		String whereCondition = "";
		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[count];
		
		// Example: IDs {"c1", "c2"} produce "WHERE COLLECTION_ID=? OR COLLECTION_ID=?" with c1
		// bound at index 1 and c2 at index 2.
		for ( int i = 0; i < count; i++ )
		{
			if ( i == 0 )
			{
				whereCondition += "\tWHERE COLLECTION_ID=?\t";
			}
			else
			{
				whereCondition += "\tOR\tCOLLECTION_ID=?\t";
			}
			// Indexes are 1-based to match the order of the placeholders in whereCondition.
			parameters[i] = new RdbmsStringColumnParameter( "COLLECTION_ID", i + 1, collectionIDs[i] );
		}
		
		// DISTINCT drops repeats within the first branch, and UNION drops repeats across both
		// branches.
		String sql = 
			new StringBuilder()
				.append(  "	SELECT DISTINCT KEYWORD FROM " ).append( properties.getPrefix() ).append( "_COLLECTION_STOPCATEGORY	" )
				.append(  whereCondition )
				.append(  "	UNION	" )
				.append(  "	SELECT KEYWORD FROM	" ).append( properties.getPrefix() ).append( "_INTEGRATED_STOPCATEGORY	" )
				.append(  " \tORDER BY ") 
				.append(  "KEYWORD" ).append(  " ") .append( orderType )
				.toString();

		
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        
        RdbmsGeneralQuery query = new RdbmsGeneralQuery( sql, parameters );
        
        List keywordList = supporter.fetchItems( conn, query );
        
        return keywordList;
	}	
	
	/**
	 * Removes every row of every collection.
	 */
	static final String SQL_DELETE_ALL_COLLECTION_STOPCATEGORY =
		new StringBuilder( " DELETE FROM ").append( properties.getPrefix() ).append( "_COLLECTION_STOPCATEGORY" ).toString();
	
	/**
	 * Called at the end of moveCollection2Integrated.
	 */
	public void deleteAllCollectionStopcategory( Connection conn ) throws SQLException
	{
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );
		RdbmsGeneralQuery query = new RdbmsGeneralQuery( SQL_DELETE_ALL_COLLECTION_STOPCATEGORY, null );
		
		supporter.executeUpdate( conn, query );
	}		
	
	/**
	 * Deletes one keyword from one collection; both values are needed to match.
	 */
	static final String SQL_DELETE_COLLECTION_STOPCATEGORY =
		new StringBuilder( " DELETE FROM " )
			.append( properties.getPrefix() ).append( "_COLLECTION_STOPCATEGORY " )
			.append( " WHERE COLLECTION_ID = ? AND KEYWORD = ? " )
			.toString();

	/**
	 * Removing a pair that does not exist changes no rows and throws nothing here.
	 */
	public void delete( Connection conn, String collectionID, String keyword ) throws SQLException
	{
		// Upper-casing matches the form the pushes store, so a keyword added as "ab" is removed by
		// "ab" or "AB".
		keyword = keyword.toUpperCase();
		
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        
        RdbmsColumnParameter[] parameters =
		{
			new RdbmsStringColumnParameter( "COLLECTION_ID", 1, collectionID ),
			new RdbmsStringColumnParameter( "KEYWORD", 		 2, keyword 	  )
		};		
		
        RdbmsGeneralQuery query = new RdbmsGeneralQuery( SQL_DELETE_COLLECTION_STOPCATEGORY, parameters );
        
        supporter.executeUpdate( conn, query );
	}
	
	/**
	 * Deletes every keyword of one collection.
	 */
	static final String SQL_DELETE_COLLECTION =
		new StringBuilder( " DELETE FROM " )
			.append( properties.getPrefix() ).append( "_COLLECTION_STOPCATEGORY " )
			.append( " WHERE COLLECTION_ID = ?" )
			.toString();

	/**
	 * Used by moveIntegrated2Collection to clear a collection before it is refilled; the
	 * collection ID is bound as given, without case changes.
	 */
	public void deleteCollection( Connection conn, String collectionID ) throws SQLException
	{
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        
        RdbmsColumnParameter[] parameters =
		{
			new RdbmsStringColumnParameter( "COLLECTION_ID", 1, collectionID )
		};		
		
        RdbmsGeneralQuery query = new RdbmsGeneralQuery( SQL_DELETE_COLLECTION, parameters );
        
        supporter.executeUpdate( conn, query );
	}	
	
	/**
	 * Deletes one keyword from the integrated table by exact match.
	 */
	static final String SQL_DELETE_INTEGRATED_STOPCATEGORY =
		new StringBuilder( " DELETE FROM " )
			.append( properties.getPrefix() ).append( "_INTEGRATED_STOPCATEGORY " )
			.append( " WHERE KEYWORD = ? " )
			.toString();	
	
	/**
	 * Upper-cases the keyword the way push does, so the same spelling the caller used to add it
	 * also removes it.
	 */
	public void delete( Connection conn, String keyword ) throws Exception
	{
		keyword = keyword.toUpperCase();
		
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        
        RdbmsColumnParameter[] parameters =
		{
			new RdbmsStringColumnParameter( "KEYWORD", 1, keyword )
		};		
		
        RdbmsGeneralQuery query = new RdbmsGeneralQuery( SQL_DELETE_INTEGRATED_STOPCATEGORY, parameters );
        
        supporter.executeUpdate( conn, query );
	}	
}
