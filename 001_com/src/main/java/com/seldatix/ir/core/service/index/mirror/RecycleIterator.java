package com.seldatix.ir.core.service.index.mirror;

/**
 * 마지막 객체를 제거할 필요 없이 객체를 재활용 하기 위해서 사용함
 * hasNext() 정보만 반환하고, next(Object)를 호출 하면 호출 시점에 객체를 초기화 한다.
 *
 * @param <E>
 */
public interface RecycleIterator<E> {
	public boolean hasNext();
	public void next(E obj);
}
