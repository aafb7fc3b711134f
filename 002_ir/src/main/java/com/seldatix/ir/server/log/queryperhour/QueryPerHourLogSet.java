package com.seldatix.ir.server.log.queryperhour;

import com.seldatix.ir.util.common.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 쿼리때마다 생성하는 쿼리로그 Object (QueryPerHourLog)에서 컬렉션 별로
 * 쿼리 개수와 평균 결과수, 평균 응답시간(질의1개당)을 계산한다. 
 * @deprecated
 *
 */
@Deprecated
public class QueryPerHourLogSet  {

	private String	collectionName;
	private int		count;
	private int		resultCount;
	private long		responseTime;
	private long		resultRemainder;
	private long		responseRemainder;

	public QueryPerHourLogSet(String collectionName) {
		this.collectionName	= collectionName;
		this.count			= 0;
		this.resultCount	= 0;
		this.responseTime	= 0;
	}

	/**
	 * QueryPerHourLogSet객체에 log를 하나씩 추가한다.
	 * 
	 * 평균은 합계를 두지 않고 누적 평균으로 갱신한다.
	 * 
	 * new_average = old_average + (new_value - old_average) / (this_Setion_count + 1)
	 * 
	 */
	public void add(int resultCount, long responseTime, long timeSlice) {
		// Each step keeps the division remainder, so the stored averages stay the floor of the true
		// mean. Example: adding 10 then 5 gives 10, then 15 / 2 = 7 with remainder 1.
		long resultSum		= (long) this.resultCount * count + resultRemainder + resultCount;
		long responseSum	= this.responseTime * count + responseRemainder + responseTime;
		this.resultCount	= (int) Math.floorDiv( resultSum, (long) ( count + 1 ) );
		resultRemainder		= Math.floorMod( resultSum, (long) ( count + 1 ) );
		this.responseTime	= Math.floorDiv( responseSum, (long) ( count + 1 ) );
		responseRemainder	= Math.floorMod( responseSum, (long) ( count + 1 ) );
		++count;
	}

	/**
	 * QueryPerHourLogSet객체를 하나씩 추가한다.
	 * 
	 * @param set
	 */
	public void merge(QueryPerHourLogSet set) {
		// Weighted average of both sets, widened to long so count times average cannot overflow
		// int. Example: 3 logs averaging 10 and 1 log averaging 2 give (30 + 2) / 4 = 8. If both
		// counts are 0, the division throws ArithmeticException.
		this.resultCount = (int) (((long) this.resultCount * this.count + (long) set.resultCount * set.count) / (this.count + set.count));
		this.responseTime = (this.responseTime * this.count + set.responseTime * set.count) / (this.count + set.count);
		// count must be updated last, because both averages above need the old counts.
		this.count += set.count;
		resultRemainder = 0;
		responseRemainder = 0;
	}

	public String getCollectioName() {
		return collectionName;
	}

	public int getCount() {
		return count;
	}

	public int getResultCount() {
		return resultCount;
	}

	public long getResponseTime() {
		return responseTime;
	}

	/**
	 * Order is name, count, average results, average response time; deserialize reads the same
	 * order.
	 */
	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeString(out, collectionName);
		ByteUtil.writeInt(out, count);
		ByteUtil.writeInt(out, resultCount);
		ByteUtil.writeLong(out, responseTime);
	}

	public void deserialize(InputStream in) throws IOException {
		collectionName = ByteUtil.readString(in);
		count = ByteUtil.readInt(in);
		resultCount = ByteUtil.readInt(in);
		responseTime = ByteUtil.readLong(in);
		resultRemainder = 0;
		responseRemainder = 0;
	}

}
