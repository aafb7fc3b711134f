/*
 * Holds one snapshot entry in public fields: start and sync times, target and reference
 * directories, and the first and last added document IDs. writeTo serializes the fields through
 * ByteUtil as two longs, two strings and two ints, in that order. readFrom reads them back in
 * exactly that order, so the two methods must change together or stored entries become unreadable.
 * SnapshotTimestampFile stores these entries and builds merged ones.
 */
package com.seldatix.ir.core.service.snapshot;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

/**
 *내부에 start 시간/동기화 시간/Target directory 명/Reference directory 명/추가 시작 doc id/추가 끝 doc id 정보를 가진다.
 */
public class SnapshotTimestamp {
	/**
	 * SnapshotTimestampFile indexes each stored record by this value.
	 */
	public long startTime;

	public long syncTime;
	
	/**
	 * SnapshotReverter uses this as the snapshot root it copies files from.
	 */
	public String targetDir;
	public String referenceDir;
	
	public int addStartDocId;
	public int addEndDocId;
	
	/**
	 * Lets SnapshotTimestampFile.getStampTimeAfter fill in only some fields, leaving the
	 * directories null.
	 */
	public SnapshotTimestamp() {
	}
	
	public SnapshotTimestamp(long startTime, long syncTime, String targetDir, String referenceDir, int addStartDocId, int addEndDocId) {
		this.startTime = startTime;
		this.syncTime = syncTime;
		this.targetDir = targetDir;
		this.referenceDir = referenceDir;
		this.addStartDocId = addStartDocId;
		this.addEndDocId = addEndDocId;
	}

	//스냅샷 목록 정보를 읽어 온다.
	public static SnapshotTimestamp readFrom(InputStream in)  throws IRException{
		try {
			long startTime = ByteUtil.readLong(in);
			long syncTime = ByteUtil.readLong(in);
			String targetDir = ByteUtil.readString(in);
			String referenceDir = ByteUtil.readString(in);
			int addStartDocId = ByteUtil.readInt(in);
			int addEndDocId = ByteUtil.readInt(in);
			
			return new SnapshotTimestamp(startTime, syncTime, targetDir, referenceDir, addStartDocId, addEndDocId);
		} catch (IOException e) {
			// A stream that ends early or fails produces no object; the IOException is wrapped
			// instead.
			throw new IRException(IRException.ERROR, "Cannot read RepositoryTimestamp.", e);
		}
	}

	//스냅샷 목록 정보를 기록한다.
	public void writeTo(OutputStream out) throws IRException {
		try {
			ByteUtil.writeLong(out, startTime);
			ByteUtil.writeLong(out, syncTime);
			ByteUtil.writeString(out, targetDir);
			ByteUtil.writeString(out, referenceDir);
			ByteUtil.writeInt(out, addStartDocId);
			ByteUtil.writeInt(out, addEndDocId);
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Cannot write RepositoryTimestamp.", e);
		}
	}
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// The times are shown as Date values, so they are read as epoch milliseconds.
		sb.append("[startTime = " + new Date(startTime) + "]\n");
		sb.append("[syncTime = " + new Date(syncTime) + "]\n");
		sb.append("[targetDir = " + targetDir + "]\n");
		sb.append("[referenceDir = " + referenceDir + "]\n");
		sb.append("[addStartDocId = " + addStartDocId + "]\n");
		sb.append("[addEndDocId = " + addEndDocId + "]\n");
		
		return sb.toString();
	}
}
