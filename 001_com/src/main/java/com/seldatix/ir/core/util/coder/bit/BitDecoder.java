package com.seldatix.ir.core.util.coder.bit;

import com.seldatix.ir.core.util.coder.Coder;
import com.seldatix.ir.core.util.container.SymbolArray;
import com.seldatix.ir.util.io.FastBufferedInputStream;

import java.io.IOException;

/**
 * First stage of a CombinedDecompressor: reads back the symbols a BitEncoder wrote, leaving the
 * stream at the side data that follows.
 */
public abstract class BitDecoder extends Coder {

	public abstract SymbolArray decode(FastBufferedInputStream in) throws IOException;
}
