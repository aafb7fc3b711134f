/*
 * Content accessors for startupSetting: server name, admin server and setting list.
 */
package com.seldatix.ir.common.setting.startupsetting;

/**
 * Java content interface for "startupSettingType" schema type.
 */
public interface StartupSettingType {


    /**
     * Typed as ServerNameType, so ServerName element instances also fit.
     */
    ServerNameType getServerName();

    void setServerName(ServerNameType value);

    AdminServerType getAdminServer();

    void setAdminServer(AdminServerType value);

    SettingListType getSettingList();

    void setSettingList(SettingListType value);

}
