/*
 * Bundles one document's simulation result: an optional document ID, per-field results, an
 * optional document ranking entry, category ranking entries and a weight sum. It reports whether
 * rankings are present and whether the document counts as deleted. It writes and reads the whole
 * bundle as one record, handing each part to FieldResult, DocumentRankingInfo or
 * CategoryRankingInfo. Its counts are plain ints, unlike the VbInt counts used inside FieldResult.
 */
package com.seldatix.ir.common.msg.simulation;

import com.seldatix.commons.type.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DocumentResult {

	private String docID;
	private FieldResult[] fields;
	private DocumentRankingInfo documentRankingInfo;
	private CategoryRankingInfo[] categoryRankingInfo;
	private int weightSum;
	
	public FieldResult[] getFields() {
		return fields;
	}

	public void setFields(FieldResult[] fields) {
		this.fields = fields;
	}

	public int getWeightSum() {
		return weightSum;
	}

	public void setWeightSum(int weightSum) {
		this.weightSum = weightSum;
	}
	
	/**
	 * docID stays null until setDocID is called.
	 */
	public DocumentResult(FieldResult[] fields, DocumentRankingInfo documentRankingInfo, 
			CategoryRankingInfo[] categoryRankingInfo,
			int weightSum) {
		this.docID = null;
		this.fields = fields;
		this.documentRankingInfo = documentRankingInfo;
		this.categoryRankingInfo = categoryRankingInfo;
		this.weightSum = weightSum;
	}
	
	public DocumentResult(String docID, FieldResult[] fields, DocumentRankingInfo documentRankingInfo,
			CategoryRankingInfo[] categoryRankingInfo, int weightSum) {
		this.docID = docID;
		this.fields = fields;
		this.documentRankingInfo = documentRankingInfo;
		this.categoryRankingInfo = categoryRankingInfo;
		this.weightSum = weightSum;
	}
	
	public boolean hasDocumentRanking() {
		if (documentRankingInfo == null) return false;
		return true;
	}
	
	public boolean hasCategoryRanking() {
		if (categoryRankingInfo == null || categoryRankingInfo.length == 0) return false;
		return true;
	}
	
	// ranking type 3 marks a deleted entry
	public boolean isDeleted() {
		// Checks the document entry first, then each category entry; a single type-3 match in
		// either place is enough. Example: with no document entry and categories of types 1 and 3,
		// the loop returns true at the second category.
		if (documentRankingInfo != null && documentRankingInfo.getType() == 3) return true;
		if (categoryRankingInfo == null || categoryRankingInfo.length == 0) return false;
		for (int i = 0; i < categoryRankingInfo.length; i++) {
			if (categoryRankingInfo[i].getType() == 3)
				return true;					
		}
		return false;
	}
	
	/**
	 * Layout: the docID string, then the int field count and the fields. Next comes a flag byte,
	 * 0x00 when there is no document entry or 0x01 followed by that entry. Then the int category
	 * count and the entries, and last the int weight sum. fields and categoryRankingInfo must be
	 * non-null, since their lengths are written in every case.
	 */
	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeString(out, docID);
		ByteUtil.writeInt(out, fields.length);
		for (int i = 0; i < fields.length; i++) {
			fields[i].serialize(out);
		}
		if (documentRankingInfo == null) {
			ByteUtil.writeByte(out, (byte)0x00);
		} else {
			ByteUtil.writeByte(out, (byte)0x01);
			documentRankingInfo.serialize(out);
		}
		ByteUtil.writeInt(out, categoryRankingInfo.length);
		for (int i = 0; i < categoryRankingInfo.length; i++) {
			categoryRankingInfo[i].serialize(out);
		}
		ByteUtil.writeInt(out, weightSum);		
	}
	
	/**
	 * Reads the layout serialize writes. Any flag byte other than 0x01 is taken as no document
	 * entry. Counts pass through readLength, so a negative count raises IOException instead of
	 * becoming a loop bound. The result's field and category arrays are built from lists, so they
	 * are non-null even when empty.
	 */
	public static DocumentResult deserialize(InputStream in) throws IOException {
		String docID = ByteUtil.readString(in);
		int fieldLength = readLength(in);
		List<FieldResult> fieldList = new ArrayList<FieldResult>();
		for (int i = 0; i < fieldLength; i++) {
			fieldList.add(FieldResult.deserialize(in));
		}
		FieldResult[] fields = fieldList.toArray(new FieldResult[fieldList.size()]);
		
		DocumentRankingInfo documentRankingInfo = null;
		if (ByteUtil.readByte(in) == 0x01) {
			documentRankingInfo = DocumentRankingInfo.deserialize(in);
		}
		int categoryRankingInfoLength = readLength(in);		
		List<CategoryRankingInfo> categoryList = new ArrayList<CategoryRankingInfo>();
		for	(int i = 0; i < categoryRankingInfoLength; i++) {
			categoryList.add(CategoryRankingInfo.deserialize(in));
		}
		CategoryRankingInfo[] categoryRankingInfo = categoryList.toArray(new CategoryRankingInfo[categoryList.size()]);
		int weightSum = ByteUtil.readInt(in);
		return new DocumentResult(docID, fields,documentRankingInfo,categoryRankingInfo,weightSum);
	}

	/**
	 * Rejects negative int counts; for example, -1 throws IOException with the message "Invalid
	 * length: -1".
	 */
	private static int readLength(InputStream in) throws IOException {
		int length = ByteUtil.readInt(in);
		if (length < 0) throw new IOException("Invalid length: " + length);
		return length;
	}


	public DocumentRankingInfo getDocumentRankingInfo() {
		return documentRankingInfo;
	}


	public CategoryRankingInfo[] getCategoryRankingInfo() {
		return categoryRankingInfo;
	}
	
	public String getDocID() {
		return docID;
	}
	
	public void setDocID(String docID) {
		this.docID = docID;
	}
	
	
}
