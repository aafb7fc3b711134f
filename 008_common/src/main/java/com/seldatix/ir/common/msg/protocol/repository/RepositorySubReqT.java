/*
 * Extends the repository request with the page's doc id bounds, a rank per document and trigger
 * sort bytes per document, appended after the parent's fields. serialize writes the parent's part
 * first and deserialize reads it first, so the parent's layout fixes where these extra fields
 * begin. A null array travels as length -1, which keeps it apart from an empty one.
 */
package com.seldatix.ir.common.msg.protocol.repository;

import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 브로커 검색용 {@link RepositoryReqT}. Adds the doc id bounds of the page, the absolute rank of
 * each document (-1 when it has none) and the trigger sort data of each ranked document. On the
 * wire these follow the fields of RepositoryReqT.
 */
@SuppressWarnings("serial")
public class RepositorySubReqT extends RepositoryReqT {

	/**
	 * Both bounds stay -1 after the no-argument constructor until deserialize fills them.
	 */
	private int startDocId = -1;
	private int endDocId = -1;
	private int[] ranks;
	private byte[][] triggerOrders;

	public RepositorySubReqT(Query query, int totalResultCount, byte resultCountMethod, DocumentReq documentReq,
			GroupResult[] groupResults, int weights[], double[] distances, float[][] triggerValues,
			int startDocId, int endDocId, int[] ranks, byte[][] triggerOrders) {
		super(query, totalResultCount, resultCountMethod, documentReq, groupResults, weights, distances, triggerValues);
		this.startDocId = startDocId;
		this.endDocId = endDocId;
		this.ranks = ranks;
		this.triggerOrders = triggerOrders;
	}

	/**
	 * getInstance uses this as an empty object for deserialize to fill.
	 */
	public RepositorySubReqT() {
	}

	public void serialize(OutputStream out) throws IOException {
		super.serialize(out);
		ByteUtil.writeInt(out, startDocId);
		ByteUtil.writeInt(out, endDocId);
		// Writing -1 for a null array lets deserialize restore null instead of an empty array. The
		// loop guard also tests for null, so nothing more is written in that case.
		ByteUtil.writeInt(out, ranks == null ? -1 : ranks.length);
		for (int i = 0; ranks != null && i < ranks.length; i++) {
			ByteUtil.writeInt(out, ranks[i]);
		}
		ByteUtil.writeInt(out, triggerOrders == null ? -1 : triggerOrders.length);
		for (int i = 0; triggerOrders != null && i < triggerOrders.length; i++) {
			ByteUtil.writeBytes(out, triggerOrders[i]);
		}
	}

	/**
	 * A length of -1 stands for a null array.
	 */
	public void deserialize(InputStream in) throws IOException {
		super.deserialize(in);
		startDocId = ByteUtil.readInt(in);
		endDocId = ByteUtil.readInt(in);
		int length = ByteUtil.readInt(in);
		// Reset to null first, so a negative length leaves null instead of a value from an earlier
		// read. Any negative length reads as null, not only -1.
		ranks = null;
		if (length >= 0) {
			ranks = new int[length];
			for (int i = 0; i < length; i++) {
				ranks[i] = ByteUtil.readInt(in);
			}
		}
		length = ByteUtil.readInt(in);
		// Same null handling as ranks. Each element is read with ByteUtil.readBytes in the order
		// serialize wrote it.
		triggerOrders = null;
		if (length >= 0) {
			triggerOrders = new byte[length][];
			for (int i = 0; i < length; i++) {
				triggerOrders[i] = ByteUtil.readBytes(in);
			}
		}
	}

	public Transmitable getInstance() {
		return new RepositorySubReqT();
	}

	public int getStartDocId() {
		return startDocId;
	}

	public int getEndDocId() {
		return endDocId;
	}

	public int[] getRanks() {
		return ranks;
	}

	public byte[][] getTriggerOrders() {
		return triggerOrders;
	}
}
