/*
 * Holds one category ranking entry: category and field as char arrays, a type byte and a weight.
 * It writes and reads the entry through ByteUtil in a fixed order: category, field, type, weight.
 * Two static helpers build arrays of entries. One filters an existing array down to usable
 * entries, and the other turns every category of a CategoryRankingElementSet into an entry of its
 * own. DocumentResult serializes arrays of these back to back, so the field order here is part of
 * its record layout.
 */
package com.seldatix.ir.common.msg.simulation;

import com.seldatix.commons.type.ByteUtil;
import com.seldatix.ir.common.msg.dictionary.CategoryRankingElement;
import com.seldatix.ir.common.msg.dictionary.CategoryRankingElementSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CategoryRankingInfo {

	private char[] category;  // dictionary
	private char[] field;     // dictionary
	private byte type;                  // dictionary
	private int weight;                 // dictionary
	
	/**
	 * Both arrays are kept by reference, not copied or checked. toString builds Strings from
	 * category and field, so both must be non-null before it is called; trimAndRemoveNull is the
	 * filter that drops entries lacking either one.
	 */
	public CategoryRankingInfo(char[] category, char[] field, byte type, int weight) {
		this.category = category;
		this.field = field;
		this.type = type;
		this.weight = weight;
	}
	
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(new StringBuffer("[FIELD=").append(new String(field)).append("]").toString());
		buf.append(new StringBuffer("[CATEGORY=").append(new String(category)).append("]").toString());
		buf.append(new StringBuffer("[TYPE=").append(type).append("]").toString());	
		buf.append(new StringBuffer("[WEIGHT=").append(weight).append("]").toString());	
		return buf.toString();		
	}
	
	/**
	 * The write order must stay the same as the read order in deserialize, so the two methods have
	 * to change together.
	 */
	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeChars(out, category);
		ByteUtil.writeChars(out, field);
		ByteUtil.writeByte(out, type);
		ByteUtil.writeInt(out, weight);
	}
	
	public static CategoryRankingInfo deserialize(InputStream in) throws IOException {
		char[] category = ByteUtil.readChars(in);
		char[] field = ByteUtil.readChars(in);
		byte type = ByteUtil.readByte(in);
		int weight = ByteUtil.readInt(in);
		return new CategoryRankingInfo(category, field, type, weight);
	}
	
	public char[] getCategory() {
		return category;
	}
	
	public char[] getField() {
		return field;
	}
	
	public byte getType() {
		return type;
	}
	
	public int getWeight() {
		return weight;
	}
	
	/**
	 * Returns a new array holding only the non-null entries whose category and field are both set,
	 * in their original order; a null input gives an empty array. Example: [a, null, b with field
	 * null, c] fills ret with a and c, so actualSize is 2, and then copies those two into an
	 * exact-size array [a, c].
	 */
	public static CategoryRankingInfo[] trimAndRemoveNull(CategoryRankingInfo[] infos) {
		if (infos == null) return new CategoryRankingInfo[0];
		int actualSize = 0;
		CategoryRankingInfo[] ret = new CategoryRankingInfo[infos.length];
		for (int i = 0; i < infos.length; i++) {
			if(infos[i] == null) continue;
			if (infos[i].category == null || infos[i].field == null) continue;
			ret[actualSize++] = infos[i];
		}
		CategoryRankingInfo[] actual = new CategoryRankingInfo[actualSize];
		System.arraycopy(ret, 0, actual, 0, actualSize);
		return actual;
	}
	
	/**
	 * Uses two passes. The first sums getCategories() over the non-null elements so the result can
	 * be sized exactly, and the second fills it with the j-th category, field, type and weight of
	 * each element. Example: elements with 2 and 3 categories give 5 entries, ordered element by
	 * element. A null set, a null or empty element array, or a zero total all yield an empty
	 * array.
	 */
	public static CategoryRankingInfo[] makeInfoFromElementSet(CategoryRankingElementSet elementSet) {
		if (elementSet == null) return new CategoryRankingInfo[0];
		CategoryRankingElement elements[] = elementSet.getCategoryElements();
		int numCategory = 0;
		if (elements != null && elements.length > 0) {
			for(int i = 0; i < elements.length; i++) {
				if (elements[i] == null) continue;				
				numCategory += elements[i].getCategories();
			}
		}
		// Returning here also keeps the second loop away from a null elements array, since
		// numCategory stays 0 in that case.
		if (numCategory == 0) return new CategoryRankingInfo[0];
		
		CategoryRankingInfo[] rankingInfos = new CategoryRankingInfo[numCategory];
		int index= 0;
		for (int i = 0; i < elements.length; i++) {
			if (elements[i] == null) continue;
			int categories = elements[i].getCategories();
		    for (int j = 0; j < categories; j++) {
		    	rankingInfos[index++] = new CategoryRankingInfo(
		    	    elements[i].getCategory(j),
		    	    elements[i].getField(j),
		    	    elements[i].getType(j),
		    	    elements[i].getWeight(j));
		    }
		    		
		}
		return rankingInfos;
	}
}
