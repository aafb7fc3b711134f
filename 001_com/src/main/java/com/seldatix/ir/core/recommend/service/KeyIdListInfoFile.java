/*
 * Holds the statistics of a key-id store (last sync time, entry count, and minimum and maximum
 * click count) and persists them to a small binary file. write stores a long followed by three
 * ints, and read must take them back in the same order. Both methods are synchronized on the
 * instance, so a read and a write can't interleave. Setters only change memory, so a value reaches
 * disk only on the next write.
 */
package com.seldatix.ir.core.recommend.service;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.ByteUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class KeyIdListInfoFile {
	
	private File infoFile;
	private long lastSyncTime;
	private int totalEntry;
	private int clickCountMin;
	private int clickCountMax;
	
	/**
	 * All values start at 0 until they are read or set.
	 */
	public KeyIdListInfoFile(File file) {
		infoFile = file;
		lastSyncTime = 0;
		totalEntry = 0;
		clickCountMin = 0;
		clickCountMax = 0;
	}
	
	public synchronized void write() throws IRException {
		OutputStream out = null;
		try {
			// FileOutputStream replaces any earlier content of the file.
			out = new BufferedOutputStream(new FileOutputStream(infoFile));
			
			// The order of these four calls is the file layout; changing it needs the same change
			// in read.
			writeLastSyncTime(out);
			writeTotalEntry(out);
			writeClickCountMin(out);
			writeClickCountMax(out);
			// Closing inside the try lets a close failure be reported as the wrapped exception,
			// and clearing out stops the finally block from closing the stream twice.
			out.close();
			out = null;
		}
		catch (IOException e) {
			// Write and close failures are wrapped with code 2. Failures while closing the stream
			// after an earlier failure are only printed.
			throw new IRException(IRException.ERROR, 
					new StringBuilder().append("Cannot write recommend information file:")
					.append(infoFile.getAbsolutePath()).toString(), e);
		}
		finally {
			try {
				if (out != null)
					out.close();
			}
			catch (IOException e) {					
				e.printStackTrace();
			}
			
		}
	}
	
	private void writeLastSyncTime(OutputStream out) throws IOException {
		ByteUtil.writeLong(out, lastSyncTime);
	}
	
	private void writeTotalEntry(OutputStream out) throws IOException {
		ByteUtil.writeInt(out, totalEntry);
	}
	
	private void writeClickCountMin(OutputStream out) throws IOException {
		ByteUtil.writeInt(out, clickCountMin);
	}
	
	private void writeClickCountMax(OutputStream out) throws IOException {
		ByteUtil.writeInt(out, clickCountMax);
	}
	
	/**
	 * Fills the fields in the order write used. A missing or unreadable file becomes an
	 * IRException carrying the path.
	 */
	public synchronized void read() throws IRException {
		InputStream in = null;
		try {
			in = new BufferedInputStream(new FileInputStream(infoFile));
			
			readLastSyncTime(in);
			readTotalEntry(in);
			readClickCountMin(in);
			readClickCountMax(in);	
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, 
					new StringBuilder().append("Cannot read recommend information file: ")
					.append(infoFile.getAbsolutePath()).toString(), e);
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}	
	
	private void readLastSyncTime(InputStream in) throws IOException {
		lastSyncTime = ByteUtil.readLong(in);
	}
	
	private void readTotalEntry(InputStream in) throws IOException {
		totalEntry = ByteUtil.readInt(in);
	}
	
	private void readClickCountMin(InputStream in) throws IOException {
		clickCountMin = ByteUtil.readInt(in);
	}
	
	private void readClickCountMax(InputStream in) throws IOException {
		clickCountMax = ByteUtil.readInt(in);
	}

	public File getInfoFile() {
		return infoFile;
	}

	public void setInfoFile(File infoFile) {
		this.infoFile = infoFile;
	}

	public long getLastSyncTime() {
		return lastSyncTime;
	}

	public void setLastSyncTime(long lastSyncTime) {
		this.lastSyncTime = lastSyncTime;
	}

	public int getTotalEntry() {
		return totalEntry;
	}

	public void setTotalEntry(int totalEntry) {
		this.totalEntry = totalEntry;
	}

	public int getClickCountMin() {
		return clickCountMin;
	}

	public void setClickCountMin(int clickCountMin) {
		this.clickCountMin = clickCountMin;
	}

	/**
	 * KeyIdListManager copies this value, and CFRecommendManager uses it as the denominator for
	 * click percentages.
	 */
	public int getClickCountMax() {
		return clickCountMax;
	}

	public void setClickCountMax(int clickCountMax) {
		this.clickCountMax = clickCountMax;
	}
}
