/*
 * Stores and queries job records in one prefixed log table, one row per submitted external
 * request, and holds paging and ordering settings that travel with the object as a message. push
 * serializes a request into a new row as waiting, enabled and with an initial response code.
 * getLatestJob picks the waiting enabled row with the smallest last-updated time, and
 * modifyStatus, setResponse, setEnable and hide move a row forward, each stamping a
 * caller-supplied time. getJobLogs and getCount build the same optional filter, and getJobLogs
 * also applies this instance's offset, limit and order column. serialize, deserialize, equals and
 * hashCode cover only those four settings, never table data.
 */
package com.seldatix.ir.common.database.handler;

import com.seldatix.commons.db.SqlUtil;
import com.seldatix.commons.type.ByteUtil;
import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.JobLog;
import com.seldatix.ir.common.database.entity.factory.JobLogFactory;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsBinaryStreamColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsIntColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsLongColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.protocol.RdbmsPagingQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Each query method takes its Connection from the caller and builds its own RdbmsSupporter, so
 * transactions and closing stay with the caller; the instance fields only hold paging and ordering
 * for getJobLogs and the message form.
 */
public class JobLogDB extends AbstractLogDB implements Serializable {

    private static final long serialVersionUID = -3775311141878906769L;

    /**
     * Written to no row by this class; getJobLogs and getCount read it as "no status filter".
     */
    public final static char STATUS_NOTHING = 'N';

    public final static char STATUS_WAIT = 'A';

    public final static char STATUS_EXECUTE = 'C';

    public final static char STATUS_COMPLETE = 'D';

    public final static char STATUS_QUEUEING = 'E';

    /**
     * Like STATUS_NOTHING, a filter-off value for the response argument of getJobLogs and
     * getCount.
     */
    public final static char RESPONSE_NOTHING = 'N';

    public final static char RESPONSE_INIT = 'I';

    public final static char RESPONSE_OK = 'A';

    public final static char RESPONSE_WARN = 'B';

    public final static char RESPONSE_FATAL = 'C';

    public final static char RESPONSE_ERROR = 'D';
    
    public final static char RESPONSE_FAIL = 'E';

    public final static char RESPONSE_NEVER_EXECUTED = 'F';

    /**
     * Values for the enable column; 'E' and 'D' also occur among the status and response codes,
     * which does no harm because each code is stored in its own column.
     */
    public final static char ENABLE = 'E';

    public final static char DISABLE = 'D';

    /**
     * Loaded once when the class initialises; its prefix names the table in every SQL string
     * below.
     */
    private static final RdbmsProperties properties = RdbmsPropertiesFactory.load();

    private static final String TABLE_NAME = PROPERTIES.getPrefix() + "_JOB_LOG";

    /**
     * Each column name carries COLUMN_PREFIX, so SQL text, result lookups and isKnownColumn all
     * use the prefixed form.
     */
    public final static String JOB_ID = COLUMN_PREFIX + "JOB_ID";

    public final static String JOB_DESCRIPTION = COLUMN_PREFIX + "JOB_DESCRIPTION";

    public final static String JOB_STATUS = COLUMN_PREFIX + "JOB_STATUS";

    public final static String JOB_ENABLE = COLUMN_PREFIX + "JOB_ENABLE";

    public final static String REQUEST_MESSAGE = COLUMN_PREFIX + "REQUEST_MESSAGE";

    public final static String RESPONSE_CODE = COLUMN_PREFIX + "RESPONSE_CODE";

    public final static String RESPONSE_MESSAGE = COLUMN_PREFIX + "RESPONSE_MESSAGE";

    public final static String CREATED = COLUMN_PREFIX + "CREATED";

    public final static String LAST_UPDATED = COLUMN_PREFIX + "LAST_UPDATED";

    public final static String EXECUTOR = COLUMN_PREFIX + "EXECUTOR";
    
    /**
     * 전체컬럼
     */
    private static final String[] ALL_COLUMNS = new String[] { JobLogDB.JOB_ID, JobLogDB.JOB_DESCRIPTION,
            JobLogDB.JOB_STATUS, JobLogDB.JOB_ENABLE, JobLogDB.REQUEST_MESSAGE, JobLogDB.RESPONSE_CODE,
            JobLogDB.RESPONSE_MESSAGE, JobLogDB.CREATED, JobLogDB.LAST_UPDATED, JobLogDB.EXECUTOR };

    /**
     * 리스트에 출력되는 Columns
     */
    private static final String[] LIST_COLUMNS = new String[] { JobLogDB.JOB_ID, JobLogDB.JOB_DESCRIPTION,
            JobLogDB.JOB_STATUS, JobLogDB.JOB_ENABLE, JobLogDB.RESPONSE_CODE, JobLogDB.CREATED, JobLogDB.LAST_UPDATED,
            JobLogDB.EXECUTOR };

    /**
     * Fixed SELECT of every column, with no WHERE clause; getJobLog appends its own condition
     * after it.
     */
    private static final String SELECT_ALL_COLUMNS = SqlUtil.generateSelectSql(TABLE_NAME, ALL_COLUMNS);

    /**
     * SELECT of the list columns only, leaving out the request and response message bodies;
     * getJobLogs appends WHERE and ORDER BY text after it.
     */
    private static final String SELECT_LIST_COLUMNS = SqlUtil.generateSelectSql(TABLE_NAME, LIST_COLUMNS);
    
    /**
     * Deletes only completed rows inside a half-open range: a row updated exactly at the second
     * bound stays.
     */
    private static final String SQL_DELETE_BETWEEN = new StringBuffer().append(" DELETE FROM ").append(TABLE_NAME)
            .append(" WHERE ").append(JOB_STATUS).append("='").append(JobLogDB.STATUS_COMPLETE).append("' and ")
            .append(LAST_UPDATED).append(" >= ? and ").append(LAST_UPDATED).append(" < ? ").toString();

    /**
     * Next id is one more than the current largest id; on an empty table MAX is SQL NULL, and JDBC
     * getInt turns that into 0, so the first id is 0.
     */
    private static final String SQL_GET_NEXT_ID = new StringBuffer("SELECT MAX(").append(JOB_ID).append(")+1 AS ")
            .append(JOB_ID).append(" FROM ").append(JobLogDB.properties.getPrefix()).append("_JOB_LOG").toString();

    /**
     * Shared by every instance, so that two pushes in this process cannot read the same MAX+1
     * before either has inserted.
     */
    private static final Object SYNCH_INSERT = new Object();

    /**
     * Nine placeholders in the order that push numbers its parameters 1 to 9; the response message
     * column is left out and stays empty until setResponse writes it.
     */
    private static final String SQL_PUSH = new StringBuffer(" INSERT INTO ").append(JobLogDB.properties.getPrefix())
            .append("_JOB_LOG ( ").append(JOB_ID).append(", ").append(JOB_DESCRIPTION).append(", ").append(JOB_STATUS)
            .append(", ").append(JOB_ENABLE).append(", ").append(" ").append(REQUEST_MESSAGE).append(", ")
            .append(RESPONSE_CODE).append(", ").append(CREATED).append(", ").append(LAST_UPDATED).append(", ")
            .append(EXECUTOR).append(" ) ").append(" VALUES ( ?,?,?,?,?,?,?,?,? )").toString();

    /**
     * SELECT * returns columns in table order, and JobLogFactory.create builds a JobLog from that
     * row.
     */
    private static final String SQL_GET = new StringBuffer(" SELECT * FROM ").append(JobLogDB.properties.getPrefix())
            .append("_JOB_LOG WHERE ").append(JOB_ID).append(" = ? ").toString();

    /**
     * Placeholder order is status, response code, response message, time, id, matching the indexes
     * in setResponse.
     */
    private static final String SQL_SET_RESPONSE = new StringBuffer(" UPDATE ").append(JobLogDB.properties.getPrefix())
            .append("_JOB_LOG SET ").append(JOB_STATUS).append("=? , ").append(RESPONSE_CODE).append("=?, ")
            .append(RESPONSE_MESSAGE).append("=?, ").append(LAST_UPDATED).append("=? ").append(" WHERE ")
            .append(JOB_ID).append("=? ").toString();

    /**
     * Status 'A' and enable 'E' are literals here; they equal STATUS_WAIT and ENABLE, but changing
     * those constants would not change this text.
     */
    private static final String SQL_GET_MIN_LAST_UPDATED = new StringBuffer(" SELECT MIN(").append(LAST_UPDATED)
            .append(") AS ").append(LAST_UPDATED).append(" FROM ").append(JobLogDB.properties.getPrefix())
            .append("_JOB_LOG ").append(" WHERE ").append(" ").append(JOB_STATUS).append("   = 'A' ").append(" AND ")
            .append(JOB_ENABLE).append(" = 'E' ").toString();

    /**
     * Matches rows by exact last-updated time plus status and enable, so getLatestJob can fetch
     * the row whose time was found by the MIN query.
     */
    private static String SQL_GET_WAITING_JOB_BY_LASTUPDATED = new StringBuffer(" SELECT *  FROM ").append(
            JobLogDB.properties.getPrefix()).append("_JOB_LOG ").append(" WHERE ").append(" ").append(LAST_UPDATED)
            .append(" = ? ").append(" AND ").append(JOB_STATUS).append(" = ? ").append(" AND ").append(JOB_ENABLE)
            .append(" = ? ").toString();

    /**
     * Newest first by last-updated time, over enabled rows only.
     */
    private static final String SQL_GET_ALL_JOB_LIST = new StringBuffer("SELECT * FROM ").append(
            JobLogDB.properties.getPrefix()).append("_JOB_LOG WHERE ").append(JOB_ENABLE).append(" = ? ").append(
            "ORDER BY ").append(JobLogDB.LAST_UPDATED).append(" DESC ").toString();

    /**
     * Same as the full list, further limited to one executor.
     */
    private static final String SQL_GET_USERS_JOB_LIST = new StringBuffer("SELECT * FROM ").append(
            JobLogDB.properties.getPrefix()).append("_JOB_LOG WHERE ").append(JOB_ENABLE).append(" = ? AND ")
            .append(EXECUTOR).append(" = ? ").append("ORDER BY ").append(JobLogDB.LAST_UPDATED).append(" DESC ")
            .toString();

    private static final String SQL_MODIFY_STATUS = new StringBuffer(" UPDATE ").append(
            JobLogDB.properties.getPrefix()).append("_JOB_LOG ").append(" SET ").append(JOB_STATUS).append(" = ?, ")
            .append(LAST_UPDATED).append("=? ").append(" WHERE ").append(JOB_ID).append("=? ").toString();

    private static final String SQL_SET_ENABLE = new StringBuffer(" UPDATE ").append(JobLogDB.properties.getPrefix())
            .append("_JOB_LOG ").append(" SET ").append(JOB_ENABLE).append(" = ?, ").append(LAST_UPDATED).append("=? ")
            .append(" WHERE ").append(JOB_ID).append("=? ").toString();

    private static final String SQL_DELETE_JOB = new StringBuffer(" DELETE FROM ")
            .append(JobLogDB.properties.getPrefix()).append("_JOB_LOG ").append(" WHERE ").append(JOB_ID)
            .append("=? ").toString();

    private static final String SQL_DELETE_BY_STATUS = new StringBuffer(" DELETE FROM ").append(
            JobLogDB.properties.getPrefix()).append("_JOB_LOG").append(" WHERE ").append(JOB_STATUS).append(" = ?")
            .toString();

    private static final String SQL_DELETE_ALL = new StringBuffer(" DELETE FROM ").append(
            JobLogDB.properties.getPrefix()).append("_JOB_LOG").toString();

    /**
     * Rewrites every row whose status is not complete: status becomes complete, the row is
     * disabled, the response code becomes never-executed and a fixed message is written; only the
     * time is a parameter.
     */
    private static final String SQL_FAIL_ALL_STATUS = new StringBuffer(" UPDATE  ").append(
            JobLogDB.properties.getPrefix()).append("_JOB_LOG ").append(" ").append(" SET ").append(JobLogDB.JOB_STATUS)
            .append("= '").append(JobLogDB.STATUS_COMPLETE).append("' ").append(" ,").append(JobLogDB.JOB_ENABLE)
            .append("= '").append(JobLogDB.DISABLE).append("' ").append(" ,").append(JobLogDB.RESPONSE_CODE)
            .append("= '").append(JobLogDB.RESPONSE_NEVER_EXECUTED).append("' ").append(" ,").append(JobLogDB.RESPONSE_MESSAGE)
            .append(" = 'Failed, Server restarted.' ").append(" ,").append(LAST_UPDATED).append(" = ? ")
            .append(" WHERE ").append(" ").append(JobLogDB.JOB_STATUS).append("!='").append(JobLogDB.STATUS_COMPLETE)
            .append("'").toString();

    /**
     * Same statement shape as SQL_SET_ENABLE; hide always binds DISABLE to it.
     */
    private static final String SQL_HIDE = new StringBuffer(" UPDATE ").append(JobLogDB.properties.getPrefix()).append(
            "_JOB_LOG ").append(" SET ").append(" ").append(JOB_ENABLE).append("=?").append(" ,").append(LAST_UPDATED)
            .append("=?").append(" WHERE ").append(" ").append(JOB_ID).append("=? ").toString();

    /**
     * Sentinel for offset and limit; any negative value makes isPageable false.
     */
    private static final int DISABLED = -1;

    /**
     * Loads the row through get and compares its stored status with the given one.
     */
    public boolean assertJobStatus(Connection conn, int job_id, char job_status) throws Exception {
        JobLog job = get(conn, job_id);
        char status = job.getJobStatus();
        if (status == job_status)
            return true;
        return false;
    }

    /**
     * Returns the number of rows deleted, 0 when no row has that id.
     */
    public int delete(Connection conn, int job_id) throws Exception {
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

        RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] { new RdbmsIntColumnParameter(JOB_ID, 1, job_id) };
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_JOB, parameters);
        return supporter.executeUpdate(conn, query);
    }

    /**
     * Deletes every row whatever its status or enable flag.
     */
    public int deleteAll(Connection conn) throws SQLException {
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_ALL);
        return supporter.executeUpdate(conn, query);
    }

    public int deleteByStatus(Connection conn, char job_status) throws SQLException {
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

        RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] { new RdbmsStringColumnParameter(JOB_STATUS, 1,
                job_status) };
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_BY_STATUS, parameters);
        return supporter.executeUpdate(conn, query);
    }

    /**
     * Returns how many rows were forced to complete; last_updated becomes the new time on all of
     * them.
     */
    public int failAllStatus(Connection conn, long last_updated) throws SQLException {
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

        RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] { new RdbmsLongColumnParameter(LAST_UPDATED, 1,
                last_updated) };
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_FAIL_ALL_STATUS, parameters);
        return supporter.executeUpdate(conn, query);
    }

    /**
     * Looks a row up by primary key and maps the fetched column values to a JobLog.
     */
    public JobLog get(Connection conn, int jobID) throws SQLException {
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

        RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] { new RdbmsIntColumnParameter(JOB_ID, 1, jobID) };
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_GET, parameters);
        return JobLogFactory.create(supporter.fetchItem(conn, query));
    }

    /**
     * Unlike getJobLogs, returns the rows as RdbmsSupporter.fetchItems gives them, without mapping
     * them through JobLogFactory, and ignores this instance's paging and order settings.
     */
    public List getAllJobList(Connection conn) throws Exception {
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

        RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] { new RdbmsStringColumnParameter(JOB_ENABLE, 1,
                JobLogDB.ENABLE) };
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_GET_ALL_JOB_LIST, parameters);

        return supporter.fetchItems(conn, query);
    }

    /**
     * Two steps: first the smallest last-updated time among waiting enabled rows, then the waiting
     * enabled row with exactly that time, so the row returned is the one that has waited longest.
     */
    public JobLog getLatestJob(Connection conn) throws Exception {

        // A separate query; a row changed between this read and the next query may no longer match
        // the time found.
        long min_last_updated = getMinLastUpdated(conn);

        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

        RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
                new RdbmsLongColumnParameter(LAST_UPDATED, 1, min_last_updated),
                new RdbmsStringColumnParameter(JOB_STATUS, 2, JobLogDB.STATUS_WAIT),
                new RdbmsStringColumnParameter(JOB_ENABLE, 3, JobLogDB.ENABLE) };
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_GET_WAITING_JOB_BY_LASTUPDATED, parameters);

        return JobLogFactory.create(supporter.fetchItem(conn, query));
    }

    /**
     * Reads the first column of the single MIN row as a long.
     */
    public long getMinLastUpdated(Connection conn) throws Exception {
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_GET_MIN_LAST_UPDATED);
        RdbmsColumnValue[] item = supporter.fetchItem(conn, query);
        return item[0].getLong();
    }

    /**
     * Uses plain JDBC rather than RdbmsSupporter so it can read the MAX+1 column by name; returns
     * -1 only if the query yields no row at all.
     */
    public int getNextID(Connection conn) throws SQLException {
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            pstmt = conn.prepareStatement(JobLogDB.SQL_GET_NEXT_ID);
            rs = pstmt.executeQuery();

            // Stays -1 if rs.next finds no row.
            int max = -1;
            if (rs.next()) {
                max = rs.getInt(JOB_ID);
            }

            return max;
        } finally {
            // The finally block closes both JDBC objects on success and on failure.
            if (pstmt != null)
                pstmt.close();
            if (rs != null)
                rs.close();
        }
    }

    /**
     * Enabled rows of one executor, newest first, returned unmapped like getAllJobList.
     */
    public List getUsersJobList(Connection conn, String username) throws SQLException {
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

        RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
                new RdbmsStringColumnParameter(JOB_ENABLE, 1, JobLogDB.ENABLE),
                new RdbmsStringColumnParameter(EXECUTOR, 2, username) };
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_GET_USERS_JOB_LIST, parameters);
        return supporter.fetchItems(conn, query);
    }

    /**
     * Disables the row so that list queries filtering on ENABLE skip it; the row itself stays in
     * the table.
     */
    public int hide(Connection conn, int jobID, long last_updated) throws Exception {
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

        RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
                new RdbmsStringColumnParameter(JOB_ENABLE, 1, JobLogDB.DISABLE),
                new RdbmsLongColumnParameter(LAST_UPDATED, 2, last_updated), new RdbmsIntColumnParameter(JOB_ID, 3, jobID) };
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_HIDE, parameters);
        return supporter.executeUpdate(conn, query);
    }

    /**
     * Changes status and time only; response code and message are left as they are.
     */
    public int modifyStatus(Connection conn, int job_id, char status, long last_updated) throws SQLException {
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

        RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
                new RdbmsStringColumnParameter(JOB_STATUS, 1, status),
                new RdbmsLongColumnParameter(LAST_UPDATED, 2, last_updated),
                new RdbmsIntColumnParameter(JOB_ID, 3, job_id) };
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_MODIFY_STATUS, parameters);
        return supporter.executeUpdate(conn, query);
    }

    /**
     * Inserts a new row for the request and returns it as read back from the table, so the caller
     * gets the stored values, not the arguments.
     */
    public JobLog push(Connection conn, ExtRequest ext_request, String description, String executor, long created,
            long last_updated) throws IOException, SQLException {
        // The request is serialized before taking the lock, so the lock covers only the id read,
        // the insert and the reread.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ext_request.serialize(baos);

        synchronized (SYNCH_INSERT) {
            // Must run inside the lock: the id comes from MAX+1, so reading it and inserting must
            // not interleave with another push in this process.
            int job_id = getNextID(conn);

            RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
                    new RdbmsIntColumnParameter(JOB_ID, 1, job_id),
                    new RdbmsStringColumnParameter(JOB_DESCRIPTION, 2, description),
                    new RdbmsStringColumnParameter(JOB_STATUS, 3, JobLogDB.STATUS_WAIT),
                    new RdbmsStringColumnParameter(JOB_ENABLE, 4, JobLogDB.ENABLE),
                    new RdbmsBinaryStreamColumnParameter(REQUEST_MESSAGE, 5, baos.toByteArray()),
                    new RdbmsStringColumnParameter(RESPONSE_CODE, 6, JobLogDB.RESPONSE_INIT),
                    new RdbmsLongColumnParameter(CREATED, 7, created),
                    new RdbmsLongColumnParameter(LAST_UPDATED, 8, last_updated),
                    new RdbmsStringColumnParameter(EXECUTOR, 9, executor) };
            RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_PUSH, parameters);

            RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
            supporter.executeUpdate(conn, query);

            // Reread by the id just used, so the returned JobLog reflects what the insert wrote.
            return get(conn, job_id);
        }
    }

    /**
     * Writes any caller-given char into the enable column; hide is this call with DISABLE.
     */
    public int setEnable(Connection conn, int job_id, char enable, long last_updated) throws SQLException {
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

        RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
                new RdbmsStringColumnParameter(JOB_ENABLE, 1, enable),
                new RdbmsLongColumnParameter(LAST_UPDATED, 2, last_updated),
                new RdbmsIntColumnParameter(JOB_ID, 3, job_id) };
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SET_ENABLE, parameters);
        return supporter.executeUpdate(conn, query);

    }

    /**
     * Sets status and response together, so a single call can move a job to complete with its
     * result code and message.
     */
    public int setResponse(Connection conn, int job_id, char status, char response_code, String response_message,
            long last_updated) throws SQLException {
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

        RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
                new RdbmsStringColumnParameter(JOB_STATUS, 1, status),
                new RdbmsStringColumnParameter(RESPONSE_CODE, 2, response_code),
                new RdbmsStringColumnParameter(RESPONSE_MESSAGE, 3, response_message),
                new RdbmsLongColumnParameter(LAST_UPDATED, 4, last_updated),
                new RdbmsIntColumnParameter(JOB_ID, 5, job_id) };
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SET_RESPONSE, parameters);
        return supporter.executeUpdate(conn, query);
    }

    /**
     * JOB 상태
     * 
     */
    public static class Status {
        public static final char WAIT = 'A';
        public static final char EXECUTE = 'C';
        public static final char COMPLETE = 'D';
        public static final char QUEUEING = 'E';
    }

    /**
     * Same values as the RESPONSE_ constants, apart from RESPONSE_NOTHING.
     */
    public static class Response {
        public static final char INIT = 'I';
        public static final char OK = 'A';
        public static final char WARN = 'B';
        public static final char FATAL = 'C';
        public static final char ERROR = 'D';
        public static final char FAIL = 'E';
        public static final char NEVER_EXECUTED = 'F';
    }

    public static class Enable {
        public static final char ENABLE = 'E';
        public static final char DISABLE = 'D';
    }

    /**
     * Returns a new instance with default settings: paging off, order by job id, descending.
     */
    public Transmitable getInstance() {
        return new JobLogDB();
    }

    /**
     * Built from the properties loaded in this class, giving the same name as the table in the SQL
     * strings above.
     */
    public String getTableName() {
        return properties.getPrefix() + "_JOB_LOG";
    }

    /**
     * The last-updated column is the time column this table exposes.
     */
    public String getTimeColumnName() {
        return JobLogDB.LAST_UPDATED;
    }

    /**
     * This table reports no support for collections, profiles or servers.
     */
    public boolean isSupportCollection() {
        return false;
    }

    public boolean isSupportProfile() {
        return false;
    }

    public boolean isSupportServer() {
        return false;
    }

    //paging and order by settings
    private int offset = DISABLED;

    private int limit = DISABLED;

    /**
     * Set without checking; getOrderBy later drops any name that is not one of ALL_COLUMNS.
     */
    private String orderColumn = JOB_ID;

    /**
     * false means descending in getOrderBy, so the default order is newest job id first.
     */
    private boolean orderDirection = false;

    public final String getOrderColumn() {
        return orderColumn;
    }

    public final void setOrderColumn(String orderColumn) {
        this.orderColumn = orderColumn;
    }

    public final void setOrderDirection(boolean orderDirection) {
        this.orderDirection = orderDirection;
    }

    /*
     * ====================================================================================
     * (non-Javadoc)
     * 
     * @see com.seldatix.ir.util.msg.Transmitable#deserialize(java.io.InputStream)
     * ====================================================================================
     */
    public void deserialize(InputStream in) throws IOException {
        // Reads the fields in the exact order serialize writes them: offset, limit, order column,
        // direction; any change to one side must match the other.
        offset = ByteUtil.readInt(in);
        limit = ByteUtil.readInt(in);
        orderColumn = ByteUtil.readString(in);
        orderDirection = ByteUtil.readBoolean(in);
    }

    /*
     * ====================================================================================
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     * ====================================================================================
     */
    public boolean equals(Object o) {
        // Equality uses only the four paging and order fields, matching what serialize transmits.
        if (this == o)
            return true;

        if (o == null)
            return false;

        if (o instanceof JobLogDB) {
            if (offset == ((JobLogDB) o).offset && limit == ((JobLogDB) o).limit
                    && StringUtil.equals(orderColumn, ((JobLogDB) o).orderColumn)
                    && orderDirection == ((JobLogDB) o).orderDirection)
                return true;
            else
                return false;
        } else
            return false;
    }

    /*
     * ====================================================================================
     * (non-Javadoc)
     * 
     * @see com.seldatix.ir.util.msg.Transmitable#serialize(java.io.OutputStream)
     * ====================================================================================
     */
    public void serialize(OutputStream out) throws IOException {
        // Only the paging and order settings are written; the class holds no other per-instance
        // state.
        ByteUtil.writeInt(out, offset);
        ByteUtil.writeInt(out, limit);
        ByteUtil.writeString(out, orderColumn);
        ByteUtil.writeBoolean(out, orderDirection);
    }

    /*
     * ====================================================================================
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     * ====================================================================================
     */
    public int hashCode() {
        // XOR of the fields, where the direction term flips all bits when false; for example
        // offset 0, limit 10 and ascending give 10 XOR the column's hash.
        return offset ^ limit ^ StringUtil.hashCode(orderColumn) ^ (orderDirection ? 0 : -1);
    }

    /*
     * ====================================================================================
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     * ====================================================================================
     */
    public String toString() {
        // Lists the four paging and order settings, in the same order serialize writes them.
        StringBuffer b = new StringBuffer();
        b.append("[offset=").append(offset);
        b.append(", limit=").append(limit);
        b.append(", orderColumn=").append(orderColumn);
        b.append(", orderDirection=").append(orderDirection);
        b.append("]");

        return b.toString();
    }

    /**
     * Sets both values to the sentinel, which turns isPageable false.
     */
    public final void disablePaging() {
        setOffset(DISABLED);
        setLimit(DISABLED);
    }

    public final int getLimit() {
        return limit;
    }

    public final int getOffset() {
        return offset;
    }

    /**
     * Both values must be non-negative; limit 0 still counts as pageable, while a negative offset
     * alone turns paging off.
     */
    public final boolean isPageable() {
        if (offset >= 0 && limit >= 0) {
            return true;
        } else {
            return false;
        }
    }

    public final void setLimit(int limit) {
        this.limit = limit;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * job_id를 이용하여 joblog객체를 반환한다.
     * @param conn
     * @param jobId
     * @return
     * @throws SQLException
     */
    public JobLog getJobLog(Connection conn, int jobId) throws SQLException {
        // Same row as get, but through SELECT_ALL_COLUMNS with a WHERE on the id, so the columns
        // arrive in ALL_COLUMNS order.
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        RdbmsColumnParameter[] parameters = { new RdbmsIntColumnParameter(JOB_ID, 1, jobId), };
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SELECT_ALL_COLUMNS + " where " + JOB_ID + "=?", parameters);

        RdbmsColumnValue[] item = supporter.fetchItem(conn, query);
        return JobLogFactory.create(item);
    }

    /**
     * 파라미터에 의해 쿼리하여 결과를 복수개 반환한다.
     * @param conn
     * @param executor            실행자명을 입력한다. 만약 입력하지 않을 경우 모든 실행자의 내역을 조회한다.            
     * @param status            상태값을  입력한다. STATUS_NOTHING 경우 모든 상태에 대해 조회한다.
     * @param response            결과값을 입력한다.  RESPONSE_NOTHING인 경우 모든 결과값에 대해 조회한다.
     * @param from                최종 수정 시각의 시작을 밀리타임으로 입력한다.
     * @param to                최종 수정 시각의 끝을 밀리타임으로 입력한다.
     * @return
     * @throws SQLException
     */
    public List getJobLogs(Connection conn, String executor, char status, char response, long from, long to)
            throws SQLException {
        // Rejected at once so that no SQL is built without a connection.
        if (conn == null)
            throw new NullPointerException();
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        StringBuffer where = new StringBuffer();
        // Each parameter index is the list size plus one at the time it is added, so indexes
        // follow the order the placeholders appear in the WHERE text.
        List parameterList = new ArrayList();
        // An empty or null executor adds no condition.
        if (executor != null && executor.length() > 0) {
            SqlUtil.appendStringEquals(where, EXECUTOR);
            parameterList.add(new RdbmsStringColumnParameter(EXECUTOR, parameterList.size() + 1, executor));
        }
        if (status != STATUS_NOTHING) {
            // The connective is added only when a condition already exists, so the clause never
            // starts with a connective.
            if (where.length() > 0)
                where.append(" ").append(SqlUtil.Connectives.toString(true)).append(" ");
            SqlUtil.appendStringEquals(where, JOB_STATUS);
            parameterList.add(new RdbmsStringColumnParameter(JOB_STATUS, parameterList.size() + 1, status));
        }
        if (response != RESPONSE_NOTHING) {
            if (where.length() > 0)
                where.append(" ").append(SqlUtil.Connectives.toString(true)).append(" ");
            SqlUtil.appendStringEquals(where, RESPONSE_CODE);
            parameterList.add(new RdbmsStringColumnParameter(RESPONSE_CODE, parameterList.size() + 1, response));
        }
        // The time range applies only when both bounds are non-negative; for example from 0 and to
        // 100 with only a status filter gives status as parameter 1, from as 2 and to as 3.
        if (from >= 0 && to >= 0) {
            if (where.length() > 0)
                where.append(" ").append(SqlUtil.Connectives.toString(true)).append(" ");
            // Adds two placeholders on LAST_UPDATED, filled in with from and then to just below.
            SqlUtil.appendInclusiveExclusiveBetween(where, LAST_UPDATED);
            parameterList.add(new RdbmsLongColumnParameter(LAST_UPDATED, parameterList.size() + 1, from));
            parameterList.add(new RdbmsLongColumnParameter(LAST_UPDATED, parameterList.size() + 1, to));
        }
        // With no filter at all, WHERE is left out and every row is eligible.
        if (where.length() > 0)
            where.insert(0, " where ");
        RdbmsColumnParameter[] parameters = paramList2Array(parameterList);
        // With paging on, the columns, FROM text, WHERE text, order and parameters go to
        // RdbmsPagingQuery, paged by JOB_ID, and fetchCriteria runs it.
        if (this.isPageable()) {
            RdbmsPagingQuery query = new RdbmsPagingQuery(JOB_ID, getOffset(), getLimit(), LIST_COLUMNS, new StringBuffer("FROM ").append(TABLE_NAME).toString(), where
                    .toString(), null, getOrderBy(), parameters);
            return JobLogFactory.create(supporter.fetchCriteria(conn, query));
        } else {
            // Without paging, the statement is list-column SELECT, WHERE and ORDER BY joined in
            // that order.
            String sql = new StringBuffer().append(SELECT_LIST_COLUMNS).append(where.toString()).append(getOrderBy()).toString();
            RdbmsGeneralQuery query = new RdbmsGeneralQuery(sql, parameters);
            return JobLogFactory.create(supporter.fetchItems(conn, query));
        }

    }

    /**
     * 파라미터에 의해 검색한 전체 job log개수를 반환한다.
     * @param conn
     * @param executor			실행자명을 입력한다. 만약 입력하지 않을 경우 모든 실행자의 내역을 조회한다.			
     * @param status			상태값을  입력한다. STATUS_NOTHING 경우 모든 상태에 대해 조회한다.
     * @param response			결과값을 입력한다.  RESPONSE_NOTHING인 경우 모든 결과값에 대해 조회한다.
     * @param from				최종 수정 시각의 시작을 밀리타임으로 입력한다.
     * @param to				최종 수정 시각의 끝을 밀리타임으로 입력한다.
     * @return
     * @throws SQLException
     */
    public int getCount(Connection conn, String executor, char status, char response, long from, long to)
            throws SQLException {
        // Builds the WHERE clause and parameters exactly as getJobLogs does, so a count and a list
        // called with the same arguments cover the same rows.
        if (conn == null)
            throw new NullPointerException();
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        StringBuffer where = new StringBuffer();
        List parameterList = new ArrayList();
        if (executor != null && executor.length() > 0) {
            SqlUtil.appendStringEquals(where, EXECUTOR);
            parameterList.add(new RdbmsStringColumnParameter(EXECUTOR, parameterList.size() + 1, executor));
        }
        if (status != STATUS_NOTHING) {
            if (where.length() > 0)
                where.append(" ").append(SqlUtil.Connectives.toString(true)).append(" ");
            SqlUtil.appendStringEquals(where, JOB_STATUS);
            parameterList.add(new RdbmsStringColumnParameter(JOB_STATUS, parameterList.size() + 1, status));
        }
        if (response != RESPONSE_NOTHING) {
            if (where.length() > 0)
                where.append(" ").append(SqlUtil.Connectives.toString(true)).append(" ");
            SqlUtil.appendStringEquals(where, RESPONSE_CODE);
            parameterList.add(new RdbmsStringColumnParameter(RESPONSE_CODE, parameterList.size() + 1, response));
        }
        if (from >= 0 && to >= 0) {
            if (where.length() > 0)
                where.append(" ").append(SqlUtil.Connectives.toString(true)).append(" ");
            SqlUtil.appendInclusiveExclusiveBetween(where, LAST_UPDATED);
            parameterList.add(new RdbmsLongColumnParameter(LAST_UPDATED, parameterList.size() + 1, from));
            parameterList.add(new RdbmsLongColumnParameter(LAST_UPDATED, parameterList.size() + 1, to));
        }
        if (where.length() > 0)
            where.insert(0, " where ");
        RdbmsColumnParameter[] parameters = paramList2Array(parameterList);
        // The count ignores paging and ordering, so it gives the total a page is drawn from.
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer("SELECT count(*) from ").append(TABLE_NAME)
                .append(" ").append(where.toString()).toString(), parameters);
        RdbmsColumnValue[] fetchItem = supporter.fetchItem(conn, query);
        // A missing result or empty first column is reported as 0 rather than raising.
        if (fetchItem == null || fetchItem.length == 0 || fetchItem[0] == null)
            return 0;
        return fetchItem[0].getInt();
    }

    /**
     * 파라미터를 통해서 JobLog를 삭제한다.
     * @param conn
     * @param from			최종 수정 시각을 밀리타임으로
     * @param to			최종 수정 시각을 밀리타임으로
     * @return				from~to 사이에 완료된 작업을 삭제한다.( 최종 수정 시각이 from 이상이면서 to보다 작은)
     * @throws SQLException
     */
    public int deleteCompletedBetween(Connection conn, long from, long to) throws SQLException {
        // The two parameters fill the range of SQL_DELETE_BETWEEN in order: lower bound, then
        // upper bound.
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        RdbmsColumnParameter[] parameters = { new RdbmsLongColumnParameter(LAST_UPDATED, 1, from),
                new RdbmsLongColumnParameter(LAST_UPDATED, 2, to), };
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_BETWEEN, parameters);
        return supporter.executeUpdate(conn, query);
    }

    /**
     * Returns an empty string when the column is empty or unknown, so the query then has no ORDER
     * BY at all.
     */
    private String getOrderBy() {
        // the order column is concatenated into SQL, so only known columns are accepted
        if (!StringUtil.isEmpty(orderColumn) && isKnownColumn(orderColumn)) {
            com.seldatix.commons.typebuffer.StringBuilder buf = new com.seldatix.commons.typebuffer.StringBuilder(32);
            buf.append(" ORDER BY ");
            buf.append(orderColumn);
            buf.append(" ");
            // orderDirection true means ascending; the default false gives descending.
            buf.append(!orderDirection ? "DESC" : "ASC");
            // When sorting by another column, job id descending breaks ties; for example
            // LAST_UPDATED ascending gives " ORDER BY <last-updated column> ASC, <job id column>
            // DESC ".
            if (!orderColumn.equalsIgnoreCase(JOB_ID)) {
                buf.append(", ").append(JOB_ID).append(" DESC ");
            }
            return buf.toString();
        } else {
            return "";
        }

    }

    /**
     * Compares without regard to case against every column in ALL_COLUMNS; a null argument returns
     * false.
     */
    private static boolean isKnownColumn(String column) {
        for (int i = 0; i < ALL_COLUMNS.length; i++) {
            if (ALL_COLUMNS[i].equalsIgnoreCase(column))
                return true;
        }
        return false;
    }

	/**
	 * Reports the last-updated column, the same one that getTimeColumnName returns.
	 */
	@Override
	public String getRegisteredColumnName() {
		return LAST_UPDATED;
	}

}
