/*
 * Records click-document-ranking feedback as raw records and sets the timing for the stages that
 * later process the raw file. log queues raw records in limbo while the logger is in use. open,
 * write, flush, rotate and close all go to the raw file manager's single instance. set reads the
 * click-document-ranking settings. createLogProcessProcessMsg passes the retention time and top-N
 * values on to the rotate stage.
 */
package com.seldatix.ir.server.log.feedback;

import com.seldatix.ir.common.database.entity.feedback.FeedbackLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.log.FeedbackSettingType;
import com.seldatix.ir.common.setting.manager.LogSettingManager;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.NxMessage;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;

public class ClickDocumentRankingRawLogger extends FeedbackRawLogger
{

    /**
     * Returned by getWritingInterval.
     */
    private static final long INTERVAL = 1000;

    protected void open(Date previous) throws IOException
    {
        ClickDocumentRankingRawFileManager.getInstance().openFile(previous);
    }

    protected void write(WritableFeedback log) throws IOException
    {
        ClickDocumentRankingRawFileManager.getInstance().write(log);
    }

    protected void flush() throws IOException
    {
        ClickDocumentRankingRawFileManager.getInstance().flushFile();
    }

    protected void rotate(Date time) throws IOException
    {
        ClickDocumentRankingRawFileManager.getInstance().rotateFile(time);
    }

    protected long getWritingInterval()
    {
        return INTERVAL;
    }

    public void set(FeedbackSettingType setting) throws IRException
    {
        try
        {
            this.setting = setting;
            // Minutes from the setting are turned into milliseconds. For example, a rotate period
            // of 5 gives 300000. The long literal makes the multiplication happen in long.
            rotatePeriod = setting.getClickDocumentRankingSetting().getRotatePeriod() * 60000L;
            interPeriod = setting.getClickDocumentRankingSetting().getInterPeriod() * 60000L;
            finalPeriod = setting.getClickDocumentRankingSetting().getFinalPeriod() * 60000L;
            setUse(LogSettingManager.Use.isUse(setting.getClickDocumentRankingSetting().getUse()));
        }
        catch(ParseException e)
        {
            // If the settings cannot be parsed, logging is turned off and the period fields keep
            // whatever values were assigned before the failure.
            setUse(false);
        }
    }

    public void log(FeedbackLog log) throws InterruptedException
    {
        // Nothing is queued when use is off.
        if(isUse) limbo.put(new ClickDocumentFeedbackRaw(log.getCollection(), log.getProfile(), log.getExtInfoStr(), log.getKeywords(), log.getClickedId()));
    }

    public void close()
    {
        try
        {
            ClickDocumentRankingRawFileManager.getInstance().closeFile();
        }
        catch(IOException e)
        {
            // A failed close is printed, not thrown, so the caller goes on.
            e.printStackTrace();
        }
    }

    protected NxMessage createLogProcessProcessMsg(GlobalIdentifier gid, long interTime, long finalTime)
    {
        // The same gid is both the source and the destination. The rotate, inter and final stages
        // then pass the retention time and the three top-N values along unchanged.
        return new ClickDocumentRankingRotateProcessReqMsg(gid, gid, interTime, finalTime, setting.getClickDocumentRankingSetting().getDataRetentionPeriod(),
                setting.getClickDocumentRankingSetting().getGroupTopN(), setting.getClickDocumentRankingSetting().getKeywordTopN(),
                setting.getClickDocumentRankingSetting().getDocumentTopN());
    }

    @Override
    public void log(FeedbackLog log, int clickCnt) throws InterruptedException
    {
        if(isUse)
        {
            // Queues one identical raw record for each click, so a clickCnt of 3 puts three
            // records. Zero or a negative count queues nothing.
            for(int i = 0; i < clickCnt; i++)
            {
                limbo.put(new ClickDocumentFeedbackRaw(log.getCollection(), log.getProfile(), log.getExtInfoStr(), log.getKeywords(), log.getClickedId()));
            }
        }
    }
}
