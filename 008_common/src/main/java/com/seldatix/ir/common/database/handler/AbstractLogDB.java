/*
 * Builds and runs parameterized delete and count statements against a log table whose name and
 * supported filter columns come from each subclass. The core is delete(Connection, ...). Each
 * non-empty filter is checked against the subclass's support flags and turned into a SQL fragment
 * by the add...Condition helpers. The filters are collections, collection/profile pairs, servers
 * and a registered-time range. Bound parameters numbered from 1 follow the fragments in the same
 * order. The shorter delete methods all call it with null or LIMITLESS for unused filters.
 */
package com.seldatix.ir.common.database.handler;

import com.seldatix.commons.db.SqlUtil;
import com.seldatix.commons.type.ArrayUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.rdbms.ConnectionFactory;
import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsDateColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractLogDB extends Transmitable implements TimeLimited
{
    /**
     * Loaded once at class initialization; every subclass shares these properties and the column
     * prefix derived from them.
     */
    protected static final RdbmsProperties PROPERTIES = RdbmsPropertiesFactory.load();

    /**
     * With the prefix enabled every column name below starts with an underscore, e.g. "_SERVER"
     * instead of "SERVER".
     */
    protected static final String COLUMN_PREFIX = PROPERTIES.isUseColumnPrefix() ? "_" : "";

    private static final String PROFILE_COLUMN_NAME = COLUMN_PREFIX + "PROFILE";

    private static final String COLLECTION_COLUMN_NAME = COLUMN_PREFIX + "COLLECTION_ID";

    private static final String SERVER_COLUMN_NAME = COLUMN_PREFIX + "SERVER";

    private static final String REGISTERED_COLUMN_NAME = COLUMN_PREFIX + "REGISTERED";

    /**
     * <p>
     * 등록 시간 조건(from, to)을 사용하지 않음을 나타내는 값.
     * </p>
     */
    public static final long LIMITLESS = -1L;

    public AbstractLogDB()
    {
        super();
    }

    /**
     * Creates a fresh supporter for the given connection on each call and returns the affected-row
     * count the supporter reports.
     */
    protected static final int executeUpdate(Connection conn, String psql, RdbmsColumnParameter[] parameters) throws SQLException
    {
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(psql, parameters);
        return supporter.executeUpdate(conn, query);
    }

    public abstract String getTableName();

    public abstract boolean isSupportCollection();

    public abstract boolean isSupportProfile();

    public abstract boolean isSupportServer();

    /**
     * Always false, and final so no subclass can report itself as a null placeholder.
     */
    public final boolean isNull()
    {
        return false;
    }

    public abstract int hashCode();

    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o == null)
            return false;
        if (o instanceof AbstractLogDB)
        {
            return true;
        }
        return false;
    }

    public abstract java.lang.String toString();

    /**
     * <p>
     * collection 컬럼의 이름을 반환한다.
     * delete 시에 사용된다.
     * </p>
     * 
     * @return 'collection' 컬럼명을 반환한다.
     */
    public String getCollectionColumnName()
    {
        // The column getters are not final, so an override changes both the condition text and the
        // parameter column names that delete builds from them.
        return COLLECTION_COLUMN_NAME;
    }

    /**
     * <p>
     * profile 컬럼의 이름을 반환한다.
     * delete 시에 사용된다.
     * </p>
     * 
     * @return 'profile' 컬럼명을 반환한다.
     */
    public String getProfileColumnName()
    {
        return PROFILE_COLUMN_NAME;
    }

    /**
     * <p>
     * registered 컬럼, 즉, 등록 시간 값을 담는 필드의 이름을 반환한다.
     * delete 시에 사용된다.
     * </p>
     * 
     * @return 'registered' 컬럼명을 반환한다.
     */
    public String getRegisteredColumnName()
    {
        return REGISTERED_COLUMN_NAME;
    }

    /**
     * <p>
     * server 컬럼의 이름을 반환한다.
     * delete 시에 사용된다.
     * </p>
     * 
     * @return 'server' 컬럼명을 반환한다.
     */
    public String getServerColumnName()
    {
        return SERVER_COLUMN_NAME;
    }

    /**
     * A bare delete with no where clause; delete falls back to it when no filter applies, which
     * removes every row of the table.
     */
    private String getDeleteSql()
    {
        return new StringBuffer("delete from ").append(getTableName()).toString();
    }

    protected final String getCountSql()
    {
        return new StringBuffer("select count(*) from ").append(getTableName()).toString();
    }

    /**
     * Returns a new buffer ending in " where ", so a caller must append at least one condition
     * before running it.
     */
    protected final StringBuffer getDeleteSqlWithWhere()
    {
        StringBuffer psql = new StringBuffer();
        psql.append(getDeleteSql());
        psql.append(" where ");
        return psql;
    }

    /**
     * Opens its own connection, deletes every row, and closes the connection in finally even when
     * the delete throws.
     */
    public final int delete() throws SQLException
    {
        Connection conn = ConnectionFactory.getConnection();
        try
        {
            return this.delete(conn);
        }
        finally
        {
            conn.close();
        }
    }

    public final int delete(Connection conn) throws SQLException
    {
        // Null arrays and LIMITLESS bounds add no condition, so all rows are removed.
        return delete(conn, null, null, null, LIMITLESS, LIMITLESS);
    }

    /**
     * Synchronized on this instance. Every support check throws SQLException before the statement
     * runs, so an unsupported filter never produces a partial delete. Example: collections
     * {"a","b"}, servers {"s1"}, from 100 and to 200 bind "a" as 1, "b" as 2, "s1" as 3, 100 as 4
     * and 200 as 5.
     */
    public synchronized int delete(Connection conn, String[] collections, String[][] profiles, String[] servers, long from, long to) throws SQLException
    {
        List paramList = new ArrayList();
        int parameterIndex = 1;
        // The used flag below starts false because no parameter exists yet. ensureAnd sets it on
        // the first condition and prefixes " and " to every later one.
        StringBuffer psql = getDeleteSqlWithWhere();

        /*
         * 조건 사이의 " and " 는 ensureAnd 메소드를 통해 붙인다.
         */
        boolean used = parameterIndex > 1;

        if (collections != null && collections.length > 0)
        {
            if (!this.isSupportCollection())
            {
                throw new SQLException("Collection field is not available.");
            }
            used = ensureAnd(psql, used);
            addCollectionCondition(psql, collections.length);
            for (int i = 0; i < collections.length; i++)
            {
                paramList.add(new RdbmsStringColumnParameter(getCollectionColumnName(), parameterIndex++, collections[i]));
            }
        }
        if (profiles != null && profiles.length > 0)
        {
            // Profile entries always bind a collection value, so both columns must be supported
            // even when every entry has one element.
            if (!this.isSupportCollection() || !this.isSupportProfile())
            {
                throw new SQLException("Collection or Profile field is not available.");
            }
            used = ensureAnd(psql, used);
            addCollectionAndProfileCondition(psql, profiles);
            // A one-element entry binds only its collection, and a two-element entry binds
            // collection then profile, matching the clause order just appended. Example:
            // {{"c1"},{"c2","p2"}} binds c1, c2 and p2 as the next three parameters.
            for (int i = 0; i < profiles.length; i++)
            {
                if (profiles[i].length == 1)
                {
                    paramList.add(new RdbmsStringColumnParameter(getCollectionColumnName(), parameterIndex++, profiles[i][0]));
                }
                else if (profiles[i].length == 2)
                {
                    paramList.add(new RdbmsStringColumnParameter(getCollectionColumnName(), parameterIndex++, profiles[i][0]));
                    paramList.add(new RdbmsStringColumnParameter(getProfileColumnName(), parameterIndex++, profiles[i][1]));
                }
                else
                {
                    throw new IllegalArgumentException("Incorrect profile information: " + ArrayUtil.toString(profiles[i]));
                }
            }
        }
        if (servers != null && servers.length > 0)
        {
            if (!this.isSupportServer())
            {
                throw new SQLException("Server field is not available.");
            }
            used = ensureAnd(psql, used);
            addServerCondition(psql, servers.length);
            for (int i = 0; i < servers.length; i++)
            {
                paramList.add(new RdbmsStringColumnParameter(getServerColumnName(), parameterIndex++, servers[i]));
            }
        }
        // LIMITLESS is -1 and only larger values count as bounds, so 0 is a valid bound while -1
        // or any other negative value disables that side. With both sides set the range goes
        // through addBoundCondition. One side alone compares with " >= " for from or " < " for to.
        if (from > LIMITLESS && to > LIMITLESS)
        {
            used = ensureAnd(psql, used);
            addBoundCondition(psql);
            paramList.add(new RdbmsDateColumnParameter(getRegisteredColumnName(), parameterIndex++, from));
            paramList.add(new RdbmsDateColumnParameter(getRegisteredColumnName(), parameterIndex++, to));
        }
        else if (from > LIMITLESS)
        {
            used = ensureAnd(psql, used);
            SqlUtil.appendOperation(psql, getRegisteredColumnName(), " >= ");
            paramList.add(new RdbmsDateColumnParameter(getRegisteredColumnName(), parameterIndex++, from));
        }
        else if (to > LIMITLESS)
        {
            used = ensureAnd(psql, used);
            SqlUtil.appendOperation(psql, getRegisteredColumnName(), " < ");
            paramList.add(new RdbmsDateColumnParameter(getRegisteredColumnName(), parameterIndex++, to));
        }
        // 조건이 하나도 없으면 where 절 없이 삭제한다.
        String sql = used ? psql.toString() : getDeleteSql();
        // If used is still false the where-less statement is chosen, so a call with no filters
        // deletes the whole table.
        return executeUpdate(conn, sql, paramList2Array(paramList));
    }

    /**
     * Only when both bounds are 0 or more is the two-sided range used. A LIMITLESS side makes this
     * behave like deleteBefore or deleteAfter.
     */
    public final int deleteBetween(Connection conn, long from, long to) throws SQLException
    {
        return delete(conn, null, null, null, from, to);
    }

    public final int deleteBefore(Connection conn, long to) throws SQLException
    {
        return delete(conn, null, null, null, LIMITLESS, to);
    }

    public final int deleteAfter(Connection conn, long from) throws SQLException
    {
        return delete(conn, null, null, null, from, LIMITLESS);
    }

    /**
     * The id is wrapped in a one-element array, so even a null id adds a collection condition and
     * is bound as a parameter.
     */
    public final int deleteCollection(Connection conn, String collection) throws SQLException
    {
        return deleteCollections(conn, new String[] { collection });
    }

    public final int deleteCollections(Connection conn, String[] collections) throws SQLException
    {
        return delete(conn, collections, null, null, LIMITLESS, LIMITLESS);
    }

    public final int deleteServer(Connection conn, String server) throws SQLException
    {
        return deleteServers(conn, new String[] { server });
    }

    public final int deleteServers(Connection conn, String[] servers) throws SQLException
    {
        return delete(conn, null, null, servers, LIMITLESS, LIMITLESS);
    }

    /**
     * The array is presized, so toArray fills and returns it in list order, which is the bind
     * order.
     */
    protected final RdbmsColumnParameter[] paramList2Array(List paramList)
    {
        RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[paramList.size()];
        return (RdbmsColumnParameter[]) paramList.toArray(parameters);
    }

    /**
     * Emits one clause per entry, joined with " or " inside parentheses. One-element entries compare the collection
     * only, and two-element entries compare both columns. Any other length throws before any SQL
     * is run.
     */
    protected final void addCollectionAndProfileCondition(StringBuffer psql, String[][] profiles)
    {
        String collectionColumnName = getCollectionColumnName();
        String profileColumnName = getProfileColumnName();
        String[] collAndProf =
        { collectionColumnName, profileColumnName };
        psql.append("(");
        for (int i = 0; i < profiles.length; i++)
        {
            if (i != 0)
                psql.append(" or ");
            if (profiles[i].length == 1)
            {
                SqlUtil.appendStringEquals(psql, collectionColumnName);
            }
            else if (profiles[i].length == 2)
            {
                SqlUtil.appendStringEquals(psql, collAndProf, true);
            }
            else
            {
                throw new IllegalArgumentException();
            }
        }
        psql.append(")");
    }

    protected final void addCollectionCondition(StringBuffer psql, int count)
    {
        addCondition(psql, getCollectionColumnName(), count);
    }

    protected final void addCondition(StringBuffer psql, String column, int count)
    {
        SqlUtil.appendStringEquals(psql, column, count, false);
    }

    protected final void addProfileCondition(StringBuffer psql, int count)
    {
        addCondition(psql, getProfileColumnName(), count);
    }

    protected final void addServerCondition(StringBuffer psql, int count)
    {
        addCondition(psql, getServerColumnName(), count);
    }

    protected final void addBoundCondition(StringBuffer psql)
    {
        SqlUtil.appendInclusiveExclusiveBetween(psql, getRegisteredColumnName());
    }

    /**
     * Returns true in both branches; the caller must store the result so the first condition gets
     * no leading " and " and every later one does.
     */
    protected final boolean ensureAnd(StringBuffer psql, boolean used)
    {
        if (!used)
        {
            used = true;
        }
        else
        {
            psql.append(" and ");
        }
        return used;
    }

    /**
     * Reads the first fetched value as an int. A null result, an empty result or a null first
     * value gives 0.
     */
    protected final int getCount(Connection conn, String psql, RdbmsColumnParameter[] parameters) throws SQLException
    {
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        RdbmsColumnValue[] fetchItem = supporter.fetchItem(conn, new RdbmsGeneralQuery(psql, parameters));
        if (fetchItem == null || fetchItem.length <= 0 || fetchItem[0] == null)
        {
            return 0;
        }
        else
        {
            return fetchItem[0].getInt();
        }
    }

    /**
     * This is an inner, non-static class, so creating one needs an enclosing AbstractLogDB
     * instance.
     */
    public class NoSuchValueException extends Exception
    {

        private static final long serialVersionUID = -8720094742250993789L;

        public NoSuchValueException()
        {
        }

    }

}
