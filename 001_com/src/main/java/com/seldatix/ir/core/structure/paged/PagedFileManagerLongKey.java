/*
 * Same page load and release contract as the int-keyed manager, but page numbers are long.
 */
package com.seldatix.ir.core.structure.paged;

import com.seldatix.ir.common.exception.IRException;

public interface PagedFileManagerLongKey extends Reduceable {

    public PagedObject loadPage(long pageNumber) throws IRException;

    public void releasePage(long pageNumber, PagedObject pagedObject) throws IRException;

    public String getName();
    
}
