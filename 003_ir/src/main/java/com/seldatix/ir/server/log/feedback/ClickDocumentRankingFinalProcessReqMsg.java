/*
 * Carries the final-stage processing request for click-document-ranking feedback and turns it into
 * a runnable on the receiving side. The one-slot body holds the time, which extractNxRunnable
 * reads back and passes to FeedbackFinalProcessRunnable. That runnable is fixed to the final
 * merger, the shared log file manager and the CLICK_DOCUMENT_RANKING feedback name.
 */
package com.seldatix.ir.server.log.feedback;

import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class ClickDocumentRankingFinalProcessReqMsg extends NxMessage
{

    public ClickDocumentRankingFinalProcessReqMsg()
    {
    }

    public ClickDocumentRankingFinalProcessReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, long time)
    {
        super(source, destination, jobInfo);
        // Slot 0 holds the time, and extractNxRunnable reads it back as a long.
        body = new Message(1);
        body.setLong(0, time);
    }

    public FailOverRunnable extractNxRunnable()
    {
        return new FeedbackFinalProcessRunnable(destination, source, jobInfo, body.getLong(0))
        {

            protected FeedbackLogMerger<?> getMerger()
            {
                return new ClickDocumentRankingFinalMerger();
            }

            protected FeedbackDataLogger<?> getLogger()
            {
                return ClickDocumentRankingLogFileManager.getInstance();
            }

            protected String getFeedbackName()
            {
                return FeedbackLogType.CLICK_DOCUMENT_RANKING.toString();
            }

        };
    }

    public Transmitable getInstance()
    {
        return new ClickDocumentRankingFinalProcessReqMsg();
    }

}
