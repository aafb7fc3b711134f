package com.seldatix.ir.core.util.coder.symbol;

import com.seldatix.ir.core.util.container.SymbolArray;

import java.io.IOException;
import java.io.InputStream;

/**
 * 심볼배열과 postings를 순열로 디코딩하는 디코더의 기본 클래스입니다.
 */
public abstract class SymbolPermuteDecoder extends SymbolDecoder {


	/**
	 * 하나의 엔트리를 순열 디코딩 
	 * @param src		디코딩 대상 심볼
	 * @param auxIn 	부가적인 객체
	 * @throws IOException
	 */
	public void permuteDecode(SymbolArray src, InputStream auxIn) throws IOException{
		// Same preparation as decode, but nothing is returned, so results must go through src or
		// subclass state. auxIn is a plain InputStream here.
		ensureCapacity(src);
		decodePermuteLogic(src, auxIn);
	}
	
	/**
	 * 순열 디코딩 알고리즘 수행 
	 * @param src		디코딩 대상 심볼
	 * @param auxIn 	부가적인 객체
	 * @throws IOException
	 */
	protected abstract void decodePermuteLogic(SymbolArray src, InputStream auxIn) throws IOException;
	
}
