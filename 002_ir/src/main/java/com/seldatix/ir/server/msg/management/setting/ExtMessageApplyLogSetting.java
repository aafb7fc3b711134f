/*
 * Publishes the log setting held by the setting manager server as one XML entry, with its key and
 * package name, inside a log-setting apply request. The context gives the current log setting
 * object as its environment, claims no collection dependency, and every context is accepted. The
 * lifecycle hooks are empty. This message allows three minutes, where the data-source, filter and
 * mail reporter messages allow one.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.server.taskmanager.Context;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.XmlT;

import java.util.List;

public class ExtMessageApplyLogSetting extends AbstractExtMessageApply {

	@Override
	public Transmitable getInstance() {
		return new ExtMessageApplyLogSetting();
	}

	@Override
	public Context getContext() {
		return new Context() {
			
			// Returns the current log setting in a one-element array, or an empty array when the
			// lookup throws IRException.
			public Object[] getEnvironments() {
				try {
					return new Object[] { 
							SettingManagerServer.getInstance().getSettingObject(SettingKey.createLogSettingKey())
					};
				} catch (IRException e) {
					return new Object[] {};
				}
			}

			@Override
			public boolean isDependentCollection(String collection) {
				return false;
			}
			
			@Override
			public boolean isIndependentCollection(String collection) {
				return true;
			}
		};
	}

	@Override
	public boolean accept(Context _context) {
		return true;
	}

	@Override
	protected AbstractApplySettingReqMsg createSettingApplyMessege(
			XmlT[] xmlParam,
			SettingKey[] settingKeys,
			String[] packages,
			GlobalIdentifier src,
			GlobalIdentifier dest,
			JobInfo job) {

		return new ApplyLogSettingReqMsg(src, dest, job, xmlParam, settingKeys, packages);

	}

	@Override
	protected void dynamicApply(List<XmlT> xmlList, List<SettingKey> settingKeyList, List<String> packageList) throws IRException {
		// Uses the same key factory as getEnvironments and adds one aligned entry to each of the
		// three lists.
		SettingKey newObjectKey = SettingKey.createLogSettingKey();
		Object newObject = SettingManagerServer.getInstance().getSettingObject(newObjectKey);
		xmlList.add(new XmlT(newObject, "com.seldatix.ir.common.setting.log"));
		settingKeyList.add(newObjectKey);
		packageList.add("com.seldatix.ir.common.setting.log");
	}
	
	@Override
	protected void onFailAction() {
	}

	@Override
	protected void onFinallyAction() {
	}

	@Override
	protected void onStartAction() {
	}

	@Override
	protected void onSuccessAction() {
	}
	
	@Override
	protected long getTimeLimitInMillis() {
		// 180 * 1000 = 180000 ms, three minutes.
		return 180 * 1000L;
	}

}
