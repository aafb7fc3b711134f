/*
 * Keeps spell-correction settings, each row holding a setting name, collection and field plus
 * extractor, option, start date, period and an enabled flag. SQL strings are assembled once from
 * the prefixed table name and the column constants; each method binds positional parameters and
 * runs them through an RdbmsSupporter made for the caller's Connection. Lookups go by name, by a
 * name substring, or by collection and field, and deletes go by name, by collection and field, or
 * by collection. list picks a paging query or a plain SELECT from the paging state inherited from
 * AbstractGeneralDB. onRemove clears a removed collection's rows using a connection from
 * ConnectionFactory.
 */
package com.seldatix.ir.common.database.handler.dictionary;

import com.seldatix.commons.db.SqlUtil;
import com.seldatix.ir.common.database.entity.factory.SpellCorrectSettingFactory;
import com.seldatix.ir.common.database.entity.spellcorrect.SpellCorrectSetting;
import com.seldatix.ir.common.database.handler.AbstractGeneralDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.CollectionObservable;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.rdbms.ConnectionFactory;
import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsDateColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsLongColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.protocol.RdbmsPagingQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

public class SpellCorrectSettingDB  extends AbstractGeneralDB implements CollectionObservable {

	/**
	 * Read once at class load; its prefix is fixed into TABLE and every SQL string that uses it.
	 */
	private static final RdbmsProperties PROPERTIES = RdbmsPropertiesFactory.load();
	
	private static final String SPELLCORRECT_SETTING = "SPELLCORRECT_SETTING";
	
	/**
	 * 테이블명
	 */
	private static final String TABLE = new StringBuffer(String.valueOf(PROPERTIES.getPrefix())).append("_").append(SPELLCORRECT_SETTING).toString();
	
	private static final String NAME = "SPELLCORRECT_ID";
	private static final String COLLECTION_ID ="COLLECTION_ID";
	private static final String FIELD = "FIELD";
	private static final String EXTRACTOR = "EXTRACTOR";
	/**
	 * The string value, not the constant's name, is the column written into SQL, so only this
	 * value needs to change if the column is renamed.
	 */
	private static final String OPTION = "OPTIONN";
	private static final String START_DATE = "START_DATE";
	private static final String PERIOD = "PERIOD";
	private static final String ENABLE = "ENABLE";
	
	/**
	 * Returned by getOrderby for a null order, so callers can always append its result.
	 */
	private static final String EMPTY_STRING = "";
	public static final String ORDERBY = " ORDER BY ";
	
	/**
	 * SELECT and INSERT both follow this order, and parameterize binds values 1 to 8 in exactly
	 * this sequence.
	 */
	private static final String[] ALL = {
		NAME,		
		COLLECTION_ID,
		FIELD,
		EXTRACTOR,
		OPTION,
		START_DATE,
		PERIOD,
		ENABLE,
	};
	
	/**
	 * Columns rewritten by update: everything outside the key, so an update never changes the
	 * name, collection or field.
	 */
	private static final String[] ALL_BUT_PRIMARY = {
		EXTRACTOR,
		OPTION,
		START_DATE,
		PERIOD,
		ENABLE,
	};
	
	/**
	 * spellcorrect_setting PrimaryKey 
	 */
	private static final String[] PRIMARY = {
		NAME,		
		COLLECTION_ID,
		FIELD,
	};
	
	/**
	 * Exact match on name, used by select with the name as the only parameter.
	 */
	private static final String SELECT_NAME_SQL = new StringBuffer(String.valueOf(SqlUtil.generateSelectSql(TABLE, ALL)))
		.append(" WHERE ").append(NAME).append(" = ? ")
		.toString();
	
	/**
	 * Matches on collection and field with no name condition; selectField binds them as 1 and 2.
	 */
	private static final String SELECT_FIELD_SQL = new StringBuffer(String.valueOf(SqlUtil.generateSelectSql(TABLE, ALL)))
		.append(" WHERE ").append(COLLECTION_ID).append("=? AND ").append(FIELD).append("=? ")
		.toString();
	
	private static final String INSERT_SQL = SqlUtil.generateInsertSql(TABLE, ALL);
	
	/**
	 * The SET list follows ALL_BUT_PRIMARY and the key follows PRIMARY. update's parameter order
	 * depends on both arrays, so changing either one needs a matching change there.
	 */
	private static final String UPDATE_SQL = SqlUtil.generateUpdateSql(TABLE, ALL_BUT_PRIMARY, PRIMARY);
	
	/**
	 * Filters on name only, not on the full key in PRIMARY.
	 */
	private static final String DELETE_SQL = new StringBuffer("DELETE FROM ").append(TABLE)
		.append(" WHERE ").append(NAME).append("=? ")
		.toString();
	
	/**
	 * Matches collection and field regardless of name; deleteField uses it.
	 */
	private static final String DELETE_PRIMARY_SQL = new StringBuffer("DELETE FROM ").append(TABLE)
		.append(" WHERE ").append(COLLECTION_ID).append("=? AND ").append(FIELD).append("=? ")
		.toString();
	
	private static final String DELETE_COLLECTION_SQL = new StringBuffer("DELETE FROM ").append(TABLE)
		.append(" WHERE ").append(COLLECTION_ID).append("=? ")
		.toString();

	public SpellCorrectSettingDB() {
		
	}

	@Override
	public boolean isNull() {
		return false;
	}

	@Override
	public Transmitable getInstance() {
		return new SpellCorrectSettingDB();
	}

	/**
	 * Prefixes the column text with ORDERBY, so SPELLCORRECT_ID gives " ORDER BY SPELLCORRECT_ID".
	 * A null order gives an empty string, which adds nothing to the SQL.
	 */
	protected static final String getOrderby(String order) {
		if(order == null) return EMPTY_STRING;
		return new StringBuffer(ORDERBY).append(order).toString();
	}
	
	/**
	 * Finds settings whose name contains the given text: the value is wrapped in % on both sides,
	 * so ko becomes %ko%. A null name becomes %null% through StringBuffer.append.
	 */
	public List list(Connection conn, String name) throws SQLException {
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		// With paging on, the inherited offset and limit choose one page, and the LIKE operator
		// travels inside the where parameter's column text. Otherwise every match is read in one
		// plain SELECT.
		if(isPageable()) {
			String[] tables = new String[] {TABLE};
			String[] orderBys = new String[] { getOrderby(NAME)};
			
			RdbmsColumnParameter[] wheres = new RdbmsColumnParameter[] {
				new RdbmsStringColumnParameter(NAME+" LIKE", 1, new StringBuffer("%").append(name).append("%").toString())
			};
			
			RdbmsPagingQuery query = new RdbmsPagingQuery(NAME, getOffset(), getLimit(), ALL, tables, orderBys, null, wheres);
			
			return SpellCorrectSettingFactory.create(supporter.fetchCriteria(conn, query));
		} else {
			
			// Built on each call rather than kept as a constant. Its single placeholder is the
			// LIKE pattern, and the result is ordered by name.
			String sql = new StringBuffer(String.valueOf(SqlUtil.generateSelectSql(TABLE, ALL))).append(" WHERE ").append(NAME).append(" LIKE ? ").append(getOrderby(NAME)).toString();
			
			RdbmsColumnParameter[] paramaters = new RdbmsColumnParameter[] {
					new RdbmsStringColumnParameter(NAME, 1, new StringBuffer("%").append(name).append("%").toString())
			};
			
			RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, paramaters);
			
			return SpellCorrectSettingFactory.create(supporter.fetchItems(conn, rdbmsGeneralQuery));
		}
	}
	
	/**
	 * Looks up by exact name, fetches one row, and converts it through SpellCorrectSettingFactory.
	 */
	public SpellCorrectSetting select(Connection conn, String name) throws SQLException {
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		String sql = SELECT_NAME_SQL;
		
		RdbmsColumnParameter[] paramaters = new RdbmsColumnParameter[] {
				new RdbmsStringColumnParameter(NAME, 1, name)
		};
		
		RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, paramaters);
		
		return SpellCorrectSettingFactory.create(supporter.fetchItem(conn, rdbmsGeneralQuery));
	}
	
	/**
	 * Looks up by collection and field only, so the name plays no part in which row is fetched.
	 */
	public SpellCorrectSetting selectField(Connection conn,String collectionID, String field) throws SQLException {
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		String sql = SELECT_FIELD_SQL;
		
		RdbmsColumnParameter[] paramaters = new RdbmsColumnParameter[] {
				new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
				new RdbmsStringColumnParameter(FIELD, 2, field)
		};
		
		RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, paramaters);
		
		return SpellCorrectSettingFactory.create(supporter.fetchItem(conn, rdbmsGeneralQuery));
	}
	
	/**
	 * Values come from parameterize in ALL order; the result is the supporter's update count.
	 */
	public int insert(Connection conn, SpellCorrectSetting row) throws SQLException {
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsColumnParameter[] paramaters = parameterize(row);
		
		String sql = INSERT_SQL;
		
		RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, paramaters);
		
		return supporter.executeUpdate(conn, rdbmsGeneralQuery);
	}
	
	/**
	 * Parameters 1 to 5 fill the SET list in ALL_BUT_PRIMARY order, and 6 to 8 fill the key in
	 * PRIMARY order. The start date becomes a Timestamp from its milliseconds, so a null start
	 * date throws NullPointerException before any SQL runs. The enabled flag is stored as Y or N.
	 */
	public int update(Connection conn, SpellCorrectSetting row) throws SQLException {
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		int index = 1;
		
		RdbmsColumnParameter[] paramaters = new RdbmsColumnParameter[] {
				new RdbmsStringColumnParameter(EXTRACTOR, index++, row.getExtractor()),
				new RdbmsStringColumnParameter(OPTION, index++, row.getOption()),
				new RdbmsDateColumnParameter(START_DATE, index++, new Timestamp(row.getStartDate().getTime())),
				new RdbmsLongColumnParameter(PERIOD, index++, row.getPeriod()),
				new RdbmsStringColumnParameter(ENABLE, index++, row.isEnable() ? "Y":"N"),
				
				new RdbmsStringColumnParameter(NAME, index++, row.getName()),
				new RdbmsStringColumnParameter(COLLECTION_ID, index++, row.getCollectionID()),
				new RdbmsStringColumnParameter(FIELD, index++, row.getField()),
		};
		
		String sql = UPDATE_SQL;
		
		RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, paramaters);
		
		return supporter.executeUpdate(conn, rdbmsGeneralQuery);
	}
	
	/**
	 * Binds the name to DELETE_SQL and returns the supporter's update count.
	 */
	public int delete(Connection conn, String name) throws SQLException {
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsColumnParameter[] paramaters = new RdbmsColumnParameter[] {
				new RdbmsStringColumnParameter(NAME, 1, name)
		};
		
		RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(DELETE_SQL, paramaters);
		
		return supporter.executeUpdate(conn, rdbmsGeneralQuery);
	}
	
	/**
	 * Removes the settings of one field in a collection, whatever their names.
	 */
	public int deleteField(Connection conn, String collectionID, String field) throws SQLException {
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		int index = 1;
		
		RdbmsColumnParameter[] paramaters = new RdbmsColumnParameter[] {
			new RdbmsStringColumnParameter(COLLECTION_ID, index++, collectionID),
			new RdbmsStringColumnParameter(FIELD, index++, field)
		};
		
		String sql = DELETE_PRIMARY_SQL;

		RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, paramaters);

		return supporter.executeUpdate(conn, rdbmsGeneralQuery);
	}
	
	/**
	 * Removes every setting of the collection; onRemove relies on it.
	 */
	public int deleteCollection(Connection conn, String collectionID) throws SQLException {
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		int index = 1;
		
		RdbmsColumnParameter[] paramaters = new RdbmsColumnParameter[] {
			new RdbmsStringColumnParameter(COLLECTION_ID, index++, collectionID)
		};
		
		String sql = DELETE_COLLECTION_SQL;

		RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, paramaters);

		return supporter.executeUpdate(conn, rdbmsGeneralQuery);
	}
	
	/**
	 * Only onRemove acts for this table; the add, modify and before-remove callbacks are empty.
	 */
	@Override
	public void onAddBefore(String collection) {
	}

	@Override
	public void onModifyBefore(String collection) throws IRException,
			InterruptedException {
	}

	@Override
	public void onRemoveBefore(String collection) throws IRException {
		
	}

	@Override
	public void onAdd(String collection) throws IRException, InterruptedException {
		
	}

	@Override
	public void onModify(String collectionID) throws IRException,InterruptedException {
		
	}

	/**
	 * Takes its own connection from ConnectionFactory, deletes the collection's settings, and
	 * releases the connection in finally on both success and failure.
	 */
	@Override
	public void onRemove(String collectionID) throws IRException {
		
		Connection conn = null;
		
		try {
			
			conn = ConnectionFactory.getConnection();
			deleteCollection(conn, collectionID);
			
		}catch (SQLException e){
			// The SQLException is printed and swallowed, so callers see onRemove return normally
			// even when rows remain.
			e.printStackTrace();
		} finally {
			ConnectionFactory.release(conn);
		}
	}

	/*
	 *  스펠링 교정 설정 행 내용으로 Column 객체 생성
	 */
	private static RdbmsColumnParameter[] parameterize(SpellCorrectSetting row) {
		
		// Indexes run 1 to 8 in ALL order, matching INSERT_SQL. The start date is encoded as a
		// Timestamp and the flag as Y or N, the same encoding update uses; a null start date
		// throws NullPointerException.
		int index = 1;
		
		RdbmsColumnParameter[] paramaters = new RdbmsColumnParameter[] {
			new RdbmsStringColumnParameter(NAME, index++, row.getName()),
			new RdbmsStringColumnParameter(COLLECTION_ID, index++, row.getCollectionID()),
			new RdbmsStringColumnParameter(FIELD, index++, row.getField()),
			new RdbmsStringColumnParameter(EXTRACTOR, index++, row.getExtractor()),
			new RdbmsStringColumnParameter(OPTION, index++, row.getOption()),
			new RdbmsDateColumnParameter(START_DATE, index++, new Timestamp(row.getStartDate().getTime())),
			new RdbmsLongColumnParameter(PERIOD, index++, row.getPeriod()),
			new RdbmsStringColumnParameter(ENABLE, index++, row.isEnable() ? "Y" : "N" ),
		};
		
		return paramaters;
	}
}
