/*
 * Totals CLICK_NAVIGATION feedback per collection and profile over a half-open time range, or per
 * day when daily is true. getList covers all collections and getListProfile covers one collection
 * and profile. Both read ordered rows from FeedbackDB.get, and merge groups them into
 * ClickNavigationEntity objects in first-seen order.
 */
package com.seldatix.ir.common.database.handler.feedback.impl;

import com.seldatix.ir.common.database.entity.feedback.FeedbackEntity;
import com.seldatix.ir.common.database.entity.feedback.impl.ClickNavigationEntity;
import com.seldatix.ir.common.database.handler.feedback.FeedbackDB;
import com.seldatix.ir.common.feedback.FeedbackMethods;
import com.seldatix.ir.util.common.DateUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 검색 결과 네비게이션 클릭 피드백 (CLICK_NAVIGATION) 조회. Each stored row holds a number of clicks (int parameter 1); rows are summed per
 * collection and profile, and per day when daily is true.
 */
public class ClickNavigationFeedbackDB {

	public static final String METHOD_NAME = FeedbackMethods.clickNavigation;

	public static ClickNavigationEntity[] getList(Connection conn, long startDate, long endDate, boolean daily) throws SQLException {
		return merge(FeedbackDB.get(conn, METHOD_NAME, null, null, startDate, endDate), daily, startDate);
	}

	public static ClickNavigationEntity[] getListProfile(Connection conn, String collectionID, String profileID, long startDate,
			long endDate, boolean daily) throws SQLException {
		return merge(FeedbackDB.get(conn, METHOD_NAME, collectionID, profileID, startDate, endDate), daily, startDate);
	}

	private static ClickNavigationEntity[] merge(FeedbackEntity[] rows, boolean daily, long startDate) {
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
			// Only int parameter 1 is read. Parameters 2 and 3 play no part for this method.
			ClickNavigationEntity entity = new ClickNavigationEntity(rows[i].getCollectionID(), rows[i].getProfileID(), rows[i].getIntParams()[0], regDate);
			ClickNavigationEntity previous = (ClickNavigationEntity) merged.get(key);
			if (previous == null) {
				merged.put(key, entity);
			} else {
				previous.merge(entity);
			}
		}
		return (ClickNavigationEntity[]) merged.values().toArray(new ClickNavigationEntity[merged.size()]);
	}
}
