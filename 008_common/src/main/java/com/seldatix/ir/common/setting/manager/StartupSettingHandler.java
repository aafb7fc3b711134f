/*
 * Builds a new StartupSetting for startupSetting.xml in a given directory and fills in the
 * server's own name and the admin server address. create wraps an empty object through the base
 * constructor, so the file name is fixed. addServerName and addAdminServer each replace whatever
 * value was set before. isFile and getAbsolutePath look at the target file through the inherited
 * toFile.
 */
package com.seldatix.ir.common.setting.manager;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.startupsetting.AdminServer;
import com.seldatix.ir.common.setting.startupsetting.ObjectFactory;
import com.seldatix.ir.common.setting.startupsetting.ServerName;
import com.seldatix.ir.common.setting.startupsetting.StartupSetting;
import com.seldatix.ir.util.msg.Transmitable;

import javax.xml.bind.JAXBException;

/**
 * Writes a server's startupSetting.xml: its own name and the address of the admin server.
 */
public class StartupSettingHandler extends SettingHandler {
	private static ObjectFactory OF = new ObjectFactory();

	/**
	 * Fixed name; create always joins it to the directory it is given.
	 */
	private static final String FILE_NAME = "startupSetting.xml";

	public StartupSettingHandler() {
		super();
	}

	private StartupSettingHandler(String prefix, String fileName, Object settingObj) {
		super(prefix, fileName, settingObj);
	}

	/**
	 * A null settingDir gives new File(null, name), which is a path relative to the working
	 * directory.
	 */
	public static StartupSettingHandler create(String settingDir) throws IRException {
		try {
			return new StartupSettingHandler(settingDir, FILE_NAME, OF.createStartupSetting());
		} catch (JAXBException e) {
			throw new IRException(IRException.ERROR, "JAXBException is occurred during create StartupSettingHandler : " + settingDir, e);
		}
	}

	public StartupSetting getStartupSetting() {
		return (StartupSetting) getSettingObject();
	}

	/**
	 * Replaces any admin server set earlier, so the setting holds a single address.
	 */
	public void addAdminServer(String ip, int port) throws IRException {
		try {
			AdminServer adminServer = OF.createAdminServer();
			adminServer.setIp(ip);
			adminServer.setPort(port);
			getStartupSetting().setAdminServer(adminServer);
		} catch (JAXBException e) {
			throw new IRException(IRException.ERROR, "JAXBException is occurred during add admin server : " + ip + ":" + port, e);
		}
	}

	/**
	 * Like addAdminServer, a second call overwrites the earlier name instead of adding one.
	 */
	public void addServerName(String name) throws IRException {
		try {
			ServerName serverName = OF.createServerName();
			serverName.setValue(name);
			getStartupSetting().setServerName(serverName);
		} catch (JAXBException e) {
			throw new IRException(IRException.ERROR, "JAXBException is occurred during add server name : " + name, e);
		}
	}

	/**
	 * Asks the file from toFile whether it exists as a regular file, so this is false while no
	 * such file is on disk.
	 */
	public boolean isFile() {
		return toFile().isFile();
	}

	public String getAbsolutePath() {
		return toFile().getAbsolutePath();
	}

	public Transmitable getInstance() {
		return new StartupSettingHandler();
	}

	public String getPackageName() {
		return "com.seldatix.ir.common.setting.startupsetting";
	}
}
