/*
 * Response payload holding a single map of category statistics in slot 0, read back by getRes.
 */
package com.seldatix.ir.extension.category.msg.stat;

import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.util.Map;

public class CategoryStatResT extends Message {
  public CategoryStatResT() {
  }

  public CategoryStatResT(Map res) {
    super(1);
    setMap(0, res);
  }

  public Map getRes() {
    return getMap(0);
  }
  
  public Transmitable getInstance() {
    return new CategoryStatResT();
  }
}
