/*
 * Reads and writes rows of the prefixed COLLECTION_STATUS table, one row per collection ID and
 * indexing-type code, recording run state, document counts, start and end times and elapsed times.
 * Each SQL string is built once when the class loads, using the table prefix from the shared
 * static properties. The methods that take a Connection bind CollectionStatus getters to numbered
 * parameters and run the query through an RdbmsSupporter created for that connection. modify
 * chooses between insert and update after a lookup with getStatus. The overloads without a
 * Connection open their own connection, turn off auto-commit, commit on success and wrap any
 * SQLException in an IRException.
 */
package com.seldatix.ir.common.database.handler;

import com.seldatix.ir.common.database.entity.CollectionStatus;
import com.seldatix.ir.common.database.entity.factory.CollectionStatusFactory;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.util.rdbms.ConnectionFactory;
import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsIntColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsLongColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Instances hold no fields of their own, so one instance can serve any number of calls; all state
 * is the static properties and the SQL built from them.
 */
public class CollectionStatusDB {

    /**
     * Loaded during class initialization, before the SQL strings below, because Java runs static
     * initializers in textual order; moving this field below them would make properties null while
     * those strings are built.
     */
    static RdbmsProperties properties = RdbmsPropertiesFactory.load();

    /**
     * Indexing-type codes stored in INDEX_TYPE, the second part of a row's key. Some letters
     * repeat across groups, for example 'F' is both INDEX_ALL and STATE_FAIL, so a code only has
     * meaning together with its column.
     */
    public static final char INDEX_ALL = 'F';

    public static final char INDEX_ADD = 'I';

    public static final char FIELD_UPDATE = 'U';

    public static final char DOCUMENT_ADD = 'A';

    public static final char DOCUMENT_DEL = 'D';

    /**
     * Execution-type codes written to the AM_TYPE column from getExecutionType.
     */
    public static final char TYPE_AUTO = 'A';

    public static final char TYPE_MANUAL = 'M';

    /**
     * State codes for the STATE column; failAllStatus turns rows in the indexing, repository or
     * processing states into the fail state.
     */
    public static final char STATE_COMPLETE = 'C';

    public static final char STATE_PROCESSING = 'P';

    public static final char STATE_REPOSITORY = 'R';

    public static final char STATE_INDEXING = 'I';

    public static final char STATE_FAIL = 'F';

    /**
     * The 14 placeholders map in order to the 14 columns listed, so the parameter indexes in
     * insert must follow this column order.
     */
    static final String SQL_INSERT = new StringBuffer("INSERT INTO ").append(properties.getPrefix())
                                                                     .append("_COLLECTION_STATUS")
                                                                     .append(" (\n")
                                                                     .append("  COLLECTION_ID,\n")
                                                                     .append("  INDEX_TYPE,\n")
                                                                     .append("  AM_TYPE,\n")
                                                                     .append("  STATE,\n")
                                                                     .append("  INSERT_SIZE,\n")
                                                                     .append("  UPDATE_SIZE,\n")
                                                                     .append("  DELETE_SIZE,\n")
                                                                     .append("  TOTAL_SIZE,\n")
                                                                     .append("  TOTAL_DELETE_SIZE,\n")
                                                                     .append("  START_TIME,\n")
                                                                     .append("  END_TIME,\n")
                                                                     .append("  COLLECTION_ELIPSE_TIME,\n")
                                                                     .append("  REPOSITORY_ELIPSE_TIME,\n")
                                                                     .append("  INDEX_ELIPSE_TIME\n")
                                                                     .append(" )\n VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?)")
                                                                     .toString();

    /**
     * Adds one row for the status's collection and indexing type and returns the affected-row
     * count reported by executeUpdate; it does not first check for an existing row, which modify
     * does.
     */
    public int insert(Connection conn, CollectionStatus status) throws SQLException {

        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

        // Char fields such as the indexing type are bound as one-character strings through
        // String.valueOf, and the start and end times are bound as their string form.
        RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
                new RdbmsStringColumnParameter("COLLECTION_ID", 1, status.getCollection()),
                new RdbmsStringColumnParameter("INDEX_TYPE", 2, String.valueOf(status.getIndexingType())),
                new RdbmsStringColumnParameter("AM_TYPE", 3, String.valueOf(status.getExecutionType())),
                new RdbmsStringColumnParameter("STATE", 4, String.valueOf(status.getStatus())),
                new RdbmsIntColumnParameter("INSERT_SIZE", 5, status.getInserted()),
                new RdbmsIntColumnParameter("UPDATE_SIZE", 6, status.getUpdated()),
                new RdbmsIntColumnParameter("DELETE_SIZE", 7, status.getDeleted()),
                new RdbmsIntColumnParameter("TOTAL_SIZE", 8, status.getTotalIndexed()),
                new RdbmsIntColumnParameter("TOTAL_DELETE_SIZE", 9, status.getTotalDeleteSize()),
                new RdbmsStringColumnParameter("START_TIME", 10, String.valueOf(status.getStarted())),
                new RdbmsStringColumnParameter("END_TIME", 11, String.valueOf(status.getEnded())),
                new RdbmsLongColumnParameter("COLLECTION_ELIPSE_TIME", 12, status.getCollectElapsedTime()),
                new RdbmsLongColumnParameter("REPOSITORY_ELIPSE_TIME", 13, status.getRepositoryElapsedTime()),
                new RdbmsLongColumnParameter("INDEX_ELIPSE_TIME", 14, status.getIndexElapsedTime()) };

        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_INSERT, parameters);

        return supporter.executeUpdate(conn, query);
    }

    /**
     * Selects every stored column for a single collection ID and indexing type; the column order
     * here is the tuple order that CollectionStatusFactory.create receives.
     */
    static final String SELECT_SQL = new StringBuffer("  SELECT \n")
                                                      .append("  COLLECTION_ID,\n")
                                                      .append("  INDEX_TYPE,\n")
                                                      .append("  AM_TYPE,\n")
                                                      .append("  STATE,\n")
                                                      .append("  INSERT_SIZE,\n")
                                                      .append("  UPDATE_SIZE,\n")
                                                      .append("  DELETE_SIZE,\n")
                                                      .append("  TOTAL_SIZE,\n")
                                                      .append("  TOTAL_DELETE_SIZE,\n")
                                                      .append("  START_TIME,\n")
                                                      .append("  END_TIME,\n")
                                                      .append("  COLLECTION_ELIPSE_TIME,\n")
                                                      .append("  REPOSITORY_ELIPSE_TIME,\n")
                                                      .append("  INDEX_ELIPSE_TIME\n")
                                                      .append("  FROM ")
                                                      .append(properties.getPrefix())
                                                      .append("_COLLECTION_STATUS\n")
                                                      .append("  WHERE ")
                                                      .append("  COLLECTION_ID=? ")
                                                      .append("  AND ")
                                                      .append("  INDEX_TYPE=? ")
                                                      .toString();

    /**
     * Looks up the row keyed by collectionID and indexType; modify treats a null result as meaning
     * no row exists yet for that key.
     */
    public CollectionStatus getStatus(Connection conn, String collectionID, char indexType) throws SQLException {

        RdbmsSupporter rdbmsSupporter = RdbmsSupporter.createRdbmsSupporter(conn);

        RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
                new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
                new RdbmsStringColumnParameter("INDEX_TYPE", 2, String.valueOf(indexType)) };
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SELECT_SQL, parameters);

        RdbmsColumnValue[] tuple = rdbmsSupporter.fetchItem(conn, query);
        // Turns the fetched column values into a CollectionStatus; the result's meaning when
        // nothing matched depends on fetchItem and the factory.
        return CollectionStatusFactory.create(tuple);
    }

    /**
     * Second step of getMaxTotalSize: reads TOTAL_SIZE from the row whose END_TIME equals the
     * value found by the first step.
     */
    static final String SELECT_MAX_TOTAL_SIZE_SQL = new StringBuffer(" SELECT TOTAL_SIZE AS TOTAL_SIZE \t  \n")
                                                                     .append(" FROM ")
                                                                     .append(properties.getPrefix())
                                                                     .append("_COLLECTION_STATUS \t\t  \n")
                                                                     .append(" WHERE COLLECTION_ID = ?    \t\t  \n")
                                                                     .append(" AND END_TIME = ? \t\t\t\t\t\t")
                                                                     .toString();

    /**
     * First step of getMaxTotalSize: finds the latest END_TIME among this collection's rows,
     * skipping rows whose TOTAL_SIZE is -1.
     */
    static final String SQL_GET_MAX_ENDTIME_BY_COLLECTION = new StringBuffer(" \t SELECT MAX(END_TIME)\t\t\t  \n")
                                                                              .append(" \t FROM ")
                                                                              .append(properties.getPrefix())
                                                                              .append("_COLLECTION_STATUS \t\t  \n")
                                                                              .append(" \t WHERE COLLECTION_ID = ?   \t\t  \n")
                                                                              .append(" \t AND TOTAL_SIZE != -1 \t\t\t\t")
                                                                              .toString();

    /**
     * Returns the TOTAL_SIZE of the collection's latest-ending run rather than the largest
     * TOTAL_SIZE. For example, with rows (END_TIME 100, size 50), (200, -1) and (150, 70), the -1
     * row is skipped, the latest end time is 150, and the method returns 70.
     */
    public int getMaxTotalSize(Connection conn, String collectionID) throws SQLException {

        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] { new RdbmsStringColumnParameter(
                "COLLECTION_ID", 1, collectionID) };

        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_GET_MAX_ENDTIME_BY_COLLECTION, parameters);
        RdbmsColumnValue[] tuple = supporter.fetchItem(conn, query);
        // Holds the MAX(END_TIME) value so it can be bound as the END_TIME parameter of the second
        // query.
        RdbmsColumnValue max_end_time = tuple[0];

        // The second query runs only when the first column's text is non-empty; otherwise no
        // lookup is made and 0 is returned.
        if (!"".equals(tuple[0].toString())) {
            parameters = new RdbmsColumnParameter[] {
                    new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
                    new RdbmsStringColumnParameter("END_TIME", 2, max_end_time.toString()) };

            // The parameters array is replaced because the second query has two placeholders,
            // collection ID then end time.
            query = new RdbmsGeneralQuery(SELECT_MAX_TOTAL_SIZE_SQL, parameters);
            tuple = supporter.fetchItem(conn, query);

            // Integer.parseInt throws NumberFormatException if the fetched TOTAL_SIZE text is not
            // an integer; that exception is not a SQLException.
            return Integer.parseInt(tuple[0].toString());
        }

        // Returned when the first query gives empty text, the same value a real total of 0 would
        // give.
        return 0;
    }

    /**
     * Sets the twelve non-key columns and matches the row by COLLECTION_ID and INDEX_TYPE, so the
     * key columns themselves are never changed by an update.
     */
    static final String UPDATE_SQL = new StringBuffer("  UPDATE ").append(properties.getPrefix())
                                                                  .append("_COLLECTION_STATUS\n")
                                                                  .append("  SET\n")
                                                                  .append("  AM_TYPE=?,\n")
                                                                  .append("  STATE=?,\n")
                                                                  .append("  INSERT_SIZE=?,\n")
                                                                  .append("  UPDATE_SIZE=?,\n")
                                                                  .append("  DELETE_SIZE=?,\n")
                                                                  .append("  TOTAL_SIZE=?,\n")
                                                                  .append("  TOTAL_DELETE_SIZE=?,\n")
                                                                  .append("  START_TIME=?,\n")
                                                                  .append("  END_TIME=?,\n")
                                                                  .append("  COLLECTION_ELIPSE_TIME=?,\n")
                                                                  .append("  REPOSITORY_ELIPSE_TIME=?,\n")
                                                                  .append("  INDEX_ELIPSE_TIME=?\n")
                                                                  .append("  WHERE ")
                                                                  .append("  COLLECTION_ID=? ")
                                                                  .append("  AND ")
                                                                  .append("  INDEX_TYPE=? ")
                                                                  .toString();

    /**
	 * 관리ID와 indexing type에 해당하는 status 정보를 업데이트한다.
	 * */
    public int update(Connection conn, CollectionStatus status) throws SQLException {

        // Updates the row keyed by the status's collection and indexing type and returns
        // executeUpdate's count, which is 0 if no such row exists.
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

        // Indexes 1 to 12 follow the SET list and 13 and 14 bind the WHERE key; reordering the SQL
        // without renumbering these would write values into the wrong columns.
        RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
                new RdbmsStringColumnParameter("AM_TYPE", 1, String.valueOf(status.getExecutionType())),
                new RdbmsStringColumnParameter("STATE", 2, String.valueOf(status.getStatus())),
                new RdbmsIntColumnParameter("INSERT_SIZE", 3, status.getInserted()),
                new RdbmsIntColumnParameter("UPDATE_SIZE", 4, status.getUpdated()),
                new RdbmsIntColumnParameter("DELETE_SIZE", 5, status.getDeleted()),
                new RdbmsIntColumnParameter("TOTAL_SIZE", 6, status.getTotalIndexed()),
                new RdbmsIntColumnParameter("TOTAL_DELETE_SIZE", 7, status.getTotalDeleteSize()),
                new RdbmsStringColumnParameter("START_TIME", 8, String.valueOf(status.getStarted())),
                new RdbmsStringColumnParameter("END_TIME", 9, String.valueOf(status.getEnded())),
                new RdbmsLongColumnParameter("COLLECTION_ELIPSE_TIME", 10, status.getCollectElapsedTime()),
                new RdbmsLongColumnParameter("REPOSITORY_ELIPSE_TIME", 11, status.getRepositoryElapsedTime()),
                new RdbmsLongColumnParameter("INDEX_ELIPSE_TIME", 12, status.getIndexElapsedTime()),
                new RdbmsStringColumnParameter("COLLECTION_ID", 13, status.getCollection()),
                new RdbmsStringColumnParameter("INDEX_TYPE", 14, String.valueOf(status.getIndexingType())) };

        RdbmsGeneralQuery query = new RdbmsGeneralQuery(UPDATE_SQL, parameters);

        return supporter.executeUpdate(conn, query);
    }

    /**
     * Matches on COLLECTION_ID only, so one delete removes the rows for every indexing type of
     * that collection.
     */
    static final String DELETE_SQL = new StringBuffer("  DELETE FROM ").append(properties.getPrefix())
                                                                         .append("_COLLECTION_STATUS\n")
                                                                         .append(" WHERE COLLECTION_ID=? ")
                                                                         .toString();

    /**
     * Deletes within the caller's connection and transaction and returns the number of rows
     * removed; committing is left to the caller.
     */
    public int delete(Connection conn, String collectionID) throws SQLException {

        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] { new RdbmsStringColumnParameter(
                "COLLECTION_ID", 1, collectionID) };
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(DELETE_SQL, parameters);

        return supporter.executeUpdate(conn, query);
    }

    /**
	 * 해당 콜렉션의 모든 indexing type의 STATUS 정보를 DB로부터 삭제한다.
	 * */
    public int delete(String collectionID) throws IRException {

        // Declared outside the try so the finally block can close whatever connection was
        // obtained, even when getConnection or a later step fails.
        Connection conn = null;
        try {
            conn = ConnectionFactory.getConnection();
            // With auto-commit off, the delete takes effect only at the commit below; a
            // SQLException jumps to the catch before commit is reached.
            conn.setAutoCommit(false);

            int updated = delete(conn, collectionID);

            conn.commit();
            return updated;
        } catch (SQLException e) {
            // The IRException carries the profile key derived from the collection ID along with
            // the original SQLException as its cause.
            throw new IRException(IRException.ERROR,
                                  "Cannot delete collection status.",
                                  ProfileKey.getKey(collectionID),
                                  e);
        } finally {
            // A failure while closing is swallowed so it cannot replace the returned count or the
            // IRException already being thrown.
            if (conn != null)
                try {
                    conn.close();
                } catch (SQLException e) {
                }
        }
    }

    /**
	* 관리ID와 indexing type의 status를 업데이트하고, 없으면 새로 추가한다.
	*/
    public int update(CollectionStatus status) throws IRException {

        // Same connection handling as delete(String), but delegates to modify, so a missing row is
        // inserted and the call returns -1 instead of a row count.
        Connection conn = null;
        try {
            conn = ConnectionFactory.getConnection();
            conn.setAutoCommit(false);

            // The lookup and the write share this connection and commit together, so the status
            // row is created or changed in one transaction.
            int updated = modify(conn, status);

            conn.commit();
            return updated;
        } catch (SQLException e) {
            throw new IRException(IRException.ERROR,
                                  "Cannot update collectionStatus.",
                                  ProfileKey.getKey(status.getCollection()),
                                  e);
        } finally {
            if (conn != null)
                try {
                    conn.close();
                } catch (SQLException e) {
                }
        }
    }

    /**
	 * collection Status에서는 관리ID및 indexing type에 대한 UPDATE나 INSERT를 하는 프로시저 이다.
	 * INSERT한 경우에는 -1을 반환한다.
	 **/
    public int modify(Connection conn, CollectionStatus status) throws SQLException {
        // Stays -1 on the insert path, so callers cannot tell from the result how many rows insert
        // reported.
        int updated = -1;

        // The lookup key is the status's own collection and indexing type, the same key that
        // update uses in its WHERE clause.
        CollectionStatus exist_status = getStatus(conn, status.getCollection(), status.getIndexingType());

        // Inserts when no row exists for the key; otherwise overwrites it and returns update's
        // affected-row count, for example 1 when one row matched.
        if (exist_status == null) {
            insert(conn, status);
        } else {
            updated = update(conn, status);
        }

        return updated;
    }

    /**
     * The state letters are placed directly into the SQL text as quoted literals, so this
     * statement takes no parameters and changes rows of every collection.
     */
    public static final String SQL_GET_REMAIN_JOB = new StringBuffer("  UPDATE ").append(properties.getPrefix())
                                                                                    .append("_COLLECTION_STATUS\n")
                                                                                    .append("  SET\n")
                                                                                    .append("  STATE = '")
                                                                                    .append(STATE_FAIL)
                                                                                    .append("'\n")
                                                                                    .append("  WHERE ")
                                                                                    .append("  STATE = '")
                                                                                    .append(STATE_INDEXING )
                                                                                    .append("' or ")
                                                                                    .append("  STATE = '")
                                                                                    .append(STATE_REPOSITORY )
                                                                                    .append("' or ")
                                                                                    .append("  STATE = '")
                                                                                    .append(STATE_PROCESSING )
                                                                                    .append("'")
                                                                                    .toString();

    /**
     * Sets STATE to the fail code on every row currently in the indexing, repository or processing
     * state and returns how many rows changed; commit is left to the caller's connection.
     */
    public int failAllStatus(Connection conn) throws SQLException {

        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        return supporter.executeUpdate(conn, SQL_GET_REMAIN_JOB);
    }

}
