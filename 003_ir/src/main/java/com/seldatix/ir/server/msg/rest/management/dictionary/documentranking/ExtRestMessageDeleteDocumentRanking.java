/*
 * Deletes whole document-ranking keywords for one or more collection/profile pairs. Entry i of
 * "keywords" holds newline-separated keywords for collections[i] and profiles[i]. Each keyword is
 * deleted from that collection and, when the broker manager lists child collections for it, from
 * each child as well. The response gives, per collection, how many keywords were processed, plus
 * the echoed collections and profiles. An SQL failure sends an error response and then throws
 * IRException.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.documentranking;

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

public class ExtRestMessageDeleteDocumentRanking extends ExtNetMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtRestMessageDeleteDocumentRanking();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			@Override
			public void runReal() throws InterruptedException, IRException {

				DataT data = (DataT) ExtRestMessageDeleteDocumentRanking.this.m_ExtRequest;

				Transmitable[] collectionsT = ((ArrayT) data.get("collections")).value;
				Transmitable[] profilesT = ((ArrayT) data.get("profiles")).value;
				Transmitable[] keywordsT = ((ArrayT) data.get("keywords")).value;
				Transmitable[] docidsT = ((ArrayT) data.get("docids")).value;
				
				String[] collections = TransmitableUtil.toStringArray(collectionsT);
				String[] profiles = TransmitableUtil.toStringArray(profilesT);
				String[] keywords = TransmitableUtil.toStringArray(keywordsT);
				String[] docids = TransmitableUtil.toStringArray(docidsT);

				// isVirtual is never reset between collections. A later collection without
				// children still gets an empty integratedInfo, so its child loop does nothing.
				boolean isVirtual = false;
				boolean isUnion = false;
				String[] integratedInfo = null;
				String[] childIds = null;
				
				IntegerT[] catRemoved = new IntegerT[collections.length];
				IntegerT[] keyRemoved = new IntegerT[collections.length];
				
				// The keyword counter is reset for each collection, so each keyRemoved entry
				// counts only that collection. For example, 2 keywords in the first collection and 3
				// in the second give [2, 3].
				int keyDelCount = 0;
				int catDelCount = 0;

				Connection conn = null;

				try {
					conn = ConnectionFactory.getConnection();

					// The loop is bounded by keywords.length, so collections and profiles need at
					// least as many entries.
					for(int i=0; i<keywords.length; i++){
						keyDelCount = 0;
						String collectionID = collections[i];
						String profileID = profiles[i];
						// "a\nb" yields two keywords and two deletes.
						String[] removeKeywords = keywords[i].split("\n");
						
						childIds = BrokerManager.getInstance().getChildIds(collectionID);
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
						
						
						for(int j=0; j<removeKeywords.length; j++){
							String keyword = removeKeywords[j];

							DocumentRankingDB.deleteKeyword(conn, collectionID, profileID, keyword);
							// The count rises for every listed keyword, whether or not a row
							// existed, since deleteKeyword's result is not checked.
							keyDelCount++;
							
							if(isVirtual){
								for(int v=0; v<integratedInfo.length; v++){
									DocumentRankingDB.deleteKeyword(conn, integratedInfo[v], profileID, keyword);
								}
							}
						}

						keyRemoved[i] = new IntegerT(keyDelCount);
					}

					// The response holds three entries: "deleted", "collections" and "profiles".
					DataT resData = new DataT(3);
					resData.put("deleted", new ArrayT(keyRemoved));

					resData.put("collections", data.get("collections"));
					resData.put("profiles", data.get("profiles"));

					ExtResponse response = new ExtResponse(1, resData);
					ExtRestMessageDeleteDocumentRanking.this.send(response);

				} catch (SQLException e) {

					// The error response is sent before the exception is rethrown, so the caller
					// is told of the failure.
					ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during Delete DocumentRanking List."));
					ExtRestMessageDeleteDocumentRanking.this.send(response);

					System.out.println("[ExtRestMessageDeleteDocumentRanking] Delete DocumentRanking : Cannot Delete DocumentRanking List." + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					throw new IRException(IRException.ERROR, "Delete DocumentRanking : Cannot Delete DocumentRanking List.", e);
				} finally {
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
