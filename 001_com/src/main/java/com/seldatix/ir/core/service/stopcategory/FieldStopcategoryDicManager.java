/*
 * Declares per-field lookup: find tests a value, as a String or a char slice, under a field name;
 * replace swaps in new data for the named fields.
 */
package com.seldatix.ir.core.service.stopcategory;

import com.seldatix.ir.common.exception.IRException;

public interface FieldStopcategoryDicManager {

	public boolean find(String fieldStopcategoryName, String fieldStopcategoryValue) ;
	
	public boolean find(String fieldStopcategoryName, char[] data, int off, int len) ;
	
	public void replace(String[] fieldStopcategoryNames, Object[] replace_indexes) throws IRException;  
	
}
