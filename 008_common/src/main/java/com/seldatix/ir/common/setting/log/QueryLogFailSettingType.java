/*
 * Thresholds and periods for failed-query logging, with each threshold given both as an int count
 * and as a double percent.
 */
package com.seldatix.ir.common.setting.log;

public interface QueryLogFailSettingType {

    int getDataRetentionPeriod();

    void setDataRetentionPeriod(int value);

    /**
     * The percent and count forms sit side by side, and the interface does not say which one
     * applies.
     */
    double getRankHigherThanPercent();

    void setRankHigherThanPercent(double value);

    double getKeywordRequestMoreThanPercent();

    void setKeywordRequestMoreThanPercent(double value);

    int getKeywordRequestMoreThan();

    void setKeywordRequestMoreThan(int value);

    boolean isIntegrity();

    void setIntegrity(boolean value);

    int getRankHigherThan();

    void setRankHigherThan(int value);

    int getUploadPeriod();

    void setUploadPeriod(int value);

    String getUse();

    void setUse(String value);

}
