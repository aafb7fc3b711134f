/*
 * Declares get and set pairs for a server: prefix, ip and name as Strings, port and id as ints.
 */
package com.seldatix.ir.common.setting.serverlist;

public interface ServerType {

    java.lang.String getPrefix();

    void setPrefix(java.lang.String value);

    java.lang.String getIp();

    void setIp(java.lang.String value);

    int getPort();

    void setPort(int value);

    java.lang.String getName();

    void setName(java.lang.String value);

    int getId();

    void setId(int value);

}
