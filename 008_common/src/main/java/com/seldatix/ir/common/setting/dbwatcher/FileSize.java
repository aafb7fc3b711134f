package com.seldatix.ir.common.setting.dbwatcher;

import javax.xml.bind.Element;

/**
 * 수집 시에 발생되는 파일의 용량의 크기를 정의 한다.
 * 
 */
public interface FileSize
    extends Element
{


    /**
     * 수집 시 파일 용량 크기의 값을 가져온다.
     * 
     */
    int getValue();

    /**
     * 수집 시 파일 용량 크기의 값을 설정한다.
     * 
     */
    void setValue(int value);

}
