/*
 * Stores and queries category lists for search collections in two relational tables, over a JDBC
 * connection that the caller supplies and keeps ownership of. The category table holds
 * (collection, field, category) triples. The field table holds the (collection, field) pairs that
 * have categories. Every static method checks its arguments, binds string parameters by position,
 * and hands the query to an RdbmsSupporter built for that connection. The one lifecycle hook with
 * a body, onRemove, opens its own pooled connection and deletes the removed collection's category
 * rows.
 */
package com.seldatix.ir.common.database.handler;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.profile.categoryranking.CollectionCategory;
import com.seldatix.ir.common.database.handler.dictionary.DBHandler;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.CollectionObservable;
import com.seldatix.ir.util.rdbms.ConnectionFactory;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.protocol.RdbmsPagingQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

/**
 * Holds no instance state, so all data access goes through the static methods. An instance is only
 * needed to register as a CollectionObservable.
 */
public class CollectionCategoryDB extends DBHandler implements CollectionObservable
{

    /**
     * Column names are the inherited column prefix plus a fixed suffix. They are assigned in the
     * static block at the end of the class, because they depend on that prefix.
     */
    private static final String COLLECTION_ID;
    private static final String FIELD;
    private static final String CATEGORY;
    /**
     * Name of the category table, holding one row per collection, field and category.
     */
    static final String TABLE;
    /**
     * Name of the field table, holding one row per collection and field, without categories.
     */
    static final String FIELD_TABLE;
    /**
     * SQL texts are assembled once at class initialisation. Their positional placeholders match
     * the parameter indexes used by the methods below.
     */
    static final String SQL_INSERT_CATEGORY;
    static final String SQL_INSERT_CATEGORY_FIELD;
    static final String SQL_SELECT_COLLECTION_CATEGORIES;
    static final String SQL_SELECT_FIELD_CATEGORIES;
    static final String SQL_SELECT_FIELD;
    /**
     * Ends with the collection condition, so the count methods can append further "AND ..."
     * clauses to it.
     */
    static final String SQL_SELECT_COUNT;
    static final String SQL_DELETE_COLLECTION_CATEGORIES;
    static final String SQL_DELETE_FIELD_CATEGORIES;
    static final String SQL_DELETE_ALL;
    static final String SQL_DELETE_COLLECTION_FIELD;
    static final String SQL_DELETE_COLLECTION_FIELDS;
    static final String SQL_DELETE_FIELDS_ALL;

    public CollectionCategoryDB()
    {
    }

    /**
     * Adds one category row. The three values bind to placeholders 1 to 3 in column order. An
     * empty collection, field or category is refused with an SQLException before any SQL runs.
     */
    public static void put(Connection conn, String collectionID, String field, String category)
        throws SQLException
    {
        if(StringUtil.isEmpty(collectionID))
            throw new SQLException("collectionID is null.");
        if(StringUtil.isEmpty(field))
            throw new SQLException("field is null.");
        if(StringUtil.isEmpty(category))
            throw new SQLException("category is null.");
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        RdbmsColumnParameter parameters[] = {
            new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID), new RdbmsStringColumnParameter(FIELD, 2, field), new RdbmsStringColumnParameter(CATEGORY, 3, category)
        };
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_INSERT_CATEGORY, parameters);
        supporter.executeUpdate(conn, query);
    }

    /**
     * Registers a field for a collection in the field table, not the category table. Callers that
     * want the field to appear in getListField must call this as well as put.
     */
    public static void putField(Connection conn, String collectionID, String field)
        throws SQLException
    {
        if(StringUtil.isEmpty(collectionID))
            throw new SQLException("collectionID is null.");
        if(StringUtil.isEmpty(field))
            throw new SQLException("field is null.");
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        RdbmsColumnParameter parameters[] = {
            new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID), new RdbmsStringColumnParameter(FIELD, 2, field)
        };
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_INSERT_CATEGORY_FIELD, parameters);
        supporter.executeUpdate(conn, query);
    }

    /**
     * Returns only the third selected column, the category, of every row matching both the
     * collection and the field. An empty result gives a zero-length array.
     */
    public static String[] getCategories(Connection conn, String collectionID, String field)
        throws SQLException
    {
        // Only the collection is checked here. The field value is bound as given.
        if(StringUtil.isEmpty(collectionID))
            throw new SQLException("collectionID is null");
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        RdbmsColumnParameter parameters[] = {
            new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID), new RdbmsStringColumnParameter(FIELD, 2, field)
        };
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_FIELD_CATEGORIES, parameters);
        List list = supporter.fetchItems(conn, query);
        String fields[] = new String[list.size()];
        for(int i = 0; i < list.size(); i++)
        {
            RdbmsColumnValue row[] = (RdbmsColumnValue[])list.get(i);
            // Index 2 is the category column, in the SELECT order collection, field, category.
            fields[i] = row[2].toString();
        }

        return fields;
    }

    /**
     * Returns one page of category rows, sorted by category ascending. start and scale are passed
     * unchanged to the paging query. A null or empty field lists every field of the collection.
     * Otherwise the rows are limited to that field.
     */
    public static CollectionCategory[] getListPage(Connection conn, String collectionID, String field, int start, int scale)
        throws SQLException
    {
        if(StringUtil.isEmpty(collectionID))
            throw new SQLException("collectionID is null");
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        String columns[] = {
            COLLECTION_ID, FIELD, CATEGORY
        };
        String froms[] = {
            TABLE
        };
        String orders[] = {
            (new StringBuffer(String.valueOf(CATEGORY))).append(" ASC").toString()
        };
        RdbmsColumnParameter parameter[];
        // The parameter array differs only in whether the field condition is present. The
        // collection stays at index 1 in both cases.
        if(field == null || field.length() == 0)
        {
            RdbmsColumnParameter parameters[] = {
                new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID)
            };
            parameter = parameters;
        } else
        {
            RdbmsColumnParameter parameters[] = {
                new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID), new RdbmsStringColumnParameter(FIELD, 2, field)
            };
            parameter = parameters;
        }
        // The paging query builds its own statement from the column, table, order and parameter
        // arrays, so no prebuilt SQL string is used here.
        RdbmsPagingQuery query = new RdbmsPagingQuery(CATEGORY, start, scale, columns, froms, orders, null, parameter);
        List list = supporter.fetchCriteria(conn, query);
        return CollectionCategory.create(list);
    }

    /**
     * Lists the registered fields of a collection from the field table, sorted ascending. These
     * are the rows written by putField, not values derived from the category rows.
     */
    public static String[] getListField(Connection conn, String collectionID)
        throws SQLException
    {
        if(StringUtil.isEmpty(collectionID))
            throw new SQLException("collectionID is null");
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        RdbmsColumnParameter parameters[] = {
            new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID)
        };
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_FIELD, parameters);
        List list = supporter.fetchItems(conn, query);
        String fields[] = new String[list.size()];
        for(int i = 0; i < list.size(); i++)
        {
            RdbmsColumnValue row[] = (RdbmsColumnValue[])list.get(i);
            // SQL_SELECT_FIELD selects a single column, so each row holds the field name at index
            // 0.
            fields[i] = row[0].toString();
        }

        return fields;
    }

    /**
     * Like getListPage, but keeps only categories containing the keyword anywhere. An empty
     * keyword is rejected rather than treated as match-all.
     */
    public static CollectionCategory[] getListSearchPage(Connection conn, String collectionID, String field, String keyword, int start, int scale)
        throws SQLException
    {
        if(StringUtil.isEmpty(collectionID))
            throw new SQLException("collectionID is null");
        if(StringUtil.isEmpty(keyword))
            throw new SQLException("keyword is null.");
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        String columns[] = {
            COLLECTION_ID, FIELD, CATEGORY
        };
        String froms[] = {
            TABLE
        };
        String orders[] = {
            (new StringBuffer(String.valueOf(CATEGORY))).append(" ASC").toString()
        };
        RdbmsColumnParameter parameter[];
        // Here the category parameter's name carries a " LIKE" suffix, while the equality
        // parameters use bare column names. The keyword is wrapped in percent signs: for example,
        // "news" becomes "%news%" and matches "world news" or "newsletter".
        if(field == null || field.length() == 0)
        {
            RdbmsColumnParameter parameters[] = {
                new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID), new RdbmsStringColumnParameter((new StringBuffer(String.valueOf(CATEGORY))).append(" LIKE").toString(), 2, (new StringBuffer("%")).append(keyword).append("%").toString())
            };
            parameter = parameters;
        } else
        {
            RdbmsColumnParameter parameters[] = {
                new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID), new RdbmsStringColumnParameter(FIELD, 2, field), new RdbmsStringColumnParameter((new StringBuffer(String.valueOf(CATEGORY))).append(" LIKE").toString(), 3, (new StringBuffer("%")).append(keyword).append("%").toString())
            };
            parameter = parameters;
        }
        RdbmsPagingQuery query = new RdbmsPagingQuery(CATEGORY, start, scale, columns, froms, orders, null, parameter);
        List list = supporter.fetchCriteria(conn, query);
        return CollectionCategory.create(list);
    }

    /**
     * Counts category rows for a collection, and for one field when a field is given. This count
     * pairs with getListPage for the same arguments.
     */
    public static int getCount(Connection conn, String collectionID, String field)
        throws SQLException
    {
        if(StringUtil.isEmpty(collectionID))
            throw new SQLException("collectionID is null");
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        String SQL_QUERY;
        RdbmsColumnParameter parameters[];
        if(StringUtil.isEmpty(field))
        {
            SQL_QUERY = SQL_SELECT_COUNT;
            RdbmsColumnParameter parameters1[] = {
                new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID)
            };
            parameters = parameters1;
        } else
        {
            // SQL_SELECT_COUNT already ends with "COLLECTION_ID = ? ", so appending " AND FIELD =
            // ? " yields a valid two-condition WHERE clause. The field then binds to index 2.
            SQL_QUERY = (new StringBuffer(String.valueOf(SQL_SELECT_COUNT))).append(" AND ").append(FIELD).append(" = ? ").toString();
            RdbmsColumnParameter parameters1[] = {
                new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID), new RdbmsStringColumnParameter(FIELD, 2, field)
            };
            parameters = parameters1;
        }
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_QUERY, parameters);
        RdbmsColumnValue value[] = supporter.fetchItem(conn, query);
        // COUNT(*) comes back as the first column of the single row. Its text is parsed as an int,
        // and a non-numeric value would raise NumberFormatException.
        return Integer.parseInt(value[0].toString());
    }

    /**
     * Counts rows whose category contains the keyword, matching getListSearchPage for the same
     * arguments. An empty keyword is rejected.
     */
    public static int getCountSearchKeyword(Connection conn, String collectionID, String field, String keyword)
        throws SQLException
    {
        if(StringUtil.isEmpty(collectionID))
            throw new SQLException("collectionID is null");
        if(StringUtil.isEmpty(keyword))
            throw new SQLException("keyword is null");
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        String SQL_QUERY;
        RdbmsColumnParameter parameters[];
        if(StringUtil.isEmpty(field))
        {
            // Unlike the paging search, the LIKE operator is written into the SQL text itself, so
            // the category parameter uses its plain column name.
            SQL_QUERY = (new StringBuffer(String.valueOf(SQL_SELECT_COUNT))).append(" AND ").append(CATEGORY).append(" LIKE ? ").toString();
            RdbmsColumnParameter parameters1[] = {
                new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID), new RdbmsStringColumnParameter(CATEGORY, 2, (new StringBuffer("%")).append(keyword).append("%").toString())
            };
            parameters = parameters1;
        } else
        {
            // With a field, the placeholders are ordered collection, field, keyword pattern. This
            // matches parameter indexes 1, 2 and 3.
            SQL_QUERY = (new StringBuffer(String.valueOf(SQL_SELECT_COUNT))).append(" AND ").append(FIELD).append(" = ? AND ").append(CATEGORY).append(" LIKE  ? ").toString();
            RdbmsColumnParameter parameters1[] = {
                new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID), new RdbmsStringColumnParameter(FIELD, 2, field), new RdbmsStringColumnParameter(CATEGORY, 3, (new StringBuffer("%")).append(keyword).append("%").toString())
            };
            parameters = parameters1;
        }
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_QUERY, parameters);
        RdbmsColumnValue value[] = supporter.fetchItem(conn, query);
        return Integer.parseInt(value[0].toString());
    }

    /**
     * Removes every row of the category table for all collections. Field-table rows are left in
     * place.
     */
    public static void deleteAll(Connection conn)
        throws SQLException
    {
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        // The statement has no placeholders, so the parameter array is null.
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_ALL, null);
        supporter.executeUpdate(conn, query);
    }

    /**
     * Empties the field table for all collections. The category rows are not touched.
     */
    public static void deleteAllField(Connection conn)
        throws SQLException
    {
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_FIELDS_ALL);
        supporter.executeUpdate(conn, query);
    }

    /**
     * Deletes every category row of one collection. Its registered fields in the field table stay
     * until deleteCollectionFields is called.
     */
    public static void deleteCollection(Connection conn, String collectionID)
        throws SQLException
    {
        if(StringUtil.isEmpty(collectionID))
            throw new SQLException("collectionID is null.");
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        RdbmsColumnParameter parameters[] = {
            new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID)
        };
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_COLLECTION_CATEGORIES, parameters);
        supporter.executeUpdate(conn, query);
    }

    /**
     * Deletes all field-table entries of one collection, leaving its category rows alone.
     */
    public static void deleteCollectionFields(Connection conn, String collectionID)
        throws SQLException
    {
        if(StringUtil.isEmpty(collectionID))
            throw new SQLException("collectionID is null.");
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        RdbmsColumnParameter parameters[] = {
            new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID)
        };
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_COLLECTION_FIELDS, parameters);
        supporter.executeUpdate(conn, query);
    }

    /**
     * Removes one field's entry from the field table only. Any categories stored for that field
     * remain in the category table.
     */
    public static void deleteCollectionField(Connection conn, String collectionID, String field)
        throws SQLException
    {
        if(StringUtil.isEmpty(collectionID))
            throw new SQLException("collectionID is null.");
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        RdbmsColumnParameter parameters[] = {
            new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID), new RdbmsStringColumnParameter(FIELD, 2, field)
        };
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_COLLECTION_FIELD, parameters);
        supporter.executeUpdate(conn, query);
    }

    /**
     * Deletes the category rows of one field in one collection. The field's registration in the
     * field table is kept.
     */
    public static void deleteField(Connection conn, String collectionID, String field)
        throws SQLException
    {
        if(StringUtil.isEmpty(collectionID))
            throw new SQLException("collectionID is null.");
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        RdbmsColumnParameter parameters[] = {
            new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID), new RdbmsStringColumnParameter(FIELD, 2, field)
        };
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_FIELD_CATEGORIES, parameters);
        supporter.executeUpdate(conn, query);
    }

    /**
     * Adding a collection needs no table work, because categories are only inserted through put.
     */
    public void onAdd(String collection)
        throws IRException, InterruptedException
    {
    }

    public void onAddBefore(String collection)
    {
    }

    public void onModify(String collection)
        throws IRException, InterruptedException
    {
    }

    public void onModifyBefore(String collection)
        throws IRException, InterruptedException
    {
    }

    /**
     * Runs when a collection is removed, and clears that collection's category rows using a
     * connection taken from ConnectionFactory.
     */
    public void onRemove(String collection)
        throws IRException
    {
        Connection conn = null;
        try
        {
            conn = ConnectionFactory.getConnection();
            deleteCollection(conn, collection);
        }
        catch(SQLException e)
        {
            // A database failure is printed and swallowed, so the caller sees onRemove finish
            // normally even when no rows were deleted.
            e.printStackTrace();
        }
        finally
        {
            // The connection is handed back in finally, so it is released on success and after an
            // SQLException alike.
            ConnectionFactory.release(conn);
        }
    }

    public void onRemoveBefore(String collection)
        throws IRException
    {
    }

    /**
     * Runs once when the class is initialised, before any static method can use these values. The
     * order matters: the column and table names are built first, because every SQL string below
     * appends them.
     */
    static 
    {
        COLLECTION_ID = (new StringBuffer(String.valueOf(COLUMN_PREFIX))).append("COLLECTION_ID").toString();
        FIELD = (new StringBuffer(String.valueOf(COLUMN_PREFIX))).append("FIELD").toString();
        CATEGORY = (new StringBuffer(String.valueOf(COLUMN_PREFIX))).append("CATEGORY").toString();
        // For example, a prefix of "X" gives the table names "X_COLLECTION_CATEGORY" and
        // "X_COLLECTION_CATEGORYFIELD".
        TABLE = (new StringBuffer(String.valueOf(PREFIX))).append("_COLLECTION_CATEGORY").toString();
        FIELD_TABLE = (new StringBuffer(String.valueOf(PREFIX))).append("_COLLECTION_CATEGORYFIELD").toString();
        SQL_INSERT_CATEGORY = (new StringBuffer(" INSERT INTO ")).append(TABLE).append(" (").append(COLLECTION_ID).append(", ").append(FIELD).append(", ").append(CATEGORY).append(") VALUES (?, ?, ?)").toString();
        SQL_INSERT_CATEGORY_FIELD = (new StringBuffer(" INSERT INTO ")).append(FIELD_TABLE).append(" (").append(COLLECTION_ID).append(", ").append(FIELD).append(") VALUES (?, ?)").toString();
        SQL_SELECT_COLLECTION_CATEGORIES = (new StringBuffer("SELECT ")).append(COLLECTION_ID).append(", ").append(FIELD).append(", ").append(CATEGORY).append(" FROM ").append(TABLE).append(" WHERE ").append(COLLECTION_ID).append(" = ? ").toString();
        SQL_SELECT_FIELD_CATEGORIES = (new StringBuffer("SELECT ")).append(COLLECTION_ID).append(", ").append(FIELD).append(", ").append(CATEGORY).append(" FROM ").append(TABLE).append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ").append(FIELD).append(" = ? ").toString();
        // Sorts by field ascending, so getListField returns its names already ordered.
        SQL_SELECT_FIELD = (new StringBuffer("SELECT ")).append(FIELD).append(" FROM ").append(FIELD_TABLE).append(" WHERE ").append(COLLECTION_ID).append(" = ? ").append("ORDER BY ").append(FIELD).append(" ASC").toString();
        SQL_SELECT_COUNT = (new StringBuffer("SELECT COUNT(*) FROM ")).append(TABLE).append(" WHERE ").append(COLLECTION_ID).append(" = ? ").toString();
        SQL_DELETE_COLLECTION_CATEGORIES = (new StringBuffer("DELETE FROM ")).append(TABLE).append(" WHERE ").append(COLLECTION_ID).append(" = ? ").toString();
        SQL_DELETE_FIELD_CATEGORIES = (new StringBuffer("DELETE FROM ")).append(TABLE).append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ").append(FIELD).append(" = ? ").toString();
        // No WHERE clause, so executing this clears the whole category table.
        SQL_DELETE_ALL = (new StringBuffer("DELETE FROM ")).append(TABLE).toString();
        SQL_DELETE_COLLECTION_FIELD = (new StringBuffer("DELETE FROM ")).append(FIELD_TABLE).append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ").append(FIELD).append(" = ? ").toString();
        SQL_DELETE_COLLECTION_FIELDS = (new StringBuffer("DELETE FROM ")).append(FIELD_TABLE).append(" WHERE ").append(COLLECTION_ID).append(" = ? ").toString();
        SQL_DELETE_FIELDS_ALL = (new StringBuffer("DELETE FROM ")).append(FIELD_TABLE).toString();
    }
}
