/*
 * Returns one page of a collection's stopwords together with the match count for the current
 * filter. runReal reads the collection, profile, keyword, field, page and order from the request
 * and opens one connection. It computes the counts, then picks one of four page queries depending
 * on whether keyword and field are empty. Both results go into a single response, and the
 * connection is closed in a finally block.
 */
package com.seldatix.ir.server.msg.rest.management.dictionary.stopword;

import com.seldatix.ir.common.database.entity.profile.stopword.Stopword;
import com.seldatix.ir.common.database.entity.profile.thesaurus.Thesaurus;
import com.seldatix.ir.common.database.handler.dictionary.StopwordDB;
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

public class ExtRestMessageGetDBStopword extends ExtNetMessage {
    @Override
    public Transmitable getInstance() {
        return new ExtRestMessageGetDBStopword();
    }

    @Override
    public ExtFailOverRunnable extractNxRunnable() {
        return new ExtFailOverRunnable(this) {
            @Override
            public void runReal() throws InterruptedException,
                    IRException {

                DataT data = (DataT) ExtRestMessageGetDBStopword.this.m_ExtRequest;
                // Each key must be present with the type it is cast to; keyword and field use ""
                // to mean no filter.
                String collectionID = ((StringT)data.get("collectionID")).value;
                String profileID = ((StringT)data.get("profileID")).value;
                String keyword = ((StringT)data.get("keyword")).value;
                int pageSize = ((IntegerT)data.get("pageSize")).value;
                // Page numbers start at 1; the first row position is derived from this value
                // below.
                int page = ((IntegerT)data.get("page")).value;
                String order = ((StringT)data.get("order")).value;
                String field = ((StringT)data.get("field")).value;

                Connection conn = null;

                try {
                    conn = ConnectionFactory.getConnection();

                    int totalCount = 0;
                    int searchCount = 0;
                    // Row positions are one-based. For example, page 3 with pageSize 20 gives
                    // start (3-1)*20+1 = 41, so the page covers rows 41 to 60, and page 1 starts
                    // at row 1.
                    int start = (page-1)*pageSize+1;
                    int size = pageSize;

                    Thesaurus [] thesaurusList = null;

                    // 전체 스톱워드 개수 구하기
                    totalCount = StopwordDB.getCount(conn, collectionID,
                            profileID);

                    // 스톱워드 검색 개수 구하기
                    searchCount = totalCount;
                    // searchCount starts as the unfiltered total and is replaced only when a
                    // keyword, a field or both are given. The field-filtered counts are queried by
                    // collection and field alone, without the profile ID.
                    if (!keyword.equals("") && field.equals(""))
                    {
                        searchCount = StopwordDB
                                .getCountSearch(conn, collectionID,
                                        profileID, keyword);
                    }
                    else if (keyword.equals("") && !field.equals(""))
                    {
                        searchCount = StopwordDB
                                .getFieldStopwordCount(conn, collectionID,
                                        field);
                    }
                    else if (!keyword.equals("") && !field.equals(""))
                    {
                        searchCount = StopwordDB
                                .getFieldStopwordCountSearch(conn,
                                        collectionID, field, keyword);
                    }

                    // PAGE 별 스톱워드 리스트
                    Stopword[] stopwordList = null;
                    // The four branches cover every combination of empty and non-empty keyword and
                    // field, so exactly one page query runs. As with the counts, the
                    // field-filtered queries take no profile ID; all four take the same start,
                    // size and order.
                    if (keyword.equals("") && field.equals(""))
                    {
                        stopwordList = StopwordDB.getListPage(conn,
                                collectionID, profileID, start, size,
                                order);
                    }
                    else if (!keyword.equals("") && field.equals(""))
                    {
                        stopwordList = StopwordDB.getListSearchPage(
                                conn, collectionID, profileID, keyword,
                                start, size, order);
                    }
                    else if (keyword.equals("") && !field.equals(""))
                    {
                        stopwordList = StopwordDB
                                .getListFieldStopwordPage(conn,
                                        collectionID, field, start, size,
                                        order);
                    }
                    else if (!keyword.equals("") && !field.equals(""))
                    {
                        stopwordList = StopwordDB
                                .getListFieldStopwordSearchPage(conn,
                                        collectionID, field, keyword,
                                        start, size, order);
                    }

                    // STOPWORDS, TOTAL SIZE for response
                    ArrayT stopwords = new ArrayT(stopwordList);
                    // totalSize carries the filtered count rather than totalCount, so a client
                    // paging through a search sees how many rows match; totalCount itself is not
                    // sent.
                    IntegerT totalSize = new IntegerT(searchCount);

                    DataT resData = new DataT(2);
                    resData.put("stopwords", stopwords);
                    resData.put("totalSize", totalSize);

                    ExtResponse response = new ExtResponse(1, resData);
                    ExtRestMessageGetDBStopword.this.send(response);

                } catch (SQLException e) {

                    ExtResponse response = new ExtResponse(-1, new ErrorMessage("Sql Exception during Get Stopword List."));
                    ExtRestMessageGetDBStopword.this.send(response);

                    System.out.println("[ExtRestMessageGetDBStopword] Get Stopword : Cannot Get Stopword List." + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
                    // After the client receives the -1 error response, the exception is rethrown
                    // with the collection and profile key built by ProfileKey.
                    throw new IRException(IRException.ERROR, "Get Stopword : Cannot Get Stopword List.", ProfileKey.getKey(collectionID, profileID), e);
                } finally {
                    if (conn != null) {
                        try {
                            // A close failure is only printed and does not change the response
                            // already sent.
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
