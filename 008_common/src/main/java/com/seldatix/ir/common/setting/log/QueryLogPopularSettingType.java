/*
 * Has the same threshold and period properties as QueryLogFailSettingType plus an exceptFailed
 * flag; all are independent, with no cross checks.
 */
package com.seldatix.ir.common.setting.log;

public interface QueryLogPopularSettingType {

    int getDataRetentionPeriod();

    void setDataRetentionPeriod(int value);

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

    /**
     * exceptFailed is the only member this type has beyond those of QueryLogFailSettingType.
     */
    boolean isExceptFailed();

    void setExceptFailed(boolean value);

    int getUploadPeriod();

    void setUploadPeriod(int value);

    String getUse();

    void setUse(String value);

}
