/*
 * Declares getter/setter pairs for log settings: a maximum file size and rotate type as strings,
 * an integer log period, and a log directory string.
 */
package com.seldatix.ir.common.setting.servermanager;

public interface  LogSettingType
{

    public String getMaxFileSize();

    public void setMaxFileSize(String value);

    public String getRotateType();

    public void setRotateType(String value);

    public int getLogPeriod();

    public void setLogPeriod(int value);

    public String getLogDirectory();

    public void setLogDirectory(String value);

}
