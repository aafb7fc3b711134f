/*
 * Measures total, used and free space for the filesystem that holds a given path, and keeps a
 * sampled history per path. The static helpers get a DiskUsage either through File methods looked
 * up by reflection or by running fsutil or df -k and parsing the output with a platform-specific
 * stream consumer; any failure yields an empty DiskUsage. getInstance caches one instance per
 * canonical path through weak references. Each update call refreshes that instance's DiskUsage and
 * writes a sample into minute and hour ring arrays. finalize counts collected instances so that
 * the next getInstance prunes dead map entries.
 */
package com.seldatix.ir.framework.system.checker;

import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.common.process.MuteStreamConsumer;
import com.seldatix.ir.util.common.process.RuntimeExecutor;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Observable;

public final class SystemDiskChecker extends Checker {
	private static SystemDiskChecker			checker		= null;
	/**
	 * Number of series recorded by update (total, used, free); PARTS is the two ring arrays per
	 * series.
	 */
	private static final int					KIND		= 3;
	private static final int 					PARTS		= 2;
	private static final String[]				KIND_STRING	= {"TOTAL", "USED", "FREE"};
	
	private static final int					TOTAL		= 0;
	private static final int					USED		= 1;
	private static final int					FREE		= 2;
	
	private static final int					HOUR		= 0;
	private static final int					MINUTE		= 1;
	
	/**
	 * Passes the canonical path to a consumer that reads the stdout of df -k and discards stderr;
	 * any exception falls through to an empty DiskUsage.
	 */
	public static DiskUsage df(File target) {
		try {
			String path = target.getCanonicalPath();
			DiskFreeStreamConsumer dfsc = new DiskFreeStreamConsumer(path);
			String command = "df -k";
			RuntimeExecutor.execute(command, dfsc, new MuteStreamConsumer());
			return dfsc.getDiskUsage();
		} catch (RuntimeException ignore) {
		} catch (IOException ignore) {
		} catch (InterruptedException ignore) {
			// Re-sets the interrupt flag cleared by the InterruptedException so callers can still
			// see it.
			Thread.currentThread().interrupt();
		}
		return new DiskUsage();
	}
	
	/**
	 * Same flow as df, but parsed by the HP-specific consumer.
	 */
	public static DiskUsage df_HP(File target) {
		try {
			String path = target.getCanonicalPath();
			DiskFreeStreamConsumer_HP dfsc = new DiskFreeStreamConsumer_HP(path);
			String command = "df -k";
			RuntimeExecutor.execute(command, dfsc, new MuteStreamConsumer());
			return dfsc.getDiskUsage();
		} catch (RuntimeException ignore) {
		} catch (IOException ignore) {
		} catch (InterruptedException ignore) {
			Thread.currentThread().interrupt();
		}
		return new DiskUsage();
	}
	
	/**
	 * Same flow as df, but parsed by the AIX-specific consumer.
	 */
	public static DiskUsage df_AIX(File target) {
		try {
			String path = target.getCanonicalPath();
			DiskFreeStreamConsumer_AIX dfsc = new DiskFreeStreamConsumer_AIX(path);
			String command = "df -k";
			RuntimeExecutor.execute(command, dfsc, new MuteStreamConsumer());
			return dfsc.getDiskUsage();
		} catch (RuntimeException ignore) {
		} catch (IOException ignore) {
		} catch (InterruptedException ignore) {
			Thread.currentThread().interrupt();
		}
		return new DiskUsage();
	}
	
	public static DiskUsage fsutil(File target) {
		FsUtilStreamConsumer fsutil = new FsUtilStreamConsumer();
		try {
			String path = target.getCanonicalPath();
			// Sets the console code page to 437 before fsutil runs, so its output text does not
			// depend on the system's default code page.
			String command = "cmd.exe /C chcp 437 && fsutil volume diskfree " + path;
			RuntimeExecutor.execute(command, fsutil, new MuteStreamConsumer());
			return fsutil.getDiskUsage();
		} catch (RuntimeException ignore) {
		} catch (IOException ignore) {
		} catch (InterruptedException ignore) {
			Thread.currentThread().interrupt();
		}
		return new DiskUsage();
	}

	/**
	 * The version check comes first, so on a 1.6 runtime the reflective path is used on every OS.
	 */
	public static DiskUsage getDiskUsage(File target) {
		if ("1.6".equals(System.getProperty("java.specification.version"))) {
			return mustang(target);
		} else if (IrProperties.IS_WINDOWS) {
			return fsutil(target);
		} else if (IrProperties.IS_HP) {
			return df_HP(target);
		} else if (IrProperties.IS_AIX) {
			return df_AIX(target);
		} else {
			return df(target);
		}
	}

	/**
	 * Both values are read before any setter runs, so a failed lookup or invoke leaves the result
	 * entirely empty rather than half filled; used is total minus free.
	 */
	public static synchronized DiskUsage mustang(File target) {
		DiskUsage diskUsage = new DiskUsage();
		try {
			Class<? extends File> fileClass = target.getClass();
			Method getTotalSpace = fileClass.getMethod("getTotalSpace", null);
			Method getFreeSpace = fileClass.getMethod("getFreeSpace", null);
			Long totalSpace = (Long) getTotalSpace.invoke(target, null);
			Long freeSpace = (Long) getFreeSpace.invoke(target, null);
			diskUsage.setTotal(totalSpace);
			diskUsage.setFree(freeSpace);
			diskUsage.setUsed(totalSpace - freeSpace);
		} catch (RuntimeException ignore) {
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return diskUsage;
	}
	
	/**
	 * Prints the df result for the root directory.
	 */
	public static void main(String[] args) {
		DiskUsage fsutil = df(new File("/"));
		System.out.println(fsutil);
	}
	
	/**
	 * One mutable object, overwritten in place by updateDiskUsage and read by all the getters.
	 */
	private final DiskUsage				diskUsage	= new DiskUsage();
	private final File						target;

	/**
	 * Per series: [HOUR] is the next hour slot (0–23) and [MINUTE] is the next minute slot (0–59).
	 */
	int[][]									index		= new int[KIND][PARTS];
	/**
	 * Per series: 24 hour slots and 60 minute slots.
	 */
	private long[][][]						disk		= {
	                                                    	{ new long[24], new long[60] },
	                                            			{ new long[24], new long[60] },
	                                            			{ new long[24], new long[60] }  };

	/**
	 * Takes a first reading so the getters return real values before the first update.
	 */
	private SystemDiskChecker(File target) throws IOException {
		this.target = target.getCanonicalFile();
		updateDiskUsage();
	}
	
	/**
	 * Values are weak, so an instance no caller still holds can be collected; its key then maps to
	 * a cleared reference.
	 */
	private static final HashMap<File, WeakReference<SystemDiskChecker>> INSTANCES = new HashMap<File, WeakReference<SystemDiskChecker>>();
	/**
	 * Count of finalized instances whose map entries may not yet be removed.
	 */
	private static volatile long finalized = 0L;
	
	public static synchronized SystemDiskChecker getInstance(File target) throws IOException {
		SystemDiskChecker referent = null;
		// Canonicalizing means different spellings of the same path share one instance.
		target = target.getCanonicalFile();
		WeakReference<SystemDiskChecker> weakReference = INSTANCES.get(target);
		if (weakReference != null) {
			referent = weakReference.get();
		}
		if (referent == null) {
			referent = new SystemDiskChecker(target);
			INSTANCES.put(target, new WeakReference<SystemDiskChecker>(referent));
		}
		
		// Pruning scans the whole map, so it runs only after at least one finalization.
		if (finalized > 0L) {
			purifyInstances();
		}

		return referent;
	}
	
	/**
	 * Removes entries whose referent was collected and decrements finalized for each removal.
	 */
	private static synchronized void purifyInstances() {
    	Iterator<WeakReference<SystemDiskChecker>> iterator = INSTANCES.values().iterator();
    	while (iterator.hasNext()) {
    		if (iterator.next().get() == null) {
    			iterator.remove();
    			--finalized;
    		}
    	}
	}
	
	/**
	 * Maps a series index to its getter; an unknown index yields 0.
	 */
	private long getDiskUsageOf(int kind) {
		switch (kind) {
		case TOTAL:
			return getTotalDisk();
		case USED:
			return getUsedDisk();
		case FREE:
			return getFreeDisk();
		default:
			return 0L;
		}
	}
	
	public synchronized long getFreeDisk() {
		return getLatestDiskUsage().getFree();
	}
	
	private synchronized DiskUsage getLatestDiskUsage() {
		return diskUsage;
	}
	
	public synchronized long getTotalDisk() {
		return getLatestDiskUsage().getTotal();
	}
	
	public synchronized long getUsedDisk() {
		return getLatestDiskUsage().getUsed();
	}
	
	@Override
	public synchronized void update(Observable o, Object arg) {
		updateDiskUsage();

		for (int kind = 0; kind < KIND; ++kind) {
			long bytes = getDiskUsageOf(kind);
			long[][] d = disk[kind];
			int[] i = index[kind];
			d[MINUTE][i[MINUTE]++] = bytes;
			if (i[MINUTE] % 60 == 0) {
				d[HOUR][i[HOUR]++] = bytes;
				if (i[HOUR] % 24 == 0) {
					i[HOUR] = 0;
				}
				i[MINUTE] = 0;
			}
		}

	}
	
	private synchronized void updateDiskUsage() {
		diskUsage.set(getDiskUsage(target));
	}
	
	@Override
	public synchronized String toString() {
		NumberFormat nf = DecimalFormat.getNumberInstance();
		StringBuilder buf = new StringBuilder();
		
		buf.append('[');
		DiskUsage latestDiskUsage = getLatestDiskUsage();
		buf.append("total=").append(nf.format(latestDiskUsage.getTotal() / 1024L / 1024L)).append(" MB, ");
		buf.append("used=").append(nf.format(latestDiskUsage.getUsed() / 1024L / 1024L)).append(" MB, ");
		buf.append("free=").append(nf.format(latestDiskUsage.getFree() / 1024L / 1024L)).append(" MB");
		buf.append(']');
		
		return buf.toString();
	}
	
	@Override
	protected void finalize() throws Throwable {
		try {
			synchronized (SystemDiskChecker.class) {
				++finalized;
			}
		} finally {
			super.finalize();
		}
	}
	
}
