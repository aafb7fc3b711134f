/*
 * Carries a collection ID and its snapshot directory names across the wire as a Transmitable.
 * serialize writes the ID, then the count, then each name, and deserialize reads them back in that
 * same order into a new array. getInstance supplies the blank object that deserialize fills.
 */
package com.seldatix.ir.common.msg.status;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 컬렉션의 스냅샷 목록 (스냅샷 디렉토리 이름).
 */
public class SnapshotStatus extends Transmitable {

	private String collectionID;
	private String[] snapshots = new String[0];

	public SnapshotStatus() {
	}

	public SnapshotStatus(String collectionID, String[] snapshots) {
		this.collectionID = collectionID;
		this.snapshots = snapshots;
	}

	public boolean isNull() {
		return false;
	}

	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeString(out, collectionID);
		ByteUtil.writeInt(out, snapshots.length);
		for (int i = 0; i < snapshots.length; i++) {
			ByteUtil.writeString(out, snapshots[i]);
		}
	}

	public void deserialize(InputStream in) throws IOException {
		collectionID = ByteUtil.readString(in);
		int size = ByteUtil.readInt(in);
		// A negative count is rejected before any array is allocated; a count of zero yields an
		// empty array.
		if (size < 0) {
			throw new IOException("Invalid snapshot count : " + size);
		}
		snapshots = new String[size];
		for (int i = 0; i < size; i++) {
			snapshots[i] = ByteUtil.readString(in);
		}
	}

	public Transmitable getInstance() {
		return new SnapshotStatus();
	}
}
