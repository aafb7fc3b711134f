/*
 * Sets up a server's working area under a shared work directory and later retires it. build
 * creates the home directory named by the prefix, then its logs, setting and collections
 * subdirectories, checking each with isDirectory. It then writes a startup setting into the
 * setting directory that records the admin server address and the server name. destroy deletes
 * nothing; it renames the home directory in place with a timestamped .back suffix.
 */
package com.seldatix.ir.mgr.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.manager.StartupSettingHandler;
import com.seldatix.ir.mgr.frame.Launcher;
import com.seldatix.ir.mgr.frame.ServerManagerException;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.common.FileUtil;
import com.seldatix.ir.util.log.Logger;

import java.io.File;

public class BootBuilder {
	private static final String DIRECTORY_COLLECTION = "collections";

	private static final String DIRECTORY_SETTING = "setting";

	private static final String DIRECTORY_LOG = "logs";

	private final Logger logger;

	private final String adminIp;

	private final int adminPort;
	
	private final File work;

	public BootBuilder(File work, String adminIp, int adminPort) {
		super();
		this.work = work;
		this.adminIp = adminIp;
		this.adminPort = adminPort;
		// The logger is fetched once here, so Launcher must already be able to supply one when a
		// builder is constructed.
		this.logger = Launcher.getLogger();
	}

	public File build(String prefix, String name) throws ServerManagerException{
		// make directories
		File serverHome = new File(this.work, prefix);
		File logDir = new File(serverHome, DIRECTORY_LOG);
		File settingDir = new File(serverHome, DIRECTORY_SETTING);
		File collectionDir = new File(serverHome, DIRECTORY_COLLECTION);
		
		// The home is created and checked first, so a failure there is reported as a home failure
		// rather than as a failure on one of its subdirectories.
		createServerHome(name, serverHome);
		
		createDirectories(name, logDir, settingDir, collectionDir);


		// make setting files
		StartupSettingHandler settingHandler = null;
		// Any IRException from creating, filling or saving the setting is wrapped, so callers only
		// handle ServerManagerException.
		try {
			settingHandler = StartupSettingHandler.create(settingDir.getAbsolutePath());
			settingHandler.addAdminServer(adminIp, adminPort);
			settingHandler.addServerName(name);
			settingHandler.save();
		} catch (IRException e) {
			throw new ServerManagerException(e);
		}

		// A save that returns without error but leaves the handler not reporting an existing file
		// still fails the build.
		if(!settingHandler.isFile()){
			throw new ServerManagerException("Cannot initialize server setting directory : " + settingHandler.getAbsolutePath());
		}
		this.logger.info("Setting directory of Server[" + name + "] is saved [" + settingHandler.getAbsolutePath() + "].");

		return serverHome;
	}

	private void createDirectories(String name, File logDir, File settingDir, File collectionDir) throws ServerManagerException {
		FileUtil.mkdirs(logDir, settingDir, collectionDir);
		if (!logDir.isDirectory()) {
			throw new ServerManagerException("Cannot create server log directory : " + logDir.getAbsolutePath());
		}
		this.logger.info("Log directory of server[" + name + "] is created : " + logDir.getAbsolutePath());

		if (!settingDir.isDirectory()) {
			throw new ServerManagerException("Cannot create server setting directory : " + settingDir.getAbsolutePath());
		}
		this.logger.info("Setting directory of server[" + name + "] is created : " + settingDir.getAbsolutePath());

		if (!collectionDir.isDirectory()) {
			throw new ServerManagerException("Cannot create server collections directory : " + collectionDir.getAbsolutePath());
		}
		this.logger.info("Collection directory of server[" + name + "] is created : " + collectionDir.getAbsolutePath());
	}
	
	private void createServerHome(String name, File serverHome) throws ServerManagerException{
		serverHome.mkdirs();
		if(!serverHome.isDirectory()){
			throw new ServerManagerException("Cannot create server home directory : " + serverHome.getAbsolutePath());
		}
		this.logger.info("Home directory of server[" + name + "] is created : " + serverHome.getAbsolutePath());
	}

	public void destroy(String prefix) {
		File serverHome = new File(this.work, prefix);
		logger.info("Backup: " + serverHome.getAbsolutePath());
		
		// For prefix s1 the new name is s1, then a 14-digit year-to-second stamp, then .back, so
		// destroys in different seconds produce different names.
		String rename = serverHome.getName() + DateUtil.getDateString("yyyyMMddHHmmss") + ".back";
		logger.info("Backup filename: " + rename);
		
		File root = serverHome.getParentFile();
		File dest = new File(root, rename);
		logger.info("Create backup [" + serverHome.getAbsolutePath() + " to " + dest.getAbsolutePath() + "]");
		// The backup stays in the same parent directory, so once the rename takes effect a later
		// build with the same prefix creates a fresh home.
		serverHome.renameTo(dest);
	}

}
