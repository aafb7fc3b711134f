package com.seldatix.ir.core.structure;

/**
 * One entry of a char-keyed set or map, as handed out by its orderedList.
 */
public interface CharKeyIntValue {

	public char[] getKey();

	public int getValue();
}
