/*
 * Builds one page of feedback keywords for a collection, with each keyword's summed click count
 * and a satisfaction score. runReal reads the request fields and gets a keyword-to-click-sum map
 * from the collection's click-document-ranking dictionary. It takes one page of that map with
 * getStartNum and getEndNum, looks up ranking elements for the page, and passes them to
 * getSatisfactionResult. That method reruns a stored test query once per keyword against this node
 * and compares the order of the returned documents with their recorded ranks. Once the request
 * fields are read, the finally block sends either code 1 with three arrays or code -1.
 */
package com.seldatix.ir.server.msg.feedback;

import com.seldatix.ir.client.command.CommandSearchRequest;
import com.seldatix.ir.client.network.ExternalClientPool;
import com.seldatix.ir.common.database.entity.profile.TestQuery;
import com.seldatix.ir.common.database.handler.TestQueryDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.feedback.ClickDocumentRankingFeedbackElement;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.QuerySet;
import com.seldatix.ir.common.msg.protocol.query.SelectSet;
import com.seldatix.ir.common.msg.protocol.query.WhereSet;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.common.msg.protocol.result.ResultSet;
import com.seldatix.ir.common.setting.collection.SchemaSetting;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.dictionarymanager.ClickDocumentRankingDictionaryManager;
import com.seldatix.ir.core.service.dictionarymanager.DictionaryManager;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.server.servers.msg.broker.BrokerManager;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtRequest;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.DoubleT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public class ExtMessageSearchUsabilityData extends ExtNetMessage {

	/**
	 * Size of the result window for each scoring query: setResult(0, 9) asks for 10 documents.
	 */
	private static final int SEARCH_RESULT_SIZE = 10;
	/**
	 * Penalty for a returned document that has no recorded rank, and also the gap limit passed to
	 * getRankByDocId; a page of n results is scored against a maximum of n * 20.
	 */
	private static final int SATISFACTION_MAX_GAP = 20;
	
	@Override
	public Transmitable getInstance() {
		return new ExtMessageSearchUsabilityData();
	}


	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			public void runReal() throws InterruptedException, IRException {
				// The request must carry all six fields with these types; a missing or mistyped
				// one throws here, before the try block, so this method then sends nothing.
				DataT data = (DataT) m_ExtRequest;
				String collectionId = ((StringT) data.get("collectionId")).value;
				String profileId = ((StringT) data.get("profileId")).value;
				String extInfos = ((StringT) data.get("extInfos")).value;
				String queryID = ((StringT) data.get("queryID")).value;
				
				int rowsPerPage = ((IntegerT) data.get("rowsPerPage")).value;
				int currentPage = ((IntegerT) data.get("currentPage")).value;
				
				char[] extInfosArr = extInfos.toCharArray();
				// "*" selects total mode, which builds elements with getTotalElement instead of
				// looking up each keyword.
				boolean isTotal = extInfos.equals("*");
				// Empty arrays are the defaults, so a virtual collection or an empty keyword map
				// still gets a success response with three empty arrays.
				String[] pagingKeyword = new String[0];
				int[] pagingClickCountSum = new int[0];
				double[] satisfactionArray = new double[0];
				
				boolean success = false;
				try {
					// A non-null child list marks a virtual collection; such collections skip all
					// work and answer with the empty defaults.
					String[] realCollections = BrokerManager.getInstance().getChildIds(collectionId);
					boolean isVirtual = (realCollections != null);

					if (!isVirtual) {
						CollectionService collectionService = CoreService.getInstance().getCollectionService(collectionId);
						DictionaryManager dictionaryManager = collectionService.getDictionaryManager();
						ClickDocumentRankingDictionaryManager clickDocumentRankingDictionaryManager = dictionaryManager.getFeedbackDictionaryManager().getClickDocumentRankingDictionaryManager();
						
						Map<String, Integer> keywordByClickCountSum = clickDocumentRankingDictionaryManager.getKeywordByClickCountSum(extInfosArr);
						int totalCount = keywordByClickCountSum.size();
						if(totalCount != 0) {
							// Example: 25 keywords, 10 per page, page 3 gives start 20 and end 24,
							// so sizeRows is 5; a page past the last gives start 0 and end 0, so
							// one row is taken.
							int startRowNumber = getStartNum(totalCount, currentPage, rowsPerPage);
							int currentEnd = getEndNum(totalCount, currentPage, rowsPerPage);
							int sizeRows = currentEnd - startRowNumber + 1;
							
							pagingKeyword = new String[sizeRows];
							pagingClickCountSum = new int[sizeRows];

							// The page is cut from this list by index, and each keyword's click
							// sum is read back from the map, so pagingKeyword and
							// pagingClickCountSum stay aligned by position.
							List<String> clickCountSumOrderList = clickDocumentRankingDictionaryManager.sort0(keywordByClickCountSum);

							int startIndex = startRowNumber;
							for (int i = 0; i < pagingKeyword.length; i++) {
								pagingKeyword[i] = clickCountSumOrderList.get(startIndex) + "";
								pagingClickCountSum[i] = keywordByClickCountSum.get(clickCountSumOrderList.get(startIndex));
								startIndex++;
							}
							
							ClickDocumentRankingFeedbackElement[] elements = null;
							// One element per page keyword, in the same order, so
							// satisfactionArray[i] belongs to pagingKeyword[i].
							if (!isTotal) {
								elements = new ClickDocumentRankingFeedbackElement[sizeRows];
								
								for (int i = 0; i < pagingKeyword.length; i++) {
									elements[i] = clickDocumentRankingDictionaryManager.get(extInfos, pagingKeyword[i]);
								}
							} else {
								// In total mode the elements come from getTotalElement, which is
								// given every keyword in the map and the page keywords.
								elements = clickDocumentRankingDictionaryManager.getTotalElement(keywordByClickCountSum.keySet(), pagingKeyword);
							}
							satisfactionArray = getSatisfactionResult(collectionId, profileId, queryID, elements);
						}
					}
					success = true;
				} catch (Exception e) {
					// Any exception from lookup, paging or scoring ends up here and produces a -1
					// response.
					System.out.println("[ExtMessageSearchUsabilityData] Cannot make search usability data.");
					success = false;
					e.printStackTrace();
				} finally {
					// The finally block sends on both paths: code 1 with keywords, clickCntSum and
					// satisfaction arrays, or code -1 with no data.
					ExtResponse response = null;
					if (success) {
						StringT[] keywords = StringT.convert(pagingKeyword);
						IntegerT[] clickCntSum = IntegerT.convert(pagingClickCountSum);
						
						DoubleT[] satisfaction = DoubleT.convert(satisfactionArray);
						
						DataT resultData = new DataT(3);
						resultData.put("keywords", new ArrayT(keywords));
						resultData.put("clickCntSum", new ArrayT(clickCntSum));
						resultData.put("satisfaction", new ArrayT(satisfaction));
						response = new ExtResponse(1, resultData);
					} else {
						response = new ExtResponse(-1);
					}
					send(response);
				}
			}
			
			// Scores each element from 0 to 100 by how closely the live top results for its
			// keyword follow its recorded ranks. A missing test query, a negative search code or
			// an IRException leaves entries at 0.0. Other runtime exceptions propagate to
			// runReal's catch.
			private double[] getSatisfactionResult(String collectionId, String profileId, String queryID, ClickDocumentRankingFeedbackElement[] elements) {
				double satisfactionArray[] = new double[elements.length];
				
				Connection conn = null;
				TestQuery testQuery = null;
				try {
					// The connection is used only to load the test query and is closed in finally;
					// SQL or IO errors are printed and leave testQuery null.
					conn = ConnectionFactory.getConnection();
					testQuery = TestQueryDB.get(conn, collectionId, queryID);
				} catch (SQLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}finally{
					if(conn != null){
						try {
							conn.close();
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}
				}
				
				// With no stored test query for this id, every keyword scores 0.0.
				if (testQuery == null) {
					return satisfactionArray;
				}
				try {
					List<SchemaSetting> schemaSettingList = CoreService.getInstance().getCollectionService(collectionId).getSetting().getSchemaSetting();
					
					String idFieldName = null;
					// If several fields are marked as id fields, the last one wins; its values are
					// what getRankByDocId matches against.
					for(SchemaSetting schemaSetting : schemaSettingList) {
						if(schemaSetting.isIdField()) {
							idFieldName = schemaSetting.getId();
						}
					}
					
					QuerySet querySet = new QuerySet(elements.length);
					Query query = testQuery.getQuery();
					SelectSet[] oldSelectSet = query.getSelectFields();
					// The id field is appended after the query's own select fields, so its result
					// column index equals the old select count.
					SelectSet[] modiSelectSet = new SelectSet[oldSelectSet.length + 1];
					int idFieldIndex = oldSelectSet.length;
					for(int i = 0 ; i < oldSelectSet.length ; i ++) {
						modiSelectSet[i] = oldSelectSet[i];
					}
					modiSelectSet[oldSelectSet.length] = new SelectSet(idFieldName,(byte)16);
					
					query.setSelect(modiSelectSet);
					query.setFrom(collectionId);
					query.setProfile(profileId);
					// Each query returns at most SEARCH_RESULT_SIZE rows, and logging and stat
					// logging are switched off for these scoring searches.
					query.setResult(0, SEARCH_RESULT_SIZE - 1);
					query.setLoggable(false);
					query.setValue("USE_STAT_LOG", "false");
					
					for( int i=0; i<elements.length; i++ ) {
						// Each keyword works on its own copy of the test query, so the keyword
						// swap leaves the shared template unchanged.
						Query newq = query.copyQuery();
						WhereSet[] whereSetList = newq.getWhereFields();
						
						WhereSet[] newWhereSetList = new WhereSet[whereSetList.length];
						char[] keyword = elements[i].getKeyword();
						for( int j=0; j<whereSetList.length; j++ ) {
							// Term clauses keep their field, operation and weight but get this
							// element's keyword; operation entries are copied as bare operations.
							if( !whereSetList[j].isOperation() ) {
								newWhereSetList[j] = new WhereSet(whereSetList[j].getField(), 
																	 whereSetList[j].getOperation(), 
																	 whereSetList[j].getKeywords(), 
																	 whereSetList[j].getWeight());
								newWhereSetList[j].setKeyword(keyword);
							} else {
								newWhereSetList[j] = new WhereSet(whereSetList[j].getOperation());
							}
						}
						
						newq.setWhere( newWhereSetList );
						querySet.addQuery(newq);
					}
					
					GlobalIdentifier gid = NetworkManager.getInstance().getMyGid();
					String serverIP = NetworkManager.getInstance().getServer(gid).getIp();
					int serverPort = NetworkManager.getInstance().getServer(gid).getPort();
					// The search goes to this node's own IP, on the port one below its registered
					// port.
					CommandSearchRequest commandSearchRequest = new CommandSearchRequest(serverIP, serverPort - 1);
					ResultSet resultSet = null;
					Result result = null;
					int searchResultCode = commandSearchRequest.request(querySet);
					// A negative code skips scoring; otherwise result i is read as the answer to
					// the i-th query added to the set.
					if(searchResultCode >= 0) {
						resultSet = commandSearchRequest.getResultSet();
						for( int i=0; i<elements.length; i++ ) {
							result = resultSet.getResult(i);
							elements[i].getKeyword();
							int absSum = 0;
							for( int j=0; j<result.getRealSize(); j++ ) {
								char[] id = result.getResult(j, idFieldIndex);
								// Each returned document adds |1-based position - recorded rank|,
								// or 20 when getRankByDocId gives -1.
								int rank = elements[i].getRankByDocId(id, SATISFACTION_MAX_GAP);
								int abs;
								if(rank == -1) {
									abs = SATISFACTION_MAX_GAP;
								} else {
									abs = Math.abs(j + 1 - rank);
								}
								absSum += abs;
							}
							// Example: 10 results give max 200, and absSum 50 gives (200 - 50) /
							// 200 * 100 = 75.0; no hits give 0.0, exact ranks give 100.0, and all
							// unranked give 0.0.
							double satisfaction = 0.0;
							if(result.getTotalSize() == 0 ) {
								satisfaction = 0.0;
							} else if(absSum == 0) {
								satisfaction = 100.0;
							} else if(absSum == result.getRealSize()*SATISFACTION_MAX_GAP) {
								satisfaction = 0.0;
							} else {
								double max = result.getRealSize() * SATISFACTION_MAX_GAP * 1.0;
								satisfaction = (max - absSum) / max * 100;
							}
							satisfactionArray[i] = satisfaction; 
						}
						return satisfactionArray;
					}
				} catch (IRException e) {
					e.printStackTrace();
				}
				return satisfactionArray;
			}
			
			// Zero-based first row of the page; invalid input, or a page past the last, gives 0.
			public int getStartNum (int totalSize, int currentPage, int rowsPerPage) {
				int startNum = 0;

				if(totalSize > 0 && currentPage >= 1 && rowsPerPage > 0) {
					int maxPageNum = totalSize / rowsPerPage + (totalSize % rowsPerPage != 0 ? 1:0);
					if (maxPageNum < currentPage) {
						startNum = 0;
					} else {
						startNum = rowsPerPage * (currentPage - 1);
					}
				}
				return startNum;
			}
			
			// Zero-based inclusive last row, clamped to totalsize - 1; for 25 rows, 10 per page,
			// page 3, the value 29 is clamped to 24.
			public int getEndNum(int totalsize, int currentPage, int rowsPerPage) {
				int endNum = 0;

				if(totalsize > 0 && currentPage >= 1 && rowsPerPage > 0) {
					int maxPageNum = totalsize / rowsPerPage + (totalsize % rowsPerPage != 0 ? 1:0);
					if (maxPageNum < currentPage) {
						endNum = 0;
					} else {
						endNum = rowsPerPage * currentPage - 1;
						if(totalsize - 1 <endNum ) {
							endNum = totalsize - 1;
						}
					}
				}
				return endNum;
			}

			private String message(String text) {
				StringBuffer msg = new StringBuffer();
				msg.append("[ExtMessageClickDocumentRangkingData] ");
				msg.append(text);

				return msg.toString();
			}
		};
	}

	/**
	 * Sends a request with only collectionId and extInfos to a server on localhost port 5555 and
	 * exits with -1 if no response comes back.
	 */
	public static void main(String[] args) {
		DataT data = new DataT();
		data.put("collectionId", new StringT("collectionId"));
		data.put("extInfos", new StringT("extInfos"));

		ExtRequest request = new ExtRequest("com.seldatix.ir.server.msg.feedback.ExtMessageSearchUsabilityData", data);
		ExtResponse response = ExternalClientPool.getInstance("localhost", 5555).invoke(request);
		if (response == null) {
			System.out.println("Cannot connect to Server.");
			System.exit(-1);
		}
	}
}
