/*
 * Reads and writes rows of the prefixed _SCHEDULE_TASK table; each method that targets one task
 * selects it by TASK_NAME. Every method wraps a fixed SQL string and positional column parameters
 * in an RdbmsGeneralQuery, creates an RdbmsSupporter for the caller's connection and runs the
 * query through it. The connection is passed in and never closed here, so its lifetime and
 * transactions belong to the caller. Fetched rows become ScheduleTask objects through
 * ScheduleTaskFactory. insert sets up status and run columns that updateTaskResult later
 * overwrites, while update and updateUseYN change the schedule settings and stamp UPDATED.
 */
package com.seldatix.ir.common.database.handler;

import com.seldatix.ir.common.database.entity.ScheduleTask;
import com.seldatix.ir.common.database.entity.factory.ScheduleTaskFactory;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsDateColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsLongColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

public class ScheduleTaskDB
{
    
    /**
     * Single-character codes for TASK_TYPE; insert and update take the type as a char.
     */
    public static final char TASK_TYPE_CMD = 'C';
    public static final char TASK_TYPE_INTERNAL = 'I';
    public static final char TASK_TYPE_INTERNAL_NXTASK = 'T';
    
    /**
     * Codes for the USE_YN column, taken as useYN by insert, update and updateUseYN.
     */
    public static final char USE_YN_Y = 'Y';
    public static final char USE_YN_N = 'N';
    
    /**
     * TASK_STATUS codes; insert always writes TASK_STATUS_NONE, while updateTaskResult takes the
     * status as a String.
     */
    public static final char TASK_STATUS_SUCCESS = 'S';
    public static final char TASK_STATUS_FAIL = 'F';
    public static final char TASK_STATUS_NONE = 'N';
        
    public static final long SCHEDULE_END_LIMIT = 1000L;
    
    public static final String HOTKEYWORD_RESERVED = "hotkeyword_";
    public static final String TRENDS_RESERVED = "TRENDS_";
    public static final String CATEGORY_UPDATE_RESERVED = "CATEGORY_UPDATE_";
    
    /**
     * Loaded once at class initialization; static initializers run in source order, so it must
     * stay above every SQL string that reads its prefix.
     */
    static final RdbmsProperties properties = RdbmsPropertiesFactory.load();

    /**
     * No WHERE clause, so every task row is fetched.
     */
    final static String GET_ALL_SCHEDULE_TASK = new StringBuffer(" SELECT * FROM ")
            .append(properties.getPrefix())
            .append("_SCHEDULE_TASK")
            .toString();
    
    /**
     * All fetched rows go to ScheduleTaskFactory in one call, which builds the returned list.
     */
    public List getAllScheduleTask(Connection conn) throws SQLException
    {
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(GET_ALL_SCHEDULE_TASK);
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        return ScheduleTaskFactory.create(supporter.fetchItems(conn, query));
    }  
    
    final static String GET_SCHEDULE_TASK = new StringBuffer(" SELECT * FROM ")
            .append(properties.getPrefix())
            .append("_SCHEDULE_TASK WHERE TASK_NAME=?")
            .toString();
    
    /**
     * Fetches one row for taskName through fetchItem and hands its column values to the factory.
     */
    public ScheduleTask getScheduleTask(Connection conn, String taskName) throws SQLException
    {
        RdbmsColumnParameter[] parameters = { new RdbmsStringColumnParameter("TASK_NAME", 1, taskName), };
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(GET_SCHEDULE_TASK, parameters);
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        RdbmsColumnValue[] item = supporter.fetchItem(conn, query);
        return ScheduleTaskFactory.create(item);
    }    
    
    final static String INSERT =  new StringBuffer(" INSERT INTO ")
    .append(properties.getPrefix())
    .append("_SCHEDULE_TASK")
    .append(" (TASK_NAME, TASK_TYPE, TASK_CMD, TASK_PARAM, TASK_STATUS, SCHEDULE_START_DATE, SCHEDULE_END_DATE, SCHEDULE_PERIOD,")
    .append(" RESPONSE_CODE, USE_YN, RUN_START_TIME, RUN_END_TIME, CREATED, UPDATED)")
    .append(" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)")
    .toString();
    /**
     * Adds a task with status TASK_STATUS_NONE, an empty response code and DateUtil's default
     * timestamp for both run times. The SQL lists 14 columns and 14 placeholders, and the
     * parameter indexes must follow that order.
     */
    public int insert(Connection conn, String taskName, char taskType, String taskCmd, String taskParam,
            long scheduleStartDate, long scheduleEndDate, long schedulePeriod, char useYN) throws SQLException
    {
        // Read once so CREATED and UPDATED get the same value.
        long currentTime = System.currentTimeMillis();
        // A negative end date is stored as 0, the epoch, e.g. -1 becomes Timestamp(0).
        if(scheduleEndDate < 0)
            scheduleEndDate = 0L;       
        
        RdbmsColumnParameter[] parameters = {
                new RdbmsStringColumnParameter("TASK_NAME", 1, taskName),
                new RdbmsStringColumnParameter("TASK_TYPE", 2, taskType),
                new RdbmsStringColumnParameter("TASK_CMD", 3, taskCmd),
                new RdbmsStringColumnParameter("TASK_PARAM", 4, taskParam),
                new RdbmsStringColumnParameter("TASK_STATUS", 5, TASK_STATUS_NONE),
                new RdbmsDateColumnParameter("SCHEDULE_START_DATE", 6, new Timestamp(scheduleStartDate)),
                new RdbmsDateColumnParameter("SCHEDULE_END_DATE", 7, new Timestamp(scheduleEndDate)),
                new RdbmsLongColumnParameter("SCHEDULE_PERIOD", 8, schedulePeriod),
                new RdbmsStringColumnParameter("RESPONSE_CODE", 9, ""),
                new RdbmsStringColumnParameter("USE_YN", 10, useYN),
                new RdbmsDateColumnParameter("RUN_START_TIME", 11, DateUtil.getDefaultTimestamp()),
                new RdbmsDateColumnParameter("RUN_END_TIME", 12, DateUtil.getDefaultTimestamp()),
                new RdbmsDateColumnParameter("CREATED", 13, new Timestamp(currentTime)),
                new RdbmsDateColumnParameter("UPDATED", 14, new Timestamp(currentTime)),
        };        
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(INSERT, parameters);
        // The class holds no instance state; a new supporter is made for the given connection on
        // each call.
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        return supporter.executeUpdate(conn, query);
    }  
    
    final static String UPDATE =  new StringBuffer(" UPDATE ")
    .append(properties.getPrefix())
    .append("_SCHEDULE_TASK")
    .append(" SET TASK_TYPE=?, TASK_CMD=?, TASK_PARAM=?, SCHEDULE_START_DATE=?, SCHEDULE_END_DATE=?, SCHEDULE_PERIOD=?, USE_YN=?, UPDATED=?")
    .append(" WHERE TASK_NAME = ?")
    .toString();
    
    /**
     * Leaves status, response code, run times and CREATED as they are. As in insert, a negative
     * scheduleEndDate is stored as the epoch.
     */
    public int update(Connection conn, String taskName, char taskType, String taskCmd, String taskParam,
            long scheduleStartDate, long scheduleEndDate, long schedulePeriod, char useYN) throws SQLException         
    {        
        // TASK_NAME is bound last, at index 9, because its placeholder sits in the WHERE clause
        // after the eight SET placeholders.
        RdbmsColumnParameter[] parameters = {
                new RdbmsStringColumnParameter("TASK_TYPE", 1, taskType),
                new RdbmsStringColumnParameter("TASK_CMD", 2, taskCmd),
                new RdbmsStringColumnParameter("TASK_PARAM", 3, taskParam),
                new RdbmsDateColumnParameter("SCHEDULE_START_DATE", 4, new Timestamp(scheduleStartDate)),
                new RdbmsDateColumnParameter("SCHEDULE_END_DATE", 5, new Timestamp(scheduleEndDate < 0 ? 0 : scheduleEndDate)),
                new RdbmsLongColumnParameter("SCHEDULE_PERIOD", 6, schedulePeriod),
                new RdbmsStringColumnParameter("USE_YN", 7, useYN),
                new RdbmsDateColumnParameter("UPDATED", 8, new Timestamp(System.currentTimeMillis())),
                new RdbmsStringColumnParameter("TASK_NAME", 9, taskName),
        };        
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(UPDATE, parameters);
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        return supporter.executeUpdate(conn, query);
    }  
    
    final static String updateUseYN =  new StringBuffer(" UPDATE ")
    .append(properties.getPrefix())
    .append("_SCHEDULE_TASK")
    .append(" SET USE_YN=?, UPDATED=?")
    .append(" WHERE TASK_NAME = ?")
    .toString();
    /**
     * Turns a task on or off by name without touching its schedule, and stamps UPDATED with the
     * current time.
     */
    public int updateUseYN(Connection conn, String taskName, char useYN)
    throws SQLException
    {        
        RdbmsColumnParameter[] parameters = {
                new RdbmsStringColumnParameter("USE_YN", 1, useYN),
                new RdbmsDateColumnParameter("UPDATED", 2, new Timestamp(System.currentTimeMillis())),
                new RdbmsStringColumnParameter("TASK_NAME", 3, taskName),
        };        
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(updateUseYN, parameters);
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        return supporter.executeUpdate(conn, query);
    }  
    
    final static String UPDATE_TASK_RESULT =  new StringBuffer(" UPDATE ")
    .append(properties.getPrefix())
    .append("_SCHEDULE_TASK")
    .append(" SET TASK_STATUS=?, RESPONSE_CODE=?, RUN_START_TIME=?, RUN_END_TIME=?")
    .append(" WHERE TASK_NAME = ?")
    .toString();
    
    /**
     * Records one run: status, response code, and run start and end. UPDATED is not set here,
     * unlike the other update methods, so it still holds the time of the last settings change.
     */
    public int updateTaskResult(Connection conn, String taskName, String taskStatus,
            int responseCode, long runStartTime, long runEndTime) throws SQLException
    {        
        RdbmsColumnParameter[] parameters = {
                new RdbmsStringColumnParameter("TASK_STATUS", 1, taskStatus),
                new RdbmsStringColumnParameter("RESPONSE_CODE", 2, String.valueOf(responseCode)),
                new RdbmsDateColumnParameter("RUN_START_TIME", 3, new Timestamp(runStartTime)),
                new RdbmsDateColumnParameter("RUN_END_TIME", 4, new Timestamp(runEndTime)),
                new RdbmsStringColumnParameter("TASK_NAME", 5, taskName),
        };        
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(UPDATE_TASK_RESULT, parameters);
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        return supporter.executeUpdate(conn, query);
    }   
    
    final static String DELETE =  new StringBuffer(" DELETE FROM ")
    .append(properties.getPrefix())
    .append("_SCHEDULE_TASK ")
    .append(" WHERE TASK_NAME = ? ")
    .toString();
    
    /**
     * Removes the row whose TASK_NAME matches and returns the int that the supporter's
     * executeUpdate reports.
     */
    public int delete(Connection conn, String taskName) throws SQLException
    {        
        RdbmsColumnParameter[] parameters = { new RdbmsStringColumnParameter("TASK_NAME", 1, taskName), };
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(DELETE, parameters);
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        return supporter.executeUpdate(conn, query);
    }   
}
