/*
 * Returns one page of redirects for a single collection and profile, optionally filtered by a
 * keyword. An empty keyword lists everything. Otherwise type 1 runs the keyword search and any
 * other type runs the theme search, and the count query takes the same branch as the page query,
 * so totalSize describes the filtered set. The 1-based page number becomes a 1-based start row for
 * RedirectDB. An SQL failure sends a -1 error response and rethrows as IRException tagged with the
 * profile key.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.redirect;

import com.seldatix.ir.common.database.entity.profile.redirect.Redirect;
import com.seldatix.ir.common.database.handler.dictionary.RedirectDB;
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

public class ExtRestMessageGetDBRedirect extends ExtNetMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtRestMessageGetDBRedirect();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			@Override
			public void runReal() throws InterruptedException, IRException {
				
				// RequestData를 복원한다.
				DataT data = (DataT) m_ExtRequest;
				String collectionID = ((StringT) data.get("collection")).value;
				String profileID = ((StringT) data.get("profile")).value;
				String searchKeyword = ((StringT) data.get("keyword")).value;
				int pageSize = ((IntegerT) data.get("pageSize")).value;
				int page = ((IntegerT) data.get("page")).value;
				String order = ((StringT) data.get("order")).value;
				int selectType = ((IntegerT) data.get("type")).value;

				
				/******* 리다이렉트 목록을 가져온다. *******/
				Connection conn = null;
				
				try {
					conn = ConnectionFactory.getConnection();
					
					Redirect[] redirectList = null;
					
					int totalCount = 0;
					int searchCount = 0;
					
					// Page 3 with pageSize 10 gives start 21, so rows 21 through 30 are requested;
					// page 1 gives start 1.
					int start = ((page - 1) * pageSize) + 1;
					int size = pageSize;
					
					// The unfiltered count is always queried and serves as the reported size when
					// no keyword is given.
					totalCount = RedirectDB.getCount(conn, collectionID, profileID);
					searchCount = totalCount;
					
					// Only the exact empty string means no filter; a keyword made of spaces still
					// runs a search.
					if(!searchKeyword.equals("")) {
						if (selectType == 1) {
							searchCount = RedirectDB.getCountSearch(conn, collectionID, profileID, searchKeyword);
						} else {
							searchCount = RedirectDB.getCountSearchTheme(conn, collectionID, profileID, searchKeyword);
						}
					}
					
					if(searchKeyword.equals("")) {
						redirectList = RedirectDB.getListPage(conn, collectionID, profileID, start, size, order);
					} else {
						if (selectType == 1) {
							redirectList = RedirectDB.getListSearchPage(conn, collectionID, profileID, searchKeyword, start, size, order);
						} else {
							redirectList = RedirectDB.getListSearchPageTheme(conn, collectionID, profileID, searchKeyword, start, size, order);
						}
					}
					
					// The page is sent as an array of transmitables, and totalSize holds the
					// filtered count so the client can work out how many pages exist.
					ArrayT redirects = new ArrayT((Transmitable[]) redirectList);
					IntegerT totalSize = new IntegerT(searchCount);
					
					DataT resData = new DataT(2);
					resData.put("redirects",  redirects);
					resData.put("totalSize",  totalSize);
					
					ExtResponse response = new ExtResponse(1, resData);
					ExtRestMessageGetDBRedirect.this.send(response);
					
				} catch (SQLException e) {
					ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during Get Redirect List."));
					ExtRestMessageGetDBRedirect.this.send(response);
					System.out.println(new StringBuilder("[ExtRestMessageGetDBRedirect]").append(" Get Redirect").append(" : Cannot Get Redirect List.").append(DateUtil
							.getFormatString("yyyy-MM-dd HH:mm:ss")).toString());
					// Unlike the other redirect messages, this exception carries the collection
					// and profile key, so the failure can be traced to that pair.
					throw new IRException(IRException.ERROR,
							"Get Redirect : Cannot Get Redirect List.", ProfileKey.getKey(collectionID, profileID), e);
					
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
