/*
 * Replaces the data source setting with the one carried by the request. runReal casts the request
 * to a DataSourceSettingManager and writes its setting object under the data source key through
 * the SettingManagerServer singleton. It then replies 1; an IRException from the write ends
 * runReal before any reply.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.manager.DataSourceSettingManager;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;

public class ExtMessageModifyDataSourceSetting extends ExtNetMessage {
	@Override
	public Transmitable getInstance() {
		return new ExtMessageModifyDataSourceSetting();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			@Override
			public void runReal() throws IRException, InterruptedException {
				DataSourceSettingManager dataSourceSettingMgr = (DataSourceSettingManager) m_ExtRequest;
				
				// The key is built without any id from the request, so every request of this type
				// writes to the same setting.
				SettingKey dssk = SettingKey.createDataSourceKey();
				SettingManagerServer.getInstance().modifySetting(dssk, dataSourceSettingMgr.getSettingObject());
				
				send(new ExtResponse(1));
			}		
		};
	}
}
