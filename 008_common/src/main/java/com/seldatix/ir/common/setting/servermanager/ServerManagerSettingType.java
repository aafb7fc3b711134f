/*
 * Aggregates a server List, reachable only through getServer since no setter exists, with a
 * settable log setting and network.
 */
package com.seldatix.ir.common.setting.servermanager;

import java.util.List;

public interface  ServerManagerSettingType
{

    public List getServer();

    public LogSettingType getLogSetting();

    public void setLogSetting(LogSettingType value);

    public NetworkType getNetwork();

    public void setNetwork(NetworkType value);

}
