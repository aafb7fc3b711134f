/*
 * Stores per-keyword query log rows (collection, profile, encoded keywords, request count,
 * registration time, duration) and reads them back grouped by keyword with the request counts
 * summed. The insert methods and the Inserter bind values in ALL_COLUMNS order against one
 * prepared INSERT statement. Delete, count and select share conditioning, which appends the filter
 * text and the matching numbered parameters together. Select can page through the superclass
 * offset and limit and numbers each returned entry with a rank. The chosen order column and
 * direction are instance state that is serialized, compared and hashed with the superclass state.
 */
package com.seldatix.ir.common.database.handler;

import com.seldatix.commons.db.SqlUtil;
import com.seldatix.commons.type.ByteUtil;
import com.seldatix.commons.type.StringArrayUtil;
import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.AbstractKeywordCountQueryLog;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.rdbms.ConnectionFactory;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsDateColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.protocol.RdbmsPagingQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractKeywordCountQueryLogDB extends AbstractQueryLogDB {
	/**
	 * Each column name is COLUMN_PREFIX followed by the bare name.
	 */
	public final static String COLLECTION = new StringBuffer().append(COLUMN_PREFIX).append("COLLECTION_ID").toString();
	public final static String PROFILE = new StringBuffer().append(COLUMN_PREFIX).append("PROFILE").toString();
	public final static String KEYWORDS = new StringBuffer().append(COLUMN_PREFIX).append("KEYWORDS").toString();
	public final static String REQUESTED = new StringBuffer().append(COLUMN_PREFIX).append("REQUESTED").toString();
	public final static String REGISTERED = new StringBuffer().append(COLUMN_PREFIX).append("REGISTERED").toString();
	public final static String DURATION = new StringBuffer().append(COLUMN_PREFIX).append("DURATION").toString();

	public final static String SUMMED = "SUMMED";
	/**
	 * Aggregate select expression "sum(<REQUESTED>) as SUMMED", so grouped rows expose the total
	 * requested count under the SUMMED label.
	 */
	public final static String SUMMED_COLUMN = new StringBuffer().append("sum(")
		.append(REQUESTED).append(") as ").append(SUMMED).toString();
	
	/**
	 * The order here is the parameter order every insert path binds: collection, profile,
	 * keywords, requested, registered, duration.
	 */
	public final static String[] ALL_COLUMNS = new String[] { COLLECTION, PROFILE, KEYWORDS, REQUESTED, REGISTERED, DURATION };
	/**
	 * CALC_COLUMNS and CALC_LABELS line up by index: the select expression and the label it is
	 * read back under.
	 */
	public final static String[] CALC_COLUMNS = new String[] { KEYWORDS, SUMMED_COLUMN };
	public final static String[] CALC_LABELS = new String[] { KEYWORDS, SUMMED };
	/**
	 * Instance field built during construction, so it calls getTableName() before any subclass
	 * constructor body has run.
	 */
	protected final String INSERT = SqlUtil.generateInsertSql(getTableName(), ALL_COLUMNS);

	public final boolean isSupportServer() {
		return false;
	}

	
	/**
	 * Defaults to the summed count; getOrderBy emits no ORDER BY only when this is empty, which
	 * can happen only through deserialize.
	 */
	protected String orderColumn = SUMMED;


	public final String getOrderColumn() {
		return orderColumn;
	}


	/**
	 * Only names in CALC_LABELS are accepted, compared ignoring case; any other value is rejected
	 * with itself as the exception message.
	 */
	public final void setOrderColumn(String orderColumn) {
		if (isPossibleOrderColumn(orderColumn)) {
			this.orderColumn = orderColumn;
		} else {
			throw new IllegalArgumentException(orderColumn);
		}
	}
	

	protected boolean isPossibleOrderColumn(String orderColumn) {
		if (StringArrayUtil.indexOfIgnoreCase(CALC_LABELS, orderColumn) != -1) {
			return true;
		} else {
			return false;
		}
	}


	protected boolean orderDirection = false;


	public final boolean isOrderDirection() {
		return orderDirection;
	}


	public final void setOrderDirection(boolean orderDirection) {
		this.orderDirection = orderDirection;
	}

	
	/**
	 * Takes a connection from ConnectionFactory and closes it in finally, even when the insert
	 * throws.
	 */
	public int insert(Enumeration logs) throws SQLException {
		Connection conn = ConnectionFactory.getConnection();
		try {
			return insert(conn, logs);
		} finally {
			conn.close();
		}
	}
	
	
	/**
	 * Returns the number of rows written. An SQLException on one row is printed and that row
	 * skipped, so e.g. 5 logs with 1 failing return 4. Each element must be an
	 * AbstractKeywordCountQueryLog or the cast throws.
	 */
	public int insert(Connection conn, Enumeration logs) throws SQLException {
		int count = 0;
		PreparedStatement pstmt = conn.prepareStatement(INSERT);
		try {
			AbstractKeywordCountQueryLog log = null;
			int idx = 0;
			while (logs.hasMoreElements()) {
				log = (AbstractKeywordCountQueryLog) logs.nextElement();
				// Parameter index restarts for every row because the same statement is reused.
				idx = 0;
				
				pstmt.setString(++idx, log.getCollection());
				pstmt.setString(++idx, log.getProfile());
				// Keywords are stored encoded through PROPERTIES, not as given.
				pstmt.setString(++idx, PROPERTIES.encode(log.getKeywords()));
				
				pstmt.setInt(++idx, log.getRequested());
				pstmt.setTimestamp(++idx, new Timestamp(log.getRegistered()));
				pstmt.setLong(++idx, log.getDuration());
				
				try {
					count += pstmt.executeUpdate();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}			
		} finally {
			pstmt.close();
		}
		return count;
	}


	
	/**
	 * Appends filter text to psql and the matching parameters to paramList. Numbering continues
	 * after any parameters already in the list.
	 */
	protected void conditioning(
			StringBuffer psql, List paramList, String keyword,
			String[] collections, String[][] profiles,
			long from, long to)
	{
		int parameterIndex = paramList.size() + 1;
		// True when earlier conditions exist, so the next one must be joined by ensureAnd.
		boolean used = (parameterIndex > 1);
		
		// With both collections and profiles given, the two conditions are joined by OR inside
		// parentheses; otherwise each one present is ANDed separately.
		boolean collectionWithProfile = (collections != null && collections.length > 0) && (profiles != null && profiles.length > 0); 
		if (collectionWithProfile) {
			used = ensureAnd(psql, used);

			psql.append(" ( ");
			addCollectionCondition(psql, collections.length);
			for (int i=0; i<collections.length; ++i) {
				paramList.add(new RdbmsStringColumnParameter(COLLECTION, parameterIndex++, collections[i]));
			}
			psql.append(" or ");
			addCollectionAndProfileCondition(psql, profiles);
			for (int i=0; i<profiles.length; ++i) {
				// A profile entry of length 1 binds only a collection; length 2 binds collection
				// then profile; any other length throws IllegalArgumentException.
				if (profiles[i].length == 1) {
					paramList.add(new RdbmsStringColumnParameter(getCollectionColumnName(), parameterIndex++, profiles[i][0]));
				} else if (profiles[i].length == 2) {
					paramList.add(new RdbmsStringColumnParameter(getCollectionColumnName(), parameterIndex++, profiles[i][0]));
					paramList.add(new RdbmsStringColumnParameter(getProfileColumnName(), parameterIndex++, profiles[i][1]));
				} else {
					throw new IllegalArgumentException();
				}
			}
			psql.append(" ) ");
		} else {
			if (collections != null && collections.length > 0) {
				used = ensureAnd(psql, used);
	
				addCollectionCondition(psql, collections.length);
				for (int i=0; i<collections.length; ++i) {
					paramList.add(new RdbmsStringColumnParameter(COLLECTION, parameterIndex++, collections[i]));
				}
			}
	
			if (profiles != null && profiles.length > 0) {
				used = ensureAnd(psql, used);
	
				addCollectionAndProfileCondition(psql, profiles);
				for (int i=0; i<profiles.length; ++i) {
					if (profiles[i].length == 1) {
						paramList.add(new RdbmsStringColumnParameter(getCollectionColumnName(), parameterIndex++, profiles[i][0]));
					} else if (profiles[i].length == 2) {
						paramList.add(new RdbmsStringColumnParameter(getCollectionColumnName(), parameterIndex++, profiles[i][0]));
						paramList.add(new RdbmsStringColumnParameter(getProfileColumnName(), parameterIndex++, profiles[i][1]));
					} else {
						throw new IllegalArgumentException();
					}
				}
			}
		}
		
		if (keyword != null && keyword.length() > 0) {
			used = ensureAnd(psql, used);

			SqlUtil.appendStringLike(psql, KEYWORDS);
			// The keyword is wrapped for a contains match, e.g. "abc" becomes "%abc%".
			paramList.add(new RdbmsStringColumnParameter(KEYWORDS, parameterIndex++, new StringBuffer().append("%").append(keyword).append("%").toString()));
		}

		// The time bound applies only when both ends are non-negative; a negative from or to turns
		// it off. Two parameters are bound, from first, then to.
		if (from >= 0 && to >= 0) {
			used = ensureAnd(psql, used);
			
			addBoundCondition(psql);
			paramList.add(new RdbmsDateColumnParameter(REGISTERED, parameterIndex++, from));
			paramList.add(new RdbmsDateColumnParameter(REGISTERED, parameterIndex++, to));
		}
	}


	/**
	 * Filters come from conditioning, so an absent keyword, empty arrays and negative bounds all
	 * widen the delete.
	 */
	public final int delete(
			Connection conn, String keyword,
			String[] collections, String[][] profiles,
			long from, long to)
		throws SQLException
	{
		List paramList = new ArrayList();
		StringBuffer psql = getDeleteSqlWithWhere();
		conditioning(psql, paramList, keyword, collections, profiles, from, to);
		return executeUpdate(conn, psql.toString(), paramList2Array(paramList));
	}


	public final int delete(
			Connection conn, String collection, String profile,
			String keyword, long registered)
		throws SQLException
	{
		StringBuffer psql = getDeleteSqlWithWhere();
		// Binds four positional parameters 1 to 4 in the same order as the conditions appended
		// here.
		SqlUtil.appendStringEquals(psql, COLLECTION);
		psql.append(" AND ");
		SqlUtil.appendStringEquals(psql, PROFILE);
		psql.append(" AND ");
		SqlUtil.appendStringEquals(psql, KEYWORDS);
		psql.append(" AND ");
		SqlUtil.appendStringEquals(psql, REGISTERED);

		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
			new RdbmsStringColumnParameter(COLLECTION, 1, collection),
			new RdbmsStringColumnParameter(PROFILE, 2, profile),
			new RdbmsStringColumnParameter(KEYWORDS, 3, keyword),
			new RdbmsDateColumnParameter(REGISTERED, 4, registered)
		};
		return executeUpdate(conn, psql.toString(), parameters);
	}


	public int count(
			Connection conn, String keyword,
			String[] collections, String[][] profiles,
			long from, long to)
		throws SQLException
	{
		StringBuffer psql = new StringBuffer(getCountSql());
		// Remembers where the conditions start so " where " can be inserted there later, and only
		// when conditioning produced parameters.
		int position = psql.length();
		List paramList = new ArrayList();
		conditioning(psql, paramList, keyword, collections, profiles, from, to);
		if (!paramList.isEmpty()) {
			psql.insert(position, " where ");
		}
		// Grouped by keywords, so the query runs over keyword groups, not raw rows.
		psql.append(new StringBuffer(" group by ").append(KEYWORDS).append(" ").toString());
		RdbmsColumnParameter[] parameters = paramList2Array(paramList);
		return getCount(conn, psql.toString(), parameters);
	}
	
	
	/**
	 * Sums requested over the same result select returns, so a pageable instance sums only the
	 * current page.
	 */
	public int getRequested(
			Connection conn, String keyword,
			String[] collections, String[][] profiles,
			long from, long to)
		throws SQLException
	{
		List select = select(conn, keyword, collections, profiles, from, to);
		return sumRequested(select);
	}


	public static int sumRequested(List select) {
		int summed = 0;
		AbstractKeywordCountQueryLog entry;
		for (Iterator iter = select.iterator(); iter.hasNext();) {
			entry = (AbstractKeywordCountQueryLog) iter.next();
			summed += entry.getRequested();
		}
		return summed;
	}


	/**
	 * Filters an already fetched list in memory and applies paging locally. The offset is 1-based,
	 * so offset 3 and limit 2 skip the first two matches and keep the next two. Without paging,
	 * every match is kept.
	 */
	private List searchWithPaging(List list, String keyword) {
		int skip = 0;
		int remain = Integer.MAX_VALUE;
		if (isPageable()) {
			skip = getOffset() - 1;
			remain = getLimit();
		}
		
		ArrayList searched = new ArrayList();
		Iterator iter = list.iterator();
		AbstractKeywordCountQueryLog log;
		
		while (iter.hasNext()) {
			log = (AbstractKeywordCountQueryLog) iter.next();
			// Entries for which StringUtil.indexOf returns a negative value do not match and do
			// not count toward the skip.
			if (StringUtil.indexOf(log.getKeywords(), keyword) < 0) {
				continue;
			}
			if (skip > 0) {
				--skip;
				continue;
			}
			if (remain > 0) {
				searched.add(log);
				--remain;
			}
			if (remain <= 0) {
				break;
			}
		}
		
		return searched;
	}
	
	
	/**
	 * A null keyword falls through to the plain select. Otherwise the top referenceLimit rows
	 * without the keyword filter form the reference list whose ranks the results are tied to.
	 */
	public List select(
			Connection conn, String keyword,
			String[] collections, String[][] profiles,
			long from, long to, int referenceLimit)
		throws SQLException
	{
		if (keyword == null) {
			return select(conn, keyword, collections, profiles, from, to);
		}

		// 상위 referenceLimit 개를 선정하며 이를 기준 순위로 설정한다.
		AbstractKeywordCountQueryLogDB db = (AbstractKeywordCountQueryLogDB) getInstance();
		// Uses a separate instance so this object's own offset and limit stay untouched.
		db.setOffset(1);
		db.setLimit(referenceLimit);
		List reference = db.select(conn, null, collections, profiles, from, to);
		
		List searched = null;
		if (isPageable()) {
			searched = searchWithPaging(reference, keyword);
			// 기준 목록에서 충분히 찾지 못하면 keyword 조건으로 다시 검색한다.
			if (searched.size() >= getLimit()) {
				return searched;
			}
			// Not enough matches in the reference list, so the database is queried again with the
			// keyword filter.
			searched = select(conn, keyword, collections, profiles, from, to);
		} else {
			searched = select(conn, keyword, collections, profiles, from, to);
		}
		// Runs only on the re-queried path; the early return above keeps the ranks select assigned
		// to the reference entries.
		AbstractKeywordCountQueryLog.referRankFrom(searched, reference);

		return searched;
	}
	
	
	public List select(
			Connection conn, String keyword,
			String[] collections, String[][] profiles,
			long from, long to)
		throws SQLException
	{
		List list = null;
		// The supporter is chosen from the connection and builds the paging form of the query.
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		if (isPageable()) {
			List paramList = new ArrayList();
			StringBuffer where = new StringBuffer();
			conditioning(where, paramList, keyword, collections, profiles, from, to);
			
			// The where text is built separately here and prefixed only when conditions exist,
			// because the paging query takes it as its own clause.
			if (!paramList.isEmpty()) {
				where.insert(0, "where ");
			}
			
			RdbmsPagingQuery pagingQuery = null;
			pagingQuery = new RdbmsPagingQuery(
					KEYWORDS, getOffset(), getLimit(), CALC_COLUMNS,
					new StringBuffer("from ").append(getTableName()).toString(),
					where.toString(),
					new StringBuffer("group by ").append(KEYWORDS).toString(),
					getOrderBy(), paramList2Array(paramList));
			list = supporter.fetchCriteria(conn, pagingQuery);
		} else {
			StringBuffer psql = new StringBuffer(getSelectCalcColumns());
			int position = psql.length();
			List paramList = new ArrayList();
			conditioning(psql, paramList, keyword, collections, profiles, from, to);
			if (!paramList.isEmpty()) {
				psql.insert(position, " where ");
			}
			psql.append(new StringBuffer(" group by ").append(KEYWORDS).append(" ").toString());

			psql.append(getOrderBy());

			list = supporter.fetchItems(conn, new RdbmsGeneralQuery(psql.toString(), paramList2Array(paramList)));
		}
		List ret = create(list);
		// Ranks continue from the page offset, e.g. offset 11 with limit 10 gives ranks 11 to 20;
		// without paging they start at 1.
		int rank = isPageable() ? getOffset() : 1;
		for (Iterator it = ret.iterator(); it.hasNext();) {
			AbstractKeywordCountQueryLog log = (AbstractKeywordCountQueryLog) it.next();
			log.setRank(rank++);
		}
		return ret;
	}

	
	protected abstract List create(List list);


	/**
	 * Sorts by the chosen column and direction, then by every other CALC_LABELS entry with
	 * Order.toString(true) as a tie-breaker. With orderColumn SUMMED this gives "order by SUMMED
	 * <dir>, KEYWORDS <true dir>". If the column is not in CALC_LABELS, the index is -1 and all
	 * labels are appended.
	 */
	protected String getOrderBy() {
		if (!StringUtil.isEmpty(orderColumn)) {
			StringBuffer buf = new StringBuffer(32);
			buf.append("order by ");
			buf.append(orderColumn);
			buf.append(' ');
			buf.append(SqlUtil.Order.toString(orderDirection));

			// multiple columns
			int used = StringArrayUtil.indexOfIgnoreCase(CALC_LABELS, orderColumn);
			for (int i=0; i<CALC_LABELS.length; ++i) {
				if (i != used) {
					buf.append(", ");
					buf.append(CALC_LABELS[i]);
					buf.append(' ');
					buf.append(SqlUtil.Order.toString(true));
				}
			}
			
			return buf.toString();
		}
		return "";
	}
	

	protected abstract String getSelectCalcColumns();


	public abstract Transmitable getInstance();
	
	
	/**
	 * Reads superclass state first, then the column and the direction, mirroring serialize. An
	 * empty column is accepted; a non-empty one must be in CALC_LABELS or an IOException is
	 * thrown.
	 */
	public void deserialize(InputStream in) throws IOException {
		super.deserialize(in);
		String column = ByteUtil.readString(in);
		if (!StringUtil.isEmpty(column) && !isPossibleOrderColumn(column)) {
			throw new IOException("invalid order column");
		}
		orderColumn = column;
		orderDirection = ByteUtil.readBoolean(in);
	}


	public void serialize(OutputStream out) throws IOException {
		super.serialize(out);
		ByteUtil.writeString(out, orderColumn);
		ByteUtil.writeBoolean(out, orderDirection);
	}


	/**
	 * Equal only when the superclass state matches and both order column and direction match.
	 */
	public boolean equals(Object o) {
		boolean superEquals = super.equals(o);
		if (superEquals && o instanceof AbstractKeywordCountQueryLogDB) {
			if (StringUtil.equals(orderColumn, ((AbstractKeywordCountQueryLogDB) o).orderColumn)
					&& orderDirection == ((AbstractKeywordCountQueryLogDB) o).orderDirection)
			{
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	
	/**
	 * A true direction flips every bit of the combined hash; false leaves it unchanged.
	 */
	public int hashCode() {
		return super.hashCode()
			^ (orderColumn != null ? orderColumn.hashCode() : 0)
			^ (orderDirection ? 0xffffffff : 0);
	}


	public String toString() {
		return new StringBuffer()
			.append("[").append(super.toString())
			.append(", orderColumn=").append(orderColumn)
			.append(", orderDirection=").append(orderDirection)
			.append("]")
			.toString();
	}


	/**
	 * Inner class bound to its outer handler, so it uses that handler's INSERT statement and
	 * PROPERTIES encoding. open must be called before push.
	 */
	public class Inserter {
		protected PreparedStatement pstmt;
		
		
		Inserter() { }
		

		/**
		 * Releases any statement held from an earlier open before preparing a new one, so
		 * reopening does not leave the old one open.
		 */
		public void open(Connection conn)	throws SQLException {
			close();
			pstmt = conn.prepareStatement(INSERT);
		}
		
		
		/**
		 * Synchronized so concurrent callers cannot interleave parameter binding on the shared
		 * statement. Unlike the batch insert, a failing row throws.
		 */
		public synchronized void push(AbstractKeywordCountQueryLog log)
			throws SQLException
		{
			int idx = 0;
			pstmt.setString(++idx, log.getCollection());
			pstmt.setString(++idx, log.getProfile());
			pstmt.setString(++idx, PROPERTIES.encode(log.getKeywords()));
			pstmt.setInt(++idx, log.getRequested());
			pstmt.setTimestamp(++idx, new Timestamp(log.getRegistered()));
			pstmt.setLong(++idx, log.getDuration());
			pstmt.executeUpdate();
		}
		
		
		public synchronized void push(String collection, String profile, String keywords, int requested, long registered, long duration) throws SQLException {
			int idx = 0;
			pstmt.setString(++idx, collection);
			pstmt.setString(++idx, profile);
			// The raw keywords string is encoded the same way as in the entity-based push.
			pstmt.setString(++idx, PROPERTIES.encode(keywords));
			pstmt.setInt(++idx, requested);
			pstmt.setTimestamp(++idx, new Timestamp(registered));
			pstmt.setLong(++idx, duration);
			pstmt.executeUpdate();
		}


		protected void finalize()
			throws Throwable
		{
			close();
		}
		
		
		/**
		 * Clears the reference after release, so calling close again, or finalize after close,
		 * passes null to release.
		 */
		public void close() {
			ConnectionFactory.release(pstmt);
			pstmt = null;
		}
	}


	public Inserter getInserter() {
		return new Inserter();
	}
}
