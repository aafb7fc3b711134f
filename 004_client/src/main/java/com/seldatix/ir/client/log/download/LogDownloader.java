/*
 * Base for the query-log exporters: holds the connection, period, collection/profile scope, date
 * range and limits, and turns a file path into a written file. write picks the output route by
 * fileType. writeTxt opens the file in the given encoding and hands the writer to the subclass's
 * writeLine, which writes the rows and returns how many it wrote. The constants fix the field
 * separator and the escaped form substituted for it inside keywords.
 */
package com.seldatix.ir.client.log.download;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.SQLException;

public abstract class LogDownloader {
	
	public static final String DELIMETER = ",";  //매번 바뀌는 변수가 아님
	public static final String ESCAPE_DELIMETER = "&#44;";  //매번 바뀌는 변수가 아님
	
	public static final int TYPE_TXT = 0;
	public static final int TYPE_EXCEL = 1;
	
	protected Connection conn;
	protected int periodType;
	protected String collectionID;
	protected String profileID;
	protected long from;
	protected long to;
	protected int referenceLimit;
	protected int requestLimit;
	protected int fileType;
	/**
	 * Stays 0.0 unless the third constructor sets it, and the subclasses then leave the percentage
	 * column empty.
	 */
	protected double totalSearchRequested;
	
	
	public LogDownloader(Connection conn, int periodType, String collectionID, String profileID, long from, long to, int referenceLimit, int requestLimit) {
		this.conn = conn;
		this.periodType = periodType;
		this.collectionID = collectionID;
		this.profileID = profileID;
		this.from = from;
		this.to = to;
		this.referenceLimit = referenceLimit;
		this.requestLimit = requestLimit;
		this.fileType = TYPE_TXT;
	}

	public LogDownloader(Connection conn, int periodType, String collectionID, String profileID, long from, long to, int referenceLimit, int requestLimit, int fileType) {
		this.conn = conn;
		this.periodType = periodType;
		this.collectionID = collectionID;
		this.profileID = profileID;
		this.from = from;
		this.to = to;
		this.referenceLimit = referenceLimit;
		this.requestLimit = requestLimit;
		this.fileType = fileType;
	}
	public LogDownloader(Connection conn, int periodType, String collectionID, String profileID, long from, long to, int referenceLimit, int requestLimit, double totalSearchRequested) {
		this.conn = conn;
		this.periodType = periodType;
		this.collectionID = collectionID;
		this.profileID = profileID;
		this.from = from;
		this.to = to;
		this.referenceLimit = referenceLimit;
		this.requestLimit = requestLimit;
		this.totalSearchRequested = totalSearchRequested;
		this.fileType = TYPE_TXT;
	}
	
	/**
	 * Leaves every field at its default, so fileType is 0 (TYPE_TXT). SearchFullLogDownloader uses
	 * this constructor and sets its own fields.
	 */
	public LogDownloader() {
		
	}
	
	/**
	 * TYPE_TXT goes to writeTxt and any other value goes to writeExcel. The returned count is
	 * whatever that method reports.
	 */
	public int write(String filepath, String delimeter, String encoding) throws IOException, SQLException {
		
		int count = 0;
		if (fileType == TYPE_TXT) {
			count = writeTxt(filepath, delimeter, encoding);
		}
		else {
			count = writeExcel(filepath, delimeter);
		}
		
		return count;
	}
	
	public int writeExcel(String filepath, String delimeter) throws IOException, SQLException {
		return 0;
	}
	
	public int writeTxt(String filepath, String delimeter, String encoding) throws IOException, SQLException {
		// FileOutputStream creates the file or truncates an existing one. An unsupported encoding
		// name throws before writeLine runs.
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filepath), encoding));
		try {
			return writeLine(writer, delimeter);
		} finally {
			writer.close();
		}
	}
	
	/**
	 * Subclasses write their rows to writer and return the row count. The writer is closed by
	 * writeTxt, not by them.
	 */
	public abstract int writeLine(BufferedWriter writer, String delimeter) throws SQLException, IOException;
	
	
}
