/*
 * Holds one keyword's category ranking entries in parallel arrays, one slot per entry, and moves
 * them between three forms: CategoryRanking entities, a values-only byte array, and a stream form
 * that puts the keyword before the values. writeValues and readValues share one layout, so
 * serializeValues, createBytes and the byte-array constructor round-trip with each other.
 * serialize and deserialize wrap that same layout with the keyword. removeExpiredElement filters
 * the entries against the current clock.
 */
package com.seldatix.ir.common.msg.dictionary;

import com.seldatix.ir.common.database.entity.profile.categoryranking.CategoryRanking;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 키워드 하나의 카테고리 랭킹 정보: 카테고리마다 카테고리 값, 필드, 타입(CategoryRanking.TYPE_*),
 * 가중치, 유효기간(start, end; end 0 은 무기한). The values are stored in the dictionary as the bytes
 * serializeValues gives: the count, then category, field, type, weight, start and end per entry.
 */
public class CategoryRankingElement extends Transmitable {

	private char[] keyword;
	/**
	 * The six arrays are parallel: index i of each describes the same entry. Every loop runs to
	 * category.length, so the other arrays must be at least that long.
	 */
	private char[][] category = new char[0][];
	private char[][] field = new char[0][];
	private byte[] type = new byte[0];
	private int[] weight = new int[0];
	private long[] start = new long[0];
	private long[] end = new long[0];

	public CategoryRankingElement() {
	}

	/**
	 * Copies each entity's values into slot i, and the entity's rank becomes the weight. A null
	 * keyword fails with NullPointerException.
	 */
	public CategoryRankingElement(String keyword, CategoryRanking[] categoryRankings) {
		this.keyword = keyword.toCharArray();
		int size = categoryRankings.length;
		category = new char[size][];
		field = new char[size][];
		type = new byte[size];
		weight = new int[size];
		start = new long[size];
		end = new long[size];
		for (int i = 0; i < size; i++) {
			category[i] = categoryRankings[i].getCategory().toCharArray();
			field[i] = categoryRankings[i].getField().toCharArray();
			type[i] = categoryRankings[i].getType();
			weight[i] = categoryRankings[i].getRank();
			start[i] = categoryRankings[i].getStart();
			end[i] = categoryRankings[i].getEnd();
		}
	}

	/**
	 * Keeps the given arrays without copying, so later changes by the caller show through.
	 * removeExpiredElement relies on this to fill the arrays it passes in.
	 */
	public CategoryRankingElement(char[] keyword, char[][] category, char[][] field, byte[] type, int[] weight, long[] start, long[] end) {
		this.keyword = keyword;
		this.category = category;
		this.field = field;
		this.type = type;
		this.weight = weight;
		this.start = start;
		this.end = end;
	}

	/**
	 * Reads only the values layout; the keyword is not part of these bytes and comes from the
	 * caller.
	 */
	public CategoryRankingElement(char[] keyword, byte[] values) throws IOException {
		this.keyword = keyword;
		readValues(new ByteArrayInputStream(values));
	}

	/**
	 * Builds a throwaway element with no keyword just to reuse writeValues. The bytes can be read
	 * back with the char[], byte[] constructor.
	 */
	public static byte[] createBytes(char[][] category, char[][] field, byte[] type, int[] weight, long[] start, long[] end) throws IOException {
		return new CategoryRankingElement(null, category, field, type, weight, start, end).serializeValues();
	}

	public byte[] serializeValues() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeValues(out);
		return out.toByteArray();
	}

	private void writeValues(OutputStream out) throws IOException {
		// The count comes first so readValues can size all six arrays before reading any entry.
		ByteUtil.writeInt(out, category.length);
		for (int i = 0; i < category.length; i++) {
			ByteUtil.writeChars(out, category[i]);
			ByteUtil.writeChars(out, field[i]);
			ByteUtil.writeByte(out, type[i]);
			ByteUtil.writeInt(out, weight[i]);
			ByteUtil.writeLong(out, start[i]);
			ByteUtil.writeLong(out, end[i]);
		}
	}

	private void readValues(InputStream in) throws IOException {
		int size = ByteUtil.readInt(in);
		// A negative count is reported as IOException instead of failing later at array creation.
		if (size < 0) {
			throw new IOException("Invalid category count : " + size);
		}
		category = new char[size][];
		field = new char[size][];
		type = new byte[size];
		weight = new int[size];
		start = new long[size];
		end = new long[size];
		for (int i = 0; i < size; i++) {
			category[i] = ByteUtil.readChars(in);
			field[i] = ByteUtil.readChars(in);
			type[i] = ByteUtil.readByte(in);
			weight[i] = ByteUtil.readInt(in);
			start[i] = ByteUtil.readLong(in);
			end[i] = ByteUtil.readLong(in);
		}
	}

	/**
	 * Keyword first, then the same values layout, so deserialize must read in exactly this order.
	 */
	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeChars(out, keyword);
		writeValues(out);
	}

	public void deserialize(InputStream in) throws IOException {
		keyword = ByteUtil.readChars(in);
		readValues(in);
	}

	public Transmitable getInstance() {
		return new CategoryRankingElement();
	}

	public boolean isNull() {
		return false;
	}

	/**
	 * Returns this element when no entry has expired, else a new element with the entries valid
	 * now (start <= now and end 0 or now <= end).
	 */
	public CategoryRankingElement removeExpiredElement() {
		// Example with now = 1000: start 500 and end 0 is kept, start 500 and end 900 is dropped,
		// start 1500 is dropped as not yet started, and start 500 and end 1000 is kept because end
		// is inclusive.
		long currentTime = System.currentTimeMillis();
		int remain = 0;
		boolean[] valid = new boolean[category.length];
		for (int i = 0; i < category.length; i++) {
			valid[i] = start[i] <= currentTime && (end[i] == 0 || currentTime <= end[i]);
			if (valid[i]) {
				remain++;
			}
		}
		// When nothing is dropped, the same object is returned, so callers must not assume they
		// get a copy.
		if (remain == category.length) {
			return this;
		}
		// Uses the array constructor, which keeps these arrays, so the loop below fills the new
		// element directly. The kept entries' char arrays are shared with this element.
		CategoryRankingElement element = new CategoryRankingElement(keyword, new char[remain][], new char[remain][],
				new byte[remain], new int[remain], new long[remain], new long[remain]);
		int index = 0;
		for (int i = 0; i < category.length; i++) {
			if (valid[i]) {
				element.category[index] = category[i];
				element.field[index] = field[i];
				element.type[index] = type[i];
				element.weight[index] = weight[i];
				element.start[index] = start[i];
				element.end[index] = end[i];
				index++;
			}
		}
		return element;
	}

	public char[] getKeyword() {
		return keyword;
	}

	/**
	 * The number of entries, which is category.length.
	 */
	public int getCategories() {
		return category.length;
	}

	public char[][] getCategory() {
		return category;
	}

	public char[] getCategory(int index) {
		return category[index];
	}

	public char[][] getField() {
		return field;
	}

	public char[] getField(int index) {
		return field[index];
	}

	public byte[] getType() {
		return type;
	}

	public byte getType(int index) {
		return type[index];
	}

	public int[] getWeight() {
		return weight;
	}

	public int getWeight(int index) {
		return weight[index];
	}

	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("[Keyword : ").append(keyword).append("]\n");
		for (int i = 0; i < category.length; i++) {
			buf.append("[").append(i).append("][Category : ").append(category[i]).append("][Field : ").append(field[i]);
			buf.append("][Type : ").append(type[i]).append("][Weight : ").append(weight[i]);
			buf.append("][Start : ").append(start[i]).append("][End : ").append(end[i]).append("]\n");
		}
		return buf.toString();
	}
}
