/*
 * Settings for full query logging: boolean switches paired with String collection lists for
 * logging, debug, print-query and faultless output, plus retention and upload periods.
 */
package com.seldatix.ir.common.setting.log;

public interface QueryLogFullSettingType {

    boolean isUseLoggable();

    void setUseLoggable(boolean value);

    /**
     * Each collection list is a single String; splitting it into names is left to the caller.
     */
    String getLoggableCollections();

    void setLoggableCollections(String value);

    int getDataRetentionPeriod();

    void setDataRetentionPeriod(int value);

    String getUseFile();

    void setUseFile(String value);

    boolean isUseDebug();

    void setUseDebug(boolean value);

    String getPrintQueryCollections();

    void setPrintQueryCollections(String value);

    String getFaultlessCollections();

    void setFaultlessCollections(String value);

    boolean isUsePrintQuery();

    void setUsePrintQuery(boolean value);

    boolean isUseFaultless();

    void setUseFaultless(boolean value);

    int getUploadPeriod();

    void setUploadPeriod(int value);

    String getUse();

    void setUse(String value);

    String getDebugCollections();

    void setDebugCollections(String value);

}
