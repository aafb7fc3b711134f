package com.seldatix.ir.common.setting.manager;

import com.seldatix.ir.common.setting.mailreporter.MailReporterSetting;
import com.seldatix.ir.util.msg.Transmitable;

/**
 * Carries the mail reporter setting (mailReporter.xml) between the client and the admin server.
 */
public class MailReporterSettingManager extends SettingHandler {

	public MailReporterSettingManager() {
		super();
	}

	public MailReporterSetting getSetting() {
		return (MailReporterSetting) getSettingObject();
	}

	public Transmitable getInstance() {
		return new MailReporterSettingManager();
	}

	public String getPackageName() {
		return "com.seldatix.ir.common.setting.mailreporter";
	}
}
