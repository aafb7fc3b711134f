/*
 * Stores and queries per-keyword document rankings in two tables. The keyword table keeps a
 * document count, registration time and apply flag per collection, profile and keyword. The
 * document table keeps each ranked document's type, rank, start and end times, registration time
 * and apply flag. Most methods take a prepared SQL string from the constants below, bind values
 * through RdbmsColumnParameter objects whose indexes follow the placeholder order, and run it
 * through an RdbmsSupporter built from the caller's connection. Single-statement writes commit
 * their own transaction, and composite operations such as copy and deleteExpired chain several of
 * them. Empty collection, profile or keyword arguments are usually replaced by "*" before binding.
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
 * Holds no instance state. All table access goes through static methods that take the caller's
 * Connection and never close it. The instance exists only to receive collection events through
 * CollectionObservable.
 */
public class DocumentRankingDB extends DBHandler implements CollectionObservable {

	/**
	 * Each column name is COLUMN_PREFIX followed by the bare name, built once at class load. Every
	 * SQL string, paging column list and parameter below uses these constants, so changing the
	 * prefix renames all columns together.
	 */
	private static final String	COLLECTION_ID		= new StringBuffer(COLUMN_PREFIX).append("COLLECTION_ID").toString();
	private static final String PROFILE_ID 			= new StringBuffer(COLUMN_PREFIX).append("PROFILE_ID").toString();
	private static final String	KEYWORD				= new StringBuffer(COLUMN_PREFIX).append("KEYWORD").toString();
	private static final String DOC_ID 				= new StringBuffer(COLUMN_PREFIX).append("DOC_ID").toString();
	private static final String TYPE 				= new StringBuffer(COLUMN_PREFIX).append("TYPE").toString();
	private static final String RANK 				= new StringBuffer(COLUMN_PREFIX).append("RANK").toString();
	private static final String	START_DATE			= new StringBuffer(COLUMN_PREFIX).append("START_DATE").toString();
	private static final String	END_DATE			= new StringBuffer(COLUMN_PREFIX).append("END_DATE").toString();
	
	/**
	 * REG_DATE and APPLY appear in both tables. DOCUMENTS appears only in the keyword table, and
	 * deleteExpired rewrites it as the number of document rows still left for that keyword.
	 */
	private static final String	REG_DATE			= new StringBuffer(COLUMN_PREFIX).append("REG_DATE").toString();
	private static final String	APPLY				= new StringBuffer(COLUMN_PREFIX).append("APPLY").toString();
	private static final String DOCUMENTS			= new StringBuffer(COLUMN_PREFIX).append("DOCUMENTS").toString();
	
	/**
	 * Separator used by makeDocumentRankingList to split one string into tokens.
	 */
	static final char		DELIMETER = ',';

	/**
	 * Both table names share the PREFIX from DBHandler. Keyword rows are addressed by collection,
	 * profile and keyword. Document rows are addressed by those three plus the document ID, as the
	 * WHERE clauses of the UPDATE, SELECT and DELETE statements show.
	 */
	static final String	DOCUMENT_KEYWORD_TABLE	= new StringBuffer(PREFIX).append("_DOCUMENT_RANKING_KEYWORD").toString();
	static final String DOCUMENT_TABLE			= new StringBuffer(PREFIX).append("_DOCUMENT_RANKING").toString();
	
	/**
	 * The six placeholders follow column order, from collection at index 1 to APPLY at index 6,
	 * matching the parameter array built in putKeyword.
	 */
	static final String	SQL_INSERT_DOCUMENT_KEYWORD		= new StringBuffer(" INSERT INTO ").append(DOCUMENT_KEYWORD_TABLE)
															.append(" (")
															.append(COLLECTION_ID).append(", ").append(PROFILE_ID).append(", ")
															.append(KEYWORD).append(", ").append(DOCUMENTS).append(", ")
															.append(REG_DATE).append(", ").append(APPLY)
															.append(") VALUES ")
															.append(" (?, ?, ?, ?, ?, ? )")
															.toString();
	/**
	 * The SET placeholders come first (DOCUMENTS 1, REG_DATE 2, APPLY 3) and the WHERE keys last
	 * (4 to 6). updateKeyword numbers its parameters in this order, not in the insert order.
	 */
	static final String SQL_UPDATE_DOCUMENT_KEYWORD	= new StringBuffer(" UPDATE ").append(DOCUMENT_KEYWORD_TABLE).append(" SET ")
													   .append(DOCUMENTS).append("=?, ").append(REG_DATE).append("=?, ").append(APPLY).append("=? ")
													   .append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ")
													   .append(PROFILE_ID).append(" = ? AND ")
													   .append(KEYWORD).append(" = ? ")
													   .toString();
	
	/**
	 * Marks every document row of one collection and profile as applied. The value '1' is written
	 * into the SQL text, so only the two key placeholders are bound.
	 */
	static final String SQL_UPDATE_APPLY_DOCUMENT = new StringBuffer("UPDATE ").append(DOCUMENT_TABLE).append(" SET ")
													.append(APPLY).append(" = '1' ")
													.append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ").append(PROFILE_ID).append(" = ? ")
													.toString();
	
	/**
	 * Keyword-table counterpart of SQL_UPDATE_APPLY_DOCUMENT; updateApply runs the two one after
	 * the other.
	 */
	static final String SQL_UPDATE_APPLY_KEYWORD  = new StringBuffer("UPDATE ").append(DOCUMENT_KEYWORD_TABLE).append(" SET ")
													.append(APPLY).append(" = '1' ")
													.append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ").append(PROFILE_ID).append(" = ? ")
													.toString();
	
	
	/**
	 * Selects the same six keyword columns, in the same order, as the columns array of the paging
	 * methods, so DocumentRankingKeyword.create gets one row shape from every path.
	 */
	static final String	SQL_SELECT_KEYWORD				= new StringBuffer("SELECT ").append(COLLECTION_ID).append(", ").append(PROFILE_ID)
														   .append(", ").append(KEYWORD).append(", ").append(DOCUMENTS).append(", ").append(REG_DATE).append(", ").append(APPLY)
														   .append(" FROM ").append(DOCUMENT_KEYWORD_TABLE)
														   .append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ").append(PROFILE_ID).append(" = ? AND ").append(KEYWORD).append(" = ?")
														   .toString();
	
	/**
	 * Has no ORDER BY of its own; getListKeyword appends the getOrderby result directly after the
	 * last placeholder.
	 */
	static final String	SQL_SELECT_KEYWORDS			= new StringBuffer("SELECT ").append(COLLECTION_ID).append(", ").append(PROFILE_ID)
														   .append(", ").append(KEYWORD).append(", ").append(DOCUMENTS).append(", ").append(REG_DATE).append(", ").append(APPLY)
														   .append(" FROM ").append(DOCUMENT_KEYWORD_TABLE)
														   .append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ").append(PROFILE_ID).append(" = ?")
														   .toString();
	
	static final String	SQL_SELECT_COUNT_KEYWORDS			= new StringBuffer("SELECT COUNT(*) FROM ").append(DOCUMENT_KEYWORD_TABLE)
															   .append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ").append(PROFILE_ID).append(" = ?")
															   .toString();
	
	/**
	 * Both LIKE statements expect the caller to bind a pattern. getCountSearchKeyword wraps the
	 * keyword in % on each side, while searchProfileKeyword binds SQL_SEARCH_KEYWORDS with the
	 * bare keyword.
	 */
	static final String	SQL_SELECT_COUNT_SEARCH_KEYWORDS	= new StringBuffer("SELECT COUNT(*) FROM ").append(DOCUMENT_KEYWORD_TABLE)
															   .append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ").append(PROFILE_ID).append(" = ? AND ").append(KEYWORD).append(" LIKE ?")
															   .toString();
	
	/**
	 * searchProfileKeyword appends its ordering text after the LIKE placeholder at call time.
	 */
	static final String	SQL_SEARCH_KEYWORDS					= new StringBuffer("SELECT ").append(COLLECTION_ID).append(", ").append(PROFILE_ID)
															   .append(", ").append(KEYWORD).append(", ").append(DOCUMENTS).append(", ").append(REG_DATE).append(", ").append(APPLY)
															   .append(" FROM ").append(DOCUMENT_KEYWORD_TABLE)
															   .append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ").append(PROFILE_ID).append(" = ? AND ").append(KEYWORD).append(" LIKE ?")
															   .toString();
	
	/**
	 * Removes only the keyword row. deleteKeyword pairs it with SQL_DELETE_DOCUMENT_KEYWORD so
	 * that the keyword's document rows are removed too.
	 */
	static final String SQL_DELETE_KEYWORD = new StringBuffer(" DELETE FROM ").append(DOCUMENT_KEYWORD_TABLE)
									  .append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ").append(PROFILE_ID).append(" = ? AND ").append(KEYWORD).append(" = ? ")
									  .toString();
	
	/**
	 * Has no WHERE clause, so it clears every keyword row across all collections and profiles.
	 */
	static final String SQL_DELETE_ALL_KEYWORD = new StringBuffer(" DELETE FROM ").append(DOCUMENT_KEYWORD_TABLE)
									  .toString();

    /**
     * Filters on collection alone, so keyword rows of every profile of that collection are
     * removed, including the "*" profile.
     */
    static final String SQL_DELETE_KEYWORD_COLLECTION = new StringBuffer(" DELETE FROM ").append(DOCUMENT_KEYWORD_TABLE)
									  .append(" WHERE ").append(COLLECTION_ID).append(" = ?")
									  .toString();
    
    /**
     * Narrows the delete to one collection and profile; deleteDefaultProfile passes "*" as the
     * profile to reach the default rows.
     */
    static final String SQL_DELETE_KEYWORD_PROFILE = new StringBuffer(" DELETE FROM ").append(DOCUMENT_KEYWORD_TABLE)
									  .append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ").append(PROFILE_ID).append(" = ?")
									  .toString();
	
	/**
	 * Ten placeholders in column order. putDocument binds TYPE and RANK as integer parameters and
	 * the three time columns as date parameters.
	 */
	static final String SQL_INSERT_DOCUMENT = new StringBuffer(" INSERT INTO ").append(DOCUMENT_TABLE).append(" (")
											  .append(COLLECTION_ID).append(", ").append(PROFILE_ID).append(", ")
											  .append(KEYWORD).append(", ").append(DOC_ID).append(", ")
											  .append(TYPE).append(", ").append(RANK).append(", ")
											  .append(START_DATE).append(", ").append(END_DATE).append(", ")
											  .append(REG_DATE).append(", ").append(APPLY).append(") ")
											  .append(" VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) ")
											  .toString();
	
	/**
	 * The SET part covers the six mutable columns (indexes 1 to 6), and the four key columns
	 * follow in the WHERE clause (7 to 10). This statement cannot change a row's key.
	 */
	static final String SQL_UPDATE_DOCUMENT = new StringBuffer(" UPDATE ").append(DOCUMENT_TABLE).append(" SET ")
											  .append(TYPE).append("=?, ").append(RANK).append("=?, ")
											  .append(START_DATE).append("=?, ").append(END_DATE).append("=?, ")
											  .append(REG_DATE).append("=?, ").append(APPLY).append("=? ")
											  .append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ")
											  .append(PROFILE_ID).append(" = ? AND ")
											  .append(KEYWORD).append(" = ? AND ").append(DOC_ID).append(" = ? ")
											  .toString();
	
	/**
	 * Looks up one document row by its full four-part key.
	 */
	static final String SQL_SELECT_DOCUMENT = new StringBuffer(" SELECT ").append(COLLECTION_ID).append(", ").append(PROFILE_ID).append(", ").append(KEYWORD)
											  .append(", ").append(DOC_ID).append(", ").append(TYPE).append(", ").append(RANK)
											  .append(", ").append(START_DATE).append(", ").append(END_DATE).append(", ").append(REG_DATE)
											  .append(", ").append(APPLY)
											  .append(" FROM ").append(DOCUMENT_TABLE)
											  .append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ").append(PROFILE_ID).append(" = ? AND ")
											  .append(KEYWORD).append(" = ? AND ").append(DOC_ID).append(" = ? ")
											  .toString();
	
	/**
	 * Matches on TYPE and RANK instead of DOC_ID, so it finds any document of the keyword that
	 * already holds the given rank with the given type; isExist uses it.
	 */
	static final String SQL_SELECT_DOCUMENT_EXIST = new StringBuffer(" SELECT ").append(COLLECTION_ID).append(", ").append(PROFILE_ID).append(", ").append(KEYWORD)
	  											  .append(", ").append(DOC_ID).append(", ").append(TYPE).append(", ").append(RANK)
	  											  .append(", ").append(START_DATE).append(", ").append(END_DATE).append(", ").append(REG_DATE)
	  											  .append(", ").append(APPLY)
	  											  .append(" FROM ").append(DOCUMENT_TABLE)
	  											  .append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ").append(PROFILE_ID).append(" = ? AND ")
	  											  .append(KEYWORD).append(" = ? AND ").append(TYPE).append(" = ? AND ").append(RANK).append(" = ?")
	  											  .toString();
	
	/**
	 * Selects all document rows of one keyword; getListDocument appends the ordering text after
	 * the last placeholder.
	 */
	static final String SQL_SELECT_DOCUMENT_KEYWORD = new StringBuffer(" SELECT ").append(COLLECTION_ID).append(", ").append(PROFILE_ID) .append(", ")
												      .append(KEYWORD).append(", ").append(DOC_ID).append(", ").append(TYPE).append(", ").append(RANK)
												      .append(", ").append(START_DATE).append(", ").append(END_DATE).append(", ").append(REG_DATE)
												      .append(", ").append(APPLY)
												      .append(" FROM ").append(DOCUMENT_TABLE)
												      .append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ").append(PROFILE_ID).append(" = ? AND ")
												      .append(KEYWORD).append(" = ?")
												      .toString();
	
	static final String SQL_SELECT_DOCUMENT_KEYWORD_COUNT = new StringBuffer(" SELECT COUNT(*) FROM ").append(DOCUMENT_TABLE)
														    .append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ").append(PROFILE_ID).append(" = ? AND ")
														    .append(KEYWORD).append(" = ?")
														    .toString();
	
	/**
	 * Used both with a real profile and, by the collection-only getListDocumentRanking, with the
	 * fixed profile "*".
	 */
	static final String SQL_SELECT_DOCUMENT_PROFILE = new StringBuffer(" SELECT ").append(COLLECTION_ID).append(", ").append(PROFILE_ID) .append(", ")
												  	  .append(KEYWORD).append(", ").append(DOC_ID).append(", ").append(TYPE).append(", ").append(RANK)
												  	  .append(", ").append(START_DATE).append(", ").append(END_DATE).append(", ").append(REG_DATE)
												  	  .append(", ").append(APPLY)
												  	  .append(" FROM ").append(DOCUMENT_TABLE)
												  	  .append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ").append(PROFILE_ID).append(" = ?")
												  	  .toString();
	
	/**
	 * Shared by both profile-level getCountDocumentRanking overloads; the one-argument form binds
	 * "*" as the profile.
	 */
	static final String SQL_SELECT_DOCUMENT_PROFILE_COUNT = new StringBuffer(" SELECT COUNT(*) FROM ").append(DOCUMENT_TABLE)
											  	  .append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ").append(PROFILE_ID).append(" = ? ")
											  	  .toString();
	
	/**
	 * Deletes a single document row by its full key; deleteExpired runs it once per expired entry.
	 */
	static final String SQL_DELETE_DOCUMENT = new StringBuffer(" DELETE FROM ").append(DOCUMENT_TABLE)
											  .append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ").append(PROFILE_ID).append(" = ? AND ")
											  .append(KEYWORD).append(" = ? AND ").append(DOC_ID).append(" = ? ")
											  .toString();
	
	static final String SQL_DELETE_DOCUMENT_KEYWORD = new StringBuffer(" DELETE FROM ").append(DOCUMENT_TABLE)
											  		  .append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ").append(PROFILE_ID).append(" = ? AND ") 
											  		  .append(KEYWORD).append(" = ? ")
											  		  .toString();
    
    /**
     * Has no WHERE clause, so it removes every document row in the table.
     */
    static final String SQL_DELETE_ALL_DOCUMENT = new StringBuffer("DELETE FROM ").append(DOCUMENT_TABLE).toString();
    
    /**
     * Filters on collection alone, so document rows of every profile in that collection go.
     */
    static final String SQL_DELETE_DOCUMENT_COLLECTION = new StringBuffer("DELETE FROM ").append(DOCUMENT_TABLE).append(" WHERE ").append(COLLECTION_ID).append(" = ?").toString();
    
    static final String SQL_DELETE_DOCUMENT_PROFILE = new StringBuffer("DELETE FROM ").append(DOCUMENT_TABLE).append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ").append(PROFILE_ID).append(" = ? ").toString();

    static final String SQL_DELETE_DOCUMENTS_KEYWORD = new StringBuffer("DELETE FROM ").append(DOCUMENT_TABLE)
    												   .append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ").append(PROFILE_ID).append(" = ? AND ")
    												   .append(KEYWORD).append(" = ? ")
    												   .toString();

    // the keyword IN (...) clause is appended at query time
    static final String SQL_SELECT_DOCUMENT_PROFILE_FROM_KEYWORDS = new StringBuffer(" SELECT ").append(COLLECTION_ID).append(", ").append(PROFILE_ID).append(", ")
    												   .append(KEYWORD).append(", ").append(DOC_ID).append(", ").append(TYPE).append(", ").append(RANK)
    												   .append(", ").append(START_DATE).append(", ").append(END_DATE).append(", ").append(REG_DATE)
    												   .append(", ").append(APPLY)
    												   .append(" FROM ").append(DOCUMENT_TABLE)
    												   .append(" WHERE ").append(COLLECTION_ID).append(" = ? AND ").append(PROFILE_ID).append(" = ?")
    												   .toString();

	/*****************************************************************
	 * 
	 * keyword
	 * 
	 *****************************************************************/		
	
	public static String[] makeDocumentRankingList(String keyword) {
		// Splits on DELIMETER with StringTokenizer.token, which returns each token as a char
		// array. Each array is wrapped in a String, and the token order is kept, so the result has
		// one entry per returned token.
		char[][] tokens = StringTokenizer.token(keyword, DELIMETER);
		String[] tokenStrs = new String[tokens.length];
		for (int i = 0; i < tokens.length; i++) {
			tokenStrs[i] = new String(tokens[i]);
		}
		return tokenStrs; 
	}
	
	public static void putKeyword(Connection conn, String collectionID, String profileID, String keyword, int documents)
            throws SQLException {

		// Empty IDs and keyword become the literal "*". Every WHERE clause uses =, so "*" is
		// matched as a stored value, not as a wildcard: a row written with an empty ID is found
		// again only by passing an empty ID or "*". A non-empty keyword goes through toUpperTrim,
		// and every lookup applies the same step so that stored and searched keys agree.
		if(StringUtil.isEmpty(collectionID)) collectionID = "*";
        if(StringUtil.isEmpty(profileID)) profileID = "*";
		if(StringUtil.isEmpty(keyword)) keyword = "*"; 
		else keyword = toUpperTrim(keyword);
        
		boolean success = false;
		try {
			// Turns auto-commit off so the insert is committed explicitly in the finally block.
			// Auto-commit is not switched back on when the method returns.
			conn.setAutoCommit(false);
			
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
					
			Timestamp updated = new Timestamp(System.currentTimeMillis());
			
			// APPLY starts as '0', so a new keyword stays unapplied until updateApply sets '1' for
			// its whole collection and profile.
			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] { 
					new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),					
					new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID),
                    new RdbmsStringColumnParameter(KEYWORD, 3, keyword),
                    new RdbmsIntColumnParameter(DOCUMENTS, 4, documents),
					new RdbmsDateColumnParameter(REG_DATE, 5, updated),
					new RdbmsStringColumnParameter(APPLY, 6, '0')
			};
			
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_INSERT_DOCUMENT_KEYWORD, parameters);
			supporter.executeUpdate(conn, query);
			
			success = true;
		} catch (SQLException e) {
			// On failure the insert is rolled back and the same SQLException is rethrown. success
			// stays false, so the finally block commits only after a clean run.
			conn.rollback();
			throw e;
		} finally {
			if (success) {
				conn.commit();
			}
		}  
		
	}
	
	/**
	 * Unpacks the entity's collection, profile, keyword and document count. Any registration time
	 * or apply state it carries is ignored, because the insert always stamps the current time and
	 * '0'.
	 */
	public static void putKeyword(Connection conn, DocumentRankingKeyword documentRankingKeyword)
	        throws SQLException {
	    putKeyword(conn, documentRankingKeyword.getCollectionID(),
	                     documentRankingKeyword.getProfileID(),
	                     documentRankingKeyword.getKeyword(),
	                     documentRankingKeyword.getDocuments());
	}
	
	/**
	 * Rewrites the document count of one keyword row. It also refreshes REG_DATE and resets APPLY
	 * to '0', so any update marks the keyword as unapplied again. If no row matches the normalized
	 * key, the update changes nothing, and the affected-row count is not checked.
	 */
	public static void updateKeyword(Connection conn, String collectionID, String profileID, String keyword, int documents)
    		throws SQLException {
		
        if(StringUtil.isEmpty(collectionID)) collectionID = "*";
        if(StringUtil.isEmpty(profileID)) profileID = "*";
		if(StringUtil.isEmpty(keyword)) keyword = "*"; 
		else keyword = toUpperTrim(keyword);
        
		boolean success = false;
		try {
			conn.setAutoCommit(false);
			
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			
			Timestamp updated = new Timestamp(System.currentTimeMillis());
			
			// Index order follows SQL_UPDATE_DOCUMENT_KEYWORD: set values at 1 to 3, keys at 4 to
			// 6.
			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
                new RdbmsIntColumnParameter(DOCUMENTS, 1, documents),
				new RdbmsDateColumnParameter(REG_DATE, 2, updated),
				new RdbmsStringColumnParameter(APPLY, 3, '0'),
				new RdbmsStringColumnParameter(COLLECTION_ID, 4, collectionID),
				new RdbmsStringColumnParameter(PROFILE_ID, 5, profileID),
				new RdbmsStringColumnParameter(KEYWORD, 6, keyword)
			};
			
			
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE_DOCUMENT_KEYWORD, parameters);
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
	 * Same unpacking as the entity form of putKeyword, feeding the update instead of the insert.
	 */
	public static void updateKeyword(Connection conn, DocumentRankingKeyword documentRankingKeyword)
            throws SQLException {
	    updateKeyword(conn, documentRankingKeyword.getCollectionID(),
                            documentRankingKeyword.getProfileID(),
                            documentRankingKeyword.getKeyword(),
                            documentRankingKeyword.getDocuments());
	}
	
	/**
	 * Marks all document rows, then all keyword rows, of one collection and profile as applied.
	 * Each step commits on its own, so if the keyword step throws, the document rows stay marked.
	 */
	public static void updateApply(Connection conn, String collectionID, String profileID)
			throws SQLException {
		
		updateApplyCategory(conn, collectionID, profileID);
		
		updateApplyKeyword(conn, collectionID, profileID);
	}
	
	/**
	 * Empty IDs map to "*" as elsewhere, so an empty profile marks the default-profile rows.
	 */
	private static void updateApplyCategory(Connection conn, String collectionID, String profileID)
			throws SQLException {
		
		if (StringUtil.isEmpty(collectionID)) collectionID = "*";
		if (StringUtil.isEmpty(profileID)) profileID = "*";
		
		boolean success = false;
		try {
			conn.setAutoCommit(false);
			
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
				new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
				new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID)
			};
		
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE_APPLY_DOCUMENT, parameters);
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
	 * Keyword-table counterpart of updateApplyCategory, with the same "*" defaulting and
	 * commit-or-rollback handling.
	 */
	private static void updateApplyKeyword(Connection conn, String collectionID, String profileID)
			throws SQLException {
		
		if (StringUtil.isEmpty(collectionID)) collectionID = "*";
		if (StringUtil.isEmpty(profileID)) profileID = "*";
		
		boolean success = false;
		try {
			conn.setAutoCommit(false);
			
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] { 
				new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
				new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID)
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
	 * Deletes a keyword row and then all of that keyword's document rows on the same connection.
	 */
	public static void deleteKeyword(Connection conn, String collectionID, String profileID, String keyword)
			throws SQLException {
		
        if(StringUtil.isEmpty(collectionID)) collectionID = "*";
        if(StringUtil.isEmpty(profileID)) profileID = "*";
		if(StringUtil.isEmpty(keyword)) keyword = "*"; 
		else keyword = toUpperTrim(keyword);
        
		boolean success = false;
		try {
			conn.setAutoCommit(false);
			
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
					new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),					
					new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID),
					new RdbmsStringColumnParameter(KEYWORD, 3, keyword)
			};			

			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_KEYWORD, parameters);
            supporter.executeUpdate(conn, query);
            
            // The nested call turns auto-commit off again and commits on success. That commit also
            // covers the keyword delete above, because both statements ran in the same open
            // transaction. If the nested delete fails, it rolls back both and rethrows, and this
            // method's catch rolls back once more before rethrowing. The keyword passed in is
            // already normalized and runs through toUpperTrim again inside.
            deleteDocumentKeyword(conn, collectionID, profileID, keyword);
			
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
	 * Applies the same "*" defaulting and toUpperTrim step as putKeyword, so a keyword stored from
	 * some text is found again by passing that same text.
	 */
	public static DocumentRankingKeyword getKeyword(Connection conn, String collectionID, String profileID, String keyword) throws SQLException {
		
        if(StringUtil.isEmpty(collectionID)) collectionID = "*";
        if(StringUtil.isEmpty(profileID)) profileID = "*";
		if(StringUtil.isEmpty(keyword)) keyword = "*"; 
		else keyword = toUpperTrim(keyword);
        
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
	        
        RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
                new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID), 
                new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID), 
                new RdbmsStringColumnParameter(KEYWORD, 3, keyword) 
        };
        
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_KEYWORD, parameters);
        RdbmsColumnValue[] native_row = supporter.fetchItem(conn, query);
      	        
        return DocumentRankingKeyword.create(native_row);
	}
	
	public static int getCountKeyword(Connection conn, String collectionID, String profileID) throws SQLException {
		
        if(StringUtil.isEmpty(collectionID)) collectionID = "*";
        if(StringUtil.isEmpty(profileID)) profileID = "*";
        
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
        RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
                new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID), 
                new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID)
        };
        
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT_KEYWORDS, parameters);
        RdbmsColumnValue[] value = supporter.fetchItem(conn, query);
	      	        
        // The count arrives as the first column of a single row, and its text form is parsed; a
        // non-numeric value would throw NumberFormatException.
        return Integer.parseInt(value[0].toString());
	}
	
	/**
	 * Counts keywords containing the normalized text: a normalized keyword AB becomes the pattern
	 * %AB%, which counts AB, XAB and ABY. An empty keyword becomes "*" and the pattern %*%, which
	 * matches only keywords containing an asterisk, since % and _ are the only LIKE wildcards.
	 */
	public static int getCountSearchKeyword(Connection conn, String collectionID, String profileID, String keyword) throws SQLException {
		
        if(StringUtil.isEmpty(collectionID)) collectionID = "*";
        if(StringUtil.isEmpty(profileID)) profileID = "*";
		if(StringUtil.isEmpty(keyword)) keyword = "*"; 
		else keyword = toUpperTrim(keyword);
        
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
        RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
                new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID), 
                new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID),
                new RdbmsStringColumnParameter(KEYWORD, 3, new StringBuffer("%").append(keyword).append("%").toString())
        };

        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_COUNT_SEARCH_KEYWORDS, parameters);
        RdbmsColumnValue[] value = supporter.fetchItem(conn, query); 
	      	        
        return Integer.parseInt(value[0].toString());
	}

	/**
	 * The order argument passes through getOrderby, and the result is appended to the SQL as raw
	 * text rather than bound as a parameter. deleteExpired calls this method with a null order.
	 */
	public static DocumentRankingKeyword[] getListKeyword(Connection conn, String collectionID, String profileID, String order) throws SQLException {
		order = getOrderby(order);
		
        if(StringUtil.isEmpty(collectionID)) collectionID = "*";
        if(StringUtil.isEmpty(profileID)) profileID = "*";
        
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        
        RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
                new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID), 
                new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID)
        };

        RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer(SQL_SELECT_KEYWORDS).append(order).toString(), parameters);
        List list = supporter.fetchItems(conn, query);
        
        return DocumentRankingKeyword.create(list);
	}	
    
	/**
	 * Delegates paging to RdbmsPagingQuery with start and scale. The order is passed as given, not
	 * through getOrderby, and no orders array is sent when it is null. copy calls this with start
	 * = i * 200 + 1 and scale 200.
	 */
	public static DocumentRankingKeyword[] getListPageKeyword(Connection conn, String collectionID, String profileID, int start, int scale, String order)
            throws SQLException {
        
        if(StringUtil.isEmpty(collectionID)) collectionID = "*";
        if(StringUtil.isEmpty(profileID)) profileID = "*";
        
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

        // Same columns in the same order as SQL_SELECT_KEYWORDS.
        final String[] columns = new String[] { COLLECTION_ID, PROFILE_ID, KEYWORD, DOCUMENTS, REG_DATE, APPLY };
        final String[] froms = new String[] { DOCUMENT_KEYWORD_TABLE };
        final String[] orders = order != null ? new String[] { order } : null;
        final RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[] {
                new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
                new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID)
		};

        RdbmsPagingQuery query = new RdbmsPagingQuery(KEYWORD, start, scale, columns, froms, orders, null, parameter);
        List list = supporter.fetchCriteria(conn, query);
        
        return DocumentRankingKeyword.create(list);
    }
	
    /**
     * This wrapper and the next two fix the order argument to ORDER_KEYWORD, ORDER_REG_DATE or
     * ORDER_APPLY from DBHandler.
     */
    public static DocumentRankingKeyword[] getListPageKeywordOrderKeyword(Connection conn, String collectionID, String profileID, int start, int scale)
            throws SQLException {
        return getListPageKeyword(conn, collectionID, profileID, start, scale, ORDER_KEYWORD);
    }
    
    public static DocumentRankingKeyword[] getListPageKeywordOrderDate(Connection conn, String collectionID, String profileID, int start, int scale)
            throws SQLException {
        return getListPageKeyword(conn, collectionID, profileID, start, scale, ORDER_REG_DATE);
    }
    
    public static DocumentRankingKeyword[] getListPageKeywordOrderApply(Connection conn, String collectionID, String profileID, int start, int scale)
            throws SQLException {
        return getListPageKeyword(conn, collectionID, profileID, start, scale, ORDER_APPLY);
    }
    
	/**
	 * Paged form of the keyword search, with the same "*" defaulting and toUpperTrim step as
	 * getCountSearchKeyword.
	 */
	public static DocumentRankingKeyword[] getListSearchPageKeyword(Connection conn, String collectionID, String profileID, String keyword, int start, int scale, String order)
			throws SQLException {
        
        if(StringUtil.isEmpty(collectionID)) collectionID = "*";
        if(StringUtil.isEmpty(profileID)) profileID = "*";
		if(StringUtil.isEmpty(keyword)) keyword = "*"; 
		else keyword = toUpperTrim(keyword);
        
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        
        final String[] columns = new String[] { COLLECTION_ID, PROFILE_ID, KEYWORD, DOCUMENTS, REG_DATE, APPLY };
        final String[] froms = new String[] { DOCUMENT_KEYWORD_TABLE };
        final String[] orders = order != null ? new String[] { order } : null;
        // The third parameter's column name carries the LIKE operator. Its value is the normalized
        // keyword wrapped in %, so the keyword AB gives %AB%, as in getCountSearchKeyword.
        final RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[] {
                new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
                new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID),
                new RdbmsStringColumnParameter(new StringBuffer(KEYWORD).append(" LIKE").toString(), 3, new StringBuffer("%").append(keyword).append("%").toString())
		};

        RdbmsPagingQuery query = new RdbmsPagingQuery(KEYWORD, start, scale, columns, froms, orders, null, parameter);
        List list = supporter.fetchCriteria(conn, query);
        
        return DocumentRankingKeyword.create(list);
	}

    /**
     * Binds the normalized keyword as the LIKE pattern without adding %, unlike
     * getCountSearchKeyword and getListSearchPageKeyword, so only a % or _ inside the keyword acts
     * as a wildcard. The getOrderby result is appended as in getListKeyword.
     */
    public static DocumentRankingKeyword[] searchProfileKeyword(Connection conn, String collectionID, String profileID, String keyword, String order) throws SQLException {

        order = getOrderby(order);
    			
        if(StringUtil.isEmpty(collectionID)) collectionID = "*";
        if(StringUtil.isEmpty(profileID)) profileID = "*";
		if(StringUtil.isEmpty(keyword)) keyword = "*"; 
		else keyword = toUpperTrim(keyword);
        
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        	        
        RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
                new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID), 
                new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID),
                new RdbmsStringColumnParameter(KEYWORD, 3, keyword) 
        };

        RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer(SQL_SEARCH_KEYWORDS).append(order).toString(), parameters);
        List list = supporter.fetchItems(conn, query);
        
        return DocumentRankingKeyword.create(list);
    }
    
    /**
     * This wrapper and the next two pass the fixed ordering constants, as the paged wrappers do.
     */
    public static DocumentRankingKeyword[] searchProfileKeywordOrderKeyword(Connection conn, String collectionID, String profileID, String keyword)
            throws SQLException {
        return searchProfileKeyword(conn, collectionID, profileID, keyword, ORDER_KEYWORD);
    }
    
    public static DocumentRankingKeyword[] searchProfileKeywordOrderDate(Connection conn, String collectionID, String profileID, String keyword)
            throws SQLException {
        return searchProfileKeyword(conn, collectionID, profileID, keyword, ORDER_REG_DATE);
    }
    
    public static DocumentRankingKeyword[] searchProfileKeywordOrderApply(Connection conn, String collectionID, String profileID, String keyword)
            throws SQLException {
        return searchProfileKeyword(conn, collectionID, profileID, keyword, ORDER_APPLY);
    }
    
	/**
	 * Copies the entity's key, type, rank and time window, but not its registration time or apply
	 * state. The row is stamped with the current time and apply false.
	 */
	public static void putDocument(Connection conn, DocumentRanking document)
			throws SQLException {
	    
	    String collectionID = document.getCollectionID();
	    String profileID = document.getProfileID();
	    String keyword = document.getKeyword();
	    String docIDValue = document.getDocID();
    	byte type = document.getType();
    	int rank = document.getRank();
    	long start = document.getStart();
    	long end = document.getEnd();
    	Timestamp updated = new Timestamp(System.currentTimeMillis());
    	boolean apply = false;
    	
        putDocument(conn, collectionID, profileID, keyword, docIDValue, type, rank, start, end, updated, apply);
	}

	/**
	 * Same insert from loose values. copy uses this overload, so copied documents get a fresh
	 * REG_DATE and are unapplied.
	 */
	public static void putDocument(Connection conn, String collectionID, String profileID, String keyword, String docID, byte type, int rank, long start, long end)
            throws SQLException {
        
        Timestamp updated = new Timestamp(System.currentTimeMillis());
        boolean apply = false;

        putDocument(conn, collectionID, profileID, keyword, docID, type, rank, start, end, updated, apply);
    }
	
	/**
	 * The apply flag is stored as '1' or '0', and both public callers pass false. type is a byte
	 * but is bound through RdbmsIntColumnParameter, widened to int.
	 */
	private static void putDocument(Connection conn, String collectionID, String profileID, String keyword,
			String docID, byte type, int rank, long start, long end, Timestamp updated, boolean apply)
            throws SQLException {

        if(StringUtil.isEmpty(collectionID)) collectionID = "*";
        if(StringUtil.isEmpty(profileID)) profileID = "*";
		if(StringUtil.isEmpty(keyword)) keyword = "*"; 
		else keyword = toUpperTrim(keyword);
		
		boolean success = false;
		try {
			conn.setAutoCommit(false);
			
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			
			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
					new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
					new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID),
					new RdbmsStringColumnParameter(KEYWORD, 3, keyword),
					new RdbmsStringColumnParameter(DOC_ID, 4, docID),
					new RdbmsIntColumnParameter(TYPE, 5, type),
					new RdbmsIntColumnParameter(RANK, 6, rank),
					new RdbmsDateColumnParameter(START_DATE, 7, start),
					new RdbmsDateColumnParameter(END_DATE, 8, end),
					new RdbmsDateColumnParameter(REG_DATE, 9, updated),
					new RdbmsStringColumnParameter(APPLY, 10, apply ? '1' : '0')
			};
			
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_INSERT_DOCUMENT, parameters);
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
	 * Entity form of the document update. As with insert, the current time replaces REG_DATE and
	 * APPLY is reset to '0'.
	 */
	public static void updateDocument(Connection conn, DocumentRanking document)
			throws SQLException {
        
        String collectionID = document.getCollectionID();
        String profileID = document.getProfileID();
        String keyword = document.getKeyword();
        String docID = document.getDocID();
    	byte type = document.getType();
    	int rank = document.getRank();
    	long start = document.getStart();
    	long end = document.getEnd();
    	Timestamp updated = new Timestamp(System.currentTimeMillis());
    	boolean apply = false;
        
        updateDocument(conn, collectionID, profileID, keyword, docID, type, rank, start, end, updated, apply);
	}
	
	public static void updateDocument(Connection conn, String collectionID, String profileID, String keyword, String docID, byte type, int rank, long start, long end)
			throws SQLException {
		
		Timestamp updated = new Timestamp(System.currentTimeMillis());
		boolean apply = false;
		
		updateDocument(conn, collectionID, profileID, keyword, docID, type, rank, start, end, updated, apply);
	}
	
	/**
	 * Mirrors putDocument as an UPDATE keyed by collection, profile, keyword and document ID.
	 * Those four appear only in the WHERE clause, so changing any of them means deleting the row
	 * and inserting a new one.
	 */
	private static void updateDocument(Connection conn, String collectionID, String profileID, String keyword,
			String docID, byte type, int rank, long start, long end, Timestamp updated, boolean apply)	
            throws SQLException {
		
        if(StringUtil.isEmpty(collectionID)) collectionID = "*";
        if(StringUtil.isEmpty(profileID)) profileID = "*";
		if(StringUtil.isEmpty(keyword)) keyword = "*"; 
		else keyword = toUpperTrim(keyword);
        
		boolean success = false;
		try {
			conn.setAutoCommit(false);
			
			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			
			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
					new RdbmsIntColumnParameter(TYPE, 1, type),
					new RdbmsIntColumnParameter(RANK, 2, rank),
					new RdbmsDateColumnParameter(START_DATE, 3, start),
					new RdbmsDateColumnParameter(END_DATE, 4, end),
					new RdbmsDateColumnParameter(REG_DATE, 5, updated),
					new RdbmsStringColumnParameter(APPLY, 6, apply ? '1' : '0'),
					new RdbmsStringColumnParameter(COLLECTION_ID, 7, collectionID),
					new RdbmsStringColumnParameter(PROFILE_ID, 8, profileID),
					new RdbmsStringColumnParameter(KEYWORD, 9, keyword),
					new RdbmsStringColumnParameter(DOC_ID, 10, docID)
			};
			
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE_DOCUMENT, parameters);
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
	 * Unlike most methods here, an empty document ID is rejected with SQLException before any
	 * query runs, rather than being defaulted to "*".
	 */
	public static DocumentRanking getDocument(Connection conn, String collectionID, String profileID, String keyword, String docID) throws SQLException {
	    
        if(StringUtil.isEmpty(collectionID)) collectionID = "*";
        if(StringUtil.isEmpty(profileID)) profileID = "*";
		if(StringUtil.isEmpty(keyword)) keyword = "*"; 
		else keyword = toUpperTrim(keyword);	
		if(StringUtil.isEmpty(docID)) throw new SQLException("docId cannot be null.");
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        
        RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
                new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID), 
                new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID),
                new RdbmsStringColumnParameter(KEYWORD, 3, keyword),
                new RdbmsStringColumnParameter(DOC_ID, 4, docID)
        };

        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_DOCUMENT, parameters);
        RdbmsColumnValue[] native_row = supporter.fetchItem(conn, query);
      	        
        return DocumentRanking.create(native_row);
	}
	
	/**
	 * Reports whether some document of the same keyword already holds this rank with type 1; for
	 * any other type it returns false without querying. Any row with equal collection, profile,
	 * normalized keyword, type and rank counts as a match, whatever its document ID, so the
	 * document being edited can match itself.
	 */
	public static boolean isExist(Connection conn, String collectionID, String profileID, String keyword, byte type, int rank) throws SQLException {
	    
		// only type 1 entries are checked for an existing rank
		if(type != 1) {
			return false;
		}	
		
        if(StringUtil.isEmpty(collectionID)) collectionID = "*";
        if(StringUtil.isEmpty(profileID)) profileID = "*";
		if(StringUtil.isEmpty(keyword)) keyword = "*"; 
		else keyword = toUpperTrim(keyword);	
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

        RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
                new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID), 
                new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID),
                new RdbmsStringColumnParameter(KEYWORD, 3, keyword),
                new RdbmsIntColumnParameter(TYPE, 4, type),
                new RdbmsIntColumnParameter(RANK, 5, rank)
        };

        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_DOCUMENT_EXIST, parameters);
        RdbmsColumnValue[] native_row = supporter.fetchItem(conn, query);
	      	        	        
        // A non-null entity built from the fetched row counts as an existing match.
        if(DocumentRanking.create(native_row) != null) return true;	
        return false;
	}
	
	/**
	 * The getOrderby result is appended after the keyword placeholder, as in getListKeyword.
	 */
	public static DocumentRanking[] getListDocument(Connection conn, String collectionID, String profileID, String keyword, String order) throws SQLException {
		order = getOrderby(order);
		
        if(StringUtil.isEmpty(collectionID)) collectionID = "*";
        if(StringUtil.isEmpty(profileID)) profileID = "*";
		if(StringUtil.isEmpty(keyword)) keyword = "*"; 
		else keyword = toUpperTrim(keyword);	

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        
        RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
        		new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID), 
                new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID),
                new RdbmsStringColumnParameter(KEYWORD, 3, keyword)
        };

        RdbmsGeneralQuery query = new RdbmsGeneralQuery(new StringBuffer(SQL_SELECT_DOCUMENT_KEYWORD).append(order).toString(), parameters);
        List native_rows = supporter.fetchItems(conn, query);
        
        return DocumentRanking.create(native_rows);
	}
	
	/**
	 * Counts the document rows of one keyword; the result is parsed from the first column of the
	 * count row.
	 */
	public static int getCountDocumentRanking(Connection conn, String collectionID, String profileID, String keyword) throws SQLException {
		
        if(StringUtil.isEmpty(collectionID)) collectionID = "*";
        if(StringUtil.isEmpty(profileID)) profileID = "*";
		if(StringUtil.isEmpty(keyword)) keyword = "*"; 
		else keyword = toUpperTrim(keyword);	
        
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
        RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
                new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID), 
                new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID),
                new RdbmsStringColumnParameter(KEYWORD, 3, keyword)
        };
        
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_DOCUMENT_KEYWORD_COUNT, parameters);
        RdbmsColumnValue[] value = supporter.fetchItem(conn, query);
	      	        
        return Integer.parseInt(value[0].toString());
	}

	/**
	 * Returns all document rows of one profile in a single query, without paging, unlike
	 * getListPageDocumentRanking.
	 */
	public static DocumentRanking[] getListDocumentRanking(Connection conn, String collectionID, String profileID) throws SQLException {
		
        if(StringUtil.isEmpty(collectionID)) collectionID = "*";
        if(StringUtil.isEmpty(profileID)) profileID = "*";
        
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        
        RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
                new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID), 
                new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID)
        };

        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_DOCUMENT_PROFILE, parameters);
        List native_rows = supporter.fetchItems(conn, query);
        
        return DocumentRanking.create(native_rows);
	}

	public static DocumentRanking[] getListPageDocumentRanking(Connection conn, String collectionID, String profileID, int start, int scale, String order)
			throws SQLException { 
		
        if(StringUtil.isEmpty(collectionID)) collectionID = "*";
        if(StringUtil.isEmpty(profileID)) profileID = "*";
        
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        
        // Same ten columns in the same order as the document SELECT statements, so
        // DocumentRanking.create gets one row shape from every path.
        final String[] columns = new String[] { COLLECTION_ID, PROFILE_ID, KEYWORD, DOC_ID, TYPE, RANK, START_DATE, END_DATE, REG_DATE, APPLY };
        final String[] froms = new String[] { DOCUMENT_TABLE };
        final String[] orders = order != null ? new String[] { order } : null;
        final RdbmsColumnParameter[] parameter = new RdbmsColumnParameter[] {
                new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
                new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID)
		};
        
        RdbmsPagingQuery query = new RdbmsPagingQuery(KEYWORD, start, scale, columns, froms, orders, null, parameter);
        List list = supporter.fetchCriteria(conn, query);
        
        return DocumentRanking.create(list);
	}
	
	/**
	 * Copies all keyword rows, then all document rows, of one collection and profile into another,
	 * 200 rows per page. Each inserted row commits on its own, so a failure partway leaves the
	 * rows copied so far in place. Keyword rows carry over only the keyword and document count.
	 * Document rows carry over key, type, rank and time window. Both get a fresh REG_DATE and
	 * APPLY '0'.
	 */
	public static void copy(Connection conn, String fromCollectionID, String fromProfileID, String toCollectionID, String toProfileID) throws SQLException {
		
		// keyword 복사
		int keywordCount = getCountKeyword(conn, fromCollectionID, fromProfileID);
		// Pages are count / 200 + 1 with integer division. For 450 rows that is 2 + 1 = 3 pages
		// starting at rows 1, 201 and 401. For 400 rows it is also 3 pages, the last starting at
		// 401.
		int keywordIterNum = (keywordCount / 200) + 1;

		int documentCount = getCountDocumentRanking(conn, fromCollectionID, fromProfileID);
		// Both counts are read before any insert runs, so the number of pages is fixed up front.
		int documentIterNum = (documentCount / 200) + 1;
		
		for (int i=0; i<keywordIterNum; i++) {
			int start = (i * 200) + 1;

			DocumentRankingKeyword[] list = getListPageKeyword(conn, fromCollectionID, fromProfileID, start, 200, null);
			
			for (int j=0; j<list.length; j++) {
				// putKeyword applies the "*" defaulting and toUpperTrim again to the target IDs
				// and the copied keyword.
				putKeyword(conn, toCollectionID, toProfileID, list[j].getKeyword(), list[j].getDocuments()); 
			} 
		}
		
		//document 복사
		for (int i=0; i<documentIterNum; i++) {
			int start = (i * 200) + 1;
			
			// Document pages use the same 200-row size and pass a null order.
			DocumentRanking[] documentList = getListPageDocumentRanking(conn, fromCollectionID, fromProfileID, start, 200, null);
			
			for (int j=0; j<documentList.length; j++) {
				putDocument(conn, toCollectionID, toProfileID, documentList[j].getKeyword(), documentList[j].getDocID(),
                        documentList[j].getType(), documentList[j].getRank(), documentList[j].getStart(), documentList[j].getEnd());
			}
		}
	}

    /**
     * Counts the document rows of one profile across all its keywords, with the usual "*"
     * defaulting.
     */
    public static int getCountDocumentRanking(Connection conn, String collectionID, String profileID) throws SQLException {
		
        if(StringUtil.isEmpty(collectionID)) collectionID = "*";
        if(StringUtil.isEmpty(profileID)) profileID = "*";
        
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
        RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
                new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID), 
                new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID)
        };
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_DOCUMENT_PROFILE_COUNT, parameters);
        RdbmsColumnValue[] value = supporter.fetchItem(conn, query);
	      	        
        return Integer.parseInt(value[0].toString());
	}

    /**
     * Takes no profile argument and always binds "*", so it lists only the default-profile rows of
     * the collection. The collection ID is bound as given, with no empty check.
     */
    public static DocumentRanking[] getListDocumentRanking(Connection conn, String collectionID) throws SQLException {

		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        
        RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
                new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID), 
                new RdbmsStringColumnParameter(PROFILE_ID, 2, "*")
        };

        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_DOCUMENT_PROFILE, parameters);
        List native_rows = supporter.fetchItems(conn, query);
        
        return DocumentRanking.create(native_rows);
	}
	
    /**
     * Same default-profile scope, but an empty collection ID raises SQLException here instead of
     * being bound.
     */
    public static int getCountDocumentRanking(Connection conn, String collectionID) throws SQLException {
        
        if(StringUtil.isEmpty(collectionID)) throw new SQLException("collectionID is null");
        
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        
        RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
                new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID), 
                new RdbmsStringColumnParameter(PROFILE_ID, 2, "*")
        };
        RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_SELECT_DOCUMENT_PROFILE_COUNT, parameters);
        RdbmsColumnValue[] value = supporter.fetchItem(conn, query);
                
        return Integer.parseInt(value[0].toString());
    }
    
	
	/*****************************************************************
     * 
     * delete
     * 
     *****************************************************************/
	
    public static void deleteAll(Connection conn) throws SQLException {
        
        // Clears the document table, then the keyword table, each in its own transaction. If the
        // second step fails, the documents stay deleted.
        deleteAllDocumentRanking(conn);
        deleteAllDocumentRankingKeyword(conn);
    }
    
	public static void deleteAllDocumentRanking(Connection conn) throws SQLException {
        
        boolean success = false;
        try {
            conn.setAutoCommit(false);
            
            RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			
            RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_ALL_DOCUMENT);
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
    
    public static void deleteAllDocumentRankingKeyword(Connection conn) throws SQLException {
    
        boolean success = false;
        try {
            conn.setAutoCommit(false);
            
            RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
			
            RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_ALL_KEYWORD);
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
     * Removes a collection's rows from both tables for every profile, documents first.
     * collectionID is bound without the empty-to-"*" step used by the profile-level deletes.
     * onRemove uses this method.
     */
    public static void deleteCollection(Connection conn, String collectionID) throws SQLException {
        deleteCollectionDocumentRanking(conn, collectionID);
        deleteCollectionDocumentRankingKeyword(conn, collectionID);
    }
    
    public static void deleteCollectionDocumentRanking(Connection conn, String collectionID) throws SQLException {
        
        boolean success = false;
        try {
            conn.setAutoCommit(false);
            
            RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
            
            RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
                new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
            };
            
            RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_DOCUMENT_COLLECTION, parameters);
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
    
    public static void deleteCollectionDocumentRankingKeyword(Connection conn, String collectionID) throws SQLException {
        
        boolean success = false;
        try {
            conn.setAutoCommit(false);
            
            RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
            
            RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
                new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
            };
            
            RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_KEYWORD_COLLECTION, parameters);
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
     * Defaults empty IDs to "*" before the two deletes, which repeat the same check; documents go
     * first, then keywords, each committed separately.
     */
    public static void deleteProfile(Connection conn, String collectionID, String profileID) throws SQLException {
        if(StringUtil.isEmpty(collectionID)) collectionID = "*";
        if(StringUtil.isEmpty(profileID)) profileID = "*";
        
        deleteProfileDocumentRanking(conn, collectionID, profileID);
        deleteProfileDocumentRankingKeyword(conn, collectionID, profileID);
    }
    
    public static void deleteProfileDocumentRanking(Connection conn, String collectionID, String profileID) throws SQLException {
        if(StringUtil.isEmpty(collectionID)) collectionID = "*";
        if(StringUtil.isEmpty(profileID)) profileID = "*";
        
        boolean success = false;
        try {
            conn.setAutoCommit(false);
            
            RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
            
            RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
                new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
                new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID)
            };
            
            RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_DOCUMENT_PROFILE, parameters);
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

    public static void deleteProfileDocumentRankingKeyword(Connection conn, String collectionID, String profileID) throws SQLException {
        if(StringUtil.isEmpty(collectionID)) collectionID = "*";
        if(StringUtil.isEmpty(profileID)) profileID = "*";
        
        boolean success = false;
        try {
            conn.setAutoCommit(false);
            
            RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
            
            RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
                new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),
                new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID)
            };
            
            RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_KEYWORD_PROFILE, parameters);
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
     * Targets the "*" profile rows of one collection in both tables; an empty collection ID is
     * still turned into "*" inside the called methods.
     */
    public static void deleteDefaultProfile(Connection conn, String collectionID) throws SQLException {
        deleteProfileDocumentRanking(conn, collectionID, "*");
        deleteProfileDocumentRankingKeyword(conn, collectionID, "*");
    }

	/**
	 * Deletes every document row of one keyword and leaves the keyword row itself. deleteKeyword
	 * calls this inside its own transaction.
	 */
	public static void deleteDocumentKeyword(Connection conn, String collectionID, String profileID, String keyword) throws SQLException {

        if(StringUtil.isEmpty(collectionID)) collectionID = "*";
        if(StringUtil.isEmpty(profileID)) profileID = "*";
		if(StringUtil.isEmpty(keyword)) keyword = "*"; 
		else keyword = toUpperTrim(keyword);
        
		boolean success = false;
		try {
			conn.setAutoCommit(false);

			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
					new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),					
					new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID),
					new RdbmsStringColumnParameter(KEYWORD, 3, keyword)
			};			

			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_DOCUMENT_KEYWORD, parameters);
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
	 * Removes one document row by its full key. docID is bound as given with no empty check, and
	 * the keyword row's DOCUMENTS count is left alone; deleteExpired adjusts that count itself.
	 */
	public static void deleteDocumentRanking(Connection conn, String collectionID, String profileID, String keyword, String docID) throws SQLException {
		
        if(StringUtil.isEmpty(collectionID)) collectionID = "*";
        if(StringUtil.isEmpty(profileID)) profileID = "*";
		if(StringUtil.isEmpty(keyword)) keyword = "*"; 
		else keyword = toUpperTrim(keyword);
        
		boolean success = false;
		try {
			conn.setAutoCommit(false);

			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
					new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID),					
					new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID),
					new RdbmsStringColumnParameter(KEYWORD, 3, keyword),
					new RdbmsStringColumnParameter(DOC_ID, 4, docID)
			};			

			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_DOCUMENT, parameters);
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
	 * Removes document rows whose end time has passed and updates each keyword row to match what
	 * remains. Every delete and update commits separately.
	 */
	public static void deleteExpired(Connection conn, String collectionID, String profileID) throws SQLException {
        
        if(StringUtil.isEmpty(collectionID)) collectionID = "*";
        if(StringUtil.isEmpty(profileID)) profileID = "*";
        
        // One timestamp for the whole run, so every row is compared against the same instant.
        long currentTime = System.currentTimeMillis();
        
        DocumentRankingKeyword[] keywords = getListKeyword(conn, collectionID, profileID, null);
        for(int i = 0; i < keywords.length; i++){
            String keyword = keywords[i].getKeyword();
            DocumentRanking[] documents = getListDocument(conn, collectionID, profileID, keyword, null);
            // cSize starts at the number of document rows and drops by one per deleted row, ending
            // as the number that survive.
            int cSize = documents.length;
            for(int c = 0; c < documents.length; c++){
                DocumentRanking doc = documents[c];
                // An end time of 0 means no end and is never treated as expired; any other end
                // time earlier than now is.
                if(doc.getEnd() != 0 && doc.getEnd() < currentTime){
                    deleteDocumentRanking(conn, collectionID, profileID, keyword, doc.getDocID());
                    cSize--;
                }
            }
            // For example, three documents with two expired leave cSize 1, so updateKeyword sets
            // DOCUMENTS to 1 and also resets APPLY to '0'. If all three expire, cSize is 0 and the
            // keyword is deleted. A keyword with no document rows at all also reaches 0 and is
            // deleted. If nothing expired, the keyword row is left untouched.
            if(cSize == 0){
                deleteKeyword(conn, collectionID, profileID, keyword);
            }
            else if(cSize != documents.length){
                updateKeyword(conn, collectionID, profileID, keyword, cSize);
            }
        }
    }
    
    /**
     * Runs the expiry sweep over the "*" profile of one collection.
     */
    public static void deleteExpiredDefaultProfile(Connection conn, String collectionID) throws SQLException {
        deleteExpired(conn, collectionID, "*");
    }
	
	/*****************************************************************
	 * 
	 * collection events
	 * 
	 *****************************************************************/
    
	@Override
	public void onAddBefore(String collection) {		
	}
	
	/**
	 * This hook, onModifyBefore, onModify and onRemoveBefore have empty bodies, like onAddBefore;
	 * of the collection events, only onRemove touches the tables.
	 */
	@Override
	public void onAdd(String collection) throws IRException, InterruptedException {
	}
	
	@Override
	public void onModifyBefore(String collection) throws IRException, InterruptedException {
	}
	
	@Override
	public void onModify(String collectionID) throws IRException, InterruptedException {
	}
	
	@Override
	public void onRemoveBefore(String collection) throws IRException {
	}
	
	@Override
	public void onRemove(String collection) throws IRException {
		// Opens its own connection because the event carries only the collection ID, and releases
		// it in finally on every path. A SQLException is printed and swallowed, so this method
		// never reports a failed delete to its caller through IRException.
		Connection conn = null;
		try {
			conn = ConnectionFactory.getConnection();
			
			deleteCollection(conn, collection);
		} catch (SQLException e) {

			e.printStackTrace();
			return;
		} finally {
			ConnectionFactory.release(conn);
		}
	}
	
    /**
     * Fetches document rows for a set of keywords in one query by appending an IN list of
     * placeholders to the base select. keywords must not be null, because its length is read
     * directly.
     */
    public static DocumentRanking[] getListDocumentRankingKeyword(Connection conn, String collectionID, String profileID, String[] keywords) throws SQLException {
        
        if(StringUtil.isEmpty(collectionID)) collectionID = "*";
        if(StringUtil.isEmpty(profileID)) profileID = "*";
        
        StringBuffer sqlSb = new StringBuffer();
        sqlSb.append(SQL_SELECT_DOCUMENT_PROFILE_FROM_KEYWORDS);
        // With an empty array no IN clause is added, so the query returns every document row of
        // the collection and profile.
        if(keywords.length > 0){
            sqlSb.append(new StringBuffer(" AND ").append(KEYWORD).append(" IN (").toString());
            for(int i = 0; i < keywords.length; i++){
                sqlSb.append(i == 0 ? "?" : ",?");
            }
            sqlSb.append(")");
        }
        
        RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
        
        // Two fixed key slots plus one slot per keyword, matching the placeholder count of the
        // built SQL.
        RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[keywords.length + 2];
        parameters[0] = new RdbmsStringColumnParameter(COLLECTION_ID, 1, collectionID); 
        parameters[1] = new RdbmsStringColumnParameter(PROFILE_ID, 2, profileID);
        // Placeholders 1 and 2 are the collection and profile, so keyword i binds at i + 3. For
        // example, three keywords give " IN (?,?,?)" with indexes 3, 4 and 5. Keywords are
        // upper-cased and trimmed the same way the other methods apply.
        for(int i = 0; i < keywords.length; i++){
            parameters[i + 2] = new RdbmsStringColumnParameter(KEYWORD, i + 3, StringUtil.isEmpty(keywords[i]) ? "*" : toUpperTrim(keywords[i]));
        }

        RdbmsGeneralQuery query = new RdbmsGeneralQuery(sqlSb.toString(), parameters);
        List native_rows = supporter.fetchItems(conn, query);
        
        return DocumentRanking.create(native_rows);
    }
}
