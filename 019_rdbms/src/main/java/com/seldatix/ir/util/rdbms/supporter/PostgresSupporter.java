/*
 * Builds PostgreSQL paging SQL with LIMIT and OFFSET, joining the caller's clauses with single
 * spaces. It also maps JDBC column types to the value readers used during fetch. The database
 * returns only the page, so getRowSkip is 0. getMatched returns this instance when match accepts
 * the connection, and null otherwise.
 */
package com.seldatix.ir.util.rdbms.supporter;

import com.seldatix.ir.util.rdbms.column.fetch.RdbmsBinaryStreamColumnValue;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsCharStreamColumnValue;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsDateColumnValue;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsDoubleColumnValue;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsIntColumnValue;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsStringColumnValue;
import com.seldatix.ir.util.rdbms.driver.PostgresDriver;
import com.seldatix.ir.util.rdbms.protocol.RdbmsPagingQuery;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;

public class PostgresSupporter extends RdbmsSupporter implements RdbmsSupporterFamily {

	public static final String VALIDATION_SQL = "select 1";

	public PostgresSupporter() {
		super(new PostgresDriver());
	}

	@Override
	public String generateCriteriaQuery(RdbmsPagingQuery info) {

		StringBuffer query = new StringBuffer();

		query.append("SELECT ");
		query.append(info.getSelectSet()).append(' ');
		query.append(info.getFromSet()).append(' ');
		query.append(info.getWhereString()).append(' ');
		query.append(info.getGroupString()).append(' ');
		query.append(info.getOrderString()).append(' ');
		// OFFSET is start - 1, so start 1 gives OFFSET 0, and start 21 with scale 10 gives LIMIT
		// 10 OFFSET 20.
		query.append(new StringBuffer("LIMIT ").append(info.getScale()).append(" OFFSET ").append(info.getStart() - 1).toString());
		return query.toString();
	}

	/**
	 * Picks a reader by java.sql.Types code. CHAR, VARCHAR, DECIMAL, NUMERIC, BIGINT, REAL and
	 * NULL are read as strings, and LONGVARCHAR and CLOB as character streams. BIT and the small
	 * integer types are read as ints, FLOAT and DOUBLE as doubles, and DATE, TIME and TIMESTAMP as
	 * dates.
	 */
	@Override
	public RdbmsColumnValue getDbColumnValue(String columnName, int i, int type) {
		switch (type) {
		case Types.CHAR:
			return new RdbmsStringColumnValue(columnName, i);
		case Types.VARCHAR:
			return new RdbmsStringColumnValue(columnName, i);
		case Types.LONGVARCHAR:
		case Types.CLOB:
			return new RdbmsCharStreamColumnValue(columnName, i);

		case Types.BIT:
			return new RdbmsIntColumnValue(columnName, i);

		case Types.DECIMAL:
		case Types.NUMERIC:
		case Types.BIGINT:
		case Types.REAL:
		case Types.NULL:
			return new RdbmsStringColumnValue(columnName, i);
		case Types.TINYINT:
		case Types.SMALLINT:
		case Types.INTEGER:
			return new RdbmsIntColumnValue(columnName, i);
		case Types.FLOAT:
		case Types.DOUBLE:
			return new RdbmsDoubleColumnValue(columnName, i);

		case Types.DATE:
		case Types.TIMESTAMP:
		case Types.TIME:
			return new RdbmsDateColumnValue(columnName, i);

		// Binary, object and any unlisted type codes fall through to the binary stream reader.
		case Types.BINARY:
		case Types.VARBINARY:
		case Types.LONGVARBINARY:
		case Types.OTHER:
		case Types.BLOB:

		case Types.DISTINCT:
		case Types.STRUCT:
		case Types.ARRAY:
		case Types.REF:
		case Types.DATALINK:
		case Types.JAVA_OBJECT:
		default:
			return new RdbmsBinaryStreamColumnValue(columnName, i);
		}
	}

	@Override
	public int getRowSkip() {
		return 0;
	}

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
