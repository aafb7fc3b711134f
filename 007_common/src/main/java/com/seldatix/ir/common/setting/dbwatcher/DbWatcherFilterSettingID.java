package com.seldatix.ir.common.setting.dbwatcher;

import javax.xml.bind.Element;

/** 필터 설정을 선택한다. */
public interface DbWatcherFilterSettingID  extends Element
{

    /**
     * 필터 설정에서 생성한 필터 설정 ID를 입력한다. 
     */
    java.lang.String getValue();

    /**
     * Must name a filter setting ID created in filter settings.
     */
    void setValue( java.lang.String value );
}
