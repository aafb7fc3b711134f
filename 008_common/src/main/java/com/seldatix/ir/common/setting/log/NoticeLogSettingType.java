/*
 * Holds one int property, a data retention period, with no unit given.
 */
package com.seldatix.ir.common.setting.log;

public interface NoticeLogSettingType {

    int getDataRetentionPeriod();

    void setDataRetentionPeriod(int value);

}
