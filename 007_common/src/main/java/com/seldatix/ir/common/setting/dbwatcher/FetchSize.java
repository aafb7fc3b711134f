package com.seldatix.ir.common.setting.dbwatcher;

import javax.xml.bind.Element;

/** 한번에 메모리에 올릴 레코드 갯수를 설정한다. */
public interface FetchSize  extends Element
{

    /**
     * 한번에 메모리에 올릴 전체 데이터 원본 레코드 갯수를 설정한다. 
     */
    int getValue();

    /**
     * Number of source records held in memory per fetch.
     */
    void setValue( int value );
}
