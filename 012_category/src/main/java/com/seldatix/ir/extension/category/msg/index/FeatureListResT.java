/*
 * Response holding a page of category terms: terms as StringT in slot 0, xq values as LongT in
 * slot 1, df values as IntegerT in slot 2, and the feature set's total size as an int in slot 3.
 * The getters unpack each array back to plain Java arrays, index for index. main builds a two-term
 * response and prints what the getters return.
 */
package com.seldatix.ir.extension.category.msg.index;

import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.IntegerT;
import com.seldatix.ir.util.msg.type.LongT;
import com.seldatix.ir.util.msg.type.StringT;

/**
 * 카테고리별 텀의 응답 클래스
 */

public class FeatureListResT extends Message{

	public FeatureListResT() {
		super();
	}
	
	/**
	 * The three arrays are meant to be parallel; each is converted over its own length.
	 */
	public FeatureListResT(char[][] terms, float[] xqs, int[] dfs, int maxSize) {
		super(4);
		StringT[] termsT = new StringT[terms.length];
		for (int i=0;i<terms.length;i++){
			termsT[i] = new StringT(new String(terms[i]));
		}
		this.setArray(0, termsT);
		
		LongT[] xqsT = new LongT[xqs.length];

		for (int i=0;i<xqs.length;i++){
			xqsT[i] = new LongT((long)xqs[i]);
		}
		this.setArray(1, (Transmitable[])(Object)xqsT);
		
		IntegerT[] dfsT = new IntegerT[dfs.length];
		for (int i=0;i<dfs.length;i++){
			dfsT[i] = new IntegerT(dfs[i]);
		}
		this.setArray(2, dfsT);
		// maxSize is the full size of the feature set, not the page length, so a caller can
		// compare it with the start offset to page further. FeatureListReqMsg sends 0 when the
		// file could not be read.
		this.setInt(3, maxSize);
	}
	
	public String[] getTerms(){
		Transmitable[] termT = this.getArray(0);
		return StringT.convert(termT);
	}
	
	public long[] getXqs(){
		Transmitable[] xqT = this.getArray(1);
		long[] ret = new long[xqT.length];
		for (int i=0;i<xqT.length;i++){
			ret[i] = ((LongT)(Object)xqT[i]).value;
		}
		return ret;
	}
	
	public int[] getDfs(){
		Transmitable[] dfT = this.getArray(2);
		int[] ret = new int[dfT.length];
		for (int i=0;i<dfT.length;i++){
			ret[i] = ((IntegerT)dfT[i]).value;
		}
		return ret;
	}
	
	public int getMaxSize(){
		return this.getInt(3);
	}
	
	@Override
	public Transmitable getInstance() {
		return new FeatureListResT();
	}
	
	public static void main(String[] args) {
		char[][] terms = new char[2][];
		float[] xqs = new float[2];
		int[] dfs = new int[2];
		int maxSize = 50000;
		terms[0] = "aa".toCharArray();
		xqs[0] = (float)0.1;
		dfs[0] = 100;
		terms[1] = "bb".toCharArray();
		xqs[1] = (float)10.1;
		dfs[1] = 233;
		
		FeatureListResT test = new FeatureListResT(terms, xqs, dfs, maxSize);
		// 받은거
		String[] expect_terms = test.getTerms();
		long[] expect_xqs = test.getXqs();
		int[] expect_dfs = test.getDfs();
		int expect_maxSize = test.getMaxSize();

		System.out.println("max : " + expect_maxSize);
		for(int i=0;i<expect_terms.length;i++){
			System.out.println(expect_terms[i] + "\t" + expect_xqs[i] + "\t" + expect_dfs[i]);
		}
	}

}
