/*
 * Keeps per-collection query statistics in rotating files. Each file is made of blocks, and each
 * block starts with an entry count followed by that many profile and statistics pairs. rotate
 * appends the current map as a new block, flushes, resets the map for the next period and then
 * moves to the file for the expected time. read(from, to) decodes one map for each file selected
 * for the range. All file-facing methods are synchronized on the single, lazily created instance.
 */
package com.seldatix.ir.server.log;

import com.seldatix.commons.type.ByteUtil;
import com.seldatix.commons.type.FileUtil;
import com.seldatix.ir.common.exception.IRException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

final class StatsQueryLogFileManager extends AbstractLogFileManager
{
    /**
     * Entries whose statistics are already clear are removed, and the others are cleared but kept.
     * An entry is therefore dropped at the first rotation that finds it still clear after the
     * previous reset.
     */
    private static void purge(final Map<CollectionProfile, Statistics> map) {
        final Set<Entry<CollectionProfile, Statistics>> entrySet = map.entrySet();
        for (final Iterator<Entry<CollectionProfile, Statistics>> iter = entrySet.iterator(); iter.hasNext();) {
            final Entry<CollectionProfile, Statistics> entry = iter.next();
            final Statistics value = entry.getValue();
            if (value.isClear()) {
                iter.remove();
            } else {
                value.clear();
            }
        }
    }

    private static StatsQueryLogFileManager instance;

    static synchronized StatsQueryLogFileManager getInstance() {
        if(instance == null) {
            instance = new StatsQueryLogFileManager(StatsQueryLogFileNameFormatter.getInstance());
        }
        return instance;
    }

    private StatsQueryLogFileManager(AbstractLogFileNameFormatter formatter) {
        super(formatter);
    }

    private synchronized Map<CollectionProfile, Statistics> read(final File file) throws IOException {
        final Map<CollectionProfile, Statistics> map = new HashMap<CollectionProfile, Statistics>();
        final ByteArrayInputStream bais = new ByteArrayInputStream(FileUtil.fileToByteArray(file));
        try {
            // Blocks are read until the bytes run out. Several blocks appended to one file thus
            // merge into one map, and a later pair with an equal profile replaces an earlier one.
            while(bais.available() > 0) {
                int size = ByteUtil.readInt(bais);
                while(size-- > 0) {
                    CollectionProfile collectionProfile = new CollectionProfile();
                    Statistics statistics = new Statistics();
                    collectionProfile.deserialize(bais);
                    statistics.deserialize(bais);
                    map.put(collectionProfile, statistics);
                }
            }
            return map;
        } catch (Exception e) {
            new IRException("File Error : " + file.getName() + " is broken . It will be removed and not merged.").printStackTrace();
            boolean delete = file.delete();
            if(!delete){
                System.err.println("File: " + file + " is not deleted. Delete it manually.");
            }
        } finally {
            bais.close();
        }
        return new HashMap<CollectionProfile, Statistics>();
    }

    private synchronized void write(Map<CollectionProfile, Statistics> map, final int duration, final OutputStream os) throws IOException {
        final Set<Entry<CollectionProfile, Statistics>> entrySet = map.entrySet();
        ByteUtil.writeInt(os, entrySet.size());
        for (Entry<CollectionProfile, Statistics> entry : entrySet) {
            CollectionProfile key = entry.getKey();
            Statistics value = entry.getValue();
            // Each entry is stamped with the current time from getTime and with the given duration
            // before it is written, which changes the caller's statistics objects.
            value.setRegistered(getTime().getTime());
            value.setDuration(duration);
            key.serialize(os);
            value.serialize(os);
        }
    }

    synchronized Map<CollectionProfile, Statistics>[] read(final Date from, final Date to) throws IOException {
        File[] select = select(from, to);

        @SuppressWarnings("unchecked")
        Map<CollectionProfile, Statistics>[] maps = new Map[select.length];
        for (int i = 0; i < select.length; i++)
			maps[i] = read(select[i]);

        return maps;
    }

    synchronized void rotate(final Map<CollectionProfile, Statistics> map, final int duration, final Date expected)
    throws IOException
    {
        // Writing, flushing and purging happen in that order so that the written block holds the
        // period's values before they are reset. rotate(expected) runs in finally, so the file
        // moves on even if writing fails.
        try {
            write(map, duration);
            flush();
            purge(map);
        }
        finally {
            rotate(expected);
        }
    }

    synchronized void write(Map<CollectionProfile, Statistics> map, final int duration) throws IOException {
        // Opens the current file if needed before writing one block.
        ensureOpen();
        write(map, duration, getOs());
    }

    @Override
    protected File getDirectory() {
        return LogDirectoryManager.LOG_DIRECTORY;
    }
}
