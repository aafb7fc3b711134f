/*
 * Applies a stored settings change to the running drama service, given the collection ID as a
 * string. The service's modifyCollection is called with that ID, and the code 1 reply is sent only
 * if the call completes without an exception.
 */
package com.seldatix.ir.extension.drama.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.extension.drama.DramaService;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.StringT;

public class ExtMessageModifyCollectionFinish extends ExtNetMessage {

	/**
	 * 컬렉션 수정 완료 : 수정된 컬렉션을 서비스에 반영한다.
	 */
	@Override
	public Transmitable getInstance() {
		return new ExtMessageModifyCollectionFinish();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			@Override
			public void runReal() throws IRException, InterruptedException {
				// A payload that is not a StringT fails here with a ClassCastException before the
				// service is touched.
				String collectionID = ((StringT) m_ExtRequest).value;
				DramaService.getInstance().modifyCollection(collectionID);
				ExtResponse response = new ExtResponse(1);
				ExtMessageModifyCollectionFinish.this.send(response);
			}
		};
	}

}
