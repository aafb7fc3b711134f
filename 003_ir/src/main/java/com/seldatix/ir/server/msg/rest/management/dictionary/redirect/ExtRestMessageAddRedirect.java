/*
 * Adds redirect entries for each collection and profile pair in the request, where index i of
 * every request array describes one pair and each string packs newline-separated values, one per
 * theme. For each theme that getTheme does not find under the pair, it stores one redirect. When
 * the broker returns child ids for the collection, it also stores that redirect under each child
 * that lacks the theme. Per-pair counts of added and already-present themes are sent back, with
 * the requested collections and profiles echoed. One connection serves the whole request and is
 * closed in the finally block; an SQL failure sends an error response and rethrows.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.redirect;

import com.seldatix.ir.common.database.entity.profile.redirect.Redirect;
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

public class ExtRestMessageAddRedirect extends ExtNetMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtRestMessageAddRedirect();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		// Builds the runnable that does the work; runReal reads m_ExtRequest and replies through
		// this message's send method.
		return new ExtFailOverRunnable(this) {
			@Override
			public void runReal() throws InterruptedException, IRException {
				
				// RequestData를 복원한다.
				DataT data = (DataT) m_ExtRequest;
				Transmitable[] collectionsT = ((ArrayT) data.get("collections")).value;
				Transmitable[] profilesT = ((ArrayT) data.get("profiles")).value;
				
				Transmitable[] themesT = ((ArrayT) data.get("themes")).value;
				Transmitable[] keywordsT = ((ArrayT) data.get("keywords")).value;	// urls도 keyword와 같이 처리
				Transmitable[] authorsT = ((ArrayT) data.get("authors")).value;
				Transmitable[] urlsT = ((ArrayT) data.get("urls")).value;
				Transmitable[] startDatesT = ((ArrayT) data.get("startDates")).value;
				Transmitable[] endDatesT = ((ArrayT) data.get("endDates")).value;
				
				// Every array from here must have at least collections.length entries, since the
				// loop below indexes each of them by the collection position.
				String[] collections = TransmitableUtil.toStringArray(collectionsT);
				String[] profiles = TransmitableUtil.toStringArray(profilesT);
				
				String[] themes = TransmitableUtil.toStringArray(themesT);
				String[] keywords = TransmitableUtil.toStringArray(keywordsT);
				String[] authors = TransmitableUtil.toStringArray(authorsT);
				String[] urls = TransmitableUtil.toStringArray(urlsT);
				String[] startDates = TransmitableUtil.toStringArray(startDatesT);
				String[] endDates = TransmitableUtil.toStringArray(endDatesT);
				
				boolean isDuplicated = false;
				
				/******* collections,profiles, themes, keywords, authors, urls, startDates, endDates *******/
				
				Connection conn = null;
				
				// One slot per collection position, filled at the end of each outer iteration and
				// returned as "added" and "duplicated".
				IntegerT[] insertCnts = new IntegerT[collections.length];
				IntegerT[] duplicateCnts = new IntegerT[collections.length];
				
				try {
					conn = ConnectionFactory.getConnection();
					
					for(int i=0 ; i<collections.length ; i++) {
						
						int insertCnt = 0;
						int duplicateCnt = 0;
						
						String collectionID = collections[i];
						String profileID = profiles[i];
						
						// Each entry holds newline-separated lists. Position j in themes pairs
						// with position j in keywords, authors, urls, startDates and endDates, so those
						// lists need at least as many items as themes.
						String[] selectThemes = themes[i].split("\n");
						// The -1 limit keeps trailing empty strings, so "k1\n\n" gives ["k1", "",
						// ""] and a theme can pair with an empty keyword or author; the splits
						// without a limit drop trailing empties, so "u1\n\n" gives just ["u1"].
						String[] selectKeywords = keywords[i].split("\n", -1);
						String[] splittedAuthor = authors[i].split("\n", -1);
						String[] splittedUrl = urls[i].split("\n");
						String[] splittedStartDate = startDates[i].split("\n");
						String[] splittedEndDate = endDates[i].split("\n");
						
						/** 통합색인 정보 확인 */
						boolean isVirtual = false;
						boolean isUnion = false;
						String[] integratedInfo = null;
						
						// A null result means the collection has no children, and the empty array
						// in the else branch then makes the child loop below do nothing.
						String[] childIds = BrokerManager.getInstance().getChildIds(collectionID);
						
						if (childIds != null) {
							integratedInfo = new String[childIds.length];
							for (int j = 0; j < childIds.length; j++) {
								integratedInfo[j] = new String (childIds[j]);
							}
							
							isUnion = BrokerManager.getInstance().getBrokerInfo(collectionID).useUnion();
							
							isVirtual = true;
						} else {
							integratedInfo = new String[0];
						}
						
						for(int j=0 ; j<selectThemes.length ; j++) {
							
							String selectTheme = selectThemes[j];
							String url = splittedUrl[j];
							String author = splittedAuthor[j];
							
							// Dates are read per theme, so with startDates "100\n200" theme 0 gets
							// 100 and theme 1 gets 200; a non-numeric value throws
							// NumberFormatException, which the SQLException handler does not
							// catch, so only the finally block runs.
							long startDate = Long.parseLong(splittedStartDate[j]);
							long endDate = Long.parseLong(splittedEndDate[j]);
							
							// A non-null result means the theme already exists for this pair, so
							// nothing is written for it, not even to the children.
							Redirect redirect = RedirectDB.getTheme(conn, collectionID, profileID, selectTheme);
							
							if(redirect == null) {
								
								/** 통합색인 정보 갱신 */
								RedirectDB.put(conn, collectionID, profileID, selectKeywords[j], selectTheme, author, startDate, endDate, url);
								if (isVirtual) {
									for (int v = 0; v < integratedInfo.length; v++) {
										// Each child is checked on its own, so a child that
										// already has the theme is skipped while the others still
										// receive it.
										redirect = RedirectDB.getTheme(conn, integratedInfo[v], profileID, selectTheme);
										if(redirect == null) {
											RedirectDB.put(conn, integratedInfo[v], profileID, selectKeywords[j], selectTheme, author, startDate, endDate, url);
										}
									}
								}
								
								// Counts only the insert into the collection itself; copies made
								// for children do not add to it.
								insertCnt += 1;
							} else {
								duplicateCnt += 1;
							}
						}
						
						insertCnts[i] = new IntegerT(insertCnt);
						duplicateCnts[i] = new IntegerT(duplicateCnt);
					}

					DataT resData = new DataT(4);
					resData.put("added",  new ArrayT(insertCnts));
					resData.put("duplicated",  new ArrayT(duplicateCnts));
					// The request's own arrays are echoed so the caller can line up each count
					// with its collection and profile by index.
					resData.put("collections", data.get("collections"));
					resData.put("profiles", data.get("profiles"));
					
					ExtResponse response = new ExtResponse(1, resData);
					ExtRestMessageAddRedirect.this.send(response);
					
				} catch (SQLException e) {
					// The client gets a -1 response before the exception is rethrown, so a failure
					// is both answered and propagated to the runnable's caller.
					ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during Add Redirect List."));
					ExtRestMessageAddRedirect.this.send(response);
					System.out.println(new StringBuilder("[ExtRestMessageAddRedirect]").append(" Add Redirect").append(" : Cannot Add Redirect List.").append(DateUtil
							.getFormatString("yyyy-MM-dd HH:mm:ss")).toString());
					throw new IRException(IRException.ERROR,
							"Add Redirect : Cannot Add Redirect List.", e);
					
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
