/*
 * Writes and removes DRAMA term data in two tables whose names start with the configured prefix: a
 * term list keyed by collection, index and term id, and a relation table of scored related terms
 * per option. putTerm fills the term list, putTermWeight adds relation rows marked FLAG_ACT N, and
 * deleteDefaultFlagAct removes exactly those N rows for the given options. Term text goes through
 * PROPERTIES.encode before it is stored.
 */
package com.seldatix.ir.extension.drama.database.handler;

import com.seldatix.commons.type.StringArrayUtil;
import com.seldatix.ir.extension.drama.TermWeight;
import com.seldatix.ir.extension.drama.rdbms.supporter.DramaRdbmsPropertiesFactory;
import com.seldatix.ir.extension.drama.rdbms.supporter.DramaRdbmsSupporter;
import com.seldatix.ir.util.common.CharUtil;
import com.seldatix.ir.util.common.StringUtil;
import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsIntColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class DramaTermRelationDB {
	/**
	 * Loaded once at class initialisation, so the prefix fixes every table name below for the life
	 * of the class.
	 */
	private static final RdbmsProperties PROPERTIES               = DramaRdbmsPropertiesFactory.load();	
	private static final String          PREFIX                   = PROPERTIES.getPrefix();	
	private static final String          TABLE                    = PREFIX + "_DRAMA_TERM_LIST";
	private static final String          TABLE_TW                 = PREFIX + "_DRAMA_TERM_RELATION";

	private static final String SQL_SELECT_TERM_RELATION = " SELECT REL_TERM_ID_MOD, SCORE FROM "           +
	TABLE_TW                                                    + " WHERE COLLECTION_ID = ?"                 +
	" AND"                                                      + " INDEX_ID = ? AND "                       +
	" TERM_ID = ? AND "             + " REL_OPTION = ?"          +
	" AND (FLAG_ACT = 'N' OR FLAG_ACT = 'I' OR FLAG_ACT = 'U') ";

	private static final String SQL_INSERT_TERM_LIST   = " INSERT INTO "                                    + 
	TABLE    + " (COLLECTION_ID, INDEX_ID, TERM_ID, TERM)"             +
	" VALUES ( ?, ?, ?, ? ) ";

	private static final String SQL_INSERT_TERM_LIST_WEIGHT   = " INSERT INTO "                                    + 
	TABLE_TW  + " (COLLECTION_ID, INDEX_ID, TERM_ID, REL_TERM_ID, REL_OPTION, REL_TERM_ID_MOD, SCORE, FLAG_ACT)"     +
	" VALUES ( ?, ?, ?, ?, ?, ?, ?, ? ) ";

	private static final String SQL_DELETE_FLAG_ACT_REL_OPTION = " DELETE FROM " + TABLE_TW             + 
	" WHERE COLLECTION_ID = ? AND " + "INDEX_ID = ? AND " +
	"FLAG_ACT = ? AND " + "REL_OPTION = " +
	" ? " ;

	public DramaTermRelationDB() {
		
	}
	
	public void putTerm(Connection conn, String collectionID, String indexID, int termids[], String[] terms) throws SQLException {
		char [][] termsArray = StringUtil.convert(terms);
		putTerm(conn, collectionID, indexID, termids, termsArray);
	}

	//Inserts the terms of one collection index into the term list table
	public void putTerm(Connection conn, String collectionID, String indexID, int termids[], char[][] terms) throws SQLException {
		// termids[i] and terms[i] form one row, so terms needs at least termids.length entries.
		// Any failed insert is reported as a duplicate, rolls back the connection's uncommitted
		// work, and the loop goes on; commit happens only when every insert succeeded, and both
		// calls need auto-commit to be off on conn.
		boolean success = true;
		try {			
			for( int i=0; i < termids.length; i++) {
				try {
					RdbmsSupporter irSupporter = RdbmsSupporter.createRdbmsSupporter(conn);	
					DramaRdbmsSupporter supporter = DramaRdbmsSupporter.setOwnRdbmsSupporter(irSupporter);

					RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
							new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
							new RdbmsStringColumnParameter("INDEX_ID", 2, indexID),
							new RdbmsIntColumnParameter("TERM_ID", 3, termids[i]),
							new RdbmsStringColumnParameter("TERM", 4, PROPERTIES.encode( new String(terms[i])))
					};
					RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_INSERT_TERM_LIST, parameters);			
					supporter.executeUpdate(conn, query);	        

				} catch (SQLException se) {
					success=false;
					System.err.println("[DramaTermRelationDB] duplicated termid=" + termids[i] + " term=" + new String(terms[i]) + " i=" + i);
					conn.rollback();
				}
			}
		} finally {
			if (success) {
				conn.commit(); 
			}
		}
	}

	/**
	 * terms[i] is paired with the row termWts[i]; each related term is written with its weight as
	 * score, and REL_TERM_ID and REL_TERM_ID_MOD both get the encoded related term. A pair whose
	 * related term equals the source term is skipped, and nothing is committed here.
	 */
	public void putTermWeight(Connection conn, String collectionID, String indexID, char[][] terms, TermWeight[][] termWts, String option) throws SQLException, IOException {
		for(int i = 0; i < terms.length; i++){
			for(int j = 0; j < termWts[i].length; j++){
				if(CharUtil.compareTo( terms[i], termWts[i][j].term) == 0){
					continue;
				}
				PreparedStatement pstmt = null;
				try {
					// One statement is prepared and closed per pair, so a failing pair leaves no
					// open statement behind.
					pstmt = conn.prepareStatement(SQL_INSERT_TERM_LIST_WEIGHT);
					pstmt.setString(1, collectionID);
					pstmt.setString(2, indexID);
					pstmt.setString(3, PROPERTIES.encode( new String( terms[i])));
					pstmt.setString(4, PROPERTIES.encode( new String( termWts[i][j].term)));
					pstmt.setString(5, option);
					pstmt.setString(6, PROPERTIES.encode( new String( termWts[i][j].term)));
					pstmt.setDouble(7, termWts[i][j].weight);
					pstmt.setString(8, String.valueOf('N'));
					
					pstmt.executeUpdate();
				} catch (SQLException se) {
					//an already existing term pair is skipped silently
					if( !"23000".equals(se.getSQLState()) ){
						throw se;
					}
				}
				finally{
					if(pstmt!=null)
						pstmt.close();
				}
			}	
		}
	}	 	

	/**
	 * Deletes, for each option in fullOption, this collection and index's rows with FLAG_ACT N,
	 * which are the rows putTermWeight writes. An empty array deletes nothing but still calls
	 * setIrProperties. The work runs while holding the supporter's monitor.
	 */
	public void deleteDefaultFlagAct( Connection conn, String collectionID, String indexID, String[] fullOption) throws SQLException{
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		synchronized( supporter ){
			DramaRdbmsSupporter dramaSupporter = DramaRdbmsSupporter.setOwnRdbmsSupporter(supporter);
			for( int i=0; i < fullOption.length; i++){
				RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[] {
						new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
						new RdbmsStringColumnParameter("INDEX_ID", 2, indexID),
						new RdbmsStringColumnParameter("FLAG_ACT", 3, "N"),  
						new RdbmsStringColumnParameter("REL_OPTION", 4, fullOption[i])
				};
				RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_FLAG_ACT_REL_OPTION, parameters);			
				dramaSupporter.executeUpdate(conn, query);	        
			}
			dramaSupporter.setIrProperties();
		}
	}
	
	/**
	 * Builds a DELETE statement for tableName with one '= ?' placeholder per condition column
	 * joined by and; an empty conditions array adds no WHERE clause, so the statement targets
	 * every row.
	 */
	public static String generateDeleteSql(String tableName, String[] conditions){  
        StringBuffer b = new StringBuffer();  
        generateDeleteSql(b, tableName, conditions);  
        return b.toString();  
    }  
  
    /**
     * Appends to buf instead of returning, so callers can build the statement into an existing
     * buffer.
     */
    public static void generateDeleteSql(StringBuffer buf, String tableName, String[] conditions){  
        buf.append("DELETE ");     
        buf.append(tableName);   
          
        if(conditions.length > 0){  
            buf.append(" WHERE ");  
            StringArrayUtil.format(buf, conditions, "",  " = ?", "", " and ", "");  
        }  
    }  
}
