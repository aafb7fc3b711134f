/*
 * Launches or scripts the IrServer main class for one server, looked up in the SettingContainer by
 * group and id. Both run and save take heap sizes and VM options from the server's runtime
 * settings, falling back to 64m and 512m when there are none. Both pass the group, server name and
 * prefix as program arguments. run starts the process in the work directory; save writes the same
 * command as text to a script file under work/prefix.
 */
package com.seldatix.ir.mgr.frame.runtime;

import com.seldatix.ir.common.setting.servermanager.RuntimeType;
import com.seldatix.ir.common.setting.servermanager.ServerType;
import com.seldatix.ir.mgr.frame.LibraryImporter;
import com.seldatix.ir.mgr.frame.ServerManagerException;
import com.seldatix.ir.mgr.setting.SettingContainer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class ServerRuntimeCommand extends RuntimeCommandExecutor {
	private static final String DEFAULT_XMX = "512m";
	private static final String DEFAULT_XMS = "64m";
	private SettingContainer	setting;
	private File				work;
	/**
	 * In save, true picks the .bat extension and false picks .sh.
	 */
	private final boolean			window;

	public ServerRuntimeCommand(boolean window, SettingContainer setting, LibraryImporter importer, File work) {
		super(importer);
		this.window = window;
		this.setting = setting;
		this.work = work;
	}

	public Process run(int group, int id) throws ServerManagerException {
		ServerType serverType = setting.getServerType(group, id, true);
		RuntimeType runtimeType = serverType.getRuntime();

		String xms = DEFAULT_XMS;
		String xmx = DEFAULT_XMX;
		String vmOptions = null;

		// When runtime settings exist, all three values are used as they come, even if a getter
		// returns null; only a missing RuntimeType keeps the defaults.
		if (runtimeType != null) {
			xms = runtimeType.getXms();
			xmx = runtimeType.getXmx();
			vmOptions = runtimeType.getVmOption();
		}

		String servername = serverType.getName();
		// The group is sent as one character whose code is the group number, so group 65 becomes
		// "A".
		String[] args = {String.valueOf((char)group), servername, serverType.getPrefix()};
		
		try {
			return run(xms, xmx, vmOptions, args);
		} catch (IOException e) {
			// The group and id are put into the message so the failing server can be identified.
			throw new ServerManagerException("Cannot run server(" + group + ", " + id + ").", e);
		}
	}

	@Override
	public String forName() {
		return "com.seldatix.ir.server.servers.irserver.IrServer";
	}
	
	public void save(int group, int id) throws ServerManagerException {
		ServerType serverType = setting.getServerType(group, id, true);
		RuntimeType runtimeType = serverType.getRuntime();

		String xms = DEFAULT_XMS;
		String xmx = DEFAULT_XMX;
		String vmOptions = null;

		if (runtimeType != null) {
			xms = runtimeType.getXms();
			xmx = runtimeType.getXmx();
			vmOptions = runtimeType.getVmOption();
		}

		String servername = serverType.getName();
		String[] args = {String.valueOf((char)group), servername, serverType.getPrefix()};
		
		// The script path is work/prefix/name, for example work/p1/srv.sh. The prefix folder must
		// already exist, because FileWriter does not create it.
		File prefix = new File(work, serverType.getPrefix());
		File startUpShell = new File(prefix, servername + (window ? ".bat" : ".sh"));
		try (FileWriter fileWriter = new FileWriter(startUpShell)) {
			// trim removes the trailing space left by toString.
			fileWriter.write(toString(xms, xmx, vmOptions, args).trim());
		} catch (IOException e) {
			throw new ServerManagerException("Cannot save server startup script file : " + prefix.getAbsolutePath() + ".", e);
		}
	}

	@Override
	public File workingDir() {
		return work;
	}
}
