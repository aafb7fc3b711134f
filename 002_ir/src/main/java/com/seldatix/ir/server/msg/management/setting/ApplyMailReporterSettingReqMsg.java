/*
 * Request to apply mail reporter settings. After an apply, postApply hands the applied setting
 * object to both the MailReporter and the ManualMailReporter singletons, so both use the same
 * object; the pre-apply and failure hooks are empty.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.mailreporter.MailReporterSetting;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.observer.alertchannel.MailReporter;
import com.seldatix.ir.framework.observer.alertchannel.ManualMailReporter;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.XmlT;

public class ApplyMailReporterSettingReqMsg extends AbstractApplySettingReqMsg {
	

	public ApplyMailReporterSettingReqMsg(GlobalIdentifier from, GlobalIdentifier to, JobInfo jobInfo, XmlT[] xmls, SettingKey[] keys, String[] packages) {
		super(from, to, jobInfo, xmls, keys, packages);
	}
	
	public ApplyMailReporterSettingReqMsg() {
		
	}
	

	@Override
	protected void postApply(SettingKey settingKey, XmlT xml, String newPackageName) throws IRException, InterruptedException {
		
		// The object is cast to MailReporterSetting without a check, so any other type fails with
		// a ClassCastException before either reporter is changed. A null object leaves both
		// reporters on their current setting.
		Object object = xml.getSettingObject();
		if (object != null) {
			MailReporter.getInstance().setSetting((MailReporterSetting) object);
			ManualMailReporter.getInstance().setSetting((MailReporterSetting) object);
		}
		
	}

	@Override
	protected void preApply(SettingKey settingKey, XmlT xml, String newPackageName) throws IRException, InterruptedException {}

	@Override
	protected void onApplyFail(SettingKey settingKey, XmlT xml, String newPackageName) {}

	@Override
	public Transmitable getInstance() {
		return new ApplyMailReporterSettingReqMsg();
	}
}
