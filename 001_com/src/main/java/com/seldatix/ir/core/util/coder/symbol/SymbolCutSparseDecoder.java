/*
 * Joins byte pairs back into 16-bit symbols as SymbolCutDecoder does, but each input element is
 * first a rank that is mapped back to its byte value. The rank table is rebuilt from the bitmap
 * that SymbolCutSparseEncoder wrote to the aux stream. So auxIn must be positioned at this entry's
 * bitmap, and the same "reorder" setting must be in force.
 */
package com.seldatix.ir.core.util.coder.symbol;

import com.seldatix.ir.core.util.container.SymbolArray;
import com.seldatix.ir.util.io.FastBufferedInputStream;

import java.io.IOException;

public class SymbolCutSparseDecoder extends SymbolDecoder {
	
	private static final int CUT_SYMBOL_SIZE = 256;

	private static final int SYMBOL_BITMAP_SIZE = CUT_SYMBOL_SIZE / 8; 
	private static final int MAX_SPARSE_BITMAP_SIZE = SYMBOL_BITMAP_SIZE + SYMBOL_BITMAP_SIZE / 8;
	
	private byte[] symbolBitmap = new byte[SYMBOL_BITMAP_SIZE];
	private char[] sparseMapping = new char[CUT_SYMBOL_SIZE];
	private byte[] sparseBitmap = new byte[MAX_SPARSE_BITMAP_SIZE];
	
	@Override
	protected void ensureCapacity(SymbolArray src) {
		
	}

	@Override
	protected SymbolArray decodeLogic(SymbolArray src, FastBufferedInputStream auxIn) throws IOException {
		int symbolCount = 0;
		char symbolValue = (char)0;
		// MAX_SPARSE_BITMAP_SIZE / 8 is 4, so four presence bytes are read, each covering 64 byte
		// values. A set presence bit means one bitmap byte for its 8 values follows, and a clear
		// bit skips those 8 values.
		for(int i = 0; i < MAX_SPARSE_BITMAP_SIZE / 8; i++){
			int sparseBitmap64 = auxIn.read();
			
			for(int j = 1; j < 256; j <<= 1){
				if((sparseBitmap64 & j) != 0){
					int sparseBitmap8 = auxIn.read();
					// Only the store is conditional, because symbolValue++ runs for every bit.
					// Ranks therefore go to byte values in ascending order. For example, bitmap
					// byte 0x06 read at value 64 gives rank 1 to 65 and rank 2 to 66.
					if((sparseBitmap8 & 0x01) != 0) sparseMapping[symbolCount++] = symbolValue; symbolValue++;
					if((sparseBitmap8 & 0x02) != 0) sparseMapping[symbolCount++] = symbolValue; symbolValue++;
					if((sparseBitmap8 & 0x04) != 0) sparseMapping[symbolCount++] = symbolValue; symbolValue++;
					if((sparseBitmap8 & 0x08) != 0) sparseMapping[symbolCount++] = symbolValue; symbolValue++;
					if((sparseBitmap8 & 0x10) != 0) sparseMapping[symbolCount++] = symbolValue; symbolValue++;
					if((sparseBitmap8 & 0x20) != 0) sparseMapping[symbolCount++] = symbolValue; symbolValue++;
					if((sparseBitmap8 & 0x40) != 0) sparseMapping[symbolCount++] = symbolValue; symbolValue++;
					if((sparseBitmap8 & 0x80) != 0) sparseMapping[symbolCount++] = symbolValue; symbolValue++; 
				}else{
					symbolValue += 8;
				}
			}
		}
		int dstSymbolCount = src.length() / 2;
		
		char[] srcSymbols = src.symbols();
		SymbolArray dst = new SymbolArray(dstSymbolCount);
		char[] dstSymbols = dst.symbols();

		
		boolean reorder = (getOption("reorder") == Boolean.TRUE);
		// Each rank is looked up in the rebuilt table before the high and low bytes are joined.
		if(reorder){
			for(int i = 0; i < dstSymbolCount; i++)
				dstSymbols[i] = (char) ((sparseMapping[srcSymbols[i]] << 8 | sparseMapping[srcSymbols[dstSymbolCount + i]]));
			return dst;
		}

		int j = 0;
		for(int i = 0; i < dstSymbolCount; i++){
			dstSymbols[i] = (char) ((sparseMapping[srcSymbols[j++]] << 8 | sparseMapping[srcSymbols[j++]]));
		}
		return dst;
	}

}
