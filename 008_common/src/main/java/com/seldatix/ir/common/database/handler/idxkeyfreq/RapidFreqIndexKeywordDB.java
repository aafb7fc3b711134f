/*
 * Stores keyword rows keyed by collection, index field and keyword, each with an occurrence count,
 * ranking, previous rank and registration time. It also computes which keywords rose fastest
 * between two periods. Static methods bind values into the SQL string constants and run them
 * through an RdbmsSupporter created from the caller's connection. The delete methods commit or
 * roll back that connection themselves, while insert, update and getCount leave transaction
 * control to the caller. The instance select methods fetch two ranked lists through
 * MaxFreqIndexKeywordDB, score each current keyword by its rank change, sort by that score, then
 * filter and page the result with this object's offset and limit.
 */
package com.seldatix.ir.common.database.handler.idxkeyfreq;

import com.seldatix.commons.db.SqlUtil;
import com.seldatix.commons.type.ArrayUtil;
import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.idxkeyfreq.MaxFreqIndexKeyword;
import com.seldatix.ir.common.database.entity.idxkeyfreq.RapidFreqIndexKeyword;
import com.seldatix.ir.common.database.handler.dictionary.DBHandler;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.CollectionObservable;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.rdbms.ConnectionFactory;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsDateColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsIntColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RapidFreqIndexKeywordDB extends DBHandler implements CollectionObservable {
	/**
	 * Limit value that select passes through to MaxFreqIndexKeywordDB as "no limit"; the offset is
	 * then set to the same value instead of 1.
	 */
	private static final int DISABLED = -1;
	/**
	 * Rank value that difference() treats as absent: such previous entries are left out of the
	 * lookup map, and such current entries never get a computed difference.
	 */
	private static final int RANK_UNKNOWN = -1;
	
	public static final String COLLECTION    	= COLUMN_PREFIX + "COLLECTION_ID";
	public static final String FIELD 	   	 	= COLUMN_PREFIX + "FIELD";
	public static final String KEYWORD      	= COLUMN_PREFIX + "KEYWORD";
	public static final String RANKING      	= COLUMN_PREFIX + "RANKING";
	public static final String PREV_RANK 	 	= COLUMN_PREFIX + "PREV_RANK";	
	public static final String OCCURRED     	= COLUMN_PREFIX + "OCCURRED";
	public static final String REGISTERED   	= COLUMN_PREFIX + "REGISTERED";
	
	public static final String[] ALL_COLUMNS 	= new String[]{
		COLLECTION, FIELD, KEYWORD, RANKING, PREV_RANK, OCCURRED, REGISTERED,
	};
	
	static final String TABLE 						= PREFIX + "_RAPID_FREQ_KEYWORD";
	
	// column order follows the parameter indexes used in insert()
	static final String SQL_INSERT_RAPID_FREQ_KEYWORD = new StringBuffer(" INSERT INTO ")
														.append(TABLE).append(" (").append(COLLECTION).append(", ").append(FIELD).append(", ")
														.append(KEYWORD).append(", ").append(OCCURRED).append(", ").append(RANKING).append(", ")
														.append(PREV_RANK).append(", ").append(REGISTERED)
														.append(") VALUES ( ?, ?, ?, ?, ?, ?, ?)")
														.toString();
	static final String SQL_SELECT_RAPID_FREQ_KEYWORD = SqlUtil.generateInsertSql(TABLE, ALL_COLUMNS);
	
	/**
	 * value : count 
	 */
	static final String SQL_SELECT_COUNT_INDEX_FIELD	= new StringBuffer(" SELECT COUNT(*) FROM ").append(TABLE)
														.append(" WHERE ").append(COLLECTION).append(" = ? AND ").append(FIELD).append(" = ? ")
														.toString();
	
	/**
	 * Parameters 1 to 4 fill the SET clause and 5 to 7 the key columns, matching the indexes bound
	 * in update().
	 */
	static final String SQL_UPDATE_RAPID_FREQ_KEYWORD = new StringBuffer(" UPDATE ").append(TABLE)
														.append(" SET ").append(OCCURRED).append(" = ?, ")
														.append(RANKING).append(" = ?, ").append(PREV_RANK).append(" = ?, ")
														.append(REGISTERED).append(" = ?")
														.append(" WHERE ").append(COLLECTION).append(" = ? AND ")
														.append(FIELD).append(" = ? AND ").append(KEYWORD).append(" = ?")
														.toString();
	
	static final String SQL_DELETE_RAPID_FREQ_KEYWORD = new StringBuffer(" DELETE FROM ").append(TABLE)
														.append(" WHERE ").append(COLLECTION).append(" = ? AND ").append(FIELD).append(" = ? AND ")
														.append(KEYWORD).append(" = ? ")
														.toString();
	
	static final String SQL_DELETE_RAPID_FREQ_KEYWORD_COLLECTION = new StringBuffer(" DELETE FROM ").append(TABLE)
														.append(" WHERE ").append(COLLECTION).append(" = ? ")
														.toString();

	static final String SQL_DELETE_RAPID_FREQ_KEYWORD_COLLECTION_FIELD = new StringBuffer(" DELETE FROM ").append(TABLE)
														.append(" WHERE ").append(COLLECTION).append(" = ? AND ").append(FIELD).append(" = ? ")
														.toString();

	/**
	 * Matches rows with a RANKING value strictly greater than the cutoff, so deleteAfterRank with
	 * 100 keeps ranks up to and including 100.
	 */
	static final String SQL_DELETE_RAPID_FREQ_KEYWORD_AFTER_RANK = new StringBuffer(" DELETE FROM ").append(TABLE)
														.append(" WHERE ").append(COLLECTION).append(" = ? AND ")
														.append(FIELD).append(" = ? AND ").append(RANKING).append(" > ? ")
														.toString();	

	/**
	 * Matches rows registered strictly before the given timestamp within one collection and field.
	 */
	static final String SQL_DELETE_RAPID_FREQ_KEYWORD_EXPIRED = new StringBuffer(" DELETE FROM ").append(TABLE)
														.append(" WHERE ").append(COLLECTION).append(" = ? AND ")
														.append(FIELD).append(" = ? AND ").append(REGISTERED).append(" < ? ")
														.toString();

	/**
	 * Combines both conditions: only rows that are past the rank cutoff and also registered before
	 * the timestamp are removed.
	 */
	static final String SQL_DELETE_RAPID_FREQ_KEYWORD_EXPIRED_AFTER_RANK = new StringBuffer(" DELETE FROM ").append(TABLE)
																.append(" WHERE ").append(COLLECTION).append(" = ? AND ")
																.append(FIELD).append(" = ? AND ").append(RANKING).append(" > ? AND ")
																.append(REGISTERED).append(" < ? ")
																.toString();	
	
	protected boolean orderedDirection 				= false;
	/**
	 * Both start at -1, which makes isPageable false. select treats offset as 1-based, so offset 1
	 * with limit 10 keeps the first ten entries.
	 */
	private int offset = -1;
	private int limit = -1;
	
	public final boolean isPageable() {
		// Both values must be set to zero or more; setting only one of them leaves paging off.
		if( offset >= 0 && limit >= 0 ) return true;
		return false;
	}
	
	public final int getLimit() {
		return limit;
	}

	public final int getOffset() {
		return offset;
	}

	public final void setLimit(int limit) {
		this.limit = limit;
	}
	
	public final void setOffset(int offset) {
		this.offset = offset;
	}
	
	
	/**
	 * Returns the update count from the supporter. A missing keyword or field is rejected with an
	 * SQLException before any SQL runs.
	 */
	public static int insert(Connection conn, String collectionID, String indexField, String keyword, int occurred, int ranking, int prevRank) throws SQLException {
		// An empty collection id is stored under "*", the same value the delete methods use for
		// empty input.
		if( StringUtil.isEmpty(collectionID) ) collectionID = "*";
		if( StringUtil.isEmpty(keyword) ) throw new SQLException("keyword is null.");
		if( StringUtil.isEmpty(indexField) ) throw new SQLException("index field is null.");
		
		// update applies the same upper-casing and trimming, so both address the same row for the
		// same input; delete passes its keyword through unchanged.
		keyword = keyword.toUpperCase().trim();
		
		final Timestamp regDate = new Timestamp(System.currentTimeMillis());
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] parameteres = {
			new RdbmsStringColumnParameter(COLLECTION, 1, collectionID),
			new RdbmsStringColumnParameter(FIELD, 2, indexField),
			new RdbmsStringColumnParameter(KEYWORD, 3, keyword),
			new RdbmsIntColumnParameter(OCCURRED, 4, occurred),
			new RdbmsIntColumnParameter(RANKING, 5, ranking),
			new RdbmsIntColumnParameter(PREV_RANK, 6, prevRank),
			new RdbmsDateColumnParameter(REGISTERED, 7, regDate),
		};
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_INSERT_RAPID_FREQ_KEYWORD, parameteres);
		return supporter.executeUpdate(conn, query);
	}
	
	
	/**
	 * Counts the rows for one collection and field; an empty collection id is looked up as "*".
	 */
	public static int getCount(Connection conn, String collectionID, String indexField) throws SQLException {
		if( StringUtil.isEmpty(collectionID) ) collectionID = "*";
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] parameters = {
			new RdbmsStringColumnParameter(COLLECTION, 1, collectionID),
			new RdbmsStringColumnParameter(FIELD, 2, indexField),
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT_INDEX_FIELD, parameters);

		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);
		
        // The first fetched column holds COUNT(*), parsed from its string form; a null fetch
        // result yields 0.
        if(value != null) return Integer.parseInt(value[0].toString());
       
        return 0;
	}
	
	/**
	 * Builds a map from each previous (control) keyword to its known rank. For each current
	 * (target) keyword at position i, it stores previous rank minus current rank in slot i, so a
	 * keyword that moved from rank 5 to rank 2 gets 3. Slots for keywords that are new or have an
	 * unknown rank keep Integer.MIN_VALUE.
	 */
	private static int[] difference(List target, List control) {
		Map keywordRank = new HashMap(control.size() << 1);
		Iterator iter = control.iterator();
		
		while( iter.hasNext() ) {
			MaxFreqIndexKeyword currKeyword = (MaxFreqIndexKeyword) iter.next();
			if( currKeyword.getRank() != RANK_UNKNOWN ) 
				keywordRank.put(currKeyword.getIndexKeyword(), new Integer(currKeyword.getRank()) );
		}
		
		int[] diff = new int[target.size()];
		// Integer.MIN_VALUE marks "no previous rank"; purifyDifference relies on this exact
		// sentinel.
		Arrays.fill(diff, Integer.MIN_VALUE);
		
		int currentRank = 0;
		
		iter = target.iterator();
		
		while( iter.hasNext() ) {
			MaxFreqIndexKeyword currentKeyword = (MaxFreqIndexKeyword) iter.next();
			
			Integer r = (Integer) keywordRank.get(currentKeyword.getIndexKeyword());

			if( (r != null) && (currentKeyword.getRank() != RANK_UNKNOWN) ) {
				diff[currentRank] = r.intValue() - currentKeyword.getRank();
			}
			++currentRank;
		}
		
		return diff;
	}
	
	/**
	 * Replaces each sentinel with referenceSize minus the position. With 10 previous keywords, a
	 * new keyword at position 2 scores 8, so new keywords high in the current list outrank most
	 * ordinary rank changes. The input array is left untouched.
	 */
	private static int[] purifyDifference(int[] difference, int referenceSize) {
		int[] newScore = new int[difference.length];

		for( int i = 0 ; i < difference.length ; ++i ) {
			if( difference[i] == Integer.MIN_VALUE ) {
				newScore[i] = referenceSize-i;
			} else {
				newScore[i] = difference[i];
			}
		}

		return newScore;
	}
	
	/**
	 * Pairs each position with its score and sorts the pairs by score descending, breaking ties by
	 * original position ascending. Scores [3, 8, 3] give positions 1, 0, 2; select uses the result
	 * to reorder both the keyword list and the raw differences.
	 */
	private int[] ordering(int[] correctedDifference) {
		int[][] indexAndRank = new int[correctedDifference.length][2];
		
		for( int i = 0 ; i < correctedDifference.length ; ++i ) {
			indexAndRank[i][0] = i;
			indexAndRank[i][1] = correctedDifference[i];
		}
		
		final int[] order = ArrayUtil.metaSort(indexAndRank, new Comparator() {
			public int compare(Object o1, Object o2) {
				final int[] i1 = (int[]) o1;
				final int[] i2 = (int[]) o2;
				final int diff = i1[1] - i2[1];
				if( diff != 0 ) return -diff;
				
				return i1[0] - i2[0];
			}
		});
		return order;
	}
	
	/**
	 * Derives the previous window from the current one. With periodType 0 it starts one month
	 * before from; otherwise it has the same length and ends where the current one starts. For
	 * example, from=100 and to=130 give a previous window of 70 to 100. Both lists use
	 * referenceLimit.
	 */
	public List select(Connection conn, int periodType, String keyword, String[] collections, long from, long to, int referenceLimit) throws SQLException {
		return select(
			conn, keyword, collections,
			(periodType == 0) ? DateUtil.addMonths(from, -1) : from-(to-from), from,
			from, to, referenceLimit, referenceLimit
		);
	}
	
	/**
	 * The two fetches use fresh MaxFreqIndexKeywordDB objects, so this object's own offset and
	 * limit only affect the final paging step.
	 */
	public List select(
		Connection conn, String keyword, String[] collections,
		long prevFrom, long prevTo,
		long currFrom, long currTo,
		int prevLimit, int currLimit
	) throws SQLException {
		MaxFreqIndexKeywordDB prevDB = new MaxFreqIndexKeywordDB();
		prevDB.setLimit(prevLimit);
		// Offset 1 fetches from the first ranked entry; with a DISABLED limit the offset is
		// disabled too.
		prevDB.setOffset(prevLimit == DISABLED ? DISABLED : 1);
		
		MaxFreqIndexKeywordDB currDB = new MaxFreqIndexKeywordDB();
		currDB.setLimit(currLimit);
		currDB.setOffset(currLimit == DISABLED ? DISABLED : 1);

		// No keyword is passed to the fetches, so both rank lists stay complete and the keyword
		// filter is applied only after the rank changes have been computed.
		List previous = prevDB.select(conn, null, collections, prevFrom, prevTo);
		List current = currDB.select(conn, null, collections, currFrom, currTo);
		
		int[] difference = difference(current, previous);
		// Only the corrected scores drive the sort. The raw differences are what get stored, so
		// new keywords end up with Integer.MIN_VALUE as their difference.
		int[] correctedDifference = purifyDifference(difference, previous.size());
		
		int[] order = ordering(correctedDifference);
		
		// The raw differences are reordered with the same order as the keywords, so index i in
		// both arrays refers to the same entry.
		difference = ArrayUtil.select(difference, order);

		Object[] currentArr = current.toArray(new MaxFreqIndexKeyword[current.size()]);		
		MaxFreqIndexKeyword[] keywords = (MaxFreqIndexKeyword[]) ArrayUtil.select(currentArr, order);
		RapidFreqIndexKeyword[] rKeywords = new RapidFreqIndexKeyword[keywords.length];
	
		for(int i=0;i<keywords.length;i++){
			rKeywords[i] = new RapidFreqIndexKeyword(keywords[i]);
			// Ranks follow the new order and are assigned before keyword filtering, so a filtered
			// result can show gaps such as 2, 7, 9.
			rKeywords[i].setRank(i+1);
		}
		List rapid = new LinkedList( Arrays.asList(rKeywords) );

		int index = 0;
		Iterator it = rapid.iterator();
		while( it.hasNext() ) { 
			( (RapidFreqIndexKeyword) it.next() ).setDifference(difference[index++]);
		}

		if( !StringUtil.isEmpty(keyword) ) {		
			Iterator iterator = rapid.iterator();

			while (iterator.hasNext()) {
				RapidFreqIndexKeyword rkey = (RapidFreqIndexKeyword)iterator.next();
				
				// Plain case-sensitive substring match on the index keyword.
				if( rkey.getIndexKeyword().indexOf(keyword) == -1 ){
					iterator.remove();
				}
			}
		}
		
		// With 25 entries, offset 11 and limit 10 give subList(10, 20). Offset 26 fails the size
		// check and yields an empty list.
		if( isPageable() ) {
			if(rapid.size() > this.getOffset()-1) {
				rapid = rapid.subList(this.getOffset()-1, Math.min(rapid.size(), this.getOffset()-1 + this.getLimit()));
			}
			else {
				// The empty list is immutable; the other branch returns a subList view backed by
				// the LinkedList.
				rapid = Collections.EMPTY_LIST;
			}
		}
		
		return rapid; 
	}

	/**
	 * Returns the number of rows updated, which is 0 when no row has that collection, field and
	 * keyword. The registration time is reset to now on every call.
	 */
	public static int update(Connection conn, String collectionID, String indexField, String keyword, int occurred, int ranking, int prevRank) throws SQLException {
		if( StringUtil.isEmpty(collectionID) ) collectionID = "*";
		if( StringUtil.isEmpty(indexField) ) throw new SQLException("index field is null.");
		if( StringUtil.isEmpty(keyword) ) throw new SQLException("keyword is null.");
		
		keyword = keyword.toUpperCase().trim();		
		
		final Timestamp regDate = new Timestamp(System.currentTimeMillis());
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] parameteres = {
			new RdbmsIntColumnParameter(OCCURRED, 1, occurred),
			new RdbmsIntColumnParameter(RANKING, 2, ranking),
			new RdbmsIntColumnParameter(PREV_RANK, 3, prevRank),
			new RdbmsDateColumnParameter(REGISTERED, 4, regDate),
			new RdbmsStringColumnParameter(COLLECTION, 5, collectionID),
			new RdbmsStringColumnParameter(FIELD, 6, indexField),
			new RdbmsStringColumnParameter(KEYWORD, 7, keyword),
		};
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE_RAPID_FREQ_KEYWORD, parameteres);
		return supporter.executeUpdate(conn, query);		
	}

	/**
	 * Unlike the other deletes, the index field is not defaulted to "*". The empty-keyword
	 * SQLException is raised inside the try block, so it is caught there as well.
	 */
	public static void delete(Connection conn, String collectionID, String indexField, String keyword) throws SQLException {
		boolean success = false;
		try {
			if( StringUtil.isEmpty(collectionID) ) collectionID = "*";
			if( StringUtil.isEmpty(keyword) ) throw new SQLException("keyword is null.");
			
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter(COLLECTION, 1, collectionID),
				new RdbmsStringColumnParameter(FIELD, 2, indexField),	
				new RdbmsStringColumnParameter(KEYWORD, 3, keyword),	
			};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_RAPID_FREQ_KEYWORD, parameters);
			supporter.executeUpdate(conn, query);
			success = true;
		} catch (SQLException e) {
			conn.rollback();
			e.printStackTrace();
			return ;
		} finally {
			// Commits only after the statement ran; on the caught path the connection has already
			// been rolled back.
			if (success) conn.commit();
		}
	}
	
	/**
	 * Empty collection and field both become "*". This is the only public delete that rethrows its
	 * SQLException after rolling back.
	 */
	public static void deleteIndexField(Connection conn, String collectionID, String indexField) throws SQLException {
		boolean success = false;
		try {
			if( StringUtil.isEmpty(collectionID) ) collectionID = "*";
			if( StringUtil.isEmpty(indexField) ) indexField = "*";
			
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter(COLLECTION, 1, collectionID),
				new RdbmsStringColumnParameter(FIELD, 2, indexField),	
			};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_RAPID_FREQ_KEYWORD_COLLECTION_FIELD, parameters);
			supporter.executeUpdate(conn, query);
			success = true;
		} catch (SQLException e) {
			conn.rollback();
			e.printStackTrace();
			throw e;
		} finally {
			if (success) conn.commit();
		}
	}
	
	/**
	 * Removes the rows of one collection and field whose RANKING exceeds rankCriteria. Errors are
	 * rolled back, printed and not rethrown.
	 */
	public static void deleteAfterRank(Connection conn, String collectionID, String indexField, int rankCriteria) throws SQLException {
		boolean success = false;
		try {
			if( StringUtil.isEmpty(collectionID) ) collectionID = "*";
			if( StringUtil.isEmpty(indexField) ) indexField = "*";
			
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter(COLLECTION, 1, collectionID),
				new RdbmsStringColumnParameter(FIELD, 2, indexField),	
				new RdbmsIntColumnParameter(RANKING, 3, rankCriteria),	
			};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_RAPID_FREQ_KEYWORD_AFTER_RANK, parameters);
			supporter.executeUpdate(conn, query);
			success = true;
		} catch (SQLException e) {
			conn.rollback();
			e.printStackTrace();
			return ;
		} finally {
			if (success) conn.commit();
		}
	}
	
	/**
	 * The registered argument is in epoch milliseconds and is wrapped in a Timestamp for the
	 * strictly-before comparison.
	 */
	public static void deleteUnderRegistered(Connection conn, String collectionID, String indexField, long registered) throws SQLException {
		boolean success = false;
		try {
			if( StringUtil.isEmpty(collectionID) ) collectionID = "*";
			if( StringUtil.isEmpty(indexField) ) indexField = "*";
			
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter(COLLECTION, 1, collectionID),
				new RdbmsStringColumnParameter(FIELD, 2, indexField),	
				new RdbmsDateColumnParameter(REGISTERED, 3, new Timestamp(registered)),	
			};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_RAPID_FREQ_KEYWORD_EXPIRED, parameters);
			supporter.executeUpdate(conn, query);
			success = true;
		} catch (SQLException e) {
			conn.rollback();
			e.printStackTrace();
			return ;
		} finally {
			if (success) conn.commit();
		}
	}
	
	/**
	 * Parameter order is rank then timestamp, matching the placeholders of the combined statement.
	 */
	public static void deleteUnderRegisteredAfterRank(Connection conn, String collectionID, String indexField, long registered, int rank) throws SQLException {
		boolean success = false;
		try {
			if( StringUtil.isEmpty(collectionID) ) collectionID = "*";
			if( StringUtil.isEmpty(indexField) ) indexField = "*";
			
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter(COLLECTION, 1, collectionID),
				new RdbmsStringColumnParameter(FIELD, 2, indexField),	
				new RdbmsIntColumnParameter(RANKING, 3, rank),	
				new RdbmsDateColumnParameter(REGISTERED, 4, new Timestamp(registered)),	
			};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_RAPID_FREQ_KEYWORD_EXPIRED_AFTER_RANK, parameters);
			supporter.executeUpdate(conn, query);
			success = true;
		} catch (SQLException e) {
			conn.rollback();
			e.printStackTrace();
			return ;
		} finally {
			if (success) conn.commit();
		}
	}
	
	/**
	 * There is no catch block, so SQLExceptions reach the caller. The finally block commits on
	 * success and rolls back on any failure, including runtime exceptions.
	 */
	private static void deleteCollection(Connection conn, String collectionID) throws SQLException {
		boolean success = false;
		try {
			if( StringUtil.isEmpty(collectionID) ) collectionID = "*";
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter(COLLECTION, 1, collectionID),
			};
			supporter.executeUpdate(conn, new RdbmsGeneralQuery(SQL_DELETE_RAPID_FREQ_KEYWORD_COLLECTION, parameters));
			success = true;
		} finally {
			if (success) conn.commit(); else conn.rollback();
		}
	}
	
	/**
	 * The observer hooks before and after add and modify do nothing; only onRemove changes stored
	 * data.
	 */
	public void onAddBefore(String collection) {
	}
	public void onModifyBefore(String collection) throws IRException, InterruptedException {
	}
	public void onRemoveBefore(String collection) throws IRException {
	}
	public void onAdd(String collection) throws IRException, InterruptedException {
	}
	public void onModify(String collection) throws IRException, InterruptedException {
	}
	/**
	 * Opens its own connection and always releases it. SQL errors from the collection delete are
	 * printed, not propagated, so removing the collection goes on even if this cleanup fails.
	 */
	public void onRemove(String collection) throws IRException {
		Connection conn = null;
		
		try {
			conn = ConnectionFactory.getConnection();
			// All rows stored under this collection match the delete, whatever their field.
			deleteCollection(conn, collection);
			
		} catch (SQLException e) {
			e.printStackTrace();
			return ;
		} finally {
			ConnectionFactory.release(conn);
		}
	}
}
