/*
 * Holds the query parameters shared by the log exporters and runs one export. write opens filePath
 * in the given encoding and hands the writer to the subclass's writeLine. It closes the writer in
 * finally, so the file is released even when the query or a write throws.
 */
package com.seldatix.ir.client.log.download;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.SQLException;

public abstract class LogDownloader {

	protected Connection conn;
	protected String collectionID;
	protected String profileID;
	protected long from;
	protected long to;
	protected int referenceLimit;
	protected int requestLimit;
	
	public LogDownloader(Connection conn, String collectionID, String profileID, long from, long to, int referenceLimit, int requestLimit) {
		this.conn = conn;
		this.collectionID = collectionID;
		this.profileID = profileID;
		this.from = from;
		this.to = to;
		this.referenceLimit = referenceLimit;
		this.requestLimit = requestLimit;
	}

	/**
	 * Implementations return the number of lines they wrote to the writer.
	 */
	abstract public int writeLine(BufferedWriter writer, String delimiter) throws SQLException, IOException ;
	
	public int write(String filePath, String delimiter, String encoding) throws IOException, SQLException {
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filePath), encoding));
		try {
			return writeLine(writer, delimiter);
		} finally {
			writer.close();
		}
	}

}
