/*
 * Declares read and write access to one integer retention period.
 */
package com.seldatix.ir.common.setting.log;

public interface IndexLogSettingType
{
    int getDataRetentionPeriod();

    void setDataRetentionPeriod(int value);

}
