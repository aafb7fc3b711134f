package com.seldatix.ir.core.util.container;

/**
 * A block of 16-bit symbols passed between the coders, with the size of the alphabet the last
 * coder left them in (0 when unknown).
 */
public class SymbolArray {

	private final char[] symbols;
	private int symbolCount;

	public SymbolArray(int length) {
		this.symbols = new char[length];
	}

	public SymbolArray(char[] symbols) {
		this.symbols = symbols;
	}

	public char[] symbols() {
		return symbols;
	}

	public int length() {
		return symbols.length;
	}

	public int getSymbolCount() {
		return symbolCount;
	}

	public void setSymbolCount(int symbolCount) {
		this.symbolCount = symbolCount;
	}
}
