/*
 * Splits 16-bit symbols into high and low bytes as SymbolCutEncoder does. It then replaces each
 * byte with its rank among the distinct byte values present, so the output alphabet is only as
 * large as the data needs. The set of present values goes to auxOut as a two-level bitmap, which
 * SymbolCutSparseDecoder reads to undo the ranks. sparseMapping is reused across calls: it first
 * holds present flags, then ranks.
 */
package com.seldatix.ir.core.util.coder.symbol;

import com.seldatix.ir.core.util.container.ReversibleByteArray;
import com.seldatix.ir.core.util.container.SymbolArray;

public class SymbolCutSparseEncoder extends SymbolEncoder {

	private static final int CUT_SYMBOL_SIZE = 256;

	private static final int SYMBOL_BITMAP_SIZE = CUT_SYMBOL_SIZE / 8; 
	private static final int MAX_SPARSE_BITMAP_SIZE = SYMBOL_BITMAP_SIZE + SYMBOL_BITMAP_SIZE / 8;
	
	private byte[] symbolBitmap = new byte[SYMBOL_BITMAP_SIZE];
	private char[] sparseMapping = new char[CUT_SYMBOL_SIZE];
	private byte[] sparseBitmap = new byte[MAX_SPARSE_BITMAP_SIZE];

	@Override
	protected void ensureCapacity(SymbolArray src){
		
	}
	
	@Override
	protected SymbolArray encodeLogic(SymbolArray src, ReversibleByteArray auxOut) {
		final int srcSymbolCount = src.length();
		
		char[] srcSymbols = src.symbols();
		SymbolArray dst = new SymbolArray(srcSymbolCount * 2);
		char[] dstSymbols = dst.symbols();
		
		char symbolCount;
		
		// The table is cleared on each call because the previous entry left ranks here, and below
		// any nonzero entry counts as present.
		for(int i = 0; i < CUT_SYMBOL_SIZE; i++) sparseMapping[i] = 0;
		
		boolean reorder = (getOption("reorder") == Boolean.TRUE);
		if(reorder){
			for(int i = 0; i < srcSymbolCount; i++){
				char low = (char)(srcSymbols[i] & 0x00FF);
				char high = (char)((srcSymbols[i] & 0xFF00) >>> 8);
				dstSymbols[i] = high;
				dstSymbols[srcSymbolCount + i] = low;
				
				sparseMapping[high] = 1;
				sparseMapping[low] = 1;
			}
		}else{
			int j = 0;
			for(int i = 0; i < srcSymbolCount; i++){
				char low = (char)(srcSymbols[i] & 0x00FF);
				char high = (char)( (srcSymbols[i] & 0xFF00) >>> 8);
				dstSymbols[j++] = high;
				dstSymbols[j++] = low;
				
				sparseMapping[high] = 1;
				sparseMapping[low] = 1;
			}
		}
		
		symbolCount = 0;
		// Ranks follow ascending byte value, and bit (v & 7) of symbolBitmap[v >> 3] marks value
		// v. For input symbols 0x0141 and 0x0142, the bytes 0x01, 0x41 and 0x42 get ranks 0, 1 and
		// 2. This sets symbolBitmap[0] to 0x02 and symbolBitmap[8] to 0x06.
		for(int i = 0; i < CUT_SYMBOL_SIZE; i += 8){
			byte symbolBit8 = 0;
			if(sparseMapping[i + 0] != 0) { sparseMapping[i + 0] = symbolCount++; symbolBit8 |= 0x01; }
			if(sparseMapping[i + 1] != 0) { sparseMapping[i + 1] = symbolCount++; symbolBit8 |= 0x02; }
			if(sparseMapping[i + 2] != 0) { sparseMapping[i + 2] = symbolCount++; symbolBit8 |= 0x04; }
			if(sparseMapping[i + 3] != 0) { sparseMapping[i + 3] = symbolCount++; symbolBit8 |= 0x08; }
			if(sparseMapping[i + 4] != 0) { sparseMapping[i + 4] = symbolCount++; symbolBit8 |= 0x10; }
			if(sparseMapping[i + 5] != 0) { sparseMapping[i + 5] = symbolCount++; symbolBit8 |= 0x20; }
			if(sparseMapping[i + 6] != 0) { sparseMapping[i + 6] = symbolCount++; symbolBit8 |= 0x40; }
			if(sparseMapping[i + 7] != 0) { sparseMapping[i + 7] = symbolCount++; symbolBit8 |= 0x80; }
			symbolBitmap[i >> 3] = symbolBit8;
		}
		
		// Unseen values keep 0, but only seen values occur in dstSymbols, so every element becomes
		// a valid rank. In the example the interleaved output is 0, 1, 0, 2.
		for(int i = 0; i < srcSymbolCount * 2; i++)
			dstSymbols[i] = sparseMapping[dstSymbols[i]];
		
		// The 32 bitmap bytes are packed in four groups of eight and filled backwards from the
		// end. This places each group's presence byte before its nonzero bytes and puts group 0
		// first. The example packs to 01 02 01 06 00 00.
		int writeIndex = MAX_SPARSE_BITMAP_SIZE, readIndex = SYMBOL_BITMAP_SIZE;
		byte sparseBitmap64 = 0;
		
		while(readIndex > 0){
			readIndex -= 8;

			if(symbolBitmap[readIndex + 7] != 0) { sparseBitmap[--writeIndex] = symbolBitmap[readIndex + 7]; sparseBitmap64 |= 0x80; }
			if(symbolBitmap[readIndex + 6] != 0) { sparseBitmap[--writeIndex] = symbolBitmap[readIndex + 6]; sparseBitmap64 |= 0x40; }
			if(symbolBitmap[readIndex + 5] != 0) { sparseBitmap[--writeIndex] = symbolBitmap[readIndex + 5]; sparseBitmap64 |= 0x20; }
			if(symbolBitmap[readIndex + 4] != 0) { sparseBitmap[--writeIndex] = symbolBitmap[readIndex + 4]; sparseBitmap64 |= 0x10; }
			if(symbolBitmap[readIndex + 3] != 0) { sparseBitmap[--writeIndex] = symbolBitmap[readIndex + 3]; sparseBitmap64 |= 0x08; }
			if(symbolBitmap[readIndex + 2] != 0) { sparseBitmap[--writeIndex] = symbolBitmap[readIndex + 2]; sparseBitmap64 |= 0x04; }
			if(symbolBitmap[readIndex + 1] != 0) { sparseBitmap[--writeIndex] = symbolBitmap[readIndex + 1]; sparseBitmap64 |= 0x02; }
			if(symbolBitmap[readIndex + 0] != 0) { sparseBitmap[--writeIndex] = symbolBitmap[readIndex + 0]; sparseBitmap64 |= 0x01; }
			
			sparseBitmap[--writeIndex] = sparseBitmap64;
			sparseBitmap64 = 0;
		}
		
		// Only the filled tail is written: four presence bytes plus one byte for each nonzero
		// bitmap byte, 36 bytes at most.
		auxOut.write(sparseBitmap, writeIndex, MAX_SPARSE_BITMAP_SIZE - writeIndex);
		
		// symbolCount now equals the number of distinct byte values: 0 for empty input, otherwise
		// 1 to 256.
		dst.setSymbolCount(symbolCount);
		return dst;
	}

}
