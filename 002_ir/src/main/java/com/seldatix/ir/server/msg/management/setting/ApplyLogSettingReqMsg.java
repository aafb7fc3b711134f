/*
 * Request to apply log settings. After a setting is applied, postApply reloads the query log
 * manager and then the server log manager; nothing runs before an apply or when it fails.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.server.log.QueryLogManager;
import com.seldatix.ir.server.log.ServerLogManager;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.XmlT;

public class ApplyLogSettingReqMsg extends AbstractApplySettingReqMsg {
	
	
	
	public ApplyLogSettingReqMsg(GlobalIdentifier from, GlobalIdentifier to, JobInfo jobInfo, XmlT[] xmls, SettingKey[] keys, String[] packages) {
		super(from, to, jobInfo, xmls, keys, packages);
	}
	
	public ApplyLogSettingReqMsg() {
	}

	/**
	 * Both reloads run on every call, whatever key, setting or package was applied, since none of
	 * the arguments is read. If the first reload throws, the second one is skipped.
	 */
	@Override
	protected void postApply(SettingKey settingKey, XmlT xml, String newPackageName) throws IRException, InterruptedException {
		QueryLogManager.getInstance().reload();
		ServerLogManager.getInstance().reload();
	}

	@Override
	protected void preApply(SettingKey settingKey, XmlT xml, String newPackageName) throws IRException, InterruptedException {}

	@Override
	protected void onApplyFail(SettingKey settingKey, XmlT xml, String newPackageName) {}

	@Override
	public Transmitable getInstance() {
		return new ApplyLogSettingReqMsg();
	}
	
	
}
