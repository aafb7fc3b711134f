/*
 * Describes one server entry through getter/setter pairs: integer group, port and id, string ip,
 * prefix and name, plus a nested RuntimeType.
 */
package com.seldatix.ir.common.setting.servermanager;

public interface  ServerType
{

    public int getGroup();

    public void setGroup(int value);

    public RuntimeType getRuntime();

    public void setRuntime(RuntimeType value);

    public String getIp();

    public void setIp(String value);

    public int getPort();

    public void setPort(int value);

    public int getId();

    public void setId(int value);

    public String getPrefix();

    public void setPrefix(String value);

    public String getName();

    public void setName(String value);

}
