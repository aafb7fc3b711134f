/*
 * Carries a repository request between nodes: the collection ID and highlight tags taken from a
 * Query, a result count and counting method, typed group results, a DocumentReq and an int array
 * stored as weights. serialize writes every field in one fixed order, and deserialize reads them
 * back in exactly that order, rebuilding the GroupResult and DocumentReq objects, so any field
 * added or moved must change both methods together. Each array goes on the wire as an int count
 * followed by its items. The no-arg constructor and getInstance give an empty object for
 * deserialize to fill.
 */
package com.seldatix.ir.extension.category.msg.repository;

import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.query.SelectSet;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RepositoryReqT extends Transmitable {

	private char[] collectionID;
	private char[] startTag;
	private char[] endTag;

	private int totalResultCount;
	private byte resultCountMethod;
	private DocumentReq documentReq;
	private GroupResult[] groupResults;
	private int[] weights;

	/**
	 * Keeps references to the given arrays and objects rather than copies; serialize later needs
	 * groupResults, documentReq and its arrays to be non-null, while precisions may be null.
	 */
	public RepositoryReqT(Query query, int totalResultCount, byte resultCountMethod, DocumentReq documentReq,
			GroupResult[] groupResults, int[] precisions) {
		this.collectionID = query.getFromField();
		this.startTag = query.getHighLightStartTag();
		this.endTag = query.getHighLightEndTag();
		this.totalResultCount = totalResultCount;
		this.resultCountMethod = resultCountMethod;
		this.documentReq = documentReq;
		this.groupResults = groupResults;
		this.weights = precisions;
	}

	/**
	 * Leaves every field unset; only meant to be filled by deserialize.
	 */
	public RepositoryReqT() {
	}

	@Override
	public boolean isNull() {
		return false;
	}

	@Override
	public void serialize(OutputStream out) throws IOException {

		ByteUtil.writeChars(out, this.collectionID);

		ByteUtil.writeChars(out, this.startTag);
		ByteUtil.writeChars(out, this.endTag);

		ByteUtil.writeInt(out, this.totalResultCount);
		ByteUtil.writeByte(out, this.resultCountMethod);

		// The group count comes first so the reader can size its array before reading any group.
		ByteUtil.writeInt(out, this.groupResults.length);
		for (int j = 0; j < this.groupResults.length; j++) {
			byte type = this.groupResults[j].getType();
			// 65: int-valued group result, 66: float-valued group result
			assert type == 65 || type == 66;

			ByteUtil.writeByte(out, type);
			// The size precedes the entries so deserialize can create each GroupResult with its
			// final size before adding to it.
			ByteUtil.writeInt(out, this.groupResults[j].groupResultSize());
			
			char[][] ids = this.groupResults[j].getIds();
			if(type == 65) {
				int[] values = this.groupResults[j].getIntValues();
				// The loop bound is groupResultSize, so the ids and values arrays must hold at
				// least that many entries.
				for (int k = 0; k < this.groupResults[j].groupResultSize(); k++) {
					ByteUtil.writeChars(out, ids[k]);
					ByteUtil.writeInt(out, values[k]);
				}
			} else if(type == 66) {
				float[] values = this.groupResults[j].getFloatValues();
				for (int k = 0; k < this.groupResults[j].groupResultSize(); k++) {
					ByteUtil.writeChars(out, ids[k]);
					ByteUtil.writeFloat(out, values[k]);
				}
			}
		}

		SelectSet[] selectSet = this.documentReq.getSelectSet();
		ByteUtil.writeInt(out, selectSet.length);
		for (int i = 0; i < selectSet.length; i++) {
			ByteUtil.writeChars(out, selectSet[i].getField());
			ByteUtil.writeByte(out, selectSet[i].getOption());
		}
		int[] docIDs = this.documentReq.getDocIDs();
		ByteUtil.writeInt(out, docIDs.length);
		for (int i = 0; i < docIDs.length; i++) {
			ByteUtil.writeInt(out, docIDs[i]);
		}
		// Three nested counts: number of keyword groups, then words per group, then chars per
		// word. For example, [["ab"]] becomes 1, 1, 2, 'a', 'b'.
		char[][][] keywords = this.documentReq.getKeywords();
		ByteUtil.writeInt(out, keywords.length);
		for (int i = 0; i < keywords.length; i++) {
			ByteUtil.writeInt(out, keywords[i].length);
			for (int j = 0; j < keywords[i].length; j++) {
				ByteUtil.writeInt(out, keywords[i][j].length);
				for (int k = 0; k < keywords[i][j].length; k++) {
					ByteUtil.writeChar(out, keywords[i][j][k]);
				}
			}
		}

		char[][][] extKeywords = this.documentReq.getExtKeywords();
		ByteUtil.writeInt(out, extKeywords.length);
		for (int i = 0; i < extKeywords.length; i++) {
			ByteUtil.writeInt(out, extKeywords[i].length);
			for (int j = 0; j < extKeywords[i].length; j++) {
				ByteUtil.writeInt(out, extKeywords[i][j].length);
				for (int k = 0; k < extKeywords[i][j].length; k++) {
					ByteUtil.writeChar(out, extKeywords[i][j][k]);
				}
			}
		}

		// These five flags must keep this order, because deserialize passes them to the
		// DocumentReq constructor positionally in the same order.
		ByteUtil.writeBoolean(out, this.documentReq.isSynonymExtend());
		ByteUtil.writeBoolean(out, this.documentReq.isStopwordExtend());
		ByteUtil.writeBoolean(out, this.documentReq.isStopcategoryExtend());
		ByteUtil.writeBoolean(out, this.documentReq.isUsePercentage());
		ByteUtil.writeBoolean(out, this.documentReq.isBannedWordExtend());
		ByteUtil.writeInt(out, this.documentReq.getMaxWeight());

		// Rows may differ in length, so each row carries its own count.
		boolean[][] symbolMapOptions = this.documentReq.getSymbolMapOptions();
		ByteUtil.writeInt(out, symbolMapOptions.length);
		for (int i = 0; i < symbolMapOptions.length; i++) {
			ByteUtil.writeInt(out, symbolMapOptions[i].length);

			for (int j = 0; j < symbolMapOptions[i].length; j++) {
				ByteUtil.writeBoolean(out, symbolMapOptions[i][j]);
			}
		}

		// The threshold follows the symbol map options on the wire, so the reader consumes it only
		// after the options.
		ByteUtil.writeInt(out, this.documentReq.getHighlightThreshold());

		// A null weights array is sent as length 0, so after a round trip the reader holds an
		// empty array, never null.
		if (this.weights != null) {
			ByteUtil.writeInt(out, this.weights.length);
			for (int i = 0; i < this.weights.length; i++) {
				ByteUtil.writeInt(out, this.weights[i]);
			}
		} else {
			ByteUtil.writeInt(out, 0);
		}

	}

	@Override
	public void deserialize(InputStream in) throws IOException {
		this.collectionID = ByteUtil.readChars(in);
		this.startTag = ByteUtil.readChars(in);
		this.endTag = ByteUtil.readChars(in);
		this.totalResultCount = ByteUtil.readInt(in);
		this.resultCountMethod = ByteUtil.readByte(in);

		int opResultsSize = readLength(in);
		this.groupResults = new GroupResult[opResultsSize];
		for (int j = 0; j < opResultsSize; j++) {
			byte type = ByteUtil.readByte(in);
			// The GroupResult is created with its type and size first, and addResult then fills it
			// entry by entry.
			this.groupResults[j] = new GroupResult(type, readLength(in));
			int opResultSize = this.groupResults[j].groupResultSize();

			if(this.groupResults[j].getType() == 65) {
				for (int k = 0; k < opResultSize; k++) {
					this.groupResults[j].addResult(ByteUtil.readChars(in), ByteUtil.readInt(in));
				}	
			} else if(this.groupResults[j].getType() == 66){
				for (int k = 0; k < opResultSize; k++) {
					this.groupResults[j].addResult(ByteUtil.readChars(in), ByteUtil.readFloat(in));
				}
			} else {
				// Any type other than the two handled ones stops the read with an IOException,
				// because the entry value width would be unknown.
				throw new IOException("Illegal result type : " + this.groupResults[j].getType());
			}
		}

		SelectSet[] selectSet = new SelectSet[readLength(in)];
		for (int i = 0; i < selectSet.length; i++) {
			selectSet[i] = new SelectSet(ByteUtil.readChars(in), ByteUtil.readByte(in));
		}
		int[] docIDs = new int[readLength(in)];
		for (int i = 0; i < docIDs.length; i++) {
			docIDs[i] = ByteUtil.readInt(in);
		}
		char[][][] keywords = new char[readLength(in)][][];
		for (int i = 0; i < keywords.length; i++) {
			keywords[i] = new char[readLength(in)][];
			for (int j = 0; j < keywords[i].length; j++) {
				keywords[i][j] = new char[readLength(in)];
				for (int k = 0; k < keywords[i][j].length; k++) {
					keywords[i][j][k] = ByteUtil.readChar(in);
				}
			}
		}
		char[][][] extKeywords = new char[readLength(in)][][];
		for (int i = 0; i < extKeywords.length; i++) {
			extKeywords[i] = new char[readLength(in)][];
			for (int j = 0; j < extKeywords[i].length; j++) {
				extKeywords[i][j] = new char[readLength(in)];
				for (int k = 0; k < extKeywords[i][j].length; k++) {
					extKeywords[i][j][k] = ByteUtil.readChar(in);
				}
			}
		}
		boolean synonymExtend = ByteUtil.readBoolean(in);
		boolean stopwordExtend = ByteUtil.readBoolean(in);
		boolean stopcategoryExtend = ByteUtil.readBoolean(in);
		boolean usePercentage = ByteUtil.readBoolean(in);
		boolean bannedWordExtend = ByteUtil.readBoolean(in);
		int maxWeight = ByteUtil.readInt(in);

		boolean[][] symbolMapOptions = new boolean[readLength(in)][];
		for (int i = 0; i < symbolMapOptions.length; i++) {
			symbolMapOptions[i] = new boolean[readLength(in)];

			for (int j = 0; j < symbolMapOptions[i].length; j++) {
				symbolMapOptions[i][j] = ByteUtil.readBoolean(in);
			}
		}
		// maxWeight and the highlight threshold are not constructor arguments, so they are applied
		// through setters after the DocumentReq is built.
		this.documentReq = new DocumentReq(selectSet, docIDs, keywords, extKeywords, synonymExtend, stopwordExtend,
				stopcategoryExtend, usePercentage, bannedWordExtend, symbolMapOptions);
		this.documentReq.setMaxWeight(maxWeight);
		// This readInt is the threshold and must come before the weights count that follows it.
		this.documentReq.setHighlightThreshold(ByteUtil.readInt(in));

		int precisionLength = readLength(in);
		// Always allocated, even for a count of 0, so getWeights is never null after deserialize.
		this.weights = new int[precisionLength];
		for(int i = 0 ; i < precisionLength ; i++) {
			this.weights[i] = ByteUtil.readInt(in);
		}
	}

	/**
	 * Zero is accepted and gives empty arrays. A value such as -1 throws IOException naming the
	 * bad length.
	 */
	private static int readLength(InputStream in) throws IOException {
		int length = ByteUtil.readInt(in);
		if (length < 0) {
			throw new IOException("Illegal length : " + length);
		}
		return length;
	}

	@Override
	public Transmitable getInstance() {
		return new RepositoryReqT();
	}

	/**
	 * The getters return the stored arrays themselves, so changes made by a caller also change
	 * this object.
	 */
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
}
