/*
 * Deletes expired document ranking entries for collection and profile pairs from a REST request,
 * then replies with one status. The request's collections and profiles arrays are paired by index.
 * For each pair the collection itself is cleaned, and when the broker reports child collections
 * each child is cleaned with the same profile. All deletions share one connection, which is closed
 * in the finally block. An SQL failure sends a -1 response with an error message and is then
 * rethrown as IRException.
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

public class ExtRestMessageDeleteExpiredDocumentRanking extends ExtNetMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtRestMessageDeleteExpiredDocumentRanking();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			@Override
			public void runReal() throws InterruptedException, IRException {
				DataT data = (DataT) m_ExtRequest;
				Transmitable[] collectionsT = ((ArrayT) data.get("collections")).value;
				Transmitable[] profilesT = ((ArrayT) data.get("profiles")).value;
				String[] collections = TransmitableUtil.toStringArray(collectionsT);
				String[] profiles = TransmitableUtil.toStringArray(profilesT);
				
				String[] childIds = null;
				boolean isVirtual = false;
				boolean isUnion = false;
				String[] integratedInfo = null;
				
				IntegerT[] deletes = new IntegerT[collections.length];
				Connection conn = null;
				try {
					conn = ConnectionFactory.getConnection();
					for (int i = 0; i < collections.length; i++) {
						String collection = collections[i];
						// profiles must hold at least as many entries as collections; a shorter
						// array throws ArrayIndexOutOfBoundsException at this index.
						String profile = profiles[i];
						
						// A non-null child list marks the collection as virtual; the child IDs are
						// copied into integratedInfo so each child can be cleaned after the
						// parent.
						childIds = BrokerManager.getInstance().getChildIds(collection);
						if (childIds != null) {
							integratedInfo = new String[childIds.length];
							for(int j = 0; j < childIds.length; j++)
								integratedInfo[j] = new String(childIds[j]);
							isUnion = BrokerManager.getInstance().getBrokerInfo(collection).useUnion();
							isVirtual = true;
						} else{
							// With no children the array is empty, so the child loop below deletes
							// nothing for this collection, even if isVirtual was set to true by an
							// earlier one.
							integratedInfo = new String[0];
						}
						
						// The parent collection is always cleaned before any of its children.
						DocumentRankingDB.deleteExpired(conn, collection, profile);
						
						if(isVirtual) {
							for (int v = 0; v < integratedInfo.length; v++) {
								DocumentRankingDB.deleteExpired(conn, integratedInfo[v], profile);
							}
						}
					}

					// Code 1 is sent only once every pair has been processed without an
					// SQLException.
					ExtResponse response = new ExtResponse(1);
					send(response);

				} catch(SQLException e) {
					ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during Delete Expired DocumentRanking List."));
					send(response);
					System.out.println("[ExtRestMessageDeleteExpiredDocumentRanking] Delete Expired DocumentRanking : Cannot Delete Expired DocumentRanking List." + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					throw new IRException(IRException.ERROR, "Delete Expired DocumentRanking : Cannot Delete Expired DocumentRanking List.", e);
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
