/*
 * Carries a single doc ID with one position, both -1 when built empty, and passes itself to an
 * IndexingVisitor so that the visitor's PositionIndexPosting overload handles it.
 */
package com.seldatix.ir.core.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.IndexPosting;
import com.seldatix.ir.core.posting.IndexingVisitor;

public class PositionIndexPosting implements IndexPosting {

	private int docID;
	private int position; // position
	
	public PositionIndexPosting() {
		docID = -1;
		position = -1;
	}
	
	public PositionIndexPosting(int docID,int position) {
		this.docID = docID;
		this.position = position;
	}
	
	public void setId(int id) {
		this.docID = id;
	}

	@Override
	public int getId() {
		return docID;
	}
	
	public void setPosition(int position) {
		this.position = position;
	}
	
	public int getPosition() {
		return position;
	}

	@Override
	public int accept(IndexingVisitor visitor) throws IRException {
		return visitor.index(this);
	}

}
