/*
 * Carries one alert report as an indexed Message. The constants name thirteen slot positions, 0 to
 * 12. The full constructor fills every slot through the typed setters, and each getter reads back
 * the slot under the same constant with the matching type. Server identity comes first (group, ID,
 * IP, name), then the report time, stack texts and messages, then the warning flag, level and the
 * collection and profile IDs. getInstance supplies a blank instance of this type, and toString
 * renders the stored values as one bracketed line per field.
 */
package com.seldatix.ir.common.msg.ext.body.system;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.util.Date;

public class AlertChannelT extends Message {
  /**
   * Slot indexes shared by the setters and getters; each index is set with one typed setter in the
   * constructor and read with the same type in its getter, e.g. REPORTED_TIME pairs setLong with
   * getLong.
   */
  public final static int SERVER_GROUP = 0;
  public final static int SERVER_ID    = 1;
  public final static int SERVER_IP    = 2;
  public final static int SERVER_NAME  = 3;
  
  public final static int REPORTED_TIME = 4;
  public final static int SERVICE_STACK = 5;
  public final static int RAW_STACK = 6;
  public final static int ERROR_MESSAGE = 7;
  public final static int ROOT_MESSAGE = 8;
  public final static int IS_WARNING = 9;
  public final static int LEVEL = 10;
  public final static int COLLECTION_ID = 11;
  public final static int PROFILE_ID = 12;
  /**
   * Calls no setters and does not call super(13); getInstance uses it to make a blank instance.
   */
  public AlertChannelT() {
    
  }
  /**
   * Short form for non-warning alerts: forwards with isWarning false, level 0, and null collection
   * and profile IDs.
   */
  public AlertChannelT(int serverGroup, int serverID, String serverIP, String serverName, 
      long reportedTime, String serviceStack, String rawStack, String errorMessage,
      String rootMessage) {
    this(serverGroup, serverID, serverIP, serverName,
        reportedTime, serviceStack, rawStack, errorMessage, 
        rootMessage, false, (byte) 0, null, null);
  }
  
  public AlertChannelT(int serverGroup, int serverID, String serverIP, String serverName, 
      long reportedTime, String serviceStack, String rawStack, String errorMessage,
      String rootMessage, boolean isWarning,
      byte level, String collectionID, String profileID) {
    // Thirteen slots, matching indexes 0 through 12; a new field needs both a new index constant
    // and a larger count here.
    super(13);
    setInt(SERVER_GROUP, serverGroup); 
    setInt(SERVER_ID   , serverID);
    setString(SERVER_IP  , serverIP);
    setString(SERVER_NAME, serverName);
    
    setLong(REPORTED_TIME, reportedTime);
    setString(SERVICE_STACK, serviceStack);
    setString(RAW_STACK, rawStack);
    setString(ERROR_MESSAGE, errorMessage);
    setString(ROOT_MESSAGE, rootMessage);
    setBoolean(IS_WARNING, isWarning);
    setByte(LEVEL, level);
    setString(COLLECTION_ID,  collectionID);
    setString(PROFILE_ID, profileID);
  }
  
  public int getServerGroup() {
    return getInt(SERVER_GROUP);
  }
  
  public int getServerID() {
    return getInt(SERVER_ID);
  }
  
  public String getServerIP() {
    return getString(SERVER_IP);
  }
  
  public String getServerName() {
    return getString(SERVER_NAME);
  }
  
  public long getReportedTime() {
    return getLong(REPORTED_TIME);
  }
  
  public String getServiceStack() {
    return getString(SERVICE_STACK);
  }
  
  public String getRawStack() {
    return getString(RAW_STACK);
  }
  
  public String getErrorMessage() {
    return getString(ERROR_MESSAGE);
  }
  
  public String getRootMessage() {
    return getString(ROOT_MESSAGE);
  }
  
  public boolean isWarning() {
    return getBoolean(IS_WARNING);
  }
  
  public byte getLevel() {
    return getByte(LEVEL);
  }
  
  public String getCollectionID() {
    return getString(COLLECTION_ID);
  }
  
  public String getProfileID() {
    return getString(PROFILE_ID);
  }
  
  @Override
  public Transmitable getInstance() {
    return new AlertChannelT();
  }  
  
  public String toString() {
    StringBuffer buf = new StringBuffer(256);
    // Level 0 prints an empty errorLevel, and any other level indexes IRException.LEVELS, so level
    // 3 prints LEVELS[3]. The report time is shown as a Date built from the stored milliseconds.
    buf.append("<serverGroup : ")  .append((char) getServerGroup()).append('>').append('\n')
       .append("<serverID : ")     .append(getServerID())          .append('>').append('\n')
       .append("<serverIP : ")     .append(getServerIP())          .append('>').append('\n')
       .append("<serverName : ")   .append(getServerName())        .append('>').append('\n')
       
       .append("<reportedTime : ") .append(new Date(getReportedTime())).append('>').append('\n')
       .append("<errorLevel : ")   .append(getLevel() == 0 ? "" : IRException.LEVELS[getLevel()]).append('>').append('\n');
    
    // Collection and profile lines appear only when the stored value reads back non-null, so
    // alerts from the short constructor, which passes null for both, normally show neither.
    if (getCollectionID() != null) {
      buf.append("<collectionID : ").append(getCollectionID()).append('>').append('\n');
    }
    
    if (getProfileID() != null) {
      buf.append("<profileID : ").append(getProfileID()).append('>').append('\n');
    }   
    
    buf.append("<rootMessage : ").append(getRootMessage()).append('>').append('\n')
       .append("<serviceStack : ").append(getServiceStack()).append('>').append('\n')       
       .append("<rawStack : ")     .append(getRawStack())    .append('>').append('\n')
       .append("<errorMessage : ") .append(getErrorMessage()).append('>').append('\n');
    
    return buf.toString();
  }
}
