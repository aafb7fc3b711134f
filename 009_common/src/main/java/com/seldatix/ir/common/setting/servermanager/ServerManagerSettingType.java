/*
 * Content of a server manager setting: a network part, a log setting part and a list of servers.
 * getServer returns a raw List, so element types are not checked at compile time.
 */
package com.seldatix.ir.common.setting.servermanager;

import java.util.List;

public abstract interface ServerManagerSettingType
{

   public abstract com.seldatix.ir.common.setting.servermanager.NetworkType getNetwork();

   public abstract void setNetwork(com.seldatix.ir.common.setting.servermanager.NetworkType value);

   public abstract com.seldatix.ir.common.setting.servermanager.LogSettingType getLogSetting();

   public abstract void setLogSetting(com.seldatix.ir.common.setting.servermanager.LogSettingType value);

   public abstract List getServer();

}
