/*
 * Base for the driver detectors. match(Connection) reads the driver name, product name and product
 * version through RdbmsMetaBroker and hands them to the subclass's three-string match. toString
 * supplies the short database name. Each subclass decides which of the three values it inspects.
 */
package com.seldatix.ir.util.rdbms.driver;

import com.seldatix.ir.util.rdbms.RdbmsMetaBroker;

import java.sql.Connection;
import java.sql.SQLException;

public abstract class RdbmsDriver {
	String databaseProductName = null;
	String databaseProductVersion = null;
	
	public abstract boolean match(String drivername, String databaseProductName, String databaseProductVersion);
	
	public abstract String toString();
	
	public boolean match(Connection conn) throws SQLException {
		String drivername = RdbmsMetaBroker.getDriverName(conn);
		String databaseProductName = RdbmsMetaBroker.getDatabaseProductName(conn);
		String databaseProductVersion = RdbmsMetaBroker.getDatabaseProductVersion(conn);
		
		return match(drivername, databaseProductName, databaseProductVersion);
	}
}
