/*
 * Pairs a term id with a float weight; toString prints them tab-separated.
 */
package com.seldatix.ir.extension.drama.database.entity;

public class TermIDWeight {
	public int termID;
	public float weight;
	public TermIDWeight(int termID, float weight) {
		this.termID= termID;
		this.weight = weight;
	}
	public String toString() {
		return termID + "\t" + weight;
	}
}
