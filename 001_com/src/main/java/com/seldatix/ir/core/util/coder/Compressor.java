/*
 * Encodes a whole symbol array and writes the encoded bytes to an output stream.
 */
package com.seldatix.ir.core.util.coder;

import com.seldatix.ir.core.util.container.SymbolArray;

import java.io.IOException;
import java.io.OutputStream;

public interface Compressor {
  public void encode(SymbolArray src, OutputStream out)
      throws IOException;
}
