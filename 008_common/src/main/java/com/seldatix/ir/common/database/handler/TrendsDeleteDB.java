/*
 * Stores and queries keyword rows tied to a trends name in a single table whose table and column
 * names come from the loaded RDBMS properties. Each public method builds its SQL from the
 * precomputed static strings, binds name and keyword values through parameterize or inline
 * parameter arrays, and runs it through an RdbmsSupporter created for the given connection. Row
 * results are turned into entities by TrendsDeleteFactory. List queries pick paged or plain
 * execution from the inherited paging state and share the ordering clause built by getOrderBy.
 */
package com.seldatix.ir.common.database.handler;

import com.seldatix.commons.db.SqlUtil;
import com.seldatix.commons.type.StringUtil;
import com.seldatix.commons.typebuffer.StringBuilder;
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
   * Defaults to ascending order on the keyword column; static fields are already set when this
   * runs, so KEYWORD holds the prefixed name.
   */
  public TrendsDeleteDB() {
    setOrderColumn(KEYWORD);
    setOrderDirection(true);
  }

  private static final RdbmsProperties PROPERTIES = RdbmsPropertiesFactory.load();

  /**
   * With the prefix enabled, every column name starts with "_", so "KEYWORD" becomes "_KEYWORD".
   */
  protected static final String COLUMN_PREFIX = (PROPERTIES.isUseColumnPrefix() ? "_" : "");

  private static final String TABLE = new StringBuffer().append(PROPERTIES.getPrefix()).append("_").append(TRENDS_DELETE).toString();

  private static final String NAME = new StringBuffer().append(COLUMN_PREFIX).append("TRENDS_ID").toString();

  private static final String KEYWORD = new StringBuffer().append(COLUMN_PREFIX).append("KEYWORD").toString();

  /**
   * The column order here fixes the placeholder order of INSERT_SQL, which parameterize must
   * follow.
   */
  private static final String[] ALL = new String[] { NAME, KEYWORD };

  private static final String INSERT_SQL = SqlUtil.generateInsertSql(TABLE, ALL);

  private static final String SELECT_NAME_SQL = SqlUtil.generateSelectSql(TABLE, ALL) + " WHERE " + NAME + "=? ";

  /**
   * Binds the name as parameter 1 and the keyword as parameter 2, the same order parameterize
   * produces.
   */
  private static final String SELECT_SINGLE_SQL = SELECT_NAME_SQL + " and " + KEYWORD + "=? ";

  private static final String SELECT_NAME_KEYWORD_SQL = SELECT_NAME_SQL + " and " + KEYWORD + " like ? ";

  private static final String DELETE_NAME_SQL = "DELETE FROM " + TABLE + " where " + NAME + "=? ";

  private static final String DELETE_SINGLE_SQL = DELETE_NAME_SQL + " and " + KEYWORD + "=? ";

  public int insert(Connection conn, TrendsDelete row) throws SQLException {
    RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
    RdbmsColumnParameter[] parameters = parameterize(row);
    String sql = INSERT_SQL;
    RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, parameters);

    return supporter.executeUpdate(conn, rdbmsGeneralQuery);
  }

  /**
   * Matches one row by exact name and keyword and returns whatever the factory builds from the
   * fetched item.
   */
  public TrendsDelete select(Connection conn, TrendsDelete row) throws SQLException {
    RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
    RdbmsColumnParameter[] parameters = parameterize(row);
    String sql = SELECT_SINGLE_SQL;
    RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, parameters);
    return TrendsDeleteFactory.create(supporter.fetchItem(conn, rdbmsGeneralQuery));
  }

  public List<TrendsDelete> selectGlobal(Connection conn) throws SQLException {
    // The name is bound with "=", so this returns rows whose name column holds the literal "*".
    return select(conn, "*");
  }

  public List<TrendsDelete> select(Connection conn, String name) throws SQLException {
    RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
    // Paged mode passes the order clause and offset/limit to RdbmsPagingQuery; plain mode appends
    // the order clause to the SQL text.
    if (isPageable()) {
      RdbmsPagingQuery query = new RdbmsPagingQuery(
          KEYWORD,
          getOffset(),
          getLimit(),
          ALL, // projection
          new String[] { TABLE }, // table
          new String[] { getOrderBy() }, // order by
          null, // join
          new RdbmsColumnParameter[] {
          new RdbmsStringColumnParameter(NAME, 1, name),
          });

      return TrendsDeleteFactory.create(supporter.fetchCriteria(conn, query));

    } else {
      String sql = SELECT_NAME_SQL + getOrderBy();

      RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
      new RdbmsStringColumnParameter(NAME, 1, name),
      };
      RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, parameters);
      return TrendsDeleteFactory.create(supporter.fetchItems(conn, rdbmsGeneralQuery));
    }

  }

  public List<TrendsDelete> select(Connection conn, String name, String keyword) throws SQLException {
    RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
    if (isPageable()) {
      RdbmsPagingQuery query = new RdbmsPagingQuery(
          KEYWORD,
          getOffset(),
          getLimit(),
          ALL, // projection
          new String[] { TABLE }, // table
          new String[] { getOrderBy() }, // order by
          null, // join
          new RdbmsColumnParameter[] {
          new RdbmsStringColumnParameter(NAME, 1, name),
              new RdbmsStringColumnParameter(KEYWORD + " LIKE", 2, "%" + keyword + "%"),
          });

      return TrendsDeleteFactory.create(supporter.fetchCriteria(conn, query));

    } else {
      // The keyword is wrapped in "%" for a substring match: "rain" binds "%rain%"; a null keyword
      // binds "%null%" by string concatenation.
      String sql = SELECT_NAME_KEYWORD_SQL + getOrderBy();
      RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
          new RdbmsStringColumnParameter(NAME, 1, name),
          new RdbmsStringColumnParameter(KEYWORD, 2, "%" + keyword + "%"),
      };

      RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, parameters);
      return TrendsDeleteFactory.create(supporter.fetchItems(conn, rdbmsGeneralQuery));
    }

  }

  /**
   * Removes only the row whose name and keyword both match.
   */
  public int delete(Connection conn, TrendsDelete row) throws SQLException {
    RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
    RdbmsColumnParameter[] parameters = parameterize(row);
    String sql = DELETE_SINGLE_SQL;

    RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, parameters);
    return supporter.executeUpdate(conn, rdbmsGeneralQuery);
  }

  /**
   * Removes every keyword row under the name and returns the count from executeUpdate.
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

  private static RdbmsColumnParameter[] parameterize(TrendsDelete row) {

    // Indexes start at 1 as JDBC placeholders do; name first, keyword second, matching ALL and the
    // WHERE clauses.
    int index = 1;

    RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
        new RdbmsStringColumnParameter(NAME, index++, row.getName()),
        new RdbmsStringColumnParameter(KEYWORD, index++, row.getKeyword()),
    };

    return parameters;

  }

  public Transmitable getInstance() {
    return new TrendsDeleteDB();
  }

  public boolean isNull() {

    return false;
  }

  /**
   * Compares trimmed input against ALL ignoring case and returns the canonical column name, so
   * only a known column reaches the SQL text; unknown input yields null.
   */
  private static String findColumn(String column) {
    for (int i = 0; i < ALL.length; i++) {
      if (ALL[i].equalsIgnoreCase(column.trim())) {
        return ALL[i];
      }
    }
    return null;
  }

  private String getOrderBy() {
    // The emptiness check runs first so findColumn never trims a null; with the prefix off, "
    // keyword " maps to "KEYWORD" and yields " ORDER BY KEYWORD ASC ".
    String orderColumn = StringUtil.isEmpty(getOrderColumn()) ? null : findColumn(getOrderColumn());
    if (orderColumn != null) {
      StringBuilder buf = new StringBuilder(32);
      buf.append(" ORDER BY ");
      buf.append(orderColumn);
      buf.append(getOrderDirection() ? " ASC " : " DESC ");
      return buf.toString();
    } else {

      // An unset or unrecognised order column leaves the query unordered instead of failing.
      return "";
    }
  }

}
