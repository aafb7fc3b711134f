/*
 * Holds three arrays that FeedbackSendingChecker.makeFunctionIDs reads as parallel tables. An
 * index where sequencePost equals a function token and sequencePre equals dqpre appends
 * sequenceIDs at that index. The arrays are stored and returned as the same references.
 */
package com.seldatix.ir.common.msg.feedback;

public class SequenceFeedbackInfo {
  private String []sequenceIDs;
  private String []sequencePre;
  private String []sequencePost;
  
  public SequenceFeedbackInfo(String []sequenceIDs, String []sequencePre, String []sequencePost) {
    this.sequenceIDs = sequenceIDs;
    this.sequencePre = sequencePre;
    this.sequencePost = sequencePost;
  }
  
  public String[] getSequenceIDs() {
    return sequenceIDs;
  }
  public void setSequenceIDs(String[] sequenceIDs) {
    this.sequenceIDs = sequenceIDs;
  }
  public String[] getSequencePre() {
    return sequencePre;
  }
  public void setSequencePre(String[] sequencePre) {
    this.sequencePre = sequencePre;
  }
  public String[] getSequencePost() {
    return sequencePost;
  }
  public void setSequencePost(String[] sequencePost) {
    this.sequencePost = sequencePost;
  }
}
