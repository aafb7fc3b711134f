/*
 * Holds one String name with a getter and a setter.
 */
package com.seldatix.ir.common.setting.collection;

public interface DiscardCategoryType {

    String getName();
    void setName(String value);

}
