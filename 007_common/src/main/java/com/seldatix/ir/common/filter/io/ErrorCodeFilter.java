/*
 * Rejects any response whose error code is negative by throwing IRException. The message is the
 * ErrorMessage text when the payload is one, otherwise the payload's string form. Zero and
 * positive codes pass.
 */
package com.seldatix.ir.common.filter.io;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ext.body.common.ErrorMessage;
import com.seldatix.ir.util.msg.external.ExtResponse;

public class ErrorCodeFilter implements ResponseFilter {
	
	public void accept(ExtResponse response) throws IRException {
		if (response.getErrorCode() < 0) {
			if (response.getData() instanceof ErrorMessage) {
				ErrorMessage failMsg = (ErrorMessage) response.getData();
				throw new IRException(failMsg.getErrorMessage());	
			} else {
				throw new IRException(String.valueOf(response.getData()));
			}
			
		}
	}
}
