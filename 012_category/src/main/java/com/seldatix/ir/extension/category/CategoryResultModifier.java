/*
 * Result modifier that predicts categories for a keyword sentence and writes them into the search
 * result. It reads the category-* parameters from the query, checks them, then finds the
 * collection's CategoryIndexManager and asks it for ranked CategoryResult entries. The ids and
 * probabilities go into result-category and result-prob as newline-terminated lists. When the
 * query is loggable, it also records the field, the keyword, a JSON array of the results, the
 * requested range and the result count.
 */
package com.seldatix.ir.extension.category;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.index.IndexManager;
import com.seldatix.ir.extension.category.index.CategoryIndexManager;
import com.seldatix.ir.server.extension.IResultModifier;
import com.seldatix.ir.util.common.FloatUtil;

public class CategoryResultModifier implements IResultModifier {

	public static final String RESULT_SIZE_DELIMITER = ",";
	public static final String RESULT_DELIMITER = "\n";
	public static final String TRUE = "true";
	public static final int RESULT_DEFAULT_SIZE = 4;

	public static final String LOG_QUOT = "\"";
	public static final String LOG_COLON = ":";
	public static final String LOG_COMMA = ",";
	public static final String LOG_ARRAY_OPEN = "[";
	public static final String LOG_ARRAY_CLOSE = "]";
	public static final String LOG_OBJECT_OPEN = "{";
	public static final String LOG_OBJECT_CLOSE = "}";

	public static final String LOG_KEY_RANK = "rank";
	public static final String LOG_KEY_ID = "id";
	public static final String LOG_KEY_SCORE = "score";

	@Override
	public void modify(Query query, Result result) throws IRException {
		// validateData turns a missing parameter into the empty string, so the checks below only
		// test for "".
		String field = validateData(query, "category-field");			/* 카테고리 클래스를 유추하려는 대상 필드명	*/
		String keyword = validateData(query, "category-keyword");		/* 카테고리 클래스를 유추하기 위한 키워드 문장	*/
		String resultSize = validateData(query, "category-resultSize");	/* 카테고리 클래스를 유추하는 모듈이 반환하는 결과의 개수	 	 */
		String option = validateData(query, "category-option");			/* 카테고리 클래스를 유추하기 위한 속성	*/
		String stopcategory = validateData(query, "category-stopword");		/* 카테고리 클래스를 유추하기 위한 stopword 사용 여부 */
		String categoryRecommend = validateData(query, "category-recommend");	/* 카테고리 추천을 위한 용도 */

		int from = 0;
		int to = RESULT_DEFAULT_SIZE;
		boolean useStopcategory = false;
		boolean useCategoryRecommend = false;

		// Field and keyword are required, while the other parameters may be absent.
		if(field.equals("") ){
			throw new IRException("[CategoryResultModifier] Verify arguments, [category-field] is null.");
		}

		if(keyword.equals("")){
			throw new IRException("[CategoryResultModifier] Verify arguments, [category-keyword] is null.");
		}

		// resultSize n gives to = n - 1, so "5" gives 4. "0" gives -1 and is rejected, and a
		// non-numeric value makes Integer.parseInt throw NumberFormatException. Without the
		// parameter, to stays at RESULT_DEFAULT_SIZE.
		if(!resultSize.equals("")){
			to = Integer.parseInt(resultSize) - 1;
			if(to < 0 ){
				throw new IRException("[CategoryResultModifier] Check from to values, Cannot retrieve categories ["+from+" ~ "+to+"]");
			}
		}

		// Only the text true, in any letter case, enables the flag; any other value leaves it
		// false.
		if(stopcategory.equalsIgnoreCase(TRUE)){
			useStopcategory = true;
		}
		
		if(categoryRecommend.equalsIgnoreCase(TRUE)) {
			useCategoryRecommend = true;
		}
		
		// The collection name comes from the query's from field. getCategoryManager() must return
		// a CategoryIndexManager, or the cast throws ClassCastException.
		String collection = new String(query.getFromField());
		CoreService instance = CoreService.getInstance();
		CollectionService collectionService = instance.getCollectionService(collection);
		IndexManager index = collectionService.getIndex();
		CategoryIndexManager cm = (CategoryIndexManager) index.getCategoryManager();
		CategoryResult[] catResult = cm.getCategory(field.toCharArray(), keyword.toCharArray(), from, to, option, useStopcategory, useCategoryRecommend);

		StringBuffer catIDs = new StringBuffer();
		StringBuffer catPrs = new StringBuffer();

		// Each value is followed by a newline, so three results give three lines each ending in a
		// newline. No results give two empty strings.
		for(int i = 0; i < catResult.length; i++){
			catIDs.append(catResult[i].catID).append(RESULT_DELIMITER);
			// The probability is formatted by FloatUtil.formatFloat with the argument 2, the same
			// as in the JSON log.
			catPrs.append(FloatUtil.formatFloat(catResult[i].prob, 2)).append(RESULT_DELIMITER);
		}

		result.setValue("result-category", catIDs.toString());
		result.setValue("result-prob", catPrs.toString());

		if(query.isLoggable()){
			query.setProfile(field);
			query.setLogKeyword(keyword.toCharArray());

			// The JSON is attached only when there is at least one result.
			if(catResult.length > 0){
				String jsonData = makeJson(catResult);
				query.setExtData(jsonData);
			}

			query.setResult(from, to);
			result.setTotalResultSize(catResult.length);
		}
	}

	/**
	 * Builds [{"rank":1,"id":"A","score":...},{"rank":2,...}] with rank counted from 1. The
	 * delimiter is empty before the first object and a comma after that, so no trailing comma
	 * appears.
	 */
	private String makeJson(CategoryResult[] catResult) {

		StringBuffer jsonData = new StringBuffer();
		String delimeter = "";

		jsonData.append(LOG_ARRAY_OPEN);
		for (int i = 0; i < catResult.length; i++) {
			jsonData.append(delimeter);
			jsonData.append(LOG_OBJECT_OPEN);
			{
				jsonData.append(LOG_QUOT).append(LOG_KEY_RANK).append(LOG_QUOT).append(LOG_COLON); jsonData.append(i+1);
				jsonData.append(LOG_COMMA);
				jsonData.append(LOG_QUOT).append(LOG_KEY_ID).append(LOG_QUOT).append(LOG_COLON); jsonData.append(LOG_QUOT).append(catResult[i].catID).append(LOG_QUOT);
				jsonData.append(LOG_COMMA);
				jsonData.append(LOG_QUOT).append(LOG_KEY_SCORE).append(LOG_QUOT).append(LOG_COLON); jsonData.append(FloatUtil.formatFloat(catResult[i].prob, 2));
			}
			jsonData.append(LOG_OBJECT_CLOSE);

			delimeter = LOG_COMMA;
		}
		jsonData.append(LOG_ARRAY_CLOSE);

		return jsonData.toString();
	}

	private String validateData(Query query, String key) {
		String value = query.getValue(key);
		// Null and empty values both become the empty string.
		if(value == null || value.equals("")){
			value = "";
		}
		return value;
	}
}
