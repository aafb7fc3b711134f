/*
 * Seeds the dictionary tables with fixed sample entries for collection "test" and profile "test2"
 * through the static methods of the dictionary DB handlers. main takes one JDBC connection from
 * ConnectionFactory and hands it to the category-ranking, document-ranking, banned-word and
 * stopword writers in that order. The ranking-model, recommend and redirect writers take a
 * connection in the same way. The methods share nothing but that connection, and each one declares
 * the two ids again.
 */
package com.seldatix.ir.server.apps;

import com.seldatix.ir.common.database.entity.profile.rankingmodel.ModelingField;
import com.seldatix.ir.common.database.entity.profile.rankingmodel.RankingModel;
import com.seldatix.ir.common.database.handler.dictionary.BannedWordDB;
import com.seldatix.ir.common.database.handler.dictionary.CategoryRankingDB;
import com.seldatix.ir.common.database.handler.dictionary.DocumentRankingDB;
import com.seldatix.ir.common.database.handler.dictionary.RankingModelDB;
import com.seldatix.ir.common.database.handler.dictionary.RecommendDB;
import com.seldatix.ir.common.database.handler.dictionary.RedirectDB;
import com.seldatix.ir.common.database.handler.dictionary.StopwordDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;

public class DictionaryApp {
	
	public static void main(String[] args) throws IRException, SQLException {
		
		Connection conn = ConnectionFactory.getConnection();
		
		try {
			// Steps run in this order on the shared connection. If one throws, main exits at that
			// point: later steps do not run, and the connection is still closed in finally.
			putCategoryRanking(conn);
			putDocumentRanking(conn);
			
			putBannedWord(conn);
			putStopword(conn);
		} finally {
			conn.close();
		}
	}

	public static void putBannedWord(Connection conn) throws SQLException {
		BannedWordDB.put(conn, "test", "test2", "불량");
	}

	public static void putCategoryRanking(Connection conn) throws SQLException {
		String collectionID = "test";
		String profileID = "test2";
		
		// Clears by collection and profile before the puts, whereas the document-ranking writer
		// clears with deleteAll.
		CategoryRankingDB.deleteProfile(conn, collectionID, profileID);

		//step 1
		String keyword = "마리너";
		String field = "CAT1";		
		
		// The 6 equals the putCategory calls that follow for this keyword: LC1 to LC3 under CAT1,
		// then MC4, MC5 and MC3 under CAT2 once field is reassigned.
		CategoryRankingDB.putKeyword(conn,collectionID,profileID,keyword,6);
		
		// Every row passes System.currentTimeMillis() minus 1000, one second before the call, and
		// 0 as its last argument. Only the code and the byte and int values vary, for example 1
		// and 1 for LC1 but 2 and 1000 for LC3.
		CategoryRankingDB.putCategory(conn,collectionID,profileID,keyword, field, "LC1",
				(byte) 1,1,System.currentTimeMillis()-1000,
				0);
		CategoryRankingDB.putCategory(conn,collectionID,profileID,keyword, field, "LC2",
				(byte) 1,2,System.currentTimeMillis()-1000,
				0);
		CategoryRankingDB.putCategory(conn,collectionID,profileID,keyword, field, "LC3",
				(byte) 2,1000,System.currentTimeMillis()-1000,
				0);		
		
		field = "CAT2";		
		
		CategoryRankingDB.putCategory(conn,collectionID,profileID,keyword, field, "MC4",
				(byte) 1,1,System.currentTimeMillis()-1000,
				0);
		CategoryRankingDB.putCategory(conn,collectionID,profileID,keyword, field, "MC5",
				(byte) 3,2,System.currentTimeMillis()-1000,
				0);
		CategoryRankingDB.putCategory(conn,collectionID,profileID,keyword, field, "MC3",
				(byte) 2,1000,System.currentTimeMillis()-1000,
				0);

		
		//step 2 다이버
		keyword = "다이버";
		field = "CAT1";		

		// Again 6: LC4 to LC6 under CAT1, then MC1, MC2 and MC3 under CAT2.
		CategoryRankingDB.putKeyword(conn,collectionID,profileID,keyword,6);
		
		CategoryRankingDB.putCategory(conn,collectionID,profileID,keyword, field, "LC4",
				(byte) 1,1,System.currentTimeMillis()-1000,
				0);
		CategoryRankingDB.putCategory(conn,collectionID,profileID,keyword, field, "LC5",
				(byte) 1,2,System.currentTimeMillis()-1000,
				0);
		CategoryRankingDB.putCategory(conn,collectionID,profileID,keyword, field, "LC6",
				(byte) 2,1000,System.currentTimeMillis()-1000,
				0);		
		

	field = "CAT2";
		
		CategoryRankingDB.putCategory(conn,collectionID,profileID,keyword, field, "MC1",
				(byte) 1,1,System.currentTimeMillis()-1000,
				0);
		CategoryRankingDB.putCategory(conn,collectionID,profileID,keyword, field, "MC2",
				(byte) 3,2,System.currentTimeMillis()-1000,
				0);
		// MC3 also appears under CAT2 for the first keyword, with the same 2 and 1000.
		CategoryRankingDB.putCategory(conn,collectionID,profileID,keyword, field, "MC3",
				(byte) 2,1000,System.currentTimeMillis()-1000,
				0);


	}
	
	public static void putDocumentRanking(Connection conn) throws SQLException {
		String collectionID = "test";
		String profileID = "test2";
		
		DocumentRankingDB.deleteAll(conn);

		//step 1
		String keyword = "마리너";		
		
		// The 3 matches the three putDocument calls for this keyword, for documents "1", "3" and
		// "4".
		DocumentRankingDB.putKeyword(conn,collectionID,profileID,keyword,3);
		
		DocumentRankingDB.putDocument(conn,collectionID,profileID,keyword, "1",
				(byte) 1,1,System.currentTimeMillis()-1000,
				0);
		DocumentRankingDB.putDocument(conn,collectionID,profileID,keyword, "3",
				(byte) 1,2,System.currentTimeMillis()-1000,
				0);
		DocumentRankingDB.putDocument(conn,collectionID,profileID,keyword, "4",
				(byte) 3,2,System.currentTimeMillis()-1000,
				0);
		
		
		//step 2 다이버
		keyword = "다이버";
		
		// Again 3, for documents "2", "3" and "5".
		DocumentRankingDB.putKeyword(conn,collectionID,profileID,keyword,3);
		
		DocumentRankingDB.putDocument(conn,collectionID,profileID,keyword, "2",
				(byte) 1,1,System.currentTimeMillis()-1000,
				0);
		// Document "3" is also listed under the first keyword, where it has 1 and 2 rather than 2
		// and 555555.
		DocumentRankingDB.putDocument(conn,collectionID,profileID,keyword, "3",
				(byte) 2,555555,System.currentTimeMillis()-1000,
				0);
		DocumentRankingDB.putDocument(conn,collectionID,profileID,keyword, "5",
				(byte) 3,2,System.currentTimeMillis()-1000,
				0);
	}	
	
	
	public static void putRankingModel(Connection conn) throws SQLException {
		String collectionID = "test";
		String profileID = "test2";

		// The length 5 matches the slots filled below; a slot left unset would reach RankingModel
		// as null.
		ModelingField[] modelingField = new ModelingField[5];
		
		// The int values fall by a factor of ten from 10000 for TITLE to 10 for NUM2. AAA, the
		// only field with byte 3, takes 100.
		modelingField[0] = new ModelingField("TITLE",(byte)1,10000,true);
		modelingField[1] = new ModelingField("CONTENT",(byte)1,1000,true);
		modelingField[2] = new ModelingField("NUM1",(byte)2,100,true);
		modelingField[3] = new ModelingField("NUM2",(byte)2,10,true);
		modelingField[4] = new ModelingField("AAA",(byte) 3,100,true);

		RankingModel model = new RankingModel(collectionID, profileID, modelingField);
		
		RankingModelDB.put(conn, model);
	}	
	
	public static void putRecommend(Connection conn) throws SQLException {
		String collectionID = "test";
		String profileID = "test2";
		
		// The 3 equals the length of the word array stored for the keyword.
		RecommendDB.put(conn, collectionID, profileID, "다이버", 3, new String[]{"마리너","예시회사","아이스파이더"});
		
	}
	
	public static void putRedirect(Connection conn) throws SQLException {
		String collectionID = "test";
		String profileID = "test2";		
		
		// Both entries pass empty strings for the two middle text arguments and swap the time
		// arguments: the current time then 0 here, and 0 then the current time below.
		RedirectDB.put(conn, collectionID, profileID, "마리너","","",System.currentTimeMillis(),0,"http://www.vendor.example");
		RedirectDB.put(conn, collectionID, profileID, "맨티스","","",0,System.currentTimeMillis(),"http://bug.vendor.example");
	}
	
	public static void putStopword(Connection conn) throws SQLException {
		String collectionID = "test";
		String profileID = "test2";		
		
		StopwordDB.put(conn, collectionID, profileID, "도롱뇽");		
	}
}
