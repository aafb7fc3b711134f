package com.seldatix.ir.core.util.coder.bit;

import com.seldatix.ir.core.util.coder.Coder;
import com.seldatix.ir.core.util.container.SymbolArray;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Last stage of a CombinedCompressor: writes the symbols as bits. CoderFactory loads a subclass
 * named name + "Encoder" from this package.
 */
public abstract class BitEncoder extends Coder {

	public abstract void encode(SymbolArray src, OutputStream out) throws IOException;
}
