/*
 * Serves a feedback statistics query: it reads collection, profile, period, keyword and a start
 * and end date from the request, fetches matching statistic rows from the database and replies
 * with one entity. A pooled JDBC connection is acquired first and released in the finally block on
 * every path. The period picks the database handler through FeedbackStatisticsFactory, and the
 * keyword is used only if the system feedback word dictionary knows it.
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

        return new ExtFailOverRunnable(this) {

            @Override
            public void runReal() throws InterruptedException, IRException {

                Connection conn = null;

                // The request object is cast through Object to the statistics request type, so a
                // request of another type fails here with a ClassCastException.
                RequestFeedbackStatisticsData data = (RequestFeedbackStatisticsData) (Object) m_ExtRequest;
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

                    AbstractFeedbackStatisticsDB statisticsDB = FeedbackStatisticsFactory.create(statisticsPeriod);

                    // Keywords absent from the feedback word dictionary are queried under this
                    // default keyword, so all unknown keywords share one query value.
                    String queryKeyword = "DQ_KEYWORD_DEFAULT";

                    char[] keywordChars = keyword.toCharArray();
                    // The dictionary lookup uses an upper-cased copy, but a match stores the
                    // keyword in its original case; for example, "abc" is found as "ABC" and
                    // queried as "abc".
                    keywordChars = CharUtil.toUpperCase(keywordChars, 0, keywordChars.length);

                    if(CoreService.getInstance().getSystemDictionaryManager().getFeedbackWordManager().find(keywordChars)) {
                        queryKeyword = keyword;
                    }

                    // Year, month and day arrive as strings; a non-numeric part throws a
                    // NumberFormatException, which this method does not catch, so it propagates
                    // after the connection is released.
                    Date start = DateUtil.getDate(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
                    Date end = DateUtil.getDate(Integer.parseInt(rangeYear), Integer.parseInt(rangeMonth), Integer.parseInt(rangeDay));

                    FeedbackStatisticEntity[] statisticsEntities = statisticsDB.excuteSelectConditionsBetweenDate(conn, settingCollection, settingProfile, queryKeyword, start, end, false);

                    FeedbackStatisticEntity entity = null;

                    // With no matching rows, an entity built from only the collection, profile and
                    // keyword is returned; otherwise only the first row is sent and any others are
                    // dropped.
                    if(statisticsEntities.length == 0) {
                        entity = new FeedbackStatisticEntity(settingCollection, settingProfile, queryKeyword);
                    } else {
                        entity = statisticsEntities[0];
                    }

                    ExtResponse response = new ExtResponse(0, entity);

                    if(NetworkManager.getInstance().useLdtConnectionPool()) {
                        send(response);
                    } else {
                        sendClose(response);
                    }

                } catch (SQLException e) {
                    // Only SQL errors are wrapped into an IRException; no reply is sent on that
                    // path.
                    throw new IRException(IRException.ERROR, "Cannot get feedback statistics.", e);
                } finally {

                    // Runs even when acquire itself failed, in which case conn is still null.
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
