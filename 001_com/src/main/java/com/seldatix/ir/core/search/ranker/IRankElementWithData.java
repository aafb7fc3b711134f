package com.seldatix.ir.core.search.ranker;

/**
 * Rank element that also carries the sort data of its document.
 */
public interface IRankElementWithData extends IRankElement {

	public void init(byte[] inData, int offset, int length);
	public byte[] getData();
	public int getDataLength();
}
