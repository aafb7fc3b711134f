/*
 * Replaces the log setting. runReal casts the request to a LogSettingManager, writes its setting
 * object under the log setting key through the SettingManagerServer singleton, and replies 1.
 * Unlike the other handlers here, it also overrides finalizeRun so that it replies -1.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.manager.LogSettingManager;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;

public class ExtMessageModifyLogSetting extends ExtNetMessage {
	@Override
	public Transmitable getInstance() {
		return new ExtMessageModifyLogSetting();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {

			@Override
			public void runReal() throws IRException, InterruptedException {
				SettingKey key = SettingKey.createLogSettingKey();
				Object object = ((LogSettingManager) m_ExtRequest).getSettingObject();
				
				SettingManagerServer instance = SettingManagerServer.getInstance();
				instance.modifySetting(key, object);
				
				send(new ExtResponse(1));
			}

			// Sends -1 whenever the fail-over framework calls this hook; runReal itself never
			// sends -1.
			@Override
			public void finalizeRun() throws InterruptedException, IRException
			{
				send(new ExtResponse(-1));
			}
		};
	}
}
