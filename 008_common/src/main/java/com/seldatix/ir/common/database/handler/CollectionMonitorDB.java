/*
 * Reads and writes rows of a status table named by the configured prefix plus
 * "_COLLECTION_MONITOR". Each row holds a collection id, a one-character current status, a
 * one-character previous status and a last-modified timestamp. The SQL strings are built once,
 * when the class loads, from RdbmsProperties. Each operation wraps its bind values in column
 * parameters, builds an RdbmsGeneralQuery and runs it through an RdbmsSupporter created for the
 * given connection. Overloads without a Connection argument open one from ConnectionFactory and
 * close it themselves. updateStatus moves a status forward by copying the stored current status
 * into the previous slot.
 */
package com.seldatix.ir.common.database.handler;

import com.seldatix.ir.common.database.entity.CollectionMonitor;
import com.seldatix.ir.common.database.entity.factory.CollectionMonitorFactory;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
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
import java.sql.Timestamp;
import java.util.List;

public class CollectionMonitorDB {
	/**
	 * Static fields are initialized in the order they are written, so properties must stay above
	 * COLUMN_PREFIX and every SQL string. If it were moved below them, reading it there would
	 * throw a NullPointerException while the class loads.
	 */
	static RdbmsProperties properties = RdbmsPropertiesFactory.load();
	/**
	 * With the prefix turned on, "COLLECTION_ID" becomes "_COLLECTION_ID". The same names are used
	 * in the SQL text and as the column names of the bind parameters, so both always agree.
	 */
	private static final String COLUMN_PREFIX = (properties.isUseColumnPrefix() ? "_" : "");

	private static final String COLLECTION_ID = new StringBuffer(COLUMN_PREFIX).append("COLLECTION_ID").toString();
	private static final String COLLECTION_STATUS = new StringBuffer(COLUMN_PREFIX).append("COLLECTION_STATUS").toString();
	private static final String COLLECTION_STATUS_PRE = new StringBuffer(COLUMN_PREFIX).append("COLLECTION_STATUS_PRE").toString();
	private static final String LAST_MODIFIED_DATE = new StringBuffer(COLUMN_PREFIX).append("LAST_MODIFIED_DATE").toString();

	/**
	 * Status codes are stored as one-character strings, written with String.valueOf and read back
	 * with charAt(0).
	 */
	public static final char STATE_ADDCOMPLETE = 'C';
	public static final char STATE_MODIFYING = 'M';
	public static final char STATE_OPERATING = 'O';
	public static final char STATE_OPERMODI = 'H';

	// ---------------------------------------------------------------------
	// CMON ROW INSERTION

	// CollectionMonitor.getCollectionID()
	// CollectionMonitor.getCollectionStatus()
	// CollectionMonitor.getCollectionStatusPrevious()
	// CollectionMonitor.getLastModifiedDate()
	//
	final static String SQL_INSERT = new StringBuffer("INSERT INTO ")
	.append(properties.getPrefix()).append("_COLLECTION_MONITOR")
	.append(" (\n").append(COLLECTION_ID).append(",\n")
	.append(COLLECTION_STATUS).append(",\n").append(COLLECTION_STATUS_PRE).append(",\n")
	.append(LAST_MODIFIED_DATE).append("\n").append(" )\n")
	.append(" VALUES(?,?,?,?)").toString();

	/**
	 * Stamps the row with the current wall-clock time in milliseconds.
	 */
	public int insert(Connection conn, String collectionID, char collectionStatus, char collectionStatusPre) throws SQLException {
		CollectionMonitor collectionMonitor = new CollectionMonitor(collectionID, collectionStatus, collectionStatusPre, System.currentTimeMillis());
		return insert(conn, collectionMonitor);
	}

	public int insert(Connection conn, String collectionID, char collectionStatus, char collectionStatusPre, long lastModifiedDate) throws SQLException {
		CollectionMonitor collectionMonitor = new CollectionMonitor(collectionID, collectionStatus, collectionStatusPre, lastModifiedDate);
		return insert(conn, collectionMonitor);
	}

	/**
	 * The bind indices 1 to 4 match the column order in SQL_INSERT. The two status chars become
	 * one-character strings, and the epoch-millisecond date becomes a Timestamp. Returns the
	 * update count from executeUpdate.
	 */
	public int insert(Connection conn, CollectionMonitor status) throws SQLException {

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters =
		{
				new RdbmsStringColumnParameter(COLLECTION_ID, 1, status.getCollectionID()),
				new RdbmsStringColumnParameter(COLLECTION_STATUS, 2, String.valueOf(status.getCollectionStatus())),
				new RdbmsStringColumnParameter(COLLECTION_STATUS_PRE, 3, String.valueOf(status.getCollectionStatusPrevious())),
				new RdbmsDateColumnParameter(LAST_MODIFIED_DATE, 4, new Timestamp(status.getLastModifiedDate()))
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_INSERT, parameters);
		return supporter.executeUpdate(conn, query);
	}

	/**
	 * Has no WHERE clause, so it returns every row. Its column order is the same as in SQL_SELECT.
	 */
	final static String SQL_SELECT_ALL = new StringBuffer
			("  SELECT \n")
			.append(COLLECTION_ID).append(",\n")
			.append(COLLECTION_STATUS).append(",\n")
			.append(COLLECTION_STATUS_PRE).append(",\n")
			.append(LAST_MODIFIED_DATE).append("\n")
			.append("  FROM ").append(properties.getPrefix()).append("_COLLECTION_MONITOR")
			.toString();

	final static String SQL_SELECT = new StringBuffer
	("  SELECT \n")
	.append(COLLECTION_ID).append(",\n")
	.append(COLLECTION_STATUS).append(",\n")
	.append(COLLECTION_STATUS_PRE).append(",\n")
	.append(LAST_MODIFIED_DATE).append("\n")
	.append("  FROM ").append(properties.getPrefix()).append("_COLLECTION_MONITOR\n")
	.append("  WHERE ").append(COLLECTION_ID).append("=? ")
	.toString();

	/**
	 * Selects only the current status column, which getStatusCurrent reads back as values[0].
	 */
	final static String SQL_SELECT_CURRENT_STATUS = new StringBuffer
	("  SELECT \n")
	.append(COLLECTION_STATUS).append("\n")
	.append("  FROM ").append(properties.getPrefix()).append("_COLLECTION_MONITOR\n")
	.append("  WHERE ").append(COLLECTION_ID).append("=? ")
	.toString();

	/**
	 * Selects only the previous status column, which getStatusPre reads back as values[0].
	 */
	final static String SQL_SELECT_PRE_STATUS = new StringBuffer
	("  SELECT \n")
	.append(COLLECTION_STATUS_PRE).append("\n")
	.append("  FROM ").append(properties.getPrefix()).append("_COLLECTION_MONITOR\n")
	.append("  WHERE ").append(COLLECTION_ID).append("=? ")
	.toString();

	/**
	 * Select all collection monitor rows.
	 */
	public List get(Connection conn) throws SQLException
	{
		// Fetches all rows and turns them into a raw List through CollectionMonitorFactory.
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_ALL);
		return CollectionMonitorFactory.create(supporter.fetchItems(conn, query));
	}

	public CollectionMonitor getStatus(Connection conn, String collectionID) throws SQLException {

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters =
		{
				new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID)
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT, parameters);
		// modify and insertSafely treat a null result from this lookup as "no row for this id".
		RdbmsColumnValue[] values = supporter.fetchItem(conn, query);
		return CollectionMonitorFactory.create(values);
	}

	public CollectionMonitor getStatus(String collectionID) throws SQLException {
		// Opens its own connection and closes it in finally, whether the query returns or throws.
		Connection conn = ConnectionFactory.getConnection();
		try {
			return getStatus(conn, collectionID);
		} finally {
			conn.close();
		}
	}

	public char getStatusCurrent(Connection conn, String collectionID) throws SQLException {

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters =
		{
				new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID)
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_CURRENT_STATUS, parameters);
		RdbmsColumnValue[] values = supporter.fetchItem(conn, query);

		// Reads the single selected column. charAt(0) gets back the char that insert or update
		// stored, and an empty stored value would throw StringIndexOutOfBoundsException.
		String value = values[0].getString();
		return value.charAt(0);
	}

	public char getStatusCurrent(String collectionID) throws SQLException {
		// Same connection handling as getStatus(String): opened here and closed in finally.
		Connection conn = ConnectionFactory.getConnection();
		try {
			return getStatusCurrent(conn, collectionID);
		} finally {
			conn.close();
		}
	}

	public char getStatusPre(Connection conn, String collectionID) throws SQLException {

		// Works like getStatusCurrent, but reads the previous-status column.
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters =
		{
				new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID)
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_PRE_STATUS, parameters);
		RdbmsColumnValue[] values = supporter.fetchItem(conn, query);

		String value = values[0].getString();
		return value.charAt(0);
	}

	// ---------------------------------------------------------------------
	// CMON ROW DELETE

	final static String SQL_DELETE = new StringBuffer
	("  DELETE FROM ").append(properties.getPrefix()).append("_COLLECTION_MONITOR\n")
	.append(" WHERE ").append(COLLECTION_ID).append("=? ")
	.toString();


	/**
	 * Returns the number of rows deleted, which is 0 when no row has this id.
	 */
	public int delete(Connection conn, String collectionID) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters =
		{
				new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID)
		};

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE, parameters);
		return supporter.executeUpdate(conn, query);
	}

	/**
	 * conn starts as null because getConnection may throw before anything is assigned. The finally
	 * block checks it for that reason. A SQLException from the delete is wrapped in an IRException
	 * that carries the collection's profile key. Failures while closing are ignored, so they
	 * cannot replace the result or the wrapped error.
	 */
	public int delete(String collectionID) throws IRException {
		Connection conn = null;
		try {
			conn = ConnectionFactory.getConnection();
			return delete(conn, collectionID);
		} catch (SQLException e) {
			throw new IRException(IRException.ERROR, "Cannot delete rows for collection.",
					ProfileKey.getKey(collectionID), e);
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e) {}
			}
		}
	}

	final static String SQL_UPDATE = new StringBuffer
	("  UPDATE ").append(properties.getPrefix()).append("_COLLECTION_MONITOR\n")
	.append("  SET\n")
	.append(COLLECTION_STATUS).append("=?,\n").append(COLLECTION_STATUS_PRE).append("=?,\n")
	.append(LAST_MODIFIED_DATE).append("=?\n")
	.append("  WHERE ").append(COLLECTION_ID).append("=? ")
	.toString();

	final static String SQL_UPDATE_MODIFIED_DATE = new StringBuffer
	("  UPDATE ").append(properties.getPrefix()).append("_COLLECTION_MONITOR\n")
	.append("  SET\n")
	.append(LAST_MODIFIED_DATE).append("=?\n")
	.append("  WHERE ").append(COLLECTION_ID).append("=? ")
	.toString();

	/**
	 * Index 1 binds the SET date and index 2 binds the WHERE id, matching their order in
	 * SQL_UPDATE_MODIFIED_DATE. The status columns are left unchanged.
	 */
	public int updateModifiedDate(Connection conn, String collectionID, long lastModifiedDate) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters =
		{
				new RdbmsDateColumnParameter(LAST_MODIFIED_DATE, 1, new Timestamp(lastModifiedDate)),
				new RdbmsStringColumnParameter(COLLECTION_ID, 2, collectionID)
		};

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE_MODIFIED_DATE, parameters);
		return supporter.executeUpdate(conn, query);
	}

	// The current status becomes the previous status.
	public int updateStatus(Connection conn, String collectionID, char statusToUpdate) throws SQLException {
		// For example, if the stored current status is 'M', calling updateStatus(conn, id, 'O')
		// writes current 'O', previous 'M' and the present time. The read and the write use the
		// same connection.
		char statusCurrent = getStatusCurrent(conn, collectionID);
		return update(conn, collectionID, statusToUpdate, statusCurrent);
	}

	public int update(Connection conn, String collectionID, char collectionStatus, char collectionStatusPre)
			throws SQLException {
		// Like the insert overload, this stamps the row with the current time.
		CollectionMonitor collectionMonitor = new CollectionMonitor(collectionID, collectionStatus, collectionStatusPre, System.currentTimeMillis());
		return update(conn, collectionMonitor);
	}

	public int update(Connection conn, String collectionID, char collectionStatus, char collectionStatusPre, long lastModifiedDate)
			throws SQLException {
		CollectionMonitor collectionMonitor = new CollectionMonitor(collectionID, collectionStatus, collectionStatusPre, lastModifiedDate);
		return update(conn, collectionMonitor);
	}

	/**
	 * Indices 1 to 3 bind the SET columns and index 4 binds the id in the WHERE clause. This order
	 * differs from insert, where the id comes first.
	 */
	public int update(Connection conn, CollectionMonitor status) throws SQLException {

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters =
		{
				new RdbmsStringColumnParameter(COLLECTION_STATUS, 1, String.valueOf(status.getCollectionStatus())),
				new RdbmsStringColumnParameter(COLLECTION_STATUS_PRE, 2, String.valueOf(status.getCollectionStatusPrevious())),
				new RdbmsDateColumnParameter(LAST_MODIFIED_DATE, 3, new Timestamp(status.getLastModifiedDate())),
				new RdbmsStringColumnParameter(COLLECTION_ID, 4, status.getCollectionID())
		};
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE, parameters);
		return supporter.executeUpdate(conn, query);
	}

	/**
	 * Calls modify rather than update, so a missing row is inserted instead of being left
	 * unchanged. The return value is therefore -1 on the insert path. Errors are wrapped and close
	 * failures are ignored, as in delete(String).
	 */
	public int update(CollectionMonitor status) throws IRException {
		Connection conn = null;
		try {
			conn = ConnectionFactory.getConnection();
			return modify(conn, status);
		} catch (SQLException e) {
			throw new IRException(IRException.ERROR, "Cannot update collection monitor rows for collection",
					ProfileKey.getKey(status.getCollectionID()), e);
		}	finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException e) {}
			}
		}
	}

	// Inserts the row if it does not exist yet (returning -1), otherwise updates it.
	public int modify(Connection conn, CollectionMonitor status) throws SQLException {
		// Because an update can legitimately affect 0 rows, -1 marks the insert path instead. The
		// update count from insert is discarded.
		int	updated = -1;

		CollectionMonitor exist_status = getStatus(conn, status.getCollectionID());
		if(exist_status == null)	{
			insert(conn, status);
		}	else {
			updated = update(conn, status);
		}

		return updated;
	}

	/**
	 * Makes the same existence check as modify, but returns the executeUpdate count from either
	 * branch, so the caller cannot tell whether a row was inserted or updated. The select variable
	 * is only used for the null test.
	 */
	public int insertSafely(Connection conn, CollectionMonitor status) throws SQLException	{
		CollectionMonitor select;
		if((select = getStatus(conn, status.getCollectionID())) == null)
				return insert(conn, status);
		else
			return update(conn, status);
	}

}
