/*
 * Turns REST request parameters into multi-query QuerySet objects for a search engine client,
 * choosing among three builders by the "type" parameter. makeQuerySet takes the URL parameters, or
 * a JSON body that replaces them, and dispatches to a goods search builder, a related-keyword
 * builder or a trend keyword builder. The goods search builder assembles each query from shared
 * static helpers for returned fields, keyword conditions, option conditions, sort order, price
 * filter and grouping. In that builder, query 0 carries the listing page and query 1 carries
 * grouping and typo correction. The related-keyword path also sends its queries to the search
 * server through CommandSearchRequest, using the static connection settings, before it returns a
 * possibly rebuilt set.
 */
package com.seldatix.ir.rest.extension;

import com.seldatix.ir.client.command.CommandSearchRequest;
import com.seldatix.ir.common.msg.protocol.query.FilterSet;
import com.seldatix.ir.common.msg.protocol.query.GroupBySet;
import com.seldatix.ir.common.msg.protocol.query.OrderBySet;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.QueryParser;
import com.seldatix.ir.common.msg.protocol.query.QuerySet;
import com.seldatix.ir.common.msg.protocol.query.SelectSet;
import com.seldatix.ir.common.msg.protocol.query.WhereSet;
import com.seldatix.ir.common.msg.protocol.repository.CFRecommendReq;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.rest.common.object.RestHttpRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds no per-request state: every builder is static and works only on the parameter map passed
 * to it, so one instance can serve concurrent requests without shared fields changing.
 */
public class GoodsExtension implements QuerySetExtension {
	
	// 브에리를 테스트 할 수 있습니다.
	public static void main(String[] args) throws Exception {
		
		// Sample parameters for a manual run; "type" is "search", which getSearchQuery handles
		// like any non-recommend type, so two queries are built.
		Map<String, String> param = new HashMap<String, String>();
		
		param.put("type", "search");
		param.put("searchWord", "G22-015215");
		param.put("newProduct", "1");
		param.put("rowsPerPage", "20");
		param.put("sellerCode", "KRS00001034");

		// 1.실제 search처리 하는 IP와 포트만 셋팅하면 됩니다.
		String ip = "127.0.0.1";
		int port = 5555;
		int timeout = 5000;
		int min = 10;
		int max = 50;

		// The client's connection settings (host, port, timeout, minimum and maximum pool size)
		// are applied before a request object is created; getSmartMakerQuery follows the same
		// order.
		CommandSearchRequest.setProps(ip, port, timeout, min, max);
		CommandSearchRequest search = new CommandSearchRequest(ip, port);
		
		// 2. 브에리 셋팅 
		QuerySet querySet = getSearchQuery(param);
		// 3. 결과 값 호출 
		//request multi-query
		int ret = search.request(querySet);
		// The result set is read only when the return code is positive; otherwise only the code is
		// printed below.
		if(ret > 0) {
			// resultList에 각 쿼리의 결과값이 들어감. 
			Result[] resultList = search.getResultSet().getResultList();
			// 값 추출 
			for(int i = 0; i < resultList.length; i++){
				// Results come back in the order the queries were added, so index 0 is the listing
				// query and index 1 the grouping and typo query.
				System.out.println(i+" ==" +resultList[i].getTotalSize());
			}
		}
		System.out.println("[returnCode] "+ret);
	}
	
	/**
	 * Connection settings used only by getSmartMakerQuery, the one builder that sends requests
	 * itself; they hold the same values main uses.
	 */
	private static String searchIp = "127.0.0.1";
	private static int searchPort = 5555;
	private static int searchTimeout = 5000;
	private static int searchMinPoolSize = 10;
	private static int searchMaxPoolSize = 50;
	
	
	/**
	 * Prints a message only; no state is prepared, so the builders do not depend on init having
	 * run.
	 */
	@Override
	public void init() {
		System.out.println("QueryExtension init");
	}
	
	/**
	 * Returns the QuerySet for the caller to execute. Only the related-keyword path sends requests
	 * to the search server while it builds.
	 */
	@Override
	public QuerySet makeQuerySet(RestHttpRequest request) {
		Map<String, String> param = request.getParams();
		String jsonBody = request.getRequestBody();
		QuerySet querySet = null;

		System.out.println("JsonBody = "+jsonBody);
		
		// 요청 본문이 있으면 JSON 파라미터로 대체 
		if( !jsonBody.equals("") ){
			// When a body is present, its JSON object replaces the URL parameter map entirely, so
			// URL parameters are ignored for that request. The body is read as a flat map of
			// string keys to string values.
			Gson gson = new Gson();
	        Type type = new TypeToken<HashMap<String, String>>(){}.getType();
	        param = new HashMap<String, String>();
			param = gson.fromJson(jsonBody, type);
		}
		
		// A missing type defaults to "buyer". That value matches neither special case, so it falls
		// to the goods search, as does any unknown value.
		String typeCase = param.get("type") == null ? "buyer" : param.get("type");

		// The dispatch values "smartmaker" and "trend" are compared with equals, so they must
		// match exactly, including case.
		if( typeCase.equals("smartmaker") ){
			querySet = getSmartMakerQuery(param);
		}else if( typeCase.equals("trend") ){
			querySet = getTrendQuery(param);
		}else{
			querySet = getSearchQuery(param);
		}
		

		return querySet;
	}

	/**
	 * Builds the goods search. Query 0 returns one page of listings with option conditions,
	 * sorting, a price filter and a recommendation request. Query 1 returns no rows but carries
	 * facet grouping plus logging and typo correction of the search word. With type "recommend"
	 * only query 0 is built. Missing parameters become empty strings, except pageNumber (1) and
	 * rowsPerPage (10).
	 */
	private static QuerySet getSearchQuery(Map<String, String> param) {
		// query0 : 검색 결과, query1 : 추천어/오타교정 
        int queryCount = 2;
        
        // 테이블명 
        String tableName = "GPIS_GOODS";
        
        // 쿼리별 select 필드 
        SelectSet[] select = null;

        // 쿼리별 where 절 조건 
        String searchWord = param.get("searchWord") == null ? "" : param.get("searchWord");
        String researchType = param.get("researchType") == null ? "" : param.get("researchType");
        String allSearchWord = param.get("allsearchWord") == null ? "" : param.get("allsearchWord");
        // queryWord drives the keyword conditions. searchWord alone feeds the option conditions,
        // recommendation, logging and typo correction, so during a search within results these two
        // differ.
        String queryWord = searchWord;
        ArrayList<WhereSet> whereList = null;
        WhereSet[] where = null;
        
        // 쿼리별 order by 조건
        String sort = param.get("sort") == null ? "" : param.get("sort");
        OrderBySet[] orderBySet = null;
        
        // 쿼리별 filter
        FilterSet[] filterSet = null;
        
        // 추천어 값
        CFRecommendReq reqQuery = null;
        
        // type은 리스트구성시 추천어 쿼리 처리용(리스트활용) 
        String type = param.get("type") == null ? "" : param.get("type");
        
        // 페이징 처리시 활용
        String pageNumber = param.get("pageNumber") == null ? "1" : param.get("pageNumber");
        // These strings are parsed to numbers only for query 0's paging window.
        String rowsPerPage = param.get("rowsPerPage") == null ? "10" : param.get("rowsPerPage");
        
        // recommend 타입이면 검색 쿼리 1건만 생성 
        if( type.equals("recommend") ) {
        	// queryCount sizes the QuerySet created below, so it must be settled before that line
        	// runs.
        	queryCount = 1;	
        }
        
        // 브리에 쿼리 생성 
        QuerySet querySet = new QuerySet(queryCount);

        // 하이라이트 태그 
        char[] startTag = "<b>".toCharArray();
        // Tags passed to each Query constructor to mark highlighted matches in returned text.
        char[] endTag = "</b>".toCharArray();
        
        // 결과내 재검색 : 이전 검색어와 현재 검색어를 구분자로 연결 
        if(researchType.equals("1")) {
        		// Search within results example: allsearchWord "pump" and searchWord "valve" give
        		// queryWord "pump$|valve". The loop splits this back into two words, and each word
        		// produces its own keyword group.
        		queryWord = allSearchWord + "$|" + searchWord; 
        }
        
        // 쿼리셋 생성 
        for (int cnt = 0; cnt < queryCount; cnt++) {
        	//query 타입 정의 
            Query query = new Query();
            // These are reset for each query so settings made for query 0 do not carry into query
            // 1.
            orderBySet = null;
            filterSet = null;
            reqQuery = null;

            // SELECT정보 설정 
            select = selectSet_common(cnt);
            // WHERE 설정 
            where = null;
            whereList = new ArrayList< WhereSet > ();
            
            // 검색 key word 설정 
            String[] searchqry = queryWord.split("\\$\\|");
            
            // An empty queryWord splits into one empty string, so whereSet_common still runs once
            // and may add only the category1Code group.
            for (int i = 0; i < searchqry.length; i++) {
                ArrayList<WhereSet> tempList = whereSet_common(searchqry[i], param );
                // A single-byte WhereSet of 5 is inserted only between two non-empty groups, so no
                // separator leads or trails the list and empty groups add nothing. With two
                // matching words the list becomes group(pump), 5, group(valve).
                if(whereList.size() > 0 && tempList.size() > 0) whereList.add( new WhereSet((byte) 5) );
                whereList.addAll(tempList);
            }
            
        // 0번째 쿼리 : 실제 검색결과 값 호출 
        if (cnt == 0) {
                // Filter설정은 0번째 쿼리셋에만 넣어주도록 한다. .
            	// WHERE 옵션검색 가져옴 
                ArrayList<WhereSet> tempList = whereSet_option(searchWord, cnt, param);
                // Option conditions are joined to the keyword conditions with the same separator,
                // and only when both sides are non-empty.
                if (tempList.size() > 0) {
                    if (whereList.size() > 0) whereList.add( new WhereSet((byte) 5) );
                    whereList.addAll(tempList);
                }
                
                // 상세 검색내 정렬 
                orderBySet = orderBySet_common(sort, cnt);
                // 가격 필터 설정 
                ArrayList<FilterSet> tmpList = filterSet_common(param);
                // An empty filter list becomes an empty array rather than null, so setFilter is
                // still called for query 0 even when no price range applies.
                filterSet = tmpList.toArray(new FilterSet[tmpList.size()]);
        }
        // 그룹화 요청 
        ArrayList<GroupBySet> groupByList = groupBySet_common(cnt);
    	// toArray always returns an array, so groupBySet is never null. The check before
    	// setGroupBy therefore passes for every query, and an empty array is passed when no groups
    	// apply.
    	GroupBySet[] groupBySet = groupByList.toArray(new GroupBySet[groupByList.size()]);
        
        
        where = whereList.toArray( new WhereSet[ whereList.size() ] );
        
        // 최종 쿼리문 적용 
        query = new Query(startTag, endTag);
        query.setDebug(true);
        // 테이블 명 지정
        query.setFrom(tableName);
        // SELECT 정보 지정 
        query.setSelect(select);
        // WHERE 문 정보 저장 
        query.setWhere(where);    
        
        
        
        // orderBySet and filterSet stay null for query 1, because both are set only in the cnt ==
        // 0 branch, so these setters run only for query 0.
        if (orderBySet != null) query.setOrderby(orderBySet);
        if( filterSet != null) query.setFilter(filterSet);

        
            if (groupBySet != null) query.setGroupBy(groupBySet);

            // 동차 query 액션 
            query.setSearchOption(11);
            // The search, thesaurus, ranking and category ranking options and the "diver" modifier
            // are the same for both queries. SmartMaker's goods query uses the same search and
            // thesaurus values.
            query.setThesaurusOption(3);
            query.setRankingOption(3);
            query.setCategoryRankingOption(14);
            query.setQueryModifier("diver");
            
            // QA 필드 지정 
            query.setValue("QA_FIELD", "MAKER_NAME_KO");
            
            // Only query 0 carries the recommendation request. It is keyed on the raw searchWord
            // rather than the combined queryWord, with a cut-off of 10.
            if (cnt == 0) {
                reqQuery = new CFRecommendReq();

                // 쿼리값 입력 
                reqQuery.setKeyword(searchWord);
                reqQuery.setRecommendCutOff(10);
                query.setCFRecommendQuery(true);
                query.setCFRecommend(reqQuery);
                // Paging window with an inclusive end index: rowsPerPage 20 and pageNumber 3 give
                // setResult(40, 59). Both values go through Integer.parseInt, so a non-numeric
                // value throws NumberFormatException out of makeQuerySet.
                query.setResult(Integer.parseInt(rowsPerPage) * (Integer.parseInt(pageNumber) - 1), Integer.parseInt(rowsPerPage) * Integer.parseInt(pageNumber) - 1);
                
            } else if (cnt == 1) {
                // Query 1 asks for the window (0, 0); it is built for its grouping, logging and
                // typo-correction output rather than for listing rows.
                query.setResult(0, 0);
                // With no search word, logging and typo settings are skipped and query 1 carries
                // only its grouping.
                if (searchWord.equals("") == false) {
                    // 추천결과 로깅 
                	query.setLoggable(true);
                    // The logged keyword is the search word as a char array, taken from searchWord
                    // rather than the combined queryWord.
                    query.setLogKeyword(searchWord.toCharArray());

                    // 쿼리 값 입력 
                    query.setRecommend(searchWord);
                    // The "typo" result modifier takes the search word as its parameter. One
                    // corrected result is requested, and the options string is passed to the
                    // server unchanged.
                    query.setResultModifier("typo");
                    query.setValue("typo-parameters", searchWord);
                    query.setValue("typo-options", "ALPHABETS_TO_HANGUL|HANGUL_TO_HANGUL|REMOVE_HANGUL_JAMO_ALL|CORRECT_HANGUL_SPELL");
                    query.setValue("typo-correct-result-num", "1");
                }
            }

            // 쿼리셋에 값 설정
            querySet.addQuery(query);
            // 생성된 쿼리 콘솔에 출력 로그 
            QueryParser queryParser = new QueryParser();
            // Every built query is printed in parsed text form to standard output on each request.
            System.out.println("##### query " + cnt + " : " + queryParser.queryToString(query));
        }
        // The set holds queryCount queries in index order: two normally, one for type "recommend".
        return querySet;
	}
	
    
    
    // Smart Maker 테스트 
    private static QuerySet getSmartMakerQuery(Map<String, String> param) {

		// Related-keyword flow. SmartMaker builds two queries, which are sent together to learn
		// whether the word matches anything. When neither query finds rows, they are rebuilt with
		// the server's typo-corrected word. The returned QuerySet is then executed again by the
		// caller. Any exception is printed, and null is returned.
		QuerySet resultSet = null;
		QuerySet querySet = null;
        String queryword = "";
        String searchWord = param.get("searchWord") == null ? "" : param.get("searchWord");

        try {

            resultSet = SmartMaker(searchWord, querySet, param);
            // Connection settings are applied on every call, before the request object is created.
            CommandSearchRequest.setProps(searchIp, searchPort, searchTimeout, searchMinPoolSize, searchMaxPoolSize);

            CommandSearchRequest search = new CommandSearchRequest(searchIp, searchPort);
            int ret = search.request(resultSet);
            System.out.println("returnCode = > " + ret);

            // If the return code is not positive, the first set is returned without any correction
            // step.
            if (ret > 0) {
            	
                // 정상적으로 호출할 경우 결과값 확인 
                Result[] resultList = search.getResultSet().getResultList();
                // The corrected word is read from query 0's result under "typo-result", which
                // query 0 requests through its typo result modifier.
                queryword = resultList[0].getValue("typo-result");

                // 결과가 없으면 오타교정된 검색어로 다시 생성 
                if (resultList[0].getRealSize() <= 0 && resultList[1].getRealSize() <= 0) {
                    // A rebuild happens only when both queries return no rows; otherwise the set
                    // built from the original word is returned.
                    resultSet = SmartMaker(queryword, resultSet, param);
                }

            }
        } catch (Exception e) {
            // Any failure here, such as a connection error or missing results, leads to null being
            // returned to makeQuerySet.
            e.printStackTrace();
            resultSet = null;
        }
    	
		return resultSet;
	}
    
	// 트랜드 
    private static QuerySet getTrendQuery(Map<String, String> param) {
		// Builds a single query on TREND_KEYWORD that returns keyword, ranking and previous rank
		// for a fixed trend id, ordered by SORT_RANKING. The request parameters are not read.
		String tableName = null;

        SelectSet select[] = null;
        ArrayList<SelectSet> selectList = null;

        WhereSet where[] = null;
        ArrayList<WhereSet> whereList = null;

        OrderBySet orderBy[] = null;
        
        QuerySet querySet = new QuerySet(1);
        Query query = new Query();
        tableName = "TREND_KEYWORD";

        // 값 반환 필드 지정
        selectList = new ArrayList<SelectSet>();
        selectList.add(new SelectSet("KEYWORD", (byte) 16));
        selectList.add(new SelectSet("RANKING", (byte) 16));
        selectList.add(new SelectSet("PREV_RANK", (byte) 16));
        select = selectList.toArray(new SelectSet[selectList.size()]);

        // 필드 조건 지정 
        whereList = new ArrayList<WhereSet>();

        whereList.add(new WhereSet((byte) 9));
        // The trend id "GOODS_TREND" is fixed. The single condition is wrapped by the 9 and 10
        // entries, in the same pattern the other builders use.
        whereList.add(new WhereSet("IDX_TRENDS_ID", (byte) 1, "GOODS_TREND", 0));
        whereList.add(new WhereSet((byte) 10));
        where = whereList.toArray(new WhereSet[whereList.size()]);

        // 순위 정렬 
        orderBy = new OrderBySet[1];
        orderBy[0] = new OrderBySet(true, "SORT_RANKING", (byte) 98);

        // 쿼리셋 지정
        query.setSelect(select);
        query.setWhere(where);
        query.setOrderby(orderBy);
        query.setFrom(tableName);
        query.setPrintQuery(false);
        // The end index is inclusive, as in getSearchQuery's paging formula, so up to ten keywords
        // are returned.
        query.setResult(0, 9);
        query.setSearchOption(0x0001);

        query.setDebug(true);

        querySet.addQuery(query);

        QueryParser queryParser = new QueryParser();
        System.out.println("##### Query: " + queryParser.queryToString(query));
        
		return querySet;
	}
	
	 /**
     * 쿼리별 select 필드 
     * @param cnt
     * @return
     */
	public static SelectSet[] selectSet_common(int cnt) {
		// Chooses returned fields by query index. Query 0 gets the full goods record for display,
		// query 1 gets only DQ_ID since it asks for no rows, and any other index gets null.
		SelectSet[] select = null;
		// 검색 결과 
        if ( cnt == 0) {
        	select = new SelectSet[] {
        		new SelectSet("DQ_ID", (byte) 16)
        		, new SelectSet("PLATFORM_NO", (byte) 16)
        		, new SelectSet("CONTRACT_NO", (byte) 16)
            	, new SelectSet("CONTRACT_SEQ", (byte) 16)
                , new SelectSet("ITEM_NO", (byte) 16)
                , new SelectSet("SELLER_CODE", (byte) 16)
                , new SelectSet("SELLER_ITEM_NO", (byte) 16)
        		, new SelectSet("STATUS", (byte) 16)
            	, new SelectSet("ITEM_CLOSE_FLAG", (byte) 16)
                , new SelectSet("ADD_DATE", (byte) 16)
                , new SelectSet("ADD_USER_ID", (byte) 16)
        		, new SelectSet("CHANGE_DATE", (byte) 16)
            	, new SelectSet("CHANGE_USER_ID", (byte) 16)
                , new SelectSet("DESCRIPTION", (byte) 16)
                , new SelectSet("SPECIFICATION", (byte) 16)
        		, new SelectSet("SPECIFICATION_DETAIL", (byte) 16)
            	, new SelectSet("MODEL_NAME", (byte) 16)
                , new SelectSet("MAKER_CODE", (byte) 16)
                , new SelectSet("MAKER_NAME", (byte) 16)
        		, new SelectSet("UNIT_MEASURE", (byte) 16)
            	, new SelectSet("ORIGIN_CODE", (byte) 16)
                , new SelectSet("ORIGIN_AREA", (byte) 16)
                , new SelectSet("CATEGORY_CODE", (byte) 16)
        		, new SelectSet("CATEGORY_TEXT", (byte) 16)
            	, new SelectSet("IMAGE_NO", (byte) 16)
                , new SelectSet("IMAGE_URL_CHK", (byte) 16)
                , new SelectSet("IMAGE_URL", (byte) 16)
        		, new SelectSet("UNIT_PRICE", (byte) 16)
            	, new SelectSet("LIST_PRICE", (byte) 16)
                , new SelectSet("SALE_PRICE", (byte) 16)
            	, new SelectSet("STD_PRICE", (byte) 16)
                , new SelectSet("SPECIAL_PRICE", (byte) 16)
                , new SelectSet("DISCOUNT_FLAG", (byte) 16)
        		, new SelectSet("DISCOUNT_RATE", (byte) 16)
            	, new SelectSet("DISCOUNT_MAX_UNIT", (byte) 16)
                , new SelectSet("ATTACH_FILE_NO", (byte) 16)
                , new SelectSet("ITEM_REMARK", (byte) 16)     
                , new SelectSet("DESCTIPTION_YN", (byte) 16)                	
        		, new SelectSet("MIN_ORDER_QTY", (byte) 16)
            	, new SelectSet("MIN_ORDER_CNT", (byte) 16)
                , new SelectSet("MAX_PERSON_QTY_CHK", (byte) 16)
                , new SelectSet("MAX_PERSON_QTY", (byte) 16)
        		, new SelectSet("MAX_TIME_QTY_CHK", (byte) 16)
                , new SelectSet("MAX_TIME_QTY", (byte) 16)
        		, new SelectSet("DELIVERY_LT", (byte) 16)
            	, new SelectSet("CUR", (byte) 16)
                , new SelectSet("FROM_DATE", (byte) 16)
                , new SelectSet("TO_DATE", (byte) 16)
                , new SelectSet("QTY_PRICE_CHK", (byte) 16)
        		, new SelectSet("ESTIMATE_FLAG", (byte) 16)
            	, new SelectSet("ESTIMATE_SALE_FLAG", (byte) 16)
                , new SelectSet("QUOTATION_NO", (byte) 16)
                , new SelectSet("QUOTATION_SEQ", (byte) 16)
                , new SelectSet("PRODUCT_NOTICE_INFO_FLAG", (byte) 16)
                , new SelectSet("PRODUCT_NOTICE_IMAGE", (byte) 16)
                , new SelectSet("DELIVERY_CHARGE_TYPE", (byte) 16)
                , new SelectSet("DELIVERY_CHARGE_QTY", (byte) 16)
                , new SelectSet("DELIVERY_CHARGE_AMT", (byte) 16)
                , new SelectSet("DELIVERY_TYPE", (byte) 16)
                , new SelectSet("DELIVERY_TYPE_OPT1", (byte) 16)
                , new SelectSet("DELIVERY_TYPE_OPT2", (byte) 16)
                , new SelectSet("DELIVERY_PERIOD", (byte) 16)
                , new SelectSet("DELIVERY_NO_AREA", (byte) 16)
                , new SelectSet("DELIVERY_NOTICE_TYPE", (byte) 16)
                , new SelectSet("DELIVERY_NOTICE", (byte) 16)
                , new SelectSet("DELIVERY_NOTICE_OPT1", (byte) 16)
                , new SelectSet("SET_DELIVERY", (byte) 16)
                , new SelectSet("INSTALL_CHARGE_FLAG", (byte) 16)
                , new SelectSet("INSTALL_CHARGE_AMT", (byte) 16)
                , new SelectSet("ITEM_USED", (byte) 16)
                , new SelectSet("SAMPLE_BUYING", (byte) 16)
                , new SelectSet("BUYING_PROFIT", (byte) 16)
                , new SelectSet("BUYING_PROFIT_TEXT1", (byte) 16)
                , new SelectSet("BUYING_PROFIT_TEXT2", (byte) 16)
                , new SelectSet("GRADE_POINT", (byte) 16)
                , new SelectSet("CERTIFICATION_ITEM_TYPE", (byte) 16)
                , new SelectSet("CERTIFICATION_ITEM_NO", (byte) 16)
                , new SelectSet("MINOR_FLAG", (byte) 16)
                , new SelectSet("TAX_FLAG", (byte) 16)
                , new SelectSet("SEARCH_KEYWORD", (byte) 16)
                , new SelectSet("SELF_MADE_FLAG", (byte) 16)
                , new SelectSet("SPEC_MAX_USER", (byte) 16)
                , new SelectSet("SPEC_ITEM_KIND", (byte) 16)
                , new SelectSet("SPEC_ITEM_TYPE", (byte) 16)	    
                , new SelectSet("SPEC_ITEM_GRADE", (byte) 16)
                , new SelectSet("ITEM_IMAGE1_CHK", (byte) 16)
                , new SelectSet("ITEM_IMAGE1", (byte) 16)
                , new SelectSet("ITEM_IMAGE2_CHK", (byte) 16)
                , new SelectSet("ITEM_IMAGE2", (byte) 16)
                , new SelectSet("ITEM_IMAGE3_CHK", (byte) 16)
                , new SelectSet("ITEM_IMAGE3", (byte) 16)
                , new SelectSet("CATEG_PATH", (byte) 16)
                , new SelectSet("LCATE", (byte) 16)
                , new SelectSet("LMCATE", (byte) 16)
                , new SelectSet("LMSCATE", (byte) 16)
                , new SelectSet("LMSDCATE", (byte) 16)                	
	        };
        // 추천어/오타교정 쿼리 	
        } else if (cnt == 1)  {
        	select = new SelectSet[] {
        		new SelectSet("DQ_ID", (byte) 16)
	        };
        }
        return select;
	}  
	
    /**
     * 기본 검색 (기본 검색 옵션) 
     * @param queryWord
     * @param param
     * @return
     */
	public static ArrayList<WhereSet> whereSet_common(String queryWord, Map<String,String> param ) {
        // Builds the keyword condition group for one word. For type "recommend" the word is
        // matched against DQ_ID alone. Otherwise a non-empty word is matched against ten fields,
        // with last argument 100 on DESCRIPTION_KO and MODEL_NAME_KO and 10 on the rest. An empty
        // word yields only a category1Code group, or an empty list when that code is also empty.
        String type = param.get("type") == null ? "" : param.get("type");
        String category1Code = param.get("category1Code") == null ? "" : param.get("category1Code");
        ArrayList<WhereSet> whereList = new ArrayList<WhereSet>();

        // 추천검색 
        if (type.equals("recommend")) {            
            whereList.add(new WhereSet((byte) 9));
            // For recommend requests the word is matched as an id; in getSearchQuery it is the
            // searchWord unless a search within results was asked for.
            whereList.add(new WhereSet("DQ_ID", (byte) 2, queryWord, 100));
            whereList.add(new WhereSet((byte) 10));
        } else {
            // Field entries are separated by byte-6 entries, and the whole set is wrapped by the 9
            // and 10 entries. Adding a field means adding a separator and an entry before the
            // closing 10.
            if (queryWord.equals("") == false) {
                whereList.add( new WhereSet((byte) 9) );
                whereList.add( new WhereSet("DESCRIPTION_KO"            , (byte) 1       , queryWord , 100) );
                whereList.add( new WhereSet((byte) 6) );
                whereList.add( new WhereSet("DESCRIPTION_BI"            , (byte) 1       , queryWord , 10) );
                whereList.add( new WhereSet((byte) 6) );
                whereList.add( new WhereSet("MODEL_NAME_KO"             , (byte) 1       , queryWord , 100) );
                whereList.add( new WhereSet((byte) 6) );
                whereList.add( new WhereSet("SELLER_ITEM_NO_W"         , (byte) 1       , queryWord ,      10) );
                whereList.add( new WhereSet((byte) 6) );
                whereList.add( new WhereSet("SPECIFICATION_DETAIL_KO"        , (byte) 1       , queryWord ,  10) );
                whereList.add( new WhereSet((byte) 6) );
                whereList.add( new WhereSet("MAKER_NAME_KO"             , (byte) 1       , queryWord ,     10) );
                whereList.add( new WhereSet((byte) 6) );
                whereList.add( new WhereSet("CATEGORY_TEXT_KO"           , (byte) 1       , queryWord ,     10) );
                whereList.add( new WhereSet((byte) 6) );
                whereList.add( new WhereSet("ITEM_REMARK_KO"            , (byte) 1       , queryWord ,     10) );
                whereList.add( new WhereSet((byte) 6) );
                whereList.add( new WhereSet("SEARCH_KEYWORD_KO"          , (byte) 1       , queryWord ,   10) );
                whereList.add( new WhereSet((byte) 6) );                	
                whereList.add( new WhereSet("ITEM_NO"         , (byte) 1       , queryWord ,   10) );
                whereList.add( new WhereSet((byte) 10) );
            } else {
                // This branch lets a category-only request, with no search word, still return
                // results limited to that category.
                if (category1Code.equals("") == false) {
                    whereList.add(new WhereSet((byte) 9));
                	whereList.add(new WhereSet("CATEG_CLASS2", (byte) 2, category1Code, 10));
                    whereList.add(new WhereSet((byte) 10));
                }
            }
        }
        return whereList;
    }
    /**
     * 옵션검색 
     * @param queryWord
     * @param cnt
     * @param param
     * @return
     */
    public static ArrayList<WhereSet> whereSet_option(String queryWord, int cnt, Map<String,String> param )  { 
        // Builds the narrowing conditions used only by query 0. Each selected option adds its own
        // group wrapped by 9 and 10 entries. A byte-5 entry goes before a group whenever the list
        // already holds one, so groups stay separated and no separator leads the list. An empty
        // list is returned when no option is set.
        ArrayList<WhereSet> tempList = new ArrayList<WhereSet>();

        String category1_code = param.get("category1Code") == null ? "" : param.get("category1Code");
        String category2_code = param.get("category2Code") == null ? "" : param.get("category2Code");
        String category3_code = param.get("category3Code") == null ? "" : param.get("category3Code");
        String category4_code = param.get("category4Code") == null ? "" : param.get("category4Code");

        String new_product = param.get("newProduct") == null ? "" : param.get("newProduct");
        String used_product = param.get("usedProduct") == null ? "" : param.get("usedProduct");
        String maker_code = param.get("makerCode") == null ? "" : param.get("makerCode");
        String only_sale = param.get("onlySale") == null ? "" : param.get("onlySale");
        String only_gift = param.get("onlyGift") == null ? "" : param.get("onlyGift");
        String only_coupon = param.get("onlyCoupon") == null ? "" : param.get("onlyCoupon");
        String onlyFreeDelivery = param.get("onlyFreeDelivery") == null ? "" : param.get("onlyFreeDelivery");
        String reviewRate = param.get("reviewRate") == null ? "" : param.get("reviewRate");
        String rgb_color = param.get("rgbColor") == null ? "" : param.get("rgbColor");
        String seller_code = param.get("sellerCode") == null ? "" : param.get("sellerCode");
        
        String itemused = "";
        int idx = 0;

        // 검색어가 있을 때의 카테고리 조건 
        if(queryWord.equals("")==false && category1_code.equals("") == false) {
            // When the search word is empty, whereSet_common already adds this same category
            // group, so it is added here only when a word is present.
            tempList.add( new WhereSet((byte) 9) );    
            tempList.add( new WhereSet("CATEG_CLASS2", (byte) 2, category1_code, 10) );
            tempList.add( new WhereSet((byte) 10) );
        }
                
        // 1 Depth 카테고리 조건 
        if(category2_code.equals("") == false) {
            if (tempList.size() > 0) tempList.add( new WhereSet((byte) 5) );
            tempList.add( new WhereSet((byte) 9) );    
            tempList.add( new WhereSet("CATEG_CLASS3", (byte) 2, category2_code, 10) );
            tempList.add( new WhereSet((byte) 10) );
        }
        
        // 2 Depth 카테고리 조건 
        if(category3_code.equals("") == false) {
            if (tempList.size() > 0) tempList.add( new WhereSet((byte) 5) );
            tempList.add( new WhereSet((byte) 9) );    
            tempList.add( new WhereSet("CATEG_CLASS4", (byte) 2, category3_code, 10) );
            tempList.add( new WhereSet((byte) 10) );
        }

        // 3 Depth 카테고리 조건 
        if(category4_code.equals("") == false) {
            if (tempList.size() > 0) tempList.add( new WhereSet((byte) 5) );
            tempList.add( new WhereSet((byte) 9) );    
            tempList.add( new WhereSet("CATEG_CLASS5", (byte) 2, category4_code, 10) );
            tempList.add( new WhereSet((byte) 10) );
        }
        
        // 신/중고품 처리 
        if(new_product.equals("1")) itemused = "N";                
        // itemused values: newProduct 1 alone gives "N", both flags give "N Y", and usedProduct 1
        // alone gives " Y". The string is passed as one value in a single ITEM_USED group.
        if(used_product.equals("1")) itemused = itemused + " Y";
        
        if(itemused.equals("") == false) {
            if (tempList.size() > 0) tempList.add( new WhereSet((byte) 5) );
            tempList.add( new WhereSet((byte) 9) );
            tempList.add( new WhereSet("ITEM_USED", (byte) 2, itemused, 100) );
            tempList.add( new WhereSet((byte) 10) );
        }

        // 제조사 선택시  
        if(maker_code.equals("") == false) {
            if (tempList.size() > 0) tempList.add( new WhereSet((byte) 5) );
            tempList.add( new WhereSet((byte) 9) );
        	tempList.add( new WhereSet("MAKER_CODE", (byte) 2, maker_code, 100) );
            tempList.add( new WhereSet((byte) 10) );
        }
        
        // 혜택 조건 묶어서 처리 
        if(only_sale.equals("1")||only_gift.equals("1")||only_coupon.equals("1")||onlyFreeDelivery.equals("1")) {    
            // The benefit flags share one group. Inside it, each chosen flag after the first is
            // preceded by a byte-6 entry, counted by idx. With onlySale and onlyCoupon set, the
            // group holds DISCOUNT_FLAG, 6, BUYING_PROFIT_TEXT2.
            if (tempList.size() > 0) tempList.add( new WhereSet((byte) 5) );
            tempList.add( new WhereSet((byte) 9) );
            if(only_sale.equals("1")) {
                tempList.add( new WhereSet("DISCOUNT_FLAG"               , (byte) 1       , "Y" , 100) );
                idx++;
            }

            if(only_gift.equals("1")) {
                if(idx > 0) tempList.add( new WhereSet((byte) 6) );
                tempList.add( new WhereSet("BUYING_PROFIT_TEXT1"         , (byte) 1       , "Y" , 100) );
                idx++;
            }

            if(only_coupon.equals("1")) {
                if(idx > 0) tempList.add( new WhereSet((byte) 6) );
                tempList.add( new WhereSet("BUYING_PROFIT_TEXT2"         , (byte) 1       , "Y" , 100) );
                idx++;
            }

            if(onlyFreeDelivery.equals("1")) {
                if(idx > 0) tempList.add( new WhereSet((byte) 6) );
                // Free delivery is matched as a fixed code on DELIVERY_CHARGE_TYPE, not as a "Y"
                // flag like the other benefits.
                tempList.add( new WhereSet("DELIVERY_CHARGE_TYPE"         , (byte) 1       , "DC04" , 100) );
                idx++;
            }
            tempList.add( new WhereSet((byte) 10) );
        }
        
        // 고객 리뷰 선택시 
        if(reviewRate.equals("") == false && reviewRate.equals("0,1,2,3,4,5") == false){
            if (tempList.size() > 0) tempList.add( new WhereSet((byte) 5) );
            tempList.add( new WhereSet((byte) 9) );
            tempList.add( new WhereSet("GRADE_POINT"                 , (byte) 2       , reviewRate      , 100) );
            tempList.add( new WhereSet((byte) 10) );
        }
       
        // 색상선택시 
        if(rgb_color.equals("") == false) {
            if (tempList.size() > 0) tempList.add( new WhereSet((byte) 5) );
            tempList.add( new WhereSet((byte) 9) );
        	tempList.add( new WhereSet("GD_IMAGE_URL_TOTAL"               , (byte) 2       , rgb_color , 100) );
            tempList.add( new WhereSet((byte) 10) );
        }

        // 판매자 
        if(seller_code.equals("") == false){
            if (tempList.size() > 0) tempList.add( new WhereSet((byte) 5) );
            tempList.add( new WhereSet((byte) 9) );
        	// The seller filter is the last group added, so with other options set it follows a
        	// byte-5 separator; main's sample sets it together with newProduct.
        	tempList.add( new WhereSet("SELLER_CODE"                 , (byte) 2       , seller_code     , 100) );
            tempList.add( new WhereSet((byte) 10) );
        }

        return tempList;
    }

    /**
     * 기본 필드별 결과값 정렬 
     * @param sort
     * @param cnt
     * @return
     */
	public static OrderBySet[] orderBySet_common(String sort, int cnt) {
		// Sorting applies only to query 0; for other indices null is returned, and getSearchQuery
		// then skips setOrderby. The known values are "date", "point", "lowprice" and "highprice".
		// Anything else, including an empty value, falls to SORT_ADD_DATE with false and byte 97.
		// lowprice and highprice differ only in the boolean flag on SORT_SALE_PRICE.
		OrderBySet[] orderBy = null;
        if( cnt == 0 ) {
            if(sort.equals("date")) {
                orderBy = new OrderBySet[] { new OrderBySet( true, "SORT_ADD_DATE", (byte) 98) };
            } else if(sort.equals("point")) {
                orderBy = new OrderBySet[] { new OrderBySet( true, "SORT_GRADE_POINT", (byte) 98) };
            } else if(sort.equals("lowprice")) {
                orderBy = new OrderBySet[] { new OrderBySet( true, "SORT_SALE_PRICE", (byte) 98) };
            } else if(sort.equals("highprice")) {
                orderBy = new OrderBySet[] { new OrderBySet( false, "SORT_SALE_PRICE", (byte) 98) };
            } else {
                // 기본값 (상품등록일자 :최신 등록순 )
                orderBy = new OrderBySet[] { new OrderBySet( false, "SORT_ADD_DATE", (byte) 97) };
            }
        }
        return orderBy;
	}    
	
    /**
     * filter 검색 
     * @param param
     * @return
     */
    private static ArrayList<FilterSet> filterSet_common(Map<String, String> param) {
        // Builds at most one range filter on FILTER_PRICE, and only when minPrice or maxPrice is
        // given. A bound is used when its check flag is "1" and its value is non-empty, and the
        // missing side is filled with "0" or "900000000". With neither flag set, both values must
        // be present and differ from "0" and "9999999" respectively. Values are passed as strings
        // without parsing.
        ArrayList<FilterSet> filterList = new ArrayList<FilterSet> ();

        String min_price = param.get("minPrice") == null ? "" : param.get("minPrice");
        String max_price = param.get("maxPrice") == null ? "" : param.get("maxPrice");
        String priceRange_min_select = param.get("minCheckPrice") == null ? "" : param.get("minCheckPrice");
        String priceRange_max_select = param.get("maxCheckPrice") == null ? "" : param.get("maxCheckPrice");

        // 가격조회 필터 조건 SET 
        String[] filterRange = null;
        if(min_price.equals("") == false || max_price.equals("") == false) {

            if(priceRange_min_select.equals("1") && min_price.equals("") == false && priceRange_max_select.equals("1") && max_price.equals("") == false){
                filterRange = new String[] { min_price, max_price };
            }else if (priceRange_min_select.equals("1") && min_price.equals("") == false) {
                // Example: minPrice 1000 with minCheckPrice 1 and no max check gives the range
                // {1000, 900000000}.
                filterRange = new String[] { min_price, "900000000" };
            } else if (priceRange_max_select.equals("1") && max_price.equals("") == false) {
                filterRange = new String[] { "0", max_price };
            } else { 
                // Example: minPrice 0 and maxPrice 50000 with no check flags give no filter,
                // because min equals "0"; a max of "9999999" likewise suppresses the filter.
                if ( min_price.equals("") == false && max_price.equals("") == false && min_price.equals("0") == false && max_price.equals("9999999") == false) {
                    filterRange = new String[] {min_price, max_price};
                }
            }

            if (filterRange != null) {
                filterList.add(new FilterSet((byte) 3, "FILTER_PRICE", filterRange));

            }
        }

        return filterList;
    }
    /**
     * groupBy 조건 
     * @param cnt
     * @return
     */
    private static ArrayList<GroupBySet> groupBySet_common(int cnt) {
        // Grouping by query index. Query 1 groups on four category levels, maker and the image
        // color field with byte -111 and "DESC", then adds two GROUP_ALL entries on SALE_PRICE
        // with bytes 38 and 37. Query 0 groups only by maker. Any other index gets an empty list.
        ArrayList<GroupBySet> groupBy = new ArrayList<GroupBySet>();
                   
        if( cnt == 1 ) { 
                groupBy.add(
                				new GroupBySet("GROUP_LCATE", (byte) -111, "DESC", "")
                		);
                groupBy.add(
                		new GroupBySet("GROUP_LMCATE", (byte) -111, "DESC", "")
                		);
                 
               groupBy.add(
            		new GroupBySet("GROUP_LMSCATE", (byte) -111, "DESC", "")
            		);
                 
               groupBy.add(
                		new GroupBySet("GROUP_LMSDCATE", (byte) -111, "DESC", "")
                		); 
                groupBy.add(
                		new GroupBySet("GROUP_MAKER_NAME", (byte) -111, "DESC", "")
                		); 
                 groupBy.add(
                		new GroupBySet("GROUP_GD_IMAGE_URL_TOTAL", (byte) -111, "DESC", "")
                		);

                   groupBy.add(
                		new GroupBySet("GROUP_ALL", (byte) 38, "", "", "SALE_PRICE")
                		);
                   groupBy.add(
                		new GroupBySet("GROUP_ALL", (byte) 37, "", "", "SALE_PRICE")
                		);
            
        } else if(cnt == 0) { 
            groupBy.add(new GroupBySet("GROUP_MAKER_NAME", (byte) -111, "DESC", ""));
        }
        
        return groupBy;
    }
    
    
    /// 연관 검색어 
    private static QuerySet SmartMaker(String q, QuerySet queryset, Map<String, String> param) throws Exception {
    	
    	// Builds two queries for the related-keyword path. Query 0 on SMARTMAKER finds up to ten
    	// keywords whose FKEY matches q, ordered by SORT_CNT, and asks for typo correction of q.
    	// Query 1 searches GPIS_GOODS with the same keyword conditions as the goods search and
    	// returns description and unit price.
    	int queryNum = 2;
        QuerySet querySet = new QuerySet(queryNum);
        Query query = null;

        SelectSet select[] = null;
        ArrayList<SelectSet> selectList = null;

        WhereSet where[] = null;
        ArrayList<WhereSet> whereList = null;

        OrderBySet orderBy[] = null;
        ArrayList<OrderBySet> orderByList = null;

        char[] startTag = "<b>".toCharArray();
        char[] endTag = "</b>".toCharArray();
        
        String tableName = null;

        for (int cnt = 0; cnt < queryNum; cnt++) {

            query = new Query();
            selectList = null;
            select = null;
            where = null;
            orderByList = null;
            orderBy = null;

            if (cnt == 0) {

                tableName = "SMARTMAKER";
                // 값 반환 필드 지정
                select =  new SelectSet[] {
                        new SelectSet("KEYWORD", (byte) 16, 0),
                        new SelectSet("CNT", (byte) 16)
                }; 

                // 필드 조건 지정 
                where = new WhereSet[] {
                    new WhereSet((byte) 9),
                    new WhereSet("FKEY", (byte) 1, q),
                    new WhereSet((byte) 10)
                };

                orderBy = new OrderBySet[] {
                    new OrderBySet(true, "SORT_CNT", (byte) 99)
                }; 
                

            	// 쿼리셋 지정
                query = new Query(startTag, endTag);
                query.setSelect(select);
                query.setWhere(where);
                query.setOrderby(orderBy);
                query.setFrom(tableName);
                // The end index is inclusive, so up to ten keywords come back, the same count as
                // the trend query.
                query.setResult(0,9);
                query.setDebug(true);
                query.setResultModifier("typo");
                query.setValue("typo-parameters", q);
                query.setSearchOption(11);

            } else {
                tableName = "GPIS_GOODS";

                selectList = new ArrayList<SelectSet>();
                selectList.add(new SelectSet("DESCRIPTION", (byte) 18));
                selectList.add(new SelectSet("UNIT_PRICE", (byte) 16));		
                select = selectList.toArray(new SelectSet[selectList.size()]);
            	
                // 조건절 지정 
                ArrayList<WhereSet> tempList = whereSet_common(q, param);
                whereList = tempList;
                where = whereList.toArray(new WhereSet[whereList.size()]);
                
            	// 정렬 지정 
                orderByList = new ArrayList<OrderBySet> ();
                orderByList.add(new OrderBySet(false, "SORT_ADD_DATE", (byte) 97));
                orderBy = orderByList.toArray(new OrderBySet[orderByList.size()]);
                
            	// 쿼리 정보 지정
                query = new Query(startTag, endTag);
                query.setDebug(true);
                query.setFrom(tableName);
                query.setSelect(select);
                query.setWhere(where);
                query.setOrderby(orderBy);
                // The inclusive range gives up to six goods rows for the related-keyword preview.
                query.setResult(0, 5);
                query.setSearchOption(11);

                query.setThesaurusOption(3);

            }

            QueryParser queryParser = new QueryParser();
            System.out.println("##### query " + cnt + " : " + queryParser.queryToString(query));
            
            // Queries are added in index order, which getSmartMakerQuery relies on when it reads
            // resultList[0] for the typo result and checks both result counts.
            querySet.addQuery(query);        	
            }
    	
    	return querySet;
    	}
    
}
