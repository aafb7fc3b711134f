/*
 * Removes chosen documents from document-ranking keywords in one transaction. Each
 * DocumentRankingDeleteId in the request names a collection, profile, keyword and docIDs. delete
 * removes those docIDs, then either drops the keyword when nothing remains or stores the new
 * document count. brokerUnionSubCollectionDelete repeats this on every child collection the broker
 * manager reports. With auto-commit off, one commit covers all entries, and any SQLException rolls
 * them all back before an error response is sent.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.documentranking;

import com.seldatix.ir.common.database.entity.profile.documentranking.DocumentRanking;
import com.seldatix.ir.common.database.handler.dictionary.DocumentRankingDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.DocumentRankingDeleteId;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.server.servers.msg.broker.BrokerManager;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.msg.type.ListT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExtRestMessageDeleteDocumentRankingId extends ExtNetMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtRestMessageDeleteDocumentRankingId();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			@Override
			public void runReal() throws InterruptedException, IRException {

				DataT data = (DataT) ExtRestMessageDeleteDocumentRankingId.this.m_ExtRequest;

				// Elements of this raw list are cast to DocumentRankingDeleteId one by one. An
				// empty list yields empty response arrays and a commit with no changes.
				List documentDelIds = ((ListT) data.get("documentDelIds")).value;

				Connection conn = null;

				IntegerT[] deleteCnts = new IntegerT[documentDelIds.size()];
				StringT[] deleteCollections = new StringT[documentDelIds.size()];
				StringT[] deleteProfiles = new StringT[documentDelIds.size()];
				StringT[] deleteKeywords = new StringT[documentDelIds.size()];

				try {
					conn = ConnectionFactory.getConnection();
					// With auto-commit off, parent and child deletes for every entry stand or fall
					// together.
					conn.setAutoCommit(false);
					for (int i = 0; i < documentDelIds.size(); i++) {
						DocumentRankingDeleteId deleteId = (DocumentRankingDeleteId) documentDelIds.get(i);

						String collection = deleteId.getCollection();
						String profile = deleteId.getProfile();
						String keyword = deleteId.getKeyword();
						String[] delIds = deleteId.getDeleteIds();

						int delCnt = delete(conn, collection, profile, keyword, delIds);
						// Child deletions share the transaction, but their counts are dropped, so
						// deleted[i] reports only the named collection.
						brokerUnionSubCollectionDelete(conn, collection, profile, keyword, delIds);

						deleteCnts[i] = new IntegerT(delCnt);
						deleteCollections[i] = new StringT(collection);
						deleteProfiles[i] = new StringT(profile);
						deleteKeywords[i] = new StringT(keyword);
					}

					DataT resData = new DataT(4);
					resData.put("deleted", new ArrayT(deleteCnts));
					resData.put("collections", new ArrayT(deleteCollections));
					resData.put("profiles", new ArrayT(deleteProfiles));
					resData.put("keywords", new ArrayT(deleteKeywords));

					ExtResponse response = new ExtResponse(1, resData);

					conn.commit();

					// The success response goes out only after the commit. If the commit throws, the
					// catch rolls back and sends the error response alone.
					ExtRestMessageDeleteDocumentRankingId.this.send(response);

				} catch (SQLException e) {
					// This runs even when getConnection failed, which is why rollback accepts a
					// null connection.
					rollback(conn);

					ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during Delete DocumentRankingId List."));
					ExtRestMessageDeleteDocumentRankingId.this.send(response);

					System.out.println("[ExtRestMessageDeleteDocumentRanking] Delete DocumentRanking : Cannot Delete DocumentRankingId List." + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					throw new IRException(IRException.ERROR, "Delete DocumentRanking : Cannot Delete DocumentRankingId List.", e);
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

			// A failed rollback is printed and not rethrown, so the error response still goes out.
			private void rollback(Connection conn) {
				if (conn != null) {
					try {
						conn.rollback();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}

			// A null child list means the collection has no children, and nothing more is changed.
			private void brokerUnionSubCollectionDelete(Connection conn, String collection, String profile, String keyword, String[] delIds) throws IRException, SQLException {
				String[] subCollIds = BrokerManager.getInstance().getChildIds(collection);
				if (subCollIds == null) {
					return;
				}
				for (String collId : subCollIds) {
					delete(conn, collId, profile, keyword, delIds);
				}
			}

			private int delete(Connection conn, String collection, String profile, String keyword, String[] delIds) throws SQLException {
				// The keyword's documents are read before deleting so the remaining count can be
				// computed without a second query.
				DocumentRanking[] documents = DocumentRankingDB.getListDocument(conn, collection, profile, keyword, null);

				// Each listed docID is deleted even if the keyword has no such document.
				for (String delId : delIds) {
					DocumentRankingDB.deleteDocumentRanking(conn, collection, profile, keyword, delId);
				}

				// the keyword itself goes once no document is left under it
				int remainAfterDelete = getRemainAfterDelete(delIds, documents);
				if (remainAfterDelete == 0 ) {
					DocumentRankingDB.deleteKeyword(conn, collection, profile, keyword);
				} else {
					DocumentRankingDB.updateKeyword(conn, collection, profile, keyword, remainAfterDelete);
				}
				// Only listed docIDs that actually existed are counted. With documents d1..d5 and
				// delIds {d1, d9}, four remain and this returns 1.
				return documents.length - remainAfterDelete;
			}

			// removeAll drops every document whose docID equals any listed id, so repeated delIds
			// do not lower the result twice. With no documents at all the result is 0, and the
			// keyword is deleted.
			private int getRemainAfterDelete(String[] delIds, DocumentRanking[] documents) {
				List<String> keywordDelIds = new ArrayList<String>();
				for (DocumentRanking dr : documents) {
					keywordDelIds.add(dr.getDocID());
				}
				keywordDelIds.removeAll(Arrays.asList(delIds));
				return keywordDelIds.size();
			}

			private boolean isDeleteAllDocId(String[] delIds, DocumentRanking[] documents) {
				List<String> keywordDelIds = new ArrayList<String>();
				for (DocumentRanking dr : documents) {
					keywordDelIds.add(dr.getDocID());
				}
				return Arrays.asList(delIds).containsAll(keywordDelIds);
			}
		};
	}
}
