/*
 * Reads a database-specific SQL script and runs it against the configured RDBMS. Unless started in
 * drop-only mode, it then seeds the initial authority and web-manager property rows. main opens
 * one connection that every step shares and pulls statements one at a time through nextCommand,
 * rewriting each with transform before the RdbmsSupporter executes it. Failed statements that are
 * not drops are collected and summarized once the script is read. The connection is released
 * whether or not a step fails.
 */
package com.seldatix.ir.extension.category.context.common;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.CollectionAuthoritySet;
import com.seldatix.ir.extension.category.context.database.entity.PageAccessAuthorityCat;
import com.seldatix.ir.extension.category.context.database.handler.AuthorityCatDB;
import com.seldatix.ir.extension.category.context.database.handler.WebManagerCatPropertyDB;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.rdbms.ConnectionFactory;
import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SchemaExporterCat {

	public static void main(String[] args) throws IOException {

		boolean cleanOnly = false;
		String startupPropPath = "";

		// The first argument is the startup properties path. The second switches to drop-only mode
		// only when it is exactly "-clean". With no arguments, neither applies.
		if (args.length > 0) {
			startupPropPath = args[0].trim();
		}
		if (args.length > 1 && args[1].equals("-clean")) {
			cleanOnly = true;
		}

		// Startup properties load before any connection is opened, so ConnectionFactory and
		// IrProperties.getHome see them.
		if (!startupPropPath.equals("")) {
			IrProperties.loadStartUpProp(startupPropPath);
		}

		Connection conn = null;
		try {
			conn = ConnectionFactory.getConnection();
			RdbmsProperties rdbmsProperties = RdbmsPropertiesFactory.load();
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			System.out.print(supporter.getClass().getName() + ": ");
			System.out.println(cleanOnly ? "Drop RDBMS tables." : "Initialize RDBMS tables.");
			System.out.println();

			// The script name depends on the supporter's toString, so each database type needs its
			// own script under the home's rdbms folder.
			String scriptUrl = IrProperties.getHome() + "/rdbms/" + supporter.toString() + ".schema.export.categorizer.sql";
			BufferedReader br = new BufferedReader(new FileReader(scriptUrl));
			int errorCnt = 0;
			List errorSchemaList = new ArrayList();
			List errorMsgList = new ArrayList();

			try {
				for (String sql = nextCommand(br); sql != null; sql = nextCommand(br)) {
					sql = transform(rdbmsProperties, sql);
					// In clean mode a statement runs only when its trimmed text begins with "drop"
					// in any letter case; otherwise every statement runs.
					if (!cleanOnly || sql.trim().regionMatches(true, 0, "drop", 0, "drop".length())) {
						System.out.println(sql);
						try {
							int result = supporter.executeUpdate(conn, sql);
							System.out.println("Return Value=" + result);
						} catch (SQLException e) {
							System.out.println(e.getMessage());
							// Errors from statements containing DROP or drop are only printed and
							// do not count toward the summary. Any other failure records the
							// statement's first line and the error message.
							if (sql.indexOf("DROP") == -1 && sql.indexOf("drop") == -1) {
								errorSchemaList.add(sql.split("\n")[0]);
								errorMsgList.add(e.getMessage());
								errorCnt++;
							}
						}
					}
				}
			} finally {
				// Runs even if reading throws, so the reader is closed and collected errors are
				// still reported.
				br.close();

				if (errorCnt > 0) {
					System.out.println("============================================================");
					System.out.println("Error Occured while Init Table - Check Following Schema : ");
					for (int i = 0; i < errorCnt; i++) {
						System.out.println(errorSchemaList.get(i));
						System.out.println(errorMsgList.get(i));
						System.out.println("\n\n");
					}
					System.out.println("============================================================");
				}
			}

			// Seeding comes after the script so the tables exist. The member gets page access from
			// init('W') and the same timestamp for both dates.
			if (!cleanOnly) {
				AuthorityCatDB authDB = new AuthorityCatDB();
				long current = System.currentTimeMillis();
				CollectionAuthoritySet collectionAuth = new CollectionAuthoritySet();
				PageAccessAuthorityCat accessAuthority = new PageAccessAuthorityCat();
				accessAuthority.init('W');

				authDB.pushMember(conn, "super", "super", "1111", accessAuthority, collectionAuth, "Ir Administrator", current, current);
				authDB.pushTrustedClient(conn, "127.0.0.1", "localhost", "super", current);

				WebManagerCatPropertyDB.init(conn);
			}
		} catch (SQLException e) {
			// Database errors end the run with a stack trace. An IOException from the script
			// propagates out of main instead, after the connection is released.
			e.printStackTrace();
		} finally {
			ConnectionFactory.release(conn);
		}

	}

	private static String transform(RdbmsProperties rdbmsProperties, String sql) {
		return StringUtil.replace(sql, "$PREFIX", rdbmsProperties.getPrefix());
	}

	/**
	 * Collects lines until one has a semicolon not preceded by "--", then returns the text before
	 * that first semicolon, trimmed, with earlier line breaks kept. For "CREATE TABLE t (" then
	 * "id INT); -- x" it returns "CREATE TABLE t (\nid INT)". At end of input, text without a
	 * terminating semicolon is dropped and null is returned.
	 */
	private static String nextCommand(BufferedReader reader) throws IOException {
		StringBuffer buf = new StringBuffer();
		String line;
		while ((line = reader.readLine()) != null) {

			int comment = line.indexOf("--");
			int end = line.indexOf(';');

			// A semicolon after "--" does not end the command, so that whole line, comment
			// included, stays in the buffer.
			if (end != -1 && (comment == -1 || end < comment)) {
				buf.append(line.substring(0, line.indexOf(';')));
				return buf.toString().trim();
			}

			buf.append(line).append('\n');
		}

		return null;
	}
}
