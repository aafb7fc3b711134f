/*
 * A key of collection, profile and keyword used to count log entries, with a total order by
 * collection, then profile, then keyword. The three strings travel as a fixed sequence: serialize
 * writes them, and either deserialize method reads them back in the same order. The variant taking
 * a Cache makes keys share equal strings. equals and hashCode cover the same three fields, so
 * instances work as hash-map keys that agree with compareTo.
 */
package com.seldatix.ir.server.log;

import com.seldatix.commons.type.ByteUtil;
import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * log 분류를 위한 객체 클래스
 * 컬렉션, 프로파일, 키워드를 기반으로 정렬하여 비교함<br>
 * sort 할 때와 같이 순서에 따라 비교하여 작거나 크거나 같은 value 를 return 함<br>
 */
public final class CollectionProfileKeyword extends Transmitable implements Comparable<CollectionProfileKeyword> {
		

	final void setCollection(String collection) {
		this.collection = collection;
	}

	final void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	final void setProfile(String profile) {
		this.profile = profile;
	}

	/*------------------------------------------------------------------------------
	 * constructors
	 *----------------------------------------------------------------------------*/
	
	public CollectionProfileKeyword() {
		super();
	}
	
	CollectionProfileKeyword(String collection, String profile, String keyword) {
		super();
		this.collection = collection;
		this.keyword = keyword;
		this.profile = profile;
	}
	
	/*------------------------------------------------------------------------------
	 * methods
	 *----------------------------------------------------------------------------*/
	
	public int compareTo(CollectionProfileKeyword o) {
		// Compares field by field with String.compareTo and returns the first nonzero difference.
		// Example: ("c","p","b") sorts before ("c","p","k") because collection and profile tie and
		// "b" is less than "k". All three fields must be non-null on both sides.
		int diff = this.collection.compareTo(o.collection);
		if (diff != 0) {
			return diff;
		}
		
		diff = this.profile.compareTo(o.profile);
		if (diff != 0) {
			return diff;
		}
		
		diff = this.keyword.compareTo(o.keyword);
		return diff;
	}
	
	/* (non-Javadoc)
	 * @see com.seldatix.ir.util.msg.Transmitable#deserialize(java.io.InputStream)
	 */
	public final void deserialize(InputStream in) throws IOException {
		// Field order must match serialize: collection, profile, keyword.
		this.collection = ByteUtil.readString(in);
		this.profile = ByteUtil.readString(in);
		this.keyword = ByteUtil.readString(in);
	}
	
	public final void deserialize(InputStream in, Cache<String> cached) throws IOException {
		// Each string read goes through the shared cache, so a collection or profile name read for
		// many keys ends up as a single String instance.
		this.collection = cached.secrete(ByteUtil.readString(in));
		this.profile = cached.secrete(ByteUtil.readString(in));
		this.keyword = cached.secrete(ByteUtil.readString(in));
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object o) {
		CollectionProfileKeyword cpk = (CollectionProfileKeyword) o;
		// The cast has no type check, so the argument must be a CollectionProfileKeyword. The
		// keyword is compared first, and any mismatch returns false at once.
		if (!this.keyword.equals(cpk.keyword)) {
			return false;
		}
		
		if (!this.collection.equals(cpk.collection)) {
			return false;
		}
		
		if (!this.profile.equals(cpk.profile)) {
			return false;
		}
		
		return true;
	}

	/* (non-Javadoc)
	 * @see com.seldatix.ir.util.msg.Transmitable#getInstance()
	 */
	public final Transmitable getInstance() {
		return new CollectionProfileKeyword();
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public final int hashCode() {
		// Combines a hash of each of the three fields with XOR. These are the same fields that
		// equals compares.
		return StringUtil.hashCode(this.collection) ^
				StringUtil.hashCode(this.profile) ^ 
				StringUtil.hashCode(this.keyword);
	}

	/* (non-Javadoc)
	 * @see com.seldatix.ir.util.msg.Transmitable#isNull()
	 */
	public final boolean isNull() {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.seldatix.ir.util.msg.Transmitable#serialize(java.io.OutputStream)
	 */
	public final void serialize(OutputStream out) throws IOException {
		ByteUtil.writeString(out, this.collection);
		ByteUtil.writeString(out, this.profile);
		ByteUtil.writeString(out, this.keyword);
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public final String toString() {
		StringBuilder s = new StringBuilder();
		s.append("[collection=");
		s.append(this.collection);
		s.append(", profile=");
		s.append(this.profile);
		s.append(", keyword=");
		s.append(this.keyword);
		s.append("]");
		
		return s.toString();
	}

	/*------------------------------------------------------------------------------
	 * getters & setters
	 *----------------------------------------------------------------------------*/
		
	/**
	 * @return collection
	 */
	final String getCollection() {
		return this.collection;
	}

	/**
	 * @return keyword
	 */
	final String getKeyword() {
		return this.keyword;
	}

	/**
	 * @return profile
	 */
	final String getProfile() {
		return this.profile;
	}

	/*------------------------------------------------------------------------------
	 * fields
	 *----------------------------------------------------------------------------*/
	
	private String collection;
	private String profile;
	private String keyword;
}
