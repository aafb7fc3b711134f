/*
 * Returns one page of recommend dictionary entries for a collection and profile, optionally
 * narrowed by a search keyword, together with the number of matching entries so a client can page
 * through them. runReal reads collection, profile, keyword, pageSize, page and order from the
 * request, counts the entries and fetches the page with either the plain or the search query. An
 * empty keyword selects the unfiltered list. A database failure sends result -1 and is rethrown as
 * IRException carrying the profile key.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.recommend;

import com.seldatix.ir.common.database.entity.profile.recommend.Recommend;
import com.seldatix.ir.common.database.handler.dictionary.RecommendDB;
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

public class ExtRestMessageGetDBRecommend extends ExtNetMessage {

    /**
     * Builds a new message of this same type rather than returning this one.
     */
    public Transmitable getInstance() {
        return new ExtRestMessageGetDBRecommend();
    }

    /**
     * Wraps the handling in an ExtFailOverRunnable bound to this message; the work is done in
     * runReal.
     */
    public ExtFailOverRunnable extractNxRunnable() {
        return new ExtFailOverRunnable(this) {

            @Override
            public void runReal() throws InterruptedException, IRException {
                DataT data = (DataT)ExtRestMessageGetDBRecommend.this.m_ExtRequest;

                // All six fields are read before the try, so a field of another type throws
                // ClassCastException and gets no error response.
                String collectionID = ((StringT)data.get("collection")).value;
                String profileID = ((StringT)data.get("profile")).value;
                String keyword = ((StringT)data.get("keyword")).value;

                int pageSize = ((IntegerT)data.get("pageSize")).value;
                int page = ((IntegerT)data.get("page")).value;
                String order = ((StringT)data.get("order")).value;

                Connection conn = null;

                try {
                    conn = ConnectionFactory.getConnection();

                    int totalCount = 0;
                    int searchCount = 0;
                    // page is 1-based and start is a 1-based row offset: page 3 with pageSize 20
                    // gives (3-1)*20+1 = 41.
                    int start = (page-1)*pageSize+1;
                    int size = pageSize;

                    // The unfiltered count is always fetched first; with an empty keyword it is
                    // also the size reported to the caller.
                    totalCount = RecommendDB.getCount(conn, collectionID, profileID);
                    searchCount = totalCount;

                    Recommend[] recommendList = null;

                    // With a keyword, the reported size comes from the search count instead, so
                    // totalSize describes the filtered set being paged.
                    if(!keyword.equals("")){
                        searchCount = RecommendDB.getCountSearch(conn, collectionID, profileID, keyword);
                    }

                    // get dictionary in db
                    if(keyword.equals(""))
                        recommendList = RecommendDB.getListPage(conn, collectionID, profileID, start, size, order);
                    else
                        recommendList = RecommendDB.getListSearchPage(conn, collectionID, profileID, keyword, start, size, order);

                    // The Recommend entries returned by the page query go into the reply array
                    // directly.
                    ArrayT recommends = new ArrayT(recommendList);
                    // totalSize carries searchCount; totalCount itself is never sent.
                    IntegerT totalSize = new IntegerT(searchCount);

                    DataT responseData = new DataT(2);
                    responseData.put("recommends", recommends);
                    responseData.put("totalSize", totalSize);

                    ExtResponse response = new ExtResponse(1,responseData);
                    ExtRestMessageGetDBRecommend.this.send(response);
                } catch (SQLException e) {
                    // The error reply is sent first, then a timestamped console line, then an
                    // IRException that also carries the key ProfileKey.getKey builds from the
                    // collection and profile.
                    ExtResponse response = new ExtResponse(-1,
                            new ErrorMessage("Sql Exception during Get Recommend List."));
                    ExtRestMessageGetDBRecommend.this.send(response);

                    System.out
                            .println(new StringBuilder("[ExtRestMessageGetDBRecommend] Get Recommend : Cannot Get Recommend List.")
                                    .append(DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"))
                                    .toString());

                    throw new IRException(IRException.ERROR,
                            "Get Recommend : Cannot Get Recommend List.",
                            ProfileKey.getKey(collectionID, profileID), e);

                } finally {
                    // Closing runs on success and on failure; a close failure is only printed, so
                    // it cannot replace the original outcome.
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
