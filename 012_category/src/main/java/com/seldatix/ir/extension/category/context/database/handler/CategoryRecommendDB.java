/*
 * Stores and queries category recommendation rows in one table named by the configured prefix plus
 * _CATEGORY_RECOMMEND, each row holding collection, field, keyword, match probability, category,
 * two millisecond timestamps and an apply flag. Every method takes a caller-owned Connection,
 * wraps it in an RdbmsSupporter and binds values as positional parameters, and only updateApply
 * touches commit state. Keywords are upper-cased before binding, so stored and looked-up keywords
 * always agree in case, while collection and field IDs are bound as given. List overloads flatten
 * their lists with convertString and delegate to the string versions, and the sort order set
 * through setOrder feeds the paged and full list queries.
 */
package com.seldatix.ir.extension.category.context.database.handler;

import com.seldatix.ir.extension.category.context.database.entity.CategoryRecommend;
import com.seldatix.ir.extension.category.context.database.entity.factory.CategoryRecommendFactory;
import com.seldatix.ir.util.common.PageNavigator;
import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsIntColumnParameter;
import com.seldatix.ir.util.rdbms.column.parameter.RdbmsStringColumnParameter;
import com.seldatix.ir.util.rdbms.protocol.RdbmsGeneralQuery;
import com.seldatix.ir.util.rdbms.protocol.RdbmsPagingQuery;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Instances hold only the sort order; the fixed SQL text lives in static fields built once when
 * the class initialises.
 */
public class CategoryRecommendDB {
	
	/**
	 * Always one of ORDER_COLUMNS, since setOrder is its only writer and the constructor calls it.
	 */
	private String columnName;
	/**
	 * Always ASC or DESC, for the same reason.
	 */
	private String orderType;
	
	/**
	 * Loaded once at class initialisation; the static SQL strings capture getPrefix() at that
	 * moment, while the list and count queries built inside methods read it again on each call.
	 */
	static RdbmsProperties properties = RdbmsPropertiesFactory.load();
	
	/**
	 * The only column names that setOrder lets through, because the chosen name is pasted into
	 * ORDER BY text rather than bound as a parameter.
	 */
	private static final List<String> ORDER_COLUMNS = Arrays.asList(
			"COLLECTION_ID", "FIELD_ID", "KEYWORD", "MATCH_PROB",
			"CATEGORY", "CREATED", "UPDATED", "APPLY");
	
	public CategoryRecommendDB(){
		setOrder("KEYWORD", "ASC");
	}
	
	/**
	 * Normalises before checking, e.g. setOrder(" updated ", "desc") gives UPDATED DESC, while
	 * setOrder("name", "up") or nulls give KEYWORD ASC.
	 */
	public void setOrder(String columnName,String orderType){
		String column = columnName == null ? "" : columnName.trim().toUpperCase(Locale.ROOT);
		if (!ORDER_COLUMNS.contains(column)) {
			column = "KEYWORD";
		}
		String type = orderType == null ? "" : orderType.trim().toUpperCase(Locale.ROOT);
		if (!"DESC".equals(type)) {
			type = "ASC";
		}
		this.columnName = column;
		this.orderType = type;
	}
	
	/**
	 * The eight placeholders follow the column list, which is why push numbers its parameters 1 to
	 * 8 in this same order.
	 */
	static final String SQL_PUSH_CATEGORY_RECOMMEND = new StringBuilder()
	.append(" INSERT INTO ")
	.append(properties.getPrefix())
	.append("_CATEGORY_RECOMMEND ")
	.append(" (COLLECTION_ID, FIELD_ID, KEYWORD, MATCH_PROB, CATEGORY, CREATED, UPDATED, APPLY) ")
	.append(" VALUES ( ?, ?, ?, ?, ?, ?, ? , ?) ")
	.toString();
	
	/**
	 * Joins the category list into one comma-separated upper-case string, then inserts a single
	 * row for the keyword.
	 */
	@SuppressWarnings("unchecked")
	public CategoryRecommend push(Connection conn,
							    String collectionID,
							    String fieldID,
							    String keyword,
							    int matchProb,
							    List recommendList) throws SQLException {
		
		return push(conn,collectionID,fieldID,keyword,matchProb,convertString(recommendList));
		
	}
	
	/**
	 * Here the keywords are joined, so the whole list lands in one KEYWORD value rather than one
	 * row per keyword.
	 */
	@SuppressWarnings("unchecked")
	public CategoryRecommend push(Connection conn,
							    String collectionID,
							    String fieldID,
							    List keywordList,
							    int matchProb,
							    String recommend) throws SQLException {
		
		return push(conn, collectionID, fieldID, convertString(keywordList), matchProb, recommend);		
		
	}
	
	/**
	 * Both lists are joined, e.g. [a,b] and [x] insert KEYWORD "A,B" with CATEGORY "X".
	 */
	@SuppressWarnings("unchecked")
	public CategoryRecommend push(Connection conn,
							    String collectionID,
							    String fieldID,
							    List keywordList,
							    int matchProb,
							    List recommendList) throws SQLException {
		
		return push(conn, collectionID, fieldID, convertString(keywordList), matchProb, convertString(recommendList));
		
	}
	
	// 단일키워드, 단일추천에 대한 추가
	public CategoryRecommend push(Connection conn,
								  String collectionID,
								  String fieldID,
								  String keyword,
								  int matchProb,
								  String category) throws SQLException {

		// Keyword and category are upper-cased before insert; a null in either throws
		// NullPointerException before any SQL runs.
		keyword = keyword.toUpperCase();  
		category = category.toUpperCase();

		RdbmsSupporter supporter = RdbmsSupporter
		.createRdbmsSupporter(conn);

		// CREATED and UPDATED each take their own currentTimeMillis call, so they can differ by a
		// millisecond; APPLY starts at 0 until updateApply sets it.
		RdbmsColumnParameter[] parameters = {
			new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
			new RdbmsStringColumnParameter("FIELD_ID", 2, fieldID),
			new RdbmsStringColumnParameter("KEYWORD", 3, keyword),
			new RdbmsIntColumnParameter("MATCH_PROB", 4, matchProb),
			new RdbmsStringColumnParameter("CATEGORY", 5, category),
			new RdbmsStringColumnParameter("CREATED", 6, String.valueOf(System.currentTimeMillis())),
			new RdbmsStringColumnParameter("UPDATED", 7, String.valueOf(System.currentTimeMillis())),
			new RdbmsIntColumnParameter("APPLY", 8, 0)
		};

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_PUSH_CATEGORY_RECOMMEND, parameters);
		supporter.executeUpdate(conn, query);

		// Reads the row back by its three keys so the caller gets the stored values; get's own
		// upper-casing leaves the already upper-case keyword unchanged.
		return get(conn, collectionID, fieldID, keyword);	

	}
	
	//컬렉션에 추천어 적용
	static final String SQL_UPDATE_APPLY_RECOMMEND = new StringBuilder()
	.append("UPDATE ")
	.append(properties.getPrefix())
	.append("_CATEGORY_RECOMMEND")
	.append(" SET APPLY = '1' ")
	.append("WHERE COLLECTION_ID = ")
	.toString();
	
	/**
	 * Marks every row of one collection as applied, inside its own transaction on the given
	 * connection.
	 */
	public static void updateApply(Connection conn,String collectionID) throws SQLException {
		
		boolean success = false;
		try {
			// Auto-commit is switched off and not switched back, so later work on this connection
			// needs its own commit.
			conn.setAutoCommit(false);

			RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

			RdbmsColumnParameter[] parameters = {
					new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID)
			};

			// The statement text ends at "COLLECTION_ID = ", so the placeholder is appended here
			// to match parameter 1.
			RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_UPDATE_APPLY_RECOMMEND+"?", parameters);
			supporter.executeUpdate(conn, query);

			success = true;
		} catch (SQLException e) {
			// Undoes the partial update before rethrowing, so a failed call leaves no rows
			// flagged.
			conn.rollback();
			throw e;
		} finally {
			// Commit happens only after executeUpdate returned normally.
			if(success){
				conn.commit();
			}
		}		
		
	}
	
	/**
	 * Counts every row of the table with no filter.
	 */
	static final String SQL_IS_COLLECTION_BASE = new StringBuilder()
	.append("SELECT COUNT(*) FROM ")
	.append(properties.getPrefix())
	.append("_CATEGORY_RECOMMEND")
	.toString();
	
	
	//추천어 있는 컬렉션인지유무
	public boolean isCollectionBase(Connection conn)throws SQLException {

		// Also unfiltered: the result is true when any collection in the table has at least one
		// row.
		String sql = new StringBuilder()
		.append(" SELECT COUNT(*) FROM ")
		.append(properties.getPrefix())
		.append("_CATEGORY_RECOMMEND ")
		.toString();

		RdbmsSupporter supporter = RdbmsSupporter
		.createRdbmsSupporter(conn);

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(sql, null);

		RdbmsColumnValue[] native_row = supporter.fetchItem(conn, query);

		// The count comes back as a column value and is parsed from its string form; an empty
		// table gives 0 and so false.
		if (Integer.parseInt(native_row[0].toString()) > 0) {
			return true;
		}
		return false;

	}
	
	/**
	 * Converts the navigator to its start row and uses the fixed page size of the next overload.
	 */
	public List getRecommendPage(Connection conn,
						   String collectionID,
						   String keyword,
						   PageNavigator navigator) throws Exception {

		return getRecommendPage(conn, collectionID, keyword, navigator.getStartRowNumber());

	}

	public List getRecommendPage(Connection conn,
						  String collectionID,
						  String keyword,
						  int startNum) throws Exception {
		
		// Upper-cased to match stored keywords; a null keyword throws NullPointerException.
		keyword = keyword.toUpperCase();
		
		RdbmsSupporter supporter = RdbmsSupporter
		.createRdbmsSupporter(conn);
		// The keyword becomes a substring pattern, e.g. "ab" binds "%AB%", and an empty keyword
		// binds "%%", which matches every non-null KEYWORD.
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
				new RdbmsStringColumnParameter("KEYWORD LIKE", 2, "%"+keyword+"%")
		};

		// Page size is fixed at 10 rows; sorting uses this instance's columnName and orderType.
		RdbmsPagingQuery query = new RdbmsPagingQuery("KEYWORD", startNum, 10, new String[] { "COLLECTION_ID",
								"FIELD_ID", "KEYWORD","MATCH_PROB","CATEGORY","CREATED","UPDATED","APPLY" },
								new String[] { properties.getPrefix() + "_CATEGORY_RECOMMEND" },
								new String[] {columnName+" "+orderType},
								null, parameters);
		
		List native_rows = supporter.fetchCriteria(conn, query);

		return CategoryRecommendFactory.create(native_rows);
		
	}
	
	/**
	 * Same query as above but the caller chooses how many rows each page holds.
	 */
	public List getRecommendPage(Connection conn,
			   String collectionID,
			   String keyword,
			   int startNum, int rowsperPage) throws Exception {

		keyword = keyword.toUpperCase();

		RdbmsSupporter supporter = RdbmsSupporter
		.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] parameters = {
		new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
		new RdbmsStringColumnParameter("KEYWORD LIKE", 2, "%"+keyword+"%")
		};

		RdbmsPagingQuery query = new RdbmsPagingQuery("KEYWORD", startNum, rowsperPage, new String[] { "COLLECTION_ID",
		"FIELD_ID", "KEYWORD","MATCH_PROB","CATEGORY","CREATED","UPDATED","APPLY" },
		new String[] { properties.getPrefix() + "_CATEGORY_RECOMMEND" },
		new String[] {columnName+" "+orderType},
		null, parameters);

		List native_rows = supporter.fetchCriteria(conn, query);

		return CategoryRecommendFactory.create(native_rows);

	}
	
	/**
	 * Lists the eight columns explicitly, so the factory receives them in this order regardless of
	 * table layout.
	 */
	static final String SQL_GET_RECOMMENDED = new StringBuilder()
	.append(" SELECT COLLECTION_ID, FIELD_ID, KEYWORD, MATCH_PROB, CATEGORY, CREATED, UPDATED, APPLY  FROM ")
	.append(properties.getPrefix())
	.append("_CATEGORY_RECOMMEND ")
	.append(" WHERE COLLECTION_ID=? AND FIELD_ID=? AND KEYWORD=?")
	.toString();
	
	/**
	 * Looks up one row by exact collection, field and upper-cased keyword.
	 */
	public CategoryRecommend getCategoryRecommend(Connection conn,
						String collectionID,
						String fieldID,
						String keyword) throws SQLException {

		keyword = keyword.toUpperCase();
		
		RdbmsSupporter supporter = RdbmsSupporter
		.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = {
		new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
		new RdbmsStringColumnParameter("FIELD_ID", 2, fieldID),
		new RdbmsStringColumnParameter("KEYWORD", 3, keyword)
		};

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_GET_RECOMMENDED, parameters);

		RdbmsColumnValue[] native_row = supporter.fetchItem(conn, query);

		return CategoryRecommendFactory.create(native_row);	
	}

	
	@SuppressWarnings("unchecked")
	public List<CategoryRecommend> getRecommendList(Connection conn,
							   String collectionID) throws Exception {

		// Built per call because columnName and orderType belong to this instance; both are pasted
		// into the text, which setOrder limits to whitelisted values.
		String sql = new StringBuilder().append("\tSELECT * FROM ")
		.append(properties.getPrefix())
		.append("_CATEGORY_RECOMMEND\t").append("   WHERE COLLECTION_ID = ? ")
		.append(" \tORDER BY ").append(columnName).append(" ")
		.append(orderType).toString();

		RdbmsColumnParameter[] parameters = { new RdbmsStringColumnParameter(
							"COLLECTION_ID", 1, collectionID) };

		RdbmsSupporter supporter = RdbmsSupporter
		.createRdbmsSupporter(conn);

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(sql, parameters);

		// Fetches every row of the collection in the chosen order with no paging.
		List<CategoryRecommend> native_rows = supporter.fetchItems(
						conn, query);

		return CategoryRecommendFactory.create(native_rows);

	}
	
	/**
	 * Same keys as SQL_GET_RECOMMENDED, but SELECT * returns columns in table order.
	 */
	static final String SQL_GET_CATEGORY_RECOMMEND = new StringBuilder()
	.append(" SELECT * FROM ")
	.append(properties.getPrefix())
	.append("_CATEGORY_RECOMMEND ")
	.append(" WHERE COLLECTION_ID = ? AND FIELD_ID = ? AND KEYWORD = ?")
	.toString();
	
	public CategoryRecommend get(Connection conn,
								 String collectionID,
								 String fieldID,
								 String keyword) throws SQLException {

		// Upper-cased so a mixed-case argument still finds the row push stored.
		keyword = keyword.toUpperCase();
		
		RdbmsSupporter supporter = RdbmsSupporter
		.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = {
					new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
					new RdbmsStringColumnParameter("FIELD_ID", 2, fieldID),
					new RdbmsStringColumnParameter("KEYWORD", 3, keyword)
		};

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_GET_CATEGORY_RECOMMEND, parameters);
		
		RdbmsColumnValue[] native_row = supporter.fetchItem(conn, query);

		return CategoryRecommendFactory.create(native_row);	
		
	}
	
	public int getTotalRecommendCount(Connection conn, String collectionID)
	throws Exception {

		// An empty keyword becomes the pattern "%%", which counts every row of the collection
		// whose KEYWORD is not NULL.
		return getTotalRecommendCount(conn,collectionID,"");
		
	}
	
	/**
	 * Shares the substring pattern of getRecommendPage, so this count matches the number of rows
	 * those pages can return.
	 */
	static final String SQL_GET_TOTAL_CATEGORY_RECOMMEND_COUNT = new StringBuilder()
	.append(" SELECT COUNT(*) FROM ")
	.append(properties.getPrefix())
	.append("_CATEGORY_RECOMMEND ")
	.append(" WHERE COLLECTION_ID=? AND KEYWORD LIKE ? ")
	.toString();
	
	public int getTotalRecommendCount(Connection conn, String collectionID, String keyword)
	throws Exception {

		// Upper-cased for the same match as the paged query; null throws NullPointerException.
		keyword = keyword.toUpperCase();
		
		RdbmsSupporter supporter = RdbmsSupporter
		.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
				new RdbmsStringColumnParameter("KEYWORD LIKE", 2, "%"+keyword+"%")				
		};

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_GET_TOTAL_CATEGORY_RECOMMEND_COUNT, parameters);

		RdbmsColumnValue[] native_row = supporter.fetchItem(conn, query);	

		// Parses the COUNT(*) value from its string form.
		return Integer.parseInt(native_row[0].toString());
		
	}
	
	/**
	 * Rows are found by collection, field and category, so one call rewrites KEYWORD on every row
	 * with that category; CREATED is reset along with UPDATED.
	 */
	static final String SQL_MODIFY_CATEGORY_RECOMMEND = new StringBuilder()
	.append(" UPDATE ")
	.append(properties.getPrefix())
	.append("_CATEGORY_RECOMMEND ")
	.append(" SET ")
	.append(" KEYWORD = ?,")
	.append(" CREATED \t\t = ?,")
	.append(" UPDATED \t\t = ? ")
	.append(" WHERE ")
	.append(" COLLECTION_ID  = ? AND ")
	.append(" FIELD_ID  = ? AND ")
	.append(" CATEGORY \t\t = ? ")
	.toString();
	
	// 추천어 전체 수정 : 키워드 집합,추천어 문자열
	@SuppressWarnings("unchecked")
	public void modify(Connection conn,
				  String collectionID,
				  String fieldID,
				  List keywordList,
				  String recommend) throws SQLException {

		// Keywords are joined and upper-cased by convertString. The recommend string is
		// upper-cased by the modify it calls.
		modify(conn,collectionID,fieldID,convertString(keywordList),recommend);		
		
	}
	
	// 추천어 전체 수정 : 키워드 문자열,추천어 집합
	@SuppressWarnings("unchecked")
	public void modify(Connection conn,
			String collectionID,
			String fieldID,
			String keyword,
			List recommends) throws SQLException {

		// The keyword string is passed as is and upper-cased by the callee; the recommend list is
		// joined and upper-cased here.
		modify(conn,collectionID,fieldID,keyword,convertString(recommends));
		
	}
	
	// 추천어 전체 수정 : 키워드 집합,추천어 집합
	@SuppressWarnings("unchecked")
	public void modify(Connection conn,
			String collectionID,
			String fieldID,
			List keywordList,
			List recommends) throws SQLException {

		// Both lists are joined with commas and upper-cased before delegating.
		modify(conn,collectionID,fieldID,convertString(keywordList),convertString(recommends));
		
	}
	
	// 추천어를 통채로 수정 : 키워드,추천어
	public void modify(Connection conn,
				  String collectionID,
				  String fieldID,
				  String keyword,
				  String recommend) throws SQLException {

		// The new keyword is upper-cased here, and the category used to find rows is upper-cased
		// at binding below to match how push stored it.
		keyword = keyword.toUpperCase();
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		// Indices 1 to 3 fill the SET list and 4 to 6 the WHERE clause, in the order of
		// SQL_MODIFY_CATEGORY_RECOMMEND.
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("KEYWORD", 1, keyword),
				new RdbmsStringColumnParameter("CREATED", 2, String.valueOf(System.currentTimeMillis())),
				new RdbmsStringColumnParameter("UPDATED", 3, String.valueOf(System.currentTimeMillis())),
				new RdbmsStringColumnParameter("COLLECTION_ID", 4, collectionID),
				new RdbmsStringColumnParameter("FIELD_ID", 5, fieldID),
				new RdbmsStringColumnParameter("CATEGORY", 6, recommend.toUpperCase())
		};

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_MODIFY_CATEGORY_RECOMMEND, parameters);
		supporter.executeUpdate(conn, query);
		
	}
	

	/**
	 * Rows are found by the old keyword and get a new keyword, probability and category in one
	 * statement.
	 */
	static final String SQL_MODIFY_CATEGORY_RECOMMEND2 = new StringBuilder()
	.append(" UPDATE ")
	.append(properties.getPrefix())
	.append("_CATEGORY_RECOMMEND ")
	.append(" SET ")
	.append(" KEYWORD = ?,")
	.append(" MATCH_PROB = ?,")
	.append(" CATEGORY = ?,")
	.append(" CREATED \t\t = ?,")
	.append(" UPDATED \t\t = ? ")
	.append(" WHERE ")
	.append(" COLLECTION_ID  = ? AND ")
	.append(" FIELD_ID  = ? AND ")
	.append(" KEYWORD \t\t = ? ")
	.toString();
	
	// 추천어 전체 수정 : oldKeywordList,keywordList,새로운매치확률,추천어
	@SuppressWarnings("unchecked")
	public void modify(Connection conn,
				  String collectionID,
				  String fieldID,
				  List oldKeywords,
				  List newKeywords,
				  int matchProb,
				  String recommend) throws SQLException {

		// Keywords are joined and upper-cased, but the recommend string is passed on unchanged.
		modify(conn,collectionID,fieldID,convertString(oldKeywords),convertString(newKeywords),matchProb,recommend);
		
	}
	
	// 추천어 전체 수정 :oldKeywordList,keywordList,새로운매치확률,추천어list
	@SuppressWarnings("unchecked")
	public void modify(Connection conn,
			  String collectionID,
			  String fieldID,
			  List oldKeywords,
			  List newKeywords,
			  int matchProb,
			  List newRecommends) throws SQLException {

		// All three lists are joined and upper-cased before delegating, so the stored category is
		// upper-case on this path.
		modify(conn,collectionID,fieldID,convertString(oldKeywords),convertString(newKeywords),matchProb,convertString(newRecommends));
		
	}
	
	// 추천어를 통채로 수정 : 기존단어,새로운단어,매치확률,추천어
	public void modify(Connection conn,
			String collectionID,
			String fieldID,
			String oldKeywords,
			String newKeywords,
			int matchProb,
			String recommends) throws SQLException {

		// Only the two keyword strings are upper-cased here; recommends is stored exactly as
		// given.
		oldKeywords = oldKeywords.toUpperCase();
		newKeywords = newKeywords.toUpperCase();
		
		RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

		// Parameter 1 is the new keyword for SET and parameter 8 the old keyword for WHERE;
		// swapping them would change which row is hit.
		RdbmsColumnParameter[] parameters = {
				new RdbmsStringColumnParameter("KEYWORD", 1, newKeywords),
				new RdbmsIntColumnParameter("MATCH_PROB", 2, matchProb),
				new RdbmsStringColumnParameter("CATEGORY", 3, recommends),
				new RdbmsStringColumnParameter("CREATED", 4, String.valueOf(System.currentTimeMillis())),
				new RdbmsStringColumnParameter("UPDATED", 5, String.valueOf(System.currentTimeMillis())),
				new RdbmsStringColumnParameter("COLLECTION_ID", 6, collectionID),
				new RdbmsStringColumnParameter("FIELD_ID", 7, fieldID),
				new RdbmsStringColumnParameter("KEYWORD", 8, oldKeywords)
		};

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_MODIFY_CATEGORY_RECOMMEND2, parameters);
		supporter.executeUpdate(conn, query);
		
	}
	
	//리스트를 쉼표로 이어 대문자 문자열로 변환
	@SuppressWarnings("unchecked")
	private String convertString(List list){
		
		// Joins elements with commas and upper-cases the result, e.g. ["a","b"] gives "A,B" and an
		// empty list gives "".
		String result = "";
		
		for (int i = 0; i < list.size(); i++) {
			// The check is on the text so far, not the index, so a leading "" makes the next
			// element start the string without a comma, e.g. ["","x"] gives "X".
			if(result.equals("")){
				result = (String)list.get(i);
			}else{
				result += ","+list.get(i);
			}
		}	
		
		return result.toUpperCase();
	}
	
	/**
	 * No WHERE clause: the statement covers every collection in the table.
	 */
	static final String SQL_DELETE_ALL_CATEGORY_RECOMMEND = new StringBuilder()
	.append(" DELETE FROM ")
	.append(properties.getPrefix())
	.append("_CATEGORY_RECOMMEND")
	.toString();
	
	
	/**
	 * Removes every recommendation row of all collections through one executeUpdate.
	 */
	public void deleteAllRecommend(Connection conn)throws SQLException{

		RdbmsSupporter supporter = RdbmsSupporter
		.createRdbmsSupporter(conn);

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_ALL_CATEGORY_RECOMMEND, null);

		supporter.executeUpdate(conn, query);	

	}
	
	
	static final String SQL_DELETE_CATEGORY_RECOMMEND = new StringBuilder()
	.append(" DELETE FROM ")
	.append(properties.getPrefix())
	.append("_CATEGORY_RECOMMEND ")
	.append(" WHERE COLLECTION_ID = ? AND FIELD_ID = ? AND KEYWORD = ? ")
	.toString();
	
	
	//선택 항목 제거
	// 대문자로 변환후 삭제
	public void delete(Connection conn,
				       String collectionID,
				       String fieldID,
				       String keyword) throws SQLException {

		// Upper-cased so the exact-match delete hits the keyword as push stored it.
		keyword = keyword.toUpperCase();
		
		RdbmsSupporter supporter = RdbmsSupporter
		.createRdbmsSupporter(conn);
		RdbmsColumnParameter[] parameters = {
		new RdbmsStringColumnParameter("COLLECTION_ID", 1, collectionID),
		new RdbmsStringColumnParameter("FIELD_ID", 2, fieldID),
		new RdbmsStringColumnParameter("KEYWORD", 3, keyword)
		};

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_CATEGORY_RECOMMEND, parameters);

		supporter.executeUpdate(conn, query);

	}
	
	
	static final String SQL_DELETE_COLLECTION= new StringBuilder()
	.append(" DELETE FROM ")
	.append(properties.getPrefix())
	.append("_CATEGORY_RECOMMEND ")
	.append(" WHERE COLLECTION_ID = ?")
	.toString();
	
	
	/**
	 * Removes every row of one collection; the collection ID is matched exactly as given, without
	 * upper-casing.
	 */
	public void deleteCollection(Connection conn, String collectionID) throws SQLException{

		RdbmsSupporter supporter = RdbmsSupporter
		.createRdbmsSupporter(conn);

		RdbmsColumnParameter[] parameters = { new RdbmsStringColumnParameter(
				"COLLECTION_ID", 1, collectionID) };

		RdbmsGeneralQuery query = new RdbmsGeneralQuery(SQL_DELETE_COLLECTION, parameters);

		supporter.executeUpdate(conn, query);

	}
}
