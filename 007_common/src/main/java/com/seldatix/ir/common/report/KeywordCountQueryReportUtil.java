package com.seldatix.ir.common.report;

import com.seldatix.ir.common.database.entity.AbstractKeywordCountQueryLog;
import com.seldatix.ir.common.database.handler.AbstractKeywordCountQueryLogDB;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;

/**
 * 키워드별 요청 수 리포트(인기/실패 검색어)를 만드는 도우미.
 */
final class KeywordCountQueryReportUtil {

	/**
	 * The requests of every keyword in each slot of unit milliseconds from from to to. The counts
	 * are read through an unpaged handler of the same table as db.
	 */
	static int[] getRequestedInSlots(AbstractKeywordCountQueryLogDB db, Connection conn, String[] collections, String[][] profiles,
			long from, long to, long unit) throws SQLException {
		AbstractKeywordCountQueryLogDB all = (AbstractKeywordCountQueryLogDB) db.getInstance();
		int[] requested = new int[(int) ((to - from) / unit)];
		for (int i = 0; i < requested.length; i++) {
			long start = from + unit * i;
			requested[i] = all.getRequested(conn, null, collections, profiles, start, start + unit);
		}
		return requested;
	}

	static int sumRequested(List logs) {
		return AbstractKeywordCountQueryLogDB.sumRequested(logs);
	}

	/**
	 * The keywords of the logs, in list order.
	 */
	static String[] getKeywords(List logs) {
		String[] keywords = new String[logs.size()];
		int i = 0;
		for (Iterator iter = logs.iterator(); iter.hasNext();) {
			keywords[i++] = ((AbstractKeywordCountQueryLog) iter.next()).getKeywords();
		}
		return keywords;
	}
}
