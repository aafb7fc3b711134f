/*
 * Reads per-collection search log statistics from the prefixed _LOG_TIMESLICE table and from
 * time-slice queries inherited from LogDBQuery, then reshapes them. The hourly methods share one
 * query method that turns each row into a map of three strings. The one-date and no-argument
 * versions then reorder those maps into 24 hour slots through FindRowMap and fill missing hours
 * with zeros. Per-minute data comes back as Object[] rows, one list per collection. The static
 * merge method joins such lists and folds rows that lie close in time into weighted totals.
 */
package com.seldatix.ir.common.database.handler;

import com.seldatix.ir.common.database.entity.LogTimeSlice;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogTimeSliceDB extends LogDBQuery
{
    public LogTimeSliceDB(String collection) throws SQLException
    {
        super(collection);
    }
    
    public LogTimeSliceDB() throws SQLException
    {
        super();
    }
    
    /**
     * Built for each instance after the superclass constructor has run, so the inherited
     * properties prefix is read at that point; the table name is the prefix followed by
     * _LOG_TIMESLICE.
     */
    private final String GET_LOG_TIME_SLICE = new StringBuffer(" SELECT SEARCH_COUNT, RESPONSE_AVERAGE_TIME, COLLECTION_NAME, REG_DATE FROM ")
            .append(properties.getPrefix()).append("_LOG_TIMESLICE WHERE LOG_ID = ? ").toString();
    /**
     * Positions inside each Object[] row made by the three-argument query method: 0 holds the
     * minute Date, 1 the query count and 2 the average, both as Double. merge reads rows only
     * through these.
     */
    private static final int TIMESLICE_INDEX = 0;
    private static final int QUERYSUM_INDEX = 1;
    private static final int AVERAGE_INDEX = 2;
    
    /**
     * Every fetched row overwrites the same object, so with several matches the last row wins;
     * with no match the returned object is freshly constructed and its oid is never set.
     */
    public LogTimeSlice get(int logFailID) throws SQLException, ClassNotFoundException
    {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        
        LogTimeSlice lts = new LogTimeSlice();
        try
        {
            // Result set, statement and connection are released in the finally block even when the
            // query or a getter throws.
            conn = ConnectionFactory.getConnection();
            pstmt = conn.prepareStatement(GET_LOG_TIME_SLICE);
            int index = 1;
            pstmt.setInt(index++, logFailID);
                                    
            rs = pstmt.executeQuery();
            if (rs != null)
            {
                while(rs.next())
                {
                    lts.setOid(logFailID);
                    lts.setResponseAverageTime(rs.getLong("RESPONSE_AVERAGE_TIME"));
                    lts.setSearchCount(rs.getInt("SEARCH_COUNT"));
                    lts.setCollection(rs.getString("COLLECTION_NAME"));
                    lts.setRegDate(rs.getDate("REG_DATE"));
                }
                return lts;
            }
        }
        finally
        {
            ConnectionFactory.release(rs, pstmt, conn);
        }
        return lts;
    }
    
    /**
     * Returns 24 rows keyed "0" to "23" for the calendar day that holds date, in hour order, or an
     * empty list when the database has no rows for that span. The span runs from local midnight to
     * 24 hours later.
     */
    public List getTimeSlicedQueryData(Date date) throws ClassNotFoundException, SQLException {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        Calendar temp = new GregorianCalendar(cal.get(Calendar.YEAR),
        										 cal.get(Calendar.MONTH),
        										 cal.get(Calendar.DAY_OF_MONTH), 0, 0);
        Date startOfDate = temp.getTime();
        temp.add(Calendar.HOUR_OF_DAY, 24);
        Date endOfDate = temp.getTime();
        List native_results = getTimeSlicedQueryData(startOfDate, endOfDate);
        List resorted_results = new ArrayList();
        
		// Zero-filling happens only when the query found something, so callers must handle an
		// empty list as well as a full 24-row one.
		if (native_results.size() > 0)
		{
			for (int i = 0; i < 24; i++)
			{
				Map row;
				// Keys match because the two-argument method stores the hour as an unpadded
				// integer string, e.g. "7" rather than "07".
				row = FindRowMap.find(native_results, "timeslice", String.valueOf(i));
				if(row == null) {
					// Missing hours get zero counts and averages so every position of the list
					// exists.
					row = new HashMap(3, 1.0F);
					row.put("timeslice", String.valueOf(i)); 
					row.put("querysum",  String.valueOf(0)); 
					row.put("average", 	 String.valueOf(0));
				}
				resorted_results.add(row);
			}
			return resorted_results;
		}
        return resorted_results;
    }
    
    /**
     * Runs the inherited time-slice query for the inherited collection between the two times and
     * returns one map of string values per row, in the order the database returns them.
     */
    public List getTimeSlicedQueryData(Date start_date, Date end_date) throws ClassNotFoundException, SQLException
    {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        List result = new ArrayList();

        try 
        {
            conn= ConnectionFactory.getConnection();
            
            pstmt = conn.prepareStatement(timeSliceIntervalQuery);
            
            int index = 1;
            // Parameter order must match the placeholders of the query: start, end, then
            // collection.
            pstmt.setTimestamp(index++, new Timestamp(start_date.getTime()));
            pstmt.setTimestamp(index++, new Timestamp(end_date.getTime()));
            pstmt.setString(index++, collection);

            
            rs = pstmt.executeQuery();
            
            while (rs.next())
            {
                // The slice label is taken to start with eight characters, and dropping them
                // leaves the hour; parseInt drops a leading zero, e.g. a tail of "07" becomes 7. A
                // shorter or non-numeric label throws.
                int timeslice = Integer.parseInt(rs.getString("timeslice").substring("yyyyddmm".length()));
                int querysum = Integer.parseInt(rs.getString("querysum"));
                String average_str = rs.getString("average");
                // The average is parsed as a decimal and cut to its integer part by intValue, e.g.
                // 12.9 becomes "12".
                Double average = Double.valueOf(average_str);
                Map row = new HashMap(3, 1.0F);
                row.put("timeslice", String.valueOf(timeslice));
                row.put("querysum", String.valueOf(querysum));
                row.put("average", String.valueOf(average.intValue()));
                result.add(row);
            }
            return result;
        }
        finally 
        {
            ConnectionFactory.release (rs, pstmt, conn);
        }
    }    
    
    /**
     * Covers the 24 hourly slices up to now, starting 23 hours back. At 14:35 the start is 15:35
     * the day before, hour_start is 15, and rows come out as 15 to 23 then 0 to 14. An empty query
     * result gives an empty list.
     */
    public List getTimeSlicedQueryData() throws SQLException, ClassNotFoundException {
        
        Calendar cal = Calendar.getInstance();
        
        Date end = cal.getTime();
        
        cal.add(Calendar.HOUR_OF_DAY, -23);
        int hour_start = cal.get(Calendar.HOUR_OF_DAY);
        Date start = cal.getTime();
        
        List result = getTimeSlicedQueryData(start, end);
        List resorted_result = new ArrayList();
        
        // offset wraps from 23 to 0 so the walk crosses midnight.
        int offset = hour_start;

        if (result.size() > 0)
        {
            for (int i = 0; i < 24; i++)
            {
                Map row = FindRowMap.find(result, "timeslice", String.valueOf(offset));
                if(row == null) {
                    row = new HashMap(3, 1.0F);
                    row.put("timeslice", String.valueOf(offset)); 
                    row.put("querysum",  String.valueOf(0)); 
                    row.put("average",   String.valueOf(0));
                }
                resorted_result.add(row);
                if (offset < 23)
                    offset++;
                else
                    offset = 0;
            }
            return resorted_result;
        }
        return resorted_result;
    }
       
    /**
     * Linear search over rows of string values; returns the first row whose entry under key equals
     * value, or null if none does or the key is absent.
     */
    static class FindRowMap
    {   
        static Map find(List target, String key, String value)
        {
            for (int i = 0; i < target.size(); i++)
            {
                Map row = (Map)target.get(i);
                String row_value = (String)row.get(key);
                if (row_value != null && row_value.equals(value))
                    return row;
            }
            return null;
        }
    }    

    /**
     * Queries per-minute slices for each collection between from and to, returning one list per
     * collection in the same order as collections. Each row is an Object[] laid out by the index
     * constants, which merge relies on.
     */
    public List[] getTimeSlicedQueryData(Date from, Date to, String[] collections) throws SQLException
    {
    	if (collections.length == 0) {
    		return new List[0];
    	}
    	
    	Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet resultSet = null;
        
        List[] result = new ArrayList[collections.length];

        try
        {
            conn= ConnectionFactory.getConnection();
            // Prepared once with the time range bound once; only parameter 3 changes per
            // collection, and the earlier bindings stay in place between executions.
            pstmt = conn.prepareStatement(timeSliceIntervalQueryMinute);
            pstmt.setTimestamp(1, new Timestamp(from.getTime()));
            pstmt.setTimestamp(2, new Timestamp(to.getTime()));

            for (int i = 0; i < collections.length; i++) {
            	List curResult = new ArrayList();
            	result[i] = curResult;
            	pstmt.setString(3, collections[i]);
            	resultSet = pstmt.executeQuery();
            	
	            try
	            {
	            	while (resultSet.next())
	            	{
	    	            Date timeSlice = fastTransfer(resultSet.getString("timeslice"));
	    	            Double querySum = Double.valueOf(resultSet.getString("querysum"));
	    	            Double average = Double.valueOf(resultSet.getString("average"));
	    	            
	    	            curResult.add(new Object[]{ timeSlice, querySum, average });
	            	}
	            }
	            finally
	            {
	                // Each result set is closed before the next execution, while the statement and
	                // connection are released once at the end.
	                if (resultSet != null)
	                    resultSet.close();
	            }
            }    
            
            return result;
        } finally {
            ConnectionFactory.release(pstmt, conn);
        }
    }

    // Combines rows whose times lie closer than threshold, summing counts and weighting averages
    public static List merge(List[] lists, long threshold) {
    	// Null yields null, no lists an empty list, and a single list a shallow copy that is not
    	// merged, so close rows inside one list stay apart.
    	if (lists == null) {
    		return null;
    	}
    	
    	if (lists.length == 0) {
    		return new ArrayList();
    	}
    	
    	if (lists.length == 1) {
    		return new ArrayList(lists[0]);
    	}
    	
    	ArrayList appended = new ArrayList();
    	for (int i = 0; i < lists.length; i++) {
    		appended.addAll(lists[i]);
    	}

    	
    	// The inner arrays allocated here are replaced by the row references. Later writes to
    	// last[QUERYSUM_INDEX] and last[AVERAGE_INDEX] therefore change the rows of the input lists.
    	Object[][] appendedArr = (Object[][]) appended.toArray(new Object[appended.size()][3]);
    	
    	// Sorts by slice time ascending; Arrays.sort on objects is stable, so equal times keep the
    	// order of the input lists. Every row must be an Object[] with a Date at index 0.
    	Arrays.sort(appendedArr, new Comparator() {
    				public int compare(Object o1, Object o2) {
    					Object[] c1 = (Object[]) o1;
    					Object[] c2 = (Object[]) o2;
    					
    					return ((Date) c1[TIMESLICE_INDEX]).compareTo((Date) c2[TIMESLICE_INDEX]);
    				}
    			});
    
    	ArrayList merged = new ArrayList();
    	Object[] last = null;
    	
    	if (appendedArr.length > 0) {
    		merged.add(last = appendedArr[0]);
    	}
    	
    	// Each row is compared with last, the first row of the open group, not with its neighbour.
    	// With threshold 60000 and times 0 s, 40 s and 80 s, the 40 s row joins the first group,
    	// but the 80 s row starts a new one since 80 s is not under 60 s. A threshold of zero or
    	// less never merges.
    	for (int i = 1; i < appendedArr.length; i++) {
    		Object current[] = appendedArr[i];
    		
    		Date lastDate = (Date) last[TIMESLICE_INDEX];
    		Date currentDate = (Date) current[TIMESLICE_INDEX];
    		
    		if ((Math.abs(lastDate.getTime() - currentDate.getTime()) < threshold)) {
    			double qs = ((Double) current[QUERYSUM_INDEX]).doubleValue();
    			double avg = ((Double) current[AVERAGE_INDEX]).doubleValue();
    			double pQs = ((Double) last[QUERYSUM_INDEX]).doubleValue();
    			double qAvg = ((Double) last[AVERAGE_INDEX]).doubleValue();
    			
    			double newQs = qs + pQs;
    			double newAvg;
    			
    			// A combined count of zero would divide by zero, so the average is set to 0
    			// instead.
    			if (newQs == 0) {
        			newAvg = 0;
    			} else {
    				// Count-weighted average: counts 10 and 30 with averages 100 and 200 give
    				// (1000 + 6000) / 40 = 175.
    				newAvg = (qs * avg + pQs * qAvg) / newQs;
    			}
    			
    			last[QUERYSUM_INDEX] = new Double(newQs);
    			last[AVERAGE_INDEX] = new Double(newAvg);
    		} else {
    			last = current;
    			merged.add(current);
    		}
    	}
    	
    	
    	return merged;
    }

    // Parses a yyyyMMddHHmm string
    Date fastTransfer(String date) {
    	// clear() zeroes seconds and milliseconds, so equal minute labels give equal Dates; the
    	// default time zone applies.
    	Calendar cal = GregorianCalendar.getInstance();
    	cal.clear();
    	
    	// Characters past the twelfth are ignored; a string shorter than twelve throws
    	// StringIndexOutOfBoundsException.
    	int year = Integer.parseInt(date.substring(0, 4));
    	int month = Integer.parseInt(date.substring(4, 6));
    	int day = Integer.parseInt(date.substring(6, 8));
    	int hour = Integer.parseInt(date.substring(8, 10));
    	int minute = Integer.parseInt(date.substring(10, 12));
    	
		// Calendar months start at 0, hence month - 1.
		cal.set(year, month - 1, day, hour, minute);
    	
    	return cal.getTime();
    }
}
