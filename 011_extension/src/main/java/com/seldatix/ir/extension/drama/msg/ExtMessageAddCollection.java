/*
 * Handles an external request to add a drama collection to the stored settings. The request
 * payload is a collection setting manager, whose setting object supplies the ID. If a setting with
 * that ID already exists, an IRException is thrown and no reply is sent. Otherwise the setting is
 * added and a reply with code 1 is sent.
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

public class ExtMessageAddCollection extends ExtNetMessage {

	/**
	 * 컬렉션 추가 : 같은 아이디의 컬렉션이 없으면 설정에 추가
	 */
	@Override
	public Transmitable getInstance() {
		return new ExtMessageAddCollection();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			@Override
			public void runReal() throws IRException, InterruptedException {
				DramaCollectionSettingManager csm = (DramaCollectionSettingManager) m_ExtRequest;
				DramaCollectionSetting setting = (DramaCollectionSetting) csm.getSettingObject();
				String collectionID = setting.getId();
				DramaSettingManager manager = DramaSettingManager.getInstance();
				DramaCollectionSetting prev = manager.getSetting(collectionID);
				if (prev != null) {
					throw new IRException("Collection already exists : " + collectionID);
				}
				// Only the settings change here; the running service learns of the collection
				// through ExtMessageAddCollectionFinish, which sends just the ID.
				manager.addCollection(setting);					// 설정에 컬렉션 추가
				ExtResponse response = new ExtResponse(1);
				ExtMessageAddCollection.this.send(response);
			}
		};
	}
}
