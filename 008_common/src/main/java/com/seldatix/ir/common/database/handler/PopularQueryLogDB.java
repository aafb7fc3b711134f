/*
 * Binds the keyword-count query log handler to the popular-query table. Rows are turned into
 * entities by PopularQueryLogFactory, and the calculated-column select is generated against that
 * table's name.
 */
package com.seldatix.ir.common.database.handler;

import com.seldatix.commons.db.SqlUtil;
import com.seldatix.ir.common.database.entity.factory.PopularQueryLogFactory;
import com.seldatix.ir.util.msg.Transmitable;

import java.util.List;

/**
 * 인기 검색어 로그 (키워드별 요청 수) 테이블 핸들러.
 */
public class PopularQueryLogDB extends AbstractKeywordCountQueryLogDB {

	/**
	 * Built once when the class loads, so the prefix read from PROPERTIES at that moment is fixed
	 * for the life of the class.
	 */
	private static final String TABLE_NAME = new StringBuffer(String.valueOf(PROPERTIES.getPrefix())).append("_QUERY_LOG_POPULAR").toString();

	public String getTableName() {
		return TABLE_NAME;
	}

	protected List create(List list) {
		return PopularQueryLogFactory.create(list);
	}

	protected String getSelectCalcColumns() {
		return SqlUtil.generateSelectSql(getTableName(), CALC_COLUMNS);
	}

	public Transmitable getInstance() {
		return new PopularQueryLogDB();
	}
}
