/*
 * Identifies a collection, optionally narrowed to one profile, as a pair of strings that can be
 * compared, hashed and written to a stream. Equality and hashing ignore letter case, so keys that
 * differ only in case land in the same hash bucket and compare equal. The getKey factories turn
 * char arrays into strings, keeping a null array as null, before building the key. serialize and
 * deserialize write and read the two strings in the same order.
 */
package com.seldatix.ir.common.msg;

import com.seldatix.commons.type.ByteUtil;
import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ProfileKey extends Transmitable {
  public String collectionID;
  
  /**
   * Left null by the single-argument getKey factories, and then it takes no part in hashing.
   */
  public String profileID;

  public ProfileKey(String collectionID, String profileID) {
    this.collectionID = collectionID;
    this.profileID = profileID;
  }

  public ProfileKey() {
  }

  public int hashCode() {
    int hashcode = 0;
    if (collectionID != null) hashcode += hashIgnoreCase(collectionID);
    if (profileID != null) hashcode += hashIgnoreCase(profileID);
    return hashcode;
  }

  /**
   * Folds each code point to upper case and then to lower case before the usual 31-multiplier
   * hash, stepping by charCount so that a surrogate pair counts once; for example "Ab" and "aB"
   * both give 31*97+98 = 3105.
   */
  static int hashIgnoreCase(String s) {
    int h = 0;
    for (int i = 0; i < s.length(); i += Character.charCount(s.codePointAt(i)))
      h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.codePointAt(i)));
    return h;
  }

  public static ProfileKey getKey(String collectionID) {
    return new ProfileKey(collectionID, null);
  }

  public static ProfileKey getKey(char[] collectionID) {
    return getKey(collectionID == null ? null : new String(collectionID));
  }

  public static ProfileKey getKey(String collectionID, String profileID) {
    return new ProfileKey(collectionID, profileID);
  }

  public static ProfileKey getKey(char[] collectionID, char[] profileID) {
    return getKey(collectionID == null ? null : new String(collectionID),
        profileID == null ? null : new String(profileID));
  }

  public static ProfileKey getKey(char[] collectionID, String profileID) {
    return getKey(collectionID == null ? null : new String(collectionID),
        profileID);
  }

  public static ProfileKey getKey(String collectionID, char[] profileID) {
    return getKey(collectionID, profileID == null ? null : new String(profileID));
  }

  public boolean equals(Object obj) {
    ProfileKey po = (ProfileKey) obj;
    // A field matches when both sides are the same reference, including both null, or equal
    // ignoring case; a null on either side against a non-null on the other returns false.
    if ((po.collectionID != collectionID)
        && (po.collectionID == null || !po.collectionID.equalsIgnoreCase(collectionID)))
      return false;
    if ((po.profileID != profileID) && (po.profileID == null || !po.profileID.equalsIgnoreCase(profileID)))
      return false;
    return true;
  }

  public String toString() {
    // With collection "news" and profile "p1" this yields "[collection:news][profile:p1]", while a
    // profile that StringUtil counts as empty leaves just "[collection:news]".
    if (collectionID == null) return null;
    if (StringUtil.isEmpty(profileID)) return new StringBuffer("[collection:").append(collectionID).append("]")
        .toString();
    else
      return new StringBuffer("[collection:").append(collectionID).append("][profile:").append(profileID).append("]")
          .toString();
  }

  public void serialize(OutputStream out) throws IOException {
    // deserialize reads the collection first and then the profile, so the two calls must stay in
    // this order.
    ByteUtil.writeString(out, collectionID);
    ByteUtil.writeString(out, profileID);
  }

  public void deserialize(InputStream in) throws IOException {
    collectionID = ByteUtil.readString(in);
    profileID = ByteUtil.readString(in);
  }

  public Transmitable getInstance() {
    return new ProfileKey();
  }

  /**
   * Only the collection decides this; a key with a profile but no collection still counts as null.
   */
  public boolean isNull() {
    if (collectionID == null) return true;
    return false;
  }
}
