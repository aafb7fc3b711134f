package com.seldatix.ir.core.structure;

/**
 * One entry of a byte-keyed set, as handed out by its orderedList.
 */
public interface ByteKeyIntValue {

	public byte[] getKey();

	public int getValue();
}
