/*
 * Reads one encoded symbol array back from a buffered input stream and returns it.
 */
package com.seldatix.ir.core.util.coder;

import com.seldatix.ir.core.util.container.SymbolArray;
import com.seldatix.ir.util.io.FastBufferedInputStream;

import java.io.IOException;

public interface Decompressor {
  public SymbolArray decode(FastBufferedInputStream in)
      throws IOException;
}
