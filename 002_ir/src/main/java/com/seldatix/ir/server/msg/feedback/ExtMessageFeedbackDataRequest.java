/*
 * Answers an external request for feedback statistics on one collection and profile over a date
 * range. runReal reads the request fields and picks the statistics table handler for the requested
 * period. It swaps the keyword for a default unless the feedback word dictionary knows it. It then
 * queries the range and replies with the first matching entity, or with an empty one.
 */
package com.seldatix.ir.server.msg.feedback;

import com.seldatix.commons.type.DateUtil;
import com.seldatix.ir.common.database.entity.feedback.FeedbackStatisticEntity;
import com.seldatix.ir.common.database.handler.feedback.AbstractFeedbackStatisticsDB;
import com.seldatix.ir.common.database.handler.feedback.FeedbackStatisticsFactory;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.feedback.RequestFeedbackStatisticsData;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.util.common.CharUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.rdbms.ConnectionPool;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

public class ExtMessageFeedbackDataRequest extends ExtNetMessage {


    @Override
    public ExtFailOverRunnable extractNxRunnable() {

        return new ExtFailOverRunnable(this)
        {
            @Override
            public void runReal() throws InterruptedException, IRException {

                Connection conn = null;
                RequestFeedbackStatisticsData data = (RequestFeedbackStatisticsData)ExtMessageFeedbackDataRequest.this.m_ExtRequest;

                String settingCollection = data.getSettingCollection();
                String settingProfile = data.getSettingProfile();
                int statisticsPeriod = data.getStatisticsPeriod();

                String year = data.getYear();
                String month = data.getMonth();
                String day = data.getDay();

                String rangeYear = data.getRangeYear();
                String rangeMonth = data.getRangeMonth();
                String rangeDay = data.getRangeDay();

                String keyword = data.getKeyword();

                try {
                    conn = ConnectionPool.getInstance().acquire();

                    // The handler comes from the factory according to the requested statistics
                    // period.
                    AbstractFeedbackStatisticsDB statisticsDB = FeedbackStatisticsFactory.create(statisticsPeriod);

                    String queryKeyword = "DQ_KEYWORD_DEFAULT";
                    // The lookup uses an upper-cased copy, but the query uses the keyword as sent.
                    // Example: "abc" is found as "ABC" and then queried as "abc", while an unknown
                    // word is queried as DQ_KEYWORD_DEFAULT.
                    char[] keywordChars = keyword.toCharArray();
                    keywordChars = CharUtil.toUpperCase(keywordChars, 0, keywordChars.length);

                    if(CoreService.getInstance().getSystemDictionaryManager().getFeedbackWordManager().find(keywordChars))
                        queryKeyword = keyword;

                    // Year, month and day arrive as strings. A non-numeric part throws
                    // NumberFormatException, which is not caught here, though the finally still
                    // releases the connection.
                    Date start = DateUtil.getDate(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
                    Date end = DateUtil.getDate(Integer.parseInt(rangeYear), Integer.parseInt(rangeMonth), Integer.parseInt(rangeDay));

                    FeedbackStatisticEntity[] statisticsEntities = statisticsDB.excuteSelectConditionsBetweenDate(conn, settingCollection, settingProfile, queryKeyword, start, end, false);

                    FeedbackStatisticEntity entity = null;
                    // With no rows the client still gets an entity, built only from collection,
                    // profile and query keyword. With several rows only the first is returned.
                    if(statisticsEntities.length == 0) {
                        entity = new FeedbackStatisticEntity(settingCollection, settingProfile, queryKeyword);
                    }
                    else {
                        entity = statisticsEntities[0];
                    }

                    ExtResponse response = new ExtResponse(0, entity);

                    // Which reply call is used depends on the connection pool setting of
                    // NetworkManager: send when pooling is on, sendClose otherwise.
                    if(NetworkManager.getInstance().useConnectionPool())
                        ExtMessageFeedbackDataRequest.this.send(response);
                    else
                        ExtMessageFeedbackDataRequest.this.sendClose(response);

                } catch (SQLException e) {
                    // Only SQLException is wrapped, with error code 2; the connection is released
                    // on every path, and release receives null if acquire threw.
                    throw new IRException((byte) 2, "Cannot get feedback statistics.", e);
                } finally {
                    ConnectionPool.getInstance().release(conn);
                }

            }
        };
    }

    @Override
    public Transmitable getInstance() {

        return new ExtMessageFeedbackDataRequest();
    }
}
