/*
 * Keeps one collection's authority code and a list of per-profile codes; adding through
 * addProfileAuthority keeps at most one entry per name. Lookups scan the list in order and fall
 * back to 'N' when no entry matches. serialize and deserialize handle the name, the code, the
 * entry count and then each entry, in that order.
 */
package com.seldatix.ir.common.database.entity;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 컬렉션 하나에 대한 권한과 그 프로파일별 권한. A profile with no entry has no authority ('N').
 */
public class CollectionAuthority extends Transmitable implements Serializable {

	private static final long serialVersionUID = 1L;

	private String collectionName;
	private char collectionAuth;
	/**
	 * Starts empty in both constructors; deserialize replaces it with a new list.
	 */
	private List profileAuthorities = new ArrayList();

	public CollectionAuthority() {
		this.collectionName = "";
		this.collectionAuth = 'N';
	}

	public CollectionAuthority(String collectionName, char collectionAuth) {
		this.collectionName = collectionName;
		this.collectionAuth = collectionAuth;
	}

	public String getCollectionName() {
		return collectionName;
	}

	public char getCollectionAuth() {
		return collectionAuth;
	}

	public void setCollectionAuth(char collectionAuth) {
		this.collectionAuth = collectionAuth;
	}

	/**
	 * Replaces the entry of a profile of the same name.
	 */
	public void addProfileAuthority(String profileName, char auth) {
		for (int i = 0; i < profileAuthorities.size(); i++) {
			if (((ProfileAuthority) profileAuthorities.get(i)).getProfileName().equals(profileName)) {
				// Only the first match is removed, and the new entry is then appended at the end,
				// so replacing a profile moves it last: with p1, p2, adding p1 again gives p2, p1.
				profileAuthorities.remove(i);
				break;
			}
		}
		profileAuthorities.add(new ProfileAuthority(profileName, auth));
	}

	public char getProfileAuthorityValue(String profileName) {
		for (int i = 0; i < profileAuthorities.size(); i++) {
			ProfileAuthority pAuth = (ProfileAuthority) profileAuthorities.get(i);
			if (pAuth.getProfileName().equals(profileName)) {
				return pAuth.getAuth();
			}
		}
		return 'N';
	}

	/**
	 * Gives an empty instance, with name "" and authority 'N', that deserialize can fill.
	 */
	public Transmitable getInstance() {
		return new CollectionAuthority();
	}

	public boolean isNull() {
		return false;
	}

	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeString(out, collectionName);
		ByteUtil.writeChar(out, collectionAuth);
		ByteUtil.writeInt(out, profileAuthorities.size());
		for (int i = 0; i < profileAuthorities.size(); i++) {
			((ProfileAuthority) profileAuthorities.get(i)).serialize(out);
		}
	}

	public void deserialize(InputStream in) throws IOException {
		collectionName = ByteUtil.readString(in);
		collectionAuth = ByteUtil.readChar(in);
		int size = ByteUtil.readInt(in);
		// Rejects a negative count before new ArrayList(size) would throw IllegalArgumentException
		// on it.
		if (size < 0) {
			throw new IOException("Invalid profile authority count : " + size);
		}
		profileAuthorities = new ArrayList(size);
		for (int i = 0; i < size; i++) {
			ProfileAuthority pAuth = new ProfileAuthority();
			pAuth.deserialize(in);
			profileAuthorities.add(pAuth);
		}
	}
}
