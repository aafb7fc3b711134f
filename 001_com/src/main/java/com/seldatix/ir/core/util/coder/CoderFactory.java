/*
 * Builds coders by reflection from a short name. Each method forms a class name in the bit or
 * symbol subpackage ending in Encoder or Decoder, loads it with Class.forName and creates it
 * through its no-argument constructor, so a new coder needs only a class that follows this naming.
 * The combined compressor and decompressor build their stage chains through these methods.
 */
package com.seldatix.ir.core.util.coder;

import com.seldatix.ir.core.util.coder.bit.BitDecoder;
import com.seldatix.ir.core.util.coder.bit.BitEncoder;
import com.seldatix.ir.core.util.coder.symbol.SymbolDecoder;
import com.seldatix.ir.core.util.coder.symbol.SymbolEncoder;

public class CoderFactory {
  private static final String coderPrefix = "com.seldatix.ir.core.util.coder";
  private static final String bitCoderPrefix = coderPrefix+".bit";
  private static final String symbolCoderPrefix = coderPrefix+".symbol";

  @SuppressWarnings("unchecked")
  public static final BitEncoder createBitEncoder(String name)
      throws ClassNotFoundException, InstantiationException,
      IllegalAccessException {

    StringBuilder className = new StringBuilder();
    // For name "X" this loads com.seldatix.ir.core.util.coder.bit.XEncoder. An unknown name throws
    // ClassNotFoundException.
    className.append(bitCoderPrefix).append('.').append(name).append("Encoder");
    // The unchecked cast is not verified here; a loaded class of another type fails with
    // ClassCastException only when the new instance is returned as a BitEncoder.
    Class<BitEncoder> c = (Class<BitEncoder>) Class.forName(className.toString());
    
    // Needs an accessible no-argument constructor, otherwise InstantiationException or
    // IllegalAccessException is thrown; each call makes a new instance.
    return c.newInstance();
  }

  @SuppressWarnings("unchecked")
  public static final SymbolEncoder createSymbolEncoder(String name)
      throws ClassNotFoundException, InstantiationException,
      IllegalAccessException {

    StringBuilder className = new StringBuilder();
    // Name "X" resolves to com.seldatix.ir.core.util.coder.symbol.XEncoder.
    className.append(symbolCoderPrefix).append('.').append(name).append("Encoder");

    Class<SymbolEncoder> c = (Class<SymbolEncoder>) Class.forName(className.toString());
    return c.newInstance();
  }

  @SuppressWarnings("unchecked")
  public static final BitDecoder createBitDecoder(String name)
      throws InstantiationException, IllegalAccessException,
      ClassNotFoundException {

    StringBuilder className = new StringBuilder();
    // Decoders take the same name with the Decoder suffix, so "X" gives bit.XDecoder in the same
    // package as bit.XEncoder.
    className.append(bitCoderPrefix).append('.').append(name).append("Decoder");
    Class<BitDecoder> c = (Class<BitDecoder>) Class.forName(className.toString());

    return c.newInstance();
  }

  @SuppressWarnings("unchecked")
  public static final SymbolDecoder createSymbolDecoder(String name)
      throws ClassNotFoundException, InstantiationException,
      IllegalAccessException {

    StringBuilder className = new StringBuilder();
    className.append(symbolCoderPrefix).append('.').append(name).append("Decoder");

    Class<SymbolDecoder> c = (Class<SymbolDecoder>) Class.forName(className.toString());

    return c.newInstance();
  }
}
