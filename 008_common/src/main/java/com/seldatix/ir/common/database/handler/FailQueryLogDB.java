/*
 * Handles the failed-query log table. It reuses the popular query log row parser and wraps each
 * parsed row in a FailQueryLog. getInstance returns a fresh handler for Transmitable
 * deserialization.
 */
package com.seldatix.ir.common.database.handler;

import com.seldatix.commons.db.SqlUtil;
import com.seldatix.ir.common.database.entity.AbstractKeywordCountQueryLog;
import com.seldatix.ir.common.database.entity.FailQueryLog;
import com.seldatix.ir.common.database.entity.factory.PopularQueryLogFactory;
import com.seldatix.ir.util.msg.Transmitable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 실패 검색어 로그 (결과 없는 키워드별 요청 수) 테이블 핸들러. Rows have the same shape as popular
 * query log rows.
 */
public class FailQueryLogDB extends AbstractKeywordCountQueryLogDB {

	/**
	 * The table name is the configured prefix plus "_QUERY_LOG_FAIL". String.valueOf turns a null
	 * prefix into the text "null".
	 */
	private static final String TABLE_NAME = new StringBuffer(String.valueOf(PROPERTIES.getPrefix())).append("_QUERY_LOG_FAIL").toString();

	public String getTableName() {
		return TABLE_NAME;
	}

	protected List create(List list) {
		// Rows are first parsed as popular query logs, then each one is wrapped. Null rows stay
		// null, so positions match the input list.
		List rows = PopularQueryLogFactory.create(list);
		List logs = new ArrayList(rows.size());
		for (Iterator iter = rows.iterator(); iter.hasNext();) {
			AbstractKeywordCountQueryLog row = (AbstractKeywordCountQueryLog) iter.next();
			logs.add(row == null ? null : new FailQueryLog(row));
		}
		return logs;
	}

	/**
	 * Builds the select for CALC_COLUMNS against this handler's own table name.
	 */
	protected String getSelectCalcColumns() {
		return SqlUtil.generateSelectSql(getTableName(), CALC_COLUMNS);
	}

	public Transmitable getInstance() {
		return new FailQueryLogDB();
	}
}
