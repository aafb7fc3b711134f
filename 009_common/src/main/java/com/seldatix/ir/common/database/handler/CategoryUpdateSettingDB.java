/*
 * Reads and writes rows of the category update setting table, whose name is the configured prefix
 * joined to CATEGORY_UPDATE_SETTING with an underscore. All SQL text is built once in static
 * fields from the column-name arrays. Each method only binds parameters and runs the statement
 * through an RdbmsSupporter created for the caller's connection, which it leaves open. Rows are
 * keyed by name, collection and field. Selects turn fetched values into CategoryUpdateSetting
 * objects through CategoryUpdateSettingFactory, while insert and update map a setting's properties
 * back to columns.
 */
package com.seldatix.ir.common.database.handler;

import com.seldatix.commons.db.SqlUtil;
import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.CategoryUpdateSetting;
import com.seldatix.ir.common.database.entity.factory.CategoryUpdateSettingFactory;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsDateColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsLongColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

public class CategoryUpdateSettingDB extends AbstractGeneralDB {
	private static final RdbmsProperties PROPERTIES = RdbmsPropertiesFactory.load();
	private static final String CATEGORY_UPDATE_SETTING = "CATEGORY_UPDATE_SETTING";
	/**
	 * Built once when the class loads; for example, prefix IR gives IR_CATEGORY_UPDATE_SETTING.
	 */
	private static final String TABLE = new StringBuffer().append(PROPERTIES.getPrefix()).append("_").append(CATEGORY_UPDATE_SETTING).toString();
	
	private static final String NAME = "CATUPDATE_ID";
	private static final String COLLECTION_ID = "COLLECTION_ID";
	private static final String FIELD = "FIELD";
	private static final String START_DATE = "START_DATE";
	private static final String END_DATE = "END_DATE";
	private static final String PERIOD = "PERIOD";
	private static final String ENABLE = "ENABLE";
	
	/**
	 * This column order fixes the select column list and the placeholder order of INSERT_SQL;
	 * insert binds its values in this same order.
	 */
	private static final String[] ALL = new String[] {
		NAME,
		COLLECTION_ID,
		FIELD,
		START_DATE,
		END_DATE,
		PERIOD,
		ENABLE
	};
	/**
	 * Columns set by UPDATE_SQL, with PRIMARY giving its key condition; update binds these four
	 * first and the three key columns after them, in this order.
	 */
	private static final String[] ALL_BUT_PRIMARY = new String[] {
		START_DATE,
		END_DATE,
		PERIOD,
		ENABLE
	};
	private static final String[] PRIMARY = new String[] {
		NAME,
		COLLECTION_ID,
		FIELD
	};

	/**
	 * Selects every row; list appends an ORDER BY clause when an order column is set.
	 */
	private static final String SELECT_SQL = SqlUtil.generateSelectSql(TABLE, ALL);
	private static final String SELECT_NAME_SQL = new StringBuffer()
		.append(SqlUtil.generateSelectSql(TABLE, ALL)).append(" WHERE ").append(NAME).append("= ? ").toString();
	private static final String SELECT_COLLECTION_SQL = new StringBuffer()
		.append(SqlUtil.generateSelectSql(TABLE, ALL)).append(" WHERE ").append(COLLECTION_ID).append("= ? ").toString();
	/**
	 * Filters on collection and field together; the name column isn't part of the condition.
	 */
	private static final String SELECT_FIELD_SQL = new StringBuffer()
		.append(SqlUtil.generateSelectSql(TABLE, ALL)).append(" WHERE ").append(COLLECTION_ID).append("= ? AND ").append(FIELD).append(" = ?").toString();
	
	private static final String DELETE_SQL = new StringBuffer()
		.append("DELETE FROM ").append(TABLE).append(" WHERE ").append(NAME).append("=? ").toString();
	private static final String DELETE_COLLECTION_SQL = new StringBuffer()
		.append("DELETE FROM ").append(TABLE).append(" WHERE ").append(COLLECTION_ID).append("=? ").toString();
	private static final String DELETE_FIELD_SQL = new StringBuffer()
		.append("DELETE FROM ").append(TABLE).append(" WHERE ").append(COLLECTION_ID).append("=? AND ").append(FIELD).append(" = ?").toString();
	
	private static final String INSERT_SQL = SqlUtil.generateInsertSql(TABLE, ALL);
	private static final String UPDATE_SQL = SqlUtil.generateUpdateSql(TABLE, ALL_BUT_PRIMARY, PRIMARY);
	
	/**
	 * Returns a new instance rather than this one.
	 */
	@Override
	public Transmitable getInstance() {
		return new CategoryUpdateSettingDB();
	}
	
	@Override
	public boolean isNull() {
		return false;
	}
	
	/**
	 * The order clause is appended as plain text rather than bound as a parameter; the factory
	 * turns all fetched rows into settings.
	 */
	public List list(Connection conn) throws SQLException { 
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		String sql = new StringBuffer().append(SELECT_SQL).append(getOrderBy()).toString();
		RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(sql);
		return CategoryUpdateSettingFactory.create(supporter.fetchItems(conn, rdbmsGeneralQuery));
	}
	
	/**
	 * Binds name as parameter 1 and builds one setting from the single fetched item through the
	 * factory.
	 */
	public CategoryUpdateSetting selectName(Connection conn, String name) throws SQLException { 
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		String sql = SELECT_NAME_SQL;
		RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, 
				new RdbmsColumnParameter[] {
					new RdbmsStringColumnParameter(NAME, 1, name)
				}
			);
		return CategoryUpdateSettingFactory.create(supporter.fetchItem(conn, rdbmsGeneralQuery));
	}
	
	/**
	 * Uses the single-item fetch, so one setting is built even though the condition is on the
	 * collection alone.
	 */
	public CategoryUpdateSetting selectCollection(Connection conn, String collectionID) throws SQLException { 
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		String sql = SELECT_COLLECTION_SQL;
		RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, 
				new RdbmsColumnParameter[] {
					new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID)
				}
			);
		return CategoryUpdateSettingFactory.create(supporter.fetchItem(conn, rdbmsGeneralQuery));
	}
	
	public CategoryUpdateSetting selectField(Connection conn, String collectionID, String field) throws SQLException { 
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		String sql = SELECT_FIELD_SQL;
		RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, 
				new RdbmsColumnParameter[] {
					new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
					new RdbmsStringColumnParameter(FIELD, 2, field)
				}
			);
		return CategoryUpdateSettingFactory.create(supporter.fetchItem(conn, rdbmsGeneralQuery));
	}
	
	/**
	 * Returns the row count reported by executeUpdate, which is 0 when no row has this name.
	 */
	public int delete(Connection conn, String name) throws SQLException { 
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(DELETE_SQL, 
				new RdbmsColumnParameter[] { 
					new RdbmsStringColumnParameter(NAME, 1, name),
				}
			);
		return supporter.executeUpdate(conn, rdbmsGeneralQuery);
	}
	
	public int deleteCollection(Connection conn, String collectionID) throws SQLException { 
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(DELETE_COLLECTION_SQL, 
				new RdbmsColumnParameter[] { 
					new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID)
				}
			);
		return supporter.executeUpdate(conn, rdbmsGeneralQuery);
	}
	
	public int deleteField(Connection conn, String collectionID, String field) throws SQLException { 
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(DELETE_FIELD_SQL, 
				new RdbmsColumnParameter[] { 
					new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
					new RdbmsStringColumnParameter(FIELD, 2, field)
				}
			);
		return supporter.executeUpdate(conn, rdbmsGeneralQuery);
	}
	

	/**
	 * Parameters follow ALL. Dates become Timestamps from their millisecond values, so a null
	 * start or end date throws NullPointerException before the statement runs; enable is stored as
	 * Y or N.
	 */
	public int insert(Connection conn, CategoryUpdateSetting setting) throws SQLException { 
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		int index = 1;
		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
			new RdbmsStringColumnParameter(NAME, index++, setting.getName()),
			new RdbmsStringColumnParameter(COLLECTION_ID, index++, setting.getCollectionID()),
			new RdbmsStringColumnParameter(FIELD, index++, setting.getField()),
			new RdbmsDateColumnParameter(START_DATE, index++, new Timestamp(setting.getStartDate().getTime())),
			new RdbmsDateColumnParameter(END_DATE, index++, new Timestamp(setting.getEndDate().getTime())),
			new RdbmsLongColumnParameter(PERIOD, index++, setting.getPeriod()),
			new RdbmsStringColumnParameter(ENABLE, index++, setting.isEnable() ? "Y" : "N")
		};
		RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(INSERT_SQL, parameters);
		return supporter.executeUpdate(conn, rdbmsGeneralQuery);
	}
	
	/**
	 * Values go in the order of the set columns and then the key columns; reordering them would
	 * bind key values to set columns. The count is 0 when no row matches this name, collection and
	 * field.
	 */
	public int update(Connection conn, CategoryUpdateSetting setting) throws SQLException { 
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		int index = 1;
		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
			new RdbmsDateColumnParameter(START_DATE, index++, new Timestamp(setting.getStartDate().getTime())),
			new RdbmsDateColumnParameter(END_DATE, index++, new Timestamp(setting.getEndDate().getTime())),
			new RdbmsLongColumnParameter(PERIOD, index++, setting.getPeriod()),
			new RdbmsStringColumnParameter(ENABLE, index++, setting.isEnable() ? "Y" : "N"),
			new RdbmsStringColumnParameter(NAME, index++, setting.getName()),
			new RdbmsStringColumnParameter(COLLECTION_ID, index++, setting.getCollectionID()),
			new RdbmsStringColumnParameter(FIELD, index++, setting.getField())
		};
		RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(UPDATE_SQL, parameters);
		return supporter.executeUpdate(conn, rdbmsGeneralQuery);
	}
	
	/**
	 * Gives an empty string when no order column is set, leaving row order to the database;
	 * otherwise, for example, column NAME with direction false gives " ORDER BY NAME DESC ".
	 */
	private String getOrderBy() {
		if (!StringUtil.isEmpty(getOrderColumn())) {
			com.seldatix.commons.typebuffer.StringBuilder buf = new com.seldatix.commons.typebuffer.StringBuilder(32);
			buf.append(" ORDER BY ");
			buf.append(getOrderColumn());
			buf.append(getOrderDirection() ? " ASC " : " DESC ");
			return buf.toString();
		}
		return "";
	}
}
