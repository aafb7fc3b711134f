package com.seldatix.ir.common.database.handler;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * 등록 시각으로 행을 지울 수 있는 로그 테이블. Times are milliseconds; from is inclusive and to
 * exclusive. Each delete returns the number of rows deleted.
 */
public interface TimeLimited {

	/**
	 * The column that holds the time a row stands for, or null when there is none.
	 */
	public String getTimeColumnName();

	public int deleteBetween(Connection conn, long from, long to) throws SQLException;

	public int deleteBefore(Connection conn, long to) throws SQLException;

	public int deleteAfter(Connection conn, long from) throws SQLException;
}
