/*
 * Keeps keywords grouped under a trends ID in a table of two columns, TRENDS_ID and KEYWORD, named
 * with the configured prefix. Each instance method turns its input into numbered parameters, picks
 * a prebuilt SQL string, runs it through an RdbmsSupporter on the caller's connection and converts
 * rows with TrendsDeleteFactory. The list queries follow the paging settings inherited from
 * AbstractGeneralDB. When isPageable is true they build an RdbmsPagingQuery with the offset and
 * limit. Otherwise they run plain SQL with the ORDER BY suffix from getOrderBy.
 */
package com.seldatix.ir.common.database.handler;

import com.seldatix.commons.db.SqlUtil;
import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.TrendsDelete;
import com.seldatix.ir.common.database.entity.factory.TrendsDeleteFactory;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.protocol.RdbmsPagingQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public class TrendsDeleteDB extends AbstractGeneralDB {

	private static final String TRENDS_DELETE = "TRENDS_DELETE";
	
	/**
	 * The default order is KEYWORD ascending, because getOrderBy maps direction true to ASC.
	 */
	public TrendsDeleteDB() {
		setOrderColumn("KEYWORD");
		setOrderDirection(true);
	}
	
	private static final RdbmsProperties PROPERTIES = RdbmsPropertiesFactory.load();
	/**
	 * Fixed at class load from the configured prefix, for example "IR_TRENDS_DELETE".
	 */
	private static final String TABLE = new StringBuffer(String.valueOf(PROPERTIES.getPrefix())).append("_").append(TRENDS_DELETE).toString();

	// DB Column Name
	private static final String NAME = "TRENDS_ID";
	private static final String KEYWORD = "KEYWORD";
	
	/**
	 * Gives the column order for the insert, the selected columns and parameterize. It is also the
	 * whitelist of columns getOrderBy accepts.
	 */
	private static final String[] ALL = new String[] { NAME, KEYWORD };

	//Prepared Statement
	private static final String INSERT_SQL = SqlUtil.generateInsertSql(TABLE, ALL);
		
	/**
	 * Base filter on TRENDS_ID. The single-row and LIKE variants extend it with an AND clause.
	 */
	private static final String SELECT_NAME_SQL = new StringBuffer()
		.append(SqlUtil.generateSelectSql(TABLE, ALL))
		.append(" WHERE ").append(NAME).append("=? ")
		.toString();

	private static final String SELECT_SINGLE_SQL = new StringBuffer(SELECT_NAME_SQL)
		.append(" and ").append(KEYWORD).append("=? ")
		.toString();
	
	private static final String SELECT_NAME_KEYWORD_SQL = new StringBuffer(SELECT_NAME_SQL)
		.append(" and ").append(KEYWORD).append(" like ? ")
		.toString();
	
	private static final String DELETE_NAME_SQL = new StringBuffer()
		.append("DELETE FROM ").append(TABLE)
		.append(" where ").append(NAME).append("=? ")
		.toString();
	
	private static final String DELETE_SINGLE_SQL = new StringBuffer(DELETE_NAME_SQL)
		.append(" and ").append(KEYWORD).append("=? ")
		.toString();
	
	/**
	 * Returns the affected row count reported by executeUpdate.
	 */
	public int insert(Connection conn, TrendsDelete row) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] parameters = parameterize(row);
		
		String sql = INSERT_SQL;
		RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, parameters);
		int count = supporter.executeUpdate(conn, rdbmsGeneralQuery);
		
		return count;
	}
	
	/**
	 * Matches both columns exactly. parameterize supplies indexes 1 and 2 in the same order as the
	 * SELECT_SINGLE_SQL placeholders.
	 */
	public TrendsDelete select(Connection conn, TrendsDelete row) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] parameters = parameterize(row);
		
		String sql = SELECT_SINGLE_SQL;
		RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, parameters);
		return TrendsDeleteFactory.create(supporter.fetchItem(conn, rdbmsGeneralQuery));
	}
	
	/**
	 * In the non-paged path, "*" is compared with =, so only rows stored under the literal name
	 * "*" are returned.
	 */
	public List selectGlobal(Connection conn) throws SQLException {
		return select(conn, "*");
	}
	
	public List select(Connection conn, String name) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		// Return Result
		if(isPageable()) {
			// Passes the clause from getOrderBy as the single order entry and the name as
			// criterion 1.
			RdbmsPagingQuery query 
				= new RdbmsPagingQuery(
						KEYWORD, getOffset(), getLimit(), 
						ALL, 
						new String[] { TABLE }, 
						new String[] { getOrderBy() }, 
						null,
						new RdbmsColumnParameter[] {
							new RdbmsStringColumnParameter(NAME, 1, name),
						});

			return TrendsDeleteFactory.create(supporter.fetchCriteria(conn, query));
		} else {
			String sql = new StringBuffer(SELECT_NAME_SQL).append(getOrderBy()).toString();
			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
					new RdbmsStringColumnParameter(NAME, 1, name),
				};
			RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, parameters);
			return TrendsDeleteFactory.create(supporter.fetchItems(conn, rdbmsGeneralQuery));
		}
	}
	
	/**
	 * The keyword is wrapped for a substring match; for example, "sale" is bound as "%sale%".
	 */
	public List select(Connection conn, String name, String keyword) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		// Return Result
		if(isPageable()) {
			// In this path the second parameter is named "KEYWORD LIKE" rather than just KEYWORD.
			RdbmsPagingQuery query 
				= new RdbmsPagingQuery(
						KEYWORD, getOffset(), getLimit(), 
						ALL, 
						new String[] { TABLE }, 
						new String[] { getOrderBy()}, 
						null,
						new RdbmsColumnParameter[] {
							new RdbmsStringColumnParameter(NAME, 1, name),
							new RdbmsStringColumnParameter(KEYWORD + " LIKE", 2, new StringBuffer("%").append(keyword).append("%").toString()),
						});
			return TrendsDeleteFactory.create(supporter.fetchCriteria(conn, query));
		} else {
			String sql = new StringBuffer(SELECT_NAME_KEYWORD_SQL).append(getOrderBy()).toString();
			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
					new RdbmsStringColumnParameter(NAME, 1, name),
					new RdbmsStringColumnParameter(KEYWORD, 2, new StringBuffer("%").append(keyword).append("%").toString()),
				};
			RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, parameters);
			return TrendsDeleteFactory.create(supporter.fetchItems(conn, rdbmsGeneralQuery));
		}
	}
	
	/**
	 * Deletes one exact name and keyword pair and returns the number of rows removed.
	 */
	public int delete(Connection conn, TrendsDelete row) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] parameters = parameterize(row);
		
		String sql = DELETE_SINGLE_SQL;
		RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, parameters);
		return supporter.executeUpdate(conn, rdbmsGeneralQuery);
	}
	
	/**
	 * Removes every keyword stored under the name and returns the number of rows removed.
	 */
	public int delete(Connection conn, String name) throws SQLException {
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		String sql = DELETE_NAME_SQL;
		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
			new RdbmsStringColumnParameter(NAME, 1, name),
		};
		RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, parameters);
		return supporter.executeUpdate(conn, rdbmsGeneralQuery);
	}
	
	/**
	 * The post-increment yields indexes 1 and 2 in the order of ALL. These must match the
	 * placeholder order of INSERT_SQL, SELECT_SINGLE_SQL and DELETE_SINGLE_SQL.
	 */
	private static RdbmsColumnParameter[] parameterize(TrendsDelete row) {
		int index = 1;
		
		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
			new RdbmsStringColumnParameter(NAME, 	index++, 	row.getName()), 
			new RdbmsStringColumnParameter(KEYWORD, index++, 	row.getKeyword()), };
		
		return parameters;
	}

	/**
	 * Returns a new object with the default ordering. It does not copy this instance's paging or
	 * order settings.
	 */
	public Transmitable getInstance() {
		return new TrendsDeleteDB();
	}

	public boolean isNull() {
		return false;
	}

	/**
	 * Accepts only a column listed in ALL, matched case-insensitively after trimming. For example,
	 * " keyword " with direction false gives " ORDER BY KEYWORD DESC ". An empty or unlisted
	 * column gives "", so the SQL carries no ORDER BY.
	 */
	private String getOrderBy() {
		String column = null;
		if(!StringUtil.isEmpty(getOrderColumn())) {
			for(int i = 0; i < ALL.length; i++) {
				if(ALL[i].equalsIgnoreCase(getOrderColumn().trim())) {
					column = ALL[i];
					break;
				}
			}
		}
		if(column != null) {
			com.seldatix.commons.typebuffer.StringBuilder buf = new com.seldatix.commons.typebuffer.StringBuilder(32);
			buf.append(" ORDER BY ");
			buf.append(column);
			buf.append(getOrderDirection() == false ? " DESC " : " ASC ");
			
			return buf.toString();
		}

		return "";
	}
	
}
