/*
 * Holds a QueryLogKeywordSettingType and a ClickDocumentRankingSettingType; each setter replaces
 * the whole nested object.
 */
package com.seldatix.ir.common.setting.log;

public interface FeedbackSettingType {

    QueryLogKeywordSettingType getQueryLogKeywordSetting();

    void setQueryLogKeywordSetting(QueryLogKeywordSettingType value);

    ClickDocumentRankingSettingType getClickDocumentRankingSetting();

    void setClickDocumentRankingSetting(ClickDocumentRankingSettingType value);

}
