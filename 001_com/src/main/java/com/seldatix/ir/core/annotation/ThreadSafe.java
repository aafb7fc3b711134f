package com.seldatix.ir.core.annotation;

/**
 * 이 애노테이션은 쓰레드로부터 안전하다는 의미를 가진다.
 * 멀티스레드 환경에서 수행되는 클래스에 대해서 이 설정을 한다.
 * 하지만 그렇다고해서 동기화(synchronized)로 구현되어있는 모든 클래스에 대해서 설정해야하는 것이 아니므로
 * 클래스 사용계약에 명시된 동시성등급을 만족하는 클래스에 대해서만 이 애노테이션을 설정해야한다.<br/>
 * 
 * 동시성 등급은 다음과 같이 나뉜다.<br/>
 * - thread-sage : 정적메소드, 파라미터만을 가지는 메소드의 경우. 메소드내 정적필드 Immutable Object에 대해서만 접근한다면 항상 스레드로 부터 안전하다.<br/>
 * - thread-safe : 멤버변수를 가지는 클래스의 인스턴스를 한 쓰레드만 사용하는경우. 최대한 객체의 멤버변수를 가지는 클래스를 설계시에는 Immutable Object에 대해서만 접근토록한다.<br/> 
 *                 만약 SearchResult처럼 특정 상황에 있어서는 mutable해지며 다른 요청에 대해서는 immutable해지는 경우, 이 클래스는 thread-safe적으로 사용가능하다.<br/>
 * - thread-conditionally-safe: 스레드로 부터 안전한 유형은 아니지만, 외부에서 스레드 동시성을 위한 별도의 장치를 제공하면 안전하지만 그 대신 성능이 조금 떨어진다.<br/> 
 * - thread-cautious: 메소드의 동시성을 조작해서 스레드 safe하도록 노력는 대신 성능이 떨어진다.<br/>
 *
 *
 */
public @interface ThreadSafe {}
