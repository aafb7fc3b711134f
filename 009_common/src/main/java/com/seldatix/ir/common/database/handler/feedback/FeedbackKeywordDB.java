/*
 * Reads the feedback keyword table and marks its rows as applied. excuteSelect fetches only the
 * keyword and registration time and lets FeedbackKeywordEntity.create build the entities.
 * excuteUpdateApply sets APPLY to Y.
 */
package com.seldatix.ir.common.database.handler.feedback;

import com.seldatix.ir.common.database.entity.feedback.FeedbackKeywordEntity;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * 피드백 대상 키워드 테이블: 키워드, 등록 시각(ms), 사전 적용 여부(Y/N).
 */
public class FeedbackKeywordDB extends AbstractFeedbackDB {

	private static final String TABLE = PROPERTIES.getPrefix() + "_FEEDBACK_KEYWORD";

	public static final String KEYWORD = "KEYWORD";
	public static final String REG_DATE = "REG_DATE";
	public static final String APPLY = "APPLY";

	/**
	 * APPLY is not selected, so the entities carry no applied flag. Rows come back sorted by
	 * keyword.
	 */
	private static final String SELECT_SQL = "SELECT " + KEYWORD + ", " + REG_DATE + " FROM " + TABLE + " ORDER BY " + KEYWORD;
	/**
	 * There is no WHERE clause, so the update covers every row, whether it held Y or N before.
	 */
	private static final String UPDATE_APPLY_SQL = "UPDATE " + TABLE + " SET " + APPLY + " = ?";

	/**
	 * Every feedback keyword, ordered by keyword.
	 */
	public static FeedbackKeywordEntity[] excuteSelect(Connection conn) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		return FeedbackKeywordEntity.create(supporter.fetchItems(conn, new RdbmsGeneralQuery(SELECT_SQL)));
	}

	/**
	 * Marks every keyword as applied to the dictionary.
	 */
	public static int excuteUpdateApply(Connection conn) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		// The single placeholder, index 1, holds the literal Y.
		return supporter.executeUpdate(conn, new RdbmsGeneralQuery(UPDATE_APPLY_SQL, new RdbmsColumnParameter[] {
				new RdbmsStringColumnParameter(APPLY, 1, "Y") }));
	}
}
