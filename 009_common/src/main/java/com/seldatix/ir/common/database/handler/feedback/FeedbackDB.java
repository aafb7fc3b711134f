/*
 * Stores and reads generic feedback rows that several feedback kinds share, each kind identified
 * by a method name. put fills all eleven columns, turns missing optional values into empty strings
 * or 0, and stamps the current time. get filters by method and a half-open time range, can narrow
 * the result to one collection and profile, and hands the rows, ordered by registration time, to
 * FeedbackEntity.create. The kind-specific handlers under impl read through get and interpret the
 * int parameters themselves.
 */
package com.seldatix.ir.common.database.handler.feedback;

import com.seldatix.commons.db.SqlUtil;
import com.seldatix.ir.common.database.entity.feedback.FeedbackEntity;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsIntColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsLongColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 피드백 집계 테이블. One row holds the method (feedback kind), collection, profile, keyword, up to
 * three string and three int parameters, and the registration time in milliseconds, in the column
 * order FeedbackEntity.create reads.
 */
public class FeedbackDB extends AbstractFeedbackDB {

	private static final String TABLE = PROPERTIES.getPrefix() + "_FEEDBACK";

	public static final String METHOD_NAME = "METHOD_NAME";
	public static final String COLLECTION_ID = "COLLECTION_ID";
	public static final String PROFILE_ID = "PROFILE_ID";
	public static final String KEYWORD = "KEYWORD";
	public static final String STR_PARAM1 = "STR_PARAM1";
	public static final String STR_PARAM2 = "STR_PARAM2";
	public static final String STR_PARAM3 = "STR_PARAM3";
	public static final String INT_PARAM1 = "INT_PARAM1";
	public static final String INT_PARAM2 = "INT_PARAM2";
	public static final String INT_PARAM3 = "INT_PARAM3";
	public static final String REG_DATE = "REG_DATE";

	private static final String[] ALL = { METHOD_NAME, COLLECTION_ID, PROFILE_ID, KEYWORD, STR_PARAM1, STR_PARAM2,
			STR_PARAM3, INT_PARAM1, INT_PARAM2, INT_PARAM3, REG_DATE };

	private static final String INSERT_SQL = SqlUtil.generateInsertSql(TABLE, ALL);
	/**
	 * The placeholder order is method, range start, range end. SELECT_PROFILE_SQL appends
	 * collection and then profile, so get must add its parameters in exactly that order.
	 */
	private static final String SELECT_SQL = SqlUtil.generateSelectSql(TABLE, ALL) + " WHERE " + METHOD_NAME + " = ? AND "
			+ REG_DATE + " >= ? AND " + REG_DATE + " < ?";
	private static final String SELECT_PROFILE_SQL = SELECT_SQL + " AND " + COLLECTION_ID + " = ? AND " + PROFILE_ID + " = ?";

	/**
	 * Stores one feedback row registered now. Missing string parameters are stored as empty
	 * strings and missing int parameters as 0.
	 */
	public static int put(Connection conn, String methodName, String collectionID, String profileID, String keyword,
			String[] strParams, int[] intParams) throws SQLException {
		// Raw list. idx numbers the placeholders from 1 in the same order as ALL, so the add calls
		// must stay in column order.
		List params = new ArrayList();
		int idx = 1;
		params.add(new RdbmsStringColumnParameter(METHOD_NAME, idx++, methodName));
		params.add(new RdbmsStringColumnParameter(COLLECTION_ID, idx++, collectionID));
		params.add(new RdbmsStringColumnParameter(PROFILE_ID, idx++, profileID));
		// A null keyword is stored as an empty string. Method, collection and profile are passed
		// through as given.
		params.add(new RdbmsStringColumnParameter(KEYWORD, idx++, keyword == null ? "" : keyword));
		String[] strColumns = { STR_PARAM1, STR_PARAM2, STR_PARAM3 };
		for (int i = 0; i < strColumns.length; i++) {
			// Example: strParams {"a", null} stores "a", "", "" in the three columns. A null array
			// stores three empty strings, and entries beyond the third are ignored.
			String value = (strParams != null && i < strParams.length && strParams[i] != null) ? strParams[i] : "";
			params.add(new RdbmsStringColumnParameter(strColumns[i], idx++, value));
		}
		String[] intColumns = { INT_PARAM1, INT_PARAM2, INT_PARAM3 };
		for (int i = 0; i < intColumns.length; i++) {
			// Example: intParams {5} stores 5, 0, 0. A null array stores three zeros.
			int value = (intParams != null && i < intParams.length) ? intParams[i] : 0;
			params.add(new RdbmsIntColumnParameter(intColumns[i], idx++, value));
		}
		// The registration time is the server clock at insert time in milliseconds. Callers cannot
		// supply it.
		params.add(new RdbmsLongColumnParameter(REG_DATE, idx++, System.currentTimeMillis()));

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		return supporter.executeUpdate(conn, new RdbmsGeneralQuery(INSERT_SQL,
				(RdbmsColumnParameter[]) params.toArray(new RdbmsColumnParameter[params.size()])));
	}

	/**
	 * Rows of one method registered in [from, to). With a collection, only rows of that
	 * collection and profile.
	 */
	public static FeedbackEntity[] get(Connection conn, String methodName, String collectionID, String profileID,
			long from, long to) throws SQLException {
		List params = new ArrayList();
		int idx = 1;
		params.add(new RdbmsStringColumnParameter(METHOD_NAME, idx++, methodName));
		// from is inclusive and to is exclusive. Adjacent ranges such as [d1, d2) and [d2, d3)
		// therefore never count the same row twice.
		params.add(new RdbmsLongColumnParameter(REG_DATE, idx++, from));
		params.add(new RdbmsLongColumnParameter(REG_DATE, idx++, to));
		String sql = SELECT_SQL;
		// Only collectionID selects the narrower query. profileID is bound alongside it, whatever
		// its value.
		if (collectionID != null) {
			sql = SELECT_PROFILE_SQL;
			params.add(new RdbmsStringColumnParameter(COLLECTION_ID, idx++, collectionID));
			params.add(new RdbmsStringColumnParameter(PROFILE_ID, idx++, profileID));
		}
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		// ORDER BY is appended after any profile filter, so both query forms return rows oldest
		// first.
		List rows = supporter.fetchItems(conn, new RdbmsGeneralQuery(sql + " ORDER BY " + REG_DATE,
				(RdbmsColumnParameter[]) params.toArray(new RdbmsColumnParameter[params.size()])));
		return FeedbackEntity.create(rows);
	}
}
