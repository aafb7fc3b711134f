/*
 * Holds state shared across the emergency package: the common logger, the restart-in-progress flag
 * and the lock that guards it.
 */
package com.seldatix.ir.mgr.emergency;

import com.seldatix.ir.mgr.frame.Launcher;
import com.seldatix.ir.util.log.Logger;

public class EmergencyGlobal {
	public static final boolean DEBUG = true;

	public static final Logger logger = Launcher.getLogger();
	public static volatile boolean ON_RESTART = false;
	public static final Object RESTART_LOCK = new Object();

}
