package com.seldatix.ir.extension.category;

/**
 * The feature terms of one category as CategoryAnalyzerApp gathers them: the first termSize
 * entries of terms, xqs and dfs are used.
 */
public class MockCategory {
	public int tck;
	public int dfSum;
	public String[] terms;
	public float[] xqs;
	public int[] dfs;
	public int termSize;
}
