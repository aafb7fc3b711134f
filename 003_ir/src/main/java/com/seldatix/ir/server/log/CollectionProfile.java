package com.seldatix.ir.server.log;

import com.seldatix.commons.type.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class CollectionProfile extends Transmitable {

	private String collection;

	private String profile;

	final void setCollection(String collection) {
		this.collection = collection;
	}

	final void setProfile(String profile) {
		this.profile = profile;
	}

	public CollectionProfile(String collection, String profile) {
		this.collection = collection;
		this.profile = profile;
	}

	public CollectionProfile() {

	}

	/**
	 * obj must be a CollectionProfile, because the cast is unchecked. Both fields must be non-null
	 * on both sides.
	 */
	@Override
	public final boolean equals(Object obj) {
		CollectionProfile cp = (CollectionProfile) obj;
		if (cp.collection.equals(collection) && cp.profile.equals(profile))
			return true;
		return false;
	}

	public final String getCollection() {
		return collection;
	}

	public final String getProfile() {
		return profile;
	}

	/**
	 * Both fields must be non-null. Equal pairs give equal XOR hashes, which keeps this consistent
	 * with equals.
	 */
	@Override
	public final int hashCode() {
		return collection.hashCode() ^ profile.hashCode();
	}

	@Override
	public final String toString() {
		StringBuilder s = new StringBuilder();
		s.append("[collection=");
		s.append(collection);
		s.append(", profile=");
		s.append(profile);
		s.append("]");
		return s.toString();
	}

	/* Immutable Transmitable s */

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void deserialize(InputStream in) throws IOException {
		// The read order must match serialize: collection first, then profile.
		collection = ByteUtil.readString(in);
		profile = ByteUtil.readString(in);

	}

	/*
	 * Immutable Transmitable 인 것으로 (mutable setter method는 transmitable util을 위한 것
	 * 일 뿐이다.) final로 선언한 것이 아니므로 intern이 유지된다고 생각할 수 있지만,
	 * inputstream으로 받은 데이터에 대해 내부적으로 cache를 활용해 intern해주는 method를 수정해야 한다.
	 *
	 * 모두 수정하기 번거로우므로 별도의 method 제공
	 */

	final void deserialize(InputStream in, Cache<String> cached) throws IOException {
		// Same wire format as deserialize(InputStream), but equal strings are routed through the
		// cache so they share one instance.
		collection = cached.secrete(ByteUtil.readString(in));
		profile = cached.secrete(ByteUtil.readString(in));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Transmitable getInstance() {
		return new CollectionProfile();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final boolean isNull() {
		// An instance is never treated as null, even when its fields are unset.
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void serialize(OutputStream out) throws IOException {
		// Writes collection then profile, the order both deserialize methods read.
		ByteUtil.writeString(out, collection);
		ByteUtil.writeString(out, profile);
	}
}
