/*
 * Field mapper that ignores the row's column values and always yields an empty string for its
 * field.
 */
package com.seldatix.ir.dbwatcher.mapper;

import com.seldatix.ir.dbwatcher.dbcolumn.DbColumnValue;

import java.sql.SQLException;

public class DummyFieldMapper extends FieldMapper {

  public DummyFieldMapper(String name) {
    super(name);
  }

  @Override
  public String mapping(DbColumnValue[] value) throws SQLException {
    return "";
  }

}
