package com.seldatix.ir.core.search.symbolmap;

import java.util.Arrays;

/**
 * 변환 전 문자열(input)과 변환 후의 문자열(output) 사이에서 본래의 index를 찾도록 해주는 class
 *
 */
public class TextBridge {
	private static final int DISABLED = -1;

	/** 변환 전의 문자열 원문 */
	private final char[] input;
	/** 변환 후의 문자열 원문 */
	private final char[] output;
	/** input과 output 사이의 index를 위한 맵핑 정보 */
	private final int[] in2Out;
	/** output과 input 사이의 index를 위한 맵핑 정보 */
	private final int[] out2In;
	

	/**
	 * 변환 전 문자열과 변환 후 문자열의 맵핑 정보를 갖는 생성자
	 * @param input 변환 전 문자열
	 * @param output 변환 후 문자열
	 * @param map 변환 전 문자열과 변환 후 문자열 간의 차이 정보
	 */
	public TextBridge(char[] input, char[] output, int[] map) {
		// Both texts are copied, so later changes by the caller do not affect lookups.
		this.input = new char[input.length];
		System.arraycopy(input, 0, this.input, 0, input.length);
		
		this.output = new char[output.length];
		System.arraycopy(output, 0, this.output, 0, output.length);
		
		in2Out = new int[this.input.length];
		out2In = new int[this.output.length];
		// Output positions that no input maps to stay -1.
		Arrays.fill(out2In, DISABLED);
		
		// map[i] is the output index of input i, or -1 if it was dropped. With the main example,
		// "&nbsp;" at input 9..14 maps as 11,-1,-1,-1,-1,-1, so output 11 maps back to 9. If two
		// inputs share an output, the later one wins in out2In.
		for(int i=0; i<map.length; ++i) {
			in2Out[i] = map[i];
			if(map[i] != DISABLED) {
				out2In[map[i]] = i;
			}
		}
	}

	/**
	 * output의 index값에 해당하는 input의 index값을 찾는 메소드
	 * @param outputIndex 구하고자 하는 index의 output상 index값
	 * @return output index에 해당하는 input의 index값
	 */
	public int toInputIndex(int outputIndex) {
		// An index past the end maps to the other text's length, so exclusive end indices convert
		// directly. Inside the range the result can be -1.
		if(outputIndex >= output.length)
			return input.length;
		
		return out2In[outputIndex];
	}
	
	/**
	 * input의 index값에 해당하는 output의 index값을 찾는 메소드
	 * @param inputIndex 구하고자 하는 index의 input상 index값
	 * @return input index에 해당하는 output의 index값
	 */
	public int toOutputIndex(int inputIndex) {
		if(inputIndex >= input.length)
			return output.length;
		
		return in2Out[inputIndex];
	}
	
	/** match를 순환하는 IndexIterator : input의 match순서대로 순환한다. */
	public IndexIterator getInputIndexIterator() {
		return new IndexIterator(in2Out);
	}

	/** match를 순환하는 IndexIterator : output의 match순서대로 순환한다. */
	public IndexIterator getOutputIndexIterator() {
		return new IndexIterator(out2In);
	}

	public char[] getOutput() {
		char[] copy = new char[output.length];
		System.arraycopy(output, 0, copy, 0, output.length);
		return copy;
	}

	/**
	 * Walks only the mapped positions. length() runs to the next mapped position, so a match also
	 * covers the dropped characters after it; input 9 has length 6, covering all of "&nbsp;".
	 */
	public class IndexIterator {
		private static final int NO_MORE_INDEX = -1;
		
		int index = DISABLED;
		
		int[] indices;
		
		public IndexIterator(int[] indices) {
			this.indices = indices;
		}
		
		public int next() {
			int lookup = lookup();
			
			// Returns -1 once exhausted. The iterator cannot be reset.
			return index = (lookup == indices.length)?NO_MORE_INDEX:lookup;
		}

		private int lookup() {
			int tempIndex = index;
			while(++tempIndex < indices.length && indices[tempIndex] == DISABLED);
			return (tempIndex >= indices.length)?indices.length:tempIndex;
		}

		/**
		 * Meant to be called after next(). Before the first next() it returns the first mapped
		 * index plus one.
		 */
		public int length() {
			int lookup = lookup();
			
			return lookup - index;
		}
	}
	
	public static void main(String[] args) {
		String original = "☏한글漢文aBcD&nbsp;&gt;&lt; &#xAC00;\u00BC";
		String trans = "TEL한글한문ABCD >< 가1/4";
		
		int[] m = {0, 3, 4, 5, 6, 7, 8, 9, 10, 11, -1, -1, -1, -1, -1, 12, -1,-1,-1, 13,-1,-1,-1, 14,15,-1,-1,-1,-1,-1,-1,-1,16};							
		int[] map = m;

		TextBridge textBridge = new TextBridge(original.toCharArray(), trans.toCharArray(), map);

		IndexIterator inputIndexIterator = textBridge.getInputIndexIterator();
		printMatches(original, inputIndexIterator);
		IndexIterator outputIndexIterator = textBridge.getOutputIndexIterator();
		printMatches(trans, outputIndexIterator);
	}

	private static void printMatches(String original, IndexIterator inputIndexIterator) {
		int index = 0;
		while((index = inputIndexIterator.next()) != -1) {
			int length = inputIndexIterator.length();
			System.out.print(index+"\t"+length);
			System.out.println("\t"+new String(original.toCharArray(), index, length));
		}
	}
}
