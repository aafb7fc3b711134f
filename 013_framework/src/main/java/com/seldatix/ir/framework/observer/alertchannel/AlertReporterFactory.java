/*
 * Fans one alert out to several channels, each held as a singleton. The constructor fixes the
 * channel lists once, and adds DBReporter only when IrProperties.USE_DB is set. The alert's own
 * warning flag decides the route, whichever method is called: other alerts go to every channel in
 * order, and warnings go only to PrintReporter.
 */
package com.seldatix.ir.framework.observer.alertchannel;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.system.AlertChannelT;
import com.seldatix.ir.util.common.IrProperties;

public class AlertReporterFactory implements AlertReporter
{
	/**
	 * Built on the first getInstance call; the two lists are assigned only in the constructor and
	 * never change afterwards.
	 */
	private static AlertReporterFactory instance;
	private AlertReporter[] reporters;
	private AlertReporter[] warningReporters;

	private AlertReporterFactory() throws IRException
	{
		if (IrProperties.USE_DB) {
			this.reporters = new AlertReporter[]{PrintReporter.getInstance(),MailReporter.getInstance(),ExternalReporter.getInstance(),DBReporter.getInstance()};
		} else {
			this.reporters = new AlertReporter[]{PrintReporter.getInstance(),MailReporter.getInstance(),ExternalReporter.getInstance()};
		}

		this.warningReporters = new AlertReporter[]{PrintReporter.getInstance()};
	}

	public static AlertReporterFactory getInstance() throws IRException
	{
		if(instance == null)
		{
			instance = new AlertReporterFactory();
		}
		return instance;
	}


	public void report( AlertChannelT alert ) throws IRException, InterruptedException
	{
		// report and reportWarning each pass on the alerts the other handles, so either entry
		// point gives the same routing.
		if (!alert.isWarning()) {
			for (AlertReporter reporter : this.reporters) {
				// An exception from one channel ends the loop, so the channels after it receive
				// nothing for that alert.
				reporter.report( alert );
			}
		} else {
			reportWarning(alert);
		}

	}

	@Override
	public void reportWarning(AlertChannelT alert) throws IRException,
			InterruptedException {
		if (alert.isWarning()) {
			for( AlertReporter reporter : this.warningReporters ) {
				reporter.reportWarning( alert );
			}
		} else {
			report(alert);
		}

	}
}
