/*
 * Replaces the mail reporter setting. The request is the MailReporterSettingManager itself.
 * runReal writes its setting object under the mail reporter key through the SettingManagerServer
 * singleton and replies 1. The setting is only stored here; no mail is sent.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.manager.MailReporterSettingManager;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;

public class ExtMessageModifyMailReportSetting extends ExtNetMessage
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
				
				// The setting carried by the request is stored as given, and its contents are not
				// checked here.
				SettingKey mrskey = SettingKey.createMailReporterSettingKey();
				SettingManagerServer.getInstance().modifySetting(mrskey, mrsm.getSettingObject());

				send(new ExtResponse(1));
			}
		};
	}

	@Override
	public Transmitable getInstance()
	{
		return new ExtMessageModifyMailReportSetting();
	}
}
