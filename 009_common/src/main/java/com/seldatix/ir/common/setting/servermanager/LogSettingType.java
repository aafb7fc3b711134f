package com.seldatix.ir.common.setting.servermanager;

/**
 * Content type for log settings, extended by the LogSetting element.
 */
public interface LogSettingType {


    /**
     * log 파일의 rolling 주기를 지정한다.
     * 
     */
    int getLogPeriod();

    void setLogPeriod(int value);

    /**
     * log 파일의 저장되는 위치를 지정한다.
     * 
     */
    String getLogDirectory();

    void setLogDirectory(String value);

}
