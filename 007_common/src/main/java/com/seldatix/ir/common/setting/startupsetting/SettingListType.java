package com.seldatix.ir.common.setting.startupsetting;

import java.util.List;

/**
 * Java content interface for "settingListType" schema type.
 */
public interface SettingListType {


    /**
     * No setter exists, so entries can only be changed through the returned List.
     */
    List getSetting();

}
