/*
 * Request to apply database watcher filter settings, passing its six constructor arguments
 * straight to the shared apply-setting request. Its pre-apply, post-apply and failure hooks are
 * all empty, so it adds no work of its own before, after or on failure of an apply.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.XmlT;

public class ApplyDbWatcherFilterSettingReqMsg extends AbstractApplySettingReqMsg {
	
	public  ApplyDbWatcherFilterSettingReqMsg(GlobalIdentifier from, GlobalIdentifier to, JobInfo jobInfo, XmlT[] xmls, SettingKey[] keys, String[] packages){
		super(from, to, jobInfo, xmls, keys, packages);
	}	
	
	/**
	 * Leaves every field unset; getInstance builds instances this way.
	 */
	public ApplyDbWatcherFilterSettingReqMsg() {
		
	}
	

	@Override
	protected void postApply(SettingKey settingKey, XmlT xml, String newPackageName) throws IRException, InterruptedException {
		// do nothing
		
	}

	@Override
	protected void preApply(SettingKey settingKey, XmlT xml, String newPackageName) throws IRException, InterruptedException {
		// do nothing
		
	}

	@Override
	protected void onApplyFail(SettingKey settingKey, XmlT xml, String newPackageName) {
		// do nothing
		
	}

	/**
	 * Gives a fresh empty instance of this type, not a copy of this one.
	 */
	@Override
	public Transmitable getInstance() {
		return new ApplyDbWatcherFilterSettingReqMsg();
	}
	
}
