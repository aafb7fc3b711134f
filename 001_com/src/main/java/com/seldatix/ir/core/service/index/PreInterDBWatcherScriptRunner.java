/*
 * Chooses and runs the script that precedes an indexing run of one collection. The script is named
 * from a mode string or an IndexLog indexing type at construction. runScript resolves it under
 * either an explicit base directory or the collection's base directory obtained from CoreService,
 * appends ".bat" or ".sh" for the platform and executes it. Nothing is shared between runners;
 * each keeps its choice in final fields and can run it whenever the caller is ready.
 */
package com.seldatix.ir.core.service.index;

import com.seldatix.ir.common.database.entity.IndexLog;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.common.FileUtil;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.common.process.RuntimeExecutor;

import java.io.IOException;

public class PreInterDBWatcherScriptRunner {
    private final String collectionID;
    /**
     * Null unless the three-argument constructor supplied it; null makes runScript resolve the
     * directory through CollectionService.
     */
    private final String colBaseDir;
    private final String type;
    /**
     * Script base name; "" marks an unknown mode string and null an unknown indexing type, and
     * runScript throws for either.
     */
    private final String runCmd;
    
    /**
     * Comparison ignores case, e.g. "Inc" selects "pre_inc_InternalDBWatcher"; passing a null mode
     * throws NullPointerException before any field is set.
     */
    public PreInterDBWatcherScriptRunner(final String collectionID, final String mode) {
        this.collectionID = collectionID;
        this.type = mode;

        if (type.equalsIgnoreCase("full")) {
            runCmd = "pre_full_InternalDBWatcher";
        } else if (type.equalsIgnoreCase("inc")) {
            runCmd = "pre_inc_InternalDBWatcher";
        } else if (type.equalsIgnoreCase("update")) {
            runCmd = "pre_update_InternalDBWatcher";
        } else if (type.equalsIgnoreCase("full_index")) {
        	runCmd = "pre_full_Internal";
        } else if (type.equalsIgnoreCase("inc_index")) {
        	runCmd = "pre_inc_Internal";
        } else if (type.equalsIgnoreCase("update_index")) {
        	runCmd = "pre_update_Internal";
        } else if (type.equalsIgnoreCase("docadd_index")) {
        	runCmd = "pre_docadd_Internal";
        } else if (type.equalsIgnoreCase("docdel_index")) {
        	runCmd = "pre_docdel_Internal";
        } else {
            runCmd = "";
        }
        colBaseDir = null;
    }

    /**
     * Same mode table, but scripts are looked up in the given directory, so no CoreService lookup
     * happens in runScript.
     */
    public PreInterDBWatcherScriptRunner(final String colBaseDir, final String collectionID, final String mode) {
        this.collectionID = collectionID;
        this.type = mode;

        if (type.equalsIgnoreCase("full")) {
            runCmd = "pre_full_InternalDBWatcher";
        } else if (type.equalsIgnoreCase("inc")) {
            runCmd = "pre_inc_InternalDBWatcher";
        } else if (type.equalsIgnoreCase("update")) {
            runCmd = "pre_update_InternalDBWatcher";
        } else if (type.equalsIgnoreCase("full_index")) {
        	runCmd = "pre_full_Internal";
        } else if (type.equalsIgnoreCase("inc_index")) {
        	runCmd = "pre_inc_Internal";
        } else if (type.equalsIgnoreCase("update_index")) {
        	runCmd = "pre_update_Internal";
        } else if (type.equalsIgnoreCase("docadd_index")) {
        	runCmd = "pre_docadd_Internal";
        } else if (type.equalsIgnoreCase("docdel_index")) {
        	runCmd = "pre_docdel_Internal";
        } else {
            runCmd = "";
        }
        this.colBaseDir = colBaseDir;
    }

    /**
     * Indexing type characters map onto the "_index" mode names, e.g. 'U' yields type
     * "update_index" and runCmd "pre_update_Internal"; any other character leaves both null.
     */
    public PreInterDBWatcherScriptRunner(final String collectionId, IndexLog status) {
        collectionID = collectionId;

        switch (status.getIndexingType()) {
            case 'A':
                type = "docadd_index";
                runCmd = "pre_docadd_Internal";
                break;
            case 'D':
                type = "docdel_index";
                runCmd = "pre_docdel_Internal";
                break;
            case 'F':
                type = "full_index";
                runCmd = "pre_full_Internal";
                break;
            case 'I':
                type = "inc_index";
                runCmd = "pre_inc_Internal";
                break;
            case 'U':
                type = "update_index";
                runCmd = "pre_update_Internal";
                break;
            default:
                type = null;
                runCmd = null;
                break;
        }

        colBaseDir = null;
    }

    public void runScript() throws InterruptedException, IRException {
        // Fails before anything is printed or executed; for an unrecognised IndexLog type the
        // message shows "[null]".
        if (runCmd == null || runCmd.equals("")) throw new IRException(IRException.ERROR, "Unknown type of script : [" + type + "]");

        System.out.println("◆ Starting pre InternalDBWatcher script : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss")); //$NON-NLS-1$

        String cmd = "";
        // With mode "full_index" and base directory D on Windows, the command is
        // "D/pre_full_Internal.bat".
        if (colBaseDir == null) {
            CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
            cmd = cs.getBaseDirectory() + "/" + runCmd;
        } else {
            cmd = colBaseDir + "/" + runCmd;
        }

        if (IrProperties.IS_WINDOWS) {
            cmd = cmd + ".bat";
        } else {
            cmd = cmd + ".sh"; //$NON-NLS-1$
        }

        try {
            // If FileUtil.isEmpty reports the path as empty, the run is skipped with a printed
            // message rather than an error.
            if (!FileUtil.isEmpty(cmd)) {
                // Shell scripts go through "sh ", so they do not need execute permission; batch
                // files are launched directly.
                RuntimeExecutor.execute((IrProperties.IS_WINDOWS == true ? "" : "sh ") + cmd); //$NON-NLS-1$
                System.out.println("◆ pre InternalDBWatcher Script finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss")); //$NON-NLS-1$
            } else {
                System.out.println("[" + cmd + "] script did not executed. Script does not exist.");
            }
        } catch (IOException e) {
            // Only IOException is wrapped here; InterruptedException escapes to the caller as
            // declared.
            throw new IRException(IRException.ERROR, "An Exception is occurred during executing [" + runCmd + "] script.", e);
        }

    }
}
