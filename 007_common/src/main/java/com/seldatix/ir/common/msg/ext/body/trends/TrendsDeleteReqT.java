/*
 * Delete request message holding a category string, a keyword string and a long modification count
 * in three indexed slots. The constructor writes slots 0 to 2, and each getter reads back its own
 * slot.
 */
package com.seldatix.ir.common.msg.ext.body.trends;

import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class TrendsDeleteReqT extends Message {
  public final static int CATEGORY = 0;
  public final static int KEYWORD  = 1;
  public final static int MOD_COUNT = 2;
  
  public TrendsDeleteReqT() { }

  public TrendsDeleteReqT(String category, String keyword, long modCount) {
    super(3);
    setString(CATEGORY, category);
    setString(KEYWORD , keyword );
    setLong(MOD_COUNT , modCount);
  }
  
  public long getModCount() {
    return getLong(MOD_COUNT);
  }
  
  public String getKeyword() {
    return getString(KEYWORD);
  }  
  
  public String getCategory() {
    return getString(CATEGORY);
  }  
  
  
  @Override
  public Transmitable getInstance() {
    return new TrendsDeleteReqT();
  }
}
