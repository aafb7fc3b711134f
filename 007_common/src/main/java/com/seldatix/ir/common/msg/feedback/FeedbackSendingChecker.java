/*
 * Turns a whitespace-separated list of function tokens into UsabilityFeedback objects carrying
 * F-codes plus collection and profile IDs. makeSendingID is the entry point and runs in a fixed
 * order. makeFunctionIDs appends sequence IDs whose post and pre entries match, isChurn decides
 * whether a churnrate token gets resolved, splitFunctionID parses tokens into method name and
 * indexed names, and decideSendingFunction maps method names to codes. makeFunctionIDs replaces
 * the functions array, so a second call on one instance works on the already extended array.
 */
package com.seldatix.ir.common.msg.feedback;

import com.seldatix.ir.common.msg.feedback.impl.UsabilityFeedback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FeedbackSendingChecker {
  private String prefix;
  private String dqpre;
  private String []sequences;
  private String []functions;
  private String []curs;
  private SequenceFeedbackInfo sequenceInfo;
  private ChurnRateFeedbackInfo churnInfo;
  private String []collnames;
  private String []profilenames;
  private static final String ID_DELIMITER = "_";
  
  public FeedbackSendingChecker(String prefix, String functionID,
                        String dqseq, String dqpre, String dqcur, SequenceFeedbackInfo sequenceInfo,
                        ChurnRateFeedbackInfo churnInfo) {
    this.prefix = prefix;
    this.dqpre = dqpre;
    
    // Splits on runs of whitespace; leading whitespace yields an empty first token, e.g. " a b"
    // gives ["", "a", "b"].
    functions = functionID.split("[\\s]+");
    sequences = dqseq.split("[\\s]+");
    curs = dqcur.split("[\\s]+");
    
    this.sequenceInfo = sequenceInfo;
    this.churnInfo = churnInfo;
  }
  
  /**
   * Each token gets a feedback at the same index, so feedbacks must be at least functions.length
   * long. Prefixed tokens containing an underscore are parsed with the given arrays. A churnrate
   * token (any case) is parsed only when isChurn found no match; it is first replaced by the
   * churn-rate ID and then parsed with the arrays stored by makeSendingID.
   */
  public void splitFunctionID(Feedback []feedbacks, boolean isFound, String []collections, String []profiles) {
    for(int i = 0, end = functions.length; i < end; i++) {
      feedbacks[i] = new UsabilityFeedback(functions[i]);
      if(functions[i].startsWith(prefix) && functions[i].indexOf(ID_DELIMITER) != -1) {
        splitSingleFunctionID(feedbacks[i], collections, profiles, i);
      }
      else if(functions[i].equalsIgnoreCase("churnrate") && !isFound) {
        functions[i] = churnInfo.getChurnRateID();
        splitSingleFunctionID(feedbacks[i], collnames, profilenames, i);
      }
    }
  }
  
  /**
   * With prefix fb, token fb3_1_0, collections [c0, c1] and profiles [p0] give method fb3,
   * collection c1 and profile p0. Missing parts leave those IDs unset.
   */
  private void splitSingleFunctionID(Feedback feedback, String []collections, String []profiles, int i) {
    String f[] = functions[i].split(ID_DELIMITER);
    feedback.setMethodName(f[0]);
    if(f.length > 1) {
      feedback.setCollectionID(findSplitID(f[1], collections));
    }
    if(f.length > 2) {
      feedback.setProfileID(findSplitID(f[2], profiles));
    }
  }  
  
  /**
   * Non-numeric text, a null array or an index past the end all yield an empty string instead of
   * an exception.
   */
  private String findSplitID(String idxStr, String []info) {
    try {
      int index = Integer.parseInt(idxStr);
      if(info == null || index >= info.length) {
        return "";
      }
      return info[index];
    }
    catch(NumberFormatException e) {
      return "";
    }
  }
  
  public Feedback []makeSendingID(String []collnames, String []profilenames) {
    boolean isFound = false;
    
    // makeFunctionIDs must run first because it can lengthen functions, and the feedback array is
    // sized from the new length. The name arrays are stored before splitFunctionID so the
    // churnrate branch can use them.
    makeFunctionIDs();
    isFound = isChurn();
    
    this.collnames = collnames;
    this.profilenames = profilenames;
    
    Feedback []feedbacks = new UsabilityFeedback[functions.length];
    splitFunctionID(feedbacks, isFound, collnames, profilenames);
    return decideSendingFunction(feedbacks);
  }
  
  
  /**
   * Treats the sequence arrays as parallel tables. For each token, every index where sequencePost
   * equals the token is kept if sequencePre at that index equals dqpre. Example: tokens [A], post
   * [A, B, A], pre [X, X, Y] and dqpre X keep only index 0, so functions becomes [A,
   * sequenceIDs[0]]. A repeated token adds the same ID twice.
   */
  private void makeFunctionIDs() {
    boolean isFound = false;
    List foundIdxList = new ArrayList(); 
    List postList = new ArrayList(); //임시 저장
    String []sequenceIDs = sequenceInfo.getSequenceIDs();
    String []sequencePre = sequenceInfo.getSequencePre();
    String []sequencePost = sequenceInfo.getSequencePost();
    
    int i = 0, end = functions.length, postStart = 0, postEnd;
    Integer idx, preIdx;
    Iterator it;
    for(; i < end; i++) {
      postStart = 0;
      for(postEnd = sequencePost.length; postStart < postEnd; postStart++) {
        if(sequencePost[postStart].equals(functions[i])) {
          postList.add(new Integer(postStart));
        }
      }
      
      for(it = postList.iterator(); it.hasNext();) {
        preIdx = (Integer) it.next();
        if(dqpre.equals(sequencePre[preIdx.intValue()])) {
          isFound = true;
          foundIdxList.add(preIdx);
        }
      }
      postList.clear();
    }
    
    if(isFound) {
      String tmpArr[] = new String[functions.length + foundIdxList.size()];
      System.arraycopy(functions, 0, tmpArr, 0, functions.length);
      
      for(i = 0; i < foundIdxList.size(); i++) {
        idx = (Integer) foundIdxList.get(i);
        tmpArr[functions.length + i] = sequenceIDs[idx.intValue()];
      }
      
      functions = tmpArr;
    }
  }
  
  /**
   * Stops at the first churnrate token that matches. It first looks for any inactive churn ID
   * equal to a cur token, and otherwise for any active churn ID equal to a sequence token. Either
   * match returns true, which keeps that token from being replaced and parsed.
   */
  private boolean isChurn() {
    boolean isFound = false;
    boolean isContinue = true;
    String []churnActiveIDs = churnInfo.getChurnActiveIDs(); 
    String []churnInactiveIDs = churnInfo.getChurnInactiveIDs();
    
    for(int i = 0, end = functions.length; i < end; i++) {
      if(functions[i].equalsIgnoreCase("churnrate")) {
        for(int startChurn = 0, endChurn = churnInactiveIDs.length; startChurn < endChurn; startChurn++) {
          for(int cIdx = 0, cEnd = curs.length; cIdx < cEnd; cIdx++) {
            if(churnInactiveIDs[startChurn].equals(curs[cIdx])) {
              isContinue = false;
              isFound = true;
              break;
            }
          }
          
          if(!isContinue) {
            break;
          }
        }
        
        if(isContinue) {
          for(int startSeq = 0, endSeq = sequences.length; startSeq < endSeq; startSeq++) {
            for(int startChurn = 0, activeEnd = churnActiveIDs.length; startChurn < activeEnd; startChurn++) {
              if(churnActiveIDs[startChurn].equals(sequences[startSeq])) {
                isFound = true;
                break;
              }
            }
            
            if(isFound) {
              break;
            }
          }
        }
        
        if(isFound) {
          break;
        }
      }
    }
    
    return isFound;
  }
  
  /**
   * Maps method names prefix+1 through prefix+20 to F01 through F20, so fb12 becomes F12; any
   * other name gives a null code. Only the collection and profile IDs are copied to the new
   * feedback, not the keyword.
   */
  private Feedback []decideSendingFunction(Feedback []feedbacks) {
    String fid = null;
    Feedback []sendFeedback = new UsabilityFeedback[feedbacks.length];
    
    for(int i = 0, end = feedbacks.length; i < end; i++) {
      fid = null;
      if(feedbacks[i].getMethodName().equals(prefix + "1")) {
        fid = "F01";
      }
      else if(feedbacks[i].getMethodName().equals(prefix + "2")) {
        fid = "F02";
      }
      else if(feedbacks[i].getMethodName().equals(prefix + "3")) {
        fid = "F03";
      }
      else if(feedbacks[i].getMethodName().equals(prefix + "4")) {
        fid = "F04";
      }
      else if(feedbacks[i].getMethodName().equals(prefix + "5")) {
        fid = "F05";
      }
      else if(feedbacks[i].getMethodName().equals(prefix + "6")) {
        fid = "F06";
      }
      else if(feedbacks[i].getMethodName().equals(prefix + "7")) {
        fid = "F07";
      }
      else if(feedbacks[i].getMethodName().equals(prefix + "8")) {
        fid = "F08";
      }
      else if(feedbacks[i].getMethodName().equals(prefix + "9")) {
        fid = "F09";
      }
      else if(feedbacks[i].getMethodName().equals(prefix + "10")) {
        fid = "F10";
      }
      else if(feedbacks[i].getMethodName().equals(prefix + "11")) {
        fid = "F11";
      }
      else if(feedbacks[i].getMethodName().equals(prefix + "12")) {
        fid = "F12";
      }
      else if(feedbacks[i].getMethodName().equals(prefix + "13")) {
        fid = "F13";
      }
      else if(feedbacks[i].getMethodName().equals(prefix + "14")) {
        fid = "F14";
      }
      else if(feedbacks[i].getMethodName().equals(prefix + "15")) {
        fid = "F15";
      }
      else if(feedbacks[i].getMethodName().equals(prefix + "16")) {
        fid = "F16";
      }
      else if(feedbacks[i].getMethodName().equals(prefix + "17")) {
        fid = "F17";
      }
      else if(feedbacks[i].getMethodName().equals(prefix + "18")) {
        fid = "F18";
      }
      else if(feedbacks[i].getMethodName().equals(prefix + "19")) {
        fid = "F19";
      }
      else if(feedbacks[i].getMethodName().equals(prefix + "20")) {
        fid = "F20";
      }
      sendFeedback[i] = new UsabilityFeedback(fid);
      sendFeedback[i].setCollectionID(feedbacks[i].getCollectionID());
      sendFeedback[i].setProfileID(feedbacks[i].getProfileID());
    }
    
    return sendFeedback;
  }
}
