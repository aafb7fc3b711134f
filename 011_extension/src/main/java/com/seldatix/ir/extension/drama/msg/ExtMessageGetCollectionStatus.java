/*
 * Reports, for every collection in the configured list, whether the drama service currently holds
 * it. Two parallel arrays, IDs and flags, are filled in list order. They are sent together in a
 * two-slot message inside a reply with code 1.
 */
package com.seldatix.ir.extension.drama.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.extension.drama.DramaService;
import com.seldatix.ir.extension.drama.setting.DramaSettingManager;
import com.seldatix.ir.extension.drama.setting.dramalist.DramaList;
import com.seldatix.ir.extension.drama.setting.dramalist.Element;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.StringT;

import java.util.List;

public class ExtMessageGetCollectionStatus extends ExtNetMessage {

	/**
	 * 컬렉션 정보들 가져오기
	 */
	@Override
	public Transmitable getInstance() {
		return new ExtMessageGetCollectionStatus();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			@Override
			public void runReal() throws IRException, InterruptedException {
				DramaList setting = DramaSettingManager.getInstance().getListSetting();
				List<Element> list = setting.getElement();
				// Both arrays are sized from the same list, so index i in each refers to the same
				// element; an empty list yields two empty arrays.
				StringT[] collectionIDs = new StringT[list.size()];
				BooleanT[] status = new BooleanT[list.size()];
				for (int i = 0; i < list.size(); i++) {
					String collectionID = list.get(i).getId();
					collectionIDs[i] = new StringT(collectionID);
					// A configured but not loaded collection yields false: for IDs a and b with
					// only a held by the service, the reply holds [a, b] and [true, false].
					status[i] = new BooleanT(DramaService.getInstance().hasCollection(collectionID));
				}
				// Slot 0 carries the IDs and slot 1 the flags, so a reader pairs them by index.
				Message msg = new Message(2);
				msg.setArray(0, collectionIDs);
				msg.setArray(1, status);
				ExtResponse extResponse = new ExtResponse(1, msg);
				ExtMessageGetCollectionStatus.this.send(extResponse);
			}
		};
	}

}
