/*
 * Holds one keyword with parallel per-document arrays (doc ID chars, a type byte, an int weight,
 * start and end longs), all of length docIDCount. serialize and deserialize write the keyword
 * first, then the count, then each document's fields in turn. serializeValues and createBytes emit
 * the same per-document layout without the keyword, which the dictionary stores as an entry value
 * and deserializeValues decodes. removeExpiredElement filters documents by a start/end window
 * against the current time.
 */
package com.seldatix.ir.common.msg.dictionary;

import com.seldatix.commons.type.ByteUtil;
import com.seldatix.ir.common.database.entity.profile.documentranking.DocumentRanking;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Transmitable carrying one keyword and its document list.
 */
public class DocumentRankingElement extends Transmitable {
	
	private char[] keyword;
	
	private char[][] docIDs;
	private byte[] type;
	private int[] weight; 
	private long[] start;
	private long[] end; 
	/**
	 * Number of documents, the common length of the five per-document arrays.
	 */
	private int docIDCount;
	
	/**
	 * Writes the keyword, the count as a variable-length int, then each document's fields together
	 * rather than array by array.
	 */
	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeChars(out, keyword);
		
		ByteUtil.writeVbInt(out, docIDCount);
		for(int i=0, len=docIDCount; i<len; i++){
			ByteUtil.writeChars(out, docIDs[i]);
			
			ByteUtil.writeByte(out, type[i]);
			
			ByteUtil.writeInt(out, weight[i]);
			
			ByteUtil.writeVbLong(out, start[i]);
			
			ByteUtil.writeVbLong(out, end[i]);
		}
	}

	/**
	 * Reads in serialize's order; a negative count is rejected before any array is allocated.
	 */
	public void deserialize(InputStream in) throws IOException {
		keyword = ByteUtil.readChars(in);
		
		docIDCount = ByteUtil.readVbInt(in);
		if(docIDCount < 0) throw new IOException("Invalid docID count : " + docIDCount);
		docIDs = new char[docIDCount][];
		type = new byte[docIDCount];
		weight = new int[docIDCount];
		start = new long[docIDCount];
		end = new long[docIDCount];
		
		for(int i=0, len=docIDCount; i<len; i++){
			docIDs[i] = ByteUtil.readChars(in);
			
			type[i] = ByteUtil.readByte(in);
			
			weight[i] = ByteUtil.readInt(in);
			
			start[i] = ByteUtil.readVbLong(in);
			
			end[i] = ByteUtil.readVbLong(in);
		}
	}

	public Transmitable getInstance() {
		return new DocumentRankingElement();
	}

	public boolean isNull() {
		return false;
	}

	public DocumentRankingElement(){}
	
	/**
	 * Copies the keyword and each ranking's fields, with the rank stored as the weight.
	 */
	public DocumentRankingElement(String keyword, DocumentRanking[] documentRankings){
		this.keyword = keyword.toCharArray();
		
		docIDCount = documentRankings.length;
		docIDs = new char[docIDCount][];
		type = new byte[docIDCount];
		weight = new int[docIDCount];
		start = new long[docIDCount];
		end = new long[docIDCount];
		
		for (int i = 0; i < docIDCount; i++) {
			DocumentRanking doc = documentRankings[i];
			docIDs[i] = doc.getDocID().toCharArray();
			type[i] = doc.getType();
			weight[i] = doc.getRank();
			start[i] = doc.getStart();
			end[i] = doc.getEnd();
		}
	}
	
	/**
	 * Keeps the given arrays themselves, so later changes to them by the caller show through this
	 * element.
	 */
	public DocumentRankingElement(char[] keyword, char[][] docIDs, byte[] type, int[] weight, long[] start, long[] end){
		this.keyword = keyword;
		
		assert docIDs.length == type.length;
		assert docIDs.length == weight.length;
		assert docIDs.length == start.length;
		assert docIDs.length == end.length;
		
		docIDCount = docIDs.length;
		
		this.docIDs = docIDs;
		this.type = type;
		this.weight = weight;
		this.start = start;
		this.end = end;
	}
	
	/**
	 * Converts each doc ID string to a char array; the other arrays are kept as given.
	 */
	public DocumentRankingElement(String keyword, String[] docIDs, byte[] type, int[] weight, long[] start, long[] end){
		this.keyword = keyword.toCharArray();
		
		assert docIDs.length == type.length;
		assert docIDs.length == weight.length;
		assert docIDs.length == start.length;
		assert docIDs.length == end.length;
		
		docIDCount = docIDs.length;
		
		this.docIDs = new char[docIDs.length][];
		for(int i=0; i<docIDs.length; i++)
			this.docIDs[i] = docIDs[i].toCharArray();
		this.type = type;
		this.weight = weight;
		this.start = start;
		this.end = end;
	}
	
	/**
	 * Keyword is kept as given; the document fields are decoded from bytes in the serializeValues
	 * layout.
	 */
	public DocumentRankingElement(char[] keyword, byte[] values) throws IOException{
		this.keyword = keyword;
		deserializeValues(values);
	}
	
	/**
	 * Copies only keyword[offset, offset+length) into a new array.
	 */
	public DocumentRankingElement(char[] keyword, int offset, int length, byte[] values) throws IOException{
		this.keyword = new char[length];
		System.arraycopy(keyword, offset, this.keyword, 0, length);
		deserializeValues(values);
	}
	
	/**
	 * Encodes raw arrays in the serializeValues layout without building an element first.
	 */
	public static byte[] createBytes(char[][] docIDs, byte[] type, int[] weight, long[] start, long[] end) throws IOException{
		assert docIDs.length == type.length;
		assert docIDs.length == weight.length;
		assert docIDs.length == start.length;
		assert docIDs.length == end.length;
		
		int docIDCount = docIDs.length;
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		baos.write(ByteUtil.writeVbInt(docIDCount));
		for(int i=0, len=docIDCount; i<len; i++){
			baos.write(ByteUtil.writeChars(docIDs[i]));
			
			baos.write(ByteUtil.writeByte(type[i]));
			
			baos.write(ByteUtil.writeInt(weight[i]));
			
			baos.write(ByteUtil.writeVbLong(start[i]));
			
			baos.write(ByteUtil.writeVbLong(end[i]));
		}
		
		return baos.toByteArray();
	}
	
	/**
	 * Leaves out the keyword, since the dictionary stores the key separately from these bytes.
	 */
	public byte[] serializeValues() throws IOException{

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		baos.write(ByteUtil.writeVbInt(docIDCount));
		for(int i=0, len=docIDCount; i<len; i++){
			baos.write(ByteUtil.writeChars(docIDs[i]));
			
			baos.write(ByteUtil.writeByte(type[i]));
			
			baos.write(ByteUtil.writeInt(weight[i]));
			
			baos.write(ByteUtil.writeVbLong(start[i]));
			
			baos.write(ByteUtil.writeVbLong(end[i]));
		}
		
		return baos.toByteArray();
	}
	
	private void deserializeValues(byte[] values) throws IOException{
		ByteArrayInputStream bais = new ByteArrayInputStream(values);
		
		docIDCount = ByteUtil.readVbInt(bais);
		// Rejects a count larger than the buffer's byte length, which bounds the array allocations
		// by the input size.
		if(docIDCount < 0 || docIDCount > values.length) throw new IOException("Invalid docID count : " + docIDCount);
		docIDs = new char[docIDCount][];
		type = new byte[docIDCount];
		weight = new int[docIDCount];
		start = new long[docIDCount];
		end = new long[docIDCount];
		
		for(int i=0, len=docIDCount; i<len; i++){
			docIDs[i] = ByteUtil.readChars(bais);
			
			type[i] = ByteUtil.readByte(bais);
			
			weight[i] = ByteUtil.readInt(bais);
			
			start[i] = ByteUtil.readVbLong(bais);
			
			end[i] = ByteUtil.readVbLong(bais);
		}
	}
	
	/**
	 * Getters return the internal arrays, not copies.
	 */
	public char[] getKeyword() {
		return keyword;
	}
	
	public char[][] getDocIDs() {
		return docIDs;
	}
	
	public char[] getDocID(int index) {
		return docIDs[index];
	}
	
	public byte[] getType() {
		return type;
	}
	
	public byte getType(int index){
		return type[index];
	}

	public int[] getWeight() {
		return weight;
	}

	public int getWeight(int index) {
		return weight[index];
	}

	public long[] getStart() {
		return start;
	}
	
	public long getStart(int index) {
		return start[index];
	}

	public long[] getEnd() {
		return end;
	}

	public long getEnd(int index) {
		return end[index];
	}

	public int getDocIDSize() {
		return docIDCount;
	}

	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append("[Keyword : ").append(keyword).append("]\n");
		buf.append("[DocIDs : ").append(docIDCount).append("]\n");
		
		for(int i=0, len=docIDCount; i<len; i++){
			buf.append("[" + i + "]");
			buf.append("[docID : ").append(docIDs[i]).append(']');
			buf.append("[Type : ").append(type[i]).append(']');
			buf.append("[Weight : ").append(weight[i]).append(']');
			buf.append("[Start : ").append(start[i]).append(']');
			buf.append("[End : ").append(end[i]).append(']');
			buf.append('\n');
		}
		
		return buf.toString();
	}

	/**
	 * A document is kept when start <= now and end is 0 (open-ended) or now <= end. With now=1000,
	 * start 500 and end 0 is kept, start 500 and end 900 is dropped, and start 1200 is dropped.
	 * This element itself is returned when nothing expired. Otherwise a new element keeps the
	 * survivors in order and shares their doc ID char arrays.
	 */
	public DocumentRankingElement removeExpiredElement() {
		long currentTime = System.currentTimeMillis();

		// 유효기간 확인
		boolean[] expired = new boolean[docIDCount];
		Arrays.fill(expired, false);
		
		int remainSize = 0;
		for(int i=0, len=docIDCount; i<len; i++){
			if(start[i] <= currentTime && (end[i] == 0 || currentTime <= end[i]))
				remainSize++;
			else
				expired[i] = true;
		}

		// 모두 유효하다면 원본 전달
		if(remainSize == docIDCount)
			return this;

		char[][] ndocs = new char[remainSize][];
		byte[] ntype = new byte[remainSize];
		int[] nweight = new int[remainSize];
		long[] nstart = new long[remainSize];
		long[] nend = new long[remainSize];
		
		// Remove Expired Data
		int currentIndex = 0;
		for(int i=0, len=docIDCount; i<len; i++){
			if(expired[i] == false){
				ndocs[currentIndex] = docIDs[i];
				ntype[currentIndex] = type[i];
				nweight[currentIndex] = weight[i];
				nstart[currentIndex] = start[i];
				nend[currentIndex] = end[i];
				currentIndex++;
			}
		}
		
		return new DocumentRankingElement(keyword, ndocs, ntype, nweight, nstart, nend);
	}
	
	/**
	 * Compares the keyword and doc IDs by content, then type, weight, start and end element by
	 * element, and the count last.
	 */
	public boolean equals(Object obj){
		if(obj instanceof DocumentRankingElement){
			DocumentRankingElement o = (DocumentRankingElement)obj;
			
			if(!Arrays.equals(keyword, o.keyword))
				return false;
			
			if(docIDs.length != o.docIDs.length)
				return false;
			
			for(int i=0; i<docIDs.length; i++)
				if(!Arrays.equals(docIDs[i], o.docIDs[i]))
					return false;
			
			if(!Arrays.equals(type, o.type))
				return false;
			
			if(!Arrays.equals(weight, o.weight))
				return false;
			
			if(!Arrays.equals(start, o.start))
				return false;
			
			if(!Arrays.equals(end, o.end))
				return false;

			if(docIDCount != o.docIDCount)
				return false;
			
			return true;
		}
		
		return false;
	}
}
