/*
 * Reads and inserts rows, per category, in the table named by the configured prefix plus
 * _HOT_KEYWORD_DEL. Keywords pass through HotKeywordFormatter before being stored or looked up by
 * keyword, so push and the keyword select agree on the stored form. Unlike the hot keyword writes,
 * these calls take no lock.
 */
package com.seldatix.ir.server.log.database;

import com.seldatix.ir.common.database.entity.HotKeywordDel;
import com.seldatix.ir.common.database.entity.factory.HotKeywordDelFactory;
import com.seldatix.ir.common.database.entity.hotkeyword.HotKeywordFormatter;
import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

@Deprecated
public class HotKeywordDelDBServer {
	
	static RdbmsProperties properties = RdbmsPropertiesFactory.load();
	
	public HotKeywordDelDBServer(){
		// The default listing order is by KEYWORD ascending.
		setOrder("KEYWORD", "ASC");
	}
	
	private String columnName;
	private String orderType;
	/**
	 * Both values are appended as-is into the ORDER BY clause of the category listing, so they
	 * must be a column name and a sort direction such as ASC or DESC; the setting lasts for this
	 * instance.
	 */
	public void setOrder(String columnName, String orderType){
		this.columnName = columnName;
		this.orderType = orderType;
	}
	public List<HotKeywordDel> select(Connection conn, String category) throws SQLException{
		
		// Lists every row of the category in the order chosen by setOrder.
		String sql = new StringBuilder()
		.append("\tSELECT * FROM ").append(properties.getPrefix()).append("_HOT_KEYWORD_DEL ")
		.append("   WHERE CATEGORY = ? ")
		.append(" \tORDER BY ").append(this.columnName).append(" ").append(this.orderType)
		.toString();		
		
		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
				new RdbmsStringColumnParameter("CATEGORY", 1, category)				
		};
		
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(sql, parameters);		
		List<?> native_rows = supporter.fetchItems(conn, query);
		
		return HotKeywordDelFactory.create(native_rows);
	}

	static final String SQL_PUSH = new StringBuilder()
	.append("INSERT INTO ").append(properties.getPrefix()).append("_HOT_KEYWORD_DEL ")
	.append(" ( CATEGORY, KEYWORD, CREATED ) ")
	.append(" VALUES ( ?, ?, ? ) ")
	.toString();
	
	/**
	 * Inserts the formatted keyword with CREATED set to the current time in milliseconds as text,
	 * then reads the row back by category and formatted keyword and returns it.
	 */
	public HotKeywordDel push(Connection conn, String category, String keyword) throws SQLException{
		keyword = HotKeywordFormatter.format(keyword);
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
				new RdbmsStringColumnParameter("CATEGORY", 1, category),
				new RdbmsStringColumnParameter("KEYWORD", 2, keyword),
				new RdbmsStringColumnParameter("CREATED", 3, String.valueOf(System.currentTimeMillis()))
		};
		
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_PUSH, parameters);		
		supporter.executeUpdate(conn, query);
		
		return select(conn, category, keyword);
	}

	static final String SQL_SELECT = new StringBuilder()
	.append(" SELECT * FROM ").append(properties.getPrefix()).append("_HOT_KEYWORD_DEL ")
	.append(" WHERE CATEGORY = ? AND KEYWORD = ? ")
	.toString();
	
	public HotKeywordDel select(Connection conn, String category, String keyword) throws SQLException{
				
		// Formatting here matches what push stored, so a raw keyword finds its row.
		keyword = HotKeywordFormatter.format(keyword);
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);	
		
		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
				new RdbmsStringColumnParameter("CATEGORY", 1, category),
				new RdbmsStringColumnParameter("KEYWORD", 2, keyword)
		};		
				
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT, parameters);		
		RdbmsColumnValue[] native_row = supporter.fetchItem(conn, query);
		return HotKeywordDelFactory.create(native_row);
	}

}
