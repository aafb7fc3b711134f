package com.seldatix.ir.common.filter;

/**
 * 필터가 거부할 때 함께 돌려주는 대안 (예: 쓸 수 있는 포트 범위).
 */
public interface IM2Proposal {
}
