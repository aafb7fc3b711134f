/*
 * Runs an optional post-indexing script from the collection's base directory, chosen by a
 * one-letter index type. The constructor maps the type to a script name. runScript builds the
 * path, appends .bat on Windows or .sh elsewhere, and runs it when FileUtil.isEmpty reports false
 * for that path; otherwise it only logs that the script was skipped.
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

public class PostExternalIndexScriptRunner {

	private final String collectionID;
	private final String runCmd;
	/**
	 * Kept only for the unknown-type error message.
	 */
	private final char type;
	
	public PostExternalIndexScriptRunner(String collectionID, char type) {
		this.collectionID = collectionID;
		this.type = type;
		
		// 'F' and 'R' share post_full; any other unlisted letter leaves runCmd null, which fails
		// only when runScript is called.
		switch(this.type) {
		case 'A':
			runCmd = "post_docadd";
			break;
		case 'D':
			runCmd = "post_docdel";
			break;
		case 'F':
		case 'R':
			runCmd = "post_full";
			break;
		case 'I':
			runCmd = "post_inc";
			break;
		case 'U':
			runCmd = "post_update";
			break;
		default:
			runCmd = null;
		}
	}
	
	public void runScript() throws InterruptedException, IRException {
		if (runCmd == null) {
			throw new IRException(IRException.ERROR, "Unknown type of script : [" + type + "]");
		}
		System.out.println("◆ Starting post External script : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
		
		CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
		// The base directory is resolved through CoreService at run time, not in the constructor.
		String cmd = cs.getBaseDirectory() + "/" + runCmd;
		if( IrProperties.IS_WINDOWS ) {
			cmd = cmd + ".bat"; 
		}
		else {
			cmd = cmd + ".sh";
		}
		
		try {
			if (FileUtil.isEmpty(cmd) == false ) {
				// E.g. type 'D' on a non-Windows host runs "sh <base>/post_docdel.sh"; on Windows
				// the .bat path is run directly.
				RuntimeExecutor.execute((IrProperties.IS_WINDOWS?"":"sh ") + cmd);
				System.out.println("◆ post External Script finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
			} else {
				System.out.println("[" + cmd + "] script did not executed. Script does not exist.");
			}
		} catch (IOException e) {
			// Only IOException is wrapped; InterruptedException from the executor is thrown as is.
			throw new IRException(IRException.ERROR, "An Exception is occurred during executing [" + runCmd + "] script.", e);
		}
	}
}
