/*
 * Redirect settings, made of an inherit flag and a use flag, each readable and writable.
 */
package com.seldatix.ir.common.setting.profile;

public interface RedirectType {
    public boolean isInherit();
    public void setInherit(boolean value);

    public boolean isUse();
    public void setUse(boolean value);
}
