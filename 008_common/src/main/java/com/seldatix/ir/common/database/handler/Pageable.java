package com.seldatix.ir.common.database.handler;

/**
 * 조회 결과를 페이지 단위로 가져올 수 있는 핸들러. offset is 1-based; a negative offset or limit turns
 * paging off.
 */
public interface Pageable {

	public int getOffset();

	public void setOffset(int offset);

	public int getLimit();

	public void setLimit(int limit);

	public boolean isPageable();

	/**
	 * Turns paging off.
	 */
	public void disablePaging();
}
