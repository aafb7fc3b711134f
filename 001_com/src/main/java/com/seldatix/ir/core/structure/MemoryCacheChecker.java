/*
 * Singleton component that, once started, runs a timer task every 200 ms after a 5 s delay. Each
 * run calls MemoryCacheManager.done() when the shared MemoryCache counter exceeds the maximum,
 * then records the counter in MemoryCacheStat. The finally block tears down a partly built timer
 * if scheduling throws before isRun is set.
 */
package com.seldatix.ir.core.structure;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.common.NxManagerable;
import com.seldatix.ir.framework.system.checker.MemoryCacheStat;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class MemoryCacheChecker implements NxManagerable {

	private boolean 	isRun = false;
	private static 		MemoryCacheChecker instance = new MemoryCacheChecker();

	private Timer 		timer = null;
	private TimerTask 	timerTask = null;

	private MemoryCacheChecker() {
		/* empty */
	}

	public static MemoryCacheChecker getInstance() {
		return instance;
	}

	@Override
	public void startComponent() throws IRException, InterruptedException {
		if (isRun) return;

		try {
			timer = new Timer("MemoryCacheChecker-"+getClass().getName());
	    	timerTask = new TimerTask() {
				@Override
				public void run() {
					if (MemoryCache.cacheSize.get() > MemoryCache.getMaxCacheSize()) {
						try {
							// A failure here is only printed; the stat is still recorded, and the
							// next run tries again.
							MemoryCacheManager.getInstance().done();
						} catch(IRException e) {
							e.printStackTrace();
						}
					}
					MemoryCacheStat.getInstance().record(MemoryCache.cacheSize.get());
				}
			};

			long firstTime = System.currentTimeMillis() + 5000;
			timer.schedule(timerTask, new Date(firstTime), 200);

			isRun = true;

		} finally {
			if (!isRun) stop0();
		}
	}

	@Override
	public boolean isRunning() {
		return isRun;
	}

	@Override
	public void stopComponent() throws IRException, InterruptedException {
		if (!isRun) return;

		isRun = false;

		stop0();
	}

	private void stop0() {
		try {
			if (timerTask != null) {
				timerTask.cancel();
				timerTask = null;
			}
		} finally{
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}
	}
}
