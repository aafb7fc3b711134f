package com.seldatix.ir.core.index.extractor;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.IntegerCounter;
import com.seldatix.ir.util.common.vector.CharVector;

/**
 * An extractor that reports each term's position alongside the term.
 */
public interface TermPositionProximityExtractor extends TermExtractor{
	/**
	 * 텀의 위치도 함께 반환한다.
	 * @param vSrc
	 * @param position
	 */
	public abstract boolean next(final CharVector vSrc, IntegerCounter position) throws IRException;
	
	/**
	 * 추출시작시 초기화 메소드.
	 * @param position
	 */
	public abstract void initPostion(IntegerCounter position);
}
