/*
 * Records popular-search counts in the prefixed LOG_SEARCH_TERM_POPULAR table and reads ranked
 * terms back. push inserts one counted term with a caller-given time. pushAll drains a
 * PopularQueryLogContainer over one connection, stamps each row with the same period-aligned time
 * and raises an alert for each failed row. getPopularSearchTerm sums counts per term over a date
 * range for one collection, pages the ranking through RdbmsPagingQuery and turns each raw row into
 * a two-key map through MapEntityFactory. delete clears one collection on a connection the caller
 * owns.
 */
package com.seldatix.ir.server.log.database;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.log.admin.QueryLogManager;
import com.seldatix.ir.server.log.popularquery.PopularQueryLogContainer;
import com.seldatix.ir.server.log.popularquery.PopularQueryLogPair;
import com.seldatix.ir.util.rdbms.ConnectionFactory;
import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsDateColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.protocol.RdbmsPagingQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 검색 수 인기로그를 DB에 저장하기 위한 클래스.
 *
 */
@Deprecated
public class LogPopularDBServer extends LogOptimizor {

	/**
	 * Map key under which each ranked row's summed count is returned.
	 */
	public static final String SUM_REQUEST = "sum_sc";

	/**
	 * Map key under which each ranked row's term is returned.
	 */
	public static final String TERM_REQUEST = "search_term";

	/**
	 * Declared here as well, so unqualified uses in this class read this field rather than the one
	 * in LogOptimizor.
	 */
	static RdbmsProperties properties = RdbmsPropertiesFactory.load();
	
	String collection;

	public LogPopularDBServer(String collection) throws IRException, ClassNotFoundException, SQLException {
		super("LOG_SEARCH_TERM_POPULAR");
		this.collection = collection;
	}
	
	public LogPopularDBServer() throws IRException, SQLException, ClassNotFoundException {
		this("LOG_SEARCH_TERM_POPULAR");
	}

	/**
	 * Bound by position as encoded term, count, collection name and timestamp.
	 */
	private final String PUSH_LOG_POPULAR_TERM = "insert into " + properties.getPrefix()
			+ "_LOG_SEARCH_TERM_POPULAR values(?,?,?,?)";

	public void push(String searchTerm, int count, String collection, long time) throws SQLException,
			ClassNotFoundException {
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			conn = ConnectionFactory.getConnection();
			pstmt = conn.prepareStatement(PUSH_LOG_POPULAR_TERM);
			pstmt.setString(1, properties.encode(searchTerm));
			pstmt.setInt(2, count);
			pstmt.setString(3, collection);
			pstmt.setTimestamp(4, new Timestamp(time));
			pstmt.executeUpdate();
		} finally {
			if (pstmt != null) {
				pstmt.close();
			}
			if (conn != null) {
				conn.close();
			}
		}
	}
	
	public void pushAll(PopularQueryLogContainer container) throws IRException, SQLException, InterruptedException,
	ClassNotFoundException{
		Connection conn 			= null;
		PreparedStatement pstmt 	= null;
		long period                 = QueryLogManager.getInstance().getPeriod();
		Enumeration<?> iter = container.iterator();
		long regTime                = System.currentTimeMillis();
		// Same alignment as the failed-term batch: back half a period, then down to a multiple of
		// it. With period 600 and a clock of 1000 every row is stamped 600.
		regTime                     -= period/2;
		regTime                     -= (regTime % period);
		String searchTerm			= null;
		String collection			= null;
		int count					= 0;
		try {
			conn = ConnectionFactory.getConnection();
			while(iter.hasMoreElements()){
				PopularQueryLogPair pair = (PopularQueryLogPair)iter.nextElement();
				searchTerm = pair.getKeyword();
				// Null or empty keywords produce no row.
				if (searchTerm != null && searchTerm.length() > 0) {
				    collection = pair.getCollection();
				    count = pair.getCount();
				    pstmt=null;
				    try{
				    	pstmt = conn.prepareStatement(PUSH_LOG_POPULAR_TERM);
					    pstmt.setString(1, properties.encode(searchTerm));
					    pstmt.setInt(2, count);
					    pstmt.setString(3, collection);
					    pstmt.setTimestamp(4, new Timestamp(regTime));
					    pstmt.executeUpdate();
					    pstmt.close();
				    }catch(SQLException e){
				    	// The failed row is reported and the loop continues. searchTerm,
				    	// collection and count are declared outside the loop and hold the current
				    	// pair's values.
				    	dbAlert("Cannot register logs to DB [searchTerm : " + searchTerm + "][collection : " + collection + "][count : " + count  + "]" , e);
				    }finally {
				    	if( pstmt != null ) pstmt.close();
				    }
				} 
			}
		}finally{
			ConnectionFactory.release(pstmt, conn);
		} 
	}
	
	final static String DELETE_ALL_SQL = " DELETE FROM " + LogPopularDBServer.properties.getPrefix() +"_LOG_SEARCH_TERM_POPULAR " +
	                                     " WHERE COLLECTION_NAME = ?" ;  
	    
		/**
		 * Deletes all rows for a collection on the caller's connection, leaving it open, and
		 * returns the affected row count.
		 */
		public int delete(Connection conn, String collection_id) throws SQLException {
	      
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
	        RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] { new RdbmsStringColumnParameter("COLLECTION_NAME", 1, collection_id),};
	        RdbmsGeneralQuery query =  new RdbmsGeneralQuery(DELETE_ALL_SQL, parameters);
	        
	        return supporter.executeUpdate(conn, query);
		}
		private void dbAlert(String message, Exception e) throws InterruptedException {
			IRException ne = new IRException(message, e);
			Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(ne));
		}
	
	/**
	 * Starts the ranking at the first row by passing offset 0.
	 */
	public List<?> getPopularSearchTerm(String collection, java.util.Date startDate, java.util.Date endDate,
			int count) throws SQLException {
		return getPopularSearchTerm(collection, startDate, endDate, 0, count);
	}
	
	
	@SuppressWarnings("unchecked")
	public List<Map<String,String>> getPopularSearchTerm(String collection, java.util.Date startDate, java.util.Date endDate,
			int offset, int count) throws SQLException {
		Connection conn = null;
		
		try{
			conn = ConnectionFactory.getConnection();
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			
			// The indices follow the placeholders in the WHERE clause: start date, end date, then
			// collection.
			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
	    			new RdbmsDateColumnParameter("REG_DATE",1,new Timestamp(startDate.getTime())),
	    			new RdbmsDateColumnParameter("REG_DATE",2,new Timestamp(endDate.getTime())),
	    	    	new RdbmsStringColumnParameter("COLLECTION_NAME",3,collection),
			};
			
			// The bounds are 1+offset and offset+count, so offset 10 with count 10 passes 11 and
			// 20. Counts are summed per term over the inclusive BETWEEN range and ordered by that
			// sum, highest first.
			RdbmsPagingQuery query = new RdbmsPagingQuery("SEARCH_TERM", 1+offset, offset+count, 
					new String[]{
							"SEARCH_TERM","SUM(SEARCH_COUNT) AS SUM_SC"
					},
					" FROM " + properties.getPrefix() 
					+ "_LOG_SEARCH_TERM_POPULAR ",
					" WHERE REG_DATE BETWEEN ? AND ? AND COLLECTION_NAME = ? ",
					" GROUP BY SEARCH_TERM ",
					" ORDER BY SUM_SC DESC ",
					parameters
					);
			
			List<?> search_result = supporter.fetchCriteria(conn, query );
			// Each raw row becomes a map; the cast holds because MapEntityFactory builds only
			// String-to-String maps.
			return (List<Map<String,String>>) MapEntityFactory.create(search_result);
		}finally{
			ConnectionFactory.release(conn);
		}
	}
	/*
	 * 검색어 추출에 필요한 form
	 * key : [search_term],[sum_sc]
	 */
	static class MapEntityFactory{
		/**
		 * Takes column 0 as the term and column 1 as the sum, matching the paging query's select
		 * list; neither value is decoded. Capacity 2 with load factor 1 holds both entries without
		 * resizing.
		 */
		static Map<String,String> create(RdbmsColumnValue[] native_row) {
			String search_term  = native_row[0].toString();
			String sum_sc = native_row[1].toString();
			
			Map<String,String> entity = new HashMap<String,String>(2, 1f);
			
			entity.put(TERM_REQUEST, search_term);
			entity.put(SUM_REQUEST, sum_sc);
			
			return entity;
		}
		
		/**
		 * Each element must be a RdbmsColumnValue array, or the cast throws ClassCastException;
		 * output order matches input order.
		 */
		static List<?> create(List<?> native_rows){
			List<Map> result  = new ArrayList<Map>(native_rows.size());
			for(int i=0;i<native_rows.size();i++){
				result.add(create((RdbmsColumnValue[])native_rows.get(i)));
			}
			
			return result;
		}
	}
}
