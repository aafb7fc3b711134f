/*
 * Reads the driver name and the database product name and version from a connection's metadata.
 * The product lookups return an empty string on any SQLException or RuntimeException; the driver
 * lookup lets SQLException through.
 */
package com.seldatix.ir.util.rdbms;

import java.sql.Connection;
import java.sql.SQLException;

public class RdbmsMetaBroker {


	public static String getDriverName(Connection conn) throws SQLException {
		return conn.getMetaData().getDriverName();
	}

	public static final String getDatabaseProductName(Connection conn) {
		try {
			return conn.getMetaData().getDatabaseProductName();
		} catch (SQLException e) {
			return "";
		} catch (RuntimeException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static final String getDatabaseProductVersion(Connection conn) {
		try {
			return conn.getMetaData().getDatabaseProductVersion();
		} catch (SQLException e) {
			return "";
		} catch (RuntimeException e) {
			e.printStackTrace();
			return "";
		}
	}

}
