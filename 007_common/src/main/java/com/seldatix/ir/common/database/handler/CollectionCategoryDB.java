/*
 * Stores and queries category values per collection and field in two tables: the category table
 * holds one row per (collection, field, category), and the field table holds one row per
 * registered (collection, field). Each static method either uses one of the fixed SQL strings or
 * appends clauses to SQL_SELECT_COUNT. It binds string parameters by 1-based position and runs the
 * query through an RdbmsSupporter created for the caller's connection, which the caller opens and
 * closes. The paged list and search methods pair with the count methods, which apply the same
 * collection, field and keyword filters. As a CollectionObservable, an instance acts only when a
 * collection is removed, deleting that collection's category rows on a connection of its own.
 */
package com.seldatix.ir.common.database.handler;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.profile.categoryranking.CollectionCategory;
import com.seldatix.ir.common.database.handler.dictionary.DBHandler;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.CollectionObservable;
import com.seldatix.ir.util.rdbms.ConnectionFactory;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.protocol.RdbmsPagingQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public class CollectionCategoryDB extends DBHandler implements CollectionObservable {
	/**
	 * Both table names are built from PREFIX, inherited from DBHandler, so every statement below
	 * targets the prefixed tables.
	 */
	static final String TABLE = new StringBuffer(PREFIX).append("_COLLECTION_CATEGORY").toString();
	static final String FIELD_TABLE = new StringBuffer(PREFIX).append("_COLLECTION_CATEGORYFIELD").toString();

	/**
	 * The column order here matches the parameter positions 1 to 3 that put binds.
	 */
	static final String SQL_INSERT_CATEGORY = new StringBuffer(" INSERT INTO ").append(TABLE).append(" (COLLECTION_ID, FIELD, CATEGORY) VALUES (?, ?, ?)").toString();
	static final String SQL_INSERT_CATEGORY_FIELD = new StringBuffer(" INSERT INTO ").append(FIELD_TABLE).append(" (COLLECTION_ID, FIELD) VALUES (?, ?)").toString();

	static final String SQL_SELECT_COLLECTION_CATEGORIES = new StringBuffer("SELECT COLLECTION_ID, FIELD, CATEGORY FROM ").append(TABLE).append(" WHERE COLLECTION_ID = ? ").toString();
	static final String SQL_SELECT_FIELD_CATEGORIES = new StringBuffer("SELECT COLLECTION_ID, FIELD, CATEGORY FROM ").append(TABLE).append(" WHERE COLLECTION_ID = ? AND FIELD = ? ").toString();
	static final String SQL_SELECT_FIELD = new StringBuffer("SELECT FIELD FROM ").append(FIELD_TABLE).append(" WHERE COLLECTION_ID = ? ORDER BY FIELD ASC").toString();
	/**
	 * This string ends with a WHERE clause and a trailing space, so getCount and
	 * getCountSearchKeyword can append " AND ..." clauses directly to it.
	 */
	static final String SQL_SELECT_COUNT = new StringBuffer("SELECT COUNT(*) FROM ").append(TABLE).append(" WHERE COLLECTION_ID = ? ").toString();
	
	static final String SQL_DELETE_COLLECTION_CATEGORIES = new StringBuffer("DELETE FROM ").append(TABLE).append(" WHERE COLLECTION_ID = ? ").toString();
	static final String SQL_DELETE_FIELD_CATEGORIES = new StringBuffer("DELETE FROM ").append(TABLE).append(" WHERE COLLECTION_ID = ? AND FIELD = ? ").toString();
	static final String SQL_DELETE_ALL = new StringBuffer("DELETE FROM ").append(TABLE).toString();
	
	static final String SQL_DELETE_COLLECTION_FIELDS = new StringBuffer("DELETE FROM ").append(FIELD_TABLE).append(" WHERE COLLECTION_ID = ? ").toString();
	static final String SQL_DELETE_FIELDS_ALL = new StringBuffer("DELETE FROM ").append(FIELD_TABLE).toString();
	
	/**
	 * Inserts one category row. A null or empty argument is rejected with SQLException before any
	 * database work, so callers that handle SQL errors also see bad input.
	 */
	public static void put(Connection conn, String collectionID, String field, String category) throws SQLException {
		if(StringUtil.isEmpty(collectionID)) throw new SQLException("collectionID is null.");
		if(StringUtil.isEmpty(field)) throw new SQLException("field is null.");
		if(StringUtil.isEmpty(category)) throw new SQLException("category is null.");
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsColumnParameter[] parameters = {
			new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
			new RdbmsStringColumnParameter("FIELD", 2, field),
			new RdbmsStringColumnParameter("CATEGORY", 3, category)
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_INSERT_CATEGORY, parameters);
		supporter.executeUpdate(conn, query);			
	}
	
	/**
	 * Registers a field name for a collection in the field table; getListField reads these names
	 * back.
	 */
	public static void putField(Connection conn, String collectionID, String field) throws SQLException {
		if(StringUtil.isEmpty(collectionID)) throw new SQLException("collectionID is null.");
		if(StringUtil.isEmpty(field)) throw new SQLException("field is null.");
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsColumnParameter[] parameters = {
			new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
			new RdbmsStringColumnParameter("FIELD", 2, field)
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_INSERT_CATEGORY_FIELD, parameters);
		supporter.executeUpdate(conn, query);			
	}
	
	/**
	 * Returns one page of categories sorted by CATEGORY ascending. start and scale go unchanged to
	 * RdbmsPagingQuery, together with "CATEGORY" as its key column. A null or empty field means
	 * all fields of the collection.
	 */
	public static CollectionCategory[] getListPage(Connection conn, String collectionID, String field, int start, int scale) throws SQLException {
		if(StringUtil.isEmpty(collectionID)) throw new SQLException("collectionID is null");
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		String columns[] = {"COLLECTION_ID", "FIELD", "CATEGORY"};
		String froms[] = {TABLE};
		String orders[] = {"CATEGORY ASC"};
		RdbmsColumnParameter[] parameter = null;
		// With a field, the criteria are COLLECTION_ID and FIELD at positions 1 and 2; without
		// one, only COLLECTION_ID is bound.
		if(field != null && field.length() != 0 ) {
			RdbmsColumnParameter[] paras = {
					new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
					new RdbmsStringColumnParameter("FIELD", 2, field)};
			parameter = paras;
		} else {
			RdbmsColumnParameter[] paras = {
					new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID)};
			parameter = paras;
		}
		RdbmsPagingQuery query = new RdbmsPagingQuery("CATEGORY", start, scale, columns, froms, orders, null, parameter);
		List list = supporter.fetchCriteria(conn, query);
		
		return CollectionCategory.create(list);
	}
	
	/**
	 * Returns the collection's registered field names in ascending order, or an empty array when
	 * none are stored.
	 */
	public static String[] getListField (Connection conn, String collectionID)  throws SQLException {
		if(StringUtil.isEmpty(collectionID)) throw new SQLException("collectionID is null");
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsColumnParameter[] parameters = {
			new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID)
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_FIELD, parameters);
		List list = supporter.fetchItems(conn, query);

		String[] fields = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			RdbmsColumnValue[] row = (RdbmsColumnValue[]) list.get(i);
			// The query selects only FIELD, so each row has a single column at index 0.
			fields[i] = row[0].toString();
		}
		return fields;
	}
	
	/**
	 * Works like getListPage but adds a substring match on CATEGORY; a keyword is required.
	 */
	public static CollectionCategory[] getListSearchPage(Connection conn, String collectionID, String field, String keyword, int start, int scale) throws SQLException {
		if(StringUtil.isEmpty(collectionID)) throw new SQLException("collectionID is null");
		if(StringUtil.isEmpty(keyword)) throw new SQLException("keyword is null.");
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		String columns[] = {"COLLECTION_ID", "FIELD", "CATEGORY"};
		String froms[] = {TABLE};
		String orders[] = {"CATEGORY ASC"};
		RdbmsColumnParameter[] parameter = null;
		
		if(field != null && field.length() != 0 ) {
			// The keyword is wrapped in wildcards: "RED" becomes "%RED%", which matches any
			// category containing RED. The LIKE parameter takes the last position, 3 with a field
			// and 2 without.
			RdbmsColumnParameter[] paras = {
					new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
					new RdbmsStringColumnParameter("FIELD", 2, field),
					new RdbmsStringColumnParameter("CATEGORY LIKE", 3, new StringBuffer("%").append(keyword).append("%").toString() )};
			parameter = paras;
		} else {
			RdbmsColumnParameter[] paras = {
					new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
					new RdbmsStringColumnParameter("CATEGORY LIKE", 2, new StringBuffer("%").append(keyword).append("%").toString() )};
			parameter = paras;
		}
		
		RdbmsPagingQuery query = new RdbmsPagingQuery("CATEGORY", start, scale, columns, froms, orders, null, parameter);
		List list = supporter.fetchCriteria(conn, query);
		
		return CollectionCategory.create(list);
	}
	
	
	/**
	 * Counts the rows that getListPage filters, so callers can compute page totals with the same
	 * collection and optional field filter.
	 */
	public static int getCount(Connection conn, String collectionID, String field) throws SQLException {
		if(StringUtil.isEmpty(collectionID)) throw new SQLException("collectionID is null");
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		String SQL_QUERY;
		RdbmsColumnParameter[] parameters;
		
		if(StringUtil.isEmpty(field)) {
			SQL_QUERY = SQL_SELECT_COUNT;
			RdbmsColumnParameter[] paras = {
					new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID)};
			parameters = paras;
		} else {
			// For example, the SQL becomes "... WHERE COLLECTION_ID = ?  AND FIELD = ? ", so
			// collection and field bind at positions 1 and 2.
			SQL_QUERY = new StringBuffer(SQL_SELECT_COUNT).append(" AND FIELD = ? ").toString();
			RdbmsColumnParameter[] paras = {
					new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
					new RdbmsStringColumnParameter("FIELD", 2, field)};
			parameters = paras;
		}
	
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_QUERY, parameters);
		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);
		// COUNT(*) yields one row with one column, and its string form is parsed to an int.
		return Integer.parseInt(value[0].toString());
	}
	
	/**
	 * Counts the rows that getListSearchPage returns for the same collection, field and keyword.
	 */
	public static int getCountSearchKeyword(Connection conn, String collectionID, String field, String keyword) throws SQLException {
		if(StringUtil.isEmpty(collectionID)) throw new SQLException("collectionID is null");
		if(StringUtil.isEmpty(keyword)) throw new SQLException("keyword is null");
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		String SQL_QUERY;
		RdbmsColumnParameter[] parameters;
		
		if(StringUtil.isEmpty(field)) {
			// Here the LIKE clause is written into the SQL text, so the parameter name "KEYWORD"
			// is only a label; only its position, 2 here and 3 below, decides the binding.
			SQL_QUERY = new StringBuffer(SQL_SELECT_COUNT).append(" AND CATEGORY LIKE ? ").toString();
			RdbmsColumnParameter[] paras = {
					new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
					new RdbmsStringColumnParameter("KEYWORD", 2, new StringBuffer("%").append(keyword).append("%").toString())};
			parameters = paras;
		} else {
			SQL_QUERY = new StringBuffer(SQL_SELECT_COUNT)
								.append(" AND FIELD = ? AND CATEGORY LIKE  ? ").toString();
			RdbmsColumnParameter[] paras = {
					new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
					new RdbmsStringColumnParameter("FIELD", 2, field),
					new RdbmsStringColumnParameter("KEYWORD", 3, new StringBuffer("%").append(keyword).append("%").toString())};
			parameters = paras;
		}
	
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_QUERY, parameters);
		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);
		return Integer.parseInt(value[0].toString());
	}
	
	/**
	 * Removes category rows for every collection but leaves the field table as it is;
	 * deleteAllField clears that table.
	 */
	public static void deleteAll(Connection conn) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_ALL, null);
		supporter.executeUpdate(conn, query);
	}
	
	public static void deleteAllField (Connection conn) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_FIELDS_ALL);
		supporter.executeUpdate(conn, query);
	}
	
	/**
	 * Deletes only the category rows of one collection; its field registrations stay until
	 * deleteCollectionFields is called.
	 */
	public static void deleteCollection(Connection conn, String collectionID) throws SQLException {
		if(StringUtil.isEmpty(collectionID)) throw new SQLException("collectionID is null.");
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsColumnParameter[] parameters = {
			new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID)
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_COLLECTION_CATEGORIES, parameters);
		supporter.executeUpdate(conn, query);
	}
	
	public static void deleteCollectionFields(Connection conn, String collectionID) throws SQLException {
		if(StringUtil.isEmpty(collectionID)) throw new SQLException("collectionID is null.");
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsColumnParameter[] parameters = {
			new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID)
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_COLLECTION_FIELDS, parameters);
		supporter.executeUpdate(conn, query);
	}
	
	
	public static void deleteField(Connection conn, String collectionID, String field) throws SQLException {
		if(StringUtil.isEmpty(collectionID)) throw new SQLException("collectionID is null.");
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
				new RdbmsStringColumnParameter("FIELD", 2, field)
			};
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_FIELD_CATEGORIES, parameters);
		supporter.executeUpdate(conn, query);
	}
	
	// for observer pattern
	@Override 
	public void onAddBefore(String collection) {
		
	}
	
	/**
	 * The add and modify callbacks, like onAddBefore, have empty bodies, so adding or changing a
	 * collection leaves its stored categories untouched.
	 */
	@Override
	public void onAdd(String collection) throws IRException, InterruptedException {		
	}

	@Override
	public void onModifyBefore(String collection) throws IRException, InterruptedException {
		
	}
	
	@Override
	public void onModify(String collection) throws IRException, InterruptedException {
		
	}

	@Override
	public void onRemoveBefore(String collection) throws IRException {
		
	}

	/**
	 * Opens its own connection and deletes the removed collection's category rows. An SQLException
	 * is printed rather than rethrown, so the removal is not interrupted, and the connection is
	 * released in finally.
	 */
	@Override
	public void onRemove(String collection) throws IRException {
		
		Connection conn = null;
		try {			
			conn = ConnectionFactory.getConnection();
			deleteCollection(conn, collection);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			ConnectionFactory.release(conn);
		}
	}
}
