/*
 * Rewrites a query for the connection's database by asking each known MetaQuery in turn whether it
 * matches, and the first match produces the rewritten query. cut is a text helper that removes a
 * clause along with the rest of its parenthesised group. main prints sample results of cut.
 */
package com.seldatix.ir.common.database.explorer;

import com.seldatix.ir.util.common.StringUtil;

import java.sql.Connection;
import java.sql.SQLException;

public class MetaQueryGenerator {

  static MetaQuery[] queries = null;

  static {
    // Order matters, because generate stops at the first entry whose match returns true.
    queries = new MetaQuery[] { new MetaQueryOracle(), new MetaQuerySqlServer(), new MetaQueryPostgres(), new MetaQueryInformix(), new MetaQueryMysql(),
        new MetaQueryDB2(), new MetaQueryTibero(), new MetaQueryCubrid(), new MetaQueryAltibase(), new MetaQuerySybase(), new MetaQueryMariaDB() };
  }

  public static String generate(Connection conn, String originQuery) throws SQLException {
    boolean result;

    for (int i = 0; i < queries.length; i++) {
      result = queries[i].match(conn);
      if (result) {
        return queries[i].toString(originQuery);
      }
    }

    // A connection that matches no dialect gives null.
    return null;
  }

  public static String cut(String org, String cut) {
    String temp = org;

    int offset = temp.indexOf(cut);
    int index2 = 0;

    // For "select a from (select b from t order by x) order by y" with cut "order by", the inner
    // clause is removed up to its ')' but not including it. Then the outer clause is removed to
    // the end, leaving "select a from (select b from t ) ".
    while (offset != -1) {
      if (offset != -1) {
        index2 = findRightParen(temp, offset);
        if (index2 == -1) {
          index2 = temp.length();
        }

        String head = temp.substring(0, offset);
        String tail = temp.substring(index2, temp.length());

        temp = new StringBuffer().append(head).append(tail).toString();
      }

      offset = temp.indexOf(cut);
    }

    return temp;
  }

  private static int findRightParen(String org, int start) {
    int cnt = 0;
    int len = org.length();
    char ch;

    // Depth rises on '(' and falls on ')'. Reaching -1 marks the ')' that closes a group opened
    // before start. If none is found, the length is returned.
    for (int i = start; i < len; i++) {
      ch = org.charAt(i);
      if (ch == '(') {
        cnt++;
      } else if (ch == ')') {
        cnt--;
        if (cnt == -1) {
          return i;
        }
      }
    }

    return len;
  }

  public static void main(String[] args) {
    System.out.println("  a\t\tb bc cafawe j alk fjlk jfal \t tea\n\n\rtkl ");
    System.out.println(StringUtil.replaceWhiteSpaceToSingleSpace("  a\t\tb bc cafawe j alk fjlk jfal \t tea\n\n\rtkl "));
    String q = "select orderOfTermInResearchArea from CategoryAreaOfTopicTerm";
    MetaQueryGenerator q1 = new MetaQueryGenerator();

    System.out.println(MetaQueryGenerator.cut(q, "from"));
    q = "select orderOfTermInResearchArea from CategoryAreaOfTopicTerm order by abc";
    System.out.println(MetaQueryGenerator.cut(q, "order by"));
    q = "select orderOfTermInResearchArea from CategoryAreaOfTopicTerm where a=' order by ' order by abc";
    System.out.println(MetaQueryGenerator.cut(q, "order by"));

    q = "select asdf from (select orderOfTermInResearchArea from fromTable where a=' asdf ' order by abc) order by bbb";
    System.out.println(MetaQueryGenerator.cut(q, "order by"));
  }
}
