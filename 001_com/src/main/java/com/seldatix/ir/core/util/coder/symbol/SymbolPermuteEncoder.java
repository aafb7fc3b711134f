package com.seldatix.ir.core.util.coder.symbol;

import com.seldatix.ir.core.util.container.ReversibleByteArray;
import com.seldatix.ir.core.util.container.SymbolArray;

/**
 * 심볼배열과 postings를 순열로 인코딩하는 인코더의 기본 클래스입니다.
 */
public abstract class SymbolPermuteEncoder extends SymbolEncoder {
	
	/**
	 * 하나의 엔트리를  순열 인코딩 
	 * @param src		인코딩 대상 심볼
	 * @param auxOut	부가적인 객체
	 */
	public void permuteEncode(SymbolArray src, ReversibleByteArray auxOut) {
		ensureCapacity(src);
		encodePermuteLogic(src, auxOut);
		// As in encode, mark() follows the logic so it comes after everything this entry wrote to
		// auxOut.
		auxOut.mark();
	}
	
	/**
	 * 순열 인코딩 알고리즘 수행 
	 * @param src		인코딩 대상 심볼
	 * @param auxOut	부가적인 객체
	 */
	protected abstract void encodePermuteLogic(SymbolArray src, ReversibleByteArray auxOut);
	
}
