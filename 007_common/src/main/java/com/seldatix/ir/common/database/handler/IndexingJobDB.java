/*
 * Stores and maintains scheduled indexing-job rows in one relational table, with at most one row
 * looked up per collection and job type. Callers pass in an open Connection; each method builds a
 * parameterized query and runs it through an RdbmsSupporter created for that connection. enable
 * and disable each read the current row first, then insert a new row or update the existing one,
 * and finally re-read it so the caller gets the stored state. A shared singleton also listens for
 * collection events: it removes a collection's job rows when the collection is removed and ignores
 * the other events.
 */
package com.seldatix.ir.common.database.handler;

import com.seldatix.ir.common.database.entity.IndexingJob;
import com.seldatix.ir.common.database.entity.factory.IndexingJobFactory;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.CollectionObservable;
import com.seldatix.ir.util.rdbms.ConnectionFactory;
import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsDateColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsIntColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsLongColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.List;

public class IndexingJobDB implements CollectionObservable{

	/**
	 * Single shared instance; it carries no per-call state, so every method depends only on its
	 * arguments and the database.
	 */
	public static final IndexingJobDB instance = new IndexingJobDB() ;

	/**
	 * Flags are stored as one-character column values; the same letter means different things per
	 * column, e.g. 'A' is both ENABLE and JOB_TYPE_INDEX_ALL.
	 */
	public static final char ENABLE = 'A' ;
	public static final char DISABLE = 'B' ;

	public static final char JOB_TYPE_INDEX_ALL		= 'A' ;
	public static final char JOB_TYPE_INDEX_ADD		= 'B' ;
	public static final char JOB_TYPE_INDEX_UPDATE	= 'C' ;	
	public static final char JOB_TYPE_INDEX_REBUILD	= 'R';	
	
	public static final char START_DATE_TYPE_AFTER = 'A' ;
	public static final char START_DATE_TYPE_FROM = 'B' ;
	public static final char START_DATE_TYPE_NONE = 'C' ;

	public static final char LIMIT_ENABLE = 'A' ;
	public static final char LIMIT_DISABLE = 'B' ;	

	/**
	 * Must stay above TABLE_NAME, because static initializers run in textual order and TABLE_NAME
	 * reads properties; moving it below would make getPrefix run on a null reference.
	 */
	static final RdbmsProperties properties =  RdbmsPropertiesFactory.load() ; 

	/**
	 * The prefix is joined to a fixed suffix, e.g. prefix "IR" gives "IR_INDEX_JOB"; a null prefix
	 * becomes the text "null" through String.valueOf.
	 */
	public static final String TABLE_NAME = new StringBuffer( String.valueOf( properties.getPrefix() ) ).append( "_INDEX_JOB" ).toString() ;

	public static String getTableName() {
		return TABLE_NAME ;
	}

	final static String SQL_DISABLE = new StringBuffer( " UPDATE " )
									.append( TABLE_NAME )
									.append( " SET ENABLE=?, LAST_UPDATED=?, EXECUTOR=? " )
									.append( " WHERE COLLECTION_ID = ? AND JOB_TYPE = ? " )
									.toString() ;

	/**
	 * Marks the job for this collection and type as disabled, creating a disabled row when none
	 * exists, and returns the row as re-read from the table.
	 */
	public IndexingJob disable( Connection conn, String collectionID, char job_type, String executor ) throws Exception {

		IndexingJob exist_index_job = get( conn, collectionID, job_type ) ;
		if ( exist_index_job == null ) {

			// Inserted with cycle 0, start, created and last-updated all set to now, and limits
			// switched off with range 0 to 0.
			int job_id = getNextID( conn ) ;
			IndexingJob insertTarget = new IndexingJob(
					job_id,
					DISABLE,
					job_type,
					collectionID,
					0L,
					new Date( System.currentTimeMillis() ),
					new Date( System.currentTimeMillis() ),
					new Date( System.currentTimeMillis() ),
					executor,
					LIMIT_DISABLE,
					0,
					0
					) ;

			insert( conn, insertTarget ) ;

		} else {
			// Parameter indexes 1 to 5 must follow the placeholder order in SQL_DISABLE: three SET
			// values, then the two WHERE keys.
			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
					new RdbmsStringColumnParameter( "ENABLE", 1, DISABLE ),
					new RdbmsDateColumnParameter( "LAST_UPDATED", 2, new Timestamp( System.currentTimeMillis() ) ),
					new RdbmsStringColumnParameter( "EXECUTOR", 3, executor ),					
					new RdbmsStringColumnParameter( "COLLECTION_ID", 4, collectionID ),
					new RdbmsStringColumnParameter( "JOB_TYPE", 5, job_type ),					
			};

			RdbmsGeneralQuery query = new RdbmsGeneralQuery( SQL_DISABLE, parameters );
		    RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn ) ;
			supporter.executeUpdate( conn, query ) ;
		}
		// Re-read so the caller sees the values the database actually holds, including the IDs and
		// timestamps set during insert.
		return get( conn, collectionID, job_type ) ;
	}

	public IndexingJob enable( Connection conn, String collection_id, char job_type, long index_cycle, char start_date_type,
			 				   long start_date, String executor, char limit_enable, long limit_start, long limit_end ) throws Exception {
		// Delegates to the nine-argument enable with the same remaining arguments.
		return enable( conn, collection_id, job_type, index_cycle, start_date, executor, limit_enable, limit_start, limit_end) ;
	}

	final static String SQL_ENABLE = new StringBuffer( " UPDATE " )
									.append( TABLE_NAME )
									.append( " " )									
									.append( " SET ENABLE=?, INDEX_CYCLE=?, START_DATE=?, LAST_UPDATED=?, EXECUTOR=?, LIMIT_ENABLE=?, LIMIT_START=?, LIMIT_END=? " )
									.append( " WHERE COLLECTION_ID = ? AND JOB_TYPE = ? " )
									.toString() ;
	
	/**
	 * Creates or updates the enabled job for this collection and type; start_date is in epoch
	 * milliseconds and is stored as a date.
	 */
	public IndexingJob enable( Connection conn, String collection_id, char job_type, long index_cycle, long start_date, String executor,
			 				   char limit_enable, long limit_start, long limit_end  ) throws Exception {

		// One timestamp is taken up front so created and last-updated match exactly on a new row.
		IndexingJob pre = get( conn, collection_id, job_type ) ;
		long current = System.currentTimeMillis() ;
		if ( pre == null ) {

			int job_id = getNextID( conn ) ;

			IndexingJob insertTarget = new IndexingJob(
					job_id,
					ENABLE,
					job_type,
					collection_id,
					index_cycle,
					new Date( start_date ),
					new Date( current ),
					new Date( current ),
					executor,
					limit_enable,
					limit_start,
					limit_end
					) ;

			insert( conn, insertTarget ) ;

		} else {

			// 입력한 값과 현재 값을 비교하여 바뀔 값이 있을때만 업데이트를 수행한다.
			IndexingJob check = new IndexingJob(
					pre.getJobID(),
					ENABLE,
					job_type,
					collection_id,
					index_cycle,
					new Date( start_date ) ,
					pre.getCreated(),
					pre.getLastUpdated(),
					pre.getExecutor(),
					limit_enable,
					limit_start,
					limit_end
					) ;

			// Returning early leaves LAST_UPDATED and EXECUTOR untouched when nothing else would
			// change.
			if ( check.equals( pre ) ) return pre ;

			// Indexes 1 to 8 fill the SET list of SQL_ENABLE in order, and 9 and 10 fill the WHERE
			// keys.
			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
					new RdbmsStringColumnParameter( "ENABLE", 1, ENABLE ),
					new RdbmsLongColumnParameter( "INDEX_CYCLE", 2, index_cycle ),
					new RdbmsDateColumnParameter( "START_DATE", 3, start_date ),
					new RdbmsDateColumnParameter( "LAST_UPDATED", 4, new Timestamp( current ) ),
					new RdbmsStringColumnParameter( "EXECUTOR", 5, executor ),
					new RdbmsStringColumnParameter( "LIMIT_ENABLE", 6, limit_enable) ,
					new RdbmsLongColumnParameter( "LIMIT_START", 7, limit_start ),
					new RdbmsLongColumnParameter( "LIMIT_END", 8, limit_end ),
					new RdbmsStringColumnParameter( "COLLECTION_ID", 9, collection_id ),
					new RdbmsStringColumnParameter( "JOB_TYPE", 10, job_type )
					};

			RdbmsGeneralQuery query = new RdbmsGeneralQuery( SQL_ENABLE, parameters );
		    RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn ) ;
			supporter.executeUpdate( conn, query ) ;
		}

		return get( conn, collection_id, job_type ) ;
	}


	final static String GET_ALL_ENABLED_INDEXING_JOB = new StringBuffer( " SELECT * FROM " )
														.append( TABLE_NAME )
														.append( " WHERE ENABLE = ? " )
														.toString() ;

	/**
	 * Returns the rows exactly as fetchItems gives them, without passing them through
	 * IndexingJobFactory as the no-argument overload does.
	 */
	public List getAllIndexingJob( Connection conn, char enable ) throws SQLException {

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
			new RdbmsStringColumnParameter( "ENABLE", 1, enable )
		} ;

		RdbmsGeneralQuery query = new RdbmsGeneralQuery( GET_ALL_ENABLED_INDEXING_JOB, parameters ) ;
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn ) ;

		return supporter.fetchItems( conn, query ) ;
	}

	final static String GET_ALL_INDEXING_JOB = new StringBuffer( " SELECT * FROM " )
			.append( TABLE_NAME )
			.append( " " )
			.toString() ;

	/**
	 * 
	 * 모든 인덱싱 작업 목록을 읽어옵니다.
	 * 
	 * @throws SQLException
	 */
	public List getAllIndexingJob( Connection conn ) throws SQLException {


		RdbmsGeneralQuery query = new RdbmsGeneralQuery( GET_ALL_INDEXING_JOB, null ) ;
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn ) ;

		List fetched = supporter.fetchItems( conn, query ) ;

		// Converts the raw rows into job objects before returning them.
		return IndexingJobFactory.create( fetched ) ;
	}	

	final static String SQL_GET = new StringBuffer( " SELECT JOB_ID, ENABLE, JOB_TYPE, COLLECTION_ID, INDEX_CYCLE, " )
							.append( " START_DATE, CREATED, LAST_UPDATED, EXECUTOR, " )
							.append( " LIMIT_ENABLE, LIMIT_START, LIMIT_END " )
							.append( " FROM " )
							.append( TABLE_NAME )
							.append( " " )
							.append( " WHERE JOB_ID = ? " )
							.toString() ;

	/**
	 * Looks up a single job by its numeric ID.
	 */
	public IndexingJob get( Connection conn, int job_id ) throws Exception {

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn ) ;

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
				new RdbmsIntColumnParameter( "JOB_ID", 1, job_id )
		} ;

		RdbmsGeneralQuery query = new RdbmsGeneralQuery( SQL_GET, parameters ) ;
		RdbmsColumnValue[] item = supporter.fetchItem( conn, query ) ;
		return IndexingJobFactory.create( item ) ;
	}

	final static String SQL_INSERT = new StringBuffer( " INSERT INTO " )
									.append( TABLE_NAME )
									.append( " " )
									.append( " (JOB_ID, ENABLE, JOB_TYPE, COLLECTION_ID, INDEX_CYCLE, START_DATE, CREATED, LAST_UPDATED, EXECUTOR, LIMIT_ENABLE, LIMIT_START, LIMIT_END)" )
									.append( " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" )
									.toString() ;

	/**
	 * The JOB_ID written is a fresh MAX(JOB_ID)+1 value computed here, not expected.getJobID();
	 * every other column comes from expected. Returns whatever executeUpdate reports.
	 */
	public int insert( Connection conn, IndexingJob expected ) throws SQLException {

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn ) ;

		int next_id = getNextID( conn ) ;

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
			new RdbmsIntColumnParameter( "JOB_ID", 1, next_id ),
			new RdbmsStringColumnParameter( "ENABLE", 2, expected.getEnable() ),
			new RdbmsStringColumnParameter( "JOB_TYPE", 3, expected.getJobType() ),
			new RdbmsStringColumnParameter( "COLLECTION_ID", 4, expected.getCollectionID() ),
			new RdbmsLongColumnParameter( "INDEX_CYCLE", 5, expected.getIndexCycle() ),
			new RdbmsDateColumnParameter( "START_DATE", 6, expected.getStartDate() ),
			new RdbmsDateColumnParameter( "CREATED", 7, expected.getCreated() ),
			new RdbmsDateColumnParameter( "LAST_UPDATED", 8, expected.getLastUpdated() ),
			new RdbmsStringColumnParameter( "EXECUTOR", 9, expected.getExecutor() ),
			new RdbmsStringColumnParameter( "LIMIT_ENABLE", 10, expected.getLimitEnable() ),
			new RdbmsLongColumnParameter( "LIMIT_START", 11, expected.getLimitStart() ),
			new RdbmsLongColumnParameter( "LIMIT_END", 12, expected.getLimitEnd() )	
		} ;

		RdbmsGeneralQuery query = new RdbmsGeneralQuery( SQL_INSERT, parameters ) ;
		return supporter.executeUpdate( conn, query ) ;
	}

	/**
	 * 수집 목록 삭제 시 작업 명세표를 삭제한다.
	 * 
	 * @throws SQLException
	 */
	public int removeCollection(Connection conn, String collection) throws SQLException {
		RdbmsSupporter supporter =  RdbmsSupporter.createRdbmsSupporter( conn ) ;

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
				new RdbmsStringColumnParameter( "COLLECTION_ID", 1, collection )
		};

		RdbmsGeneralQuery query = new RdbmsGeneralQuery( new StringBuffer("DELETE FROM ").append(TABLE_NAME).append(" WHERE COLLECTION_ID=?").toString(), parameters ) ;
		return supporter.executeUpdate( conn, query ) ;
	}



	/**
	 * On an empty table MAX(JOB_ID) is SQL NULL, so the sum is NULL too; getNextID turns that into
	 * 0.
	 */
	final static String SQL_GET_NEXT_ID = new StringBuffer("SELECT" )
											.append( " MAX(JOB_ID)+1 as JOB_ID" )
											.append( " from " )
											.append( TABLE_NAME )
											.toString() ;

	/**
	 * Example: with stored IDs 3 and 7 the query yields 8; with no rows it yields 0.
	 */
	private int getNextID( Connection conn ) throws SQLException {

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn ) ;

		RdbmsGeneralQuery query = new RdbmsGeneralQuery( SQL_GET_NEXT_ID, null ) ;
		RdbmsColumnValue[] item = supporter.fetchItem( conn, query ) ;

		// 결과가 없거나 비어 있으면 0부터 시작한다.
		if ( item == null || item.length == 0 || item[0] == null ) return 0 ;
		// An empty text value is also treated as no result; any other value must parse as an int,
		// otherwise parseInt throws NumberFormatException.
		return "".equals( item[0].toString() ) ? 0 : Integer.parseInt( item[0].toString() ) ;
	}


	final static String SQL_GET_BY_COLLECTION_ID_AND_JOB_TYPE = new StringBuffer( " SELECT JOB_ID, ENABLE, JOB_TYPE, COLLECTION_ID, INDEX_CYCLE," )
						.append( " START_DATE, CREATED, LAST_UPDATED, EXECUTOR, LIMIT_ENABLE, LIMIT_START, LIMIT_END " )
					.append( " FROM " )
					.append( TABLE_NAME )
					.append( " " )
					.append( " WHERE COLLECTION_ID = ? AND JOB_TYPE = ? " )
					.toString() ;

	/**
	 * enable and disable rely on this lookup and treat a null result as no existing row for the
	 * pair.
	 */
	public IndexingJob get(Connection connection, String collection_id, char job_type) throws Exception {

	    RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( connection ) ;

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
			new RdbmsStringColumnParameter( "COLLECTION_ID", 1, collection_id ),
			new RdbmsStringColumnParameter( "JOB_TYPE", 2, job_type )
		} ;

		RdbmsGeneralQuery query = new RdbmsGeneralQuery( SQL_GET_BY_COLLECTION_ID_AND_JOB_TYPE, parameters ) ;
		RdbmsColumnValue[] item = supporter.fetchItem( connection, query ) ;
		return IndexingJobFactory.create( item ) ;

	}



	/**
	 * The add, modify and remove-before events need no work here; only onRemove acts.
	 */
	@Override
	public void onAddBefore(String collection) {
		// none
		
	}

	@Override
	public void onAdd(String collection) throws IRException, InterruptedException {
		// none
		
	}

	@Override
	public void onModifyBefore(String collection) throws IRException, InterruptedException {
		// none
		
	}

	@Override
	public void onModify(String collection) throws IRException, InterruptedException {
		// none
		
	}

	@Override
	public void onRemoveBefore(String collection) throws IRException {
		// none
		
	}

	@Override
	public void onRemove(String collection) throws IRException {

		// Opens its own connection, because the observer callback receives only the collection
		// name.
		Connection conn = null;
		try {
			conn = ConnectionFactory.getConnection();
			removeCollection(conn, collection);
		} catch (SQLException e) {
			// The SQLException is printed and not rethrown, so a failed delete does not stop
			// onRemove from returning normally.
			e.printStackTrace();
		} finally {
			// Runs on both success and failure, so the connection is handed back even when the
			// delete throws.
			ConnectionFactory.release(conn);
		}
		
	}
	
}
