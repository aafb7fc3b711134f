/*
 * Command-line tool that runs a per-database SQL script against the DRAMA database. main connects
 * with the loaded properties, finds the script by the supporter's name, and reads statements one
 * by one with nextCommand. Each statement has $PREFIX replaced with the configured prefix via
 * transform and runs through the DRAMA supporter; setIrProperties is called after the script. With
 * -clean, only statements starting with drop run.
 */
package com.seldatix.ir.extension.drama.database.exporter;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.extension.drama.rdbms.supporter.DramaRdbmsPropertiesFactory;
import com.seldatix.ir.extension.drama.rdbms.supporter.DramaRdbmsSupporter;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class DramaSchemaExporter {
	public DramaSchemaExporter() {
		
	}
	
	public static void main(String[] args) throws IOException {
		boolean cleanOnly = false;
		if( args.length > 0 && args[0].equals("-clean") ){
			cleanOnly = true;
		}
		
		Connection conn = null;
		try {
			RdbmsProperties rdbmsProperties = DramaRdbmsPropertiesFactory.load();
			conn = DriverManager.getConnection( rdbmsProperties.getUrl(), rdbmsProperties.getProperties());
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter( conn );
			
			synchronized( supporter ){
				DramaRdbmsSupporter dramaSupporter = DramaRdbmsSupporter.setOwnRdbmsSupporter( supporter);
				System.out.print(dramaSupporter.getClass().getName() + ": ");
				System.out.println( (cleanOnly) ? "Drop RDBMS tables."
						: "Initialize RDBMS tables.");
				System.out.println();
				
				// The file name comes from the supporter's string form, so each database kind
				// needs its own script.
				String scriptUrl = IrProperties.getHome() + "/rdbms/drama/" + supporter.toString() + ".drama.schema.export.sql";
				BufferedReader br = new BufferedReader(new FileReader(scriptUrl));
				try {
					for (String sql = nextCommand(br); sql != null; sql = nextCommand(br)) {
						sql = transform(rdbmsProperties, sql);
						// The check ignores case and leading blanks, so DROP also counts; a
						// failing statement only prints its message and the script continues with
						// the next one.
						if ( cleanOnly == false || sql.trim().regionMatches(true, 0, "drop", 0,
								"drop".length())) {
							System.out.println( sql);
							try {
								int result = dramaSupporter.executeUpdate(conn, sql);
								System.out.println( "Return Value=" + result);
							} catch (SQLException e) {
								System.out.println( e.getMessage());
							}
						}
					}

				} finally {
					br.close();
				}
				dramaSupporter.setIrProperties(); 
			}
			
		} catch (SQLException e) {			
			e.printStackTrace();
		} finally {
			if(conn!=null) {
				try {
					conn.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private static String transform( RdbmsProperties rdbmsProperties, String sql) {
		return StringUtil.replace(sql, "$PREFIX", rdbmsProperties.getPrefix());
	}

	/**
	 * Joins lines with newlines until one has a semicolon ahead of any -- comment, then returns
	 * the trimmed text before that semicolon; e.g. 'CREATE TABLE T (' then 'ID INT); -- key' gives
	 * 'CREATE TABLE T (' and 'ID INT)' joined by a newline. Text after the semicolon is lost, and
	 * at end of input an unterminated rest is dropped.
	 */
	private static String nextCommand(BufferedReader reader) throws IOException {
		StringBuffer buf = new StringBuffer();

		String line;
		while ((line = reader.readLine()) != null) {
			int comment = line.indexOf("--");
			int end = line.indexOf(';');
			if (end != -1 && (comment == -1 || end < comment)) {
				buf.append(line.substring(0, line.indexOf(';')));
				return buf.toString().trim();
			} else {
				buf.append(line).append('\n');
			}
		}

		return null;
	}
}
