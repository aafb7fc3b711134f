/*
 * Stores an index's bookkeeping in one binary file: last sync time, last document ID, last
 * full-indexing document ID and the collection settings. Values live in memory after construction
 * or read() and are changed through setters. write() serialises them in a fixed order and read()
 * must consume the same order, so a field added to one must be added to the other at the same
 * position. Both methods are synchronized on the instance.
 */
package com.seldatix.ir.core.service.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSettingType;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.XmlT;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IndexInfoFile {
	
	private File infoFile;
	private long lastSyncTime;
	private int lastDocumentId;
	private int lastFullDocumentId;
	private CollectionSettingType setting;

	/**
	 * Fields start at zero and null until read() or the setters fill them; the file is not touched
	 * here.
	 */
	public IndexInfoFile(File file){
		this.infoFile = file;
		this.lastSyncTime = 0;
		this.lastDocumentId = 0;
		this.lastFullDocumentId = 0;
		this.setting = null;
	}
	
	public File getInfoFile() {
		return infoFile;
	}
	public int getLastDocumentId() {
		return lastDocumentId;
	}
	public int getLastFullDocumentId(){
		return lastFullDocumentId;
	}
	public long getLastSyncTime() {
		return lastSyncTime;
	}
	
	public CollectionSettingType getSetting() {
		return setting;
	}
	public void setInfoFile(File infoFile) {
		this.infoFile = infoFile;
	}
	public void setLastDocumentId(int lastDocumentId) {
		this.lastDocumentId = lastDocumentId;
	}
	public void setLastFullDocumentId(int lastFullDocumentId){
		this.lastFullDocumentId = lastFullDocumentId;
	}
	public void setLastSyncTime(long lastSyncTime) {
		this.lastSyncTime = lastSyncTime;
	}
	public void setSetting(CollectionSettingType setting) {
		this.setting = setting;
	}
	
	private void readLastDocumentId(final InputStream in) throws IOException {
		this.lastDocumentId = ByteUtil.readInt(in);
	}
	
	private void readLastFullDocumentId(final InputStream in) throws IOException {
		this.lastFullDocumentId = ByteUtil.readInt(in);
	}
	
	private void readLastSyncTime(final InputStream in) throws IOException {
		this.lastSyncTime = ByteUtil.readLong(in);
	}
	
	/**
	 * A null object leaves the current setting unchanged, while an IOException sets it to null
	 * instead of failing. A file with intact numeric fields but an unreadable settings block
	 * therefore still loads.
	 */
	private void readSetting(final InputStream in) throws IOException {
		try {
			final XmlT read = (XmlT) Transmitable.readFrom(in);
			
			
			if(read != null) {
				this.setting = (CollectionSettingType) read.getSettingObject();
			} else {
				System.err.println("Stored null setting might be ignored.");
			}

		} catch (IOException ioe) {
			System.err.println("Current index info file seems made in old version or corrupted.");
			this.setting = null;
		}
	}

	private void writeLastDocumentId(final OutputStream out) throws IOException {
		ByteUtil.writeInt(out, this.lastDocumentId);
	}
	
	private void writeLastFullDocumentId(final OutputStream out) throws IOException {
		ByteUtil.writeInt(out, this.lastFullDocumentId);
	}
	
	private void writeLastSyncTime(final OutputStream out) throws IOException {
		ByteUtil.writeLong(out, this.lastSyncTime);
	}
	
	private void writeSetting(final OutputStream out) throws IOException {
		(new XmlT(this.setting, "com.seldatix.ir.common.setting.collection")).writeTo(out);
	}

	
	/**
	 * Reads sync time, last document ID, last full document ID and then the setting, matching
	 * write(). A failure to open the file or to read a numeric field becomes an IRException, and a
	 * failing close is ignored.
	 */
	public synchronized void read() throws IRException {
		InputStream in = null;
		try {
			in = new BufferedInputStream(new FileInputStream(this.infoFile));
						
			readLastSyncTime(in);
			readLastDocumentId(in);
			readLastFullDocumentId(in);
			readSetting(in);
		} catch (IOException ioe) {
			throw new IRException(IRException.ERROR, "Cannot read index information file: " + this.infoFile.getAbsolutePath(), ioe);
		} finally {
			try {
				if(in != null) {
					in.close();
				}
			} catch (IOException ignore) {}
		}
	}
	
	public synchronized void write() throws IRException {
		try {
			FileOutputStream fos = null;
			OutputStream out = null;

			try {
				fos = new FileOutputStream(infoFile);
				out = new BufferedOutputStream(fos);
				
				writeLastSyncTime(out);
				writeLastDocumentId(out);
				writeLastFullDocumentId(out);
				writeSetting(out);
			
				// The buffer is flushed first so that all bytes reach the FileOutputStream before
				// its descriptor is synced.
				out.flush();
			
				// force the written data onto the storage device
				fos.getFD().sync();
			
			} finally {
				// Closing the buffered stream also closes fos. If opening the file threw, out is
				// still null and nothing is closed.
				if(out != null) out.close();
			}		
		} catch (IOException ioe) {
			throw new IRException(IRException.ERROR, "Cannot write index information file:" + this.infoFile.getAbsolutePath(), ioe);
		}
	}
	
}
