/*
 * Rejects only a missing response by throwing IRException; any non-null response passes.
 * ErrorCodeFilter reads the response without a null check, so a chain using both needs this first.
 */
package com.seldatix.ir.common.filter.io;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.msg.external.ExtResponse;

public class Nullfilter implements ResponseFilter {

	public void accept(ExtResponse response) throws IRException {
		if (response == null) {
			throw new IRException("Response is NULL. (Server does not response for request. Server is not activated or in abnormal status.");
		}
	}
}
