/*
 * Keeps per-collection, per-profile and per-keyword counters for twenty feedback functions in one
 * statistics table, where each row is keyed by those three names plus a long UNIT bucket that
 * subclasses choose through getUnit. Subclasses pass in their SQL text, and this class builds the
 * matching positional parameters through RdbmsSupporter, so the placeholder order in that SQL has
 * to follow the binding order here. Writes go through excuteUpdateOrSave, which looks up the row
 * for the current unit and either adds the new counts to it or inserts a fresh row. Reads build a
 * WHERE clause and its parameters from the same null and empty checks, and the class also holds
 * offset and limit paging state.
 */
package com.seldatix.ir.common.database.handler.feedback;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.SqlAppendUtil;
import com.seldatix.ir.common.database.entity.feedback.FeedbackStatisticEntity;
import com.seldatix.ir.common.database.handler.Pageable;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsDateColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsIntColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsLongColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class AbstractFeedbackStatisticsDB extends AbstractFeedbackDB implements Pageable{
	/**
	 * Marker that disablePaging stores in both offset and limit; any negative value makes
	 * isPageable return false.
	 */
	static final int DISABLED = -1;
	/**
	 * Paging starts enabled with offset 1 and limit 1000, since both values are non-negative.
	 */
	private int offset = 1;
	private int limit = 1000;

	//기능 : FUNCTION COUNT
	protected static final String COLLECTION_NAME 	= "COLLECTION_NAME";
	protected static final String PROFILE_NAME 		= "PROFILE_NAME";
	protected static final String KEYWORD 			= "KEYWORD";
	
	
	protected static final String FUNCTION01_CNT 	= "FUNCTION01_CNT";
	protected static final String FUNCTION02_CNT 	= "FUNCTION02_CNT";
	protected static final String FUNCTION03_CNT 	= "FUNCTION03_CNT";
	protected static final String FUNCTION04_CNT 	= "FUNCTION04_CNT";
	protected static final String FUNCTION05_CNT 	= "FUNCTION05_CNT";
	protected static final String FUNCTION06_CNT 	= "FUNCTION06_CNT";
	protected static final String FUNCTION07_CNT 	= "FUNCTION07_CNT";
	protected static final String FUNCTION08_CNT 	= "FUNCTION08_CNT";
	protected static final String FUNCTION09_CNT 	= "FUNCTION09_CNT";
	protected static final String FUNCTION10_CNT 	= "FUNCTION10_CNT";
	protected static final String FUNCTION11_CNT 	= "FUNCTION11_CNT";
	protected static final String FUNCTION12_CNT 	= "FUNCTION12_CNT";
	protected static final String FUNCTION13_CNT 	= "FUNCTION13_CNT";
	protected static final String FUNCTION14_CNT 	= "FUNCTION14_CNT";
	protected static final String FUNCTION15_CNT 	= "FUNCTION15_CNT";
	protected static final String FUNCTION16_CNT 	= "FUNCTION16_CNT";
	protected static final String FUNCTION17_CNT 	= "FUNCTION17_CNT";
	protected static final String FUNCTION18_CNT 	= "FUNCTION18_CNT";
	protected static final String FUNCTION19_CNT 	= "FUNCTION19_CNT";
	protected static final String FUNCTION20_CNT 	= "FUNCTION20_CNT";
	
	
	//수집시간 
	protected static final String REG_DATE 			= "REG_DATE";
	//수집단위 
	protected static final String UNIT 				= "UNIT";
	
	/**
	 * Position i holds the column for functionCnts[i] in save and update binding, so a counts
	 * array longer than these 20 entries throws ArrayIndexOutOfBoundsException.
	 */
	protected static final String[] ID_COLUMNS 		= {
		FUNCTION01_CNT, FUNCTION02_CNT, FUNCTION03_CNT, FUNCTION04_CNT, FUNCTION05_CNT, 
		FUNCTION06_CNT, FUNCTION07_CNT, FUNCTION08_CNT, FUNCTION09_CNT, FUNCTION10_CNT,
		FUNCTION11_CNT, FUNCTION12_CNT, FUNCTION13_CNT, FUNCTION14_CNT, FUNCTION15_CNT,
		FUNCTION16_CNT, FUNCTION17_CNT, FUNCTION18_CNT, FUNCTION19_CNT, FUNCTION20_CNT};
	
	/**
	 * Lists the 25 columns in the same order that getSaveColumnParameter binds them: three names,
	 * twenty counts, REG_DATE, then UNIT.
	 */
	protected static final String[] ALL_COLUMNS 		= {
		COLLECTION_NAME, PROFILE_NAME, KEYWORD,
		FUNCTION01_CNT, FUNCTION02_CNT, FUNCTION03_CNT, FUNCTION04_CNT, FUNCTION05_CNT, 
		FUNCTION06_CNT, FUNCTION07_CNT, FUNCTION08_CNT, FUNCTION09_CNT, FUNCTION10_CNT,
		FUNCTION11_CNT, FUNCTION12_CNT, FUNCTION13_CNT, FUNCTION14_CNT, FUNCTION15_CNT,
		FUNCTION16_CNT, FUNCTION17_CNT, FUNCTION18_CNT, FUNCTION19_CNT, FUNCTION20_CNT,
		REG_DATE, UNIT};
	
	/**
	 * Aliases for the summed counters; entry i names the SUM of ID_COLUMNS[i].
	 */
	protected static final String[] SUM_COLUMNS 		= {
		"SUM_FUNC01","SUM_FUNC02","SUM_FUNC03","SUM_FUNC04","SUM_FUNC05", 
		"SUM_FUNC06","SUM_FUNC07","SUM_FUNC08","SUM_FUNC09","SUM_FUNC10",
		"SUM_FUNC11","SUM_FUNC12","SUM_FUNC13","SUM_FUNC14","SUM_FUNC15",
		"SUM_FUNC16","SUM_FUNC17","SUM_FUNC18","SUM_FUNC19","SUM_FUNC20"};
	
	/**
	 * Select list of twenty expressions such as "SUM(FUNCTION01_CNT) as SUM_FUNC01", followed by
	 * plain UNIT; UNIT is the only non-aggregate column, which suits a query grouped by UNIT, as
	 * makeSelectWhereSql adds when isUnitGroup is true.
	 */
	protected static final String[] SUM_FUNCTIONS_COLUMNS 		= {
			new StringBuffer("SUM(").append(FUNCTION01_CNT).append(") as ").append(SUM_COLUMNS[0]).toString(),
			new StringBuffer("SUM(").append(FUNCTION02_CNT).append(") as ").append(SUM_COLUMNS[1]).toString(),
			new StringBuffer("SUM(").append(FUNCTION03_CNT).append(") as ").append(SUM_COLUMNS[2]).toString(),
			new StringBuffer("SUM(").append(FUNCTION04_CNT).append(") as ").append(SUM_COLUMNS[3]).toString(),
			new StringBuffer("SUM(").append(FUNCTION05_CNT).append(") as ").append(SUM_COLUMNS[4]).toString(),
			new StringBuffer("SUM(").append(FUNCTION06_CNT).append(") as ").append(SUM_COLUMNS[5]).toString(),
			new StringBuffer("SUM(").append(FUNCTION07_CNT).append(") as ").append(SUM_COLUMNS[6]).toString(),
			new StringBuffer("SUM(").append(FUNCTION08_CNT).append(") as ").append(SUM_COLUMNS[7]).toString(),
			new StringBuffer("SUM(").append(FUNCTION09_CNT).append(") as ").append(SUM_COLUMNS[8]).toString(),
			new StringBuffer("SUM(").append(FUNCTION10_CNT).append(") as ").append(SUM_COLUMNS[9]).toString(),
			new StringBuffer("SUM(").append(FUNCTION11_CNT).append(") as ").append(SUM_COLUMNS[10]).toString(),
			new StringBuffer("SUM(").append(FUNCTION12_CNT).append(") as ").append(SUM_COLUMNS[11]).toString(),
			new StringBuffer("SUM(").append(FUNCTION13_CNT).append(") as ").append(SUM_COLUMNS[12]).toString(),
			new StringBuffer("SUM(").append(FUNCTION14_CNT).append(") as ").append(SUM_COLUMNS[13]).toString(),
			new StringBuffer("SUM(").append(FUNCTION15_CNT).append(") as ").append(SUM_COLUMNS[14]).toString(),
			new StringBuffer("SUM(").append(FUNCTION16_CNT).append(") as ").append(SUM_COLUMNS[15]).toString(),
			new StringBuffer("SUM(").append(FUNCTION17_CNT).append(") as ").append(SUM_COLUMNS[16]).toString(),
			new StringBuffer("SUM(").append(FUNCTION18_CNT).append(") as ").append(SUM_COLUMNS[17]).toString(),
			new StringBuffer("SUM(").append(FUNCTION19_CNT).append(") as ").append(SUM_COLUMNS[18]).toString(),
			new StringBuffer("SUM(").append(FUNCTION20_CNT).append(") as ").append(SUM_COLUMNS[19]).toString(),
			UNIT};
	
	public abstract int excuteWholeFeedbackSave(Connection conn, String collectionName, String profileName, int[] functionCnts) throws SQLException;
	public abstract int excuteKeywordFeedbackSave(Connection conn, String collectionName, String profileName, String keywordName, int[] functionCnts) throws SQLException;
	public abstract FeedbackStatisticEntity[] excuteSelectAll(Connection conn) throws SQLException;
	public abstract FeedbackStatisticEntity[] excuteSelectConditions(Connection conn, String collectionName, String profileName, String keywordName) throws SQLException;
	public abstract FeedbackStatisticEntity[] excuteSelectConditionsAfterDate(Connection conn, String collectionName, String profileName, String keywordName, int month, boolean isUnitGroup) throws SQLException;
	public abstract FeedbackStatisticEntity[] excuteSelectConditionsBetweenDate(Connection conn, String collectionName, String profileName, String keywordName, Date from, Date to) throws SQLException;
	public abstract FeedbackStatisticEntity[] excuteSelectConditionsBetweenDate(Connection conn, String collectionName, String profileName, String keywordName, Date from, Date to, boolean isUnitGroup) throws SQLException;
	public abstract int excuteDeleteFromTodayBeforeDate(Connection conn, int month) throws SQLException;
	
	/**
	 * Bucket value written to and matched against the UNIT column on save, update and the
	 * existence check; selects compare UNIT with Date.getTime() values, so it sits on that
	 * millisecond scale.
	 */
	protected abstract long getUnit();
	
	protected abstract String getTablename();
	
	/**
	 * The delete SQL must carry exactly one placeholder, which receives the millisecond value
	 * built by getDeleteColumnParameter; the method returns whatever executeUpdate reports.
	 */
	protected int excuteDeleteFromTodayBeforeDate(Connection conn, String deleteSql, int month) throws SQLException{
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] params = getDeleteColumnParameter(month);
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(deleteSql, params);
		return supporter.executeUpdate(conn, query);
	}
	
	private RdbmsColumnParameter[] getDeleteColumnParameter(int month){
		// The cutoff is derived from DateUtil's current-day value by DateUtil.getStartBeforeMonth
		// with the month argument, and only its getTime() value is bound.
		Date currentDate = DateUtil.getStartCurrentDay();
		Date beforeDate = DateUtil.getStartBeforeMonth(currentDate, month);
		
		RdbmsColumnParameter[] list = new RdbmsColumnParameter[1];
		list[0] = new RdbmsLongColumnParameter(UNIT, 1, beforeDate.getTime());
		return list;
	}
	
	
	/**
	 * Insert path, taken when no row exists yet for the current unit; the placeholders in
	 * insertSql must follow getSaveColumnParameter's order.
	 */
	protected int excuteSave(Connection conn, String insertSql,String collectionName, String profileName, String keywordName, int[] functionCnts) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] params = getSaveColumnParameter(collectionName, profileName, keywordName, functionCnts);
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(insertSql, params);
		return supporter.executeUpdate(conn, query);
	}
	
	private RdbmsColumnParameter[] getSaveColumnParameter(String collection, String profile, String keyword, int[] functionCnts){
		List paramList = new ArrayList<RdbmsColumnParameter>();
		// Indexes run from 1 and grow by one per parameter, so the order of these adds fixes the
		// placeholder order the SQL must use.
		int idx = 1;
		
		paramList.add(new RdbmsStringColumnParameter(COLLECTION_NAME,	idx++,	collection));
		paramList.add(new RdbmsStringColumnParameter(PROFILE_NAME,		idx++,	profile));
		paramList.add(new RdbmsStringColumnParameter(KEYWORD,			idx++,	keyword));
		
		// With 20 counts the indexes run from 4 to 23, putting REG_DATE at 24 and UNIT at 25; a
		// shorter array shifts both down, so the insert SQL must expect the same count length.
		for(int i=0;i<functionCnts.length;i++){
			paramList.add(new RdbmsIntColumnParameter(ID_COLUMNS[i],idx++,functionCnts[i]));
		}

		// REG_DATE comes from getRegDate in the parent class, while UNIT is the subclass bucket.
		paramList.add(new RdbmsDateColumnParameter(REG_DATE, 	idx++, 	getRegDate()));
		paramList.add(new RdbmsLongColumnParameter(UNIT,		idx++,	getUnit()));
		
		RdbmsColumnParameter [] list = new RdbmsColumnParameter[paramList.size()];
		paramList.toArray(list);
		return list;
	}
	
	/**
	 * The placeholders in selectSql, normally built by makeSelectWhereSql with the same arguments,
	 * must line up with getSelectParameter, because both skip the same null or empty filters.
	 */
	protected FeedbackStatisticEntity[] excuteSelect(Connection conn, String selectSql,String collection, String profile, String keyword, Date from, Date to) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] params = getSelectParameter(collection, profile, keyword, from, to);
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(selectSql, params);
		return FeedbackStatisticEntity.create(supporter.fetchItems(conn, query));
	}
	
	/**
	 * The single date becomes the lower bound, UNIT >= before.getTime(), with no upper bound.
	 */
	protected FeedbackStatisticEntity[] excuteSelect(Connection conn, String selectSql,String collection, String profile, String keyword, Date before) throws SQLException {
		return excuteSelect(conn, selectSql, collection, profile, keyword, before, null);
	}
	
	/**
	 * All filters are null, so getSelectParameter returns null rather than an array.
	 */
	protected FeedbackStatisticEntity[] excuteSelectAll(Connection conn, String selectSql) throws SQLException {
		return excuteSelect(conn, selectSql, null, null, null, null);
	}
	
	/**
	 * Filters are appended in a fixed order (collection, profile, keyword, from, to), with " and "
	 * only between the ones present. Collection and profile are dropped when StringUtil.isEmpty is
	 * true, but keyword is dropped only when it is null, so an empty keyword still filters.
	 * Example: collection "c", an empty profile, a null keyword and a set from give sql + " where
	 * COLLECTION_NAME = ?  and UNIT >= ?", bound as 1 = "c" and 2 = from.getTime().
	 */
	protected String makeSelectWhereSql(String sql, String collectionName, String profileName, String keyword, Date from, Date to, boolean isUnitGroup){
		
		StringBuffer sb = new StringBuffer(sql);
		List groupColumns = new ArrayList();
		
		boolean isAppendingAnd = false;
		sb.append(" where ");
		
		if(StringUtil.isEmpty(collectionName) == false){
			sb.append(COLLECTION_NAME).append(" = ").append("? ");
			isAppendingAnd = true;
		}
		
		if(StringUtil.isEmpty(profileName) == false){
			if(isAppendingAnd) 
				sb.append(" and ");
			sb.append(PROFILE_NAME).append(" = ").append("? ");
			isAppendingAnd = true;
		}

		if (keyword != null){
			if(isAppendingAnd) 
				sb.append(" and ");
			sb.append(KEYWORD).append(" = ").append("? ");
			isAppendingAnd = true;
		}
		
		if (from != null){
			if (isAppendingAnd)
				sb.append(" and ");
			sb.append(UNIT).append(" >= ").append("?");
			isAppendingAnd = true;
		}
		// No isAppendingAnd update follows, because to is the last condition.
		if (to != null){
			if (isAppendingAnd)
				sb.append(" and ");
			sb.append(UNIT).append(" <= ").append("?");
		}
		
		//UNIT GROUP
		if(isUnitGroup){
			groupColumns.add(UNIT);
		}
		
		// The GROUP BY text from SqlAppendUtil goes after all conditions, and UNIT is the only
		// column this method ever adds to it.
		if(groupColumns.size() > 0){
			String [] columns = new String[groupColumns.size()];
			groupColumns.toArray(columns);
			String group = SqlAppendUtil.appendGroupBy(columns);
			sb.append(group);
		}
		
		return sb.toString();
	}
	
	/**
	 * Short form with only a lower bound on UNIT and no grouping.
	 */
	protected String makeSelectWhereSql(String sql, String collectionName, String profileName, String keyword, java.util.Date from){
		return makeSelectWhereSql(sql, collectionName, profileName, keyword, from, null, false);
	}
	
	/**
	 * Upsert for the current unit: chkUpdate looks up the row that matches all three names and
	 * getUnit(). A non-null result has the new counts added to it; otherwise a new row is
	 * inserted. The lookup and the write are separate statements on conn.
	 */
	protected int excuteUpdateOrSave(Connection conn,String chkSql, String insertSql,String updateSql, String collectionName, String profileName, String keywordName, int[] functionCnts) throws SQLException {
		FeedbackStatisticEntity entities = chkUpdate(conn,chkSql,collectionName,profileName,keywordName);
		if(entities != null){
			return excuteUpdate(conn,updateSql,entities,functionCnts);
		}else{
			return excuteSave(conn,insertSql,collectionName,profileName,keywordName,functionCnts);
		}
	}
	
	private int excuteUpdate(Connection conn, String updateSql, FeedbackStatisticEntity entities, int[] functionCnts)throws SQLException{
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] params1 = getUpdateColumnParameter(entities, functionCnts);
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(updateSql, params1);
		return supporter.executeUpdate(conn, query);
	}
	
	
	private RdbmsColumnParameter[] getUpdateColumnParameter(FeedbackStatisticEntity entities, int[] functionCnts){
		List paramList = new ArrayList<RdbmsColumnParameter>();
		int idx = 1;
		
		// Stored counts are added to the incoming ones, so an existing 3 and an incoming 2 bind 5.
		// The int sum wraps past Integer.MAX_VALUE, and preCnts must be at least as long as
		// functionCnts.
		int[] preCnts = entities.getFunctionCnt();
		
		for(int i=0;i<functionCnts.length;i++){
			paramList.add(new RdbmsIntColumnParameter(ID_COLUMNS[i],idx++,(preCnts[i] + functionCnts[i])));
		}
		
		// The key columns follow the counts, so updateSql must place its count placeholders before
		// the placeholders for collection, profile, keyword and UNIT.
		paramList.add(new RdbmsStringColumnParameter(COLLECTION_NAME,	idx++,	entities.getCollectionName()));
		paramList.add(new RdbmsStringColumnParameter(PROFILE_NAME,		idx++,	entities.getProfileName()));
		paramList.add(new RdbmsStringColumnParameter(KEYWORD,			idx++,	entities.getKeyword()));
		long dayTime = getUnit();
		paramList.add(new RdbmsLongColumnParameter(UNIT, idx++, dayTime));
		
		RdbmsColumnParameter [] list = new RdbmsColumnParameter[paramList.size()];
		paramList.toArray(list);
		return list;
	}
	
	/**
	 * Runs baseSql with makeChkSql's four equality conditions and reads a single item;
	 * getUpdateParameter binds the names and the unit in that same order.
	 */
	protected FeedbackStatisticEntity chkUpdate(Connection conn, String baseSql, String collectionName,String profileName, String keyword) throws SQLException{
		String sql = makeChkSql(baseSql);
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] params = getUpdateParameter(collectionName, profileName, keyword);
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(sql, params);
		return FeedbackStatisticEntity.create(supporter.fetchItem(conn, query));
	}
	
	private RdbmsColumnParameter[] getUpdateParameter(String collectionName, String profileName, String keyword){
		List paramList = new ArrayList<RdbmsColumnParameter>();
		int idx = 1;
		paramList.add(new RdbmsStringColumnParameter(COLLECTION_NAME,	idx++,	collectionName));
		paramList.add(new RdbmsStringColumnParameter(PROFILE_NAME,		idx++,	profileName));
		paramList.add(new RdbmsStringColumnParameter(KEYWORD,			idx++,	keyword));

		// The lookup targets only the current unit, so a new unit leads to an insert rather than
		// adding to an older row.
		long dayTime = getUnit();
		paramList.add(new RdbmsLongColumnParameter(UNIT,idx++,dayTime));
		
		RdbmsColumnParameter [] list = new RdbmsColumnParameter[paramList.size()];
		paramList.toArray(list);
		return list;
	}
	
	/**
	 * Unlike makeSelectWhereSql, every condition is always present, so the result always has
	 * exactly four placeholders.
	 */
	protected String makeChkSql(String sql){
		StringBuffer sb = new StringBuffer(sql);
		sb.append(" WHERE ");
		sb.append(COLLECTION_NAME).append(" = ").append("? ");
		sb.append("AND ");
		sb.append(PROFILE_NAME).append(" = ").append("? ");
		sb.append("AND ");
		sb.append(KEYWORD).append(" = ").append("? ");
		sb.append("AND ");
		sb.append(UNIT).append(" = ").append("? ");
		return sb.toString();
	}
	
	/**
	 * Each filter is skipped under the same test makeSelectWhereSql uses for it, which keeps the
	 * indexes aligned with the placeholders.
	 */
	private RdbmsColumnParameter[] getSelectParameter(String collection, String profile, String keyword, Date from, Date to){
		List paramList = new ArrayList<RdbmsColumnParameter>();
		int idx = 1;
		
		if(StringUtil.isEmpty(collection) == false)
			paramList.add(new RdbmsStringColumnParameter(COLLECTION_NAME, 	idx++, 	collection));
		
		if(StringUtil.isEmpty(profile) == false)
			paramList.add(new RdbmsStringColumnParameter(PROFILE_NAME, 	idx++, 	profile));
		
		if(keyword != null)
			paramList.add(new RdbmsStringColumnParameter(KEYWORD, 	idx++, 	keyword));
		
		if (from != null)
			paramList.add(new RdbmsLongColumnParameter(UNIT, idx++, from.getTime()));
		
		if (to != null)
			paramList.add(new RdbmsLongColumnParameter(UNIT, idx++, to.getTime()));
		
		// An idx still at 1 means no filter was present, and null is returned instead of an empty
		// array.
		if(idx <= 1)
			return null;
		
		RdbmsColumnParameter [] list = new RdbmsColumnParameter[paramList.size()];
		paramList.toArray(list);
		return list;
	}
	
	@Override
	public final void disablePaging() {
		setOffset(DISABLED);
		setLimit(DISABLED);
	}
	@Override
	public final int getLimit() {
		return limit;
	}
	@Override
	public final int getOffset() {
		return offset;
	}
	@Override
	public final boolean isPageable() {
		// Both values must be non-negative, so setting only one of them to DISABLED also turns
		// paging off.
		if(offset >= 0 && limit >= 0)
			return true;
		return false;
	}
	@Override
	public final void setLimit(int limit) {
		this.limit = limit;
	}
	@Override
	public final void setOffset(int offset) {
		this.offset = offset;
	}	
}
