/*
 * Defines the property keys and start-page values for the category web manager, and seeds its
 * property table with defaults. init writes six key/value rows, one after another on the same
 * connection, through the static insert inherited from WebManagerPropertyDB. Every value is stored
 * as a string.
 */
package com.seldatix.ir.extension.category.context.database.handler;

import com.seldatix.ir.common.database.handler.WebManagerPropertyDB;

import java.sql.Connection;
import java.sql.SQLException;

public class WebManagerCatPropertyDB extends WebManagerPropertyDB 
{

	/**
	 * Keys read and written through the property table; init stores a default for each of them.
	 */
	public static final class KEYSET_COMMON {
		public static final String KEY_LOGIN_TIME = "LOGIN_TIME"; 
		public static final String KEY_LIST_PRINT_NUM = "LIST_PRINT_NUM"; 
		public static final String KEY_START_PAGE = "START_PAGE"; 
		public static final String KEY_USE_AUTO_REFRESH = "USE_AUTO_REFRESH"; 
		public static final String KEY_REFRESH_ITERVAL = "REFRESH_ITERVAL"; 
	}
	
/**
 * Values allowed for KEY_START_PAGE: page paths relative to the web manager root, grouped by menu
 * section.
 */
public static final class START_PAGE_VALUESET {
		
		//dashboard
		public static final String MAIN_REPORT 			= "dashboard/BoardMain.jsp";
		
		//collection
		public static final String COLLECTION_SETTING 	= "collection/CollectionSetting.jsp";
		public static final String TRAINING_SETTING 	= "collection/TrainingSetting.jsp";
		
		//knowledge
		public static final String KNOWLEDGE_SETTING 	= "knowledge/UserDicSetting.jsp";
		
		//stats
		public static final String TRAINING_STATS 		= "stats/TrainingStats.jsp";
		public static final String CATEGORY_STATS 		= "stats/CategoryStats.jsp";
		public static final String KEYWORD_STATS 		= "stats/KeywordStats.jsp";

		//analysis
		public static final String CATEGORY_SIMULATION 	= "analysis/CategorySimulation.jsp";
		public static final String ACCURACY_VERIFY 		= "analysis/AccuracyVerify.jsp";
		
		//server
		public static final String SERVER_SETTING 		= "server/ServerSetting.jsp";
		
	}
	
	/**
	 * table 초기화<br/>
	 * - 로그인 유지 시간, 목록 출력 수, 시작 페이지, 자동 새로고침 사용 여부 및 주기, 로그 기간 설정<br/>
	 * @param conn
	 * @throws SQLException
	 */
	public static void init(Connection conn) throws SQLException 
	{
		WebManagerCatPropertyDB.insert(conn, KEYSET_COMMON.KEY_LOGIN_TIME, 			"30");
		WebManagerCatPropertyDB.insert(conn, KEYSET_COMMON.KEY_LIST_PRINT_NUM, 		"30");
		WebManagerCatPropertyDB.insert(conn, KEYSET_COMMON.KEY_START_PAGE, 			START_PAGE_VALUESET.MAIN_REPORT);
		WebManagerCatPropertyDB.insert(conn, KEYSET_COMMON.KEY_USE_AUTO_REFRESH, 	"Y");
		WebManagerCatPropertyDB.insert(conn, KEYSET_COMMON.KEY_REFRESH_ITERVAL, 	"10");
		// LOG_PERIOD is written with a literal key because KEYSET_COMMON has no constant for it;
		// its default is "2".
		WebManagerCatPropertyDB.insert(conn, "LOG_PERIOD", 	"2");
	}
}
