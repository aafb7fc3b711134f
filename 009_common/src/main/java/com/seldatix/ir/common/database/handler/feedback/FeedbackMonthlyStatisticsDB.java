/*
 * Stores and reads per-month feedback statistics in the table named PREFIX followed by
 * _FEEDBACK_STATISTICS_MONTH. Each SQL string is built once, when the class loads, and handed with
 * caller arguments to helpers inherited from AbstractFeedbackStatisticsDB, which run it on the
 * caller's Connection. Saves use excuteUpdateOrSave with check, insert and update statements.
 * Reads choose raw or summed-function columns and then add filters. The overridden getTablename
 * and getUnit point the shared logic at this monthly table and at month-start unit values.
 */
package com.seldatix.ir.common.database.handler.feedback;

import com.seldatix.commons.db.SqlUtil;
import com.seldatix.ir.common.database.entity.feedback.FeedbackStatisticEntity;
import com.seldatix.ir.util.common.DateUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

public class FeedbackMonthlyStatisticsDB extends AbstractFeedbackStatisticsDB {
	
	private static final String TABLENAME = new StringBuffer(String.valueOf(PREFIX)).append("_FEEDBACK_STATISTICS_MONTH").toString();
	
	private static final String SQL_INSERT_ALL = SqlUtil.generateInsertSql(TABLENAME, ALL_COLUMNS);
	private static final String SQL_SELECT_ALL = SqlUtil.generateSelectSql(TABLENAME, ALL_COLUMNS);
	private static final String SQL_SUM_FUNCTION_ALL = SqlUtil.generateSelectSql(TABLENAME, SUM_FUNCTIONS_COLUMNS);
	/**
	 * Generated identically to SQL_SELECT_ALL, so the pre-save row check reads every column.
	 */
	private static final String SQL_CHK_UPDATE = SqlUtil.generateSelectSql(TABLENAME, ALL_COLUMNS);
	
	/**
	 * Built from ID_COLUMNS and the collection, profile, keyword and unit columns that together
	 * identify one monthly row.
	 */
	private static final String SQL_UPDATE_ALL = SqlUtil.generateUpdateSql(TABLENAME, ID_COLUMNS,
			new String[]{"COLLECTION_NAME", "PROFILE_NAME", "KEYWORD", "UNIT"});
	
	/**
	 * The resulting statement removes only rows whose UNIT is strictly below the bound value.
	 */
	private static final String SQL_DELETE_BEFORE_DATE = new StringBuffer("DELETE FROM ").append(TABLENAME)
	.append(" WHERE ").append("UNIT").append("<").append("?").toString();
	
	public int excuteWholeFeedbackSave(Connection conn, String collectionName, String profileName, int[] functionCnts) throws SQLException {
		// Whole-site counts use the literal keyword DQ_KEYWORD_DEFAULT, which equals
		// FeedbackMethods.WHOLE_KEYWORD_DEFAULT.
		return excuteUpdateOrSave(conn, SQL_CHK_UPDATE, SQL_INSERT_ALL, SQL_UPDATE_ALL, collectionName, profileName, "DQ_KEYWORD_DEFAULT", functionCnts);
	}
	
	public int excuteKeywordFeedbackSave(Connection conn, String collectionName, String profileName, String keyword, int[] functionCnts) throws SQLException {
		return excuteUpdateOrSave(conn, SQL_CHK_UPDATE, SQL_INSERT_ALL, SQL_UPDATE_ALL, collectionName, profileName, keyword, functionCnts);
	}
	
	public FeedbackStatisticEntity[] excuteSelectAll(Connection conn) throws SQLException{
		return excuteSelectAll(conn, SQL_SELECT_ALL);
	}
	public FeedbackStatisticEntity[] excuteSelectConditions(Connection conn, String collectionName, String profileName, String keyword) throws SQLException{
		String sql = SQL_SELECT_ALL;
		// The WHERE clause is added only when at least one filter is non-null; otherwise every row
		// is selected.
		if(collectionName!=null || profileName!=null || keyword!=null){
			sql =  makeSelectWhereSql(sql, collectionName, profileName, keyword, null);
		}
		return excuteSelect(conn, sql, collectionName, profileName, keyword, null);
	}
	
	public FeedbackStatisticEntity[] excuteSelectConditionsAfterDate(Connection conn, String collectionName,
			String profileName, String keyword, int range, boolean isUnitGroup) throws SQLException{
		
		// Grouped queries read the summed-function columns. isUnitGroup also shapes the WHERE
		// clause built next.
		String sql = (isUnitGroup) ? SQL_SUM_FUNCTION_ALL:SQL_SELECT_ALL;
		// The cutoff is counted back by range from the start of the current month, and that one
		// Date is used for both the SQL and its parameter.
		final Date before = DateUtil.getStartBeforeMonth(DateUtil.getStartCurrentMonth(), range);
		sql = makeSelectWhereSql(sql, collectionName, profileName, keyword, before, null, isUnitGroup);
		return excuteSelect(conn, sql, collectionName, profileName, keyword, before);
	}
	
	public FeedbackStatisticEntity[] excuteSelectConditionsBetweenDate(Connection conn, String collectionName,
			String profileName, String keyword, Date from, Date to) throws SQLException {
		// Delegates with isUnitGroup set to true, so callers of this overload get summed results.
		return excuteSelectConditionsBetweenDate(conn, collectionName, profileName, keyword, from, to, true);
	}
	
	public FeedbackStatisticEntity[] excuteSelectConditionsBetweenDate(Connection conn, String collectionName,
			String profileName, String keyword, Date from, Date to, boolean isUnitGroup) throws SQLException {
		String sql = (isUnitGroup) ? SQL_SUM_FUNCTION_ALL:SQL_SELECT_ALL;
		sql = makeSelectWhereSql(sql, collectionName, profileName, keyword, from, to, isUnitGroup);
		return excuteSelect(conn, sql, collectionName, profileName, keyword, from, to);
	}
	
	@Override
	protected String getTablename() {
		return TABLENAME;
	}

	@Override
	protected long getUnit() {
		// Returns the start of the current month from the system clock as this table's unit value.
		return DateUtil.getMonthStart(System.currentTimeMillis());
	}

	public int excuteDeleteFromTodayBeforeDate(Connection conn,	int month) throws SQLException {
		return excuteDeleteFromTodayBeforeDate(conn, SQL_DELETE_BEFORE_DATE, month);
	}

}
