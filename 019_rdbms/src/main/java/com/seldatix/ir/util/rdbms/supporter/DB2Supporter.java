/*
 * Builds DB2 paging SQL by wrapping the caller's query in a ROWNUMBER() window and filtering on
 * that row number. The database therefore returns only the requested page, and getRowSkip reports
 * no rows for the caller to discard. getMatched hands back this same instance when match accepts
 * the connection.
 */
package com.seldatix.ir.util.rdbms.supporter;

import com.seldatix.ir.util.rdbms.driver.DB2Driver;
import com.seldatix.ir.util.rdbms.protocol.RdbmsPagingQuery;

import java.sql.Connection;
import java.sql.SQLException;

public class DB2Supporter extends RdbmsSupporter implements RdbmsSupporterFamily {

	private static final String VALIDATION_SQL = "select 1 from dual";

	public DB2Supporter() {
		super(new DB2Driver());
	}

	@Override
	public String generateCriteriaQuery(RdbmsPagingQuery info) {
		// Numbers the inner query's rows with ROWNUMBER() and keeps the requested page
		return new StringBuffer(
		       " SELECT TEMP_.* FROM ( \n"
			 + "   SELECT ROWNUMBER() OVER(")
		   .append(info.getOrderString()).append(") AS ROW_, TEMP_INNER.* \n ")
		   .append("   FROM( \n")

		   .append("\t SELECT \n")
		   .append("\t").append(info.getSelectSet()).append("\n")
		   .append("\t").append(info.getFromSet()).append("\n")
		   .append("\t").append(info.getWhereString()).append("\n")
		   .append("\t").append(info.getGroupString()).append("\n")
		   .append("\t").append(info.getOrderString()).append("\n")
		   .append("\t)\tas TEMP_INNER ")

		   .append(" ) as TEMP_ \n")
		   .append("WHERE ROW_ BETWEEN ").append(info.getStart())
		   .append(" AND ").append(info.getStart() - 1 + info.getScale()).toString();
	}

	@Override
	public int getRowSkip() {
		return 0;
	}

	@Override
	public RdbmsSupporter getMatched(Connection conn) throws SQLException {
		// A null result means match rejected the connection; no exception is raised for that case.
		if (match(conn)) {
			return this;
		} else {
			return null;
		}
	}

	@Override
	public String getValidateSql() {
		return VALIDATION_SQL;
	}
}
