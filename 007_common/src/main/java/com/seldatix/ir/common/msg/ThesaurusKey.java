/*
 * Extends the profile key with a one-byte thesaurus ID. Collection and profile IDs are compared
 * without regard to case, and the byte is compared exactly. Factories without a thesaurus argument
 * use NULL_FLAG, which toString omits. String hashing reuses ProfileKey.hashIgnoreCase, so both
 * classes hash the same strings alike. The wire format is the collection string, then the profile
 * string, then one byte.
 */
package com.seldatix.ir.common.msg;

import com.seldatix.commons.type.ByteUtil;
import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.InputStream;
import java.io.OutputStream;

public class ThesaurusKey extends Transmitable {
	
	/**
	 * 0 marks an unset thesaurus ID, so 0 cannot also serve as a real thesaurus.
	 */
	private static final byte NULL_FLAG = 0;
	
	public String collectionID;
	
	public String profileID;
	
	public byte  thesaurusID;
	
	public ThesaurusKey(String collectionID, String profileID, byte thesaurusID) {
		this.collectionID = collectionID;
		this.profileID = profileID;
		this.thesaurusID = thesaurusID;
	}
 
	public ThesaurusKey() {}
	
	public int hashCode() {
		int hashcode = 0;
		if(collectionID != null) hashcode += ProfileKey.hashIgnoreCase(collectionID);
		if(profileID != null) hashcode += ProfileKey.hashIgnoreCase(profileID);
		// Byte.hashCode is the byte value, so thesaurus 3 adds 3; skipping 0 leaves the sum
		// unchanged either way.
		if(thesaurusID != NULL_FLAG) hashcode += new Byte(thesaurusID).hashCode();
		return hashcode;
	}   
	
	public static ThesaurusKey getKey(String collectionID) {
		return new ThesaurusKey(collectionID, null, NULL_FLAG);
	}
	
	public static ThesaurusKey getKey(char[] collectionID) {
		return getKey(new String(collectionID));
	}
	

	public static ThesaurusKey getKey(String collectionID, String profileID) {
		return new ThesaurusKey(collectionID, profileID, NULL_FLAG);
	}
	
	public static ThesaurusKey getKey(char[] collectionID, char[] profileID) {
		return getKey(collectionID == null ? null : new String(collectionID), profileID == null ? null : new String(profileID));
	}

	public static ThesaurusKey getKey(char[] collectionID, String profileID) {
		return getKey(collectionID == null ? null : new String(collectionID), profileID);
	}

	public static ThesaurusKey getKey(String collectionID, char[] profileID) {
		return getKey(collectionID, profileID == null ? null : new String(profileID));
	}
	

	public static ThesaurusKey getKey(String collectionID, String profileID, byte thesaurusID) {
		return new ThesaurusKey(collectionID, profileID, thesaurusID);
	}
	
	public static ThesaurusKey getKey(char[] collectionID, String profileID, byte thesaurusID) {
		return getKey(collectionID == null ? null : new String(collectionID), profileID, thesaurusID);
	}

	public static ThesaurusKey getKey(String collectionID, char[] profileID, byte thesaurusID) {
		return getKey(collectionID, profileID == null ? null : new String(profileID), thesaurusID);
	}
	
	public static ThesaurusKey getKey(char[] collectionID, char[] profileID, byte thesaurusID) {
		// Each char[] overload turns a null array into a null string and delegates to the String
		// form.
		return getKey(collectionID == null ? null : new String(collectionID), profileID == null ? null : new String(profileID), thesaurusID);
	}
	public boolean equals(Object obj) {
		ThesaurusKey po = (ThesaurusKey) obj;
		// Strings match by same reference or by equalsIgnoreCase, as in ProfileKey. The thesaurus
		// byte must be identical, so keys differing only in thesaurus are different keys.
		if ((po.collectionID != this.collectionID  && (po.collectionID == null || !po.collectionID.equalsIgnoreCase(this.collectionID))) ||
			(po.profileID != this.profileID  && (po.profileID == null || !po.profileID.equalsIgnoreCase(this.profileID))) ||
			(po.thesaurusID != this.thesaurusID)
		) {
			return false;
		} else {
			return true;
		}
	}
	
	public String toString() {
		// Output narrows in steps. An empty profile ID prints only the collection, even when a
		// thesaurus ID is set. Thesaurus 0 prints collection and profile, e.g.
		// "[collection:c][profile:p]".
		if (collectionID == null) {
			return null;
		} else if (StringUtil.isEmpty (profileID)) {
			return new StringBuffer()
				.append("[collection:")
				.append(collectionID)
				.append("]")
				.toString();
		} else if (thesaurusID == NULL_FLAG) {
			return new StringBuffer()
				.append("[collection:")
				.append(collectionID)
				.append("][profile:")
				.append(profileID)
				.append("]")
				.toString();
		} else {
			return new StringBuffer()
				.append("[collection:")
				.append(collectionID)
				.append("][profile:")
				.append(profileID)
				.append("][thesaurus:")
				.append(thesaurusID)
				.append("]")
				.toString();
		}
	}
	
	public void serialize(OutputStream out) throws java.io.IOException {
		ByteUtil.writeString(out, this.collectionID);
		ByteUtil.writeString(out, this.profileID);
		// Written as a single byte after both strings; deserialize must read in the same order.
		ByteUtil.writeByte(out, this.thesaurusID);
	}	    
	
	public void deserialize(InputStream in) throws java.io.IOException
    {
		this.collectionID = ByteUtil.readString(in);
		this.profileID = ByteUtil.readString(in);
		this.thesaurusID = ByteUtil.readByte(in);
    }
    
    public Transmitable getInstance()
    {
        return new ThesaurusKey();
    }

    public boolean isNull(){
		// Only the collection ID decides emptiness, as in ProfileKey.
		if(this.collectionID == null){
			return true;
		} else {
			return false;
		}
    }
}
