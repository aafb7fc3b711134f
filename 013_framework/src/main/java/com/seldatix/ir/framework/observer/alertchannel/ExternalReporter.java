/*
 * Passes alerts to an optional script under the home directory's script folder, using the .bat
 * variant on Windows and .sh elsewhere. Each report builds one command line whose single
 * double-quoted argument reads "[server IP][root:error", with every piece filtered by
 * toArgumentText. If the script file is absent, nothing runs. Launch IOExceptions are printed and
 * swallowed, while interruption propagates to the caller.
 */
package com.seldatix.ir.framework.observer.alertchannel;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.system.AlertChannelT;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.common.process.RuntimeExecutor;

import java.io.File;
import java.io.IOException;

public class ExternalReporter implements AlertReporter
{
	private final String SCRIPT;
	private static ExternalReporter instance;

	private ExternalReporter()
	{
		String suffix;
		if(IrProperties.IS_WINDOWS) suffix = "bat";
		else suffix = "sh";

		SCRIPT = IrProperties.getHome() + "/script/alert_report."+suffix;
	}

	public static ExternalReporter getInstance()
	{
		if(instance == null) instance = new ExternalReporter();

		return instance;
	}

	public void report(AlertChannelT alert) throws InterruptedException
	{
		File script = new File(SCRIPT);

		if ( !script.exists() )
		{
			return;
		}

		String pre = IrProperties.IS_WINDOWS ? "" : "sh ";
		String str = "[" + toArgumentText(alert.getServerIP()) + "][" + toArgumentText(alert.getRootMessage()) + ":" + toArgumentText(alert.getErrorMessage()) + "\"";
		String alertCommand = pre + SCRIPT + " \"" + str;

		try
		{
			RuntimeExecutor.execute(alertCommand);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Runs the alert script for a failed indexing. Without the script nothing is run.
	 */
	public void reportIndexFail() throws InterruptedException
	{
		if ( !new File(SCRIPT).exists() )
		{
			return;
		}

		String pre = IrProperties.IS_WINDOWS ? "" : "sh ";
		// Same argument shape as report, but with this machine's address from NetworkManager and a
		// fixed failure text.
		String str = "[" + toArgumentText(NetworkManager.getInstance().getMyIp()) + "][IndexFail:Indexing is failed.\"";
		try
		{
			RuntimeExecutor.execute(pre + SCRIPT + " \"" + str);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void reportWarning(AlertChannelT alertChannelT) throws IRException,
			InterruptedException
	{
		report(alertChannelT);
	}

	/**
	 * Rewrites characters that could end or alter the quoted argument. Quotes become apostrophes,
	 * backslashes become slashes, and backquote, dollar, percent, exclamation and line breaks
	 * become spaces, so a$b"c becomes a b'c. A null value yields the word null.
	 */
	private static String toArgumentText(String value)
	{
		if (value == null) return "null";
		StringBuilder buf = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch (c)
			{
				case '"': buf.append('\''); break;
				case '\\': buf.append('/'); break;
				case '`': case '$': case '%': case '!': case '\r': case '\n': buf.append(' '); break;
				default: buf.append(c);
			}
		}
		return buf.toString();
	}
}
