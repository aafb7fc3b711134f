/*
 * Reads and writes trend setting rows in one table, whose table and column names are built once at
 * class load from the loaded RDBMS properties. Each public method wraps the caller's open
 * Connection in an RdbmsSupporter, binds values by 1-based position, and passes fetched rows to
 * TrendsSettingFactory to build entities. The list method uses the paging state inherited from
 * AbstractGeneralDB to choose a paged or a plain query. Both list paths share getOrderBy, which
 * reads the inherited order column and direction. Insert and update store flags as "Y"/"N" and the
 * start date as a Timestamp.
 */
package com.seldatix.ir.common.database.handler;

import com.seldatix.commons.db.SqlUtil;
import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.TrendsSetting;
import com.seldatix.ir.common.database.entity.factory.TrendsSettingFactory;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsDateColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsIntColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsLongColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.protocol.RdbmsPagingQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

public class TrendsSettingDB extends AbstractGeneralDB{

	private static final RdbmsProperties PROPERTIES = RdbmsPropertiesFactory.load();
	/**
	 * When the properties enable column prefixes, every column name below gets a leading
	 * underscore, for example "_TARGET" instead of "TARGET".
	 */
	protected static final String COLUMN_PREFIX = PROPERTIES.isUseColumnPrefix() ? "_" : "";
	
	private static final String TRENDS_SETTING = "TRENDS_SETTING";
	/**
	 * A prefix of "X" gives the table name "X_TRENDS_SETTING".
	 */
	private static final String TABLE = PROPERTIES.getPrefix() + "_" + TRENDS_SETTING;
	
	/**
	 * The constant is called NAME, but the column it names is TRENDS_ID, which is the primary key.
	 */
	private static final String NAME 			= COLUMN_PREFIX + "TRENDS_ID";
	private static final String TARGET 			= COLUMN_PREFIX + "TARGET";
	private static final String CAPACITY 		= COLUMN_PREFIX + "CAPACITY";
	private static final String TERM		 	= COLUMN_PREFIX + "TERM";
	private static final String START_DATE	 		= COLUMN_PREFIX + "START_DATE";
	private static final String PERIOD		 	= COLUMN_PREFIX + "PERIOD";
	private static final String USAGE		= COLUMN_PREFIX + "ENABLE";
	private static final String USE_GLOBAL_DEL		= COLUMN_PREFIX + "USE_GLOBAL_DEL";
	
	private static final String[] ALL 				= { NAME,TARGET,CAPACITY,TERM,START_DATE,PERIOD,USAGE,USE_GLOBAL_DEL };
	/**
	 * The order here must match the SET clause that generateUpdateSql builds, because update binds
	 * its parameters in this order and binds the key last.
	 */
	private static final String[] ALL_BUT_PRIMARY 	= { TARGET,CAPACITY,TERM,START_DATE,PERIOD,USAGE,USE_GLOBAL_DEL };
	private static final String[] PRIMARY 			= { NAME };
	
	/**
	 * This query matches by pattern, and list fills the placeholder with "%tid%"; SELECT_SQL below
	 * matches the exact key.
	 */
	private static final String SELECT_NAME_SQL = SqlUtil.generateSelectSql(TABLE, ALL) + " WHERE " + NAME + " like ? ";
	private static final String SELECT_SQL = SqlUtil.generateSelectSql(TABLE, ALL) + " WHERE " + NAME + " = ? ";
	private static final String DELETE_SQL = "DELETE FROM " + TABLE + " WHERE " + NAME + "=? ";
	private static final String INSERT_SQL = SqlUtil.generateInsertSql(TABLE, ALL);
	private static final String UPDATE_SQL = SqlUtil.generateUpdateSql(TABLE, ALL_BUT_PRIMARY, PRIMARY);
	
	
	@Override
	public Transmitable getInstance() {
		return new TrendsSettingDB();
	}
	
	@Override
	public boolean isNull() { return false; }
	
	/**
	 * Returns every setting whose key contains tid, for example "abc" matches "xabcy". Because tid
	 * is joined into the pattern by string concatenation, a null tid becomes the literal pattern
	 * "%null%".
	 */
	public List list(Connection conn, String tid) throws SQLException {
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		// The paged branch hands offset, limit and ordering to RdbmsPagingQuery, while the plain
		// branch appends ORDER BY text straight onto the SQL string.
		if(this.isPageable()) {
			RdbmsPagingQuery query = new RdbmsPagingQuery(NAME, getOffset(), getLimit(), ALL, new String[] { TABLE }, new String[] { getOrderBy() }, null, new RdbmsColumnParameter[]{
					new RdbmsStringColumnParameter(NAME + " LIKE", 1, "%" + tid + "%")
			});
			
			return TrendsSettingFactory.create(supporter.fetchCriteria(conn, query));
		}
		else {
			String sql = SELECT_NAME_SQL + getOrderBy();
			RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, new RdbmsColumnParameter[]{
					new RdbmsStringColumnParameter(NAME, 1, "%" + tid + "%")
			});
			
			return TrendsSettingFactory.create(supporter.fetchItems(conn, rdbmsGeneralQuery));
		}
	}
	
	/**
	 * Looks up one setting by its exact key; the result is whatever TrendsSettingFactory builds
	 * from the single fetched item.
	 */
	public TrendsSetting select(Connection conn, String tid) throws SQLException {

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		String sql = SELECT_SQL;
		
		RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, new RdbmsColumnParameter[]{
				new RdbmsStringColumnParameter(NAME, 1, tid)
		});
		
		return TrendsSettingFactory.create(supporter.fetchItem(conn, rdbmsGeneralQuery));
	}
	
	/**
	 * Returns the update count from the supporter, so 0 means no row had this key.
	 */
	public int delete(Connection conn, String tid) throws SQLException {
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(DELETE_SQL, new RdbmsColumnParameter[]{
				new RdbmsStringColumnParameter(NAME, 1, tid)	
		});
		
		return supporter.executeUpdate(conn, rdbmsGeneralQuery);
	}
	
	/**
	 * Binds all eight columns in the same order as ALL, because INSERT_SQL is generated from that
	 * array.
	 */
	public int insert(Connection conn, TrendsSetting setting) throws SQLException {
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		int parameterIndex = 1;
		
		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
			new RdbmsStringColumnParameter(NAME		 		,parameterIndex++ , setting.getName()),
			new RdbmsStringColumnParameter(TARGET	 		,parameterIndex++ , setting.getTarget().encode()),
			new RdbmsIntColumnParameter(CAPACITY	 		,parameterIndex++ , setting.getCapacity()),
			new RdbmsLongColumnParameter(TERM	 		,parameterIndex++ , setting.getTerm()),
			new RdbmsDateColumnParameter(START_DATE ,parameterIndex++ , new Timestamp(setting.getStartDate().getTime())),
			new RdbmsLongColumnParameter(PERIOD	 		,parameterIndex++ , setting.getPeriod()),
			new RdbmsStringColumnParameter(USAGE	 		,parameterIndex++ , setting.isUsage() ? "Y" : "N"),
			new RdbmsStringColumnParameter(USE_GLOBAL_DEL	 		,parameterIndex++ , setting.isUseGlobalDel() ? "Y" : "N")
		};
		
		RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(INSERT_SQL, parameters);
		
		return supporter.executeUpdate(conn, rdbmsGeneralQuery);
	}
	
	/**
	 * Binds the seven non-key columns in the order of ALL_BUT_PRIMARY and then the key, so the key
	 * fills the WHERE placeholder.
	 */
	public int update(Connection conn, TrendsSetting setting) throws SQLException {

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		int parameterIndex = 1;
		
		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
				new RdbmsStringColumnParameter(TARGET	 		,parameterIndex++ , setting.getTarget().encode()),
				new RdbmsIntColumnParameter(CAPACITY	 		,parameterIndex++ , setting.getCapacity()),
				new RdbmsLongColumnParameter(TERM	 		,parameterIndex++ , setting.getTerm()),
				new RdbmsDateColumnParameter(START_DATE ,parameterIndex++ , new Timestamp(setting.getStartDate().getTime())),
				new RdbmsLongColumnParameter(PERIOD	 		,parameterIndex++ , setting.getPeriod()),
				new RdbmsStringColumnParameter(USAGE	 		,parameterIndex++ , setting.isUsage() ? "Y" : "N"),
				new RdbmsStringColumnParameter(USE_GLOBAL_DEL	 		,parameterIndex++ , setting.isUseGlobalDel() ? "Y" : "N"),
				new RdbmsStringColumnParameter(NAME				,parameterIndex++ , setting.getName())
		};
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(UPDATE_SQL, parameters);
		
		return supporter.executeUpdate(conn, query);
	}
	
	/**
	 * Returns an empty string when no valid order column is set, so callers can always append the
	 * result.
	 */
	private String getOrderBy(){
		String orderColumn = findOrderColumn(getOrderColumn());
		if(orderColumn != null){
			com.seldatix.commons.typebuffer.StringBuilder buf = new com.seldatix.commons.typebuffer.StringBuilder(32);
			buf.append(" ORDER BY ");
			buf.append(orderColumn);
			// A true order direction means ascending.
			buf.append(getOrderDirection() ? " ASC " : " DESC ");
			return buf.toString();
		}
		else{
			return "";
		}
	}
	
	/**
	 * Only a name that appears in ALL is returned, in its stored casing. Any other text, including
	 * empty text, gives null, so nothing outside the known columns is ever added to SQL.
	 */
	private static String findOrderColumn(String column){
		if(StringUtil.isEmpty(column)){
			return null;
		}
		String name = column.trim();
		for(int i = 0; i < ALL.length; i++){
			// Matching ignores case but includes the prefix: with prefixes on, "_target" matches
			// "_TARGET" but "target" matches nothing.
			if(ALL[i].equalsIgnoreCase(name)){
				return ALL[i];
			}
		}
		return null;
	}


}
