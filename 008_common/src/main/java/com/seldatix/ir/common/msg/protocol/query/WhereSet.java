/*
 * Represents one element of a query's where clause: either a field condition or a bare operator
 * entry that sits between conditions. A field condition holds a field name, keywords, a weight
 * array kept parallel to the keywords, an operation byte and a proximity limit. The constructors
 * and setKeyword overloads fill missing weights with -1 and resize the weight array to match the
 * keyword count. serialize writes a tag byte, 0x01 for a condition or 0x00 for an operator, and
 * deserialize reads the same layout back. The static predicates read bit fields of the operation
 * byte, and the instance versions return false for operator entries.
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
	 * Stored by reference, like the arrays below; callers sharing these arrays see each other's
	 * changes.
	 */
	private char[] field;
	/**
	 * weight[i] belongs to keywords[i]; -1 is the value the constructors and setters use when no
	 * weight is given.
	 */
	private char[][] keywords;
	private int[] weight;
	private byte operation;

	// true when this entry only carries an operator between conditions
	private boolean isOperation;

	/**
	 * Stays 0 when a constructor without a proximityMax argument is used.
	 */
	private int proximityMax = 0;

	/**
	 * The deserialize method builds condition entries through this constructor, so every
	 * serialized field is restored.
	 */
	public WhereSet(char[] field, byte operation, char[][] keywords, int[] weight, int proximityMax) {
		this.field = field;
		this.operation = operation;
		this.keywords = keywords;
		this.weight = weight;

		this.isOperation = false;
		this.proximityMax = proximityMax;
	}

	/**
	 * toString reads weight[i] for every keyword, so the weight array must be at least as long as
	 * keywords.
	 */
	public WhereSet(char[] field, byte operation, char[][] keywords, int[] weight) {
		this.field = field;
		this.operation = operation;
		this.keywords = keywords;
		this.weight = weight;

		this.isOperation = false;
	}

	/**
	 * The delegate stores the new array, and then every slot is set to -1, for example three
	 * keywords give weights {-1,-1,-1}.
	 */
	public WhereSet(char[] field, byte operation, char[][] keywords) {
		this(field, operation, keywords, new int[keywords.length]);
		Arrays.fill(weight, -1);
	}

	/**
	 * An empty keyword array is allocated first and filled afterwards through this.keywords,
	 * because the delegate call has to come first.
	 */
	public WhereSet(String field, byte operation, String[] keywords, int[] weight, int proximityMax) {
		this(field.toCharArray(), operation, new char[keywords.length][], weight);
		for (int i = 0; i < keywords.length; i++) {
			this.keywords[i] = keywords[i].toCharArray();
		}
		this.proximityMax = proximityMax;
	}

	public WhereSet(String field, byte operation, String[] keywords, int[] weight) {
		this(field.toCharArray(), operation, new char[keywords.length][], weight);
		for (int i = 0; i < keywords.length; i++) {
			this.keywords[i] = keywords[i].toCharArray();
		}
	}

	/**
	 * Same defaulting as the char[][] form: {"a","b"} gets weights {-1,-1}.
	 */
	public WhereSet(String field, byte operation, String[] keywords) {
		this(field, operation, keywords, new int[keywords.length]);
		Arrays.fill(weight, -1);
	}

	/**
	 * Single-keyword forms wrap the keyword and its weight in one-element arrays.
	 */
	public WhereSet(String field, byte operation, String keyword, int weight, int proximityMax) {
		this(field.toCharArray(), operation, new char[1][], new int[1]);
		this.keywords[0] = keyword.toCharArray();
		this.weight[0] = weight;
		this.proximityMax = proximityMax;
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
	 * Operator entry: field, keywords and weight stay null, which is why size, the getters, equals
	 * and hashCode skip them. The setKeyword overloads that read the current weight need a
	 * condition entry.
	 */
	public WhereSet(byte operation) {
		this.operation = operation;
		isOperation = true;
	}

	/**
	 * Existing weights are kept by position, and the array is padded with -1 or cut to the new
	 * keyword count. For example, {5,7} becomes {5,7,-1} for three keywords and {5} for one.
	 */
	public void setKeyword(String[] keywords) {
		this.keywords = new char[keywords.length][];
		for (int i = 0; i < keywords.length; i++) {
			this.keywords[i] = keywords[i].toCharArray();
		}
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

	/**
	 * The weights are taken as given, and their length is not matched to the keywords.
	 */
	public void setKeyword(String[] keywords, int[] weights) {
		this.keywords = new char[keywords.length][];
		for (int i = 0; i < keywords.length; i++) {
			this.keywords[i] = keywords[i].toCharArray();
		}
		this.weight = weights;
	}

	/**
	 * Same resizing as the String[] overload, but the caller's array is stored rather than
	 * converted.
	 */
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

	/**
	 * Keeps the first existing weight, or -1 if the weight array is empty, so a single-keyword
	 * entry retains its weight.
	 */
	public void setKeyword(String keyword) {
		this.keywords = new char[][]{keyword.toCharArray()};

		int[] newWeights = new int[1];
		if (this.weight.length > 0) {
			newWeights[0] = this.weight[0];
		} else {
			newWeights[0] = -1;
		}
		this.weight = newWeights;
	}

	public void setKeyword(String keyword, int weight) {
		this.keywords = new char[][]{keyword.toCharArray()};
		this.weight = new int[]{weight};
	}

	public void setKeyword(char[] keyword) {
		this.keywords = new char[][]{keyword};

		int[] newWeights = new int[1];
		if (this.weight.length > 0) {
			newWeights[0] = this.weight[0];
		} else {
			newWeights[0] = -1;
		}
		this.weight = newWeights;
	}

	public void setKeyword(char[] keyword, int weight) {
		this.keywords = new char[][]{keyword};
		this.weight = new int[]{weight};
	}

	/**
	 * Estimates memory use: a fixed 6 plus SizeUtil.OBJECT_OVERHEAD, and for conditions the
	 * SizeUtil sizes of the field and each keyword, 4 bytes per weight and a further 4.
	 */
	public int size() {
		int size = 6 + SizeUtil.OBJECT_OVERHEAD;

		if (!isOperation) {
			size += SizeUtil.sizeOf(field);
			for (int i = 0; i < keywords.length; i++) {
				size += SizeUtil.sizeOf(keywords[i]);
			}
			size += weight.length * 4;
			size += 4;
		}

		return size;
	}

	/**
	 * Operator entries report null even if setField or setKeyword stored a value.
	 */
	public char[] getField() {
		if (isOperation) {
			return null;
		} else {
			return field;
		}
	}

	public char[][] getKeywords() {
		if (isOperation) {
			return null;
		} else {
			return keywords;
		}
	}

	public int[] getWeight() {
		if (isOperation) {
			return null;
		} else {
			return weight;
		}
	}

	public byte getOperation() {
		return operation;
	}

	public boolean isOperation() {
		return isOperation;
	}

	public int getProximityMax() {
		return proximityMax;
	}

	/**
	 * The comparison follows the serialized state: proximityMax and the entry kind first, then
	 * keywords, field and weights only for conditions, and finally the operation byte.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null) {
			return false;
		}
		if (o.getClass() != this.getClass()) {
			return false;
		}

		WhereSet castedObj = (WhereSet) o;

		if (proximityMax != castedObj.proximityMax) {
			return false;
		}

		if (this.isOperation != castedObj.isOperation) {
			return false;
		}

		if (false == isOperation) {
			// Keywords are compared element by element, so two separately built arrays with equal
			// text match.
			if (this.keywords.length != castedObj.keywords.length) {
				return false;
			}
			for (int i = 0; i < this.keywords.length; i++) {
				if (false == Arrays.equals(this.keywords[i], castedObj.keywords[i])) {
					return false;
				}
			}

			if (false == Arrays.equals(this.field, castedObj.field)) {
				return false;
			}
			if (false == Arrays.equals(this.weight, castedObj.weight)) {
				return false;
			}
		}

		if (this.operation == castedObj.operation) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Uses the same fields as equals, so equal entries hash equally. Operator entries hash only
	 * proximityMax, the flag and the operation.
	 */
	@Override
	public int hashCode() {
		int result = 31 * proximityMax + (isOperation ? 1 : 0);
		result = 31 * result + operation;
		if (false == isOperation) {
			result = 31 * result + Arrays.hashCode(field);
			result = 31 * result + Arrays.deepHashCode(keywords);
			result = 31 * result + Arrays.hashCode(weight);
		}
		return result;
	}

	/**
	 * Prints each keyword with its weight in brackets; a null keyword prints as "null".
	 */
	@Override
	public String toString() {
		String string;
		if (false == isOperation) {
			string = new StringBuffer("[index : ").append(new String(field))
					.append("][isOpeartion = ").append(isOperation)
					.append("[operation : ").append(operation)
					.append("][ keywords :").toString();
			for (int i = 0; i < keywords.length; i++) {
				String keyword = keywords[i] == null ? "null" : new String(keywords[i]);
				string = new StringBuffer(string).append("(").append(i).append(" : ").append(keyword).append("[").append(weight[i]).append("]) ").toString();
			}
			string = new StringBuffer(string).append("[proximityMax : ").append(proximityMax).append("]").toString();
		} else {
			string = new StringBuffer("[operation : ").append(operation).append("]").toString();
		}
		return string;
	}

	/**
	 * Layout of a condition: tag 0x01, field chars, operation byte, keyword count, each keyword,
	 * weight count, each weight, proximityMax. Layout of an operator: tag 0x00 and the operation
	 * byte. The write order must match deserialize.
	 */
	public void serialize(OutputStream out) throws IOException {
		if (false == isOperation) {
			ByteUtil.writeByte(out, (byte) 0x01);

			ByteUtil.writeChars(out, this.field); // Field String

			ByteUtil.writeByte(out, this.operation);

			ByteUtil.writeInt(out, keywords.length); // Keyword size

			for (int k = 0; k < keywords.length; k++) {
				ByteUtil.writeChars(out, this.keywords[k]); // Each Keyword String
			}

			ByteUtil.writeInt(out, weight.length); // Keyword Weight size

			for (int k = 0; k < weight.length; k++) {
				ByteUtil.writeInt(out, this.weight[k]); // Each keyword weight
			}

			ByteUtil.writeInt(out, proximityMax);

		} else {
			ByteUtil.writeByte(out, (byte) 0x00);
			ByteUtil.writeByte(out, this.getOperation());
		}
	}

	/**
	 * Any tag other than 0x01 is read as an operator entry. Negative counts are rejected with
	 * IOException before anything is allocated.
	 */
	public static WhereSet deserialize(InputStream in) throws IOException {
		WhereSet whereSet;
		if (ByteUtil.readByte(in) == (byte) 0x01) {
			char[] field = ByteUtil.readChars(in);
			byte operation = ByteUtil.readByte(in);

			int keywordSize = ByteUtil.readInt(in);
			if (keywordSize < 0) {
				throw new IOException("Invalid keyword size: " + keywordSize);
			}
			List<char[]> keywordList = new ArrayList<char[]>();
			for (int k = 0; k < keywordSize; k++) {
				char[] oneKeyword = ByteUtil.readChars(in);
				keywordList.add(oneKeyword);
			}
			// Keywords are collected in a list and then converted, keeping their stream order.
			char[][] keywordLists = keywordList.toArray(new char[keywordList.size()][]);

			int weightSize = ByteUtil.readInt(in);
			if (weightSize < 0) {
				throw new IOException("Invalid weight size: " + weightSize);
			}
			List<Integer> weightList = new ArrayList<Integer>();
			for (int k = 0; k < weightSize; k++) {
				int oneWeight = ByteUtil.readInt(in);
				weightList.add(oneWeight);
			}
			int[] weightLists = new int[weightList.size()];
			for (int k = 0; k < weightLists.length; k++) {
				weightLists[k] = weightList.get(k);
			}

			int proximityMax = ByteUtil.readInt(in);

			// The weight count is taken from the stream as written and may differ from the keyword
			// count.
			whereSet = new WhereSet(field, operation, keywordLists, weightLists, proximityMax);
		} else {
			byte operation = ByteUtil.readByte(in);
			whereSet = new WhereSet(operation);
		}

		return whereSet;
	}

	/**
	 * Instance checks return false for operator entries whatever their operation byte holds.
	 */
	public boolean isHasAny() {
		if (false == isOperation) {
			if (isHasAny(operation)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public boolean isHasAnyOne() {
		if (false == isOperation) {
			if (isHasAnyOne(operation)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public boolean isHasAll() {
		if (false == isOperation) {
			if (isHasAll(operation)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public boolean isHasAllOne() {
		if (false == isOperation) {
			if (isHasAllOne(operation)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public boolean isSemiHasAny() {
		if (false == isOperation) {
			if (isSemiHasAny(operation)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	// the low 4 bits of the operation byte hold the keyword operator
	public static boolean isHasAny(byte operation) {
		// The upper bits are ignored, so 0x12 and 0x02 both give 2 and pass.
		if (((operation & 0x0f) == 2)) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isHasAnyOne(byte operation) {
		if (((operation & 0x0f) == 3)) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isHasAll(byte operation) {
		// Also true whenever bit 0x40 is set, whatever the low bits, and for low codes 12 and 13,
		// which isProximity tests. For example, 0x42 passes through 0x40 alone.
		if (((operation & 0x0f) == 1)
				|| ((operation & 0x40) == 0x40)
				|| ((operation & 0x0f) == 12)
				|| ((operation & 0x0f) == 13)) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean isHasAllOne(byte operation) {
		if ((operation & 0x0f) == 11){
			return true;
		} else {
			return false;
		}
	}

	public static boolean isSemiHasAny(byte operation) {
		if (((operation & 0x0f) == 4)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Index 0 tests bit 0x10 and index 1 tests bit 0x20; any other index gives false.
	 */
	public static boolean isThesaurusExtend(int index, byte operation) {
		switch (index) {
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
	 * Only the byte changes; an operator entry stays an operator entry and a condition stays a
	 * condition.
	 */
	public void setOperation(byte op) {
		this.operation = op;
	}

	public void setField(char[] charArray) {
		this.field = charArray;
	}

    public boolean isRightTruncation() {
    	if (isOperation == false) {
			if (isRightTruncation(this.operation)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
    }

	/**
	 * Both bits of the mask must be set: 0x41 passes, but 0x40 or 0x01 alone do not. Any byte that
	 * passes also passes isHasAll.
	 */
	public static boolean isRightTruncation(byte operation) {
		if ((operation & 0x41) == 0x41) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isLeftTruncation() {
    	if (isOperation == false) {
			if (isLeftTruncation(this.operation)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
    }

	public static boolean isLeftTruncation(byte operation) {
		// The masks overlap, so 0x43 counts as both right and left truncation, and 0x47 passes all
		// three truncation checks.
		if ((operation & 0x42) == 0x42) {
			return true;
		} else {
			return false;
		}
	}

	public boolean isCenterTruncation() {
    	if (isOperation == false) {
			if (isCenterTruncation(this.operation)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
    }

	public static boolean isCenterTruncation(byte operation) {
		if ((operation & 0x44) == 0x44) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isNoHighlight(byte operation) {
		// Both 0x10 and 0x20 must be set, so any byte that passes also passes isThesaurusExtend
		// for index 0 and index 1.
		if ((operation & 0x30) == 0x30) {
			return true;
		}
		return false;
	}
	
	public static boolean isProximity(byte operation) {
		// These two codes are a subset of those isHasAll accepts, so proximity conditions also
		// report has-all.
		if ((operation & 0x0f) == 12
				|| (operation & 0x0f) == 13) {
			return true;
		}
		return false;
	}
	
	public static boolean isProximityNear(byte operation) {
		if ((operation & 0x0f) == 12) {
			return true;
		}
		return false;
	}
	
	public static boolean isProximityWithin(byte operation) {
		if ((operation & 0x0f) == 13) {
			return true;
		}
		return false;
	}

	/**
	 * Compares only the low 4 bits with 14, so upper flag bits do not affect the result.
	 */
	public static boolean isDateRange(byte operation) {
		if ((operation & 0x0f) == 14) {
			return true;
		}
		return false;
	}

	/**
	 * Compares only the low 4 bits with 15.
	 */
	public static boolean isNofm(byte operation){
		if ((operation & 0x0f) == 15) {
			return true;
		}
		return false;
	}
}
