package com.seldatix.ir.common.setting.dbwatcher;

import javax.xml.bind.Element;

/** 자동 업데이트 검색을 수행하기전에 실행될 자동 업데이트 검사 전처리 쿼리를 정의한다. */
public interface AutoUpdateCheckPre  extends Element, AutoUpdateCheckPreType
{
}
