/*
 * Keeps web manager settings as key/value string rows in one prefixed table, with static insert,
 * select, update and delete operations on it. Each operation starts from SQL generated once when
 * the class loads, appends a where clause when it filters, binds string parameters by position,
 * and passes the query to an RdbmsSupporter built from the caller's connection. Every method that
 * reaches the database runs its work inside a lock on the class, so calls from one JVM are
 * serialized. Nested classes hold the known keys and their coded values, and init seeds a default
 * row for each setting through the same insert path.
 */
package com.seldatix.ir.common.database.handler;

import com.seldatix.commons.db.SqlUtil;
import com.seldatix.ir.common.database.entity.WebManagerProperty;
import com.seldatix.ir.common.database.entity.factory.WebManagerPropertyFactory;
import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.List;

public class WebManagerPropertyDB {
	/**
	 * Loaded once at class initialization; its prefix fixes the table name for the life of the
	 * class.
	 */
	private static RdbmsProperties PROPERTIES = RdbmsPropertiesFactory.load();
    
	/**
	 * The table name is the configured prefix followed by _WEB_MANAGER_PROPERTY, so a prefix of IR
	 * gives IR_WEB_MANAGER_PROPERTY.
	 */
	private static final String TABLE_NAME = new StringBuffer(String.valueOf(PROPERTIES.getPrefix())).append("_WEB_MANAGER_PROPERTY").toString();
	
	//KEY EntryName
	private static final String KEY = "KEYY";
    
    	//VALUE Entry
	private static final String VALUE = "VALUEE";    

    /**
     * The column names are written out here rather than taken from KEY and VALUE, so renaming a
     * column means changing both places; the leading space lets the clause be appended directly to
     * the generated select or delete text.
     */
    private static final String KEY_CONDITION = " where KEYY = ? ";
    private static final String KEY_VALUE_CONDITION = " where KEYY= ? and VALUEE=?";
    
    /**
     * Order matters: key comes first and value second, matching the parameter indexes 1 and 2 used
     * by insert.
     */
    private static final String[] ALL_COLUMNS = {KEY, VALUE};
    
    private static final String SELECT_ALL_SQL    = SqlUtil.generateSelectSql(TABLE_NAME, ALL_COLUMNS);

    /**
     * VALUE is the only column set, and both columns form the condition, so an update touches only
     * rows whose key and current value both match.
     */
    private static final String  UPDATE_SQL       = SqlUtil.generateUpdateSql(TABLE_NAME, new String[]{VALUE}, ALL_COLUMNS);
    private static final String  INSERT_SQL       = SqlUtil.generateInsertSql(TABLE_NAME, ALL_COLUMNS);
    /**
     * Carries no condition; run alone it removes every row, and the filtered deletes append
     * KEY_CONDITION or KEY_VALUE_CONDITION to it.
     */
    private static final String  DELETE_SQL       = new StringBuffer("delete from ").append(TABLE_NAME).toString();
    
	/**
	 * General settings; LOGIN_TIME and LIST_PRINT_NUM hold numbers as strings and are seeded with
	 * "30" by init.
	 */
	public static final class KEYSET_COMMON {
		public static final String KEY_LOGIN_TIME = "LOGIN_TIME";
		public static final String KEY_DEFAULT_FOCUS = "DEFAULT_FOCUS";
		public static final String VALUE_DEFAULT_FOCUS_DEFAULT = "System";
		public static final String KEY_LIST_PRINT_NUM = "LIST_PRINT_NUM";
	}

	public static final class KEYSET_REPORT {
		public static final String KEY_REPORT_PERIOD	= "REPORT_PERIOD";
		/**
		 * Report period codes run from "0" for month down to "3" for hour; init seeds the week
		 * code.
		 */
		public static final String VALUE_REPORT_PERIOD_MONTH	= "0";
		public static final String VALUE_REPORT_PERIOD_WEEK	= "1";
		public static final String VALUE_REPORT_PERIOD_DAY	= "2";
		public static final String VALUE_REPORT_PERIOD_HOUR	= "3";

		public static final String KEY_REPORT_TIMEOUT	= "REPORT_TIMEOUT";
		public static final String KEY_REPORT_DEFAULT_SERVER	= "REPORT_DEFAULT_SERVER";
		public static final String VALUE_REPORT_DEFAULT_SERVER_DEFAULT	= "ALL";

		public static final String KEY_REPORT_POPULAR_KEYWORD_NUM		= "REPORT_POPULAR_KEYWORD_NUM";
		public static final String KEY_REPORT_ZEITGEIST_KEYWORD_NUM		= "REPORT_ZEITGEIST_KEYWORD_NUM";
		public static final String KEY_REPORT_FAIL_KEYWORD_NUM			= "REPORT_FAIL_KEYWORD_NUM";
		public static final String KEY_REPORT_POPULAR_KEYWORD_POOL		= "REPORT_POPULAR_KEYWORD_POOL";
		public static final String KEY_REPORT_ZEITGEIST_KEYWORD_POOL	= "REPORT_ZEITGEIST_KEYWORD_POOL";
		public static final String KEY_REPORT_FAIL_KEYWORD_POOL			= "REPORT_FAIL_KEYWORD_POOL";
	}

	public static final class KEYSET_SEARCHTUNING {
		public static final String KEY_SEARCHTUNING_USE_EQUIV_SYNONYM		= "SEARCHTUNING_USE_EQUIV_SYNONYM";
		public static final String KEY_SEARCHTUNING_USE_QUASI_SYNONYM		= "SEARCHTUNING_USE_QUASI_SYNONYM";
		public static final String KEY_SEARCHTUNING_USE_STOPWORD			= "SEARCHTUNING_USE_STOPWORD";
		public static final String KEY_SEARCHTUNING_USE_BANNEDWORD			= "SEARCHTUNING_USE_BANNEDWORD";
		public static final String KEY_SEARCHTUNING_RESULT_PER_PAGE			= "SEARCHTUNING_RESULT_PER_PAGE";
		public static final String KEY_SEARCHTUNING_DISPLAY_REMOVED			= "SEARCHTUNING_DISPLAY_REMOVED";
		public static final String KEY_SEARCHTUNING_KEYWORD_TYPE			= "SEARCHTUNING_KEYWORD_TYPE";
		/**
		 * Keyword type codes start at "1", unlike the period codes, which start at "0".
		 */
		public static final String VALUE_SEARCHTUNING_KEYWORD_TYPE_POPULAR	= "1";
		public static final String VALUE_SEARCHTUNING_KEYWORD_TYPE_SHOOTUP	= "2";
		public static final String VALUE_SEARCHTUNING_KEYWORD_TYPE_FAIL		= "3";
		public static final String KEY_SEARCHTUNING_EXTRACT_PERIOD				= "SEARCHTUNING_EXTRACT_PERIOD";
		/**
		 * Same numbering as the report period codes, so the two sets line up code for code.
		 */
		public static final String VALUE_SEARCHTUNING_EXTRACT_PERIOD_MONTH		= "0";
		public static final String VALUE_SEARCHTUNING_EXTRACT_PERIOD_WEEK		= "1";
		public static final String VALUE_SEARCHTUNING_EXTRACT_PERIOD_DAY		= "2";
		public static final String VALUE_SEARCHTUNING_EXTRACT_PERIOD_HOUR		= "3";
		public static final String KEY_SEARCHTUNING_INHERIT_EQUIV_SYNONYM_DIC	= "SEARCHTUNING_INHERIT_EQUIV_SYNONYM_DIC";
		public static final String KEY_SEARCHTUNING_INHERIT_QUASI_SYNONYM_DIC	= "SEARCHTUNING_INHERIT_QUASI_SYNONYM_DIC";
		public static final String KEY_SEARCHTUNING_INHERIT_STOPWORD_DIC		= "SEARCHTUNING_INHERIT_STOPWORD_DIC";
		public static final String KEY_SEARCHTUNING_INHERIT_BANNEDWORD_DIC		= "SEARCHTUNING_INHERIT_BANNEDWORD_DIC";
		public static final String KEY_SEARCHTUNING_INHERIT_REDIRECT_DIC		= "SEARCHTUNING_INHERIT_REDIRECT_DIC";
		public static final String KEY_SEARCHTUNING_INHERIT_RECOMMEND_DIC		= "SEARCHTUNING_INHERIT_RECOMMEND_DIC";
		public static final String KEY_SEARCHTUNING_INHERIT_CATEGORYRANK_DIC	= "SEARCHTUNING_INHERIT_CATEGORYRANK_DIC";
		public static final String KEY_SEARCHTUNING_INHERIT_DOCRANK_DIC			= "SEARCHTUNING_INHERIT_DOCRANK_DIC";
		public static final String KEY_SEARCHTUNING_THUMBNAIL_SIZE				= "SEARCHTUNING_THUMBNAIL_SIZE";
	}

	public static final class KEYSET_LOG {
		public static final String KEY_LOG_PERIOD	= "LOG_PERIOD";
		/**
		 * Log period codes start at "1" and run from one hour up to one month, the reverse
		 * direction of the report codes, so the two sets cannot be swapped for each other.
		 */
		public static final String VALUE_LOG_PERIOD_ONE_HOUR	= "1";
		public static final String VALUE_LOG_PERIOD_TODAY	= "2";
		public static final String VALUE_LOG_PERIOD_ONE_WEEK	= "3";
		public static final String VALUE_LOG_PERIOD_ONE_MONTH	= "4";
	}

	public static final class KEYSET_COLLECTION {
		public static final String KEY_COLLECTION_INHERIT_EQUIV_SYNONYM_DIC	= "COLLECTION_INHERIT_EQUIV_SYNONYM_DIC";
		public static final String KEY_COLLECTION_INHERIT_QUASI_SYNONYM_DIC	= "COLLECTION_INHERIT_QUASI_SYNONYM_DIC";
		public static final String KEY_COLLECTION_INHERIT_THESAURUS_DIC		= "COLLECTION_INHERIT_THESAURUS_DIC";
		public static final String KEY_COLLECTION_INHERIT_STOPWORD_DIC		= "COLLECTION_INHERIT_STOPWORD_DIC";
		public static final String KEY_COLLECTION_INHERIT_BANNEDWORD_DIC	= "COLLECTION_INHERIT_BANNEDWORD_DIC";
		public static final String KEY_COLLECTION_INHERIT_REDIRECT_DIC		= "COLLECTION_INHERIT_REDIRECT_DIC";
		public static final String KEY_COLLECTION_INHERIT_RECOMMEND_DIC		= "COLLECTION_INHERIT_RECOMMEND_DIC";
		public static final String KEY_COLLECTION_DEFAULT_ENCODING			= "COLLECTION_DEFAULT_ENCODING";
	}

	/**
	 * Shared values: Y and N are the flags stored under the USE, DISPLAY and INHERIT keys, and the
	 * two encodings are the choices for COLLECTION_DEFAULT_ENCODING.
	 */
	public static final class VALUESET {
		public static final String VALUE_YES	= "Y";
		public static final String VALUE_NO		= "N";
		public static final String VALUE_INCODING_UTF8	= "UTF-8";
		public static final String VALUE_INCODING_MS949	= "MS949";
	}

	/**
	 * Writes one default row for each of 38 settings, in order, through insert(conn, key, value),
	 * taking the lock once per row. It does not check for existing keys, so what a second call
	 * does depends on the table's constraints. It does no commit or rollback, so if a row fails
	 * partway, whether the earlier rows remain depends on how the caller runs the connection's
	 * transaction.
	 */
	public static void init(Connection conn) throws SQLException{
		insert(conn, KEYSET_COMMON.KEY_LOGIN_TIME				,"30");
		insert(conn, KEYSET_COMMON.KEY_DEFAULT_FOCUS			,KEYSET_COMMON.VALUE_DEFAULT_FOCUS_DEFAULT);
		insert(conn, KEYSET_COMMON.KEY_LIST_PRINT_NUM			,"30");
		insert(conn, KEYSET_REPORT.KEY_REPORT_PERIOD			,KEYSET_REPORT.VALUE_REPORT_PERIOD_WEEK);
		insert(conn, KEYSET_REPORT.KEY_REPORT_TIMEOUT			,"5");
		insert(conn, KEYSET_REPORT.KEY_REPORT_DEFAULT_SERVER	,KEYSET_REPORT.VALUE_REPORT_DEFAULT_SERVER_DEFAULT);
		insert(conn, KEYSET_REPORT.KEY_REPORT_POPULAR_KEYWORD_NUM			,"50");
		insert(conn, KEYSET_REPORT.KEY_REPORT_ZEITGEIST_KEYWORD_NUM			,"50");
		insert(conn, KEYSET_REPORT.KEY_REPORT_FAIL_KEYWORD_NUM				,"50");
		insert(conn, KEYSET_REPORT.KEY_REPORT_POPULAR_KEYWORD_POOL			,"1000");
		insert(conn, KEYSET_REPORT.KEY_REPORT_ZEITGEIST_KEYWORD_POOL		,"1000");
		insert(conn, KEYSET_REPORT.KEY_REPORT_FAIL_KEYWORD_POOL				,"1000");
		insert(conn, KEYSET_SEARCHTUNING.KEY_SEARCHTUNING_USE_EQUIV_SYNONYM			,VALUESET.VALUE_NO);
		insert(conn, KEYSET_SEARCHTUNING.KEY_SEARCHTUNING_USE_QUASI_SYNONYM			,VALUESET.VALUE_NO);
		insert(conn, KEYSET_SEARCHTUNING.KEY_SEARCHTUNING_USE_STOPWORD				,VALUESET.VALUE_NO);
		insert(conn, KEYSET_SEARCHTUNING.KEY_SEARCHTUNING_USE_BANNEDWORD			,VALUESET.VALUE_NO);
		insert(conn, KEYSET_SEARCHTUNING.KEY_SEARCHTUNING_RESULT_PER_PAGE			,"20");
		insert(conn, KEYSET_SEARCHTUNING.KEY_SEARCHTUNING_DISPLAY_REMOVED			,VALUESET.VALUE_NO);
		insert(conn, KEYSET_SEARCHTUNING.KEY_SEARCHTUNING_KEYWORD_TYPE				,KEYSET_SEARCHTUNING.VALUE_SEARCHTUNING_KEYWORD_TYPE_POPULAR);
		insert(conn, KEYSET_SEARCHTUNING.KEY_SEARCHTUNING_EXTRACT_PERIOD			,KEYSET_SEARCHTUNING.VALUE_SEARCHTUNING_EXTRACT_PERIOD_WEEK);
		insert(conn, KEYSET_SEARCHTUNING.KEY_SEARCHTUNING_INHERIT_EQUIV_SYNONYM_DIC			,VALUESET.VALUE_NO);
		insert(conn, KEYSET_SEARCHTUNING.KEY_SEARCHTUNING_INHERIT_QUASI_SYNONYM_DIC			,VALUESET.VALUE_NO);
		insert(conn, KEYSET_SEARCHTUNING.KEY_SEARCHTUNING_INHERIT_STOPWORD_DIC					,VALUESET.VALUE_NO);
		insert(conn, KEYSET_SEARCHTUNING.KEY_SEARCHTUNING_INHERIT_BANNEDWORD_DIC				,VALUESET.VALUE_NO);
		insert(conn, KEYSET_SEARCHTUNING.KEY_SEARCHTUNING_INHERIT_REDIRECT_DIC					,VALUESET.VALUE_NO);
		insert(conn, KEYSET_SEARCHTUNING.KEY_SEARCHTUNING_INHERIT_RECOMMEND_DIC					,VALUESET.VALUE_NO);
		insert(conn, KEYSET_SEARCHTUNING.KEY_SEARCHTUNING_INHERIT_CATEGORYRANK_DIC				,VALUESET.VALUE_NO);
		insert(conn, KEYSET_SEARCHTUNING.KEY_SEARCHTUNING_INHERIT_DOCRANK_DIC					,VALUESET.VALUE_NO);
		insert(conn, KEYSET_SEARCHTUNING.KEY_SEARCHTUNING_THUMBNAIL_SIZE			,"50");
		insert(conn, KEYSET_LOG.KEY_LOG_PERIOD									,KEYSET_LOG.VALUE_LOG_PERIOD_TODAY);
		insert(conn, KEYSET_COLLECTION.KEY_COLLECTION_INHERIT_EQUIV_SYNONYM_DIC	,VALUESET.VALUE_NO);
		insert(conn, KEYSET_COLLECTION.KEY_COLLECTION_INHERIT_QUASI_SYNONYM_DIC	,VALUESET.VALUE_NO);
		insert(conn, KEYSET_COLLECTION.KEY_COLLECTION_INHERIT_THESAURUS_DIC		,VALUESET.VALUE_NO);
		insert(conn, KEYSET_COLLECTION.KEY_COLLECTION_INHERIT_STOPWORD_DIC		,VALUESET.VALUE_NO);
		insert(conn, KEYSET_COLLECTION.KEY_COLLECTION_INHERIT_BANNEDWORD_DIC	,VALUESET.VALUE_NO);
		insert(conn, KEYSET_COLLECTION.KEY_COLLECTION_INHERIT_REDIRECT_DIC		,VALUESET.VALUE_NO);
		insert(conn, KEYSET_COLLECTION.KEY_COLLECTION_INHERIT_RECOMMEND_DIC		,VALUESET.VALUE_NO);
		insert(conn, KEYSET_COLLECTION.KEY_COLLECTION_DEFAULT_ENCODING			,VALUESET.VALUE_INCODING_UTF8);
	}


    /**
     * Empties the whole table and returns the count from executeUpdate; the lock keeps this from
     * interleaving with the class's other operations in the same JVM.
     */
    public static final int delete(Connection conn) throws SQLException {
    	int count = 0;     
        synchronized(WebManagerPropertyDB.class) {
	        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

	        {
            String query = DELETE_SQL;

	        count = supporter.executeUpdate(conn, new RdbmsGeneralQuery(query));
            
	        }
        }

		return count;
	}

    /**
     * Removes every row with the given key, whatever its value, so a key stored with several
     * values loses all of them; the key is bound as parameter 1.
     */
    public static final int delete(Connection conn, String key) throws SQLException {
    	int count = 0;     
        synchronized(WebManagerPropertyDB.class) {
	        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

	        {
            String query = new StringBuffer(String.valueOf(DELETE_SQL)).append(KEY_CONDITION).toString();
            RdbmsColumnParameter[] param = {
                                               new RdbmsStringColumnParameter(KEY, 1, key)
                                            };

	        count = supporter.executeUpdate(conn, new RdbmsGeneralQuery(query, param));
            
	        }
        }

		return count;
	}

    /**
     * Removes only rows matching both key and value, binding the key as parameter 1 and the value
     * as parameter 2 to follow the order in KEY_VALUE_CONDITION.
     */
    public static final int delete(Connection conn, String key, String value) throws SQLException {
    	int count = 0;     
        synchronized(WebManagerPropertyDB.class) {
	        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

	        {
            String query = new StringBuffer(String.valueOf(DELETE_SQL)).append(KEY_VALUE_CONDITION).toString();
            RdbmsColumnParameter[] param = {
                                               new RdbmsStringColumnParameter(KEY, 1, key),
                                               new RdbmsStringColumnParameter(VALUE, 2, value)
                                            };

	        count = supporter.executeUpdate(conn, new RdbmsGeneralQuery(query, param));
            
	        }
        }

		return count;
	}

	/**
	 * Each element must be a WebManagerProperty, or the cast throws ClassCastException. An empty
	 * enumeration returns 0. The class lock is held for the whole loop, and the nested insert
	 * calls take the same lock again, which Java allows, so no other call from this JVM can
	 * interleave with the batch. A failure stops the loop, and rows already written are left to
	 * the caller's transaction.
	 */
	public static final int insert(Connection conn, Enumeration values) throws SQLException {
		int count = 0;
        synchronized(WebManagerPropertyDB.class) {
	        while (values.hasMoreElements()) {
    	        // Adds each row's update count, so with three properties that each insert one row
    	        // the result is 3.
    	        count +=insert(conn, (WebManagerProperty)values.nextElement());
	        }
        }
		return count;
	}

	/**
	 * Binds key and value as parameters 1 and 2 in ALL_COLUMNS order and returns the count from
	 * executeUpdate.
	 */
	public static final int insert(Connection conn, String key, String value) throws SQLException {
    	int count = 0;     
        synchronized(WebManagerPropertyDB.class) {
	        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

	        {
    	        String query = INSERT_SQL;
        	    RdbmsColumnParameter[] param = {
            	                                   new RdbmsStringColumnParameter(KEY, 1, key),
                	                               new RdbmsStringColumnParameter(VALUE, 2, value)
                    	                        };

	        	count = supporter.executeUpdate(conn, new RdbmsGeneralQuery(query, param));
    	        
        	}
        }

		return count;
	}// insert-end

	public static final int insert(Connection conn, WebManagerProperty aWebManagerProperty) throws SQLException {
		// Passing a null property throws NullPointerException before any SQL runs.
		return insert(conn, aWebManagerProperty.getKey(), aWebManagerProperty.getValue());
	}

	/**
	 * Reads every row and turns the fetched items into WebManagerProperty objects through
	 * WebManagerPropertyFactory.
	 */
	public static final List select(Connection conn) throws SQLException {
    	List list = null;
    
        synchronized(WebManagerPropertyDB.class) {
	    RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

        {
            // Uses the generated select with no condition, so the result covers all keys.
            String query = SELECT_ALL_SQL;
    	    RdbmsGeneralQuery generalQuery = new RdbmsGeneralQuery(query);

	        List items = supporter.fetchItems(conn, generalQuery);
	        list = WebManagerPropertyFactory.create(items);
        }
        }
		return list;
	}// select-end

	public static final List select(Connection conn, String key) throws SQLException {
    	List list = null;
    
        synchronized(WebManagerPropertyDB.class) {
	    RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

        {
            // Appends KEY_CONDITION to the full select, so the list holds every value stored under
            // that key.
            String query = new StringBuffer(String.valueOf(SELECT_ALL_SQL)).append(KEY_CONDITION).toString();
            RdbmsColumnParameter[] param = {
                                               new RdbmsStringColumnParameter(KEY, 1, key)
                                            };
    	    RdbmsGeneralQuery generalQuery = new RdbmsGeneralQuery(query, param);

	        List items = supporter.fetchItems(conn, generalQuery);
	        list = WebManagerPropertyFactory.create(items);
        }
        }
		return list;
	}

	/**
	 * Filters on both key and value and uses fetchItem rather than fetchItems, so the caller
	 * receives one property built by the factory from a single fetched item instead of a list.
	 */
	public static final WebManagerProperty select(Connection conn, String key, String value) throws SQLException {
	    WebManagerProperty ret = null;

        synchronized(WebManagerPropertyDB.class) {
	    RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

        {
            // The where clause names the key before the value, which is why the key is bound as
            // parameter 1 and the value as parameter 2.
            String query = new StringBuffer(String.valueOf(SELECT_ALL_SQL)).append(KEY_VALUE_CONDITION).toString();
            RdbmsColumnParameter[] param = {
                                               new RdbmsStringColumnParameter(KEY, 1, key),
                                               new RdbmsStringColumnParameter(VALUE, 2, value)
                                            };
    	    RdbmsGeneralQuery generalQuery = new RdbmsGeneralQuery(query, param);

	        ret = WebManagerPropertyFactory.create(supporter.fetchItem(conn, generalQuery));
        }
        }

        return ret;
	}

	/**
	 * Changes the value of rows holding both the given key and oldValue, so it acts as a
	 * compare-and-set. If the stored value is not oldValue, nothing matches and the count is 0.
	 * Each matching row gets newValue.
	 */
	public static final int update(Connection conn, String key, String oldValue, String newValue) throws SQLException {
    	int count = 0;     
        synchronized(WebManagerPropertyDB.class) {
	        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

	        {
            String query = UPDATE_SQL;
            // Parameters are bound by position: the new value fills the single set column first,
            // then the key and the old value fill the condition in ALL_COLUMNS order, as passed to
            // generateUpdateSql.
            RdbmsColumnParameter[] param = {
                                               new RdbmsStringColumnParameter(VALUE, 1, newValue),
                                               new RdbmsStringColumnParameter(KEY, 2, key), 
                                               new RdbmsStringColumnParameter(VALUE, 3, oldValue)
                                            };

	        // The count returned is executeUpdate's result, so a caller can check it for 0 to
	        // detect that the old value no longer matched.
	        count = supporter.executeUpdate(conn, new RdbmsGeneralQuery(query, param));
            
	        }
        }

		return count;
	}// update

}// table class-end
