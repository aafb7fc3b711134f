/*
 * Reads and writes rows of the schedule task table through RdbmsSupporter. The table name is the
 * configured prefix plus "_SCHEDULE_TASK", and each column name may carry an underscore prefix.
 * Every SQL string is built once when the class loads, so these naming settings cannot change
 * while it is loaded. Each public method binds its values as column parameters in the positional
 * order of the "?" marks, creates a supporter for the caller's connection and runs the query. Rows
 * are keyed by task name. insert starts a row with status none, an empty response code and default
 * run times, and updateTaskResult later overwrites those four columns.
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

public class ScheduleTaskDB {
    
	/**
	 * Single-character codes that the methods below bind as string parameters: type codes go to
	 * TASK_TYPE, the Y/N flags to USE_YN, and TASK_STATUS_NONE is what insert writes to
	 * TASK_STATUS.
	 */
	public static final char TASK_TYPE_CMD = 'C';
	public static final char TASK_TYPE_INTERNAL = 'I';
	public static final char TASK_TYPE_INTERNAL_NXTASK = 'T';
	public static final char USE_YN_Y = 'Y';
	public static final char USE_YN_N = 'N';
	public static final char TASK_STATUS_SUCCESS = 'S';
	public static final char TASK_STATUS_FAIL = 'F';
	public static final char TASK_STATUS_NONE = 'N';
	public static final long SCHEDULE_END_LIMIT = 1000;
	public static final String HOTKEYWORD_RESERVED = "hotkeyword_";
	public static final String TRENDS_RESERVED = "TRENDS_";
	public static final String CATEGORY_UPDATE_RESERVED = "CATEGORY_UPDATE_";
	public static final String SPELLCORRECT_RESERVED = "SPELLCORRECT_";
	public static final String RECOMMEND_SYSYEM_RESERVED = "RECOMMEND_SYSYEM_RESERVED_";

	/**
	 * Static fields initialise in textual order, and every column name and SQL string below reads
	 * this, so it must stay declared above them or class loading would hit a null reference.
	 */
	static final RdbmsProperties properties = RdbmsPropertiesFactory.load();
	/**
	 * When the setting is on, every column name gets a leading underscore, for example "TASK_NAME"
	 * becomes "_TASK_NAME"; otherwise names are used unchanged.
	 */
	protected final static String COLUMN_PREFIX = properties.isUseColumnPrefix() ? "_" : "";
	private static final String TASK_NAME = new StringBuffer(COLUMN_PREFIX).append("TASK_NAME").toString();
	private static final String TASK_TYPE = new StringBuffer(COLUMN_PREFIX).append("TASK_TYPE").toString();
	private static final String TASK_CMD = new StringBuffer(COLUMN_PREFIX).append("TASK_CMD").toString();
	private static final String TASK_PARAM = new StringBuffer(COLUMN_PREFIX).append("TASK_PARAM").toString();
	private static final String TASK_STATUS = new StringBuffer(COLUMN_PREFIX).append("TASK_STATUS").toString();
	private static final String SCHEDULE_START_DATE = new StringBuffer(COLUMN_PREFIX).append("SCHEDULE_START_DATE").toString();
	private static final String SCHEDULE_END_DATE = new StringBuffer(COLUMN_PREFIX).append("SCHEDULE_END_DATE").toString();
	private static final String SCHEDULE_PERIOD = new StringBuffer(COLUMN_PREFIX).append("SCHEDULE_PERIOD").toString();
	private static final String RESPONSE_CODE = new StringBuffer(COLUMN_PREFIX).append("RESPONSE_CODE").toString();
	private static final String USE_YN = new StringBuffer(COLUMN_PREFIX).append("USE_YN").toString();
	private static final String RUN_START_TIME = new StringBuffer(COLUMN_PREFIX).append("RUN_START_TIME").toString();
	private static final String RUN_END_TIME = new StringBuffer(COLUMN_PREFIX).append("RUN_END_TIME").toString();
	private static final String CREATED = new StringBuffer(COLUMN_PREFIX).append("CREATED").toString();
	private static final String UPDATED = new StringBuffer(COLUMN_PREFIX).append("UPDATED").toString();

	/**
	 * With a prefix of "IR" this yields " SELECT * FROM IR_SCHEDULE_TASK"; every statement in this
	 * class builds its table name the same way.
	 */
	static final String GET_ALL_SCHEDULE_TASK = new StringBuffer(" SELECT * FROM ").append(properties.getPrefix())
	    .append("_SCHEDULE_TASK").toString();
		/**
		 * Fetches every row with no filter or ordering and hands the fetched rows to
		 * ScheduleTaskFactory, which turns them into the returned raw List.
		 */
		public List getAllScheduleTask(Connection conn) throws SQLException {
		    RdbmsGeneralQuery query = new RdbmsGeneralQuery(GET_ALL_SCHEDULE_TASK);
		    RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		    return ScheduleTaskFactory.create(supporter.fetchItems(conn, query));
	}
	
	static final String GET_SCHEDULE_TASK = new StringBuffer(" SELECT * FROM ").append(properties.getPrefix())
	    .append("_SCHEDULE_TASK WHERE ").append(TASK_NAME).append("=?").toString();
	/**
	 * Binds the task name to the single WHERE placeholder, fetches one row's column values and
	 * lets ScheduleTaskFactory turn them into an entity.
	 */
	public ScheduleTask getScheduleTask(Connection conn, String taskName) throws SQLException {
	    RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
	            new RdbmsStringColumnParameter(TASK_NAME, 1, taskName)
	    };
	    RdbmsGeneralQuery query = new RdbmsGeneralQuery(GET_SCHEDULE_TASK, parameters);
	    RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
	    RdbmsColumnValue[] item = supporter.fetchItem(conn, query);
	    return ScheduleTaskFactory.create(item);
	}
	
	/**
	 * Lists fourteen columns and fourteen placeholders; the parameter indices 1 to 14 in insert
	 * must follow this exact column order or values land in the wrong columns.
	 */
	static final String INSERT = new StringBuffer(" INSERT INTO ").append(properties.getPrefix())
	    .append("_SCHEDULE_TASK")
	    .append(" (")
	    .append(TASK_NAME).append(", ")
	    .append(TASK_TYPE).append(", ")
	    .append(TASK_CMD).append(", ")
	    .append(TASK_PARAM).append(", ")
	    .append(TASK_STATUS).append(", ")
	    .append(SCHEDULE_START_DATE).append(", ")
	    .append(SCHEDULE_END_DATE).append(", ")
	    .append(SCHEDULE_PERIOD).append(", ")
	    .append(RESPONSE_CODE).append(", ")
	    .append(USE_YN).append(", ")
	    .append(RUN_START_TIME).append(", ")
	    .append(RUN_END_TIME).append(", ")
	    .append(CREATED).append(", ")
	    .append(UPDATED).append(")")	    
	    .append(" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)").toString();
	
	/**
	 * Writes a new row and returns the count that executeUpdate reports. CREATED and UPDATED both
	 * come from the single currentTime read, so a new row always has them equal.
	 */
	public int insert(Connection conn, String taskName, char taskType, String taskCmd, String taskParam, long scheduleStartDate, long scheduleEndDate, long schedulePeriod, char useYN) throws SQLException {
		long currentTime = System.currentTimeMillis();
		
		// A negative end date is stored as Timestamp(0), the epoch, rather than a negative
		// instant. update() applies the same clamp, so the same input gives the same stored
		// value there.
		if (scheduleEndDate < 0) {
			scheduleEndDate = 0;
		}
		
		// Indices follow the INSERT column list. The status is always TASK_STATUS_NONE and the
		// response code an empty string, whatever the caller passes, and both run times take
		// DateUtil's default timestamp until a result is recorded.
		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
				new RdbmsStringColumnParameter(TASK_NAME, 1, taskName),
				new RdbmsStringColumnParameter(TASK_TYPE, 2, taskType),
				new RdbmsStringColumnParameter(TASK_CMD, 3, taskCmd),
				new RdbmsStringColumnParameter(TASK_PARAM, 4, taskParam),				
				new RdbmsStringColumnParameter(TASK_STATUS, 5, TASK_STATUS_NONE),				
				new RdbmsDateColumnParameter(SCHEDULE_START_DATE, 6, new Timestamp(scheduleStartDate)),
				new RdbmsDateColumnParameter(SCHEDULE_END_DATE, 7, new Timestamp(scheduleEndDate)),
				new RdbmsLongColumnParameter(SCHEDULE_PERIOD, 8, schedulePeriod),
				new RdbmsStringColumnParameter(RESPONSE_CODE, 9, ""),
				new RdbmsStringColumnParameter(USE_YN, 10, useYN),
				new RdbmsDateColumnParameter(RUN_START_TIME, 11, DateUtil.getDefaultTimestamp()),
				new RdbmsDateColumnParameter(RUN_END_TIME, 12, DateUtil.getDefaultTimestamp()),
				new RdbmsDateColumnParameter(CREATED, 13, new Timestamp(currentTime)),
				new RdbmsDateColumnParameter(UPDATED, 14, new Timestamp(currentTime)),				
        };
        
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(INSERT, parameters);
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        return supporter.executeUpdate(conn, query);
	}
	
	/**
	 * Leaves TASK_STATUS, RESPONSE_CODE, the run times and CREATED untouched, so editing a task's
	 * definition keeps its last run result and creation time.
	 */
	static final String UPDATE = new StringBuffer(" UPDATE ").append(properties.getPrefix())
    	.append("_SCHEDULE_TASK")
    	.append(" SET ")
    	.append(TASK_TYPE).append("=?, ")
    	.append(TASK_CMD).append("=?, ")
    	.append(TASK_PARAM).append("=?, ")
    	.append(SCHEDULE_START_DATE).append("=?, ")
    	.append(SCHEDULE_END_DATE).append("=?, ")
    	.append(SCHEDULE_PERIOD).append("=?, ")
    	.append(USE_YN).append("=?, ")
    	.append(UPDATED).append("=?")
    	.append(" WHERE ")
    	.append(TASK_NAME).append("= ?").toString();
	/**
	 * Rewrites a task's definition by name and stamps UPDATED with the current time; the task name
	 * itself cannot be changed here because it is only used as the key.
	 */
	public int update(Connection conn, String taskName, char taskType, String taskCmd, String taskParam, long scheduleStartDate, long scheduleEndDate, long schedulePeriod, char useYN) throws SQLException {
		// TASK_NAME is bound at index 9 because its WHERE placeholder follows the eight SET
		// placeholders. The end-date clamp is the same one insert applies, written inline.
		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
		        new RdbmsStringColumnParameter(TASK_TYPE, 1, taskType),
		        new RdbmsStringColumnParameter(TASK_CMD, 2, taskCmd),
		        new RdbmsStringColumnParameter(TASK_PARAM, 3, taskParam),
		        new RdbmsDateColumnParameter(SCHEDULE_START_DATE, 4, new Timestamp(scheduleStartDate)),
		        new RdbmsDateColumnParameter(SCHEDULE_END_DATE, 5, new Timestamp(scheduleEndDate < 0 ? 0 : scheduleEndDate)),
		        new RdbmsLongColumnParameter(SCHEDULE_PERIOD, 6, schedulePeriod),
		        new RdbmsStringColumnParameter(USE_YN, 7, useYN),
		        new RdbmsDateColumnParameter(UPDATED, 8, new Timestamp(System.currentTimeMillis())),
		        new RdbmsStringColumnParameter(TASK_NAME, 9, taskName)
        };	
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(UPDATE, parameters);
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		return supporter.executeUpdate(conn, query);	        	
	}
	
	/**
	 * Touches only the usage flag and UPDATED, so a task can be switched on or off without
	 * resending its definition.
	 */
	static final String updateUseYN = new StringBuffer(" UPDATE ").append(properties.getPrefix())
    	.append("_SCHEDULE_TASK")    	
    	.append(" SET ")
    	.append(USE_YN).append("=?, ")
    	.append(UPDATED).append("=?")
    	.append(" WHERE ")
    	.append(TASK_NAME).append(" = ?").toString();
	/**
	 * Sets the Y/N flag for the named task and refreshes UPDATED with the current time; the flag
	 * character is bound as given.
	 */
	public int updateUseYN(Connection conn, String taskName, char useYN) throws SQLException {		
		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
		        new RdbmsStringColumnParameter(USE_YN, 1, useYN),
		        new RdbmsDateColumnParameter(UPDATED, 2, new Timestamp(System.currentTimeMillis())),
		        new RdbmsStringColumnParameter(TASK_NAME, 3, taskName)
        };
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(updateUseYN, parameters);
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		return supporter.executeUpdate(conn, query);	        	
	}
	
	/**
	 * Records the outcome of a run. It does not change UPDATED, so that column reflects only
	 * definition and flag changes, not runs.
	 */
	static final String UPDATE_TASK_RESULT = new StringBuffer(" UPDATE ").append(properties.getPrefix())
    	.append("_SCHEDULE_TASK")
    	.append(" SET ")
    	.append(TASK_STATUS).append("=?, ")
    	.append(RESPONSE_CODE).append("=?, ")
    	.append(RUN_START_TIME).append("=?, ")
    	.append(RUN_END_TIME).append("=?")
    	.append(" WHERE ")
    	.append(TASK_NAME).append("= ?").toString();
	/**
	 * The status arrives as a String, while the status constants above are chars. The response
	 * code is stored as its decimal text, for example 404 becomes "404". The run times are epoch
	 * milliseconds converted to Timestamps.
	 */
	public int updateTaskResult(Connection conn, String taskName, String taskStatus, int responseCode, long runStartTime, long runEndTime) throws SQLException {		
		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
		        new RdbmsStringColumnParameter(TASK_STATUS, 1, taskStatus),
		        new RdbmsStringColumnParameter(RESPONSE_CODE, 2, String.valueOf(responseCode)),
		        new RdbmsDateColumnParameter(RUN_START_TIME, 3, new Timestamp(runStartTime)),
		        new RdbmsDateColumnParameter(RUN_END_TIME, 4, new Timestamp(runEndTime)),
		        new RdbmsStringColumnParameter(TASK_NAME, 5, taskName)
        };
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(UPDATE_TASK_RESULT, parameters);
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		return supporter.executeUpdate(conn, query);	        	
	}
	
	/**
	 * Matches on the task name only, so it removes at most the rows carrying that exact name.
	 */
	static final String DELETE = new StringBuffer(" DELETE FROM ").append(properties.getPrefix())
    	.append("_SCHEDULE_TASK ")
    	.append(" WHERE ").append(TASK_NAME).append("= ? ").toString();	
	/**
	 * Removes the named task's row and returns the count that executeUpdate reports.
	 */
	public int delete(Connection conn, String taskName) throws SQLException {
		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
				new RdbmsStringColumnParameter(TASK_NAME, 1, taskName)
        };
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(DELETE, parameters);
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        return supporter.executeUpdate(conn, query);
	}	
	
}
