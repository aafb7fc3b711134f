/*
 * Sends a test mail using the mail reporter setting carried in the request, without storing that
 * setting. runReal builds a MailReporter from the request's setting and reports one alert whose
 * text is a fixed test message stamped with the current time. It replies 1 once report returns.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.system.AlertChannelT;
import com.seldatix.ir.common.setting.manager.MailReporterSettingManager;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.observer.alertchannel.MailReporter;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;

public class ExtMessageTestMailReportSetting extends ExtNetMessage
{
	@Override
	public ExtFailOverRunnable extractNxRunnable()
	{
		return new ExtFailOverRunnable(this)
		{
			@Override
			public void runReal() throws IRException, InterruptedException 
			{
				MailReporterSettingManager mrsm
					= (MailReporterSettingManager)m_ExtRequest;
				
				// The reporter comes from the request's setting rather than the stored one, so
				// unsaved values can be tried before they are written.
				MailReporter reporter = MailReporter.getInstance(mrsm.getSetting());
				
				reporter.report(
						new AlertChannelT(
								0, 0, "", "", System.currentTimeMillis(), "",
								"", "This is a test mail.", "")
				);
				
				// If report throws, runReal leaves before this reply, so reply 1 means the report
				// call completed.
				send(new ExtResponse(1));
			}
		};
	}

	@Override
	public Transmitable getInstance()
	{
		return new ExtMessageTestMailReportSetting();
	}
}
