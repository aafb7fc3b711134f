/*
 * Counts search activity between updates and turns each update into one slot of per-kind ring
 * buffers. Callers report through recordOnStart and recordOnEnd. update snapshots the six
 * counters, zeroes them and stores the snapshot in a 60-slot ring, then sums each full pass into a
 * 60-slot ring and those into a 24-slot ring. Response time rolls up instead as an average
 * weighted by the searched counts of the same slots. Getters read the newest per-update slot.
 */
package com.seldatix.ir.framework.system.checker;

import com.seldatix.commons.math.DescriptiveStatistics;

import java.util.Observable;

public class SearchChecker extends Checker
{
	// Singleton
	//
	
	private static SearchChecker checker = null;
	private static SearchChecker instance;
	
	private static final int KIND = 6;
	private static final int PARTS = 3;
	
	private static final int TRIED = 0;
	private static final int SEARCHED = 1;
	private static final int QUERY_SET_COUNT = 2;
	private static final int RESPONSE_TIME = 3;
	private static final int CACHE_HIT = 4;
	private static final int CACHE_REQUEST = 5;
	
	private static final int HOUR = 0;
	private static final int MINUTE = 1;
	private static final int SECOND = 2;

	/**
	 * Running counters since the last update: the record methods add to them, and update reads and
	 * zeroes them, all under the instance lock.
	 */
	int tried;
	int searched;
	int querySetCounted;

	/**
	 * Sum over calls of count times the reported response time, so a call with count 3 and time 20
	 * adds 60.
	 */
	long responseTime;
	
	int cacheHit;
	int cacheRequest;
	
	private long getValue(int kind)
	{
		switch (kind)
		{
			case TRIED:
				return tried;
			case SEARCHED:
				return searched;
			case QUERY_SET_COUNT:
				return querySetCounted;
			case RESPONSE_TIME:
				return responseTime;
			case CACHE_HIT:
				return cacheHit;
			case CACHE_REQUEST:
				return cacheRequest;
			default:
				return 0L;
		}
	}

	int[][] index = new int[KIND][PARTS];

	// 일
	// 시간
	// 분
	private long[][][] values = new long[][][]
	{
			// 시간, 분, 초
			{new long[24], new long[60], new long[60]}, // start
			{new long[24], new long[60], new long[60]}, // end
			{new long[24], new long[60], new long[60]}, // count
			{new long[24], new long[60], new long[60]}, // response time
			{new long[24], new long[60], new long[60]}, // cache-hit
			{new long[24], new long[60], new long[60]}  // cache-request
	};

	private SearchChecker()
	{
	}

	// Singleton
	//
	public static synchronized SearchChecker getInstance()
	{
		if (instance == null)
		{
			instance = new SearchChecker();
		}

		return instance;
	}

	public synchronized long getCount()
	{
		return values[SEARCHED][SECOND][(index[SEARCHED][SECOND] + 60 - 1) % 60];
	}

	public synchronized long getResponseTime()
	{
		return values[RESPONSE_TIME][SECOND][(index[RESPONSE_TIME][SECOND] + 60 - 1) % 60];
	}
	
	/**
	 * Ratio for the newest slot only: 3 hits out of 4 requests gives 0.75, and 0 requests gives 0
	 * instead of dividing by zero.
	 */
	public synchronized double getCacheHitRatio()
	{
		long h = getCacheHit();
		long r = getCacheRequested();
		
		if (r == 0) 
		{
			return 0;
		} else
		{
			return h / (double) r;
		}
	}

	public synchronized long getCacheHit()
	{
		return values[CACHE_HIT][SECOND][(index[CACHE_HIT][SECOND] + 60 - 1) % 60];
	}
	
	public synchronized long getCacheRequested()
	{
		return values[CACHE_REQUEST][SECOND][(index[CACHE_REQUEST][SECOND] + 60 - 1) % 60];
	}
	
	public synchronized void recordOnStart(int count)
	{
		// Adds count to tried but counts one query set per call, whatever the count.
		this.tried += count;
		this.querySetCounted += 1;
	}
	
	public synchronized void recordOnEnd(int count, long responseTime, Boolean[] cached)
	{
		this.searched += count;
		this.responseTime += count * responseTime;
		
		// Null entries are not counted; true counts as a request and a hit, false as a request
		// only.
		for (Boolean b : cached)
		{
			if (b != null)
			{
				this.cacheRequest += 1;
				if (b == true)
				{
					this.cacheHit += 1;
				}
			}
		}
	}
	
	@Override
	public synchronized void update(Observable o, Object arg)
	{
		// Reading and zeroing the counters together keeps each slot to one interval's activity, so
		// no record call lands between the read and the reset.
		long[] fetched = new long[KIND];
		synchronized (this)
		{
			for (int kind = 0; kind < KIND; kind++)
			{
				fetched[kind] = getValue(kind);
			}
			
			this.tried = 0;
			this.searched = 0;
			this.querySetCounted = 0;
			this.responseTime = 0;
			this.cacheHit = 0;
			this.cacheRequest = 0;
		}

		// SEARCHED comes before RESPONSE_TIME in this loop, so when a ring wraps, the searched
		// ring already holds the slots used as weights.
		for (int kind = 0; kind < KIND; kind++)
		{
			long v = fetched[kind];
			long[][] m = values[kind];
			int[] i = index[kind];

			switch (kind)
			{
				case RESPONSE_TIME:
					m[SECOND][i[SECOND]++] = v;

					if (i[SECOND] % 60 == 0)
					{
						// Each response-time slot is weighted by the searched count stored in the
						// same position of the searched ring.
						m[MINUTE][i[MINUTE]++] = Math.round(weightedAverage(values[SEARCHED][SECOND], m[SECOND]));
						
						if (i[MINUTE] % 60 == 0)
						{
							m[HOUR][i[HOUR]++] = Math.round(weightedAverage(values[SEARCHED][MINUTE], m[MINUTE]));

							if (i[HOUR] % 24 == 0)
							{
								i[HOUR] = 0; // hour
							}
							i[MINUTE] = 0; // minute
						}
						i[SECOND] = 0; // second
					}

					break;
						
				default:
					m[SECOND][i[SECOND]++] = v;

					if (i[SECOND] % 60 == 0)
					{
						// Counts are summed, so a minute slot is the total over its 60 updates and
						// an hour slot the total over 60 minute slots.
						m[MINUTE][i[MINUTE]++] = DescriptiveStatistics.sum(m[SECOND]);

						if (i[MINUTE] % 60 == 0)
						{
							m[HOUR][i[HOUR]++] = DescriptiveStatistics.sum(m[MINUTE]);

							if (i[HOUR] % 24 == 0)
							{
								i[HOUR] = 0; // hour
							}
							i[MINUTE] = 0; // minute
						}
						i[SECOND] = 0; // second
					}

					break;
			}
		}
	}
	
	/**
	 * Sum of w[i]*v[i] over sum of w[i]: w {2, 0} and v {10, 5} give 20 / 2 = 10. All-zero weights
	 * give 0, and mismatched lengths throw IllegalArgumentException.
	 */
	private static double weightedAverage(long[] w, long[] v)
	{
		if (w.length != v.length) 
		{
			throw new IllegalArgumentException();
		}
		
		long weightedSum = 0;
		long totalWeight = 0;
		
		for (int i = 0; i < w.length; i++)
		{
			totalWeight += w[i];
			weightedSum += w[i] * v[i];
		}
		
		if (totalWeight == 0)
		{
			return 0;
		} else
		{
			return weightedSum / (double) totalWeight;
		}
		
	}

	@Override
	public String toString()
	{
		final String TAB = ", ";

		StringBuilder buf = new StringBuilder();
		buf.append("[");
		
		// Shows the live counters accumulated since the last update, not the stored slots.
		buf.append("tried=").append(tried).append(TAB);
		buf.append("searched=").append(searched).append(TAB);
		buf.append("querySetCounted=").append(querySetCounted).append(TAB);
		buf.append("responseTime=").append(responseTime).append(TAB);
		buf.append("cacheHit=").append(cacheHit).append(TAB);
		buf.append("cacheRequest=").append(cacheRequest);
		
		buf.append("]");
		return buf.toString();
	}
}
