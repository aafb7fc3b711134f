package com.seldatix.ir.common.database.explorer;

import com.seldatix.ir.util.rdbms.driver.MariaDBDriver;

public class MetaQueryMariaDB extends MariaDBDriver implements MetaQuery {

  @Override
  public String toString(String originQuery) {
    // Semicolons become spaces so the appended limit stays inside the same statement.
    String newQuery = originQuery.replace(';', ' ');

    if (newQuery.indexOf("LIMIT") == -1 && newQuery.indexOf("limit") == -1) {
      String result = new StringBuffer().append(newQuery).append(" limit 1 ").toString();
      return result;

    } else {
      int index = 0;
      if (newQuery.indexOf("LIMIT") != -1) {
        index = newQuery.indexOf("LIMIT");
      } else {
        index = newQuery.indexOf("limit");
      }

      // Only all-upper or all-lower LIMIT is found. That occurrence, everything after it and the
      // one character before it are replaced by " limit 1 ".
      String temp = newQuery.substring(0, index - 1);
      String result = new StringBuffer().append(temp).append(" limit 1 ").toString();

      return result;
    }
  }
}
