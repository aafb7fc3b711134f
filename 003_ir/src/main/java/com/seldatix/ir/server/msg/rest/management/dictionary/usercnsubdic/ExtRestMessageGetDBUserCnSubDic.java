/*
 * Answers a paged listing of the user CN sub-dictionary, optionally filtered by a search keyword.
 * runReal reads keyword, pageSize, page, order and field from the request and opens one
 * connection. It then asks UserCnSubDicDB for a count and for one page of entries, and replies
 * with both. An empty keyword selects the unfiltered count and page queries; any other keyword
 * selects the search variants. A SQLException yields a -1 response and an IRException.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.usercnsubdic;

import com.seldatix.ir.common.database.entity.profile.usercnsubdic.UserCnSubDic;
import com.seldatix.ir.common.database.handler.dictionary.UserCnSubDicDB;
import com.seldatix.ir.common.exception.IRException;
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

public class ExtRestMessageGetDBUserCnSubDic extends ExtNetMessage {
	public Transmitable getInstance() {
		return new ExtRestMessageGetDBUserCnSubDic();
	}
	
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			public void runReal() throws InterruptedException, IRException {
				DataT data = (DataT) m_ExtRequest;
				
				String keyword = ((StringT) data.get("keyword")).value;
				int pageSize = ((IntegerT)data.get("pageSize")).value;
				int page = ((IntegerT)data.get("page")).value;
				String order = ((StringT)data.get("order")).value;
				String field = ((StringT)data.get("field")).value;
				
					Connection conn = null;
					
					try {
						conn = ConnectionFactory.getConnection();
						
						int totalCount = 0;
						int searchCount = 0;
						// page is 1-based, and start is the 1-based position of the first row to
						// return. Page 3 with pageSize 10 gives start (3-1)*10+1 = 21, covering
						// rows 21 to 30. Page 1 starts at row 1, and page 0 gives 1 - pageSize.
						int start = (page - 1) * pageSize + 1;
						int size = pageSize;
						
						UserCnSubDic[] userCnSubDicList = null;
						
						// user dic total count
						totalCount = UserCnSubDicDB.getCount(conn);
						// Search data total count
						searchCount = totalCount;
						
						// Only a non-empty keyword triggers the second count query. Otherwise
						// searchCount keeps the full count, so it always describes the same set
						// the page is drawn from.
						if (!keyword.equals("")) {
							searchCount = UserCnSubDicDB.getCountSearch(conn, keyword);
						}
						
						// get user dic list
						if (keyword.equals("")) {
							// order is passed through unchanged to both page queries.
							userCnSubDicList = UserCnSubDicDB.getListPage(conn, start, size, order);
						} else {
							userCnSubDicList = UserCnSubDicDB.getListSearchPage(conn, keyword, start, size, order);
						}
						
						// The entity array is wrapped directly, so each UserCnSubDic is sent as an
						// element of the list.
						ArrayT userCnSubDics = new ArrayT(userCnSubDicList);
						// totalSize carries searchCount, the number of matching rows, not the
						// length of this page. For example, 45 matches at pageSize 10 span 5
						// pages, and the last page holds 5 entries.
						IntegerT totalSize = new IntegerT(searchCount);
						
						DataT resData = new DataT(2);
						resData.put("userCnSubDics", userCnSubDics);
						resData.put("totalSize", totalSize);
						
						ExtResponse response = new ExtResponse(1, resData);
						send(response);
						
					} catch (SQLException e) {
						ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during Get UserCnSubDic List.")); 
						send(response);
						System.out.println("[ExtRestMessageGetDBUserCnSubDic] Get UserCnSubDic : Cannot Get UserCnSubDic List." + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
						throw new IRException(IRException.ERROR, "Get UserCnSubDic : Cannot Get UserCnSubDic List.", e);
					} finally {
						// The connection is released on every path. Close errors are only printed.
						if (conn != null) {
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
