/*
 * Carries the category ranking found for a search keyword: the keyword, the terms looked up, and
 * one element slot per lookup, where null stands for nothing found. The counting methods and
 * removeExpiredElement skip null slots. On the wire, the keyword and the terms come first. Then
 * come the slot count and, for each slot, a presence flag followed by the element's own stream
 * form when it is present.
 */
package com.seldatix.ir.common.msg.dictionary;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 검색어에 대해 찾은 카테고리 랭킹 정보들: 검색어, 찾는 데 쓴 단어들과 그 단어별 요소(못 찾은 단어는
 * null).
 */
public class CategoryRankingElementSet extends Transmitable {

	private CategoryRankingElement[] elements = new CategoryRankingElement[0];
	private String searchKeyword;
	private String[] terms = new String[0];

	public CategoryRankingElementSet() {
	}

	/**
	 * Wraps one element in a one-slot array; a null element gives a slot that counts as not found.
	 */
	public CategoryRankingElementSet(CategoryRankingElement element, String searchKeyword, String[] terms) {
		this(new CategoryRankingElement[] { element }, searchKeyword, terms);
	}

	public CategoryRankingElementSet(CategoryRankingElement[] elements, String searchKeyword, String[] terms) {
		this.elements = elements;
		this.searchKeyword = searchKeyword;
		this.terms = terms;
	}

	public CategoryRankingElement[] getCategoryElements() {
		return elements;
	}

	/**
	 * The number of elements that are not null.
	 */
	public int getNumCategoryElements() {
		int count = 0;
		for (int i = 0; i < elements.length; i++) {
			if (elements[i] != null) {
				count++;
			}
		}
		return count;
	}

	/**
	 * The number of categories over all elements.
	 */
	public int getNumAllCategory() {
		int count = 0;
		for (int i = 0; i < elements.length; i++) {
			if (elements[i] != null) {
				count += elements[i].getCategories();
			}
		}
		return count;
	}

	/**
	 * Drops the expired entries of every element, in place.
	 */
	public void removeExpiredElement() {
		// Replaces each slot with the filtered element. A slot keeps a non-null element even when
		// all of its entries expired, so getNumCategoryElements still counts it while
		// getNumAllCategory adds 0 for it.
		for (int i = 0; i < elements.length; i++) {
			if (elements[i] != null) {
				elements[i] = elements[i].removeExpiredElement();
			}
		}
	}

	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeString(out, searchKeyword);
		ByteUtil.writeInt(out, terms.length);
		for (int i = 0; i < terms.length; i++) {
			ByteUtil.writeString(out, terms[i]);
		}
		ByteUtil.writeInt(out, elements.length);
		for (int i = 0; i < elements.length; i++) {
			// The flag lets deserialize leave null slots null instead of reading an element for
			// them.
			ByteUtil.writeBoolean(out, elements[i] != null);
			if (elements[i] != null) {
				elements[i].serialize(out);
			}
		}
	}

	public void deserialize(InputStream in) throws IOException {
		searchKeyword = ByteUtil.readString(in);
		terms = new String[readLength(in)];
		for (int i = 0; i < terms.length; i++) {
			terms[i] = ByteUtil.readString(in);
		}
		elements = new CategoryRankingElement[readLength(in)];
		for (int i = 0; i < elements.length; i++) {
			if (ByteUtil.readBoolean(in)) {
				elements[i] = new CategoryRankingElement();
				elements[i].deserialize(in);
			}
		}
	}

	/**
	 * Rejects negative counts read from the stream before they reach array creation.
	 */
	private static int readLength(InputStream in) throws IOException {
		int length = ByteUtil.readInt(in);
		if (length < 0) {
			throw new IOException("Invalid length : " + length);
		}
		return length;
	}

	public Transmitable getInstance() {
		return new CategoryRankingElementSet();
	}

	public boolean isNull() {
		return false;
	}
}
