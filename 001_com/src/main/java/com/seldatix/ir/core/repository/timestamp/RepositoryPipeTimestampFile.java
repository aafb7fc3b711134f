/*
 * Appends pipe stamps to the same length-prefixed record file as its parent and shares the
 * parent's lock, index, entry count and file size. It reads stamps back by position, by time, or
 * as the newest one. Each lookup goes from the index to an offset, reads the 4-byte size, then
 * reads exactly that many bytes for RepositoryPipeTimestamp.readFrom.
 */
package com.seldatix.ir.core.repository.timestamp;

import com.seldatix.commons.type.FileUtil;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.VectorUtil;
import com.seldatix.ir.util.io.FastByteArrayInputStream;
import com.seldatix.ir.util.io.FastByteArrayOutputStream;

import java.io.File;
import java.io.IOException;

public class RepositoryPipeTimestampFile extends RepositoryTimestampFile {

	private static final long serialVersionUID = -2701919465091920859L;

	public RepositoryPipeTimestampFile(String prefix, boolean create) throws IRException {
		super(prefix, create);
	}

	public void addRepositoryPipeTimestamp(RepositoryPipeTimestamp stamp) throws IRException {
		// The stamp is serialized before the lock is taken. The first four bytes are skipped so
		// the payload length can be written in front afterwards: a stream ending at position 28
		// stores 24 as its prefix.
		FastByteArrayOutputStream baos = new FastByteArrayOutputStream(256);
		baos.position(4);
		stamp.writeTo(baos);
		int size = baos.position();
		byte[] array = baos.array;
		VectorUtil.writeInt(array, 0, size - 4);
		
		lock();
		try {
			// The record goes at the current end. The index must record the old fileSize as this
			// record's offset before fileSize advances.
			f.position(fileSize);
			f.write(array, 0, size);
			indexFile.add(stamp.endTime, fileSize);
			fileSize += size;
			nEntry++;
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Cannot write timestamp to RepositoryPipeTimestampFile.", e);
		} finally {
			unlock();
		}
	}
	
	/**
	 * Reads the entry at nEntry - 1, which is the last one appended.
	 */
	public RepositoryPipeTimestamp getLastPipeStampTime() throws IRException{
		lock();
		try {
			long pos = indexFile.getPosition(nEntry - 1);
			f.position(pos);
			f.read(sizeBuffer);
			int size = VectorUtil.readInt(sizeBuffer, 0);
			byte[] buffer = new byte[size];
			f.read(buffer);
			FastByteArrayInputStream bais = new FastByteArrayInputStream(buffer);
			return RepositoryPipeTimestamp.readFrom(bais);
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Cannot read timestamp from RepositoryPipeTimestampFile.", e);
		} finally {
			unlock();
		}
	}


	public RepositoryPipeTimestamp getPipeStampTime(long time) throws IRException {
		lock();
		try {
			// Returns the single first stamp whose end time is strictly after time, not a merge
			// like the parent's getStampTimeAfter. Returns null when no such stamp exists.
			int index = indexFile.indexAfterTime(time);
			if (index >= nEntry) return null;
			
			return getRepositoryPipeTimestamp(index);
		} catch(IRException e) {
			throw new IRException(IRException.ERROR,
					"Cannot get timestamp after specified time : " + time, e);
		} finally {
			unlock();
		}
	}	
	
	byte[] sizeBuffer2 = new byte[4];
	public RepositoryPipeTimestamp getRepositoryPipeTimestamp(int index) throws IRException{
		lock();
		try {
			long pos = indexFile.getPosition(index);
			f.position(pos);
			// get timestamp size
			f.read(sizeBuffer2);
			int size = VectorUtil.readInt(sizeBuffer2, 0);
			// get timestamp
			byte[] buffer = new byte[size];
			f.read(buffer);
			FastByteArrayInputStream bais = new FastByteArrayInputStream(buffer);
			return RepositoryPipeTimestamp.readFrom(bais);		
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Cannot read timestamp from RepositoryPipeTimestampFile.", e);
		} finally {
			unlock();
		}		
	}
	
	
	public boolean delete() throws IRException {
		//파일종류 stamp.index, pipe.stamp, pipe.stamp.index
		super.clear();
		boolean well = true;
		
		String stampFile = prefix + ".pipe.stamp";
		String indexFilename = prefix + ".pipe.stamp" + ".index";
		
		try {
			  FileUtil.delete(new File(stampFile));
			  FileUtil.delete(new File(indexFilename));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return well;
	}		
}
