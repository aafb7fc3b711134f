/*
 * Takes a plain string rather than a row, runs it through an HtmlTagRemover into a buffer reused
 * on every call, and returns the buffer's filled part as a new string.
 */
package com.seldatix.ir.dbwatcher.modifier;

import com.seldatix.ir.dbwatcher.HtmlTagRemover;

public class HtmlTagRemoveModifier implements FieldModifier {
  private HtmlTagRemover remover;
  private com.seldatix.commons.typebuffer.StringBuilder buffer;
  
  public HtmlTagRemoveModifier() {
    remover = new HtmlTagRemover();
    buffer = new com.seldatix.commons.typebuffer.StringBuilder();
  }

  @Override
  public String modify(String value) {
    // Null input returns null without touching the buffer.
    if(value == null) {
      return null;
    }
    
    buffer.setLength(0);
    remover.removeTag(buffer, value);
    
    return new String(buffer.getValue(), 0, buffer.length());
  }

}
