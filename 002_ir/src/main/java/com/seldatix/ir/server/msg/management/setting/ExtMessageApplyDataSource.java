/*
 * Reads the data-source setting from the setting manager server and packs it, with its key and
 * package name, into a data-source apply request. Its context gives the current data-source object
 * as its environment. The context counts itself as independent of every collection, and accept
 * admits any context. The lifecycle hooks do nothing, and the time limit is one minute.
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

public class ExtMessageApplyDataSource extends AbstractExtMessageApply {

	@Override
	public Transmitable getInstance() {
		return new ExtMessageApplyDataSource();
	}

	@Override
	public Context getContext() {
		return new Context() {
			
			// Yields a one-element array holding the current data-source object; if reading it
			// throws IRException, the array is empty and the exception does not escape.
			public Object[] getEnvironments() {
				try {
					return new Object[] { 
							SettingManagerServer.getInstance().getSettingObject(SettingKey.createDataSourceKey())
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
		
		return new ApplyDataSourceSettingReqMsg(src, dest, job, xmlParam, settingKeys, packages);

	}

	@Override
	protected void dynamicApply(List<XmlT> xmlList, List<SettingKey> settingKeyList, List<String> packageList) throws IRException {
		// Each of the three lists gets one entry here, so position i in all three describes the
		// same setting; an IRException from the lookup stops the method before anything is added.
		SettingKey newObjectKey = SettingKey.createDataSourceKey();
		Object newObject = SettingManagerServer.getInstance().getSettingObject(newObjectKey);
		xmlList.add(new XmlT(newObject, "com.seldatix.ir.common.setting.datasource"));
		settingKeyList.add(newObjectKey);
		packageList.add("com.seldatix.ir.common.setting.datasource");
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
		// 60 * 1000 = 60000 ms, one minute.
		return 60 * 1000L;
	}

}
