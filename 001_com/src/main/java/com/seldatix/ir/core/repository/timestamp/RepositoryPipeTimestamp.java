/*
 * Holds one pipe stamp: a start and end time in epoch milliseconds and a range of added document
 * ids, with no update or delete lists. writeTo and readFrom use the same field order (start time,
 * end time, first added id, last added id), so a record written by one is read back by the other.
 * RepositoryPipeTimestampFile stores these records, each behind a length prefix.
 */
package com.seldatix.ir.core.repository.timestamp;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.repository.TotalRepositoryFile;
import com.seldatix.ir.core.repository.provider.DirectSequencialDocumentProvider;
import com.seldatix.ir.core.repository.provider.SequencialDocumentProvider;
import com.seldatix.ir.util.common.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

public class RepositoryPipeTimestamp {
	public long startTime;
	public long endTime;
	
	public int addStartDocId;
	public int addEndDocId;	

	public RepositoryPipeTimestamp() {
	}

	public RepositoryPipeTimestamp(long startTime, long endTime, int addStartDocId, int addEndDocId) {
		this.startTime = startTime;
		this.endTime = endTime;
		
		this.addStartDocId = addStartDocId;
		this.addEndDocId = addEndDocId;
		
	}

	/**
	 * Reads the fields in exactly the order writeTo emits them. Any IOException, such as one from
	 * a truncated buffer, is wrapped in an IRException.
	 */
	public static RepositoryPipeTimestamp readFrom(InputStream in) throws IRException {
		try {
			long startTime = ByteUtil.readLong(in);
			long endTime = ByteUtil.readLong(in);
			
			int addStartDocId = ByteUtil.readInt(in);
			int addEndDocId = ByteUtil.readInt(in);		

			return new RepositoryPipeTimestamp(startTime, endTime, addStartDocId, addEndDocId);
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Cannot read RepositoryTimestamp.", e);
		}
	}

	/**
	 * Builds a provider over the repository from the stored added-id range only; the stamp's times
	 * play no part.
	 */
	public SequencialDocumentProvider getDocumentProvider(TotalRepositoryFile repository) {
		return new DirectSequencialDocumentProvider(repository, addStartDocId, addEndDocId);
	}	

	public void writeTo(OutputStream out) throws IRException {
		try {
			ByteUtil.writeLong(out, startTime);
			ByteUtil.writeLong(out, endTime);
			ByteUtil.writeInt(out, addStartDocId);
			ByteUtil.writeInt(out, addEndDocId);
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Cannot write RepositoryPipeTimestamp.", e);
		}
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// Times are rendered through Date, so they print in the JVM's default time zone.
		sb.append("[startTime = " + new Date(startTime) + "]\n");
		sb.append("[endTime = " + new Date(endTime) + "]\n");
		sb.append("[addStartDocId = " + addStartDocId + "]\n");
		sb.append("[addEndDocId = " + addEndDocId + "]\n");

		return sb.toString();
	}
}
