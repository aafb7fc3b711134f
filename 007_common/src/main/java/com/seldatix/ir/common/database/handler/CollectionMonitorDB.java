/*
 * Reads and writes rows of a collection monitor table, one row per collection ID. Each row holds a
 * current and a previous one-character status and a last-modified timestamp. The table name is the
 * configured prefix plus "_COLLECTION_MONITOR", and every SQL string is built once when the class
 * loads. Methods that take a Connection leave it open for the caller; the overloads without one
 * get a connection from ConnectionFactory and close it themselves. updateStatus, modify and
 * insertSafely combine a read with a write, choosing the statement or the previous status from
 * what the read returned.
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
   * Static fields initialise in textual order, and the SQL constants below read
   * properties.getPrefix(). This field must therefore stay above them, or class initialisation
   * fails with a NullPointerException.
   */
  static RdbmsProperties properties = RdbmsPropertiesFactory.load();

  /**
   * collection status
   */
  public static final char STATE_ADDCOMPLETE = 'C';
  /**
   * Status codes are written to COLLECTION_STATUS and COLLECTION_STATUS_PRE as one-character
   * strings through String.valueOf, and read back by taking the first character.
   */
  public static final char STATE_MODIFYING = 'M';
  public static final char STATE_OPERATING = 'O';
  public static final char STATE_OPERMODI = 'H';

  /**
   * insert CollectionMonitor table
   */

  static final String SQL_INSERT = new StringBuffer()
    .append("INSERT INTO ").append(properties.getPrefix()).append("_COLLECTION_MONITOR").append(" (\n")
    .append("  COLLECTION_ID,\n")
    .append("  COLLECTION_STATUS,\n")
    .append("  COLLECTION_STATUS_PRE,\n")
    .append("  LAST_MODIFIED_DATE\n")
    .append(" )\n")
    .append(" VALUES(?,?,?,?)")
    .toString();

  /**
   * Stamps the row with System.currentTimeMillis() and delegates to the CollectionMonitor
   * overload.
   */
  public int insert(Connection conn, String collectionID, char collectionStatus, char collectionStatusPre)
    throws SQLException {

    CollectionMonitor collectionMonitor =
      new CollectionMonitor(collectionID, collectionStatus, collectionStatusPre, System.currentTimeMillis());
    return insert(conn, collectionMonitor);
  }

  /**
   * Same as the overload above, but the caller supplies the last-modified time in epoch
   * milliseconds.
   */
  public int insert(Connection conn, String collectionID, char collectionStatus, char collectionStatusPre,
    long lastModifiedDate) throws SQLException {

    CollectionMonitor collectionMonitor =
      new CollectionMonitor(collectionID, collectionStatus, collectionStatusPre, lastModifiedDate);
    return insert(conn, collectionMonitor);
  }

  public int insert(Connection conn, CollectionMonitor status) throws SQLException {

    RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
    // Indexes 1 to 4 must match the placeholder order in SQL_INSERT. The char statuses become
    // one-character strings, and the millisecond time becomes a Timestamp.
    RdbmsColumnParameter[] parameters =
      {
          new RdbmsStringColumnParameter("COLLECTION_ID", 1, status.getCollectionID()),
          new RdbmsStringColumnParameter("COLLECTION_STATUS", 2, String
            .valueOf(status.getCollectionStatus())),
          new RdbmsStringColumnParameter("COLLECTION_STATUS_PRE", 3, String.valueOf(status
            .getCollectionStatusPrevious())),
          new RdbmsDateColumnParameter("LAST_MODIFIED_DATE", 4, new Timestamp(status.getLastModifiedDate()))
      };

    RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_INSERT, parameters);
    // Returns the row count reported by the supporter. A second insert for an existing ID is not
    // checked here; use insertSafely or modify when the row may already exist.
    return supporter.executeUpdate(conn, query);
  }

  /**
   * select CollectionMonitor table
   */

  final static String SQL_SELECT_ALL = new StringBuffer()
    .append("  SELECT \n")
    .append("  COLLECTION_ID,\n")
    .append("  COLLECTION_STATUS,\n")
    .append("  COLLECTION_STATUS_PRE,\n")
    .append("  LAST_MODIFIED_DATE\n")
    .append("  FROM ").append(properties.getPrefix()).append("_COLLECTION_MONITOR")
    .toString();

  final static String SQL_SELECT = new StringBuffer()
    .append("  SELECT \n")
    .append("  COLLECTION_ID,\n")
    .append("  COLLECTION_STATUS,\n")
    .append("  COLLECTION_STATUS_PRE,\n")
    .append("  LAST_MODIFIED_DATE\n")
    .append("  FROM ").append(properties.getPrefix()).append("_COLLECTION_MONITOR").append("\n")
    .append("  WHERE ").append("  COLLECTION_ID=? ")
    .toString();

  final static String SQL_SELECT_CURRENT_STATUS = new StringBuffer()
    .append("  SELECT \n")
    .append("  COLLECTION_STATUS\n")
    .append("  FROM ").append(properties.getPrefix()).append("_COLLECTION_MONITOR").append("\n")
    .append("  WHERE ").append("  COLLECTION_ID=? ")
    .toString();

  final static String SQL_SELECT_PRE_STATUS = new StringBuffer()
    .append("  SELECT \n")
    .append("  COLLECTION_STATUS_PRE\n")
    .append("  FROM ").append(properties.getPrefix()).append("_COLLECTION_MONITOR").append("\n")
    .append("  WHERE ").append("  COLLECTION_ID=? ")
    .toString();

  public List get(Connection conn) throws SQLException {

    RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
    RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_ALL);
    // Builds the result list from every row of the table, with no filter and no ORDER BY, so the
    // row order is whatever the database returns.
    return CollectionMonitorFactory.create(supporter.fetchItems(conn, query));
  }

  /**
   * 해당 collection에 대한 CollectionMonitor를 얻는다.
   */
  public CollectionMonitor getStatus(Connection conn, String collectionID) throws SQLException {

    RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
    RdbmsColumnParameter[] parameters =
      {
        new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID)
      };

    RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT, parameters);
    // Fetches the column values of the one row matching the ID. modify and insertSafely treat a
    // null result from the factory as "no row for this collection".
    RdbmsColumnValue[] values = supporter.fetchItem(conn, query);

    return (CollectionMonitorFactory.create(values));
  }

  /**
   * Opens its own connection and closes it in finally, so the connection is released even when the
   * query throws. SQLException still propagates to the caller.
   */
  public CollectionMonitor getStatus(String collectionID) throws SQLException {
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
        new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID)
      };

    RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_CURRENT_STATUS, parameters);
    RdbmsColumnValue[] values = supporter.fetchItem(conn, query);

    // Reads only the single selected column and returns its first character. If the stored value
    // is empty, charAt throws StringIndexOutOfBoundsException.
    String value = values[0].getString();
    return value.charAt(0);
  }

  /**
   * Connection-managing wrapper around getStatusCurrent that closes the connection in finally.
   */
  public char getStatusCurrent(String collectionID) throws SQLException {
    Connection conn = ConnectionFactory.getConnection();
    try {
      return getStatusCurrent(conn, collectionID);
    } finally {
      conn.close();
    }
  }

  /**
   * Reads the previous status the same way getStatusCurrent reads the current one. An empty stored
   * value likewise makes charAt throw.
   */
  public char getStatusPre(Connection conn, String collectionID) throws SQLException {

    RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
    RdbmsColumnParameter[] parameters =
      {
        new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID)
      };

    RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_PRE_STATUS, parameters);
    RdbmsColumnValue[] values = supporter.fetchItem(conn, query);

    String value = values[0].getString();
    return value.charAt(0);
  }

  /**
   * delete CollectionMonitor table
   */
  final static String SQL_DELETE = new StringBuffer()
    .append("  DELETE FROM ").append(properties.getPrefix()).append("_COLLECTION_MONITOR").append("\n")
    .append(" WHERE COLLECTION_ID=? ")
    .toString();

  public int delete(Connection conn, String collectionID) throws SQLException {

    RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
    RdbmsColumnParameter[] parameters =
      {
        new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID)
      };

    RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE, parameters);
    // Returns the number of rows the supporter reports as deleted for the ID.
    int updated = supporter.executeUpdate(conn, query);
    return updated;
  }

  /**
   * Unlike the Connection overload, this converts SQLException into IRException and attaches the
   * profile key derived from the collection ID.
   */
  public int delete(String collectionID) throws IRException {
    Connection conn = null;
    try {
      conn = ConnectionFactory.getConnection();
      int updated = delete(conn, collectionID);
      return updated;
    } catch (SQLException e) {
      throw new IRException(
        (byte) 2, 
        "Cannot delete rows for collection.",
        ProfileKey.getKey(collectionID), e);
    } finally {
      // conn is still null when getConnection itself threw, so there is nothing to close. A
      // failure while closing is ignored so that it cannot replace the result or the exception
      // already being thrown.
      if (conn != null) {
        try {
          conn.close();
        } catch (SQLException se) {}
      }
    }
  }

  /**
   * update CollectionMonitor table
   */
  final static String SQL_UPDATE = new StringBuffer()
    .append("  UPDATE ").append(properties.getPrefix()).append("_COLLECTION_MONITOR").append("\n")
    .append("  SET").append("\n")
    .append("  COLLECTION_STATUS=?,\n")
    .append("  COLLECTION_STATUS_PRE=?,\n")
    .append("  LAST_MODIFIED_DATE=?\n")
    .append("  WHERE ").append("  COLLECTION_ID=? ")
    .toString();

  final static String SQL_UPDATE_MODIFIED_DATE = new StringBuffer()
    .append("  UPDATE ").append(properties.getPrefix()).append("_COLLECTION_MONITOR").append("\n")
    .append("  SET").append("\n")
    .append("  LAST_MODIFIED_DATE=?\n")
    .append("  WHERE ").append("  COLLECTION_ID=? ")
    .toString();

  public int updateModifiedDate(Connection conn, String collectionID, long lastModifiedDate)
    throws SQLException {

    RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
    // SET comes before WHERE in SQL_UPDATE_MODIFIED_DATE, so the date is parameter 1 and the ID is
    // parameter 2. The status columns are left untouched.
    RdbmsColumnParameter[] parameters =
      {
        new RdbmsDateColumnParameter("LAST_MODIFIED_DATE", 1, new Timestamp(lastModifiedDate)),
        new RdbmsStringColumnParameter("COLLECTION_ID", 2, collectionID)
      };

    RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE_MODIFIED_DATE, parameters);
    int updated = supporter.executeUpdate(conn, query);
    return updated;
  }

  /**
   * Shifts the stored current status into the previous column and stamps the current time.
   * Example: a row holding 'C' and called with 'M' is rewritten with status 'M', previous 'C',
   * time now. The read and the write are two separate statements on the given connection.
   */
  public int updateStatus(Connection conn, String collectionID, char statusToUpdate) throws SQLException {

    char statusCurrent = getStatusCurrent(conn, collectionID);
    return update(conn, collectionID, statusToUpdate, statusCurrent);
  }

  public int update(Connection conn, String collectionID, char collectionStatus, char collectionStatusPre)
    throws SQLException {

    // Stamps the current time, so every update through this overload also refreshes
    // LAST_MODIFIED_DATE.
    CollectionMonitor collectionMonitor =
      new CollectionMonitor(collectionID, collectionStatus, collectionStatusPre, System.currentTimeMillis());
    return update(conn, collectionMonitor);
  }

  public int update(Connection conn, String collectionID, char collectionStatus, char collectionStatusPre,
    long lastModifiedDate) throws SQLException {

    // Same as the overload above, but the caller supplies the timestamp.
    CollectionMonitor collectionMonitor =
      new CollectionMonitor(collectionID, collectionStatus, collectionStatusPre, lastModifiedDate);
    return update(conn, collectionMonitor);
  }

  /**
   * collection monitor table을 변경한다.
   */
  public int update(Connection conn, CollectionMonitor status) throws SQLException {

    RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
    // The three SET columns take indexes 1 to 3 and the WHERE key takes 4, matching SQL_UPDATE.
    // Reordering the columns in the SQL requires renumbering these parameters.
    RdbmsColumnParameter[] parameters =
      {
        new RdbmsStringColumnParameter("COLLECTION_STATUS", 1, String
          .valueOf(status.getCollectionStatus())),
        new RdbmsStringColumnParameter("COLLECTION_STATUS_PRE", 2, String.valueOf(status
          .getCollectionStatusPrevious())),
        new RdbmsDateColumnParameter("LAST_MODIFIED_DATE", 3, new Timestamp(status.getLastModifiedDate())),
        new RdbmsStringColumnParameter("COLLECTION_ID", 4, status.getCollectionID())
      };

    RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE, parameters);
    int updated = supporter.executeUpdate(conn, query);
    return updated;
  }

  /**
   * This calls modify rather than the plain update, so a missing row is inserted instead of
   * skipped. In that case the return value is -1, not a row count.
   */
  public int update(CollectionMonitor status) throws IRException {
    Connection conn = null;
    try {
      conn = ConnectionFactory.getConnection();
      int updated = modify(conn, status);
      return updated;
    } catch (SQLException e) {
      throw new IRException(
          (byte) 2, 
          "Cannot update collection monitor rows for collection", 
          ProfileKey.getKey(status.getCollectionID()), e); 
    } finally {
      if (conn != null) {
        try {
          conn.close();
        } catch (SQLException se) {}
      }
    }
  }

  public int modify(Connection conn, CollectionMonitor status) throws SQLException {
    // -1 remains the result when the insert branch runs, because the count returned by insert is
    // discarded.
    int updated = -1;

    // Looks up the existing row on the same connection, so the check and the write share the
    // caller's connection.
    CollectionMonitor exist_status = this.getStatus(conn, status.getCollectionID());
    if(exist_status == null)
      insert(conn, status);
    else
      updated = update(conn, status);

    return updated;
  }

  /**
   * Makes the same insert-or-update choice as modify, but returns the count from whichever
   * statement actually ran.
   */
  public int insertSafely(Connection conn, CollectionMonitor status) throws SQLException {
    CollectionMonitor select = getStatus(conn, status.getCollectionID());
    if (select == null) {
      return insert(conn, status);
    } else {
      return update(conn, status);
    }
  }
}
