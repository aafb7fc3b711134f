/*
 * Writes one row of the click-based document ranking log per call. executeInsert binds its seven
 * arguments to numbered parameters and runs an insert statement that is built once from the table
 * name and the ALL column list. The table name is the inherited PROPERTIES prefix followed by
 * _CLICK_DOCUMENT_RANKING.
 */
package com.seldatix.ir.common.database.handler.feedback;

import com.seldatix.commons.db.SqlUtil;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsDateColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsIntColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * 클릭 기반 문서 랭킹 로그 테이블: 컬렉션, 프로파일, 키워드, 부가 정보 그룹, 문서 id, 클릭 수, 등록 시각, in
 * the column order ClickDocumentRankingEntity reads.
 */
public class ClickDocumentRankingDB extends AbstractFeedbackDB {

	/**
	 * Evaluated once when the class loads, from the inherited PROPERTIES prefix, so a prefix
	 * changed afterwards is not picked up.
	 */
	private static final String TABLE = PROPERTIES.getPrefix() + "_CLICK_DOCUMENT_RANKING";

	public static final String COLLECTION_ID = "COLLECTION_ID";
	public static final String PROFILE_ID = "PROFILE_ID";
	public static final String KEYWORD = "KEYWORD";
	public static final String EXT_INFO = "EXT_INFO";
	public static final String DOCUMENT_ID = "DOCUMENT_ID";
	public static final String CLICK_CNT = "CLICK_CNT";
	public static final String REGISTERED = "REGISTERED";

	/**
	 * INSERT_SQL is generated from this array, and executeInsert numbers its parameters in the
	 * same order. A column added here therefore needs a matching parameter at the same position.
	 */
	private static final String[] ALL = { COLLECTION_ID, PROFILE_ID, KEYWORD, EXT_INFO, DOCUMENT_ID, CLICK_CNT, REGISTERED };

	private static final String INSERT_SQL = SqlUtil.generateInsertSql(TABLE, ALL);

	public static int executeInsert(Connection conn, String collectionId, String profileId, String keyword, String extInfo,
			String documentId, int clickCnt, long registered) throws SQLException {
		// idx runs from 1 to 7, one value per column in ALL order. registered is passed as a long
		// through a date parameter.
		int idx = 1;
		RdbmsColumnParameter[] params = { new RdbmsStringColumnParameter(COLLECTION_ID, idx++, collectionId),
				new RdbmsStringColumnParameter(PROFILE_ID, idx++, profileId), new RdbmsStringColumnParameter(KEYWORD, idx++, keyword),
				new RdbmsStringColumnParameter(EXT_INFO, idx++, extInfo), new RdbmsStringColumnParameter(DOCUMENT_ID, idx++, documentId),
				new RdbmsIntColumnParameter(CLICK_CNT, idx++, clickCnt), new RdbmsDateColumnParameter(REGISTERED, idx++, registered) };
		// A supporter is created from the connection on every call. The method returns whatever
		// count executeUpdate reports.
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		return supporter.executeUpdate(conn, new RdbmsGeneralQuery(INSERT_SQL, params));
	}
}
