/*
 * Hook for rewriting the serialised result JSON before it is sent; the extension manager only
 * hands out implementations that also implement QuerySetExtension.
 */
package com.seldatix.ir.rest.extension;

import com.seldatix.ir.common.msg.protocol.query.QuerySet;
import com.seldatix.ir.common.msg.protocol.result.ResultSet;
import com.seldatix.ir.rest.common.object.RestHttpRequest;

import java.util.HashMap;

public interface ResultJsonExtension {

    public String modifyResponseJson(RestHttpRequest request, QuerySet querySet, ResultSet resultSet, String resultJson, int returnCode,
            HashMap<String, String> responseHeaders);

}
