/*
 * Reads the raw click-document-ranking log and groups its records by collection and profile, as
 * ClickDocumentRankingFeedback entries with click counts. The single instance names files with the
 * raw.clkrank prefix and the .dat suffix. read takes the first file that select returns for the
 * date range and deserializes records until the stream reports no more bytes. It tallies the
 * records in a Counter and then builds one feedback for each counter entry under its
 * CollectionProfile. A file that cannot be deserialized is deleted, and an empty map is returned.
 */
package com.seldatix.ir.server.log.feedback;

import com.seldatix.commons.collection.Counter;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.server.log.AbstractLogFileNameFormatter;
import com.seldatix.ir.server.log.CollectionProfile;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ClickDocumentRankingRawFileManager extends FeedbackLogFileManager
{

    private static final String PREFIX = "raw.clkrank";
    private static final String POSTFIX = ".dat";

    /**
     * The anonymous subclass only instantiates the formatter, with no members overridden.
     */
    private static ClickDocumentRankingRawFileManager instance = new ClickDocumentRankingRawFileManager(new AbstractLogFileNameFormatter(PREFIX, POSTFIX,
            AbstractLogFileNameFormatter.DATE_TIME_FORMAT)
    {
    });

    private ClickDocumentRankingRawFileManager(AbstractLogFileNameFormatter formatter)
    {
        super(formatter);
    }

    public static ClickDocumentRankingRawFileManager getInstance()
    {
        return instance;
    }

    /**
     * Synchronized on the singleton, so two reads never interleave on the same file. The rotate
     * step calls this with a null from date.
     */
    public synchronized Map<CollectionProfile, List<ClickDocumentRankingFeedback>> read(Date from, Date to) throws IOException
    {
        File[] select = select(from, to);
        if(select.length == 0) return new HashMap<CollectionProfile, List<ClickDocumentRankingFeedback>>();
        // Only select[0] is read, so any other matching files are ignored by this call.
        File file = select[0];

        BufferedInputStream bis;
        bis = new BufferedInputStream(new FileInputStream(file));
        try
        {
            Counter counter = new Counter();
            FeedbackLogCache<String> mem = new FeedbackLogCache<String>();
            try
            {
                // The loop relies on available() to detect the end of the file.
                while(bis.available() > 0)
                {
                    ClickDocumentFeedbackRaw raw = new ClickDocumentFeedbackRaw();
                    try
                    {
                        // A deserialization failure marks the whole file as broken, so the records
                        // already counted are discarded along with the file.
                        raw.deserialize(bis);
                    }
                    catch(Exception e)
                    {
                        (new IRException("File Error : " + file.getName() + " is broken . It will be removed and not merged.")).printStackTrace();
                        boolean delete = file.delete();
                        if(!delete) System.err.println("File: " + file + " is not deleted. Delete it manually.");
                        return new HashMap<CollectionProfile, List<ClickDocumentRankingFeedback>>();
                    }
                    // Each string field is replaced by the value that mem.secreteLog returns for
                    // it before the record is counted.
                    raw.setCollection(mem.secreteLog(raw.getCollection()));
                    raw.setProfile(mem.secreteLog(raw.getProfile()));
                    raw.setExtInfos(mem.secreteLog(raw.getExtInfos()));
                    raw.setKeyword(mem.secreteLog(raw.getKeyword()));
                    raw.setDocumentId(mem.secreteLog(raw.getDocumentId()));
                    // A record is counted only after its fields have been replaced, so the counter
                    // keys use the values returned by mem.
                    counter.count(raw);
                }
            }
            catch(IOException e)
            {
                // A read error stops the loop but does not discard the counts, so the records read
                // up to that point are still grouped and returned.
                e.printStackTrace();
            }
            catch(RuntimeException e)
            {
                e.printStackTrace();
            }
            // The cache is only needed while records are read, so it is cleared before the map is
            // built.
            mem.clearCache();
            mem = null;

            Map<CollectionProfile, List<ClickDocumentRankingFeedback>> map = new HashMap<CollectionProfile, List<ClickDocumentRankingFeedback>>();

            Set<Map.Entry<ClickDocumentFeedbackRaw, Integer>> entries = counter.entrySet();
            for(Map.Entry<ClickDocumentFeedbackRaw, Integer> entry : entries)
            {
                ClickDocumentFeedbackRaw key = entry.getKey();
                Integer value = entry.getValue();

                // Collection and profile become the map key and are not copied into the feedback,
                // which keeps only extInfos, keyword, documentId and the count.
                CollectionProfile cp = new CollectionProfile(key.getCollection(), key.getProfile());
                ClickDocumentRankingFeedback log = new ClickDocumentRankingFeedback();
                log.setExtInfos(key.getExtInfos());
                log.setKeyword(key.getKeyword());
                log.setDocumentId(key.getDocumentId());
                // The counter's Integer for this entry becomes the click count. For example, an
                // entry with value 4 gives clickCnt 4.
                log.setClickCnt(value);

                List<ClickDocumentRankingFeedback> rankings = map.get(cp);
                if(rankings == null)
                {
                    rankings = new ArrayList<ClickDocumentRankingFeedback>();
                    map.put(cp, rankings);
                }
                rankings.add(log);
            }
            return map;
        }
        finally
        {
            try
            {
                // Runs on every exit, including the early return after a broken file is deleted.
                bis.close();
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
        }
    }
}
