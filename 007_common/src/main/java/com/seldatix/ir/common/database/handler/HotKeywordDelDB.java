/*
 * Per-instance access to the "_HOT_KEYWORD_DEL" table, which holds category and keyword pairs with
 * a creation time, recorded to support logical deletion of hot keywords. Each instance carries a
 * sort column and direction that getPage and both list selects use. setOrder maps caller input
 * onto a fixed whitelist, so only CATEGORY, KEYWORD or CREATED and ASC or DESC are concatenated
 * into SQL text. Keyword arguments are normalized with HotKeywordFormatter.format before binding.
 * getPage and getTotalCount both wrap the keyword in % for a substring LIKE match, so a page and
 * its total count use the same filter.
 */
package com.seldatix.ir.common.database.handler;

import com.seldatix.ir.common.database.entity.HotKeywordDel;
import com.seldatix.ir.common.database.entity.factory.HotKeywordDelFactory;
import com.seldatix.ir.common.database.entity.hotkeyword.HotKeywordFormatter;
import com.seldatix.ir.util.common.PageNavigator;
import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.protocol.RdbmsPagingQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/*
 * 논리적 삭제용
 * 삭제 방법을 논리적 삭제를 지원하기 위해.
 */
public class HotKeywordDelDB {

	/**
	 * Canonical sort column concatenated into ORDER BY clauses; it is set only through setOrder,
	 * and a change affects every later query on the same instance.
	 */
	private String columnName;
	private String orderType;
	
	/**
	 * Whitelist of sortable columns; no other column name reaches the SQL text.
	 */
	private static final String[] ORDER_COLUMNS = { "CATEGORY", "KEYWORD", "CREATED" };
	
	static RdbmsProperties properties = RdbmsPropertiesFactory.load();

	/**
	 * Defaults to sorting by KEYWORD ascending, so the order fields are never null.
	 */
	public HotKeywordDelDB(){
    	
    	setOrder("KEYWORD", "ASC");
	}
	
    /**
     * Any direction other than DESC, ignoring case and surrounding spaces, becomes ASC, including
     * null. Example: " desc " gives DESC, and "down" gives ASC.
     */
    public void setOrder(String columnName, String orderType){
    	this.columnName = toOrderColumn(columnName);
    	this.orderType = (orderType != null && "DESC".equalsIgnoreCase(orderType.trim())) ? "DESC" : "ASC";
    }
    
    /**
     * Returns the upper-case entry from ORDER_COLUMNS that matches the input ignoring case, or
     * KEYWORD for null or unknown input. Example: " created " gives "CREATED".
     */
    private static String toOrderColumn(String columnName){
    	if (columnName != null) {
    		String name = columnName.trim();
    		for (int i = 0; i < ORDER_COLUMNS.length; i++) {
    			if (ORDER_COLUMNS[i].equalsIgnoreCase(name)) {
    				return ORDER_COLUMNS[i];
    			}
    		}
    	}
    	return "KEYWORD";
    }
	
    final static String SQL_PUSH = new StringBuffer("INSERT INTO ").append(properties.getPrefix()).append("_HOT_KEYWORD_DEL ")
    								.append(" ( CATEGORY, KEYWORD, CREATED ) ")
    								.append(" VALUES ( ?, ?, ? ) ").toString();
    /**
     * CREATED is the current time in epoch milliseconds, stored as text. The update count is
     * ignored; the method returns the row read back by category and formatted keyword.
     */
    public HotKeywordDel push(Connection conn, String category, String keyword) throws SQLException {
    	
    	keyword = HotKeywordFormatter.format(keyword);
    	
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[3];
		parameters[0] = new RdbmsStringColumnParameter("CATEGORY", 1, category);
		parameters[1] = new RdbmsStringColumnParameter("KEYWORD", 2, keyword);
		parameters[2] = new RdbmsStringColumnParameter("CREATED", 3, String.valueOf(System.currentTimeMillis()) );
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_PUSH, parameters);
		
		supporter.executeUpdate(conn, query);
		
		return select(conn, category, keyword);
    }

	public List getPage(Connection conn, String category, String keyword, PageNavigator navigator) throws SQLException {
    	
    	// Only the navigator's start row number is used; the page size is fixed inside the int
    	// overload.
    	return getPage(conn, category, keyword, navigator.getStartRowNumber());
    }	

	/**
	 * Fetches one page of up to 10 rows matching the category and keyword substring, sorted by
	 * this instance's column and direction.
	 */
	public List getPage(Connection conn, String category, String keyword, int startNum ) throws SQLException {

    	keyword = HotKeywordFormatter.format(keyword);
    	
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[2];
		parameters[0] = new RdbmsStringColumnParameter("CATEGORY", 1, category);
		// Example: keyword "abc" becomes the pattern "%abc%", which matches any stored keyword
		// containing abc.
		parameters[1] = new RdbmsStringColumnParameter("KEYWORD LIKE", 2, new StringBuffer("%").append(keyword).append("%").toString());
		RdbmsPagingQuery query = new RdbmsPagingQuery(
				"KEYWORD",
				startNum,
				10,
				new String[]{
						"CATEGORY",
						"KEYWORD",
						"CREATED"
				},
				new String[]{
						new StringBuffer(String.valueOf(properties.getPrefix())).append("_HOT_KEYWORD_DEL").toString()
				},
				new String[]{
						new StringBuffer(String.valueOf(columnName)).append(" ").append(orderType).toString()
				},
				null,
				parameters
		);		

		// fetchCriteria runs the paging query, and the factory converts its rows into
		// HotKeywordDel entities.
		List native_rows = supporter.fetchCriteria(conn, query);
		return HotKeywordDelFactory.create(native_rows);
	}	
    
	/**
	 * Returns every row of every category; the ORDER BY text is built from the whitelisted fields
	 * set by setOrder.
	 */
	public List select( Connection conn ) throws SQLException {
		
		String sql = new StringBuffer( "\tSELECT * FROM ")
			.append(properties.getPrefix()).append("_HOT_KEYWORD_DEL ")
			.append( " \tORDER BY " ).append(columnName).append(" ").append(orderType).toString();
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(sql);
		
		List native_rows = supporter.fetchItems(conn, query);
		return HotKeywordDelFactory.create(native_rows);
	}	
	
	/**
	 * Same as the unfiltered select, but limited to one category through a bound parameter.
	 */
	public List select( Connection conn, String category ) throws SQLException {
		
		String sql = new StringBuffer( "\tSELECT * FROM ")
			.append(properties.getPrefix()).append("_HOT_KEYWORD_DEL ").append("   WHERE CATEGORY = ? ")
			.append( " \tORDER BY " ).append(columnName).append(" ").append(orderType).toString();

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[1];
		parameters[0] = new RdbmsStringColumnParameter("CATEGORY", 1, category);
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(sql, parameters);
		
		List native_rows = supporter.fetchItems(conn, query);
		return HotKeywordDelFactory.create(native_rows);
	}	
	
	final static String SQL_SELECT = new StringBuffer(" SELECT * FROM ").append(properties.getPrefix()).append("_HOT_KEYWORD_DEL ")
										.append(" WHERE CATEGORY = ? AND KEYWORD = ? ").toString();
    /**
     * Looks up one row by category and formatted keyword.
     */
    public HotKeywordDel select(Connection conn, String category, String keyword) throws SQLException {
    	
    	keyword = HotKeywordFormatter.format(keyword);
    	
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[2];
		parameters[0] = new RdbmsStringColumnParameter("CATEGORY", 1, category);
		parameters[1] = new RdbmsStringColumnParameter("KEYWORD", 2, keyword);
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT, parameters);
		
		RdbmsColumnValue[] native_row = supporter.fetchItem(conn, query);
		return HotKeywordDelFactory.create(native_row);
    }
	
   	/**
	 * 검색어 건수 조회
	 * @param conn 커넥션
	 * @param category 카테고리
	 * @return 건수
	 */
	public int getTotalCount(Connection conn, String category) throws SQLException {

		// Delegates with an empty keyword, so the count goes through the same LIKE path as the
		// three-argument overload.
		return getTotalCount(conn, category, "");
	}
	
   	/**
	 * 검색어 건수 조회
	 * @param conn 커넥션
	 * @param category 카테고리
	 * @param keyword 검색어
	 * @return 건수 
	 */
	final static String SQL_GET_TOTAL_COUNT = new StringBuffer(" SELECT COUNT(*) FROM ").append(properties.getPrefix()).append("_HOT_KEYWORD_DEL ")
			.append( " WHERE CATEGORY=? AND KEYWORD LIKE ? " ).toString();
	/**
	 * Uses the same "%keyword%" pattern as getPage, so the total matches the rows that paging
	 * walks through.
	 */
	public int getTotalCount(Connection conn, String category, String keyword) throws SQLException {
		
		keyword = HotKeywordFormatter.format(keyword);
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[2];
		parameters[0] = new RdbmsStringColumnParameter("CATEGORY", 1, category);
		parameters[1] = new RdbmsStringColumnParameter("KEYWORD LIKE", 2, new StringBuffer("%").append(keyword).append("%").toString());
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_GET_TOTAL_COUNT, parameters);
		
		RdbmsColumnValue[] native_row = supporter.fetchItem(conn, query);
		// Reads the first column of the single row; unlike HotKeywordDB.count, the text is not
		// trimmed before parseInt.
		return Integer.parseInt(native_row[0].toString());
	} 
	
	final static String SQL_DELETE_ALL = new StringBuffer(" DELETE FROM ").append(properties.getPrefix()).append("_HOT_KEYWORD_DEL")
													.append(" WHERE CATEGORY=?").toString();
	/**
	 * Removes every row of the category; the affected row count is discarded.
	 */
	public void delete(Connection conn, String category) throws SQLException {
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[1];
		parameters[0] = new RdbmsStringColumnParameter("CATEGORY", 1, category);
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_ALL, parameters);
		
		supporter.executeUpdate(conn, query);
	}
    
	final static String SQL_DELETE = new StringBuffer(" DELETE FROM ")
			.append(properties.getPrefix()).append("_HOT_KEYWORD_DEL ")
			.append(" WHERE CATEGORY = ? AND KEYWORD = ? " ).toString();
	/**
	 * Removes the row for the category and formatted keyword; no error is raised when nothing
	 * matches.
	 */
	public void delete(Connection conn, String category, String keyword) throws SQLException {
		
		keyword = HotKeywordFormatter.format(keyword);
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[2];
		parameters[0] = new RdbmsStringColumnParameter("CATEGORY", 1, category);
		parameters[1] = new RdbmsStringColumnParameter("KEYWORD", 2, keyword);
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE, parameters);
		
		supporter.executeUpdate(conn, query);
	}	
}
