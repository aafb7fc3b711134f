package com.seldatix.ir.common.setting.startupsetting;

/**
 * Java content interface for "adminServerType" schema type.
 */
public interface AdminServerType {


    java.lang.String getIp();

    void setIp(java.lang.String value);

    /**
     * Primitive int, so there is no null to mark an absent port.
     */
    int getPort();

    void setPort(int value);

}
