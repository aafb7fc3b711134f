/*
 * Declares highlight, which turns a char array into another char array.
 */
package com.seldatix.ir.core.search.sumhigh;

public interface IHighlighter {

	public char[] highlight(char str[]);
}
