package com.seldatix.ir.server.log.legacy;

/**
 * full query log의 row(line) 데이터를 표현하기 위한 데이터 타입. <tt>query_full.log</tt>의 한줄(line) 데이터를 모델링 한다.
 * 이 데이터 타입은 날짜별로 작성된 로그 파일에 관한 데이터를 다루지 않는다.
 */
public interface LegacyFullQueryLogFileEntityType {

	/** return result of analysis. */
	String getAnalyzedResults();

	/** return client IP. */
	String getClientIp();

	/** return whole collection(database) name. */
	String getCollection();

	/** return extra data. */
	String getExtraData();

	/** return keywords. */
	String getKeywords();

	/** return maximum group name . */
	String getMaxGroupName();

	/** return maximum group size. */
	int getMaxGroupSize();

	/** return offset. */
	int getOffset();

	/** return first column data. */
	long getRegistered();

	/** return execution time. */
	int getResponseTime();

	/** return count of results. */
	int getTotalResultSize();

	/** return user name. */
	String getUserName();

}
