/*
 * Declares metadata lookups for a database: the table list, the column list for a query string,
 * and general database information.
 */
package com.seldatix.ir.common.database.explorer;

import java.sql.SQLException;
import java.util.List;

/**
 * 설 명 : SQL 질의정보 메소드     
 * 
 *
 */
public interface IDBMetaData {
	
	public List getTableList() throws SQLException;
	public List getColumnList(String queryStr) throws SQLException;
	public List getDBInfo();

}
