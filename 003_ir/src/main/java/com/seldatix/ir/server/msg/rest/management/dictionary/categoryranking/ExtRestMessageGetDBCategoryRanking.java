/*
 * Answers a paged query for one collection's and profile's category-ranking keywords. An empty
 * keyword lists every keyword; a non-empty one filters them by a search. For the keywords on the
 * page it loads their category rankings from the database and sends both arrays plus a match count
 * in one response. It opens one connection for the whole request and closes it in the finally
 * block whether the queries succeed or fail.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.categoryranking;

import com.seldatix.ir.common.database.entity.profile.categoryranking.CategoryRanking;
import com.seldatix.ir.common.database.entity.profile.categoryranking.CategoryRankingKeyword;
import com.seldatix.ir.common.database.handler.dictionary.CategoryRankingDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;

public class ExtRestMessageGetDBCategoryRanking extends ExtNetMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtRestMessageGetDBCategoryRanking();
	}
	
	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			@Override
			public void runReal() throws InterruptedException, IRException {
								
				DataT dt = (DataT) m_ExtRequest;
				
				String collectionID = ((StringT) dt.get("collection")).value;
				String profileID = ((StringT) dt.get("profile")).value;
				String keyword = ((StringT) dt.get("keyword")).value;
				
				int pageSize = ((IntegerT) dt.get("pageSize")).value;
				int page = ((IntegerT) dt.get("page")).value;
				String order = ((StringT) dt.get("order")).value;
				
				ExtResponse r;
				
				Connection conn = null;
				try {
					conn = ConnectionFactory.getConnection();
					

					CategoryRankingKeyword[] categoryRankingKeywordList = null;
					CategoryRanking[] categoryRankingList = null;
					int totalCount = 0;
					int searchCount = 0;
					// Converts the 1-based page into a 1-based start row; for example page 3 with
					// pageSize 20 gives start (3-1)*20+1 = 41, so rows 41 to 60 are requested.
					int start = (page - 1) * pageSize + 1;
					int size = pageSize;


					totalCount = CategoryRankingDB.getCountKeyword(conn, collectionID, profileID);
					// totalSize in the response reports searchCount, so it equals the unfiltered
					// total when no keyword is given and the filtered count otherwise; totalCount
					// itself is not sent.
					searchCount = totalCount;
					if (!keyword.equals("")) {
						searchCount = CategoryRankingDB.getCountSearchKeyword(conn, collectionID, profileID, keyword);
					}
					
					if(keyword.equals("")) {
						/* 
						 * 키워드가 검색되지 않았으면
						 * 키워드 기준으로 페이징 처리를 한다.
						 */
						categoryRankingKeywordList = CategoryRankingDB.getListPageKeyword(conn, collectionID, profileID, start, size, order);
					} else {
						/*
						 *	키워드가 검색되었으면
						 *	키워드를 검색하여 페이징 처리를 한다.
						 */
						categoryRankingKeywordList = CategoryRankingDB.getListSearchPageKeyword(conn, collectionID, profileID, keyword, start, size, order);
					}
					// Only the keyword strings of the current page are passed on, so categories
					// are loaded just for the keywords the client will display, not for the whole
					// profile.
					String[] catKeywords = new String[categoryRankingKeywordList.length];
					for (int i = 0; i < categoryRankingKeywordList.length; i++) {
						catKeywords[i] = categoryRankingKeywordList[i].getKeyword();
					}
					categoryRankingList = CategoryRankingDB.getListCategoryFromKeyword(conn, collectionID, profileID,catKeywords);

					
					ArrayT categoryRankingKeywords = new ArrayT(categoryRankingKeywordList);
					ArrayT categoryRankings = new ArrayT(categoryRankingList);		
					IntegerT totalSize = new IntegerT(searchCount);
					
					DataT resData = new DataT(3);
					resData.put("categoryRankingKeywords", categoryRankingKeywords);
					resData.put("categoryRankings", categoryRankings);
					resData.put("totalSize", totalSize);
					
					// Status 1 marks success, while the SQLException path below uses -1 with an
					// ErrorMessage body.
					r = new ExtResponse(1, resData );
					send(r);
				} catch (SQLException e) {
					e.printStackTrace();
					// The error response is sent before the IRException is thrown so the caller
					// still gets a reply when the query fails.
					r = new ExtResponse(-1, new ErrorMessage("Sql Exception during Get CategoryRanking List."));
					send(r);

					System.out.println("[ExtRestMessageGetDBCategoryRanking] Get CategoryRanking : Cannot Get CategoryRanking List." + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					throw new IRException(IRException.ERROR,
							"Get CategoryRanking : Cannot Get CategoryRanking List.",
							ProfileKey.getKey(collectionID, profileID), e);			
				} finally {
					// conn stays null when getConnection itself throws, so this check avoids
					// calling close on a connection that was never opened.
					if (conn != null) {
						try {
							conn.close();
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
				}

				
			}	
		};
	}
}
