/*
 * Reads the boot arguments (server type, server name and server prefix, followed by optional
 * extras) and derives setting paths under the prefix. Example: {"S", "node1", "/srv/ir"} gives
 * repository "/srv/ir/setting/" and server setting "/srv/ir/setting/node1.xml".
 */
package com.seldatix.ir.server.servers.irserver;

import com.seldatix.ir.framework.setting.AbstractBootupSetting;

public class BootupSettings extends AbstractBootupSetting
{
	private static final String NODB_OPTION = "-nodb";

	static final int REQUIRED_NUM_ARGUMENTS = 3;

	/**
	 * A command has the following format:
	 *
	 * irserver type_of_server server_name server_prefix [other_arguments]
	 *
	 * @param args command argument the user typed in
	 */
	public BootupSettings(String[] args)
	{
		super(args);
	}

	public BootupSettings(String serverType, String serverName, String serverPrefix)
	{
		super(new String[] { serverType, serverName, serverPrefix });
	}

	@Override
	public void checkError()
	{
		// Fewer than three arguments prints the expected layout and ends the JVM with status -1.
		if (args_.length < REQUIRED_NUM_ARGUMENTS)
		{
			System.out.println("args[0] : serverType");
            System.out.println("args[1] : serverName");
			System.out.println("args[2] : serverPrefix");
			System.out.println("... the others");
			System.exit(-1);
		}
	}

	public char getServerType()
	{
		// Only the first character counts and case matters, so "Service" and "S" both give 'S'.
		return args_[0].charAt(0);
	}

	public String getServerUri()
	{
		return args_[2];
	}

	public String getSettingRepository()
	{
		return args_[2] + "/setting/";
	}

	public String getStartUpSettingUri()
	{
		return getSettingRepository() + "startupSetting.xml";
	}

	public String getServerName()
	{
		return args_[1];
	}

	public String getServerSettingUri()
	{
		return getSettingRepository() + args_[1] + ".xml";
	}

	public String getServerListSettingUri()
	{
		return getSettingRepository() + "serverList.xml";
	}

	public boolean getUseDBOption()
	{
		if(args_.length <= REQUIRED_NUM_ARGUMENTS)
		{
			return true;
		}

		// Only the extras are scanned, and "-nodb" matches in any case; without it the database is
		// used.
		for(int i = REQUIRED_NUM_ARGUMENTS; i < args_.length; i++)
		{
			if(args_[i].equalsIgnoreCase(NODB_OPTION))
			{
				return false;
			}
		}

		return true;

	}

	/**
	 * Return the rest of the arguments.
	 *
	 * @return The rest of the arguments.
	 */
	public String[] getSubArguements()
	{
		// Exactly three arguments give an empty array; fewer make the size negative, and the
		// allocation throws.
		String[] subArgs = new String[args_.length - REQUIRED_NUM_ARGUMENTS];
		System.arraycopy(args_, REQUIRED_NUM_ARGUMENTS, subArgs, 0, args_.length - REQUIRED_NUM_ARGUMENTS);
		return subArgs;
	}

}
