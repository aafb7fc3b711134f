package com.seldatix.ir.core.util.coder.symbol;

import com.seldatix.ir.core.util.coder.Coder;
import com.seldatix.ir.core.util.container.SymbolArray;
import com.seldatix.ir.util.io.FastBufferedInputStream;

import java.io.IOException;

/**
 * Base for decoders that turn one entry's symbols back into their pre-encoding form, reading side
 * data from auxIn.
 */
public abstract class SymbolDecoder extends Coder{
	
	/**
	 * 한 엔트리의 심볼 디코딩
	 * @param src		디코딩 대상 심볼
	 * @param auxIn		부가적인 객체 버퍼
	 * @return			디코딩된 결과 심볼
	 * @throws IOException
	 */
	public SymbolArray decode(SymbolArray src, FastBufferedInputStream auxIn) throws IOException{
		// ensureCapacity always runs before decodeLogic so subclasses can size buffers from src.
		// The cut decoders leave it empty since they allocate a new result each call.
		ensureCapacity(src);
		return decodeLogic(src, auxIn);
	}
		
	/**
	 * 엔트리 시작시 출력 버퍼를 준비합니다.
	 * @param src	디코딩 대상 심볼
	 */
	protected abstract void ensureCapacity(SymbolArray src);

	/**
	 * 디코딩 알고리즘 수행
	 * @param src		디코딩 대상 심볼
	 * @param auxIn		부가적인 객체 버퍼
	 * @return			디코딩된 결과 심볼
	 * @throws IOException
	 */
	protected abstract SymbolArray decodeLogic(SymbolArray src, FastBufferedInputStream auxIn) throws IOException;	
}
