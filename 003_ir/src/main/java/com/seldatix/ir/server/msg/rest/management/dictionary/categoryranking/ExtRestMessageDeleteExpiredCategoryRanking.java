/*
 * Removes expired category ranking entries for each requested collection/profile pair and echoes
 * the pairs back on success. For every pair it calls CategoryRankingDB.deleteExpired on the
 * collection. When the broker lists child collections, it also calls it on each child with the
 * same profile. What counts as expired is decided inside deleteExpired; this handler only picks
 * the targets and shapes the reply.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.categoryranking;

import com.seldatix.ir.common.database.handler.dictionary.CategoryRankingDB;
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

public class ExtRestMessageDeleteExpiredCategoryRanking extends ExtNetMessage {
	@Override
	public Transmitable getInstance() {
		return new ExtRestMessageDeleteExpiredCategoryRanking();
	}
	
	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			
			@Override
			public void runReal() throws InterruptedException, IRException {
				DataT data = (DataT) m_ExtRequest;
				
				// Collections and profiles are parallel arrays read by the same index, so profiles
				// must be at least as long as collections.
				Transmitable[] collectionsT = ((ArrayT) data.get("collections")).value;
				Transmitable[] profilesT = ((ArrayT) data.get("profiles")).value;
				
				String[] collections = TransmitableUtil.toStringArray(collectionsT);
				String[] profiles 	 = TransmitableUtil.toStringArray(profilesT);
				
				boolean isVirtualCollection = false;
				boolean unionColname = false;
				String[] parentInfo = null;
				String[] childIds = null;
				
				IntegerT[] deletes = new IntegerT[collections.length];
				
				Connection connection = null;
				
				try {
					connection = ConnectionFactory.getConnection();
					
					for (int idx = 0; idx < collections.length; idx++) {
						String collection = collections[idx];
						String profile = profiles[idx];
						
						// A non-null child list from the broker marks a virtual collection whose
						// children are cleaned with it. isVirtualCollection stays true once set,
						// but a plain collection gets an empty parentInfo, so the child loop runs
						// zero times.
						childIds = BrokerManager.getInstance().getChildIds(collection);
						if(childIds != null) {
							parentInfo = new String[childIds.length];
							for (int i = 0; i < childIds.length; i++) {
								parentInfo[i] = new String(childIds[i]);
							}
							unionColname = BrokerManager.getInstance().getBrokerInfo(collection).useUnion();
							isVirtualCollection = true;
						} else {
							parentInfo = new String[0];
						}
						
						// The parent is cleaned before its children, and an SQLException from any
						// call skips the remaining pairs and leads to the -1 reply.
						CategoryRankingDB.deleteExpired(connection, collection, profile);
						if (isVirtualCollection) {
							for (int bi = 0; bi < parentInfo.length; bi++) {
								CategoryRankingDB.deleteExpired(connection, parentInfo[bi], profile);
							}
						}
					}
					
					
					// The success reply carries no counts, only the request's collections and
					// profiles.
					DataT reData = new DataT(2);
					reData.put("collections", data.get("collections")); 
					reData.put("profiles", data.get("profiles"));
					
					ExtResponse extResponse = new ExtResponse(1, reData);
					send(extResponse);
				} catch (SQLException e) {
					ExtResponse extResponse = new ExtResponse(-1, new ErrorMessage("Sql Exception during Delete Expired CategoryRanking List."));
					send(extResponse);
					System.out.println("[ExtRestMessageDeleteExpiredCategoryRanking] Delete Expired CategoryRanking : " + "Cannot Delete Expired CategoryRanking List."  + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					throw new IRException(IRException.ERROR, "Delete Expired CategoryRanking : Cannot Delete Expired CategoryRanking List.", e);
				} finally {
					try {
						if(connection != null) {
							connection.close();
						}
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}
		};
	}
}
