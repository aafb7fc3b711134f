/*
 * Holds one thesaurus row (collection, profile, id, keyword, count, related keywords, timestamp
 * and apply flag) and moves it between a database result and a byte stream. The create methods
 * build objects from positional column arrays and parse the related-keyword column through
 * ThesaurusDB. serialize and deserialize write and read the same eight fields in one fixed order.
 * getInstance and the no-arg constructor supply an empty object for deserialize to fill.
 */
package com.seldatix.ir.common.database.entity.profile.thesaurus;

import com.seldatix.ir.common.database.handler.dictionary.ThesaurusDB;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Transmitable holder for one thesaurus row: a keyword and the related keywords parsed from a
 * single stored column.
 */
public class Thesaurus extends Transmitable {

  private static final long serialVersionUID = -8560497026213189106L;

  private String collectionID;
  private String profileID;
  private byte thesaurusID;
  private String keyword;
  private int thesaurusCount;
  private String[] keywords;
  private long regDate;
  private boolean apply;

  /**
   * keywords must not be null: its length is read here, so a null array throws
   * NullPointerException. The other arguments are stored as given.
   */
  public Thesaurus(String collectionID, String profileID, byte thesaurusID, String keyword, int cnt, String[] keywords, long regDate, boolean apply) {
    this.collectionID = collectionID;
    this.profileID = profileID;
    this.thesaurusID = thesaurusID;
    this.keyword = keyword;
    this.thesaurusCount = cnt;
    this.keywords = keywords;
    this.regDate = regDate;
    this.apply = apply;

    final int length = keywords.length;
  }

  public static Thesaurus create(RdbmsColumnValue[] vals) {
    // A null first column yields null instead of an object, so callers of either create method
    // must expect null entries.
    if (vals[0] == null)
      return null;

    final String collectionID = vals[0].toString();
    final String profileID = vals[1].toString();
    // The cast keeps only the low eight bits, so a stored 300 becomes 44 and 200 becomes -56.
    final byte thesaurusID = (byte) vals[2].getInt();
    final String keyword = vals[3].toString();
    final int cnt = vals[4].getInt();
    // Column 5 holds all the related keywords in one string, which ThesaurusDB splits into the
    // array.
    final String[] keywords = ThesaurusDB.makeThesaurusList(vals[5].toString());
    final long regDate = vals[6].getLong();
    // Only the value 1 sets apply; 0, 2 or any other number gives false.
    final boolean apply = (vals[7].getInt() == 1) ? true : false;
    return new Thesaurus(collectionID, profileID, thesaurusID, keyword, cnt, keywords, regDate, apply);
  }

  /**
   * Each list element must be a RdbmsColumnValue[] in the column order that create reads, or the
   * cast throws ClassCastException. The result has the list's size and may hold nulls.
   */
  public static Thesaurus[] create(List datas) {
    final int size = datas.size();
    final Thesaurus[] items = new Thesaurus[size];
    for (int i = 0; i < size; i++) {
      final RdbmsColumnValue[] vals = (RdbmsColumnValue[]) datas.get(i);
      items[i] = Thesaurus.create(vals);
    }
    return items;
  }

  public String getCollectionID() {
    return collectionID;
  }

  public void setCollectionID(String collectionID) {
    this.collectionID = collectionID;
  }

  public String getProfileID() {
    return profileID;
  }

  public void setProfileID(String profileID) {
    this.profileID = profileID;
  }

  public byte getThesaurusID() {
    return thesaurusID;
  }

  public void setThesaurusID(byte thesaurusID) {
    this.thesaurusID = thesaurusID;
  }

  public String getKeyword() {
    return keyword;
  }

  public void setKeyword(String keyword) {
    this.keyword = keyword;
  }

  public String[] getKeywords() {
    return keywords;
  }

  public void setKeywords(String[] keywords) {
    this.keywords = keywords;
  }

  public long getRegDate() {
    return regDate;
  }

  public void setRegDate(long regDate) {
    this.regDate = regDate;
  }

  public boolean isApply() {
    return apply;
  }

  public void setApply(boolean apply) {
    this.apply = apply;
  }

  public int getThesaurusCount() {
    return thesaurusCount;
  }

  public void setThesaurusCount(int thesaurusCount) {
    this.thesaurusCount = thesaurusCount;
  }

  public Thesaurus() {
  }

  /**
   * The stream carries no field names, so this field order must match deserialize exactly.
   */
  public void serialize(OutputStream out) throws IOException {
    ByteUtil.writeString(out, collectionID);
    ByteUtil.writeString(out, profileID);
    ByteUtil.writeByte(out, thesaurusID);
    ByteUtil.writeString(out, keyword);
    ByteUtil.writeInt(out, thesaurusCount);
    writeStrings(out, keywords);
    ByteUtil.writeLong(out, regDate);
    ByteUtil.writeBoolean(out, apply);
  }

  public void deserialize(InputStream in) throws IOException {
    collectionID = ByteUtil.readString(in);
    profileID = ByteUtil.readString(in);
    thesaurusID = ByteUtil.readByte(in);
    keyword = ByteUtil.readString(in);
    thesaurusCount = ByteUtil.readInt(in);
    keywords = readStrings(in);
    regDate = ByteUtil.readLong(in);
    apply = ByteUtil.readBoolean(in);
  }

  /**
   * Returns a new Thesaurus whose fields stay null, zero or false until deserialize fills them.
   */
  public Transmitable getInstance() {
    return new Thesaurus();
  }

  public boolean isNull() {
    return false;
  }

  /** Length (-1 for null), then each string. */
  private static void writeStrings(OutputStream out, String[] values) throws IOException {
    ByteUtil.writeInt(out, values == null ? -1 : values.length);
    if (values != null) {
      for (String value : values) ByteUtil.writeString(out, value);
    }
  }

  private static String[] readStrings(InputStream in) throws IOException {
    int length = ByteUtil.readInt(in);
    // Any negative length reads back as null, and zero gives an empty array, so null and empty
    // stay distinct after a round trip.
    if (length < 0) return null;
    String[] values = new String[length];
    for (int i = 0; i < length; i++) values[i] = ByteUtil.readString(in);
    return values;
  }
}
