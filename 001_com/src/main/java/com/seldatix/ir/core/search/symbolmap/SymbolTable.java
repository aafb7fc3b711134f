package com.seldatix.ir.core.search.symbolmap;

import com.seldatix.ir.core.search.symbolmap.SymbolMapManager.Option;
import com.seldatix.ir.util.common.vector.CharVector;

/**
 * 65536-entry table that maps every char to its normalized form. The getters return new
 * objects and leave their input as it is.
 */
public class SymbolTable {

	/** symbols[c] is the char that c becomes */
	protected final char[] symbols;
	/** whether HTML special characters are removed before mapping, see SymbolMapTransformer */
	protected final boolean html;

	public SymbolTable(char[] symbolMap, boolean html) {
		this.symbols = symbolMap;
		this.html = html;
	}

	/**
	 * Combines several option tables: each option maps the chars in its range, later options
	 * over earlier ones, and every other char maps to itself. html is set if any option sets it.
	 */
	public SymbolTable(Option... options) {
		symbols = new char[65536];
		for (int i = 0; i < symbols.length; i++) {
			symbols[i] = (char) i;
		}
		boolean useHtml = false;
		for (Option option : options) {
			if (option.range == null) {
				copy(option.table, option.rangeFrom, option.rangeTo);
			} else {
				for (int i = 0; i + 1 < option.range.length; i += 2) {
					copy(option.table, option.range[i], option.range[i + 1]);
				}
			}
			useHtml |= option.html;
		}
		this.html = useHtml;
	}

	/**
	 * from and to are both inclusive.
	 */
	private void copy(char[] table, int from, int to) {
		for (int c = from; c <= to; c++) {
			symbols[c] = table[c];
		}
	}

	public char get(char ch) {
		return symbols[ch];
	}

	public char[] get(char[] chars) {
		char[] result = new char[chars.length];
		for (int i = 0; i < chars.length; i++) {
			result[i] = symbols[chars[i]];
		}
		return result;
	}

	public CharVector get(CharVector v) {
		char[] result = new char[v.length];
		for (int i = 0; i < v.length; i++) {
			result[i] = symbols[v.vector[v.start + i]];
		}
		return new CharVector(result, 0, result.length);
	}

	public String get(String str) {
		return new String(get(str.toCharArray()));
	}

	/**
	 * A new transformer over the same table, so each caller keeps its own position map.
	 */
	public SymbolTransformer getSymbolTransformer() {
		return new SymbolMapTransformer(symbols, html);
	}
}
