/*
 * Base for feedback messages with a fixed header of method name, collection ID, profile ID and
 * keyword, followed by subclass data. serialize writes the header and then calls
 * serializeInternal. deserialize reads the header in the same order and then calls
 * deserializeInternal, so a subclass must read back exactly what it wrote. Setters may fill the
 * header after construction, as FeedbackSendingChecker does.
 */
package com.seldatix.ir.common.msg.feedback;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class Feedback extends Transmitable {
  private String methodName;
  private String collectionID;
  private String profileID;
  private String keyword;
  
  public Feedback(){}
  
  public Feedback(String methodName) {
    this.methodName = methodName;
  }
  
  public Feedback(String methodName, String collectionID,
                  String profileID, String keyword) {
    this.methodName = methodName;
    this.collectionID = collectionID;
    this.profileID = profileID;
    this.keyword = keyword;
  }
  
  /**
   * The method name is mandatory and written bare. Each other header field is written as a
   * presence boolean, followed by its string only when true. A null method name throws before
   * anything is written.
   */
  public void serialize(OutputStream out) throws IOException {
    if(methodName == null) {
      throw new IOException("MethodName cannot be null.");
    }
    
    ByteUtil.writeString(out, methodName);
    
    if (collectionID == null) {
      ByteUtil.writeBoolean(out, false);
    }
    else {
      ByteUtil.writeBoolean(out, true);
      ByteUtil.writeString(out, collectionID);
    }

    if (profileID == null) {
      ByteUtil.writeBoolean(out, false);
    }
    else {
      ByteUtil.writeBoolean(out, true);
      ByteUtil.writeString(out, profileID);
    }

    if (keyword == null) {
      ByteUtil.writeBoolean(out, false);
    }
    else {
      ByteUtil.writeBoolean(out, true);
      ByteUtil.writeString(out, keyword);
    }

    serializeInternal(out);
  }

  /**
   * Mirrors serialize's order. A field whose presence flag is false is not assigned, so it keeps
   * whatever value this instance already held rather than being reset to null.
   */
  public void deserialize(InputStream in) throws IOException {
    methodName = ByteUtil.readString(in);

    boolean exist;
    exist = ByteUtil.readBoolean(in);
    if (exist == true) {
      collectionID = ByteUtil.readString(in);
    }

    exist = ByteUtil.readBoolean(in);
    if (exist == true) {
      profileID = ByteUtil.readString(in);
    }

    exist = ByteUtil.readBoolean(in);
    if (exist == true) {
      keyword = ByteUtil.readString(in);
    }

    deserializeInternal(in);
  }

  public abstract void serializeInternal(OutputStream out) throws IOException;
  
  public abstract void deserializeInternal(InputStream in) throws IOException;

  public void setMethodName(String methodName) {
    this.methodName = methodName;
  }

  public void setCollectionID(String collectionID) {
    this.collectionID = collectionID;
  }

  public void setProfileID(String profileID) {
    this.profileID = profileID;
  }

  public void setKeyword(String keyword) {
    this.keyword = keyword;
  }

  public String getMethodName() {
    return this.methodName;
  }

  public String getCollectionID() {
    return this.collectionID;
  }

  public String getProfileID() {
    return this.profileID;
  }

  public String getKeyword() {
    return this.keyword;
  }
}
