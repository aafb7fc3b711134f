/*
 * Carries the intermediate-stage request for click-document-ranking feedback and relays its
 * settings on to the final stage. The body holds the inter time, the final time, the retention
 * time and three top-N limits. extractNxRunnable unpacks them into a FeedbackInterRunnable that
 * uses a fresh ClickDocumentRankingInterMerger and the shared log file manager. When that runnable
 * builds the final request, it sends it from the given admin to this message's source, forwarding
 * the limits unchanged.
 */
package com.seldatix.ir.server.log.feedback;

import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class ClickDocumentRankingInterReqMsg extends NxMessage
{

    public ClickDocumentRankingInterReqMsg()
    {
        super();
    }

    public ClickDocumentRankingInterReqMsg(GlobalIdentifier source, GlobalIdentifier destination, long interTime, long finalTime, int retentionTime, int groupTopN,
            int keywordTopN, int documentTopN)
    {
        super(source, destination);
        // Body layout is interTime (long, 0), finalTime (long, 1), retentionTime (2), groupTopN
        // (3), keywordTopN (4) and documentTopN (5), which is the same order the rotate message
        // uses.
        body = new Message(6);
        body.setLong(0, interTime);
        body.setLong(1, finalTime);
        body.setInt(2, retentionTime);
        body.setInt(3, groupTopN);
        body.setInt(4, keywordTopN);
        body.setInt(5, documentTopN);
    }

    public FailOverRunnable extractNxRunnable()
    {
        final long interTime = body.getLong(0);
        final long finalTime = body.getLong(1);
        final int retentionTime = body.getInt(2);
        final int groupTopN = body.getInt(3);
        final int keywordTopN = body.getInt(4);
        final int documentTopN = body.getInt(5);

        return new FeedbackInterRunnable(interTime, finalTime)
        {
            protected FeedbackLogMerger<?> getInterMerger()
            {
                // Returns a new merger on each call, because a merger throws if initialize is
                // called again before close.
                return new ClickDocumentRankingInterMerger();
            }

            protected FeedbackDataLogger<?> getInterLogger()
            {
                return ClickDocumentRankingLogFileManager.getInstance();
            }

            protected NxMessage makeFinalReqMsg(GlobalIdentifier admin)
            {
                // The outer message's source, not the runnable's, becomes the destination of the
                // final request.
                GlobalIdentifier gid = ClickDocumentRankingInterReqMsg.this.getSource();
                // this.finalTime is the runnable's own field, not the local unpacked from the
                // body.
                return new ClickDocumentRankingFinalReqMsg(admin, gid, this.finalTime, retentionTime, groupTopN, keywordTopN, documentTopN);
            }
        };
    }

    public Transmitable getInstance()
    {
        return new ClickDocumentRankingInterReqMsg();
    }
}
