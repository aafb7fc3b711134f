/*
 * Runs the SQL schema script for the connected database, one ';'-terminated command at a time,
 * after putting the configured prefix in place of $PREFIX. With -clean it runs only commands that
 * start with drop. Failed commands that are not drops are collected and listed at the end. Without
 * -clean it then seeds the super member, a trusted localhost client, the web manager properties
 * and the feedback functions on the same connection, and it releases the connection in finally.
 */
package com.seldatix.ir.common.database.exporter;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.database.entity.CollectionAuthoritySet;
import com.seldatix.ir.common.database.handler.AuthorityDB;
import com.seldatix.ir.common.database.handler.WebManagerPropertyDB;
import com.seldatix.ir.common.database.handler.feedback.FeedbackFunctionDB;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.rdbms.ConnectionFactory;
import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;
import com.seldatix.ir.util.rdbms.supporter.RdbmsSupporter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 내부 RDBMS 관련 Table 초기화 및 Export 
 */
public class SchemaExporter {

  public static void main(String[] args) throws IOException {

    boolean onlyClean = false;

    // -clean counts only as the first argument; any other arguments are ignored.
    if (args.length > 0 && args[0].equals("-clean")) {
      onlyClean = true;
    }

    Connection conn = null;
    try {

      conn = ConnectionFactory.getConnection();
      RdbmsProperties rdbmsProperties = RdbmsPropertiesFactory.load();
      RdbmsSupporter supporter = RdbmsSupporter.createRdbmsSupporter(conn);

      System.out.print(supporter.getClass().getName() + ": ");
      System.out.println((onlyClean) ? "Drop RDBMS tables." : "Initialize RDBMS tables.");
      System.out.println();

      // The supporter's toString value picks the script file under the home's rdbms directory.
      String scriptUrl = IrProperties.getHome() + "/rdbms/" + supporter.toString() + ".schema.export.sql";
      BufferedReader br = new BufferedReader(new FileReader(scriptUrl));
      String sql;
      int errorCnt = 0;
      List errorSchemaList = new ArrayList();
      List errorMsgList = new ArrayList();
      try {
        // nextCommand returns null at end of file, which ends the loop.
        for (sql = SchemaExporter.nextCommand(br); sql != null; sql = SchemaExporter.nextCommand(br)) {
          sql = SchemaExporter.transform(rdbmsProperties, sql);
          // The case-insensitive check on the trimmed text lets "  DROP TABLE x" through in clean
          // mode and skips a create.
          if (onlyClean && !sql.trim().regionMatches(true, 0, "drop", 0, "drop".length()))
            continue;
          System.out.println(sql);
          try {
            int result = supporter.executeUpdate(conn, sql);
            System.out.println("Return Value=" + result);
          } catch (SQLException e0) {
            System.out.println(e0.getMessage());
            // A failed statement containing DROP or drop in either of those cases is only printed,
            // so dropping an absent table does not count as an error.
            if ((sql.indexOf("DROP") != -1) || (sql.indexOf("drop") != -1)) {
              // ignore : WARN USED TO IGNORE
            } else {
              //ex:create table IR_DICTIONARY_SUBTERMPREFERENCE (   dict    varchar(100),   key    varchar(350),   comment    varchar(800),  dictType  
              // int,   hit  int, primary key (a, b) ) 
              errorSchemaList.add(sql.split("\n")[0]);
              // The message list is filled in step with the schema list, so index i in each refers
              // to the same statement.
              errorMsgList.add(e0.getMessage());
              errorCnt++;
            }

          }
        }
      } finally {
        // The reader is closed and the summary printed even when reading throws IOException, which
        // then leaves main uncaught.
        br.close();
        if(errorCnt > 0) {
          System.out.println("============================================================");
          System.out.println("Error Occured while Init Table - Check Following Schema : ");
          
          for(int i=0;i<errorCnt;i++){
            System.out.println(errorSchemaList.get(i));
            System.out.println(errorMsgList.get(i));
            System.out.println("\n\n");
          }
          
          System.out.println("============================================================");
        }
      }

      // Seeding runs only after a full initialisation, never in clean mode.
      if (!onlyClean) {

        // insert one Super-User
        AuthorityDB authDB = new AuthorityDB();
        char C_ID = 'A';
        long current = System.currentTimeMillis();
        CollectionAuthoritySet collectionAuth = new CollectionAuthoritySet();

        // The member gets 'W' for every per-function flag, an empty CollectionAuthoritySet and
        // both timestamps set to the same current time.
        authDB.pushMember(conn, "super", "super", "1111", C_ID, 'W', 'W', 'W', 'W', 'W', 'W', 'W', 'W', 'W', 'W', 'W', 'W', 'W', 'W', 'W', 'W', 'W', 'W', 'W', 'W',
            'W', 'W', 'W', 'W', 'W', collectionAuth, "Ir Administrator", current, current);

        // insert localhost
        authDB.pushTrustedClient(conn, "127.0.0.1", "localhost", "super", current);

        // init WebManagerProperty
        WebManagerPropertyDB.init(conn);

        FeedbackFunctionDB.init(conn);
      }

    } catch (SQLException e) {
      // SQLException from connecting, loading properties or seeding is only printed, and main then
      // returns normally.
      e.printStackTrace();
    } finally {
      ConnectionFactory.release(conn);
    }

  }

  private static String transform(RdbmsProperties rdbmsProperties, String sql) {
    // Puts the configured table prefix in place of the $PREFIX placeholder before the command is
    // filtered or run.
    return StringUtil.replace(sql, "$PREFIX", rdbmsProperties.getPrefix());
  }

  private static String nextCommand(BufferedReader reader) throws IOException {

    StringBuffer buf = new StringBuffer();

    String line;
    int comment, end;
    // Lines build up with '\n' between them until a line holds a ';' that ends the command.
    while ((line = reader.readLine()) != null) {
      comment = line.indexOf("--");
      end = line.indexOf(';');

      // a ';' only ends the command when it is not inside a trailing sql comment
      if ((end != -1) && ((comment == -1 || end < comment))) {
        // Text from the first ';' onward on that line is dropped, so "create t (" followed by ") ;
        // -- x" becomes "create t (\n)".
        buf.append(line.substring(0, line.indexOf(';')));
        return buf.toString().trim();
      }

      buf.append(line).append('\n');
    }

    // At end of file, text with no terminating ';' is discarded.
    return null;
  }
}
