/*
 * Registers an already added collection with the running drama service, using only the collection
 * ID sent as a string. The service's addNewCollection is called, and the code 1 reply is sent only
 * if that call returns without throwing.
 */
package com.seldatix.ir.extension.drama.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.extension.drama.DramaService;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.StringT;

public class ExtMessageAddCollectionFinish extends ExtNetMessage {

	/**
	 * 컬렉션 추가 완료 : 추가된 컬렉션을 서비스에 등록한다.
	 */
	@Override
	public Transmitable getInstance() {
		return new ExtMessageAddCollectionFinish();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			@Override
			public void runReal() throws IRException, InterruptedException {
				// The request must be a StringT; any other payload type fails here with a
				// ClassCastException before the service is touched.
				String collectionID = ((StringT) m_ExtRequest).value;
				DramaService dramaService = DramaService.getInstance();
				dramaService.addNewCollection(collectionID);	// 동적으로 컬렉션 추가
				ExtResponse response = new ExtResponse(1);
				ExtMessageAddCollectionFinish.this.send(response);
			}
		};
	}

}
