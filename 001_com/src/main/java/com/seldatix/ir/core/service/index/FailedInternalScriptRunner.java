/*
 * Runs the internal variant of a failure-handling script, selected by a one-letter collection type
 * and found in a collection directory. The constructor maps 'F'/'R', 'U', 'I', 'A' and 'D' to
 * names ending in _Internal and leaves any other letter null. runScript rejects a null or empty
 * name and resolves the directory, adding .bat on Windows or .sh elsewhere. It skips when
 * FileUtil.isEmpty reports true for the path; otherwise it executes the script through
 * RuntimeExecutor, wrapping any IOException in an IRException.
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

public class FailedInternalScriptRunner {
	private final String runCmd;
	private final String collectionID;
	private final char type;
	private final String colBaseDir;

	public FailedInternalScriptRunner(String collectionID, 
									char type) {
		this.collectionID = collectionID;
		this.type = type;

		colBaseDir = null;
		
		// For example, type 'D' with base directory /data/c1 becomes
		// /data/c1/failed_docdel_Internal.sh outside Windows.
		switch (type) {
		case 'F':
		case 'R':
			runCmd = "failed_full_Internal";
			break;
		case 'U':
			runCmd = "failed_update_Internal";
			break;
		case 'I':
			runCmd = "failed_inc_Internal";
			break;
		case 'A':
			runCmd = "failed_docadd_Internal";
			break;
		case 'D':
			runCmd = "failed_docdel_Internal";
			break;
		default:
			runCmd = null;
			break;
		}
	}

	public void runScript() throws InterruptedException, IRException {
		if(runCmd == null || runCmd.equals(""))  {
			throw new IRException(IRException.ERROR, "Unknown type of script : [" + this.type + "]");
		}
		
		
		System.out.println("◆ Starting failed Internal script : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
		
		String cmd = "";
		
		if(this.colBaseDir == null){
			CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
			final String baseDir = cs.getBaseDirectory();
			cmd = baseDir + "/" + runCmd;
		}else{
			cmd = colBaseDir + "/" + runCmd;
		}

		if(IrProperties.IS_WINDOWS) {
			cmd += ".bat";
		} else {
			cmd += ".sh";
		}

		try {
			if(FileUtil.isEmpty(cmd)) {
				System.out.println("[" + cmd + "] script did not executed. Script does not exist.");
				return;
			}
			
			// Outside Windows the path is prefixed with "sh " so the shell receives the script as
			// its argument.
			RuntimeExecutor.execute( (IrProperties.IS_WINDOWS?"":"sh ")+ cmd);
			System.out.println("◆ failed Internal Script finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
		} catch (IOException e) {
			throw new IRException(IRException.ERROR,"An Exception is occurred during executing ["+this.runCmd+"] script.",e);
		}
	}

}
