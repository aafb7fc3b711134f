package com.seldatix.ir.common.database.handler;

import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;

import java.sql.SQLException;

/**
 * 통계 로그 테이블을 직접 질의하는 핸들러의 공통 부모: DB 설정과 대상 컬렉션(없으면 null).
 */
public abstract class LogDBQuery {

	protected static RdbmsProperties properties = RdbmsPropertiesFactory.load();

	protected String collection;

	public LogDBQuery() throws SQLException {
		this(null);
	}

	public LogDBQuery(String collection) throws SQLException {
		this.collection = collection;
	}
}
