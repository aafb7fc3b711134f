/*
 * Serves one page of the user dictionary, optionally filtered by a search keyword. It reads the
 * paging and sort parameters from the request, counts the matching entries, fetches the page
 * through UserDicDB and replies with the entries plus the match count as totalSize. An empty
 * keyword means no filter. An SQLException produces a -1 error response, a log line and an
 * IRException, and the connection is closed on both paths.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.userdic;

import com.seldatix.ir.common.database.entity.profile.userdic.UserDic;
import com.seldatix.ir.common.database.handler.dictionary.UserDicDB;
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

public class ExtRestMessageGetDBUserDic extends ExtNetMessage {
    
    public ExtRestMessageGetDBUserDic() {
        
    }
    
    public Transmitable getInstance() {
        return new ExtRestMessageGetDBUserDic();
    }
    
    @Override
    public ExtFailOverRunnable extractNxRunnable() {
        return new ExtFailOverRunnable(this) {

            @Override
            public void runReal() throws InterruptedException, IRException {
                DataT data = (DataT) m_ExtRequest;
                // keyword, pageSize, page and order must be present with these types, or the casts
                // fail before a connection is opened.
                String keyword = ((StringT) data.get("keyword")).value;
                int pageSize = ((IntegerT) data.get("pageSize")).value;
                int page = ((IntegerT) data.get("page")).value;
                String order = ((StringT) data.get("order")).value;
                String field = data.get("field") == null ? null : ((StringT) data.get("field")).value;
                Connection conn = null;
                int totalCount = 0;
                int searchCount = 0;
                
                try {
                    conn = ConnectionFactory.getConnection();
                    
                    // start counts from 1. For example, page 3 with pageSize 20 gives start 41, so
                    // the page covers the 20 rows from 41 on, and page 1 gives start 1.
                    int start = (page - 1) * pageSize + 1;
                    int size = pageSize;
                    UserDic[] userDicList = null;
                    
                    // The unfiltered total is always queried, and it becomes the reported size
                    // when there is no keyword.
                    totalCount = UserDicDB.getCount(conn);
                    searchCount = totalCount;
                    // Only a non-empty keyword triggers the separate search count.
                    if (!keyword.equals("")) {
                        searchCount = UserDicDB.getCountSearch(conn, keyword);
                    }
                    
                    // The same empty-keyword test picks the unfiltered or the searched page query,
                    // and both queries take the same start, size and order.
                    if (keyword.equals("")) {
                        userDicList = UserDicDB.getListPage(conn, start, size, order);
                    } else {
                        userDicList = UserDicDB.getListPageSearch(conn, keyword, start, size, order);
                    }
                    ArrayT UserDics = new ArrayT(userDicList);
                    // totalSize is the number of matches, not the whole dictionary size, so a
                    // client can compute page counts for the current filter. For example, 45
                    // matches at pageSize 20 give 3 pages.
                    IntegerT totalSize = new IntegerT(searchCount);
                    DataT resData = new DataT(2);
                    resData.put("userDics", UserDics);
                    resData.put("totalSize", totalSize);
                    ExtResponse response = new ExtResponse(1, resData);
                    send(response);
                } catch (SQLException e) {
                    ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during Get UserDic List."));
                    send(response);
                    System.out.println("[ExtRestMessageGetDBUserDic] Get UserDic : Cannot Get UserDic List." + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                    throw new IRException(IRException.ERROR, "Get UserDic : Cannot Get UserDic List.", e);
                } finally {
                    // The connection is released here whether the query succeeded or failed, and
                    // an error while closing is only printed.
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
