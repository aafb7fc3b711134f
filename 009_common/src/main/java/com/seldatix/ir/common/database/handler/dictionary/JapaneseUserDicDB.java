/*
 * Static data-access routines for a table of Japanese user-dictionary keywords, each row holding
 * the keyword, its registration timestamp and an APPLY flag. Every method builds its SQL from the
 * constant strings below, wraps any arguments in column-parameter objects, and runs the query
 * through an RdbmsSupporter created from the caller's connection. Writing methods switch the
 * connection to manual commit, commit only after the statement returns, and roll back and rethrow
 * on SQLException. Reading methods never touch commit mode. New rows start with APPLY 0, and
 * updateApply later sets every row to '1'.
 */
package com.seldatix.ir.common.database.handler.dictionary;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.profile.userdic.UserDic;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsDateColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsIntColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.protocol.RdbmsPagingQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

public class JapaneseUserDicDB extends DBHandler {

    /**
     * Built from PREFIX, inherited from DBHandler, plus a fixed suffix; every SQL constant below
     * embeds it, so the table name is fixed once the class loads.
     */
    static final String TABLE = new StringBuffer(PREFIX).append("_USER_DIC_JAPANESE").toString();

    static final String SQL_INSERT = new StringBuffer(" INSERT INTO ").append(TABLE)
            .append(" (KEYWORD, REG_DATE, APPLY) VALUES (?, ?, ?) ")
            .toString();
    /**
     * No WHERE clause, so every row is marked applied, including rows already at '1'.
     */
    static final String SQL_UPDATE_APPLY = new StringBuffer("UPDATE ").append(TABLE)
            .append(" SET APPLY = '1' ").toString();
    static final String SQL_SELECT = new StringBuffer(" SELECT KEYWORD, REG_DATE, APPLY FROM ")
            .append(TABLE).append(" WHERE KEYWORD = ? ").toString();
    /**
     * Has no ORDER BY of its own; getList appends whatever getOrderby returns for the caller's
     * order.
     */
    static final String SQL_SELECT_ALL = new StringBuffer(" SELECT KEYWORD, REG_DATE, APPLY FROM ")
            .append(TABLE).toString();
    static final String SQL_SELECT_ALL_KEYWORD = new StringBuffer(" SELECT KEYWORD FROM ")
            .append(TABLE).toString();
    static final String SQL_SELECT_COUNT = new StringBuffer(" SELECT COUNT(*) FROM ").append(TABLE).toString();
    /**
     * The statement holds no wildcards, so getCountSearch must supply them inside the bound value.
     */
    static final String SQL_SELECT_COUNT_SEARCH = new StringBuffer(" SELECT COUNT(*) FROM ").append(TABLE)
            .append(" WHERE KEYWORD LIKE ? ").toString();
    static final String SQL_DELETE = new StringBuffer(" DELETE FROM ").append(TABLE)
            .append(" WHERE KEYWORD = ? ").toString();
    static final String SQL_DELETE_ALL = new StringBuffer(" DELETE FROM ").append(TABLE)
            .toString();

    /**
     * Inserts the keyword with the current time as REG_DATE and APPLY 0, meaning not yet applied.
     */
    public static void put(Connection conn, String keyword) throws SQLException {

        boolean success = false;

        try {

            // Manual commit makes the later commit and rollback meaningful; the connection is left
            // in this mode after the method ends.
            conn.setAutoCommit(false);
            RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

            RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
                new RdbmsStringColumnParameter("KEYWORD", 1, keyword),
                new RdbmsDateColumnParameter("REG_DATE", 2, new Timestamp(System.currentTimeMillis())),
                new RdbmsIntColumnParameter("APPLY", 3, 0)
            };

            RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_INSERT, parameters);

            supporter.executeUpdate(conn, query);

            // Set only after executeUpdate returns, so the finally block commits just the
            // successful path; on SQLException the catch rolls back and rethrows, and finally
            // skips the commit.
            success = true;

        } catch (SQLException e) {
            conn.rollback();
            throw e;
        } finally {
            if (success) {
                conn.commit();
            }
        }
    }

    public static void updateApply(Connection conn) throws SQLException {

        boolean success = false;

        try {

            conn.setAutoCommit(false);
            RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

            RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE_APPLY);

            supporter.executeUpdate(conn, query);

            success = true;

        } catch (SQLException e) {
            conn.rollback();
            throw e;
        } finally {
            if (success) {
                conn.commit();
            }
        }
    }

    /**
     * fetchItem yields the column values of one row, which UserDic.create turns into an entity.
     */
    public static UserDic get(Connection conn, String keyword) throws SQLException {

        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

        RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
            new RdbmsStringColumnParameter("KEYWORD", 1, keyword)
        };
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT, parameters);

        RdbmsColumnValue[] item = supporter.fetchItem(conn, query);

        return UserDic.create(item);

    }

    public static UserDic[] getList(Connection conn, String order) throws SQLException {

        // getOrderby is inherited from DBHandler, and its result is appended directly after the
        // SELECT text.
        order = getOrderby(order);

        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

        RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer(SQL_SELECT_ALL).append(order).toString());

        List items = supporter.fetchItems(conn, query);
        return UserDic.create(items);
    }

    /**
     * Selects only KEYWORD and copies each row's first value into a String array in fetch order.
     */
    public static String[] getListKeyword(Connection conn, String order) throws SQLException {
        order = getOrderby(order);

        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

        RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer(SQL_SELECT_ALL_KEYWORD).append(order).toString());

        List items = supporter.fetchItems(conn, query);

        String[] keywords = new String[items.size()];
        RdbmsColumnValue[] row;

        for (int i = 0; i < items.size(); i++) {
            // Each list element is one row's value array, and index 0 is KEYWORD because it is the
            // only selected column.
            row = (RdbmsColumnValue[]) items.get(i);
            // A null first value makes the whole method return null, discarding keywords already
            // copied; rows "a" then null give null, not {"a", null}.
            if (row[0] == null) {
                return null;
            }

            keywords[i] = row[0].toString();
        }

        return keywords;
    }

    /**
     * Pages by KEYWORD using start and scale, with no filter and no parameters; a bad order is
     * rejected by toOrders before any query runs.
     */
    public static UserDic[] getListPage(Connection conn, int start, int scale, String order) throws SQLException {

        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

        String[] columns = new String[]{"KEYWORD", "REG_DATE", "APPLY"};
        String[] froms = new String[]{TABLE};
        String[] orders = toOrders(order, columns);

        RdbmsPagingQuery query = new RdbmsPagingQuery("KEYWORD", start, scale, columns, froms, orders, null, null);

        List list = supporter.fetchCriteria(conn, query);

        return UserDic.create(list);
    }

    public static UserDic[] getListPageSearch(Connection conn, String keyword, int start, int scale, String order) throws SQLException {
        // An empty or null keyword is rejected with SQLException before any database work is done.
        if (StringUtil.isEmpty(keyword)) {
            throw new SQLException("keyword is null.");
        }

        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

        String[] columns = new String[]{"KEYWORD", "REG_DATE", "APPLY"};
        String[] froms = new String[]{TABLE};
        String[] orders = toOrders(order, columns);

        // The keyword is wrapped in % on both sides so the LIKE matches substrings; "abc" becomes
        // "%abc%".
        RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[]{
            new RdbmsStringColumnParameter("KEYWORD LIKE", 1, new StringBuffer("%").append(keyword).append("%").toString())
        };

        RdbmsPagingQuery query = new RdbmsPagingQuery("KEYWORD", start, scale, columns, froms, orders, null, parameter);

        List list = supporter.fetchCriteria(conn, query);

        return UserDic.create(list);
    }

    /**
     * A null order gives null, meaning no ordering. A blank order is passed through unchanged.
     * Otherwise each comma-separated term must be a known column, optionally followed by ASC or
     * DESC, or SQLException is thrown. "REG_DATE desc, keyword" passes, "NAME" fails as unknown,
     * and "APPLY DESC X" fails with three tokens. The original string is returned as a single
     * element, not split into terms.
     */
    private static String[] toOrders(String order, String[] columns) throws SQLException {
        if (order == null) {
            return null;
        }
        if (order.trim().length() == 0) {
            return new String[]{order};
        }
        // String.split drops trailing empty strings, so "KEYWORD," yields one term and passes,
        // while ",KEYWORD" yields an empty first term that matches no column and fails.
        String[] terms = order.split(",");
        for (int i = 0; i < terms.length; i++) {
            String[] tokens = terms[i].trim().split("\\s+");
            boolean known = false;
            for (int j = 0; j < columns.length; j++) {
                // Column names match case-insensitively, so "keyword asc" is accepted.
                if (columns[j].equalsIgnoreCase(tokens[0])) {
                    known = true;
                }
            }
            if (!known || tokens.length > 2
                    || (tokens.length == 2 && !"ASC".equalsIgnoreCase(tokens[1]) && !"DESC".equalsIgnoreCase(tokens[1]))) {
                throw new SQLException("invalid order : " + order);
            }
        }
        return new String[]{order};
    }

    /**
     * COUNT(*) returns one row; its first value is converted to text and parsed as an int.
     */
    public static int getCount(Connection conn) throws SQLException {

        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT);

        RdbmsColumnValue[] value = supporter.fetchItem(conn, query);

        return Integer.parseInt(value[0].toString());
    }

    public static int getCountSearch(Connection conn, String keyword) throws SQLException {
        if (StringUtil.isEmpty(keyword)) {
            throw new SQLException("keyword is null.");
        }

        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

        // Uses the same %keyword% wrapping as getListPageSearch, so this count gives the total
        // that the paged search walks through.
        RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
            new RdbmsStringColumnParameter("KEYWORD", 1, new StringBuffer("%").append(keyword).append("%").toString())
        };

        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT_SEARCH, parameters);

        RdbmsColumnValue[] value = supporter.fetchItem(conn, query);

        return Integer.parseInt(value[0].toString());
    }

    /**
     * Returns the affected-row count reported by executeUpdate, after the commit has run.
     */
    public static int delete(Connection conn, String keyword) throws SQLException {
        if (StringUtil.isEmpty(keyword)) {
            throw new SQLException("keyword is null.");
        }
        boolean success = false;

        try {

            conn.setAutoCommit(false);
            RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

            RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{
                new RdbmsStringColumnParameter("KEYWORD", 1, keyword)
            };

            RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE, parameters);

            int result = supporter.executeUpdate(conn, query);

            success = true;

            // The return value is captured before finally runs; if the commit then throws, that
            // SQLException replaces the return.
            return result;
        } catch (SQLException e) {
            conn.rollback();
            throw e;
        } finally {
            if (success) {
                conn.commit();
            }
        }
    }

    /**
     * Removes every row using the same commit-on-success pattern as delete, and returns the count
     * from executeUpdate.
     */
    public static int deleteAll(Connection conn) throws SQLException {
        boolean success = false;

        try {

            conn.setAutoCommit(false);
            RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

            RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_ALL);

            int result = supporter.executeUpdate(conn, query);

            success = true;

            return result;
        } catch (SQLException e) {
            conn.rollback();
            throw e;
        } finally {
            if (success) {
                conn.commit();
            }
        }
    }

}
