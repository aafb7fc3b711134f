/*
 * Carries a single int maximum length, which IndexSettingType returns as its index type info.
 */
package com.seldatix.ir.common.setting.collection;

public interface IndexTypeInfoType
{

    public int getMaxLength();

    public void setMaxLength(int value);

}
