/*
 * Defines a per-database strategy: match tests whether a connection belongs to this dialect, and
 * toString rewrites a query for it.
 */
package com.seldatix.ir.common.database.explorer;

import java.sql.Connection;
import java.sql.SQLException;

public interface MetaQuery {
    public String toString(String query);
    public boolean match(Connection con) throws SQLException;
}
