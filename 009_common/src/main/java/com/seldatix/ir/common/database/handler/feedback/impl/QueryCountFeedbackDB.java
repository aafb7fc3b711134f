/*
 * Totals SEARCH_QUERY feedback per collection and profile over a half-open time range, or per day
 * when daily is true. getList covers all collections and getListProfile covers one collection and
 * profile. Both read ordered rows from FeedbackDB.get, and merge groups them into QueryCountEntity
 * objects in first-seen order.
 */
package com.seldatix.ir.common.database.handler.feedback.impl;

import com.seldatix.ir.common.database.entity.feedback.FeedbackEntity;
import com.seldatix.ir.common.database.entity.feedback.impl.QueryCountEntity;
import com.seldatix.ir.common.database.handler.feedback.FeedbackDB;
import com.seldatix.ir.common.feedback.FeedbackMethods;
import com.seldatix.ir.util.common.DateUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 검색 질의 수 피드백 (SEARCH_QUERY) 조회. Each stored row holds a number of queries (int parameter 1); rows are summed per
 * collection and profile, and per day when daily is true.
 */
public class QueryCountFeedbackDB {

	public static final String METHOD_NAME = FeedbackMethods.queryCount;

	public static QueryCountEntity[] getList(Connection conn, long startDate, long endDate, boolean daily) throws SQLException {
		return merge(FeedbackDB.get(conn, METHOD_NAME, null, null, startDate, endDate), daily, startDate);
	}

	public static QueryCountEntity[] getListProfile(Connection conn, String collectionID, String profileID, long startDate,
			long endDate, boolean daily) throws SQLException {
		return merge(FeedbackDB.get(conn, METHOD_NAME, collectionID, profileID, startDate, endDate), daily, startDate);
	}

	private static QueryCountEntity[] merge(FeedbackEntity[] rows, boolean daily, long startDate) {
		Map merged = new LinkedHashMap();
		for (int i = 0; i < rows.length; i++) {
			if (rows[i] == null) {
				continue;
			}
			// With daily set, each row maps to DateUtil.getDayStart of its registration time.
			// Otherwise all rows share startDate, so each collection and profile gives one entity.
			long regDate = daily ? DateUtil.getDayStart(rows[i].getRegDate()) : startDate;
			// Newline separators stop a collection id and a profile id from running together into
			// the same key.
			String key = rows[i].getCollectionID() + '\n' + rows[i].getProfileID() + '\n' + regDate;
			// Only int parameter 1, the query count, is read. The other parameters are ignored.
			QueryCountEntity entity = new QueryCountEntity(rows[i].getCollectionID(), rows[i].getProfileID(), rows[i].getIntParams()[0], regDate);
			QueryCountEntity previous = (QueryCountEntity) merged.get(key);
			if (previous == null) {
				merged.put(key, entity);
			} else {
				previous.merge(entity);
			}
		}
		return (QueryCountEntity[]) merged.values().toArray(new QueryCountEntity[merged.size()]);
	}
}
