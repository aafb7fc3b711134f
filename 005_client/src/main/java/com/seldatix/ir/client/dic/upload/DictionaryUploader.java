package com.seldatix.ir.client.dic.upload;

import java.io.BufferedReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * Base for the dictionary importers; subclasses store one line, upload() reads the text.
 */
public abstract class DictionaryUploader {
	protected Connection conn;

	protected String collectionID;

	protected String profileID;

	protected BufferedReader reader;

	protected String delimiter;

	public DictionaryUploader(Connection conn, String collectionID, String profileID, BufferedReader reader, String delimiter) {
		this.conn = conn;
		this.collectionID = collectionID;
		this.profileID = profileID;
		this.reader = reader;
		this.delimiter = delimiter;
	}

	public abstract boolean checkFormat(String line);

	protected abstract void upload(String line) throws SQLException;

	/**
	 * Stores every non-blank line of the right format and returns how many were stored; the
	 * others are skipped. The reader is closed at the end.
	 */
	public int upload() throws IOException, SQLException {
		int count = 0;
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() == 0 || !checkFormat(line)) continue;
				upload(line);
				count++;
			}
		} finally {
			reader.close();
		}
		return count;
	}
}
