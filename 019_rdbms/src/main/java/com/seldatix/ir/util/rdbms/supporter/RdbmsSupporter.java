package com.seldatix.ir.util.rdbms.supporter;

import com.seldatix.ir.util.rdbms.ConnectionFactory;
import com.seldatix.ir.util.rdbms.RdbmsMetaBroker;
import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsBinaryStreamColumnValue;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsCharStreamColumnValue;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsDateColumnValue;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsDoubleColumnValue;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsIntColumnValue;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsStringColumnValue;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.driver.RdbmsDriver;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.protocol.RdbmsPagingQuery;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Runs the handlers' SQL on one kind of database: binds the parameters, reads the rows into
 * column values, and pages a RdbmsPagingQuery in the database's own SQL. The SQL text and the
 * string parameters go through the charset of the rdbms properties.
 */
public abstract class RdbmsSupporter {

	/**
	 * One shared instance per database kind, tried in this order. Built on first use.
	 */
	private static RdbmsSupporter[] supporters;

	protected final RdbmsDriver driver;
	protected RdbmsProperties properties;

	protected RdbmsSupporter(RdbmsDriver driver) {
		this.driver = driver;
		this.properties = RdbmsPropertiesFactory.load();
	}

	/**
	 * The supporter of the connection's database. Throws when no supporter knows the driver.
	 */
	public static RdbmsSupporter createRdbmsSupporter(Connection conn) throws SQLException {
		RdbmsSupporter[] candidates = getSupporters();
		for ( int i = 0; i < candidates.length; i++ ) {
			RdbmsSupporter supporter = candidates[i];
			if ( supporter instanceof RdbmsSupporterFamily ) {
				RdbmsSupporter matched = ((RdbmsSupporterFamily) supporter).getMatched(conn);
				if ( matched != null ) return matched;
			} else if ( supporter.match(conn) ) {
				return supporter.getInstance();
			}
		}
		throw new SQLException("No RdbmsSupporter for the driver: " + RdbmsMetaBroker.getDriverName(conn));
	}

	private static synchronized RdbmsSupporter[] getSupporters() {
		if ( supporters == null ) {
			// Oracle9Plus before Oracle and Informix10Plus before Informix: the later ones match the
			// same drivers.
			supporters = new RdbmsSupporter[] {
					new MariaDBSupporter(),
					new MySQLSupporter(),
					new Oracle9PlusSupporter(),
					new OracleSupporter(),
					new PostgresSupporter(),
					new DB2Supporter(),
					new Informix10PlusSupporter(),
					new InformixSupporter(),
					new CubridSupporter(),
					new AltibaseSupporter() };
		}
		return supporters;
	}

	public boolean match(Connection conn) throws SQLException {
		return driver.match(conn);
	}

	/**
	 * The supporter to hand out for a matched connection. A supporter that keeps per-query state
	 * returns a new one.
	 */
	public RdbmsSupporter getInstance() {
		return this;
	}

	public void setProperties(RdbmsProperties properties) {
		this.properties = properties;
	}

	/**
	 * The SELECT of one page: rows getStart() to getStart() + getScale() - 1, counted from 1.
	 */
	public abstract String generateCriteriaQuery(RdbmsPagingQuery info);

	/**
	 * Leading rows of the generated page query that fetchCriteria drops.
	 */
	public abstract int getRowSkip();

	public abstract String getValidateSql();

	public boolean isSubquerySupported() {
		return true;
	}

	/**
	 * Written between a FROM subquery and its alias.
	 */
	public String getSubqueryAliasIndicator() {
		return "";
	}

	public boolean isSqlServer() {
		return "sqlserver".equals(driver.toString());
	}

	/**
	 * The column value that reads a column of the given java.sql.Types type.
	 */
	public RdbmsColumnValue getDbColumnValue(String name, int index, int type) {
		switch (type) {
		case Types.CHAR:
		case Types.VARCHAR:
			return new RdbmsStringColumnValue(name, index);
		case Types.LONGVARCHAR:
		case Types.CLOB:
			return new RdbmsCharStreamColumnValue(name, index);

		case Types.BIT:
		case Types.BOOLEAN:
			return new RdbmsIntColumnValue(name, index);

		// read as text, so wide numbers are not narrowed
		case Types.DECIMAL:
		case Types.NUMERIC:
		case Types.BIGINT:
		case Types.REAL:
		case Types.NULL:
			return new RdbmsStringColumnValue(name, index);
		case Types.TINYINT:
		case Types.SMALLINT:
		case Types.INTEGER:
			return new RdbmsIntColumnValue(name, index);
		case Types.FLOAT:
		case Types.DOUBLE:
			return new RdbmsDoubleColumnValue(name, index);

		case Types.DATE:
		case Types.TIMESTAMP:
		case Types.TIME:
			return new RdbmsDateColumnValue(name, index);

		default:
			return new RdbmsBinaryStreamColumnValue(name, index);
		}
	}

	protected void setPreparedStatement(PreparedStatement pstmt, RdbmsColumnParameter[] parameters) throws SQLException {
		if ( parameters == null ) return;
		for ( int i = 0; i < parameters.length; i++ ) {
			parameters[i].set(pstmt, properties);
		}
	}

	private RdbmsColumnValue[] readRow(ResultSet rs, ResultSetMetaData meta, int offset, int count) throws SQLException {
		RdbmsColumnValue[] columnValues = new RdbmsColumnValue[count];
		for ( int i = 0; i < count; i++ ) {
			int column = offset + i + 1;
			columnValues[i] = getDbColumnValue(meta.getColumnName(column), column, meta.getColumnType(column));
			columnValues[i].set(rs);
		}
		return columnValues;
	}

	/**
	 * The first row. With no row, the array has one null per column.
	 */
	public RdbmsColumnValue[] fetchItem(Connection conn, RdbmsGeneralQuery query) throws SQLException {
		PreparedStatement pstmt = conn.prepareStatement(properties.encode(query.getSql()));
		ResultSet rs = null;
		try {
			setPreparedStatement(pstmt, query.getParameters());
			rs = pstmt.executeQuery();
			ResultSetMetaData meta = rs.getMetaData();
			if ( rs.next() ) {
				return readRow(rs, meta, 0, meta.getColumnCount());
			}
			return new RdbmsColumnValue[meta.getColumnCount()];
		} finally {
			ConnectionFactory.release(rs, pstmt);
		}
	}

	/**
	 * Every row, each a RdbmsColumnValue[].
	 */
	public List fetchItems(Connection conn, RdbmsGeneralQuery query) throws SQLException {
		List items = new ArrayList();
		PreparedStatement pstmt = conn.prepareStatement(properties.encode(query.getSql()));
		ResultSet rs = null;
		try {
			setPreparedStatement(pstmt, query.getParameters());
			rs = pstmt.executeQuery();
			ResultSetMetaData meta = rs.getMetaData();
			int columnCount = meta.getColumnCount();
			while ( rs.next() ) {
				items.add(readRow(rs, meta, 0, columnCount));
			}
		} finally {
			ConnectionFactory.release(rs, pstmt);
		}
		return items;
	}

	/**
	 * The rows read one by one as the enumeration is walked, each a RdbmsColumnValue[]. The
	 * statement is closed after the last row; a read error comes as a RuntimeException.
	 */
	public Enumeration fetchItemsRealTime(Connection conn, RdbmsGeneralQuery query) throws SQLException {
		PreparedStatement pstmt = conn.prepareStatement(properties.encode(query.getSql()));
		try {
			setPreparedStatement(pstmt, query.getParameters());
			return new RowEnumeration(pstmt, pstmt.executeQuery());
		} catch ( SQLException e ) {
			ConnectionFactory.release(pstmt);
			throw e;
		}
	}

	private class RowEnumeration implements Enumeration {
		private final PreparedStatement pstmt;
		private final ResultSet rs;
		private RdbmsColumnValue[] next;
		private boolean done;

		RowEnumeration(PreparedStatement pstmt, ResultSet rs) {
			this.pstmt = pstmt;
			this.rs = rs;
		}

		public boolean hasMoreElements() {
			if ( next == null && !done ) {
				try {
					if ( rs.next() ) {
						ResultSetMetaData meta = rs.getMetaData();
						next = readRow(rs, meta, 0, meta.getColumnCount());
					} else {
						done = true;
						ConnectionFactory.release(rs, pstmt);
					}
				} catch ( SQLException e ) {
					done = true;
					ConnectionFactory.release(rs, pstmt);
					throw new RuntimeException(e);
				}
			}
			return next != null;
		}

		public Object nextElement() {
			if ( !hasMoreElements() ) throw new NoSuchElementException();
			RdbmsColumnValue[] row = next;
			next = null;
			return row;
		}
	}

	/**
	 * One page of the query, at most getScale() rows, each a RdbmsColumnValue[] in the order of
	 * query.getColumns(). Paging columns that the generated SQL puts before them (ROWNUM and the
	 * like) are stepped over.
	 */
	public List fetchCriteria(Connection conn, RdbmsPagingQuery query) throws SQLException {
		List items = new ArrayList();
		String sql = generateCriteriaQuery(query);
		PreparedStatement pstmt = conn.prepareStatement(properties.encode(sql));
		ResultSet rs = null;
		try {
			setPreparedStatement(pstmt, query.getWhereSet());
			rs = pstmt.executeQuery();
			ResultSetMetaData meta = rs.getMetaData();
			int columnCount = query.getColumns().length;
			int offset = meta.getColumnCount() - columnCount;
			int skip = getRowSkip();
			while ( items.size() < query.getScale() && rs.next() ) {
				if ( skip > 0 ) {
					skip--;
					continue;
				}
				items.add(readRow(rs, meta, offset, columnCount));
			}
		} finally {
			ConnectionFactory.release(rs, pstmt);
		}
		return items;
	}

	/**
	 * The count of rows changed.
	 */
	public int executeUpdate(Connection conn, RdbmsGeneralQuery query) throws SQLException {
		PreparedStatement pstmt = conn.prepareStatement(properties.encode(query.getSql()));
		try {
			setPreparedStatement(pstmt, query.getParameters());
			return pstmt.executeUpdate();
		} finally {
			ConnectionFactory.release(pstmt);
		}
	}

	public int executeUpdate(Connection conn, String sql) throws SQLException {
		return executeUpdate(conn, new RdbmsGeneralQuery(sql));
	}

	/**
	 * The driver's short name ("mysql", "oracle9", ...); the schema scripts are named by it.
	 */
	public String toString() {
		return driver.toString();
	}
}
