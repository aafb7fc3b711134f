/*
 * Answers an external request with the current modification count of the category named in a
 * StringT body, the same count that the delete and modify requests must match.
 */
package com.seldatix.ir.server.msg.management.hotkeyword;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.server.log.database.HotKeywordDBServer;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.LongT;
import com.seldatix.ir.util.msg.type.StringT;

public class ExtMessageHotKeywordModCount extends ExtNetMessage {

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {

			@Override
			public void runReal() throws InterruptedException, IRException {
				boolean welldone = false;

				try {
					StringT collIDT = (StringT) m_ExtRequest;
					String category = collIDT.value;
					ExtResponse extRes = new ExtResponse(0, new LongT(HotKeywordDBServer.getModCount(category)));
					send(extRes);
					welldone = true;
				} finally {
					// If getModCount or the first send throws, welldone stays false and a reply of
					// 0 is sent before the exception propagates.
					if (!welldone) {
						ExtResponse extRes = new ExtResponse(0, new LongT(0L));
						send(extRes);
					}
				}
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				super.finalizeRun();
			}

		};
	}

	@Override
	public Transmitable getInstance() {
		return new ExtMessageHotKeywordModCount();
	}

}
