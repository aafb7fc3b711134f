/*
 * Base for exporters that dump one dictionary table to a text file: write opens the file in the
 * given encoding, hands the buffered writer to the subclass's writeLine and returns its count. The
 * connection and the collection and profile IDs set in the constructor are the scope each
 * writeLine reads; subclasses pass null for IDs they ignore.
 */
package com.seldatix.ir.client.dic.download;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.SQLException;

public abstract class DictionaryDownloader {
	protected Connection conn;

	protected String collectionID;

	protected String profileID;

	public DictionaryDownloader(Connection conn, String collectionID,
			String profileID) {
		this.conn = conn;
		this.collectionID = collectionID;
		this.profileID = profileID;
	}

	public abstract int writeLine(BufferedWriter writer, String delimiter)
			throws SQLException, IOException;

	public int write(String filePath, String delimiter, String encoding)
			throws IOException, SQLException {

		// FileOutputStream truncates an existing file; an unknown encoding name throws
		// UnsupportedEncodingException, which is an IOException.
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filePath), encoding));
		try {
			return writeLine(writer, delimiter);

		} finally {
			// Closing flushes the buffer, so without it the last rows would not reach the file;
			// finally runs it even when writeLine throws.
			writer.close();
		}

	}
}
