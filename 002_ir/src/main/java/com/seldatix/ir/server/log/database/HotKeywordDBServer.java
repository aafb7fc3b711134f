/*
 * Reads and changes ranked hot keyword rows, one set per category, in the table named by the
 * configured prefix plus _HOT_KEYWORD. Every public method takes the shared static LOCK, so calls
 * from all instances run one at a time. The lock is reentrant, which lets the rank-shifting
 * updateRank call select, updateRank and delete while already holding it. Each write first calls
 * onDbChange, which lowers a per-category counter; getModCount exposes that counter so other code
 * can tell a category has changed.
 */
package com.seldatix.ir.server.log.database;

import com.seldatix.ir.common.database.entity.HotKeyword;
import com.seldatix.ir.common.database.entity.factory.HotKeywordFactory;
import com.seldatix.ir.common.database.entity.hotkeyword.HotKeywordFormatter;
import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsIntColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

@Deprecated
public class HotKeywordDBServer {
	/**
	 * Per-category change counters, created on the first write to a category and kept for the life
	 * of the JVM.
	 */
	private static Map<String, AtomicLong> modCounts = new ConcurrentHashMap<String, AtomicLong>(); 
	
	public static final HotKeywordDBLock LOCK = new HotKeywordDBLock();
	

	/**
	 * Declared above the static SQL strings because static fields initialize in textual order, and
	 * those strings read the table prefix from it while being built.
	 */
	static RdbmsProperties properties = RdbmsPropertiesFactory.load();
		
	public List<HotKeyword> select(Connection conn, String category) throws SQLException {
		LOCK.lock();
		try {
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);


			// Returns the category's rows in ascending RANK order.
			String LIST_SELECT_SQL = new StringBuilder()
			.append(" SELECT CATEGORY, KEYWORD, RANK, BEFORE_RANK, COUNT, FIX_YN, CREATED, UPDATED ")
			.append(" FROM ").append(properties.getPrefix()).append("_HOT_KEYWORD ")
			.append(" WHERE CATEGORY = ? ORDER BY RANK")
			.toString();
			
			RdbmsColumnParameter[] parameters = {
					new RdbmsStringColumnParameter("CATEGORY", 1, category)	
			};
			
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(LIST_SELECT_SQL, parameters);
			List<?> native_rows = supporter.fetchItems(conn, query);		
			
			return HotKeywordFactory.create(native_rows);
		}  finally {
			LOCK.unlock();
		}
	}

	/**
	 * Built once at class load from the configured prefix, as are the other SQL constants.
	 */
	static final String INSERT_SQL = new StringBuilder()
	.append("INSERT INTO ").append(properties.getPrefix()).append("_HOT_KEYWORD ")
	.append(" ( CATEGORY, KEYWORD, RANK, BEFORE_RANK, COUNT, FIX_YN, CREATED, UPDATED ) ")
	.append(" VALUES (?, ?, ?, ?, ?, ?, ?, ?)")
	.toString();
	
	public int insert(Connection conn, HotKeyword hotKeyword) throws SQLException {
		LOCK.lock();
		try {
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);


			RdbmsColumnParameter[] parameters = {				
					new RdbmsStringColumnParameter("CATEGORY", 1, hotKeyword.getCategory()),
					new RdbmsStringColumnParameter("KEYWORD", 2, hotKeyword.getKeyword()),
					new RdbmsStringColumnParameter("RANK", 3, String.valueOf(hotKeyword.getRank())),
					new RdbmsStringColumnParameter("BEFORE_RANK", 4, String.valueOf(hotKeyword.getBeforeRank())),
					new RdbmsStringColumnParameter("COUNT", 5, String.valueOf(hotKeyword.getCount())),
					new RdbmsStringColumnParameter("FIX_YN", 6, String.valueOf(hotKeyword.getFixYN())),
					new RdbmsStringColumnParameter("CREATED", 7, String.valueOf(hotKeyword.getCreated())),
					new RdbmsStringColumnParameter("UPDATED", 8, String.valueOf(hotKeyword.getUpdated()))					
				};
			
			RdbmsGeneralQuery	query = new RdbmsGeneralQuery(INSERT_SQL, parameters);
			
			// The counter is lowered before the statement runs, so it changes even if the insert
			// then fails.
			onDbChange(hotKeyword.getCategory());
			return supporter.executeUpdate(conn, query);
			
		} finally {
			LOCK.unlock();
		}
		
	}

	
	
	static final String DELETE_ALL_SQL = new StringBuilder()
	.append(" DELETE FROM ").append(properties.getPrefix()).append("_HOT_KEYWORD ")
	.append(" WHERE CATEGORY = ?")
	.toString();	

	/**
	 * Removes every row of the category.
	 */
	public int delete(Connection conn, String category) throws SQLException {
		
		LOCK.lock();
		try {
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);	

			RdbmsColumnParameter[] parameters = {
					new RdbmsStringColumnParameter("CATEGORY", 1, category)
			};		
			
			RdbmsGeneralQuery	query = new RdbmsGeneralQuery(DELETE_ALL_SQL, parameters);
			
			onDbChange(category);
			return supporter.executeUpdate(conn, query);
						
		} finally {
			LOCK.unlock();
		}
				
	}
		
	/**
	 * Shifts every row of the category with rank at or above rank_start by rank_increase, deleting
	 * rows that would pass max_rank, and returns how many rows it visited. With rank_start 3,
	 * rank_increase 1, max_rank 5 and ranks 3, 4, 5, the rows are taken as 5, 4, 3. Rank 5 would
	 * become 6 and is deleted, 4 becomes 5 and 3 becomes 4, so the call returns 3.
	 */
	public int updateRank(
			Connection conn
			, String category
			, int rank_start
			, int rank_increase
			, int max_rank) throws SQLException {
		int query_count = 0;
		
		LOCK.lock();
		
		// A positive shift walks rows from the highest rank down, and a zero or negative one from
		// the lowest up, so with consecutive ranks each row moves into a rank the previous step
		// already freed.
		boolean desc = (rank_increase > 0  );
		try {

			List<?> hotKeywords = select(conn, category, rank_start, desc);
			Iterator<?> iterator = hotKeywords.iterator();
			while( iterator.hasNext() ) {			
				HotKeyword entry = (HotKeyword)iterator.next();				
				int rank_now = entry.getRank();			
				int rank_expect = rank_now + rank_increase;
				
				if ( rank_expect <= max_rank ){
					updateRank(conn, category, entry.getKeyword(), rank_expect);										
				} else {
					delete(conn, category, entry.getKeyword());
				}
				// Counts rows visited, whether updated or deleted, not the row counts the
				// statements report.
				query_count++;
			}
			
		} finally { 
			LOCK.unlock();
		}
		
		return query_count;
	}
		
	static final String UPDATE_RANK_SQL =  new StringBuilder()
	.append(" UPDATE ").append(properties.getPrefix()).append("_HOT_KEYWORD ")
	.append(" SET RANK=? WHERE CATEGORY = ? AND KEYWORD = ? ")
	.toString();
	 
	public int updateRank(Connection conn, String category, String keyword, int rank) throws SQLException {
		
		LOCK.lock();
		try {
			// Normalized by HotKeywordFormatter before it is matched against KEYWORD.
			keyword = HotKeywordFormatter.format(keyword);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);				
				
			RdbmsColumnParameter[] parameters = {
					new RdbmsStringColumnParameter("RANK", 1, String.valueOf(rank)),
					new RdbmsStringColumnParameter("CATEGORY", 2, category),
					new RdbmsStringColumnParameter("KEYWORD", 3, keyword)
			};		
			
			RdbmsGeneralQuery	query = new RdbmsGeneralQuery(UPDATE_RANK_SQL, parameters);
			
			onDbChange(category);
			
			return supporter.executeUpdate(conn, query);
			
		} finally {
			LOCK.unlock();
		}
		
	}

	static final String DELETE_ALL_SQL_BETWEEN_RANK = new StringBuilder()
	.append(" DELETE FROM ").append(properties.getPrefix()).append("_HOT_KEYWORD ")
	.append(" WHERE CATEGORY = ? AND ? <= RANK AND RANK < ?")
	.toString();

	/**
	 * Removes ranks from from (inclusive) up to to (exclusive): from 11 and to 21 delete ranks 11
	 * through 20.
	 */
	public int delete(Connection conn, String category, int from, int to) throws SQLException {
		
		LOCK.lock();
		
		try {
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			
			RdbmsColumnParameter[] parameters = {
					new RdbmsStringColumnParameter("CATEGORY", 1, category),
					new RdbmsIntColumnParameter("RANK", 2, from),
					new RdbmsIntColumnParameter("RANK", 3, to)								
			};
			
			
			RdbmsGeneralQuery	query = new RdbmsGeneralQuery(DELETE_ALL_SQL_BETWEEN_RANK, parameters);
			onDbChange(category);
			return supporter.executeUpdate(conn, query);
			
		}   finally {
			LOCK.unlock();
		}
				
	}
	
	/**
	 * Rows of the category with RANK at or above from, ordered by rank descending when desc is
	 * true and ascending otherwise.
	 */
	private List<?> select(Connection conn, String category, int from, boolean desc) throws SQLException {
		
		LOCK.lock();
		try {
			
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			
			String LIST_SELECT_SQL = new StringBuilder()
			.append(" SELECT CATEGORY, KEYWORD, RANK, BEFORE_RANK, COUNT, FIX_YN, CREATED, UPDATED ")
			.append(" FROM ").append(properties.getPrefix()).append("_HOT_KEYWORD ")
			.append(" WHERE CATEGORY = ? AND RANK >= ? ORDER BY RANK ").append( (desc) ? "DESC" : "ASC" )
			.toString();
									
			RdbmsColumnParameter[] parameters = {
					new RdbmsStringColumnParameter("CATEGORY", 1, category),
					new RdbmsIntColumnParameter("RANK", 2, from)
			};			
			
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(LIST_SELECT_SQL, parameters);			
			List<?> native_rows = supporter.fetchItems(conn, query);
			
			return HotKeywordFactory.create(native_rows);
		} finally {
			LOCK.unlock();
		}

	}

	static final String DELETE_SQL = new StringBuilder()
	.append(" DELETE FROM ").append(properties.getPrefix()).append("_HOT_KEYWORD ")
	.append(" WHERE CATEGORY = ? AND KEYWORD = ? ")
	.toString();

	
	public int delete(Connection conn, String category, String keyword) throws SQLException {
		LOCK.lock();
		
		try {
			keyword = HotKeywordFormatter.format(keyword);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
	
			RdbmsColumnParameter[] parameters = {
					new RdbmsStringColumnParameter("CATEGORY", 1, category),
					new RdbmsStringColumnParameter("KEYWORD", 2, keyword)
			};
			
			
			RdbmsGeneralQuery	query = new RdbmsGeneralQuery(DELETE_SQL, parameters);

			onDbChange(category);
			return supporter.executeUpdate(conn, query);
		} finally {
			LOCK.unlock();
		}
		
		
	}

	private static void onDbChange(String category) {
		AtomicLong modCount = null;
		
		// Synchronizing on the map makes check-and-create atomic, so two first writes to a
		// category share one counter and neither decrement is lost. A new counter starts at the
		// current time in milliseconds and each write subtracts one: a first write at time T
		// leaves T - 1, a second leaves T - 2.
		synchronized (modCounts) {
			modCount = modCounts.get(category);
			if (modCount == null) {
				modCount = new AtomicLong(System.currentTimeMillis());
				modCounts.put(category, modCount);
			}
		}
		
		modCount.decrementAndGet();
	}
	
	public static long getModCount(String category) {
		AtomicLong modCount = modCounts.get(category);
		// Categories never written since startup report 0.
		if (modCount == null) return 0;
		
		return modCount.get();
	}
	
}
