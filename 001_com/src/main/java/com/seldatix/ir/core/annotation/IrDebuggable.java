package com.seldatix.ir.core.annotation;

/**
 * 항상 디버깅을 할 수 있도록 배포버전에도 남겨놓아야하는 작업의 경우 이 애노테이션을 설정한다.
 * 예를들어 DummyWriter를 이용해서 entry의 위치나 block을 체크하도록 하고자하는 경우 이애노테이션을 붙인다.
 * 참고로 속도에 영향을 주지않는 선에서 사용해야한다.
 *
 *
 */
public @interface IrDebuggable {}
