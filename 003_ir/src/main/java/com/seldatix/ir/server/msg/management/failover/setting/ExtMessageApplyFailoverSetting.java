/*
 * Drives the distribution of the failover setting to other nodes by plugging into
 * AbstractExtMessageApply. It provides a context, builds ApplyFailoverSettingReqMsg as the
 * per-node message, supplies the current server-side failover setting as the data to apply, and
 * sets a 60-second time limit. Its start, success, fail and finally hooks do nothing.
 */
package com.seldatix.ir.server.msg.management.failover.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.server.msg.management.setting.AbstractApplySettingReqMsg;
import com.seldatix.ir.server.msg.management.setting.AbstractExtMessageApply;
import com.seldatix.ir.server.taskmanager.Context;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.XmlT;

import java.util.List;

public class ExtMessageApplyFailoverSetting extends AbstractExtMessageApply {

	@Override
	public Context getContext() {
		Context res = new Context()
		{

			@Override
			public boolean isIndependentCollection(String collectionId) {
				
				return false;
			}

			@Override
			public boolean isDependentCollection(String collectionId) {
				return false;
			}

			// Exposes the current failover setting as the only environment entry.
			@Override
			public Object[] getEnvironments() {
				try {
					Object[] res = new Object[1];
					res[0] =  SettingManagerServer.getInstance().getSettingObject(SettingKey.createFailoverSettingKey());
					return res;
				} catch (IRException e) {
					// If the setting cannot be read, an empty array is returned instead of
					// propagating the IRException.
					return new Object[0];
				}
			}
			
		};
		return res;
	}

	@Override
	public boolean accept(Context context) {
		// Every context is accepted, so no node is filtered out.
		return true;
	}
	
	@Override
	protected AbstractApplySettingReqMsg createSettingApplyMessege(XmlT[] xmlTs, SettingKey[] settingKey, String[] res,
			GlobalIdentifier source, GlobalIdentifier destination, JobInfo info) {
		return new ApplyFailoverSettingReqMsg(source, destination,info,xmlTs,settingKey,res);
	}

	@Override
	protected void dynamicApply(List<XmlT> settingList,
			List<SettingKey> settingKeyList, List<String> resourceList)
			throws IRException {
		// The three lists are filled in parallel, so entry i of each list describes the same
		// setting. This method adds one entry: the stored failover setting object, its key, and
		// the package name used to build its XmlT.
		SettingKey settingKey = SettingKey.createFailoverSettingKey();
		Object set = SettingManagerServer.getInstance().getSettingObject(settingKey);
		String filePackage = "com.seldatix.ir.common.setting.failoversetting";
		settingList.add(new XmlT(set, filePackage));
		settingKeyList.add(settingKey);
		resourceList.add(filePackage);
		
	}

	@Override
	protected long getTimeLimitInMillis() {
		// The time limit is 60000 ms, which is 60 seconds.
		return 60000;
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
	public Transmitable getInstance() {
		return new ExtMessageApplyFailoverSetting();
	}

}
