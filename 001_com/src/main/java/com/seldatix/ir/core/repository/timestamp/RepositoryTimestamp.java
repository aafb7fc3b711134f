/*
 * Records one indexing step of the repository: a time range, a range of added document ids, and
 * lists of updated and deleted ids. writeTo and readFrom share one field order, with the two
 * IntLists last, so the bytes round-trip. RepositoryTimestampFile stores these as length-prefixed
 * records and can merge a run of them with getStampTimeAfter. The two provider methods turn the
 * added range and the updated list into document sources over a repository.
 */
package com.seldatix.ir.core.repository.timestamp;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.repository.TotalRepositoryFile;
import com.seldatix.ir.core.repository.provider.DirectDocumentProvider;
import com.seldatix.ir.core.repository.provider.DirectSequencialDocumentProvider;
import com.seldatix.ir.core.repository.provider.DocumentProvider;
import com.seldatix.ir.core.repository.provider.SequencialDocumentProvider;
import com.seldatix.ir.core.structure.IntList;
import com.seldatix.ir.util.common.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

public class RepositoryTimestamp {
	public long startTime;
	public long endTime;
	public int addStartDocId;
	public int addEndDocId;
	/**
	 * updatedDocs and deletedDocs stay null after the no-argument constructor. Both must be set
	 * before writeTo, which calls writeTo on each.
	 */
	public IntList updatedDocs;
	public IntList deletedDocs;

	public RepositoryTimestamp() {
	}

	public RepositoryTimestamp(long startTime, long endTime, int addStartDocId, int addEndDocId, IntList updatedIds, IntList deletedIds) {
		this.startTime = startTime;
		this.endTime = endTime;
		this.addStartDocId = addStartDocId;
		this.addEndDocId = addEndDocId;
		this.updatedDocs = updatedIds;
		this.deletedDocs = deletedIds;
	}

	/**
	 * Any IOException, including one from input that ends early, surfaces as an IRException.
	 */
	public static RepositoryTimestamp readFrom(InputStream in) throws IRException {
		try {
			long startTime = ByteUtil.readLong(in);
			long endTime = ByteUtil.readLong(in);
			int addStartDocId = ByteUtil.readInt(in);
			int addEndDocId = ByteUtil.readInt(in);
			IntList updatedDocs = IntList.readFrom(in);
			IntList deletedDocs = IntList.readFrom(in);

			return new RepositoryTimestamp(startTime, endTime, addStartDocId, addEndDocId, updatedDocs, deletedDocs);
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Cannot read RepositoryTimestamp.", e);
		}
	}

	public SequencialDocumentProvider getAddedDocumentProvider(TotalRepositoryFile repository) {
		return new DirectSequencialDocumentProvider(repository, addStartDocId, addEndDocId);
	}

	/**
	 * Only the updated list gets a provider; deletedDocs is exposed solely through its field.
	 */
	public DocumentProvider getUpdatedDocumentProvider(TotalRepositoryFile repository) {
		return new DirectDocumentProvider(repository, this.updatedDocs);
	}

	public void writeTo(OutputStream out) throws IRException {
		try {
			ByteUtil.writeLong(out, startTime);
			ByteUtil.writeLong(out, endTime);
			ByteUtil.writeInt(out, addStartDocId);
			ByteUtil.writeInt(out, addEndDocId);
			updatedDocs.writeTo(out);
			deletedDocs.writeTo(out);
		} catch (IOException e) {
			throw new IRException(IRException.ERROR, "Cannot write RepositoryTimestamp.", e);
		}
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[startTime = " + new Date(startTime) + "]\n");
		sb.append("[endTime = " + new Date(endTime) + "]\n");
		sb.append("[addStartDocId = " + addStartDocId + "]\n");
		sb.append("[addEndDocId = " + addEndDocId + "]\n");
		// Each list prints through IntList's own toString, on the line after its label.
		sb.append("[updatedDocs]\n" + updatedDocs + "\n");
		sb.append("[deletedDocs]\n" + deletedDocs + "\n");

		return sb.toString();
	}
}
