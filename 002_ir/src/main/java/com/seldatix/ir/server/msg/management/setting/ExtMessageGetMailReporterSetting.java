/*
 * Returns the mail reporter setting to a management client. The handler fetches the object under
 * the mail reporter key, casts it to MailReporterSetting, and wraps it as XML with that setting's
 * package name before sending it with code 1. No request fields are read.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.mailreporter.MailReporterSetting;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.XmlT;

/**
 * {@link com.seldatix.ir.common.setting.mailreporter.MailReporterSetting}를 복사하여 반환한다.
 */
public class ExtMessageGetMailReporterSetting extends ExtNetMessage
{
	
	@Override
	public Transmitable getInstance()
	{
		return new ExtMessageGetMailReporterSetting();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable()
	{
		ExtFailOverRunnable nxRunnable= new ExtFailOverRunnable(this)
		{
			@Override
			public void runReal() throws IRException, InterruptedException
			{
				SettingManagerServer instance = SettingManagerServer.getInstance();
				SettingKey key = SettingKey.createMailReporterSettingKey();
				MailReporterSetting setting = (MailReporterSetting)instance.getSettingObject(key);
				// The package name passed to XmlT matches the package of the MailReporterSetting
				// class.
				XmlT settingT = new XmlT(setting, "com.seldatix.ir.common.setting.mailreporter");
				
				ExtResponse response= new ExtResponse(1, settingT);
				send(response);
			}
		};
		return nxRunnable;
	}
}
