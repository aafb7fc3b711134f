/*
 * Reads and writes trend settings in the prefixed TRENDS_SETTING table, one row per TRENDS_ID
 * holding an encoded target, a capacity, a term, a start date, a period and two Y/N flags. Every
 * method builds an RdbmsColumnParameter array and hands it, with a prebuilt SQL string, to an
 * RdbmsSupporter created from the caller's connection, and entity objects come back through
 * TrendsSettingFactory. list matches names by substring and follows the inherited paging and
 * ordering state, while select, delete, insert and update work on one exact TRENDS_ID. No method
 * is synchronized, and no state is shared beyond the static SQL strings.
 */
package com.seldatix.ir.common.database.handler;

import com.seldatix.commons.db.SqlUtil;
import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.TrendsSetting;
import com.seldatix.ir.common.database.entity.factory.TrendsSettingFactory;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsDateColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsIntColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsLongColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.protocol.RdbmsPagingQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.List;

public class TrendsSettingDB extends AbstractGeneralDB {
    private static final RdbmsProperties        PROPERTIES         = RdbmsPropertiesFactory.load();
    private static final String                 TRENDS_SETTING     = "TRENDS_SETTING"; 
    /**
     * Configured prefix, an underscore, then TRENDS_SETTING; it is computed once at class load.
     */
    private static final String                 TABLE              = new StringBuffer(String.valueOf(PROPERTIES.getPrefix())).append("_").append(TRENDS_SETTING).toString();
    private static final String                 NAME               = "TRENDS_ID";
    private static final String                 TARGET             = "TARGET";
    private static final String                 CAPACITY           = "CAPACITY";
    private static final String                 TERM               = "TERM";
    private static final String                 START_DATE         = "START_DATE";
    private static final String                 PERIOD             = "PERIOD";
    private static final String                 USAGE              = "ENABLE";
    private static final String 				USE_GLOBAL_DEL     = "USE_GLOBAL_DEL";
    /**
     * Also serves as the list of column names findColumn accepts for ordering.
     */
    private static final String[]               ALL                = new String[]{ NAME, TARGET, 
                                                                        CAPACITY, TERM, START_DATE, 
                                                                        PERIOD, USAGE, USE_GLOBAL_DEL
                                                                       };
    /**
     * ALL_BUT_PRIMARY and PRIMARY build UPDATE_SQL, so update binds the seven data columns first
     * and TRENDS_ID last.
     */
    private static final String[]               ALL_BUT_PRIMARY    = new String[]{ TARGET, CAPACITY, 
                                                                        TERM, START_DATE, PERIOD, 
                                                                        USAGE, USE_GLOBAL_DEL
                                                                       };
    private static final String[]               PRIMARY            = new String[]{ NAME
                                                                       };
    /**
     * Uses LIKE, so list can do substring matching; SELECT_SQL below is the exact-match form used
     * by select.
     */
    private static final String                 SELECT_NAME_SQL    = SqlUtil.generateSelectSql(TABLE, ALL) + " WHERE " + NAME + " like ? ";
    private static final String                 SELECT_SQL    = SqlUtil.generateSelectSql(TABLE, ALL) + " WHERE " + NAME + " = ? ";
    private static final String                 DELETE_SQL         = "DELETE FROM " + TABLE + " WHERE " + NAME + "=? ";
    private static final String                 INSERT_SQL         = SqlUtil.generateInsertSql(TABLE, ALL);
    private static final String                 UPDATE_SQL         = SqlUtil.generateUpdateSql(TABLE, ALL_BUT_PRIMARY, PRIMARY);
    public Transmitable getInstance() {
        return new TrendsSettingDB();
    }
    public boolean isNull() {
        return false;
    }
    /**
     * Wraps the name in percent signs, so "news" matches any TRENDS_ID containing it, such as
     * "daily_news". A null name is appended as the text "null" and matches only ids containing
     * that.
     */
    public List list(Connection conn, String name) throws SQLException {
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        if (isPageable()) {
            // On the paged path the column label carries the LIKE operator, while on the unpaged
            // path SELECT_NAME_SQL supplies it.
            RdbmsPagingQuery query = new RdbmsPagingQuery(NAME, getOffset(), getLimit(), 
                                            ALL, new String[]{ TABLE 
                                            }, new String[]{ getOrderBy()
                                            }, null, new RdbmsColumnParameter[]{ new RdbmsStringColumnParameter(
                                                    NAME + " LIKE", 1, (new StringBuffer("%").append(name).append("%")).toString())
                                            });
            return TrendsSettingFactory.create(supporter.fetchCriteria(conn, query));
        }
        // When getOrderBy returns an empty string, rows come back in whatever order the database
        // gives.
        String sql = new StringBuffer(String.valueOf(SELECT_NAME_SQL)).append(getOrderBy()).toString();
        RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, new RdbmsColumnParameter[]{ 
                                                    new RdbmsStringColumnParameter(NAME, 1, (new StringBuffer("%").append(name).append("%")).toString())
                                                });
        return TrendsSettingFactory.create(supporter.fetchItems(conn, rdbmsGeneralQuery));
    }
    
    /**
     * Fetches the one setting whose TRENDS_ID equals name exactly and passes it to the factory.
     */
    public TrendsSetting select(Connection conn, String name) throws SQLException {
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        String sql = SELECT_SQL;
        RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(sql, new RdbmsColumnParameter[]{ 
                                                    new RdbmsStringColumnParameter(NAME, 1, name)
                                                });
        return TrendsSettingFactory.create(supporter.fetchItem(conn, rdbmsGeneralQuery));
    }
    
    /**
     * Removes the setting with this exact TRENDS_ID and returns the row count, which is 0 when
     * none matched.
     */
    public int delete(Connection conn, String name) throws SQLException {
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(DELETE_SQL, new RdbmsColumnParameter[]{ 
                                                    new RdbmsStringColumnParameter(NAME, 1, name)
                                                });
        return supporter.executeUpdate(conn, rdbmsGeneralQuery);
    }
    /**
     * Binds values in ALL order with both flags as "Y" or "N"; the target and start date are
     * dereferenced, so a null in either throws before any SQL runs.
     */
    public int insert(Connection conn, TrendsSetting setting) throws SQLException {
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        int index = 1;
        RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{ 
                                                    new RdbmsStringColumnParameter(NAME, index++, setting.getName()),
                                                    new RdbmsStringColumnParameter(TARGET, index++, setting.getTarget().encode()),
                                                    new RdbmsIntColumnParameter(CAPACITY, index++, setting.getCapacity()),
                                                    new RdbmsLongColumnParameter(TERM, index++, setting.getTerm()),
                                                    new RdbmsDateColumnParameter(START_DATE, index++, new Timestamp(setting.getStartDate().getTime())),
                                                    new RdbmsLongColumnParameter(PERIOD, index++, setting.getPeriod()),
                                                    new RdbmsStringColumnParameter(USAGE, index++, setting.isUsage() ? "Y" : "N"),
                                                    new RdbmsStringColumnParameter(USE_GLOBAL_DEL, index++, setting.isUseGlobalDel() ? "Y" : "N")
                                                };
        RdbmsGeneralQuery rdbmsGeneralQuery = new RdbmsGeneralQuery(INSERT_SQL, parameters);
        return supporter.executeUpdate(conn, rdbmsGeneralQuery);
    }
    public int update(Connection conn, TrendsSetting setting) throws SQLException {
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        int index = 1;
        // The order must match UPDATE_SQL: data columns as in ALL_BUT_PRIMARY, then NAME for the
        // key match.
        RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[]{ 
                                                    new RdbmsStringColumnParameter(TARGET, index++, setting.getTarget().encode()),
                                                    new RdbmsIntColumnParameter(CAPACITY, index++, setting.getCapacity()),
                                                    new RdbmsLongColumnParameter(TERM, index++, setting.getTerm()),
                                                    new RdbmsDateColumnParameter(START_DATE, index++, new Timestamp(setting.getStartDate().getTime())),
                                                    new RdbmsLongColumnParameter(PERIOD, index++, setting.getPeriod()),
                                                    new RdbmsStringColumnParameter(USAGE, index++, setting.isUsage() ? "Y" : "N"),
                                                    new RdbmsStringColumnParameter(USE_GLOBAL_DEL, index++, setting.isUseGlobalDel() ? "Y" : "N"),
                                                    new RdbmsStringColumnParameter(NAME, index++, setting.getName())
                                                };
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(UPDATE_SQL, parameters);
        return supporter.executeUpdate(conn, query);
    }
    /**
     * Builds an ORDER BY only when the inherited order column names a real column. For example, "
     * capacity " with direction true gives " ORDER BY CAPACITY ASC ".
     */
    private String getOrderBy() {
        String column = findColumn(getOrderColumn());
        if (column != null) {
            com.seldatix.commons.typebuffer.StringBuilder buf = new com.seldatix.commons.typebuffer.StringBuilder(32);
            buf.append(" ORDER BY ");
            buf.append(column);
            // A false direction means descending and true means ascending.
            buf.append(!getOrderDirection() ? " DESC " : " ASC ");
            return buf.toString();
        }
        return "";
    }
    /**
     * Trims the name and compares it to ALL without regard to case, returning the canonical column
     * name, so only a name from ALL ever reaches the SQL text. Empty or unknown names give null.
     */
    private static String findColumn(String name) {
        if (StringUtil.isEmpty(name)) {
            return null;
        }
        String trimmed = name.trim();
        for (int i = 0; i < ALL.length; i++) {
            if (ALL[i].equalsIgnoreCase(trimmed)) {
                return ALL[i];
            }
        }
        return null;
    }
}
