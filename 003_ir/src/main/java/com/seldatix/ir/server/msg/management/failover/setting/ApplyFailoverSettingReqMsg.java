/*
 * Applies a received failover setting on a node by copying selected values into the
 * FailoverSetting held by SettingManagerClient. It is built by ExtMessageApplyFailoverSetting, and
 * the base class calls its preApply, postApply and onApplyFail hooks. Of these, only postApply
 * does any work.
 */
package com.seldatix.ir.server.msg.management.failover.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.failoversetting.FailoverSetting;
import com.seldatix.ir.common.setting.failoversetting.FailoverSettingType;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.server.msg.management.setting.AbstractApplySettingReqMsg;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.XmlT;

public class ApplyFailoverSettingReqMsg extends AbstractApplySettingReqMsg {

	public ApplyFailoverSettingReqMsg()
	{
	}
	
	public ApplyFailoverSettingReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo info
			, XmlT[] xml, SettingKey[] settingKey, String[] res)
	{
		super(source, destination, info,xml ,settingKey ,res );
		
		// An empty custom message is attached because this setting type needs no extra payload
		// beyond the XML, keys and resource names passed to super.
		Message inner = new Message(0);
		this.setCustomMessege(inner);
	}

	@Override
	public Transmitable getInstance() {
		return new ApplyFailoverSettingReqMsg();
	}

	@Override
	protected void onApplyFail(SettingKey key, XmlT xml, String packageName)
			throws IRException, InterruptedException {
		
	}

	@Override
	protected void postApply(SettingKey key, XmlT xml, String packageName)
			throws IRException, InterruptedException {
		// The existing FailoverSetting object is changed field by field rather than replaced. Only
		// check-alive timeout, retries, the two index flags and the dictionary mirror-delay flag
		// are copied.
		FailoverSettingType setting = (FailoverSettingType)xml.getSettingObject();
		FailoverSetting failoverSetting =  SettingManagerClient.getInstance().getFailoverSetting();
		failoverSetting.getBasic().setCheckAliveTimeout(setting.getBasic().getCheckAliveTimeout());
		failoverSetting.getBasic().setRetries(setting.getBasic().getRetries());
		failoverSetting.getIndexFailoverSetting().setMirrorDelay(setting.getIndexFailoverSetting().isMirrorDelay());
		failoverSetting.getIndexFailoverSetting().setReplaceMaster(setting.getIndexFailoverSetting().isReplaceMaster());
		// Any other part of the incoming setting is not applied by this method.
		failoverSetting.getDictionaryFailoverSetting().setMirrorDelay(setting.getDictionaryFailoverSetting().isMirrorDelay());
	}

	@Override
	protected void preApply(SettingKey key, XmlT xml, String packageName)
			throws IRException, InterruptedException {
		
	}

}
