/*
 * Maps each character through the inherited symbols table and records in position where each
 * output character came from. With html set, an HTMLSpecialCharRemover runs first and supplies the
 * shortened text and its positions. Otherwise each position is its own index. transform delegates
 * to get(char[]).
 */
package com.seldatix.ir.core.search.symbolmap;

import com.seldatix.ir.core.util.HTMLSpecialCharRemover;
import com.seldatix.ir.util.common.vector.CharVector;

/**
 * symbol table을 이용해 문자를 변환하고, html 옵션인 경우 HTML 특수문자를 먼저 처리하는 클래스
 *
 */
public class SymbolMapTransformer extends SymbolTable implements SymbolTransformer {

	private SymbolTransformer remover = null;
	private int[] position;
	
	public SymbolMapTransformer(char[] symbolMap, boolean html) {
		super(symbolMap, html);
		
		if(html)
			remover = new HTMLSpecialCharRemover();
	}

	@Override
	public char get(char ch) {
		return super.get(ch);
	}
	
	@Override
	public char[] get(char[] chars) {
		if(html) {
			char[] copy = remover.transform(chars);
			// position is replaced on every call, so getPosition must be read before this instance
			// transforms the next text.
			position = remover.getPosition();
			int len = copy.length;
			for(int i=0; i<len; i++)
				copy[i] = symbols[copy[i]];
			
			return copy;
		} else {
			char[] copy = new char[chars.length];
			position = new int[chars.length];
			int len = chars.length;			
			for(int i=0; i<len; i++) {
				copy[i] = symbols[chars[i]];
				position[i] = i;
			}
			return copy;
		}
	}

	@Override
	public CharVector get(CharVector v) {
		return super.get(v);
	}

	@Override
	public String get(String str) {
		return super.get(str);
	}

	public int[] getPosition() {
		return position;
	}

	@Override
	public char[] transform(char[] input) {
		return get(input);
	}
}
