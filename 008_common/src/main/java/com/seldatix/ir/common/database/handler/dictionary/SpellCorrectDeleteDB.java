/*
 * Stores and removes spell-correction delete rows, keyed by collection, field and keyword, running
 * one statement per method on a Connection the caller supplies. Each SQL string is built once at
 * class load from the prefixed table name and the column constants. Each method binds positional
 * string parameters, wraps them with the SQL in an RdbmsGeneralQuery, and runs it through an
 * RdbmsSupporter created for that connection. Deletes can target one keyword, every keyword of a
 * field, or a whole collection. When a collection is removed, the callback uses the
 * collection-wide delete on its own connection from ConnectionFactory.
 */
package com.seldatix.ir.common.database.handler.dictionary;

import com.seldatix.commons.db.SqlUtil;
import com.seldatix.ir.common.database.entity.factory.SpellCorrectDeleteFactory;
import com.seldatix.ir.common.database.entity.spellcorrect.SpellCorrectDelete;
import com.seldatix.ir.common.database.handler.AbstractGeneralDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.CollectionObservable;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.rdbms.ConnectionFactory;
import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public class SpellCorrectDeleteDB extends AbstractGeneralDB implements CollectionObservable {
	
	/**
	 * Loaded once when the class initializes. Its prefix is fixed into TABLE and every SQL string
	 * below, so a different prefix only takes effect when the class is loaded again.
	 */
	private static final RdbmsProperties PROPERTIES = RdbmsPropertiesFactory.load();
	
	private static final String SPELLCORRECT_DELETE = "SPELLCORRECT_DELETE";
	
	/**
	 * The prefix is joined to the table name with an underscore, so a prefix of IR gives
	 * IR_SPELLCORRECT_DELETE. A null prefix becomes the text null through String.valueOf.
	 */
	private static final String TABLE = new StringBuffer(String.valueOf(PROPERTIES.getPrefix())).append("_").append(SPELLCORRECT_DELETE).toString();
	private static final String COLLECTION_ID = "COLLECTION_ID";
	private static final String FIELD = "FIELD";
	private static final String KEYWORD = "KEYWORD";

	/**
	 * This order sets both the SELECT column list and the INSERT placeholder order, and
	 * parameterize must follow it position for position.
	 */
	private static final String[] ALL = {
		COLLECTION_ID,
		FIELD,
		KEYWORD
	};
	
	/**
	 * spellcorrect_delete PrimaryKey 
	 */
	private static final String[] PRIMARY = ALL;
	
	/**
	 * Placeholder 1 is the collection and 2 is the field; list binds them in that order.
	 */
	private static final String SELECT_FIELD_SQL = new StringBuffer(String.valueOf(SqlUtil.generateSelectSql(TABLE, ALL)))
		.append(" WHERE ").append(COLLECTION_ID).append("=? AND ").append(FIELD).append("=? ")
		.toString();
	
	/**
	 * Adds the keyword as placeholder 3, so all three columns named in PRIMARY must match.
	 */
	private static final String SELECT_KEYWORD_SQL = new StringBuffer(String.valueOf(SqlUtil.generateSelectSql(TABLE, ALL)))
		.append(" WHERE ").append(COLLECTION_ID).append("=? AND ").append(FIELD).append("=? ").append("AND ").append(KEYWORD).append("=?")
		.toString();
	
	private static final String INSERT_SQL = SqlUtil.generateInsertSql(TABLE, ALL);
	/**
	 * PRIMARY is ALL, so the generated statement names the same three columns in both its SET part
	 * and its key part, and update supplies six values to fill them.
	 */
	private static final String UPDATE_SQL = SqlUtil.generateUpdateSql(TABLE, ALL, PRIMARY);
	private static final String DELETE_PRIMARY_SQL = new StringBuffer("DELETE FROM ").append(TABLE)
			.append(" WHERE ").append(COLLECTION_ID).append("=? AND ").append(FIELD).append("=? AND ").append(KEYWORD).append("=?")
			.toString();
	
	/**
	 * Removes every keyword of one field in a collection; deleteField binds it.
	 */
	private static final String DELETE_FIELD_SQL = new StringBuffer("DELETE FROM ").append(TABLE)
			.append(" WHERE ").append(COLLECTION_ID).append("=? AND ").append(FIELD).append("=? ")
			.toString();
	
	/**
	 * Collection-wide delete, used by deleteCollection and so by onRemove.
	 */
	private static final String DELETE_COLLECTION_SQL = new StringBuffer("DELETE FROM ").append(TABLE)
			.append(" WHERE ").append(COLLECTION_ID).append("=? ")
			.toString();
	
	public SpellCorrectDeleteDB() {
		
	}
	
	/**
	 * Returns a new handler rather than this one. This class declares no instance fields of its
	 * own.
	 */
	public Transmitable getInstance() {
		return new SpellCorrectDeleteDB();
	}
	
	/**
	 * Binds collection, field and keyword to placeholders 1 to 3, fetches a single row, and
	 * converts it through SpellCorrectDeleteFactory.
	 */
	public SpellCorrectDelete select(Connection conn, String collectionID, String field, String keyword) throws SQLException {
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		String sql = SELECT_KEYWORD_SQL;
		
		RdbmsColumnParameter[] paramaters = new RdbmsColumnParameter[] {
			new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
			new RdbmsStringColumnParameter(FIELD, 2, field),
			new RdbmsStringColumnParameter(KEYWORD, 3, keyword)
		};
		
		RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, paramaters);
		
		return SpellCorrectDeleteFactory.create(supporter.fetchItem(conn, rdbmsGeneralQuery));
	}
	/**
	 * The index counter gives 1 for the collection and 2 for the field, matching the WHERE order.
	 * All matching rows are converted by the factory into the returned list.
	 */
	public List list (Connection conn, String collectionID, String field) throws SQLException {
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		int index = 1;
		String sql = SELECT_FIELD_SQL;
		
		RdbmsColumnParameter[] paramaters = new RdbmsColumnParameter[] {
			new RdbmsStringColumnParameter(COLLECTION_ID, index++, collectionID),
			new RdbmsStringColumnParameter(FIELD, index++, field)
		};
		
		RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, paramaters);
		
		return SpellCorrectDeleteFactory.create(supporter.fetchItems(conn, rdbmsGeneralQuery));
	}
	
	/**
	 * Values come from parameterize in ALL order, and the result is the supporter's update count.
	 */
	public int insert(Connection conn, SpellCorrectDelete row) throws SQLException {
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsColumnParameter[] paramaters = parameterize(row);
		
		String sql = INSERT_SQL;
		
		RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, paramaters);
		
		return supporter.executeUpdate(conn, rdbmsGeneralQuery);
	}
	
	
	/**
	 * The six parameters are the row's three values twice: indexes 1 to 3 fill the SET part and 4
	 * to 6 fill the key part, because UPDATE_SQL was generated with ALL as both lists.
	 */
	public int update(Connection conn, SpellCorrectDelete row) throws SQLException {
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		int index = 1;
		
		RdbmsColumnParameter[] paramaters = new RdbmsColumnParameter[] {
			new RdbmsStringColumnParameter(COLLECTION_ID, index++, row.getCollectionID()),
			new RdbmsStringColumnParameter(FIELD, index++, row.getField()),
			new RdbmsStringColumnParameter(KEYWORD, index++, row.getKeyword()),
			new RdbmsStringColumnParameter(COLLECTION_ID, index++, row.getCollectionID()),
			new RdbmsStringColumnParameter(FIELD, index++, row.getField()),
			new RdbmsStringColumnParameter(KEYWORD, index++, row.getKeyword())
		};
		
		String sql = UPDATE_SQL;
		
		RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, paramaters);
		
		return supporter.executeUpdate(conn, rdbmsGeneralQuery);
	}
	
	
	/**
	 * Binds the full three-column key to DELETE_PRIMARY_SQL, so only the row with this exact
	 * collection, field and keyword is targeted.
	 */
	public int delete(Connection conn, SpellCorrectDelete row) throws SQLException {
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		int index = 1;
		
		RdbmsColumnParameter[] paramaters = new RdbmsColumnParameter[] {
			new RdbmsStringColumnParameter(COLLECTION_ID, index++, row.getCollectionID()),
			new RdbmsStringColumnParameter(FIELD, index++, row.getField()),
			new RdbmsStringColumnParameter(KEYWORD, index++, row.getKeyword())
		};
		
		String sql = DELETE_PRIMARY_SQL;
		
		RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, paramaters);
		
		return supporter.executeUpdate(conn, rdbmsGeneralQuery);
	}

	/**
	 * Only onRemove does work for this table; the add, modify and before-remove callbacks are
	 * empty.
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
	
	/**
	 * Deletes every keyword stored for one field of a collection and returns the supporter's
	 * update count.
	 */
	public int deleteField(Connection conn, String collectionID, String field) throws SQLException {
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		int index = 1;
		
		RdbmsColumnParameter[] paramaters = new RdbmsColumnParameter[] {
			new RdbmsStringColumnParameter(COLLECTION_ID, index++, collectionID),
			new RdbmsStringColumnParameter(FIELD, index++, field)
		};
		
		String sql = DELETE_FIELD_SQL;

		RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, paramaters);

		return supporter.executeUpdate(conn, rdbmsGeneralQuery);
	}
	
	/**
	 * Deletes all rows of the collection regardless of field or keyword.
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

	private static RdbmsColumnParameter[] parameterize(SpellCorrectDelete row) {
		// Indexes run 1 to 3 in ALL order, matching INSERT_SQL's placeholders.
		int index = 1;
		
		RdbmsColumnParameter[] paramaters = new RdbmsColumnParameter[] {
				new RdbmsStringColumnParameter(COLLECTION_ID, index++, row.getCollectionID()),
				new RdbmsStringColumnParameter(FIELD, index++, row.getField()),
				new RdbmsStringColumnParameter(KEYWORD, index++, row.getKeyword())
			};
			
			return paramaters;
	}

	@Override
	public void onAdd(String collection) throws IRException, InterruptedException {
		
	}

	@Override
	public void onModify(String collection) throws IRException, InterruptedException {
		
	}

	@Override
	public void onRemove(String collection) throws IRException {
		
		// Declared outside try so the finally block can hand the connection back whether or not
		// the delete succeeded.
		Connection conn = null;
		
		try {
			
			conn = ConnectionFactory.getConnection();
			deleteCollection(conn, collection);
		}catch (SQLException e) {
			// The SQLException is printed and not rethrown, so onRemove returns normally even when
			// the collection's rows were not deleted.
			e.printStackTrace();
		} finally {
			ConnectionFactory.release(conn);
		}
		
	}
	
	public boolean isNull() {
		return false;
	}
}
