/*
 * Carries the final request for click-document-ranking feedback, and its runnable builds the
 * follow-up messages for each step. The constructor packs the time, the retention time and three
 * top-N limits into a five-slot body. extractNxRunnable unpacks them into finals that the
 * anonymous FeedbackFinalRunnable captures. Its three factory methods then create the process,
 * send and dictionary-making messages, and only the dictionary message receives the retention time
 * and top-N values.
 */
package com.seldatix.ir.server.log.feedback;

import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class ClickDocumentRankingFinalReqMsg extends NxMessage
{

    public ClickDocumentRankingFinalReqMsg()
    {
    }

    public ClickDocumentRankingFinalReqMsg(GlobalIdentifier source, GlobalIdentifier destination, long time, int retentionTime, int groupTopN, int keywordTopN,
            int documentTopN)
    {
        // Unlike the process message, this uses the two-argument super, so no JobInfo is carried
        // here.
        super(source, destination);
        // Body layout is time (long, slot 0), retentionTime (1), groupTopN (2), keywordTopN (3)
        // and documentTopN (4), and extractNxRunnable must read the same indexes.
        body = new Message(5);
        body.setLong(0, time);
        body.setInt(1, retentionTime);
        body.setInt(2, groupTopN);
        body.setInt(3, keywordTopN);
        body.setInt(4, documentTopN);
    }

    public FailOverRunnable extractNxRunnable()
    {
        // The values are copied into locals before the anonymous class is built, so the runnable
        // reads them from captured finals and not from the body.
        final int retentionTime = body.getInt(1);
        final int groupTopN = body.getInt(2);
        final int keywordTopN = body.getInt(3);
        final int documentTopN = body.getInt(4);
        return new FeedbackFinalRunnable(body.getLong(0))
        {
            protected String getFeedbackName()
            {
                return FeedbackLogType.CLICK_DOCUMENT_RANKING.toString();
            }

            protected NxMessage createProcessReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, long time)
            {
                return new ClickDocumentRankingFinalProcessReqMsg(source, destination, jobInfo, time);
            }

            protected NxMessage createSendReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, GlobalIdentifier sendDest, long current,
                    String prefix)
            {
                return new ClickDocumentRankingSendReqMsg(source, destination, jobInfo, sendDest, current, prefix);
            }

            // Passes along the runnable's prefix array together with the four limits taken from
            // this message's body.
            protected NxMessage createDicMakeReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, long time, String[] prefix)
            {
                return new ClickDocumentRankingDicMakeReqMsg(source, destination, jobInfo, time, prefix, retentionTime, groupTopN, keywordTopN, documentTopN);
            }
        };
    }

    public Transmitable getInstance()
    {
        return new ClickDocumentRankingFinalReqMsg();
    }
}
