/*
 * One sort field: its id and its order, both kept as Strings.
 */
package com.seldatix.ir.common.setting.collection;

public interface SortFieldType {

    String getOrder();
    void setOrder(String value);
    String getId();
    void setId(String value);

}
