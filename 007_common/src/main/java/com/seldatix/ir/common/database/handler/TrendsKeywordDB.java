/*
 * Reads and writes keyword rows of the prefixed TRENDS_KEYWORD table. Each row is identified by a
 * TRENDS_ID plus a KEYWORD and carries a ranking, the previous ranking, a request count and a Y/N
 * fixed flag. Single-row methods go through RdbmsSupporter with column-parameter arrays, while the
 * collection methods bind one reused PreparedStatement directly and encode strings through
 * PROPERTIES themselves. Every write that changes rows lowers a per-TRENDS_ID stamp in the static
 * MODS map, except deleting a whole TRENDS_ID, which drops the stamp; listWith returns that stamp
 * with its rows so callers can tell whether a list has changed since they read it.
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
     * Maps a TRENDS_ID to its Long change stamp. It is a plain HashMap, so every access takes the
     * class lock, either through the static synchronized methods or through the explicit
     * synchronized block in delete(Connection, String).
     */
    private static final Map                    MODS                   = new HashMap(); 
    private static final String                 TRENDS_KEYWORD         = "TRENDS_KEYWORD"; 
    private static final RdbmsProperties        PROPERTIES             = RdbmsPropertiesFactory.load();
    /**
     * Configured prefix, an underscore, then TRENDS_KEYWORD; it is built once when the class
     * loads, so it stays fixed for the life of the class.
     */
    private static final String                 TABLE                  = new StringBuffer(String.valueOf(PROPERTIES.getPrefix())).append("_").append(TRENDS_KEYWORD).toString();
    private static final String                 NAME                   = "TRENDS_ID";
    private static final String                 KEYWORD                = "KEYWORD";
    private static final String                 RANK                   = "RANKING";
    private static final String                 PREV_RANK              = "PREV_RANK";
    private static final String                 REQUESTED              = "REQUESTED";
    private static final String                 FIXED                  = "FIXED_YN";
    private static final String                 DIFF                   = "DIFF";
    private static final String[]               ALL                    = new String[]{ NAME, KEYWORD, 
                                                                        RANK, PREV_RANK, REQUESTED, FIXED
                                                                       };
    /**
     * Adds a computed column, RANK minus PREV_RANK, named DIFF; for example, rank 2 with previous
     * rank 9 gives -7. It is only selected and sorted on, never written.
     */
    private static final String[]               ALL_DIFF               = new String[]{ NAME, KEYWORD, 
                                                                        RANK, PREV_RANK, REQUESTED, FIXED, 
                                                                        RANK + " - " + PREV_RANK + " AS " + DIFF
                                                                       };
    /**
     * ALL_BUT_PRIMARY and PRIMARY build UPDATE_SQL, and both update methods bind their values in
     * that order: the four data columns first, then TRENDS_ID and KEYWORD.
     */
    private static final String[]               ALL_BUT_PRIMARY        = new String[]{ RANK, PREV_RANK, REQUESTED, FIXED};
    private static final String[]               PRIMARY                = new String[]{ NAME, KEYWORD
                                                                       };
    /**
     * Column order follows ALL, and parameterize and insert(Connection, Collection) bind their
     * values in that same order.
     */
    private static final String                 INSERT_SQL             = SqlUtil.generateInsertSql(TABLE, ALL);
    private static final String                 SELECT_NAME_SQL        = SqlUtil.generateSelectSql(TABLE, ALL) + " WHERE " + NAME + "=? ";
    private static final String                 SELECT_NAME_DIFF_SQL   = SqlUtil.generateSelectSql(TABLE, ALL_DIFF) + " WHERE " + NAME + "=? ";
    private static final String                 DELETE_NAME_SQL        = "DELETE FROM " + TABLE + " where " + NAME + "=? ";
    /**
     * Built on DELETE_NAME_SQL, so TRENDS_ID binds at position 1 and KEYWORD at position 2.
     */
    private static final String                 DELETE_SINGLE_SQL      = DELETE_NAME_SQL + " and " + KEYWORD + "=? ";
    private static final String                 UPDATE_SQL             = SqlUtil.generateUpdateSql(TABLE, ALL_BUT_PRIMARY, PRIMARY);
    /**
     * Returns the rows of one TRENDS_ID with their DIFF value, ordered by getDiffOrderBy, as
     * TrendsKeyword objects from the factory; it only reads and leaves the stamp alone.
     */
    public synchronized List diff(Connection conn, String name) throws SQLException {
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        if (isPageable()) {
            RdbmsPagingQuery query = new RdbmsPagingQuery(KEYWORD, getOffset(), getLimit(), 
                                            ALL_DIFF, new String[]{ TABLE 
                                            }, new String[]{ getDiffOrderBy()
                                            }, null, new RdbmsColumnParameter[]{ new RdbmsStringColumnParameter(
                                                    NAME, 1, name)
                                            });
            return TrendsKeywordFactory.create(supporter.fetchCriteria(conn, query));
        }
        // The unpaged path appends the diff ordering to the prebuilt select and binds the single
        // TRENDS_ID value.
        String sql = new StringBuffer(String.valueOf(SELECT_NAME_DIFF_SQL)).append(getDiffOrderBy()).toString();
        RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{ 
                                                    new RdbmsStringColumnParameter(NAME, 1, name)
                                                };
        RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, parameters);
        return TrendsKeywordFactory.create(supporter.fetchItems(conn, rdbmsGeneralQuery));
    }
    public synchronized Transmitable getInstance() {
        return new TrendsKeywordDB();
    }
    public boolean isNull() {
        return false;
    }
    /**
     * Same as diff but without the DIFF column, ordered by RANK only.
     */
    public synchronized List list(Connection conn, String name) throws SQLException {
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        if (isPageable()) {
            RdbmsPagingQuery query = new RdbmsPagingQuery(KEYWORD, getOffset(), getLimit(), 
                                            ALL, new String[]{ TABLE
                                            }, new String[]{ getOrderBy()
                                            }, null, new RdbmsColumnParameter[]{ new RdbmsStringColumnParameter(
                                                    NAME, 1, name)
                                            });
            return TrendsKeywordFactory.create(supporter.fetchCriteria(conn, query));
        }
        String sql = new StringBuffer(String.valueOf(SELECT_NAME_SQL)).append(getOrderBy()).toString();
        RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{ 
                                                    new RdbmsStringColumnParameter(NAME, 1, name)
                                                };
        RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, parameters);
        return TrendsKeywordFactory.create(supporter.fetchItems(conn, rdbmsGeneralQuery));
    }
    /**
     * Like list, but wraps the rows with the TRENDS_ID and its current change stamp, so a caller
     * can later compare that stamp with getModCount to see whether anything was written since.
     */
    public synchronized TrendsKeywordList listWith(Connection conn, String name) throws SQLException {
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        long modCount = getModCount(name);
        // A result of -1 means no stamp exists yet; one is created so the first reader gets a real
        // value. For example, at clock time 5000 the stored stamp becomes 4999.
        if (modCount == -1) {
            onDbChange(name);
            modCount = getModCount(name);
        }
        if (isPageable()) {
            RdbmsPagingQuery query = new RdbmsPagingQuery(KEYWORD, getOffset(), getLimit(), 
                                            ALL, new String[]{ TABLE
                                            }, new String[]{ getOrderBy()
                                            }, null, new RdbmsColumnParameter[]{ new RdbmsStringColumnParameter(
                                                    NAME, 1, name)
                                            });
            return new TrendsKeywordList(name, modCount, TrendsKeywordFactory.create(supporter.fetchCriteria(conn, query)));
        }
        String sql = new StringBuffer(String.valueOf(SELECT_NAME_SQL)).append(getOrderBy()).toString();
        RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{ 
                                                    new RdbmsStringColumnParameter(NAME, 1, name)
                                                };
        RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, parameters);
        return new TrendsKeywordList(name, modCount, TrendsKeywordFactory.create(supporter.fetchItems(conn, rdbmsGeneralQuery)));
    }
    /**
     * Deletes one row by TRENDS_ID and KEYWORD, and lowers the stamp only if a row was actually
     * removed.
     */
    public synchronized int delete(Connection conn, TrendsKeyword row) throws SQLException {
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        int index = 1;
        RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{ 
                                                    new RdbmsStringColumnParameter(NAME, index++, row.getName()),
                                                    new RdbmsStringColumnParameter(KEYWORD, index++, row.getKeyword())
                                                };
        String sql = DELETE_SINGLE_SQL;
        RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, parameters);
        int changed = supporter.executeUpdate(conn, rdbmsGeneralQuery);
        if (changed != 0) {
            onDbChange(row.getName());
        }
        return changed;
    }
    /**
     * Deletes every keyword of a TRENDS_ID and returns how many rows went.
     */
    public synchronized int delete(Connection conn, String name) throws SQLException {
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        String sql = DELETE_NAME_SQL;
        RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{ 
                                                    new RdbmsStringColumnParameter(NAME, 1, name)
                                                };
        RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, parameters);
        int changed = supporter.executeUpdate(conn, rdbmsGeneralQuery);
        // Here the stamp is removed rather than lowered, so the next listWith starts a fresh one
        // from the clock. The class lock matches the one that guards MODS in the static methods.
        if (changed != 0) {
            synchronized (TrendsKeywordDB.class) {
                MODS.remove(name);
            }
        }
        return changed;
    }
    /**
     * Builds values in ALL order for INSERT_SQL, with the fixed flag passed as 'Y' or 'N'.
     */
    private static RdbmsColumnParameter[] parameterize(TrendsKeyword row) {
        int index = 1;
        RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{ 
                                                    new RdbmsStringColumnParameter(NAME, index++, row.getName()),
                                                    new RdbmsStringColumnParameter(KEYWORD, index++, row.getKeyword()),
                                                    new RdbmsIntColumnParameter(RANK, index++, row.getRank()),
                                                    new RdbmsIntColumnParameter(PREV_RANK, index++, row.getPrevRank()),
                                                    new RdbmsIntColumnParameter(REQUESTED, index++, row.getRequested()),
                                                    new RdbmsStringColumnParameter(FIXED, index++, row.isFixed() ? 'Y' : 'N')
                                                };
        return parameters;
    }
    /**
     * Updates the four data columns of the row matched by TRENDS_ID and KEYWORD, and lowers the
     * stamp only if some row matched.
     */
    public synchronized int update(Connection conn, TrendsKeyword row) throws SQLException {
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        int index = 1;
        RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{ 
                                                    new RdbmsIntColumnParameter(RANK, index++, row.getRank()),
                                                    new RdbmsIntColumnParameter(PREV_RANK, index++, row.getPrevRank()),
                                                    new RdbmsIntColumnParameter(REQUESTED, index++, row.getRequested()),
                                                    new RdbmsStringColumnParameter(FIXED, index++, row.isFixed() ? 'Y' : 'N'),
                                                    new RdbmsStringColumnParameter(NAME, index++, row.getName()),
                                                    new RdbmsStringColumnParameter(KEYWORD, index++, row.getKeyword())
                                                };
        String sql = UPDATE_SQL;
        RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, parameters);
        int count = supporter.executeUpdate(conn, rdbmsGeneralQuery);
        if (count != 0) {
            onDbChange(row.getName());
        }
        return count;
    }
    /**
     * Deletes each row of the collection through one prepared statement and returns the total
     * removed. An empty collection removes nothing and leaves the stamp alone.
     */
    public synchronized int delete(Connection conn, Collection rows) throws SQLException {
        int count = 0;
        String name = null;
        PreparedStatement statement = conn.prepareStatement(DELETE_SINGLE_SQL);
        try {
            Iterator it = rows.iterator();
            while (it.hasNext()) {
                int index = 1;
                TrendsKeyword row = (TrendsKeyword) it.next();
                // The assignment records each row's TRENDS_ID, so after the loop name holds the
                // one from the last row.
                statement.setString(index++, PROPERTIES.encode(name = row.getName()));
                statement.setString(index++, PROPERTIES.encode(row.getKeyword()));
                count += statement.executeUpdate();
            }
        } finally {
            statement.close();
        }
        // Only the last row's TRENDS_ID is stamped, so the stamp reflects the whole batch only
        // when every row shares one TRENDS_ID.
        if (count != 0) {
            onDbChange(name);
        }
        return count;
    }
    /**
     * Updates each row through one prepared statement, binding in UPDATE_SQL order, and stamps the
     * last row's TRENDS_ID if any row matched.
     */
    public synchronized int update(Connection conn, Collection rows) throws SQLException {
        int count = 0;
        String name = null;
        PreparedStatement statement = conn.prepareStatement(UPDATE_SQL);
        try {
            Iterator it = rows.iterator();
            while (it.hasNext()) {
                int index = 1;
                TrendsKeyword row = (TrendsKeyword) it.next();
                statement.setInt(index++, row.getRank());
                statement.setInt(index++, row.getPrevRank());
                statement.setInt(index++, row.getRequested());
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
    public synchronized int insert(Connection conn, TrendsKeyword row) throws SQLException {
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        RdbmsColumnParameter[] parameters = parameterize(row);
        String sql = INSERT_SQL;
        RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, parameters);
        int count = supporter.executeUpdate(conn, rdbmsGeneralQuery);
        if (count != 0) {
            onDbChange(row.getName());
        }
        return count;
    }
    /**
     * Inserts each row through one prepared statement in ALL column order, and stamps the last
     * row's TRENDS_ID if at least one insert succeeded.
     */
    public synchronized int insert(Connection conn, Collection rows) throws SQLException {
        int count = 0;
        String name = null;
        PreparedStatement statement = conn.prepareStatement(INSERT_SQL);
        try {
            Iterator it = rows.iterator();
            while (it.hasNext()) {
                int index = 1;
                TrendsKeyword row = (TrendsKeyword) it.next();
                statement.setString(index++, PROPERTIES.encode(name = row.getName()));
                statement.setString(index++, PROPERTIES.encode(row.getKeyword()));
                statement.setInt(index++, row.getRank());
                statement.setInt(index++, row.getPrevRank());
                statement.setInt(index++, row.getRequested());
                statement.setString(index++, PROPERTIES.encode(row.isFixed() ? "Y" : "N"));
                // A row that throws adds nothing to count, so a return value below rows.size()
                // shows how many rows were skipped.
                try {
                    count += statement.executeUpdate();
                } catch (Exception t) {
                // a row that fails to insert is skipped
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
     * Both ordering setters store nothing; this handler's order is always fixed by getOrderBy and
     * getDiffOrderBy.
     */
    public void setOrderColumn(String orderColumn) {
    }
    public void setOrderDirection(boolean orderDirection) {
    }
    private String getOrderBy() {
        final String orderBy = " ORDER BY " + RANK + " ASC ";
        return orderBy;
    }
    /**
     * Sorts by the most negative DIFF first, breaking ties by RANK and then KEYWORD. For example,
     * rank 3 after 7 (DIFF -4) sorts ahead of rank 5 after 5 (DIFF 0).
     */
    private String getDiffOrderBy() {
        final String orderBy = " ORDER BY " + DIFF + " ASC, " + RANK + " ASC, " + KEYWORD + " ASC ";
        return orderBy;
    }
    /**
     * Starts from the current time when no stamp exists, otherwise from the stored one, and stores
     * it minus one. So a first change at time 1000 stores 999 and the next stores 998; the stamp
     * only falls while the entry exists.
     */
    private static synchronized void onDbChange(String name) {
        Long modCount = null;
        long longValue = 0;
        modCount = (Long) MODS.get(name);
        longValue = modCount != null ? modCount : System.currentTimeMillis();
        MODS.put(name, new Long(--longValue));
    }
    /**
     * Returns -1 when the TRENDS_ID has no stamp, either never written since class load or dropped
     * by delete(Connection, String).
     */
    public static synchronized long getModCount(String name) {
        Long modCount = (Long) MODS.get(name);
        if (modCount == null) {
            return -1;
        }
        return modCount.longValue();
    }
}
