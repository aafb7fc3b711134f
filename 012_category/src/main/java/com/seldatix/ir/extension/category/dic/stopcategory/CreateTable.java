/*
 * Rebuilds the two stopcategory tables as soon as it is constructed. It opens one connection to
 * read the driver and product name, printing the database name and connection URL, then closes it.
 * It drops both tables in one batch and runs the DDL chosen by a substring match on the uppercased
 * driver name. Each step opens and closes its own connection through DataBaseUtil. Drop and create
 * failures are printed, not thrown.
 */
package com.seldatix.ir.extension.category.dic.stopcategory;

import com.seldatix.ir.extension.category.util.DataBaseUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

public class CreateTable {	

	private String dbDriver;

	public CreateTable() throws Exception   {
		setDB();    	
	}

	/**
	 * Both names go into one drop batch, so a failure on either one sends the batch to the catch
	 * below.
	 */
	private String []  dropTableName = {
			"M2_INTEGRATED_STOPCATEGORY",
			"M2_COLLECTION_STOPCATEGORY"
	};
	
	private void setDB() throws Exception {
		Connection con = null;
		try {
			con = DataBaseUtil.getConnection(); 
			// The driver name is uppercased so that the SQLSERVER, ORACLE and POSTGRES substring
			// checks below do not depend on case.
			dbDriver = con.getMetaData().getDriverName().toUpperCase();

			System.out.println("데이타베이스 :"+con.getMetaData().getDatabaseProductName());
			System.out.println("접속 주소 :"+con.getMetaData().getURL());
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (con != null) {
				con.close();
			}
		}
		// The drop runs before any driver check. With a driver that matches none of the three
		// names, the tables are dropped and nothing is created.
		dropTable(dropTableName);

		if(dbDriver.indexOf("SQLSERVER") != -1){
			createTableMSSQL();
		}
		else if(dbDriver.indexOf("ORACLE") != -1){
			createTableOracle();
		}
		else if(dbDriver.indexOf("POSTGRES") != -1){
			createTablePostgres();
		}

	}


	private void dropTable(String [] tableName) throws Exception{
		Statement smt =  null;
		Connection con = getConnection();
		smt= con.createStatement(); 

		try{
			for(int i=0; i<tableName.length ; i++){
				String query = "drop table "+ tableName[i] ;
				smt.addBatch(query);				
			}
			smt.executeBatch();
			smt.close();
			System.out.println("테이블이 성공적으로 삭제 되었습니다.");
		}catch(SQLException e){
			System.out.println("테이블이 존재하지 않아 삭제할 수 없습니다..");
		}finally{
			con.close();
		}

	}

	private Connection getConnection() throws ClassNotFoundException, SQLException {
		return  DataBaseUtil.getConnection();
	}

	private void createTablePostgres() throws Exception{

		// Both CREATE statements sit in one semicolon-separated string run as a single prepared
		// statement, so this depends on the driver accepting several statements in one execute.
		String query ="CREATE TABLE M2_INTEGRATED_STOPCATEGORY (" +
        "\tKEYWORD varchar(50) not null," +
        "\tCREATED char(13)," +
        "\tUPDATED char(13)," +
        "\tprimary key (KEYWORD)" +
        ");" +
        "CREATE TABLE M2_COLLECTION_STOPCATEGORY (" +
        "\tCOLLECTION_ID varchar(32) not null," +
        "\tKEYWORD varchar(50) not null," +
        "\tCREATED char(13)," +
        "\tUPDATED char(13)," +
        "\tprimary key (COLLECTION_ID, KEYWORD)" +
        ");";

		PreparedStatement psmt =  null;
		Connection con = getConnection();

		try{
			psmt= con.prepareStatement(query);
			psmt.execute();
			psmt.close();
			System.out.println("테이블이 성공적으로 생성 되었습니다.");
		}catch(SQLException e){
			// A creation failure is printed with its stack trace and not rethrown, so the
			// constructor still completes normally.
			e.printStackTrace();
			System.out.println(" 생성 실패.");
		}finally{
			con.close();
		}
	}

	private void createTableMSSQL() throws Exception{
		String query ="CREATE TABLE M2_INTEGRATED_STOPCATEGORY (" +
        "\tKEYWORD varchar(50) not null," +
        "\tCREATED char(13)," +
        "\tUPDATED char(13)," +
        "\tprimary key (KEYWORD)" +
        ");" +
        "CREATE TABLE M2_COLLECTION_STOPCATEGORY (" +
        "\tCOLLECTION_ID varchar(32) not null," +
        "\tKEYWORD varchar(50) not null," +
        "\tCREATED char(13)," +
        "\tUPDATED char(13)," +
        "\tprimary key (COLLECTION_ID, KEYWORD)" +
        ");" ;

		PreparedStatement psmt =  null;
		Connection con = getConnection();

		try{
			psmt= con.prepareStatement(query);
			psmt.execute();
			psmt.close();
			System.out.println("테이블이 성공적으로 생성 되었습니다.");
		}catch(SQLException e){
			e.printStackTrace();
			System.out.println(" 생성 실패.");
		}finally{
			con.close();
		}
	}

	private void createTableOracle() throws Exception{
		// The Oracle DDL uses varchar2 and no trailing semicolons, and sends the two statements as
		// separate entries of one batch.
		String query_1 =
			"create table M2_INTEGRATED_STOPCATEGORY (" +
			"KEYWORD varchar2(50) not null," +
        	"CREATED char(13)," +
        	"UPDATED char(13)," +
        	"primary key (KEYWORD)" +			
        	")" ;

		String query_2 =
        "CREATE TABLE M2_COLLECTION_STOPCATEGORY (" +
        "COLLECTION_ID varchar2(32) not null," +
        "KEYWORD varchar2(50) not null," +
        "CREATED char(13)," +
        "UPDATED char(13)," +
        "primary key (COLLECTION_ID, KEYWORD)" +
        ")" ;

		Statement smt =  null;
		Connection con = getConnection();
		smt= con.createStatement();
		try{
			smt.addBatch(query_1);
			smt.addBatch(query_2);
			smt.executeBatch();
			smt.close();
			System.out.println("오라클 테이블이 성공적으로 생성 되었습니다.");
		}catch(SQLException e){
			e.printStackTrace();
			System.out.println("오라클 테이블 생성 실패.");
		}finally{
			con.close();
		}
	}
}
