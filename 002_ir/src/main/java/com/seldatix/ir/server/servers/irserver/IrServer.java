/*
 * Process entry point: main parses the boot arguments and takes a file lock in the server
 * directory so that a second process for the same directory stops at once. It then registers a
 * shutdown hook and starts either an admin server or, through IrServerFactory, a service or broker
 * server. If startup fails, start0 prints the error, reports it to the alert channel and then
 * stops the server. On JVM shutdown the hook runs an optional onkill script and writes memory,
 * environment, property and thread-stack dumps to a timestamped log in the server directory. The
 * SERVER and BOOT fields pass state from main to the hook.
 */
package com.seldatix.ir.server.servers.irserver;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.system.AlertChannelT;
import com.seldatix.ir.framework.common.NxManagerable;
import com.seldatix.ir.framework.observer.alertchannel.AlertReporterFactory;
import com.seldatix.ir.util.common.FileUtil;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.common.process.RuntimeExecutor;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.Writer;
import java.net.Inet4Address;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class IrServer
{

	/**
	 * Stays null until a start method runs, which is why the hook checks it before use.
	 */
	private static NxManagerable SERVER = null;
	private static BootupSettings BOOT = null;

	public static final char SERVER_TYPE_ADMIN_SERVER = 'A';

	public static final char SERVER_TYPE_SERVICE_SERVER = 'S';
	
	public static final char SERVER_TYPE_BROKER_SERVER = 'B';
	
	/**
	 * Keys are compared by String.valueOf so Properties entries with non-String keys still sort.
	 * The result is a sorted copy, and the given set is left unchanged.
	 */
	private static <K, V> Iterable<Map.Entry<K, V>> sortByKey(Set<Map.Entry<K, V>> entrySet)
	{
		ArrayList<Map.Entry<K, V>> list = new ArrayList<Map.Entry<K, V>>(entrySet);
		Collections.sort(list, new Comparator<Map.Entry<K, V>>(){

			@Override
			public int compare(Map.Entry<K, V> o1, Map.Entry<K, V> o2)
			{
				return String.valueOf(o1.getKey()).compareTo(String.valueOf(o2.getKey()));
			}
			
		});
		
		return list;
	}
	
	private static final Thread INFORMER = new Thread("IrServer-INFORMER"){
	
		@Override
		public void run()
		{
			// The signal notice is printed only if the server had reached the running state.
			if (SERVER != null && SERVER.isRunning())
			{
				System.err.println("========== System receives interrupt signals. ========== ");
			}
			
			System.gc();
			System.runFinalization();

			// 종료에 대한 알림 처리를 할 system 단위 shell script를 실행시킨다.
			try
			{
				// Example: prefix "/srv/ir" gives "/srv/ir/onkill.sh", run as "sh
				// /srv/ir/onkill.sh", or onkill.bat run directly on Windows. Any failure here is
				// swallowed so the dump is still written.
				String cmd = BOOT.getServerUri() + "/onkill" + (IrProperties.IS_WINDOWS ? ".bat" : ".sh");
				
				File commandFile = new File(cmd);
				
				if(commandFile.exists() && !FileUtil.isEmpty(cmd))
				{
	                RuntimeExecutor.execute((IrProperties.IS_WINDOWS ? "" : "sh ") 
										    + cmd);
				}
				
			}
			catch (Throwable e)
			{
				//Do nothing
			}

			Map<String, String> getenv = System.getenv();
			Properties properties = System.getProperties();

			StringBuilder dump = new StringBuilder(8192);
			
			dump.append("========== System dumps memory status. ========== \n");
			// Used heap is total minus free, truncated to whole MB; for example, 300 MB total and
			// 120 MB free prints 180.
			dump.append("\tMemory: " + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / (1024 * 1024) + " MB");
			dump.append('\n');
			dump.append("========== System dumps environment variables. ========== \n");
			
			for(Map.Entry<String, String> env : sortByKey(getenv.entrySet()))
			{
				dump.append("\t\"").append(env.getKey()).append("\" = \"").append(env.getValue()).append("\"\n");
			}
			
			dump.append('\n');
			dump.append("========== System dumps properties. ========== \n");
			
			for(Map.Entry<Object, Object> env : sortByKey(properties.entrySet()))
			{
				dump.append("\t\"").append(env.getKey()).append("\" = \"").append(env.getValue()).append("\"\n");
			}
			
			dump.append('\n');
			dump.append("========== System dumps properties. ========== \n");
			
			Map<Thread, StackTraceElement[]> allStackTraces = Thread.getAllStackTraces();
			for(Map.Entry<Thread, StackTraceElement[]> entry : allStackTraces.entrySet())
			{
				Thread thread = entry.getKey();
				dump.append("\"").append(thread.getName()).append("\"");
				if(thread.isDaemon())
				{
					dump.append(' ');
					dump.append("daemon");
				}
				dump.append(' ');
				dump.append("prio=").append(thread.getPriority());
				dump.append(' ');
				dump.append("tid=0x").append(Long.toHexString(thread.getId()));
				dump.append('\n');
                
				dump.append("   ").append(thread.getState());
				dump.append('\n');
				
				for(StackTraceElement elem : entry.getValue())
				{
					dump.append("\tat ").append(elem).append('\n');
				}
				dump.append('\n');
			}
			
			// Named with the local time in yyyyMMdd-HHmmss form, inside the server prefix
			// directory.
			File f = new File(BOOT.getServerUri(), "err_" + new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date()) + ".log");

			try
			{
				Writer w = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f), IrProperties.ENCODING));
				try
				{
					w.write(dump.toString());
					w.write('\n');
				}
				finally
				{
					w.close();
				}
			}
			catch (IOException e)
			{
				// If the file cannot be opened or written, the dump goes to standard error
				// instead.
				System.err.println(dump.toString());
			}
		}
		
	};
	
	public static void main(String[] args) throws InterruptedException, IRException, IOException
	{
		
		// Both streams are rewrapped with autoflush in the configured encoding before anything is
		// printed.
		System.setOut(new PrintStream(System.out, true, IrProperties.ENCODING));
		System.setErr(new PrintStream(System.err, true, IrProperties.ENCODING));
		
		IrProperties.setServerMode();
		
		BOOT = new BootupSettings(args);

		IrProperties.setServerName(BOOT.getServerName());

		// lock returns false when another process holds the .lock file. On success the FileLock is
		// kept in a static list for the life of the process.
		ServerLock serverLock = new ServerLock(BOOT.getServerUri());
		if (!serverLock.lock())
		{
			System.err.println("The same server is already in running.");
			// Returning before the hook is registered means a duplicate start never runs the
			// onkill script or writes a dump.
			return;
		}
		// init shutdown hook
		Runtime.getRuntime().addShutdownHook(INFORMER);
		
		IrProperties.USE_DB = BOOT.getUseDBOption();

		// Only 'A' selects the admin path; any other character goes to the factory, which rejects
		// unknown types.
		if (BOOT.getServerType() == SERVER_TYPE_ADMIN_SERVER)
		{
			IrProperties.setAdmin();
			startAdmin(BOOT);
		}
		else
		{
			startServer(BOOT, BOOT.getSubArguements());
		}
	}

	private static void startAdmin(BootupSettings boot) throws InterruptedException, UnknownHostException, IRException
	{
		// The admin server is built from the repository and name only; the startup setting URI and
		// the extra arguments are not passed.
		SERVER = IrServerFactory.createAdminServer(boot.getSettingRepository(), boot.getServerName());
		start0(boot);
	}

	private static void startServer(BootupSettings boot, String[] subArgs) throws InterruptedException, IRException, UnknownHostException
	{
		SERVER = IrServerFactory.createServer(boot.getServerName(), boot.getServerType(), boot.getSettingRepository(), boot.getStartUpSettingUri(), subArgs);
		start0(boot);
	}

	private static void start0(BootupSettings boot) throws InterruptedException, UnknownHostException, IRException
	{
		boolean started = false;
		
		IRException nx = null;
		
		try
		{
			// Any other exception also leaves started false, so the server is still stopped, but
			// no alert is sent before the exception propagates.
			SERVER.startComponent();
			
			System.out.println("Server [" + boot.getServerName() + "] is started...");
			
			started = true;
		}
		catch(IRException e)
		{
			nx = e;
		}
		finally
		{
			if (!started)
			{
				System.err.println("ERROR OCCURED! STOPPING " + boot.getServerName() + "...");
				
				if(nx != null)
					nx.printStackTrace();
				try
				{
					if(nx != null)
						reportAlert(boot, nx);
				}
				finally
				{
					// Runs even if reportAlert throws. For an AbstractServer, a failed start
					// leaves running false, so its stopComponent returns without running the
					// finalize hooks.
					SERVER.stopComponent();
					System.err.println(boot.getServerName() + " is stopped...");
				}
				 
			}
		}
	}

	private static void reportAlert(BootupSettings boot, IRException e) throws UnknownHostException, IRException, InterruptedException
	{
		// 서버 기동 에러에 대한 알람 발송
		AlertReporterFactory.getInstance().report(new AlertChannelT(boot.getServerType(), 0, 
				Inet4Address.getLocalHost().getHostAddress(), boot.getServerName(), System.currentTimeMillis(), 
				e.getBusinessTraceText(), e.getRawTraceText(), e.getMessage() , e.getRootCause().getMessage()));
	}
}
