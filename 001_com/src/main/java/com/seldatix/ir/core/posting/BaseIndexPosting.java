/*
 * A posting that holds a single document ID, where -1 means no document. Equality and hashing
 * depend on the ID and the exact runtime class only.
 */
package com.seldatix.ir.core.posting;

import com.seldatix.ir.common.exception.IRException;

public class BaseIndexPosting implements IndexPosting {
	
	protected int docID;

	public BaseIndexPosting() {
		this.docID = -1;
	}
	
	public BaseIndexPosting(int docId) {
		this.docID = docId;
	}
	
	@Override
	public void setId( int docID ) {
		this.docID = docID;
	}
	
	@Override
	public int getId() {
		return docID;
	}
	
	/**
	 * Double dispatch: the visitor's BaseIndexPosting overload handles this object, as in
	 * ChainedPosting.index, which passes the dynamic group in as the visitor.
	 */
	@Override
	public int accept(IndexingVisitor visitor) throws IRException {
		return visitor.index(this);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + docID;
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
		BaseIndexPosting other = (BaseIndexPosting) obj;
		if (docID != other.docID)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "BaseIndexPosting [docID=" + docID + "]";
	}
	
}
