/*
 * Splits each 16-bit symbol into its high byte and low byte, each stored as its own symbol, so the
 * output is twice as long. SymbolCutDecoder joins the bytes back into symbols when it is given the
 * same "reorder" setting.
 */
package com.seldatix.ir.core.util.coder.symbol;

import com.seldatix.ir.core.util.container.ReversibleByteArray;
import com.seldatix.ir.core.util.container.SymbolArray;

public class SymbolCutEncoder extends SymbolEncoder {

	@Override
	protected void ensureCapacity(SymbolArray src){
		
	}
	
	@Override
	protected SymbolArray encodeLogic(SymbolArray src, ReversibleByteArray auxOut) {
		final int srcSymbolCount = src.length();
		
		char[] srcSymbols = src.symbols();
		SymbolArray dst = new SymbolArray(srcSymbolCount * 2);
		char[] dstSymbols = dst.symbols();

		boolean reorder = (getOption("reorder") == Boolean.TRUE);
		// The reorder layout puts all high bytes first, then all low bytes: 0x1234, 0xABCD becomes
		// 0x12, 0xAB, 0x34, 0xCD.
		if(reorder){
			for(int i = 0; i < srcSymbolCount; i++){
				char low = (char)(srcSymbols[i] & 0x00FF);
				char high = (char)((srcSymbols[i] & 0xFF00) >>> 8);
				dstSymbols[i] = high;
				dstSymbols[srcSymbolCount + i] = low;
			}
			return dst;
		}
		
		int j = 0;
		for(int i = 0; i < srcSymbolCount; i++){
			char low = (char)(srcSymbols[i] & 0x00FF);
			char high = (char)( (srcSymbols[i] & 0xFF00) >>> 8);
			dstSymbols[j++] = high;
			dstSymbols[j++] = low;
		}
		return dst;
	}

}
