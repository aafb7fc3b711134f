/*
 * Replaces the setting of one collection that already exists. runReal takes the collection id from
 * the incoming setting manager and reads the collection list through the SettingManagerServer
 * singleton. It writes the new setting under that collection's key only if the list has an entry
 * for the id. The reply is 1 when the setting is written and -1 when the id is not listed.
 */
package com.seldatix.ir.server.msg.management.setting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.setting.SettingKey;
import com.seldatix.ir.common.setting.manager.CollectionListSettingManager;
import com.seldatix.ir.common.setting.manager.SingleCollectionSettingManager;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.setting.arbitor.SettingManagerServer;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;

public class ExtMessageModifyCollection extends ExtNetMessage
{
	@Override
	public Transmitable getInstance()
	{
		return new ExtMessageModifyCollection();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			@Override
			public void runReal() throws IRException, InterruptedException {
				boolean success = false;
				
				SingleCollectionSettingManager csm = (SingleCollectionSettingManager) m_ExtRequest;
				String collectionID = csm.getCollectionSetting().getId();
				try {
					Object obj = SettingManagerServer.getInstance().getSettingObject(SettingKey.createCollectionListKey());
					CollectionListSettingManager clsm = CollectionListSettingManager.readFromObject(obj);

					// An id missing from the list is not created here; success stays false and the
					// client gets -1.
					if(clsm.isNotNull(collectionID)) {
						SettingKey csk = SettingKey.createCollectionKey(collectionID);
						SettingManagerServer.getInstance().modifySetting(csk, csm.getSettingObject());						
						success = true;
					}
				} catch(IRException e) {
					// Any IRException from reading the list or from writing is rewrapped with the
					// collection's profile key, and this method then sends no reply.
					throw new IRException(IRException.ERROR, "Cannot modify collection setting.", ProfileKey.getKey(collectionID), e);
				}
				
				if(success) {
					send(new ExtResponse(1));
				} else {
					send(new ExtResponse(-1));
				}
			}
		};
	}
}
