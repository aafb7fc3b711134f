/*
 * Gathers one integer retention period with nested job, index, query, error and server log
 * settings, each typed by its content interface rather than its element interface.
 */
package com.seldatix.ir.common.setting.log;

public interface LogSettingType
{
    JobLogSettingType getJobLogSetting();

    void setJobLogSetting(JobLogSettingType value);

    /**
     * This period is declared apart from the ones the job, index and error settings carry.
     */
    int getDataRetentionPeriod();

    void setDataRetentionPeriod(int value);

    IndexLogSettingType getIndexLogSetting();

    void setIndexLogSetting(IndexLogSettingType value);

    QueryLogSettingType getQueryLogSetting();

    void setQueryLogSetting(QueryLogSettingType value);

    ErrorLogSettingType getErrorLogSetting();

    void setErrorLogSetting(ErrorLogSettingType value);

    ServerLogSettingType getServerLogSetting();

    void setServerLogSetting(ServerLogSettingType value);

}
