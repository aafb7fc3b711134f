/*
 * Loads tab-separated query log lines from a file into an in-memory table and derives per-second
 * query counts and average response times keyed by "yyyymmdd hh:mm:ss" strings. Each row's logged
 * time is moved back by its elapsed milliseconds through getTimeBefore to give the second the
 * query started, and nextTime steps one second forward to fill empty seconds with zero. read must
 * run first: it clears and refills the table that the range filters and statistics methods work
 * on.
 */
package com.seldatix.ir.server.log.util;

import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.common.IrProperties;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

public class QueryLoggerUtil {

	/**
	 * Column positions in each tab-split row; among the methods here only DATE and ELAPSED_TIME
	 * are read by name, while setRange takes any column index.
	 */
	static final int DATE			= 0;
	static final int COLLECTION_ID	= 1;
	static final int KEYWORD		= 2;
	static final int EXTR_KEYWORD	= 3;
	static final int RESULT_SIZE	= 4;
	static final int SPLIT			= 5;
	static final int SPLIT_SIZE		= 6;
	static final int USER_ID		= 7;
	static final int START_NUM		= 8;
	static final int CLIENT_IP		= 9;
	static final int ELAPSED_TIME	= 10;

	/**
	 * Rows as read, one array of fields per line; setRange and setTimeRange replace it with a
	 * filtered copy.
	 */
	Vector<String[]> logTable = new Vector<String[]>();

	public String getTime( String[] log ) {
		return log[DATE];
	}

	public Integer getResponseTime( String[] log ) {
		try {
			// Any failure, such as a missing column or a non-numeric value, gives 0, so such a row
			// counts in its logged second.
			return Integer.parseInt( log[ELAPSED_TIME] );
		} catch ( Exception e ) {
			return 0;
		}
	}

	public void read( String arg ) {
		logTable.clear();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(arg), IrProperties.ENCODING));
			
			String line = null;
			while ( ( line = br.readLine() ) != null ) {
				// StringTokenizer treats runs of tabs as one separator and returns no empty
				// tokens, so the array holds exactly the non-empty fields.
				StringTokenizer tok = new StringTokenizer( line, "\t" );
				int size = tok.countTokens();
				String[] values = new String[size];
				int i = 0;
				while ( tok.hasMoreTokens() ) {
					values[i++] = tok.nextToken();
				}
				logTable.add( values );
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		} finally {
			try { if ( br != null ) br.close(); } catch ( Exception e ) {}
		}
	}

	public void read( String arg, String from, String to ) {
		logTable.clear();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(arg),IrProperties.ENCODING));
			String line = null;
			while ( ( line = br.readLine() ) != null ) {
				StringTokenizer tok = new StringTokenizer( line, "\t" );
				int size = tok.countTokens();
				// A line with no tokens ends the whole read, not just that line.
				if ( size < 1 )
					break;

				String val = tok.nextToken();
				// Only the first field is tested against the range; rows outside it are dropped
				// before the rest of the line is tokenized.
				if ( inRange( val, from, to ) ) {
					String[] values = new String[size];
					values[0] = val;
					int i = 1;
					while ( tok.hasMoreTokens() ) {
						values[i++] = tok.nextToken();
					}
					logTable.add( values );
				}
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		} finally {
			try { if ( br != null ) br.close(); } catch ( Exception e ) {}
		}
	}

	public boolean inRange( String v, String f, String t ) {
		// String comparison gives a half-open range, from inclusive and to exclusive; for
		// fixed-width "yyyymmdd hh:mm:ss" values this matches time order.
		if ( v.compareTo(f) >= 0 && v.compareTo(t) < 0 )
			return true;
		else
			return false;
	}

	public void setRange( int column, String from, String to ) {

		Vector<String[]> ranged = new Vector<String[]>();

		for ( String[] values : logTable ) {
			String columnVal = values[column];
			if ( inRange( columnVal, from, to ) )
				ranged.add( values );
		}
		logTable.clear();
		logTable = ranged;

	}

	public void setTimeRange( String from, String to ) {

		Vector<String[]> ranged = new Vector<String[]>();

		for ( String[] values : logTable ) {
			String columnVal = values[DATE];
			if ( columnVal.compareTo( from ) >= 0 && columnVal.compareTo( to ) < 0 )
				ranged.add( values );
		}
		logTable.clear();
		logTable = ranged;
	}

	public static String getTimeBefore( String time, int ms ) {
		StringTokenizer tok = new StringTokenizer( time, " :" );
		int yyyymmdd	= Integer.parseInt( tok.nextToken() );
		int hh			= Integer.parseInt( tok.nextToken() );
		int mm			= Integer.parseInt( tok.nextToken() );
		int ss			= Integer.parseInt( tok.nextToken() );

		// Only whole seconds are taken off, so 3500 ms removes 3 seconds; 16:10:02 then becomes
		// 16:09:59 after the seconds borrow one minute.
		ss -= ms / 1000;
		while ( ss < 0 ) {
			ss += 60;
			--mm;
		}
		while ( mm < 0 ) {
			mm += 60;
			--hh;
		}
		// The hour borrows at most one day; when the day part reaches 00, the date is rebuilt as
		// the last day of the previous month, and month 0 becomes December of the year before.
		if ( hh < 0 ) {
			hh += 24;
			--yyyymmdd;
			if ( yyyymmdd % 100 == 0 ) {
				int yyyy = yyyymmdd / 10000;
				int mon = yyyymmdd % 10000 / 100 - 1;
				if ( mon < 1 ) {
					mon = 12;
					--yyyy;
				}
				yyyymmdd = yyyy*10000 + mon*100 + DateUtil.lastDay(yyyy, mon);
			}
		}

		return yyyymmdd + " "
		+ satisfyLen( hh, 2 ) + ":"
		+ satisfyLen( mm, 2 ) + ":"
		+ satisfyLen( ss, 2 );

	}

	/**
	 * Left-pads with zeros to sz characters, so 7 with size 2 gives "07"; longer strings are
	 * returned unchanged.
	 */
	public static String satisfyLen( int i, int sz ) {
		String string = Integer.toString( i );
		int len = string.length();
		if ( len > sz )
			return string;
		return zeros( sz - len ) +  string; 
	}

	public static String zeros( int t ) {
		char[] chars = new char[t];
		Arrays.fill( chars, '0' );
		return new String( chars );
	}

	public Map<String, Integer> getQueryCount() {

		TreeMap<String, Integer> cntMap = new TreeMap<String, Integer>();
		Integer respTime;
		String atQueryTime;

		for ( String[] log : logTable ) {
			respTime = getResponseTime( log );
			// Queries are counted in the second they started, found by subtracting the elapsed
			// time from the logged time.
			atQueryTime = getTimeBefore( getTime( log ), respTime );

			Integer cnt = cntMap.get(atQueryTime);
			if ( cnt == null ) {
				cntMap.put( atQueryTime, 1 );
			} else {
				cntMap.put( atQueryTime, cnt + 1 );
			}
		}

		// 구멍난 부분은 없는 시간으로 보고 0으로 채운다.
		if ( !logTable.isEmpty() ) {
			// Skipped for an empty table, where get(0) would throw. Every second from the first
			// row's time through the last row's time gets at least a 0 entry.
			String startT = getTime(logTable.get(0));
			// One second past the last row's time, because inRange excludes its upper bound and
			// the last row's own second must still be filled.
			String endT = nextTime(getTime(logTable.get(logTable.size() - 1)));
			String t = startT;

			do {
				if ( cntMap.get( t ) == null )
					cntMap.put( t, 0 );

				t = nextTime( t );
			} while ( inRange( t, startT, endT ) );
		}
		return cntMap;
	}

	public Map<String, Double> getAverageResponseTime() {
		TreeMap<String, Double> cumulRspTime = new TreeMap<String, Double>();

		for ( String[] log : logTable ) {
			int resp = getResponseTime(log);
			String atQueryTime = getTimeBefore( getTime(log), resp );
			Double cumul = cumulRspTime.get(atQueryTime);
			if ( cumul == null )
				cumulRspTime.put( atQueryTime, (double) resp );
			else
				cumulRspTime.put( atQueryTime, cumul + resp );
		}

		Set<Entry<String, Double>> entries = cumulRspTime.entrySet();
		// Recomputes the counts with the same start-time keys, so each summed key has a count of
		// at least one.
		Map<String, Integer> queryCount = getQueryCount();
		for ( Entry<String, Double> entry: entries ) {
			Integer cnt = queryCount.get( entry.getKey() );
			if ( cnt == 0 ) {
				System.out.println( "err" );
				continue;
			}

			// Setting the value through the TreeMap entry replaces the sum with the average in
			// place.
			entry.setValue( entry.getValue() / cnt );
		}

		// 구멍난 부분은 없는 시간으로 보고 0으로 채운다.
		if ( !logTable.isEmpty() ) {
			String startT = getTime(logTable.get(0));
			String endT = nextTime(getTime(logTable.get(logTable.size() - 1)));

			String t = startT;

			do {
				if ( cumulRspTime.get( t ) == null )
					cumulRspTime.put( t, 0d );
				t = nextTime( t );
			} while ( inRange( t, startT, endT ) );
		}
		return cumulRspTime;
	}

	public static int[] toIntArray( Map<String, Integer> map ) {
		int[] ret = new int[map.size()];
		int i = 0;
		Set<Entry<String, Integer>> entries = map.entrySet();
		for ( Entry<String,Integer> entry: entries ) {
			ret[i++] = entry.getValue();
		}
		return ret;
	}

	public static double[] toDoubleArray( Map<String, Double> map ) {
		double[] ret = new double[map.size()];
		int i = 0;
		Set<Entry<String, Double>> entries = map.entrySet();
		for ( Entry<String, Double> entry: entries ) {
			ret[i++] = entry.getValue();
		}
		return ret;
	}

	private static String nextTime(String t) {
		StringTokenizer tok = new StringTokenizer( t, " :" );
		int yyyymmdd	= Integer.parseInt( tok.nextToken() );
		int hh			= Integer.parseInt( tok.nextToken() );
		int mm			= Integer.parseInt( tok.nextToken() );
		int ss			= Integer.parseInt( tok.nextToken() );

		// Adds one second and carries into minutes, hours and days, so 23:59:59 becomes 00:00:00
		// of the day addDay returns.
		++ss;
		while ( ss >= 60 ) {
			ss -= 60;
			++mm;
		}

		while ( mm >= 60 ) {
			mm -= 60;
			++hh;
		}

		while ( hh >= 24 ) {
			hh -= 24;
			yyyymmdd = addDay(yyyymmdd);
		}

		return yyyymmdd + " "
		+ satisfyLen( hh, 2 ) + ":"
		+ satisfyLen( mm, 2 ) + ":"
		+ satisfyLen( ss, 2 );
	}

	/**
	 * Month-end rollover follows DateUtil.lastDay for that year and month; past December the
	 * result moves to month 1 of the next year, so day 31 of month 12 gives day 1 of month 1 a
	 * year later.
	 */
	public static int addDay(int yyyymmdd) {
		int yyyy = yyyymmdd / 10000;
		int mm = yyyymmdd%10000 / 100;
		int dd = (yyyymmdd%100) + 1;

		int maxdd = DateUtil.lastDay(yyyy, mm);

		if ( dd > maxdd ) {
			dd = 1;
			++mm;
		}

		if ( mm > 12 ) {
			mm = 1;
			++yyyy;
		}

		return yyyy*10000 + mm*100 + dd;
	}

	public String getStartTime() {
		// An empty table returns a fixed time that sorts after ordinary log times when compared as
		// strings.
		if ( logTable == null || logTable.size() < 1 )
			return "99991231 23:59:59";
		else
			return getTime( logTable.get( 0 ) );
	}
	public static void main( String[] arg ) {
		String from = "20061221 16:10:00";
		String to = "20061221 17:05:00";

		QueryLoggerUtil qlu = new QueryLoggerUtil();
		qlu.read( "D:\\ftp\\new_full.log", from, to );
		Map<String, Integer> queryCount = qlu.getQueryCount();
		Map<String, Double> averageResponseTime = qlu.getAverageResponseTime();

		toIntArray( queryCount );
		double[] ds = toDoubleArray( averageResponseTime );
		for ( double art : ds ) {
			System.out.println( art );
		}
		System.out.println( qlu.getStartTime() );
	}
}
