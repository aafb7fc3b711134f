/*
 * Runs a failure-handling script kept in a collection's base directory, selected by a one-letter
 * collection type. The constructor maps the type to a script base name. runScript builds the path
 * with a .bat or .sh suffix and skips quietly when FileUtil.isEmpty reports true for it; otherwise
 * it runs the script through RuntimeExecutor. Unlike the collect runner, 'D' is accepted here and
 * maps to failed_docdel; any other unlisted letter yields a null name that runScript rejects with
 * an IRException.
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

public class FailedExternalIndexScriptRunner {

	private final String runCmd;
	private final String collectionID;
	private final char type;
	
	public FailedExternalIndexScriptRunner(String collectionID, char type) {
		
		this.collectionID = collectionID;
		this.type = type;
		
		// 'F' and 'R' both map to failed_full, so with base directory /data/c1 either letter
		// yields /data/c1/failed_full.sh outside Windows.
		switch (type) {
		case 'F':
		case 'R':
			runCmd = "failed_full";
			break;
		case 'U':
			runCmd = "failed_update";
			break;
		case 'I':
			runCmd = "failed_inc";
			break;
		case 'A':
			runCmd = "failed_docadd";
			break;
		case 'D':
			runCmd = "failed_docdel";
			break;
		default:
			runCmd = null;
			break;
		}
	}
	
	public void runScript() throws InterruptedException, IRException {
		if(runCmd==null) {
			throw new IRException(IRException.ERROR, "Unknown type of script : [" + this.type + "]");
		}
		
		System.out.println("◆ Starting failed External script : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

		CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
		final String baseDir = cs.getBaseDirectory();
		String cmd = baseDir + "/" + runCmd;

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
			
			RuntimeExecutor.execute( (IrProperties.IS_WINDOWS?"":"sh ")+ cmd);
			System.out.println("◆ failed External Script finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
		} catch (IOException e) {
			throw new IRException(IRException.ERROR,"An Exception is occurred during executing ["+this.runCmd+"] script.",e);
		}
	}
}
