/*
 * Registers new keyword-to-profile pairs for several collections in one request and replies with
 * one summary line per collection. The request holds three parallel string arrays, matched by
 * index: collection IDs, newline-separated profile texts and newline-separated keyword texts. A
 * collection missing from the configured list is skipped with a message. A keyword already stored
 * is counted as a duplicate and keeps its old profile. One connection serves the whole request and
 * is closed in finally. On an SQLException an error response is sent and the exception is rethrown
 * as an IRException.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.keywordprofile;

import com.seldatix.ir.common.database.handler.dictionary.KeywordProfileDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.TransmitableUtil;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public class ExtRestMessageAddKeywordProfile extends ExtNetMessage {

	
	public Transmitable getInstance() {
		return new ExtRestMessageAddKeywordProfile();
	}

	public ExtFailOverRunnable extractNxRunnable() {
		
		return new ExtFailOverRunnable(this) {
			
			/* (non-Javadoc)
			 * @see com.seldatix.ir.framework.msg.ExtFailOverRunnable#runReal()
			 */
			@Override
			public void runReal() throws InterruptedException, IRException {
				Message data = (Message) m_ExtRequest;
				
				// Request indexes 0, 1 and 2 are read as parallel arrays, so profiles and keywords
				// need at least as many entries as collections or the loop below indexes past
				// their end.
				String[] collections	= TransmitableUtil.toStringArray(data.getArray(0));
				String[] profiles		= TransmitableUtil.toStringArray(data.getArray(1));
				String[] keywords		= TransmitableUtil.toStringArray(data.getArray(2));
				
				Connection conn	= null;
				
				int[] insertCount	= new	int[collections.length];
				int[] duplicateCount= new	int[collections.length];
				
				// The configured collection list is fetched once, before the loop, and is used
				// only to reject unknown collection IDs.
				List<String> collList		= CoreSettingService.getInstance().getCollectionList();
				
				// Holds one entry per requested collection, in request order, filled with either
				// an error note or a count summary.
				String[] resultMsg	= new String[collections.length];
				
				try {
					conn		= ConnectionFactory.getConnection();
					
					for(int i = 0; i < collections.length; i++) {
						int insertCnt	= 0;
						int duplicateCnt= 0;
						
						String collectionID	= collections[i];
						// An unknown collection gets a message and never reaches the database, and
						// the loop moves on to the next collection.
						if(!collList.contains(collectionID)){
							resultMsg[i]	= "collection : [" + collections[i] + "], does not exist";
							continue;
						}
						// The keyword split drops trailing empty strings, but an empty input still
						// yields one empty keyword. The profile split keeps trailing empty lines.
						// The profile text must have at least as many lines as the keyword text.
						String[]	selectProfiles	= profiles[i].split("\n", -1);
						String[]	selectKeywords	= keywords[i].split("\n");
						
						// Keyword j is paired with profile line j, so keywords "a\nb" with
						// profiles "p1\np2" store a→p1 and b→p2.
						for(int j = 0; j < selectKeywords.length; j++) {
							String selectKeyword	= selectKeywords[j];
							
							// 동일한 키워드가 있는지 여부 판단
							if( KeywordProfileDB.get(conn, collectionID, selectKeyword) != null ) {
								// The existing entry is only counted, never replaced.
								duplicateCnt++;
							}
							else {
								KeywordProfileDB.put(conn, collectionID, selectKeyword, selectProfiles[j]);
								insertCnt++;
							}
						}
						// For example, "collection : [c1], 2 keyword registered, 1 keyword
						// duplicated".
						resultMsg[i]	= "collection : ["+collections[i]+"], "+insertCnt+" keyword registered, "+duplicateCnt+" keyword duplicated";
					}
					
					// The reply has status 1 and a single array of the per-collection messages at
					// index 0.
					Message resData	= new Message(1);
					resData.setArray(0, TransmitableUtil.toTransmitable(resultMsg));
					
					ExtResponse response	= new ExtResponse(1, resData);
					send(response);
				} catch (SQLException e) {
					e.printStackTrace();
					
					// The error response is sent before the exception is thrown, so the caller
					// still gets a reply when the runnable fails.
					ExtResponse response	= new ExtResponse(-1, new ErrorMessage("Sql Exception during Add KeywordProfile List."));
					send(response);
					System.out.println("[ExtRestMessageAddKeywordProfile] Add KeywordProfile : Cannot Add KeywordProfile List." + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					throw new IRException(IRException.ERROR, "Add KeywordProfile : Cannot Add KeywordProfile List.", e);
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
