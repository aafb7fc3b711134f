/*
 * Declares per-field lookup and replacement of stop-category dictionaries, with a whole-string
 * check and a char-range check.
 */
package com.seldatix.ir.extension.category.service.stopcategory;

import com.seldatix.ir.common.exception.IRException;

public interface FieldStopcategoryDicManager {
	public boolean find(String field, String word);
	public boolean find(String field, char[] symbol, int start, int len); 
	public void replace(String[] field, Object[] newDic) throws IRException;
}
