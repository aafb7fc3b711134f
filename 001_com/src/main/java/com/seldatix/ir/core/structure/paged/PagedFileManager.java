/*
 * Loads and releases pages keyed by int page number, exposes a name, and can be reduced through
 * Reduceable.
 */
package com.seldatix.ir.core.structure.paged;

import com.seldatix.ir.common.exception.IRException;

public interface PagedFileManager extends Reduceable {

    public PagedObject loadPage(int pageNumber) throws IRException;

    public void releasePage(int pageNumber, PagedObject pagedObject) throws IRException;

    public String getName();
    
}
