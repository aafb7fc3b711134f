/*
 * Stores and queries job records in a table named by the configured prefix plus "_JOB_LOG". push
 * inserts a job with a serialized request, status WAIT, enabled and response INIT. getLatestJob
 * picks the waiting job with the lowest LAST_UPDATED. modifyStatus, setResponse, setEnable and
 * hide move a job through its states, and the delete and fail methods purge or close jobs. Every
 * method works on the caller's Connection, which the caller owns together with its transaction.
 * Each instance also carries paging and ordering state that getJobLogs reads and that serialize,
 * deserialize, equals and hashCode use.
 */
package com.seldatix.ir.common.database.handler;

import com.seldatix.commons.db.SqlUtil;
import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.JobLog;
import com.seldatix.ir.common.database.entity.factory.JobLogFactory;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsBinaryStreamColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsCharStreamColumnParameter;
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
 * All SQL strings are built once at class load from the configured prefix. The instance fields
 * affect only getJobLogs, getOrderBy and the serialized form, so the other methods give the same
 * result on any instance.
 */
public class JobLogDB extends AbstractLogDB implements Serializable {
	private static final long serialVersionUID = -3775311141878906769L;
	
	/**
	 * Single-letter codes stored in JOB_STATUS. The shown code never stores STATUS_NOTHING, but
	 * its letter 'N' is the value that turns off the status filter in getJobLogs and getCount.
	 */
	public static final char STATUS_NOTHING = 'N';
	public static final char STATUS_WAIT = 'A';
	public static final char STATUS_EXECUTE = 'C';
	public static final char STATUS_COMPLETE = 'D';
	public static final char STATUS_QUEUEING = 'E';
	
	/**
	 * Codes stored in RESPONSE_CODE. push writes RESPONSE_INIT and failAllStatus writes
	 * RESPONSE_NEVER_EXECUTED. RESPONSE_NOTHING ('N') is the "no filter" value in getJobLogs and
	 * getCount.
	 */
	public static final char RESPONSE_NOTHING = 'N';
	public static final char RESPONSE_INIT = 'I';
	public static final char RESPONSE_OK = 'A';
	public static final char RESPONSE_WARN = 'B';
	public static final char RESPONSE_FATAL = 'C';
	public static final char RESPONSE_ERROR = 'D';
	public static final char RESPONSE_FAIL = 'E';
	public static final char RESPONSE_NEVER_EXECUTED = 'F';
	
	/**
	 * Values of JOB_ENABLE. They reuse letters that also appear as statuses ('E' is QUEUEING, 'D'
	 * is COMPLETE), so a letter only has meaning together with its column.
	 */
	public static final char ENABLE = 'E';
	public static final char DISABLE = 'D';
	
	/**
	 * Loaded once per class. Its prefix is baked into every SQL string below, so changing the
	 * prefix needs a class reload.
	 */
	private static final RdbmsProperties properties = RdbmsPropertiesFactory.load();
	static boolean USE_CLOB = false;
	
	static  {
		// Boolean.valueOf yields true only for "true" in any letter case, so values such as "yes"
		// or "1" leave USE_CLOB false.
		String property = properties.getProperty("ir.db.useclob");
		if (property == null) {
			USE_CLOB = false;
		} else  {
			USE_CLOB =Boolean.valueOf(property);
		}
		
	}
	
	/**
	 * On an empty table MAX(JOB_ID)+1 is SQL NULL, and getNextID then reads it as 0 through
	 * getInt, so the first job gets id 0.
	 */
	private final static String SQL_GET_NEXT_ID = 
		new StringBuffer("SELECT MAX(JOB_ID)+1 AS JOB_ID FROM ")
		.append(properties.getPrefix())
		.append("_JOB_LOG").toString();
	
	/**
	 * Shared by every instance, so that two pushes in this process cannot read the same MAX+1
	 * before either has inserted.
	 */
	private static final Object SYNCH_INSERT = new Object();
	
	private final static String SQL_PUSH = 
		new StringBuffer(" INSERT INTO ")
		.append(properties.getPrefix())
		.append("_JOB_LOG ( ")
		.append(" JOB_ID, JOB_DESCRIPTION, JOB_STATUS, JOB_ENABLE, ")
		.append(" REQUEST_MESSAGE, RESPONSE_CODE, CREATED, ")
		.append(" LAST_UPDATED, EXECUTOR ) ")
		.append(" VALUES ( ?,?,?,?,?,?,?,?,? )").toString();
	
	private final static String SQL_GET =
		new StringBuffer(" SELECT * FROM ")
		.append(properties.getPrefix())
		.append("_JOB_LOG WHERE JOB_ID = ? ").toString();
	
	private final static String SQL_SET_RESPONSE = 
		new StringBuffer(" UPDATE ")
		.append(properties.getPrefix())
		.append("_JOB_LOG SET JOB_STATUS=? , RESPONSE_CODE=?, RESPONSE_MESSAGE=?, LAST_UPDATED=? ")
		.append(" WHERE JOB_ID=? ").toString();
	
	
	/**
	 * The WAIT and ENABLE letters are written into the SQL text as literals rather than bound,
	 * giving JOB_STATUS = 'A' AND JOB_ENABLE = 'E'.
	 */
	private final static String SQL_GET_MIN_LAST_UPDATED = 
		new StringBuffer(" SELECT MIN(LAST_UPDATED) AS LAST_UPDATED FROM ")
		.append(properties.getPrefix())
		.append("_JOB_LOG ")
		.append(" WHERE ")
		.append(" JOB_STATUS   = '").append(Status.WAIT).append("' ")
		.append(" AND JOB_ENABLE = '").append(Enable.ENABLE).append("' ").toString();
	
	/**
	 * Its three placeholders are bound in getLatestJob to the minimum timestamp, WAIT and ENABLE.
	 */
	private static String SQL_GET_WAITING_JOB_BY_LASTUPDATED = 
		new StringBuffer(" SELECT *  FROM ")
		.append(properties.getPrefix())
		.append("_JOB_LOG ")
		.append(" WHERE ")
		.append(" LAST_UPDATED = ? ")
		.append(" AND JOB_STATUS = ? ")
		.append(" AND JOB_ENABLE = ? ").toString();
	
	/**
	 * Lists enabled jobs newest first by LAST_UPDATED. getAllJobList binds ENABLE to the
	 * placeholder.
	 */
	private final static String SQL_GET_ALL_JOB_LIST = 
		new StringBuffer("SELECT * FROM ")
		.append(properties.getPrefix())
		.append("_JOB_LOG WHERE JOB_ENABLE = ? ")
		.append("ORDER BY LAST_UPDATED DESC ").toString();
	
	/**
	 * Same as the full list but also bound to one EXECUTOR value.
	 */
	private final static String SQL_GET_USERS_JOB_LIST = 
		new StringBuffer("SELECT * FROM ")
		.append(properties.getPrefix())
		.append("_JOB_LOG WHERE JOB_ENABLE = ? AND EXECUTOR = ? ")
		.append("ORDER BY LAST_UPDATED DESC ").toString();
	
	private final static String SQL_MODIFY_STATUS = 
		new StringBuffer(" UPDATE ")
		.append(properties.getPrefix())
		.append("_JOB_LOG ")
		.append(" SET JOB_STATUS = ?, LAST_UPDATED=? ")
		.append(" WHERE JOB_ID=? ").toString();
	
	/**
	 * Has the same shape as SQL_HIDE. setEnable binds any letter, while hide always binds DISABLE.
	 */
	private final static String SQL_SET_ENABLE = 
		new StringBuffer(" UPDATE ")
		.append(properties.getPrefix())
		.append("_JOB_LOG ")
		.append(" SET JOB_ENABLE = ?, LAST_UPDATED=? ")
		.append(" WHERE JOB_ID=? ").toString();
	
	
	private final static String SQL_DELETE_JOB = 
		new StringBuffer(" DELETE FROM ")
		.append(properties.getPrefix())
		.append("_JOB_LOG ")
		.append(" WHERE JOB_ID=? ").toString();
	
	private final static String SQL_DELETE_BY_STATUS = 
		new StringBuffer(" DELETE FROM ")
		.append(properties.getPrefix())
		.append("_JOB_LOG")
		.append(" WHERE JOB_STATUS = ?").toString();
	
	/**
	 * Has no WHERE clause, so it removes every row, waiting jobs included.
	 */
	private final static String SQL_DELETE_ALL = 
		new StringBuffer(" DELETE FROM ")
		.append(properties.getPrefix())
		.append("_JOB_LOG").toString();
	
	
//  Marks every job that is not complete as completed, disabled and never executed (RESPONSE_NEVER_EXECUTED)
	private final static String SQL_FAIL_ALL_STATUS = 
		new StringBuffer(" UPDATE  ")
		.append(properties.getPrefix())
		.append("_JOB_LOG ")
		.append("  SET ")
		.append(" JOB_STATUS= '").append(JobLogDB.STATUS_COMPLETE).append("' ")
		.append(" ,JOB_ENABLE= '").append(JobLogDB.DISABLE).append("' ")
		.append(" ,RESPONSE_CODE= '").append(JobLogDB.RESPONSE_NEVER_EXECUTED).append("' ")
		.append(" ,RESPONSE_MESSAGE = 'Failed, Server restarted.' ")
		.append(" ,LAST_UPDATED = ? ")
		.append(" WHERE ")
		.append(" JOB_STATUS!='").append(JobLogDB.STATUS_COMPLETE).append("'").toString();
	
	
	private final static String SQL_HIDE = 
		new StringBuffer(" UPDATE ")
		.append(properties.getPrefix())
		.append("_JOB_LOG ")
		.append(" SET ")
		.append(" JOB_ENABLE=?")
		.append(" ,LAST_UPDATED=?")
		.append(" WHERE ")
		.append(" JOB_ID=? ").toString();
	
	/**
	 * Table name used by the explicit-column statements: getJobLog, getJobLogs, getCount and
	 * SQL_DELETE_BETWEEN.
	 */
	private static final String TABLE_NAME = new StringBuffer(String.valueOf(PROPERTIES.getPrefix()))
		.append("_JOB_LOG").toString();
	
	
	/**
	 * Aliases that group the letter codes by column. The SQL builders and parameter arrays use
	 * these names.
	 */
	public static class Status {
		public static final char WAIT = JobLogDB.STATUS_WAIT;
		public static final char EXECUTE = JobLogDB.STATUS_EXECUTE;
		public static final char COMPLETE = JobLogDB.STATUS_COMPLETE;
		public static final char QUEUEING = JobLogDB.STATUS_QUEUEING;
	}
	
	public static class Response {
		public static final char INIT = JobLogDB.RESPONSE_INIT;
		public static final char OK = JobLogDB.RESPONSE_OK;
		public static final char WARN = JobLogDB.RESPONSE_WARN;
		public static final char FATAL = JobLogDB.RESPONSE_FATAL;
		public static final char ERROR = JobLogDB.RESPONSE_ERROR;
		public static final char FAIL = JobLogDB.RESPONSE_FAIL;
		public static final char NEVER_EXECUTED = JobLogDB.RESPONSE_NEVER_EXECUTED;
	}
	
	public static class Enable {
		public static final char ENABLE = JobLogDB.ENABLE;
		public static final char DISABLE = JobLogDB.DISABLE;
	}
	
	/**
	 * JobID 
	 */
	public static final String JOB_ID = "JOB_ID";
	
	/**
	 * Job의 설명 
	 */
	public static final String JOB_DESCRIPTION = "JOB_DESCRIPTION";
	
	/**
	 * 현재 Job의 상태(A:Wait, C:Execute,
	 * D:Complete, E:Queueing)
	 */
	public static final String JOB_STATUS = "JOB_STATUS";
	
	/**
	 * Job이 실행가능한 상태인지 여부(E, D ) 
	 */
	public static final String JOB_ENABLE = "JOB_ENABLE";
	
	/**
	 * 작업의 요청프로토콜 
	 */
	public static final String REQUEST_MESSAGE = "REQUEST_MESSAGE";
	
	/**
	 * 작업 완료 후 결과(성공/실패) 
	 */
	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	
	/**
	 * 작업 완료 후 메세지(성공/에러메세지) 
	 */
	public static final String RESPONSE_MESSAGE = "RESPONSE_MESSAGE";
	
	/**
	 * 작업의 생성일(long형) 
	 */
	public static final String CREATED = "CREATED";
	
	/**
	 * 작업의 마지막 수정일(long형) 
	 */
	public static final String LAST_UPDATED = "LAST_UPDATED";
	
	/**
	 * 작업을 요청한 username 
	 */
	public static final String EXECUTOR = "EXECUTOR";
	
	/**
	 * These ten column names set the column order for getJobLog. isKnownColumn also uses them as
	 * the list of names allowed into ORDER BY.
	 */
	private static final String[] ALL_COLUMNS = {
	    JOB_ID, JOB_DESCRIPTION, JOB_STATUS, JOB_ENABLE, REQUEST_MESSAGE,
	    RESPONSE_CODE, RESPONSE_MESSAGE, CREATED, LAST_UPDATED, EXECUTOR
	};
	/**
	 * Leaves out REQUEST_MESSAGE and RESPONSE_MESSAGE, so list queries never fetch the serialized
	 * request or the result text.
	 */
	private static final String[] LIST_COLUMNS = {
	    JOB_ID, JOB_DESCRIPTION, JOB_STATUS, JOB_ENABLE,
	    RESPONSE_CODE, CREATED, LAST_UPDATED, EXECUTOR
	};
	/**
	 * Only the SELECT list and FROM part. getJobLog appends a JOB_ID condition, and getJobLogs
	 * appends the built WHERE clause and ORDER BY.
	 */
	private static final String SELECT_ALL_COLUMNS = SqlUtil.generateSelectSql(TABLE_NAME, ALL_COLUMNS);
	private static final String SELECT_LIST_COLUMNS = SqlUtil.generateSelectSql(TABLE_NAME, LIST_COLUMNS);
	/**
	 * Deletes only completed jobs in a half-open time range. For example, with from=1000 and
	 * to=2000, rows at 1000 to 1999 go and a row at 2000 stays for a following range that starts
	 * at 2000.
	 */
	private static final String SQL_DELETE_BETWEEN = new StringBuffer(" DELETE FROM ")
		.append(TABLE_NAME).append(" WHERE ")
		.append(JOB_STATUS).append("='")
		.append(Status.COMPLETE).append("' and ")
		.append(LAST_UPDATED).append(" >= ? and ")
		.append(LAST_UPDATED).append(" < ? ")
		.toString();
	/**
	 * Negative offset and limit make isPageable false, which sends getJobLogs down the unpaged
	 * branch.
	 */
	private static final int DISABLED = -1;
	
	/**
	 * Reads the row again on every call and compares only its status letter. Nothing is locked, so
	 * another connection can change the status right after this returns.
	 */
	public boolean assertJobStatus(Connection conn, int job_id, char job_status) throws Exception {
		JobLog job = this.get(conn, job_id);
		
		char status = job.getJobStatus();
		
		if (status == job_status) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 해당 job_id를 가지는 JobLog를 레포지터리에서 삭제한다. 
	 * @param job_id
	 * @throws Exception
	 */
	public int delete(Connection conn, int job_id) throws Exception {
		
		// Removes one job by id. The result is what executeUpdate returns for the DELETE.
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsColumnParameter[] parameters =
		{
			new RdbmsIntColumnParameter(JOB_ID, 1, job_id)
		};
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_JOB, parameters);
		
		return supporter.executeUpdate(conn, query);
	}
	
	/**
	 * Takes no filter and clears the whole table through SQL_DELETE_ALL.
	 */
	public int deleteAll(Connection conn) throws SQLException {
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_ALL);
		
		return supporter.executeUpdate(conn, query);
	}
	
	/**
	 * 해당 job_status를 가지는 JobLog를 레포지터리에서 삭제한다.
	 * 
	 * @param conn
	 * @param job_status
	 * @throws SQLException
	 */
	public int deleteByStatus(Connection conn, char job_status) throws SQLException {
		// The char status is bound through a string parameter because JOB_STATUS holds the letter
		// as text.
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsColumnParameter[] parameters =
		{
			new RdbmsStringColumnParameter(JOB_STATUS, 1, job_status)
		};
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_BY_STATUS, parameters);
		
		return supporter.executeUpdate(conn, query);
	}
	
	
	/***
	 * 완료되지 않은 모든 JobLog를 완료(D), 비활성(D), 실행되지 않음(F) 상태로 변경한다.
	 * 
	 * @param conn
	 * @param last_updated
	 * @throws SQLException
	 */
	public int failAllStatus(Connection conn, long last_updated) throws SQLException {
		
		// Only LAST_UPDATED is bound; the new status, enable flag, code and message are fixed in
		// the SQL, so every affected row gets the same timestamp.
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsColumnParameter[] parameters = 
		{
			new RdbmsLongColumnParameter(LAST_UPDATED, 1, last_updated)
		};
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_FAIL_ALL_STATUS, parameters);
		
		return supporter.executeUpdate(conn, query);
	}
	
	/**
	 * 해당 jobID를 가지는 JobLog를 조회한다.
	 * 
	 * @param conn
	 * @param jobID
	 * @return
	 * @throws SQLException
	 */
	public JobLog get(Connection conn, int jobID) throws SQLException {
		// Uses SELECT *, so the column order JobLogFactory receives follows the table definition,
		// unlike getJobLog which lists ALL_COLUMNS explicitly.
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] parameters = 
		{
			new RdbmsIntColumnParameter(JOB_ID, 1, jobID)
		};
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_GET, parameters);
		
		return JobLogFactory.create(supporter.fetchItem(conn, query));
	}
	
	/**
	 * Returns the supporter's rows as they come, without the JobLogFactory conversion that get and
	 * getJobLogs apply.
	 */
	public List getAllJobList(Connection conn) throws Exception {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsColumnParameter[] parameters = 
		{
				new RdbmsStringColumnParameter(JOB_ENABLE, 1, Enable.ENABLE)
		};
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_GET_ALL_JOB_LIST, parameters);
		
		return supporter.fetchItems(conn, query);
	}
	
	
	/**
	 * 대기상태의 Job중에서 LastUpdated가 가장 낮은 Job을 반환해 주는 메서드
	 * 
	 * @param conn
	 * @return
	 * @throws Exception
	 */
	public JobLog getLatestJob(Connection conn) throws Exception {
		// The minimum and the job are read in two separate queries. A job updated in between can
		// make the second query find no row, and waiting jobs that share the same timestamp all
		// match the second WHERE clause.
		long min_last_updated = this.getMinLastUpdated(conn);
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsColumnParameter[] parameters = 
			{
				new RdbmsLongColumnParameter(LAST_UPDATED, 1, min_last_updated),
				new RdbmsStringColumnParameter(JOB_STATUS, 2, Status.WAIT),
				new RdbmsStringColumnParameter(JOB_ENABLE, 3, Enable.ENABLE)
			};
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_GET_WAITING_JOB_BY_LASTUPDATED, parameters);
		
		return JobLogFactory.create(supporter.fetchItem(conn, query));
	}
	
	
	
	/**
	 * 이 메서드는 대기상태에 있는 Job중에 LastUpdated의 가장 낮은 값을 반환해 주는 메서드
	 * 
	 * @param conn
	 * @return
	 * @throws Exception
	 */
	public long getMinLastUpdated(Connection conn) throws Exception {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_GET_MIN_LAST_UPDATED);
		
		// The aggregate query yields one row with one column, so the minimum is the first value.
		RdbmsColumnValue[] item = supporter.fetchItem(conn, query);
		return item[0].getLong();
	}
	
	
	/**
	 * 다음에 사용할 JOB_ID(MAX(JOB_ID)+1)를 반환한다.
	 * 
	 * @param conn
	 * @return
	 * @throws SQLException
	 */
	public int getNextID(Connection conn) throws SQLException {
		PreparedStatement pstmt=null;
		ResultSet rs=null;
		try {
			pstmt=conn.prepareStatement( SQL_GET_NEXT_ID );
			rs=pstmt.executeQuery();
			// Stays -1 only if the query returns no row. Otherwise the value read is MAX+1, or 0
			// when the table is empty.
			int max=-1;
			if( rs.next() ){
				max=rs.getInt( JobLogDB.JOB_ID );
			}
			return max;
		} finally {
			if( pstmt!=null ) pstmt.close();
			if( rs!=null ) rs.close();
		}
	}
	/**
	 * 활성화된 모든 Job 목록을 반환한다. username은 사용되지 않는다.
	 * 
	 * @param conn
	 * @param username
	 * @return
	 * @throws SQLException
	 */
	public List getUsersJobList(Connection conn, String username) throws SQLException {
		// Filters on both JOB_ENABLE = ENABLE and EXECUTOR = username, newest first. The rows are
		// returned unconverted, as in getAllJobList.
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsColumnParameter[] parameters = 
			{
					new RdbmsStringColumnParameter(JOB_ENABLE, 1, Enable.ENABLE),
					new RdbmsStringColumnParameter(EXECUTOR, 2, username)
			};
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_GET_USERS_JOB_LIST, parameters);
		
		return supporter.fetchItems(conn, query);
	}
	
	
	/**
	 * Job을 숨김(비활성) 상태로 변경한다
	 * 
	 * @param jobID
	 * @param last_updated
	 * @throws Exception
	 */
	public int hide(Connection conn, int jobID, long last_updated)
	throws Exception {
		
		// Sets JOB_ENABLE to DISABLE and stamps LAST_UPDATED. Disabled rows drop out of
		// getAllJobList, getUsersJobList and getLatestJob.
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsColumnParameter[] parameters = 
			{
					new RdbmsStringColumnParameter(JOB_ENABLE, 1, Enable.DISABLE),
					new RdbmsLongColumnParameter(LAST_UPDATED, 2, last_updated),
					new RdbmsIntColumnParameter(JOB_ID, 3, jobID)
			};
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_HIDE, parameters);
		
		return supporter.executeUpdate(conn, query);
	}
	
	
	
	/**
	 * 작업의 상태값을 갱신한다.
	 * 
	 * @param conn
	 * @param job_id
	 * @param status
	 * @throws SQLException
	 */
	public int modifyStatus(Connection conn, int job_id, char status, long last_updated)
	throws SQLException {
		
		// Also moves LAST_UPDATED. Because getLatestJob picks the smallest LAST_UPDATED among
		// waiting jobs, a job set back to WAIT with a newer time goes behind the others.
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsColumnParameter[] parameters = 
			{
					new RdbmsStringColumnParameter(JOB_STATUS, 1, status),
					new RdbmsLongColumnParameter(LAST_UPDATED, 2, last_updated),
					new RdbmsIntColumnParameter(JOB_ID, 3, job_id)
			};
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_MODIFY_STATUS, parameters);
		
		return supporter.executeUpdate(conn, query);
	}
	
	
	public JobLog push(Connection conn, ExtRequest ext_request, String description, String executor, long created, long last_updated) throws IOException, SQLException {
		
		// The request is serialized before the lock is taken, so slow serialization does not hold
		// up other inserts.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ext_request.serialize(baos);
		synchronized (SYNCH_INSERT) {
			// Reading the next id and inserting must both happen under the lock. Otherwise two
			// pushes could take the same MAX+1 and the second insert would reuse the id.
			int job_id = this.getNextID(conn);
			RdbmsColumnParameter[] parameters = null;
			// REQUEST_MESSAGE is written as raw bytes when USE_CLOB is false, and as hex text
			// through a character stream when it is true. Readers must decode it the same way.
			if (!USE_CLOB) {
				parameters = new RdbmsColumnParameter[]
			                                             {
			 						new RdbmsIntColumnParameter(JOB_ID, 1, job_id),
			  						new RdbmsStringColumnParameter(JOB_DESCRIPTION, 2, description),
			 						new RdbmsStringColumnParameter(JOB_STATUS, 3, Status.WAIT),
			 						new RdbmsStringColumnParameter(JOB_ENABLE, 4, Enable.ENABLE),
			 						new RdbmsBinaryStreamColumnParameter(REQUEST_MESSAGE, 5, baos.toByteArray()),
			 						new RdbmsStringColumnParameter(RESPONSE_CODE, 6, Response.INIT),
			 						new RdbmsLongColumnParameter(CREATED, 7, created),
			 						new RdbmsLongColumnParameter(LAST_UPDATED, 8, last_updated),
			                        new RdbmsStringColumnParameter(EXECUTOR, 9, executor)
			                                             };
			} else {
				byte[] b = baos.toByteArray();
				String sJobLog = ByteUtil.byteArrayToHex(b);
			
				parameters = new RdbmsColumnParameter[]
			                                             {
			 						new RdbmsIntColumnParameter(JOB_ID, 1, job_id),
			  						new RdbmsStringColumnParameter(JOB_DESCRIPTION, 2, description),
			 						new RdbmsStringColumnParameter(JOB_STATUS, 3, Status.WAIT),
			 						new RdbmsStringColumnParameter(JOB_ENABLE, 4, Enable.ENABLE),
			 						new RdbmsCharStreamColumnParameter(REQUEST_MESSAGE, 5, sJobLog.toCharArray()),
			 						new RdbmsStringColumnParameter(RESPONSE_CODE, 6, Response.INIT),
			 						new RdbmsLongColumnParameter(CREATED, 7, created),
			 						new RdbmsLongColumnParameter(LAST_UPDATED, 8, last_updated),
			                        new RdbmsStringColumnParameter(EXECUTOR, 9, executor)
			                                             };
			}
		
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_PUSH, parameters);
		
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			supporter.executeUpdate(conn, query);
		
			// Reads the row back on the same connection, so the returned JobLog shows the stored
			// values, including whatever the table gives the RESPONSE_MESSAGE column left out of
			// the INSERT.
			return this.get(conn, job_id);
		}
		
	}
	
	/**
	 * Job의 실행가능 여부를 변경한다( 보류한다, 실행한다 ).
	 * 
	 * @param job_id
	 * @param enable
	 * @throws SQLException
	 */
	public int setEnable(Connection conn, int job_id, char enable, long last_updated)
	throws SQLException {
		
		// Any letter is bound unchecked. Only ENABLE rows are listed or picked by the queries
		// above.
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsColumnParameter[] parameters = 
			{
					new RdbmsStringColumnParameter(JOB_ENABLE, 1, enable),
					
					new RdbmsLongColumnParameter(LAST_UPDATED, 2, last_updated),
					
					new RdbmsIntColumnParameter(JOB_ID, 3, job_id)
			};
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SET_ENABLE, parameters);
		
		return supporter.executeUpdate(conn, query);
	}
	
	
	public int setResponse(Connection conn, int job_id, char status, char response_code, String response_message, long last_updated) throws SQLException {
		// Writes status, result code, message and timestamp in one UPDATE, so a reader never sees
		// a new status paired with an old response.
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsColumnParameter[] parameters = 
		{
			new RdbmsStringColumnParameter(JOB_STATUS, 1, status),
			new RdbmsStringColumnParameter(RESPONSE_CODE, 2, response_code),
			new RdbmsStringColumnParameter(RESPONSE_MESSAGE, 3, response_message),
			new RdbmsLongColumnParameter(LAST_UPDATED, 4, last_updated),
			new RdbmsIntColumnParameter(JOB_ID, 5, job_id)
		};
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SET_RESPONSE, parameters);
		
		return supporter.executeUpdate(conn, query);
	}
	

	/**
	 * Paging and sort state for getJobLogs. These four fields are the whole serialized form and
	 * the basis of equals and hashCode.
	 */
	private int offset = -1;
	private int limit = -1;
	private String orderColumn = JOB_ID;
	/**
	 * With these defaults the object is unpaged and sorts by JOB_ID descending.
	 */
	private boolean orderDirection = false;	// true : ASC; false : DESC

	/**
	 * orderColumn
	 */
	public final String getOrderColumn() {
		return orderColumn;
	}

	/**
	 * No check here. getOrderBy drops names that are not in ALL_COLUMNS, which removes the ORDER
	 * BY clause entirely.
	 */
	public final void setOrderColumn(String orderColumn) {
		this.orderColumn = orderColumn;
	}
	

	/**
	 * orderDirection:
	 *		orderDirection=true 이면 ORDER BY colname ASC 이다.
	 */
	public final void setOrderDirection(boolean orderDirection) {
		this.orderDirection = orderDirection;
	}	

	public Transmitable getInstance() {
	    // Returns a fresh object with default state, which deserialize can then fill.
	    return new JobLogDB();
	}

	public String getTableName() {
		// Builds the table name again from the loaded properties on each call.
		return new StringBuffer(String.valueOf(properties.getPrefix())).append("_JOB_LOG").toString();
	}

	public String getTimeColumnName() {
		// LAST_UPDATED is the timestamp column; getRegisteredColumnName returns the same name.
		return LAST_UPDATED;
	}

	public boolean isSupportCollection() {
		// These three flags report false unconditionally.
		return false;
	}

	public boolean isSupportProfile() {
		return false;
	}

	public boolean isSupportServer() {
		return false;
	}

	/**
	 * Must read the fields in the same order and with the same types that serialize writes: int
	 * offset, int limit, string column, boolean direction.
	 */
	public void deserialize(InputStream in) throws IOException {
		this.offset = ByteUtil.readInt(in);
		this.limit = ByteUtil.readInt(in);
		this.orderColumn = ByteUtil.readString(in);
		this.orderDirection = ByteUtil.readBoolean(in);
	}

	public boolean equals(Object o) 
    {
		if (this == o) {
			return true;
		}
		if (o == null) {
			return false;	
		}
		
		if (o instanceof JobLogDB) {	
			// Compares exactly the four serialized fields, using StringUtil.equals for the column
			// name.
			if (offset == ((JobLogDB)o).offset
					&& limit == ((JobLogDB)o).limit
					&& StringUtil.equals(orderColumn, ((JobLogDB)o).orderColumn)
					&& orderDirection == ((JobLogDB)o).orderDirection ) {
				return true;	
			} else {
				return false;	
			}
		} else {
			return false;		
		}
	}

	/**
	 * Writes offset, limit, orderColumn and orderDirection in the order deserialize expects.
	 */
	public void serialize(OutputStream out) throws IOException{
		ByteUtil.writeInt(out, this.offset);
		ByteUtil.writeInt(out, this.limit);
		ByteUtil.writeString(out, this.orderColumn);
		ByteUtil.writeBoolean(out, this.orderDirection);
	}

	public int hashCode() {
		// XORs the fields, with a false direction contributing -1 and a true one contributing 0.
		// For example, offset 0, limit 10 and an ascending sort give 10 ^
		// StringUtil.hashCode(orderColumn).
		return offset ^ limit ^ StringUtil.hashCode(orderColumn) ^ (orderDirection ? 0 : (-1));
	}

	public String toString() {
		// Produces text such as "[offset=0, limit=20, orderColumn=JOB_ID, orderDirection=false]".
		StringBuffer b = new StringBuffer();

		b.append("[");
		b.append("offset=");
		b.append(this.offset);
		b.append(", ");
		b.append("limit=");
		b.append(this.limit);
		b.append(", ");
		b.append("orderColumn=");
		b.append(this.orderColumn);
		b.append(", ");
		b.append("orderDirection=");
		b.append(this.orderDirection);
		b.append("]");
		
		return b.toString();
	}

	public final void disablePaging() {
		// Setting both values to DISABLED makes isPageable false.
		setOffset(DISABLED);
		setLimit(DISABLED);
	}

	public final int getLimit() {
		return limit;
	}

	public final int getOffset() {
		return offset;
	}

	public final boolean isPageable() {
		// Both values must be non-negative. Offset 0 with limit 20 pages, but offset 0 with limit
		// -1 does not, so setting only one field is not enough.
		return offset >= 0 && limit >= 0;
	}

	public final void setLimit(int limit) {
		this.limit = limit;
	}

	public final void setOffset(int offset) {
		this.offset = offset;
	}
	
	public JobLog getJobLog(Connection conn, int jobId) throws SQLException {
		// Like get, but selects ALL_COLUMNS by name so the values reach JobLogFactory in that
		// fixed order.
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]
	         {
	           new RdbmsIntColumnParameter(JobLogDB.JOB_ID, 1, jobId),
	         };
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(
				SELECT_ALL_COLUMNS + " where " + JOB_ID + "=?", parameters);
		RdbmsColumnValue[] item = supporter.fetchItem(conn, query);
		
		return JobLogFactory.create(item);
	}

	public List getJobLogs(Connection conn, String executor, char status, char response, long from, long to) throws SQLException {
		// Fails fast before any SQL is built when no connection is given.
		if (conn == null) throw new NullPointerException();
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		// The conditions and their parameters grow together. Each parameter takes the list size
		// plus one as its index, so the indices follow the order in which the clauses were
		// appended.
		StringBuffer where = new StringBuffer();
		List parameterList = new ArrayList();
		
		// A null or empty executor adds no condition instead of matching an empty name.
		if (executor != null && executor.length() > 0) {
			SqlUtil.appendStringEquals(where, EXECUTOR);
			parameterList.add(new RdbmsStringColumnParameter(EXECUTOR, parameterList.size() + 1, executor));
		}
		// 'N' switches this filter off. Any other letter adds JOB_STATUS = ?, for example index 2
		// when an executor was added first.
		if (status != RESPONSE_NOTHING) {
			if (where.length()> 0) where.append(" ").append(SqlUtil.Connectives.toString(true)).append(" ");
			SqlUtil.appendStringEquals(where, JOB_STATUS);
			parameterList.add(new RdbmsStringColumnParameter(JOB_STATUS, parameterList.size() + 1, status));
		}
		if (response != RESPONSE_NOTHING) {
			if (where.length()> 0) where.append(" ").append(SqlUtil.Connectives.toString(true)).append(" ");
			SqlUtil.appendStringEquals(where, RESPONSE_CODE);
			parameterList.add(new RdbmsStringColumnParameter(RESPONSE_CODE, parameterList.size() + 1, response));
		}
		// Applies only when both bounds are non-negative. A -1 in either drops the time filter,
		// and from and to take two consecutive indices.
		if (from >= 0 && to >= 0) {
			if (where.length()> 0) where.append(" ").append(SqlUtil.Connectives.toString(true)).append(" ");
			SqlUtil.appendInclusiveExclusiveBetween(where, LAST_UPDATED);
			parameterList.add(new RdbmsLongColumnParameter(LAST_UPDATED, parameterList.size() + 1, from));
			parameterList.add(new RdbmsLongColumnParameter(LAST_UPDATED, parameterList.size() + 1, to));
		}
        // The keyword is added only when some condition exists, so with no filters the query
        // returns every row.
        if (where.length() > 0) {
            where.insert(0, " where ");
        }
        RdbmsColumnParameter[] parameters = paramList2Array(parameterList);
        
        // The paged query uses JOB_ID as its key column and receives the same WHERE clause,
        // parameters and ORDER BY as the unpaged branch.
        if(isPageable()) {
            RdbmsPagingQuery qry = new RdbmsPagingQuery(JobLogDB.JOB_ID, getOffset(), getLimit(),
                    LIST_COLUMNS,
                    new StringBuffer("FROM ").append(TABLE_NAME).toString(),
                    where.toString(), null, getOrderBy(), parameters);
            return JobLogFactory.create(supporter.fetchCriteria(conn, qry));
        } else {
        	// Appends ORDER BY, or nothing if the sort column is unknown, after the WHERE clause.
        	String sql = SELECT_LIST_COLUMNS + where.toString() + getOrderBy();
        	RdbmsGeneralQuery qry = new RdbmsGeneralQuery(sql, parameters);
            return JobLogFactory.create(supporter.fetchItems(conn, qry));
        }
	}
	
	 /**
	  * Builds the WHERE clause exactly as getJobLogs does, so the count matches the rows that
	  * query would return without paging. Keep the two in step when changing filters.
	  */
	 public int getCount(Connection conn, String executor, char status, char response, long from, long to) throws SQLException {
	        if (conn == null) throw new NullPointerException();
	        
	        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
	        
	        StringBuffer where = new StringBuffer();
	        List parameterList = new ArrayList();
	        
	        if (executor != null && executor.length() > 0) {
	            SqlUtil.appendStringEquals(where, EXECUTOR);
	            parameterList.add(new RdbmsStringColumnParameter(EXECUTOR, parameterList.size() + 1, executor));
	        }
	        if (status != RESPONSE_NOTHING) {
	            if (where.length()> 0) where.append(" ").append(SqlUtil.Connectives.toString(true)).append(" ");
	            SqlUtil.appendStringEquals(where, JOB_STATUS);
	            parameterList.add(new RdbmsStringColumnParameter(JOB_STATUS, parameterList.size() + 1, status));
	        }
	        if (response != RESPONSE_NOTHING) {
	            if (where.length()> 0) where.append(" ").append(SqlUtil.Connectives.toString(true)).append(" ");
	            SqlUtil.appendStringEquals(where, RESPONSE_CODE);
	            parameterList.add(new RdbmsStringColumnParameter(RESPONSE_CODE, parameterList.size() + 1, response));
	        }
	        if (from >= 0 && to >= 0) {
	            if (where.length()> 0) where.append(" ").append(SqlUtil.Connectives.toString(true)).append(" ");
	            SqlUtil.appendInclusiveExclusiveBetween(where, LAST_UPDATED);
	            parameterList.add(new RdbmsLongColumnParameter(LAST_UPDATED, parameterList.size() + 1, from));
	            parameterList.add(new RdbmsLongColumnParameter(LAST_UPDATED, parameterList.size() + 1, to));
	        }
	        if (where.length() > 0) {
	            where.insert(0, " where ");
	        }
	        RdbmsColumnParameter[] parameters = paramList2Array(parameterList);
	        
	        // Counts with the same WHERE clause and parameters but without ORDER BY or paging.
	        RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer("SELECT count(*) from ").append(TABLE_NAME).append(" ").append(where.toString()).toString()
	                , parameters);
	        
	        final RdbmsColumnValue[] fetchItem = supporter.fetchItem(conn, query);
	        // Reports 0 when the supporter gives back no row or no first value.
	        if(fetchItem == null || fetchItem.length == 0 || fetchItem[0] == null)
	            return 0;
	        return fetchItem[0].getInt();

	    }

    public int deleteCompletedBetween(Connection conn, long from, long to) throws SQLException {
        // Binds from and to as the lower and upper bounds of SQL_DELETE_BETWEEN. Rows whose status
        // is not COMPLETE are never touched.
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        
        RdbmsColumnParameter[] parameters =
        {
            new RdbmsLongColumnParameter(LAST_UPDATED, 1, from),
            new RdbmsLongColumnParameter(LAST_UPDATED, 2, to)
        };
        
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_BETWEEN, parameters);
        
        return supporter.executeUpdate(conn, query);     
    }
    
    // Only known column names may be put into the ORDER BY clause
    private static boolean isKnownColumn(String name) {
        // Case-insensitive linear match against the ten names, so "job_id" counts as known.
        for (int i = 0; i < ALL_COLUMNS.length; i++) {
            if (ALL_COLUMNS[i].equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }
    
    private String getOrderBy() {
        // Example: orderColumn "CREATED" with orderDirection true gives " ORDER BY CREATED ASC,
        // JOB_ID DESC ". An empty or unknown name gives "".
        if (!StringUtil.isEmpty(orderColumn) && isKnownColumn(orderColumn)) {
            final com.seldatix.commons.typebuffer.StringBuilder buf = new com.seldatix.commons.typebuffer.StringBuilder(32);
            buf.append(" ORDER BY ");
            buf.append(orderColumn);
            buf.append(" ");
            buf.append(!orderDirection ? "DESC" : "ASC");
            // JOB_ID is added as a tie-breaker so rows with equal sort values keep a fixed order
            // across pages. It is skipped when JOB_ID is already the sort column.
            if(!orderColumn.equalsIgnoreCase(JobLogDB.JOB_ID))
                buf.append(", ").append(JobLogDB.JOB_ID).append(" DESC ");
            
            return buf.toString();
        } else {
            return "";
        }
    }
    
    public String getRegisteredColumnName() {
        // Returns LAST_UPDATED, the same name getTimeColumnName returns.
        return LAST_UPDATED;
    }

}
