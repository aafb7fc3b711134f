/*
 * Returns one page of document ranking keywords for a collection and profile, optionally filtered
 * by a search keyword, along with the ranked documents for those keywords and the matching total.
 * The page number and size become a 1-based start row. The count and list queries switch to their
 * search variants when the keyword is non-empty. Only keywords on the returned page are used to
 * look up rankings. The response carries three entries: the keyword page, the rankings and the
 * filtered total. SQL errors reply with -1 before rethrowing.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.documentranking;

import com.seldatix.ir.common.database.entity.profile.documentranking.DocumentRanking;
import com.seldatix.ir.common.database.entity.profile.documentranking.DocumentRankingKeyword;
import com.seldatix.ir.common.database.handler.dictionary.DocumentRankingDB;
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

public class ExtRestMessageGetDBDocumentRanking extends ExtNetMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtRestMessageGetDBDocumentRanking();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			@Override
			public void runReal() throws InterruptedException, IRException {
				DataT data = (DataT) m_ExtRequest;
				String collectionID = ((StringT) data.get("collection")).value;
				String profileID = ((StringT) data.get("profile")).value;
				String keyword = ((StringT) data.get("keyword")).value;
				int pageSize = ((IntegerT) data.get("pageSize")).value;
				int page = ((IntegerT) data.get("page")).value;
				String order = ((StringT) data.get("order")).value;
				Connection conn = null;
				try {
					conn = ConnectionFactory.getConnection();

					DocumentRankingKeyword[] documentRankingKeywordList = null;
					DocumentRanking[] documentRankingList = null;
					int totalCount = 0;
					int searchCount = 0;

					// Converts the 1-based page number into a 1-based starting row: page 3 with
					// pageSize 20 gives start (2 * 20) + 1 = 41.
					int start = ((page - 1) * pageSize) + 1;
					int size = pageSize;

					totalCount = DocumentRankingDB.getCountKeyword(conn, collectionID, profileID);
					// An empty keyword means no filter, so the unfiltered count serves as the
					// search count and no second count query runs.
					searchCount = totalCount;
					if(!keyword.equals(""))
						searchCount = DocumentRankingDB.getCountSearchKeyword(conn, collectionID, profileID, keyword);

					// The order value is passed unchanged to the list query on either path.
					if(keyword.equals(""))
						documentRankingKeywordList = DocumentRankingDB.getListPageKeyword(conn, collectionID, profileID, start, size, order);
					else
						documentRankingKeywordList = DocumentRankingDB.getListSearchPageKeyword(conn, collectionID, profileID, keyword, start, size, order);
					// Only this page's keywords drive the ranking lookup, so documents for
					// keywords on other pages are not fetched.
					String[] keywords = new String[documentRankingKeywordList.length];
					for (int i = 0; i < documentRankingKeywordList.length; i++)
						keywords[i] = documentRankingKeywordList[i].getKeyword();
					
					documentRankingList = DocumentRankingDB.getListDocumentRankingKeyword(conn, collectionID, profileID, keywords);

					// The entity arrays are cast through Object to Transmitable[] so they can be
					// wrapped as ArrayT payloads.
					ArrayT documentRankingKeywords = new ArrayT((Transmitable[]) (Object) documentRankingKeywordList);
					ArrayT documentRankings = new ArrayT((Transmitable[]) (Object) documentRankingList);
					// totalSize reports searchCount, the filtered total, rather than totalCount,
					// so the paging total follows the keyword search.
					IntegerT totalSize = new IntegerT(searchCount);
					
					DataT resData = new DataT(3);
					resData.put("documentRankingKeywords", documentRankingKeywords);
					resData.put("documentRankings", documentRankings);
					resData.put("totalSize", totalSize);

					ExtResponse response = new ExtResponse(1, resData);
					send(response);
				} catch(SQLException e) {
					e.printStackTrace();
					ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during Get DocumentRanking List."));
					send(response);
					System.out.println("[ExtRestMessageGetDBDocumentRanking] Get DocumentRanking : Cannot Get DocumentRanking List." + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					// The rethrown error includes the collection and profile key built by
					// ProfileKey.getKey along with the SQL cause.
					throw new IRException(IRException.ERROR, "Get DocumentRanking : Cannot Get DocumentRanking List." , ProfileKey.getKey(collectionID, profileID), e);
				} finally {
					if(conn != null) {
						try {
							conn.close();
						} catch(SQLException e) {
							e.printStackTrace();
						}
					}
				}
			}
		};
	}
}
