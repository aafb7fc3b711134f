/*
 * Tracks a cache size in bytes. record stores the byte count, and update converts it to whole
 * megabytes under the same lock before reporting through debug. toString shows the current
 * megabytes against the configured work cache size from the server settings, also in megabytes.
 * getInstance lazily creates one shared instance, but the constructor is public, so other
 * instances can be made.
 */
package com.seldatix.ir.framework.system.checker;

import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.common.IrDebug;
import com.seldatix.ir.util.common.UnitUtil;

import java.util.Observable;

public class MemoryCacheStat extends Checker {

	private static MemoryCacheStat checker = null;
	
	public static synchronized MemoryCacheStat getInstance() {
		if (checker == null) {			
			checker = new MemoryCacheStat();
		}
		return checker;		
	}
	
	private long cacheSize = 0;
	
	private long cacheSizeMB = 0;

	public MemoryCacheStat() {
		
	}
	
	public synchronized void record(long cacheSize) {
		this.cacheSize = cacheSize;	
	}
	
	public void update(Observable o, Object arg) {
		synchronized (this) {
			// Integer division truncates. For example, 3145728 bytes gives 3 and 1048575 gives 0.
			if (cacheSize == 0) 
				cacheSizeMB = 0;
			else
				cacheSizeMB = cacheSize / (1024 * 1024);
		}
		// Called outside the lock, so the debug output is built without holding this instance.
		debug();
	}

	public String toString() {

		StringBuffer checkerStr = new StringBuffer();
		checkerStr.append(IrDebug.Option.prefix("ir.debug.memoryCache"));
		checkerStr.append("[Current CacheSize = ").append(this.cacheSizeMB);
		checkerStr.append(" / ");
		// The configured size goes through UnitUtil.toLong and is divided by 1048576 to match the
		// megabyte figure.
		checkerStr.append((UnitUtil.toLong(SettingManagerClient.getInstance().getServerSetting().getBusinessSetting().getWorkCacheSize())  / (1024 * 1024))+" MB]");
		
		return checkerStr.toString();
	}

	@Override
	public void debug() {
		debugChecker(MemoryCacheStat.class.getName());
	}
}
