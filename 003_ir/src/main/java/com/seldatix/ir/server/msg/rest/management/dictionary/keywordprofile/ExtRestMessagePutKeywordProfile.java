/*
 * Inserts or replaces keyword-to-profile pairs for several collections and replies with
 * per-collection counts of added and updated keywords. The request is a keyed DataT with parallel
 * arrays "collections", "profiles" and "keywords", matched by index, where each profile and
 * keyword entry is newline-separated text. A keyword that is already stored is deleted and
 * re-inserted with the new profile, while a new keyword is simply inserted. Collection IDs are not
 * checked against the configured collection list. One connection serves the whole request and is
 * closed in finally. On an SQLException an error response is sent and the exception is rethrown as
 * an IRException.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.keywordprofile;

import com.seldatix.ir.common.database.handler.dictionary.KeywordProfileDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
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

public class ExtRestMessagePutKeywordProfile extends ExtNetMessage {
	
	public Transmitable getInstance() {
		return new ExtRestMessagePutKeywordProfile();
	}
	
	public ExtFailOverRunnable extractNxRunnable() {
		
		return new ExtFailOverRunnable(this) {
			
			@Override
			public void runReal() throws InterruptedException, IRException {
				DataT data				= (DataT) m_ExtRequest;
				
				Transmitable[] collectionsT	= ((ArrayT) data.get("collections")).value;
				Transmitable[] profilesT	= ((ArrayT) data.get("profiles")).value;
				Transmitable[] keywordsT	= ((ArrayT) data.get("keywords")).value;
				
				String[] collections	= TransmitableUtil.toStringArray(collectionsT);
				String[] profiles		= TransmitableUtil.toStringArray(profilesT);
				String[] keywords		= TransmitableUtil.toStringArray(keywordsT);
				
				Connection conn	= null;
				
				// Boxed counts, one per collection in request order, so they can be sent as ArrayT
				// values.
				IntegerT[] insertCountT	= new IntegerT[collections.length];
				IntegerT[] updateCountT	= new IntegerT[collections.length];
				
				try {
					conn		= ConnectionFactory.getConnection();
					
					for(int i = 0; i < collections.length; i++) {
						int insertCnt	= 0;
						int updateCnt	= 0;
						
						String collectionID	= collections[i];
						// profiles[i] must split into at least as many lines as keywords[i], trailing
						// empty profiles included. A blank keyword string yields one empty keyword.
						String[] selectProfiles	= profiles[i].split("\n", -1);
						String[] selectKeywords	= keywords[i].split("\n");
						
						// Keyword j is paired with profile line j, so keywords "a\nb" with
						// profiles "x\ny" give a→x and b→y.
						for(int j = 0; j < selectKeywords.length; j++) {
							String selectKeyword	= selectKeywords[j];
							
							// A replacement is a delete followed by a put rather than an in-place
							// update, and both calls use the same connection.
							if( KeywordProfileDB.get(conn, collectionID, selectKeyword) != null ) {
								KeywordProfileDB.delete(conn, collectionID, selectKeyword);
								KeywordProfileDB.put(conn, collectionID, selectKeyword, selectProfiles[j]);
								updateCnt++;
							}
							else {
								KeywordProfileDB.put(conn, collectionID, selectKeyword, selectProfiles[j]);
								insertCnt++;
							}
						}
						
						insertCountT[i]	= new IntegerT(insertCnt);
						updateCountT[i]	= new IntegerT(updateCnt);
					}
					
					// The reply has three keys: added, updated and the original collections array
					// echoed back, so each count lines up by index with its collection.
					DataT resData	= new DataT(3);
					resData.put("added", new ArrayT(insertCountT));
					resData.put("updated", new ArrayT(updateCountT));
					resData.put("collections", new ArrayT(collectionsT));
					
					ExtResponse response	= new ExtResponse(1, resData);
					send(response);
				} catch (SQLException e) {
					e.printStackTrace();
					
					ExtResponse response	= new ExtResponse(-1, new ErrorMessage("Sql Exception during Put KeywordProfile List."));
					send(response);
					System.out.println("[ExtRestMessagePutKeywordProfile] Put KeywordProfile : Cannot Put KeywordProfile List." + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					throw new IRException(IRException.ERROR, "Put KeywordProfile : Cannot Put KeywordProfile List.", e);
				} finally {
					if( conn != null ) {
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
