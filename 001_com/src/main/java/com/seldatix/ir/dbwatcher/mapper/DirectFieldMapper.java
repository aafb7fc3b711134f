/*
 * Maps a row of column values to one field by returning the string of the column at a fixed index.
 */
package com.seldatix.ir.dbwatcher.mapper;

import com.seldatix.ir.dbwatcher.dbcolumn.DbColumnValue;

public class DirectFieldMapper extends FieldMapper {

  int index;

  public DirectFieldMapper(String name, int mappingIndex) {
    super(name);
    this.index = mappingIndex;
  }

  public String mapping(DbColumnValue[] value) {
    return value[index].getString();
  }

}
