/*
 * Holds a ranking model as four parallel arrays with one entry per field: field name, type byte,
 * weight and use flag. addField writes all four at index size and grows them together, and every
 * reader stops at size, so the arrays stay aligned. serialize writes the count, then each field's
 * four values in that order, and deserialize reads them back through addField.
 * getSortTypeRankingModel builds a smaller model from the used sort-type entries.
 */
package com.seldatix.ir.common.msg.rankingmodel;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * 프로파일의 랭킹 모델: 필드마다 필드 ID, 타입(1 색인, 2 정렬 필드 모델링, 3 절대 가중치), 가중치, 사용 여부.
 */
public class RankingModel extends Transmitable {

	private static final byte TYPE_SORT = 0x02;

	/**
	 * Number of filled entries. The arrays are longer than this only when built with spare
	 * capacity that has not been filled.
	 */
	private int size = 0;
	private char[][] fields;
	private byte[] types;
	private int[] weights;
	private boolean[] use;

	public RankingModel() {
		this(0);
	}

	/**
	 * capacity is the number of fields addField will be given.
	 */
	public RankingModel(int capacity) {
		fields = new char[capacity][];
		types = new byte[capacity];
		weights = new int[capacity];
		use = new boolean[capacity];
	}

	public void addField(char[] field, byte type, int weight, boolean isUse) {
		// Grows by exactly one slot when full, so each add past the capacity copies all four
		// arrays. Giving the right capacity up front avoids that.
		if (size == fields.length) {
			int capacity = size + 1;
			fields = Arrays.copyOf(fields, capacity);
			types = Arrays.copyOf(types, capacity);
			weights = Arrays.copyOf(weights, capacity);
			use = Arrays.copyOf(use, capacity);
		}
		fields[size] = field;
		types[size] = type;
		weights[size] = weight;
		use[size] = isUse;
		size++;
	}

	public char[][] getFields() {
		// Returns a copy trimmed to size, so changing the returned array does not alter the model.
		// The inner char arrays are shared, not copied.
		return Arrays.copyOf(fields, size);
	}

	public byte[] getTypes() {
		return Arrays.copyOf(types, size);
	}

	public int[] getWeights() {
		return Arrays.copyOf(weights, size);
	}

	public boolean[] getUse() {
		return Arrays.copyOf(use, size);
	}

	/**
	 * A model of the used sort-type (2) fields only.
	 */
	public RankingModel getSortTypeRankingModel() {
		// Sized for every field, though only matching fields are added. An entry is kept, in its
		// original order, when it is used and its type is 2.
		RankingModel model = new RankingModel(size);
		for (int i = 0; i < size; i++) {
			if (use[i] && types[i] == TYPE_SORT) {
				model.addField(fields[i], types[i], weights[i], use[i]);
			}
		}
		return model;
	}

	public boolean isNull() {
		return false;
	}

	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeInt(out, size);
		for (int i = 0; i < size; i++) {
			ByteUtil.writeChars(out, fields[i]);
			ByteUtil.writeByte(out, types[i]);
			ByteUtil.writeInt(out, weights[i]);
			ByteUtil.writeBoolean(out, use[i]);
		}
	}

	public void deserialize(InputStream in) throws IOException {
		int count = ByteUtil.readInt(in);
		if (count < 0) {
			throw new IOException("Invalid field count : " + count);
		}
		fields = new char[count][];
		types = new byte[count];
		weights = new int[count];
		use = new boolean[count];
		// Reset before refilling so addField writes from index 0. The arrays are already sized to
		// count, so addField never grows them here.
		size = 0;
		for (int i = 0; i < count; i++) {
			addField(ByteUtil.readChars(in), ByteUtil.readByte(in), ByteUtil.readInt(in), ByteUtil.readBoolean(in));
		}
	}

	public Transmitable getInstance() {
		return new RankingModel();
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("[fields.length = ").append(size).append("]\n");
		for (int i = 0; i < size; i++) {
			// fields[i] is a char array, so StringBuffer.append(char[]) prints its characters.
			buf.append("[field = ").append(fields[i]).append("][type = ").append(types[i]);
			buf.append("][weight = ").append(weights[i]).append("][use = ").append(use[i]).append("]\n");
		}
		return buf.toString();
	}
}
