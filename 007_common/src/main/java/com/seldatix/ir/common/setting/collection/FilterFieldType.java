/*
 * Content type holding a single String id with its getter and setter.
 */
package com.seldatix.ir.common.setting.collection;

public interface FilterFieldType {

    String getId();
    void setId(String value);

}
