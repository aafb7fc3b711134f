package com.seldatix.ir.core.util.coder.symbol;

import com.seldatix.ir.core.util.coder.Coder;
import com.seldatix.ir.core.util.container.ReversibleByteArray;
import com.seldatix.ir.core.util.container.SymbolArray;

/**
 * 한 엔트리의 심볼만을 처리하는 인코더의 기본 클래스입니다.
 */
public abstract class SymbolEncoder extends Coder{
	
	/**
	 * 한 엔트리의 심볼 인코딩 
	 * @param src			인코딩 대상 심볼
	 * @param auxOut		부가적인 객체
	 * @return				생성된 심볼
	 */
	public SymbolArray encode(SymbolArray src, ReversibleByteArray auxOut) {
		// Buffers are prepared from src, then the logic writes to auxOut, and mark() comes last so
		// it follows all of this entry's auxiliary bytes.
		ensureCapacity(src);
		SymbolArray dst = encodeLogic(src, auxOut);	
		auxOut.mark();
		return dst;
	}

	/**
	 * 엔트리 인코딩 시작시 출력 버퍼를 준비합니다.
	 * @param src		인코딩 대상 심볼
	 */
	protected abstract void ensureCapacity(SymbolArray src);
	/**
	 * 심볼 인코딩 알고리즘 수행 
	 * @param src		인코딩 대상 심볼
	 * @param auxOut	부가적인 객체
	 * @return			생성된 심볼
	 */
	protected abstract SymbolArray encodeLogic(SymbolArray src, ReversibleByteArray auxOut);
}
