/*
 * Measures how many bytes a directory tree occupies. Each update adds a reading to a 60-slot ring,
 * and every 60 readings the ring's maximum goes into a 24-slot ring. The constructor picks one
 * measuring method for its target: the dir command on Windows or du elsewhere if a trial run
 * succeeds, otherwise FileUtil.size in plain Java. getInstance keeps one weakly referenced checker
 * per canonical path, and finalize counts collected checkers so a later getInstance call can drop
 * their stale map entries.
 */
package com.seldatix.ir.framework.system.checker;

import com.seldatix.commons.math.DescriptiveStatistics;
import com.seldatix.commons.type.FileUtil;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.common.process.MuteStreamConsumer;
import com.seldatix.ir.util.common.process.RuntimeExecutor;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Observable;

/**
 * 대상 경로의 디스크 사용량을 dir 명령, du 명령 또는 순수 java 의 FileUtil#size 로 측정합니다.
 * 
 * @see com.seldatix.commons.type.FileUtil#size(File)
 */
public final class ProcessDiskChecker extends Checker
{

	// Parameterized Methods
	//

	private static final int PURE_JAVA = 0;
	private static final int DIR_COMMAND = 1;
	private static final int DU_COMMAND = 2;

	private final File target;
	private final int method;

	/**
	 * Runs a recursive dir through cmd.exe after switching the console to code page 437, and feeds
	 * standard output to DirStreamConsumer, whose total is returned. Any runtime, I/O or interrupt
	 * failure yields -1, which the constructor takes to mean the command is unusable.
	 */
	public static long dirws(File file)
	{
		DirStreamConsumer dsc = new DirStreamConsumer();

		try
		{
			String path = file.getCanonicalPath();

			String command = "cmd.exe /C chcp 437 && dir /w /s \"" + path + "\"";

			RuntimeExecutor.execute(command, dsc, new MuteStreamConsumer());
		} catch (RuntimeException e)
		{
			return -1L;
		} catch (IOException e)
		{
			return -1L;
		} catch (InterruptedException e)
		{
			// Restores the interrupt flag so callers further up still see the interrupt.
			Thread.currentThread().interrupt();
			return -1L;
		}

		return dsc.getDiskUsage();
	}

	/**
	 * Same pattern as dirws, using du: returns what DiskUsageStreamConsumer parses from the
	 * output, or -1 on failure.
	 */
	public static long du(File target)
	{
		DiskUsageStreamConsumer dusc = new DiskUsageStreamConsumer();

		try
		{
			String path = target.getAbsolutePath();
			// -s gives a single total for the whole tree, and -k reports it in 1024-byte units.
			// The path is one argument, so spaces in it do not split it.
			String[] command = { "du", "-sk", path };

			RuntimeExecutor.execute(command, dusc, new MuteStreamConsumer());
		} catch (RuntimeException e)
		{
			return -1L;
		} catch (IOException e)
		{
			return -1L;
		} catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
			return -1L;
		}

		return dusc.getDiskUsage();
	}

	private static final int KIND = 1;
	private static final int PARTS = 2;

	private static final int USED = 0;

	private static final int HOUR = 0;

	private static final int MINUTE = 1;

	//
	// for test
	//

	public static void main(String[] args)
	{
		long t1, t2;

		// Prints the result and elapsed milliseconds of FileUtil.size, then of du, on the same
		// fixed path, to compare their cost.
		t1 = System.currentTimeMillis();
		System.out.println(FileUtil.size(new File("/home/example-user/data")));
		t2 = System.currentTimeMillis();
		System.out.println(t2 - t1);

		t1 = System.currentTimeMillis();
		System.out.println(du(new File("/home/example-user/data")));
		t2 = System.currentTimeMillis();
		System.out.println(t2 - t1);
	}

	int[][] index = new int[KIND][PARTS];

	// 일
	// 시간
	private long[][][] disk = new long[][][]
	{
			// 시간, 분
			{new long[24], new long[60]} // disk
	};

	private ProcessDiskChecker(File target)
	{
		// Target
		this.target = target;

		// Method
		if (IrProperties.IS_WINDOWS)
		{
			// 윈도우는 dir 명령을 먼저 적용해 보고 사용할 수 있으면 dir 명령으로
			long dirws = dirws(target);

			if (dirws != -1L)
			{
				method = DIR_COMMAND;
			} else
			{
				method = PURE_JAVA;
			}
		} else
		{
			// 비 윈도우는 du 명령을 먼저 적용해 보고 사용할 수 있으면 du 명령으로
			long du = du(target);

			if (du != -1L)
			{
				method = DU_COMMAND;
			} else
			{
				method = PURE_JAVA;
			}
		}

		// Records a first sample so getLatestUsedDisk has a value right away; together with the
		// trial run above, construction measures the tree twice.
		update(null, null);
	}	
	
	// Singleton
	//
	private static final HashMap<File, WeakReference<ProcessDiskChecker>> instances = new HashMap<File, WeakReference<ProcessDiskChecker>>();
	/**
	 * Count of checkers finalized but not yet purged from the map; volatile so getInstance sees
	 * increments made on the finalizer thread.
	 */
	private static volatile long finalized = 0L;

	public static synchronized ProcessDiskChecker getInstance(File target) throws IOException
	{
		// Canonicalizing maps different spellings of one path, such as relative and absolute, to
		// the same checker; it can throw IOException, which propagates.
		target = target.getCanonicalFile();

		ProcessDiskChecker referent = null;
		WeakReference<ProcessDiskChecker> weakReference = instances.get(target);

		if (weakReference != null)
		{
			referent = weakReference.get();
		}
		// A missing entry and a cleared weak reference both lead to a new checker, whose entry
		// replaces the old one.
		if (referent == null)
		{
			referent = new ProcessDiskChecker(target);
			instances.put(target, new WeakReference<ProcessDiskChecker>(referent));
		}

		// 수거된 인스턴스가 있으면 정리
		if (finalized > 0L)
		{
			purifyInstances();
		}

		return referent;
	}

	/**
	 * Removes entries whose checker was collected and lowers finalized by one for each, so the
	 * counter falls back toward zero as stale entries go.
	 */
	private static synchronized void purifyInstances()
	{
		Iterator<WeakReference<ProcessDiskChecker>> iterator = instances.values().iterator();

		while (iterator.hasNext())
		{
			WeakReference<ProcessDiskChecker> weakReference = iterator.next();

			if (weakReference.get() == null)
			{
				iterator.remove();
				finalized--;
			}
		}
	}

	private long getDisk(int kind)
	{
		switch (kind)
		{
			case USED:
				return getUsedDisk();
			default:
				return 0L;
		}
	}

	public synchronized long getLatestUsedDisk()
	{
		// Newest reading is the slot just before the write position; with index 0 that is slot 59.
		return disk[USED][MINUTE][(index[USED][MINUTE] + 60 - 1) % 60];
	}

	/**
	 * Dispatches on the method fixed at construction; if a command fails later, its -1 is stored
	 * as the reading unchanged.
	 */
	private long getUsedDisk()
	{
		switch (method)
		{
			case PURE_JAVA:
				return FileUtil.size(target);
			case DIR_COMMAND:
				return dirws(target);
			case DU_COMMAND:
				return du(target);
			default:
				return 0L;
		}
	}

	@Override
	public synchronized void update(Observable o, Object arg)
	{
		for (int kind = 0; kind < KIND; kind++)
		{
			long bytes = getDisk(kind);
			long[][] d = disk[kind];
			int[] i = index[kind];

			d[MINUTE][i[MINUTE]++] = bytes;

			if (i[MINUTE] % 60 == 0)
			{
				// The hour slot gets the largest of the 60 minute slots, not the last reading: if
				// they hold 500 once and 300 otherwise, it stores 500.
				d[HOUR][i[HOUR]++] = DescriptiveStatistics.max(d[MINUTE]); // 시간별 최대값

				if (i[HOUR] % 24 == 0)
				{
					i[HOUR] = 0;
				}
				i[MINUTE] = 0;
			}
		}
	}

	@Override
	protected void finalize() throws Throwable
	{
		try
		{
			synchronized (ProcessDiskChecker.class)
			{
				finalized++;
			}
		} finally
		{
			super.finalize();
		}
	}

	// toString
	// 

	@Override
	public String toString()
	{
		final String TAB = ", ";

		StringBuilder buf = new StringBuilder();
		buf.append("[");
		buf.append("used=").append(getLatestUsedDisk()).append(" bytes");
		buf.append("]");
		return buf.toString();
	}
}
