/*
 * Runs the post-indexing script that matches a one-letter operation type for one collection. The
 * constructor maps the type to a script base name. runScript then resolves that name against the
 * collection's base directory from CoreService, adds a platform suffix and hands the command to
 * RuntimeExecutor. An unknown type is reported only when runScript is called.
 */
package com.seldatix.ir.core.service.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.common.FileUtil;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.common.process.RuntimeExecutor;

import java.io.IOException;

public class PostInternalScriptRunner {

   private final String collectionID;
   private final String colBaseDir;
   private final String runCmd;
   /**
    * Kept only so runScript can name the rejected letter in its error message.
    */
   private final char type;

   public PostInternalScriptRunner(String collectionID, char type) {
      this.collectionID = collectionID;
      this.type = type;
      // 'F' and 'R' both select the full script; any other letter leaves runCmd null instead of
      // failing here.
      switch (type) {
         case 'I':
            runCmd = "post_inc_Internal";
            break;
         case 'A':
            runCmd = "post_docadd_Internal";
            break;
         case 'D':
            runCmd = "post_docdel_Internal";
            break;
         case 'F':
         case 'R':
            runCmd = "post_full_Internal";
            break;
         case 'U':
            runCmd = "post_update_Internal";
            break;
         default:
            runCmd = null;
            break;
      }
      // No other value is ever assigned, so runScript always takes the CoreService lookup branch.
      colBaseDir = null;
   }
   /**
    * script 를 실행시킨다.
    * 
    * @throws InterruptedException
    * @throws IRException
    */
   public void runScript() throws InterruptedException, IRException {
      if (runCmd == null || runCmd.equals("")) {
         throw new IRException(IRException.ERROR, "Unknown type of script : [" + type + "]");
      }

      System.out.println("◆ Starting post Internal script : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

      String cmd = "";
      if (colBaseDir == null) {
         CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
         cmd = cs.getBaseDirectory() + "/" + runCmd;
      }
      else {
         cmd = colBaseDir + "/" + runCmd;
      }
      
      // For example, base /data/col1 and type 'U' give /data/col1/post_update_Internal.sh on
      // non-Windows hosts.
      if (IrProperties.IS_WINDOWS) {
         cmd = cmd + ".bat";
      } else {
         cmd = cmd + ".sh";
      }
      
      try {
         if (!FileUtil.isEmpty(cmd)) {
            // On non-Windows hosts the path is passed to sh, so the script runs without needing
            // its own execute permission.
            RuntimeExecutor.execute((IrProperties.IS_WINDOWS ? "" : "sh ") + cmd);
            System.out.println("◆ post Internal Script finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
         } else {
            System.out.println("[" + cmd + "] script did not executed. Script does not exist.");
         }
      }
      catch (IOException e) {
         throw new IRException(IRException.ERROR, "An Exception is occurred during executing [" + runCmd
               + "] script.", e);
      }

   }
}
