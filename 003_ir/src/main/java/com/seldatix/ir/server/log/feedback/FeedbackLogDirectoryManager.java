/*
 * Works out once, when the class is loaded, the directory that feedback log files live in, and
 * creates it. A blank server log setting falls back to home/servers/<this server's
 * name>/logs/feedback; any other value is used as the path directly.
 */
package com.seldatix.ir.server.log.feedback;

import com.seldatix.commons.type.FileUtil;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.common.IrProperties;

import java.io.File;

public class FeedbackLogDirectoryManager {
	private static final String DFLT_LOG_DIRECTORY = "logs";
	private static final String DFLT_FEEDBACK_DIRECTORY = "feedback";
	private static String serverLogDir = SettingManagerClient.getInstance().getServerSetting().getBasic().getServerLogDir();

	static File LOG_DIRECTORY;

	static {
		if (serverLogDir.equals(""))
			LOG_DIRECTORY = FileUtil.constructWith(new String[] {IrProperties.getHome(), "servers", NetworkManager.getInstance().getMyServerName(), DFLT_LOG_DIRECTORY, DFLT_FEEDBACK_DIRECTORY});
		else
			LOG_DIRECTORY = new File (serverLogDir);

		// Also creates any missing parent directories; a directory that already exists is left
		// untouched.
		LOG_DIRECTORY.mkdirs();
	}

	public static String getLogDirectory() {
		return LOG_DIRECTORY.getAbsolutePath();
	}
}
