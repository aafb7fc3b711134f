/*
 * Holds a document-level ranking entry: a document ID as chars, a type byte and a weight. It
 * writes and reads them through ByteUtil in that order.
 */
package com.seldatix.ir.common.msg.simulation;

import com.seldatix.commons.type.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DocumentRankingInfo  {
	
	private char[] docID; 
	
	private byte type;
	
	private int weight;
	
	/**
	 * docID is kept by reference; toString builds a String from it, so it must be non-null there.
	 */
	public DocumentRankingInfo(char[] docID, byte type, int weight) {
		this.docID = docID;
		this.type = type;
		this.weight = weight;
	}
	
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(new StringBuffer("[DOCID=").append(new String(docID)).append("]").toString());
		buf.append(new StringBuffer("[TYPE=").append(type).append("]").toString());
		buf.append(new StringBuffer("[WEIGHT=").append(weight).append("]").toString());
		return buf.toString();
	}
	

	public char[] getDocID() {
		return docID;
	}
	
	public byte getType() {
		return type;
	}
	
	public int getWeight() {
		return weight;
	}
	
	/**
	 * The order docID, type, weight must match deserialize. DocumentResult writes this after a
	 * presence flag byte.
	 */
	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeChars(out, docID);
		ByteUtil.writeByte(out, type);
		ByteUtil.writeInt(out, weight);
	}
	
	public static DocumentRankingInfo deserialize(InputStream in) throws IOException {
		char[] docID = ByteUtil.readChars(in);
		byte type = ByteUtil.readByte(in);
		int weight = ByteUtil.readInt(in);
		return new DocumentRankingInfo(docID, type, weight);
	}
	

}
