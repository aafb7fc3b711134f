/*
 * Stores and reads per-interval query statistics rows in the table named by the configured prefix
 * plus "_QUERY_LOG_STATS". Writes go through insert() or an Inserter; each written row's
 * collection, server, collection-qualified profile and time span are merged into one constraint,
 * which is published to the shared observable once the batch ends. Deletes and collection removal
 * publish constraints the same way. Reads start from prebuilt select strings, and conditioning()
 * appends filters plus matching positional parameters; the caller inserts " where " at the saved
 * position only if parameters were added. Results are totals, weighted average response times,
 * min/max rates per second, or rows streamed lazily as StatisticalQueryLog objects.
 */
package com.seldatix.ir.common.database.handler;

import com.seldatix.commons.db.SqlUtil;
import com.seldatix.commons.type.DateUtil;
import com.seldatix.commons.type.TimeUtil;
import com.seldatix.ir.common.database.entity.StatisticalQueryLog;
import com.seldatix.ir.common.database.entity.factory.StatisticalQueryLogFactory;
import com.seldatix.ir.common.database.report.cache.CollectionConstraint;
import com.seldatix.ir.common.database.report.cache.DateRangeConstraint;
import com.seldatix.ir.common.database.report.cache.ProfileConstraint;
import com.seldatix.ir.common.database.report.cache.ServerConstraint;
import com.seldatix.ir.common.database.report.cache.StatisticalQueryLogDbConstraint;
import com.seldatix.ir.common.database.report.cache.StatisticalQueryLogDbObservable;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.rdbms.ConnectionFactory;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsDateColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsIntColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class StatisticalQueryLogDB extends AbstractQueryLogDB
{
	// One observable instance shared by every StatisticalQueryLogDB and Inserter, so all of their
	// change notifications reach the same observers.
	private final static StatisticalQueryLogDbObservable OBSERVABLE = StatisticalQueryLogDbObservable.getInstance(); 
	
	// Matches the eleven bucket columns RESPONSE_TIME_0 through RESPONSE_TIME_10.
	public static final int NUM_RESPONSE_TIME_SLOT = 11;
	
	// PROPERTIES is inherited, so the prefix is fixed when the class loads and every instance uses
	// the same table.
	private static final String TABLE_NAME = PROPERTIES.getPrefix() + "_QUERY_LOG_STATS";
	
	public static final String COLLECTION = "COLLECTION_ID";
	public static final String PROFILE = "PROFILE";
	public static final String SERVER = "SERVER";
	public static final String REQUESTED = "REQUESTED";
	public static final String RESPONSE_TIME = "RESPONSE_TIME";
	public static final String RESPONSE_TIME_0 = "RESPONSE_TIME_0";
	public static final String RESPONSE_TIME_1 = "RESPONSE_TIME_1";
	public static final String RESPONSE_TIME_2 = "RESPONSE_TIME_2";
	public static final String RESPONSE_TIME_3 = "RESPONSE_TIME_3";
	public static final String RESPONSE_TIME_4 = "RESPONSE_TIME_4";
	public static final String RESPONSE_TIME_5 = "RESPONSE_TIME_5";
	public static final String RESPONSE_TIME_6 = "RESPONSE_TIME_6";
	public static final String RESPONSE_TIME_7 = "RESPONSE_TIME_7";
	public static final String RESPONSE_TIME_8 = "RESPONSE_TIME_8";
	public static final String RESPONSE_TIME_9 = "RESPONSE_TIME_9";
	public static final String RESPONSE_TIME_10 = "RESPONSE_TIME_10";
	public static final String CACHE_HIT = "CACHE_HIT";
	public static final String CACHE_REQUESTED = "CACHE_REQUESTED";
	public static final String REGISTERED = "REGISTERED";
	// Column names used as they stand; getBasicUnitColumn picks one of DAY, HOUR or MINUTE as the
	// group-by key for selectApprox.
	public static final String DAY = "DAYZ";
	public static final String HOUR = "HOURZ";
	public static final String MINUTE = "MINUTEZ";
	public static final String DURATION = "DURATION";

	// The order here is the parameter order of INSERT: 23 columns, and insert() and Inserter.push
	// bind values in exactly this sequence, so adding or moving a column means changing both
	// binders.
	private static final String[] ALL_COLUMNS =
	{
		COLLECTION,
		PROFILE,
		SERVER,
		REQUESTED,
		RESPONSE_TIME,
		RESPONSE_TIME_0,
		RESPONSE_TIME_1,
		RESPONSE_TIME_2,
		RESPONSE_TIME_3,
		RESPONSE_TIME_4,
		RESPONSE_TIME_5,
		RESPONSE_TIME_6,
		RESPONSE_TIME_7,
		RESPONSE_TIME_8,
		RESPONSE_TIME_9,
		RESPONSE_TIME_10,
		CACHE_HIT,
		CACHE_REQUESTED,
		REGISTERED,
		DAY,
		HOUR,
		MINUTE,
		DURATION
	};

	// Built once from ALL_COLUMNS. Both insert paths reuse it as a prepared statement.
	private static final String INSERT = SqlUtil.generateInsertSql(TABLE_NAME, ALL_COLUMNS);
	
	
	public final String getTableName()
	{
		return TABLE_NAME;
	}
	public final boolean isSupportServer() { return true;}
	
	
	// Runs one executeUpdate per log and returns the sum of the update counts; an empty
	// enumeration returns 0 and publishes nothing. A log only joins the merged constraint after
	// its row was written, so if row three throws, the constraint for rows one and two is still
	// published in the finally block before the exception propagates.
	public int insert(Connection conn, Enumeration logs) throws SQLException
	{
		StatisticalQueryLogDbConstraint constraint = null;
		
		PreparedStatement pstmt = conn.prepareStatement(INSERT);
		try
		{
			int cnt = 0;
			while (logs.hasMoreElements())
			{
				StatisticalQueryLog log = (StatisticalQueryLog)logs.nextElement();
				
				int idx = 0;
				// Binding follows ALL_COLUMNS. The (int) casts narrow long getters, so a value
				// above Integer.MAX_VALUE wraps to a different int instead of failing.
				pstmt.setString(++idx, log.getCollection());
				pstmt.setString(++idx, log.getProfile());
				pstmt.setString(++idx, log.getServer());
				pstmt.setInt(++idx, (int)log.getRequested());
				pstmt.setInt(++idx, (int)log.getResponseTime());
				pstmt.setInt(++idx, (int)log.getResponseTime0());
				pstmt.setInt(++idx, (int)log.getResponseTime1());
				pstmt.setInt(++idx, (int)log.getResponseTime2());
				pstmt.setInt(++idx, (int)log.getResponseTime3());
				pstmt.setInt(++idx, (int)log.getResponseTime4());
				pstmt.setInt(++idx, (int)log.getResponseTime5());
				pstmt.setInt(++idx, (int)log.getResponseTime6());
				pstmt.setInt(++idx, (int)log.getResponseTime7());
				pstmt.setInt(++idx, (int)log.getResponseTime8());
				pstmt.setInt(++idx, (int)log.getResponseTime9());
				pstmt.setInt(++idx, (int)log.getResponseTime10());
				pstmt.setInt(++idx, (int)log.getCacheHit());
				pstmt.setInt(++idx, (int)log.getCacheRequested());
				// registered is epoch milliseconds; it is stored as a timestamp while DAY, HOUR
				// and MINUTE carry separate integer keys from the same log.
				pstmt.setTimestamp(++idx, new Timestamp(log.getRegistered()));
				pstmt.setInt(++idx, log.getDay());
				pstmt.setInt(++idx, log.getHour());
				pstmt.setInt(++idx, log.getMinute());
				pstmt.setLong(++idx, log.getDuration());
				
				cnt += pstmt.executeUpdate();
				
				// Profile keys are qualified by collection, so collection "c1" with profile "p1"
				// becomes "c1.p1". The date constraint spans registered to registered + duration,
				// e.g. 600000 with duration 60000 gives [600000, 660000].
				StatisticalQueryLogDbConstraint cons = new StatisticalQueryLogDbConstraint();
				cons.put("collection", new CollectionConstraint(log.getCollection()));
				cons.put("server", new ServerConstraint(log.getServer()));
				cons.put("profile", new ProfileConstraint(log.getCollection() + "." + log.getProfile()));
				cons.put("date", new DateRangeConstraint(log.getRegistered(), log.getRegistered() + log.getDuration()));
				
				// The first row's constraint becomes the accumulator and each later row's
				// constraint is merged into it.
				if (constraint == null)
				{
					constraint = cons;
				}
				else
				{
					constraint.merge(cons);
				}
			}
			return cnt;
		}
		finally
		{
			pstmt.close();
			// Skipped when no row was written, so an empty batch sends no notification.
			if (constraint != null)
			{
				this.OBSERVABLE.setChanged();
				this.OBSERVABLE.notifyObservers(constraint);
			}
		}
	}
	
	public static final String SUM_REQUESTED = "SUM_REQUESTED";
	public static final String MIN_REQUESTED = "MIN_REQUESTED";
	public static final String MAX_REQUESTED = "MAX_REQUESTED";
	public static final String SUM_RESPONSE_TIME_0 = "SUM_RT_0";
	public static final String SUM_RESPONSE_TIME_1 = "SUM_RT_1";
	public static final String SUM_RESPONSE_TIME_2 = "SUM_RT_2";
	public static final String SUM_RESPONSE_TIME_3 = "SUM_RT_3";
	public static final String SUM_RESPONSE_TIME_4 = "SUM_RT_4";
	public static final String SUM_RESPONSE_TIME_5 = "SUM_RT_5";
	public static final String SUM_RESPONSE_TIME_6 = "SUM_RT_6";
	public static final String SUM_RESPONSE_TIME_7 = "SUM_RT_7";
	public static final String SUM_RESPONSE_TIME_8 = "SUM_RT_8";
	public static final String SUM_RESPONSE_TIME_9 = "SUM_RT_9";
	public static final String SUM_RESPONSE_TIME_10 = "SUM_RT_10";
	public static final String SUM_CACHE_HIT = "SUM_CACHE_HIT";
	public static final String SUM_CACHE_REQUESTED = "SUM_CACHE_REQUESTED";
	public static final String MIN_REGISTERED = "MIN_REGISTERED";
	
	
	// DURATION is selected without an aggregate, so queries on these columns must group by
	// DURATION, as getMinMaxRequestedPerSecond does; result indices are 0 min, 1 max, 2 duration.
	public static final String[] MIN_MAX_REQUESTED_COLUMNS =
	{
		"min(" + REQUESTED +") as " + MIN_REQUESTED,
		"max(" + REQUESTED +") as " + MAX_REQUESTED,
		DURATION
	};

	// REGISTERED is listed without an aggregate, so a query on these columns needs it in its
	// group-by clause.
	public static final String[] SUMMED_COLUMNS =
	{
		"sum(" + REQUESTED + ") as " + SUM_REQUESTED,
		"min(" + REQUESTED + ") as " + MIN_REQUESTED,
		"max(" + REQUESTED + ") as " + MAX_REQUESTED,
		"sum(" + RESPONSE_TIME_0 + ") as " + SUM_RESPONSE_TIME_0,
		"sum(" + RESPONSE_TIME_1 + ") as " + SUM_RESPONSE_TIME_1,
		"sum(" + RESPONSE_TIME_2 + ") as " + SUM_RESPONSE_TIME_2,
		"sum(" + RESPONSE_TIME_3 + ") as " + SUM_RESPONSE_TIME_3,
		"sum(" + RESPONSE_TIME_4 + ") as " + SUM_RESPONSE_TIME_4,
		"sum(" + RESPONSE_TIME_5 + ") as " + SUM_RESPONSE_TIME_5,
		"sum(" + RESPONSE_TIME_6 + ") as " + SUM_RESPONSE_TIME_6,
		"sum(" + RESPONSE_TIME_7 + ") as " + SUM_RESPONSE_TIME_7,
		"sum(" + RESPONSE_TIME_8 + ") as " + SUM_RESPONSE_TIME_8,
		"sum(" + RESPONSE_TIME_9 + ") as " + SUM_RESPONSE_TIME_9,
		"sum(" + RESPONSE_TIME_10 + ") as " + SUM_RESPONSE_TIME_10,
		"sum(" + CACHE_HIT + ") as " + SUM_CACHE_HIT,
		"sum(" + CACHE_REQUESTED + ") as " + SUM_CACHE_REQUESTED,
		REGISTERED,
	};

	// Plain per-row columns read by select(); each fetched row is turned into a log by
	// StatisticalQueryLogFactory.create.
	public static final String[] WEIGHTED_AVERAGE_COLUMNS =
	{
		REQUESTED,
		RESPONSE_TIME,
		RESPONSE_TIME_0,
		RESPONSE_TIME_1,
		RESPONSE_TIME_2,
		RESPONSE_TIME_3,
		RESPONSE_TIME_4,
		RESPONSE_TIME_5,
		RESPONSE_TIME_6,
		RESPONSE_TIME_7,
		RESPONSE_TIME_8,
		RESPONSE_TIME_9,
		RESPONSE_TIME_10,
		CACHE_HIT,
		CACHE_REQUESTED,
		REGISTERED,
		DURATION
	};

	// The RESPONSE_TIME alias here holds sum(REQUESTED*RESPONSE_TIME), not an average;
	// selectApprox's iterator divides it by the summed requests. Rows of 10 requests at 100 and 30
	// requests at 200 give 1000 + 6000 = 7000, then 7000 / 40 = 175.
	public static final String[] APPROX_COLUMNS =
	{
		"sum(" + REQUESTED + ") as " + SUM_REQUESTED,	// Just sum would be okay.
		"sum(" + REQUESTED + "*" + RESPONSE_TIME + ") as " + RESPONSE_TIME,	// Weighted average.
		"sum(" + RESPONSE_TIME_0 + ") as " + SUM_RESPONSE_TIME_0,	// Just sum
		"sum(" + RESPONSE_TIME_1 + ") as " + SUM_RESPONSE_TIME_1,	// Just sum
		"sum(" + RESPONSE_TIME_2 + ") as " + SUM_RESPONSE_TIME_2,	// Just sum
		"sum(" + RESPONSE_TIME_3 + ") as " + SUM_RESPONSE_TIME_3,	// Just sum
		"sum(" + RESPONSE_TIME_4 + ") as " + SUM_RESPONSE_TIME_4,	// Just sum
		"sum(" + RESPONSE_TIME_5 + ") as " + SUM_RESPONSE_TIME_5,	// Just sum
		"sum(" + RESPONSE_TIME_6 + ") as " + SUM_RESPONSE_TIME_6,	// Just sum
		"sum(" + RESPONSE_TIME_7 + ") as " + SUM_RESPONSE_TIME_7,	// Just sum
		"sum(" + RESPONSE_TIME_8 + ") as " + SUM_RESPONSE_TIME_8,	// Just sum
		"sum(" + RESPONSE_TIME_9 + ") as " + SUM_RESPONSE_TIME_9,	// Just sum
		"sum(" + RESPONSE_TIME_10 + ") as " + SUM_RESPONSE_TIME_10,	// Just sum
		"sum(" + CACHE_HIT + ") as " + SUM_CACHE_HIT,	// Just sum
		"sum(" + CACHE_REQUESTED + ") as " + SUM_CACHE_REQUESTED,	// Just sum
		"min(" + REGISTERED + ") as " + REGISTERED,	// Min
		"avg(" + DURATION + ") as " + DURATION	// Average by duration.
	};

	/** Fetched columns
	MIN_REQUESTED, MAX_REQUESTED, DURATION
	*/
	private static final String MIN_MAX_REQUESTED_SELECT = SqlUtil.generateSelectSql(TABLE_NAME, MIN_MAX_REQUESTED_COLUMNS);

	/** Fetched columns
	WEIGHTED_AVERAGE_COLUMNS
	*/
	private static final String WEIGHTED_AVERAGE_SELECT = SqlUtil.generateSelectSql(TABLE_NAME, WEIGHTED_AVERAGE_COLUMNS);

	// Used only by selectApprox, which appends the group-by and order-by clauses.
	private static final String APPROX_SELECT = SqlUtil.generateSelectSql(TABLE_NAME, APPROX_COLUMNS);

	/** Fetched column
	SUM_REQUESTED
	*/
	private static final String TOTAL_REQUESTED_SELECT = SqlUtil.generateSelectSql(TABLE_NAME, new String[]{"sum(REQUESTED) as SUM_REQUESTED"});

	/** Fetched columns
	REQUESTED, WEIGHTED_RESPONSE_TIME
	*/
	private static final String AVERAGE_RESPONSE_TIME_SELECT = SqlUtil.generateSelectSql(TABLE_NAME, new String[]{"sum(REQUESTED)", "sum(RESPONSE_TIME*REQUESTED)"});
	

	// Returns [0] min and [1] max requests per second, computed per DURATION group. The min is
	// seeded from the first group, and both stay 0 when no row matches.
	public double[] getMinMaxRequestedPerSecond(Connection conn, String[] collections, String[][] profiles, String[] servers, long from, long to) throws SQLException
	{
		// Both slots start at 0, which is what callers get when no group matches.
		double[] minMax = new double[2];
		boolean first = true;
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		StringBuffer psql = new StringBuffer(MIN_MAX_REQUESTED_SELECT);
		// Saved before conditioning() appends, so " where " can be inserted ahead of the first
		// condition.
		int position = psql.length();
		List paramList = new ArrayList();
		conditioning(psql, paramList, collections, profiles, servers, from, to);
		if (!paramList.isEmpty()) psql.insert(position, " where ");
		
		// One result row per distinct DURATION, so rows recorded with different interval lengths
		// are converted to rates separately.
		psql.append(" group by ").append(DURATION);

		List fetchItems = supporter.fetchItems(conn, new RdbmsGeneralQuery(psql.toString(), paramList2Array(paramList)));
		Iterator iter = fetchItems.iterator();
		while (iter.hasNext())
		{
			RdbmsColumnValue[] item = (RdbmsColumnValue[])iter.next();
			
			// DURATION is milliseconds: a min REQUESTED of 120 over 60000 ms gives 120 / 60 = 2
			// per second. A DURATION of 0 yields Infinity or NaN under double arithmetic.
			double duration = item[2].getDouble();
			double min = item[0].getDouble()/(duration/1000);
			double max = item[1].getDouble()/(duration/1000);
			
			// The first group always seeds the minimum; otherwise the 0 start value could never be
			// beaten by a positive rate.
			if (first || min < minMax[0]) minMax[0] = min;
			first = false;
			if (max > minMax[1]) minMax[1] = max;
		}
		
		return minMax;
	}
	
	/**
	 * @param units in milliseconds, a multiple of one minute
	 */
	public List select(Connection conn, String[] collections, String[][] profiles, String[] servers, long from, long to, long units) throws SQLException
	{
		// For example 3600000 passes and 90000 throws before any query runs.
		if ((units % 60000L) != 0)
		{
			throw new IllegalArgumentException();
		}
		// Streams raw rows ordered by REGISTERED ascending; the factory then merges them into
		// buckets of the given width between from and to.
		Iterator logs = select(conn, collections, profiles, servers, from, to);
		return StatisticalQueryLogFactory.merge(logs, from, to, units);
	}
	
	public long getRequested(Connection conn, String[] collections, String[][] profiles, String[] servers, long from, long to) throws SQLException
	{
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		StringBuffer psql = new StringBuffer(TOTAL_REQUESTED_SELECT);
		int position = psql.length();
		List paramList = new ArrayList();
		conditioning(psql, paramList, collections, profiles, servers, from, to);
		if (!paramList.isEmpty()) psql.insert(position, " where ");
		
		RdbmsColumnValue[] fetchItem = supporter.fetchItem(conn, new RdbmsGeneralQuery(psql.toString(), paramList2Array(paramList)));
		// Covers no row and a null first column, as a SQL sum over zero rows gives; the method
		// then returns 0.
		if (fetchItem == null || fetchItem.length <= 0 || fetchItem[0] == null)
		{
			return 0;
		}
		else
		{
			return fetchItem[0].getLong();
		}
	}

	// Returns sum(RESPONSE_TIME*REQUESTED) / sum(REQUESTED), weighting each row by its request
	// count, and 0 when the fetched row is missing or either sum is null.
	public double getAverageResponseTime(Connection conn, String[] collections, String[][] profiles, String[] servers, long from, long to) throws SQLException
	{
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		StringBuffer psql = new StringBuffer(AVERAGE_RESPONSE_TIME_SELECT);
		int position = psql.length();
		List paramList = new ArrayList();
		conditioning(psql, paramList, collections, profiles, servers, from, to);
		if (!paramList.isEmpty()) psql.insert(position, " where ");
		
		RdbmsColumnValue[] fetchItem = supporter.fetchItem(conn, new RdbmsGeneralQuery(psql.toString(), paramList2Array(paramList)));
		if (fetchItem == null || fetchItem.length != 2 || fetchItem[0] == null || fetchItem[1] == null)
		{
			return 0;
		}
		else
		{
			double requested = fetchItem[0].getDouble();
			double weightedResponseTime = fetchItem[1].getDouble();
			
			// Avoids dividing by zero by returning the weighted sum unchanged.
			if (requested == 0)
			{
				return weightedResponseTime;	
			}
			else
			{
				return (weightedResponseTime/requested);
			}
		}
	}
	
	/**
	 * Min and max.  Not included the ZERO.
	 * 
	 * @return [0] min, [1] max
	 */
	protected double[] getMinMaxRequested(Connection conn, String[] collections, String[][] profiles, String[] servers, long from, long to) throws SQLException
	{
		// The where text starts with the REQUESTED<>? condition and its parameter (index 1, value
		// 0), so conditioning() sees one parameter, numbers its own from 2 and joins with and.
		StringBuffer where = new StringBuffer();
		int position = where.length();
		List paramList = new ArrayList();
		
		where.insert(position, " where REQUESTED<>? ");
		paramList.add(new RdbmsIntColumnParameter(REQUESTED, 1, 0));
		conditioning(where, paramList, collections, profiles, servers, from, to);
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		// Per REGISTERED group, computes requests per second: sum(REQUESTED) divided by
		// avg(DURATION) in seconds. Two rows of 60 requests each over 60000 ms at the same
		// REGISTERED give 120 / 60 = 2.
		String inner = new StringBuffer("select sum(").append(REQUESTED).append(")/(avg(").append(DURATION).append(")/1000) as ")
				.append(REQUESTED)
				.append(" from ")
				.append(TABLE_NAME)
				.append(where.toString())
				.append(" group by ").append(REGISTERED)
				.toString();
		
		// The outer query takes min and max over the inner per-group rates; the alias indicator
		// comes from the supporter because databases differ in how a subquery alias is written.
		String query = new StringBuffer("select min(").append(REQUESTED).append("), max(").append(REQUESTED).append(") from (")
				.append(inner)
				.append(") ")
				.append(supporter.getSubqueryAliasIndicator())
				.append(" TEMP_INNER")
				.toString();

		// Without subquery support the inner rows are streamed and their first column reduced to
		// min and max in Java, giving the same result shape.
		if (supporter.isSubquerySupported())
		{
			RdbmsColumnValue[] fetchItem = supporter.fetchItem(conn, new RdbmsGeneralQuery(query, paramList2Array(paramList)));
			if (fetchItem == null || fetchItem.length != 2 || fetchItem[0] == null)
			{
				return new double[] { 0, 0 };
			}
			else
			{
				return new double[] { fetchItem[0].getDouble(), fetchItem[1].getDouble() };
			}
		}
		else
		{
			Enumeration items = supporter.fetchItemsRealTime(conn, new RdbmsGeneralQuery(inner, paramList2Array(paramList)));
			return getMinMaxFromEnumeration(items);
		}
	}
	
	/**
	 * Min and max.  Not included request 0.
	 * 
	 * @return [0] min, [1] max
	 */
	protected double[] getMinMaxResponseTime(Connection conn, String[] collections, String[][] profiles, String[] servers, long from, long to) throws SQLException
	{
		StringBuffer where = new StringBuffer();
		int position = where.length();
		List paramList = new ArrayList();
		
		// The where buffer starts empty, and paramList already holds one entry at this point, so "
		// where " is always inserted at position 0.
		SqlUtil.appendOperation(where, REQUESTED, " > ");
		paramList.add(new RdbmsIntColumnParameter(REQUESTED, 1, 0));
		
		conditioning(where, paramList, collections, profiles, servers, from, to);
		if (!paramList.isEmpty()) where.insert(position, " where ");

		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		// First column is the weighted response time per REGISTERED group; the fallback path reads
		// only column 0, so that column must stay first for both paths to agree.
		String inner = new StringBuffer("select sum(").append(REQUESTED).append("*").append(RESPONSE_TIME).append(")/sum(").append(REQUESTED).append(") as ").append(RESPONSE_TIME)
				.append(", sum(").append(REQUESTED).append(")/(avg(").append(DURATION).append(")/1000) as ")
				.append(REQUESTED)
				.append("  from ")
				.append(TABLE_NAME)
				.append(where.toString())
				.append(" group by ").append(REGISTERED)
				.toString();
		
		// Min and max are taken over the per-group weighted response times, not over raw rows.
		String query = new StringBuffer("select min(").append(RESPONSE_TIME).append("), max(").append(RESPONSE_TIME).append(") from (")
				.append(inner)
				.append(") ")
				.append(supporter.getSubqueryAliasIndicator())
				.append(" TEMP_INNER")
				.toString();

		if (supporter.isSubquerySupported())
		{
			RdbmsColumnValue[] fetchItem = supporter.fetchItem(conn, new RdbmsGeneralQuery(query, paramList2Array(paramList)));
			if (fetchItem == null || fetchItem.length != 2 || fetchItem[0] == null)
			{
				return new double[] { 0, 0 };
			}
			else
			{
				return new double[] { fetchItem[0].getDouble(), fetchItem[1].getDouble() };
			}
		}
		else
		{
			Enumeration items = supporter.fetchItemsRealTime(conn, new RdbmsGeneralQuery(inner, paramList2Array(paramList)));
			return getMinMaxFromEnumeration(items);
		}
	}
	
	// Returns {0, 0} for an empty enumeration; otherwise the first row seeds both min and max.
	// Values 5, 9, 2 give min 2, max 9.
	private double[] getMinMaxFromEnumeration(Enumeration items)
	{
		double max = 0;
		double min = 0;
		
		if (items.hasMoreElements())
		{
			RdbmsColumnValue[] item = (RdbmsColumnValue[])items.nextElement();
			min = max = item[0].getDouble();
		}
		while (items.hasMoreElements())
		{
			RdbmsColumnValue[] item = (RdbmsColumnValue[])items.nextElement();
			double value = item[0].getDouble();
			
			// Once seeded, min <= max, so a value above max cannot also be below min and the
			// else-if loses nothing.
			if (max < value)
			{
				max = value;
			}
			else if (min > value)
			{
				min = value;
			}
		}
		return new double[] { min, max };
	}
	
	
	// Chooses the coarsest grouping column that the unit and both bounds fit: DAY when the day
	// checks pass for all three, else HOUR when the hour checks pass, else MINUTE.
	private static String getBasicUnitColumn(long from, long to, long unit)
	{
		if (TimeUtil.isDayBased(unit) && DateUtil.isDayBased(from) && DateUtil.isDayBased(to))
		{
			return DAY;
		}
		else if (TimeUtil.isHourBased(unit) && DateUtil.isHourBased(from) && DateUtil.isHourBased(to))
		{
			return HOUR;
		}
		else
		{
			return MINUTE;
		}
	}
	
	// Aggregates inside the database instead of in Java: rows are grouped by the chosen DAY, HOUR
	// or MINUTE key, summed, and returned in ascending REGISTERED order. The returned iterator
	// reads the result lazily, so it depends on the connection staying open while it is consumed.
	protected final Iterator selectApprox(Connection conn, String[] collections, String[][] profiles, String[] servers, long from, long to, long unit) throws SQLException
	{
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		StringBuffer psql = new StringBuffer(APPROX_SELECT);
		int position = psql.length();
		List paramList = new ArrayList();
		conditioning(psql, paramList, collections, profiles, servers, from, to);
		if (!paramList.isEmpty()) psql.insert(position, " where ");
		
		

		// Unit and bounds decide the group key; see getBasicUnitColumn.
		psql.append(" group by ").append(getBasicUnitColumn(from, to, unit));
		// REGISTERED here is the min(REGISTERED) alias, so groups are ordered by their earliest
		// row.
		psql.append(" order by ").append(REGISTERED).append(" asc");
		
		final Enumeration realTimeItems = supporter.fetchItemsRealTime(conn, new RdbmsGeneralQuery(psql.toString(), paramList2Array(paramList)));
		return new Iterator()
		{
			public boolean hasNext()
			{
				return realTimeItems.hasMoreElements();
			}
			public Object next()
			{
				StatisticalQueryLog log = StatisticalQueryLogFactory.create((RdbmsColumnValue[])realTimeItems.nextElement());
				// Turns the summed weighted response time back into an average
				if (log.getRequested() != 0)
				{
					log.setResponseTime(log.getResponseTime()/log.getRequested());
				}
				return log; 
			}
			// The iterator is read-only; remove always throws.
			public void remove()
			{
				throw new UnsupportedOperationException();
			}
		};
	}
	
	// Unlike selectApprox, nothing is aggregated: every matching row is streamed in ascending
	// REGISTERED order, and the conversion to logs happens lazily in next().
	protected final Iterator select(Connection conn, String[] collections, String[][] profiles, String[] servers, long from, long to) throws SQLException
	{
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		StringBuffer psql = new StringBuffer(WEIGHTED_AVERAGE_SELECT);
		int position = psql.length();
		List paramList = new ArrayList();
		conditioning(psql, paramList, collections, profiles, servers, from, to);
		if (!paramList.isEmpty()) psql.insert(position, " where ");
		
		psql.append(" order by ").append(REGISTERED).append(" asc");

		final Enumeration realTimeItems = supporter.fetchItemsRealTime(conn, new RdbmsGeneralQuery(psql.toString(), paramList2Array(paramList)));
		return new Iterator()
		{
			public boolean hasNext()
			{
				return realTimeItems.hasMoreElements();
			}
			public Object next()
			{
				return StatisticalQueryLogFactory.create((RdbmsColumnValue[])realTimeItems.nextElement());
			}
			public void remove()
			{
				throw new UnsupportedOperationException();
			}
		};
	}

	protected final void conditioning(StringBuffer psql, List paramList, String[] collections, String[][] profiles, String[] servers, long from, long to)
	{
		// Parameter numbering continues after anything the caller already added, and a non-empty
		// list means a condition already precedes, so the first filter here is joined with and.
		int parameterIndex = paramList.size() + 1;

		boolean used = (parameterIndex > 1);
		// With both collections and profiles, the two filters are joined with or inside
		// parentheses, so a row matches if its collection is listed or it matches a profile entry;
		// otherwise each filter is joined separately with and.
		boolean collectionWithProfile = ((collections != null && collections.length > 0) && (profiles != null && profiles.length > 0)); 
		if (collectionWithProfile)
		{
			used = ensureAnd(psql, used);
			
			psql.append(" ( ");
			
			addCollectionCondition(psql, collections.length);
			for (int i = 0; i < collections.length; i++)
			{
				paramList.add(new RdbmsStringColumnParameter(COLLECTION, parameterIndex++, collections[i]));
			}
			
			psql.append(" or ");
			
			addCollectionAndProfileCondition(psql, profiles);
			for (int i = 0; i < profiles.length; i++)
			{
				// A profile entry of length 1 binds only a collection, length 2 binds a collection
				// and a profile; any other length throws IllegalArgumentException after SQL text
				// and earlier parameters were already appended to the caller's buffers.
				if (profiles[i].length == 1)
				{
					paramList.add(new RdbmsStringColumnParameter(getCollectionColumnName(), parameterIndex++, profiles[i][0]));
				}
				else if (profiles[i].length == 2)
				{
					paramList.add(new RdbmsStringColumnParameter(getCollectionColumnName(), parameterIndex++, profiles[i][0]));
					paramList.add(new RdbmsStringColumnParameter(getProfileColumnName(), parameterIndex++, profiles[i][1]));
				}
				else
				{
					throw new IllegalArgumentException();
				}
			}
			psql.append(" ) ");
		}
		else
		{
			if (collections != null && collections.length > 0)
			{
				used = ensureAnd(psql, used);
				
				addCollectionCondition(psql, collections.length);
				for (int i = 0; i < collections.length; i++)
				{
					paramList.add(new RdbmsStringColumnParameter(COLLECTION, parameterIndex++, collections[i]));
				}
			}
			if (profiles != null && profiles.length > 0)
			{
				used = ensureAnd(psql, used);
				
				addCollectionAndProfileCondition(psql, profiles);
				for (int i = 0; i < profiles.length; i++)
				{
					if (profiles[i].length == 1)
					{
						paramList.add(new RdbmsStringColumnParameter(getCollectionColumnName(), parameterIndex++, profiles[i][0]));
					}
					else if (profiles[i].length == 2)
					{
						paramList.add(new RdbmsStringColumnParameter(getCollectionColumnName(), parameterIndex++, profiles[i][0]));
						paramList.add(new RdbmsStringColumnParameter(getProfileColumnName(), parameterIndex++, profiles[i][1]));
					}
					else
					{
						throw new IllegalArgumentException();
					}
				}
			}
		}
		// Servers are always joined with and, whatever the collection and profile filters are.
		if (servers != null && servers.length > 0)
		{
			used = ensureAnd(psql, used);
			
			addServerCondition(psql, servers.length);
			for (int i = 0; i < servers.length; i++)
			{
				paramList.add(new RdbmsStringColumnParameter(SERVER, parameterIndex++, servers[i]));
			}
		}
		
		// The time bound applies only when both from and to are non-negative, so a negative value
		// on either side drops the date filter. from is bound before to.
		if (from >= 0 && to >= 0)
		{
			used = ensureAnd(psql, used);
			
			addBoundCondition(psql);
			paramList.add(new RdbmsDateColumnParameter(REGISTERED, parameterIndex++, from));
			paramList.add(new RdbmsDateColumnParameter(REGISTERED, parameterIndex++, to));
		}
	}
	
	public static double getAverageResponseTime(List logs)
	{
		return getAverageResponseTime(logs.iterator());
	}
	/**
	 * Return the weighted response time. (Not arithmetic response time.)
	 * 
	 * @param logs Statistical Query Logs
	 */
	public static double getAverageResponseTime(Iterator logs)
	{
		// Merges every log into a fresh empty log and returns its response time.
		StatisticalQueryLog merged = new StatisticalQueryLog();
		merged.merge(logs);
		return merged.getResponseTime();
	}
	
	public boolean equals(Object obj)
	{
		// Only another StatisticalQueryLogDB can be equal; the rest of the comparison is left to
		// the parent class.
		if (obj != null && obj instanceof StatisticalQueryLogDB)
		{
			return super.equals(obj);
		}
		return false;
	}
	
	public Transmitable getInstance()
	{
		return new StatisticalQueryLogDB();
	}

	public Inserter getInserter()
	{
		return new Inserter();
	}
	// Stateful writer: open() prepares the statement, push() writes one row at a time, and close()
	// publishes the merged constraint for everything pushed since the last close and releases the
	// statement. push() before open() fails on the null statement.
	public class Inserter
	{
		PreparedStatement pstmt;
		/**
		 * Accumulates across pushes and is cleared by close(), so each notification covers only
		 * rows written since the previous close.
		 */
		StatisticalQueryLogDbConstraint constraint = null;
		Inserter(){}
		
		public void open(Connection conn) throws SQLException
		{
			// Reopening first closes, so a pending constraint is published and the old statement
			// released before a new one is prepared.
			close();
			pstmt = conn.prepareStatement(INSERT);
		}
		
		/**
		 * Same binding order and constraint logic as insert(). A row that throws in executeUpdate
		 * adds nothing to the constraint.
		 */
		public synchronized void push(StatisticalQueryLog log) throws SQLException
		{
			int idx = 0;
			pstmt.setString(++idx, log.getCollection());
			pstmt.setString(++idx, log.getProfile());
			pstmt.setString(++idx, log.getServer());
			pstmt.setInt(++idx, (int)log.getRequested());
			pstmt.setInt(++idx, (int)log.getResponseTime());
			pstmt.setInt(++idx, (int)log.getResponseTime0());
			pstmt.setInt(++idx, (int)log.getResponseTime1());
			pstmt.setInt(++idx, (int)log.getResponseTime2());
			pstmt.setInt(++idx, (int)log.getResponseTime3());
			pstmt.setInt(++idx, (int)log.getResponseTime4());
			pstmt.setInt(++idx, (int)log.getResponseTime5());
			pstmt.setInt(++idx, (int)log.getResponseTime6());
			pstmt.setInt(++idx, (int)log.getResponseTime7());
			pstmt.setInt(++idx, (int)log.getResponseTime8());
			pstmt.setInt(++idx, (int)log.getResponseTime9());
			pstmt.setInt(++idx, (int)log.getResponseTime10());
			pstmt.setInt(++idx, (int)log.getCacheHit());
			pstmt.setInt(++idx, (int)log.getCacheRequested());
			pstmt.setTimestamp(++idx, new Timestamp(log.getRegistered()));
			pstmt.setInt(++idx, log.getDay());
			pstmt.setInt(++idx, log.getHour());
			pstmt.setInt(++idx, log.getMinute());
			pstmt.setLong(++idx, log.getDuration());
			
			pstmt.executeUpdate();
			
			StatisticalQueryLogDbConstraint cons = new StatisticalQueryLogDbConstraint();
			cons.put("collection", new CollectionConstraint(log.getCollection()));
			cons.put("server", new ServerConstraint(log.getServer()));
			cons.put("profile", new ProfileConstraint(log.getCollection() + "." + log.getProfile()));
			cons.put("date", new DateRangeConstraint(log.getRegistered(), log.getRegistered() + log.getDuration()));
			
			if (constraint == null)
			{
				constraint = cons;
			}
			else
			{
				constraint.merge(cons);
			}
		}
		
		/**
		 * Calls close() when the object is finalized, for an Inserter whose caller never called
		 * close().
		 */
		protected void finalize() throws Throwable
		{
			close();
		}
		public void close()
		{
			try
			{
				if (constraint != null)
				{
					OBSERVABLE.setChanged();
					OBSERVABLE.notifyObservers(constraint);
					
					// Cleared so that a second close() does not publish the same constraint again.
					constraint = null;
				}
			}
			finally
			{
				// Runs even if notifying throws, so the statement is always handed back and the
				// reference dropped.
				ConnectionFactory.release(pstmt);
				pstmt = null;
			}
		}
	}

	// Observers are told the collection changed even when the removal in the parent class throws.
	public void onRemove(String collection) throws IRException
	{
		try
		{
			super.onRemove(collection);
		}
		finally
		{
			this.OBSERVABLE.setChanged();

			StatisticalQueryLogDbConstraint cons = new StatisticalQueryLogDbConstraint();
			cons.put("collection", new CollectionConstraint(collection));
			
			this.OBSERVABLE.notifyObservers(cons);
		}
	}
	
	// Returns the parent's deleted-row count; the notification built from the same filters is sent
	// whether the delete succeeds or throws.
	public int delete(Connection conn, String[] collections, String[][] profiles, String[] servers, long from, long to) throws SQLException
	{
		try 
		{
			return super.delete(conn, collections, profiles, servers, from, to);
		}
		finally
		{
            this.OBSERVABLE.setChanged();
            
            this.OBSERVABLE.notifyObservers(StatisticalQueryLogDbConstraint.of(collections, profiles, servers, from, to));
		}
	}
	
}
