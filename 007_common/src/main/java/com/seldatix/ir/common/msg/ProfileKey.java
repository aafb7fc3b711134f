/*
 * Identifies a profile by a collection ID and an optional profile ID, compared without regard to
 * case, so it can serve as a hash key and travel over a stream. hashCode and equals both fold
 * case, so keys that differ only in case land in the same bucket. serialize and deserialize handle
 * the two strings in the same order.
 */
package com.seldatix.ir.common.msg;

import com.seldatix.commons.type.ByteUtil;
import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.InputStream;
import java.io.OutputStream;

public class ProfileKey extends Transmitable {
	
	public String collectionID;
	
	public String profileID;
	
	public ProfileKey(String collectionID, String profileID) {
		this.collectionID = collectionID;
		this.profileID = profileID;
	}
 
	public ProfileKey() {}
	
	public int hashCode() {
		int hashcode = 0;
		// Sums the two case-folded hashes, so swapping the collection and profile IDs yields the
		// same hash; equals still tells such keys apart.
		if(collectionID != null) hashcode += hashIgnoreCase(collectionID);
		if(profileID != null) hashcode += hashIgnoreCase(profileID);
		return hashcode;
	}   
	
	/**
	 * Folds each code point to upper case and then lower case, so "Abc" and "aBC" hash alike,
	 * matching equalsIgnoreCase in equals.
	 */
	static int hashIgnoreCase(String s) {
		int h = 0;
		for (int i = 0; i < s.length(); ) {
			int cp = s.codePointAt(i);
			h = 31 * h + Character.toLowerCase(Character.toUpperCase(cp));
			i += Character.charCount(cp);
		}
		return h;
	}
	
	public static ProfileKey getKey(String collectionID) {
		return new ProfileKey(collectionID, null);
	}
	
	public static ProfileKey getKey(char[] collectionID) {
		return getKey(new String(collectionID));
	}
	

	public static ProfileKey getKey(String collectionID, String profileID) {
		return new ProfileKey(collectionID, profileID);
	}
	
	public static ProfileKey getKey(char[] collectionID, char[] profileID) {
		// A null array becomes a null string rather than being converted.
		return getKey(collectionID == null ? null : new String(collectionID), profileID == null ? null : new String(profileID));
	}

	public static ProfileKey getKey(char[] collectionID, String profileID) {
		return getKey(collectionID == null ? null : new String(collectionID), profileID);
	}

	public static ProfileKey getKey(String collectionID, char[] profileID) {
		return getKey(collectionID, profileID == null ? null : new String(profileID));
	}
	
	public boolean equals(Object obj) {
		ProfileKey po = (ProfileKey) obj;
		// A field matches when both references are the same (including both null) or when
		// equalsIgnoreCase succeeds; a null on only one side fails.
		if ((po.collectionID != this.collectionID  && (po.collectionID == null || !po.collectionID.equalsIgnoreCase(this.collectionID))) ||
			(po.profileID != this.profileID  && (po.profileID == null || !po.profileID.equalsIgnoreCase(this.profileID)))
		) {
			return false;
		} else {
			return true;
		}
	}
	
	public String toString() {
		if (collectionID == null) {
			// A key without a collection ID prints as null, and an empty profile ID drops the
			// profile part, e.g. "[collection:abc]".
			return null;
		} else if (StringUtil.isEmpty (profileID)) {
			return new StringBuffer()
				.append("[collection:")
				.append(collectionID)
				.append("]")
				.toString();
		} else {
			return new StringBuffer()
				.append("[collection:")
				.append(collectionID)
				.append("][profile:")
				.append(profileID)
				.append("]")
				.toString();
		}
	}
	
	public void serialize(OutputStream out) throws java.io.IOException {
		ByteUtil.writeString(out, this.collectionID);
		ByteUtil.writeString(out, this.profileID);
	}	    
	
	public void deserialize(InputStream in) throws java.io.IOException
    {
		this.collectionID = ByteUtil.readString(in);
		this.profileID = ByteUtil.readString(in);
    }
    
    public Transmitable getInstance()
    {
        return new ProfileKey();
    }

    public boolean isNull(){
		// Emptiness depends on the collection ID alone; a profile ID without a collection ID still
		// counts as null.
		if(this.collectionID == null){
			return true;
		} else {
			return false;
		}
    }
}
