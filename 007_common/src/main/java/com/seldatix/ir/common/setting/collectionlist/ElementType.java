/*
 * Content type carrying a single string id, with a getter and a setter.
 */
package com.seldatix.ir.common.setting.collectionlist;

public abstract interface ElementType {
    String getId();

    void setId(String value);
}
