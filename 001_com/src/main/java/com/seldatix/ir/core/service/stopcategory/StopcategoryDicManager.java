/*
 * Declares single-dictionary lookup: find tests a word given as a String or CharVector, and
 * replace swaps in new data, alongside a serial version and an entry dump.
 */
package com.seldatix.ir.core.service.stopcategory;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.vector.CharVector;

public interface StopcategoryDicManager {

	public boolean find(String word);
	
	public boolean find(CharVector word);
	
	public void replace(Object replace_indexe) throws IRException;
	
	public long getSerialVersion();
	
	public void printEntries();
}
