/*
 * Request to apply data source settings, passing its six constructor arguments unchanged to the
 * shared apply-setting request. The hooks that run before an apply, after it and on failure are
 * all empty, so this type adds no steps of its own around an apply.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.XmlT;

public class ApplyDataSourceSettingReqMsg extends AbstractApplySettingReqMsg {
	
	
	
	public ApplyDataSourceSettingReqMsg(GlobalIdentifier from, GlobalIdentifier to, JobInfo jobInfo, XmlT[] xmls, SettingKey[] keys, String[] packages) {
		super(from, to, jobInfo, xmls, keys, packages);
	}
	
	public ApplyDataSourceSettingReqMsg() {
	}
	
	@Override
	protected void postApply(SettingKey settingKey, XmlT xml, String newPackageName) throws IRException, InterruptedException {}

	@Override
	protected void preApply(SettingKey settingKey, XmlT xml, String newPackageName) throws IRException, InterruptedException {}

	@Override
	protected void onApplyFail(SettingKey settingKey, XmlT xml, String newPackageName) {}

	/**
	 * Returns a new empty instance from the no-argument constructor, with no addresses, job,
	 * settings, keys or packages set.
	 */
	@Override
	public Transmitable getInstance() {
		return new ApplyDataSourceSettingReqMsg();
	}		
}
