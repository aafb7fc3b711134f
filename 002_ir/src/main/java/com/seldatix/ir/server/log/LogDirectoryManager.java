/*
 * Works out, once at class load, the directory for this server's logs. It uses the configured
 * server log directory when that is not empty; otherwise it uses home/servers/<this server
 * name>/logs. The directory is created if missing.
 */
package com.seldatix.ir.server.log;

import com.seldatix.commons.type.FileUtil;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.common.IrProperties;

import java.io.File;

class LogDirectoryManager {

	/** 오류, 질의, 작업 로그가 저장되는 디렉토리 - 기본 값 */
	private static final String DFLT_LOG_DIRECTORY = "logs";
	
	private static String serverLogDir = SettingManagerClient.getInstance().getServerSetting().getBasic().getServerLogDir();
	
	/**
	 * Public and not final, so other code can replace it after class load.
	 */
	public static File LOG_DIRECTORY;

	static {
		if(serverLogDir.equals(""))
		{
			LOG_DIRECTORY = FileUtil.constructWith(new String[] { IrProperties.getHome(), "servers", NetworkManager.getInstance().getMyServerName(), DFLT_LOG_DIRECTORY });
		}else {
			LOG_DIRECTORY = new File(serverLogDir);
		}
		// The result of mkdirs is ignored, so an already existing directory is fine.
		LOG_DIRECTORY.mkdirs();
	}
}
