/*
 * Applies broker settings on a server and reloads the broker before the new settings are stored.
 * preApply loads the current setting file through SettingManager, looks for an OldSettingFile
 * beside it and compares the incoming object with the old one using SettingComparator. Only a
 * detected difference triggers BrokerManager.reload. postApply and onApplyFail do nothing.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.broker.BrokerSetting;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.setting.SettingManager;
import com.seldatix.ir.framework.setting.client.OldSettingFile;
import com.seldatix.ir.framework.setting.client.SettingComparator;
import com.seldatix.ir.server.servers.msg.broker.BrokerManager;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.XmlT;

import javax.xml.bind.JAXBException;

public class ApplyBrokerSettingReqMsg extends AbstractApplySettingReqMsg {
	public ApplyBrokerSettingReqMsg() {}
	
	public ApplyBrokerSettingReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo info, XmlT[] xmls,
			SettingKey[] keys, String[] packages) {
		super(source, destination, info, xmls, keys, packages);
	}

	@Override
	public Transmitable getInstance() {
		return new ApplyBrokerSettingReqMsg();
	}
	
	@Override
	protected void onApplyFail(SettingKey key, XmlT xml, String packageName) throws IRException, InterruptedException {
	}

	@Override
	protected void postApply(SettingKey key, XmlT xml, String packageName) throws IRException, InterruptedException {
	}

	@Override
	protected void preApply(SettingKey key, XmlT xml, String packageName) throws IRException, InterruptedException {
		SettingComparator comparator = new SettingComparator();

		SettingManager sourceSettingMgr = null;
		OldSettingFile oldSettingFile = null;
		// An IRException from loading the current file propagates, and the base runnable reports
		// it as a failed apply without calling onApplyFail.
		sourceSettingMgr = new SettingManager(key.toFile(), packageName);
		oldSettingFile = new OldSettingFile(sourceSettingMgr.toFile());

		// Without an old copy nothing is compared and the broker is not reloaded.
		if (oldSettingFile.isExist()) {
			SettingManager oldSettingMgr = null;
			try {
				oldSettingMgr = new SettingManager(oldSettingFile.getFile(), packageName);
			} catch (IRException e) {
				e.printStackTrace();
				// An unreadable old copy falls back to an empty manager, so the comparison still
				// runs instead of aborting the apply.
				oldSettingMgr = new SettingManager();
			}
			Object oldSettingObject = oldSettingMgr.getSettingObject();
			// A null incoming object, which the base class stores as a removal, never triggers a
			// reload.
			if (xml.getSettingObject() != null) {
				try {
					if (!comparator.equals(xml.getSettingObject(), packageName, oldSettingObject, packageName)) {
						BrokerSetting brokerSetting = (BrokerSetting)xml.getSettingObject();
						if (brokerSetting != null)
							BrokerManager.getInstance().reload(brokerSetting);
					}
				} catch (JAXBException e) {
					// A comparison failure is turned into an IRException with code 2 and fails the
					// whole apply.
					throw new IRException((byte) 2, "Cannot compare changed settings with old settings.", e);
				}
			}
		}
	}
}
