/*
 * Content type whose only property is an untyped list of elements.
 */
package com.seldatix.ir.common.setting.collectionlist;

import java.util.List;

public abstract interface CollectionListType {
    List getElement();
}
