/*
 * Removes a collection by ID from both the running drama service and the stored settings, then
 * sends a reply with code 1.
 */
package com.seldatix.ir.extension.drama.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.extension.drama.DramaService;
import com.seldatix.ir.extension.drama.setting.DramaSettingManager;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.StringT;

public class ExtMessageRemoveCollection extends ExtNetMessage {

	/**
	 * 컬렉션 삭제
	 */
	@Override
	public Transmitable getInstance() {
		return new ExtMessageRemoveCollection();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			@Override
			public void runReal() throws IRException, InterruptedException {
				String collectionID = ((StringT) m_ExtRequest).value;
				// The service is cleared first; if this throws, the settings entry is left in
				// place and no reply is sent, so the collection stays configured.
				DramaService.getInstance().removeCollection(collectionID);		// 서비스에서 제거
				DramaSettingManager.getInstance().removeCollection(collectionID);	// 설정에서 제거
				ExtResponse response = new ExtResponse(1);
				ExtMessageRemoveCollection.this.send(response);
			}
		};
	}
}
