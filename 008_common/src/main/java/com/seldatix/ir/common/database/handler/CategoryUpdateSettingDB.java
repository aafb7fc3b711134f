/*
 * Maps CategoryUpdateSetting entities to one table. It offers a listing, lookups and deletes by
 * id, by collection or by collection and field, plus insert and update. Every operation builds a
 * fresh RdbmsSupporter from the caller's connection and runs one prepared statement whose SQL is
 * fixed at class load. Only list adds an ORDER BY, taken from the inherited ordering settings.
 * Insert and update bind values in the same column order as the arrays used to generate their SQL.
 */
package com.seldatix.ir.common.database.handler;

import com.seldatix.commons.db.SqlUtil;
import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.CategoryUpdateSetting;
import com.seldatix.ir.common.database.entity.factory.CategoryUpdateSettingFactory;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsDateColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsLongColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

public class CategoryUpdateSettingDB extends AbstractGeneralDB
{

    /**
     * Loaded separately from AbstractLogDB, but the column prefix is decided the same way.
     */
    private static final RdbmsProperties PROPERTIES = RdbmsPropertiesFactory.load();
    private static final String COLUMN_PREFIX = PROPERTIES.isUseColumnPrefix() ? "_" : "";

    private static final String CATEGORY_UPDATE_SETTING = "CATEGORY_UPDATE_SETTING";
    /**
     * The table name is the configured prefix joined by an underscore, e.g. prefix "X" gives
     * "X_CATEGORY_UPDATE_SETTING".
     */
    private static final String TABLE = PROPERTIES.getPrefix() + "_" + CATEGORY_UPDATE_SETTING;

    private static final String NAME = COLUMN_PREFIX + "CATUPDATE_ID";
    private static final String COLLECTION_ID = COLUMN_PREFIX + "COLLECTION_ID";
    private static final String FIELD = COLUMN_PREFIX + "FIELD";
    private static final String START_DATE = COLUMN_PREFIX + "START_DATE";
    private static final String END_DATE = COLUMN_PREFIX + "END_DATE";
    private static final String PERIOD = COLUMN_PREFIX + "PERIOD";
    private static final String ENABLE = COLUMN_PREFIX + "ENABLE";

    /**
     * This order sets the placeholder order of INSERT_SQL, and insert's parameter list must follow
     * it.
     */
    private static final String[] ALL =
    { NAME, COLLECTION_ID, FIELD, START_DATE, END_DATE, PERIOD, ENABLE };
    /**
     * UPDATE_SQL is generated from these four columns and the three PRIMARY columns. Update
     * therefore binds the four values as 1 to 4 and id, collection and field as 5 to 7.
     */
    private static final String[] ALL_BUT_PRIMARY =
    { START_DATE, END_DATE, PERIOD, ENABLE };
    private static final String[] PRIMARY =
    { NAME, COLLECTION_ID, FIELD };
    private static final String SELECT_SQL = SqlUtil.generateSelectSql(TABLE, ALL);
    /**
     * Each variant is plain concatenation onto the generated select. The one or two placeholders
     * it adds are bound by the select methods below.
     */
    private static final String SELECT_NAME_SQL = SqlUtil.generateSelectSql(TABLE, ALL) + " WHERE " + NAME + "= ? ";
    private static final String SELECT_COLLECTION_SQL = SqlUtil.generateSelectSql(TABLE, ALL) + " WHERE " + COLLECTION_ID + "= ? ";
    private static final String SELECT_FIELD_SQL = SqlUtil.generateSelectSql(TABLE, ALL) + " WHERE " + COLLECTION_ID + "= ? AND " + FIELD + " = ?";
    private static final String DELETE_SQL = "DELETE FROM " + TABLE + " WHERE " + NAME + "=? ";
    private static final String DELETE_COLLECTION_SQL = "DELETE FROM " + TABLE + " WHERE " + COLLECTION_ID + "=? ";
    private static final String DELETE_FIELD_SQL = "DELETE FROM " + TABLE + " WHERE " + COLLECTION_ID + "=? AND " + FIELD + " = ?";
    private static final String INSERT_SQL = SqlUtil.generateInsertSql(TABLE, ALL);
    private static final String UPDATE_SQL = SqlUtil.generateUpdateSql(TABLE, ALL_BUT_PRIMARY, PRIMARY);

    /**
     * Returns a new empty handler rather than this instance.
     */
    @Override
    public Transmitable getInstance()
    {
        return new CategoryUpdateSettingDB();
    }

    @Override
    public boolean isNull()
    {
        return false;
    }

    /**
     * Adds the optional ORDER BY and passes every fetched row to the factory to build the
     * settings.
     */
    public List list(Connection conn) throws SQLException
    {
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

        String sql = SELECT_SQL + getOrderBy();
        RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(sql);

        return CategoryUpdateSettingFactory.create(supporter.fetchItems(conn, rdbmsGeneralQuery));
    }

    public CategoryUpdateSetting selectName(Connection conn, String name) throws SQLException
    {
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

        String sql = SELECT_NAME_SQL;
        RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, new RdbmsColumnParameter[]
        { new RdbmsStringColumnParameter(NAME, 1, name) });

        return CategoryUpdateSettingFactory.create(supporter.fetchItem(conn, rdbmsGeneralQuery));
    }

    /**
     * Filters only on collection yet uses fetchItem, as the by-id lookup does, and returns the one
     * setting the factory builds from that result.
     */
    public CategoryUpdateSetting selectCollection(Connection conn, String collectionID) throws SQLException
    {
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

        String sql = SELECT_COLLECTION_SQL;
        RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, new RdbmsColumnParameter[]
        { new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID) });

        return CategoryUpdateSettingFactory.create(supporter.fetchItem(conn, rdbmsGeneralQuery));
    }

    public CategoryUpdateSetting selectField(Connection conn, String collectionID, String field) throws SQLException
    {
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

        String sql = SELECT_FIELD_SQL;
        RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, new RdbmsColumnParameter[]
        { new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID), new RdbmsStringColumnParameter(FIELD, 2, field) });

        return CategoryUpdateSettingFactory.create(supporter.fetchItem(conn, rdbmsGeneralQuery));
    }

    /**
     * Removes rows with the given id and returns the affected-row count. The two methods below do
     * the same by collection and by collection plus field.
     */
    public int delete(Connection conn, String name) throws SQLException
    {
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

        RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(DELETE_SQL, new RdbmsColumnParameter[]
        { new RdbmsStringColumnParameter(NAME, 1, name) });

        return supporter.executeUpdate(conn, rdbmsGeneralQuery);
    }

    public int deleteCollection(Connection conn, String collectionID) throws SQLException
    {
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

        RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(DELETE_COLLECTION_SQL, new RdbmsColumnParameter[]{
                                                    new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID) });

        return supporter.executeUpdate(conn, rdbmsGeneralQuery);
    }

    public int deleteField(Connection conn, String collectionID, String field) throws SQLException
    {
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

        RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(DELETE_FIELD_SQL, new RdbmsColumnParameter[]{
                                                    new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
                                                    new RdbmsStringColumnParameter(FIELD, 2, field) });

        return supporter.executeUpdate(conn, rdbmsGeneralQuery);
    }

    /**
     * Start and end dates become Timestamps from their millisecond values, so both must be
     * non-null or getTime throws NullPointerException. The enable flag is stored as "Y" or "N".
     */
    public int insert(Connection conn, CategoryUpdateSetting setting) throws SQLException
    {
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

        int index = 1;
        RdbmsColumnParameter[] parameters = { 
                new RdbmsStringColumnParameter(NAME, index++, setting.getName()),
                new RdbmsStringColumnParameter(COLLECTION_ID, index++, setting.getCollectionID()),
                new RdbmsStringColumnParameter(FIELD, index++, setting.getField()),
                new RdbmsDateColumnParameter(START_DATE, index++, new java.sql.Timestamp(setting.getStartDate().getTime())), 
                new RdbmsDateColumnParameter(END_DATE, index++, new java.sql.Timestamp(setting.getEndDate().getTime())),
                new RdbmsLongColumnParameter(PERIOD, index++, setting.getPeriod()), 
                new RdbmsStringColumnParameter(ENABLE, index++, setting.isEnable() ? "Y" : "N") };

        RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(INSERT_SQL, parameters);

        return supporter.executeUpdate(conn, rdbmsGeneralQuery);
    }

    /**
     * The key columns come last because they follow the four updated values in the statement.
     * Reordering either list would bind values to the wrong columns.
     */
    public int update(Connection conn, CategoryUpdateSetting setting) throws SQLException
    {
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

        int index = 1;
        RdbmsColumnParameter[] parameters = { 
                new RdbmsDateColumnParameter(START_DATE, index++, new java.sql.Timestamp(setting.getStartDate().getTime())),
                new RdbmsDateColumnParameter(END_DATE, index++, new java.sql.Timestamp(setting.getEndDate().getTime())), 
                new RdbmsLongColumnParameter(PERIOD, index++, setting.getPeriod()), 
                new RdbmsStringColumnParameter(ENABLE, index++, setting.isEnable() ? "Y" : "N"),
                new RdbmsStringColumnParameter(NAME, index++, setting.getName()), 
                new RdbmsStringColumnParameter(COLLECTION_ID, index++, setting.getCollectionID()),
                new RdbmsStringColumnParameter(FIELD, index++, setting.getField()) };

        RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(UPDATE_SQL, parameters);

        return supporter.executeUpdate(conn, rdbmsGeneralQuery);
    }

    /**
     * An order column that StringUtil.isEmpty rejects yields no clause. Otherwise a false
     * direction sorts descending and a true one ascending, e.g. column "A" with direction false
     * gives " ORDER BY A DESC ".
     */
    private String getOrderBy()
    {
        if (!StringUtil.isEmpty(getOrderColumn()))
        {
            com.seldatix.commons.typebuffer.StringBuilder buf = new com.seldatix.commons.typebuffer.StringBuilder(32);
            buf.append(" ORDER BY ");
            buf.append(getOrderColumn());
            buf.append(!getOrderDirection() ? " DESC " : " ASC ");

            return buf.toString();
        }
        return "";
    }
}
