/*
 * Chooses and runs the script that follows an indexing run of one collection. Each constructor
 * fixes a script base name from an indexing mode, given either as a mode string or as an
 * IndexLog's indexing type character. runScript then builds the path from an explicit base
 * directory, or from the collection's base directory looked up through CoreService, adds the
 * platform extension and executes the script. All fields are final, so a runner is built once and
 * runScript may follow at any time.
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

public class PostInterDBWatcherScriptRunner {
    private final String collectionID;
    /**
     * Only the three-argument constructor sets this; when it is null, runScript asks
     * CollectionService for the directory instead.
     */
    private final String colBaseDir;
    private final String type;
    /**
     * Script name without extension; it is "" for an unrecognised mode string and null for an
     * unrecognised indexing type, and runScript rejects both.
     */
    private final String runCmd;

    /**
     * Modes match case-insensitively, so "FULL" gives "post_full_InternalDBWatcher"; a null mode
     * throws NullPointerException at the first comparison.
     */
    public PostInterDBWatcherScriptRunner(final String collectionID, final String mode) {
        this.collectionID = collectionID;
        this.type = mode;

        if (type.equalsIgnoreCase("full")) {
            runCmd = "post_full_InternalDBWatcher";
        } else if (type.equalsIgnoreCase("inc")) {
            runCmd = "post_inc_InternalDBWatcher";
        } else if (type.equalsIgnoreCase("update")) {
            runCmd = "post_update_InternalDBWatcher";
        } else if (type.equalsIgnoreCase("full_index")) {
            runCmd = "post_full_Internal";
        } else if (type.equalsIgnoreCase("inc_index")) {
            runCmd = "post_inc_Internal";
        } else if (type.equalsIgnoreCase("update_index")) {
            runCmd = "post_update_Internal";
        } else if (type.equalsIgnoreCase("docadd_index")) {
            runCmd = "post_docadd_Internal";
        } else if (type.equalsIgnoreCase("docdel_index")) {
            runCmd = "post_docdel_Internal";
        } else {
            runCmd = "";
        }
        colBaseDir = null;
    }

    /**
     * Same mapping as the two-argument constructor, but the given directory is used as is, so
     * runScript never looks up the collection.
     */
    public PostInterDBWatcherScriptRunner(final String colBaseDir, final String collectionID, final String mode) {
        this.collectionID = collectionID;
        this.type = mode;

        if (type.equalsIgnoreCase("full")) {
            runCmd = "post_full_InternalDBWatcher";
        } else if (type.equalsIgnoreCase("inc")) {
            runCmd = "post_inc_InternalDBWatcher";
        } else if (type.equalsIgnoreCase("update")) {
            runCmd = "post_update_InternalDBWatcher";
        } else if (type.equalsIgnoreCase("full_index")) {
            runCmd = "post_full_Internal";
        } else if (type.equalsIgnoreCase("inc_index")) {
            runCmd = "post_inc_Internal";
        } else if (type.equalsIgnoreCase("update_index")) {
            runCmd = "post_update_Internal";
        } else if (type.equalsIgnoreCase("docadd_index")) {
            runCmd = "post_docadd_Internal";
        } else if (type.equalsIgnoreCase("docdel_index")) {
            runCmd = "post_docdel_Internal";
        } else {
            runCmd = "";
        }
        this.colBaseDir = colBaseDir;
    }
    
    /**
     * Maps the indexing type character onto the same names as the "_index" modes, e.g. 'F' gives
     * type "full_index" and runCmd "post_full_Internal", so this runner runs the same script as
     * one built with "full_index".
     */
    public PostInterDBWatcherScriptRunner(final String collectionId, IndexLog status) {
        collectionID = collectionId;

        switch (status.getIndexingType()) {
            case 'A':
                type = "docadd_index";
                runCmd = "post_docadd_Internal";
                break;
            case 'D':
                type = "docdel_index";
                runCmd = "post_docdel_Internal";
                break;
            case 'F':
                type = "full_index";
                runCmd = "post_full_Internal";
                break;
            case 'I':
                type = "inc_index";
                runCmd = "post_inc_Internal";
                break;
            case 'U':
                type = "update_index";
                runCmd = "post_update_Internal";
                break;
            default:
                type = null;
                runCmd = null;
                break;
        }

        colBaseDir = null;
    }

    public void runScript() throws InterruptedException, IRException {
        // An unknown mode fails here with the mode in the message; a runner built from an unknown
        // IndexLog type reports "[null]".
        if (runCmd == null || runCmd.equals("")) throw new IRException(IRException.ERROR, "Unknown type of script : [" + type + "]");

        System.out.println("◆ Starting post InternalDBWatcher script : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss")); //$NON-NLS-1$

        String cmd = "";
        // With mode "inc" and base directory D on a non-Windows host, the command becomes "sh
        // D/post_inc_InternalDBWatcher.sh".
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
            // When FileUtil.isEmpty reports the path as empty, only a message is printed and no
            // exception is raised.
            if (!FileUtil.isEmpty(cmd)) {
                // Batch files are run directly; shell scripts are passed to sh, so they need no
                // execute permission.
                RuntimeExecutor.execute((IrProperties.IS_WINDOWS == true ? "" : "sh ") + cmd); //$NON-NLS-1$
                System.out.println("◆ post InternalDBWatcher Script finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss")); //$NON-NLS-1$
            } else {
                System.out.println("[" + cmd + "] script did not executed. Script does not exist.");
            }
        } catch (IOException e) {
            // Only IOException is wrapped; InterruptedException from the execution propagates
            // unchanged to the caller.
            throw new IRException(IRException.ERROR, "An Exception is occurred during executing [" + runCmd + "] script.", e);
        }

    }
}
