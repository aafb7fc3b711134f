/*
 * Applies the broker setting through the shared external apply flow. dynamicApply adds the stored
 * broker setting to the three parallel lists, and createSettingApplyMessege turns them into an
 * ApplyBrokerSettingReqMsg. The run is limited to 60000 ms, that is 60 seconds, and the start,
 * success, fail and finally hooks are empty.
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

public class ExtMessageApplyBrokerSetting extends AbstractExtMessageApply {
	
	@Override
	protected AbstractApplySettingReqMsg createSettingApplyMessege(XmlT[] xmlTs, SettingKey[] keys, String[] packages, GlobalIdentifier source, GlobalIdentifier destination, JobInfo job) {
		return new ApplyBrokerSettingReqMsg(source, destination, job, xmlTs, keys, packages);
	};

	@Override
	protected void dynamicApply(List<XmlT> xmlList, List<SettingKey> keyList, List<String> packageList) throws IRException {
		SettingKey sk = SettingKey.createBrokerSettingKey();
		Object setting = SettingManagerServer.getInstance().getSettingObject(sk);
		// Setting, key and package go in at the same position of their lists, so entry n of each
		// list describes the same item.
		xmlList.add(new XmlT(setting, "com.seldatix.ir.common.setting.broker"));
		keyList.add(sk);
		packageList.add("com.seldatix.ir.common.setting.broker");
	};

	@Override
	protected long getTimeLimitInMillis() {
		return 60000;
	}
	
	@Override
	protected void onStartAction() {
		
	}
	
	@Override
	protected void onSuccessAction() {

	}
	
	@Override
	protected void onFailAction() {

	}
	
	@Override
	protected void onFinallyAction() {
		
	}
	
	@Override
	public Transmitable getInstance() {
		return new ExtMessageApplyBrokerSetting();
	}
	
	/**
	 * Marks every collection as independent and none as dependent; the environment is the broker
	 * setting alone, or an empty array if reading it fails.
	 */
	public Context getContext() {
		return new Context() {
			public boolean isIndependentCollection(String collectionId) {
				return true;
			}
			public boolean isDependentCollection(String collectionId) {
				return false;
			}
			public Object[] getEnvironments() {
				try {
					return new Object[]{ 
							SettingManagerServer.getInstance().getSettingObject(
									SettingKey.createBrokerSettingKey()) 
					};
				} catch (IRException e) {
					return new Object[0];
				}
			}
		};
	};
	
}
