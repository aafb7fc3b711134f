/*
 * A lazily created singleton that plugs error-log specifics into AbstractGeneralLogManager. It
 * supplies the ErrorLogDB handler it writes through, a retention period read from the error-log
 * settings, and a debug flag.
 */
package com.seldatix.ir.server.log;

import com.seldatix.ir.common.database.handler.AbstractLogDB;
import com.seldatix.ir.common.database.handler.ErrorLogDB;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.manager.LogSettingManager;
import com.seldatix.ir.util.common.IrProperties;

public final class ErrorLogManager extends AbstractGeneralLogManager {

	/**
	 * @return
	 * @throws IRException
	 */
	public static synchronized ErrorLogManager getInstance() throws IRException {
		// getInstance is synchronized, so concurrent first calls create only one instance. If the
		// constructor throws IRException, instance stays null and a later call tries again.
		if (instance == null) {
			instance = new ErrorLogManager();
		}
		
		return instance;
	}
	
	/*------------------------------------------------------------------------------
	 * methods
	 *----------------------------------------------------------------------------*/
	
	@Override
	protected int getDataRetentionPeriod() {
		return LogSettingManager.getErrorLogDataRetentionPeriod(getSetting());
	}

	@Override
	protected AbstractLogDB getHandler() {
		return errorLogDB;
	}
	
	@Override
	protected boolean isDebug() {
		// True when the general debug-log flag is set or the error-log debug property is enabled;
		// the value is computed once, when the class loads.
		return DEBUG_ERROR_LOG;
	}

	/*------------------------------------------------------------------------------
	 * constructors
	 *----------------------------------------------------------------------------*/
	
	/**
	 * @throws IRException
	 */
	private ErrorLogManager() throws IRException {
		super();
	}
	
	/*------------------------------------------------------------------------------
	 * fields
	 *----------------------------------------------------------------------------*/
	
	private static final boolean DEBUG_ERROR_LOG = DEBUG_LOG || IrProperties.isDebug("com.seldatix.ir.server.log.error");
	
	private final ErrorLogDB errorLogDB = new ErrorLogDB();
	
	private static ErrorLogManager instance = null;

}
