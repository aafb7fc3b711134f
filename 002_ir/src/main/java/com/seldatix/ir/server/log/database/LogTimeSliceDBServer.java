/*
 * Stores per-collection query statistics as rows of the prefixed _LOG_TIMESLICE table and deletes
 * them by collection. push writes one row for a time the caller gives, in its own committed
 * transaction. pushAll walks a QueryPerHourLogContainer and writes one row per collection, stamped
 * with a period boundary taken from QueryLogManager's period. A failed insert in pushAll becomes
 * an alert sent through the dispatcher, and the loop goes on to the next collection.
 */
package com.seldatix.ir.server.log.database;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.log.admin.QueryLogManager;
import com.seldatix.ir.server.log.queryperhour.QueryPerHourLogContainer;
import com.seldatix.ir.util.rdbms.ConnectionFactory;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;
import java.util.Iterator;

@Deprecated
public class LogTimeSliceDBServer extends LogOptimizor 
{
	String collection;
	
	public LogTimeSliceDBServer(String collection) throws IRException, ClassNotFoundException, SQLException 
	{
		super("LOG_TIMESLICE");
		this.collection = collection;
	}
	
	public LogTimeSliceDBServer() throws IRException, SQLException, ClassNotFoundException 
	{
		super("LOG_TIMESLICE");
	}
	
	/**
	 * The VALUES list names no columns, so the bind order in push and pushAll (response time,
	 * search count, collection, timestamp) must match the table's column order.
	 */
	private final String PUSH_LOG_TIME_SLICE = 
			new StringBuilder("INSERT INTO ")
				.append(	properties.getPrefix()	)
				.append(	"_LOG_TIMESLICE VALUES(?,?,?,?)"	).toString();
	public void push(int searchCount, long responseAverageTime, String collection, Date regDate) throws SQLException, ClassNotFoundException 
	{
		Connection conn = null;
		PreparedStatement pstmt = null;
		
		long date = 0;
		date = regDate.getTime();
		
		try {
			conn = ConnectionFactory.getConnection();
			// Autocommit is turned off so the single insert becomes visible only at the explicit
			// commit below.
			conn.setAutoCommit(false);
			
			pstmt = conn.prepareStatement(PUSH_LOG_TIME_SLICE);
				
			pstmt.setLong(1, responseAverageTime);
			pstmt.setInt(2, searchCount);
			pstmt.setString(3, collection);
			pstmt.setTimestamp(4, new java.sql.Timestamp(date));
			
			pstmt.executeUpdate();
			conn.commit();
		} finally {
			ConnectionFactory.release(pstmt, conn);
		}
	}

	public void pushAll(QueryPerHourLogContainer container) throws java.sql.SQLException, IRException, InterruptedException, ClassNotFoundException 
	{
		Connection conn = null;
		PreparedStatement pstmt = null;
		
		long period = QueryLogManager.getInstance().getPeriod();
		Iterator<String> iter = container.getCollectionIterator();
		String collectionName = null;
		int logCount = 0;
		long responseTime = 0;
		
		// Steps back half a period, then floors to a multiple of the period counted from the
		// epoch: with period 3,600,000 and now 10,000,000, 10,000,000 - 1,800,000 = 8,200,000, and
		// 8,200,000 - (8,200,000 % 3,600,000 = 1,000,000) = 7,200,000.
		long regTime = System.currentTimeMillis() - (period / 2);
		regTime = regTime - (regTime % period);
		
		try {
			conn = ConnectionFactory.getConnection();
			while (iter.hasNext()) 
			{
				collectionName = iter.next();
				logCount = container.getLogCount(collectionName);
				responseTime = container.getResponseTime(collectionName);
				// Reset each round so the inner finally only ever sees the statement prepared for
				// the current collection.
				pstmt = null;
				try {
					pstmt = conn.prepareStatement(PUSH_LOG_TIME_SLICE);
					
					pstmt.setLong(1, responseTime);
					pstmt.setInt(2, logCount);
					pstmt.setString(3, collectionName);
					pstmt.setTimestamp(4, new java.sql.Timestamp(regTime));
					
					pstmt.executeUpdate();
					
					pstmt.close();
				} catch (SQLException e) {
					// A failure for one collection is reported as an alert instead of being
					// thrown, so the remaining collections are still written.
					dbAlert(new StringBuilder("Cannot register logs to DB [collectionName : ")
					.append(	collectionName	)
					.append("][logCount : ").append(	logCount	)
					.append("][responseTime : ").append(	responseTime	)
					.append(']').toString(), e);
				} finally {
					ConnectionFactory.release(pstmt);
				}
			}
		} finally {
			ConnectionFactory.release(pstmt, conn);
		}
	}
	
	static final String DELETE_ALL_SQL = 
			new StringBuilder(" DELETE FROM ")
				.append(	properties.getPrefix()	)
				.append("_LOG_TIMESLICE ")
				.append(" WHERE COLLECTION_NAME = ?").toString();
	/**
	 * Deletes every row for the given collection on the caller's connection and returns the
	 * affected row count; this method neither commits nor releases the connection.
	 */
	public int delete(Connection conn, String collection_id) throws SQLException 
	{
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] parameters = { 
				new RdbmsStringColumnParameter("COLLECTION_NAME", 1, collection_id)
				 };
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(DELETE_ALL_SQL, parameters);
		return supporter.executeUpdate(conn, query);
	}
	
	/**
	 * Wraps the message and cause in an IRException and hands it to the dispatcher as an alerting
	 * request instead of throwing it.
	 */
	private void dbAlert(String message, Exception e) throws InterruptedException 
	{
		IRException ne = new IRException(message, e);
		Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(ne));
	}
}
