/*
 * Handles an external request to replace a collection's stored settings. The payload is a
 * collection setting manager. Its setting object is passed to the settings manager's
 * modifyCollection, and a reply with code 1 follows once that call returns.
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

public class ExtMessageModifyCollection extends ExtNetMessage {

	/**
	 * 컬렉션 수정 : 컬렉션 설정을 갱신한다.
	 */
	@Override
	public Transmitable getInstance() {
		return new ExtMessageModifyCollection();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			@Override
			public void runReal() throws IRException, InterruptedException {
				DramaCollectionSettingManager csm = (DramaCollectionSettingManager) m_ExtRequest;
				DramaCollectionSetting setting = (DramaCollectionSetting) csm.getSettingObject();
				DramaSettingManager manager = DramaSettingManager.getInstance();
				// Unlike the add handler, this one makes no existence check, so modifyCollection
				// decides what an unknown ID leads to; the running service is updated separately
				// by ExtMessageModifyCollectionFinish.
				manager.modifyCollection(setting);				// 설정 갱신
				ExtResponse response = new ExtResponse(1);
				ExtMessageModifyCollection.this.send(response);
			}
		};
	}
}
