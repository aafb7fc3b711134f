/*
 * Creates the document table that DocumentDBExporter fills, as a single CREATE TABLE statement run
 * on a connection from getConnection, which both exporters share.
 */
package com.seldatix.ir.common.database.migrate.document;

import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * 문서 테이블을 만든다: syntax 의 항목마다 DB 컬럼 이름과 타입으로 CREATE TABLE. The database is the one
 * the given rdbms properties file names.
 */
public class DocumentSchemaExporter {

	private final String database;
	private final DocumentSyntax syntax;
	private final String tableName;

	public DocumentSchemaExporter(String database, DocumentSyntax syntax, String tableName) {
		this.database = database;
		this.syntax = syntax;
		this.tableName = tableName;
	}

	public void export() throws IOException, SQLException {
		// Each syntax tuple is {column name, type}: the tuples (TITLE, VARCHAR(100)) and (BODY,
		// CLOB) with table DOCS give CREATE TABLE DOCS (TITLE VARCHAR(100), BODY CLOB).
		StringBuffer sql = new StringBuffer("CREATE TABLE ").append(tableName).append(" (");
		for (int i = 0; i < syntax.size(); i++) {
			String[] tuple = syntax.get(i);
			if (i > 0) {
				sql.append(", ");
			}
			sql.append(tuple[0]).append(' ').append(tuple[1]);
		}
		sql.append(')');

		// The statement and then the connection are closed in finally blocks, even when the
		// statement fails.
		Connection conn = getConnection(database);
		try {
			Statement stmt = conn.createStatement();
			try {
				stmt.executeUpdate(sql.toString());
			} finally {
				stmt.close();
			}
		} finally {
			conn.close();
		}
	}

	/**
	 * A ClassNotFoundException from loading the properties is rethrown as an SQLException with it
	 * as cause. The caller owns and closes the returned connection.
	 */
	static Connection getConnection(String database) throws IOException, SQLException {
		RdbmsProperties properties;
		try {
			properties = RdbmsPropertiesFactory.load(new File(database));
		} catch (ClassNotFoundException e) {
			throw new SQLException("Cannot load JDBC driver of " + database, e);
		}
		return DriverManager.getConnection(properties.getUrl(), properties.getUser(), properties.getPassword());
	}
}
