package com.seldatix.ir.core.annotation;

/**
 * 이 애노테이션은 static 메소드만을 가지는 클래스임을 나타낸다.<br/>
 * 또한 ThreadSafe하다는 의미이다.
 * 
 *
 *
 */
public @interface Utility {}
