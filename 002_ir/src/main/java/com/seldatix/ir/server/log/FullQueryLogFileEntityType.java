package com.seldatix.ir.server.log;

import com.seldatix.ir.server.log.legacy.LegacyFullQueryLogFileEntityType;

/**
 * Adds cache, error code, profile and result size to the legacy type. The formatter reads all
 * sixteen fields through this interface.
 */
public interface FullQueryLogFileEntityType extends LegacyFullQueryLogFileEntityType {

	/**
	 * @return the cache
	 */
	char getCache();

	/**
	 * @return the errorCode
	 */
	int getErrorCode();

	/**
	 * @return the profile
	 */
	String getProfile();

	/**
	 * @return the resultSize
	 */
	int getResultSize();

}
