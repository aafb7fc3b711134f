/*
 * Pairs a collection name with a profile name to form a hashable key for grouping log counts. The
 * pair is written and read as two strings, collection first and then profile. Equality and hashing
 * both use both fields, so instances with the same names map to the same entry. The deserialize
 * variant that takes a Cache routes each string read through it, so repeated names share one
 * String.
 */
package com.seldatix.ir.server.log;

import com.seldatix.commons.type.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 컬렉션과 프로파일을 기준으로 log 를 분류하기 위한 기준 객체 클래스<br>
 */
public final class CollectionProfile extends Transmitable {
	final void setCollection(String collection) {
		this.collection = collection;
	}

	final void setProfile(String profile) {
		this.profile = profile;
	}

	/*------------------------------------------------------------------------------
	 * constructors
	 *----------------------------------------------------------------------------*/

	CollectionProfile(String collection, String profile) {
		super();
		this.collection = collection;
		this.profile = profile;
	}
	
	/**
	 *  serialize , deserialize 전용 생성자
	 */
	public CollectionProfile() {
		super();
	}
	
	/*------------------------------------------------------------------------------
	 * methods
	 *----------------------------------------------------------------------------*/
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public final boolean equals(Object obj) {
		// The argument is cast without a type check, so it must be a CollectionProfile, and both
		// sides' fields must be non-null.
		CollectionProfile cp = (CollectionProfile) obj;
		if (cp.collection.equals(this.collection) &&
				cp.profile.equals(this.profile)) {
			return true;
		} else {
			return false;
		}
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
	 * @return profile
	 */
	final String getProfile() {
		return this.profile;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public final int hashCode() {
		// XOR of the two string hashes uses the same fields as equals. Swapping collection and
		// profile gives the same hash, but equals still tells the two apart.
		return this.collection.hashCode() ^ this.profile.hashCode();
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
		s.append("]");
		
		return s.toString();
	}

	public final void deserialize(InputStream in) throws IOException {
		// Reads in the same order that serialize writes: collection, then profile.
		this.collection = ByteUtil.readString(in);
		this.profile = ByteUtil.readString(in);
	}
	
	final void deserialize(InputStream in, Cache<String> cached) throws IOException {
		// Same stream layout as deserialize(InputStream), but each string is swapped for the
		// cache's shared instance when an equal one was read earlier.
		this.collection = cached.secrete(ByteUtil.readString(in));
		this.profile = cached.secrete(ByteUtil.readString(in));
	}
	
	public final Transmitable getInstance() {
		return new CollectionProfile();
	}
	
	public final boolean isNull() {
		return false;
	}
	
	public final void serialize(OutputStream out) throws IOException {
		ByteUtil.writeString(out, this.collection);
		ByteUtil.writeString(out, this.profile);
	}

	/*------------------------------------------------------------------------------
	 * fileds
	 *----------------------------------------------------------------------------*/
	
	private String collection;
	private String profile;
}
