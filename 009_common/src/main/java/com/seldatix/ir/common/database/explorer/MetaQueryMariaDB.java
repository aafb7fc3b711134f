package com.seldatix.ir.common.database.explorer;

import com.seldatix.ir.util.rdbms.driver.MariaDBDriver;

public class MetaQueryMariaDB extends MariaDBDriver implements MetaQuery {

  @Override
  public String toString(String originQuery) {
    // Semicolons become spaces so the appended limit stays inside the same statement.
    String newQuery = originQuery.replace(';', ' ');

    if (newQuery.indexOf("LIMIT") == -1 && newQuery.indexOf("limit") == -1) {
      return new StringBuffer().append(newQuery).append(" limit 1 ").toString();

    } else {
      int index = 0;
      if (newQuery.lastIndexOf("LIMIT") != -1) {
        index = newQuery.lastIndexOf("LIMIT");
      } else {
        index = newQuery.lastIndexOf("limit");
      }

      // A closing parenthesis after the limit means it belongs to an inner part, so limit 1 is
      // appended to the whole query.
      if (newQuery.indexOf(')', index) != -1) {
        return new StringBuffer().append(newQuery).append(" limit 1 ").toString();
      }

      // Only all-upper or all-lower LIMIT is found. The last occurrence, everything after it and
      // the one character before it are replaced by " limit 1 ".
      String beforeLimit = newQuery.substring(0, index - 1);
      return new StringBuffer().append(beforeLimit).append(" limit 1 ").toString();
    }
  }
}
