/*
 * Handles a request to add banned keywords in groups, each group tied to one collection and
 * profile. runReal rebuilds the groups from the request message and works through them on one
 * pooled connection. For each group it inserts every keyword not yet stored through BannedWordDB,
 * and copies each new keyword into the child collections that BrokerManager reports for the
 * collection. It then answers with one summary line per group. An SQL failure sends an error
 * response with code -1 and then throws IRException, and the connection is closed in every case.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.bannedword;

import com.seldatix.ir.common.database.entity.profile.bannedword.BannedWord;
import com.seldatix.ir.common.database.handler.dictionary.BannedWordDB;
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

public class ExtRestMessageAddBannedword extends ExtNetMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtRestMessageAddBannedword();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {

			@Override
			public void runReal() throws InterruptedException, IRException {
				Message data = (Message) m_ExtRequest;
				// Slot 0 holds the group count and slots 1..listSize hold the groups, so a count
				// of 2 reads arrays from slots 1 and 2.
				int listSize = data.getInt(0);

				ArrayList<BannedWord[]> arrayList = new ArrayList<BannedWord[]>();
				
				for (int i=0; i<listSize; i++) {
					Transmitable[] bannedWordsT = data.getArray(i+1);
					BannedWord[] bannedWords = new BannedWord[bannedWordsT.length];
					
					for (int j=0; j<bannedWordsT.length; j++) {
						// Each element must be a BannedWord; any other Transmitable fails this
						// cast with ClassCastException before any database work starts.
						bannedWords[j] = (BannedWord)bannedWordsT[j];
					}
					
					arrayList.add(bannedWords);
				}

				boolean isDuplicated = false;
				boolean success = false;
				Connection conn = null;
				String[] resultMsg = new String[listSize];
				
				try {
					conn = ConnectionFactory.getConnection();
					for (int i=0; i<arrayList.size(); i++) {
						int insertCnt = 0, duplicateCnt = 0;
						
						BannedWord[] bannedWords = arrayList.get(i);
						// An empty group is skipped, and its entry in resultMsg stays null.
						if (bannedWords == null || bannedWords.length == 0) continue;
						
						// The first word's collection and profile are used for the whole group, so
						// every word in the group is stored under them.
						String collectionID = bannedWords[0].getCollectionID();
						String profileID = bannedWords[0].getProfileID();
						
						String integratedInfo[] = null;
						boolean isVirtual = false, isUnion = false;
	
						// A non-null child list marks the collection as virtual; a null list
						// leaves integratedInfo empty, so nothing is copied.
						String[] childIds = BrokerManager.getInstance().getChildIds(collectionID);
						if(childIds != null) {
							integratedInfo = new String[childIds.length];
							for(int j = 0; j < childIds.length; j++) {
								integratedInfo[j] = new String(childIds[j]);
							}
							isUnion = BrokerManager.getInstance().getBrokerInfo(collectionID).useUnion();
							isVirtual = true;
						} else {
							integratedInfo = new String[0];
						}

						for (int j=0; j<bannedWords.length; j++) {
							String selectKeyword = bannedWords[j].getKeyword();
							
							// A keyword already stored under the parent collection counts as a
							// duplicate and is not copied to the children either.
							if (BannedWordDB.get(conn, collectionID, profileID, selectKeyword) == null) {
								BannedWordDB.put(conn, collectionID, profileID, selectKeyword);
								insertCnt++;
								
								// Total Search
								if (isVirtual) {
									for (int k=0; k<integratedInfo.length; k++) {
										// Each child is checked on its own, so a keyword already
										// present in a child is not inserted there twice.
										if (BannedWordDB.get(conn, integratedInfo[k], profileID, selectKeyword) == null) {
											BannedWordDB.put(conn, integratedInfo[k], profileID, selectKeyword);
										}
									}
								}
								
							} else {
								duplicateCnt++;
							}
						}
						// For a group of three words where one is already stored, the line ends
						// with "2 keyword registered, 1 keyword duplicated".
						resultMsg[i] = "collection : [" + collectionID + "], profile : [" + profileID + "], " + insertCnt + " keyword registered, " + duplicateCnt + " keyword duplicated";
					}

					Message resData = new Message(1);
					resData.setArray(0, TransmitableUtil.toTransmitable(resultMsg));
					
					// Result code 1 with the summary array is the success reply; the SQL error
					// path answers with -1 instead.
					ExtResponse response = new ExtResponse(1, resData);
					send(response);
				} catch (SQLException e) {
					ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during Add Bannedword List."));
					send(response);
	
					System.out.println("[ExtRestMessageAddBannedword] Add Bannedword : Cannot Add Bannedword List." + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
	
					throw new IRException(IRException.ERROR, "Add Bannedword : Cannot Add Bannedword List.", e);
				} finally {
					if(conn != null) {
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
