/*
 * Carries the per-document results of a simulation search as one Transmitable message. serialize
 * writes a variable-length document count followed by each DocumentResult, and deserialize
 * rebuilds the array in that order. The size estimate comes from SimulationResult.sizeOf, which
 * serializes the message into a byte-counting stream. toString prints each document's fields,
 * rankings and weight.
 */
package com.seldatix.ir.common.msg.simulation;

import com.seldatix.commons.type.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

//document results(field result, 랭킹 결과 포함)를 담고있는 클래스
public class SimulationDocuments extends Transmitable {
	private DocumentResult[] documents;
	
	/**
	 * Leaves documents null, so serialize, size and toString work only after deserialize has
	 * filled it or when the other constructor is used.
	 */
	public SimulationDocuments() {;}
	
	public SimulationDocuments(DocumentResult[] documents) {
		this.documents = documents;
	}
	
	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeVbInt(out, documents.length);
		for(int i=0; i<documents.length; i++) {
			documents[i].serialize(out);
		}
	}
	
	public void deserialize(InputStream in) throws IOException {
		int documentsLength = ByteUtil.readVbInt(in);
		// A negative count from the stream becomes an IOException instead of being read as zero
		// documents.
		if(documentsLength < 0) throw new IOException("Invalid document count: " + documentsLength);
		List documentList = new ArrayList();
		for(int i=0; i<documentsLength; i++) {
			documentList.add(DocumentResult.deserialize(in));
		}
		documents = (DocumentResult[]) documentList.toArray(new DocumentResult[documentList.size()]);
	}

	public Transmitable getInstance() {
		return new SimulationDocuments();
	}

	public boolean isNull() {
		return false;
	}

	public int size() {
		// Each call runs a full serialization pass, and the estimate is the written byte count
		// plus one object overhead.
		return SimulationResult.sizeOf(this);
	}

	public DocumentResult[] getDocuments() {
		return documents;
	}
	
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append((new StringBuffer().append("RESULT SIZE = ").append(documents.length)).toString()).append('\n');
		for(int i=0; i<documents.length; i++) {
			buf.append((new StringBuffer().append("[").append(i).append("]th document ID=").append(documents[i].getDocID())).toString());
			buf.append("removed=").append(documents[i].isDeleted()).append("\n");
			buf.append("[FIELD RESULT]\n");
			FieldResult[] fields = documents[i].getFields();
			for(int f=0; f<fields.length; f++) {
				buf.append(fields[f].toString()).append('\n');
			}
			buf.append("[DOCUMENT RANKING]\n");
			// Document ranking is optional and is skipped when null, while the field and category
			// arrays must be non-null.
			if(documents[i].getDocumentRankingInfo() != null)
				buf.append(documents[i].getDocumentRankingInfo().toString()).append('\n');
			buf.append("[CATEGORY RANKING]\n");
			CategoryRankingInfo[] cats = documents[i].getCategoryRankingInfo();
			for(int c=0; c<cats.length; c++) {
				buf.append(cats[c].toString()).append('\n');
			}
			buf.append((new StringBuffer().append("[WEIGHT=").append(documents[i].getWeightSum()).append("]")).toString());
			buf.append('\n');
		}
		return buf.toString();
	}
}
