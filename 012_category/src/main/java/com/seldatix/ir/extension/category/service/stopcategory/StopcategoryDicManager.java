/*
 * Declares lookup, replacement and inspection of a single stop-category dictionary, with a fixed
 * serial value exposed through getSerialVersion.
 */
package com.seldatix.ir.extension.category.service.stopcategory;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.vector.CharVector;

public interface StopcategoryDicManager {
   public boolean find(String word);
   public boolean find(CharVector cv);
   public void replace(Object newDic) throws IRException;
   public long getSerialVersion();
   public  void printEntries();
}
