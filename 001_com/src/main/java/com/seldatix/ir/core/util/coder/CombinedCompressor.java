/*
 * Compresses by running the input through the symbol encoders in array order and then through the
 * bit encoder. The bit-coded main data is written first. After it comes all side data that the
 * symbol encoders put into one ReversibleByteArray, in the order getReversedBytes returns it.
 */
package com.seldatix.ir.core.util.coder;

import com.seldatix.ir.core.util.coder.bit.BitEncoder;
import com.seldatix.ir.core.util.coder.symbol.SymbolEncoder;
import com.seldatix.ir.core.util.coder.symbol.SymbolPermuteEncoder;
import com.seldatix.ir.core.util.container.ReversibleByteArray;
import com.seldatix.ir.core.util.container.SymbolArray;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public class CombinedCompressor implements Compressor {

  private BitEncoder bitEncoder;
  private SymbolEncoder[] symbolEncoder;

  public CombinedCompressor(BitEncoder be, SymbolEncoder[] se) {
    bitEncoder = be;
    symbolEncoder = se;
  }

  public CombinedCompressor(String mainCoder, List<String> l)
      throws ClassNotFoundException, InstantiationException,
      IllegalAccessException {

    bitEncoder = CoderFactory.createBitEncoder(mainCoder);
    symbolEncoder = new SymbolEncoder[l.size()];
    for (int i = 0; i < l.size(); ++i) {
      symbolEncoder[i] = CoderFactory.createSymbolEncoder(l.get(i));
    }
  }

  public void encode(SymbolArray src, OutputStream out) throws IOException {
    ReversibleByteArray auxOut = new ReversibleByteArray();

    for (int i = 0; i < symbolEncoder.length; ++i) {
      // Permute encoders change src without returning a new array, so src is not reassigned for
      // them; every other stage returns the array that the next stage reads.
      if (symbolEncoder[i] instanceof SymbolPermuteEncoder) {
        ((SymbolPermuteEncoder)symbolEncoder[i]).permuteEncode(src, auxOut);
      } else {
        src = symbolEncoder[i].encode(src, auxOut);
      }
    }
    bitEncoder.encode(src, out);

    out.write(auxOut.getReversedBytes());
  }
}
