/*
 * Carries one query's collection name, total result size, response time and record time, written
 * and read back through ByteUtil as a string, an int and two longs in that order.
 */
package com.seldatix.ir.server.log.queryperhour;

import com.seldatix.ir.framework.log.objectlog.Loggable;
import com.seldatix.ir.util.common.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 질의 1건의 컬렉션, 결과 수, 응답시간, 기록 시각을 담는 로그 객체.
 * @deprecated
 */
@Deprecated
public class QueryPerHourLog implements Loggable{

	private String collection;

	private int resultSize;
	private long responseTime;
	private long currentTime;

	public QueryPerHourLog(
			char[]	collection,
			int		resultSize,
			long	responseTime,
			long	currentTime
	) {
		// A null or zero-length char array becomes a null collection, so both land under the same
		// null key when the container groups logs by collection.
		this.collection = ( collection == null || collection.length == 0 ) ? null : new String(collection);
		this.resultSize		= resultSize;
		this.responseTime	= responseTime;
		this.currentTime =	currentTime;
	}
	
	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeString(out, collection);
		ByteUtil.writeInt(out, resultSize);
		ByteUtil.writeLong(out, responseTime);
		ByteUtil.writeLong(out, currentTime);
	}

	/**
	 * Reads the fields in exactly the order serialize writes them and overwrites every field,
	 * which lets one instance be reused for each record of a stream.
	 */
	public void deserialize(InputStream in) throws IOException {
		collection		= ByteUtil.readString(in);
		resultSize = ByteUtil.readInt(in);
		responseTime = ByteUtil.readLong(in);
		currentTime = ByteUtil.readLong(in);
	}

	public String getCollection() {
		return collection;
	}

	public long getCurrentTime() {
		return currentTime;
	}

	public long getResponseTime() {
		return responseTime;
	}

	public int getResultSize() {
		return resultSize;
	}

}
