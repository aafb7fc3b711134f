/*
 * Deletes the named redirect themes for each collection and profile pair in the request, removing
 * each theme from the collection and then from every child id the broker returns for it. Unlike in
 * the add message, the theme names in each entry are tab-separated. The "deleted" count per pair
 * is the number of names split from the request, counted whether or not a row existed, and it
 * excludes child deletions. One connection serves the request and is closed in the finally block;
 * an SQL failure sends a -1 error response and rethrows as IRException.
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

public class ExtRestMessageDeleteRedirect extends ExtNetMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtRestMessageDeleteRedirect();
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
				Transmitable[] themesT = ((ArrayT) data.get("themes")).value;
				
				String[] collections = TransmitableUtil.toStringArray(collectionsT);
				String[] profiles = TransmitableUtil.toStringArray(profilesT);
				String[] themes = TransmitableUtil.toStringArray(themesT);
				
				/** 통합색인 정보 확인 */
				boolean isVirtual = false;
				boolean isUnion = false;
				String[] integratedInfo = null;
				
				String[] childIds = null;
				
				IntegerT[] removed = new IntegerT[collections.length];
				
				Connection conn = null;
				
				try {
					conn = ConnectionFactory.getConnection();
					
					for(int i=0 ; i<collections.length ; i++) {
						
						int rmCnt = 0;
						
						String collectionID = collections[i];
						String profileID = profiles[i];
						
						// "a\tb" gives ["a", "b"]; trailing tabs are dropped, and an empty string
						// gives [""], which means one delete call with an empty theme and a count
						// of 1.
						String[] removeThemeList = themes[i].split("\t");
						
						childIds = BrokerManager.getInstance().getChildIds(collectionID);
						
						if (childIds != null) {
							integratedInfo = new String[childIds.length];
							for (int j = 0; j < childIds.length; j++) {
								integratedInfo[j] = new String (childIds[j]);
							}
							
							isUnion = BrokerManager.getInstance().getBrokerInfo(collectionID).useUnion();
							
							isVirtual = true;
						} else {
							// isVirtual is never reset to false, so the empty array here is what
							// keeps the child loop idle for a collection without children.
							integratedInfo = new String[0];
						}
						
						for(int j=0 ; j<removeThemeList.length ; j++) {
							
							RedirectDB.deleteTheme(conn, collectionID, profileID, removeThemeList[j]);
							
							// deleteTheme's result is not read, so this counts attempted names,
							// not removed rows.
							rmCnt += 1;
						}
						
						/** 통합색인 정보 갱신 */
						if (isVirtual) {
							// Child deletions run after all of the collection's own deletions,
							// with each theme tried against each child.
							for (int j = 0; j < removeThemeList.length; j++) {
								for (int v = 0; v < integratedInfo.length; v++) {
									RedirectDB.deleteTheme(conn, integratedInfo[v], profileID, removeThemeList[j]);
								}
							}
						}
						
						removed[i] = new IntegerT(rmCnt);
					}

					DataT resData = new DataT(3);
					// The counts line up by index with the echoed collections and profiles.
					resData.put("deleted",  new ArrayT(removed));
					resData.put("collections", data.get("collections"));
					resData.put("profiles", data.get("profiles"));
					
					ExtResponse response = new ExtResponse(1, resData);
					ExtRestMessageDeleteRedirect.this.send(response);
					
				} catch (SQLException e) {
					ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during Delete Redirect List."));
					ExtRestMessageDeleteRedirect.this.send(response);
					System.out.println(new StringBuilder("[ExtRestMessageDeleteRedirect]").append(" Delete Redirect").append(" : Cannot Delete Redirect List.").append(DateUtil
							.getFormatString("yyyy-MM-dd HH:mm:ss")).toString());
					throw new IRException(IRException.ERROR,
							"Delete Redirect : Cannot Delete Redirect List.", e);
					
				} finally {
					try {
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
