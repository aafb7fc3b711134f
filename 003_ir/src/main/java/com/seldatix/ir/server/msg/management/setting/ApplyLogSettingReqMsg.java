/*
 * Request sent to one server to apply log settings; after an apply it reloads the query, server
 * and feedback log managers. The pre-apply and fail hooks do nothing.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.server.log.QueryLogManager;
import com.seldatix.ir.server.log.ServerLogManager;
import com.seldatix.ir.server.log.feedback.FeedbackLogManager;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.XmlT;

public class ApplyLogSettingReqMsg extends AbstractApplySettingReqMsg
{
	public ApplyLogSettingReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, XmlT[] xml, SettingKey[] keys, String[] packageName)
	{
		super(source, destination, jobInfo, xml, keys, packageName);
	}
	
	public ApplyLogSettingReqMsg()
	{
		
	}

	@Override
	public Transmitable getInstance()
	{
		return new ApplyLogSettingReqMsg();
	}
	
	@Override
	protected void onApplyFail(SettingKey key, XmlT xml, String packageName)
	{
		
	}

	@Override
	protected void postApply(SettingKey key, XmlT xml, String packageName) throws IRException, InterruptedException
	{
		// Does not look at the key, the XML or the package, so any applied setting reloads all
		// three managers.
		QueryLogManager.getInstance().reload();
		ServerLogManager.getInstance().reload();
		FeedbackLogManager.getInstance().reload();
	}

	@Override
	protected void preApply(SettingKey key, XmlT xml, String packageName) throws IRException, InterruptedException
	{
		
	}
}
