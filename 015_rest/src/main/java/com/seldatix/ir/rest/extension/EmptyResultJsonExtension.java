/*
 * Supplies a ResultJsonExtension that returns the result JSON as received, ignoring every other
 * argument; the extension manager hands it out when a loaded extension cannot rewrite results.
 */
package com.seldatix.ir.rest.extension;

import com.seldatix.ir.common.msg.protocol.query.QuerySet;
import com.seldatix.ir.common.msg.protocol.result.ResultSet;
import com.seldatix.ir.rest.common.object.RestHttpRequest;

import java.util.HashMap;

public class EmptyResultJsonExtension implements ResultJsonExtension {

    @Override
    public String modifyResponseJson(RestHttpRequest request, QuerySet querySet, ResultSet resultSet, String resultJson, int returnCode,
            HashMap<String, String> responseHeaders) {
        return resultJson;
    }

}
