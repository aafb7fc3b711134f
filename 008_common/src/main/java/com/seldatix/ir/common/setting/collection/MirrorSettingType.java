package com.seldatix.ir.common.setting.collection;

/**
 * Mirror settings. They combine an on/off flag, a mirror list, a replacement master and a delay.
 */
public interface MirrorSettingType
{

    /**
     * 미러서비스를 사용여부를 설정한다. 
     * 
     */
    public boolean isUseMirror();

    public void setUseMirror(boolean value);

    /**
     * optional
     * 미러 목록을 나타낸다.
     * 
     */
    public java.util.List getMirror();

    /**
     * use upper level 
     * optional
     * 
     */
    public String getReplaceMaster();

    public void setReplaceMaster(String value);

    /**
     * 미러서비스를 사용시 미러 작업을 수행할 지연 시간
     * 
     */
    public String getMirrorDelay();

    /**
     * Delay is a String. Parsing and units are left to the caller.
     */
    public void setMirrorDelay(String value);

}
