/*
 * Persists individual server log records to files named by date and reads them back for a date
 * range. A single shared instance is used. Its create and read are synchronized on it, so writes
 * and reads through it do not interleave.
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

final class ServerLogFileManager extends AbstractLogFileManager {
	
	ServerLogFileManager(AbstractLogFileNameFormatter fileNameFormatter) {
		super(fileNameFormatter);
	}
	
	private static final ServerLogFileManager instance = new ServerLogFileManager(ServerLogFileNameFormatter.getInstance());
	
	static ServerLogFileManager getInstance() {
		return instance;
	}

	/**
	 * Opens the file for the log's registered date, writes the record, and closes it in finally
	 * even if serialisation fails. It returns true or throws.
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
	
	/**
	 * Files are picked by select for the date range. Empty files are deleted and skipped. A file
	 * that fails to deserialise is reported, deleted and left out of the list. A failed delete is
	 * only printed, leaving the file for manual removal.
	 */
	synchronized List<ServerLog> read(Date startDate, Date endDate) throws ParseException, IOException {
		List<ServerLog> delayedLogs = new LinkedList<ServerLog>();
		for (File delayed : select(startDate, endDate)) {
			if (delayed.length() == 0) {
				boolean delete = delayed.delete();
				if (!delete) {
					System.err.println(new StringBuilder("File: ").append(
							delayed).append(" is not deleted. Delete it manually.").toString());
				}
			} else {
				InputStream fis = new BufferedInputStream(new FileInputStream(delayed));
				try {
					ServerLog delayedLog = new ServerLog();
					delayedLog.deserialize(fis);
					delayedLogs.add(delayedLog);
				} catch (Exception e) {
					new IRException(new StringBuilder("File Error : ")
					.append(delayed.getName()).append(" is broken . It will be removed and not merged.").toString()).printStackTrace();
					// Closed here so the stream no longer holds the file when it is deleted next;
					// the finally block closes it again.
					fis.close();
					boolean delete = delayed.delete();
					if (!delete) {
						System.err.println(new StringBuilder("File: ").append(
								delayed).append(" is not deleted. Delete it manually.").toString());
					}
				} finally {
					fis.close();
				}
			}
		}
		return delayedLogs;
	}
	
}
