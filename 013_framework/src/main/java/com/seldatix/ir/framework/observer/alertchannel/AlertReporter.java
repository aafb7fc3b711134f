/*
 * Contract for every alert channel: report delivers an alert, reportWarning one flagged as a
 * warning; either may fail or be interrupted.
 */
package com.seldatix.ir.framework.observer.alertchannel;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.system.AlertChannelT;

public interface AlertReporter
{

	public abstract void report( AlertChannelT alert ) throws IRException, InterruptedException;

	public abstract void reportWarning(AlertChannelT alertChannelT) throws IRException, InterruptedException;
}
