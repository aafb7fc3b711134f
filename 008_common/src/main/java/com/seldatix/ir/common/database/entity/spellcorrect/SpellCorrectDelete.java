/*
 * Holds a collection, field and keyword triple that is compared by value. equals and hashCode both
 * use all three fields with null-safe checks, so equal instances hash alike and work as keys in
 * hash-based sets and maps.
 */
package com.seldatix.ir.common.database.entity.spellcorrect;

/**
 * 오타 교정 후보에서 뺄 키워드 (컬렉션, 필드, 키워드). Equal when all three are equal.
 */
public class SpellCorrectDelete {

	private String collectionID;
	private String field;
	private String keyword;

	public SpellCorrectDelete(String collectionID, String field, String keyword) {
		this.collectionID = collectionID;
		this.field = field;
		this.keyword = keyword;
	}

	public String getCollectionID() {
		return collectionID;
	}

	public String getField() {
		return field;
	}

	public String getKeyword() {
		return keyword;
	}

	public boolean equals(Object o) {
		if (!(o instanceof SpellCorrectDelete)) {
			return false;
		}
		SpellCorrectDelete other = (SpellCorrectDelete) o;
		// Any non-SpellCorrectDelete argument, including null, fails the instanceof check and
		// compares unequal.
		return equals(collectionID, other.collectionID) && equals(field, other.field) && equals(keyword, other.keyword);
	}

	/**
	 * Two nulls compare equal here. A null and a non-null never do.
	 */
	private static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	public int hashCode() {
		// Each null field contributes 0 and the running result is multiplied by 31, so an instance
		// with all three fields null hashes to 0.
		int result = collectionID == null ? 0 : collectionID.hashCode();
		result = 31 * result + (field == null ? 0 : field.hashCode());
		return 31 * result + (keyword == null ? 0 : keyword.hashCode());
	}
}
