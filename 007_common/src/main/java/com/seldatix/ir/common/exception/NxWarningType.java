package com.seldatix.ir.common.exception;

/**
 * 경고 수준의 익셉션임을 표시하는 마커 인터페이스
 */
public interface NxWarningType
{
}
