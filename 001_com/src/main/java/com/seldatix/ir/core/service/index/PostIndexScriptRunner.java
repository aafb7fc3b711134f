/*
 * After indexing, runs a script from the collection's base directory whose name depends on the
 * indexing type. The constructor maps the type letter to a script base name. runScript adds ".bat"
 * on Windows or ".sh" elsewhere and executes the script, or only prints a message when
 * FileUtil.isEmpty reports it empty. Errors from an unknown type or from execution are raised as
 * IRException.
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

/**
 * 색인 작업을 완료한 후 실행 되어야 하는 Script 파일을 실행합니다.
 */
public class PostIndexScriptRunner {
	
	private final String collectionID;
	private final String runCmd;
	private final char type;

	public PostIndexScriptRunner(String collectionID, IndexLog status) {
		this.collectionID = collectionID;
		this.type = status.getIndexingType();
		switch (type) {
		case 'A': 
			runCmd = "post_docadd";
			break;
		case 'D': 
			runCmd = "post_docdel";
			break;
		case 'F': 
			runCmd = "post_full";
			break;
		case 'I': 
			runCmd = "post_inc";
			break;
		case 'U': 
			runCmd = "post_update";
			break;
		// An unrecognised type does not fail here. runCmd stays null, and the error is raised when
		// runScript is called.
		default: 
			runCmd = null;
			break;
		}
	}
	
	/**
	 * Always runs the full-indexing script with type 'F'.
	 */
	public PostIndexScriptRunner(String collectionID) {
		this.collectionID = collectionID;
		this.runCmd = "post_full";
		this.type = 'F';
	}
	
	public void runScript() throws InterruptedException, IRException {
		
		if (runCmd == null) {
			throw new IRException(IRException.ERROR, "Unknown type of script : [" + type + "]");
		}
		
		System.out.println("◆ Starting post script : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
		CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
		// For example, base directory "/data/c1" with type 'I' on a non-Windows system gives
		// "/data/c1/post_inc.sh".
		String cmd = cs.getBaseDirectory() + "/" + runCmd;
		if (IrProperties.IS_WINDOWS) {
			cmd += ".bat";
		} else {
			cmd += ".sh";
		}
		
		try {
			if (!FileUtil.isEmpty(cmd)) {
				// Elsewhere than Windows the path is passed to "sh", so the script runs without
				// needing execute permission.
				RuntimeExecutor.execute((IrProperties.IS_WINDOWS ? "" : "sh ") + cmd);
				System.out.println("◆ post Script finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
			} else {
				// A missing script is reported only on stdout, not as an error.
				System.out.println("[" + cmd + "] script did not executed. Script does not exist.");
			}
		} catch (IOException e) {
			// Only IOException is wrapped. InterruptedException reaches the caller unchanged.
			throw new IRException(IRException.ERROR, "An Exception is occurred during executing [" + runCmd + "] script.", e);
		}
	}
	
}
