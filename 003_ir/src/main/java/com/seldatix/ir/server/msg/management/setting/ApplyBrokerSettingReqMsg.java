/*
 * Request sent to one server to apply broker settings there, reloading the broker when a previous
 * setting file exists. Only preApply does any work; the fail and post hooks are empty. preApply
 * finds the setting file for the key and checks for its stored old copy. If that copy exists and
 * the incoming XML carries a setting object, it passes that object as a BrokerSetting to
 * BrokerManager.reload.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.broker.BrokerSetting;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.setting.SettingManager;
import com.seldatix.ir.framework.setting.client.OldSettingFile;
import com.seldatix.ir.server.servers.msg.broker.BrokerManager;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.XmlT;

public class ApplyBrokerSettingReqMsg extends AbstractApplySettingReqMsg
{
	/**
	 * The no-argument constructor backs getInstance, which returns an empty instance of this type.
	 */
	public ApplyBrokerSettingReqMsg()
	{
		
	}
	
	public ApplyBrokerSettingReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, XmlT[] xml, SettingKey[] keys, String[] packageName)
	{
		super(source, destination, jobInfo, xml, keys, packageName);
	}
	

	@Override
	public Transmitable getInstance()
	{
		return new ApplyBrokerSettingReqMsg();
	}
	
	@Override
	protected void onApplyFail(SettingKey key, XmlT xml, String packageName) throws IRException, InterruptedException {}
	@Override
	protected void postApply(SettingKey key, XmlT xml, String packageName) throws IRException, InterruptedException {}
	@Override
	protected void preApply(SettingKey key, XmlT xml, String packageName) throws IRException, InterruptedException 
	{ 
		SettingManager sourceSettingMgr = null;
		OldSettingFile oldSettingFile = null;
		
		// An IRException from building this manager is not caught here and propagates to the
		// caller of preApply.
		sourceSettingMgr = new SettingManager(key.toFile(), packageName);
		oldSettingFile = new OldSettingFile(sourceSettingMgr.toFile());

		if (oldSettingFile.isExist())
		{
			SettingManager oldSettingMgr = null;
			
			try
			{
				oldSettingMgr = new SettingManager(oldSettingFile.getFile(), packageName);
			}
			catch (IRException e)
			{
				e.printStackTrace();
				// If the old file cannot be loaded, the stack trace is printed and an empty
				// manager is used instead.
				oldSettingMgr = new SettingManager();
			}

			oldSettingMgr.getSettingObject();

			if(xml.getSettingObject() != null) // change setting object always cuz not store old value 
			{	
				BrokerSetting brokerSetting = (BrokerSetting)xml.getSettingObject();

				if (brokerSetting != null)
				{
					BrokerManager.getInstance().reload(brokerSetting);
				}
			}
		}
	}
}
