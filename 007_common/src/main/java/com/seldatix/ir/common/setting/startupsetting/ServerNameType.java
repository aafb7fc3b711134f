package com.seldatix.ir.common.setting.startupsetting;

/**
 * Java content interface for "serverNameType" schema type.
 */
public interface ServerNameType {


    /**
     * One string property; this interface itself sets no format or null rule.
     */
    java.lang.String getValue();

    void setValue(java.lang.String value);

}
