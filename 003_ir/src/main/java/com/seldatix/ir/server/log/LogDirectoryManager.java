/*
 * Resolves once, at class load, the directory shared by the log file managers. It is the
 * configured server log directory when set, otherwise servers/<this server's name>/logs under
 * IrProperties home, and mkdirs creates it if needed.
 */
package com.seldatix.ir.server.log;

import com.seldatix.commons.type.FileUtil;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.common.IrProperties;

import java.io.File;

/**
 * 로그 디렉터리 관리
 */
class LogDirectoryManager {
	private static final String DFLT_LOG_DIRECTORY = "logs";

	private static String serverLogDir = SettingManagerClient.getInstance().getServerSetting().getBasic().getServerLogDir();
	
	static File LOG_DIRECTORY;
	
	static {
		if(serverLogDir.equals("")) {
			LOG_DIRECTORY = FileUtil.constructWith(
				IrProperties.getHome(), 
				"servers", 
				NetworkManager.getInstance().getMyServerName(), 
				DFLT_LOG_DIRECTORY);
		}
		else {
			LOG_DIRECTORY = new File(serverLogDir);
		}
		LOG_DIRECTORY.mkdirs();
	}
}
