/*
 * Handles adding, removing, starting and stopping managed servers on top of a SettingContainer.
 * The constructor takes the admin server's IP and port from the settings to create a BootBuilder.
 * It also wraps a ServerRuntimeCommand in a SystemOperatorSpy, which becomes the operator. add and
 * remove change the setting and save it; for servers on a local address they also create or
 * destroy boot files through the builder. start, stop and stopComponent pass straight to the
 * operator.
 */
package com.seldatix.ir.mgr.frame;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.servermanager.ServerType;
import com.seldatix.ir.mgr.emergency.SystemOperatorSpy;
import com.seldatix.ir.mgr.frame.log.LogWriter;
import com.seldatix.ir.mgr.frame.runtime.ServerRuntimeCommand;
import com.seldatix.ir.mgr.setting.BootBuilder;
import com.seldatix.ir.mgr.setting.SettingContainer;
import com.seldatix.ir.mgr.setting.ShellBuilder;
import com.seldatix.ir.mgr.setting.policy.NetworkUtil;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.log.Logger;

import java.io.File;
import java.io.IOException;

/**
 * ServerManager의 서버 추가, 삭제, 시작, 종료 처리를 담당함
 */
public class Processor {

	public final SettingContainer setting;
	public final SystemOperator operator;
	private final Logger logger = Launcher.getLogger();
	private final BootBuilder builder;

	/**
	 * 
	 * @param setting		각 서버리스트의 정보를 저장하고 있는 container
	 * @throws ServerManagerException
	 */
	public Processor(SettingContainer setting, LibraryImporter library, boolean bootServer, File home)
			throws ServerManagerException {
		// initialize BootBuilder
		this.setting = setting;
		ServerType admin = null;
		admin = setting.getAdminServerType();
		// Without an admin server entry no BootBuilder can be made, so construction fails here.
		if (admin == null)
			throw new ServerManagerException("AdminServer information is omitted in ServerManagerSetting.");
		
		String host = admin.getIp();
		int port = admin.getPort();
		this.builder = new BootBuilder(home, host, port);

		// initialize OperatorService
		this.operator = new SystemOperatorSpy(setting, new ServerRuntimeCommand(bootServer, setting, library, home));
	}

	public void add(int group, int id, String host, int port, String prefix, String command)
			throws ServerManagerException {
		// The server is added to the in-memory setting first; a failing save is rethrown as
		// ServerManagerException naming the group and id.
		this.setting.addServer(group, id, host, port, prefix, command);
		try {
			this.setting.save();
		} catch (IRException e) {
			throw new ServerManagerException("Cannot add server : (" + group + ", " + id + ")", e);
		}

		this.logger.info(this.setting.getUri() + " is saved.");

		// Boot and restart files are produced only for hosts that NetworkUtil.isLocalAddress
		// accepts.
		if (NetworkUtil.isLocalAddress(host)) {
			File emitted = this.builder.build(prefix, command);
			String[] argKeys = { "SERVERMANAGER_IP", "SERVERMANAGER_PORT",
					"SERVER_GROUP", "SERVER_ID" };
			// The group is sent as the character with that code, so group 65 becomes "A"; the port
			// is the running ServerManager's.
			String[] argValues = { "localhost",
					String.valueOf(Launcher.getInstance().getServerManager().getPort()),
					String.valueOf((char) group), String.valueOf(id) };
			// restart shell 생성
			try {
				// The restart shell runs ServerRestartCommand with the IR home lib directory; an
				// IOException is only printed, so add still completes.
				ShellBuilder.build("", new File(IrProperties.getHome() + "/lib"),
						"com.seldatix.ir.framework.common.ServerRestartCommand", argKeys, argValues, IrProperties.IS_WINDOWS,
						emitted, "restart");
			} catch (IOException e) {
				System.err.println("Fail to create restart shell file. Please create manually.");
			}
		}
	}

	public void remove(int group, int id) throws ServerManagerException {
		this.logger.info("Delete Server[group:, id:" + id + "]");
		try {
			// The entry is fetched before removeServer so its IP and prefix are still at hand for
			// deleting local boot files.
			ServerType server = this.setting.getServerType(group, id, false);
			this.logger.info("Delete Server[group:" + server.getGroup() + ", id:" + server.getId() + "] from setting.");
			this.setting.removeServer(group, id);
			this.setting.save();

			if (NetworkUtil.isLocalAddress(server.getIp())) {
				this.logger.info("Delete Server[group:, id:" + id + "] and make backup.");
				this.builder.destroy(server.getPrefix());
			}
		} catch (IRException e) {
			throw new ServerManagerException("Cannot remove server : (" + group + ", " + id + ")", e);
		}

		this.logger.info("Server[group:, id:" + id + "] is deleted.");
	}

	public void start(int group, int id, LogWriter writer) throws ServerManagerException {
		this.operator.start(group, id, writer);
	}

	public void startComponent() throws ServerManagerException {
		this.logger.info("ServerManager Processor is started...");
	}

	public boolean stop(int group, int id) throws ServerManagerException {
		return this.operator.stop(group, id);
	}

	public void stopComponent(boolean immediate) throws ServerManagerException {
		this.logger.info("ServerManager Processor is stopping...");
		this.operator.stopComponent(immediate);
		this.logger.info("ServerManager Processor is stopped...");
	}
}
