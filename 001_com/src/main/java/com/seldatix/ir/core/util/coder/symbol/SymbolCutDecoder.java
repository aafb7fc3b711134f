/*
 * Rebuilds 16-bit symbols from the byte pairs that SymbolCutEncoder produces, with the high byte
 * taken first. With the "reorder" option the high bytes fill the first half of the input and the
 * low bytes the second half; otherwise the two alternate.
 */
package com.seldatix.ir.core.util.coder.symbol;

import com.seldatix.ir.core.util.container.SymbolArray;
import com.seldatix.ir.util.io.FastBufferedInputStream;

public class SymbolCutDecoder extends SymbolDecoder {

	@Override
	protected void ensureCapacity(SymbolArray src) {
	}

	@Override
	protected SymbolArray decodeLogic(SymbolArray src, FastBufferedInputStream auxIn) {
		// Integer division means an odd trailing input element is ignored.
		int dstSymbolCount = src.length() / 2;
		
		char[] srcSymbols = src.symbols();
		SymbolArray dst = new SymbolArray(dstSymbolCount);
		char[] dstSymbols = dst.symbols();

		boolean reorder = (getOption("reorder") == Boolean.TRUE);
		if(reorder){
			for(int i = 0; i < dstSymbolCount; i++)
				dstSymbols[i] = (char) ((srcSymbols[i] << 8 | srcSymbols[dstSymbolCount + i]));
			return dst;
		}
		
		int j = 0;
		for(int i = 0; i < dstSymbolCount; i++){
			dstSymbols[i] = (char) ((srcSymbols[j++] << 8 | srcSymbols[j++]));
		}
		return dst;
	}
	
}
