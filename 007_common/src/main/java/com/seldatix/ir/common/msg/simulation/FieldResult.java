/*
 * Holds the result for one field: a type byte, the field name, optional keywords, optional
 * per-keyword type weights and a weight sum. serialize writes these in a fixed order, putting a
 * boolean before each optional array and then its VbInt count and values. deserialize reads the
 * same order back and gives null wherever the flag was false. DocumentResult writes one of these
 * per field.
 */
package com.seldatix.ir.common.msg.simulation;

import com.seldatix.commons.type.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FieldResult {
	private byte fieldType;
	private String fieldName;
	private String[] fieldKeywords;
	/**
	 * typeWeights[i] pairs with fieldKeywords[i]; toString prints the weights only when the two
	 * arrays have equal length.
	 */
	private int[] typeWeights;
	private int weightSum;
	
	public FieldResult(byte fieldType, String fieldName, String[] fieldKeywords, int[] typeWeights,int weightSum) {
		this.fieldType = fieldType;
		this.fieldName = fieldName;
		this.fieldKeywords = fieldKeywords;
		this.typeWeights = typeWeights;
		this.weightSum = weightSum;
	}
	
	/**
	 * Example: type 1, name title, keywords a and b with weights 5 and 7, and weight sum 9 print
	 * as "[TYPE=1][FIELDNAME=title] a(5) b(7) WEIGHTSUM=9". With three weights for two keywords
	 * the numbers are left out, and a null keyword array prints no keywords.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(new StringBuffer("[TYPE=").append(fieldType).append("]").toString());
		buf.append(new StringBuffer("[FIELDNAME=").append(fieldName).append("]").toString());
		buf.append(' ');
		for (int i = 0; fieldKeywords != null && i < fieldKeywords.length; i++) {
			buf.append(fieldKeywords[i]);
			if (typeWeights != null && typeWeights.length == fieldKeywords.length)
				buf.append(new StringBuffer("(").append(typeWeights[i]).append(")").toString());
			buf.append(' ');
		}
		buf.append(new StringBuffer("WEIGHTSUM=").append(weightSum).toString());
		return buf.toString();
	}
	
	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeByte(out, fieldType);
		ByteUtil.writeString(out, fieldName);					
		// A null array and an empty array are encoded differently: false alone, or true followed
		// by a count of 0. deserialize therefore gives back null or an empty array to match.
		if (fieldKeywords != null) {
			ByteUtil.writeBoolean(out, true);
			ByteUtil.writeVbInt(out, fieldKeywords.length);
			for (int i = 0; i < fieldKeywords.length; i++) {
				ByteUtil.writeString(out, fieldKeywords[i]);
			}
		} else {
			ByteUtil.writeBoolean(out, false);
		}
		if (typeWeights != null) {
			ByteUtil.writeBoolean(out, true);
		    ByteUtil.writeVbInt(out, typeWeights.length);
		    for (int i = 0; i < typeWeights.length; i++) {
			   // Each weight is written as a plain int while the count before them is a VbInt;
			   // deserialize reads them the same way.
			   ByteUtil.writeInt(out, typeWeights[i]);
		    }	
    	} else {
    		ByteUtil.writeBoolean(out, false);
    	}
		ByteUtil.writeInt(out, weightSum);
	}
	
	/**
	 * Reads fieldType and fieldName, then each optional array only when its flag is true, then
	 * weightSum. readLength rejects negative counts with IOException. Weights are gathered as
	 * Integer objects and then unboxed into an int array of the same length.
	 */
	public static FieldResult deserialize(InputStream in) throws IOException {
		byte fieldType = ByteUtil.readByte(in);
		String fieldName = ByteUtil.readString(in);
		String[] fieldKeywords = null;					
		if (ByteUtil.readBoolean(in)) {						
			int fieldKeywordsLength = readLength(in);
			List<String> keywordList = new ArrayList<String>();
			for (int i = 0; i < fieldKeywordsLength; i++) {
				keywordList.add(ByteUtil.readString(in));
			}
			fieldKeywords = keywordList.toArray(new String[keywordList.size()]);
		}
		int[] typeWeights = null;
		if (ByteUtil.readBoolean(in)) {	
			int typeWeightsLength = readLength(in);
			List<Integer> weightList = new ArrayList<Integer>();
			for (int i = 0; i < typeWeightsLength; i++) {
				weightList.add(Integer.valueOf(ByteUtil.readInt(in)));
			}
			typeWeights = new int[weightList.size()];
			for (int i = 0; i < typeWeights.length; i++) {
				typeWeights[i] = weightList.get(i).intValue();
			}
		}
		int weightSum = ByteUtil.readInt(in);
		return new FieldResult(fieldType, fieldName, fieldKeywords, typeWeights, weightSum);
	}

	/**
	 * Rejects a negative VbInt count with IOException before it can be used as a loop bound.
	 */
	private static int readLength(InputStream in) throws IOException {
		int length = ByteUtil.readVbInt(in);
		if (length < 0) throw new IOException("Invalid length: " + length);
		return length;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String[] getFieldKeywords() {
		return fieldKeywords;
	}

	public void setFieldKeywords(String[] fieldKeywords) {
		this.fieldKeywords = fieldKeywords;
	}

	public int[] getTypeWeights() {
		return typeWeights;
	}

	public void setTypeWeights(int[] typeWeights) {
		this.typeWeights = typeWeights;
	}

	public int getWeightSum() {
		return weightSum;
	}

	public void setWeightSum(int weightSum) {
		this.weightSum = weightSum;
	}

	public byte getFieldType() {
		return fieldType;
	}

	public void setFieldType(byte fieldType) {
		this.fieldType = fieldType;
	}
}
