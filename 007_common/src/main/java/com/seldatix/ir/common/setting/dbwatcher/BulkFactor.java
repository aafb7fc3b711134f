package com.seldatix.ir.common.setting.dbwatcher;

import javax.xml.bind.Element;

/** 전송할 문서의 개수를 설정한다. */
public interface BulkFactor  extends Element
{

    /**
     * Query Result Set을 전송할 문서 단위로 설정한다. 값이 10이면 10개의 문서를 한번에 전송한다. 
     */
    int getValue();

    /**
     * With 10, 25 documents are sent in batches of 10, 10, 5.
     */
    void setValue( int value );
}
