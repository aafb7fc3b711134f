/*
 * Stores and queries per-keyword document rankings in two tables: a keyword table whose rows carry
 * a document count, and a document table whose rows carry a document id, type, rank, start and end
 * times and an apply flag. The data methods are static and work on a Connection the caller
 * supplies. Each write sets auto-commit off, runs one statement, commits on success and rolls back
 * on SQLException, so composite operations such as copy, deleteAll and deleteExpired commit step
 * by step. Most methods replace an empty collection, profile or keyword with the literal "*" and
 * pass keywords through toUpperTrim before binding, so reads and writes address the same stored
 * text. Inserts and updates store APPLY '0' and updateApply later sets a whole profile to '1'; of
 * the collection callbacks only onRemove acts, deleting the collection's rows from both tables.
 */
package com.seldatix.ir.common.database.handler.dictionary;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.profile.documentranking.DocumentRanking;
import com.seldatix.ir.common.database.entity.profile.documentranking.DocumentRankingKeyword;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.CollectionObservable;
import com.seldatix.ir.util.common.StringTokenizer;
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
 * PREFIX, toUpperTrim and getOrderby are used unqualified and come from DBHandler; the
 * CollectionObservable callbacks are the only instance methods, and only onRemove has a body.
 */
public class DocumentRankingDB extends DBHandler implements CollectionObservable {

	/**
	 * Separator that makeDocumentRankingList hands to StringTokenizer.token.
	 */
	static final char DELIMETER = ',';
	/**
	 * Both table names are built from the inherited PREFIX; keyword rows are addressed by
	 * collection, profile and keyword and also hold DOCUMENTS, REG_DATE and APPLY.
	 */
	static final String DOCUMENT_KEYWORD_TABLE = PREFIX + "_DOCUMENT_RANKING_KEYWORD";
	/**
	 * Document rows are addressed by collection, profile, keyword and DOC_ID and also hold TYPE,
	 * RANK, START_DATE, END_DATE, REG_DATE and APPLY.
	 */
	static final String DOCUMENT_TABLE = PREFIX + "_DOCUMENT_RANKING";

	/*	default query	*/

	// 	INSERT
	static final String SQL_INSERT_DOCUMENT_KEYWORD =
			new StringBuffer()
			.append(" INSERT INTO ")
			.append(DOCUMENT_KEYWORD_TABLE)
			.append(" (")
			.append("COLLECTION_ID, PROFILE_ID, KEYWORD, DOCUMENTS, REG_DATE, APPLY")
			.append(") VALUES ")
			.append(" (?, ?, ?, ?, ?, ? )").toString();

	//	UPDATE
	static final String SQL_UPDATE_DOCUMENT_KEYWORD =
			new StringBuffer()
			.append(" UPDATE ").append(DOCUMENT_KEYWORD_TABLE).append(" SET ")
			.append("DOCUMENTS=?, REG_DATE=?, APPLY=? ")
			.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND KEYWORD = ? ")
			.toString();

	/**
	 * updateApply runs this and SQL_UPDATE_APPLY_KEYWORD, so documents and keywords of one
	 * collection and profile are both flagged '1'.
	 */
	static final String SQL_UPDATE_APPLY_DOCUMENT =
			new StringBuffer()
			.append("UPDATE ").append(DOCUMENT_TABLE)
			.append(" SET APPLY = '1' ")
			.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? ")
			.toString();
	static final String SQL_UPDATE_APPLY_KEYWORD =
			new StringBuffer()
			.append("UPDATE ").append(DOCUMENT_KEYWORD_TABLE)
			.append(" SET APPLY = '1' ")
			.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? ")
			.toString();
	
	//	SELECT
	static final String SQL_SELECT_KEYWORD =
			new StringBuffer()
			.append("SELECT COLLECTION_ID, PROFILE_ID, KEYWORD, DOCUMENTS, REG_DATE, APPLY FROM ")
			.append(DOCUMENT_KEYWORD_TABLE)
			.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND KEYWORD = ?")
			.toString();
	/**
	 * Has no ORDER BY: getListKeyword appends the text from getOrderby after this WHERE clause.
	 */
	static final String SQL_SELECT_KEYWORDS =
			new StringBuffer()
			.append("SELECT COLLECTION_ID, PROFILE_ID, KEYWORD, DOCUMENTS, REG_DATE, APPLY FROM ")
			.append(DOCUMENT_KEYWORD_TABLE)
			.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ?")
			.toString();
	/**
	 * Counts the keyword rows of one collection and profile; copy uses the count to decide how
	 * many 200-row pages to read.
	 */
	static final String SQL_SELECT_COUNT_KEYWORDS =
			new StringBuffer()
			.append("SELECT COUNT(*) FROM ")
			.append(DOCUMENT_KEYWORD_TABLE)
			.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ?")
			.toString();
	/**
	 * getCountSearchKeyword binds the LIKE operand as the keyword between % signs, so this counts
	 * keywords that contain it anywhere.
	 */
	static final String SQL_SELECT_COUNT_SEARCH_KEYWORDS =
			new StringBuffer()
			.append("SELECT COUNT(*) FROM ")
			.append(DOCUMENT_KEYWORD_TABLE)
			.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND KEYWORD LIKE ?")
			.toString();
	/**
	 * Same LIKE filter as the count above, but searchProfileKeyword binds the keyword with no
	 * added % signs and appends an order clause.
	 */
	static final String SQL_SEARCH_KEYWORDS =
			new StringBuffer()
			.append("SELECT COLLECTION_ID, PROFILE_ID, KEYWORD, DOCUMENTS, REG_DATE, APPLY FROM ")
			.append(DOCUMENT_KEYWORD_TABLE)
			.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND KEYWORD LIKE ?")
			.toString();
	
	//	DELETE
	static final String SQL_DELETE_KEYWORD =
			new StringBuffer()
			.append(" DELETE FROM ")
			.append(DOCUMENT_KEYWORD_TABLE)
			.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND KEYWORD = ? ")
			.toString();
	/**
	 * Has no WHERE clause, so it removes keyword rows of every collection and profile.
	 */
	static final String SQL_DELETE_ALL_KEYWORD =
			new StringBuffer()
			.append(" DELETE FROM ")
			.append(DOCUMENT_KEYWORD_TABLE)
			.toString();
	/**
	 * Filters on COLLECTION_ID only, so rows of every profile of the collection go, the '*'
	 * profile included.
	 */
	static final String SQL_DELETE_KEYWORD_COLLECTION =
			new StringBuffer()
			.append(" DELETE FROM ")
			.append(DOCUMENT_KEYWORD_TABLE)
			.append(" WHERE COLLECTION_ID = ?")
			.toString();
	static final String SQL_DELETE_KEYWORD_PROFILE =
			new StringBuffer()
			.append(" DELETE FROM ")
			.append(DOCUMENT_KEYWORD_TABLE)
			.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ?")
			.toString();

	/*	document query	*/

	//	INSERT
	static final String SQL_INSERT_DOCUMENT =
		new StringBuffer()
			.append(" INSERT INTO ")
			.append(DOCUMENT_TABLE)
			.append(" (COLLECTION_ID, PROFILE_ID, KEYWORD, DOC_ID, TYPE, RANK, START_DATE, END_DATE, REG_DATE, APPLY) ")
			.append(" VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) ")
			.toString();
	
	//	UPDATE
	static final String SQL_UPDATE_DOCUMENT =
		new StringBuffer()
			.append(" UPDATE ")
			.append(DOCUMENT_TABLE)
			.append(" SET TYPE=?, RANK=?, START_DATE=?, END_DATE=?, REG_DATE=?, APPLY=? ")
			.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND KEYWORD = ? AND DOC_ID = ? ")
			.toString();
	
	//	SELECT
	static final String SQL_SELECT_DOCUMENT =
		new StringBuffer()
			.append(" SELECT COLLECTION_ID, PROFILE_ID, KEYWORD, DOC_ID, TYPE, RANK, START_DATE, END_DATE, REG_DATE, APPLY FROM ")
			.append(DOCUMENT_TABLE)
			.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND KEYWORD = ? AND DOC_ID = ? ")
			.toString();
	/**
	 * Matches type and rank under one keyword whatever the DOC_ID, so isExist finds any document
	 * already holding that type and rank.
	 */
	static final String SQL_SELECT_DOCUMENT_EXIST =
		new StringBuffer()
			.append(" SELECT COLLECTION_ID, PROFILE_ID, KEYWORD, DOC_ID, TYPE, RANK, START_DATE, END_DATE, REG_DATE, APPLY FROM ")
			.append(DOCUMENT_TABLE)
			.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND KEYWORD = ? AND TYPE = ? AND RANK = ?")
			.toString();
	/**
	 * Lists all documents of one keyword; getListDocument appends an order clause from getOrderby.
	 */
	static final String SQL_SELECT_DOCUMENT_KEYWORD =
		new StringBuffer()
			.append(" SELECT COLLECTION_ID, PROFILE_ID, KEYWORD, DOC_ID, TYPE, RANK, START_DATE, END_DATE, REG_DATE, APPLY FROM ")
			.append(DOCUMENT_TABLE)
			.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND KEYWORD = ?")
			.toString();
	static final String SQL_SELECT_DOCUMENT_KEYWORD_COUNT =
		new StringBuffer()
			.append(" SELECT COUNT(*) FROM ")
			.append(DOCUMENT_TABLE)
			.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND KEYWORD = ?")
			.toString();
	/**
	 * Lists a profile's documents across all its keywords; the overload that takes only a
	 * collection binds PROFILE_ID '*' to read the default profile.
	 */
	static final String SQL_SELECT_DOCUMENT_PROFILE =
		new StringBuffer()
			.append(" SELECT COLLECTION_ID, PROFILE_ID, KEYWORD, DOC_ID, TYPE, RANK, START_DATE, END_DATE, REG_DATE, APPLY FROM ")
			.append(DOCUMENT_TABLE)
			.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ?")
			.toString();
	/**
	 * Shared by the getCountDocumentRanking overloads that take no keyword; one binds the given
	 * profile, the other fixes it to '*'.
	 */
	static final String SQL_SELECT_DOCUMENT_PROFILE_COUNT =
			new StringBuffer()
			.append(" SELECT COUNT(*) FROM ")
			.append(DOCUMENT_TABLE)
			.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? ")
			.toString();
	
	//	DELETE
	static final String SQL_DELETE_DOCUMENT =
		new StringBuffer()
			.append(" DELETE FROM ")
			.append(DOCUMENT_TABLE)
			.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND KEYWORD = ? AND DOC_ID = ? ")
			.toString();
	/**
	 * Removes all documents under one keyword while leaving the keyword row; deleteKeyword runs it
	 * right after deleting that row.
	 */
	static final String SQL_DELETE_DOCUMENT_KEYWORD =
		new StringBuffer()
			.append(" DELETE FROM ")
			.append(DOCUMENT_TABLE)
			.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND KEYWORD = ? ")
			.toString();
	/**
	 * Has no WHERE clause, so it clears the document table for every collection.
	 */
	static final String SQL_DELETE_ALL_DOCUMENT =
		new StringBuffer()
			.append("DELETE FROM ")
			.append(DOCUMENT_TABLE)
			.toString();
	static final String SQL_DELETE_DOCUMENT_COLLECTION =
		new StringBuffer()
			.append("DELETE FROM ")
			.append(DOCUMENT_TABLE)
			.append(" WHERE COLLECTION_ID = ?")
			.toString();
	static final String SQL_DELETE_DOCUMENT_PROFILE =
		new StringBuffer()
			.append("DELETE FROM ")
			.append(DOCUMENT_TABLE)
			.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? ")
			.toString();
	static final String SQL_DELETE_DOCUMENTS_KEYWORD =
		new StringBuffer()
			.append("DELETE FROM ")
			.append(DOCUMENT_TABLE)
			.append(" WHERE COLLECTION_ID = ? AND PROFILE_ID = ? AND KEYWORD = ? ")
			.toString();
	
	/*	default function	*/

	public static String[] makeDocumentRankingList(String str) {
		
		// The tokenizer returns one char array per token; each becomes a String in the same order,
		// so the result has exactly as many elements as there are tokens.
		char[][] args = StringTokenizer.token(str, DELIMETER);
		String[] ret = new String[args.length];
		
		for (int i=0; i<args.length; i++) {
			ret[i] = new String(args[i]);
		}
		
		return ret;
	}
	
	/**
	 * A plain INSERT of one keyword row with the given document count; an existing row is changed
	 * through updateKeyword instead.
	 */
	public static void putKeyword(Connection conn,
			String collectionID,
			String profileID,
			String keyword,
			int documents)
			throws SQLException {

		// An empty id is stored as the literal "*", which is how the default profile is written,
		// so readers must make the same substitution to find the row.
		if (StringUtil.isEmpty(collectionID))
			collectionID = "*";

		if (StringUtil.isEmpty(profileID))
			profileID = "*";

		// The keyword is stored after toUpperTrim; every method taking a keyword normalizes the
		// same way before binding, so stored and searched text agree.
		if (StringUtil.isEmpty(keyword))
			keyword = "*";
		else
			keyword = toUpperTrim(keyword);

		boolean success = false;

		try {
			// Auto-commit is switched off so the insert is committed only in finally after
			// success; the connection is left with auto-commit off when the method returns.
			conn.setAutoCommit(false);

			RdbmsSupporter supporter =
				RdbmsSupporter.createRdbmsSupporter(conn);
			// REG_DATE is the insert time taken from the JVM clock, not from the database.
			Timestamp regDate =
			    new Timestamp(System.currentTimeMillis());

			// Parameter indexes 1 to 6 follow the column list of SQL_INSERT_DOCUMENT_KEYWORD;
			// reordering either one misbinds values.
			RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[6];
			parameter[0] = new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID);
			parameter[1] = new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID);
			parameter[2] = new RdbmsStringColumnParameter("KEYWORD", 3, keyword);
			parameter[3] = new RdbmsIntColumnParameter("DOCUMENTS", 4, documents);
			parameter[4] = new RdbmsDateColumnParameter("REG_DATE", 5, regDate);
			// New rows start as not applied ('0'); only updateApply sets '1'.
			parameter[5] = new RdbmsStringColumnParameter("APPLY", 6, '0');

			RdbmsGeneralQuery query =
				new RdbmsGeneralQuery(SQL_INSERT_DOCUMENT_KEYWORD,
					parameter);

			supporter.executeUpdate(conn, query);

			success = true;

		} catch (SQLException se) {

			// Only SQLException triggers the rollback; any other exception leaves success false,
			// so nothing is committed and nothing is rolled back here.
			conn.rollback();

			throw se;

		} finally {

			// Commit runs in finally only after the update succeeded, so a rethrown failure never
			// commits.
			if (success) {
				conn.commit();
			}
		}
	}
	
	/**
	 * Only collection, profile, keyword and document count are taken from the entity; REG_DATE and
	 * APPLY are always set by the inner method.
	 */
	public static void putKeyword(Connection conn, DocumentRankingKeyword keyword)
	throws SQLException {

		putKeyword(conn, keyword.getCollectionID(), keyword.getProfileID(), keyword.getKeyword(), keyword.getDocuments());
	}

	/**
	 * Rewrites DOCUMENTS, sets REG_DATE to now and resets APPLY to '0' for one keyword row; an
	 * UPDATE never creates a missing row.
	 */
	public static void updateKeyword(Connection conn,
			String collectionID,
			String profileID,
			String keyword,
			int documents)
			throws SQLException {

		if (StringUtil.isEmpty(collectionID)) 
			collectionID = "*";
		
		if (StringUtil.isEmpty(profileID))
			profileID = "*";
		
		if (StringUtil.isEmpty(keyword))
			keyword = "*";
		else
			keyword = toUpperTrim(keyword);

		boolean success = false;

		try {
			conn.setAutoCommit(false);

			RdbmsSupporter supporter =
				RdbmsSupporter.createRdbmsSupporter(conn);
			Timestamp regDate =
			    new Timestamp(System.currentTimeMillis());

			// SET placeholders come first and WHERE keys last, so indexes 1 to 3 are the new
			// values and 4 to 6 the key, as in SQL_UPDATE_DOCUMENT_KEYWORD.
			RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[6];
			parameter[0] = new RdbmsIntColumnParameter("DOCUMENTS", 1, documents);
			parameter[1] = new RdbmsDateColumnParameter("REG_DATE", 2, regDate);
			parameter[2] = new RdbmsStringColumnParameter("APPLY", 3, '0');
			parameter[3] = new RdbmsStringColumnParameter("COLLECTION_ID", 4, collectionID);
			parameter[4] = new RdbmsStringColumnParameter("PROFILE_ID", 5, profileID);
			parameter[5] = new RdbmsStringColumnParameter("KEYWORD", 6, keyword);

			RdbmsGeneralQuery query =
				new RdbmsGeneralQuery(SQL_UPDATE_DOCUMENT_KEYWORD,
					parameter);

			supporter.executeUpdate(conn, query);

			success = true;

		} catch (SQLException se) {

			conn.rollback();

			throw se;

		} finally {

			if (success) {
				conn.commit();
			}
		}
	}
	
	public static void updateKeyword(Connection conn, DocumentRankingKeyword keyword)
	throws SQLException {

		updateKeyword(conn, keyword.getCollectionID(), keyword.getProfileID(), keyword.getKeyword(), keyword.getDocuments());
	}

	/**
	 * Documents are flagged before keywords, each half committing on its own, so a failure in the
	 * second half leaves the documents already flagged '1'.
	 */
	public static void updateApply(Connection conn, String collectionID, String profileID)
	throws SQLException {

		updateApplyCategory(conn, collectionID, profileID);
		updateApplyKeyword(conn, collectionID, profileID);
	}
	
	/**
	 * Sets APPLY '1' on every document row of the collection and profile, with empty ids mapped to
	 * '*' as elsewhere.
	 */
	private static void updateApplyCategory(Connection conn,
			String collectionID,
			String profileID)
			throws SQLException {

		if (StringUtil.isEmpty(collectionID)) 
			collectionID = "*";

		if (StringUtil.isEmpty(profileID))
			profileID = "*";

		boolean success = false;

		try {
			conn.setAutoCommit(false);

			RdbmsSupporter supporter =
				RdbmsSupporter.createRdbmsSupporter(conn);

			RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[2];
			parameter[0] = new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID);
			parameter[1] = new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID);

			RdbmsGeneralQuery query =
				new RdbmsGeneralQuery(SQL_UPDATE_APPLY_DOCUMENT,
					parameter);

			supporter.executeUpdate(conn, query);

			success = true;

		} catch (SQLException se) {

			conn.rollback();

			throw se;

		} finally {

			if (success) {
				conn.commit();
			}
		}
	}
	
	/**
	 * Same pattern as updateApplyCategory, applied to the keyword table.
	 */
	private static void updateApplyKeyword(Connection conn,
			String collectionID,
			String profileID)
			throws SQLException {

		if (StringUtil.isEmpty(collectionID)) 
			collectionID = "*";

		if (StringUtil.isEmpty(profileID))
			profileID = "*";

		boolean success = false;

		try {

			conn.setAutoCommit(false);

			RdbmsSupporter supporter =
				RdbmsSupporter.createRdbmsSupporter(conn);

			RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[2];
			parameter[0] = new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID);
			parameter[1] = new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID);

			RdbmsGeneralQuery query =
				new RdbmsGeneralQuery(SQL_UPDATE_APPLY_KEYWORD,
					parameter);

			supporter.executeUpdate(conn, query);

			success = true;
		} catch (SQLException se) {
			conn.rollback();
			throw se;
		} finally {
			if (success) {
				conn.commit();
			}
		}
	}

	/**
	 * Deletes one keyword row and then every document stored under that keyword, on the same
	 * connection.
	 */
	public static void deleteKeyword(Connection conn,
			String collectionID,
			String profileID,
			String keyword)
			throws SQLException {

		if (StringUtil.isEmpty(collectionID))
			collectionID = "*";

		if (StringUtil.isEmpty(profileID))
			profileID = "*";

		if (StringUtil.isEmpty(keyword))
			keyword = "*";
		else
			keyword = toUpperTrim(keyword);

		boolean success = false;

		try {

			conn.setAutoCommit(false);

			RdbmsSupporter supporter =
				RdbmsSupporter.createRdbmsSupporter(conn);

			RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[3];
			parameter[0] = new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID);
			parameter[1] = new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID);
			parameter[2] = new RdbmsStringColumnParameter("KEYWORD", 3, keyword);

			RdbmsGeneralQuery query =
				new RdbmsGeneralQuery(SQL_DELETE_KEYWORD,
					parameter);

			// The keyword delete is still uncommitted here; deleteDocumentKeyword commits on its
			// success, which also commits this delete, and on failure its rollback undoes both
			// before this catch rolls back again.
			supporter.executeUpdate(conn, query);
			
			// Keyword 삭제시 관련 문서도 삭제 한다.
			deleteDocumentKeyword(conn, collectionID, profileID, keyword);

			success = true;

		} catch (SQLException se) {

			conn.rollback();

			throw se;

		} finally {

			if (success) {
				conn.commit();
			}
		}
	}
	
	/**
	 * Reads one keyword row by collection, profile and normalized keyword and builds the entity
	 * from the returned column array.
	 */
	public static DocumentRankingKeyword getKeyword(Connection conn,
			String collectionID,
			String profileID,
			String keyword)
			throws SQLException {

		if (StringUtil.isEmpty(collectionID)) 
			collectionID = "*";

		if (StringUtil.isEmpty(profileID)) 
			profileID = "*";

		if (StringUtil.isEmpty(keyword)) 
			keyword = "*";
		else
			keyword = toUpperTrim(keyword);

		RdbmsSupporter supporter =
			RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[3];
		parameter[0] = new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID);
		parameter[1] = new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID);
		parameter[2] = new RdbmsStringColumnParameter("KEYWORD", 3, keyword);

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_KEYWORD, parameter);

		RdbmsColumnValue[] native_row = supporter.fetchItem(conn, query);

		return DocumentRankingKeyword.create(native_row);
	}
	
	public static int getCountKeyword(Connection conn,
			String collectionID,
			String profileID)
	throws SQLException {

		if (StringUtil.isEmpty(collectionID)) 
			collectionID = "*";

		if (StringUtil.isEmpty(profileID)) 
			profileID = "*";

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[2];
		parameter[0] = new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID);
		parameter[1] = new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID);

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT_KEYWORDS, parameter);

		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);

		// COUNT(*) is read from the first column through its text form, so a count beyond int
		// range throws NumberFormatException.
		return Integer.parseInt(value[0].toString());
	}
	
	public static int getCountSearchKeyword(Connection conn,
			String collectionID,
			String profileID,
			String keyword)
	throws SQLException {

		if (StringUtil.isEmpty(collectionID)) 
			collectionID = "*";

		if (StringUtil.isEmpty(profileID)) 
			profileID = "*";

		if (StringUtil.isEmpty(keyword)) 
			keyword = "*";
		else
			keyword = toUpperTrim(keyword);

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[3];
		parameter[0] = new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID);
		parameter[1] = new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID);
		// Wraps the normalized keyword in % for LIKE: a keyword normalized to NEWS is bound as
		// %NEWS% and counts every keyword containing NEWS. An empty keyword becomes %*%, which
		// matches only keywords holding a literal asterisk.
		parameter[2] = new RdbmsStringColumnParameter("KEYWORD", 3, new StringBuffer().append("%").append(keyword).append("%").toString());

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT_SEARCH_KEYWORDS, parameter);

		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);

		return Integer.parseInt(value[0].toString());
	}

	public static DocumentRankingKeyword[] getListKeyword(Connection conn,
			String collectionID,
			String profileID,
			String order)
			throws SQLException {

		// getOrderby's result is concatenated onto the SQL text rather than bound as a parameter.
		order = getOrderby(order);

		if (StringUtil.isEmpty(collectionID)) 
			collectionID = "*";

		if (StringUtil.isEmpty(profileID)) 
			profileID = "*";

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[2];
		parameter[0] = new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID);
		parameter[1] = new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID);

		RdbmsGeneralQuery query =
			new RdbmsGeneralQuery(SQL_SELECT_KEYWORDS + order, parameter);

		// All matching rows are fetched in one call, with no paging.
		List list = supporter.fetchItems(conn, query);

		return DocumentRankingKeyword.create(list);
	}
	
	/**
	 * Unlike getListKeyword, the statement is assembled by RdbmsPagingQuery from column, table and
	 * order arrays, with KEYWORD, start and scale handed to it directly.
	 */
	public static DocumentRankingKeyword[] getListPageKeyword(Connection conn,
			String collectionID,
			String profileID,
			int start,
			int scale,
			String order)
			throws SQLException {

		if (StringUtil.isEmpty(collectionID)) 
			collectionID = "*";

		if (StringUtil.isEmpty(profileID)) 
			profileID = "*";

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		String[] columns = new String[6];
		columns[0] = "COLLECTION_ID";
		columns[1] = "PROFILE_ID";
		columns[2] = "KEYWORD";
		columns[3] = "DOCUMENTS";
		columns[4] = "REG_DATE";
		columns[5] = "APPLY";
		
		String[] froms = new String[1];
		froms[0] = DOCUMENT_KEYWORD_TABLE;

		// A null order leaves the order array null; copy pages this way with no order.
		String[] orders = null;
		if (order != null) {
			orders = new String[1];
			orders[0] = order;
		} 

		RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[2];
		parameter[0] = new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID);
		parameter[1] = new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID);

		RdbmsPagingQuery query =
			new RdbmsPagingQuery("KEYWORD", start, scale, columns,
					froms, orders, null, parameter);

		List list = supporter.fetchCriteria(conn, query);

		return DocumentRankingKeyword.create(list);
	}
	
	/**
	 * Pages keywords sorted by keyword text, ascending.
	 */
	public static DocumentRankingKeyword[] getListPageKeywordOrderKeyword(Connection conn,
			String collectionID,
			String profileID,
			int start,
			int scale)
			throws SQLException {

		return getListPageKeyword(conn, collectionID, profileID, start, scale, "KEYWORD ASC");
	}
	
	/**
	 * Pages keywords newest REG_DATE first.
	 */
	public static DocumentRankingKeyword[] getListPageKeywordOrderDate(Connection conn,
			String collectionID,
			String profileID,
			int start,
			int scale)
			throws SQLException {

		return getListPageKeyword(conn, collectionID, profileID, start, scale, "REG_DATE DESC");
	}
	
	/**
	 * Pages keywords with APPLY ascending, so rows still '0' come before rows already '1'.
	 */
	public static DocumentRankingKeyword[] getListPageKeywordOrderApply(Connection conn,
			String collectionID,
			String profileID,
			int start,
			int scale)
			throws SQLException {

		return getListPageKeyword(conn, collectionID, profileID, start, scale, "APPLY ASC");
	}
	
	/**
	 * Pages keywords like getListPageKeyword and adds a third column parameter carrying the
	 * keyword between % signs.
	 */
	public static DocumentRankingKeyword[] getListSearchPageKeyword(Connection conn,
			String collectionID,
			String profileID,
			String keyword,
			int start,
			int scale,
			String order)
			throws SQLException {

		if (StringUtil.isEmpty(collectionID)) 
			collectionID = "*";

		if (StringUtil.isEmpty(profileID)) 
			profileID = "*";

		if (StringUtil.isEmpty(keyword)) 
			keyword = "*";
		else
			keyword = toUpperTrim(keyword);

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		String[] columns = new String[6];
		columns[0] = "COLLECTION_ID";
		columns[1] = "PROFILE_ID";
		columns[2] = "KEYWORD";
		columns[3] = "DOCUMENTS";
		columns[4] = "REG_DATE";
		columns[5] = "APPLY";
		
		String[] froms = new String[1];
		froms[0] = DOCUMENT_KEYWORD_TABLE;

		String[] orders = null;
		if (order != null) {
			orders = new String[1];
			orders[0] = order;
		} 

		RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[3];
		parameter[0] = new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID);
		parameter[1] = new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID);
		// The parameter name holds the LIKE operator, while the two key parameters use bare column
		// names.
		parameter[2] = new RdbmsStringColumnParameter("KEYWORD LIKE", 3, new StringBuffer().append("%").append(keyword).append("%").toString());

		RdbmsPagingQuery query =
			new RdbmsPagingQuery("KEYWORD", start, scale, columns,
					froms, orders, null, parameter);

		List list = supporter.fetchCriteria(conn, query);

		return DocumentRankingKeyword.create(list);
	}
	
	/**
	 * Lists keywords of a profile whose text matches keyword through LIKE, ordered by the
	 * getOrderby result.
	 */
	public static DocumentRankingKeyword[] searchProfileKeyword(Connection conn,
			String collectionID,
			String profileID,
			String keyword,
			String order)
			throws SQLException {

		order = getOrderby(order);

		if (StringUtil.isEmpty(collectionID)) 
			collectionID = "*";

		if (StringUtil.isEmpty(profileID)) 
			profileID = "*";

		if (StringUtil.isEmpty(keyword)) 
			keyword = "*";
		else
			keyword = toUpperTrim(keyword);

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[3];
		parameter[0] = new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID);
		parameter[1] = new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID);
		// No % signs are added here, unlike getCountSearchKeyword, so matching is only as wide as
		// wildcards already inside keyword; with none it acts as equality.
		parameter[2] = new RdbmsStringColumnParameter("KEYWORD", 3, keyword);

		RdbmsGeneralQuery query =
			new RdbmsGeneralQuery(SQL_SEARCH_KEYWORDS + order, parameter);

		List list = supporter.fetchItems(conn, query);

		return DocumentRankingKeyword.create(list);
	}
	
	/**
	 * Search shortcut sorted by keyword, ascending.
	 */
	public static DocumentRankingKeyword[] searchProfileKeywordOrderKeyword(Connection conn,
			String collectionID,
			String profileID,
			String keyword)
			throws SQLException {

		return searchProfileKeyword(conn, collectionID, profileID, keyword, "KEYWORD ASC");
	}
	
	/**
	 * Search shortcut with newest REG_DATE first.
	 */
	public static DocumentRankingKeyword[] searchProfileKeywordOrderDate(Connection conn,
			String collectionID,
			String profileID,
			String keyword)
			throws SQLException {

		return searchProfileKeyword(conn, collectionID, profileID, keyword, "REG_DATE DESC");
	}
	
	/**
	 * Search shortcut with not-applied rows ('0') first.
	 */
	public static DocumentRankingKeyword[] searchProfileKeywordOrderApply(Connection conn,
			String collectionID,
			String profileID,
			String keyword)
			throws SQLException {

		return searchProfileKeyword(conn, collectionID, profileID, keyword, "APPLY ASC");
	}
	
	/**
	 * Takes key, type, rank and start and end times from the entity, stamps REG_DATE with now and
	 * apply false, then delegates to the private insert.
	 */
	public static void putDocument(Connection conn, DocumentRanking documentRanking)
	throws SQLException {

		String collectionID = documentRanking.getCollectionID();
		String profileID = documentRanking.getProfileID();
		String keyword = documentRanking.getKeyword();
		String docIDValue = documentRanking.getDocID();
		byte type = documentRanking.getType();
		int rank = documentRanking.getRank();
		long start = documentRanking.getStart();
		long end = documentRanking.getEnd();
		Timestamp regDate = new Timestamp(System.currentTimeMillis());
		boolean apply = false;

		putDocument(conn, collectionID, profileID, keyword, docIDValue, type, rank, start, end, regDate, apply);
	}
	
	/**
	 * Same defaults as the entity overload for callers holding loose values; copy uses it, so
	 * copied documents get a fresh REG_DATE and APPLY '0'.
	 */
	public static void putDocument(Connection conn,
			String collectionID,
			String profileID,
			String keyword,
			String docID,
			byte type,
			int rank,
			long start,
			long end)
			throws SQLException {

		Timestamp regDate = new Timestamp(System.currentTimeMillis());
		boolean apply = false;

		putDocument(conn, collectionID, profileID, keyword, docID, type, rank, start, end, regDate, apply);
	}
	
	/**
	 * Every document insert goes through here: it normalizes the key, binds ten parameters in
	 * SQL_INSERT_DOCUMENT column order and commits on success.
	 */
	private static void putDocument(Connection conn,
			String collectionID,
			String profileID,
			String keyword,
			String docID,
			byte type,
			int rank,
			long start,
			long end,
			Timestamp regDate,
			boolean apply)
			throws SQLException {

		if (StringUtil.isEmpty(collectionID)) 
			collectionID = "*";

		if (StringUtil.isEmpty(profileID)) 
			profileID = "*";

		if (StringUtil.isEmpty(keyword)) 
			keyword = "*";
		 else
			keyword = toUpperTrim(keyword);

		boolean success = false;

		try {

			conn.setAutoCommit(false);

			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[10];
			parameter[0] = new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID);
			parameter[1] = new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID);
			parameter[2] = new RdbmsStringColumnParameter("KEYWORD", 3, keyword);
			parameter[3] = new RdbmsStringColumnParameter("DOC_ID", 4, docID);
			// TYPE goes in as an int widened from the byte; START_DATE and END_DATE take the long
			// times, while REG_DATE takes a Timestamp.
			parameter[4] = new RdbmsIntColumnParameter("TYPE", 5, type);
			parameter[5] = new RdbmsIntColumnParameter("RANK", 6, rank);
			parameter[6] = new RdbmsDateColumnParameter("START_DATE", 7, start);
			parameter[7] = new RdbmsDateColumnParameter("END_DATE", 8, end);
			parameter[8] = new RdbmsDateColumnParameter("REG_DATE", 9, regDate);
			// The boolean is stored as the character '1' or '0', the same encoding updateApply
			// writes.
			parameter[9] = new RdbmsStringColumnParameter("APPLY", 10, apply ? '1' : '0');

			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_INSERT_DOCUMENT, parameter);

			supporter.executeUpdate(conn, query);

			success = true;

		} catch (SQLException se) {

			conn.rollback();

			throw se;

		} finally {

			if (success) {
				conn.commit();
			}
		}
	}
	
	/**
	 * Rewrites type, rank, times, REG_DATE (now) and APPLY ('0') of the row matching the entity's
	 * key; DOC_ID is part of that key, so it is never changed by an update.
	 */
	public static void updateDocument(Connection conn, DocumentRanking documentRanking)
	throws SQLException {

		String collectionID = documentRanking.getCollectionID();
		String profileID = documentRanking.getProfileID();
		String keyword = documentRanking.getKeyword();
		String docID = documentRanking.getDocID();
		byte type = documentRanking.getType();
		int rank = documentRanking.getRank();
		long start = documentRanking.getStart();
		long end = documentRanking.getEnd();
		Timestamp regDate = new Timestamp(System.currentTimeMillis());
		boolean apply = false;

		updateDocument(conn, collectionID, profileID, keyword, docID, type, rank, start, end, regDate, apply);
	}
	
	public static void updateDocument(Connection conn,
			String collectionID,
			String profileID,
			String keyword,
			String docID,
			byte type,
			int rank,
			long start,
			long end)
			throws SQLException {

		Timestamp regDate = new Timestamp(System.currentTimeMillis());
		boolean apply = false;

		updateDocument(conn, collectionID, profileID, keyword, docID, type, rank, start, end, regDate, apply);
	}
	
	private static void updateDocument(Connection conn,
			String collectionID,
			String profileID,
			String keyword,
			String docID,
			byte type,
			int rank,
			long start,
			long end,
			Timestamp regDate,
			boolean apply)
			throws SQLException {

		if (StringUtil.isEmpty(collectionID)) 
			collectionID = "*";

		if (StringUtil.isEmpty(profileID)) 
			profileID = "*";

		if (StringUtil.isEmpty(keyword)) 
			keyword = "*";
		else
			keyword = toUpperTrim(keyword);

		boolean success = false;

		try {

			conn.setAutoCommit(false);

			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			// Indexes 1 to 6 are the SET values and 7 to 10 the WHERE key, in SQL_UPDATE_DOCUMENT
			// order.
			RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[10];
			parameter[0] = new RdbmsIntColumnParameter("TYPE", 1, type);
			parameter[1] = new RdbmsIntColumnParameter("RANK", 2, rank);
			parameter[2] = new RdbmsDateColumnParameter("START_DATE", 3, start);
			parameter[3] = new RdbmsDateColumnParameter("END_DATE", 4, end);
			parameter[4] = new RdbmsDateColumnParameter("REG_DATE", 5, regDate);
			parameter[5] = new RdbmsStringColumnParameter("APPLY", 6, apply ? '1' : '0');
			parameter[6] = new RdbmsStringColumnParameter("COLLECTION_ID", 7, collectionID);
			parameter[7] = new RdbmsStringColumnParameter("PROFILE_ID", 8, profileID);
			parameter[8] = new RdbmsStringColumnParameter("KEYWORD", 9, keyword);
			parameter[9] = new RdbmsStringColumnParameter("DOC_ID", 10, docID);

			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE_DOCUMENT, parameter);

			supporter.executeUpdate(conn, query);

			success = true;

		} catch (SQLException se) {

			conn.rollback();

			throw se;

		} finally {

			if (success) {
				conn.commit();
			}
		}
	}
	
	public static DocumentRanking getDocument(Connection conn,
			String collectionID,
			String profileID,
			String keyword,
			String docID)
			throws SQLException {

		if (StringUtil.isEmpty(collectionID)) 
			collectionID = "*";

		if (StringUtil.isEmpty(profileID)) 
			profileID = "*";

		if (StringUtil.isEmpty(keyword)) 
			keyword = "*";
		else
			keyword = toUpperTrim(keyword);

		// Unlike the other key parts, an empty docID is rejected with SQLException instead of
		// becoming '*'.
		if (StringUtil.isEmpty(docID)) throw new SQLException("docId cannot be null.");

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[4];
		parameter[0] = new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID);
		parameter[1] = new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID);
		parameter[2] = new RdbmsStringColumnParameter("KEYWORD", 3, keyword);
		parameter[3] = new RdbmsStringColumnParameter("DOC_ID", 4, docID);

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_DOCUMENT, parameter);

		RdbmsColumnValue[] native_row = supporter.fetchItem(conn, query);

		return DocumentRanking.create(native_row);
	}
	
	public static boolean isExist(Connection conn,
			String collectionID,
			String profileID,
			String keyword,
			byte type,
			int rank)
	throws SQLException {
		// only type 1 entries are checked for a taken rank
		if (type != 1) return false;

		if (StringUtil.isEmpty(collectionID)) 
			collectionID = "*";

		if (StringUtil.isEmpty(profileID)) 
			profileID = "*";

		if (StringUtil.isEmpty(keyword)) 
			keyword = "*";
		else
			keyword = toUpperTrim(keyword);

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[5];
		parameter[0] = new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID);
		parameter[1] = new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID);
		parameter[2] = new RdbmsStringColumnParameter("KEYWORD", 3, keyword);
		parameter[3] = new RdbmsIntColumnParameter("TYPE", 4, type);
		parameter[4] = new RdbmsIntColumnParameter("RANK", 5, rank);

		RdbmsGeneralQuery query =
			new RdbmsGeneralQuery(SQL_SELECT_DOCUMENT_EXIST, parameter);

		RdbmsColumnValue[] native_row = supporter.fetchItem(conn, query);

		// Returns true when the fetched row builds a non-null DocumentRanking; DOC_ID is not part
		// of the filter, so any document with that type and rank counts.
		return DocumentRanking.create(native_row) != null ? true : false;
	}
	
	/**
	 * Lists the documents of one keyword in getOrderby order; deleteExpired calls it with a null
	 * order for each keyword.
	 */
	public static DocumentRanking[] getListDocument(Connection conn,
			String collectionID,
			String profileID,
			String keyword,
			String order)
			throws SQLException {

		order = getOrderby(order);

		if (StringUtil.isEmpty(collectionID)) 
			collectionID = "*";

		if (StringUtil.isEmpty(profileID)) 
			profileID = "*";

		if (StringUtil.isEmpty(keyword)) 
			keyword = "*";
		else
			keyword = toUpperTrim(keyword);

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[3];
		parameter[0] = new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID);
		parameter[1] = new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID);
		parameter[2] = new RdbmsStringColumnParameter("KEYWORD", 3, keyword);

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_DOCUMENT_KEYWORD + order, parameter);

		List native_rows = supporter.fetchItems(conn, query);

		return DocumentRanking.create(native_rows);
	}
	
	public static int getCountDocumentRanking(Connection conn,
			String collectionID,
			String profileID,
			String keyword)
	throws SQLException {

		if (StringUtil.isEmpty(collectionID)) 
			collectionID = "*";

		if (StringUtil.isEmpty(profileID)) 
			profileID = "*";

		if (StringUtil.isEmpty(keyword)) 
			keyword = "*";
		else
			keyword = toUpperTrim(keyword);

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[3];
		parameter[0] = new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID);
		parameter[1] = new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID);
		parameter[2] = new RdbmsStringColumnParameter("KEYWORD", 3, keyword);

		RdbmsGeneralQuery query =
			new RdbmsGeneralQuery(SQL_SELECT_DOCUMENT_KEYWORD_COUNT, parameter);

		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);

		return Integer.parseInt(value[0].toString());
	}
	
	/**
	 * Returns every document of a profile across all its keywords in one fetch, unordered.
	 */
	public static DocumentRanking[] getListDocumentRanking(Connection conn,
			String collectionID,
			String profileID)
			throws SQLException {

		if (StringUtil.isEmpty(collectionID)) 
			collectionID = "*";

		if (StringUtil.isEmpty(profileID)) 
			profileID = "*";

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[2];
		parameter[0] = new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID);
		parameter[1] = new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID);

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_DOCUMENT_PROFILE, parameter);

		List native_rows = supporter.fetchItems(conn, query);

		return DocumentRanking.create(native_rows);
	}
	
	/**
	 * Same paging construction as getListPageKeyword, over the document table with all ten
	 * columns; copy walks it in 200-row pages.
	 */
	public static DocumentRanking[] getListPageDocumentRanking(Connection conn,
			String collectionID,
			String profileID,
			int start,
			int scale,
			String order)
			throws SQLException {

		if (StringUtil.isEmpty(collectionID)) 
			collectionID = "*";

		if (StringUtil.isEmpty(profileID)) 
			profileID = "*";

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		String[] columns = new String[10];
		columns[0] = "COLLECTION_ID";
		columns[1] = "PROFILE_ID";
		columns[2] = "KEYWORD";
		columns[3] = "DOC_ID";
		columns[4] = "TYPE";
		columns[5] = "RANK";
		columns[6] = "START_DATE";
		columns[7] = "END_DATE";
		columns[8] = "REG_DATE";
		columns[9] = "APPLY";
		
		String[] froms = new String[1];
		froms[0] = DOCUMENT_TABLE;

		String[] orders = null;
		if (order != null) {
			orders = new String[1];
			orders[0] = order;
		} 

		RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[2];
		parameter[0] = new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID);
		parameter[1] = new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID);

		RdbmsPagingQuery query =
			new RdbmsPagingQuery("KEYWORD", start, scale, columns,
					froms, orders, null, parameter);

		List list = supporter.fetchCriteria(conn, query);

		return DocumentRanking.create(list);
	}
	
	public static void copy(Connection conn,
			String fromCollectionID, String fromProfileID,
			String toCollectionID, String toProfileID)
	throws SQLException {

		// Both counts are read before copying starts, so the page count is fixed: 450 keywords
		// give 450/200+1 = 3 pages. The +1 also yields one empty page when a count is 0 or an
		// exact multiple of 200.
		int keywordCount = getCountKeyword(conn, fromCollectionID, fromProfileID);
		int keywordIterNum = keywordCount / 200 + 1;
		
		int documentCount = getCountDocumentRanking(conn, fromCollectionID, fromProfileID);
		int documentIterNum = documentCount / 200 + 1;
		
		for (int i=0; i<keywordIterNum; i++) {

			// Page starts are 1-based: pages 0, 1 and 2 start at 1, 201 and 401.
			int start = i*200 + 1;

			DocumentRankingKeyword[] list = getListPageKeyword(conn, fromCollectionID, fromProfileID, start, 200, null);

			for (int j=0; j<list.length; j++) { 

				// Only keyword and document count carry over; target rows get the target ids, a
				// new REG_DATE and APPLY '0', and each insert commits on its own, so a failure
				// midway leaves earlier rows copied.
				putKeyword(conn,
						toCollectionID, toProfileID,
						list[j].getKeyword(),
						list[j].getDocuments());
			}
		}
		
		for (int i=0; i<documentIterNum; i++) {

			int start = i*200 + 1;

			DocumentRanking[] documentList = getListPageDocumentRanking(conn, fromCollectionID, fromProfileID, start, 200, null);

			for (int j=0; j<documentList.length; j++) { 

				// Type, rank and start and end times are carried over; REG_DATE and APPLY are
				// reset by the public putDocument overload.
				putDocument(conn,
						toCollectionID, toProfileID,
						documentList[j].getKeyword(),
						documentList[j].getDocID(),
						documentList[j].getType(),
						documentList[j].getRank(),
						documentList[j].getStart(),
						documentList[j].getEnd()
				);
			}
		}
	}
	
	/**
	 * Counts documents across every keyword of a profile; copy uses this total to size its
	 * document loop.
	 */
	public static int getCountDocumentRanking(Connection conn,
			String collectionID,
			String profileID)
			throws SQLException {

		if (StringUtil.isEmpty(collectionID)) 
			collectionID = "*";

		if (StringUtil.isEmpty(profileID)) 
			profileID = "*";

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[2];
		parameter[0] = new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID);
		parameter[1] = new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID);

		RdbmsGeneralQuery query =
			new RdbmsGeneralQuery(SQL_SELECT_DOCUMENT_PROFILE_COUNT, parameter);

		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);

		return Integer.parseInt(value[0].toString());
	}
	
	/**
	 * Reads the default profile ('*') of a collection; collectionID is bound as given, with no
	 * empty-to-'*' substitution.
	 */
	public static DocumentRanking[] getListDocumentRanking(Connection conn,
			String collectionID)
			throws SQLException {

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[2];
		parameter[0] = new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID);
		parameter[1] = new RdbmsStringColumnParameter("PROFILE_ID", 2, "*");

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_DOCUMENT_PROFILE, parameter);

		List native_rows = supporter.fetchItems(conn, query);

		return DocumentRanking.create(native_rows);
	}
	
	/**
	 * Counts documents of a collection's default profile; an empty collectionID throws
	 * SQLException instead of falling back to '*'.
	 */
	public static int getCountDocumentRanking(Connection conn,
			String collectionID)
			throws SQLException {

		if (StringUtil.isEmpty(collectionID)) 
			throw new SQLException("collectionID is null");

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[2];
		parameter[0] = new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID);
		parameter[1] = new RdbmsStringColumnParameter("PROFILE_ID", 2, "*");

		RdbmsGeneralQuery query =
			new RdbmsGeneralQuery(SQL_SELECT_DOCUMENT_PROFILE_COUNT, parameter);

		RdbmsColumnValue[] value = supporter.fetchItem(conn, query);

		return Integer.parseInt(value[0].toString());
	}
	
	/* DELETE ALL */
	
	public static void deleteAll(Connection conn)
	throws SQLException {

		// Clears the document table and then the keyword table for all collections, each in its
		// own commit, so a failure in the second step leaves documents deleted and keywords in
		// place.
		deleteAllDocumentRanking(conn);
		deleteAllDocumentRankingKeyword(conn);
	}
	
	public static void deleteAllDocumentRanking(Connection conn)
	throws SQLException {

		boolean success = false;

		try {

			conn.setAutoCommit(false);

			RdbmsSupporter supporter =
				RdbmsSupporter.createRdbmsSupporter(conn);

			// The statement has no placeholders, so the query is built without parameters.
			RdbmsGeneralQuery query =
				new RdbmsGeneralQuery(SQL_DELETE_ALL_DOCUMENT);

			supporter.executeUpdate(conn, query);

			success = true;

		} catch (SQLException e) { 

			conn.rollback();

			throw e;

		} finally { 

			if (success)
				conn.commit();
		}
	}
	
	public static void deleteAllDocumentRankingKeyword(Connection conn)
	throws SQLException {

		boolean success = false;

		try {

			conn.setAutoCommit(false);
			
			RdbmsSupporter supporter =
				RdbmsSupporter.createRdbmsSupporter(conn);

			RdbmsGeneralQuery query =
				new RdbmsGeneralQuery(SQL_DELETE_ALL_KEYWORD);

			supporter.executeUpdate(conn, query);

			success = true;

		} catch (SQLException e) { 

			conn.rollback();

			throw e;

		} finally { 

			if (success)
				conn.commit();
		}
	}
	
	/* DELETE COLLECTION */
	
	public static void deleteCollection(Connection conn, String collectionID)
	throws SQLException {

		// Removes document rows and then keyword rows for every profile of the collection in two
		// separate commits; collectionID is bound as given.
		deleteCollectionDocumentRanking(conn, collectionID);
		deleteCollectionDocumentRankingKeyword(conn, collectionID);
	}
	
	public static void deleteCollectionDocumentRanking(Connection conn, String collectionID)
	throws SQLException {

		boolean success = false;

		try {

			conn.setAutoCommit(false);

			RdbmsSupporter supporter =
				RdbmsSupporter.createRdbmsSupporter(conn);

			RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[1];
			parameter[0] = new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID);

			RdbmsGeneralQuery query =
				new RdbmsGeneralQuery(SQL_DELETE_DOCUMENT_COLLECTION, parameter);

			supporter.executeUpdate(conn, query);

			success = true;

		} catch (SQLException e) { 

			conn.rollback();

			throw e;

		} finally { 

			if (success)
				conn.commit();
		}
	}
	
	public static void deleteCollectionDocumentRankingKeyword(Connection conn, String collectionID)
	throws SQLException {

		boolean success = false;

		try {

			conn.setAutoCommit(false);
			
			RdbmsSupporter supporter =
				RdbmsSupporter.createRdbmsSupporter(conn);

			RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[1];
			parameter[0] = new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID);

			RdbmsGeneralQuery query =
				new RdbmsGeneralQuery(SQL_DELETE_KEYWORD_COLLECTION, parameter);

			supporter.executeUpdate(conn, query);

			success = true;

		} catch (SQLException e) { 

			conn.rollback();

			throw e;

		} finally { 

			if (success)
				conn.commit();
		}
	}
	
	/* DELETE PROFILE */
	
	public static void deleteProfile(Connection conn, String collectionID, String profileID)
	throws SQLException {

		// Both callees normalize again; documents are deleted and committed before keywords.
		if (StringUtil.isEmpty(collectionID)) 
			collectionID = "*";

		if (StringUtil.isEmpty(profileID)) 
			profileID = "*";

		deleteProfileDocumentRanking(conn, collectionID, profileID);
		deleteProfileDocumentRankingKeyword(conn, collectionID, profileID);
	}
	
	public static void deleteProfileDocumentRanking(Connection conn, String collectionID, String profileID)
	throws SQLException {

		if (StringUtil.isEmpty(collectionID)) 
			collectionID = "*";

		if (StringUtil.isEmpty(profileID)) 
			profileID = "*";

		boolean success = false;

		try {

			conn.setAutoCommit(false);

			RdbmsSupporter supporter =
				RdbmsSupporter.createRdbmsSupporter(conn);

			RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[2];
			parameter[0] = new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID);
			parameter[1] = new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID);

			RdbmsGeneralQuery query =
				new RdbmsGeneralQuery(SQL_DELETE_DOCUMENT_PROFILE, parameter);

			supporter.executeUpdate(conn, query);

			success = true;

		} catch (SQLException e) { 

			conn.rollback();

			throw e;

		} finally { 

			if (success)
				conn.commit();
		}
	}
	
	public static void deleteProfileDocumentRankingKeyword(Connection conn, String collectionID, String profileID)
	throws SQLException {

		if (StringUtil.isEmpty(collectionID)) 
			collectionID = "*";

		if (StringUtil.isEmpty(profileID)) 
			profileID = "*";


		boolean success = false;

		try {

			conn.setAutoCommit(false);
			
			RdbmsSupporter supporter =
				RdbmsSupporter.createRdbmsSupporter(conn);

			RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[2];
			parameter[0] = new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID);
			parameter[1] = new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID);

			RdbmsGeneralQuery query =
				new RdbmsGeneralQuery(SQL_DELETE_KEYWORD_PROFILE, parameter);

			supporter.executeUpdate(conn, query);

			success = true;

		} catch (SQLException e) { 

			conn.rollback();

			throw e;

		} finally { 

			if (success)
				conn.commit();
		}
	}
	
	/**
	 * Targets the default profile '*'; collectionID is passed on, and the callees map an empty one
	 * to '*'.
	 */
	public static void deleteDefaultProfile(Connection conn, String collectionID)
	throws SQLException {

		deleteProfileDocumentRanking(conn, collectionID, "*");
		deleteProfileDocumentRankingKeyword(conn, collectionID, "*");
	}
	
	/**
	 * Removes every document under one keyword and leaves the keyword row itself; deleteKeyword
	 * calls it inside its own uncommitted transaction.
	 */
	public static void deleteDocumentKeyword(Connection conn,
			String collectionID,
			String profileID,
			String keyword)
			throws SQLException {

		if (StringUtil.isEmpty(collectionID)) 
			collectionID = "*";

		if (StringUtil.isEmpty(profileID)) 
			profileID = "*";

		if (StringUtil.isEmpty(keyword)) 
			keyword = "*";
		else
			keyword = toUpperTrim(keyword);

		boolean success = false;

		try {

			conn.setAutoCommit(false);
			
			RdbmsSupporter supporter =
				RdbmsSupporter.createRdbmsSupporter(conn);

			RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[3];
			parameter[0] = new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID);
			parameter[1] = new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID);
			parameter[2] = new RdbmsStringColumnParameter("KEYWORD", 3, keyword);

			RdbmsGeneralQuery query =
				new RdbmsGeneralQuery(SQL_DELETE_DOCUMENT_KEYWORD, parameter);

			supporter.executeUpdate(conn, query);

			success = true;

		} catch (SQLException e) { 

			conn.rollback();

			throw e;

		} finally { 

			if (success)
				conn.commit();
		}
	}
	
	/**
	 * Removes one document by its full key; docID is bound as given, without the empty check that
	 * getDocument applies.
	 */
	public static void deleteDocumentRanking(Connection conn,
			String collectionID,
			String profileID,
			String keyword,
			String docID)
			throws SQLException {

		if (StringUtil.isEmpty(collectionID)) 
			collectionID = "*";

		if (StringUtil.isEmpty(profileID)) 
			profileID = "*";

		if (StringUtil.isEmpty(keyword)) 
			keyword = "*";
		else
			keyword = toUpperTrim(keyword);

		boolean success = false;

		try {

			conn.setAutoCommit(false);

			RdbmsSupporter supporter =
				RdbmsSupporter.createRdbmsSupporter(conn);

			RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[4];
			parameter[0] = new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID);
			parameter[1] = new RdbmsStringColumnParameter("PROFILE_ID", 2, profileID);
			parameter[2] = new RdbmsStringColumnParameter("KEYWORD", 3, keyword);
			parameter[3] = new RdbmsStringColumnParameter("DOC_ID", 4, docID);

			RdbmsGeneralQuery query =
				new RdbmsGeneralQuery(SQL_DELETE_DOCUMENT, parameter);

			supporter.executeUpdate(conn, query);

			success = true;

		} catch (SQLException e) { 

			conn.rollback();

			throw e;

		} finally { 

			if (success)
				conn.commit();
		}
	}
	
	public static void deleteExpired(Connection conn, String collectionID, String profileID)
	throws SQLException {

		if (StringUtil.isEmpty(collectionID)) 
			collectionID = "*";

		if (StringUtil.isEmpty(profileID)) 
			profileID = "*";

		// The current time is read once, so every document in the sweep is judged against the same
		// instant.
		long currentTime = System.currentTimeMillis();
		// Walks every keyword of the profile and then that keyword's documents; each delete and
		// update below commits separately.
		DocumentRankingKeyword[] keywords = getListKeyword(conn, collectionID, profileID, null);

		for (int i=0; i<keywords.length; i++) {
			String keyword = keywords[i].getKeyword();
			DocumentRanking[] documents = getListDocument(conn, collectionID, profileID, keyword, null);

			// cSize starts at the document count and drops by one for each deleted document,
			// ending as the number of survivors.
			int cSize = documents.length;
			for (int c=0; c<documents.length; c++) {
				DocumentRanking doc = documents[c];
				// An end of 0 means no end time, so such documents never expire here; any other
				// end is compared as epoch milliseconds against currentTime.
				if (doc.getEnd() != 0) {
					if (doc.getEnd() < currentTime) {
						deleteDocumentRanking(conn, collectionID, profileID, keyword, doc.getDocID());
						cSize--;
					}
				}
			}

			// Example: 3 documents with 1 expired leave cSize 2, so DOCUMENTS becomes 2 and APPLY
			// resets to '0'; with all 3 expired, or a keyword that had no documents, the keyword
			// and its documents are deleted. With none expired the keyword is untouched.
			if (cSize == 0) {
				deleteKeyword(conn, collectionID, profileID, keyword);
			} else {
				if (cSize != documents.length) {
					updateKeyword(conn, collectionID, profileID, keyword, cSize);
				}
			}
		}
	}
	
	public static void deleteExpiredDefaultProfile(Connection conn, String collectionID)
	throws SQLException {
		// Runs the expiry sweep on the collection's default profile '*'.
		deleteExpired(conn, collectionID, "*");
	}

	/**
	 * Does nothing; in this class rows are created only by the put methods and copy.
	 */
	public void onAddBefore(String collection) {

	}

	/**
	 * No work before a collection is modified.
	 */
	public void onModifyBefore(String collection) throws IRException,
			InterruptedException {

	}

	/**
	 * No work before removal; cleanup runs in onRemove.
	 */
	public void onRemoveBefore(String collection) throws IRException {
		
	}
	
	/**
	 * Opens its own connection, deletes the collection's document and keyword rows, and hands the
	 * connection back in finally. A SQLException is printed and not passed to the caller.
	 */
	public void onRemove(String collection)
	throws IRException {

		Connection conn = null;

		try {

			conn = ConnectionFactory.getConnection();
			DocumentRankingDB.deleteCollection(conn, collection);

		} catch (SQLException e) {

			e.printStackTrace();

		} finally {

			// Runs even when getConnection threw, in which case conn is still null.
			ConnectionFactory.release(conn);

		}
	}

	/**
	 * No work when a collection is added.
	 */
	public void onAdd(String collection) throws IRException,
			InterruptedException {

	}

	/**
	 * No work when a collection is modified.
	 */
	public void onModify(String collection) throws IRException,
			InterruptedException {

	}
}
