/*
 * Pairs a DocumentRanking with an ADD, UPDATE or DEL operation code, both read-only after
 * construction. This code is separate from the ranking's own TYPE_ constants, although both use
 * the bytes 1 to 3.
 */
package com.seldatix.ir.common.database.entity.profile.documentranking;

public class DocumentRankingWrapper {
	public static final byte ADD 		= 1;
	public static final byte UPDATE 	= 2;
	public static final byte DEL 		= 3;
	
	private DocumentRanking documentRanking;
	private byte type;
	
	public DocumentRankingWrapper(DocumentRanking documentRanking, byte type) {
		this.documentRanking = documentRanking;
		this.type = type;
	}
	
	public DocumentRanking getDocumentRanking() {
		return documentRanking;
	}
	
	public byte getType() {
		return type;
	}
}
