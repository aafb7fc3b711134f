/*
 * Runs a post-collection script kept in a collection's base directory, chosen by a one-letter
 * collection type. The constructor maps the type to a script base name. runScript resolves the
 * collection's base directory through CoreService, adds a platform suffix and hands the path to
 * RuntimeExecutor. A letter the switch does not list leaves the name null, and this is only
 * rejected when runScript is called.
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

public class ExternalCollectScriptRunner {
	private final String collectionID;
	private final String runCmd;
	private final char type;

	public ExternalCollectScriptRunner(String collectionID, char type) {
		this.collectionID = collectionID;
		this.type = type;

		// 'F' and 'R' share full_collect. For example, type 'U' with base directory /data/c1 later
		// becomes /data/c1/update_collect.sh outside Windows.
		switch (this.type) {
		case 'F':
		case 'R':
			runCmd = "full_collect";
			break;
		case 'U':
			runCmd = "update_collect";
			break;
		case 'I':
			runCmd = "inc_collect";
			break;
		case 'A':
			runCmd = "docadd_collect";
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
		
		System.out.println("◆ Starting post External script : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

		CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
		
		final String baseDir = cs.getBaseDirectory();
		String cmd = baseDir + "/" + runCmd;

		if(IrProperties.IS_WINDOWS) {
			cmd += ".bat";
		} else {
			cmd += ".sh";
		}

		try {
			// When FileUtil.isEmpty reports true for the path, the run is skipped with a console
			// message instead of an error.
			if(FileUtil.isEmpty(cmd)) {
				System.out.println("[" + cmd + "] script did not executed. Script does not exist.");
				return;
			}
			
			// Outside Windows the script is passed to sh as an argument rather than run directly.
			RuntimeExecutor.execute( (IrProperties.IS_WINDOWS?"":"sh ")+ cmd);
			System.out.println("◆ post External Script finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
		} catch (IOException e) {
			throw new IRException(IRException.ERROR,"An Exception is occurred during executing ["+this.runCmd+"] script.",e);
		}
	}
}
