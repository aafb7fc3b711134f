package com.seldatix.ir.common.database.entity;

import com.seldatix.commons.type.TimeUtil;
import com.seldatix.ir.util.common.DateUtil;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * 색인작업 정보<br>
 *
 */
public class IndexingJob 
{

	private int jobID;				// job id.
	private char enable;				// 동작할지 여부입니다.  (enable: 'A')
	private char jobType;				// 색인작업 구분 값입니다.
	private String collectionID;		// 색인작업이 수행하는 collection id.
	/**
	 * Interval between runs, in milliseconds.
	 */
	private long indexCycle;			// 색인작업 주기 값입니다.
	private char startDateType;			// 색인작업 시작 일자  타입 값입니다.
	private Date startDate;				// 색인작업 시작 일자 값입니다.
	private Date created;				// job 을 최초로 등록한 일시입니다.
	private Date lastUpdated;			// job 이 가장 최근에 변경된 일시입니다.
	private String executor;			// 색인작업 실행시 이용되는 executor 명입니다.
	private char limitEnable;
	/**
	 * Milliseconds since the start of the day. Together with limitEnd it forms the daily window in
	 * which runs are not allowed.
	 */
	private long limitStart;
	private long limitEnd;
	/**
	 * 지원되지 않는 생성자입니다.
	 * @param jobID
	 * @param enable
	 * @param jobType
	 * @param collectionID
	 * @param indexCycle
	 * @param startDateType
	 * @param startDate
	 * @param created
	 * @param lastUpdated
	 * @param executor
	 * @param limitEnable
	 * @param limitStart
	 * @param limitEnd
	 */
	public IndexingJob(int jobID, char enable, char jobType, String collectionID, long indexCycle, char startDateType, long startDate, Date created, Date lastUpdated, String executor,
			char limitEnable, long limitStart, long limitEnd) 
	{
		// Always throws. Use the constructor that takes a Date.
		throw new UnsupportedOperationException();
	}
	public IndexingJob(int jobID, char enable, char jobType, String collectionID, long indexCycle, Date startDate, Date created, Date lastUpdated, String executor, 
			char limitEnable, long limitStart, long limitEnd) 
	{		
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
	
	public boolean isEnable() {
		// Only 'A' counts as enabled. Any other value means disabled.
		if (enable == 'A') {
			return true;
		} else{
			return false;
		}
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
	 * Only 'A' turns the daily limit window on.
	 */
	public boolean isLimitEnable() {
		if (limitEnable == 'A') {
			return true;
		} else{
			return false;
		}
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
	 * Uses the same fields as equals. startDateType is left out of both.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((collectionID == null) ? 0 : collectionID.hashCode());
		result = prime * result + ((created == null) ? 0 : created.hashCode());
		result = prime * result + enable;
		result = prime * result + ((executor == null) ? 0 : executor.hashCode());
		result = prime * result + (int) (indexCycle ^ (indexCycle >>> 32));
		result = prime * result + jobID;
		result = prime * result + jobType;
		result = prime * result + ((lastUpdated == null) ? 0 : lastUpdated.hashCode());
		result = prime * result + limitEnable;
		result = prime * result + (int) (limitEnd ^ (limitEnd >>> 32));
		result = prime * result + (int) (limitStart ^ (limitStart >>> 32));
		result = prime * result + ((startDate == null) ? 0 : startDate.hashCode());
		return result;
	}

	@Override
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
		buffer.append("[");
		buffer.append("jobID=");
		buffer.append(jobID);
		buffer.append(", ");
		buffer.append("enable=");
		buffer.append(enable);
		buffer.append(", ");
		buffer.append("jobType=");
		buffer.append(jobType);
		buffer.append(", ");
		buffer.append("collectionID=");
		buffer.append(collectionID);
		buffer.append(", ");
		buffer.append("indexCycle=");
		buffer.append(indexCycle);
		buffer.append(", ");
		buffer.append("startDate=");
		buffer.append(startDate);
		buffer.append(", ");
		buffer.append("created=");
		buffer.append(created);
		buffer.append(", ");
		buffer.append("lastUpdated=");
		buffer.append(lastUpdated);
		buffer.append(", ");
		buffer.append("executor=");
		buffer.append(executor);
		buffer.append(", ");
		buffer.append("limitEnable=");
		buffer.append(limitEnable);
		buffer.append(", ");
		buffer.append("limitStart=");
		buffer.append(limitStart);
		buffer.append(", ");
		buffer.append("limitEnd=");
		buffer.append(limitEnd);
		buffer.append("]");
		return buffer.toString();
	}
	
	public String toStringFormatted() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("[");
		buffer.append("jobID=");
		buffer.append(jobID);
		buffer.append(", ");
		buffer.append("enable=");
		buffer.append(enable);
		buffer.append(", ");
		buffer.append("jobType=");
		buffer.append(jobType);
		buffer.append(", ");
		buffer.append("collectionID=");
		buffer.append(collectionID);
		buffer.append(", ");
		buffer.append("indexCycle=");
		// indexCycle and the limit bounds are millisecond amounts, so they are printed as
		// durations.
		buffer.append(TimeUtil.getSimplifiedTimeString(indexCycle));
		buffer.append(", ");
		buffer.append("startDate=");
		buffer.append(startDate.toString());
		buffer.append(", ");
		buffer.append("created=");
		buffer.append(created);
		buffer.append(", ");
		buffer.append("lastUpdated=");
		buffer.append(lastUpdated);
		buffer.append(", ");
		buffer.append("executor=");
		buffer.append(executor);
		buffer.append(", ");
		buffer.append("limitEnable=");
		buffer.append(limitEnable);
		buffer.append(", ");
		buffer.append("limitStart=");
		buffer.append(TimeUtil.getSimplifiedTimeString(limitStart));
		buffer.append(", ");
		buffer.append("limitEnd=");
		buffer.append(TimeUtil.getSimplifiedTimeString(limitEnd));
		buffer.append("]");
		return buffer.toString();
	}
	
	
	/**
	 * next scheduled time 계산
	 * 시작 일자를 기준으로 계산합니다.
	 * 
	 */
	public long nextScheduledTime()
	{		
		// startDate must be non-null. Cycles are counted from the start date.
		return nextScheduledTime(getStartDate().getTime());
	}
	
	public long nextScheduledTime(long prev)
	{	

		// Using the current time as base makes the result the first cycle-aligned run at or after
		// now.
		long base = System.currentTimeMillis();
		
		return nextScheduledTime(prev, base);
	}


	public long nextScheduledTime(long prev, long base)
	{
		long cycle = getIndexCycle();
		long start = getLimitStart();
		long end = getLimitEnd();		
		
		long next = adjust(prev, base, cycle);
		
		if(isLimitEnable())
		{
			// The visited offsets apply only to this call, which guards this one loop.
			Set visited = new HashSet();
			// 제한 구간을 벗어날 때까지 다음 실행 시각을 구간 끝 이후로 옮깁니다.
			while(isLimited(next, start, end))
			{
				if(isAlwaysLimited(next, visited))
				{
					// Every reachable time falls inside the window, so Long.MAX_VALUE marks the
					// job as never scheduled.
					next = Long.MAX_VALUE;
					break;
				}
				else if(base > DateUtil.getDayStart(next))
				{
					// For a window that wraps past midnight, when next lies in its late part the end
					// falls on the next day, so one day (86,400,000 ms) is added.
					next = adjust(next, end + (end < start && next - DateUtil.getDayStart(next) >= start ? 24*60*60*1000 : 0) + DateUtil.getDayStart(next), cycle);
				}
				else 
				{
					// next lies on a day that has not begun yet relative to base, so it is pushed
					// to that day's window end.
					next = adjust(next, end + DateUtil.getDayStart(next), cycle);
				}
			}
			visited.clear();
		}
		return next;
	}
	
	/**
	 * Records the time of day of each candidate. Seeing one again means the loop would cycle
	 * forever, so the caller stops.
	 */
	private static boolean isAlwaysLimited(long nextScheduledTime, Set visited)
	{
		long next = nextScheduledTime - DateUtil.getDayStart(nextScheduledTime);
		if(visited.add(new Long(next)))
		{
			return false;
		}
		else
		{
			return true;
		}
	}
	
	/**
	 * Compares the time of day of next, in ms since day start, with the limit window. When start <
	 * end the window is [start, end). When end < start it wraps past midnight and covers times >=
	 * start or < end. When start == end nothing is limited.
	 */
	private static boolean isLimited(long nextScheduledTime, long start, long end)
	{
		long next = nextScheduledTime - DateUtil.getDayStart(nextScheduledTime);
		if(start < end)
		{
			if(start <= next && next < end) return true;
			else return false;
		}
		else if(end < start)
		{
			if(start > next && next >= end) return false;
			else return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Moves nextScheduledTime forward by whole cycles until it is at or after base, rounding up.
	 * For example, next=1000, base=3500, cycle=1000 gives remain=2500, which rounds up to 3
	 * cycles, so the result is 4000. If base is not after next, next is returned unchanged.
	 * Long.MAX_VALUE means no run.
	 */
	private static long adjust(long nextScheduledTime, long base, long cycle)
	{
		// A negative time or cycle, or a zero cycle that cannot reach base, cannot be scheduled,
		// so the job is treated as never running.
		if(nextScheduledTime < 0 || cycle < 0 || base < 0 || (cycle == 0 && base > nextScheduledTime))
		{
			return Long.MAX_VALUE;
		}
		if(base > nextScheduledTime)
		{
			long remain = base - nextScheduledTime;
			nextScheduledTime += cycle * (remain / cycle + ((remain % cycle) != 0 ? 1 : 0));
		}

		// Overflow from cycle * count wraps to a negative value, which is reported as never
		// running.
		if(nextScheduledTime < 0)
		{
			return Long.MAX_VALUE;
		}
		else
		{
			return nextScheduledTime;
		}
	}
}
