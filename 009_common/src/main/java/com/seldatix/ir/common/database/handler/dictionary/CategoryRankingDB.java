/*
 * Static data-access helpers work on two related tables. One table holds a row per keyword of a
 * collection and profile with a category count. The other holds a row per keyword, field and
 * category with a rank type, rank, validity window, use flag, creator and apply flag. Each
 * statement-running write turns auto-commit off on the caller's connection and commits only after
 * its statement succeeds, so compound operations such as deleteKeyword, copy and deleteExpired
 * commit step by step rather than as one unit. Most methods replace an empty collection or profile
 * id with "*" and pass keywords through toUpperTrim before binding them, so lookups match rows the
 * inserts wrote the same way. Caller-supplied sort text is checked against a fixed column list
 * before it is appended to SQL, and the observer callback for a removed collection deletes that
 * collection's rows from both tables.
 */
package com.seldatix.ir.common.database.handler.dictionary;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.profile.categoryranking.CategoryRanking;
import com.seldatix.ir.common.database.entity.profile.categoryranking.CategoryRankingKeyword;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.CollectionObservable;
import com.seldatix.ir.util.rdbms.ConnectionFactory;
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

/**
 * The class keeps no instance state, and its data methods are static and take the caller's
 * connection, which none of them closes. An instance exists only to receive collection lifecycle
 * callbacks, and of those only onRemove does any work.
 */
public class CategoryRankingDB extends DBHandler implements CollectionObservable {

    // ********** 테이블 이름 **********
    static final String CATEGORY_KEYWORD_TABLE = new StringBuffer().append(PREFIX).append("_CATEGORY_RANKING_KEYWORD").toString();
    /**
     * Both table names are built once, at class load, from the inherited PREFIX, so every
     * statement below targets the prefixed keyword table and the prefixed ranking table.
     */
    static final String CATEGORY_TABLE = new StringBuffer().append(PREFIX).append("_CATEGORY_RANKING").toString();
    
    // ********** 카테고리 키워드 메소드 쿼리 **********
    static final String SQL_INSERT_CATEGORY_KEYWORD = new StringBuffer()
    	.append(" INSERT INTO ").append(CATEGORY_KEYWORD_TABLE)
    	.append(" (COLLECTION_ID, PROFILE_ID, KEYWORD, CATEGORIES, REG_DATE, APPLY) VALUES ")
    	.append(" (?, ?, ?, ?, ?, ? )")
    	.toString();
    
    /**
     * Binds the SET columns first, at positions 1 to 3, and the key columns after them, at 4 to 6.
     * That is why updateKeyword gives CATEGORIES index 1 and COLLECTION_ID index 4.
     */
    static final String SQL_UPDATE_CATEGORY_KEYWORD = new StringBuffer()
    	.append(" UPDATE ").append(CATEGORY_KEYWORD_TABLE)
    	.append(" SET CATEGORIES=?, REG_DATE=?, APPLY=? ")
    	.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND KEYWORD = ? ")
    	.toString();
    
    /**
     * Writes the literal '1' into APPLY for every category row of one collection and profile.
     * Unlike the insert and update statements, it takes no APPLY parameter.
     */
    static final String SQL_UPDATE_APPLY_CATEGORY = new StringBuffer()
    	.append("UPDATE ").append(CATEGORY_TABLE)
    	.append(" SET APPLY = '1' ")
    	.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? ")
    	.toString();
    
    /**
     * Keyword-table counterpart of the statement above. updateApply runs the category version
     * first and this one second.
     */
    static final String SQL_UPDATE_APPLY_KEYWORD = new StringBuffer()
    	.append("UPDATE ").append(CATEGORY_KEYWORD_TABLE)
    	.append(" SET APPLY = '1' ")
    	.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? ")
    	.toString();

    /**
     * Exact single-row lookup by collection, profile and keyword. Its column list is the same six
     * columns, in the same order, as SQL_SELECT_KEYWORDS, SQL_SEARCH_KEYWORDS and the column
     * arrays of the paging queries, so every path hands CategoryRankingKeyword.create rows of one
     * shape.
     */
    static final String SQL_SELECT_KEYWORD = new StringBuffer()
    	.append("SELECT COLLECTION_ID, PROFILE_ID, KEYWORD, CATEGORIES, REG_DATE, APPLY FROM ").append(CATEGORY_KEYWORD_TABLE)
    	.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND KEYWORD = ? ")
    	.toString();

    /**
     * Ends at the WHERE clause with no ORDER BY. getListKeyword appends the result of getOrderby
     * directly after it, so the order text must begin with its own leading space and keyword.
     */
    static final String SQL_SELECT_KEYWORDS = new StringBuffer()
    	.append("SELECT COLLECTION_ID, PROFILE_ID, KEYWORD, CATEGORIES, REG_DATE, APPLY FROM ").append(CATEGORY_KEYWORD_TABLE)
    	.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ?")
    	.toString();

    /**
     * Counts the keyword rows of one collection and profile. getCountKeyword reads the single
     * COUNT(*) column, and copy uses that number to size its paging loop.
     */
    static final String SQL_SELECT_COUNT_KEYWORDS = new StringBuffer()
    	.append("SELECT COUNT(*) FROM ").append(CATEGORY_KEYWORD_TABLE).append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ?")
    	.toString();

    /**
     * The third parameter is a LIKE pattern. Callers build it as "%" + normalised keyword + "%",
     * so this counts keyword rows that contain the text anywhere, not only rows that start with
     * it.
     */
    static final String SQL_SELECT_COUNT_SEARCH_KEYWORDS = new StringBuffer()
    	.append("SELECT COUNT(*) FROM ").append(CATEGORY_KEYWORD_TABLE)
    	.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND KEYWORD LIKE ? ")
    	.toString();

    /**
     * Same filter as the count above, but returns the six keyword columns. searchProfileKeyword
     * appends its checked order clause after it.
     */
    static final String SQL_SEARCH_KEYWORDS = new StringBuffer()
    	.append("SELECT COLLECTION_ID, PROFILE_ID, KEYWORD, CATEGORIES, REG_DATE, APPLY FROM ").append(CATEGORY_KEYWORD_TABLE)
    	.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND KEYWORD LIKE ? ")
    	.toString();
    
    /**
     * Deletes one keyword row. deleteKeyword uses it only once no category rows remain, while
     * deleteCategoryKeywordByKeyword runs it without looking at the category table.
     */
    static final String SQL_DELETE_CATEGORY_KEYWORD = new StringBuffer()
    	.append(" DELETE FROM ").append(CATEGORY_KEYWORD_TABLE)
    	.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND KEYWORD = ? ")
    	.toString();
    
    /**
     * Has no WHERE clause, so it empties the keyword table for every collection and profile at
     * once.
     */
    static final String SQL_DELETE_ALL_CATEGORY_KEYWORD = new StringBuffer()
    	.append(" DELETE FROM ").append(CATEGORY_KEYWORD_TABLE)
    	.toString();

    /**
     * Removes every keyword row of a collection, whatever the profile, including the "*" default
     * profile.
     */
    static final String SQL_DELETE_CATEGORY_KEYWORD_COLLECTION = new StringBuffer()
    	.append(" DELETE FROM ").append(CATEGORY_KEYWORD_TABLE)
    	.append(" WHERE COLLECTION_ID = ?")
    	.toString();
    
    /**
     * Removes every keyword row of one profile. Bound with "*" as the profile, it clears the
     * default profile, which is how deleteDefaultProfile uses it.
     */
    static final String SQL_DELETE_CATEGORY_KEYWORD_PROFILE = new StringBuffer()
    	.append(" DELETE FROM ").append(CATEGORY_KEYWORD_TABLE)
    	.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ?")
    	.toString();

    
    // ********** 카테고리 랭킹 메소드 쿼리 **********
    static final String SQL_INSERT_CATEGORY = new StringBuffer()
    	.append(" INSERT INTO ").append(CATEGORY_TABLE)
    	.append(" (COLLECTION_ID, PROFILE_ID, KEYWORD, FIELD, CATEGORY, TYPE, RANK, START_DATE, END_DATE, REG_DATE, APPLY, USE_YN, CREATOR) ")
    	.append("VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) ")
    	.toString();

    /**
     * The WHERE key includes CREATOR, so an update touches only the row stored under the given
     * creator; with a different creator it matches nothing and changes nothing. Parameters 1 to 7
     * are the SET values and 8 to 13 the key.
     */
    static final String SQL_UPDATE_CATEGORY = new StringBuffer()
    	.append(" UPDATE ").append(CATEGORY_TABLE)
    	.append(" SET TYPE=?, RANK=?, START_DATE=?, END_DATE=?, REG_DATE=?, APPLY=?, USE_YN=? ")
    	.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND KEYWORD = ? AND FIELD = ? AND CATEGORY = ? AND CREATOR = ?")
    	.toString();

    /**
     * Looks a row up by keyword, field and category but not by creator. getCategory binds five
     * values and reads the result through fetchItem.
     */
    static final String SQL_SELECT_CATEGORY = new StringBuffer()
    	.append(" SELECT COLLECTION_ID, PROFILE_ID, KEYWORD, FIELD, CATEGORY, TYPE, RANK, START_DATE, END_DATE, REG_DATE, APPLY, USE_YN, CREATOR FROM ")
    	.append(CATEGORY_TABLE).append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND KEYWORD = ? AND FIELD = ? AND CATEGORY = ? ")
    	.toString();

    /**
     * Returns every category row of one keyword, for any creator and either use flag.
     * getListCategory appends the order clause, and deleteExpired walks this list keyword by
     * keyword.
     */
    static final String SQL_SELECT_CATEGORY_KEYWORD = new StringBuffer()
    	.append(" SELECT COLLECTION_ID, PROFILE_ID, KEYWORD, FIELD, CATEGORY, TYPE, RANK, START_DATE, END_DATE, REG_DATE, APPLY, USE_YN, CREATOR FROM ")
    	.append(CATEGORY_TABLE)
    	.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND KEYWORD = ? ")
    	.toString();
    
    /**
     * Like the keyword query above, with USE_YN as a fourth condition. Callers bind it as the
     * character '1' or '0' taken from a boolean.
     */
    static final String SQL_SELECT_CATEGORY_USABLE_KEYWORD = new StringBuffer()
    	.append(" SELECT COLLECTION_ID, PROFILE_ID, KEYWORD, FIELD, CATEGORY, TYPE, RANK, START_DATE, END_DATE, REG_DATE, APPLY, USE_YN, CREATOR FROM ")
    	.append(CATEGORY_TABLE)
    	.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND KEYWORD = ? AND USE_YN = ?")
    	.toString();
    
    /**
     * Filters a whole profile by USE_YN, with no keyword condition, for getListUsableAllCategory.
     */
    static final String SQL_SELECT_CATEGORY_USABLE_ALL_KEYWORD = new StringBuffer()
    	.append(" SELECT COLLECTION_ID, PROFILE_ID, KEYWORD, FIELD, CATEGORY, TYPE, RANK, START_DATE, END_DATE, REG_DATE, APPLY, USE_YN, CREATOR FROM ")
    	.append(CATEGORY_TABLE)
    	.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND USE_YN = ?")
    	.toString();

    /**
     * Counts a keyword's category rows across all creators. deleteKeyword calls it right after
     * removing the 'U' rows, to decide whether the keyword row stays and what count it gets.
     */
    static final String SQL_SELECT_CATEGORY_KEYWORD_COUNT = new StringBuffer()
    	.append(" SELECT COUNT(*) FROM ").append(CATEGORY_TABLE)
    	.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND KEYWORD = ?")
    	.toString();
    
    /**
     * Returns every category row of one profile. getListCategoryCollection reuses it with the
     * profile bound to "*", so that method sees only default-profile rows.
     */
    static final String SQL_SELECT_CATEGORY_PROFILE = new StringBuffer()
    	.append(" SELECT COLLECTION_ID, PROFILE_ID, KEYWORD, FIELD, CATEGORY, TYPE, RANK, START_DATE, END_DATE, REG_DATE, APPLY, USE_YN, CREATOR FROM ")
    	.append(CATEGORY_TABLE)
    	.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ?")
    	.toString();

    /**
     * Count counterpart of the profile query. It is likewise reused with profile "*" by
     * getListCategoryCollectionCount.
     */
    static final String SQL_SELECT_CATEGORY_PROFILE_COUNT = new StringBuffer()
    	.append(" SELECT COUNT(*) FROM ").append(CATEGORY_TABLE)
    	.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? ")
    	.toString();
    
    /**
     * Deletes exactly one category row, creator included. The caller must pass the creator the row
     * was stored with, or nothing is removed.
     */
    static final String SQL_DELETE_CATEGORY = new StringBuffer()
    	.append(" DELETE FROM ").append(CATEGORY_TABLE)
    	.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND KEYWORD = ? AND FIELD = ? AND CATEGORY = ? AND CREATOR = ?")
    	.toString();

    /**
     * Has no WHERE clause, so it empties the whole category table.
     */
    static final String SQL_DELETE_ALL_CATEGORY = new StringBuffer()
    	.append("DELETE FROM ").append(CATEGORY_TABLE)
    	.toString();

    /**
     * Removes every category row of a collection across all its profiles and creators.
     */
    static final String SQL_DELETE_CATEGORY_COLLECTION = new StringBuffer()
    	.append("DELETE FROM ").append(CATEGORY_TABLE)
    	.append(" WHERE COLLECTION_ID = ?")
    	.toString();

    /**
     * Removes every category row of one profile, whichever creator stored it.
     */
    static final String SQL_DELETE_CATEGORY_PROFILE = new StringBuffer()
    	.append("DELETE FROM ").append(CATEGORY_TABLE)
    	.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? ")
    	.toString();

    /**
     * Removes a profile's category rows for one creator only. Rows stored by other creators
     * survive.
     */
    static final String SQL_DELETE_CATEGORY_PROFILE_CREATOR = new StringBuffer()
    	.append("DELETE FROM ").append(CATEGORY_TABLE)
    	.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND CREATOR = ?")
    	.toString();

    /**
     * Removes all category rows of one keyword for one creator. deleteCategoryKeyword always binds
     * 'U' here.
     */
    static final String SQL_DELETE_CATEGORIES_KEYWORD = new StringBuffer()
    	.append("DELETE FROM ").append(CATEGORY_TABLE)
    	.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND KEYWORD = ? AND CREATOR = ?")
    	.toString();
    
    /**
     * Counts category rows, not distinct keywords, whose keyword contains the pattern. A keyword
     * with three categories therefore adds three to the result.
     */
    static final String SQL_SELECT_COUNT_SEARCH_CATEGORY_KEYWORDS = new StringBuffer()
    	.append("SELECT COUNT(*) FROM ").append(CATEGORY_TABLE)
    	.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND KEYWORD LIKE ? ")
    	.toString();

    
    // ********** 메소드 영역 **********

    /** **************************
     * >>>>>>>>>>> 카테고리 키워드 메소드 <<<<<<<<<<<
     * *************************** */
    
    /**
     * 카테고리를 가진 모든 키워드 목록에 id, profileId, keyword, categories 를 입력한다.
     * 
     * @param conn -
     *            데이터베이스 커넥션
     * @param id -
     *            Collection Id
     * @param profileId -
     *            Profile Id
     * @param keyword -
     *            key word
     * @param count -
     *            count
     * @throws SQLException
     */
    public static void putKeyword(Connection conn,
				 					String id,
				 					String profileId,
				 					String keyword,
				 					int count) throws SQLException {
    	
        // Empty ids and an empty keyword become "*", and a non-empty keyword is passed through
        // toUpperTrim. getKeyword, updateKeyword and deleteKeyword apply the same steps, which is
        // what lets them find this row again.
        if (StringUtil.isEmpty(id)) {
        	id = "*";
        }
        if (StringUtil.isEmpty(profileId)) {
        	profileId = "*";
        }
        if (StringUtil.isEmpty(keyword)) {
        	keyword = "*";
        } else {
        	keyword = toUpperTrim(keyword);
        }
    	
        // Commit runs from the finally block only when the insert returned normally. On an
        // SQLException the catch rolls back and rethrows, and success is still false, so no commit
        // follows the rollback.
        boolean success = false;
        try {
            // Auto-commit is switched off on the caller's connection and is not switched back on
            // before returning. Later statements on that connection therefore also run inside
            // explicit transactions.
            conn.setAutoCommit(false);
            RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
            // REG_DATE is the moment of the call, and APPLY is bound as 0. The new keyword counts
            // as not applied until updateApply writes '1'.
            Timestamp timestamp = new Timestamp(System.currentTimeMillis());
            RdbmsColumnParameter[] parameters = {
            		new RdbmsStringColumnParameter("COLLECTION_ID" 	, 1, id),
                    new RdbmsStringColumnParameter("PROFILE_ID" 	, 2, profileId),
                    new RdbmsStringColumnParameter("KEYWORD" 		, 3, keyword),
                    new RdbmsIntColumnParameter	  ("CATEGORIES" 	, 4, count),
                    new RdbmsDateColumnParameter  ("REG_DATE" 		, 5, timestamp),
                    new RdbmsIntColumnParameter("APPLY"				, 6, 0)
            };
            RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_INSERT_CATEGORY_KEYWORD, parameters);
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
     * 프로파일의 카테고리와 키워드 항목을 적용된 것으로 표시하기 위해 Apply를 1로 갱신시키는 메소드입니다.
     * 
     * @param conn   DB 커넥션
     * @param collectionID	콜렉션 아이디
     * @param profileID	프로파일 아이디
     * @throws SQLException
     */
    public static void updateApply(Connection conn, String collectionID, String profileID) throws SQLException {
    	// Runs two separate transactions, categories first. If the keyword update then fails, the
    	// category rows already committed as applied stay marked as applied.
    	updateApplyCategory(conn, collectionID, profileID);
    	updateApplyKeyword(conn, collectionID, profileID);
    }
    
    private static void updateApplyCategory(Connection conn, String collectionID, String profileID) throws SQLException {
        // Uses the same "*" defaulting as the insert paths, so an empty id here targets the
        // default rows rather than matching nothing.
        if (StringUtil.isEmpty(collectionID)) {
        	collectionID = "*";
        }
        if (StringUtil.isEmpty(profileID)) {
        	profileID = "*";
        }
        // Only an SQLException from executeUpdate leads to rollback. When the update succeeds, the
        // finally block commits it on its own, separate from the keyword update that follows.
        boolean success = false;
        try {
            conn.setAutoCommit(false);
            RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
            RdbmsColumnParameter[] parameters = {
            		new RdbmsStringColumnParameter("COLLECTION_ID"	, 1, collectionID),
                    new RdbmsStringColumnParameter("PROFILE_ID"	, 2, profileID)
            };
            RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE_APPLY_CATEGORY, parameters);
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
    
    private static void updateApplyKeyword(Connection conn, String collectionID, String profileID) throws SQLException {
        // Mirrors updateApplyCategory against the keyword table, with the same defaulting and the
        // same commit-on-success pattern.
        if (StringUtil.isEmpty(collectionID)) {
        	collectionID = "*";
        }
        if (StringUtil.isEmpty(profileID)) {
        	profileID = "*";
        }
        boolean success = false;
        try {
            conn.setAutoCommit(false);
            RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
            RdbmsColumnParameter[] parameters = {
            		new RdbmsStringColumnParameter("COLLECTION_ID"	, 1, collectionID),
                    new RdbmsStringColumnParameter("PROFILE_ID"	, 2, profileID)
            };
            RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE_APPLY_KEYWORD, parameters);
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
     * 동일 프로파일 내에 카테고리를 가지고 있는 키워드의 카테고리 개수를 갱신한다.
     * 
     * @param conn DB 커넥션
     * @param id	콜렉션 아이디
     * @param profileId 교정어 프로파일 아이디
     * @param keyword 키워드
     * @param count 카테고리 개수
     */
    public static void updateKeyword(Connection conn,
    								String id,
    								String profileId,
    								String keyword,
    								int count) throws SQLException {

        // Replaces CATEGORIES with the given count, refreshes REG_DATE and resets APPLY to 0, so
        // any count change marks the keyword unapplied again. If no row matches the key, nothing
        // is inserted.
        if (StringUtil.isEmpty(id)) {
        	id = "*";
        }
        if (StringUtil.isEmpty(profileId)) {
        	profileId = "*";
        }
        if (StringUtil.isEmpty(keyword)) {
        	keyword = "*";
        } else {
        	keyword = toUpperTrim(keyword);
        }
        boolean success = false;
        try {
            conn.setAutoCommit(false);
            RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
            Timestamp timestamp = new Timestamp(System.currentTimeMillis());
            // The parameter indexes follow SQL_UPDATE_CATEGORY_KEYWORD, with SET values at 1 to 3
            // and key values at 4 to 6. Reordering the array without renumbering would bind count
            // and id to the wrong placeholders.
            RdbmsColumnParameter[] parameters = {
            		new RdbmsIntColumnParameter("CATEGORIES"		,1, count),
            		new RdbmsDateColumnParameter("REG_DATE"		,2, timestamp),
            		new RdbmsIntColumnParameter("APPLY"			,3, 0),
            		new RdbmsStringColumnParameter("COLLECTION_ID"	,4, id),
                    new RdbmsStringColumnParameter("PROFILE_ID"	,5, profileId),
                    new RdbmsStringColumnParameter("KEYWORD"		,6, keyword)
            };
            RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE_CATEGORY_KEYWORD, parameters);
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
     * 해당 키워드 정보를 리턴한다.
     * 
     * @param conn DB 커넥션
     * @param collectionId   콜렉션 아이디
     * @param profileId      프로파일 아이디
     * @param keyword        키워드
     * @return null인 경우 정보가 없는 것을 의미한다.
     */
    public static CategoryRankingKeyword getKeyword(Connection conn,
    											 String collectionId,
    											 String profileId,
    											 String keyword) throws SQLException {
        // Normalises its arguments exactly as putKeyword does, so a keyword stored through
        // putKeyword is found with the same raw input.
        if (StringUtil.isEmpty(collectionId)) {
        	collectionId = "*";
        }
        if (StringUtil.isEmpty(profileId)) {
        	profileId = "*";
        }
        if (StringUtil.isEmpty(keyword)) {
        	keyword = "*";
        } else {
        	keyword = toUpperTrim(keyword);
        }

        // This read has no transaction handling of its own. On a connection left with auto-commit
        // off by an earlier write, it runs inside whatever transaction is open.
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        RdbmsColumnParameter[] parameters = {
        		new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionId),
                new RdbmsStringColumnParameter("PROFILE_ID"	, 2, profileId),
                new RdbmsStringColumnParameter("KEYWORD"	, 3, keyword)
        };
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_KEYWORD, parameters);

        // fetchItem supplies the matched row, and CategoryRankingKeyword.create turns it into the
        // returned object.
        RdbmsColumnValue[] value = supporter.fetchItem(conn, query);
        return CategoryRankingKeyword.create(value);
    }

    /**
     * 동일 프로파일 내에 카테고리를 가지고 있는 키워드에 카테고리가 없을 경우 해당 키워드를 삭제한다.
     * 
     * @param conn       DB 커넥션
     * @param collectionId   콜렉션 아이디
     * @param profileId  교정어 프로파일 아이디
     * @param keyword    키워드
     */
    public static void deleteKeyword(Connection conn,
    									String collectionId,
    									String profileId,
    									String keyword) throws SQLException {
        // Builds on three other methods: deleteCategoryKeyword, getCountCategory, and then either
        // updateKeyword or a direct delete. Each of those normalises the key again, which leaves
        // the already-normalised values unchanged in meaning.
        if (StringUtil.isEmpty(collectionId)) {
        	collectionId = "*";
        }
        if (StringUtil.isEmpty(profileId)) {
        	profileId = "*";
        }
        if (StringUtil.isEmpty(keyword)) {
        	keyword = "*";
        } else {
        	keyword = toUpperTrim(keyword);
        }
        boolean success = false;
        try {
            conn.setAutoCommit(false);
			// 해당 키워드의 모든 Category Rank 정보를 삭제한다. 만약 Creator 가 개입된 경우 사용자가 등록한 카테고리 타입은 모두 지운다.
            deleteCategoryKeyword(conn, collectionId, profileId, keyword);

    		// 해당 키워드에 연결된 카테고리 개수를 구한다. 남은 카테고리가 없을 경우 키워드를 삭제한다.
    		int numRemainCategories = getCountCategory(conn, collectionId, profileId, keyword);
    		// Example: a keyword with two 'U' rows and one row from another creator has a count of
    		// 1 after the delete, so CATEGORIES becomes 1 and the keyword row stays. With only 'U'
    		// rows the count is 0, and the else branch removes the keyword row.
    		// deleteCategoryKeyword has already committed its delete by this point, so a later
    		// failure rolls back only the keyword step.
    		if (numRemainCategories > 0) {
                // 카테고리 개수 Update
        		updateKeyword(conn, collectionId, profileId, keyword, numRemainCategories);
    		} else {
    	        // 키워드 삭제
                RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
                RdbmsColumnParameter[] parameters = {
                		new RdbmsStringColumnParameter("COLLECTION_ID"	,1, collectionId),
                		new RdbmsStringColumnParameter("PROFILE_ID"	,2, profileId),
                		new RdbmsStringColumnParameter("KEYWORD"		,3, keyword)
                };
                RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_CATEGORY_KEYWORD, parameters);
                // Runs on the same connection. The outer finally commits this delete together with
                // anything else still uncommitted.
                supporter.executeUpdate(conn, query);
    		}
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
     * 카테고리 키워드 목록에서 해당 키워드를 삭제한다.
     * 
     * @param conn       DB 커넥션
     * @param collectionId   콜렉션 아이디
     * @param profileId  교정어 프로파일 아이디
     * @param keyword    키워드
     */
    public static void deleteCategoryKeywordByKeyword(Connection conn,
											String collectionId,
											String profileId,
											String keyword) throws SQLException {
        // Removes only the keyword row. Category rows for the keyword are left in the ranking
        // table, unlike deleteKeyword, which clears 'U' categories first.
        if (StringUtil.isEmpty(collectionId)) {
        	collectionId = "*";
        }
        if (StringUtil.isEmpty(profileId)) {
        	profileId = "*";
        }
        if (StringUtil.isEmpty(keyword)) {
        	keyword = "*";
        } else {
        	keyword = toUpperTrim(keyword);
        }
        
        // Uses the same success-flag transaction pattern as the other writes: commit after a clean
        // update, rollback and rethrow on SQLException.
        boolean success = false;
        try {
            conn.setAutoCommit(false);
            RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
            RdbmsColumnParameter[] parameters = {
            		new RdbmsStringColumnParameter("COLLECTION_ID"	,1, collectionId),
            		new RdbmsStringColumnParameter("PROFILE_ID"	,2, profileId),
            		new RdbmsStringColumnParameter("KEYWORD"		,3, keyword)
            };
            RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_CATEGORY_KEYWORD, parameters);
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
     * 해당 프로파일 단위로 등록된 키워드 전체 카운드를 구한다. 
     * 
     * @param conn       DB 커넥션
     * @param collectionId   콜렉션 아이디
     * @param profileId  교정어 프로파일 아이디
     * @return
     * @throws SQLException
     */
    public static int getCountKeyword(Connection conn,
			    						String collectionId,
			    						String profileId) throws SQLException {
        // An empty id or profile counts the "*" default rows rather than all rows.
        if (StringUtil.isEmpty(collectionId)) {
        	collectionId = "*";
        }
        if (StringUtil.isEmpty(profileId)) {
        	profileId = "*";
        }
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        RdbmsColumnParameter[] parameters = {
        		new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionId),
        		new RdbmsStringColumnParameter("PROFILE_ID", 2, profileId)
        };
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT_KEYWORDS, parameters);
        RdbmsColumnValue[] value = supporter.fetchItem(conn, query);

        // The single result column is COUNT(*). Its value is parsed from its string form, so a
        // value that does not print as a plain integer would make parseInt throw
        // NumberFormatException.
        return Integer.parseInt(value[0].toString());
    }
    
    /**
     * Profile 단위로 검색된 등록 키워드 전체 카운드를 구한다.
     * 
     * @param conn       DB 커넥션
     * @param collectionId   콜렉션 아이디
     * @param profileId  교정어 프로파일 아이디
     * @param keyword    키워드
     * @return
     * @throws SQLException
     */
    public static int getCountSearchKeyword(Connection conn,
    											 String collectionId,
    											 String profileId,
    											 String keyword) throws SQLException {
        if (StringUtil.isEmpty(collectionId)) {
        	collectionId = "*";
        }
        if (StringUtil.isEmpty(profileId)) {
        	profileId = "*";
        }
        // With an empty keyword, the value becomes "*" and the pattern becomes "%*%". That matches
        // only keywords that contain a literal asterisk, not every keyword.
        if (StringUtil.isEmpty(keyword)) {
        	keyword = "*";
        } else {
        	keyword = toUpperTrim(keyword);
        }

        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        // The wildcards are added after normalisation, so the LIKE text is "%" +
        // toUpperTrim(keyword) + "%".
        RdbmsColumnParameter[] parameters = {
        		new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionId),
        		new RdbmsStringColumnParameter("PROFILE_ID", 2, profileId),
        		new RdbmsStringColumnParameter("KEYWORD", 3, new StringBuffer().append("%").append(keyword).append("%").toString())
        };
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT_SEARCH_KEYWORDS, parameters);
        RdbmsColumnValue[] value = supporter.fetchItem(conn, query);

        return Integer.parseInt(value[0].toString());
    }
    
    /**
     * Category Rank 에 있는 키워드로 검색된 수를 구한다.
     * 
     * @param conn       DB 커넥션
     * @param collectionId   콜렉션 아이디
     * @param profileId  교정어 프로파일 아이디
     * @param keyword    키워드
     * @return
     * @throws SQLException
     */
    public static int getCountCategorySearchKeyword(Connection conn,
												 String collectionId,
												 String profileId,
												 String keyword) throws SQLException {
        if (StringUtil.isEmpty(collectionId)) {
        	collectionId = "*";
        }
        if (StringUtil.isEmpty(profileId)) {
        	profileId = "*";
        }
        // Uses the same "*" fallback and "%...%" wrapping as getCountSearchKeyword, but counts
        // against the category table.
        if (StringUtil.isEmpty(keyword)) {
        	keyword = "*";
        } else {
        	keyword = toUpperTrim(keyword);
        }

        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        RdbmsColumnParameter[] parameters = {
        		new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionId),
        		new RdbmsStringColumnParameter("PROFILE_ID", 2, profileId),
        		new RdbmsStringColumnParameter("KEYWORD", 3, new StringBuffer().append("%").append(keyword).append("%").toString())
        };
        // Counts category rows, not distinct keywords. Three categories on one matching keyword
        // add 3 to the result.
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT_SEARCH_CATEGORY_KEYWORDS, parameters);
        RdbmsColumnValue[] value = supporter.fetchItem(conn, query);

        return Integer.parseInt(value[0].toString());
    }
    
    /**
     * 해당 컬렉션아이디와 프로파일아이디에 해당하는 키워드 리스트를 조회한다.
     * 
     * @param conn         DB 커넥션
     * @param collectionId 컬렉션 아이디
     * @param profileId    프로파일 아이디
     * @param order        정렬 (ex : "REG_DATE DESC")
     * @return null인 경우 정보가 없는 것을 의미한다.
     * @throws SQLException
     */
    public static CategoryRankingKeyword[] getListKeyword(Connection conn, String collectionId, String profileId, String order) throws SQLException {
        // checkOrder throws SQLException for any unknown column or direction before SQL is built.
        // Its output is then passed through getOrderby, and the result is appended verbatim after
        // the WHERE clause.
        order = checkOrder(order);
        if (StringUtil.isEmpty(collectionId)) {
        	collectionId = "*";
        }
        if (StringUtil.isEmpty(profileId)) {
        	profileId = "*";
        }
    	order = getOrderby(order);
        
    	RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        RdbmsColumnParameter[] parameters = {
        		new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionId),
        		new RdbmsStringColumnParameter("PROFILE_ID", 2, profileId)
        };
        // The order text is concatenated into the SQL rather than bound as a parameter, which is
        // why it must pass the checkOrder whitelist first.
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer().append(SQL_SELECT_KEYWORDS).append(order).toString(), parameters);
    	List list = supporter.fetchItems(conn, query);
    	return CategoryRankingKeyword.create(list);
    }
    
    /**
     * 해당 컬렉션아이디와 프로파일아이디에 해당하는 키워드 리스트를 페이징처리하여 조회한다.
     * 
     * @param conn         DB 커넥션
     * @param collectionId 컬렉션 아이디
     * @param profileId    프로파일 아이디
     * @param startIdx     시작 위치 (1부터 시작)
     * @param scale        페이징처리 숫자
     * @param order        정렬 (ex : "REG_DATE DESC")
     * @return null인 경우 정보가 없는 것을 의미한다.
     * @throws SQLException
     */
    public static CategoryRankingKeyword[] getListPageKeyword(Connection conn, String collectionId, String profileId, int startIdx, int scale, String order) throws SQLException {
        // The order is validated, but it is handed to the paging query as bare
        // column-and-direction text, such as "REG_DATE DESC", rather than being wrapped by
        // getOrderby.
        order = checkOrder(order);
        if (StringUtil.isEmpty(collectionId)) {
        	collectionId = "*";
        }
        if (StringUtil.isEmpty(profileId)) {
        	profileId = "*";
        }
        
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        String[] columns = { "COLLECTION_ID", "PROFILE_ID", "KEYWORD", "CATEGORIES", "REG_DATE", "APPLY" };
        String[] froms = { CATEGORY_KEYWORD_TABLE };
        // A null order leaves orders null, so the paging query receives no explicit sort. copy
        // relies on this when it passes null.
        String[] orders = null;
        if (order != null) {
        	orders = new String[] { order };
        }
        RdbmsColumnParameter[] parameter = {
        		new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionId),
        		new RdbmsStringColumnParameter("PROFILE_ID", 2, profileId)
        };

        // Pages are keyed on KEYWORD and start at 1. For example, startIdx 201 with scale 200 asks
        // for the second block of 200 rows.
        RdbmsPagingQuery query = new RdbmsPagingQuery("KEYWORD", startIdx, scale, columns, froms, orders, null, parameter);
        List list = supporter.fetchCriteria(conn, query);
        return CategoryRankingKeyword.create(list);
    }

    /**
     * Fixed sort orders for the paging query: keyword ascending here, newest registration first in
     * the next overload, and unapplied before applied in the one after. Each string already passes
     * checkOrder.
     */
    public static CategoryRankingKeyword[] getListPageKeywordOrderKeyword(Connection conn, String collectionId, String profileId, int startIdx, int scale) throws SQLException {
        return getListPageKeyword(conn, collectionId, profileId, startIdx, scale, "KEYWORD ASC");
    }

    public static CategoryRankingKeyword[] getListPageKeywordOrderDate(Connection conn, String collectionId, String profileId, int startIdx, int scale) throws SQLException {
        return getListPageKeyword(conn, collectionId, profileId, startIdx, scale, "REG_DATE DESC");
    }

    public static CategoryRankingKeyword[] getListPageKeywordOrderApply(Connection conn, String collectionId, String profileId, int startIdx, int scale) throws SQLException {
        return getListPageKeyword(conn, collectionId, profileId, startIdx, scale, "APPLY ASC");
    }

    /**
     * 해당 컬렉션아이디와 프로파일아이디에 해당하는 키워드 리스트를 키워드로 조회한다. (LIKE쿼리문을 사용)
     * 
     * @param conn         DB 커넥션
     * @param collectionId 컬렉션 아이디
     * @param profileId    프로파일 아이디
     * @param keyword      키워드 (입력한 키워드를 포함한 데이터까지 조회된다.)
     * @param startIdx     시작 위치 (1부터 시작)
     * @param scale        페이징처리 숫자
     * @param order        정렬 (ex : "REG_DATE DESC")
     * @return null인 경우 정보가 없는 것을 의미한다.
     * @throws SQLException
     */
    public static CategoryRankingKeyword[] getListSearchPageKeyword(Connection conn, String collectionId, String profileId, String keyword, int startIdx, int scale, String order) throws SQLException {
        // A null or blank order passes checkOrder unchanged, and a null is then replaced by "". As
        // a result, an orders array is built on every call, possibly holding an empty string.
        order = checkOrder(order);
        if (order == null) {
        	order = "";
        }
        if (StringUtil.isEmpty(collectionId)) {
        	collectionId = "*";
        }
        if (StringUtil.isEmpty(profileId)) {
        	profileId = "*";
        }
        // An empty keyword becomes "*", and the pattern below becomes "%*%", which matches only
        // keywords that contain an asterisk.
        if (StringUtil.isEmpty(keyword)) {
        	keyword = "*";
        } else {
        	keyword = toUpperTrim(keyword);
        }
        
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        String[] columns = { "COLLECTION_ID", "PROFILE_ID", "KEYWORD", "CATEGORIES", "REG_DATE", "APPLY" };
        String[] froms = { CATEGORY_KEYWORD_TABLE };
        String[] orders = null;
        if (order != null) {
            orders = new String[] { order };
        }
        // The third parameter carries the "%keyword%" pattern, and the paging query is built with
        // a null value for its seventh argument. The column names in columns match the keyword
        // table's six columns.
        RdbmsColumnParameter[] parameter = {
        		new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionId),
        		new RdbmsStringColumnParameter("PROFILE_ID", 2, profileId),
        		new RdbmsStringColumnParameter("KEYWORD LIKE", 3, new StringBuffer().append("%").append(keyword).append("%").toString())
        };

        RdbmsPagingQuery query = new RdbmsPagingQuery("KEYWORD", startIdx, scale, columns, froms, orders, null, parameter);
        List list = supporter.fetchCriteria(conn, query);
        return CategoryRankingKeyword.create(list);
    }
    
    public static CategoryRankingKeyword[] searchProfileKeyword(Connection conn, String collectionId, String profileId, String keyword, String order) throws SQLException {
    	// Validation and clause building happen in one step: checkOrder rejects bad text, and
    	// getOrderby produces the suffix appended to SQL_SEARCH_KEYWORDS.
    	order = getOrderby(checkOrder(order));
        if (StringUtil.isEmpty(collectionId)) {
        	collectionId = "*";
        }
        if (StringUtil.isEmpty(profileId)) {
        	profileId = "*";
        }
        if (StringUtil.isEmpty(keyword)) {
        	keyword = "*";
        } else {
        	keyword = toUpperTrim(keyword);
        }
    	// The search uses the same "%" + normalised keyword + "%" pattern as
    	// getCountSearchKeyword, so its result size matches that count for the same input.
    	RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        RdbmsColumnParameter[] parameters = {
        		new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionId),
        		new RdbmsStringColumnParameter("PROFILE_ID", 2, profileId),
        		new RdbmsStringColumnParameter("KEYWORD", 3, new StringBuffer().append("%").append(keyword).append("%").toString())
        };
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer().append(SQL_SEARCH_KEYWORDS).append(order).toString(), parameters);
    	List list = supporter.fetchItems(conn, query);
    	return CategoryRankingKeyword.create(list);
    }

    /**
     * Wrapper with a fixed keyword-ascending order. The two overloads below sort by newest
     * registration and by APPLY ascending.
     */
    public static CategoryRankingKeyword[] searchProfileKeywordOrderKeyword(Connection conn, String collectionId, String profileId, String keyword) throws SQLException {
        return searchProfileKeyword(conn, collectionId, profileId, keyword, "KEYWORD ASC");
    }

    public static CategoryRankingKeyword[] searchProfileKeywordOrderDate(Connection conn, String collectionId, String profileId, String keyword) throws SQLException {
        return searchProfileKeyword(conn, collectionId, profileId, keyword, "REG_DATE DESC");
    }

    public static CategoryRankingKeyword[] searchProfileKeywordOrderApply(Connection conn, String collectionId, String profileId, String keyword) throws SQLException {
        return searchProfileKeyword(conn, collectionId, profileId, keyword, "APPLY ASC");
    }
    
    /** **************************
     * >>>>>>>>>>> 카테고리 랭킹 메소드 <<<<<<<<<<<
     * *************************** */
    /**
     * 특정 키워드에 적용될 문서분류 추가
     * 
     * @param conn      DB 커넥션
     * @param category  CategoryRanking
     * @throws SQLException
     */
    public static void putCategory(Connection conn, CategoryRanking category) throws SQLException {
    	
    	// Takes every stored value from the object except REG_DATE, which becomes the current
    	// time, and APPLY, which is forced to false. The use flag and creator come from the
    	// object, unlike the overloads that fix them.
    	String id = category.getCollectionID();
        String profileId = category.getProfileID();
        String keyword = category.getKeyword();
        String field = category.getField();
        String fieldValue = category.getCategory();
        byte rankType = category.getType();
        int rank = category.getRank();
        long startTime = category.getStart();
        long endTime = category.getEnd();
        Timestamp timestamp = new Timestamp(System.currentTimeMillis());
        boolean apply = false;
        boolean useYN = category.isUse();
        char creator = category.getCreator();
        
        putCategory(conn, id, profileId, keyword, field, fieldValue, rankType, rank, startTime, endTime, timestamp, apply, useYN, creator);
    }
    
    /**
     * 특정 키워드에 적용될 문서분류 추가, <br>
     * 누구나 등록할 수 있는 문서분류로 등록(creator = 'U')
     * 
     * @param conn      DB 커넥션
     * @param id		콜렉션 아이디
     * @param profileId 프로파일 아이디
     * @param keyword	키워드
     * @param field		필드
     * @param fieldValue 카테고리값
     * @param rankType	랭킹타입
     * @param rank		랭킹
     * @param startTime	시작시간
     * @param endTime	종료시간
     * @throws SQLException
     */
    public static void putCategory(Connection conn,
			    					String id,
			    					String profileId,
			    					String keyword,
			    					String field,
			    					String fieldValue,
			    					byte rankType,
			    					int rank,
			    					long startTime,
			    					long endTime) throws SQLException {
    	
        // This overload always stores creator 'U' with the use flag on and APPLY off.
        Timestamp timestamp = new Timestamp(System.currentTimeMillis());
        boolean apply = false;
        boolean useYN = true;
        char creator = 'U';
        
    	putCategory(conn, id, profileId, keyword, field, fieldValue, rankType, rank, startTime, endTime, timestamp, apply, useYN, creator);
    }
    
    /**
     * 특정 키워드에 적용될 문서분류 추가
     * 
     * @param conn      DB 커넥션
     * @param id		콜렉션 아이디
     * @param profileId 프로파일 아이디
     * @param keyword	키워드
     * @param field		필드
     * @param fieldValue 카테고리값
     * @param rankType	랭킹타입
     * @param rank		랭킹
     * @param startTime	시작시간
     * @param endTime	종료시간
     * @param creator	생성자
     * @throws SQLException
     */
    public static void putCategory(Connection conn,
				 					String id,
				 					String profileId,
				 					String keyword,
				 					String field,
				 					String fieldValue,
				 					byte rankType,
				 					int rank,
				 					long startTime,
				 					long endTime,
				 					char creator) throws SQLException {
    	
        // The creator is supplied by the caller, while the use flag is still forced on and APPLY
        // off.
        Timestamp timestamp = new Timestamp(System.currentTimeMillis());
        boolean apply = false;
        boolean useYN = true;
        
    	putCategory(conn, id, profileId, keyword, field, fieldValue, rankType, rank, startTime, endTime, timestamp, apply, useYN, creator );
    }
    
    /**
     * Every putCategory overload, and copy, ends here. This is the only place the insert statement
     * is executed.
     */
    private static void putCategory(Connection conn,
			 					String id,
			 					String profileId,
			 					String keyword,
			 					String field,
			 					String fieldValue,
			 					byte rankType,
			 					int rank,
			 					long startTime,
			 					long endTime,
			 					Timestamp timestamp,
			 					boolean apply,
			 					boolean useYN,
			 					char creator) throws SQLException {

    	// Only the id, profile and keyword are defaulted and normalised. Field and category values
    	// are stored exactly as given, so later lookups must pass them in the same form.
    	if (StringUtil.isEmpty(id)) {
    		id = "*";
        }
        if (StringUtil.isEmpty(profileId)) {
        	profileId = "*";
        }
        if (StringUtil.isEmpty(keyword)) {
        	keyword = "*";
        } else {
        	keyword = toUpperTrim(keyword);
        }
        boolean success = false;

        try {
            conn.setAutoCommit(false);
            RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
            // TYPE is bound as an int widened from the byte, and the start and end times are bound
            // as date parameters from epoch milliseconds. APPLY is stored as 1 or 0, USE_YN as the
            // character '1' or '0', and CREATOR as a one-character string. deleteExpired treats an
            // end time of 0 as never expiring.
            RdbmsColumnParameter[] parameters = {
            		new RdbmsStringColumnParameter("COLLECTION_ID", 1, id),
            		new RdbmsStringColumnParameter("PROFILE_ID", 2, profileId),
            		new RdbmsStringColumnParameter("KEYWORD", 3, keyword),
            		new RdbmsStringColumnParameter("FIELD", 4, field),
            		new RdbmsStringColumnParameter("CATEGORY", 5, fieldValue),
            		new RdbmsIntColumnParameter("TYPE", 6, rankType),
            		new RdbmsIntColumnParameter("RANK", 7, rank),
            		new RdbmsDateColumnParameter("START_DATE", 8, startTime),
            		new RdbmsDateColumnParameter("END_DATE", 9, endTime),
            		new RdbmsDateColumnParameter("REG_DATE", 10, timestamp),
            		new RdbmsIntColumnParameter("APPLY", 11, apply?1:0),
            		new RdbmsStringColumnParameter("USE_YN", 12, useYN?'1':'0'),
            		new RdbmsStringColumnParameter("CREATOR", 13, String.valueOf(creator)),
            };
            RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_INSERT_CATEGORY, parameters);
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
     * 특정 키워드에 적용될 문서분류 변경
     * 
     * @param conn     DB 커넥션
     * @param category CategoryRanking
     * @throws SQLException
     */
    public static void updateCategory(Connection conn,
									  CategoryRanking category) throws SQLException {
    	
    	// APPLY is forced to false on every update through this path, so any edited category shows
    	// as not applied until updateApply runs.
    	String id = category.getCollectionID();
        String profileId = category.getProfileID();
        String keyword = category.getKeyword();
        String field = category.getField();
        String fieldValue = category.getCategory();
        byte rankType = category.getType();
        int rank = category.getRank();
        long startTime = category.getStart();
        long endTime = category.getEnd();
        Timestamp timestamp = new Timestamp(System.currentTimeMillis());
        boolean apply = false;
        boolean useYN = category.isUse();
        char creator = category.getCreator();
        
        updateCategory(conn, id, profileId, keyword, field, fieldValue, rankType, rank, startTime, endTime, timestamp, apply, useYN, creator);
    }

    /**
     * 특정 키워드에 적용될 문서분류 변경, <br>
     * 누구나 등록할 수 있는 문서분류로 등록(creator = 'U')
     * 
     * @param conn     DB 커넥션
     * @param id	콜렉션 아이디
     * @param profileId		프로파일 아이디
     * @param keyword		키워드
     * @param field		필드
     * @param fieldValue	카테고리값
     * @param rankType   	랭킹타입
     * @param rank			랭킹
     * @param startTime		시작시간
     * @param endTime		종료시간
     * @throws SQLException
     */
    public static void updateCategory(Connection conn,
			 						String id,
			 						String profileId,
			 						String keyword,
			 						String field,
			 						String fieldValue,
			 						byte rankType,
			 						int rank,
			 						long startTime,
			 						long endTime) throws SQLException {
    	
        // Besides fixing creator 'U', this overload always writes USE_YN '1'. Updating through it
        // re-enables a category that had been switched off.
        Timestamp timestamp = new Timestamp(System.currentTimeMillis());
        boolean apply = false;
        boolean useYN = true;
        char creator = 'U';
        
        updateCategory(conn, id, profileId, keyword, field, fieldValue, rankType, rank, startTime, endTime, timestamp, apply, useYN, creator);
    }
    
    private static void updateCategory(Connection conn,
			 						String id,
			 						String profileId,
			 						String keyword,
			 						String field,
			 						String fieldValue,
			 						byte rankType,
			 						int rank,
			 						long startTime,
			 						long endTime,
			 						Timestamp timestamp,
			 						boolean apply,
			 						boolean useYN,
			 						char creator) throws SQLException {
    	
    	// Normalises the key the same way putCategory did, so the WHERE clause matches rows
    	// written by the insert paths.
    	if (StringUtil.isEmpty(id)) {
    		id = "*";
        }
        if (StringUtil.isEmpty(profileId)) {
        	profileId = "*";
        }
        if (StringUtil.isEmpty(keyword)) {
        	keyword = "*";
        } else {
        	keyword = toUpperTrim(keyword);
        }
        boolean success = false;

        try {
            conn.setAutoCommit(false);
            RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
            // SET values take indexes 1 to 7 and key values 8 to 13, following
            // SQL_UPDATE_CATEGORY. CREATOR is part of the key, so only the row of that creator
            // changes.
            RdbmsColumnParameter[] parameters = {
            		new RdbmsIntColumnParameter("TYPE", 1, rankType),
            		new RdbmsIntColumnParameter("RANK", 2, rank),
            		new RdbmsDateColumnParameter("START_DATE", 3, startTime),
            		new RdbmsDateColumnParameter("END_DATE", 4, endTime),
            		new RdbmsDateColumnParameter("REG_DATE", 5, timestamp),
            		new RdbmsIntColumnParameter("APPLY", 6, apply?1:0),
            		new RdbmsStringColumnParameter("USE_YN", 7, useYN?'1':'0'),
            		new RdbmsStringColumnParameter("COLLECTION_ID", 8, id),
            		new RdbmsStringColumnParameter("PROFILE_ID", 9, profileId),
            		new RdbmsStringColumnParameter("KEYWORD", 10, keyword),
            		new RdbmsStringColumnParameter("FIELD", 11, field),
            		new RdbmsStringColumnParameter("CATEGORY", 12, fieldValue),
            		new RdbmsStringColumnParameter("CREATOR", 13, String.valueOf(creator)),
            };
            RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE_CATEGORY, parameters);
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
     * 해당 키워드에 적용되어 있는 문서분류 정보를 조회한다.
     * 
     * @param conn       DB 커넥션
     * @param id	콜렉션 아이디
     * @param profileId    프로파일 아이디
     * @param keyword      키워드
     * @param field        필드
     * @param category     문서분류
     * @return CategoryRanking
     * @throws SQLException
     */
    public static CategoryRanking getCategory(Connection conn,
    										String id,
    										String profileId,
    										String keyword,
    										String field,
    										String category) throws SQLException {
        // Field and category are bound exactly as given, without defaulting or normalisation,
        // unlike the keyword.
        if (StringUtil.isEmpty(id)) {
        	id = "*";
        }
        if (StringUtil.isEmpty(profileId)) {
        	profileId = "*";
        }
        if (StringUtil.isEmpty(keyword)) {
        	keyword = "*";
        } else {
        	keyword = toUpperTrim(keyword);
        }

        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        RdbmsColumnParameter[] parameters = {
        		new RdbmsStringColumnParameter("COLLECTION_ID", 1, id),
                new RdbmsStringColumnParameter("PROFILE_ID", 2, profileId),
                new RdbmsStringColumnParameter("KEYWORD", 3, keyword),
                new RdbmsStringColumnParameter("FIELD", 4, field),
                new RdbmsStringColumnParameter("CATEGORY", 5, category)
        };
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_CATEGORY, parameters);

        // fetchItem reads the row, and CategoryRanking.create converts it into the returned
        // object.
        RdbmsColumnValue[] native_row  = supporter.fetchItem(conn, query);

        return CategoryRanking.create(native_row);
    }

    /**
	 * 특정 프로파일에 설정된 문서분류를 페이징 처리하여 가져온다.
	 * 
	 * @param conn       DB 커넥션
     * @param id	콜렉션 아이디
	 * @param profileId    교정어 프로파일 아이디
     * @param startIdx     페이징시 시작 위치 (1부터 시작)
     * @param scale        한페이지에서 보여줄 항목수
     * @param order        정렬순
	 * @return CategoryRanking[]
     * @throws SQLException
	 */
    public static CategoryRanking[] getListPageCategoryProfile(Connection conn, String id, String profileId, int startIdx, int scale, String order) throws SQLException {
        // The order is validated and then passed as bare text to the paging query. copy calls this
        // with null, which leaves the paging query without an explicit order.
        order = checkOrder(order);
        if (StringUtil.isEmpty(id)) {
        	id = "*";
        }
        if (StringUtil.isEmpty(profileId)) {
        	profileId = "*";
        }
        // The column array lists all thirteen category columns in the same order as the category
        // SELECT statements, so paged and unpaged reads produce rows of the same shape.
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        String[] columns = { "COLLECTION_ID", "PROFILE_ID", "KEYWORD", "FIELD", "CATEGORY", "TYPE", "RANK", "START_DATE", "END_DATE", "REG_DATE", "APPLY", "USE_YN", "CREATOR" };
        String[] froms = { CATEGORY_TABLE };
        String[] orders = null;
        if (order != null) {
        	orders = new String[] { order };
        }
        RdbmsColumnParameter[] parameter = {
        		new RdbmsStringColumnParameter("COLLECTION_ID", 1, id),
        		new RdbmsStringColumnParameter("PROFILE_ID", 2, profileId)
        };
        // Paging is keyed on KEYWORD with a 1-based start index, the same way as the keyword
        // paging methods.
        RdbmsPagingQuery query = new RdbmsPagingQuery("KEYWORD", startIdx, scale, columns, froms, orders, null, parameter);
        List list = supporter.fetchCriteria(conn, query);
        return CategoryRanking.create(list);
    }
    
	/**
     * 특정 키워드에 적용되어 있는 문서분류 정보 리스트를 검색한다.
     * 
     * @param conn       DB 커넥션
     * @param id	콜렉션 아이디
     * @param profileId   프로파일 아이디
     * @param keyword     키워드
     * @param order       정렬순
     * @return CategoryRanking[]
     * @throws SQLException
     */
    public static CategoryRanking[] getListCategory(Connection conn,
												String id,
												String profileId,
												String keyword,
												String order) throws SQLException {
    	
    	// The order is checked and turned into a clause before any defaulting. An invalid order
    	// fails the call before a connection is used.
    	order = getOrderby(checkOrder(order));
        if (StringUtil.isEmpty(id)) {
        	id = "*";
        }
        if (StringUtil.isEmpty(profileId)) {
        	profileId = "*";
        }
        if (StringUtil.isEmpty(keyword)) {
        	keyword = "*";
        } else {
        	keyword = toUpperTrim(keyword);
        }

        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        RdbmsColumnParameter[] parameters = {
        		new RdbmsStringColumnParameter("COLLECTION_ID", 1, id),
                new RdbmsStringColumnParameter("PROFILE_ID", 2, profileId),
                new RdbmsStringColumnParameter("KEYWORD", 3, keyword)
        };
        // Returns every category of the keyword from any creator, with both use flags.
        // getListUsableCategory adds the USE_YN filter.
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer().append(SQL_SELECT_CATEGORY_KEYWORD).append(order).toString(), parameters);
        List native_rows = supporter.fetchItems(conn, query);
        return CategoryRanking.create(native_rows);
    }
    
	/**
     * 특정 키워드에 적용되어 있는 문서분류 정보 리스트를 검색한다.
     * 
     * @param conn       DB 커넥션
     * @param id	콜렉션 아이디
     * @param profileId   프로파일 아이디
     * @param keyword     키워드
     * @param order       정렬순
     * @param use         사용여부
     * @return CategoryRanking[]
     * @throws SQLException
     */
    public static CategoryRanking[] getListUsableCategory(Connection conn,
												String id,
												String profileId,
												String keyword,
												String order,
												boolean use) throws SQLException {
    	
    	// Identical preparation to getListCategory. Only the extra USE_YN condition differs.
    	order = getOrderby(checkOrder(order));
        if (StringUtil.isEmpty(id)) {
        	id = "*";
        }
        if (StringUtil.isEmpty(profileId)) {
        	profileId = "*";
        }
        if (StringUtil.isEmpty(keyword)) {
        	keyword = "*";
        } else {
        	keyword = toUpperTrim(keyword);
        }

        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        // The boolean becomes the character '1' or '0', the same encoding putCategory and
        // updateCategory write into USE_YN.
        RdbmsColumnParameter[] parameters = {
        		new RdbmsStringColumnParameter("COLLECTION_ID", 		 1, id),
                new RdbmsStringColumnParameter("PROFILE_ID", 			 2, profileId),
                new RdbmsStringColumnParameter("KEYWORD", 				 3, keyword),
                new RdbmsStringColumnParameter("USE_YN", 	 			 4, use?'1':'0')
        };
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer().append(SQL_SELECT_CATEGORY_USABLE_KEYWORD).append(order).toString(), parameters);
        List native_rows = supporter.fetchItems(conn, query);
        return CategoryRanking.create(native_rows);
    }
    
    /**
     * 특정 프로파일에 적용되어있는 모든 문서분류를 검색한다.
     * 
     * @param conn       DB 커넥션
     * @param id	콜렉션 아이디
     * @param profileId   프로파일 아이디
     * @param order       정렬순
     * @param use         사용여부
     * @return CategoryRanking[]
     * @throws SQLException
     */
    public static CategoryRanking[] getListUsableAllCategory(Connection conn,
												String id,
												String profileId,
												String order,
												boolean use) throws SQLException {
    	
    	// Works at profile level: no keyword condition, only collection, profile and use flag.
    	order = getOrderby(checkOrder(order));
        if (StringUtil.isEmpty(id)) {
        	id = "*";
        }
        if (StringUtil.isEmpty(profileId)) {
        	profileId = "*";
        }

        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        RdbmsColumnParameter[] parameters = {
        		new RdbmsStringColumnParameter("COLLECTION_ID", 		 1, id),
                new RdbmsStringColumnParameter("PROFILE_ID", 			 2, profileId),
                new RdbmsStringColumnParameter("USE_YN", 	 			 3, use?'1':'0')
        };
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer().append(SQL_SELECT_CATEGORY_USABLE_ALL_KEYWORD).append(order).toString(), parameters);
        List native_rows = supporter.fetchItems(conn, query);
        return CategoryRanking.create(native_rows);
    }
    
    /**
     * 교정어 프로파일을 복사할 때 설정값 전체를 복사한다.
     * 
     * @param conn           DB 커넥션
     * @param fromCollection 복사할 컬렉션 아이디
     * @param fromProfileID  복사할 교정어 프로파일 아이디
     * @param toCollection   복사받을 컬렉션 아이디
     * @param toProfileID    복사받을 교정어 프로파일 아이디
     * @throws SQLException
     */
    public static void copy(Connection conn, String fromCollection, String fromProfileID, String toCollection, String toProfileID) throws SQLException {
        // Example: 450 source keywords give 450/200+1 = 3 pages, starting at 1, 201 and 401.
        // Exactly 400 also gives 3, and the third page starts past the last row. Both counts are
        // taken once, before any copying begins.
        int countKeyword = getCountKeyword(conn, fromCollection, fromProfileID);
        int countKeywordIterate = countKeyword / 200 + 1;
        int countCategory = getListCategoryProfileCount(conn, fromCollection, fromProfileID);
        int countCategoryIterate = countCategory / 200 + 1;
        int start;
        // KEYWORDS
        for (int i = 0; i < countKeywordIterate; i++) {
            start = i * 200 + 1;
            // Reads each source page of 200 with no explicit order and writes each entry through
            // putKeyword. Target keywords therefore get APPLY 0 and a fresh REG_DATE, and each
            // insert commits on its own, so a failure midway leaves the rows already copied in
            // place.
            CategoryRankingKeyword[] list = CategoryRankingDB.getListPageKeyword(conn, fromCollection, fromProfileID, start, 200, null);
            for (int j = 0; j < list.length; j++) {
            	CategoryRankingDB.putKeyword(conn, toCollection, toProfileID, list[j].getKeyword(), list[j].getCategories());
            }
        }
        // CATEGORIES
        for (int i = 0; i < countCategoryIterate; i++) {
            start = i * 200 + 1;
            // Reads category pages the same way. The private putCategory overload is used so that
            // the source creator and use flag carry over instead of being reset.
            CategoryRanking[] categoryList = CategoryRankingDB.getListPageCategoryProfile(conn, fromCollection, fromProfileID, start, 200, null);
            for (int j = 0; j < categoryList.length; j++) {
            	// Copied categories keep keyword, field, category, type, rank, dates, use flag and
            	// creator, with APPLY 0 and a fresh REG_DATE.
            	CategoryRankingDB.putCategory(conn, toCollection, toProfileID, categoryList[j].getKeyword(), categoryList[j].getField(), categoryList[j].getCategory(), categoryList[j].getType(), categoryList[j].getRank(), categoryList[j].getStart(), categoryList[j].getEnd(), new Timestamp(System.currentTimeMillis()), false, categoryList[j].isUse(), categoryList[j].getCreator());
            }
        }
    }
    
	/**
     * 특정 키워드에 적용되어 있는 문서분류 개수를 조회한다
     * 
     * @param conn       DB 커넥션
     * @param id	콜렉션 아이디
     * @param profileId		프로파일 아이디
     * @param keyword		키워드
     * @return 문서분류 개수
     * @throws SQLException
	 */
    public static int getCountCategory(Connection conn,
										String id,
										String profileId,
										String keyword) throws SQLException {
        // Uses the same normalisation as the inserts, so the count covers rows of any creator
        // stored under this key.
        if (StringUtil.isEmpty(id)) {
        	id = "*";
        }
        if (StringUtil.isEmpty(profileId)) {
        	profileId = "*";
        }
        if (StringUtil.isEmpty(keyword)) {
        	keyword = "*";
        } else {
        	keyword = toUpperTrim(keyword);
        }

        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        RdbmsColumnParameter[] parameters = {
        		new RdbmsStringColumnParameter("COLLECTION_ID", 1, id),
                new RdbmsStringColumnParameter("PROFILE_ID", 2, profileId),
                new RdbmsStringColumnParameter("KEYWORD", 3, keyword)
        };
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_CATEGORY_KEYWORD_COUNT, parameters);
        RdbmsColumnValue[] value = supporter.fetchItem(conn, query);

        // Parses the single COUNT(*) column. deleteKeyword treats 0 as meaning no category is
        // left.
        return Integer.parseInt(value[0].toString());
	}
    
	/**
     * 특정 프로파일에 설정된 모든 문서분류를 가져온다. 운영자가 문서분류 결과 리스트를 보여주는 기능을 제공 한다.
     * 
     * @param conn       DB 커넥션
     * @param id	콜렉션 아이디
     * @param profileId   프로파일 아이디
     * @param order       정렬 순
     * @return CategoryRanking[]
     * @throws SQLException
	 */
    public static CategoryRanking[] getListCategoryProfile(Connection conn,
												String id,
												String profileId,
												String order) throws SQLException {
    	// Returns every category of one profile in one query, unpaged. getListPageCategoryProfile
    	// is the paged variant.
    	order = getOrderby(checkOrder(order));
        if (StringUtil.isEmpty(id)) {
        	id = "*";
        }
        if (StringUtil.isEmpty(profileId)) {
        	profileId = "*";
        }

        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        RdbmsColumnParameter[] parameters = {
        		new RdbmsStringColumnParameter("COLLECTION_ID", 1, id),
                new RdbmsStringColumnParameter("PROFILE_ID", 2, profileId)
        };
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer().append(SQL_SELECT_CATEGORY_PROFILE).append(order).toString(), parameters);
        List native_rows = supporter.fetchItems(conn, query);

        return CategoryRanking.create(native_rows);
    }
    
	/**
     * 특정 프로파일에 설정된 문서분류 개수를 리턴한다.
     * 
     * @param conn       DB 커넥션
     * @param id	콜렉션 아이디
     * @param profileId   프로파일 아이디
     * @return
     * @throws SQLException
	 */
    public static int getListCategoryProfileCount(Connection conn,
    											String id,
    											String profileId) throws SQLException {
        // An empty id or profile counts the "*" default rows. copy uses the result to size its
        // category paging loop.
        if (StringUtil.isEmpty(id)) {
        	id = "*";
        }
        if (StringUtil.isEmpty(profileId)) {
        	profileId = "*";
        }

        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        RdbmsColumnParameter[] parameters = {
        		new RdbmsStringColumnParameter("COLLECTION_ID", 1, id),
                new RdbmsStringColumnParameter("PROFILE_ID", 2, profileId)
        };
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_CATEGORY_PROFILE_COUNT, parameters);
        RdbmsColumnValue[] value = supporter.fetchItem(conn, query);

        return Integer.parseInt(value[0].toString());
    }
    
	/**
     * 콜렉션리소스에 설정된 모든 문서분류를 가져온다. 운영자가 문서분류 결과 리스트를 보여주는 기능을 제공 한다.
     * 
     * @param conn       DB 커넥션
     * @param id	콜렉션 아이디
     * @param order       정렬 순
     * @return CategoryRanking[]
     * @throws SQLException
	 */
    public static CategoryRanking[] getListCategoryCollection(Connection conn,
			String id,
			String order) throws SQLException {
		// Unlike the other list methods, this one builds the " ORDER BY " prefix itself instead of
		// using getOrderby. The id is not defaulted to "*".
		if (order == null) {
			order = "";
		} else {
			order = new StringBuffer().append(" ORDER BY ").append(checkOrder(order)).toString();
		}
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		// The profile is bound to the literal "*", so only the collection's default-profile rows
		// are returned, not the rows of every profile.
		RdbmsColumnParameter[] parameters = {
					new RdbmsStringColumnParameter("COLLECTION_ID", 1, id),
					new RdbmsStringColumnParameter("PROFILE_ID", 2, "*")
		 };
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer().append(SQL_SELECT_CATEGORY_PROFILE).append(order).toString(), parameters);
		List native_rows = supporter.fetchItems(conn, query);
		return CategoryRanking.create(native_rows);
    }

	/**
     * 콜렉션에 설정된 모든 문서분류 개수를 리턴한다.
     * 
     * @param conn       DB 커넥션
     * @param id	콜렉션 아이디
     * @return
     * @throws SQLException
	 */
	public static int getListCategoryCollectionCount(Connection conn,
                                                        String id) throws SQLException {
		
		// Counts with the profile fixed to "*", matching the rows getListCategoryCollection
		// returns. The id is bound as given.
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] parameters = {
		        new RdbmsStringColumnParameter("COLLECTION_ID", 1, id),
		        new RdbmsStringColumnParameter("PROFILE_ID", 2, "*")
		 };
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_CATEGORY_PROFILE_COUNT, parameters);
		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);
		
		return Integer.parseInt(value[0].toString());
	}

    
    /** **************************
     * >>>>>>>>> 카테고리 랭킹 메소드 - DELETE <<<<<<<<<
     * *************************** */
    
    /**
     * 교정어 프로파일과 문서분류에 관련된 모든 데이터 삭제
     * 
     * @param conn DB 커넥션
     * @throws SQLException
     */
    public static void deleteAll(Connection conn) throws SQLException {
    	// Two separate commits, categories first. A failure while deleting keywords leaves the
    	// category table already emptied.
    	deleteAllCategory(conn);
    	deleteAllCategoryKeyword(conn);
    }
    
    /**
     * 교정어 프로파일에서 사용되는 모든 문서분류를 삭제한다.
     * 
     * @param conn DB 커넥션
     * @throws SQLException
     */
    public static void deleteAllCategory(Connection conn) throws SQLException {
        boolean success = false;
        try {
            conn.setAutoCommit(false);
            RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
            // This query takes no parameters. The statement has no WHERE clause, so every
            // collection and profile is affected.
            RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_ALL_CATEGORY);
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
     * 교정어 프로파일에서 사용되는 모든 문서분류키워드를 삭제한다. 
     * 
     * @param conn DB 커넥션
     * @throws SQLException
     */
    public static void deleteAllCategoryKeyword(Connection conn) throws SQLException {
        boolean success = false;
        try {
            conn.setAutoCommit(false);
            RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
            // Same pattern as deleteAllCategory, against the keyword table.
            RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_ALL_CATEGORY_KEYWORD);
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
     * 교정어 프로파일 콜렉션에서 설정된 문서분류 및 문서분류키워드를 모두 삭제한다.
     * 
     * @param conn DB 커넥션 
     * @param id   콜렉션 아이디
     * @throws SQLException
     */
    public static void deleteCollection(Connection conn, String id) throws SQLException {
    	// Deletes categories and then keywords, committing each separately. The id is bound as
    	// given with no "*" fallback, so every profile of the collection, including "*", is
    	// cleared.
    	deleteCollectionCategory(conn, id);
    	deleteCollectionCategoryKeyword(conn, id);
    }
    
    /**
     * 교정어 프로파일 콜렉션에서 설정된 문서분류 모두 삭제한다.
     * 
     * @param conn DB 커넥션 
     * @param id   콜렉션 아이디
     * @throws SQLException
     */
    public static void deleteCollectionCategory(Connection conn, String id) throws SQLException {
        boolean success = false;
        try {
            conn.setAutoCommit(false);
            RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
            // A single parameter: the collection id, with no profile condition.
            RdbmsColumnParameter[] parameters = {
            		new RdbmsStringColumnParameter("COLLECTION_ID", 1, id)
            };
            RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_CATEGORY_COLLECTION, parameters);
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
     * 교정어 프로파일 콜렉션에서 설정된 문서분류키워드 모두 삭제한다.
     * 
     * @param conn DB 커넥션 
     * @param id   콜렉션 아이디
     * @throws SQLException
     */
    public static void deleteCollectionCategoryKeyword(Connection conn, String id) throws SQLException {
        boolean success = false;
        try {
            conn.setAutoCommit(false);
            RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
            // The keyword-table counterpart of deleteCollectionCategory, also with no profile
            // condition.
            RdbmsColumnParameter[] parameters = {
            		new RdbmsStringColumnParameter("COLLECTION_ID", 1, id)
            };
            RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_CATEGORY_KEYWORD_COLLECTION, parameters);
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
     * 교정어 프로파일에 적용된 모두 삭제한다.
     * 
     * @param conn       	DB 커넥션
     * @param id	콜렉션 아이디
     * @param profileId   	프로파일 아이디
     * @throws SQLException
	 */
    public static void deleteProfile(Connection conn, String id, String profileId) throws SQLException {
    	// Defaulting here is repeated inside both callees, which delete categories first and then
    	// keywords, in separate transactions.
    	if (StringUtil.isEmpty(id)) {
    		id = "*";
    	}
    	if (StringUtil.isEmpty(profileId)) {
    		profileId = "*";
    	}
    	deleteProfileCategory(conn, id, profileId);
    	deleteProfileCategoryKeyword(conn, id, profileId);
    }

    /**
     * 교정어 프로파일에 설정된 문서분류를 모두 삭제한다. 
     * 
     * @param conn       	DB 커넥션
     * @param id	콜렉션 아이디
     * @param profileId   	프로파일 아이디
     * @throws SQLException
	 */
    public static void deleteProfileCategory(Connection conn, String id, String profileId) throws SQLException {
    	// Removes the profile's categories from every creator. The overload below keeps rows from
    	// other creators.
    	if (StringUtil.isEmpty(id)) {
    		id = "*";
    	}
    	if (StringUtil.isEmpty(profileId)) {
    		profileId = "*";
    	}
        boolean success = false;
        try {
            conn.setAutoCommit(false);
            RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
            RdbmsColumnParameter[] parameters = {
            		new RdbmsStringColumnParameter("COLLECTION_ID", 1, id),
            		new RdbmsStringColumnParameter("PROFILE_ID", 2, profileId),
            };
            RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_CATEGORY_PROFILE, parameters);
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
     * 교정어 프로파일에 설정된 문서분류를 삭제한다.
     * 
     * @param conn       	DB 커넥션
     * @param id	콜렉션 아이디
     * @param profileId   	프로파일 아이디
     * @param creator		생성자
     * @throws SQLException
	 */
    public static void deleteProfileCategory(Connection conn, String id, String profileId, char creator) throws SQLException {
    	// The creator char is bound as a one-character string, matching how the insert paths store
    	// CREATOR.
    	if (StringUtil.isEmpty(id)) {
    		id = "*";
    	}
    	if (StringUtil.isEmpty(profileId)) {
    		profileId = "*";
    	}
        boolean success = false;
        try {
            conn.setAutoCommit(false);
            RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
            RdbmsColumnParameter[] parameters = {
            		new RdbmsStringColumnParameter("COLLECTION_ID", 1, id),
            		new RdbmsStringColumnParameter("PROFILE_ID", 2, profileId),
            		new RdbmsStringColumnParameter("CREATOR", 3, String.valueOf(creator))
            };
            RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_CATEGORY_PROFILE_CREATOR, parameters);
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
     * 교정어 프로파일에 설정된 문서분류키워드를 모두 삭제한다.
     * 
     * @param conn       	DB 커넥션
     * @param id	콜렉션 아이디
     * @param profileId   	프로파일 아이디
     * @throws SQLException
	 */
    public static void deleteProfileCategoryKeyword(Connection conn, String id, String profileId) throws SQLException {
    	// Clears keyword rows only. Category rows are handled by deleteProfileCategory.
    	if (StringUtil.isEmpty(id)) {
    		id = "*";
    	}
    	if (StringUtil.isEmpty(profileId)) {
    		profileId = "*";
    	}
        boolean success = false;
        try {
            conn.setAutoCommit(false);
            RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
            RdbmsColumnParameter[] parameters = {
            		new RdbmsStringColumnParameter("COLLECTION_ID", 1, id),
            		new RdbmsStringColumnParameter("PROFILE_ID", 2, profileId)
            };
            RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_CATEGORY_KEYWORD_PROFILE, parameters);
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
     * 교정어 프로파일의 디폴트 프로파일에 적용된 항목들을 모두 삭제한다. 
     * 
     * @param conn DB 커넥션
     * @param id   콜렉션 아이디
     * @throws SQLException
	 */
    public static void deleteDefaultProfile(Connection conn, String id) throws SQLException {
        // The default profile is the one stored under "*". Both of its tables are cleared,
        // categories first.
        deleteProfileCategory(conn, id, "*");
        deleteProfileCategoryKeyword(conn, id, "*");
	}

    /**
     * 해당 Keyword 에 대한 카테고리 전체 삭제 (creator = 'U' 인 항목)
     * 
     * @param conn DB 커넥션
     * @param id							콜렉션 아이디
     * @param profileId						프로파일 아이디
     * @param keyword						키워드
     * @throws SQLException
     */
	public static void deleteCategoryKeyword(Connection conn,
									String id,
									String profileId,
									String keyword) throws SQLException {
        // Uses the same normalisation as putCategory, so the WHERE clause matches the stored
        // keyword.
        if (StringUtil.isEmpty(id)) {
        	id = "*";
        }
        if (StringUtil.isEmpty(profileId)) {
        	profileId = "*";
        }
        if (StringUtil.isEmpty(keyword)) {
        	keyword = "*";
        } else {
        	keyword = toUpperTrim(keyword);
        }
        
        boolean success = false;
        try {
            conn.setAutoCommit(false);
            
            RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
            // CREATOR is fixed to 'U', so categories stored by any other creator survive. That is
            // why deleteKeyword recounts afterwards instead of assuming none remain.
            RdbmsColumnParameter[] parameters = {
            		new RdbmsStringColumnParameter("COLLECTION_ID"	, 1, id),
            		new RdbmsStringColumnParameter("PROFILE_ID"		, 2, profileId),
            		new RdbmsStringColumnParameter("KEYWORD"		, 3, keyword),
            		new RdbmsStringColumnParameter("CREATOR"		, 4, 'U')
            };
            RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_CATEGORIES_KEYWORD, parameters);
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
     * 해당 Category 삭제
     * 
     * @param conn DB 커넥션
     * @param id							콜렉션 아이디
     * @param profileId						프로파일 아이디
     * @param keyword						키워드
     * @param field							필드
     * @param category						카테고리
     * @param creator						생성자
     * @throws SQLException
     */
	public static void deleteCategory(Connection conn,
									String id,
									String profileId,
									String keyword,
									String field,
									String category,
									char creator) throws SQLException {
		// Field and category are bound exactly as given. Only id, profile and keyword are
		// defaulted or normalised.
		if (StringUtil.isEmpty(id)) {
			id = "*";
		}
		if (StringUtil.isEmpty(profileId)) {
			profileId = "*";
		}
		if (StringUtil.isEmpty(keyword)) {
			keyword = "*";
		} else {
			keyword = toUpperTrim(keyword);
		}
		boolean success = false;
		try {
			conn.setAutoCommit(false);
			
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			// All six key parts, creator included, must match for a row to be deleted. With a
			// wrong creator the call succeeds but removes nothing.
			RdbmsColumnParameter[] parameters = {
					new RdbmsStringColumnParameter("COLLECTION_ID"	, 1, id),
					new RdbmsStringColumnParameter("PROFILE_ID"	, 2, profileId),
					new RdbmsStringColumnParameter("KEYWORD"		, 3, keyword),
					new RdbmsStringColumnParameter("FIELD"			, 4, field),
					new RdbmsStringColumnParameter("CATEGORY"		, 5, category),
					new RdbmsStringColumnParameter("CREATOR"		, 6, String.valueOf(creator))
			};
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_CATEGORY, parameters);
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
     * 해당 카테고리 정보를 삭제한다.
     * 
     * @param conn           DB 커넥션
     * @param source         카테고리 객체
     * @throws SQLException
     */
    public static void deleteCategory(Connection conn, CategoryRanking source) throws SQLException {
    	// Passes every key part, including the stored creator, straight from the object, so the
    	// exact stored row is targeted.
    	deleteCategory(conn, source.getCollectionID(), source.getProfileID(), source.getKeyword(), source.getField(), source.getCategory(), source.getCreator());
    }
    
    /**
     * 교정어 프로파일 ID와 콜렉션 ID에 해당되는 카테고리 키워드, 카테고리 전체 만료항목 삭제 <br>
     * 카테고리 키워드에 카테고리가 더 이상 없는 경우 카테고리 키워드도 삭제한다.
     * 
     * @param conn DB 커넥션
     * @param id	콜렉션 아이디
     * @param profileId	프로파일 아이디
     * @throws SQLException
     */
    public static void deleteExpired(Connection conn, String id, String profileId) throws SQLException {
        // Defaulted here and again inside each helper it calls. Every helper commits on its own,
        // so a failure partway leaves earlier deletions in place.
        if (StringUtil.isEmpty(id)) {
        	id = "*";
        }
        if (StringUtil.isEmpty(profileId)) {
        	profileId = "*";
        }
		// A single timestamp is taken before the loop, so every row is compared against the same
		// instant however long the loop runs.
		long currentTime = System.currentTimeMillis();

        // Passes a null order, so the keywords come back in whatever order the unsorted SELECT
        // returns.
        CategoryRankingKeyword[] keywords = getListKeyword(conn, id, profileId, null);
        
        for (int i = 0; i < keywords.length; i++) {
        	String keyword = keywords[i].getKeyword();
        	// Each keyword gets a fresh query listing its categories from all creators.
        	CategoryRanking[] categories = getListCategory(conn, id, profileId, keyword, null);
        	int cSize = categories.length;
        	for (int c = 0; c < categories.length; c++) {
        		CategoryRanking cat = categories[c];
        		// An end of 0 means no expiry. Example: end times of 0, an hour ago and tomorrow
        		// delete only the middle row. cSize drops from 3 to 2, and updateKeyword then
        		// stores 2.
        		if (cat.getEnd() != 0 && cat.getEnd() < currentTime) {
        			deleteCategory(conn, id, profileId, keyword, cat.getField(), cat.getCategory(), cat.getCreator());
        			cSize--;
        		}
        	}
        	// 카테고리가 더이상 존재하지 않는다면 키워드도 삭제한다.
        	if (cSize == 0) {
        		// When every category expired, deleteKeyword removes any 'U' rows that remain
        		// (none here) and finds a count of 0, so the keyword row is deleted. When nothing
        		// expired, cSize equals the original length and no write happens.
        		deleteKeyword(conn, id, profileId, keyword);
        	} else if (cSize != categories.length) {
        		// 기존 카테고리 개수보다 삭제후 변동카테고리 개수가 작다면 키워드 개수 업데이트
        		 updateKeyword(conn, id, profileId, keyword, cSize);
        	}
        }
    }
    
    /**
     * 교정어 프로파일 콜렉션에서 만료된 문서분류 삭제 (디폴트 프로파일에서 설정된 항목)
     * 
     * @param conn DB 커넥션
     * @param id   콜렉션 아이디
     * @throws SQLException
     */
    public static void deleteExpiredDefaultProfile(Connection conn, String id) throws SQLException {
    	 // Targets the default profile, which is stored under "*".
    	 deleteExpired(conn, id, "*");
    }

    /**
     * The list joins the column names of both tables, so one whitelist serves keyword and category
     * queries alike. Matching is case-insensitive, so "reg_date" is accepted.
     */
    private static final String[] ORDER_COLUMNS = { "COLLECTION_ID", "PROFILE_ID", "KEYWORD", "CATEGORIES", "REG_DATE", "APPLY",
    	"FIELD", "CATEGORY", "TYPE", "RANK", "START_DATE", "END_DATE", "USE_YN", "CREATOR" };

    /**
     * Returns the input unchanged when it passes, and throws SQLException otherwise. Example:
     * "REG_DATE DESC, KEYWORD" passes; "REG_DATE DESC LIMIT" fails because a term has three words;
     * "NAME ASC" fails because the column is unknown.
     */
    private static String checkOrder(String order) throws SQLException {
        // Null and blank input are returned as they are, so each caller chooses how to treat a
        // missing order, for instance by turning null into "" or leaving orders null.
        if (order == null || order.trim().length() == 0) {
        	return order;
        }
        // Because split drops trailing empty strings, "KEYWORD," yields one term and passes.
        // "KEYWORD,,APPLY" yields an empty middle term, which matches no column and is rejected.
        String[] terms = order.split(",");
        for (int i = 0; i < terms.length; i++) {
        	String[] parts = terms[i].trim().split("\\s+");
        	// A term must be a column name, optionally followed by one direction word. Anything
        	// longer is rejected before the column check.
        	boolean valid = parts.length >= 1 && parts.length <= 2;
        	if (valid) {
        		boolean known = false;
        		for (int c = 0; c < ORDER_COLUMNS.length; c++) {
        			if (ORDER_COLUMNS[c].equalsIgnoreCase(parts[0])) {
        				known = true;
        				break;
        			}
        		}
        		// The direction, when present, must be ASC or DESC in any letter case. A term with
        		// only the column is accepted and keeps the database's default direction.
        		valid = known && (parts.length == 1 || "ASC".equalsIgnoreCase(parts[1]) || "DESC".equalsIgnoreCase(parts[1]));
        	}
        	if (!valid) {
        		// The message quotes the whole order string, not just the failing term.
        		throw new SQLException("Unsupported order: " + order);
        	}
        }
        return order;
    }
    

    // CollectionObservable 인터페이스입니다.
    public void onAddBefore(String collection) {
    }

    public void onAdd(String collection) throws IRException, InterruptedException {
		// 아직 할 게 없다.
    }

    public void onModifyBefore(String collection) throws IRException, InterruptedException {
		// 아직 할 게 없다.
    }

    public void onModify(String collection) throws IRException, InterruptedException {
		// 아직 할 게 없다.
    }
    
    public void onRemoveBefore(String collection) throws IRException {
		// 아직 할 게 없다.
    }
    
    /**
     * The only lifecycle callback that acts: it removes the collection's rows from both tables on
     * a connection obtained here.
     */
    public void onRemove(String collection) throws IRException {
		Connection conn = null;

		try {
		    conn = ConnectionFactory.getConnection();
		    // deleteCollection commits categories and keywords separately. If the keyword step
		    // fails, the category rows are already gone.
		    deleteCollection(conn, collection);
		} catch (SQLException e) {
		    // An SQLException is printed and the method returns normally. The caller never sees an
		    // IRException for a failed delete, while the finally block still runs.
		    e.printStackTrace();
		    return;
		} finally {
		    // The release runs on every path, including when getConnection threw and conn is still
		    // null.
		    ConnectionFactory.release(conn);
		}
    }
}
