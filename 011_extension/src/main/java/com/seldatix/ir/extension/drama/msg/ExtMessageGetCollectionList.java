/*
 * Answers an external request for the configured collection list. It reads no request payload: it
 * takes the list setting from the settings manager, wraps it in a list setting manager, and sends
 * it back in a reply with code 1.
 */
package com.seldatix.ir.extension.drama.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.extension.drama.setting.DramaCollectionListSettingManager;
import com.seldatix.ir.extension.drama.setting.DramaSettingManager;
import com.seldatix.ir.extension.drama.setting.dramalist.DramaList;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;

public class ExtMessageGetCollectionList extends ExtNetMessage {

	/**
	 * 컬렉션 목록 가져오기
	 */
	@Override
	public Transmitable getInstance() {
		return new ExtMessageGetCollectionList();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			@Override
			public void runReal() throws IRException, InterruptedException {
				// The list reflects configured settings, not which collections the service has
				// loaded; ExtMessageGetCollectionStatus reports that.
				DramaList setting = DramaSettingManager.getInstance().getListSetting();
				DramaCollectionListSettingManager manager = DramaCollectionListSettingManager.readFromObject(setting);
				ExtResponse extResponse = new ExtResponse(1, manager);
				ExtMessageGetCollectionList.this.send(extResponse);
			}
		};
	}

}
