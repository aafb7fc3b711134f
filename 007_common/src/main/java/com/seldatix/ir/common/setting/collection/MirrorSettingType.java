/*
 * A switch for mirroring plus a raw List of mirror entries that has no setter.
 */
package com.seldatix.ir.common.setting.collection;

public interface MirrorSettingType {

    java.util.List getMirror();
    boolean isUseMirror();
    void setUseMirror(boolean value);

}
