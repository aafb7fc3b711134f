/*
 * Adapts the generic RDBMS support to Altibase. Single-row, multi-row and update calls delegate to
 * the superclass inside a commit-or-rollback wrapper that restores the caller's auto-commit
 * setting. Paging is built as a nested ROWNUM query, and JDBC column types map to value holders.
 * getMatched hands back this instance only when the match(conn) check accepts the connection.
 */
package com.seldatix.ir.util.rdbms.supporter;

import com.seldatix.ir.util.rdbms.column.fetch.RdbmsBytesColumnValue;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsCharStreamColumnValue;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsDateColumnValue;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsStringColumnValue;
import com.seldatix.ir.util.rdbms.driver.AltibaseDriver;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.protocol.RdbmsPagingQuery;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public class AltibaseSupporter extends RdbmsSupporter implements RdbmsSupporterFamily {
	
	public static final String VALIDATION_SQL = "select sysdate";
	
	public AltibaseSupporter() {
		super(new AltibaseDriver());
	}

	@Override
	public int executeUpdate(Connection conn, RdbmsGeneralQuery query) throws SQLException {
		// Each call runs in its own transaction: auto-commit off, commit, then the caller's
		// setting restored. An SQLException from the query rolls the transaction back instead.
		boolean autoCommit = conn.getAutoCommit();
		conn.setAutoCommit(false);
		try {
			int result = super.executeUpdate(conn, query);
			conn.commit();
			return result;
		} catch (SQLException e) {
			conn.rollback();
			throw e;
		} finally {
			conn.setAutoCommit(autoCommit);
		}
	}

	@Override
	public RdbmsColumnValue[] fetchItem(Connection conn, RdbmsGeneralQuery query) throws SQLException {
		// Same wrapping as executeUpdate: even a plain read ends in a commit, and a failure rolls
		// back before the exception propagates.
		boolean autoCommit = conn.getAutoCommit();
		
		conn.setAutoCommit(false);
		try {
			RdbmsColumnValue[] member_column_values = super.fetchItem(conn, query);
			conn.commit();
			return member_column_values;
		} catch (SQLException e) {
			conn.rollback();
			throw e;
		} finally {
			conn.setAutoCommit(autoCommit);
		}
	}

	@Override
	public List fetchItems(Connection conn, RdbmsGeneralQuery query) throws SQLException {
		boolean autoCommit = conn.getAutoCommit();
		
		conn.setAutoCommit(false);
		try {
			List list = super.fetchItems(conn, query);
			conn.commit();
			return list;
		} catch (SQLException e) {
			conn.rollback();
			throw e;
		} finally {
			conn.setAutoCommit(autoCommit);
		}
	}

	@Override
	public String generateCriteriaQuery(RdbmsPagingQuery info) {
		// Wraps the caller's SELECT in two levels: the middle one numbers rows with ROWNUM and
		// keeps those below start + scale, the outer one keeps RNUM above start - 1. Example:
		// start 11, scale 10 keeps ROWNUM 1 to 20, then RNUM 11 to 20, so start is 1-based and
		// inclusive.
		StringBuffer query = new StringBuffer();

		query.append("SELECT * FROM\n");
		query.append("(");
		query.append("SELECT ROWNUM AS RNUM, A.* FROM (\n");
		query.append("  SELECT ");
		query.append(new StringBuffer(String.valueOf(info.getSelectSet())).append("\n").toString());
		query.append(new StringBuffer("  ").append( info.getFromSet() ).toString());
		// The where, group and order strings are appended as given with only two spaces before
		// each; no WHERE, GROUP BY or ORDER BY keyword is added here.
		query.append(new StringBuffer("  ").append( info.getWhereString() ).toString());
		query.append(new StringBuffer("  ").append( info.getGroupString() ).toString());	
		query.append(new StringBuffer("  ").append( info.getOrderString() ).toString());	
		query.append(") A \n  ");
		query.append(new StringBuffer("WHERE ROWNUM < ").append( info.getStart() + info.getScale() ).append("\n").toString());
		query.append(new StringBuffer(") WHERE RNUM > ").append( info.getStart() - 1 ).toString());
		
		return query.toString();
	}

	@Override
	public RdbmsColumnValue getDbColumnValue(String name, int index, int type) {
		// Binary types and BLOB become byte holders; character, numeric, bit, NULL and CLOB
		// columns all become character-stream holders; date and time types become
		// RdbmsDateColumnValue; any other type falls back to a string holder.
		switch(type) {
			case java.sql.Types.BINARY:
			case java.sql.Types.LONGVARBINARY:
			case java.sql.Types.VARBINARY:
			case java.sql.Types.BLOB:
				return new RdbmsBytesColumnValue(name, index);			
			case java.sql.Types.BIT:
			case java.sql.Types.NULL:
			case java.sql.Types.CHAR:
			case java.sql.Types.DECIMAL:
			case java.sql.Types.DOUBLE:
			case java.sql.Types.FLOAT:
			case java.sql.Types.NUMERIC:
			case java.sql.Types.REAL:
			case java.sql.Types.VARCHAR:
			case java.sql.Types.LONGVARCHAR:
			case java.sql.Types.SMALLINT:
			case java.sql.Types.TINYINT:
			case java.sql.Types.INTEGER:
			case java.sql.Types.BIGINT:
			case java.sql.Types.CLOB:
				return new RdbmsCharStreamColumnValue(name, index);
			case java.sql.Types.DATE:
			case java.sql.Types.TIME:
			case java.sql.Types.TIMESTAMP:
				return new RdbmsDateColumnValue(name, index);
			default:
				return new RdbmsStringColumnValue(name, index);
		}
	}

	@Override
	public int getRowSkip() {
		// Zero rows to skip: the RNUM filter in generateCriteriaQuery already drops rows before
		// start.
		return 0;
	}

	@Override
	public RdbmsSupporter getMatched(Connection conn) throws SQLException {
		// Null when match(conn) rejects the connection, so callers must check for it.
		if ( match( conn ) ) {
			return this;
		}
		return null;
	}
	
	@Override
	public String getValidateSql() {
		return VALIDATION_SQL;
	}

}
