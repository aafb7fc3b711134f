/*
 * An identifier made of collection id, index id and term kind, whose equality and hash both use
 * all three strings so it can serve as a hash map key. Setters make it mutable.
 */
package com.seldatix.ir.core.index.term;

import java.util.Objects;

public class IndexFieldTermKindIdentifier {
	
	private String collectionID;
	private String indexID;
	private String termKind;
	
	public IndexFieldTermKindIdentifier(String collectionID, String indexID, String termKind) {
		this.collectionID = collectionID;
		this.indexID = indexID;
		this.termKind = termKind;
	}
	public String getCollectionID() {
		return collectionID;
	}
	public String getIndexID() {
		return indexID;
	}
	public String getTermKind() {
		return termKind;
	}
	public void setCollectionID(String collectionID) {
		this.collectionID = collectionID;
	}
	public void setIndexID(String indexID) {
		this.indexID = indexID;
	}
	public void setTermKind(String termKind) {
		this.termKind = termKind;
	}
	
	/**
	 * Two identifiers are equal when all three strings match by content, which are the same fields
	 * hashCode uses.
	 */
	public boolean equals(Object o) {
		IndexFieldTermKindIdentifier id = (IndexFieldTermKindIdentifier)o;
		
		if(getCollectionID().equals(id.getCollectionID()) && getIndexID().equals(id.getIndexID()) && getTermKind().equals(id.getTermKind())) {
			return true;
		}
		return false;
	}
	
	/**
	 * Changing a field through a setter while the object is a map key changes its hash, so it
	 * would no longer be found under the old one.
	 */
	public int hashCode() {
		return Objects.hash(collectionID, indexID, termKind);
	}
	
	public String toString() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("[IndexFieldTermKindIdentifier:");
		buffer.append(" collectionID=");
		buffer.append(this.collectionID);
		buffer.append(", indexID=");
		buffer.append(this.indexID);
		buffer.append(", kind of term=");
		buffer.append(this.termKind);
		buffer.append("]");
		
		return buffer.toString();	
	}
}
