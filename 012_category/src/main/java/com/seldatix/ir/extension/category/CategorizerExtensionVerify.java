package com.seldatix.ir.extension.category;

/**
 * 자동분류와 관련한 API를 정의한다.
 *
 */
public interface CategorizerExtensionVerify
{
	/**
	 * 자동분류와 관련한 번호를 반환한다.
	 */
	public long getSerialVersion();
}
