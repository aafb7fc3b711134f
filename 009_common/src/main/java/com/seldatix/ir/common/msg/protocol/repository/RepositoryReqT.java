/*
 * Carries a repository request across a byte stream: a collection id, highlight tags, result
 * counting settings, group results, a document request, and optional weights and distances.
 * serialize writes these fields through ByteUtil in one fixed order, and deserialize must read
 * them back in exactly that order. Each variable-length section is preceded by its count. On read,
 * readLength rejects negative counts, and ensureCapacity grows arrays only as elements actually
 * arrive. getInstance supplies the empty object that deserialize fills, rebuilding DocumentReq
 * from its parts and then applying its setters.
 */
package com.seldatix.ir.common.msg.protocol.repository;

import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.SelectSet;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;

public class RepositoryReqT extends Transmitable {
	/**
	 * Taken from the query's from field; written as the first item of the stream.
	 */
	private char[] collectionID; 
	private char[] startTag;
	private char[] endTag;
	private int totalResultCount;
	private byte resultCountMethod;
	private DocumentReq documentReq;
	private GroupResult[] groupResults;
	/**
	 * Holds the constructor's precisions argument. A null value is written as a zero count and
	 * read back as an empty array, so null does not survive a round trip; distances behaves the
	 * same way.
	 */
	private int[] weights;
	private double[] distances;
	
	/**
	 * Caps the first allocation for any count read from the stream. For example, a count of 5000
	 * starts at 1024 and grows to 2048, 4096 and then 5000 only as elements are really read.
	 */
	private static final int INITIAL_CAPACITY = 1024;
	
	/**
	 * Only the collection id and the two highlight tags are read from the query. All arrays and
	 * the document request are stored by reference.
	 */
	public RepositoryReqT(Query query, int totalResultCount, byte resultCountMethod, DocumentReq documentReq, GroupResult[] groupResults, int[] precisions, double[] distances){
		collectionID = query.getFromField();
		startTag = query.getHighLightStartTag();
		endTag = query.getHighLightEndTag();
		
		this.totalResultCount = totalResultCount;
		this.resultCountMethod = resultCountMethod;
		this.documentReq = documentReq;
		this.groupResults = groupResults;
		this.weights = precisions;
		this.distances = distances;
	}
	
	/**
	 * Leaves every field null, so it must be filled by deserialize before serialize runs, because
	 * serialize dereferences groupResults and documentReq.
	 */
	public RepositoryReqT(){}

	@Override
	public boolean isNull() {
		return false;
	}

	@Override
	public void serialize(OutputStream out) throws IOException
	{
		ByteUtil.writeChars(out, collectionID);
		ByteUtil.writeChars(out, startTag);
		ByteUtil.writeChars(out, endTag);
		
		ByteUtil.writeInt(out, totalResultCount);
		ByteUtil.writeByte(out, resultCountMethod);
		
		// The group count comes first; each group then writes its type byte, its size and its
		// id/value pairs.
		ByteUtil.writeInt(out, groupResults.length);
		
		// group result type 65 carries int values, 66 carries float values
		for (int j = 0; j < groupResults.length; j++)
		{
			// deserialize accepts only types 65 and 66 and throws IOException for any other byte.
			byte type = groupResults[j].getType();
			assert type == 65 || type == 66;
			ByteUtil.writeByte(out, type);
			// The inner loops index ids and values up to this size, so both arrays must hold at
			// least that many entries.
			ByteUtil.writeInt(out, groupResults[j].groupResultSize());
			char[][] ids = groupResults[j].getIds();
			if (type == 65) {
				int[] values = groupResults[j].getIntValues();
				for (int k = 0; k < groupResults[j].groupResultSize(); k++) {
					ByteUtil.writeChars(out, ids[k]);
					ByteUtil.writeInt(out, values[k]);
				}
			} else if (type == 66) {
				float[] values = groupResults[j].getFloatValues();
				for (int k = 0; k < groupResults[j].groupResultSize(); k++) {
					ByteUtil.writeChars(out, ids[k]);
					ByteUtil.writeFloat(out, values[k]);
				}
			}
			
		}
		// The document request section begins here; the read side rebuilds it field by field in
		// this same order.
		SelectSet[] selectSet = documentReq.getSelectSet();
		ByteUtil.writeInt(out, selectSet.length);
		for (int i = 0; i < selectSet.length; i++){
			ByteUtil.writeChars(out, selectSet[i].getField());
			ByteUtil.writeByte(out, selectSet[i].getOption());
		}
		
		int[] docIDs = documentReq.getDocIDs();
		ByteUtil.writeInt(out, docIDs.length);
		for (int i = 0; i < docIDs.length; i++)
			ByteUtil.writeInt(out, docIDs[i]);
		
		char[][][] keywords = documentReq.getKeywords();
		ByteUtil.writeInt(out, keywords.length);
		// Keywords are written as three nested counts: groups, words per group, and chars per
		// word, each followed by its items. For example, {{"ab"}} becomes 1, 1, 2, 'a', 'b'.
		// readKeywords mirrors this layout for both keywords and extKeywords.
		for (int i = 0; i < keywords.length; i++){
			ByteUtil.writeInt(out, keywords[i].length);
			for (int j = 0; j < keywords[i].length; j++){
				ByteUtil.writeInt(out, keywords[i][j].length);
				for (int k = 0; k < keywords[i][j].length; k++){
					ByteUtil.writeChar(out, keywords[i][j][k]);
				}
			}
		}
		
		char[][][] extKeywords = documentReq.getExtKeywords();
		ByteUtil.writeInt(out, extKeywords.length);
		for (int i = 0; i < extKeywords.length; i++){
			ByteUtil.writeInt(out, extKeywords[i].length);
			for (int j = 0; j < extKeywords[i].length; j++){
				ByteUtil.writeInt(out, extKeywords[i][j].length);
				for (int k = 0; k < extKeywords[i][j].length; k++){
					ByteUtil.writeChar(out, extKeywords[i][j][k]);
				}
			}
		}
		
		// The two arrays are written as interleaved pairs under one count. thesaurusWeight is
		// indexed by isThesaurusExtend's length, so it must be at least that long.
		boolean[] isThesaurusExtend = documentReq.isThesaurusExtend();
		double[] thesaurusWeight = documentReq.thesaurusWeights();
		ByteUtil.writeInt(out, isThesaurusExtend.length);
		for (int i = 0; i < isThesaurusExtend.length; i++){
			ByteUtil.writeBoolean(out, isThesaurusExtend[i]);
			ByteUtil.writeDouble(out, thesaurusWeight[i]);
		}
		
		ByteUtil.writeBoolean(out, documentReq.isStopwordExtend());
		ByteUtil.writeBoolean(out, documentReq.isUsePercentage());
		ByteUtil.writeBoolean(out, documentReq.isBannedWordExtend());
		
		// The profile sits between two runs of flags; deserialize reads it in the same slot.
		ByteUtil.writeChars(out, documentReq.getProfile());
		ByteUtil.writeBoolean(out, documentReq.isCategoryRanking());
		ByteUtil.writeBoolean(out, documentReq.isDocumentRanking());
		ByteUtil.writeBoolean(out, documentReq.isRankingModel());
		ByteUtil.writeInt(out, documentReq.getMaxWeight());
		
		boolean[][] symbolMapOptions = documentReq.getSymbolMapOptions();
		ByteUtil.writeInt(out, symbolMapOptions.length);
		for (int i = 0; i < symbolMapOptions.length; i++){
			ByteUtil.writeInt(out, symbolMapOptions[i].length);
			for (int j = 0; j < symbolMapOptions[i].length; j++){
				ByteUtil.writeBoolean(out, symbolMapOptions[i][j]);
			}
		}
		
		// These two are the last document fields written. On read, the threshold is read directly
		// inside the setter call after DocumentReq is built, which still matches this order.
		ByteUtil.writeBoolean(out, documentReq.isFullyHighlight());
		ByteUtil.writeInt(out, documentReq.getHighlightThreshold());
		
		// A null array and an empty array produce identical bytes.
		if(weights != null)
		{
			ByteUtil.writeInt(out, weights.length);
			for(int i = 0; i < weights.length; i++)
				ByteUtil.writeInt(out, weights[i]);
		}
		else 
			ByteUtil.writeInt(out, 0);
		
		if(distances != null)
		{
			ByteUtil.writeInt(out, distances.length);
			for(int i = 0; i < distances.length; i++)
				ByteUtil.writeDouble(out, distances[i]);
		}
		else
			ByteUtil.writeInt(out, 0);
	}

	@Override
	public void deserialize(InputStream in) throws IOException {
		collectionID = ByteUtil.readChars(in);
		startTag = ByteUtil.readChars(in);
		endTag = ByteUtil.readChars(in);
		totalResultCount = ByteUtil.readInt(in);
		resultCountMethod = ByteUtil.readByte(in);
		
		// Negative counts are rejected here, before any allocation uses them.
		int opResultsSize = readLength(in);
		groupResults = new GroupResult[Math.min(opResultsSize, INITIAL_CAPACITY)];
		
		for (int j = 0; j < opResultsSize; j++)
		{
			// Grows the array whenever index j has reached its current length, before slot j is
			// assigned.
			groupResults = ensureCapacity(groupResults, j, opResultsSize);
			byte type = ByteUtil.readByte(in);
			// The loop bound below is taken back from groupResultSize() on the new object, not
			// from the raw count.
			groupResults[j] = new GroupResult(type, readLength(in));
			int opResultSize = groupResults[j].groupResultSize();
			if (groupResults[j].getType() == 65) 
			{
				for (int k = 0; k < opResultSize; k++) {
					groupResults[j].addResult(ByteUtil.readChars(in), ByteUtil.readInt(in));
				}
			}
			else if (groupResults[j].getType() == 66) 
			{
				for (int k = 0; k < opResultSize; k++) {
					groupResults[j].addResult(ByteUtil.readChars(in), ByteUtil.readFloat(in));
				}
			}
			else
			{
				// An unknown type leaves the stream position undefined, so reading cannot
				// continue.
				throw new IOException("Illegal result type : " + groupResults[j].getType()); 
			}
		}
		
		int selectSetSize = readLength(in);
		SelectSet[] selectSet = new SelectSet[Math.min(selectSetSize, INITIAL_CAPACITY)];
		for (int i = 0; i < selectSetSize; i++) {
			selectSet = ensureCapacity(selectSet, i, selectSetSize);
			selectSet[i] = new SelectSet(ByteUtil.readChars(in), ByteUtil.readByte(in));
		}
		
		int docIDSize = readLength(in);
		int[] docIDs = new int[Math.min(docIDSize, INITIAL_CAPACITY)];
		for (int i = 0; i < docIDSize; i++) {
			docIDs = ensureCapacity(docIDs, i, docIDSize);
			docIDs[i] = ByteUtil.readInt(in);
		}
		
		char[][][] keywords = readKeywords(in);
		
		char[][][] extKeywords = readKeywords(in);
		
		int thesaurusExtendSize = readLength(in);
		// The two thesaurus arrays share one count and index, so they are grown together step by
		// step.
		boolean[] thesaurusExtend = new boolean[Math.min(thesaurusExtendSize, INITIAL_CAPACITY)];
		double[] thesaurusWeights = new double[Math.min(thesaurusExtendSize, INITIAL_CAPACITY)];
		for (int i = 0; i < thesaurusExtendSize; i++){
			thesaurusExtend = ensureCapacity(thesaurusExtend, i, thesaurusExtendSize);
			thesaurusWeights = ensureCapacity(thesaurusWeights, i, thesaurusExtendSize);
			thesaurusExtend[i] = ByteUtil.readBoolean(in);
			thesaurusWeights[i] = ByteUtil.readDouble(in);
		}
		
		boolean stopwordExtend = ByteUtil.readBoolean(in);
		boolean usePercentage = ByteUtil.readBoolean(in);
		boolean bannedWordExtend = ByteUtil.readBoolean(in);
		char[] profile = ByteUtil.readChars(in);
		boolean categoryRanking = ByteUtil.readBoolean(in);
		boolean documentRanking = ByteUtil.readBoolean(in);
		boolean rankingModel = ByteUtil.readBoolean(in);
		int maxWeight = ByteUtil.readInt(in);
		
		int symbolMapSize = readLength(in);
		// Each row has its own count; rows are read and grown independently of the outer array.
		boolean[][] symbolMapOptions = new boolean[Math.min(symbolMapSize, INITIAL_CAPACITY)][];
		for (int i = 0; i < symbolMapSize; i++){
			symbolMapOptions = ensureCapacity(symbolMapOptions, i, symbolMapSize);
			int optionSize = readLength(in);
			boolean[] options = new boolean[Math.min(optionSize, INITIAL_CAPACITY)];
			for (int j = 0; j < optionSize; j++){
				options = ensureCapacity(options, j, optionSize);
				options[j] = ByteUtil.readBoolean(in);
			}
			symbolMapOptions[i] = options;
		}
		
		boolean fullyHighlight = ByteUtil.readBoolean(in);
		
		// The constructor takes the values read so far. Profile, ranking flags, max weight,
		// threshold and fullyHighlight are applied afterwards through setters.
		documentReq = new DocumentReq(selectSet, docIDs, keywords, extKeywords,
				thesaurusExtend, stopwordExtend, usePercentage,
				bannedWordExtend, symbolMapOptions, thesaurusWeights);
		
		documentReq.setMaxWeight(maxWeight);
		// The threshold is the next stream item after fullyHighlight, so reading it here keeps the
		// byte order intact.
		documentReq.setHighlightThreshold(ByteUtil.readInt(in));
		documentReq.setProfile(profile);
		documentReq.setCategoryRanking(categoryRanking);
		documentReq.setDocumentRanking(documentRanking);
		documentReq.setRankingModel(rankingModel);
		documentReq.setFullyHighlight(fullyHighlight);
		
		// Precisions are read into weights, matching the order in which serialize writes them.
		int precisionLength = readLength(in);
		weights = new int[Math.min(precisionLength, INITIAL_CAPACITY)];
		for(int i = 0 ; i < precisionLength; i++)
		{
			weights = ensureCapacity(weights, i, precisionLength);
			weights[i] = ByteUtil.readInt(in);
		}
		
		int distanceLength = readLength(in);
		distances = new double[Math.min(distanceLength, INITIAL_CAPACITY)];
		for(int i = 0 ; i < distanceLength; i++)
		{
			distances = ensureCapacity(distances, i, distanceLength);
			distances[i] = ByteUtil.readDouble(in);
		}
		
	}

	/**
	 * Reads a four-byte count and throws IOException if it is negative. Zero is allowed and yields
	 * an empty array.
	 */
	private static int readLength(InputStream in) throws IOException {
		int length = ByteUtil.readInt(in);
		if (length < 0)
			throw new IOException("Illegal length : " + length);
		return length;
	}

	@SuppressWarnings("unchecked")
	private static <A> A ensureCapacity(A array, int index, int size) {
		int length = Array.getLength(array);
		if (index < length)
			return array;
		int newLength = (int) Math.min((long) size, Math.max(2L * length, (long) INITIAL_CAPACITY));
		A grown = (A) Array.newInstance(array.getClass().getComponentType(), newLength);
		System.arraycopy(array, 0, grown, 0, length);
		return grown;
	}

	/**
	 * Reads the nested count/char layout that serialize writes for keywords and extKeywords. Each
	 * of the three levels is bounded and grown separately.
	 */
	private static char[][][] readKeywords(InputStream in) throws IOException {
		int size = readLength(in);
		char[][][] keywords = new char[Math.min(size, INITIAL_CAPACITY)][][];
		for (int i = 0; i < size; i++){
			keywords = ensureCapacity(keywords, i, size);
			int wordCount = readLength(in);
			char[][] words = new char[Math.min(wordCount, INITIAL_CAPACITY)][];
			for (int j = 0; j < wordCount; j++){
				words = ensureCapacity(words, j, wordCount);
				int wordLength = readLength(in);
				char[] word = new char[Math.min(wordLength, INITIAL_CAPACITY)];
				for (int k = 0; k < wordLength; k++){
					word = ensureCapacity(word, k, wordLength);
					word[k] = ByteUtil.readChar(in);
				}
				words[j] = word;
			}
			keywords[i] = words;
		}
		return keywords;
	}

	@Override
	public Transmitable getInstance() {
		// Returns a fresh empty request for the message layer to pass to deserialize.
		return new RepositoryReqT();
	}

	public char[] getCollectionID() {
		return collectionID;
	}

	public DocumentReq getDocumentReq() {
		return documentReq;
	}

	public char[] getEndTag() {
		return endTag;
	}

	public byte getResultCountMethod() {
		return resultCountMethod;
	}

	public char[] getStartTag() {
		return startTag;
	}

	public int getTotalResultCount() {
		return totalResultCount;
	}
	
	/**
	 * Returns the stored array itself rather than a copy, so changes made through it affect what
	 * serialize writes.
	 */
	public GroupResult[] getGroupResults() {
		return groupResults;
	}
	
	public int[] getWeights() {
		return weights;
	}
	
	public void setTotalResultCount(int totalResultCount) {
		this.totalResultCount = totalResultCount;
	}
	
	public void setDocumentReq(DocumentReq documentReq) {
		this.documentReq = documentReq;
	}
	
	public void setWeights(int[] weights) {
		this.weights = weights;
	}
	
	public void setDistances(double[] distances) {
		this.distances = distances;
	}
	
	public double[] getDistances() {
		return distances;
	}
	
}
