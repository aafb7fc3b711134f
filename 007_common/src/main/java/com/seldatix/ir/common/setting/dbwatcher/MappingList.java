package com.seldatix.ir.common.setting.dbwatcher;

import javax.xml.bind.Element;

/** Mapping 설정을 한다. 검색 대상 컬럼과 관련된 세부설정을 수행한다. */
public interface MappingList  extends Element, MappingListType
{
}
