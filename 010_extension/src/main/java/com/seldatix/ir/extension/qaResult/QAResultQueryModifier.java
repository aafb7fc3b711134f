/*
 * Runs a pooled query analyzer over the query's search term and stores each attribute it finds as
 * a named query value, then swaps the matching where keyword for the text the analyzer left over.
 * The search term comes from the "searchTerm" value when it is present. Otherwise it comes from a
 * where condition: the first non-operation one, or the one whose field equals the QA_FIELD value.
 * Attribute names are collected into the AVLIST value and the leftover text is stored under
 * REMAIN_QUERY. QAResultResultModifier later copies both of these onto the result. The analyzer is
 * taken from QueryAnalyzerPool and released in finally, so it returns to the pool even when
 * analysis throws.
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

	/**
	 * AVLIST holds attribute names joined by AVLISTSEP, and VALUESEP joins the two bounds of a
	 * range value.
	 */
	private static final String AVLIST = "AVLIST";
	private static final String REMAIN = "REMAIN_QUERY";
	private static final String AVLISTSEP = ",";
	private static final String VALUESEP = "~";
   
	/**
	 * Test entry point: builds the sample query from queryMaker, modifies it and prints the
	 * result.
	 */
	public static void main(String[] args) throws IRException {
		QAResultQueryModifier modifier = new QAResultQueryModifier();
		Query query = queryMaker("총각이 선호하는");
		modifier.modify(query);
		System.out.println(query);
	}

	@Override
	public void modify(Query query) throws IRException {
		
		//for debug
		if (query.isPrintQuery()) {
			System.out.println("before modified");
			System.out.println(query);
		}
		
		QueryAnalyzer qa = null;
		QAResult result = null;
		// May be null when no non-operation where condition exists, or when none has a field equal
		// to QA_FIELD.
		String searchTerm = getSearchTerm(query);

		String val1 = null;
		String val2 = null;
		String avName = null;
		ArrayList<String> avNameList = new ArrayList<String>();
		String avList = "";
		// Acquired before the try, so the finally block releases only an analyzer that was
		// actually obtained.
		qa = QueryAnalyzerPool.getInstance().acuireAnalyzer();

		try {
			// The collection name from the FROM field is passed as the analyzer's second argument.
			result = qa.analyze(searchTerm, new String(query.getFromField())); 
			 
			for (int i = 0; i < result.getResultCount(); i++) {
				AVResult avResult = result.getResult(i);
				avName = avResult.getAvName();
                for (int j = 0; j < avResult.getTermCnt(); j++) {
                	ResultTerm resultTerm = avResult.getResultTerm(j);
                    val1 = resultTerm.val1;
                    val2 = resultTerm.val2;

                    // The modification type selects the stored form. Type 0 stores val1 and val2
                    // joined by "~", for example "1000~5000". Types 1, 2 and 3 store val1 alone.
                    // Any other type stores nothing. With several terms under one name, each
                    // setValue overwrites the last, so the last term wins.
                    if (avResult.getModType() == 0) {
                    	query.setValue(avName, val1+VALUESEP+val2);
                    } else if (avResult.getModType() == 3) {
                    	query.setValue(avName, val1);
                    } else if (avResult.getModType() == 1) {
                    	query.setValue(avName, val1);
                    } else if (avResult.getModType() == 2) {
                    	query.setValue(avName, val1);
                    } else if (avResult.getModType() == 4) {
                    	// A val1 of "100-200" is stored as "100~200". "100-200-300" or a value
                    	// without a hyphen is stored unchanged.
                    	String val[] = val1.split("-");
                    	if(val.length == 2) {
                    		query.setValue(avName, val[0]+VALUESEP+val[1]);
                    	}else {
                    		query.setValue(avName, val1);
                    	}
                    }
                }
            
                // The name is added once per AVResult even when it has no terms, and two AVResults
                // with the same name produce a duplicate entry.
                avNameList.add(avName);
                // REMAIN_QUERY is set only inside this loop, so when the analyzer returns no
                // results the query gets no REMAIN_QUERY value.
                query.setValue(REMAIN, result.getRemainQuery());
            }

		 //query에 set
            if(avNameList != null){
            	// Each name is followed by a separator, so names A and B give "A,B,". An empty
            	// list gives "".
            	for(int i=0;i<avNameList.size();i++){
            		avList += avNameList.get(i)+AVLISTSEP;
            	}
				query.setValue(AVLIST, avList);
            }else {
				query.setValue(AVLIST, "");
			}

		} catch (QueryAnalyzerException e) {
			// Analyzer failures reach the caller as an IRException at WARN level; the finally
			// block still releases the analyzer.
			throw new IRException(IRException.WARN,"QueryAnalyzer.analyze error",e);
		} finally {
			QueryAnalyzerPool.getInstance().releaseExtractor(qa);
		}

		//검색어를 분석 후 남은 질의로 교체
		WhereSet[] where = query.getWhereFields();
		// Only non-operation conditions whose first keyword equals the search term are rebuilt. If
		// the term came from a later keyword in the list, or was null, nothing matches and the
		// where clause stays as it was.
		for (int i = 0; i < where.length; i++) {
			if (!where[i].isOperation()) {
				String FirstKeyword = new String(where[i].getKeywords()[0]);
				if (FirstKeyword.equals(searchTerm)) {
					char[] whereField = where[i].getField();
					byte op = where[i].getOperation();
					int[] weight = where[i].getWeight();
					char[][] keywords = where[i].getKeywords();
					// Only keyword 0 is replaced with the leftover text; any further keywords and
					// the field, operation and weights are kept.
					keywords[0] = result.getRemainQuery().toCharArray();
					where[i] = new WhereSet(whereField, op, keywords, weight);
				}
			}
		}
		query.setWhere(where);
		 
	}

	/**
	 * Precedence is: the "searchTerm" value, then the first non-empty keyword of the chosen where
	 * condition. Without QA_FIELD, the first non-operation condition is chosen, even if all its
	 * keywords are empty; in that case the last (empty) keyword, or null if it has none, is
	 * returned. With QA_FIELD, the first non-operation condition whose field equals QA_FIELD is
	 * chosen.
	 */
	private String getSearchTerm(Query query) {

		String searchTerm = null;

		if (query.getValue("searchTerm") != null) {
			searchTerm = query.getValue("searchTerm");
			return searchTerm;
		}

		if (query.getValue("QA_FIELD") == null) {
			WhereSet[] where = query.getWhereFields();
			for (int i = 0; i < where.length; i++) {
				if (!where[i].isOperation()) {
					char[][] keywords = where[i].getKeywords();
					for (int k = 0 ; k<keywords.length; k++) {
						searchTerm = new String(keywords[k]);
						if(searchTerm != null && searchTerm.length() > 0) return searchTerm;
					}
					return searchTerm;
				}
			}
		} else {
            WhereSet[] where = query.getWhereFields();
            for (int i = 0; i < where.length; i++) {
                if (!where[i].isOperation()) {
                	String fieldName = new String(where[i].getField());
                	if (fieldName.equals( query.getValue("QA_FIELD"))) {
                		char[][] keywords = where[i].getKeywords();
                		
                		for (int k = 0 ; k<keywords.length; k++) {
                            searchTerm = new String(keywords[k]);
                            if(searchTerm != null && searchTerm.length() > 0) return searchTerm;
                        }
                		return searchTerm;
                	}
                }
            }            
		}
		return searchTerm;
	}
	
	/**
	 * 테스트를 위해
	 */
	public static Query queryMaker(String keyword) {

		// Builds a sample query for main: three keyword conditions on NAME, BRAND and KEY_WD,
		// surrounded and separated by single-byte operator entries, plus a price filter, ordering
		// and grouping.
		SelectSet[] selectSet = new SelectSet[] {	new SelectSet("ID",	(byte) 16), 
													new SelectSet("NAME",		(byte) 16), 
													new SelectSet("GOODS_NM_HDR",	(byte) 16), 
													new SelectSet("GOODS_NM_TAIL",	(byte) 16), 
													new SelectSet("MFR",	(byte) 16), 
													new SelectSet("BRAND",	(byte) 16), 
													new SelectSet("PRICE",	(byte) 16), 
													new SelectSet("CATNM", (byte) 16),
													new SelectSet("CATID", (byte) 16),
													new SelectSet("COUPON_ID", (byte) 16),
													new SelectSet("COUPON_NM", (byte) 16),
													new SelectSet("SPE_COUPON_ID", (byte) 16),
													new SelectSet("SPE_COUPON_NM", (byte) 16),
													new SelectSet("GOODS_IMG", (byte) 16)
													};
		ArrayList<WhereSet> whereList = new ArrayList<WhereSet>();
		whereList.add(new WhereSet((byte) 9));
		whereList.add(new WhereSet("NAME", (byte) 1, keyword, 500));
		whereList.add(new WhereSet((byte) 6));
		whereList.add(new WhereSet("BRAND", (byte) 1, keyword, 100));
		whereList.add(new WhereSet((byte) 6));
		whereList.add(new WhereSet("KEY_WD", (byte) 1, keyword, 10));
		whereList.add(new WhereSet((byte) 10));
		
		WhereSet[] whereSet = new WhereSet[whereList.size()];
		for(int i = 0; i < whereList.size(); i++ ) whereSet[i] = whereList.get(i);
		
		ArrayList<FilterSet> filterList = new ArrayList<FilterSet>();
		filterList.add(new FilterSet((byte) 1, "PRICE", "1000"));	
		FilterSet[]  filterSet = null;
		if (filterList != null) {
			 filterSet = new FilterSet[filterList.size()];
	         for (int i = 0; i < filterList.size(); i++) {
	         	filterSet[i] = filterList.get(i);
	            
	         }	         
		}
		OrderBySet[] orderbys = new OrderBySet[1];
		orderbys[0] = new OrderBySet(true, "SELL_COUNT", (byte) 98);
		
		
		char[] startTag = "<b>".toCharArray();
		char[] endTag = "</b>".toCharArray();
		GroupBySet groups[] = new GroupBySet[] { new GroupBySet("PRICE", (byte) 18, "", "") };
		
		Query d4Query = new Query(startTag, endTag);
		
		/* search option setting */  
		
		d4Query.setSearchOption(10100);				        
		d4Query.setSelect(selectSet);
		d4Query.setWhere(whereSet);
		d4Query.setFilter(filterSet);
		d4Query.setOrderby(orderbys);
		d4Query.setGroupBy(groups);
		d4Query.setFrom("interpark");
		d4Query.setResult(0, 49);  	// 0부터 49까지 50개
		d4Query.setDebug(true);
		// Makes getSearchTerm take its keyword from the BRAND condition instead of NAME, the first
		// field condition.
		d4Query.setValue("QA_FIELD", "BRAND");
		d4Query.setLoggable(true);
		return d4Query;
	}



 
}
