/*
 * Turns CLICK_DOCUMENT feedback rows into per-rank click totals. Both getters fetch rows for the
 * half-open range through FeedbackDB.get and pass them to merge. merge groups the rows by
 * collection, profile and either the row's day start or the range start, and keeps one
 * ClickDocumentEntity per group in first-seen order.
 */
package com.seldatix.ir.common.database.handler.feedback.impl;

import com.seldatix.ir.common.database.entity.feedback.FeedbackEntity;
import com.seldatix.ir.common.database.entity.feedback.impl.ClickDocumentEntity;
import com.seldatix.ir.common.database.handler.feedback.FeedbackDB;
import com.seldatix.ir.common.feedback.FeedbackMethods;
import com.seldatix.ir.util.common.DateUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 검색 결과 문서 클릭 피드백 (CLICK_DOCUMENT) 조회. Each stored row holds a rank (int parameter 1) and
 * its click count (int parameter 2); rows are summed per collection and profile, and per day
 * when daily is true.
 */
public class ClickDocumentFeedbackDB {

	public static final String METHOD_NAME = FeedbackMethods.clickDocument;

	/**
	 * Only ranks 0 to 9 are kept. merge drops any other rank before it reaches an entity.
	 */
	private static final int RANK_SIZE = 10;

	public static ClickDocumentEntity[] getList(Connection conn, long startDate, long endDate, boolean daily) throws SQLException {
		return merge(FeedbackDB.get(conn, METHOD_NAME, null, null, startDate, endDate), daily, startDate);
	}

	public static ClickDocumentEntity[] getListProfile(Connection conn, String collectionID, String profileID, long startDate,
			long endDate, boolean daily) throws SQLException {
		return merge(FeedbackDB.get(conn, METHOD_NAME, collectionID, profileID, startDate, endDate), daily, startDate);
	}

	private static ClickDocumentEntity[] merge(FeedbackEntity[] rows, boolean daily, long startDate) {
		Map merged = new LinkedHashMap();
		for (int i = 0; i < rows.length; i++) {
			if (rows[i] == null) {
				continue;
			}
			// When daily is false, every row gets startDate, so each collection and profile yields
			// a single entity for the whole range.
			long regDate = daily ? DateUtil.getDayStart(rows[i].getRegDate()) : startDate;
			// Newline separators keep the ids apart: collection "a" with profile "bc" and
			// collection "ab" with profile "c" give different keys.
			String key = rows[i].getCollectionID() + '\n' + rows[i].getProfileID() + '\n' + regDate;
			int rank = rows[i].getIntParams()[0];
			int count = rows[i].getIntParams()[1];
			if (rank < 0 || rank >= RANK_SIZE) {
				continue;
			}
			// Example: rank 2 with count 7 gives counts {0,0,7,0,0,0,0,0,0,0} and a total of 7.
			// previous.merge then folds this into the first entity of its group.
			int[] counts = new int[RANK_SIZE];
			counts[rank] = count;
			ClickDocumentEntity entity = new ClickDocumentEntity(rows[i].getCollectionID(), rows[i].getProfileID(), counts, count, regDate);
			ClickDocumentEntity previous = (ClickDocumentEntity) merged.get(key);
			if (previous == null) {
				merged.put(key, entity);
			} else {
				previous.merge(entity);
			}
		}
		return (ClickDocumentEntity[]) merged.values().toArray(new ClickDocumentEntity[merged.size()]);
	}
}
