/*
 * Samples system disk IO with a platform-specific command and keeps the latest block-in and
 * block-out figures for a file path. getIOUsage picks the command by OS flag and runs it through
 * RuntimeExecutor, and a matching stream consumer parses its output into an IOUsage. Instances are
 * cached per canonical file behind weak references. On each observer call, update refreshes the
 * reading, records it into per-minute and per-hour ring buffers and logs through debugChecker,
 * while reads of the latest values share the same instance lock.
 */
package com.seldatix.ir.framework.system.checker;

import com.seldatix.ir.util.common.IrDebug;
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.common.process.MuteStreamConsumer;
import com.seldatix.ir.util.common.process.RuntimeExecutor;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Observable;

public final class SystemIOChecker extends Checker {

	private static SystemIOChecker checker = null;

	/**
	 * Runs "vmstat 1 2" and lets IOStreamConsumer turn its output into an IOUsage, while
	 * MuteStreamConsumer discards the error output. Any runtime or IO failure returns a newly
	 * constructed IOUsage instead of throwing, and an interrupt is re-flagged on the thread before
	 * that fallback is returned so callers can still see it.
	 */
	public static IOUsage vmstat (File target) {
		try {
			String path = target.getCanonicalPath();
			IOStreamConsumer iosc = new IOStreamConsumer(path);
			String command = "vmstat 1 2";
			RuntimeExecutor.execute(command, iosc, new MuteStreamConsumer());
			return iosc.getIOUsage();
		} catch (RuntimeException e) {
			return new IOUsage();
		} catch (IOException e) {
			return new IOUsage();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return new IOUsage();
		}
	}

	/**
	 * Follows the same flow as vmstat, but runs plain "vmstat" once, parses it with
	 * IOStreamConsumer_HP and logs the reading before returning it.
	 */
	public static IOUsage vmstat_HP (File target) {
		try {
			IrDebug.debug(SystemIOChecker.class.getName(), IrDebug.Option.prefix("ir.debug.system.io") + "vmstat_HP() - run");
			String path = target.getCanonicalPath();
			IOStreamConsumer_HP iosc = new IOStreamConsumer_HP(path);
			String command = "vmstat";
			RuntimeExecutor.execute(command, iosc, new MuteStreamConsumer());
			IrDebug.debug(SystemIOChecker.class.getName(), IrDebug.Option.prefix("ir.debug.system.io") + "vmstat_HP() - ioUsage : " + iosc.getIOUsage());
			return iosc.getIOUsage();
		} catch (RuntimeException e) {
			return new IOUsage();
		} catch (IOException e) {
			return new IOUsage();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return new IOUsage();
		}
	}

	/**
	 * Runs "vmstat -I 1 2", parses it with IOStreamConsumer_AIX and falls back to a new IOUsage on
	 * failure, like the other variants.
	 */
	public static IOUsage vmstat_AIX (File target) {
		try {
			IrDebug.debug(SystemIOChecker.class.getName(), IrDebug.Option.prefix("ir.debug.system.io") + "vmstat_AIX() - run");
			String path = target.getCanonicalPath();
			IOStreamConsumer_AIX iosc = new IOStreamConsumer_AIX(path);
			String command = "vmstat -I 1 2";
			RuntimeExecutor.execute(command, iosc, new MuteStreamConsumer());
			IrDebug.debug(SystemIOChecker.class.getName(), IrDebug.Option.prefix("ir.debug.system.io") + "vmstat_AIX() - ioUsage : " + iosc.getIOUsage());
			return iosc.getIOUsage();
		} catch (RuntimeException e) {
			return new IOUsage();
		} catch (IOException e) {
			return new IOUsage();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return new IOUsage();
		}
	}

	/**
	 * The disk counters sampled here cover the whole machine, so the target is only canonicalized,
	 * and an IOException from that path still ends in the fallback result.
	 */
	public static IOUsage fsutil (File target) {
		IOUtilStreamConsumer ioutil = new IOUtilStreamConsumer();
		try {
			IrDebug.debug(SystemIOChecker.class.getName(), IrDebug.Option.prefix("ir.debug.system.io") + "fsutil() - run");
			target.getCanonicalPath();
			// chcp 437 runs first in the same cmd.exe shell, then typeperf takes a single sample
			// (-sc 1) of read and write bytes per second for every physical disk instance.
			String command = "cmd.exe /C chcp 437 && typeperf \"\\PhysicalDisk(*)\\Disk Read Bytes/sec\" \"\\PhysicalDisk(*)\\Disk Write Bytes/sec\" -sc 1";
			RuntimeExecutor.execute(command, ioutil, new MuteStreamConsumer());
			IrDebug.debug(SystemIOChecker.class.getName(), IrDebug.Option.prefix("ir.debug.system.io") + "fsutil() - ioUsage : " + ioutil.getIOUsage());
			return ioutil.getIOUsage();
		} catch (RuntimeException e) {
			return new IOUsage();
		} catch (IOException e) {
			return new IOUsage();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return new IOUsage();
		}
	}

	/**
	 * Windows is tested first, then HP, then AIX, and any other platform uses the generic vmstat
	 * path.
	 */
	public static IOUsage getIOUsage (File target) {
		if (IrProperties.IS_WINDOWS) {
			return fsutil(target);
		}else if (IrProperties.IS_HP) {
			return vmstat_HP(target);
		}else if (IrProperties.IS_AIX) {
			return vmstat_AIX(target);
		} else {
			return vmstat(target);
		}
    }

	/**
	 * args[0] is the path to watch, and without it this throws ArrayIndexOutOfBoundsException. The
	 * loop refreshes and prints both figures once per second until the sleep is interrupted.
	 */
	public static void main(String[] args) {
		String homeFile = args[0];
		try {
			SystemIOChecker systemIOChecker = new SystemIOChecker(new File(homeFile));
			while (true) {
				systemIOChecker.updateIOUsage();
				System.out.println("Block-In: " + systemIOChecker.getBlockIn());
				System.out.println("Block-Out: " + systemIOChecker.getBlockOut());
				System.out.println("==============================================");
				Thread.sleep(1000L);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

    /**
     * IO 매트릭의 마지막 업데이트 시점
     */
    int[][] index = new int[KIND][PARTS];
    /**
     * IO 매트릭에 대한 통계 정보
     * page1 : 시간단위의 매트릭
     * page2 : 분단위의 매트릭
     * row   : IO 매트릭
     * col   : IO 매트릭에 대한 시간 또는 분
     */
    private long[][][] io = { { new long[24], new long[60] }, { new long[24], new long[60] }, { new long[24], new long[60] } };


    /**
     * Every reader sees this one IOUsage object, because updateIOUsage passes each fresh reading
     * to its set method instead of replacing the reference.
     */
    private final IOUsage ioUsage = new IOUsage(); //이 정보로 IO 매트릭을 갱신한다.
    private final File target;


    /**
     * Takes one reading right away, so getBlockIn and getBlockOut return sampled values even
     * before the first update.
     */
    private SystemIOChecker(File target) throws IOException {
    	this.target = target;
    	updateIOUsage();
    }

    /**
     * Entries are keyed by canonical file, and the weak references let unused checkers be
     * collected. finalized counts collected instances whose entries still need removing.
     */
    private static final HashMap<File, WeakReference<SystemIOChecker>> INSTANCES = new HashMap<File, WeakReference<SystemIOChecker>>();
    private static volatile long finalized = 0L;

    /**
     * Canonicalizing first makes different spellings of one path share a single instance. A
     * cleared reference is replaced by a new checker under the same key, and the purge only runs
     * once finalize has counted at least one collected instance.
     */
    public static synchronized SystemIOChecker getInstance(File target) throws IOException {
    	SystemIOChecker referent = null;
    	target = target.getCanonicalFile();
    	WeakReference<SystemIOChecker> weakReference = INSTANCES.get(target);
        if (weakReference == null || weakReference.get() == null) {
            referent = new SystemIOChecker(target);
            INSTANCES.put(target, new WeakReference<SystemIOChecker>(referent));
        } else {
            referent = weakReference.get();
        }
        if (finalized > 0) {
        	purifyInstances();
        }
        return referent;
    }

    /**
     * Maps a kind index (BIN or BOUT) to its current figure, and any other index reads as 0.
     */
    private long getIOUsageOf(int kind) {
        switch (kind) {
            case BIN: return getBlockIn();
            case BOUT:  return getBlockOut();
            default:    return 0;
        }
    }

    private static final int KIND = 2;
    private static final int PARTS = 2;

    private static final String[] KIND_STRING = {"BlockIn", "BlockOut"};
    private static final int BIN = 0;
    private static final int BOUT = 1;

    private static final int HOUR = 0;
    private static final int MINUTE = 1;

    public synchronized long getBlockIn() {
    		return getLatestIOUsage().getBin();
    }

    /**
     * Returns the shared object itself, so callers also see values from later set calls.
     */
    private synchronized IOUsage getLatestIOUsage() {
        return ioUsage;
    }

    public synchronized long getBlockOut() {
    		return getLatestIOUsage().getBout();
    }

    /**
     * For each kind, the reading goes into the next minute slot. When the minute index reaches 60,
     * the same reading is copied into the next hour slot and the minute index restarts at 0, while
     * the hour index wraps after 24. For example, the 60th call writes minute slot 59, then 60 %
     * 60 == 0, so hour slot 0 gets the value, minutes restart at slot 0 and hours continue at slot
     * 1.
     */
    public synchronized void update(Observable o, Object arg) {
        updateIOUsage();
        for (int kind = 0; kind < KIND; kind++) {
            long bytes = getIOUsageOf(kind);
            // PARTS-1 selects the 60-slot minute buffer, and PARTS-2 selects the 24-slot hour
            // buffer.
            io[kind][PARTS-1][index[kind][MINUTE]++] = bytes;
            if (index[kind][MINUTE] % 60 == 0) {
                io[kind][PARTS-2][index[kind][HOUR]++] = bytes;
                if (index[kind][HOUR] % 24 == 0) {
                    index[kind][HOUR] = 0;
                }
                index[kind][MINUTE] = 0;
            }
        }
        debug();
    }

    /**
     * getIOUsage runs an external command, so this call blocks while it holds the instance lock,
     * and getters wait until it finishes.
     */
    private synchronized void updateIOUsage() {
        ioUsage.set(getIOUsage(target));
    }

    /**
     * Both values are divided twice by 1024 with integer division, so a reading of 3,000,000
     * prints as 2.
     */
    public synchronized String toString() {
        NumberFormat nf = DecimalFormat.getNumberInstance();
        StringBuilder buf = new StringBuilder();
        buf.append(IrDebug.Option.prefix("ir.debug.system.io"));
        buf.append('[');
        IOUsage latestIOUsage = getLatestIOUsage();
        buf.append("BlockIn=").append(nf.format(latestIOUsage.getBin() / 1024L / 1024L)).append(" KB, ");
        buf.append("BlockOut=").append(nf.format(latestIOUsage.getBout() / 1024L / 1024L)).append(" KB");
        buf.append(']');
        return buf.toString();
    }

    /**
     * Removes entries whose checker was collected and lowers the counter once per removal. It
     * shares the class lock with getInstance, its only caller.
     */
    private static synchronized void purifyInstances() {
    	for (Iterator<WeakReference<SystemIOChecker>> i = INSTANCES.values().iterator(); i.hasNext();) {
    		WeakReference<SystemIOChecker> referent = i.next();
    		if (referent.get() == null) {
    			i.remove();
    			finalized--;
    		}
    	}
    }

    /**
     * Only counts the collection here, and the stale map entry is removed later by getInstance.
     */
    protected void finalize() throws Throwable {
        try {
            finalized++;
        } finally {
            super.finalize();
        }
    }

    public void debug() {
        debugChecker(SystemIOChecker.class.getName());
    }
}
