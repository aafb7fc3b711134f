package com.seldatix.ir.common.database.migrate.document;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * 문서 파일의 문서들을 문서 테이블에 넣는다. The file holds documents between "(DQ_DOC" and ")DQ_DOC"
 * lines; inside one, the lines between "(ID" and ")ID" are the value of item ID, joined with
 * newlines. Items the syntax does not name are skipped, and items a document lacks are stored as
 * NULL. The file is read as UTF-8.
 */
public class DocumentDBExporter {

	private static final String DOCUMENT = "DQ_DOC";

	private final String file;
	private final String database;
	private final String tableName;
	private final DocumentSyntax syntax;

	public DocumentDBExporter(String file, String database, String tableName, DocumentSyntax syntax) {
		this.file = file;
		this.database = database;
		this.tableName = tableName;
		this.syntax = syntax;
	}

	/**
	 * Returns the number of documents inserted.
	 */
	public int run() throws IOException, SQLException {
		String[] ids = syntax.keySet();
		String[] fields = syntax.fieldSet();
		StringBuffer sql = new StringBuffer("INSERT INTO ").append(tableName).append(" (");
		StringBuffer values = new StringBuffer(") VALUES (");
		for (int i = 0; i < fields.length; i++) {
			sql.append(i > 0 ? ", " : "").append(fields[i]);
			values.append(i > 0 ? ", ?" : "?");
		}
		sql.append(values).append(')');

		int count = 0;
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		Connection conn = null;
		try {
			conn = DocumentSchemaExporter.getConnection(database);
			PreparedStatement pstmt = conn.prepareStatement(sql.toString());
			try {
				Map<String, String> document = null;
				String item = null;
				StringBuffer value = new StringBuffer();
				int lines = 0;
				String line;
				while ((line = reader.readLine()) != null) {
					if (document == null) {
						if (line.equals("(" + DOCUMENT)) {
							document = new HashMap<String, String>();
						}
					} else if (item == null) {
						if (line.equals(")" + DOCUMENT)) {
							for (int i = 0; i < ids.length; i++) {
								pstmt.setString(i + 1, document.get(ids[i]));
							}
							count += pstmt.executeUpdate();
							document = null;
						} else if (line.startsWith("(")) {
							item = line.substring(1);
							value.setLength(0);
							lines = 0;
						}
					} else if (line.equals(")" + item)) {
						document.put(item, value.toString());
						item = null;
					} else {
						value.append(lines++ > 0 ? "\n" : "").append(line);
					}
				}
			} finally {
				pstmt.close();
			}
		} finally {
			if (conn != null) {
				conn.close();
			}
			reader.close();
		}
		return count;
	}
}
