/*
 * Deletes category ranking keywords in bulk and reports how many keywords were handled for each
 * collection/profile pair. The request carries parallel arrays of collections, profiles and
 * newline-joined keyword lists. Each keyword is deleted from its collection and, when the broker
 * lists child collections, from every child as well. The counts are returned with the request's
 * collections and profiles; an SQL failure instead sends a -1 reply and rethrows an IRException.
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

public class ExtRestMessageDeleteCategoryRanking extends ExtNetMessage {
	@Override
	public Transmitable getInstance() {
		return new ExtRestMessageDeleteCategoryRanking();
	}
	
	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			
			@Override
			public void runReal() throws InterruptedException, IRException {
				DataT data = (DataT) m_ExtRequest;
				
				Transmitable[] collectionsT = ((ArrayT) data.get("collections")).value;
				Transmitable[] profilesT = ((ArrayT) data.get("profiles")).value;
				Transmitable[] wordsT = ((ArrayT) data.get("keywords")).value;
				
				String[] collections = TransmitableUtil.toStringArray(collectionsT);
				String[] profiles = TransmitableUtil.toStringArray(profilesT);
				String[] words = TransmitableUtil.toStringArray(wordsT);
				
				boolean isVirtualCollection = false;
				boolean unionColname = false;
				String[] parentInfo = null;
				String[] childIds = null;
				
				// Sized by collections but filled by keyword-list index, so the keywords array
				// must not be longer than collections.
				IntegerT removed[] = new IntegerT[collections.length];

				int kcount = 0;
				int ccount = 0;
				Connection connection = null;
				
				try {
					connection = ConnectionFactory.getConnection();
					
					// The bound is words.length; collections and profiles are read at the same
					// index.
					for(int idx=0; idx < words.length; idx++) {
						String _collection = collections[idx];
						// Reset for each pair, so each slot counts only that pair's keywords.
						kcount = 0;
						String _profile = profiles[idx];
						String[] _keywords = words[idx].split("\n");
					
						childIds = BrokerManager.getInstance().getChildIds(_collection);
						// isVirtualCollection is never reset, but a plain collection gets an empty
						// parentInfo, so the child loop does nothing for it.
						if(childIds != null) {
							parentInfo = new String[childIds.length];
							for (int i = 0; i < childIds.length; i++) {
								parentInfo[i] = new String(childIds[i]);
							}
							unionColname = BrokerManager.getInstance().getBrokerInfo(_collection).useUnion();
							isVirtualCollection = true;
						} else {
							parentInfo = new String[0];
						}
						
						for(int i=0; i < _keywords.length; i++) {
							String _keyword = _keywords[i];
							CategoryRankingDB.deleteKeyword(connection, _collection, _profile, _keyword);
							// Counts each submitted keyword whatever deleteKeyword finds: "a\nb"
							// yields 2.
							kcount++;
							if (isVirtualCollection) {
								for (int bi = 0; bi < parentInfo.length; bi++) {
									// Each child is cleared by the same keyword and profile;
									// unionColname plays no part in deletion.
									CategoryRankingDB.deleteKeyword(connection, parentInfo[bi], _profile, _keyword);
								}
							}
								
						}
						
						removed[idx] = new IntegerT(kcount);
					}
					
					
					// "deleted" holds one keyword count per collection index.
					DataT reData = new DataT(3);
					reData.put("deleted", new ArrayT(removed));
					reData.put("collections", data.get("collections")); 
					reData.put("profiles", data.get("profiles"));
					
					ExtResponse extResponse = new ExtResponse(1, reData);
					
					send(extResponse);
					
				} catch (SQLException e) {
					ExtResponse extResponse = new ExtResponse(-1, new ErrorMessage("Sql Exception during Delete CategoryRanking List."));
					send(extResponse);
					System.out.println("[ExtRestMessageDeleteCategoryRanking] Delete CategoryRanking : " + "Cannot Delete CategoryRanking List."  + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					throw new IRException(IRException.ERROR, "Delete CategoryRanking : Cannot Delete CategoryRanking List.", e);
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
