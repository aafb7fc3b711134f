/*
 * Stores and reads keyword rows grouped under a trends name in a single table, with the table,
 * column and SQL strings built once at class load from RdbmsProperties. Single-row calls and the
 * list queries go through an RdbmsSupporter with column parameter objects, while the collection
 * calls reuse one PreparedStatement and pass string values through PROPERTIES.encode. Each
 * row-level insert, update or delete that changes at least one row moves a per-name stamp kept in
 * the static MODS map. listWith returns that stamp with the rows, so a caller can compare stamps
 * to tell whether a name's keywords changed; deleting a whole name drops its stamp.
 */
package com.seldatix.ir.common.database.handler;

import com.seldatix.commons.db.SqlUtil;
import com.seldatix.ir.common.database.entity.TrendsKeyword;
import com.seldatix.ir.common.database.entity.factory.TrendsKeywordFactory;
import com.seldatix.ir.common.database.entity.trends.TrendsKeywordList;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsIntColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.protocol.RdbmsPagingQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TrendsKeywordDB extends AbstractGeneralDB {

	/**
	 * Maps a trends name to a Long stamp; it is read and written only under the class lock, either
	 * in the static synchronized methods or in an explicit synchronized block, because it is
	 * shared by every instance.
	 */
	private static final Map MODS = new HashMap();

	private static final String TRENDS_KEYWORD = "TRENDS_KEYWORD";

	private static final RdbmsProperties PROPERTIES = RdbmsPropertiesFactory.load();

	/**
	 * When the column prefix is enabled every column name gets a leading underscore, so KEYWORD
	 * becomes "_KEYWORD"; otherwise names are used as is.
	 */
	protected static final String COLUMN_PREFIX = PROPERTIES.isUseColumnPrefix() ? "_" : "";

	/**
	 * The table name is the configured prefix, an underscore, then TRENDS_KEYWORD.
	 */
	private static final String TABLE = new StringBuffer().append(PROPERTIES.getPrefix()).append("_").append(TRENDS_KEYWORD).toString();

	private static final String NAME = new StringBuffer().append(COLUMN_PREFIX).append("TRENDS_ID").toString();

	private static final String KEYWORD = new StringBuffer().append(COLUMN_PREFIX).append("KEYWORD").toString();

	private static final String RANK = new StringBuffer().append(COLUMN_PREFIX).append("RANKING").toString();

	private static final String PREV_RANK = new StringBuffer().append(COLUMN_PREFIX).append("PREV_RANK").toString();

	private static final String REQUESTED = new StringBuffer().append(COLUMN_PREFIX).append("REQUESTED").toString();

	private static final String FIXED = new StringBuffer().append(COLUMN_PREFIX).append("FIXED_YN").toString();

	private static final String DIFF = new StringBuffer().append(COLUMN_PREFIX).append("DIFF").toString();

	private static final String[] ALL = { NAME, KEYWORD, RANK, PREV_RANK, REQUESTED, FIXED };

	/**
	 * Adds a computed column RANK minus PREV_RANK named DIFF; a keyword at rank 3 that was at 7
	 * gets -4, one at 5 that stayed at 5 gets 0.
	 */
	private static final String[] ALL_DIFF = { NAME, KEYWORD, RANK, PREV_RANK, REQUESTED, FIXED, new StringBuffer().append(RANK).append(" - ").append(PREV_RANK).append(" AS ").append(DIFF).toString() };

	/**
	 * The non-key columns form the SET part of UPDATE_SQL and PRIMARY its WHERE part, so update
	 * parameters must be bound in that order.
	 */
	private static final String[] ALL_BUT_PRIMARY = { RANK, PREV_RANK, REQUESTED, FIXED };

	private static final String[] PRIMARY = { NAME, KEYWORD };

	private static final String INSERT_SQL = SqlUtil.generateInsertSql(TABLE, ALL);

	/**
	 * Ends with the WHERE clause so the list methods can append an ORDER BY to it.
	 */
	private static final String SELECT_NAME_SQL = new StringBuffer().append(SqlUtil.generateSelectSql(TABLE, ALL)).append(" WHERE ").append(NAME).append("=? ").toString();

	private static final String SELECT_NAME_DIFF_SQL = new StringBuffer().append(SqlUtil.generateSelectSql(TABLE, ALL_DIFF)).append(" WHERE ").append(NAME).append("=? ").toString();

	private static final String DELETE_NAME_SQL = new StringBuffer("DELETE FROM ").append(TABLE).append(" where ").append(NAME).append("=? ").toString();

	/**
	 * Narrows the delete to one row by both the name and the keyword.
	 */
	private static final String DELETE_SINGLE_SQL = new StringBuffer().append(DELETE_NAME_SQL).append(" and ").append(KEYWORD).append("=? ").toString();

	private static final String UPDATE_SQL = SqlUtil.generateUpdateSql(TABLE, ALL_BUT_PRIMARY, PRIMARY);

	/**
	 * Returns a name's rows with their rank change, sorted by getDiffOrderBy, so rows whose rank
	 * number fell the most come first.
	 */
	public synchronized List diff(final Connection conn, final String name) throws SQLException {

		final RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		// The paging flag and the offset and limit come from the base class; the paged branch uses
		// fetchCriteria, the other runs a plain select through fetchItems.
		if (isPageable()) {

			final RdbmsPagingQuery query = new RdbmsPagingQuery(KEYWORD, getOffset(), getLimit(), ALL_DIFF, new String[] { TABLE }, new String[] { getDiffOrderBy() }, null,

					new RdbmsColumnParameter[] { new RdbmsStringColumnParameter(NAME, 1, name) });

			return TrendsKeywordFactory.create(supporter.fetchCriteria(conn, query));

		} else {

			final String sql = new StringBuffer().append(SELECT_NAME_DIFF_SQL).append(getDiffOrderBy()).toString();

			RdbmsColumnParameter[] parameters;
			RdbmsGeneralQuery rdbmsGeneralQuery;

			parameters = new RdbmsColumnParameter[] { new RdbmsStringColumnParameter(NAME, 1, name) };

			rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, parameters);

			return TrendsKeywordFactory.create(supporter.fetchItems(conn, rdbmsGeneralQuery));

		}

	}

	/**
	 * Gives a new, separate instance; stamps still carry across instances because MODS is static.
	 */
	public synchronized Transmitable getInstance() {

		return new TrendsKeywordDB();

	}

	public boolean isNull() {

		return false;

	}

	/**
	 * Lists a name's rows sorted by rank ascending, with or without paging, without touching the
	 * stamp.
	 */
	public synchronized List list(final Connection conn, final String name) throws SQLException {

		final RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		if (isPageable()) {

			final RdbmsPagingQuery query = new RdbmsPagingQuery(KEYWORD, getOffset(), getLimit(), ALL, new String[] { TABLE }, new String[] { getOrderBy() }, null,

					new RdbmsColumnParameter[] { new RdbmsStringColumnParameter(NAME, 1, name) });

			return TrendsKeywordFactory.create(supporter.fetchCriteria(conn, query));

		} else {

			final String sql = new StringBuffer().append(SELECT_NAME_SQL).append(getOrderBy()).toString();

			RdbmsColumnParameter[] parameters;
			RdbmsGeneralQuery rdbmsGeneralQuery;

			parameters = new RdbmsColumnParameter[] { new RdbmsStringColumnParameter(NAME, 1, name) };

			rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, parameters);

			return TrendsKeywordFactory.create(supporter.fetchItems(conn, rdbmsGeneralQuery));

		}

	}

	/**
	 * Reads the stamp before running the query, so the stamp returned describes the state at or
	 * before the rows read.
	 */
	public synchronized TrendsKeywordList listWith(final Connection conn, final String name) throws SQLException {

		final RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		long modCount;
		modCount = getModCount(name);
		// A name with no stamp yet gets one here, so the returned list never carries -1.
		if (modCount == -1) {
			onDbChange(name);
			modCount = getModCount(name);
		}
		if (isPageable()) {
			final RdbmsPagingQuery query = new RdbmsPagingQuery(KEYWORD, getOffset(), getLimit(), ALL, new String[] { TABLE }, new String[] { getOrderBy() }, null,
					new RdbmsColumnParameter[] { new RdbmsStringColumnParameter(NAME, 1, name) });

			return new TrendsKeywordList(name, modCount, TrendsKeywordFactory.create(supporter.fetchCriteria(conn, query)));

		} else {

			final String sql = new StringBuffer().append(SELECT_NAME_SQL).append(getOrderBy()).toString();

			RdbmsColumnParameter[] parameters;
			RdbmsGeneralQuery rdbmsGeneralQuery;

			parameters = new RdbmsColumnParameter[] { new RdbmsStringColumnParameter(NAME, 1, name) };

			rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, parameters);

			return new TrendsKeywordList(name, modCount, TrendsKeywordFactory.create(supporter.fetchItems(conn, rdbmsGeneralQuery)));

		}

	}

	/**
	 * Deletes one row matched by name and keyword and moves that name's stamp only if a row was
	 * removed.
	 */
	public synchronized int delete(final Connection conn, final TrendsKeyword row) throws SQLException {

		final RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		int changed;
		int index;

		index = 1;
		RdbmsColumnParameter[] parameters;
		parameters = new RdbmsColumnParameter[] { new RdbmsStringColumnParameter(NAME, index++, row.getName()),
				new RdbmsStringColumnParameter(KEYWORD, index++, row.getKeyword()) };

		String sql;
		sql = new StringBuffer().append(DELETE_SINGLE_SQL).toString();
		RdbmsGeneralQuery rdbmsGeneralQuery;
		rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, parameters);
		changed = supporter.executeUpdate(conn, rdbmsGeneralQuery);

		if (changed != 0) {
			onDbChange(row.getName());
		}

		return changed;

	}

	/**
	 * Removes every row of a name; instead of moving the stamp it drops it, so the next listWith
	 * creates a fresh one.
	 */
	public synchronized int delete(final Connection conn, final String name) throws SQLException {

		final RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		String sql;
		sql = DELETE_NAME_SQL;

		RdbmsColumnParameter[] parameters;
		parameters = new RdbmsColumnParameter[] { new RdbmsStringColumnParameter(NAME, 1, name) };

		RdbmsGeneralQuery rdbmsGeneralQuery;
		rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, parameters);

		int changed;
		changed = supporter.executeUpdate(conn, rdbmsGeneralQuery);

		if (changed != 0) {
			// Locks the class, the same lock the static synchronized methods use, so this removal
			// cannot interleave with onDbChange or getModCount.
			synchronized (TrendsKeywordDB.class) { MODS.remove(name); }
		}

		return changed;

	}

	/**
	 * Binds all six columns in the order of ALL, which is the column order INSERT_SQL is built
	 * from.
	 */
	private static RdbmsColumnParameter[] parameterize(final TrendsKeyword row) {

		RdbmsColumnParameter[] parameters;
		int index;

		index = 1;
		parameters = new RdbmsColumnParameter[] { new RdbmsStringColumnParameter(NAME, index++, row.getName()),
				new RdbmsStringColumnParameter(KEYWORD, index++, row.getKeyword()),
				new RdbmsIntColumnParameter(RANK, index++, row.getRank()),
				new RdbmsIntColumnParameter(PREV_RANK, index++, row.getPrevRank()),
				new RdbmsIntColumnParameter(REQUESTED, index++, row.getRequested()),
				new RdbmsStringColumnParameter(FIXED, index++, row.isFixed() ? 'Y' : 'N') };

		return parameters;

	}

	/**
	 * Updates the non-key columns of the row matched by name and keyword, moving the stamp only
	 * when a row changed.
	 */
	public synchronized int update(final Connection conn, final TrendsKeyword row) throws SQLException {

		final RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		int count;
		int index;
		index = 1;

		RdbmsColumnParameter[] parameters;
		// The four value columns come first and the two key columns last, matching the SET and
		// WHERE order of UPDATE_SQL.
		parameters = new RdbmsColumnParameter[] { new RdbmsIntColumnParameter(RANK, index++, row.getRank()),
				new RdbmsIntColumnParameter(PREV_RANK, index++, row.getPrevRank()),
				new RdbmsIntColumnParameter(REQUESTED, index++, row.getRequested()),
				new RdbmsStringColumnParameter(FIXED, index++, row.isFixed() ? 'Y' : 'N'),
				new RdbmsStringColumnParameter(NAME, index++, row.getName()),
				new RdbmsStringColumnParameter(KEYWORD, index++, row.getKeyword()) };

		String sql;
		sql = UPDATE_SQL;
		RdbmsGeneralQuery rdbmsGeneralQuery;
		rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, parameters);
		count = supporter.executeUpdate(conn, rdbmsGeneralQuery);

		if (count != 0) {
			onDbChange(row.getName());
		}

		return count;

	}

	/**
	 * Deletes each row in turn with one prepared statement and sums the affected counts; an empty
	 * collection prepares and closes the statement and changes nothing.
	 */
	public synchronized int delete(final Connection conn, final Collection rows) throws SQLException {

		int count;
		String name;

		name = null;
		count = 0;

		PreparedStatement statement;
		statement = conn.prepareStatement(DELETE_SINGLE_SQL);

		try {

			for (final Iterator it = rows.iterator(); it.hasNext();) {

				final TrendsKeyword row = (TrendsKeyword) it.next();

				int index;
				index = 1;

				// name ends up holding the last row's name, and only that name's stamp is moved
				// afterwards.
				statement.setString(index++, PROPERTIES.encode(name = row.getName()));
				statement.setString(index++, PROPERTIES.encode(row.getKeyword()));

				count += statement.executeUpdate();

			}

		} finally {

			statement.close();

		}

		// The statement is already closed here, and the stamp moves once for the whole batch
		// rather than per row.
		if (count != 0) {
			onDbChange(name);
		}

		return count;

	}

	/**
	 * Updates each row with one prepared statement, binding values in the UPDATE_SQL order and
	 * summing the affected counts.
	 */
	public synchronized int update(final Connection conn, final Collection rows) throws SQLException {

		int count;
		String name;

		name = null;
		count = 0;

		PreparedStatement statement;
		statement = conn.prepareStatement(UPDATE_SQL);

		try {

			for (final Iterator it = rows.iterator(); it.hasNext();) {

				final TrendsKeyword row = (TrendsKeyword) it.next();

				int index;
				index = 1;

				statement.setInt(index++, row.getRank());
				statement.setInt(index++, row.getPrevRank());
				statement.setInt(index++, row.getRequested());
				// The fixed flag is stored as the text Y or N.
				statement.setString(index++, PROPERTIES.encode(row.isFixed() ? "Y" : "N"));
				statement.setString(index++, PROPERTIES.encode(name = row.getName()));
				statement.setString(index++, PROPERTIES.encode(row.getKeyword()));

				count += statement.executeUpdate();

			}

		} finally {

			statement.close();

		}

		if (count != 0) {
			onDbChange(name);
		}

		return count;

	}

	public synchronized int insert(final Connection conn, final TrendsKeyword row) throws SQLException {

		final RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		int count;
		RdbmsColumnParameter[] parameters;
		parameters = parameterize(row);

		String sql;
		sql = INSERT_SQL;
		RdbmsGeneralQuery rdbmsGeneralQuery;
		rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, parameters);
		count = supporter.executeUpdate(conn, rdbmsGeneralQuery);

		if (count != 0) {
			onDbChange(row.getName());
		}

		return count;

	}

	/**
	 * Inserts each row with one prepared statement in the column order of ALL; the stamp of the
	 * last row's name moves if any insert succeeded.
	 */
	public synchronized int insert(final Connection conn, final Collection rows) throws SQLException {

		int count;
		String name;

		name = null;
		count = 0;

		PreparedStatement statement;
		statement = conn.prepareStatement(INSERT_SQL);

		try {

			for (final Iterator it = rows.iterator(); it.hasNext();) {

				final TrendsKeyword row = (TrendsKeyword) it.next();

				int index;
				index = 1;

				statement.setString(index++, PROPERTIES.encode(name = row.getName()));
				statement.setString(index++, PROPERTIES.encode(row.getKeyword()));
				statement.setInt(index++, row.getRank());
				statement.setInt(index++, row.getPrevRank());
				statement.setInt(index++, row.getRequested());
				statement.setString(index++, PROPERTIES.encode(row.isFixed() ? "Y" : "N"));

				// Catching per row lets the loop go on to the next row with the same statement
				// after a failed insert.
				try {
					count += statement.executeUpdate();
				} catch (Exception ignore) {
					// rows that fail to insert are skipped and not counted
				}

			}

		} finally {

			statement.close();

		}

		if (count != 0) {
			onDbChange(name);
		}

		return count;

	}

	/**
	 * Ordering is fixed by getOrderBy and getDiffOrderBy, so a requested column is ignored.
	 */
	public void setOrderColumn(final String orderColumn) {
		// do nothing
	}

	/**
	 * The direction is ignored for the same reason; lists always sort ascending.
	 */
	public void setOrderDirection(final boolean orderDirection) {
		// do nothing
	}

	/**
	 * Sorts by rank alone, so rows with equal rank come back in whatever order the database gives.
	 */
	private String getOrderBy() {

		final StringBuffer buffer = new StringBuffer();

		buffer.append(" ORDER BY ").append(RANK).append(" ASC ");

		return buffer.toString();

	}

	/**
	 * Sorts by DIFF, then rank, then keyword; with DIFF -4 and 0 from the example above, the -4
	 * row comes first, and rows tied on both fall back to keyword order.
	 */
	private String getDiffOrderBy() {

		final StringBuffer buffer = new StringBuffer();

		buffer.append(" ORDER BY ").append(DIFF).append(" ASC, ").append(RANK).append(" ASC, ").append(KEYWORD).append(" ASC ");

		return buffer.toString();

	}

	/**
	 * Creates or moves a name's stamp; the first change starts from the current time in
	 * milliseconds.
	 */
	private static synchronized void onDbChange(final String name) {

		Long modCount = null;
		long longValue;

		modCount = (Long) MODS.get(name);

		if (modCount == null) {

			longValue = System.currentTimeMillis();

		} else {

			longValue = modCount.longValue();

		}

		// Each change lowers the stamp by one, so a name first stamped at 1000 stores 999, then
		// 998 on the next change, and every change gives a value different from the one before.
		longValue -= 1;

		MODS.put(name, new Long(longValue));

	}

	/**
	 * Returns the stored stamp, or -1 when the name has none, which listWith uses to decide
	 * whether to create one.
	 */
	public static synchronized long getModCount(final String name) {

		Long modCount;

		modCount = (Long) MODS.get(name);

		if (modCount == null) {
			return -1;
		} else {
			return modCount.longValue();
		}

	}

}
