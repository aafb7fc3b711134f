package com.seldatix.ir.core.annotation;

/**
 * 어드민 서버에서만 유효한 메소드나 멤버변수에 기술한다.
 *
 *
 */
public @interface AdminServerOnly {}
