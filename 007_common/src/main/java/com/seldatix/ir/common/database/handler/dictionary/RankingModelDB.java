/*
 * Stores each ranking-model profile as one row per field, keyed by collection, profile and field
 * ID, in a table named from the inherited PREFIX. Writes follow one pattern: auto-commit is
 * switched off, a parameterised statement runs through an RdbmsSupporter, and the finally block
 * commits only if the success flag was set, while a SQLException rolls back and is rethrown. The
 * connection is left with auto-commit off afterwards. Reads return a RankingModel built from all
 * rows of a profile. Through CollectionObservable, removing a collection deletes all its ranking
 * rows.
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

public class RankingModelDB extends DBHandler  implements CollectionObservable{
	/**
	 * Shared instance for the observer callbacks; all data methods are static and need no
	 * instance.
	 */
	public static final RankingModelDB instance = new RankingModelDB(); 
	static final String TABLE = new StringBuffer(String.valueOf(PREFIX)).append("_RANKING_MODEL").toString();
	
	/**
	 * Placeholder order here must match the indexes set in insertParameters.
	 */
	static final String SQL_INSERT_RANKING_MODEL = new StringBuffer(" INSERT INTO ")
	.append( TABLE )
	.append( " (COLLECTION_ID, PROFILE_ID, FIELD_ID, FIELD_TYPE, WEIGHT, ENABLE) VALUES ( ?, ?, ?, ?, ?, ? ) " ).toString();
	
	/**
	 * SET columns come before the WHERE keys, so the parameter indexes in the private update start
	 * with FIELD_TYPE at 1.
	 */
	static final String SQL_UPDATE_RANKING_MODEL = new StringBuffer(" UPDATE ")
	.append( TABLE )
	.append( " SET FIELD_TYPE=?, WEIGHT=?, ENABLE=? WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND FIELD_ID = ?").toString();

	
	/**
	 * Rows come back sorted by FIELD_TYPE, so RankingModel.create receives fields grouped by type.
	 */
	static final String SQL_SELECT_RANKING_MODEL_PROFILE = new StringBuffer(" SELECT COLLECTION_ID, PROFILE_ID, FIELD_ID, FIELD_TYPE, WEIGHT, ENABLE FROM ")
	.append( TABLE )
	.append( " WHERE COLLECTION_ID = ? AND PROFILE_ID = ? ORDER BY FIELD_TYPE ASC").toString();
	
	static final String SQL_SELECT = new StringBuffer(" SELECT COLLECTION_ID, PROFILE_ID, FIELD_ID, FIELD_TYPE, WEIGHT, ENABLE FROM ")
	.append( TABLE )
	.append( " WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND FIELD_ID = ? ").toString();
	
	static final String SQL_DELETE_ALL_RANKING_MODEL = new StringBuffer(" DELETE FROM ")
	.append( TABLE ).toString();

	static final String SQL_DELETE_RANKING_MODEL_COLLECTION = new StringBuffer(" DELETE FROM ")
	.append( TABLE )
	.append( " WHERE COLLECTION_ID = ?" ).toString();
	
	static final String SQL_DELETE_RANKING_MODEL_PROFILE = new StringBuffer(" DELETE FROM ")
	.append( TABLE )
	.append( " WHERE COLLECTION_ID = ? AND PROFILE_ID = ?" ).toString();
	

	/**
	 * Each field is inserted and committed in its own transaction, so a failure partway through
	 * leaves the earlier fields stored. Existing rows of the profile are not removed first.
	 */
	public static void put(Connection conn, RankingModel model) throws SQLException {
		String collectionID = model.getCollectionID();
		String profileID = model.getProfileID();
		ModelingField[]  fields = model.getFields();
		for(int i=0; i<fields.length ; i++) {
			put( conn,  collectionID, profileID, fields[i] ); 
		}
	}

	private static void put(Connection conn, String collectionID, String profileID, ModelingField modelingField) throws SQLException {
		boolean	success			= false;
		
		try {
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] parameters = insertParameters(collectionID, profileID, modelingField);
			
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_INSERT_RANKING_MODEL, parameters);
			
			supporter.executeUpdate(conn, query);
			
			success = true; 
		} catch(SQLException e) {
			// Roll back before rethrowing, so a failed statement is not committed later on this
			// connection.
			conn.rollback();
			throw e;
		} finally {
			if (success) {
				// The commit sits in finally and is guarded by the flag, so it runs only when the
				// try body completed.
				conn.commit();
			}
		}		
	}
	
	/**
	 * The boolean use flag is stored as an int, 1 for true and 0 for false; the indexes 1 to 6
	 * follow the column order of SQL_INSERT.
	 */
	private static RdbmsColumnParameter[] insertParameters(String collectionID, String profileID, ModelingField modelingField) {
		RdbmsColumnParameter[] parameters = {
			new RdbmsStringColumnParameter("COLLECTION_ID", 	1, collectionID),
			new RdbmsStringColumnParameter("PROFILE_ID",		2, profileID),
			new RdbmsStringColumnParameter("FIELD_ID",			3, modelingField.getFieldID() ),
			new RdbmsIntColumnParameter("FIELD_TYPE",			4, modelingField.getFieldType() ),
			new RdbmsIntColumnParameter("WEIGHT",				5, modelingField.getWeight() ),
			new RdbmsIntColumnParameter("ENABLE",				6, modelingField.isUse() ? 1 : 0  )
		};
		return parameters;
	}
	
	/**
	 * Replaces the profile rather than updating rows, so fields missing from the model disappear.
	 * The delete and all inserts run in one transaction, so if an insert fails the profile keeps
	 * its earlier fields.
	 */
	public static void update(Connection conn, RankingModel model) throws SQLException {
		String collectionID = model.getCollectionID();
		String profileID = model.getProfileID();
		ModelingField[]  fields = model.getFields();
		boolean	success			= false;
		
		try {
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] deleteParameters = {
				new RdbmsStringColumnParameter("COLLECTION_ID", 	1, collectionID),
				new RdbmsStringColumnParameter("PROFILE_ID",		2, profileID)
			};
			// Deleting before inserting means an empty fields array leaves the profile with no
			// rows once committed.
			supporter.executeUpdate(conn, new RdbmsGeneralQuery(SQL_DELETE_RANKING_MODEL_PROFILE, deleteParameters));
			for(int i=0; i<fields.length ; i++) {
				RdbmsColumnParameter[] parameters = insertParameters(collectionID, profileID, fields[i]);
				supporter.executeUpdate(conn, new RdbmsGeneralQuery(SQL_INSERT_RANKING_MODEL, parameters));
			}
			success = true; 
		} catch(SQLException e) {
			conn.rollback();
			throw e;
		} finally {
			if (success) {
				conn.commit();
			}
		}
	}

	/**
	 * Rewrites type, weight and enable for one existing row, matched by all three key columns.
	 */
	private static void update(Connection conn, String collectionID, String profileID, ModelingField modelingField) throws SQLException {
		boolean	success			= false;
		
		try {
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			RdbmsColumnParameter[] parameters = {
				new RdbmsIntColumnParameter("FIELD_TYPE",			1, modelingField.getFieldType() ),
				new RdbmsIntColumnParameter("WEIGHT",				2, modelingField.getWeight() ),
				new RdbmsIntColumnParameter("ENABLE",				3, modelingField.isUse() ? 1 : 0  ),
				new RdbmsStringColumnParameter("COLLECTION_ID", 	4, collectionID),
				new RdbmsStringColumnParameter("PROFILE_ID",		5, profileID),
				new RdbmsStringColumnParameter("FIELD_ID",			6, modelingField.getFieldID() )
			};
			
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE_RANKING_MODEL, parameters);
			
			supporter.executeUpdate(conn, query);
			
			success = true; 
		} catch(SQLException e) {
			conn.rollback();
			throw e;
		} finally {
			if (success) {
				conn.commit();
			}
		}		
	}

	/**
	 * Deletes every row for every collection and profile in one committed statement.
	 */
	public static void deleteAll(Connection conn) throws Exception {
		boolean	success			= false;
		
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
			if (success) {
				conn.commit();
			}
		}		
	}
	
	public static void deleteRankingModelCollection(Connection conn, String collectionID) throws SQLException {
		boolean	success			= false;
		
		try {
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			
			RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("COLLECTION_ID",	1,	collectionID)
			};
			
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_RANKING_MODEL_COLLECTION, parameters);
			
			supporter.executeUpdate(conn, query);
			success = true; 
		} catch(SQLException e) {
			conn.rollback();
			throw e;
		} finally {
			if (success) {
				conn.commit();
			}
		}		
	}
	
	public static void deleteRankingModelProfile(Connection conn, String collectionID, String profileID) throws SQLException {
		boolean	success			= false;
		
		try {
			conn.setAutoCommit(false);
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			
			RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("COLLECTION_ID",	1,	collectionID),
				new RdbmsStringColumnParameter("PROFILE_ID",	2,	profileID)
			};
			
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_RANKING_MODEL_PROFILE, parameters);
			
			supporter.executeUpdate(conn, query);
			success = true; 
		} catch(SQLException e) {
			conn.rollback();
			throw e;
		} finally {
			if (success) {
				conn.commit();
			}
		}		
	}

	public static RankingModel get(Connection conn, String collectionID, String profileID) throws SQLException {

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("COLLECTION_ID",	1,	collectionID),
				new RdbmsStringColumnParameter("PROFILE_ID",	2,	profileID)
		};
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_RANKING_MODEL_PROFILE, parameters);
		List itemList = supporter.fetchItems(conn, query);
		// No rows means the profile has no model, so null is returned instead of an empty model.
		if( itemList.size() == 0 ) return null;
		
		return RankingModel.create(collectionID, profileID, itemList);
	}

	/**
	 * Reports whether a row exists for this field: true only if fetchItem returned a non-null,
	 * non-empty array whose first value is not null.
	 */
	private static boolean get(Connection conn, String collectionID, String profileID, String fieldID) throws SQLException {

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("COLLECTION_ID",	1,	collectionID),
				new RdbmsStringColumnParameter("PROFILE_ID",	2,	profileID),
				new RdbmsStringColumnParameter("FIELD_ID",		3,	fieldID)
		};		
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT, parameters);
		RdbmsColumnValue values[] = supporter.fetchItem(conn, query);

		if( values == null)	return false;
		if( values.length == 0 )	return false;
		if( values[0] == null )	return false;
		
		return true; 
	}
	
	/**
	 * Nothing is written when the source profile has no rows. The model read from the source is
	 * re-keyed in place and inserted through put, so fields are committed one at a time and any
	 * rows already on the target stay.
	 */
	public static void copy(Connection conn, String copyFromCollectionID, String copyFromProfileID, String copyToCollectionID, String copyToProfileID) throws SQLException {
		
		RankingModel model = get(conn, copyFromCollectionID, copyFromProfileID);

		if( model != null ) {

			model.setCollectionID(copyToCollectionID);
			model.setProfileID(copyToProfileID);

			put(conn, model);

		}
	}
	

	public void onAdd(String collectionID) throws IRException, InterruptedException {
	}

	public void onAddBefore(String collectionID) {
	}

	public void onModify(String collectionID) throws IRException, InterruptedException {
	}

	public void onModifyBefore(String collectionID) throws IRException, InterruptedException {
	}

	/**
	 * Gets its own connection from the factory and releases it in finally. A SQLException is
	 * printed and not rethrown, so the caller sees no failure.
	 */
	public void onRemove(String collectionID) throws IRException {
		Connection conn = null;
		try {
			conn = ConnectionFactory.getConnection();
			deleteRankingModelCollection(conn, collectionID);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			ConnectionFactory.release(conn);
		}

	}

	public void onRemoveBefore(String collectionID) throws IRException {
		
	}

}
