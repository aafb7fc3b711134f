package com.seldatix.ir.common.setting.dbwatcher;

import javax.xml.bind.Element;

/** 수집한 데이터의 인코딩 방식을 설정한다. */
public interface Encoding  extends Element
{

    /**
     * UTF8,EUC-KR, MS949 형식의 인코딩 설정 값을 입력한다. 
     */
    java.lang.String getValue();

    /**
     * Charset name as text, such as UTF8, EUC-KR or MS949.
     */
    void setValue( java.lang.String value );
}
