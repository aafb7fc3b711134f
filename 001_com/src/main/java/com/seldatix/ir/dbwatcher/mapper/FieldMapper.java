/*
 * Base for mappers that turn a row of column values into one field's text, carrying the field name
 * and its open and close tags.
 */
package com.seldatix.ir.dbwatcher.mapper;

import com.seldatix.ir.dbwatcher.dbcolumn.DbColumnValue;

import java.sql.SQLException;

public abstract class FieldMapper {
  
  public final char[] openTag;
  public final char[] closeTag;
  public final String fieldName;

  public FieldMapper(String name) {
    this.fieldName = name.toUpperCase();
    // The tags keep the name's given case while fieldName is upper-cased, so name "title" gives
    // fieldName "TITLE" and open tag "(title" plus a newline.
    this.openTag = new String("(" + name + "\n").toCharArray();
    this.closeTag = new String(")" + name + "\n").toCharArray();
    
  }

  public abstract String mapping(DbColumnValue[] value) throws SQLException;
}
