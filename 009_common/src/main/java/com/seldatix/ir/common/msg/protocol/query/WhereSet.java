/*
 * Represents one node of a query condition: either a term node with a field, an operation byte,
 * keywords and a weight per keyword, or an operator-only node carrying just the operation byte,
 * told apart by isOperation. The one-byte constructor builds the operator form; the others build
 * term nodes, and those without weights set every weight to -1. Getters, equals, hashCode, size
 * and the instance predicates branch on isOperation, and serialize writes a leading tag byte that
 * deserialize uses to rebuild the same form. The static predicates test bit patterns of a raw
 * operation byte without needing an instance.
 */
package com.seldatix.ir.common.msg.protocol.query;

import com.seldatix.ir.common.msg.protocol.Measurable;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.common.SizeUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WhereSet implements Measurable, Serializable {

	private static final long serialVersionUID = 5747525158579457916L;

	/**
	 * True for nodes from the one-byte constructor or read from a non-1 tag; field, keywords and
	 * weight are then left null.
	 */
	private boolean isOperation;

	private byte operation;
	
	private char[] field;

	/**
	 * Parallel to weight: toString pairs keywords[i] with weight[i].
	 */
	private char[][] keywords;

	private int[] weight;

	public WhereSet(char[] field, byte operation, char[][] keywords, int[] weight) {
		this.field = field;
		this.operation = operation;
		this.keywords = keywords;
		this.weight = weight;
		isOperation = false;
	}

	public WhereSet(char[] field, byte operation, char[][] keywords) {
		// A weight array sized to the keyword count is created, then filled with -1 after
		// delegation.
		this(field, operation, keywords, new int[keywords.length]);
		Arrays.fill(this.weight, -1);
	}

	public WhereSet(String field, byte operation, String[] keywords, int[] weight) {
		this(field.toCharArray(), operation, new char[keywords.length][], weight);
		for (int i = 0; i < keywords.length; i++) {
			this.keywords[i] = keywords[i].toCharArray();
		}
	}

	public WhereSet(String field, byte operation, String[] keywords) {
		this(field, operation, keywords, new int[keywords.length]);
		Arrays.fill(this.weight, -1);
	}

	public WhereSet(String field, byte operation, String keyword, int weight) {
		this(field.toCharArray(), operation, new char[1][], new int[1]);
		this.keywords[0] = keyword.toCharArray();
		this.weight[0] = weight;
	}
	
	public WhereSet(String field, byte operation, String keyword) {
		this(field.toCharArray(), operation, new char[1][], new int[1]);
		this.keywords[0] = keyword.toCharArray();
		this.weight[0] = -1;
	}
	
	/**
	 * Leaves field, keywords and weight null; the getters return null for them.
	 */
	public WhereSet(byte operation) {
		this.operation = operation;
		isOperation = true;
	}

	public void setKeyword(String[] keywords) {
		this.keywords = new char[keywords.length][];
		for (int i = 0; i < keywords.length; i++) {
			this.keywords[i] = keywords[i].toCharArray();
		}
		
		// Resizes existing weights to the new keyword count, keeping them by position and padding
		// with -1: weights {5, 7} with three keywords become {5, 7, -1}, with one keyword {5}.
		// Reads the current weight array, so it needs one set by a term constructor or earlier
		// setter.
		if (this.weight.length < keywords.length) {
			int[] newWeights = new int[keywords.length];
			Arrays.fill(newWeights, -1);
			System.arraycopy(this.weight, 0, newWeights, 0, this.weight.length);
			this.weight = newWeights;
		} else if (this.weight.length > keywords.length) {
			int[] newWeights = new int[keywords.length];
			System.arraycopy(this.weight, 0, newWeights, 0, keywords.length);
			this.weight = newWeights;
		}
	}

	public void setKeyword(String[] keywords, int[] weights) {
		this.keywords = new char[keywords.length][];
		for (int i = 0; i < keywords.length; i++) {
			this.keywords[i] = keywords[i].toCharArray();
		}
		// Takes the weights as given, with no length check against the keywords.
		this.weight = weights;
	}	
	
	public void setKeyword(char[][] keywords) {
		this.keywords = keywords;
		if (this.weight.length < keywords.length) {
			int[] newWeights = new int[keywords.length];
			Arrays.fill(newWeights, -1);
			System.arraycopy(this.weight, 0, newWeights, 0, this.weight.length);
			this.weight = newWeights;
		} else if (this.weight.length > keywords.length) {
			int[] newWeights = new int[keywords.length];
			System.arraycopy(this.weight, 0, newWeights, 0, keywords.length);
			this.weight = newWeights;
		}
	}

	public void setKeyword(char[][] keywords, int[] weights) {
		this.keywords = keywords;
		this.weight = weights;
	}
	
	public void setKeyword(String keyword) {
		this.keywords = new char[][] {keyword.toCharArray()};
		int[] newWeights = new int[1];
		// Carries the first existing weight over to the single keyword, or -1 when the weight
		// array is empty.
		if (this.weight.length > 0) {
			newWeights[0] = this.weight[0];
		} else {
			newWeights[0] = -1;
		}
		this.weight = newWeights;
	}

	public void setKeyword(String keyword, int weight) {
		this.keywords = new char[][] {keyword.toCharArray()};
		this.weight = new int[] {weight};
	}	
	
	public void setKeyword(char[] keyword) {
		this.keywords = new char[][] {keyword};
		int[] newWeights = new int[1];
		if (this.weight.length > 0) {
			newWeights[0] = this.weight[0];
		} else {
			newWeights[0] = -1;
		}
		this.weight = newWeights;
	}

	public void setKeyword(char[] keyword, int weight) {
		this.keywords = new char[][] {keyword};
		this.weight = new int[] {weight};
	}
	
	public int size() {

		// Base of 1 + 1 + 4 plus header overhead for both forms; term nodes add field size, each
		// keyword's size and 4 per weight, so three weights add 12.
		int size = 1 + 1 + 4
				+ SizeUtil.OBJECT_OVERHEAD/* for object header */;
		if (!(this.isOperation)) {
			size += SizeUtil.sizeOf(field);
			for (int i = 0; i < keywords.length; i++)
				size += SizeUtil.sizeOf(keywords[i]);
			size += weight.length * 4;
		}

		return size;
	}

	public char[] getField() {
		if (this.isOperation) {
			return null;
		}
		return field;
	}

	public char[][] getKeywords() {
		if (this.isOperation) {
			return null;
		}
		return keywords;
	}

	public int[] getWeight() {
		if (this.isOperation) {
			return null;
		}		
		return weight;
	}

	public byte getOperation() {
		return operation;
	}
	
	public boolean isOperation() {
		return isOperation;
	}
	
	public boolean equals(Object o) {

		if (this == o)
			return true;

		if (o == null)
			return false;

		if (o.getClass() != this.getClass())
			return false;

		WhereSet castedObj = (WhereSet) o;

		// Nodes of different forms never match; operator nodes compare only the operation byte,
		// which is also all hashCode uses for them.
		if (this.isOperation != castedObj.isOperation) return false;
		
		if (!isOperation) {
			if (this.keywords.length != castedObj.keywords.length)
				return false;

			for (int i = 0; i < this.keywords.length; i++) {
				if (!Arrays.equals(this.keywords[i], castedObj.keywords[i]))
					return false;
			}

			if (!Arrays.equals(this.field, castedObj.field))
				return false;
			
			if (!Arrays.equals(this.weight, castedObj.weight))
				return false;
		}
		
		if (this.operation != castedObj.operation)
			return false;

		return true;
	}

	public int hashCode() {
		int result = isOperation ? 1 : 0;
		result = 31 * result + operation;
		if (!isOperation) {
			result = 31 * result + Arrays.hashCode(field);
			// deepHashCode hashes each keyword by content, consistent with the element-wise
			// Arrays.equals in equals.
			result = 31 * result + Arrays.deepHashCode(keywords);
			result = 31 * result + Arrays.hashCode(weight);
		}
		return result;
	}

	public String toString() {
		
		String string;
		if (!isOperation) {
			string = "[index : " + new String(field) + "]"
					+ "[isOpeartion = " + isOperation + "" + "[operation : "
					+ operation + "]" + "[ keywords :";

			String keyword = null;
			for (int i = 0; i < keywords.length; i++) {
				if (keywords[i] == null) {
					keyword = "null";
				} else {
					keyword = new String(keywords[i]);
				}
				string += "(" + i + " : " + keyword + "[" + weight[i] + "]) ";
			}
		} else {
			string = "[operation : " + operation + "]";
		}

		return string;

	}

	public void serialize(OutputStream out) throws IOException {
		
		// Tag 1 is followed by field, operation, keyword count, keywords, weight count and
		// weights; tag 0 by the operation alone.
		if (!isOperation) {
			ByteUtil.writeByte(out, (byte)1);
			ByteUtil.writeChars(out, this.field);
			
			ByteUtil.writeByte(out, this.operation);
	
			ByteUtil.writeInt(out, keywords.length);
			for (int k = 0; k < keywords.length; k++) {
				ByteUtil.writeChars(out, this.keywords[k]);
			}
	
			// The weight count is written apart from the keyword count, so the two lengths may
			// differ in the stream.
			ByteUtil.writeInt(out, this.weight.length);
			for (int k = 0; k < this.weight.length; k++) {
				ByteUtil.writeInt(out, this.weight[k]);
			}
		} else {
			ByteUtil.writeByte(out, (byte)0);
			ByteUtil.writeByte(out, getOperation());
		}

	}

	public static WhereSet deserialize(InputStream in) throws IOException {

		WhereSet whereSet = null;
		// Any tag other than 1 is read as an operator node.
		if (ByteUtil.readByte(in) == 1) {
			char[] field = ByteUtil.readChars(in);

			byte operation = ByteUtil.readByte(in);

			int keywordSize = ByteUtil.readInt(in);
			if (keywordSize < 0) {
				throw new IOException("Invalid keyword count: " + keywordSize);
			}
			List<char[]> keywordList = new ArrayList<char[]>();
			for (int k = 0; k < keywordSize; k++) {
				keywordList.add(ByteUtil.readChars(in));
			}
			char[][] keywordLists = keywordList.toArray(new char[keywordList.size()][]);

			int weightSize = ByteUtil.readInt(in);
			// serialize only writes array lengths, so a negative weight count is rejected.
			if (weightSize < 0) {
				throw new IOException("Invalid weight count: " + weightSize);
			}
			List<Integer> weightList = new ArrayList<Integer>();
			for (int k = 0; k < weightSize; k++) {
				weightList.add(ByteUtil.readInt(in));
			}
			// Unboxes the list into an int array; a count of zero gives an empty array.
			int[] weightLists = new int[weightList.size()];
			for (int k = 0; k < weightLists.length; k++) {
				weightLists[k] = weightList.get(k);
			}

			whereSet = new WhereSet(field, operation, keywordLists, weightLists);
		} else {
			byte operation = ByteUtil.readByte(in);
			whereSet = new WhereSet(operation);
		}
		
		return whereSet;
	}
	
	public boolean isHasAny() {
		// Operator nodes give false whatever bits their operation carries; every instance
		// predicate below follows this rule.
		if (!isOperation && WhereSet.isHasAny(operation)) {
			return true;
		}
		return false;
	}
	
	public boolean isHasAnyOne() {
		if (!isOperation && WhereSet.isHasAnyOne(operation)) {
			return true;
		}
		return false;
	}
	
	public boolean isHasAll() {
		if (!isOperation && WhereSet.isHasAll(operation)) {
			return true;
		}
		return false;
	}
	
	public boolean isHasAllOne() {
		if (!isOperation && WhereSet.isHasAllOne(operation)) {
			return true;
		}
		return false;
	}
	
	public boolean isSemiHasAny() {
		if (!isOperation && WhereSet.isSemiHasAny(operation)) {
			return true;
		}
		return false;
	}	
	
	public static boolean isHasAny(byte operation) {
		// Only the low four bits are tested, so 0x02 and 0x52 both give true.
		if ((operation & 0x0F) == 2) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean isHasAnyOne(byte operation) {
		if ((operation & 0x0F) == 3) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isHasAll(byte operation) {
		// True when the low four bits equal 1 or bit 0x40 is set, so 0x42 is true here as well as
		// for isLeftTruncation.
		if ((operation & 0x0F) == 1 || (operation & 0x40) == 0x40) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean isHasAllOne(byte operation) {
		if ((operation & 0x0F) == 11) {
			return true;
		} else {
			return false;
		}
	}	
	
	public static boolean isSemiHasAny(byte operation) {
		if ((operation & 0x0F) == 4) {
			return true;
		} else {
			return false;
		}
	}		
	
	public static boolean isThesaurusExtend(int index, byte operation) {
		// Index 0 tests bit 0x10 and index 1 tests bit 0x20; any other index gives false.
		// Operation 0x30 gives true for both indexes.
		switch(index)
		{
		case 0:
			if ((operation & 0x10) == 0x10) {
				return true;
			} else {
				return false;
			}
		case 1:
			if ((operation & 0x20) == 0x20) {
				return true;
			} else {
				return false;
			}
		default:
			return false;
		}
	}
	
	/**
	 * Changes the operation for either form; isOperation stays as it was.
	 */
	public void setOperation(byte op) {
		this.operation = op;
	}
	
	/**
	 * On an operator node getField still returns null after this.
	 */
	public void setField(char[] charArray) {
		this.field = charArray;
	}
	
	public boolean isRightTruncation() {
		if (!isOperation && WhereSet.isRightTruncation(operation)) {
			return true;
		}
		return false;
	}
	
	public static boolean isRightTruncation(byte operation) {
		// Both mask bits must be set: 0x41 gives true, 0x01 or 0x40 alone gives false.
		if ((operation & 0x41) == 0x41) {
			return true;
		} else {
			return false;
		}		
	}
	
	public boolean isLeftTruncation() {
		if (!isOperation && WhereSet.isLeftTruncation(operation)) {
			return true;
		}
		return false;
	}
	
	public static boolean isLeftTruncation(byte operation) {
		if ((operation & 0x42) == 0x42) {
			return true;
		} else {
			return false;
		}		
	}
	
	public boolean isCenterTruncation() {
		if (!isOperation && WhereSet.isCenterTruncation(operation)) {
			return true;
		}
		return false;
	}
	
	public static boolean isCenterTruncation(byte operation) {
		if ((operation & 0x44) == 0x44) {
			return true;
		} else {
			return false;
		}		
	}		

	public static boolean isNoHighlight(byte operation) {
		// Needs both 0x10 and 0x20, the same bits isThesaurusExtend tests for indexes 0 and 1.
		if ((operation & 0x30) == 0x30) {
			return true;
		} else {
			return false;
		}		
	}	
	
}
