/*
 * Holds a churn-rate ID plus arrays of active and inactive IDs for FeedbackSendingChecker. The two
 * arrays decide whether a churnrate function token matched, and the churn-rate ID replaces that
 * token when none matched. Arrays are stored and returned as the same references.
 */
package com.seldatix.ir.common.msg.feedback;

public class ChurnRateFeedbackInfo {
  private String churnRateID;
  private String []churnActiveIDs;
  private String []churnInactiveIDs;
  
  public ChurnRateFeedbackInfo(String churnRateID, String []churnActiveIDs, String []churnInactiveIDs) {
    this.churnRateID = churnRateID;
    this.churnActiveIDs = churnActiveIDs;
    this.churnInactiveIDs = churnInactiveIDs;
  }
  
  public String getChurnRateID() {
    return churnRateID;
  }
  public void setChurnRateID(String churnRateID) {
    this.churnRateID = churnRateID;
  }
  public String[] getChurnActiveIDs() {
    return churnActiveIDs;
  }
  public void setChurnActiveIDs(String[] churnActiveIDs) {
    this.churnActiveIDs = churnActiveIDs;
  }
  public String[] getChurnInactiveIDs() {
    return churnInactiveIDs;
  }
  public void setChurnInactiveIDs(String[] churnInactiveIDs) {
    this.churnInactiveIDs = churnInactiveIDs;
  }
}
