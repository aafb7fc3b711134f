/*
 * Adds the collection, profile and registration time that query logs share, and writes, reads,
 * compares and hashes them for every subclass. keywords is stored here, but it is not serialized,
 * compared or hashed at this level.
 */
package com.seldatix.ir.common.database.entity;

import com.seldatix.ir.util.common.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 질의 로그의 공통 부모: 컬렉션, 프로파일, 등록 시각(ms). keywords is kept here for subclasses, which
 * write it themselves.
 */
public abstract class AbstractQueryLog extends AbstractLog {

	protected String collection;
	protected String profile;
	protected String keywords;
	protected long registered;

	public String getCollection() {
		return collection;
	}

	public void setCollection(String collection) {
		this.collection = collection;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public long getRegistered() {
		return registered;
	}

	public void setRegistered(long registered) {
		this.registered = registered;
	}

	public void serialize(OutputStream out) throws IOException {
		// Writes collection, profile, then registered. deserialize reads them back in that order,
		// before any subclass fields.
		super.serialize(out);
		ByteUtil.writeString(out, collection);
		ByteUtil.writeString(out, profile);
		ByteUtil.writeLong(out, registered);
	}

	public void deserialize(InputStream in) throws IOException {
		super.deserialize(in);
		collection = ByteUtil.readString(in);
		profile = ByteUtil.readString(in);
		registered = ByteUtil.readLong(in);
	}

	public boolean equals(Object o) {
		// Returns false for null or a different class, so the cast below holds.
		if (!super.equals(o)) {
			return false;
		}
		AbstractQueryLog log = (AbstractQueryLog) o;
		return registered == log.registered
				&& (collection == null ? log.collection == null : collection.equals(log.collection))
				&& (profile == null ? log.profile == null : profile.equals(log.profile));
	}

	public int hashCode() {
		int result = super.hashCode();
		result = 31 * result + (collection == null ? 0 : collection.hashCode());
		result = 31 * result + (profile == null ? 0 : profile.hashCode());
		// Folds the 64-bit registered time into 32 bits by XOR of its high and low halves; for
		// example, 2^32 + 5 gives 1 ^ 5 = 4.
		return 31 * result + (int) (registered ^ (registered >>> 32));
	}

	public String toString() {
		return "collection=" + collection + ", profile=" + profile + ", registered=" + registered;
	}
}
