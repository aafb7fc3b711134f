/*
 * Reads and writes rows of the recommend-update settings table over a JDBC connection that the
 * caller passes in and keeps managing. Table and column names are fixed when the class loads, from
 * the RDBMS properties, and all SQL text is prebuilt into static strings. Each method wraps the
 * connection in an RdbmsSupporter and binds positional parameters into an RdbmsGeneralQuery. It
 * then either maps fetched rows through RecommendUpdateSettingFactory or returns the int from
 * executeUpdate. Only list uses the inherited order column and direction.
 */
package com.seldatix.ir.common.database.handler;

import com.seldatix.commons.db.SqlUtil;
import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.RecommendUpdateSetting;
import com.seldatix.ir.common.database.entity.factory.RecommendUpdateSettingFactory;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsDateColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsIntColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsLongColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

public class RecommendUpdateSettingDB extends AbstractGeneralDB {
	private static final RdbmsProperties PROPERTIES = RdbmsPropertiesFactory.load();
	/**
	 * Every column name below starts with this prefix, so with column prefixes turned on TYPE
	 * becomes "_TYPE"; with them off it stays "TYPE".
	 */
	protected static final String COLUMN_PREFIX = PROPERTIES.isUseColumnPrefix() ? "_" : "";

	private static final String RECOMMEND_UPDATE_SETTING = "RECOMMEND_UPDATE_SETTING";
	/**
	 * The table name is the configured prefix, an underscore, then RECOMMEND_UPDATE_SETTING; a
	 * prefix of "IR" gives "IR_RECOMMEND_UPDATE_SETTING".
	 */
	private static final String TABLE = new StringBuffer(String.valueOf(PROPERTIES.getPrefix()))
		.append("_").append(RECOMMEND_UPDATE_SETTING).toString();
	
	// columns  
	private static final String NAME = new StringBuffer(COLUMN_PREFIX)
		.append("UPDATE_ID").toString();
	private static final String COLLECTION_ID = new StringBuffer(COLUMN_PREFIX)
	.append("COLLECTION_ID").toString();
	private static final String TYPE = new StringBuffer(COLUMN_PREFIX)
		.append("TYPE").toString();
	private static final String MAX_NEIGHBOR = new StringBuffer(COLUMN_PREFIX)
		.append("MAX_NEIGHBOR").toString();
	private static final String MIN_CLK_CNT = new StringBuffer(COLUMN_PREFIX)
		.append("MIN_CLK_CNT").toString();
	private static final String START_DATE = new StringBuffer(COLUMN_PREFIX)
		.append("START_DATE").toString();
	private static final String PERIOD = new StringBuffer(COLUMN_PREFIX)
		.append("PERIOD").toString();
	private static final String ENABLE = new StringBuffer(COLUMN_PREFIX)
		.append("ENABLE").toString();
	
	
	/**
	 * The NAME constant maps to the UPDATE_ID column. The order of ALL sets the column order in
	 * SELECT_SQL and INSERT_SQL, and insert binds its eight parameters in this same order, so
	 * reordering this array means reordering insert too.
	 */
	private static final String ALL[] = {NAME, COLLECTION_ID, TYPE, MAX_NEIGHBOR, MIN_CLK_CNT, START_DATE, PERIOD, ENABLE};
	/**
	 * UPDATE_SQL takes these six columns as the values to write and PRIMARY as the row key; update
	 * binds the six first and the two key columns last.
	 */
	private static final String ALL_BUT_PRIMARY[] = { TYPE, MAX_NEIGHBOR,
		MIN_CLK_CNT,  START_DATE, PERIOD, ENABLE };
	private static final String PRIMARY[] = {NAME, COLLECTION_ID };
	
	private static final String SELECT_SQL = SqlUtil.generateSelectSql(TABLE, ALL);
	private static final String SELECT_NAME_SQL = new StringBuffer(String.valueOf(SqlUtil.generateSelectSql(TABLE, ALL)))
			.append(" WHERE ").append(NAME).append("= ? ").toString();
	/**
	 * Both this query and DELETE_COLLECTION_SQL filter on the collection alone, so they can match
	 * more than one row, since a collection and type together also pick rows.
	 */
	private static final String SELECT_COLLECTION_SQL = new StringBuffer(String.valueOf(SqlUtil.generateSelectSql(TABLE, ALL)))
			.append(" WHERE ").append(COLLECTION_ID).append("= ? ").toString();
	/**
	 * Two placeholders: the collection id binds to index 1 and the type to index 2.
	 */
	private static final String SELECT_TYPE_SQL = new StringBuffer(String.valueOf(SqlUtil.generateSelectSql(TABLE, ALL)))
			.append(" WHERE ").append(COLLECTION_ID).append("= ? AND ").append(TYPE).append("= ? ").toString();
	
	/**
	 * Matches on UPDATE_ID only, so the delete reaches rows under any collection that share that
	 * name.
	 */
	private static final String DELETE_SQL = new StringBuffer("DELETE FROM ").append(TABLE)
			.append(" WHERE ").append(NAME).append("= ? ").toString();
	private static final String DELETE_COLLECTION_SQL = new StringBuffer("DELETE FROM ").append(TABLE)
			.append(" WHERE ").append(COLLECTION_ID).append("= ? ").toString();
	private static final String DELETE_TYPE_SQL = new StringBuffer("DELETE FROM ").append(TABLE)
		.append(" WHERE ").append(COLLECTION_ID).append("= ? AND ").append(TYPE).append("= ? ").toString();
	
	private static final String INSERT_SQL = SqlUtil.generateInsertSql(TABLE, ALL);
	
	private static final String UPDATE_SQL = SqlUtil.generateUpdateSql(TABLE, ALL_BUT_PRIMARY, PRIMARY);
	
	@Override
	public boolean isNull() {
		return false;
	}

	/**
	 * Hands out a new handler on each call, so order settings set on one instance are not shared
	 * with the copy.
	 */
	@Override
	public Transmitable getInstance() {
		return new RecommendUpdateSettingDB();
	}
	
	/**
	 * The ORDER BY clause is built per call from the current order settings and added to the end
	 * of the unfiltered select, and the factory turns the fetched rows into the returned list.
	 */
	public List list(Connection conn) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn);
		String sql = new StringBuffer(String.valueOf(SELECT_SQL)).append(getOrderBy()).toString();
		RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery( sql);

        return RecommendUpdateSettingFactory.create(supporter.fetchItems( conn, rdbmsGeneralQuery ));
	}
	
	/**
	 * Unlike the other methods this one is static, so it needs no instance and never reads the
	 * order settings; fetchItem fetches a single row for the factory.
	 */
	public static RecommendUpdateSetting selectName(Connection conn, String name ) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn);
		String sql = SELECT_NAME_SQL;
		RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery( sql, new RdbmsColumnParameter[] { new RdbmsStringColumnParameter( NAME, 1, name) });

        return RecommendUpdateSettingFactory.create(supporter.fetchItem( conn, rdbmsGeneralQuery ));
	}
	
	public RecommendUpdateSetting selectCollection(Connection conn, String collectionID) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn);
		String sql = SELECT_COLLECTION_SQL;
		RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery( sql, new RdbmsColumnParameter[] { new RdbmsStringColumnParameter( COLLECTION_ID, 1, collectionID) });

        return RecommendUpdateSettingFactory.create(supporter.fetchItem( conn, rdbmsGeneralQuery ));
	}
	
	/**
	 * The char type is bound through the string column parameter at index 2, matching
	 * SELECT_TYPE_SQL.
	 */
	public RecommendUpdateSetting selectType(Connection conn, String collectionID, char type) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn);
		String sql = SELECT_TYPE_SQL;
		RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery( sql
				, new RdbmsColumnParameter[] { new RdbmsStringColumnParameter( COLLECTION_ID, 1, collectionID)
				, new RdbmsStringColumnParameter( TYPE, 2, type) });
		
		return RecommendUpdateSettingFactory.create(supporter.fetchItem( conn, rdbmsGeneralQuery ));
	}

	public int delete(Connection conn, String name) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn);
		RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery( DELETE_SQL, new RdbmsColumnParameter[] { new RdbmsStringColumnParameter( NAME, 1, name) });
		return supporter.executeUpdate( conn, rdbmsGeneralQuery );
	}
	
	/**
	 * The parameter array is typed as RdbmsStringColumnParameter[] here, not
	 * RdbmsColumnParameter[], and still passes to the same query constructor.
	 */
	public int deleteCollection(Connection conn, String CollectionID) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn);
		RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery( DELETE_COLLECTION_SQL, new RdbmsStringColumnParameter[] { new RdbmsStringColumnParameter( COLLECTION_ID, 1, CollectionID) });
		return supporter.executeUpdate( conn, rdbmsGeneralQuery );
	}
	
	/**
	 * Removes only the rows for one type within one collection, binding the collection id first
	 * and the type second.
	 */
	public int deleteType(Connection conn, String collectionID, char type) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn);
		RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery( DELETE_TYPE_SQL
			, new RdbmsColumnParameter[] { new RdbmsStringColumnParameter( COLLECTION_ID, 1, collectionID)
			, new RdbmsStringColumnParameter( TYPE, 2, type) });
		return supporter.executeUpdate( conn, rdbmsGeneralQuery );
	}

	/**
	 * index runs from 1 to 8 as each parameter is built, following the order of ALL. The start
	 * date is passed as the entity returns it, and enable is stored as "Y" or "N".
	 */
	public int insert( Connection conn, RecommendUpdateSetting setting) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn);
		int index = 1;
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter( RecommendUpdateSettingDB.NAME, index++, setting.getName()),
				new RdbmsStringColumnParameter( RecommendUpdateSettingDB.COLLECTION_ID, index++, setting.getCollectionID()),
				new RdbmsStringColumnParameter( TYPE, index++, setting.getType()),
				new RdbmsIntColumnParameter( MAX_NEIGHBOR, index++, setting.getMaxNeighbor()),
				new RdbmsIntColumnParameter( MIN_CLK_CNT, index++, setting.getMinClkCnt()),
				new RdbmsDateColumnParameter( START_DATE, index++, setting.getStartDate()),
				new RdbmsLongColumnParameter( PERIOD, index++, setting.getPeriod()),
				new RdbmsStringColumnParameter( ENABLE, index++, setting.isEnable() ? "Y" : "N"),
		};
		RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery( INSERT_SQL, parameters );
		return supporter.executeUpdate( conn, rdbmsGeneralQuery );
	}

	/**
	 * SET values take indexes 1 to 6 and the key columns take 7 and 8. The start date is turned
	 * into a java.sql.Timestamp through getTime(), so a setting with a null start date throws
	 * NullPointerException before any SQL runs.
	 */
	public int update(Connection conn, RecommendUpdateSetting setting) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn);
		int index = 1;
		RdbmsColumnParameter[] parameters = { 
				new RdbmsStringColumnParameter( TYPE, index++, setting.getType()),
				new RdbmsIntColumnParameter( MAX_NEIGHBOR, index++, setting.getMaxNeighbor()),
				new RdbmsIntColumnParameter( MIN_CLK_CNT, index++, setting.getMinClkCnt()),
				new RdbmsDateColumnParameter( START_DATE, index++, new Timestamp(setting.getStartDate().getTime())),
				new RdbmsLongColumnParameter( PERIOD, index++, setting.getPeriod()),
				new RdbmsStringColumnParameter( ENABLE, index++, (setting.isEnable()? "Y" : "N")),
				new RdbmsStringColumnParameter( NAME, index++, setting.getName()),
				new RdbmsStringColumnParameter( COLLECTION_ID, index++, setting.getCollectionID())};
		// Returns the int from executeUpdate for the single UPDATE statement.
		RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery( UPDATE_SQL, parameters);		return supporter.executeUpdate( conn, rdbmsGeneralQuery );
	}

	/**
	 * Returns an empty string when no order column is set, so list runs the plain select.
	 * Otherwise the column is appended as given. A false direction gives " DESC" and true gives "
	 * ASC ". For example, column "_TYPE" with direction false yields " ORDER BY _TYPE DESC".
	 */
	private String getOrderBy() {
		if( !StringUtil.isEmpty( getOrderColumn() ) ) {
			com.seldatix.commons.typebuffer.StringBuilder buf = new com.seldatix.commons.typebuffer.StringBuilder( 32 );
			buf.append( " ORDER BY " );
			buf.append( getOrderColumn() );
			buf.append( !getOrderDirection() ? " DESC" : " ASC " );
			return buf.toString();
		}

		return "";
	}
}
