/*
 * Merges sorted click-document-ranking records into one intermediate file for a collection and
 * profile, adding up click counts for records that share a key. The merger opens the file in
 * initialize, buffers records in write and flushes what remains in close. The working flag means
 * it must be initialized before each new round of writes. Records are ordered by extInfos, then
 * keyword, then documentId. merge adds the second record's click count into the first.
 */
package com.seldatix.ir.server.log.feedback;

import com.seldatix.ir.common.exception.IRException;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class ClickDocumentRankingInterMerger extends FeedbackLogMerger<ClickDocumentRankingFeedback>
{

    /**
     * Size of the write buffer: once 8192 records are held, the whole array is written in one
     * batch.
     */
    private static final int LIMIT = 8192;

    private ClickDocumentRankingFeedback[] feedbacks;
    private int currentSize;

    protected FeedbackLogFileManager fileManager;

    /**
     * Set by initialize and cleared in close, so a second initialize without a close throws.
     */
    protected boolean working;

    public ClickDocumentRankingInterMerger()
    {
        currentSize = 0;
        feedbacks = new ClickDocumentRankingFeedback[LIMIT];
        working = false;
    }

    protected void initialize(Date date, String collection, String profile) throws IOException, IRException
    {
        if(working) throw new IRException("Already start to write feedback merge.");
        working = true;
        // Takes the intermediate file manager for this collection and profile from the shared log
        // file manager, and close later releases it.
        fileManager = ClickDocumentRankingLogFileManager.getInstance().getInterManager(collection, profile);
        fileManager.openFile(date);
    }

    protected void write(ClickDocumentRankingFeedback feedback) throws IRException
    {
        // When the buffer is full every slot holds a fresh record, so the whole array can be
        // written. For example, the 8193rd call writes records 1 to 8192 and then stores the new
        // record at index 0.
        if(currentSize >= LIMIT)
        {
            try
            {
                ClickDocumentRankingLogFileManager.getInstance().write(fileManager, feedbacks);

            }
            catch(IOException e)
            {
                throw new IRException("cannot write feedback. " + e);
            }
            currentSize = 0;
        }
        feedbacks[currentSize++] = feedback;
    }

    protected void merge(ClickDocumentRankingFeedback fir, ClickDocumentRankingFeedback sec)
    {
        // Keeps the combined count on the first record. For example, counts 3 and 5 leave fir at
        // 8, and sec is left unchanged.
        int clickCnt = fir.getClickCnt() + sec.getClickCnt();
        fir.setClickCnt(clickCnt);
    }

    /**
     * Same key order as sortKeyword in the rotate step, which writes the rotate files in this
     * order.
     */
    protected int compare(ClickDocumentRankingFeedback fir, ClickDocumentRankingFeedback sec)
    {
        // extInfos
        int compare = fir.getExtInfos().compareTo(sec.getExtInfos());
        if(compare != 0) return compare;
        // keywords
        compare = fir.getKeyword().compareTo(sec.getKeyword());
        if(compare != 0) return compare;
        // documentId
        return fir.getDocumentId().compareTo(sec.getDocumentId());
    }

    protected FeedbackLogReader<ClickDocumentRankingFeedback>[] getReaders(File[] files)
    {
        int size = files.length;
        // The array is built as ClickDocumentRankingReader, with one reader for each input file in
        // the same order.
        FeedbackLogReader[] readers = new ClickDocumentRankingReader[size];
        for(int i = 0; i < size; i++)
        {
            readers[i] = new ClickDocumentRankingReader(files[i]);
        }
        return readers;
    }

    protected void close() throws IRException
    {
        try
        {
            // Only the first currentSize slots belong to this batch, because older slots still
            // hold records from earlier flushes. So a trimmed copy is written, and nothing is
            // written when the buffer is empty.
            if(currentSize > 0)
            {
                ClickDocumentRankingFeedback[] data = new ClickDocumentRankingFeedback[currentSize];
                System.arraycopy(feedbacks, 0, data, 0, currentSize);
                ClickDocumentRankingLogFileManager.getInstance().write(fileManager, data);
            }
        }
        catch(IOException e)
        {
            throw new IRException("cannot write feedback. " + e);
        }
        finally
        {
            // Runs even when the write fails, so the buffer and the working flag are reset for the
            // next round.
            currentSize = 0;
            working = false;
            try
            {
                fileManager.closeFile();
            }
            catch(IOException e)
            {
                throw new IRException("cannot close file. " + e);
            }
            fileManager = null;
        }
    }
}
