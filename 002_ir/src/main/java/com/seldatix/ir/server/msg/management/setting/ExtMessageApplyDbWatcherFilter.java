/*
 * Reads the database-watcher filter setting from the setting manager server and sends it as one
 * XML entry, with its key and package name, in a filter apply request. Its context carries no
 * environment objects and is independent of every collection, and accept admits any context. The
 * lifecycle hooks are empty, and the limit is one minute.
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

public class ExtMessageApplyDbWatcherFilter extends AbstractExtMessageApply {

	@Override
	public Transmitable getInstance() {
		return new ExtMessageApplyDbWatcherFilter();
	}
	
	@Override
	public Context getContext() {
		return new Context() {
			
			// Unlike the data-source, log and mail reporter contexts, this environment never reads
			// the setting and is always empty.
			public Object[] getEnvironments() {
				return new Object[]{};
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
		
		// The request takes source, destination and job first, then the three arrays in the order
		// dynamicApply filled them.
		return new ApplyDbWatcherFilterSettingReqMsg(src, dest, job, xmlParam, settingKeys, packages);

	}

	@Override
	protected void dynamicApply(List<XmlT> xmlList, List<SettingKey> settingKeyList, List<String> packageList) throws IRException {
		// Appends one entry to each list for the filter key, keeping the lists aligned by index;
		// an IRException from the lookup propagates to the caller.
		SettingKey newObjectKey = SettingKey.createDBWatcherFilterKey();
		Object newObject = SettingManagerServer.getInstance().getSettingObject(newObjectKey);
		xmlList.add(new XmlT(newObject, "com.seldatix.ir.common.setting.affilter"));
		settingKeyList.add(newObjectKey);
		packageList.add("com.seldatix.ir.common.setting.affilter");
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
		return 60 * 1000L;
	}

}
