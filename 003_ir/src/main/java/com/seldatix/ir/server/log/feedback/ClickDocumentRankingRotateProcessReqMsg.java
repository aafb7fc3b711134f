/*
 * Runs the rotate stage for click-document-ranking feedback: it reads the raw log up to a given
 * time, sorts it and writes rotate files, then queues the intermediate stage. The body holds the
 * inter time, the final time, the retention time and three top-N limits. rotate reads the grouped
 * records from the raw file manager, writes one sorted rotate file for each collection and
 * profile, and then deletes the raw files. makeInterReqMsg sends the next request back to this
 * message's own source.
 */
package com.seldatix.ir.server.log.feedback;

import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.server.log.CollectionProfile;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ClickDocumentRankingRotateProcessReqMsg extends NxMessage
{

    public ClickDocumentRankingRotateProcessReqMsg()
    {
    }

    public ClickDocumentRankingRotateProcessReqMsg(GlobalIdentifier source, GlobalIdentifier destination, long interTime, long finalTime, int retentionTime,
            int groupTopN, int keywordTopN, int documentTopN)
    {
        super(source, destination);
        // Body layout is interTime (long, 0), finalTime (long, 1), retentionTime (2), groupTopN
        // (3), keywordTopN (4) and documentTopN (5), which matches
        // ClickDocumentRankingInterReqMsg.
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

        return new FeedbackRotateRunnable(interTime, finalTime)
        {
            protected void rotate(Date time) throws IOException
            {
                // The order matters: the raw files are deleted only after every rotate file has
                // been written, so an IOException in read or write leaves the raw data in place.
                Map<CollectionProfile, List<ClickDocumentRankingFeedback>> map = ClickDocumentRankingRawFileManager.getInstance().read(null, time);
                write(time, map);
                ClickDocumentRankingRawFileManager.getInstance().deleteFile(null, time);
            }

            protected Date getTime()
            {
                return ClickDocumentRankingRawFileManager.getInstance().getTimeFile();
            }

            protected NxMessage makeInterReqMsg()
            {
                GlobalIdentifier gid = ClickDocumentRankingRotateProcessReqMsg.this.getSource();
                // Uses the runnable's interExpected and finalExpected, not the inter and final
                // times unpacked from this body.
                return new ClickDocumentRankingInterReqMsg(gid, gid, interExpected, finalExpected, retentionTime, groupTopN, keywordTopN, documentTopN);
            }

            private void write(final Date date, Map<CollectionProfile, List<ClickDocumentRankingFeedback>> map) throws IOException
            {
                for(Map.Entry<CollectionProfile, List<ClickDocumentRankingFeedback>> entry : map.entrySet())
                {
                    CollectionProfile cp = entry.getKey();
                    List<ClickDocumentRankingFeedback> rankings = entry.getValue();
                    ClickDocumentRankingFeedback[] sorted = sortKeyword(rankings);
                    // Writes one rotate file for each collection and profile, all with the same
                    // date.
                    ClickDocumentRankingLogFileManager.getInstance().writeRotate(date, sorted, cp);
                }
            }

            // The sorted order matches ClickDocumentRankingInterMerger.compare: extInfos first,
            // then keyword, then documentId.
            private ClickDocumentRankingFeedback[] sortKeyword(List<ClickDocumentRankingFeedback> rankings)
            {
                ClickDocumentRankingFeedback[] data = new ClickDocumentRankingFeedback[rankings.size()];
                // Copies the list into an array so the sort works on the array and leaves the
                // list's order unchanged.
                rankings.toArray(data);
                Arrays.sort(data, new Comparator<ClickDocumentRankingFeedback>()
                {
                    public int compare(ClickDocumentRankingFeedback o1, ClickDocumentRankingFeedback o2)
                    {
                        int diff = o1.getExtInfos().compareTo(o2.getExtInfos());
                        if(diff != 0) return diff;
                        diff = o1.getKeyword().compareTo(o2.getKeyword());
                        if(diff != 0) return diff;
                        return o1.getDocumentId().compareTo(o2.getDocumentId());
                    }
                });
                return data;
            }
        };
    }

    public Transmitable getInstance()
    {
        return new ClickDocumentRankingRotateProcessReqMsg();
    }

}
