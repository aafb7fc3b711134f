/*
 * Declares getter/setter pairs for xmx, xms and vm option strings, together with integer start and
 * stop delays.
 */
package com.seldatix.ir.common.setting.servermanager;

public interface  RuntimeType
{

    public String getXmx();

    public void setXmx(String value);

    public String getVmOption();

    public void setVmOption(String value);

    public int getStopDelay();

    public void setStopDelay(int value);

    public int getStartDelay();

    public void setStartDelay(int value);

    public String getXms();

    public void setXms(String value);

}
