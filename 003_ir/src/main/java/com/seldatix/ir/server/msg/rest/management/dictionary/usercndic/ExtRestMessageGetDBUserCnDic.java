/*
 * Serves one page of the user dictionary list, optionally filtered by a search keyword. The
 * runnable reads the paging and filter values from the request and turns page into a 1-based
 * starting row. It then picks the plain or search variant of both the count query and the page
 * query, depending on whether keyword is empty. The reply holds the page entries and "totalSize",
 * the number of entries matching the filter, from which a client can work out the page count.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.usercndic;

import com.seldatix.ir.common.database.entity.profile.usercndic.UserCnDic;
import com.seldatix.ir.common.database.handler.dictionary.UserCnDicDB;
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

public class ExtRestMessageGetDBUserCnDic extends ExtNetMessage {
	
	@Override
	public Transmitable getInstance() {
		return new ExtRestMessageGetDBUserCnDic();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			
			@Override
			public void runReal() throws InterruptedException, IRException {

				DataT data = (DataT)m_ExtRequest;
				// Each of these entries must be present with the cast type, or reading .value
				// fails before any connection is opened. An empty keyword means no filter.
				String keyword = ((StringT) data.get("keyword")).value;
				int pageSize = ((IntegerT) data.get("pageSize")).value;
				int page = ((IntegerT) data.get("page")).value;
				String order = ((StringT) data.get("order")).value;
				String field = ((StringT) data.get("field")).value;
			
				Connection conn = null;
				int totalCount = 0;
				int searchCount = 0;
				// 1-based row offset: with pageSize 20, page 1 gives start 1 and page 3 gives
				// start 41. size is always the requested page size.
				int start = (page-1)* pageSize +1;
				int size = pageSize;
				UserCnDic[] userCnDicList = null;
				
				try {
					conn = ConnectionFactory.getConnection();
					// totalCount is always queried. Without a keyword it is also the reported
					// total; with one, searchCount is replaced by the filtered count.
					totalCount = UserCnDicDB.getCount(conn);
					searchCount = totalCount;
					if(!keyword.equals("")){
						searchCount = UserCnDicDB.getCountSearch(conn,keyword);
					}
					
					// The same empty-keyword test chooses between the unfiltered and the filtered
					// page query, so the list and its total always use the same filter.
					if(keyword.equals("")){
						userCnDicList = UserCnDicDB.getListPage(conn,start,size,order);
					}
					else{
						userCnDicList = UserCnDicDB.getListPageSearch(conn,keyword,start,size,order);
					}
					
					ArrayT UserCnDics = new ArrayT(userCnDicList);
					// totalSize carries searchCount rather than totalCount, so paging follows the
					// filtered result.
					IntegerT totalSize = new IntegerT(searchCount);
					
					DataT resData = new DataT(2);
					resData.put("userCnDics", UserCnDics);
					resData.put("totalSize", totalSize);

					// ============================================================
					// 작업완료 처리
					// ============================================================
					ExtResponse response = new ExtResponse(1,  resData);
					send(response);
				} catch (SQLException e) {
					// On a SQL error the client gets code -1 and no partial list; the exception is
					// rethrown after the response is sent.
					ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during Get UserCnDic List."));
					send(response);
					System.out.println("[ExtRestMessageGetDBUserCnDic] Get UserCnDic : Cannot Get UserCnDic List." + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss")); 
					throw new IRException(IRException.ERROR, "Get UserCnDic : Cannot Get UserCnDic List.", e);
				} finally {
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
