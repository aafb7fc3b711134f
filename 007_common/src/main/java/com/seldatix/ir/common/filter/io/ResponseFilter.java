/*
 * Contract for response checks: accept throws IRException to reject a response and returns
 * normally to let it through.
 */
package com.seldatix.ir.common.filter.io;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.msg.external.ExtResponse;

public interface ResponseFilter {

	void accept(ExtResponse response) throws IRException;
}
