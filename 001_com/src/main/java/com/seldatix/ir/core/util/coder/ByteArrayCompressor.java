/*
 * Contract for encoding a SymbolArray into a byte array.
 */
package com.seldatix.ir.core.util.coder;

import com.seldatix.ir.core.util.container.SymbolArray;

public interface ByteArrayCompressor {
	public byte[] encode(SymbolArray value);
}
