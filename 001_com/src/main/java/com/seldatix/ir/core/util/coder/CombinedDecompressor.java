/*
 * Undoes a combined compression: the bit decoder reads the main data first, then the symbol
 * decoders run from the last array entry to the first, each reading its side data from the same
 * stream. The name list must therefore match the compressor's list entry for entry.
 */
package com.seldatix.ir.core.util.coder;

import com.seldatix.ir.core.util.coder.bit.BitDecoder;
import com.seldatix.ir.core.util.coder.symbol.SymbolDecoder;
import com.seldatix.ir.core.util.coder.symbol.SymbolPermuteDecoder;
import com.seldatix.ir.core.util.container.SymbolArray;
import com.seldatix.ir.util.io.FastBufferedInputStream;

import java.io.IOException;
import java.util.List;

public class CombinedDecompressor implements Decompressor {

  private BitDecoder bitDecoder;
  private SymbolDecoder[] symbolDecoder;

  public CombinedDecompressor(BitDecoder bd, SymbolDecoder[] sd) {
    bitDecoder = bd;
    symbolDecoder = sd;
  }

  public CombinedDecompressor(String mainCoder, List<String> l)
      throws InstantiationException, IllegalAccessException,
      ClassNotFoundException {

    bitDecoder = CoderFactory.createBitDecoder(mainCoder);
    symbolDecoder = new SymbolDecoder[l.size()];
    for (int i = 0; i < l.size(); ++i) {
      symbolDecoder[i] = CoderFactory.createSymbolDecoder(l.get(i));
    }
  }

  public SymbolArray decode(FastBufferedInputStream in) throws IOException {
    SymbolArray dst = bitDecoder.decode(in);

    for (int i = symbolDecoder.length - 1; i >= 0; --i) {
      // Permute decoders change dst in place, so dst is not reassigned for them.
      if (symbolDecoder[i] instanceof SymbolPermuteDecoder) {
        ((SymbolPermuteDecoder)symbolDecoder[i]).permuteDecode(dst, in);
      } else {
        dst = symbolDecoder[i].decode(dst, in);
      }
    }
    return dst;
  }
}
