/*
 * Holds a server name and a boolean repository flag.
 */
package com.seldatix.ir.common.setting.collection;

public interface ServerType {

    boolean isRepository();
    void setRepository(boolean value);
    String getName();
    void setName(String value);

}
