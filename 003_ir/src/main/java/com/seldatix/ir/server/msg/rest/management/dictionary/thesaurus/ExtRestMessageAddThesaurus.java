/*
 * Adds thesaurus entries in groups and reports, per group, how many keywords were written and how
 * many already existed. The request Message holds way codes at index 0, the group count at index
 * 1, and one Thesaurus array per group from index 2 onward. Each group takes its collection,
 * profile and type from its first entry. When BrokerManager reports child ids for that collection,
 * entries are also written to every child. The reply is an array of one summary string per group.
 * An SQLException produces an error reply and an IRException.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.thesaurus;

import com.seldatix.ir.common.database.entity.profile.thesaurus.Thesaurus;
import com.seldatix.ir.common.database.handler.dictionary.ThesaurusDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.server.servers.msg.broker.BrokerManager;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.TransmitableUtil;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

//Thesaurus 추가
public class ExtRestMessageAddThesaurus extends ExtNetMessage {

	@Override
	public Transmitable getInstance() {
		return new  ExtRestMessageAddThesaurus();
	}
	
	
	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			
			@Override
			public void runReal() throws InterruptedException, IRException 
			{
				Message data = (Message)m_ExtRequest;
				
				// ways[i] is the way code for group i, so ways needs at least as many elements as
				// there are groups.
				int[] ways = TransmitableUtil.toIntArray(data.getArray(0));			// 방식													
				int thesaurusCount = data.getInt(1);								// Thesaurus Count
				
				ArrayList<Thesaurus[]> thesaurusList = new ArrayList<Thesaurus[]>();
				// Group i is read from message index i + 2. For example, a count of 2 reads
				// indices 2 and 3.
				for (int i = 0; i < thesaurusCount; i++) {
					Transmitable[] thesaurusT = data.getArray(i + 2);
					Thesaurus[] thesauruses = new Thesaurus[thesaurusT.length];
					for (int j = 0; j < thesaurusT.length; j++) {
						thesauruses[j] = (Thesaurus) thesaurusT[j];
					}
					thesaurusList.add(thesauruses);
				}
				
				Connection conn = null;
				
				// There is one slot per group. A skipped empty group leaves its slot null in the
				// reply.
				String[] resultMsg = new String[thesaurusList.size()];
				
				// 연결
				try {
					conn = ConnectionFactory.getConnection();
					
					for (int i = 0; i < thesaurusList.size(); i++) {
						int insertCnt = 0;
						int duplicateCnt = 0;
						
						int way = ways[i];
						Thesaurus[] thesaurusArray = thesaurusList.get(i);
						
						if (thesaurusArray.length == 0) continue;
						
						// The whole group is written under its first entry's collection, profile
						// and type; the ids on later entries are not read.
						String collection = thesaurusArray[0].getCollectionID();
						String profile = thesaurusArray[0].getProfileID();
						byte type = thesaurusArray[0].getThesaurusID();
						
						boolean isVirtual = false;
						boolean isUnion = false;
						String[] integratedInfo = null;
						
						// A non-null result marks the collection as having children that receive
						// copies. A null result becomes an empty array, so the child loops below
						// do nothing.
						String[] childIds = BrokerManager.getInstance().getChildIds(collection);
						
						if (childIds != null) {
							integratedInfo = new String[childIds.length];
							for (int j = 0; j < childIds.length; j++) {
								integratedInfo[j] = new String(childIds[j]);
							}
							isUnion = BrokerManager.getInstance().getBrokerInfo(collection).useUnion();
							isVirtual = true;
						} else {
							integratedInfo = new String[0];
						}
						
						// Entries whose way is neither 1 nor 2 are neither written nor counted.
						for (int j = 0; j < thesaurusArray.length; j++) {
							// Way 1 stores the keyword with its list in one direction only.
							// Duplicates are checked against the collection alone; when the
							// keyword is new there, it is written to each child without checking
							// that child.
							if (way == 1) {										// 단일
								Thesaurus dbThesaurus = null;
								
								dbThesaurus = ThesaurusDB.get(conn, collection, profile, type, thesaurusArray[j].getKeyword());
								
								if (dbThesaurus == null) {
									ThesaurusDB.put(conn, collection, profile, type, thesaurusArray[j].getKeyword(), thesaurusArray[j].getKeywords());
									if (isVirtual)
									{
										for(int v = 0; v < integratedInfo.length; v++)
											ThesaurusDB.put(conn, integratedInfo[v], profile, type, thesaurusArray[j].getKeyword(), thesaurusArray[j].getKeywords());
									}		
									insertCnt++;
								} else {
									duplicateCnt++;
								}
							} else if (way == 2) {								// 상호관계
								// The array has one slot for the head keyword plus
								// getThesaurusCount slots, filled from getKeywords in order.
								String[] keywordList = new String[thesaurusArray[j].getThesaurusCount() + 1];
								keywordList[0] = thesaurusArray[j].getKeyword();
								for (int k = 1; k < keywordList.length; k++) {
									keywordList[k] = thesaurusArray[j].getKeywords()[k-1];
								}
								
								for (int k = 0; k < keywordList.length; k++) {
									String singleKeyword = keywordList[k];
									String[] listKeyword = new String[keywordList.length - 1];
									int count = 0;
									for (int l = 0; l < keywordList.length; l++) {
										if (l == k)
											continue;
										listKeyword[count] = keywordList[l];
										count++;
									}
									
									// Each head is counted on its own; in the example above, an
									// existing B gives 2 registered and 1 duplicated. Child copies
									// are written only where the child lacks the head, and they
									// never change the counts.
									if(ThesaurusDB.get(conn, collection, profile, type, singleKeyword) != null) {
										duplicateCnt++;
									} else {
										ThesaurusDB.put(conn, collection, profile, type, singleKeyword, listKeyword);
										insertCnt++;
										if(isVirtual) {
											for(int v = 0; v < integratedInfo.length; v++) {
												if(ThesaurusDB.get(conn, integratedInfo[v], profile, type, singleKeyword) == null)
													ThesaurusDB.put(conn, integratedInfo[v], profile, type, singleKeyword, listKeyword);
											}
										}
									}
								}
							}
						}
						
						// Type 1 prints as "equiv" and type 4 as "quasi"; any other type leaves an
						// empty label.
						String typeStr = "";
						if (type == 1) {
							typeStr = "equiv";
						} else if (type == 4) {
							typeStr = "quasi";
						}
						
						// The result reads, for example, "collection : [c1], profile : [p1], type
						// : [equiv], 3 keyword registered, 1 keyword duplicated".
						resultMsg[i] = "collection : [" + collection +  "], profile : [" + profile + "], type : [" + typeStr + "], " + insertCnt + " keyword registered, " + duplicateCnt + " keyword duplicated";
					}
					
					Message resData = new Message(1);
					resData.setArray(0, TransmitableUtil.toTransmitable(resultMsg));
					ExtResponse response = new ExtResponse(1, resData);
					
					send(response);
				} catch (SQLException e)
				{
					// Only SQLException is caught here; other runtime exceptions leave without an
					// error reply.
					ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during Add Thesaurus List."));
					send(response);
					System.out.println("[ExtRestMessageAddThesaurus] Add Thesaurus : Cannot Add Thesaurus List." + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					throw new IRException(IRException.ERROR, "Add Thesaurus : Cannot Add Thesaurus List.", e);
				} finally
				{
					try {
						// Closing in finally releases the connection on every path; close errors
						// are printed and not rethrown.
						if (conn != null) conn.close(); // 연결 소멸
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}
		};	
	}

}
