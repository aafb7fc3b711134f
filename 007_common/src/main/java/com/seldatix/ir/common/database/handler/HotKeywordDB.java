/*
 * Static helpers that read and write rows of the hot keyword table, named by the configured prefix
 * plus "_HOT_KEYWORD", always filtered by category. Each method builds an RdbmsSupporter from the
 * caller's connection, binds positional column parameters, and runs the statement through
 * fetchItems, fetchItem or executeUpdate. Fetched rows become HotKeyword entities through
 * HotKeywordFactory. Methods taking a keyword argument normalize it with
 * HotKeywordFormatter.format before binding, but insert stores hotKeyword.getKeyword() unchanged.
 * selectAsZeitgeist chains count and the ranged select, then re-sorts the result in memory by how
 * far each keyword climbed.
 */
package com.seldatix.ir.common.database.handler;

import com.seldatix.ir.common.database.entity.HotKeyword;
import com.seldatix.ir.common.database.entity.factory.HotKeywordFactory;
import com.seldatix.ir.common.database.entity.hotkeyword.HotKeywordFormatter;
import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsIntColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 인기검색어 테이블 핸들링 클래스
 */
public class HotKeywordDB {
	
	/**
	 * Loaded once at class initialization; the static SQL constants below read the prefix from it
	 * when the class loads, and the per-call queries in count and select read it from this same
	 * object.
	 */
	static RdbmsProperties properties = RdbmsPropertiesFactory.load();

	/**
	 * 인기검색어 항목 삽입
	 */
	final static String INSERT_SQL = new StringBuffer("INSERT INTO ").append(properties.getPrefix()).append("_HOT_KEYWORD ")
	                                    .append(" ( CATEGORY, KEYWORD, RANK, BEFORE_RANK, COUNT, FIX_YN, CREATED, UPDATED ) ")
	                                    .append(" VALUES (?, ?, ?, ?, ?, ?, ?, ?)")
	                                    .toString();
	/**
	 * The keyword is bound as stored in the entity, without HotKeywordFormatter.format, so select,
	 * delete and updateRank find this row only if that keyword already equals its formatted form.
	 * Returns the affected row count from executeUpdate.
	 */
	public static int insert(Connection conn, HotKeyword hotKeyword) throws SQLException {
		
		// supporter생성
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		// insert query 매개변수 설정
		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[8];
		parameters[0] = new RdbmsStringColumnParameter("CATEGORY", 1, hotKeyword.getCategory());
		parameters[1] = new RdbmsStringColumnParameter("KEYWORD", 2, hotKeyword.getKeyword());
		// Numeric fields such as RANK, BEFORE_RANK and COUNT are bound as text via String.valueOf,
		// unlike the ranged queries, which bind ranks as ints.
		parameters[2] = new RdbmsStringColumnParameter("RANK", 3, String.valueOf(hotKeyword.getRank()));
		parameters[3] = new RdbmsStringColumnParameter("BEFORE_RANK", 4, String.valueOf(hotKeyword.getBeforeRank()));
		parameters[4] = new RdbmsStringColumnParameter("COUNT", 5, String.valueOf(hotKeyword.getCount()));
		parameters[5] = new RdbmsStringColumnParameter("FIX_YN", 6, String.valueOf(hotKeyword.getFixYN()));
		parameters[6] = new RdbmsStringColumnParameter("CREATED", 7, String.valueOf(hotKeyword.getCreated()));
		parameters[7] = new RdbmsStringColumnParameter("UPDATED", 8, String.valueOf(hotKeyword.getUpdated()));
		
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(INSERT_SQL, parameters);
		return supporter.executeUpdate(conn, query);
	}
	
   	/**
	 * 검색어 건수 조회
	 * @param conn 커넥션
	 * @param category 카테고리
	 * @return 건수
	 */
	public static int count(Connection conn, String category) throws SQLException {
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		String countSql = new StringBuffer(" SELECT COUNT(*) FROM ").append(properties.getPrefix())
		.append("_HOT_KEYWORD WHERE CATEGORY = ?")
		.toString();
		
		// 매개변수 설정
		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[1];
		parameters[0] = new RdbmsStringColumnParameter("CATEGORY", 1, category);
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(countSql, parameters);
		List list = supporter.fetchItems(conn, query);
		
		// A null or empty result is reported as zero rows rather than as an error.
		if ( list==null || list.size()==0 ) return 0;
		
		RdbmsColumnValue[] columns = (RdbmsColumnValue[])list.get(0);
		
		// Reads the first column of the first row; trim removes surrounding whitespace before
		// parseInt, which still throws NumberFormatException on non-numeric text.
		return Integer.parseInt(columns[0].toString().trim());
	}	

	/**
	 * 인기검색어 리스트 조회
	 * - 카테고리 기준, RANK순으로 정렬
	 */
	public static List select(Connection conn, String category) throws SQLException {

		// Returns every row of the category ordered by RANK ascending, converted to HotKeyword
		// entities by the factory.
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		// query
		String LIST_SELECT_SQL = new StringBuffer(" SELECT CATEGORY, KEYWORD, RANK, BEFORE_RANK, COUNT, FIX_YN, CREATED, UPDATED ")
		.append(" FROM ").append(properties.getPrefix()).append("_HOT_KEYWORD ")
		.append(" WHERE CATEGORY = ? ORDER BY RANK")
		.toString();

		// 매개변수 설정
		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[1];
		parameters[0] = new RdbmsStringColumnParameter("CATEGORY", 1, category);
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(LIST_SELECT_SQL, parameters);
		
		// 결과가져오기 
		List list = supporter.fetchItems(conn, query);
		return HotKeywordFactory.create(list);
	}
	
	/**
	 * 인기검색어 리스트 조회
	 * - 카테고리 기준, RANK순으로 정렬
	 * @param conn 커넥션
	 * @param category 조회할 카테고리
	 * @param startRank 조회 시작 RANK
	 * @param endRank 조회 끝 RANK
	 */
	public static List select(Connection conn, String category, int startRank, int endRank) throws SQLException {

		
		// The range is half-open: startRank is included and endRank is excluded.
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		// query
		String LIST_SELECT_SQL = new StringBuffer(" SELECT CATEGORY, KEYWORD, RANK, BEFORE_RANK, COUNT, FIX_YN, CREATED, UPDATED ")
		.append(" FROM ").append(properties.getPrefix()).append("_HOT_KEYWORD ")
		.append(" WHERE CATEGORY = ? AND RANK >= ? AND RANK < ? ORDER BY RANK ASC")
		.toString();

		// 매개변수 설정
		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[3];
		parameters[0] = new RdbmsStringColumnParameter("CATEGORY", 1, category);
		// Example: startRank 0 and endRank 11 select ranks 0 through 10.
		parameters[1] = new RdbmsIntColumnParameter("RANK", 2, startRank);
		parameters[2] = new RdbmsIntColumnParameter("RANK", 3, endRank);
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(LIST_SELECT_SQL, parameters);
		
		// 결과가져오기 
		List list = supporter.fetchItems(conn, query);
		return HotKeywordFactory.create(list);
	}	
	
	/**
	 * 인기검색어 조회
	 * - 카테고리, 키워드 기준 
	 */
	final static String SINGLE_SELECT_SQL = new StringBuffer(" SELECT CATEGORY, KEYWORD, RANK, BEFORE_RANK, COUNT, FIX_YN, CREATED, UPDATED ")
	.append(" FROM ").append(properties.getPrefix()).append("_HOT_KEYWORD ")
	.append(" WHERE CATEGORY = ? AND KEYWORD = ? ORDER BY RANK")
	.toString();
	/**
	 * The keyword is formatted first so it compares equal to the formatted keywords written by the
	 * other keyword-based methods; fetchItem supplies a single row for the factory to convert.
	 */
	public static HotKeyword select(Connection conn, String category, String keyword) throws SQLException {
	
		keyword = HotKeywordFormatter.format(keyword);
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		// 매개변수 설정
		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[2];
		parameters[0] = new RdbmsStringColumnParameter("CATEGORY", 1, category);
		parameters[1] = new RdbmsStringColumnParameter("KEYWORD", 2, keyword);
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SINGLE_SELECT_SQL, parameters);
		
		// 결과가져오기 
		RdbmsColumnValue[] item = supporter.fetchItem(conn, query);
		return HotKeywordFactory.create(item);
	}	
	
	/**
	 * 단일키워드 삭제
	 * - 카테고리, 키워드 기준 
	 */
	final static String DELETE_SQL = new StringBuffer(" DELETE FROM ")
	.append(properties.getPrefix()).append("_HOT_KEYWORD ")
	.append(" WHERE CATEGORY = ? AND KEYWORD = ? ").toString();
	/**
	 * Returns how many rows were removed, which is 0 when no row matches the formatted keyword.
	 */
	public static int delete(Connection conn, String category, String keyword) throws SQLException {
		
		keyword = HotKeywordFormatter.format(keyword);
		
		// supporter생성
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		// delete query 매개변수 설정
		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[2];
		parameters[0] = new RdbmsStringColumnParameter("CATEGORY", 1, category);
		parameters[1] = new RdbmsStringColumnParameter("KEYWORD", 2, keyword);
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(DELETE_SQL, parameters);

		// 실행
		return supporter.executeUpdate(conn, query);
	}

	
	/**
	 * 해당 카테고리의 검색어 전부 삭제
	 */
	final static String DELETE_ALL_SQL = new StringBuffer(" DELETE FROM ")
	.append(properties.getPrefix()).append("_HOT_KEYWORD ")
	.append(" WHERE CATEGORY = ?").toString();
	/**
	 * Removes every row of the category and returns the number removed.
	 */
	public static int delete(Connection conn, String category) throws SQLException {

		// supporter생성
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		// delete query 매개변수 설정
		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[1];
		parameters[0] = new RdbmsStringColumnParameter("CATEGORY", 1, category);
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(DELETE_ALL_SQL, parameters);

		// 실행
		return supporter.executeUpdate(conn, query);
	}
	
	/**
	 * 해당 카테고리에서 startRank 이상 endRank 미만 RANK의 검색어 삭제
	 */
	final static String DELETE_ALL_SQL_BETWEEN_RANK = new StringBuffer(" DELETE FROM ")
	.append(properties.getPrefix()).append("_HOT_KEYWORD ")
	.append(" WHERE CATEGORY = ? AND ? <= RANK AND RANK < ?").toString();
	/**
	 * Uses the same half-open range as the ranged select, written as ? <= RANK; for example, 10
	 * and 20 remove ranks 10 through 19.
	 */
	public static int delete(Connection conn, String category, int startRank, int endRank) throws SQLException {

		// supporter생성
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		// delete query 매개변수 설정
		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[3];
		parameters[0] = new RdbmsStringColumnParameter("CATEGORY", 1, category);
		parameters[1] = new RdbmsIntColumnParameter("RANK", 2, startRank);
		parameters[2] = new RdbmsIntColumnParameter("RANK", 3, endRank);
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(DELETE_ALL_SQL_BETWEEN_RANK, parameters);

		// 실행
		return supporter.executeUpdate(conn, query);
	}
	
	/**
	 * 검색어 RANK 수정
	 */
	final static String UPDATE_RANK_SQL = new StringBuffer(" UPDATE ")
	.append(properties.getPrefix()).append("_HOT_KEYWORD ")
	.append(" SET RANK=? WHERE CATEGORY = ? AND KEYWORD = ? ").toString();
	/**
	 * Only RANK changes; BEFORE_RANK, COUNT and UPDATED keep their stored values.
	 */
	public static int updateRank(Connection conn, String category, String keyword, int rank) throws SQLException {
		
		keyword = HotKeywordFormatter.format(keyword);
		
		// supporter생성
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);
		
		// update query 매개변수 설정
		RdbmsColumnParameter[] parameters = new RdbmsColumnParameter[3];
		// Parameter indexes must follow placeholder order in UPDATE_RANK_SQL, and SET comes before
		// WHERE, so the rank is index 1.
		parameters[0] = new RdbmsStringColumnParameter("RANK", 1, String.valueOf(rank));
		parameters[1] = new RdbmsStringColumnParameter("CATEGORY", 2, category);
		parameters[2] = new RdbmsStringColumnParameter("KEYWORD", 3, keyword);
		RdbmsGeneralQuery query = new RdbmsGeneralQuery(UPDATE_RANK_SQL, parameters);

		// 실행
		return supporter.executeUpdate(conn, query);
	}
	
   	/**
	 * 실시간 검색어 리스트 조회
	 * - 순위 상승폭이 큰 순으로 정렬, 같으면 RANK순
	 * @param conn 커넥션
	 * @param category 조회할 카테고리
	 * @param topNRank 조회할 TOP N (ex: 조회할 검색어횟수 50)
	 * @param trim 순위가 하락한 검색어 제외 여부
	 */
	public static List selectAsZeitgeist(Connection conn, String category, int topNRank, boolean trim) throws SQLException {
		// The total row count of the category is used as the baseline previous rank for keywords
		// that have no previous rank.
		int max = count( conn, category);
		
		// endRank is exclusive, so adding 1 includes topNRank itself; for topNRank 50 this fetches
		// ranks 0 through 50.
		List entries = select( conn, category, 0, topNRank+1);

		// 인기검색어 정렬
		Collections.sort(entries, new Comparator() {
			public int compare(Object o1, Object o2) {

				HotKeyword c1 = (HotKeyword) o1;
				HotKeyword c2 = (HotKeyword) o2;

				int before1 = c1.getBeforeRank();
				// A before-rank of -1 marks a keyword with no earlier rank; treating it as max+1
				// counts it as climbing from just below the last place. Example: with max 20 and
				// rank 3, before becomes 21 and the gain is 18.
				if(before1==-1){
					before1=max+1;	// count +1
				}
				int before2 = c2.getBeforeRank();
				if(before2==-1){
					before2=max+1;	// count +1
				}
				
				// A positive change means the keyword moved up; for example, before rank 7 and
				// current rank 2 give a change of 5.
				int change1 = before1 - c1.getRank();
				int change2 = before2 - c2.getRank();

				int diff = change1 - change2;
				// The difference is negated so larger gains sort first.
				if(diff!=0) return -diff;

				// For equal gains, a lower rank number comes first.
				diff = c1.getRank() - c2.getRank();
				return diff;
			}
		});

		/* remove items whose rank has dropped */
		if(trim){

			// Removal goes through the iterator so the list is not modified behind an active loop,
			// which would raise ConcurrentModificationException.
			Iterator iter = entries.iterator();
			while( iter.hasNext() ){
				HotKeyword entry = (HotKeyword) iter.next();

				// Drops only entries whose rank number grew; for example, before 3 and now 5. New
				// entries (-1) and entries that kept or improved their rank stay.
				if( entry.getBeforeRank()!=-1 && entry.getRank()>entry.getBeforeRank() ){
					iter.remove();
				}
			}
			// Both paths return the same sorted list; trimming only removes entries and keeps the
			// sort order.
			return entries;
		}
		return entries;
	}		
}
