package com.seldatix.ir.common.database.explorer;

import com.seldatix.ir.util.rdbms.driver.MySQLDriver;

import java.util.StringTokenizer;

public class MetaQueryMysql extends MySQLDriver implements MetaQuery {

  @Override
  public String toString(String originQuery) {
    String newQuery = originQuery.replace(';', ' ');

    // Searches for the last "LIMIT " or "limit " with a trailing space, so a column named e.g.
    // limitCount is not taken as a clause.
    if (newQuery.lastIndexOf("LIMIT ") == -1 && newQuery.lastIndexOf("limit ") == -1) {
      return new StringBuffer().append(newQuery).append(" limit 1 ").toString();
    } else {
      int index = 0;
      if (newQuery.lastIndexOf("LIMIT ") != -1) {
        index = newQuery.lastIndexOf("LIMIT ");
      } else {
        index = newQuery.lastIndexOf("limit ");
      }

      String beforeLimit = newQuery.substring(0, index);
      // "limit " and "LIMIT " have the same length, so this works for either case.
      String afterLimit = newQuery.substring(index + "limit ".length());
      StringTokenizer token = new StringTokenizer(afterLimit, " ,");

      // No closing parenthesis after the limit, e.g. "10", "5, 10" or "10 offset 5", means the
      // final clause is replaced by limit 1. Otherwise the limit belongs to an inner part, so
      // limit 1 is appended to the whole query.
      if (afterLimit.indexOf(')') == -1) {
        return new StringBuffer().append(beforeLimit).append(" limit 1 ").toString();
      } else {
        return new StringBuffer().append(newQuery).append(" limit 1 ").toString();
      }
    }
  }
}
