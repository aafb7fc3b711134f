/*
 * Stores document ranking entries for one or more collection and profile pairs and reports how
 * many keywords were added or updated for each collection. runReal reads eight parallel request
 * arrays that share one index per collection. Each element packs its keywords one per line, and
 * for each keyword packs its docids, rank types, values and dates separated by a tab followed by a
 * backspace. For each docid it replaces any stored row under the collection, and repeats the write
 * under every child id when BrokerManager reports children for that collection. All reads and
 * writes share one connection, which is closed in finally.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.documentranking;

import com.seldatix.ir.common.database.entity.profile.documentranking.DocumentRanking;
import com.seldatix.ir.common.database.handler.dictionary.DocumentRankingDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.server.servers.msg.broker.BrokerManager;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.TransmitableUtil;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class ExtRestMessagePutDocumentRanking extends ExtNetMessage {

	public ExtRestMessagePutDocumentRanking() {
	}
	
	@Override
	public Transmitable getInstance() {
		return new ExtRestMessagePutDocumentRanking();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			@Override
			public void runReal() throws InterruptedException, IRException {
				DataT data = (DataT) ExtRestMessagePutDocumentRanking.this.m_ExtRequest;
				
				// Each field is cast to ArrayT, so a field of another type throws
				// ClassCastException. Every array is indexed with the position of the matching
				// entry in collections, so none may be shorter.
				Transmitable[] collectionsT = ((ArrayT) data.get("collections")).value;
				Transmitable[] profilesT = ((ArrayT) data.get("profiles")).value;
				Transmitable[] keywordsT = ((ArrayT) data.get("keywords")).value;
				Transmitable[] docidsT = ((ArrayT) data.get("docids")).value;
				Transmitable[] rankTypesT = ((ArrayT) data.get("rankTypes")).value;
				Transmitable[] valuesT = ((ArrayT) data.get("values")).value;
				Transmitable[] startDatesT = ((ArrayT) data.get("startDates")).value;
				Transmitable[] endDatesT = ((ArrayT) data.get("endDates")).value;
				
				String[] collections = TransmitableUtil.toStringArray(collectionsT);
				String[] profiles = TransmitableUtil.toStringArray(profilesT);
				String[] keywords = TransmitableUtil.toStringArray(keywordsT);
				String[] docids = TransmitableUtil.toStringArray(docidsT);
				String[] rankTypes = TransmitableUtil.toStringArray(rankTypesT);
				String[] values = TransmitableUtil.toStringArray(valuesT);
				String[] startDates = TransmitableUtil.toStringArray(startDatesT);
				String[] endDates = TransmitableUtil.toStringArray(endDatesT);
				
				Connection conn = null;
				// One slot per collection, filled at the end of that collection's iteration and
				// returned as the added and updated arrays.
				IntegerT[] insertCnts = new IntegerT[collections.length];
				IntegerT[] updatedCnts = new IntegerT[collections.length];
				
				try {
					conn = ConnectionFactory.getConnection();
					
					// 컬렉션 별 추가
					for (int i = 0; i < collections.length; i++) {
						String collectionID = collections[i];
						String profileID = profiles[i];
						// The j-th line of every other string belongs to the j-th keyword, so each
						// needs at least as many lines as keywords. For example, keywords "a\nb"
						// with docids "d1\nd2" gives d1 to a and d2 to b.
						String[] cKeyword = keywords[i].split("\n");
						String[] cDocid = docids[i].split("\n");
						String[] cRankType = rankTypes[i].split("\n"); 
						String[] cValue = values[i].split("\n");
						String[] cStartDate = startDates[i].split("\n");
						String[] cEndDate = endDates[i].split("\n");
						
						// The pattern expects twelve digits: year, month, day, hour and minute.
						// Parsing uses the JVM default time zone.
						SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
						int insertCnt = 0;
						int updateCnt = 0;
						
						// 통합검색 컬렉션일 경우 포함된 검색 컬렉션 리스트를 가져오는 로직
						boolean isVirtual = false;
						boolean isUnion = false;
						String[] integratedInfo = null;
						
						// A non-null child id list marks the collection as integrated, and every
						// document written below is then also written under each child id.
						String[] childIds = BrokerManager.getInstance().getChildIds(collectionID);
						if (childIds != null) {
							// 전달 받은 배열로부터 값을 deep copy
							integratedInfo = new String[childIds.length];
							for (int j = 0; j < childIds.length; j++) {
								integratedInfo[j] = new String(childIds[j]);
							}
							
							isUnion = BrokerManager.getInstance().getBrokerInfo(collectionID).useUnion();
							isVirtual = true;
						} else {
							integratedInfo = new String[0];
						}
						// Reset for each keyword. It is true only when the keyword row already
						// existed before this request touched it.
						boolean isUpdate = false;
						
						// 추가할 목록들 추가
						for (int j = 0; j < cKeyword.length; j++) {
							String selectKeyword = cKeyword[j];
							// A tab followed by a backspace separates entries, so "d1\t\bd2"
							// yields two docids. The k-th entry of each field describes the k-th
							// docid.
							String[] splittedDocids = cDocid[j].split("\t\b");
							String[] splittedRankType = cRankType[j].split("\t\b");
							String[] splittedValue = cValue[j].split("\t\b");
							String[] splittedStartDate = cStartDate[j].split("\t\b");
							String[] splittedEndDate = cEndDate[j].split("\t\b");
							
							isUpdate = false;
							DocumentRanking checkDocument;
							if (DocumentRankingDB.getKeyword(conn, collectionID, profileID, selectKeyword) == null) {
								DocumentRankingDB.putKeyword(conn, collectionID, profileID, selectKeyword, 0);
							} else {
								isUpdate = true;
							}
							
							for (int k = 0; k < splittedDocids.length; k++) {
								String docID = splittedDocids[k];
								String rankTypeStr = splittedRankType[k];
								byte rankType = 0;
								// "rank" maps to 1 and "weight" to 2. Any other text, including an
								// empty string, maps to 3.
								if (rankTypeStr.equals("rank")) {
									rankType = 1;
								} else if (rankTypeStr.equals("weight")) {
									rankType = 2;
								} else {
									rankType = 3;
								}
								
								// A value that is not an integer is silently stored as 0.
								int value = 0;
								try {
									value = Integer.parseInt(splittedValue[k]);
								} catch (NumberFormatException e) {
								}
								
								long startDate = 0;
								long endDate = 0;
								// If the start date fails to parse, both dates stay 0. If only the
								// end date fails, the start is kept and the end stays 0.
								try {
									startDate = format.parse(splittedStartDate[k]).getTime();
									endDate = format.parse(splittedEndDate[k]).getTime();
								} catch (ParseException e) {
								}
								
								// Delete and then insert, so a repeated docid overwrites its
								// earlier row. Within one request the last occurrence wins.
								checkDocument = DocumentRankingDB.getDocument(conn, collectionID, profileID, selectKeyword, docID);
								if (checkDocument != null) DocumentRankingDB.deleteDocumentRanking(conn, collectionID, profileID, selectKeyword, docID);
								
								DocumentRanking documentRanking = new DocumentRanking(collectionID, profileID, selectKeyword, docID, rankType, value, startDate, endDate, 0L, false);
								DocumentRankingDB.putDocument(conn, documentRanking);
								
								// Each child collection gets the same keyword, docid and ranking.
								// Its keyword count is recomputed after every insert.
								if (isVirtual) {
									for (int v = 0; v < integratedInfo.length; v++) {
										if (DocumentRankingDB.getKeyword(conn, integratedInfo[v], profileID, selectKeyword) == null) {
											DocumentRankingDB.putKeyword(conn, integratedInfo[v], profileID, selectKeyword, 0);
										} 
										
										checkDocument = DocumentRankingDB.getDocument(conn, integratedInfo[v], profileID, selectKeyword, docID);
										if (checkDocument != null) DocumentRankingDB.deleteDocumentRanking(conn, integratedInfo[v], profileID, selectKeyword, docID);
										
										documentRanking = new DocumentRanking(integratedInfo[v], profileID, selectKeyword, docID, rankType, value, startDate, endDate, 0L, false);
										DocumentRankingDB.putDocument(conn, documentRanking);
										DocumentRankingDB.updateKeyword(conn, integratedInfo[v], profileID, selectKeyword, DocumentRankingDB.getCountDocumentRanking(conn, integratedInfo[v], profileID, selectKeyword));
									}
								}
							}
							// The count is read back from the stored rows after all docids are
							// written, so replaced rows are not counted twice.
							DocumentRankingDB.updateKeyword(conn, collectionID, profileID, selectKeyword, DocumentRankingDB.getCountDocumentRanking(conn, collectionID, profileID, selectKeyword));
							
							// count update
							if (isUpdate) {
								updateCnt++;
							} else {
								insertCnt++;
							}
						}
						insertCnts[i] = new IntegerT(insertCnt);
						updatedCnts[i] = new IntegerT(updateCnt);
					}
					
					// Status 1 marks success. The added and updated arrays line up by index with
					// the echoed collections array.
					DataT resData = new DataT(4);
					resData.put("added", new ArrayT(insertCnts));
					resData.put("updated", new ArrayT(updatedCnts));
					resData.put("collections", data.get("collections"));
					resData.put("profiles", data.get("profiles"));
					ExtResponse response = new ExtResponse(1, resData);
					ExtRestMessagePutDocumentRanking.this.send(response);
				} catch (SQLException e) {
					ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during Add DocumentRanking List."));
					ExtRestMessagePutDocumentRanking.this.send(response);
					
					StringBuilder msg = new StringBuilder();
					msg.append("[ExtRestMessageAddDocumentRanking]").append(" Add DocumentRanking : Cannot Add DocumentRanking List.").append(DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					System.out.println(msg.toString());
					
					throw new IRException(IRException.ERROR, "Add DocumentRanking : Cannot Add DocumentRanking List.", e);
				} finally {
					// Runs on success and on failure alike. A failure to close is only printed and
					// does not replace an exception already thrown.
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
