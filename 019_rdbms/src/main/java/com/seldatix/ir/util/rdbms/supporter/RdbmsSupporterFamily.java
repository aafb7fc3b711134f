package com.seldatix.ir.util.rdbms.supporter;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A supporter that decides itself whether it serves a connection.
 */
public interface RdbmsSupporterFamily {

	/**
	 * The supporter for this connection, or null when the connection is another database.
	 */
	public RdbmsSupporter getMatched(Connection conn) throws SQLException;
}
