/*
 * Wraps another field mapper and passes each value it produces through an HtmlTagRemover, which
 * writes its output into one buffer that this instance reuses on every call.
 */
package com.seldatix.ir.dbwatcher.mapper;

import com.seldatix.ir.dbwatcher.HtmlTagRemover;
import com.seldatix.ir.dbwatcher.dbcolumn.DbColumnValue;

import java.sql.SQLException;

public class HtmlTagRemoveMapper extends FieldMapper {
  private final FieldMapper baseMapper;
  private final HtmlTagRemover remover;
  private final com.seldatix.commons.typebuffer.StringBuilder buffer;

  public HtmlTagRemoveMapper(String name, FieldMapper baseMapper) {
    super(name);
    this.baseMapper = baseMapper;
    this.remover = new HtmlTagRemover();
    this.buffer = new com.seldatix.commons.typebuffer.StringBuilder();
  }

  @Override
  public String mapping(DbColumnValue[] value) throws SQLException {
    String baseValue = baseMapper.mapping(value);
    // A null from the base mapper is passed on as null, not turned into an empty string.
    if (baseValue == null) {
      return null;
    } else {
      // Clear the reused buffer so text left from the previous call does not end up in this
      // result.
      buffer.setLength(0);
      remover.removeTag(buffer, baseValue);
      // Copy only the first length() entries, since the backing storage can hold leftover content
      // past that point.
      return new String(buffer.getValue(), 0, buffer.length());
    }
  }

}
