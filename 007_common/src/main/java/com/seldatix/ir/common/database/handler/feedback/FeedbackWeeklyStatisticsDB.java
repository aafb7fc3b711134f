/*
 * Stores and reads per-week feedback counters keyed by collection, profile, keyword and unit, in
 * its own table. Saves hand the check, insert and update statements to the base class's
 * excuteUpdateOrSave. Unlike the daily and monthly handlers, excuteSelectConditions returns stored
 * rows through the plain SELECT. The date-bounded reads choose between the summing and the plain
 * SELECT by isUnitGroup. getUnit supplies the start of the current week, so saves within one week
 * share one unit value.
 */
package com.seldatix.ir.common.database.handler.feedback;

import com.seldatix.commons.db.SqlUtil;
import com.seldatix.ir.common.database.entity.feedback.FeedbackStatisticEntity;
import com.seldatix.ir.util.common.DateUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

public class FeedbackWeeklyStatisticsDB extends AbstractFeedbackStatisticsDB
{
	/**
	 * Every statement below is derived from this name, so all weekly statements target only this
	 * table.
	 */
	private static final String TABLENAME = new StringBuffer(String.valueOf(PREFIX)).append("_FEEDBACK_STATISTICS_WEEK").toString();
	
	private static final String SQL_INSERT_ALL = SqlUtil.generateInsertSql(TABLENAME, ALL_COLUMNS);
	private static final String SQL_SELECT_ALL = SqlUtil.generateSelectSql(TABLENAME, ALL_COLUMNS);
	private static final String SQL_SUM_FUNCTION_ALL = SqlUtil.generateSelectSql(TABLENAME, SUM_FUNCTIONS_COLUMNS);
	/**
	 * Same text as SQL_SELECT_ALL, kept as the check statement excuteUpdateOrSave receives.
	 */
	private static final String SQL_CHK_UPDATE = SqlUtil.generateSelectSql(TABLENAME, ALL_COLUMNS);
	/**
	 * The update matches on collection, profile, keyword and unit, so a save changes only the
	 * current week's row for that key.
	 */
	private static final String SQL_UPDATE_ALL = SqlUtil.generateUpdateSql(TABLENAME, ID_COLUMNS, new String[]{"COLLECTION_NAME", "PROFILE_NAME", "KEYWORD", "UNIT"});
	/**
	 * Deletes rows whose UNIT is below one bound cutoff.
	 */
	private static final String SQL_DELETE_BEFORE_DATE = new StringBuffer("DELETE FROM ").append(TABLENAME).append(" WHERE ").append("UNIT").append("<").append("?").toString();
	
	
	public int excuteWholeFeedbackSave(Connection conn, String collectionName, String profileName, int[] functionCnts) throws SQLException
    {
    	// Whole-profile totals go under the pseudo keyword "DQ_KEYWORD_DEFAULT", as in the daily and
    	// monthly tables, which is the key the statistics request reads them by.
    	return this.excuteUpdateOrSave(conn, SQL_CHK_UPDATE, SQL_INSERT_ALL, SQL_UPDATE_ALL,
    			collectionName, profileName, "DQ_KEYWORD_DEFAULT", functionCnts);
    }

	@Override
	public int excuteKeywordFeedbackSave(Connection conn, String collectionName, String profileName, String keyword, int[] functionCnts) throws SQLException
	{
		// Keyword rows use the same three statements as whole-profile rows; only the keyword value
		// differs.
		return this.excuteUpdateOrSave(conn, SQL_CHK_UPDATE, SQL_INSERT_ALL, SQL_UPDATE_ALL,
				collectionName, profileName, keyword, functionCnts);
	}
	
	@Override
	public FeedbackStatisticEntity[] excuteSelectAll(Connection conn) throws SQLException
    {
		return this.excuteSelectAll(conn, SQL_SELECT_ALL);
    }
	
	@Override
	public FeedbackStatisticEntity[] excuteSelectConditions(Connection conn, String collectionName, String profileName, String keyword) throws SQLException
    {
		// This is the plain SELECT, not the summing one the daily and monthly handlers use here,
		// so stored rows come back unsummed.
		String sql = SQL_SELECT_ALL;
		// With no filter at all, no WHERE clause is added and every row is returned.
		if(collectionName != null || profileName != null || keyword != null)
        {
        	sql = makeSelectWhereSql(sql, collectionName, profileName, keyword, null);
        }
		
    	return this.excuteSelect(conn, sql, collectionName, profileName, keyword, null);
    }

	@Override
    public FeedbackStatisticEntity[] excuteSelectConditionsAfterDate(Connection conn, String collectionName, String profileName,
            String keyword, int range, boolean isUnitGroup) throws SQLException
    {
		// isUnitGroup set to true selects the summing SELECT, and false selects the plain one; the
		// same flag is also passed on to the WHERE builder.
		String sql = (isUnitGroup) ? SQL_SUM_FUNCTION_ALL : SQL_SELECT_ALL;
		// The cutoff is derived from the start of the current week and range. It fills the from
		// slot while to is left null, so the clause gets a lower bound only.
		Date before = DateUtil.getStartBeforeWeek(DateUtil.getStartCurrentWeek(), range);
		sql = makeSelectWhereSql(sql, collectionName, profileName, keyword, before, null, isUnitGroup);
		
		// Only before is passed as a date parameter, matching the null upper bound given to the
		// WHERE builder.
		return this.excuteSelect(conn, sql, collectionName, profileName, keyword, before);
    }
	
	@Override
	public FeedbackStatisticEntity[] excuteSelectConditionsBetweenDate(Connection conn, String collectionName, String profileName, String keyword,
	        Date from, Date to) throws SQLException
	{
		// The two-date form defaults isUnitGroup to true.
		return this.excuteSelectConditionsBetweenDate(conn, collectionName, profileName, keyword, from, to, true);
	}
	
	@Override
	public FeedbackStatisticEntity[] excuteSelectConditionsBetweenDate(Connection conn, String collectionName, String profileName, String keyword,
	        Date from, Date to, boolean isUnitGroup) throws SQLException
	{
		// Same choice as the after-date query: summed rows when isUnitGroup is true, plain rows
		// otherwise.
		String sql = (isUnitGroup) ? SQL_SUM_FUNCTION_ALL : SQL_SELECT_ALL;
		sql = makeSelectWhereSql(sql, collectionName, profileName, keyword, from, to, isUnitGroup);
		
		return this.excuteSelect(conn, sql, collectionName, profileName, keyword, from, to);
	}
    
    @Override
    protected String getTablename()
    {
	    return TABLENAME;
    }

    @Override
    protected long getUnit()
    {
	    // Start of the current week in milliseconds, the unit value for every save made this week.
	    return DateUtil.getWeekStart(System.currentTimeMillis());
    }
    
	@Override
	public int excuteDeleteFromTodayBeforeDate(Connection conn, int month) throws SQLException
	{
		// month is passed unchanged to the base delete, together with this table's delete
		// statement.
		return this.excuteDeleteFromTodayBeforeDate(conn, SQL_DELETE_BEFORE_DATE, month);
	}
}
