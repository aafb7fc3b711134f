/*
 * Runs an optional post-indexing script whose name ends in _InternalDBWatcher, chosen by a
 * one-letter index type. It works like the external script runner, with two differences. There is
 * no 'D' type. A base directory can be given directly, which skips the collection service lookup.
 * The script file gets .bat on Windows or .sh elsewhere and runs only when FileUtil.isEmpty
 * reports false for its path.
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

public class PostInternalDBWatcherScriptRunner {

	private final String collectionID;
	private final String runCmd;
	/**
	 * Null means the base directory is looked up through CoreService when runScript runs.
	 */
	private final String colBaseDir;
	private final char type;
	
	public PostInternalDBWatcherScriptRunner(String collectionId, char type) {
		collectionID = collectionId;
		this.type = type;
		
		// 'D' has no case here, so it leaves runCmd null and runScript throws for it.
		switch(this.type) {
		case 'A':
			runCmd = "post_docadd_InternalDBWatcher";
			break;
		case 'F':
		case 'R':
			runCmd = "post_full_InternalDBWatcher";
			break;
		case 'I':
			runCmd = "post_inc_InternalDBWatcher";
			break;
		case 'U':
			runCmd = "post_update_InternalDBWatcher";
			break;
		default:
			runCmd = null;
		}
		colBaseDir = null;
	}
	/**
	 * Same type mapping; the given directory is used as is, with no collection service lookup.
	 */
	public PostInternalDBWatcherScriptRunner(String collBaseDir, String collectionId, char type) {
		collectionID = collectionId;
		this.type = type;
		
		switch(this.type) {
		case 'A':
			runCmd = "post_docadd_InternalDBWatcher";
			break;
		case 'F':
		case 'R':
			runCmd = "post_full_InternalDBWatcher";
			break;
		case 'I':
			runCmd = "post_inc_InternalDBWatcher";
			break;
		case 'U':
			runCmd = "post_update_InternalDBWatcher";
			break;
		default:
			runCmd = null;
		}
		colBaseDir = collBaseDir;
	}
	
	public void runScript() throws InterruptedException, IRException {
		if (runCmd == null || runCmd.equals("")) {
			throw new IRException(IRException.ERROR, "Unknown type of script : [" + type + "]");
		}
		System.out.println("◆ Starting post InternalDBWatcher script : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
		
		String cmd = "";
		// E.g. type 'I' with base dir /data/col on a non-Windows host runs "sh
		// /data/col/post_inc_InternalDBWatcher.sh".
		if (colBaseDir == null) {
			CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
			cmd = cs.getBaseDirectory() + "/" + runCmd;
		} else {
			cmd = colBaseDir + "/" + runCmd;
		}
		
		if( IrProperties.IS_WINDOWS ) {
			cmd = cmd + ".bat"; 
		}
		else {
			cmd = cmd + ".sh";
		}
		
		try {
			if (FileUtil.isEmpty(cmd) == false ) {
				RuntimeExecutor.execute((IrProperties.IS_WINDOWS?"":"sh ") + cmd);
				System.out.println("◆ post InternalDBWatcher Script finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
			} else {
				System.out.println("[" + cmd + "] script did not executed. Script does not exist.");
			}
		} catch (IOException e) {
			// Only IOException is wrapped; InterruptedException from the executor is thrown as is.
			throw new IRException(IRException.ERROR, "An Exception is occurred during executing [" + runCmd + "] script.", e);
		}
	}
}
