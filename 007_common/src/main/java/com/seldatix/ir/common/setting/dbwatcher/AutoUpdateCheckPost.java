package com.seldatix.ir.common.setting.dbwatcher;

import javax.xml.bind.Element;

/** 자동 업데이트 검색을 수행한 후에 실행될 자동 업데이트 검사 후처리 쿼리를 정의한다. */
public interface AutoUpdateCheckPost  extends Element, AutoUpdateCheckPostType
{
}
