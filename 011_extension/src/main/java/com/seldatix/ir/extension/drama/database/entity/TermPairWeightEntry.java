/*
 * Holds one weighted relation from term id termid to related term id rTermid.
 */
package com.seldatix.ir.extension.drama.database.entity;

public class TermPairWeightEntry {
	public int termid;
	public int rTermid;
	public double weight;
	
	public TermPairWeightEntry(int termid, int rTermid, double weight) {
		this.termid = termid;
		this.rTermid = rTermid;
		this.weight = weight;
	}
}
