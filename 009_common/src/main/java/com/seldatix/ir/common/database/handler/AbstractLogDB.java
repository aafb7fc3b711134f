/*
 * Builds and runs parameterized delete and count statements against a log table whose name and
 * available columns come from subclasses. The main delete overload adds one condition group for
 * each non-empty filter: collections, collection/profile pairs, servers, and registered-time
 * bounds. It joins the groups through ensureAnd and adds bind parameters in the same order as
 * their placeholders. The other delete variants pass nulls and LIMITLESS and forward to that
 * overload. Subclasses give the table name and say whether collection, profile and server columns
 * exist; a filter on a column that doesn't exist throws SQLException. Statements run through an
 * RdbmsSupporter created for the given connection.
 */
package com.seldatix.ir.common.database.handler;

import com.seldatix.commons.db.SqlUtil;
import com.seldatix.commons.type.ArrayUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.rdbms.ConnectionFactory;
import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsDateColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractLogDB extends Transmitable implements TimeLimited {
	/**
	 * Passed as from or to to mean no time bound; delete treats any negative bound the same way,
	 * because it only tests for values of zero or more.
	 */
	public static final long LIMITLESS = -1L; 
	
	private static final String PROFILE_COLUMN_NAME = "PROFILE";
	private static final String COLLECTION_COLUMN_NAME = "COLLECTION_ID";
	private static final String SERVER_COLUMN_NAME = "SERVER";
	private static final String REGISTERED_COLUMN_NAME = "REGISTERED";
	
	public class NoSuchValueException extends Exception {
		private static final long serialVersionUID = -8720094742250993789L;
	}

	/**
	 * Loaded once when the class is initialized and shared by every subclass.
	 */
	protected static final RdbmsProperties PROPERTIES = RdbmsPropertiesFactory.load();

	/**
	 * Wraps the statement text and its parameters in one query and runs it through a supporter
	 * created for this connection, returning the supporter's row count.
	 */
	protected static final int executeUpdate(Connection conn, String psql, RdbmsColumnParameter[] parameters) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(psql, parameters);
		return supporter.executeUpdate(conn, query);
	}

	/**
	 * Opens its own connection and closes it in finally, even when the delete throws; with no
	 * filters this removes every row of the table.
	 */
	public final int delete() throws SQLException {
		Connection conn = ConnectionFactory.getConnection();
		try {
			return delete(conn);
		}
		finally {
			conn.close();
		}
	}
	
	/**
	 * The caller keeps ownership of conn; none of the delete overloads that take a connection
	 * close it.
	 */
	public final int delete(Connection conn) throws SQLException {
		return delete(conn, null, null, null, LIMITLESS, LIMITLESS);
	}
	
	/**
	 * Synchronized on this instance, so two deletes through one object never build statements at
	 * the same time. Example: collections {"a","b"}, from=1000, to=-1 gives "delete from T where
	 * <collection test for two values> and REGISTERED >= ?", with a, b and 1000 bound at indexes 1
	 * to 3.
	 */
	public synchronized int delete(Connection conn, String[] collections, String[][] profiles, String[] servers, long from, long to) throws SQLException {
		List paramList = new ArrayList();
		// Next placeholder index; it goes up by one for each parameter added, so the binding order
		// matches the order in which conditions are appended.
		int parameterIndex = 1;
		StringBuffer psql = getDeleteSqlWithWhere();
		// whether a condition has already been appended after "where"
		boolean used = parameterIndex > 1;
		if (collections != null && collections.length > 0) {
			// Checked before anything is appended, so a filter on a missing column fails without
			// running any SQL.
			if (!isSupportCollection()) {
				throw new SQLException("Collection field is not available.");
			}
			used = ensureAnd(psql, used);
			addCollectionCondition(psql, collections.length);
			for (int i=0; i<collections.length; i++) {
				paramList.add(new RdbmsStringColumnParameter(getCollectionColumnName(), parameterIndex++, collections[i]));
			}
		}
		if (profiles != null && profiles.length > 0) {
			// A profile filter needs both columns because every entry tests the collection column,
			// and two-element entries also test the profile column.
			if (!isSupportCollection() || !isSupportProfile()) {
				throw new SQLException("Collection or Profile field is not available.");
			}
			used = ensureAnd(psql, used);
			addCollectionAndProfileCondition(psql, profiles);
			for (int i=0; i<profiles.length; i++) {
				// Parameters follow the same shape per entry that addCollectionAndProfileCondition
				// emitted: one value for an entry with only a collection, and collection then
				// profile for a pair.
				if (profiles[i].length == 1) {
					paramList.add(new RdbmsStringColumnParameter(getCollectionColumnName(), parameterIndex++, profiles[i][0]));
				}
				else if (profiles[i].length == 2) {
					paramList.add(new RdbmsStringColumnParameter(getCollectionColumnName(), parameterIndex++, profiles[i][0]));
					paramList.add(new RdbmsStringColumnParameter(getProfileColumnName(), parameterIndex++, profiles[i][1]));
				}
				else {
					throw new IllegalArgumentException(new StringBuffer().append("Incorrect profile information: ").append(ArrayUtil.toString(profiles[i])).toString());
				}
			}
		}
		if (servers != null && servers.length > 0) {
			if (!isSupportServer()) {
				throw new SQLException("Server field is not available.");
			}
			used = ensureAnd(psql, used);
			addServerCondition(psql, servers.length);
			for (int i=0; i<servers.length; i++) {
				paramList.add(new RdbmsStringColumnParameter(getServerColumnName(), parameterIndex++, servers[i]));
			}
		}
		// With both bounds set, one range condition binds from first and to second; with only one
		// set, a single comparison is used: >= for from (inclusive) and < for to (exclusive).
		if (from >= 0 && to >= 0) {
			used = ensureAnd(psql, used);
			addBoundCondition(psql);
			paramList.add(new RdbmsDateColumnParameter(getRegisteredColumnName(), parameterIndex++, from));
			paramList.add(new RdbmsDateColumnParameter(getRegisteredColumnName(), parameterIndex++, to));
		}
		else if (from >= 0) {
			used = ensureAnd(psql, used);
			SqlUtil.appendOperation(psql, getRegisteredColumnName(), " >= ");
			paramList.add(new RdbmsDateColumnParameter(getRegisteredColumnName(), parameterIndex++, from));
		}
		else if (to >= 0) {
			used = ensureAnd(psql, used);
			SqlUtil.appendOperation(psql, getRegisteredColumnName(), " < ");
			paramList.add(new RdbmsDateColumnParameter(getRegisteredColumnName(), parameterIndex++, to));
		}
		// If no condition was added, the text would end in a bare where, so the unfiltered delete
		// is run instead, removing every row.
		return executeUpdate(conn, used ? psql.toString() : getDeleteSql(), paramList2Array(paramList));
	}
	
	public final int deleteBetween(Connection conn, long from, long to) throws SQLException {
		return delete(conn, null, null, null, from, to);
	}
	
	public final int deleteBefore(Connection conn, long to) throws SQLException {
		return delete(conn, null, null, null, LIMITLESS, to);
	}
	
	public final int deleteAfter(Connection conn, long from) throws SQLException {
		return delete(conn, null, null, null, from, LIMITLESS);
	}
	
	public final int deleteCollection(Connection conn, String collection) throws SQLException {
		return deleteCollections(conn, new String[] { collection });
	}
	
	public final int deleteCollections(Connection conn, String[] collections) throws SQLException {
		return delete(conn, collections, null, null, LIMITLESS, LIMITLESS);
	}
	
	public final int deleteServer(Connection conn, String server) throws SQLException {
		return deleteServers(conn, new String[] { server });
	}
	
	public final int deleteServers(Connection conn, String[] servers) throws SQLException {
		return delete(conn, null, null, servers, LIMITLESS, LIMITLESS);
	}
	
	/**
	 * Any two AbstractLogDB instances compare equal, whatever their subclass or state; only null
	 * and objects of other types are unequal.
	 */
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null) {
			return false;
		}
		if (o instanceof AbstractLogDB) {
			return true;
		}
		return false;
	}

	public String getCollectionColumnName() {
		return AbstractLogDB.COLLECTION_COLUMN_NAME;
	}

	public String getProfileColumnName() {
		return AbstractLogDB.PROFILE_COLUMN_NAME;
	}

	public String getRegisteredColumnName() {
		return AbstractLogDB.REGISTERED_COLUMN_NAME;
	}

	public String getServerColumnName() {
		return AbstractLogDB.SERVER_COLUMN_NAME;
	}
	
	public abstract String getTableName();

	public abstract int hashCode();
	
	public final boolean isNull() {
		return false;
	}
	
	public abstract boolean isSupportCollection();
	
	public abstract boolean isSupportProfile();
	
	public abstract boolean isSupportServer();
	
	public abstract String toString();

	/**
	 * Built from getTableName on each call; delete runs it directly when no filter applies.
	 */
	private String getDeleteSql() {
		return new StringBuffer().append("delete from ").append(getTableName()).toString();
	}

	protected final void addBoundCondition(StringBuffer psql) {
		SqlUtil.appendInclusiveExclusiveBetween(psql, getRegisteredColumnName());
	}

	/**
	 * Entries are joined with " or " inside parentheses. A one-element entry emits a collection test; a two-element
	 * entry emits collection and profile tests together. Any other length throws
	 * IllegalArgumentException with no message.
	 */
	protected final void addCollectionAndProfileCondition(StringBuffer psql, String[][] profiles) {
		String collectionColumnName = getCollectionColumnName();
		String profileColumnName = getProfileColumnName();
		String[] collAndProf = new String[] { 
			collectionColumnName,
			profileColumnName
		};
		psql.append("(");
		for (int i=0; i<profiles.length; i++) {
			if (i != 0) {
				psql.append(" or ");
			}
			if (profiles[i].length == 1) {
				SqlUtil.appendStringEquals(psql, collectionColumnName);
			}
			else if (profiles[i].length == 2) {
				SqlUtil.appendStringEquals(psql, collAndProf, true);
			}
			else {
				throw new IllegalArgumentException();
			}
		}
		psql.append(")");
	}

	protected final void addCollectionCondition(StringBuffer psql, int count) {
		addCondition(psql, getCollectionColumnName(), count);
	}

	/**
	 * Callers pass the number of values they go on to bind, and add exactly one parameter per
	 * value.
	 */
	protected final void addCondition(StringBuffer psql, String column, int count) {
		SqlUtil.appendStringEquals(psql, column, count, false);
	}

	protected final void addProfileCondition(StringBuffer psql, int count) {
		addCondition(psql, getProfileColumnName(), count);
	}

	protected final void addServerCondition(StringBuffer psql, int count) {
		addCondition(psql, getServerColumnName(), count);
	}

	/**
	 * Always returns true, and appends the joiner only when a condition is already present, so the
	 * first condition follows where directly.
	 */
	protected final boolean ensureAnd(StringBuffer psql, boolean used) {
		if (!used) {
			used = true;
		}
		else {
			psql.append(" and ");
		}
		return used;
	}

	/**
	 * Reads the first value of the fetched item as an int and returns 0 when nothing is fetched or
	 * that value is null; this fits a single-column query such as getCountSql.
	 */
	protected final int getCount(Connection conn, String psql, RdbmsColumnParameter[] parameters) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnValue[] fetchItem = supporter.fetchItem(conn, new RdbmsGeneralQuery(psql, parameters));
		if (fetchItem != null && fetchItem.length > 0 && fetchItem[0] != null) {
			return fetchItem[0].getInt();
		}
		return 0;
	}

	protected final String getCountSql() {
		return new StringBuffer().append("select count(*) from ").append(getTableName()).toString();
	}

	/**
	 * Ends with " where " so callers can append conditions straight away; if none are appended,
	 * the text can't be run as it stands.
	 */
	protected final StringBuffer getDeleteSqlWithWhere() {
		StringBuffer psql = new StringBuffer();
		psql.append(getDeleteSql());
		psql.append(" where ");
		return psql;
	}

	/**
	 * The raw list must hold only RdbmsColumnParameter objects, or toArray throws
	 * ArrayStoreException; order is kept, so in delete each array position is the parameter index
	 * minus one.
	 */
	protected final RdbmsColumnParameter[] paramList2Array(List paramList) {
		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[paramList.size()];
		paramList.toArray(parameters);
		return parameters;
	}
	
}
