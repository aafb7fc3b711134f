/*
 * Holds one SQL string and the connection it runs on. executeQuery runs the text as written and
 * returns its rows as maps keyed by column name. getQueryMetaData instead runs the
 * dialect-specific one-row form from MetaQueryGenerator to read column labels and types, and
 * include and getColumnList build on it. When a statement fails, both executeQuery and
 * getQueryMetaData close the connection through release, leaving the object without one.
 */
package com.seldatix.ir.common.database.explorer;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 설 명 : 쿼리의 반환 칼럼에 대한 관리 
 * 
 *
 */
public class Query implements IQuery {
	 
	/**
	 * Owned by this object: release closes it and sets it to null.
	 */
	private Connection conn;
	private String query;
	/**
	 * Set by executeQuery to the table name reported for the last column, so a query over several
	 * tables reports only one.
	 */
	public String tableName;
	/**
	 * Holds the column names from the last executeQuery; getQueryMetaData resets it to an empty
	 * list.
	 */
	public  List columns;
	
	public Query(Connection conn, String query) {
		this.conn = conn;
		this.query = query;
	}

	/* 
	 * 쿼리의 칼럼셋을 List<Map<컬럼이름, 값>>로 반환
	 */
	public List executeQuery() throws SQLException {
		List result = new ArrayList();
		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = conn.createStatement();
			rs = stmt.executeQuery(query);
			columns = new ArrayList();
            ResultSetMetaData rsmd = rs.getMetaData();
            int numColumns = rsmd.getColumnCount();
		    // JDBC column indexes start at 1, hence the range 1 to numColumns.
		    for (int i = 1; i < numColumns + 1; i++) {
		        String columnName = rsmd.getColumnName(i);
		        tableName = rsmd.getTableName(i);
		        columns.add(columnName);
		    }

		    
			while (rs.next()) {
				Map row = new HashMap();
				for (int i = 0; i < columns.size(); i++) {
					// Values are read as strings by column name, so two columns with the same name
					// share one map key. Example: columns ID and NAME give each row {ID=...,
					// NAME=...}.
					row.put(columns.get(i), rs.getString((String) columns.get(i)));
				}
				result.add(row);
			}
			return result;
		} catch (SQLException e) {
			// Closing the connection here leaves this Query without a connection after a failure;
			// the statement and result set are still closed in finally.
			release();
			throw e;
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/**
	 * 최소의 자원을 사용하여 metadata를 Resultset 없이 가져오기 위해 쿼리를 재작성
	 */
	public ResultSetMetaData getQueryMetaData() throws SQLException {
		Statement stmt = null;
		ResultSet rs = null;
		String metaQuery = null; 
		try {
			stmt = conn.createStatement();
			// generate returns null when no rewriter accepts the connection.
			metaQuery = getMetaQuery(conn);
			rs = stmt.executeQuery(metaQuery);
			columns = new ArrayList();
			return rs.getMetaData();
		} catch (SQLException e) {
			release();
			throw e;
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (stmt != null) {
				stmt.close();
			}
		}
	}

	/*
	 * 쿼리의 최소화된 질의문 반환
	 */
	public String getMetaQuery(Connection conn) throws SQLException {
	    return MetaQueryGenerator.generate(conn, query);
	}
	
	/*
	 * 리소스의 해제
	 */
	public void release() throws SQLException {
		// A second call does nothing, because conn was set to null.
		if (conn != null) {
			conn.close();
			conn = null;
		}
	}
	/*
	 * 해당쿼리의 칼럼 반환
	 */
	public List getColumnName() {
		return columns;
	}
	
	/*
	 * 테이블 명 반환
	 */
	public String getTableName() {
		return tableName;
	}
	
	public String toString() {
		return query;
	}
	
	/**
	 * 메타 데이터 자식 포함 연산
	 * @param compare
	 * @return
	 * @throws SQLException
	 */
	
	//this(source) >= compare(dest)
	public QueryComparatorResult include(Query compare) throws SQLException {
		System.out.println("Check meta information.");
		// Each column of compare must appear in this query with the same label and type name; the
		// loop stops at the first missing one and returns that failure. Every column check runs
		// this query's metadata query again, so N compare columns cost N+1 metadata queries.
		ResultSetMetaData compareMeta = compare.getQueryMetaData();
		int compareColCnt = compareMeta.getColumnCount();
		
		//각 칼럼에 대해서 검사함
		for(int i=1; i<compareColCnt+1; i++) {
			String compareColType = compareMeta.getColumnTypeName(i);
			String compareColName = compareMeta.getColumnLabel(i);
			QueryComparatorResult result = includeCompareMeta(compareColName, compareColType);
			if(!result.isSuccess())  // 중간에 하나라도 false이면 끝냄
				return result;
		}
		
		return new QueryComparatorResult(true
				, new StringBuffer().append(this.query).append(" contains ")
				.append(" ").append(compare.query).append(" meta information.").toString() ); 
	}
	
	// column명과 column type이 같은 칼럼이 있는지 검사
	private QueryComparatorResult includeCompareMeta(String columnLabel, String columnType) throws SQLException {
		ResultSetMetaData r2 = getQueryMetaData();
		for (int j = 1; j < r2.getColumnCount()+1; j++) {
			String compareLabel = r2.getColumnLabel(j);
			String compareType = r2.getColumnTypeName(j);
			// Both label and type name must match exactly, including case, whereas QueryComparator
			// compares labels only and ignores case.
			if (columnLabel.equals(compareLabel) && columnType.equals(compareType)) { //string type return from jdbc
				return new QueryComparatorResult(true, 
						new StringBuffer("column label : ")
				.append(columnLabel).append(" column type : ").append(columnType)
				.append(" meta data is contained.").toString() );
			}
		}
		return new QueryComparatorResult(false, 
				new StringBuffer("column label : ")
		.append(columnLabel).append(" column type : ").append(columnType)
		.append(" meta data is not contained.").toString() );
	}
	
    public List getColumnList() throws SQLException {
        // This local list shadows the columns field, which stays as getQueryMetaData left it:
        // empty. Names come from getColumnName, not the column label that include compares.
        List columns = new ArrayList();
        ResultSetMetaData rsmd = getQueryMetaData();
        int numColumns = rsmd.getColumnCount();
        for (int i = 1; i < numColumns + 1; i++) {
            columns.add(rsmd.getColumnName(i));
        }
        return columns;
    }	

	
}
