/*
 * Recreates the M2_CATEGORY_RECOMMEND table on the database that DataBaseUtil connects to. The
 * constructor runs every step. setDB reads the driver name from a short-lived connection,
 * dropTable removes the old table, and one of three dialect-specific methods creates the table
 * with primary key (COLLECTION_ID, FIELD_ID, KEYWORD). Each step opens and closes its own
 * connection. SQL failures while dropping or creating are printed, not thrown.
 */
package com.seldatix.ir.extension.category.dic.recommend;

import com.seldatix.ir.extension.category.util.DataBaseUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

public class CreateTable{

	/**
	 * Upper-cased JDBC driver name, matched by substring to choose the DDL dialect.
	 */
	private String dbDriver;

	public CreateTable() throws Exception{
		
		setDB();
	}
	
	/**
	 * Tables dropped before creation; each name becomes one statement in a single batch.
	 */
	private String[] dropTableName = {
			    "M2_CATEGORY_RECOMMEND"
			};

	private void setDB() throws Exception{
		Connection conn = null;
		try{
			conn = DataBaseUtil.getConnection();
			// The metadata connection is closed in finally before any DDL runs; an SQLException
			// here is printed and rethrown, so nothing is dropped.
			dbDriver = conn.getMetaData().getDriverName().toUpperCase();
			System.out.println("데이타베이스 :" + conn.getMetaData().getDatabaseProductName());
			System.out.println("접속 주소 :"+conn.getMetaData().getURL());
		}catch(SQLException se){
			se.printStackTrace();
			throw se;
		}finally{
			if(conn != null) conn.close();
		}
		
		dropTable(dropTableName);
		// A driver name containing none of SQLSERVER, ORACLE or POSTGRES leaves the table dropped
		// and not recreated.
		if(dbDriver.indexOf("SQLSERVER") != -1){
			createTableMSSQL();
		}else if(dbDriver.indexOf("ORACLE") != -1){
			createTableOracle();
		}else if(dbDriver.indexOf("POSTGRES") != -1){
			createTablePostgres();
		}
	}
	private void dropTable(String[] tableName) throws Exception{
		Connection conn = null;
		Statement smt = null;

		conn = getConnection();
		smt = conn.createStatement();

		try{
			for(int i = 0; i < tableName.length; i ++){
				String query = "drop table " + tableName[i];
				smt.addBatch(query);
			}
			smt.executeBatch();
			smt.close();
			System.out.println("테이블이 성공적으로 삭제 되었습니다.");
		}catch (SQLException e) {
			System.out.println("테이블이 존재하지 않아 삭제할 수 없습니다..");
		}finally{
			conn.close();
		}
	}

	private Connection getConnection() throws ClassNotFoundException, SQLException{
		return DataBaseUtil.getConnection();
	}
	private void createTablePostgres() throws Exception{

		String query =	    "CREATE TABLE M2_CATEGORY_RECOMMEND("
			+ "\tCOLLECTION_ID varchar(32) not null,"
			+ "\tFIELD_ID varchar(32) not null,"
			+ "\tKEYWORD varchar(256) not null,"
			+ "\tCATEGORY varchar(256) not null,"
			+ "\tCREATED char(13),"
			+ "\tUPDATED char(13),"
			+ "\tprimary key (COLLECTION_ID, FIELD_ID, KEYWORD));";

		Connection conn = null;
		PreparedStatement psmt = null;
		conn = getConnection();
		try {
			psmt = conn.prepareStatement(query);
			psmt.execute();
			psmt.close();
			System.out.println("테이블이 성공적으로 생성 되었습니다.");
		} catch(SQLException e){
			e.printStackTrace();
			System.out.println(" 생성 실패.");
		}finally{
			conn.close();
		}
	}

	private void createTableMSSQL() throws Exception{

		String query =	 "CREATE TABLE M2_CATEGORY_RECOMMEND("
			+ "\tCOLLECTION_ID varchar(32) not null,"
			+ "\tFIELD_ID varchar(32) not null,"
			+ "\tKEYWORD varchar(256) not null,"
			+ "\tCATEGORY varchar(256) not null,"
			+ "\tCREATED char(13),"
			+ "\tUPDATED char(13),"
			+ "\tprimary key (COLLECTION_ID, FIELD_ID, KEYWORD));";

		Connection conn = null;
		PreparedStatement psmt = null;
		conn = getConnection();
		try {
			psmt = conn.prepareStatement(query);
			psmt.execute();
			psmt.close();
			System.out.println("테이블이 성공적으로 생성 되었습니다.");
		} catch(SQLException e){
			e.printStackTrace();
			System.out.println(" 생성 실패.");
		}finally{
			conn.close();
		}
	}
	private void createTableOracle() throws Exception{

		// The Oracle DDL uses varchar2 and has no trailing semicolon, and it is sent through a
		// one-statement batch instead of a PreparedStatement.
		String query = "CREATE TABLE M2_CATEGORY_RECOMMEND "
			+ "(COLLECTION_ID varchar2(32) not null,"
			+ "FIELD_ID varchar2(32) not null,"
			+ "KEYWORD varchar2(256) not null,"
			+ "CATEGORY varchar2(256) not null,"
			+ "CREATED char(13),"
			+ "UPDATED char(13),"
			+ "primary key (COLLECTION_ID, FIELD_ID, KEYWORD))";

		Connection conn = null;
		Statement smt = null;

		conn = getConnection();
		smt = conn.createStatement();

		try {
			smt.addBatch(query);
			smt.executeBatch();
			smt.close();						
			System.out.println("오라클 테이블이 성공적으로 생성 되었습니다.");
		}catch(SQLException e){
			e.printStackTrace();
			System.out.println("오라클 테이블 생성 실패.");
		}finally{
			conn.close();
		}
	}
}
