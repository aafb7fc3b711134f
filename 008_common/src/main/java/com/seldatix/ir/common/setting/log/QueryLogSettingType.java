/*
 * Query log branch of the configuration: its own data retention period plus five nested settings
 * for popular, keyword, full, stats and fail logging.
 */
package com.seldatix.ir.common.setting.log;

public interface QueryLogSettingType {

    QueryLogPopularSettingType getQueryLogPopularSetting();

    void setQueryLogPopularSetting(QueryLogPopularSettingType value);

    /**
     * FeedbackSettingType also holds a QueryLogKeywordSettingType, so two separate keyword
     * settings can exist in one tree.
     */
    QueryLogKeywordSettingType getQueryLogKeywordSetting();

    void setQueryLogKeywordSetting(QueryLogKeywordSettingType value);

    int getDataRetentionPeriod();

    void setDataRetentionPeriod(int value);

    QueryLogFullSettingType getQueryLogFullSetting();

    void setQueryLogFullSetting(QueryLogFullSettingType value);

    QueryLogStatsSettingType getQueryLogStatsSetting();

    void setQueryLogStatsSetting(QueryLogStatsSettingType value);

    QueryLogFailSettingType getQueryLogFailSetting();

    void setQueryLogFailSetting(QueryLogFailSettingType value);

}
