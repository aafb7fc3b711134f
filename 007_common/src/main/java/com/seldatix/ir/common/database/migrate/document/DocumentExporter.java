/*
 * Command-line entry point that sets up a NEWS table from one shared column syntax. It first hands
 * the database properties file, the syntax and the table name to DocumentSchemaExporter. It then
 * hands the irt spec file, the same properties path, the table name and the syntax to
 * DocumentDBExporter.
 */
package com.seldatix.ir.common.database.migrate.document;

import java.io.IOException;
import java.sql.SQLException;

public class DocumentExporter {

	//항목의 이름과  DB항목의이름
	static DocumentSyntax syntax = new DocumentSyntax(
			new String[] { "ID", "TITLE", "WRITER", "DATE", "PNAME", "PID", "CONTENT" }, 
			new String[][] { { "ID", "VARCHAR(2000)" }, { "TITLE", "VARCHAR(2000)" }, { "WRITER", "VARCHAR(200)" }, { "SDATE", "TIMESTAMP"},{ "PNAME", "VARCHAR(200)" }, { "PID", "int4"}, { "CONTENT", "VARCHAR(2000)" } });
	
	public static void main(String args[]) throws IOException, SQLException
	{
		String database = "./data/database.properties";		// db 정보가 있는 properties
		String irt = "C:\\M2S\\servers\\adminServer\\collections\\news\\news.irt.ms949";		// export 될 파일(스펙파일)
		
		String tableName = "NEWS";
	
		//디비의 항목들
		DocumentSchemaExporter exportor = new DocumentSchemaExporter(database, syntax, tableName);
		// The schema step runs before the data step, and both steps receive the same syntax object
		// and table name.
		exportor.export();
		
		DocumentDBExporter dataExporter = new DocumentDBExporter(irt, "./data/database.properties", tableName, syntax);
		dataExporter.run();
		
	}
}
