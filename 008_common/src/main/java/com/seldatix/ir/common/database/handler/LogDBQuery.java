package com.seldatix.ir.common.database.handler;

import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;

import java.sql.SQLException;

/**
 * 검색 통계 로그 테이블(시간대별 검색량, 실패 검색어)을 직접 질의하는 핸들러의 공통 부모: DB 설정, 대상
 * 컬렉션(없으면 null)과 질의문. The queries use the MySQL/MariaDB DATE_FORMAT function. Each takes
 * the period start (inclusive), the period end (exclusive) and one "collection_name = ?".
 */
public abstract class LogDBQuery {

	protected static RdbmsProperties properties = RdbmsPropertiesFactory.load();

	protected String collection;

	/**
	 * Searches per hour: timeslice (yyyyMMddHH), querysum and the average response time.
	 */
	protected final String timeSliceIntervalQuery = timeSliceQuery("%Y%m%d%H");

	/**
	 * Searches per minute: timeslice (yyyyMMddHHmm), querysum and the average response time.
	 */
	protected final String timeSliceIntervalQueryMinute = timeSliceQuery("%Y%m%d%H%i");

	public LogDBQuery() throws SQLException {
		this(null);
	}

	public LogDBQuery(String collection) throws SQLException {
		this.collection = collection;
	}

	private static String timeSliceQuery(String format) {
		return new StringBuffer("SELECT DATE_FORMAT(REG_DATE, '").append(format).append("') AS timeslice, ")
				.append("SUM(SEARCH_COUNT) AS querysum, AVG(RESPONSE_AVERAGE_TIME) AS average FROM ")
				.append(properties.getPrefix()).append("_LOG_TIMESLICE WHERE REG_DATE >= ? AND REG_DATE < ? AND collection_name = ? ")
				.append("GROUP BY DATE_FORMAT(REG_DATE, '").append(format).append("') ORDER BY timeslice").toString();
	}

	/**
	 * Failed search terms with their summed count (fail_sum_sc), most failed first. total is the
	 * number of rows the caller reads; it stops reading there.
	 */
	protected String getFailTermInterval(int total) {
		return new StringBuffer("SELECT FAIL_SEARCH_TERM, SUM(FAIL_SEARCH_COUNT) AS fail_sum_sc FROM ")
				.append(properties.getPrefix()).append("_LOG_SEARCH_TERM_FAIL WHERE REG_DATE >= ? AND REG_DATE < ? AND collection_name = ? ")
				.append("GROUP BY FAIL_SEARCH_TERM ORDER BY fail_sum_sc DESC").toString();
	}
}
