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
      String result = new StringBuffer().append(newQuery).append(" limit 1 ").toString();
      return result;
    } else {
      int index = 0;
      if (newQuery.lastIndexOf("LIMIT ") != -1) {
        index = newQuery.lastIndexOf("LIMIT ");
      } else {
        index = newQuery.lastIndexOf("limit ");
      }

      String temp1 = newQuery.substring(0, index);
      // "limit " and "LIMIT " have the same length, so this works for either case.
      String temp2 = newQuery.substring(index + "limit ".length());
      StringTokenizer token = new StringTokenizer(temp2, " ,");

      // No closing parenthesis after the limit, e.g. "10", "5, 10" or "10 offset 5", means the
      // final clause is replaced by limit 1. Otherwise the limit belongs to an inner part, so
      // limit 1 is appended to the whole query.
      if (temp2.indexOf(')') == -1) {
        String result = new StringBuffer().append(temp1).append(" limit 1 ").toString();
        return result;
      } else {
        String result = new StringBuffer().append(newQuery).append(" limit 1 ").toString();
        return result;
      }
    }
  }
}
