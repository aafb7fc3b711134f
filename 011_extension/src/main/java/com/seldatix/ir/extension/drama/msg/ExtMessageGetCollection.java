/*
 * Answers an external request for one collection's settings. The collection ID arrives as a string
 * and is looked up in the settings manager. The setting found is wrapped in a collection setting
 * manager and returned in a reply with code 1.
 */
package com.seldatix.ir.extension.drama.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.extension.drama.setting.DramaCollectionSettingManager;
import com.seldatix.ir.extension.drama.setting.DramaSettingManager;
import com.seldatix.ir.extension.drama.setting.collection.DramaCollectionSetting;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.StringT;

public class ExtMessageGetCollection extends ExtNetMessage {

	/**
	 * 컬렉션 설정 가져오기
	 */
	@Override
	public Transmitable getInstance() {
		return new ExtMessageGetCollection();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			@Override
			public void runReal() throws IRException, InterruptedException {
				String collectionID = ((StringT) m_ExtRequest).value;
				DramaCollectionSetting setting = DramaSettingManager.getInstance().getSetting(collectionID);
				// An unknown ID ends the handler with an IRException, so no reply is sent from
				// this method.
				if (setting == null) {
					throw new IRException("collection does not exists: " + collectionID);
				}
				// The setting is wrapped rather than sent as is, matching the wrapper type that
				// ExtMessageAddCollection and ExtMessageModifyCollection cast their request to.
				DramaCollectionSettingManager manager = DramaCollectionSettingManager.readFromObject(setting);
				ExtResponse extResponse = new ExtResponse(1, manager);
				ExtMessageGetCollection.this.send(extResponse);
			}
		};
	}

}
