/*
 * Base class for the log table writers. It holds the RDBMS properties whose prefix builds every
 * table name, and offers age-based deletion and a full listing for the table named at
 * construction. Subclasses pass a suffix such as LOG_FULL, and both methods address prefix + "_" +
 * that suffix.
 */
package com.seldatix.ir.server.log.database;

import com.seldatix.ir.util.rdbms.ConnectionFactory;
import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public abstract class LogOptimizor {
	
	/**
	 * Loaded once at class initialization; subclasses read it for the table prefix and for term
	 * encoding.
	 */
	static RdbmsProperties properties = RdbmsPropertiesFactory.load();
	
	private final String tablename;
	
	public LogOptimizor(String tablename){
		this.tablename = tablename;
	}

	
	public int remove(int day) throws SQLException{
		String sql =  " DELETE FROM "+properties.getPrefix()+"_"+tablename+
			          " WHERE REG_DATE < ? ";
		int result_count   = -1;
		Connection conn = null;
		PreparedStatement pstmt = null;
		// The cutoff is midnight of the day that lies day-1 days before today. With day 7 on the
		// 10th the cutoff is the 4th at 00:00:00, so rows from the 4th onward stay, and day 1
		// keeps only today. Milliseconds are not cleared.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -day+1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		try {
			conn = ConnectionFactory.getConnection();
			pstmt = conn.prepareStatement(sql);
			pstmt.setDate(1, new Date(cal.getTime().getTime()));
			result_count 	= pstmt.executeUpdate();
		} catch (SQLException e) {
			// Rolls back before rethrowing. The statement and connection are closed in every case.
			if ( conn != null ) conn.rollback();
			throw e;
		} finally {
			// The nested finally closes the connection even if closing the statement throws.
			try {
				if ( pstmt != null ) pstmt.close();
			} finally {
				if ( conn != null ) conn.close();
			}
		}
		return result_count;
	}

	@Deprecated
	public List getAll() throws SQLException {
		String sql = " SELECT * FROM " + properties.getPrefix()+"_"+tablename + " ORDER BY REG_DATE DESC ";
		List result_list   = new ArrayList();
		Connection conn 	= null;
		ResultSet rs 		= null;
		PreparedStatement pstmt =null;
	    try {
		    conn = ConnectionFactory.getConnection();
			pstmt = conn.prepareStatement(sql);
			rs = pstmt.executeQuery(); 
			// Rows come newest first. Each row must have the FAIL_SEARCH_TERM, FAIL_SEARCH_COUNT
			// and COLLECTION_NAME columns; the term is decoded and the count is kept as a string.
			while( rs.next() ) {
	    		String search_term = properties.decode(rs.getString("FAIL_SEARCH_TERM"));
	    		String search_count = rs.getString("FAIL_SEARCH_COUNT");
	    		String collection_name 	= rs.getString("COLLECTION_NAME");
	    		java.util.Date reg_date = rs.getDate("REG_DATE");
	    		
	    		Map entity = new HashMap();
	    		entity.put("search_term", search_term);  
	    		entity.put("search_count", search_count);  
	    		entity.put("collection_name", collection_name);
	    		entity.put("reg_date", reg_date);
	    		
	            result_list.add(entity);
	        }
	        return result_list;
	    }finally{
	    	ConnectionFactory.release(rs, pstmt, conn);
	    }
	}

}
