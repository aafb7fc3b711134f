/*
 * Root of the log configuration tree: one int data retention period plus eight nested setting
 * objects, one for each kind of log, each read and replaced whole.
 */
package com.seldatix.ir.common.setting.log;

public interface LogSettingType {

    NoticeLogSettingType getNoticeLogSetting();

    void setNoticeLogSetting(NoticeLogSettingType value);

    /**
     * Several nested types declare their own data retention period too; nothing here ties those
     * values to this one.
     */
    int getDataRetentionPeriod();

    void setDataRetentionPeriod(int value);

    KeywordFreqLogSettingType getKeywordFreqLogSetting();

    void setKeywordFreqLogSetting(KeywordFreqLogSettingType value);

    ErrorLogSettingType getErrorLogSetting();

    void setErrorLogSetting(ErrorLogSettingType value);

    ServerLogSettingType getServerLogSetting();

    void setServerLogSetting(ServerLogSettingType value);

    IndexLogSettingType getIndexLogSetting();

    void setIndexLogSetting(IndexLogSettingType value);

    FeedbackSettingType getFeedbackSetting();

    void setFeedbackSetting(FeedbackSettingType value);

    QueryLogSettingType getQueryLogSetting();

    void setQueryLogSetting(QueryLogSettingType value);

    JobLogSettingType getJobLogSetting();

    void setJobLogSetting(JobLogSettingType value);

}
