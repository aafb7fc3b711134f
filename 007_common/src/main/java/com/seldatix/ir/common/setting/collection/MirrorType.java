/*
 * One mirror entry: a String name and a boolean repository flag.
 */
package com.seldatix.ir.common.setting.collection;

public interface MirrorType {

    boolean isHasRepository();
    void setHasRepository(boolean value);
    String getName();
    void setName(String value);

}
