/*
 * Returns one page of keyword-profile entries for a collection, optionally filtered by a keyword,
 * together with the number of entries that match the filter. Request fields are read by position:
 * collection, profile ID, keyword, page size, page number and sort order. An empty keyword selects
 * the unfiltered list, while any other value uses the search variants of the count and page
 * queries. The connection is opened for this request and closed in finally. On an SQLException an
 * error response is sent and an IRException keyed by collection and profile ID is rethrown.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.keywordprofile;

import com.seldatix.ir.common.database.entity.profile.keywordprofile.KeywordProfile;
import com.seldatix.ir.common.database.handler.dictionary.KeywordProfileDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;

public class ExtRestMessageGetDBKeywordProfile extends ExtNetMessage {

	public Transmitable getInstance() {
		return new ExtRestMessageGetDBKeywordProfile();
	}

	public ExtFailOverRunnable extractNxRunnable() {
		
		return new ExtFailOverRunnable(this) {
			
			/* (non-Javadoc)
			 * @see com.seldatix.ir.framework.msg.ExtFailOverRunnable#runReal()
			 */
			@Override
			public void runReal() throws InterruptedException, IRException {
				Message data = (Message) m_ExtRequest;
				
				String collectionID	= data.getString(0);
				String profileID	= data.getString(1);
				// The keyword must not be null, because equals is called on it below. An empty
				// string means no filter.
				String keyword		= data.getString(2);
				int pageSize		= data.getInt(3);
				int page			= data.getInt(4);
				String order		= data.getString(5);
				
				Connection conn	= null;
				
				try {
					conn		= ConnectionFactory.getConnection();
					
					int totalCount		= 0;
					int searchCount		= 0;
					
					// Turns the 1-based page number into a 1-based start row. For example, page 3
					// with pageSize 20 gives (3-1)*20+1 = 41, so the page covers rows 41 to 60.
					int start			= (page - 1) * pageSize + 1;
					int size			= pageSize;
					
					KeywordProfile[] keywordProfileList		= null;
					
					// The total count is read first and stands as the reported count when no
					// keyword filter applies.
					totalCount		= KeywordProfileDB.getCount(conn, collectionID);
					searchCount		= totalCount;
					
					if( !keyword.equals("") ) {
						searchCount	= KeywordProfileDB.getCountSearch(conn, collectionID, keyword);
					}
					
					if(keyword.equals("")) {
						keywordProfileList			= KeywordProfileDB.getListPage(conn, collectionID, start, size, order);
					}
					else {
						keywordProfileList			= KeywordProfileDB.getListSearchPage(conn, collectionID, keyword, start, size, order);
					}					
					
					// Index 0 holds the page as a list and index 1 holds the count that matches
					// the filter, not the total.
					Message resData	= new Message(2);
					resData.setList(0, Arrays.asList(keywordProfileList));
					resData.setInt(1, searchCount);
					
					ExtResponse response	= new ExtResponse(1, resData);
					send(response);
				} catch (SQLException e) {
					ExtResponse response	= new ExtResponse(-1, new ErrorMessage("Sql Exception during Get KeywordProfile List."));
					send(response);
					System.out.println("[ExtRestMessageGetDBKeywordProfile] Get KeywordProfile : Cannot Get KeywordProfile List." + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					throw new IRException(IRException.ERROR, "Get KeywordProfile : Cannot Get KeywordProfile List.", ProfileKey.getKey(collectionID, profileID), e);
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
