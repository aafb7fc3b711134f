/*
 * Pairs a profile name with a one-char authority and carries the pair as a Transmitable. serialize
 * writes the name and then the char through ByteUtil, and deserialize reads them back in that
 * order into an existing instance. The no-arg and name-only constructors both fill in 'K'.
 */
package com.seldatix.ir.common.database.entity;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ProfileAuthority  extends Transmitable{

	private String profileName;
	private char auth;
	
	/**
	 * 권한은 기본 'K'
	 */
	public ProfileAuthority() {
		this.profileName = "";
		this.auth = 'K';
	}
	
	/**
	 * 권한은 기본 'K'
	 */
	public ProfileAuthority(String profileName) {
		this.profileName = profileName;
		this.auth = 'K';
	}
	
	public ProfileAuthority(String profileName, char auth) {
		this.profileName = profileName;
		this.auth = auth;
	}
	
	public String getProfileName() {
		return profileName;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public char getAuth() {
		return auth;
	}

	public void setAuth(char auth) {
		this.auth = auth;
	}

	/**
	 * Must read in the exact order serialize writes; reordering either method alone misaligns
	 * every following field in the stream.
	 */
	public void deserialize(InputStream in) throws IOException {
		this.profileName = ByteUtil.readString(in);
		this.auth = ByteUtil.readChar(in);
	}

	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeString(out, this.profileName);
		ByteUtil.writeChar(out, this.auth);
	}

	/**
	 * Returns a fresh blank instance and takes none of this one's name or authority.
	 */
	public Transmitable getInstance() {
		return new ProfileAuthority();
	}

	/**
	 * Returns false for every instance, including one built by the no-arg constructor.
	 */
	public boolean isNull() {
		return false;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes auth first, then profileName. equals checks the same two fields, so equal objects
		// hash alike.
		result = prime * result + auth;
		result = prime * result
				+ ((profileName == null) ? 0 : profileName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (((Object)this).getClass() != obj.getClass())
			return false;
		ProfileAuthority other = (ProfileAuthority) obj;
		if (auth != other.auth)
			return false;
		if (profileName == null) {
			if (other.profileName != null)
				return false;
		} else if (!profileName.equals(other.profileName))
			return false;
		return true;
	}
}
