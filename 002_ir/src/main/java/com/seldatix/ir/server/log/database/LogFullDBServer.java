/*
 * Stores full query logs in the prefixed LOG_FULL table and deletes them per collection; each log
 * holds keywords, collection, result size, user, extra data, response time and time. push inserts
 * one record and returns a LogFull entity that echoes the unencoded values. pushAll walks a
 * FullQueryLogContainer over one connection and first joins each log's keyword arrays into a
 * single string. push lets SQL errors propagate, while pushAll turns each failed row into a
 * dispatcher alert and continues. LogOptimizor supplies date-based removal and listing for the
 * same table.
 */
package com.seldatix.ir.server.log.database;

import com.seldatix.ir.common.database.entity.LogFull;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.log.ILogger;
import com.seldatix.ir.framework.log.NxLoggerFactory;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.log.fullquery.FullQueryLog;
import com.seldatix.ir.server.log.fullquery.FullQueryLogContainer;
import com.seldatix.ir.server.log.fullquery.FullQueryLogIterator;
import com.seldatix.ir.util.rdbms.ConnectionFactory;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;

@Deprecated
public class LogFullDBServer extends LogOptimizor {
	
	/**
	 * Message logger, obtained in both constructors.
	 */
	private final ILogger logger;

	public LogFullDBServer() throws SQLException, ClassNotFoundException, IRException{
		super("LOG_FULL");
		logger = NxLoggerFactory.getInstance().getMessageLogger();
	}

	public LogFullDBServer(String collection) throws ClassNotFoundException, SQLException, IRException{
		super("LOG_FULL");
		this.collection = collection;
		logger = NxLoggerFactory.getInstance().getMessageLogger();
	}
	
	/**
	 * The insert names no columns, so the seven values bind by table position: encoded keywords,
	 * collection, result size, encoded user name, encoded extra data, response time and timestamp.
	 */
	private final String PUSH_LOG_FULL="insert into "+properties.getPrefix()+"_LOG_FULL values(?,?,?,?,?,?,?)";
		
	public LogFull push(String keywords, String collectionName, int responseTime, int resultSize, long time, String userName, String extData) throws ClassNotFoundException, SQLException{
		Connection conn 	= null;
		PreparedStatement pstmt = null;
		// Filled only after executeUpdate succeeds; an SQLException leaves the method before the
		// return.
		LogFull logFull		= new LogFull();
		
		try {
			conn = ConnectionFactory.getConnection();
			pstmt = conn.prepareStatement(PUSH_LOG_FULL);
			
			pstmt.setString(1, properties.encode(keywords));
			pstmt.setString(2, collectionName);
			pstmt.setInt(3, resultSize);
			
			pstmt.setString(4, properties.encode(userName));
			pstmt.setString(5, properties.encode(extData));
			
			pstmt.setInt(6, responseTime);
			pstmt.setTimestamp(7, new Timestamp(time));
			pstmt.executeUpdate();
			
			// The entity holds the raw keywords, user name and extra data, not the encoded forms
			// written to the table.
			logFull.setKeywords(keywords);
			logFull.setCollection(collectionName);
			logFull.setResponseTime(responseTime);
			logFull.setResultSize(resultSize);
			
			logFull.setRegDate(new Timestamp(time));
			
			logFull.setUserName(userName);
			logFull.setExtDate(extData);
		}finally{
			ConnectionFactory.release(pstmt, conn);
		}
		return logFull;
	}
	
	public void pushAll(FullQueryLogContainer container) 
	throws IRException, ClassNotFoundException, InterruptedException, SQLException{
		Connection conn 			= null;
		PreparedStatement pstmt 	= null;
		FullQueryLogIterator iter 	= container.iterator();
		
		try {
			conn = ConnectionFactory.getConnection();
			while(iter.hasNext()){
				FullQueryLog logObj = iter.next();
				StringBuffer buf = new StringBuffer();
				// The first array is appended as it is. Later arrays are skipped when null or
				// empty and otherwise joined with one space, so {"a", "", "b"} becomes "a b".
				char[][] keyword = logObj.getKeywords();
				buf.append(keyword[0]);
				for (int i = 1; i < keyword.length; i++) {
					if (keyword[i] == null || keyword[i].length == 0) {
						continue;
					}
					buf.append(' ').append(keyword[i]);	
				}
				String keywords = buf.toString();
				if (keywords != null && keywords.length() > 0) {
					// Strings over 255 characters are cut to their first 254.
					if (keywords.length() > 255) {
						keywords = keywords.substring(0, 254);
					}
					String collectionName = new String(logObj.getCollectionName());
					int responseTime = logObj.getResponseTime();
					int resultSize = logObj.getResultSize();
					String userName = logObj.getUserName();
					String extData = logObj.getExtData();
					// Reset on each pass so that a failing prepareStatement leaves null for the
					// inner finally to check.
					pstmt=null;
					try{
						pstmt = conn.prepareStatement(PUSH_LOG_FULL);
						
						pstmt.setString(1, properties.encode(keywords));
						pstmt.setString(2, collectionName);
						pstmt.setInt(3, resultSize);
						
						pstmt.setString(4, properties.encode(userName));
						pstmt.setString(5, properties.encode(extData));
						
						pstmt.setInt(6, responseTime);
						// Each row keeps the log's own time rather than a shared batch time.
						pstmt.setTimestamp(7, new Timestamp(logObj.getTime()));
						pstmt.executeUpdate();
						
					}catch( SQLException e ) {
		    			// The alert names the row's keywords, collection and result size, and the
		    			// loop continues with the next log.
		    			dbAlert("Cannot register logs to DB [keywords : " + keywords + "][collectionName : " + collectionName + "][resultSize : " + resultSize + "]" , e);
		    		} finally {
		    			if(pstmt!=null){
		    				pstmt.close();
		    			}
		    		}   
			   
				}
			}
		}finally{
			ConnectionFactory.release(pstmt, conn);
		} 
	}
	
	
	/**
	 * Assigned only by the one-argument constructor.
	 */
	String collection;
	
	/**
	 * Unlike the failed and popular term tables, this table is filtered on a column named
	 * COLLECTION.
	 */
	final static String DELETE_ALL_SQL = " DELETE FROM " + LogFullDBServer.properties.getPrefix() +"_LOG_FULL " +
    									" WHERE COLLECTION = ?" ;  

	/**
	 * Runs the delete on the caller's connection without closing it and returns the affected row
	 * count.
	 */
	public int delete(Connection conn, String collection_id) throws SQLException {
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
	     RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] { new RdbmsStringColumnParameter("COLLECTION", 1, collection_id),};
       RdbmsGeneralQuery query =  new RdbmsGeneralQuery(DELETE_ALL_SQL, parameters);
       
       return supporter.executeUpdate(conn, query);
	}
	
	private void dbAlert(String message, Exception e) throws InterruptedException {
		IRException ne = new IRException(message, e);
		Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(ne));
	}
}
