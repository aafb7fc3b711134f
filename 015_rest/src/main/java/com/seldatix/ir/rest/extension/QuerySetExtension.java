package com.seldatix.ir.rest.extension;

import com.seldatix.ir.common.msg.protocol.query.QuerySet;
import com.seldatix.ir.rest.common.object.RestHttpRequest;

/**
 * Loaded by simple class name from com.seldatix.ir.rest.extension, so implementations need a public
 * no-argument constructor.
 */
public interface QuerySetExtension {

    /**
     * Called once, before the instance is cached and shared.
     */
    public void init();

    public QuerySet makeQuerySet(RestHttpRequest request);

}
