/*
 * Handles a request to delete banned keywords in groups, each group tied to one collection and
 * profile. runReal reads the same layout as the add request: a count at slot 0, then one
 * BannedWord array per slot. It deletes every keyword through BannedWordDB on one pooled
 * connection, deletes it too from each child collection that BrokerManager reports, and replies
 * with one summary line per group. On SQLException it sends an error response with code -1 and
 * then throws IRException, and the connection is closed in finally.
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

public class ExtRestMessageDeleteBannedword extends ExtNetMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtRestMessageDeleteBannedword();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {

			@Override
			public void runReal() throws InterruptedException, IRException {
				Message data = (Message) m_ExtRequest;
				int listSize = data.getInt(0);

				ArrayList<BannedWord[]> arrayList = new ArrayList<BannedWord[]>();
				
				for (int i=0; i<listSize; i++) {
					// Slot i+1 holds group i, and each of its elements is cast to BannedWord.
					Transmitable[] bannedWordsT = data.getArray(i+1);
					BannedWord[] bannedWords = new BannedWord[bannedWordsT.length];
					
					for (int j=0; j<bannedWordsT.length; j++) {
						bannedWords[j] = (BannedWord)bannedWordsT[j];
					}
					
					arrayList.add(bannedWords);
				}

				boolean isVirtual = false, isUnion = false;
				String integratedInfo[] = null;
				String childIds[] = null;
				String[] resultMsg = new String[arrayList.size()];
				Connection conn = null;
				
				try {
					conn = ConnectionFactory.getConnection();
					for (int i=0; i<arrayList.size(); i++) {
						BannedWord[] bannedWords = arrayList.get(i);
						
						// Empty groups are skipped and leave a null entry in resultMsg.
						if (bannedWords == null || bannedWords.length == 0) continue;
						int result = 0;
						
						// Every keyword in the group is deleted under the first entry's collection
						// and profile.
						String collectionID = bannedWords[0].getCollectionID();
						String profileID = bannedWords[0].getProfileID();
						
						// integratedInfo is rebuilt for every group, so a group whose collection
						// has no children loops over an empty array in the child step.
						childIds = BrokerManager.getInstance().getChildIds(collectionID);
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
							BannedWordDB.delete(conn, collectionID, profileID, bannedWords[j].getKeyword());
							// The count rises for every delete call whether or not the keyword was
							// stored, so it reports words requested rather than rows removed.
							result++;

							// Total Search
							if (isVirtual) {
								for (int k=0; k<integratedInfo.length; k++) {
									BannedWordDB.delete(conn, integratedInfo[k], profileID, bannedWords[j].getKeyword());
								}
							}
						}
						// A group of four words yields a line ending in "4 keyword deleted".
						resultMsg[i] = "collection : [" + collectionID + "], profile : [" + profileID + "], " + result + " keyword deleted";
					}
	
					Message resData = new Message(1);
					resData.setArray(0, TransmitableUtil.toTransmitable(resultMsg));
					
					ExtResponse response = new ExtResponse(1, resData);
					send(response);
				} catch (SQLException e) {
					ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during Delete Bannedword List."));
					send(response);
	
					System.out.println("[ExtRestMessageDeleteBannedword] Delete Bannedword : Cannot Delete Bannedword List." + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
	
					throw new IRException(IRException.ERROR, "Delete Bannedword : Cannot Delete Bannedword List.", e);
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
