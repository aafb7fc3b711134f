/*
 * Defines a named, closable store mapping int keys to byte-array values. It supports single and
 * bulk reads into a caller's buffer, puts of whole or sliced arrays, and flush and clear. Every
 * operation but getName and size can throw IRException.
 */
package com.seldatix.ir.core.structure;

import com.seldatix.ir.common.exception.IRException;

public interface IntToByteMap {
	public String getName();

	public long size();

	public void close() throws IRException;

	public void flush() throws IRException;

	public void clear() throws IRException;

	public void put(int key, byte value[]) throws IRException;

	public void put(int key, byte value[], int valueOffset, int valueLength) throws IRException;

	public boolean get(int key, byte value[]) throws IRException;

	public boolean getBulk(int keys[], int keysStart, int keysLength, byte values[]) throws IRException;

	public boolean getBulk(int keys[], int valueOffsets[], int valueLengths[], int keysStart, int keysLength, byte values[]) throws IRException;

}
