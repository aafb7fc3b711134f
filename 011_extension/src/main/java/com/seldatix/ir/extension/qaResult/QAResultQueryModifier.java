/*
 * Rewrites a search query using a pooled query analyzer. The search term is located, analyzed, and
 * each attribute value found is stored as a query value under its attribute name. The attribute
 * names are joined into AVLIST, and the remaining unmatched text is stored as REMAIN_QUERY. Then
 * every non-operator where clause whose first keyword equals the search term gets that keyword
 * replaced by the remainder, and the where array is set back on the query. main and queryMaker
 * build a sample query to drive this path.
 */
package com.seldatix.ir.extension.qaResult;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.FilterSet;
import com.seldatix.ir.common.msg.protocol.query.GroupBySet;
import com.seldatix.ir.common.msg.protocol.query.OrderBySet;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.SelectSet;
import com.seldatix.ir.common.msg.protocol.query.WhereSet;
import com.seldatix.ir.extension.diver.qa.QueryAnalyzerPool;
import com.seldatix.ir.server.extension.IQueryModifier;
import com.seldatix.queryanalyzer.AVResult;
import com.seldatix.queryanalyzer.QAResult;
import com.seldatix.queryanalyzer.QueryAnalyzer;
import com.seldatix.queryanalyzer.QueryAnalyzerException;
import com.seldatix.queryanalyzer.ResultTerm;

import java.util.ArrayList;

public class QAResultQueryModifier implements IQueryModifier {
	
	private static final String AVLIST = "AVLIST";
	private static final String REMAIN = "REMAIN_QUERY";
	/**
	 * Every name is followed by the separator, so names A and B give "A,B," with a trailing comma.
	 */
	private static final String AVLISTSEP = ",";
	/**
	 * Joins range bounds, so val1 1000 and val2 5000 become "1000~5000".
	 */
	private static final String VALUESEP = "~";
	
	/**
	 * Runs modify on a sample query and prints the rewritten result.
	 */
	public static void main(String args[]) throws IRException{
		QAResultQueryModifier modifier = new QAResultQueryModifier();
		Query query = queryMaker("총각이 선호하는");
		
		modifier.modify(query);
		System.out.println(query);
	}
	
	@Override
	public void modify(Query query) throws IRException {
		
		if(query.isPrintQuery()) {
			System.out.println("before modified");
			System.out.println(query);
		}
		
		String searchTerm = getSearchTerm(query);
		String val1 = null, val2 = null,  avName = null;
		ArrayList<String> avNameList = new ArrayList<String>();
		String avList = "";
		
		QAResult result = null;
		
		// The analyzer comes from a shared pool and is released in the finally block, so it is
		// returned even when analysis throws.
		QueryAnalyzer qa = QueryAnalyzerPool.getInstance().acuireAnalyzer();
		
		try {	
				
			////////////////
			// QueryAnalyzer 쿼리 분석 요청
			result = qa.analyze(searchTerm, new String(query.getFromField()));	
			
			// QueryAnalyzer 쿼리 분석 결과에 따라 치환할 세트변수가 있다면 치환한다. (part1, brand)
			
			for(int i=0; i<result.getResultCount(); i++) {
				AVResult avResult = result.getResult(i);
				avName = avResult.getAvName();
				// Every term of one attribute writes under the same avName key.
				for(int j=0; j<avResult.getTermCnt(); j++) {
					ResultTerm resultTerm = avResult.getResultTerm(j);
					val1 = resultTerm.val1;
					val2 = resultTerm.val2;
					
					// Type 0 stores val1~val2. Types 1, 2 and 3 store val1 alone, type 4 is
					// handled below, and any other type writes nothing.
					if(avResult.getModType() == 0){ // 구간
						query.setValue(avName, val1+VALUESEP+val2);
					} else if(avResult.getModType() == 3){ // BRAND로 치환
						query.setValue(avName, val1);
					} else if(avResult.getModType() == 1){ // good_nm_hdr로 치환 
						query.setValue(avName, val1);
					} else if(avResult.getModType() == 2){ // good_nm_tail로 치환
						query.setValue(avName, val1);
					} else if(avResult.getModType() == 4){
						String[] val= val1.split("-"); // old_price=5000-10000 인 경우
						
						// Only a value with exactly one dash becomes a range, e.g. "100-200" gives
						// "100~200". Values with no dash or several dashes are stored unchanged.
						if(val.length == 2){
							query.setValue(avName, val[0] + VALUESEP + val[1]);	
						}else{
							query.setValue(avName, val1);
						}
					}
				}
				avNameList.add(avName);
				// Because this is set inside the loop, REMAIN_QUERY is written only when the
				// analyzer returns at least one result.
				query.setValue(REMAIN, result.getRemainQuery());
			}
			// avNameList is never null, so AVLIST is always set by the first branch, and it is the
			// empty string when there were no results.
			if(avNameList!=null){
				for(int i=0; i<avNameList.size(); i++){
					avList = avList  + avNameList.get(i) + AVLISTSEP;
				}
				query.setValue(AVLIST, avList);
			}else{
				query.setValue(AVLIST, "");
			}
			
			
		} catch (QueryAnalyzerException e) {
			// Analyzer failures are rethrown as IRException with code 1 after the finally block
			// has released the analyzer.
			throw new IRException((byte) 1, "QueryAnalyzer.analyze error", e);
			
		}finally{
			QueryAnalyzerPool.getInstance().releaseExtractor(qa);
		}
		
		
		// 1. where 절의 단어를 해당 단어의 분석 결과로 치환해 준다.
	
		WhereSet[] where = query.getWhereFields();
		for (int i=0; i<where.length; i++) {
			
			if (!where[i].isOperation()) {
				
				String FirstKeyword = new String(where[i].getKeywords()[0]);
				// Every clause holding the same term is rewritten, not only the clause the term
				// was read from.
				if(FirstKeyword.equals(searchTerm)) {
					
					char[] whereField = where[i].getField();
					byte op = where[i].getOperation();
					int[] weight = where[i].getWeight();
					char[][] keywords = where[i].getKeywords();
					// This writes into the array returned by getKeywords before a new WhereSet is
					// built from it. getRemainQuery must not return null here.
					keywords[0] = result.getRemainQuery().toCharArray();
					where[i] = new WhereSet(whereField, op, keywords, weight);
					
				}							
			}						
		}
		
		
		query.setWhere(where);
	}
	
	/**
	 * Prefers the searchTerm query value. Without QA_FIELD it reads the first non-operator where
	 * clause; with QA_FIELD it reads the first non-operator clause whose field equals QA_FIELD
	 * exactly. It returns that clause's first non-empty keyword and yields null when no clause
	 * qualifies.
	 */
	private String getSearchTerm(Query query) {
		String searchTerm = null;
		if(query.getValue("searchTerm")==null){ // from partner or keyword tag
			if(query.getValue("QA_FIELD")==null){ //partner
				WhereSet[] where = query.getWhereFields();
				for (int i=0; i<where.length; i++) {
					if (!where[i].isOperation()) {
						char[][] keywords = where[i].getKeywords();
						for(int k = 0; k < keywords.length; k++){
							searchTerm = new String(keywords[k]);
							// If every keyword is empty, the last empty string is returned, and a
							// clause with no keywords returns null.
							if(searchTerm != null && searchTerm.length() > 0){
								return searchTerm;
							}
						}
						// The search stops at the first non-operator clause even when it produced
						// no usable term.
						return searchTerm;
					}
				}
			}else{ //keyword tag default field -> query.getValue("QA_FIELD")
				WhereSet[] where = query.getWhereFields();
				for (int i=0; i<where.length; i++) {
					if (!where[i].isOperation()) {
						String fieldName = new String(where[i].getField());
						if(fieldName.equals(query.getValue("QA_FIELD"))){
							char[][] keywords = where[i].getKeywords();
							for(int k = 0; k < keywords.length; k++){
								searchTerm = new String(keywords[k]);
								if(searchTerm != null && searchTerm.length() > 0){
									return searchTerm;
								}
							}
							return searchTerm;
						}
					}
				}
			}
		}else{
			searchTerm = query.getValue("searchTerm");
			return searchTerm;
		}
		return searchTerm;
	}
	
	
	
	/**
	 * Builds a sample query with 14 select fields and where clauses on NAME, BRAND and KEY_WD,
	 * weighted 500, 100 and 10. It adds a PRICE filter, ordering by SELL_COUNT and grouping by
	 * PRICE.
	 */
	static public Query queryMaker(String searchTerm){
		SelectSet selectSet[] = {new SelectSet("ID", (byte) 16), new SelectSet("NAME", (byte) 16),
								new SelectSet("GOODS_NM_HDR", (byte) 16), new SelectSet("GOODS_NM_TAIL", (byte) 16),
								new SelectSet("MFR", (byte) 16), new SelectSet("BRAND", (byte) 16),
								new SelectSet("PRICE", (byte) 16), new SelectSet("CATNM", (byte) 16),
								new SelectSet("CATID", (byte) 16), new SelectSet("COUPON_ID", (byte) 16),
								new SelectSet("COUPON_NM", (byte) 16), new SelectSet("SPE_COUPON_ID", (byte) 16),
								new SelectSet("SPE_COUPON_NM", (byte) 16),
								new SelectSet("GOODS_IMG", (byte) 16)};
		
		ArrayList whereList = new ArrayList();
		whereList.add(new WhereSet((byte) 9));
		whereList.add(new WhereSet("NAME", (byte) 1, searchTerm, 500));
		whereList.add(new WhereSet((byte) 6));
		whereList.add(new WhereSet("BRAND", (byte) 1, searchTerm, 100));
		whereList.add(new WhereSet((byte) 6));
		whereList.add(new WhereSet("KEY_WD", (byte) 1, searchTerm, 10));
		whereList.add(new WhereSet((byte) 10));
		
		WhereSet whereSet[] = new WhereSet[whereList.size()];
		for (int i=0; i<whereList.size(); i++) {
			whereSet[i] = (WhereSet) whereList.get(i);
		}
		
		// filter option -> PRICE 1000
		ArrayList filterList = new ArrayList();
		filterList.add(new FilterSet((byte) 1, "PRICE", "1000"));
		FilterSet filterSet[] = null;
		
		// filterList is never null here, so the filter array is always built.
		if (filterList != null) {
			filterSet = new FilterSet[filterList.size()];
			for (int i=0; i<filterList.size(); i++) {
				filterSet[i] = (FilterSet) filterList.get(i);
			}
			
		}
		// order by 판매수
		OrderBySet[] orderbys = new OrderBySet[1];
		orderbys[0] = new OrderBySet(true, "SELL_COUNT", (byte) 98);
		
		// highlite <b> </b> option 
		char[] startTag = "<b>".toCharArray();
		char[] endTag = "</b>".toCharArray();
		
		GroupBySet[] groups = new GroupBySet[1];
		groups[0] = new GroupBySet("PRICE", (byte) 34, "", "");
		
		Query d4Query = new Query(startTag, endTag);
		
		// option setting
		d4Query.setSearchOption(10100); // search option
		d4Query.setSelect(selectSet);// select field
		d4Query.setWhere(whereSet);// like search field
		d4Query.setFilter(filterSet); // filter option
		d4Query.setOrderby(orderbys);
		d4Query.setGroupBy(groups);
		d4Query.setFrom("interpark"); //collection
		d4Query.setResult(0, 49);
		d4Query.setDebug(true);
		// With QA_FIELD set to BRAND, getSearchTerm takes the term from the BRAND clause.
		d4Query.setValue("QA_FIELD", "BRAND");
		d4Query.setLoggable(true);
		
		return d4Query;
	}
}
