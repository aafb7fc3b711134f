package com.seldatix.ir.core.annotation;

/**
 * 이 애노테이션이 설정된 클래스는 유일하게 하나의 인스턴스만 생성가능하도록 구현되어야한다. <br/>
 * 이 설정이 되면 개발자는 객체를 생성할 수 없으며 오직 getInstance()메소드를 통해서만 제어가능하다.<br/>
 * 
 *
 *
 */
public @interface Singleton {}
