package com.seldatix.ir.common.setting.startupsetting;

/**
 * Java content interface for "settingType" schema type.
 */
public interface SettingType {


    /**
     * Name of the setting; the only property this interface exposes.
     */
    java.lang.String getName();

    void setName(java.lang.String value);

}
