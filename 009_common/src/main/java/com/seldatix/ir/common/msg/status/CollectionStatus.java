/*
 * Holds the document counts of one collection on one server and sends them as a Transmitable.
 * serialize writes the server, the collection id, the virtual flag and the four counts, and
 * deserialize reads the same fields in the same order. Changing one side without the other breaks
 * the stream.
 */
package com.seldatix.ir.common.msg.status;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 컬렉션의 문서 현황: 서비스 서버, 가상 컬렉션 여부, 저장소와 색인의 마지막 문서 번호와 삭제 문서 수.
 * The counts are -1 when they are not known (a virtual collection, or a server that did not
 * answer).
 */
public class CollectionStatus extends Transmitable {

	private String server;
	private String collectionID;
	private boolean virtual;
	/**
	 * The -1 defaults remain for the constructors that take no counts. A status built from only a
	 * server and a collection id therefore reports every count as unknown.
	 */
	private int repositoryLastDocID = -1;
	private int repositoryDeleted = -1;
	private int indexLastDocID = -1;
	private int indexDeleted = -1;

	/**
	 * getInstance uses this as the empty target that deserialize fills.
	 */
	public CollectionStatus() {
	}

	public CollectionStatus(String server, String collectionID) {
		this(server, collectionID, false);
	}

	public CollectionStatus(String server, String collectionID, boolean virtual) {
		this.server = server;
		this.collectionID = collectionID;
		this.virtual = virtual;
	}

	/**
	 * The counts are assigned after the three-argument constructor runs, replacing the -1 defaults
	 * with the values passed in.
	 */
	public CollectionStatus(String server, String collectionID, boolean virtual, int repositoryLastDocID,
			int repositoryDeleted, int indexLastDocID, int indexDeleted) {
		this(server, collectionID, virtual);
		this.repositoryLastDocID = repositoryLastDocID;
		this.repositoryDeleted = repositoryDeleted;
		this.indexLastDocID = indexLastDocID;
		this.indexDeleted = indexDeleted;
	}

	public boolean isNull() {
		return false;
	}

	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeString(out, server);
		ByteUtil.writeString(out, collectionID);
		ByteUtil.writeBoolean(out, virtual);
		ByteUtil.writeInt(out, repositoryLastDocID);
		ByteUtil.writeInt(out, repositoryDeleted);
		ByteUtil.writeInt(out, indexLastDocID);
		ByteUtil.writeInt(out, indexDeleted);
	}

	public void deserialize(InputStream in) throws IOException {
		server = ByteUtil.readString(in);
		collectionID = ByteUtil.readString(in);
		virtual = ByteUtil.readBoolean(in);
		repositoryLastDocID = ByteUtil.readInt(in);
		repositoryDeleted = ByteUtil.readInt(in);
		indexLastDocID = ByteUtil.readInt(in);
		indexDeleted = ByteUtil.readInt(in);
	}

	public Transmitable getInstance() {
		return new CollectionStatus();
	}
}
