/*
 * Writes failed-search records into the prefixed LOG_SEARCH_TERM_FAIL table and deletes them per
 * collection. A single record goes in through push with its own date. pushAll drains a
 * FailedQueryLogContainer over one connection and stamps every row with the same period-aligned
 * time taken from QueryLogManager. In pushAll a failed row becomes a dispatcher alert instead of
 * stopping the batch. Age-based removal and listing come from LogOptimizor, which the constructors
 * point at this table.
 */
package com.seldatix.ir.server.log.database;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.log.admin.QueryLogManager;
import com.seldatix.ir.server.log.failedquery.FailedQueryLogContainer;
import com.seldatix.ir.server.log.failedquery.FailedQueryLogPair;
import com.seldatix.ir.util.rdbms.ConnectionFactory;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Enumeration;

/**
 * 검색실패로그를 DB에 저장하기 위한 클래스.
 *
 */

@Deprecated
public class LogFailTermDBServer extends LogOptimizor {
	
	/**
	 * Set only by the one-argument constructor; stays null when the no-argument constructor is
	 * used.
	 */
	String collection;
	
	public LogFailTermDBServer(String collection) throws ClassNotFoundException, SQLException, IRException{
		super("LOG_SEARCH_TERM_FAIL");
		this.collection = collection;
	}

	public LogFailTermDBServer() throws SQLException, ClassNotFoundException, IRException {
		super("LOG_SEARCH_TERM_FAIL");
	}
	
	/**
	 * The initializer runs after the LogOptimizor constructor returns and reads the shared prefix.
	 * The four placeholders bind by position as encoded term, fail count, collection name and
	 * timestamp.
	 */
	private final String PUSH_LOG_FAIL_TERM = "INSERT INTO "+properties.getPrefix()+"_LOG_SEARCH_TERM_FAIL VALUES(?,?,?,?)";
	
	public void push(String searchTerm, int failCount, String collection, Date regDate) throws SQLException, ClassNotFoundException{
		Connection conn= null;
		PreparedStatement pstmt = null;
		// A null regDate throws NullPointerException here, before any connection is taken.
		long date = regDate.getTime();
		try {
			conn = ConnectionFactory.getConnection();
			pstmt = conn.prepareStatement(PUSH_LOG_FAIL_TERM);
			pstmt.setString(1, properties.encode(searchTerm));
			pstmt.setInt(2, failCount);
			pstmt.setString(3, collection);
			pstmt.setTimestamp(4, new Timestamp(date));
			pstmt.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
			return;
		}finally{
			ConnectionFactory.release(pstmt, conn);
		} 
		
	}
	
	public void pushAll(FailedQueryLogContainer container) throws ClassNotFoundException, SQLException, IRException, InterruptedException{
		Connection conn 			= null;
		PreparedStatement pstmt 	= null;
		Enumeration<?> iter 		= container.iterator();
		long period					= QueryLogManager.getInstance().getPeriod();
		long regTime                = System.currentTimeMillis();
		// Moves back half a period and then down to a multiple of the period, so every row in this
		// batch shares one aligned time. With period 600 and a clock of 1000: 1000-300=700,
		// 700%600=100, giving 600. A zero period makes the modulo throw ArithmeticException.
		regTime                     -= period/2;
		regTime                     -= (regTime % period);
		try {
			conn = ConnectionFactory.getConnection();
			while(iter.hasMoreElements()){
				FailedQueryLogPair pair = (FailedQueryLogPair)iter.nextElement();
				String searchTerm = pair.getKeyword();
				// Null or empty keywords are skipped with neither a row nor an alert.
				if (searchTerm != null && searchTerm.length() > 0) {
				    String collection = pair.getCollection();
				    int failCount = pair.getCount();
				    // Reset on each pass so that a failing prepareStatement leaves null, and the
				    // inner finally does not close the previous row's statement a second time.
				    pstmt=null;
				    try{
				    	pstmt = conn.prepareStatement(PUSH_LOG_FAIL_TERM);
					    pstmt.setString(1, properties.encode(searchTerm));
					    pstmt.setInt(2, failCount);
					    pstmt.setString(3, collection);
					    pstmt.setTimestamp(4, new Timestamp(regTime));
					    pstmt.executeUpdate();
				    }catch( SQLException e ) {
				    	// A failed row raises an alert and the loop moves on to the next pair.
				    	dbAlert("Cannot register logs to DB [searchTerm : " + searchTerm + "][collection : " + collection + "][count : " + failCount  + "]" , e);
				    }finally{
				    	if(pstmt!=null)
				    		pstmt.close();
				    }   
				    
				} 
			}
		}finally{
			ConnectionFactory.release(pstmt, conn);
		} 
	}
	
	final static String DELETE_ALL_SQL = " DELETE FROM " + LogFailTermDBServer.properties.getPrefix() +"_LOG_SEARCH_TERM_FAIL " +
						                 " WHERE COLLECTION_NAME = ?" ;  
    
	/**
	 * Removes every row for the given collection on the caller's connection, which is left open,
	 * and returns the affected row count reported by RdbmsSupporter.
	 */
	public int delete(Connection conn, String collection_id) throws SQLException {
		
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] { new RdbmsStringColumnParameter("COLLECTION_NAME", 1, collection_id),};
        RdbmsGeneralQuery query =  new RdbmsGeneralQuery(DELETE_ALL_SQL, parameters);
        return supporter.executeUpdate(conn, query);
	}
	
	/**
	 * Wraps the failure in an IRException and hands it to the dispatcher as an alerting request.
	 */
	private void dbAlert(String message, Exception e) throws InterruptedException {
		IRException ne = new IRException(message, e);
		Dispatcher.putMessageIfAvailable	 (AlertingReqMsg.create(ne));
	}
	
}
