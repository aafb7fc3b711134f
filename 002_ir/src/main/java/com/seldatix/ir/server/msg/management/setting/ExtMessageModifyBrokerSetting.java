/*
 * Handles a request to replace the broker setting. The request object is itself the
 * BrokerSettingManager, and its setting object is written under the broker key through the shared
 * SettingManagerServer singleton. getInstance supplies a fresh empty message. extractNxRunnable
 * wraps the work in a fail-over runnable whose runReal replies 1 after the write.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.manager.BrokerSettingManager;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;

public class ExtMessageModifyBrokerSetting extends ExtNetMessage
{
	@Override
	public Transmitable getInstance()
	{
		return new ExtMessageModifyBrokerSetting();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable()
	{
		return new ExtFailOverRunnable(this)
		{
			@Override
			public void runReal() throws IRException, InterruptedException
			{
				BrokerSettingManager bsm = (BrokerSettingManager) m_ExtRequest;
				
				SettingKey bskey = SettingKey.createBrokerSettingKey();
				SettingManagerServer.getInstance().modifySetting(bskey, bsm.getSettingObject());

				// Reply 1 goes out only after modifySetting returns; an IRException from the write
				// leaves runReal before any reply is sent.
				send(new ExtResponse(1));
			}
		};
	}
}
