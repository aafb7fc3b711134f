/*
 * Holds int and String properties for click-based document ranking: several periods, three top-N
 * limits, and two use settings.
 */
package com.seldatix.ir.common.setting.log;

public interface ClickDocumentRankingSettingType {

    int getFinalPeriod();

    void setFinalPeriod(int value);

    int getDataRetentionPeriod();

    void setDataRetentionPeriod(int value);

    int getGroupTopN();

    void setGroupTopN(int value);

    int getKeywordTopN();

    void setKeywordTopN(int value);

    /**
     * useFile and use are Strings rather than booleans, so the interface accepts any text and
     * checks no values.
     */
    String getUseFile();

    void setUseFile(String value);

    int getInterPeriod();

    void setInterPeriod(int value);

    int getDocumentTopN();

    void setDocumentTopN(int value);

    int getRotatePeriod();

    void setRotatePeriod(int value);

    String getUse();

    void setUse(String value);

}
