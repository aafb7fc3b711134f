/*
 * Stores each server log sample as its own file in the shared log directory and reads them back.
 * create opens the file chosen for the log's registered date, serializes the log into it and
 * closes it, while read turns each file selected for a date range into one ServerLog. Along the
 * way, read deletes files that are empty or cannot be decoded. Both methods are synchronized on
 * the single shared instance, so writing a sample and collecting samples for upload never overlap.
 */
package com.seldatix.ir.server.log;

import com.seldatix.ir.common.database.entity.ServerLog;
import com.seldatix.ir.common.exception.IRException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

final class ServerLogFileManager extends AbstractLogFileManager
{
    ServerLogFileManager(AbstractLogFileNameFormatter formatter) {
        super(formatter);
    }

    private static final ServerLogFileManager instance = new ServerLogFileManager(ServerLogFileNameFormatter.getInstance());

    static ServerLogFileManager getInstance() {
        return instance;
    }

    /**
     * Returns true whenever no exception escapes. Closing in finally keeps a failed serialization
     * from leaving the stream open.
     */
    synchronized boolean create(ServerLog log) throws IOException {
        Date date = log.getRegistered();
        open(date);
        try {
            log.serialize(getOs());
        } finally {
            close();
        }
        return true;
    }

    synchronized List<ServerLog> read(Date from, Date to) throws ParseException, IOException
    {
        List<ServerLog> list = new LinkedList<ServerLog>();
        for (File file : select(from, to)) {
            // A zero-length file holds no log to decode, so it is removed and skipped.
            if (file.length() == 0) {
                // Delete 0 byte file.
                boolean delete = file.delete();
                if(!delete){
                    System.err.println("File: " + file + " is not deleted. Delete it manually.");
                }
                continue;
            }
            InputStream is = new BufferedInputStream(new FileInputStream(file));
            try {
                ServerLog log = new ServerLog();
                // Only one ServerLog is read per file. A decoding failure removes the file so it
                // is not offered again.
                log.deserialize(is);
                list.add(log);
            } catch (Exception e) {
                new IRException("File Error : " + file.getName() + " is broken . It will be removed and not merged.").printStackTrace();
                is.close();
                boolean delete = file.delete();
                if(!delete){
                    System.err.println("File: " + file + " is not deleted. Delete it manually.");
                }
            } finally {
                is.close();
            }
        }
        return list;
    }

    @Override
    protected File getDirectory() {
        return LogDirectoryManager.LOG_DIRECTORY;
    }
}
