/*
 * Returns one page of stored banned keywords for a collection and profile, optionally filtered by
 * a search keyword. runReal reads the collection, profile, keyword, page size, page number and
 * order from the request DataT. It counts the matching rows, loads the page through BannedWordDB
 * on one pooled connection, and replies with the list and the matching count. An SQLException
 * sends an error response with code -1 and is rethrown as IRException keyed by collection and
 * profile.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.bannedword;

import com.seldatix.ir.common.database.entity.profile.bannedword.BannedWord;
import com.seldatix.ir.common.database.handler.dictionary.BannedWordDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.ArrayT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.msg.type.StringT;
import com.seldatix.ir.util.rdbms.ConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;

public class ExtRestMessageGetDBBannedword extends ExtNetMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtRestMessageGetDBBannedword();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {

			@Override
			public void runReal() throws InterruptedException, IRException {
				DataT data = (DataT) m_ExtRequest;
				// Each field must carry the type it is cast to; a field of another type fails here
				// before any connection is opened.
				String collectionID = ((StringT) data.get("collectionID")).value;
				String profileID = ((StringT) data.get("profileID")).value;
				String keyword = ((StringT) data.get("keyword")).value;
				
				int pageSize = ((IntegerT) data.get("pageSize")).value;
				int page = ((IntegerT) data.get("page")).value;
				String order = ((StringT) data.get("order")).value;
				String field = ((StringT) data.get("field")).value;

				Connection conn = null;

				try {
					conn = ConnectionFactory.getConnection();
					
					int totalCount = 0, searchCount = 0;
					
					// Pages are 1-based and start is a 1-based row offset, so page 3 with pageSize
					// 20 gives start 41.
					int start = (page - 1) * pageSize + 1;
					int size = pageSize;

					BannedWord[] bannedWordList = null;
					
					totalCount = BannedWordDB.getCount(conn, collectionID, profileID);
					searchCount = totalCount;
					
					// An empty keyword means no filter, so both the count and the page come from
					// the unfiltered queries.
					if (!keyword.equals("")) {
						searchCount = BannedWordDB.getCountSearch(conn, collectionID, profileID, keyword);
					}
					
					if (keyword.equals("")) {
						bannedWordList = BannedWordDB.getListPage(conn, collectionID, profileID, start, size, order);
					} else {
						bannedWordList = BannedWordDB.getListSearchPage(conn, collectionID, profileID, keyword, start, size, order);
					}
					
					ArrayT bannedwords = new ArrayT(bannedWordList);
					// totalSize carries the count that matches the filter, which equals totalCount
					// only when the keyword is empty.
					IntegerT totalSize = new IntegerT(searchCount);

					DataT resData = new DataT(2);
					resData.put("bannedwords", bannedwords);
					resData.put("totalSize", totalSize);
					
					ExtResponse response = new ExtResponse(1, resData);
					send(response);
				} catch (SQLException e) {
					ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during Get Bannedword List."));
					send(response);

					System.out.println("[ExtRestMessageGetDBBannedword] Get Bannedword : Cannot Get Bannedword List." + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					throw new IRException(IRException.ERROR, "Get Bannedword : Cannot Get Bannedword List.", ProfileKey.getKey(collectionID, profileID), e);
				} finally {
					if(conn != null) {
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
