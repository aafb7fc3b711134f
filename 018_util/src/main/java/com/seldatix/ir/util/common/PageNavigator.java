package com.seldatix.ir.util.common;

/**
 * One page of a paged list: page counts from 1.
 */
public class PageNavigator {

	private final int page;

	private final int rowsPerPage;

	public PageNavigator(int page, int rowsPerPage) {
		this.page = page;
		this.rowsPerPage = rowsPerPage;
	}

	/**
	 * The offset of the page's first row, from 0: page 3 of 10 rows starts at 20.
	 */
	public int getStartRowNumber() {
		return (page - 1) * rowsPerPage;
	}
}
