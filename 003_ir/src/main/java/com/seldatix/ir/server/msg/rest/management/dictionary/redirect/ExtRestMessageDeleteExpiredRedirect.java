/*
 * Deletes expired redirects for each collection and profile pair in the request, pairing the two
 * arrays by index, and repeats the deletion for each child id the broker returns for that
 * collection. RedirectDB.deleteExpired decides which rows count as expired. The response echoes
 * only the requested collections and profiles, with no counts. One connection serves all pairs and
 * is closed in the finally block; an SQL failure sends a -1 error response and rethrows as
 * IRException.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.redirect;

import com.seldatix.ir.common.database.handler.dictionary.RedirectDB;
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

public class ExtRestMessageDeleteExpiredRedirect extends ExtNetMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtRestMessageDeleteExpiredRedirect();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			@Override
			public void runReal() throws InterruptedException, IRException {
				
				// RequestData를 복원한다.
				DataT data = (DataT) m_ExtRequest;
				Transmitable[] collectionsT = ((ArrayT) data.get("collections")).value;
				Transmitable[] profilesT = ((ArrayT) data.get("profiles")).value;
				
				String[] collections = TransmitableUtil.toStringArray(collectionsT);
				String[] profiles = TransmitableUtil.toStringArray(profilesT);
				
				/** 통합색인 정보 확인 */
				boolean isVirtual = false;
				boolean isUnion = false;
				String[] integratedInfo = null;
				
				String[] childIds = null;
				
				IntegerT[] deletes = new IntegerT[collections.length];
				
				Connection conn = null;
				
				try {
					conn = ConnectionFactory.getConnection();
					
					// profiles must have at least as many entries as collections, since both are
					// read at index i.
					for(int i=0 ; i<collections.length ; i++) {
						
						String collection = collections[i];
						String profile = profiles[i];
						
						childIds = BrokerManager.getInstance().getChildIds(collection);
						
						if (childIds != null) {
							integratedInfo = new String[childIds.length];
							for (int j = 0; j < childIds.length; j++) {
								integratedInfo[j] = new String (childIds[j]);
							}
							
							isUnion = BrokerManager.getInstance().getBrokerInfo(collection).useUnion();
							
							isVirtual = true;
						} else {
							// isVirtual is never set back to false, so after one collection with
							// children it stays true; the empty array here keeps the child loop
							// from running for a later collection without children.
							integratedInfo = new String[0];
						}
						
						// The collection's own expired rows are removed first, then the same
						// deletion runs for each child with the same profile ID.
						RedirectDB.deleteExpired(conn, collection, profile);
						
						/** 통합색인 정보 갱신 */
						if (isVirtual) {
							for (int v = 0; v < integratedInfo.length; v++) {
								RedirectDB.deleteExpired(conn, integratedInfo[v], profile);
							}
						}
					}

					DataT resData = new DataT(2);
					resData.put("collections", data.get("collections"));
					resData.put("profiles", data.get("profiles"));
					
					ExtResponse response = new ExtResponse(1, resData);
					ExtRestMessageDeleteExpiredRedirect.this.send(response);
					
				} catch (SQLException e) {
					// The -1 response reaches the client before the IRException is thrown, so the
					// failure is both answered and propagated.
					ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during Delete Expired Redirect List."));
					ExtRestMessageDeleteExpiredRedirect.this.send(response);
					System.out.println(new StringBuilder("[ExtRestMessageDeleteExpiredRedirect]").append(" Delete Expired Redirect").append(" : Cannot Delete Expired Redirect List.").append(DateUtil
							.getFormatString("yyyy-MM-dd HH:mm:ss")).toString());
					throw new IRException(IRException.ERROR,
							"Delete Expired Redirect : Cannot Delete Expired Redirect List.", e);
					
				} finally {
					try {
						// A failure while closing is only printed, so it never replaces the
						// response already sent or the exception already thrown.
						if(conn != null) {
							conn.close();
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}
		};
	}
}
