/*
 * Adds document-ranking keywords and their documents for one or more collection/profile pairs,
 * taken from eight parallel string arrays in the request. Each entry is split into keywords by
 * newline and into per-document values by "\t\b". Each keyword not yet stored for the collection
 * and profile is stored along with its documents and a document count. The same writes are
 * repeated for every child collection the broker manager reports, and keywords already present are
 * only counted as duplicated. The response carries per-collection added and duplicated counts; an
 * SQL failure sends an error response and then throws IRException.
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

public class ExtRestMessageAddDocumentRanking extends ExtNetMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtRestMessageAddDocumentRanking();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			@Override
			public void runReal() throws InterruptedException, IRException {
				
				// All eight arrays are index-aligned with "collections": entry i of each describes
				// collections[i], and the loop runs on collections.length, so each array needs at
				// least that many entries.
				DataT data = (DataT) ExtRestMessageAddDocumentRanking.this.m_ExtRequest;
				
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

				// One count per collection, filled at the end of that collection's iteration.
				IntegerT[] insertCnts = new IntegerT[collections.length];
				IntegerT[] duplicateCnts = new IntegerT[collections.length];

				try {
					conn = ConnectionFactory.getConnection();

					for (int i = 0; i < collections.length; i++) {
						String collectionID = collections[i];
						String profileID = profiles[i];

						// Line j of each split belongs to keyword j, so keywords "a\nb" with
						// docids "d1\t\bd2\nd3" give keyword a the documents d1 and d2, and
						// keyword b the document d3.
						String[] cKeyword = keywords[i].split("\n");
						String[] cDocid = docids[i].split("\n");
						String[] cRankType = rankTypes[i].split("\n");
						String[] cValue = values[i].split("\n");
						String[] cStartDate = startDates[i].split("\n");
						String[] cEndDate = endDates[i].split("\n");

						// Dates must be twelve digits: year, month, day, hour, minute. They are
						// parsed in the JVM's default time zone.
						SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");

						int insertCnt = 0;
						int duplicatedCnt = 0;
						
						boolean isVirtual = false;
						boolean isUnion = false;
						
						String[] integratedInfo = null;
						// A non-null child list marks the collection as virtual, and every write
						// below is repeated for each child id. An empty array keeps those loops
						// from running for a plain collection.
						String[] childIds = BrokerManager.getInstance().getChildIds(collectionID);
						if(childIds != null){
							integratedInfo = new String[childIds.length];
							for (int j = 0; j < childIds.length; j++) {
								integratedInfo[j] = new String(childIds[j]);
							}
							isUnion = BrokerManager.getInstance().getBrokerInfo(collectionID).useUnion();
							isVirtual = true;
						} else {
							integratedInfo = new String[0];
						}

						for (int j = 0; j < cKeyword.length; j++) {

							String selectKeyword = cKeyword[j];
							// per-document values of one keyword are separated by "\t\b"
							String[] splittedDocids = cDocid[j].split("\t\b");
							String[] splittedRankType = cRankType[j].split("\t\b");
							String[] splittedValue = cValue[j].split("\t\b");
							String[] splittedStartDate = cStartDate[j].split("\t\b");
							String[] splittedEndDate = cEndDate[j].split("\t\b");

							// Only keywords missing from the parent collection are written. For an
							// existing keyword none of its listed documents are added, even new
							// ones.
							if (DocumentRankingDB.getKeyword(conn, collectionID, profileID, selectKeyword) == null) {
								// The count starts at 0 and is set to the real number of stored
								// rows once the documents are in.
								DocumentRankingDB.putKeyword(conn, collectionID, profileID, selectKeyword, 0);
								if(isVirtual){
									for(int v=0; v<integratedInfo.length; v++){
										// A child that already has the keyword keeps its existing
										// row.
										if (DocumentRankingDB.getKeyword(conn, integratedInfo[v], profileID, selectKeyword) == null){
											DocumentRankingDB.putKeyword(conn, integratedInfo[v], profileID, selectKeyword, 0);
										}
									}
								}

								for (int k = 0; k < splittedDocids.length; k++) {
									String docID = splittedDocids[k];
									String rankTypeStr = splittedRankType[k];
									byte rankType = 0;
									// Matching is exact and case-sensitive: "rank" maps to 1,
									// "weight" to 2, and anything else, including "Rank" or an
									// empty string, maps to 3.
									if (rankTypeStr.equals("rank")) {
										rankType = 1;
									} else if (rankTypeStr.equals("weight")) {
										rankType = 2;
									} else {
										rankType = 3;
									}

									int value = 0;
									// An unparsable value such as "abc" or "" leaves the value at
									// 0 instead of failing the request.
									try {
										value = Integer.parseInt(splittedValue[k]);
									} catch (NumberFormatException nfe) {
									}

									long startDate = 0;
									long endDate = 0;
									// If the start date fails to parse, both dates stay 0. If only
									// the end date fails, the start date keeps its parsed time and
									// the end date stays 0.
									try {
										startDate = format.parse(splittedStartDate[k]).getTime();
										endDate = format.parse(splittedEndDate[k]).getTime();
									} catch (ParseException pe) {
									}

									// The same docID listed twice under one keyword is stored
									// once, with the values from its first occurrence.
									DocumentRanking checkDocument = DocumentRankingDB.getDocument(conn, collectionID, profileID, selectKeyword, docID);
									if (checkDocument == null) {
										DocumentRanking documentRanking = new DocumentRanking(collectionID, profileID, selectKeyword, docID, rankType, value, startDate, endDate, 0L,
												false);
										DocumentRankingDB.putDocument(conn, documentRanking);
									}
									
									if(isVirtual){
										for(int v=0; v<integratedInfo.length; v++){
											checkDocument = DocumentRankingDB.getDocument(conn, integratedInfo[v], profileID, selectKeyword, docID);
											if (checkDocument == null) {
												DocumentRanking documentRanking = new DocumentRanking(integratedInfo[v], profileID, selectKeyword, docID, rankType, value, startDate, endDate, 0L, false);
												DocumentRankingDB.putDocument(conn, documentRanking);
											}
										}
									}

								}

								// The stored count comes from the rows actually in the table, not
								// from the length of the list, so repeated docIDs are counted
								// once.
								DocumentRankingDB.updateKeyword(conn, collectionID, profileID, selectKeyword, DocumentRankingDB.getCountDocumentRanking(conn, collectionID, profileID, selectKeyword));
								
								if(isVirtual){
									for(int v=0; v<integratedInfo.length; v++){
										DocumentRankingDB.updateKeyword(conn, integratedInfo[v], profileID, selectKeyword, DocumentRankingDB.getCountDocumentRanking(conn, integratedInfo[v], profileID, selectKeyword));
									}
								}
								
								
								// This counts keywords added, not documents.
								insertCnt++;
							} else {
								duplicatedCnt++;
							}
						}

						insertCnts[i] = new IntegerT(insertCnt);
						duplicateCnts[i] = new IntegerT(duplicatedCnt);
					}

					DataT resData = new DataT(4);
					resData.put("added", new ArrayT(insertCnts));
					resData.put("duplicated", new ArrayT(duplicateCnts));

					// Echoing the request arrays lets the caller match added[i] and duplicated[i]
					// to their collection and profile by index.
					resData.put("collections", data.get("collections"));
					resData.put("profiles", data.get("profiles"));

					ExtResponse response = new ExtResponse(1, resData);
					ExtRestMessageAddDocumentRanking.this.send(response);

				} catch (SQLException e) {

					// The client gets the error response before the exception reaches the
					// framework.
					ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during Add DocumentRanking List."));
					ExtRestMessageAddDocumentRanking.this.send(response);

					System.out.println("[ExtRestMessageAddDocumentRanking] Add DocumentRanking : Cannot Add DocumentRanking List." + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					throw new IRException(IRException.ERROR, "Add DocumentRanking : Cannot Add DocumentRanking List.", e);
				} finally {
					// Closing in finally releases the connection on success and on failure alike.
					if (conn != null) {
						try {
							conn.close();
						} catch (SQLException e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		};
	}
}
