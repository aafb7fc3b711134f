/*
 * Builds MariaDB paging SQL by appending a LIMIT offset, count clause to the caller's query, with
 * each clause on its own line. The database returns only the page, so getRowSkip is 0. getMatched
 * returns this instance when match accepts the connection, and null otherwise.
 */
package com.seldatix.ir.util.rdbms.supporter;

import com.seldatix.ir.util.rdbms.driver.MariaDBDriver;
import com.seldatix.ir.util.rdbms.protocol.RdbmsPagingQuery;

import java.sql.Connection;
import java.sql.SQLException;

public class MariaDBSupporter extends RdbmsSupporter implements RdbmsSupporterFamily {

	public static final String VALIDATION_SQL = "select 1";

	public MariaDBSupporter() {
		super(new MariaDBDriver());
	}

	@Override
	public String generateCriteriaQuery(RdbmsPagingQuery info) {
		StringBuffer query = new StringBuffer();
		query.append("SELECT ");
		query.append(info.getSelectSet()).append('\n');
		query.append(info.getFromSet()).append('\n');
		query.append(info.getWhereString()).append('\n');
		query.append(info.getGroupString()).append('\n');
		query.append(info.getOrderString()).append('\n');

		query.append("LIMIT ");
		int start = info.getStart();
		int scale = info.getScale();
		if (scale > 0) {
			// The offset is start - 1 with a floor of 0, so start 21 with scale 10 gives LIMIT 20,
			// 10. A scale of 0 or less gives LIMIT 0, which returns no rows.
			if (start <= 0) {
				query.append("0");
			} else {
				query.append(start - 1);
			}
			query.append(", ").append(scale);
		} else {
			query.append('0');
		}

		return query.toString();
	}

	@Override
	public int getRowSkip() {
		return 0;
	}

	@Override
	public RdbmsSupporter getMatched(Connection conn) throws SQLException {
		if (match(conn)) {
			return this;
		} else {
			return null;
		}
	}

	public String getValidateSql() {
		return VALIDATION_SQL;
	}

}
