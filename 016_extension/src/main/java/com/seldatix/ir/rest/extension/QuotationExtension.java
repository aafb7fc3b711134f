/*
 * Turns a REST search request into a QuerySet for a search engine, for either a buyer or a seller
 * view of quotation data. makeQuerySet reads parameters from the URL or a JSON body and chooses a
 * builder by the "type" value. Each builder fills Query objects with three things from shared
 * static helpers: a column list, a flat list of WhereSet entries (numeric markers mixed with field
 * conditions), and a sort order. It also adds highlight tags and a result window computed from the
 * page parameters. The seller builder can produce several queries, one for each keyword in itemNm,
 * and it writes each keyword back into the shared parameter map before that map is read again.
 * main runs one sample seller search against a search server and prints the size of each result.
 */
package com.seldatix.ir.rest.extension;

import com.seldatix.ir.client.command.CommandSearchRequest;
import com.seldatix.ir.common.msg.protocol.query.OrderBySet;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.QueryParser;
import com.seldatix.ir.common.msg.protocol.query.QuerySet;
import com.seldatix.ir.common.msg.protocol.query.SelectSet;
import com.seldatix.ir.common.msg.protocol.query.WhereSet;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.rest.common.object.RestHttpRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds no instance fields, and every builder and helper is static, so the only state passed
 * between steps is the parameter map that the builders both read and write.
 */
public class QuotationExtension implements QuerySetExtension{
	

	/**
	 * Runs a sample search from the command line: it builds seller parameters, connects to the
	 * host and port taken from the map, sends the QuerySet and prints one total size per returned
	 * result.
	 */
	public static void main(String[] args) throws Exception {
		

		// With type "seller", myKeywordData "1" and an itemNm that has no "$|" separator,
		// getSellerSearchQuery builds exactly one query. No "gubun" key is present, so
		// whereSet_seller_common skips its recommend section, and the recommendData and
		// recommendOder values are never read.
		HashMap<String,String> buyerMap = new HashMap<String,String>();
		buyerMap.put("searchIp","203.0.113.10");
		buyerMap.put("searchPort","5555");
		buyerMap.put("type","seller");
		buyerMap.put("myKeywordData","1");
		buyerMap.put("itemNm","플스");
		buyerMap.put("buyerId","buyer@mail.example");
		buyerMap.put("sellerId","seller@mail.example");
		buyerMap.put("recommendData","1");
		buyerMap.put("recommendOder","1");
		buyerMap.put("sellerCode","KRS00001034");
		
		// setProps is called before the CommandSearchRequest is constructed, with the same host
		// and port. The last three numbers are passed through exactly as written.
		CommandSearchRequest.setProps(buyerMap.get("searchIp"), Integer.parseInt(buyerMap.get("searchPort")), 5000, 200, 200);
		CommandSearchRequest searchRequest = new CommandSearchRequest(buyerMap.get("searchIp"), Integer.parseInt(buyerMap.get("searchPort")));
		QuerySet querySet = getSellerSearchQuery(buyerMap);
		// As the comment on the next line says, a positive return code means the search ran and
		// found results. Any other value skips the loop, and the code is only printed.
		int returnCode = searchRequest.request(querySet);
		if(returnCode > 0) {			//검색 수행 하고 결과가 있는 경우
			Result result = null;
			// The result list is walked by index in the order it comes back, which lets each
			// printed index be matched to the query that was added at that position.
			Result[] resultList = searchRequest.getResultSet().getResultList();

			for(int i =0; i<resultList.length;i ++) {
				System.out.println(i + " =="+resultList[i].getTotalSize());
			}

		} 
		System.out.println("[returnCode] " + returnCode);
		
		
	}

	/**
	 * Called by the extension framework. It only logs a line and prepares nothing, so makeQuerySet
	 * has no dependence on it.
	 */
	@Override
	public void init() {
		System.out.println("QueryExtension init");
		
	}
	
	/**
	 * Builds the QuerySet for one HTTP request. When a body is present it replaces the parameter
	 * source, and then "type" selects the buyer or seller builder.
	 */
	@Override
	public QuerySet makeQuerySet(RestHttpRequest req) {
		
		Map<String,String> paramMap = req.getParams();
		String jsonBody = req.getRequestBody();
		System.out.println("JsonBody = " + jsonBody);
		
		// A non-empty body fully replaces the URL parameters rather than merging with them, so a
		// key that appears only in the query string is ignored whenever a JSON body is sent. The
		// body must be a flat JSON object, because it is parsed into a HashMap of strings.
		if(!jsonBody.equals("")) {
			Gson gson = new Gson();
			
			Map<String,String> params = new HashMap<String, String>();
			params = gson.fromJson(jsonBody, new TypeToken<HashMap<String,String>>() {}.getType());
			paramMap = params;
		}
		// A missing "type" is treated as "buyer". The map itself is not changed here, but
		// getBuyerSearchQuery adds that key to it later.
		String type = paramMap.get("type") == null?"buyer" : paramMap.get("type");
		QuerySet querySet = null;
		// A type other than "buyer" or "seller" matches neither branch, so querySet stays null and
		// null is returned.
		if(type.equals("buyer")) {
			
			querySet = getBuyerSearchQuery(paramMap);
		} else if(type.equals("seller")){
		
			querySet = getSellerSearchQuery(paramMap);
		}
		
		return querySet;
		
	}
	/**
	 * Always builds exactly one query against QUOTATION. The conditions come from
	 * whereSet_buyer_common and the sort from orderBySet_common, and both of those read the same
	 * map this method received.
	 */
	private static QuerySet getBuyerSearchQuery(Map<String,String> searchMap){

		// This writes "type"="buyer" into the caller's map when the key is absent.
		// orderBySet_common reads "type" from that map, so this is what sends a request with no
		// type into the buyer sort branch.
		searchMap.putIfAbsent("type", "buyer");
		String types = searchMap.get("type") == null? "" : searchMap.get("type");
		String gubun = searchMap.get("gubun") == null? "" : searchMap.get("gubun");
		
		// Paging defaults to page 1 with 10 rows. Both values are parsed with Integer.parseInt
		// further down, so a non-numeric value throws NumberFormatException there.
		String pageNumber =  searchMap.get("pageNumber") == null? "1" : searchMap.get("pageNumber");
		String rowsPerPage = searchMap.get("rowsPerPage") == null? "10" : searchMap.get("rowsPerPage");

		// These start and end tags go to the Query constructor as char arrays and are used to mark
		// up matched text in the results.
		char[] startTag = "<b>".toCharArray();
		char[] endTag = "</b>".toCharArray();

		// The buyer search always has a single query, so the loop below runs once and i is always
		// 0.
		int querySize = 1;
		QuerySet querySet = new QuerySet(querySize);

		String fromCol = "QUOTATION";

		for(int i=0;i<querySize;i++) {
			Query query = new Query();
			
			//query setting (공통)
			//SelectSet
			SelectSet[] selects = selectSet_common(i,types,gubun);
			
			String mainSearchCol = null;

			//WhereSet
			ArrayList<WhereSet> wsList = new ArrayList<WhereSet>();
			// The buyer condition list is built from the whole parameter map. The index argument
			// is passed along, but the helper's result depends only on the map.
			wsList = whereSet_buyer_common(i, searchMap);
			
			WhereSet[] whr = new WhereSet[wsList.size()];
			whr = wsList.toArray(new WhereSet[wsList.size()]);
			
			//OrderBy 설정
			OrderBySet [] orderby = orderBySet_common(searchMap);
			
			// This Query is the one that is kept and configured. It is built with the highlight
			// tags, and every setter below must be applied to it before addQuery.
			query = new Query(startTag, endTag);
			query.setDebug(true);
			query.setFrom(fromCol);
			query.setSelect(selects);
			query.setWhere(whr);
			query.setOrderby(orderby);
			query.setSearchOption(0x0b);
			// This sets a zero-based window of inclusive result positions. For example,
			// rowsPerPage 10 and pageNumber 3 give a start of 10*2=20 and an end of 10*3-1=29,
			// which is 10 rows.
			query.setResult(Integer.parseInt(rowsPerPage) * (Integer.parseInt(pageNumber)-1), Integer.parseInt(rowsPerPage) * Integer.parseInt(pageNumber) -1);

			// The Query is added to the set before its text form is printed. Printing is for the
			// log only and does not change the query.
			querySet.addQuery(query);
			QueryParser queryParser = new QueryParser();
			// Logs the query text produced by QueryParser.queryToString, with the loop index in
			// front of it.
			System.out.println("##### query " + i + " : " + queryParser.queryToString(query));


		}//querySize
		return querySet;
	}

	//search query(seller)
	private static QuerySet getSellerSearchQuery(Map<String,String> searchMap){
		// Builds one query per keyword when the keyword filter is active, and one query otherwise.
		// The table is GPIS_GOODS, or QUOTATION when gubun is "recommend".
		String types = searchMap.get("type") == null? "" : searchMap.get("type");//seller로 들어옴
		String gubun = searchMap.get("gubun") == null? "" : searchMap.get("gubun");
		String itemNm = searchMap.get("itemNm") == null? "" : searchMap.get("itemNm");//필터 주제어
		String myKeywordData = searchMap.get("myKeywordData") == null? "" : searchMap.get("myKeywordData");
		String pageNumber =  searchMap.get("pageNumber") == null? "1" : searchMap.get("pageNumber");
		// The seller default page size is 20, while the buyer builder defaults to 10.
		String rowsPerPage = searchMap.get("rowsPerPage") == null? "20" : searchMap.get("rowsPerPage");
		
		char[] startTag = "<b>".toCharArray();
		char[] endTag = "</b>".toCharArray();

		String[] myKeywordSearch = null; 		//필터에서 사용 배열
		int querySize  = 1;
		//세분화(내가판매하는키워드) 설정 복수옵션
		if(types.equals("seller") && myKeywordData.equals("1")&& !itemNm.equals("")) {
			// Because the regex has escapes, the split is on the literal two-character separator
			// "$|". For example, "a$|b$|c" gives three keywords, and an itemNm with no separator
			// gives one.
			myKeywordSearch = itemNm.split("\\$\\|");
			// One query is built per keyword, so the QuerySet capacity matches the number of split
			// parts.
			querySize = myKeywordSearch.length;
		} 
		
		QuerySet querySet = new QuerySet(querySize);
		
		// Seller searches normally read GPIS_GOODS. The recommend case switches to QUOTATION, and
		// selectSet_common then returns the quotation columns to go with it.
		String fromCol = "GPIS_GOODS";
		//(최다)추천 견적관리시
		if(gubun.equals("recommend")) {
			fromCol = "QUOTATION"; 
		}
		
	
		// Each pass builds its own query. Only itemNm changes between passes, and only when the
		// keyword split took place.
		for(int i=0;i<querySize;i++) {

			//필터 주제어 나누기
			if(!itemNm.equals("") && myKeywordSearch != null) {
				// The current keyword is written back into the shared map because
				// whereSet_seller_common reads itemNm from that map. After the method returns, the
				// caller's map holds the last keyword and no longer holds the original joined
				// string.
				searchMap.put("itemNm", myKeywordSearch[i]);
			}
			Query query = new Query(startTag, endTag);
			
			//query setting (공통)
			//SelectSet
			SelectSet[] selectSets = selectSet_common(i,types,gubun);
				
			ArrayList<WhereSet> wsList = new ArrayList<WhereSet>();
			// The condition list is rebuilt on every pass, so each query carries its own keyword.
			// Every other condition in it is the same across passes.
			wsList =  whereSet_seller_common(searchMap);

			WhereSet[] whr = wsList.toArray(new WhereSet[wsList.size()]);

			//OrderBy
			OrderBySet [] orderby = orderBySet_common(searchMap);
			
			// This is configured the same way as the buyer query apart from the table. Every query
			// in the set gets the same sort, search option and paging.
			query.setDebug(true);
			query.setFrom(fromCol);
			query.setSelect(selectSets);
			query.setWhere(whr);
			query.setOrderby(orderby);
			query.setSearchOption(0x0B);		//11
			// Each keyword query uses the same result window. For example, the defaults of 20 rows
			// on page 1 give positions 0 to 19 for every query.
			query.setResult(Integer.parseInt(rowsPerPage) * (Integer.parseInt(pageNumber)-1), Integer.parseInt(rowsPerPage) * Integer.parseInt(pageNumber) -1);
			// Queries are added in keyword order, so result i in the result set belongs to keyword
			// i of the split.
			querySet.addQuery(query);
			
			//query 각각 출력
			QueryParser queryParser = new QueryParser();
			// Logs each query with its index in front, so the output of several keyword queries
			// can be told apart.
			System.out.println("##### " + i + "Query: " + queryParser.queryToString(query));

		}//querySize
		

		return querySet;
	}
	
	//공통 select 설정
	public static SelectSet[] selectSet_common(int index,String types,String gubun) {
		// This stays null, and null is returned, when type is neither "buyer" nor "seller" and
		// gubun is not "recommend".
		SelectSet [] selectSets = null;
		// The quotation column list is used both for buyers and for any recommend request, which
		// matches the QUOTATION table chosen in those cases. Every column is requested with the
		// same byte value.
		if(types.equals("buyer") || gubun.equals("recommend")) {	//buyer 또는 recommend 일 때
			
			selectSets = new SelectSet[] {
					
					new SelectSet("DQ_ID"		                           , (byte) 16),
					new SelectSet("PLATFORM_NO"                            , (byte) 16),
					new SelectSet("USER_CODE"                              , (byte) 16),
					new SelectSet("BUYER_CODE"                             , (byte) 16),
					new SelectSet("SEQ"                                    , (byte) 16),
					new SelectSet("QUOTATION_NO"                           , (byte) 16),
					new SelectSet("QUOTATION_SEQ"                          , (byte) 16),
					new SelectSet("REVISION"                               , (byte) 16),
					new SelectSet("STATUS"                                 , (byte) 16),
					new SelectSet("FLAG"                                   , (byte) 16),
					new SelectSet("RECV_FLAG"                              , (byte) 16),
					new SelectSet("BUYER_ITEM_NO"                          , (byte) 16),
					new SelectSet("SELLER_ITEM_NO"                         , (byte) 16),
					new SelectSet("ITEM_NO"                                , (byte) 16),
					new SelectSet("DESCRIPTION"                            , (byte) 16),
					new SelectSet("SPECIFICATION"                          , (byte) 16),
					new SelectSet("UNIT_MEASURE"                           , (byte) 16),
					new SelectSet("MAKER_NAME"                             , (byte) 16),
					new SelectSet("ORIGIN_CODE"                            , (byte) 16),
					new SelectSet("SUBSTITUTE_FLAG"                        , (byte) 16),
					new SelectSet("BTOS_DATE"                              , (byte) 16),
					new SelectSet("BTOS_END_DATE"                          , (byte) 16),
					new SelectSet("HOPE_END_DATE"                          , (byte) 16),
					new SelectSet("STOB_END_DATE"                          , (byte) 16),
					new SelectSet("BTOS_USER_ID"                           , (byte) 16),
					new SelectSet("BTOS_USER_NAME"                         , (byte) 16),
					new SelectSet("BTOS_USER_DEPT"                         , (byte) 16),
					new SelectSet("BTOS_USER_TEL"                          , (byte) 16),
					new SelectSet("BTOS_USER_FAX"                          , (byte) 16),
					new SelectSet("BTOS_USER_MAIL"                         , (byte) 16),
					new SelectSet("BUYER_TARGET_PRICE"                     , (byte) 16),
					new SelectSet("STOB_UNIT_PRICE"                        , (byte) 16),
					new SelectSet("STOB_TOTAL_PRICE"                       , (byte) 16),
					new SelectSet("BTOS_NEGO_PRICE"                        , (byte) 16),
					new SelectSet("DELIVERY_CHARGE"                        , (byte) 16),
					new SelectSet("ITEM_QTY"                               , (byte) 16),
					new SelectSet("STOB_ITEM_QTY"                          , (byte) 16),
					new SelectSet("JOIN_SELLER_CNT"                        , (byte) 16),
					new SelectSet("AGENT_NAME"                             , (byte) 16),
					new SelectSet("STOB_DATE"                              , (byte) 16),
					new SelectSet("QUOTATION_PURPOSE"                      , (byte) 16),
					new SelectSet("CONFIRM_USER_ID"                        , (byte) 16),
					new SelectSet("CONFIRM_DATE"                           , (byte) 16),
					new SelectSet("REJECT_REMARK"                          , (byte) 16),
					new SelectSet("BTOS_REMARK"                            , (byte) 16),
					new SelectSet("IMAGE_KEY"                              , (byte) 16),
					new SelectSet("STOB_IMAGE_KEY"                         , (byte) 16),
					new SelectSet("REF_NO"                                 , (byte) 16),
					new SelectSet("STOB_SEND_FLAG"                         , (byte) 16),
					new SelectSet("PM_NO"                                  , (byte) 16),
					new SelectSet("CONTRACT_NO"                            , (byte) 16),
					new SelectSet("CONTRACT_SEQ"                           , (byte) 16),
					new SelectSet("CATEGORY_NO"                            , (byte) 16),
					new SelectSet("ITEM_GUBUN"                             , (byte) 16),
					new SelectSet("REMARK_URL"                             , (byte) 16),
					new SelectSet("ETC_REMARK"                             , (byte) 16),
					new SelectSet("PREFER_DELY_CONDITION"                  , (byte) 16),
					new SelectSet("PREFER_QUO_CONDITION"                   , (byte) 16),
					new SelectSet("SELLER_USER_ID"                         , (byte) 16),
					new SelectSet("QUO_CANCEL_REASON"                      , (byte) 16),
					new SelectSet("QUO_CANCEL_DETAIL"                      , (byte) 16),
					new SelectSet("ADDRESS"                                , (byte) 16),
					new SelectSet("ADDRESS_DETAIL"                         , (byte) 16),
					new SelectSet("GPIS_SERVICE_TERMS"                     , (byte) 16),
					new SelectSet("SERVICE_AGREED_DATE"                    , (byte) 16),
					new SelectSet("OVER_DATE_RE_YN"                        , (byte) 16),
					new SelectSet("WEIGHT"                                 , (byte) 16)
					
					};
		} else {	//seller 일 때
			
			// This else is reached only when gubun is not "recommend", so the second test is
			// always true here, and only type "seller" selects the goods column list.
			if(types.equals("seller") && !gubun.equals("recommend")) {

				// These are the goods table columns used for a plain seller search. The index
				// argument is not read anywhere in this method.
				selectSets = new SelectSet[] {

						 new SelectSet("DQ_ID"                                  , (byte) 16),
						 new SelectSet("PLATFORM_NO"                            , (byte) 16),
						 new SelectSet("CONTRACT_NO"                            , (byte) 16),
						 new SelectSet("CONTRACT_SEQ"                           , (byte) 16),
						 new SelectSet("ITEM_NO"                                , (byte) 16),
						 new SelectSet("SELLER_CODE"                            , (byte) 16),
						 new SelectSet("SELLER_ITEM_NO"                         , (byte) 16),
						 new SelectSet("STATUS"                                 , (byte) 16),
						 new SelectSet("ITEM_CLOSE_FLAG"                        , (byte) 16),
						 new SelectSet("ADD_DATE"                               , (byte) 16),
						 new SelectSet("ADD_USER_ID"                            , (byte) 16),
						 new SelectSet("CHANGE_DATE"                            , (byte) 16),
						 new SelectSet("CHANGE_USER_ID"                         , (byte) 16),
						 new SelectSet("DESCRIPTION"                            , (byte) 16),
						 new SelectSet("SPECIFICATION"                          , (byte) 16),
						 new SelectSet("SPECIFICATION_DETAIL"                   , (byte) 16),
						 new SelectSet("MODEL_NAME"                             , (byte) 16),
						 new SelectSet("MAKER_CODE"                             , (byte) 16),
						 new SelectSet("MAKER_NAME"                             , (byte) 16),
						 new SelectSet("UNIT_MEASURE"                           , (byte) 16),
						 new SelectSet("ORIGIN_CODE"                            , (byte) 16),
						 new SelectSet("ORIGIN_AREA"                            , (byte) 16),
						 new SelectSet("CATEGORY_CODE"                          , (byte) 16),
						 new SelectSet("CATEGORY_TEXT"                          , (byte) 16),
						 new SelectSet("IMAGE_NO"                               , (byte) 16),
						 new SelectSet("IMAGE_URL_CHK"                          , (byte) 16),
						 new SelectSet("IMAGE_URL"                              , (byte) 16),
						 new SelectSet("UNIT_PRICE"                             , (byte) 16),
						 new SelectSet("LIST_PRICE"                             , (byte) 16),
						 new SelectSet("STD_PRICE"                              , (byte) 16),
						 new SelectSet("SPECIAL_PRICE"                          , (byte) 16),
						 new SelectSet("DISCOUNT_FLAG"                          , (byte) 16),
						 new SelectSet("DISCOUNT_RATE"                          , (byte) 16),
						 new SelectSet("DISCOUNT_MAX_UNIT"                      , (byte) 16),
						 new SelectSet("ATTACH_FILE_NO"                         , (byte) 16),
						 new SelectSet("ITEM_REMARK"                            , (byte) 16),
						 new SelectSet("DESCTIPTION_YN"                         , (byte) 16),
						 new SelectSet("MIN_ORDER_QTY"                          , (byte) 16),
						 new SelectSet("MIN_ORDER_CNT"                          , (byte) 16),
						 new SelectSet("MAX_PERSON_QTY_CHK"                     , (byte) 16),
						 new SelectSet("MAX_PERSON_QTY"                         , (byte) 16),
						 new SelectSet("MAX_TIME_QTY_CHK"                       , (byte) 16),
						 new SelectSet("MAX_TIME_QTY"                           , (byte) 16),
						 new SelectSet("DELIVERY_LT"                            , (byte) 16),
						 new SelectSet("CUR"                                    , (byte) 16),
						 new SelectSet("FROM_DATE"                              , (byte) 16),
						 new SelectSet("TO_DATE"                                , (byte) 16),
						 new SelectSet("QTY_PRICE_CHK"                          , (byte) 16),
						 new SelectSet("ESTIMATE_FLAG"                          , (byte) 16),
						 new SelectSet("ESTIMATE_SALE_FLAG"                     , (byte) 16),
						 new SelectSet("QUOTATION_NO"                           , (byte) 16),
						 new SelectSet("QUOTATION_SEQ"                          , (byte) 16),
						 new SelectSet("PRODUCT_NOTICE_INFO_FLAG"               , (byte) 16),
						 new SelectSet("PRODUCT_NOTICE_IMAGE"                   , (byte) 16),
						 new SelectSet("DELIVERY_CHARGE_TYPE"                   , (byte) 16),
						 new SelectSet("DELIVERY_CHARGE_QTY"                    , (byte) 16),
						 new SelectSet("DELIVERY_CHARGE_AMT"                    , (byte) 16),
						 new SelectSet("DELIVERY_TYPE"                          , (byte) 16),
						 new SelectSet("DELIVERY_TYPE_OPT1"                     , (byte) 16),
						 new SelectSet("DELIVERY_TYPE_OPT2"                     , (byte) 16),
						 new SelectSet("DELIVERY_PERIOD"                        , (byte) 16),
						 new SelectSet("DELIVERY_NO_AREA"                       , (byte) 16),
						 new SelectSet("DELIVERY_NOTICE_TYPE"                   , (byte) 16),
						 new SelectSet("DELIVERY_NOTICE"                        , (byte) 16),
						 new SelectSet("DELIVERY_NOTICE_OPT1"                   , (byte) 16),
						 new SelectSet("SET_DELIVERY"                           , (byte) 16),
						 new SelectSet("INSTALL_CHARGE_FLAG"                    , (byte) 16),
						 new SelectSet("INSTALL_CHARGE_AMT"                     , (byte) 16),
						 new SelectSet("ITEM_USED"                              , (byte) 16),
						 new SelectSet("SAMPLE_BUYING"                          , (byte) 16),
						 new SelectSet("BUYING_PROFIT"                          , (byte) 16),
						 new SelectSet("BUYING_PROFIT_TEXT1"                    , (byte) 16),
						 new SelectSet("BUYING_PROFIT_TEXT2"                    , (byte) 16),
						 new SelectSet("GRADE_POINT"                            , (byte) 16),
						 new SelectSet("CERTIFICATION_ITEM_TYPE"                , (byte) 16),
						 new SelectSet("CERTIFICATION_ITEM_NO"                  , (byte) 16),
						 new SelectSet("MINOR_FLAG"                             , (byte) 16),
						 new SelectSet("TAX_FLAG"                               , (byte) 16),
						 new SelectSet("SEARCH_KEYWORD"                         , (byte) 16),
						 new SelectSet("SELF_MADE_FLAG"                         , (byte) 16),
						 new SelectSet("SPEC_MAX_USER"                          , (byte) 16),
						 new SelectSet("SPEC_ITEM_KIND"                         , (byte) 16),
						 new SelectSet("SPEC_ITEM_TYPE"                         , (byte) 16),
						 new SelectSet("SPEC_ITEM_GRADE"                        , (byte) 16),
						 new SelectSet("ITEM_IMAGE1_CHK"                        , (byte) 16),
						 new SelectSet("ITEM_IMAGE1"                            , (byte) 16),
						 new SelectSet("ITEM_IMAGE2_CHK"                        , (byte) 16),
						 new SelectSet("ITEM_IMAGE2"                            , (byte) 16),
						 new SelectSet("ITEM_IMAGE3_CHK"                        , (byte) 16),
						 new SelectSet("ITEM_IMAGE3"                            , (byte) 16)

				};

			}

		}
		
	
		// Callers pass the result straight to Query.setSelect without checking it for null.
		return selectSets;
	}
	
	//공통 where 설정
	public static ArrayList<WhereSet> whereSet_buyer_common(int index, Map<String,String> searchMap) {
		
		// Builds the buyer conditions. Each non-empty filter becomes a group of a 9 marker, one
		// field condition and a 10 marker, with a 5 marker between groups. A preference group
		// starting with an 8 marker may then be appended.
		String searchWord = searchMap.get("searchWord") == null? "" : searchMap.get("searchWord");//buyer 모두
		String userId = searchMap.get("userId") == null? "" : searchMap.get("userId");
	    String searchTerm = searchMap.get("searchTerm") == null?"" : searchMap.get("searchTerm");
	    // preferQuo defaults to "B", so the preference branch below runs whenever userData is
	    // empty, unless the request explicitly sends an empty preferQuo.
	    String preferQuo = searchMap.get("preferQuo") == null? "B" : searchMap.get("preferQuo");
	    String preferDely = searchMap.get("preferDely") == null? "" : searchMap.get("preferDely");//0:없음, 1: 있음
	    String nearArea = searchMap.get("nearArea") == null? "" : searchMap.get("nearArea"); //0:없음, 1: 있음
	    String address = searchMap.get("address") == null? "" : searchMap.get("address");
	    String userData = searchMap.get("userData") == null? "" : searchMap.get("userData");//userData옵션값이 있으면 preferQuo 대신 userData 조건 적용
		
		// Counts the conditions already placed inside the current preference group. A 6 marker is
		// added only when this is above zero, so the first condition in the group has no joiner in
		// front of it.
		int check = 0;
		ArrayList<WhereSet> wlist = new ArrayList<WhereSet>();

		//search word
		if(!searchWord.equals("")){
			// A group always opens with a 9 marker and closes with a 10 marker. The first group
			// needs no joiner in front of it.
			wlist.add(new WhereSet((byte) 9));
			wlist.add(new WhereSet("QUOTATION_NO", (byte) 1, searchWord, 100));	
			wlist.add(new WhereSet((byte) 10));
		}	
		//userId
		if(!userId.equals("")) {
			// A 5 marker goes in only when an earlier group exists, which keeps the list from
			// starting with a joiner.
			if(wlist.size()>0) {
				wlist.add(new WhereSet((byte) 5));
			}
			wlist.add(new WhereSet((byte) 9));
			wlist.add(new WhereSet("BTOS_USER_ID" , (byte) 1, userId, 100));
			wlist.add(new WhereSet((byte) 10));
		}
		//searchTerm
		if(!searchTerm.equals("")) {
			if(wlist.size() > 0) {
				wlist.add(new WhereSet((byte) 5));
			}
			wlist.add(new WhereSet((byte) 9));
			wlist.add(new WhereSet("DESCRIPTION_KO" , (byte) 1, searchTerm, 100));
			wlist.add(new WhereSet((byte) 10));
		}
		//userData 또는 선호 조건
		if(!userData.equals("")) {
			// A non-empty userData replaces the preferQuo, preferDely and nearArea handling. Its
			// letters decide which conditions go into one group, and that group starts with an 8
			// marker without checking whether the list is empty.
			wlist.add(new WhereSet((byte) 8));
			wlist.add(new WhereSet((byte) 9));
			// Letter A adds a fixed "B" condition and ignores the preferQuo value. If userData
			// holds none of A, D and E, for example only B or C, which orderBySet_common reads for
			// sorting, the group holds only its 8, 9 and 10 markers.
			if(userData.contains("A")) {
				wlist.add(new WhereSet("PREFER_QUO_CONDITION"		 , (byte) 1		, "B", 1000));
				check++;
			}
			if(userData.contains("D")) {
				// Letter D adds its conditions only when preferDely is "0". Any other preferDely
				// value adds nothing for D.
				if(preferDely.equals("0")) {
					if(check > 0) {
						wlist.add(new WhereSet((byte) 6));
					}
					wlist.add(new WhereSet("DELIVERY_CHARGE_CHECK_VALUE" , (byte) 1		, preferDely, 1000));
					// The two delivery conditions always have a 6 marker between them, whatever
					// check is. check is raised once for the pair.
					wlist.add(new WhereSet((byte) 6));
					wlist.add(new WhereSet("PREFER_DELY_CONDITION"		 , (byte) 1		, "AB", 1000));
					check++;
				}
			}
			// Letter E takes effect only when nearArea is "1". An address condition is added only
			// inside this case.
			if(userData.contains("E") && nearArea.equals("1")) {
				if(check > 0) {
					wlist.add(new WhereSet((byte) 6));
				}
				wlist.add(new WhereSet("PREFER_DELY_CONDITION"		 , (byte) 1		, "CD", 1000));
				check++;
				if(!address.equals("")) {
					// check was raised just above, so this test is always true, and a 6 marker
					// always comes before ADDRESS.
					if(check > 0) {
						wlist.add(new WhereSet((byte) 6));
					}
					wlist.add(new WhereSet("ADDRESS"		, (byte) 2	, address, 1000));
				}
			}
			// This closes the userData group that the 9 marker at its start opened.
			wlist.add(new WhereSet((byte) 10));
		}else if(!preferQuo.equals("") || preferDely.equals("0") || (nearArea.equals("1") && !address.equals(""))) {
			wlist.add(new WhereSet((byte) 8));
			wlist.add(new WhereSet((byte) 9));
			if(!preferQuo.equals("")) {
				// The group's first condition, so no joiner comes before it. For example, with no
				// parameters at all the list is 8, 9, PREFER_QUO_CONDITION="B", 10.
				wlist.add(new WhereSet("PREFER_QUO_CONDITION"		 , (byte) 1		, preferQuo, 1000));
				check++;
			}
			if(preferDely.equals("0")) {
				if(check > 0) {
					wlist.add(new WhereSet((byte) 6));
				}
				wlist.add(new WhereSet("DELIVERY_CHARGE_CHECK_VALUE"		 , (byte) 1		, preferDely, 1000));
				wlist.add(new WhereSet((byte) 6));
				wlist.add(new WhereSet("PREFER_DELY_CONDITION"		 , (byte) 1		, "AB", 1000));
				check++;
			}
			// nearArea "1" alone adds a condition here, without needing an address. An address is
			// only added when nearArea is "1", even if the address is sent on its own.
			if(nearArea.equals("1")) {
				if(check > 0) {
					wlist.add(new WhereSet((byte) 6));
				}
				wlist.add(new WhereSet("PREFER_DELY_CONDITION"		 , (byte) 1		, "CD", 1000));
				check++;
				if(!address.equals("")) {
					if(check > 0) {
						wlist.add(new WhereSet((byte) 6));
					}
					wlist.add(new WhereSet("ADDRESS"		, (byte) 2	, address, 1000));
				}
			}
			wlist.add(new WhereSet((byte) 10));
		}
		// As an example, searchWord "Q1" with no other keys gives 9, QUOTATION_NO, 10, 8, 9,
		// PREFER_QUO_CONDITION="B", 10. No 5 marker comes before the 8 marker.
		return wlist;
	}
	
	/**
	 * Builds the seller conditions in two independent sections: a keyword filter when
	 * myKeywordData is "1", and a recommend section when gubun is "recommend". A request can
	 * trigger both sections, one after the other, in the same list.
	 */
	public static ArrayList<WhereSet> whereSet_seller_common(Map<String,String> searchMap) {
		
		String searchWord = searchMap.get("searchWord") == null? "" : searchMap.get("searchWord");
		String itemNm = searchMap.get("itemNm") == null? "" : searchMap.get("itemNm");//필터 주제어
		String brandNm = searchMap.get("brandNm") == null? "" : searchMap.get("brandNm");
		String sellerId = searchMap.get("sellerId") == null? "" : searchMap.get("sellerId");
		String buyerId = searchMap.get("buyerId") == null? "" : searchMap.get("buyerId");
		String category1Code = searchMap.get("category1Code") == null? "" : searchMap.get("category1Code");
		String category2Code = searchMap.get("category2Code") == null? "" : searchMap.get("category2Code");
		String category3Code = searchMap.get("category3Code") == null? "" : searchMap.get("category3Code");
		String category4Code = searchMap.get("category4Code") == null?"" : searchMap.get("category4Code");
		// This key is read with a capital Q, unlike the other keys, so the request must use
		// exactly that spelling.
		String quotationCategory = searchMap.get("QuotationCategory") == null? "" : searchMap.get("QuotationCategory");//quotation category no
		String myKeywordData = searchMap.get("myKeywordData") == null? "" : searchMap.get("myKeywordData");
		String recommendData = searchMap.get("recommendData") == null? "" : searchMap.get("recommendData");//최다지정구매
		String recommendOder = searchMap.get("recommendOder") == null? "" : searchMap.get("recommendOder");//추천견적
		String gubun = searchMap.get("gubun") == null? "" : searchMap.get("gubun");
		String sellerCode = searchMap.get("sellerCode") == null? "" : searchMap.get("sellerCode");
		
		
		
		
		
		
		// All the sections below append to this one list, so every joiner test depends on what the
		// earlier sections have already added.
		ArrayList<WhereSet> wlist = new ArrayList<WhereSet>();
		
		//내가판매하는 키워드(myKeywordSearch)
			if(myKeywordData.equals("1")) {
				//itemNm
				if(!itemNm.equals("")){
					// The keyword section. It starts a group only when itemNm is non-empty, and it
					// reads itemNm after getSellerSearchQuery has replaced it with the current
					// split keyword.
					wlist.add(new WhereSet((byte) 9));
					wlist.add(new WhereSet("SEARCH_KEYWORD_KO", (byte) 1, itemNm, 300));
					wlist.add(new WhereSet((byte) 10));
				}
				//brandNm
				if(!brandNm.equals("")){
					// Brand and category groups are joined to what comes before them with a 6
					// marker, while the seller code group further down uses a 5 marker.
					if(wlist.size() > 0){
						wlist.add(new WhereSet((byte) 6));
					}
					wlist.add(new WhereSet((byte) 9));
					wlist.add(new WhereSet("MAKER_NAME_KO", (byte) 1, brandNm, 200));
					wlist.add(new WhereSet((byte) 10));
				}
				//category code
				if(!category1Code.equals("") || !category2Code.equals("") || !category3Code.equals("") ||!category4Code.equals("")) {
					if(wlist.size() > 0){
						wlist.add(new WhereSet((byte) 6));
					}
					// All given category levels are placed inside a single group. Each level has a
					// 5 marker in front of it except category1Code.
					wlist.add(new WhereSet((byte) 9));
					if(!category1Code.equals("")) {
						// Each level code is matched against the column one step higher:
						// category1Code against CATEG_CLASS2, and so on up to category4Code
						// against CATEG_CLASS5.
						wlist.add(new WhereSet("CATEG_CLASS2",(byte) 2, category1Code, 10));
					}
					if(!category2Code.equals("")) {
						wlist.add(new WhereSet((byte) 5));
						wlist.add(new WhereSet("CATEG_CLASS3",(byte) 2, category2Code, 10));
					}
					if(!category3Code.equals("")) {
						wlist.add(new WhereSet((byte) 5));
						wlist.add(new WhereSet("CATEG_CLASS4",(byte) 2, category3Code, 10));
					}
					if(!category4Code.equals("")) {
						wlist.add(new WhereSet((byte) 5));
						wlist.add(new WhereSet("CATEG_CLASS5",(byte) 2, category4Code, 10));
					}
					wlist.add(new WhereSet((byte) 10));
				}
				 //판매자코드
				 if(!sellerCode.equals("")) {
				 	// The seller code gets a 5 marker only if earlier keyword groups exist. Alone,
				 	// it forms the whole list as 9, SELLER_CODE, 10.
				 	if(wlist.size() > 0) {
				 		wlist.add(new WhereSet((byte) 5));
				 	}
				 	wlist.add(new WhereSet((byte) 9));
				 	wlist.add(new WhereSet("SELLER_CODE", (byte) 2, sellerCode, 10));
				 	wlist.add(new WhereSet((byte) 10));
				 }
			}
			
////////////////견적관리 판매제품그룹 가져오기 (추천견적, 최다지정구매) gubun = recommend
			if(gubun.equals("recommend")) {
				//견적번호
				if(!searchWord.equals("")) {
					// The recommend section. Each non-empty identifier (quotation number, buyer,
					// seller) is added as its own group with a weight of 0, with a 5 marker
					// between groups.
					wlist.add(new WhereSet((byte) 9));
					wlist.add(new WhereSet("QUOTATION_NO"	 , (byte) 1 	, searchWord, 0));
					wlist.add(new WhereSet((byte) 10));
				}
				//구매자
				if(!buyerId.equals("")) {
					if(wlist.size() > 0) {
						wlist.add(new WhereSet((byte) 5));
					}
					wlist.add(new WhereSet((byte) 9));
					wlist.add(new WhereSet("BTOS_USER_ID"	 , (byte) 1 	, buyerId, 0));
					wlist.add(new WhereSet((byte) 10));
				}
				//판매자
				if(!sellerId.equals("")) {
					if(wlist.size() > 0) {
						wlist.add(new WhereSet((byte) 5));
					}
					wlist.add(new WhereSet((byte) 9));
					wlist.add(new WhereSet("SELLER_USER_ID" , (byte) 1 ,sellerId, 0));
					wlist.add(new WhereSet((byte) 10));
				}

				////최다지정구매 recommendData
				if(recommendData.equals("1")) {
					// The recommendData branch takes priority. When it is "1", recommendOder is
					// not read at all.
					if(wlist.size() > 0) {
						wlist.add(new WhereSet((byte) 5));
					}
					wlist.add(new WhereSet((byte) 9));
					// The JOIN_SELLER_CNT group is always added in this branch, so the list is
					// non-empty from this point on.
					wlist.add(new WhereSet("JOIN_SELLER_CNT", (byte) 1, "0", 0));
					wlist.add(new WhereSet((byte) 10));
					//조합1 (브랜드, 카테고리, 키워드)
					if(!brandNm.equals("") && !quotationCategory.equals("") && !itemNm.equals("")) {
						// The JOIN_SELLER_CNT group was just added, so this test and the matching
						// tests in the else branch are always true, and a 5 marker always comes
						// before the next group.
						if(wlist.size() > 0) {
							wlist.add(new WhereSet((byte) 5));
						}
						// An outer 9 and 10 pair wraps three inner groups joined by 6 markers.
						// Each inner group combines the same three conditions in a different order
						// and with different joiners: item 5 brand 6 category, item 5 category 6
						// brand, and brand 5 category 6 item.
						wlist.add(new WhereSet((byte) 9));
						wlist.add(new WhereSet((byte) 9));
						wlist.add(new WhereSet("DESCRIPTION_KO", (byte) 1, itemNm, 300));
						wlist.add(new WhereSet((byte) 5));
						wlist.add(new WhereSet("MAKER_NAME_KO", (byte) 1, brandNm, 100));
						wlist.add(new WhereSet((byte) 6));
						wlist.add(new WhereSet("CATEGORY_NO", (byte) 1, quotationCategory, 200));
						wlist.add(new WhereSet((byte) 10));
						wlist.add(new WhereSet((byte) 6));
						wlist.add(new WhereSet((byte) 9));
						wlist.add(new WhereSet("DESCRIPTION_KO", (byte) 1, itemNm, 300));
						wlist.add(new WhereSet((byte) 5));
						wlist.add(new WhereSet("CATEGORY_NO", (byte) 1, quotationCategory, 200));
						wlist.add(new WhereSet((byte) 6));
						wlist.add(new WhereSet("MAKER_NAME_KO", (byte) 1, brandNm, 100));
						wlist.add(new WhereSet((byte) 10));
						wlist.add(new WhereSet((byte) 6));
						wlist.add(new WhereSet((byte) 9));
						wlist.add(new WhereSet("MAKER_NAME_KO", (byte) 1, brandNm, 100));
						wlist.add(new WhereSet((byte) 5));
						wlist.add(new WhereSet("CATEGORY_NO", (byte) 1, quotationCategory, 200));
						wlist.add(new WhereSet((byte) 6));
						wlist.add(new WhereSet("DESCRIPTION_KO", (byte) 1, itemNm, 300));
						wlist.add(new WhereSet((byte) 10));
						wlist.add(new WhereSet((byte) 10));
					} else {
						//itemNm
						if(!itemNm.equals("")) {
							// When not all three values are given, each non-empty one becomes its
							// own group. For example, only itemNm gives JOIN group, 5, 9,
							// DESCRIPTION_KO, 10.
							if(wlist.size() > 0) {
								wlist.add(new WhereSet((byte) 5));
							}
							wlist.add(new WhereSet((byte) 9));
							wlist.add(new WhereSet("DESCRIPTION_KO", (byte) 1, itemNm, 300));
							wlist.add(new WhereSet((byte) 10));
						}
						//brandNm
						if(!brandNm.equals("")) {
							if(wlist.size() > 0) {
								wlist.add(new WhereSet((byte) 5));
							}
							wlist.add(new WhereSet((byte) 9));
							wlist.add(new WhereSet("MAKER_NAME_KO", (byte) 1, brandNm, 200));
							wlist.add(new WhereSet((byte) 10));
						}
						//Quotationcategory
						if(!quotationCategory.equals("")) {
							if(wlist.size() > 0) {
								wlist.add(new WhereSet((byte) 5));
							}
							wlist.add(new WhereSet((byte) 9));
							wlist.add(new WhereSet("CATEGORY_NO", (byte) 1, quotationCategory, 100));
							wlist.add(new WhereSet((byte) 10));
						}
					}
					
				}else {
					//추천견적
					if(recommendOder.equals("1")) {
						// This recommend group starts with an 8 marker. Inside one 9 and 10 pair,
						// JOIN_SELLER_CNT and each non-empty item, category or brand condition are
						// joined by 6 markers.
						wlist.add(new WhereSet((byte) 8));
						wlist.add(new WhereSet((byte) 9));
						wlist.add(new WhereSet("JOIN_SELLER_CNT", (byte) 1, "0", 0));
						// The inner checks repeat the outer one, so item, category and brand each
						// add a condition only when their own value is non-empty, in that order.
						if(!itemNm.equals("") || !brandNm.equals("") || !quotationCategory.equals("")) {
							if(!itemNm.equals("")) {
								wlist.add(new WhereSet((byte) 6));
								wlist.add(new WhereSet("DESCRIPTION_KO", (byte) 1, itemNm, 500));
							}
							if(!quotationCategory.equals("")) {
								wlist.add(new WhereSet((byte) 6));
								wlist.add(new WhereSet("CATEGORY_NO", (byte) 1, quotationCategory, 300));
							}
							if(!brandNm.equals("")) {
								wlist.add(new WhereSet((byte) 6));
								wlist.add(new WhereSet("MAKER_NAME_KO", (byte) 1, brandNm, 100));
							}
						}
						wlist.add(new WhereSet((byte) 10));
					}
				}
			}
		
		
		// If neither section applies, for example when myKeywordData is not "1" and gubun is not
		// "recommend", the list is empty and the query has no conditions.
		return wlist;
	}
	
	//orderBy
	public static OrderBySet[] orderBySet_common(Map<String,String> searchMap) {
		
		// No sort is an empty list, as a new Query has (QueryParser and the search read its length).
		OrderBySet[] orderby = new OrderBySet[0];
		// The sort comes from the type, gubun, myKeywordData, sort and userData values in the map.
		// The first branch that matches wins, and each branch returns a single OrderBySet.
		String sort = searchMap.get("sort") == null? "" : searchMap.get("sort");
		String types = searchMap.get("type") == null? "" : searchMap.get("type");
		String userData = searchMap.get("userData") == null? "" : searchMap.get("userData");
		String gubun = searchMap.get("gubun") == null? "" : searchMap.get("gubun");
		String myKeywordData = searchMap.get("myKeywordData") == null? "" : searchMap.get("myKeywordData");
		
		// For buyers, the unit price sort is checked first. So sort="totalPrice" together with a
		// userData that contains "B" still sorts by unit price.
		if(types.equals("buyer")) {
			// A buyer sort also follows the letters in userData, for example "B" for unit price
			// and "C" for total price, even when no "sort" key is sent.
			if(sort.equals("unitPrice") || userData.contains("B")) {
					orderby = new OrderBySet[] {
					new OrderBySet(true,"SORT_STOB_UNIT_PRICE", (byte) 97)
			};
			} else if(sort.equals("totalPrice") || userData.contains("C")){
				orderby = new OrderBySet[] {						
				new OrderBySet(true,"SORT_STOB_TOTAL_PRICE", (byte) 97)
		};
			} else {							//최신순
				orderby = new OrderBySet[] {				
				new OrderBySet(true,"SORT_BTOS_DATE", (byte) 97)
			};
			}
		} else if(types.equals("seller") && gubun.equals("recommend")){	//seller 추천견적관리, 최다지정구매 견적관리
			// Seller recommend requests always sort by SORT_BTOS_DATE, and any "sort" value is
			// ignored.
			orderby = new OrderBySet[] {				
			new OrderBySet(true,"SORT_BTOS_DATE", (byte) 97)
		};
		} else if(myKeywordData.equals("1")){								//seller 섹션필터
			// For a keyword filter search, sort="unitPrice" passes byte 98. Any other sort value,
			// or none, passes byte 97 on the same field. This branch runs for any type other than
			// "buyer" that did not match the recommend case.
			if(sort.equals("unitPrice")) {
					orderby = new OrderBySet[] {
					new OrderBySet(true,"SORT_UNIT_PRICE", (byte) 98)
			};
			} else {	
				orderby = new OrderBySet[] {						
				new OrderBySet(true,"SORT_UNIT_PRICE", (byte) 97)
			};
			}
		}
		// A seller search without the keyword filter and without recommend reaches none of the
		// branches, so it returns the empty array.
		return orderby;
	}

}
