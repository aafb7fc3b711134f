/*
 * Holds one document's ID and its array of position values, and passes itself to an
 * IndexingVisitor for indexing. equals and hashCode both compare the array's contents, not its
 * identity, so two postings with the same ID and equal positions are equal.
 */
package com.seldatix.ir.core.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.IndexPosting;
import com.seldatix.ir.core.posting.IndexingVisitor;

import java.util.Arrays;

public class ProximityPosting implements IndexPosting {
	private int docID;
	private int[] positionInfo;

	public ProximityPosting() {
		// -1 marks a posting whose ID has not been set yet.
		docID = -1;
		positionInfo = null;
	}

	public ProximityPosting(int docID, int[] sentenceInfo) {
		this.docID = docID;
		// The caller's array is kept by reference; changing it later also changes this posting and
		// its hash code.
		positionInfo = sentenceInfo;
	}

	public void setId(int docID) {
		this.docID = docID;
	}

	public int getId() {
		return docID;
	}

	public int[] getPositionInfo() {
		return positionInfo;
	}

	public void setPositionInfo(int[] positionInfo) {
		this.positionInfo = positionInfo;
	}

	/**
	 * Double dispatch: the visitor's index overload for ProximityPosting does the work, and its
	 * int result is returned unchanged.
	 */
	public int accept(IndexingVisitor visitor) throws IRException {
		return visitor.index(this);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + docID;
		result = prime * result + Arrays.hashCode(positionInfo);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ProximityPosting other = (ProximityPosting) obj;
		if (docID != other.docID)
			return false;
		if (!Arrays.equals(positionInfo, other.positionInfo))
			return false;
		return true;
	}
}
