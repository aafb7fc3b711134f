/*
 * Lookup, whole-dictionary replacement and a serial version number for a category recommendation
 * dictionary.
 */
package com.seldatix.ir.extension.category.service.categoryRecommend;

import com.seldatix.ir.common.exception.IRException;

public interface CategoryRecommendDicManager  {
	public String get(String key);

	public void replace(Object newDic) throws IRException;
	
	public long getSerialVersion();
}
