/*
 * Declares a manager that swaps its whole dictionary, looks up a string for a search word and
 * reports a serial version.
 */
package com.seldatix.ir.core.service.categoryRecommend;

import com.seldatix.ir.common.exception.IRException;

public interface CategoryRecommendDicManager {

	public void replace(Object dictionary) throws IRException;

	public String get(String searchWord);

	public long getSerialVersion();

}
