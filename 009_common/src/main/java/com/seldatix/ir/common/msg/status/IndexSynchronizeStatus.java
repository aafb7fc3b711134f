/*
 * Collects the per-server index sync state of one collection and sends it as a Transmitable.
 * Callers add one ServerStatus per server through addServerStatus and read the entries back by
 * index. serialize writes the collection id, the server count, and then nine fields per server.
 * deserialize rebuilds the list through addServerStatus in the same field order.
 */
package com.seldatix.ir.common.msg.status;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 컬렉션의 마스터와 미러 서버별 색인 동기화 상태. syncStatus: 'S' synchronized, 'N' not
 * synchronized, 'R' no response.
 */
public class IndexSynchronizeStatus extends Transmitable {

	private String collectionID;
	private List<ServerStatus> serverStatus = new ArrayList<ServerStatus>();

	public IndexSynchronizeStatus() {
	}

	public IndexSynchronizeStatus(String collectionID) {
		this.collectionID = collectionID;
	}

	/**
	 * Appends without checking: calling twice for the same server name keeps both entries.
	 */
	public void addServerStatus(String groupName, String serverName, boolean master, boolean hasRepository,
			int repositoryLastDocID, int repositoryDeleted, int indexLastDocID, int indexDeleted, char syncStatus) {
		ServerStatus status = new ServerStatus();
		status.groupName = groupName;
		status.serverName = serverName;
		status.master = master;
		status.hasRepository = hasRepository;
		status.repositoryLastDocID = repositoryLastDocID;
		status.repositoryDeleted = repositoryDeleted;
		status.indexLastDocID = indexLastDocID;
		status.indexDeleted = indexDeleted;
		status.syncStatus = syncStatus;
		serverStatus.add(status);
	}

	public int size() {
		return serverStatus.size();
	}

	public ServerStatus getServerStatus(int index) {
		return serverStatus.get(index);
	}

	public boolean isNull() {
		return false;
	}

	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeString(out, collectionID);
		// The count is written before the entries so that deserialize knows how many to read.
		ByteUtil.writeInt(out, serverStatus.size());
		for (ServerStatus status : serverStatus) {
			ByteUtil.writeString(out, status.groupName);
			ByteUtil.writeString(out, status.serverName);
			ByteUtil.writeBoolean(out, status.master);
			ByteUtil.writeBoolean(out, status.hasRepository);
			ByteUtil.writeInt(out, status.repositoryLastDocID);
			ByteUtil.writeInt(out, status.repositoryDeleted);
			ByteUtil.writeInt(out, status.indexLastDocID);
			ByteUtil.writeInt(out, status.indexDeleted);
			ByteUtil.writeChar(out, status.syncStatus);
		}
	}

	public void deserialize(InputStream in) throws IOException {
		collectionID = ByteUtil.readString(in);
		int size = ByteUtil.readInt(in);
		// A negative count means the stream is broken, so an IOException stops the read before any
		// list is built. A count of 0 leaves an empty list.
		if (size < 0) {
			throw new IOException("Invalid server count : " + size);
		}
		// A fresh list replaces any earlier entries, so reusing an instance does not append to old
		// data.
		serverStatus = new ArrayList<ServerStatus>();
		for (int i = 0; i < size; i++) {
			// Java evaluates arguments left to right, so these reads happen in exactly the order
			// serialize wrote the fields.
			addServerStatus(ByteUtil.readString(in), ByteUtil.readString(in), ByteUtil.readBoolean(in), ByteUtil.readBoolean(in),
					ByteUtil.readInt(in), ByteUtil.readInt(in), ByteUtil.readInt(in), ByteUtil.readInt(in), ByteUtil.readChar(in));
		}
	}

	public Transmitable getInstance() {
		return new IndexSynchronizeStatus();
	}

	/**
	 * 서버 하나의 상태.
	 */
	public static class ServerStatus {
		private String groupName;
		private String serverName;
		private boolean master;
		private boolean hasRepository;
		private int repositoryLastDocID;
		private int repositoryDeleted;
		private int indexLastDocID;
		private int indexDeleted;
		private char syncStatus;

		public String getServerName() {
			return serverName;
		}

		public char getSyncStatus() {
			return syncStatus;
		}
	}
}
