/*
 * Carries click feedback for one keyword as three parallel arrays (document ids, ranks and click
 * counts), indexed together and sized by docIDCount. Entries are encoded as a variable-length
 * count followed by, per document, its id chars, its rank and its click count. createBytes and
 * serializeValues produce this block without the keyword, and the byte-array constructor reads it
 * back with the keyword passed in. serialize and deserialize use the same layout with the keyword
 * written first.
 */
package com.seldatix.ir.common.msg.feedback;

import com.seldatix.commons.type.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClickDocumentRankingFeedbackElement extends Transmitable {
    private char[] keyword;
    private char[][] docIDs;
    private int[] rank;
    private int[] clickCnt;
    
    private int docIDCount;

   
    public ClickDocumentRankingFeedbackElement() {
    }
    
	/**
	 * Copies each ranking's fields into the parallel arrays; the docId arrays are shared rather
	 * than copied, and a null element in cdrs throws NullPointerException.
	 */
	public ClickDocumentRankingFeedbackElement(String keyword, ClickDocumentRanking[] cdrs) {
		this.keyword = keyword.toCharArray();
		this.docIDCount = cdrs.length;
		docIDs = new char[docIDCount][];
		rank = new int[docIDCount];
		clickCnt = new int[docIDCount];
		
		for(int i = 0; i < docIDCount; i++){
			ClickDocumentRanking cr = cdrs[i];
			docIDs[i] = cr.getDocId();
			rank[i] = cr.getRank();
			clickCnt[i] = cr.getClickCnt();
		}
	}
    
    public ClickDocumentRankingFeedbackElement(String keyword, char[][] docIDs, int[] rank, int[] clickCnt) {
    	this(keyword.toCharArray(), docIDs, rank, clickCnt);
    }
    
    /**
     * Takes docIDCount from docIDs.length and keeps all arrays as given, so rank and clickCnt need
     * at least that many entries for serialize to succeed.
     */
    public ClickDocumentRankingFeedbackElement(char[] keyword, char[][] docIDs, int[] rank, int[] clickCnt) {
        this.keyword = keyword;
        this.docIDCount = docIDs.length;
        this.docIDs = docIDs;
        this.rank = rank;
        this.clickCnt = clickCnt;
    }
    
    /**
     * values must hold the block from createBytes or serializeValues, not the keyword-prefixed
     * form that serialize writes.
     */
    public ClickDocumentRankingFeedbackElement(char[] keyword, byte[] values) throws IOException {
        this.keyword = keyword;
        deserializeValues(values);
    }
    
	/**
	 * Builds the same block as serializeValues straight from arrays, without an instance;
	 * docIDs.length sets the count.
	 */
	public static byte[] createBytes(char[][] docIDs, int[] ranks, int[] clickCnts) throws IOException{
		int docIDCount = docIDs.length;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		baos.write(ByteUtil.writeVbInt(docIDCount));
		
		for(int i = 0; i < docIDCount; i++){
			baos.write(ByteUtil.writeChars(docIDs[i])); 
			baos.write(ByteUtil.writeInt(ranks[i])); 
			baos.write(ByteUtil.writeInt(clickCnts[i])); 
		}
		return baos.toByteArray();
	}

	public byte[] serializeValues() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		baos.write(ByteUtil.writeVbInt(docIDCount));
		
		for(int i = 0; i < docIDCount; i++){
			baos.write(ByteUtil.writeChars(docIDs[i])); 
			baos.write(ByteUtil.writeInt(rank[i])); 
			baos.write(ByteUtil.writeInt(clickCnt[i])); 
		}
		return baos.toByteArray();
	}

	private void deserializeValues(byte[] values) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(values); 
		
		readEntries(bais);
	}

	/**
	 * Reads every entry into lists before assigning any field, so a read that throws partway
	 * leaves the entry fields unchanged; a negative count is rejected up front.
	 */
	private void readEntries(InputStream in) throws IOException {
		int count = ByteUtil.readVbInt(in);
		if (count < 0) {
			throw new IOException("Invalid document count: " + count);
		}
		List<char[]> idList = new ArrayList<char[]>();
		List<Integer> rankList = new ArrayList<Integer>();
		List<Integer> clickList = new ArrayList<Integer>();

		for(int i = 0; i < count; i++){
			idList.add(ByteUtil.readChars(in));
			rankList.add(Integer.valueOf(ByteUtil.readInt(in)));
			clickList.add(Integer.valueOf(ByteUtil.readInt(in)));
		}

		docIDCount = count;
		docIDs = idList.toArray(new char[count][]);
		rank = new int[count];
		clickCnt = new int[count];
		for(int i = 0; i < count; i++){
			rank[i] = rankList.get(i).intValue();
			clickCnt[i] = clickList.get(i).intValue();
		}
	}

    public void serialize(OutputStream out) throws IOException {
        ByteUtil.writeChars(out, keyword);
    	ByteUtil.writeVbInt(out, docIDCount);
		for(int i = 0; i < docIDCount; i++){
			ByteUtil.writeChars(out, docIDs[i]); 
			ByteUtil.writeInt(out, rank[i]); 
			ByteUtil.writeInt(out, clickCnt[i]); 
		}
    }


    public void deserialize(InputStream in) throws IOException {
    	keyword = ByteUtil.readChars(in);
    	
		readEntries(in);
    }
    
	/**
	 * Compares only the first min(maxGap, docIDCount) entries and returns the rank of the first
	 * identical id, or -1 when none matches or maxGap is zero or negative; with 5 entries and
	 * maxGap 3, only indices 0 to 2 are checked.
	 */
	public int getRankByDocId(final char[] docId, final int maxGap) {
		int findLimit;
		int currentRank = -1;
		if (maxGap > this.docIDCount) {
			findLimit = this.docIDCount;
		} else {
			findLimit = maxGap;
		}

		for(int i = 0; i < findLimit; i++){
			if (Arrays.equals(this.docIDs[i], docId)) {
				currentRank = this.rank[i];
				break; 
			}
		}
		
		return currentRank;
	}

	/**
	 * Loops to clickCnt.length, not docIDCount, so every slot of the array is added.
	 */
	public int getClickCountSum() {
		int sum = 0;
		for(int i = 0; i < this.clickCnt.length; i++){
			sum += this.clickCnt[i];
		}
		return sum;
	}
	
	public char[] getKeyword() {
		return keyword;
	}
	public char[][] getDocIDs() {
		return docIDs;
	}
	public int[] getRank() {
		return rank;
	}
	public int[] getClickCnt() {
		return clickCnt;
	}
	public int getDocIDCount() {
		return docIDCount;
	}

	public void setKeyword(char[] keyword) {
		this.keyword = keyword;
	}
	public void setDocIDs(char[][] docIDs) {
		this.docIDs = docIDs;
	}
	public void setRank(int[] rank) {
		this.rank = rank;
	}
	public void setClickCnt(int[] clickCnt) {
		this.clickCnt = clickCnt;
	}
	/**
	 * Sets only the counter; serialize and getRankByDocId loop up to it, so it must not exceed the
	 * array lengths.
	 */
	public void setDocIDCount(int docIDCount) {
		this.docIDCount = docIDCount;
	}

	/**
	 * Returns an element whose arrays stay null until deserialize fills them.
	 */
	public Transmitable getInstance() {
		return new ClickDocumentRankingFeedbackElement();
	}

	public boolean isNull() {
		return false;
	}
}
