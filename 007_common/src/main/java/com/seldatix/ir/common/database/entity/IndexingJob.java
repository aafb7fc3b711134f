package com.seldatix.ir.common.database.entity;

import com.seldatix.commons.type.TimeUtil;
import com.seldatix.ir.util.common.DateUtil;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class IndexingJob{
	
	private int jobID;
	
	private char enable;
	
	private char jobType;
	
	private String collectionID;

	private long indexCycle;
	
	private char startDateType;
	
	private Date startDate;
	
	private Date created;
	
	private Date lastUpdated;
	
	private String executor;
	
	private char limitEnable;
	
	private long limitStart;
	
	private long limitEnd;	
	
	/**
	 * This overload always throws UnsupportedOperationException, and the Date-based overload below
	 * is the one that builds instances.
	 */
	public IndexingJob(int jobID, char enable, char jobType, String collectionID, long indexCycle,
			char startDateType, long startDate, Date created, Date lastUpdated, String executor, char limitEnable, long limitStart, long limitEnd) {
		throw new UnsupportedOperationException();
	}
	
	public IndexingJob(int jobID, char enable, char jobType, String collectionID, long indexCycle,
			Date startDate, Date created, Date lastUpdated, String executor, char limitEnable, long limitStart, long limitEnd) {
		this.jobID = jobID;
		this.enable = enable;
		this.jobType = jobType;
		this.collectionID = collectionID;
		this.indexCycle = indexCycle;
		this.startDate = startDate;
		this.created = created;
		this.lastUpdated = lastUpdated;
		this.executor = executor;
		this.limitEnable = limitEnable;
		this.limitStart = limitStart;
		this.limitEnd = limitEnd;
	}

	public String getCollectionID() {
		return collectionID;
	}

	public Date getCreated() {
		return created;
	}

	public char getEnable() {
		return enable;
	}
	
	/**
	 * True only for the exact char 'A'. Any other value, including lowercase 'a' or the char
	 * default, means disabled.
	 */
	public boolean isEnable() {
		if (enable == 'A') {
			return true;
		}
		return false;
	}

	public String getExecutor() {
		return executor;
	}

	public long getIndexCycle() {
		return indexCycle;
	}

	public int getJobID() {
		return jobID;
	}

	public char getJobType() {
		return jobType;
	}

	public Date getLastUpdated() {
		return lastUpdated;
	}

	public Date getStartDate() {
		return startDate;
	}

	public char getStartDateType() {
		return startDateType;
	}
	
	/**
	 * Like isEnable, only 'A' turns the time-of-day limit on. With any other value,
	 * nextScheduledTime ignores limitStart and limitEnd.
	 */
	public boolean isLimitEnable() {
		if (limitEnable == 'A') {
			return true;
		}
		return false;
	}
	
	public char getLimitEnable() {
		return limitEnable;
	}

	public long getLimitStart() {
		return limitStart;
	}

	public long getLimitEnd() {
		return limitEnd;
	}

	/**
	 * equals and hashCode cover the same fields, with startDateType left out of both. Change them
	 * together so equal jobs keep equal hash codes.
	 */
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((collectionID == null) ? 0 : collectionID.hashCode());
		result = prime * result + ((created == null) ? 0 : created.hashCode());
		result = prime * result + enable;
		result = prime * result
				+ ((executor == null) ? 0 : executor.hashCode());
		// Folds the high 32 bits into the low ones, the same way Long.hashCode does.
		result = prime * result + (int) (indexCycle ^ (indexCycle >>> 32));
		result = prime * result + jobID;
		result = prime * result + jobType;
		result = prime * result
				+ ((lastUpdated == null) ? 0 : lastUpdated.hashCode());
		result = prime * result + limitEnable;
		result = prime * result + (int) (limitEnd ^ (limitEnd >>> 32));
		result = prime * result + (int) (limitStart ^ (limitStart >>> 32));
		result = prime * result
				+ ((startDate == null) ? 0 : startDate.hashCode());
		return result;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		IndexingJob other = (IndexingJob) obj;
		if (collectionID == null) {
			if (other.collectionID != null)
				return false;
		} else if (!collectionID.equals(other.collectionID))
			return false;
		if (created == null) {
			if (other.created != null)
				return false;
		} else if (!created.equals(other.created))
			return false;
		if (enable != other.enable)
			return false;
		if (executor == null) {
			if (other.executor != null)
				return false;
		} else if (!executor.equals(other.executor))
			return false;
		if (indexCycle != other.indexCycle)
			return false;
		if (jobID != other.jobID)
			return false;
		if (jobType != other.jobType)
			return false;
		if (lastUpdated == null) {
			if (other.lastUpdated != null)
				return false;
		} else if (!lastUpdated.equals(other.lastUpdated))
			return false;
		if (limitEnable != other.limitEnable)
			return false;
		if (limitEnd != other.limitEnd)
			return false;
		if (limitStart != other.limitStart)
			return false;
		if (startDate == null) {
			if (other.startDate != null)
				return false;
		} else if (!startDate.equals(other.startDate))
			return false;
		return true;
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("[jobID=");
		buffer.append(jobID);
		buffer.append(", enable=");
		buffer.append(enable);
		buffer.append(", jobType=");
		buffer.append(jobType);
		buffer.append(", collectionID=");
		buffer.append(collectionID);
		buffer.append(", indexCycle=");
		buffer.append(indexCycle);
		buffer.append(", startDate=");
		buffer.append(startDate);
		buffer.append(", created=");
		buffer.append(created);
		buffer.append(", lastUpdated=");
		buffer.append(lastUpdated);
		buffer.append(", executor=");
		buffer.append(executor);
		buffer.append(", limitEnable=");
		buffer.append(limitEnable);
		buffer.append(", limitStart=");
		buffer.append(limitStart);
		buffer.append(", limitEnd=");
		buffer.append(limitEnd);
		buffer.append("]");
		return buffer.toString();
	}
	
	/**
	 * Unlike toString, this calls startDate.toString() directly, so a null startDate throws
	 * NullPointerException. The cycle and limit values go through TimeUtil as durations.
	 */
	public String toStringFormatted() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("[jobID=");
		buffer.append(jobID);
		buffer.append(", enable=");
		buffer.append(enable);
		buffer.append(", jobType=");
		buffer.append(jobType);
		buffer.append(", collectionID=");
		buffer.append(collectionID);
		buffer.append(", indexCycle=");
		buffer.append(TimeUtil.getSimplifiedTimeString(indexCycle));
		buffer.append(", startDate=");
		buffer.append(startDate.toString());
		buffer.append(", created=");
		buffer.append(created);
		buffer.append(", lastUpdated=");
		buffer.append(lastUpdated);
		buffer.append(", executor=");
		buffer.append(executor);
		buffer.append(", limitEnable=");
		buffer.append(limitEnable);
		buffer.append(", limitStart=");
		buffer.append(TimeUtil.getSimplifiedTimeString(limitStart));
		buffer.append(", limitEnd=");
		buffer.append(TimeUtil.getSimplifiedTimeString(limitEnd));
		buffer.append("]");
		return buffer.toString();
	}
	
	/**
	 * Compute for next scheduled time.
	 * @return Long represents milliseconds of next scheduled time.
	 */
	public long nextScheduledTime() {
	    // Needs a non-null startDate. It uses the current clock as the base.
	    return nextScheduledTime(getStartDate().getTime());  
	}
	
	/**
	 * For given time, find closest scheduled time. 
	 * @param prev Time of any scheduled time in past.
	 * @return Long represents milliseconds of next scheduled time.
	 */
	public long nextScheduledTime(long prev) {
		long base = System.currentTimeMillis();
	    
	    return nextScheduledTime(prev, base);
	}
	
	/**
	 * Compute closest starting time at or after <code>base</code>,
	 * since <code>prev</code> and with cycle of <code>this.indexCycle</code>.
	 * @param prev Time of any scheduled time in past.
	 * @param base Time to start computing from, this is inclusive.
	 * Typically, this is the current time.
	 * @return Long represents milliseconds of next scheduled time.
	 */
	public long nextScheduledTime(long prev, long base) {
		long cycle = getIndexCycle();
		long start = getLimitStart();
		long end   = getLimitEnd();
		
		// Aligns prev to the first cycle step at or after base before the limit window is checked.
		prev = adjust(prev, base, cycle);
		
		if (isLimitEnable()) {
		    Set<Long> visited = new HashSet<Long>();

		    // Each pass moves prev past the end of the limited window, then snaps it back onto the
		    // cycle grid.
		    while (isLimited(prev, start, end)) {
	            // a limited time of day seen before means the schedule
	            // never leaves the limited range, so no time is left
	            if (isAlwaysLimited(prev, visited)) {
	                prev = Long.MAX_VALUE;
	                
	                break;
	            }
	            
	            // start and end are millisecond offsets from DateUtil.getDayStart. When the window
	            // wraps midnight (end < start) and prev is before midnight, its end falls on the following day. Example: start
	            // 22h, end 6h, prev at 23:00 gives base1 = day start + 6h + 86400000, so the next
	            // day's 06:00.
	            long base1 = end + (end < start && prev - DateUtil.getDayStart(prev) >= end ? 86400000L : 0L) + DateUtil.getDayStart(prev); 
	        
	            prev = adjust(prev, base1, cycle);
		    }
		    visited.clear();
		}
		
		return prev;
	}
	
    private static boolean isAlwaysLimited(long nextScheduledTime, Set<Long> visited) {
        long next = nextScheduledTime - DateUtil.getDayStart(nextScheduledTime);
        
        // Set.add returns false for an offset already present, which marks a repeat.
        if (visited.add(new Long(next))) {
            return false;
        }
        
        return true;
    }
	
    /**
     * The window is half-open, [start, end). When start equals end, nothing is ever limited.
     */
    private static boolean isLimited(long nextScheduledTime, long start, long end) {
        long next = nextScheduledTime - DateUtil.getDayStart(nextScheduledTime); 
        
        // limited range lies within one day
        if (start < end) {
            if (start <= next && next < end) {
                return true;
            }
            
            return false;
        }
        // limited range wraps past midnight
        else if (end < start) {
            if (start > next && next >= end) {
                return false;
            }
            
            return true;
        }
        
        // Reached only when start == end, meaning an empty window.
        return false;
    }
	/**
	 * For given <code>nextScheduledTime</code> and <code>cycle</code>, 
	 * find closest scheduled time at or after <code>base</code>.
	 *  
     * @param nextScheduledTime Time of any scheduled time in past.
     * @param base Time set as base to compute.
     * @param cycle Time difference between two scheduled time.
     * 
     * @return Adjusted base scheduled time.
     */
	private static long adjust(long nextScheduledTime, long base, long cycle) {
		// Negative inputs, or a zero cycle that cannot reach base, yield Long.MAX_VALUE, which
		// callers treat as "no next time".
		if (nextScheduledTime < 0 || cycle < 0 || base < 0 || (cycle == 0 && base > nextScheduledTime)) {
			return Long.MAX_VALUE;
		}
		
		// When base is at or before nextScheduledTime, the value is returned unchanged.
		if (base > nextScheduledTime) {
		    long div = base - nextScheduledTime;
		    
		    // Rounds the gap up to whole cycles. Example: prev 1000, base 3500, cycle 1000 gives
		    // div 2500 and 2 + 1 = 3 steps, so the result is 4000. If base lands exactly on a
		    // step, no extra cycle is added.
		    nextScheduledTime += cycle * ((div / cycle) + (div % cycle != 0 ? 1 : 0));
		}
		
		// Catches a sum that wrapped negative after long overflow.
		if (nextScheduledTime < 0) {
			return Long.MAX_VALUE;
		}
		
		return nextScheduledTime; 
	}
}
