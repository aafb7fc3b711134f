package com.seldatix.ir.core.search.sumhigh;

import java.util.ArrayList;
import java.util.List;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.search.symbolmap.SymbolMapManager;
import com.seldatix.ir.core.search.symbolmap.SymbolTable;
import com.seldatix.ir.core.search.symbolmap.SymbolTransformer;

/**
 * Summarizes a field to a window of summarySize chars around the first keyword found, and wraps
 * each keyword occurrence in startTag and endTag. With symbol map options, text and keywords are
 * compared in their mapped form (for example case-folded), while the tags go into the original
 * text. Extended keywords are highlighted only when synonymHighlight is set; fullyHighlight
 * widens each highlight to the whole whitespace-delimited word.
 */
public class SummaryHighlighter implements ISummaryHighlighter, IHighlighter, ISummary {

	private final char[][] keywords;
	private final char[] startTag;
	private final char[] endTag;
	private final int summarySize;
	private final boolean fullyHighlight;
	private final SymbolTable symbolMap;

	public SummaryHighlighter(char[][] keywords, char[][] extKeywords, char[] startTag, char[] endTag, int summarySize,
			boolean synonymHighlight, boolean[] symbolMapOptions) throws IRException {
		this(keywords, extKeywords, startTag, endTag, summarySize, synonymHighlight, symbolMapOptions, false);
	}

	public SummaryHighlighter(char[][] keywords, char[][] extKeywords, char[] startTag, char[] endTag, int summarySize,
			boolean synonymHighlight, boolean[] symbolMapOptions, boolean fullyHighlight) throws IRException {
		this.startTag = startTag;
		this.endTag = endTag;
		this.summarySize = summarySize;
		this.fullyHighlight = fullyHighlight;
		this.symbolMap = symbolMapOptions == null ? null : SymbolMapManager.getInstance().getSymbolMap(symbolMapOptions);

		List<char[]> list = new ArrayList<char[]>();
		addKeywords(list, keywords);
		if (synonymHighlight) {
			addKeywords(list, extKeywords);
		}
		this.keywords = list.toArray(new char[list.size()][]);
	}

	private void addKeywords(List<char[]> list, char[][] words) {
		if (words == null) {
			return;
		}
		for (char[] word : words) {
			if (word != null && word.length > 0) {
				list.add(symbolMap == null ? word : symbolMap.get(word));
			}
		}
	}

	public char[] sumHigh(char[] str) throws IRException {
		return highlight(summary(str));
	}

	/**
	 * A text no longer than summarySize, or a summarySize below 1, is returned whole. Otherwise the
	 * window starts a quarter of the size before the first keyword, or at the start of the text.
	 */
	public char[] summary(char[] str) throws IRException {
		if (summarySize <= 0 || str.length <= summarySize) {
			return str;
		}
		boolean[] marks = mark(str);
		int first = 0;
		while (first < marks.length && !marks[first]) {
			first++;
		}
		int start = first == marks.length ? 0 : Math.max(0, first - summarySize / 4);
		start = Math.min(start, str.length - summarySize);

		char[] result = new char[summarySize];
		System.arraycopy(str, start, result, 0, summarySize);
		return result;
	}

	public char[] highlight(char[] str) {
		boolean[] marks = mark(str);
		StringBuilder buf = new StringBuilder(str.length + 16);
		for (int i = 0; i < str.length; i++) {
			if (marks[i] && (i == 0 || !marks[i - 1])) {
				buf.append(startTag);
			}
			buf.append(str[i]);
			if (marks[i] && (i + 1 == str.length || !marks[i + 1])) {
				buf.append(endTag);
			}
		}
		char[] result = new char[buf.length()];
		buf.getChars(0, result.length, result, 0);
		return result;
	}

	/**
	 * Marks the chars of str that belong to a keyword occurrence.
	 */
	private boolean[] mark(char[] str) {
		boolean[] marks = new boolean[str.length];
		if (keywords.length == 0 || str.length == 0) {
			return marks;
		}

		char[] text = str;
		int[] out2In = null;
		int[] in2Out = null;
		if (symbolMap != null) {
			SymbolTransformer transformer = symbolMap.getSymbolTransformer();
			text = transformer.transform(str);
			in2Out = transformer.getPosition();
			out2In = new int[text.length];
			for (int i = 0; i < in2Out.length; i++) {
				if (in2Out[i] >= 0) {
					out2In[in2Out[i]] = i;
				}
			}
		}

		for (int i = 0; i < text.length; i++) {
			for (char[] keyword : keywords) {
				if (!matches(text, i, keyword)) {
					continue;
				}
				int from = i;
				int to = i + keyword.length;
				if (out2In != null) {
					from = out2In[i];
					to = out2In[to - 1] + 1;
					// chars dropped by the map (the rest of an HTML entity) belong to the match
					while (to < in2Out.length && in2Out[to] < 0) {
						to++;
					}
				}
				for (int k = from; k < to; k++) {
					marks[k] = true;
				}
			}
		}

		if (fullyHighlight) {
			for (int i = 1; i < str.length; i++) {
				if (marks[i - 1] && !Character.isWhitespace(str[i])) {
					marks[i] = true;
				}
			}
			for (int i = str.length - 2; i >= 0; i--) {
				if (marks[i + 1] && !Character.isWhitespace(str[i])) {
					marks[i] = true;
				}
			}
		}
		return marks;
	}

	private static boolean matches(char[] text, int offset, char[] keyword) {
		if (offset + keyword.length > text.length) {
			return false;
		}
		for (int i = 0; i < keyword.length; i++) {
			if (text[offset + i] != keyword[i]) {
				return false;
			}
		}
		return true;
	}
}
