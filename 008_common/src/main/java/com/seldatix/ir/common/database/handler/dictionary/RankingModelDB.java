/*
 * Stores and reads ranking-model rows, one row per field of a collection profile, each row holding
 * the field's type, weight and an enable flag stored as 1 or 0. Every writer switches the given
 * connection to manual commit and runs its statements through an RdbmsSupporter built for that
 * connection. It commits only when every statement returned normally, and on an SQLException it
 * rolls back and rethrows. get rebuilds a RankingModel from a profile's rows, while copy and
 * update are composed from get, the insert statement and the profile delete. The shared instance
 * receives collection callbacks, and only a removed collection leads to work: all of that
 * collection's rows are deleted.
 */
package com.seldatix.ir.common.database.handler.dictionary;

import com.seldatix.ir.common.database.entity.profile.rankingmodel.ModelingField;
import com.seldatix.ir.common.database.entity.profile.rankingmodel.RankingModel;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.CollectionObservable;
import com.seldatix.ir.util.rdbms.ConnectionFactory;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsIntColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public class RankingModelDB extends DBHandler implements CollectionObservable {
	
	/**
	 * Column names are built from the inherited COLUMN_PREFIX so every SQL string below uses the
	 * same spelling.
	 */
	private final static String COLLECTION_ID = new StringBuffer().append(COLUMN_PREFIX).append("COLLECTION_ID").toString();
	private final static String PROFILE_ID = new StringBuffer().append(COLUMN_PREFIX).append("PROFILE_ID").toString();
	private final static String FIELD_ID = new StringBuffer().append(COLUMN_PREFIX).append("FIELD_ID").toString();
	private final static String FIELD_TYPE = new StringBuffer().append(COLUMN_PREFIX).append("FIELD_TYPE").toString();
	private final static String WEIGHT = new StringBuffer().append(COLUMN_PREFIX).append("WEIGHT").toString();
	private final static String ENABLE = new StringBuffer().append(COLUMN_PREFIX).append("ENABLE").toString();
	
	/**
	 * This instance is what receives the CollectionObservable callbacks below; the static data
	 * methods do not use it.
	 */
	public static final RankingModelDB instance = new RankingModelDB(); 
	
	static final String TABLE = new StringBuffer().append(PREFIX).append("_RANKING_MODEL").toString();
	/**
	 * The six placeholders are bound by insertParameters in this column order, indexes 1 to 6.
	 */
	static final String SQL_INSERT_RANKING_MODEL = new StringBuffer().append(" INSERT INTO ")
		.append(TABLE)
		.append(" (")
		.append(COLLECTION_ID).append(", ")
		.append(PROFILE_ID).append(", ")
		.append(FIELD_ID).append(", ")
		.append(FIELD_TYPE).append(", ")
		.append(WEIGHT).append(", ")
		.append(ENABLE)
		.append(") VALUES ( ?, ?, ?, ?, ?, ? ) ")
		.toString();	
	/**
	 * SET values take placeholders 1 to 3 and the key columns take 4 to 6, matching the parameter
	 * indexes of the private update.
	 */
	static final String SQL_UPDATE_RANKING_MODEL = new StringBuffer().append(" UPDATE ").append(TABLE).append(" SET ")
		.append(FIELD_TYPE).append("=?, ")
		.append(WEIGHT).append("=?, ")
		.append(ENABLE).append("=? WHERE ")
		.append(COLLECTION_ID).append(" = ? AND ")
		.append(PROFILE_ID).append(" = ? AND ")
		.append(FIELD_ID).append(" = ?")
		.toString();
	/**
	 * Rows come back sorted by field type ascending, so the model built in get sees fields grouped
	 * by type; SQL gives no fixed order among rows with equal type.
	 */
	static final String SQL_SELECT_RANKING_MODEL_PROFILE = new StringBuffer().append(" SELECT ")
		.append(COLLECTION_ID).append(", ")
		.append(PROFILE_ID).append(", ")
		.append(FIELD_ID).append(", ")
		.append(FIELD_TYPE).append(", ")
		.append(WEIGHT).append(", ")
		.append(ENABLE)
		.append(" FROM ").append(TABLE).append(" WHERE ")
		.append(COLLECTION_ID).append(" = ? AND ")
		.append(PROFILE_ID).append(" = ? ORDER BY ")
		.append(FIELD_TYPE).append(" ASC")
		.toString();
	/**
	 * Looks up a single field row by its full key of collection, profile and field.
	 */
	static final String SQL_SELECT = new StringBuffer().append(" SELECT ")
		.append(COLLECTION_ID).append(", ")
		.append(PROFILE_ID).append(", ")
		.append(FIELD_ID).append(", ")
		.append(FIELD_TYPE).append(", ")
		.append(WEIGHT).append(", ")
		.append(ENABLE)
		.append(" FROM ").append(TABLE).append(" WHERE ")
		.append(COLLECTION_ID).append(" = ? AND ")
		.append(PROFILE_ID).append(" = ? AND ")
		.append(FIELD_ID).append(" = ? ")
		.toString();
	
	/**
	 * Has no WHERE clause, so it removes every ranking-model row of every collection.
	 */
	static final String SQL_DELETE_ALL_RANKING_MODEL = new StringBuffer().append(" DELETE FROM ").append(TABLE).toString();
	static final String SQL_DELETE_RANKING_MODEL_COLLECTION = new StringBuffer().append(" DELETE FROM ").append(TABLE)
			.append(" WHERE ").append(COLLECTION_ID).append(" = ?").toString();
	static final String SQL_DELETE_RANKING_MODEL_PROFILE = new StringBuffer().append(" DELETE FROM ").append(TABLE)
			.append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ")
			.append(PROFILE_ID).append(" = ?").toString();
	
	/**
	 * Inserts every field of the model, each in its own transaction through the private put; if
	 * the third of five inserts fails, the first two stay committed and the exception ends the
	 * loop.
	 */
	public static void put(Connection conn, RankingModel model) throws SQLException {
		String collectionID = model.getCollectionID();
		String profileID = model.getProfileID();
		ModelingField[] fields = model.getFields();
		
		for (int i = 0; i < fields.length; i++) {
			put(conn, collectionID, profileID, fields[i]);
		}
	}
	
	private static void put(Connection conn, String collectionID, String profileID, ModelingField field) throws SQLException {
		boolean success = false;
		try {
			// Turning off auto-commit lets the rollback below undo the insert; the connection
			// stays in manual-commit mode afterwards.
			conn.setAutoCommit(false);
			
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			
			RdbmsColumnParameter[] parameters = insertParameters(collectionID, profileID, field);
			
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_INSERT_RANKING_MODEL, parameters);
			
			supporter.executeUpdate(conn, query);
			success = true;
		} catch (SQLException e) {
			// Rollback runs before the rethrow so the caller gets the original exception and this
			// connection holds no uncommitted insert.
			conn.rollback();	
			throw e;
		} finally {
			// The commit sits in finally but is gated on success, so it runs only when
			// executeUpdate returned normally; on an exception other than SQLException neither
			// commit nor rollback runs here.
			if(success) conn.commit();
		}
	}
	
	/**
	 * Parameter indexes 1 to 6 follow the column order of SQL_INSERT_RANKING_MODEL; the use flag
	 * becomes ENABLE 1 for true and 0 for false.
	 */
	private static RdbmsColumnParameter[] insertParameters(String collectionID, String profileID, ModelingField field) {
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
				new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID),
				new RdbmsStringColumnParameter(FIELD_ID, 3, field.getFieldID()),
				new RdbmsIntColumnParameter(FIELD_TYPE, 4, field.getFieldType()),
				new RdbmsIntColumnParameter(WEIGHT, 5, field.getWeight()),
				new RdbmsIntColumnParameter(ENABLE, 6, field.isUse() ? 1 : 0)
		};
		return parameters;
	}
	
	// Replaces all stored fields of the profile with the model's fields.
	public static void update(Connection conn, RankingModel model) throws SQLException {
		String collectionID = model.getCollectionID();
		String profileID = model.getProfileID();
		// The delete and all inserts run in one transaction, so if an insert fails the
		// profile keeps its earlier fields.
		ModelingField[] fields = model.getFields();
		boolean success = false;
		try {
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] deleteParameters = {
					new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
					new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID)
			};
			// Deleting by collection and profile first clears fields the new model no longer has;
			// with an empty field array the profile ends with no rows at all.
			supporter.executeUpdate(conn, new RdbmsGeneralQuery(SQL_DELETE_RANKING_MODEL_PROFILE, deleteParameters));
			for (int i = 0; i < fields.length; i++) {
				RdbmsColumnParameter[] parameters = insertParameters(collectionID, profileID, fields[i]);
				supporter.executeUpdate(conn, new RdbmsGeneralQuery(SQL_INSERT_RANKING_MODEL, parameters));
			}
			success = true;
		} catch (SQLException e) {
			conn.rollback();
			throw e;
		} finally {
			if(success) conn.commit();
		}
	}
	
	private static void update(Connection conn, String collectionID, String profileID, ModelingField field) throws SQLException {
		boolean success = false;
		try {
			conn.setAutoCommit(false);
			
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			
			// Indexes follow the UPDATE text: the three SET values first, then the three key
			// columns of the WHERE clause.
			RdbmsColumnParameter[] parameters = {
					new RdbmsIntColumnParameter(FIELD_TYPE, 1, field.getFieldType()),
					new RdbmsIntColumnParameter(WEIGHT, 2, field.getWeight()),
					new RdbmsIntColumnParameter(ENABLE, 3, field.isUse() ? 1 : 0),
					new RdbmsStringColumnParameter(COLLECTION_ID, 4, collectionID),
					new RdbmsStringColumnParameter(PROFILE_ID, 5, profileID),
					new RdbmsStringColumnParameter(FIELD_ID, 6, field.getFieldID())
			};
			
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE_RANKING_MODEL, parameters);
			
			supporter.executeUpdate(conn, query);
			success = true;
		} catch (SQLException e) {
			conn.rollback();	
			throw e;
		} finally {
			if(success) conn.commit();
		}
	}
	
	/**
	 * Clears the whole table in one transaction; it declares Exception, but only an SQLException
	 * triggers the rollback.
	 */
	public static void deleteAll(Connection conn) throws Exception {
		boolean success = false;
		try {
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_ALL_RANKING_MODEL);
			supporter.executeUpdate(conn, query);
			success = true;
		} catch(SQLException e) {
			conn.rollback();
			throw e;
		} finally {
			if(success) conn.commit();
		}
	}
	
	/**
	 * Removes the rows of every profile in one collection; onRemove calls this when a collection
	 * is removed.
	 */
	public static void deleteRankingModelCollection(Connection conn, String collectionID) throws SQLException {
		boolean success = false;
		try {
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] parameters = {
					new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID)
			};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_RANKING_MODEL_COLLECTION, parameters);
			supporter.executeUpdate(conn, query);
			success = true;
		} catch(SQLException e) {
			conn.rollback();
			throw e;
		} finally {
			if(success) conn.commit();
		}
	}
	
	/**
	 * Runs the same statement that update uses as its first step, here committed on its own.
	 */
	public static void deleteRankingModelProfile(Connection conn, String collectionID, String profileID) throws SQLException {
		boolean success = false;
		try {
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] parameters = {
					new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
					new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID)
			};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_RANKING_MODEL_PROFILE, parameters);
			supporter.executeUpdate(conn, query);
			success = true;
		} catch(SQLException e) {
			conn.rollback();
			throw e;
		} finally {
			if(success) conn.commit();
		}
	}
	
	public static RankingModel get(Connection conn, String collectionID, String profileID) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
				new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID)
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_RANKING_MODEL_PROFILE, parameters);
		// No commit or rollback happens here, so the read runs in whatever commit mode the
		// connection is already in.
		List rows = supporter.fetchItems(conn, query);
		// An empty result is reported as null rather than as an empty model, and copy relies on
		// this to skip a missing source.
		if(rows.size() == 0) return null;
		return RankingModel.create(collectionID, profileID, rows);
	}
	
	/**
	 * Returns true when a row for the full key exists; a null result, an empty column array or a
	 * null first column all count as absent.
	 */
	private static boolean get(Connection conn, String collectionID, String profileID, String fieldID) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
				new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID),
				new RdbmsStringColumnParameter(FIELD_ID, 3, fieldID)
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT, parameters);
		RdbmsColumnValue[] columnValues = supporter.fetchItem(conn, query);
		if(columnValues == null || columnValues.length == 0 || columnValues[0] == null) return false;
		return true;
	}
	
	/**
	 * Copies a profile's fields to a new collection and profile by reading the source into a
	 * model, changing its two IDs and inserting it with put; nothing is written when the source
	 * has no rows, and existing target rows are not deleted first.
	 */
	public static void copy(Connection conn, String fromCollectionID, String fromProfileID, 
			String toCollectionID, String toProfileID) throws SQLException {
		RankingModel model = get(conn, fromCollectionID, fromProfileID);
		if(model == null) return;
		model.setCollectionID(toCollectionID);
		model.setProfileID(toProfileID);
		put(conn, model);
	}

	/**
	 * Adding, modifying and the before-callbacks leave the ranking-model table untouched.
	 */
	@Override
	public void onAdd(String collection) throws IRException, InterruptedException {
	}

	@Override
	public void onAddBefore(String collection) {
	}

	@Override
	public void onModify(String collection) throws IRException, InterruptedException {
	}

	@Override
	public void onModifyBefore(String collection) throws IRException, InterruptedException {
	}

	/**
	 * The only callback with work: it opens its own connection from ConnectionFactory, deletes the
	 * collection's rows, prints any SQLException instead of passing it on, and hands the
	 * connection back in finally.
	 */
	@Override
	public void onRemove(String collection) throws IRException {
		Connection conn = null;
		
		try {
			conn = ConnectionFactory.getConnection();
			deleteRankingModelCollection(conn, collection);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			ConnectionFactory.release(conn);
		}
		
	}

	@Override
	public void onRemoveBefore(String collection) throws IRException {
	}
}
