/*
 * Compresses a char symbol array with a rotation sort and move-to-front coding. encodeSparse ranks
 * the distinct values and builds a layered presence bitmap, and blocksort sorts all cyclic
 * rotations. encode then codes the symbol before each sorted rotation, writing zero runs as base-2
 * digits. The stream order is length, distinct count, coded symbols, bitmap bytes and firstPtr,
 * and the methods share work arrays held in instance fields.
 */
package com.seldatix.ir.core.util.coder;

import com.seldatix.ir.core.util.container.SymbolArray;
import com.seldatix.ir.util.io.OutputBitStream;

import java.io.IOException;
import java.io.OutputStream;

public class FastMergedCompressor implements Compressor {

  private static final int MAX_SYMBOL_SIZE = 65536;
  private static final int SYMBOL_BITMAP_SIZE = MAX_SYMBOL_SIZE / 8;
  /**
   * Worst case of the layered bitmap: 8192 leaf bytes, plus one summary byte per 8 leaves (1024),
   * per 64 (128), per 512 (16) and per 4096 (2), so 9362 bytes in all.
   */
  private static final int MAX_SPARSE_BITMAP_SIZE = SYMBOL_BITMAP_SIZE +
    SYMBOL_BITMAP_SIZE / 8 + SYMBOL_BITMAP_SIZE / 64 +
    SYMBOL_BITMAP_SIZE / 512 + SYMBOL_BITMAP_SIZE / 4096;

  private byte[] symbolBitmap = new byte[SYMBOL_BITMAP_SIZE];
  /**
   * Holds 0/1 presence flags inside encodeSparse, and afterwards each present value's dense rank,
   * which blocksort and encode index by.
   */
  private char[] sparseMapping = new char[MAX_SYMBOL_SIZE];
  private byte[] sparseBitmap = new byte[MAX_SPARSE_BITMAP_SIZE];

  private static final boolean debugPrint = false;
  private static final int QSORT_SMALL_THRESH = 10;
  private static final int QSORT_STACK_SIZE = 100;

  /**
   * Explicit range stack for quicksort, fixed at 100 entries; the larger part is pushed first so
   * the smaller one is popped and split next, which keeps pending ranges few.
   */
  private int[] stackLo = new int[QSORT_STACK_SIZE];
  private int[] stackHi = new int[QSORT_STACK_SIZE];
  private int stackPointer;

  private static final int INITIAL_MAX_BLOCK = 64 * 1024;
  private static final int INITIAL_MAX_SYMBOL = 256;

  private int maxBlockSize = 0;
  private int[] permuteMapping;
  private int[] workingBlock;
  private int[] bhTable;

  private int maxSymbolSize = 0;
  private int[] symbolFreq = new int[MAX_SYMBOL_SIZE + 1];
  private char[] mftMapping = new char[MAX_SYMBOL_SIZE];
  private int writePos;

  /**
   * Buffers only grow and are instance state, so encode calls on one instance must not overlap.
   */
  protected void ensureCapacity(SymbolArray s) {
    if (s.length() > maxBlockSize)
      allocBlockBuffer(s.length());
  }

  private void allocBlockBuffer(int size) {
    maxBlockSize = size;
    permuteMapping = new int[size];
    workingBlock = new int[size];
    bhTable = new int[2 + size / 32 + 1];
  }

  private final int min(int a, int b) {
    return (a < b) ? a : b;
  }

  private final void swapMapping(int a, int b) {
    int tmp = permuteMapping[a];
    permuteMapping[a] = permuteMapping[b];
    permuteMapping[b] = tmp;
  }

  private final void swapArrayMapping(int zzp1, int zzp2, int zzn) {
    int zztp1 = zzp1, zztp2 = zzp2;
    while (zzn > 0) {
      swapMapping(zztp1, zztp2);
      ++zztp1;
      ++zztp2;
      --zzn;
    }
  }

  /**
   * Sorts permuteMapping[lo..hi], both ends inclusive, by ascending workingBlock key; a stride-4
   * pass first moves entries near their place so the final stride-1 pass shifts less.
   */
  private final void insertionSort(int lo, int hi) {
    int i, j, ch;
    if (lo == hi) {
      return;
    }

    if (hi - lo > 3) {
      for (i = hi - 4; i >= lo; i--) {
        int m = permuteMapping[i];
        ch = workingBlock[m];
        for (j = i + 4; j <= hi && ch > workingBlock[permuteMapping[j]]; j += 4) {
          permuteMapping[j - 4] = permuteMapping[j];
        }
        permuteMapping[j - 4] = m;
      }
    }

    for (i = hi - 1; i >= lo; i--) {
      int m = permuteMapping[i];
      ch = workingBlock[m];
      for (j = i + 1; j <= hi && ch > workingBlock[permuteMapping[j]]; j += 1) {
        permuteMapping[j - 1] = permuteMapping[j];
      }
      permuteMapping[j - 1] = m;
    }
  }

  /**
   * Three-way partition sort of permuteMapping[loSt..hiSt] by workingBlock key; ranges under
   * QSORT_SMALL_THRESH go to insertionSort, and the pivot-equal middle of each range is final and
   * never pushed.
   */
  private final void quicksort(int loSt, int hiSt) {
    int lo, unLo, ltLo, hi, unHi, gtHi, m, n, med, r, r3;
    r = 0;
    int stackPointer = 0;
    stackLo[stackPointer] = loSt;
    stackHi[stackPointer] = hiSt;
    ++stackPointer;

    while (stackPointer > 0) {
      --stackPointer;
      lo = stackLo[stackPointer];
      hi = stackHi[stackPointer];

      if (hi - lo < QSORT_SMALL_THRESH) {
        insertionSort(lo, hi);
        continue;
      }

      // Pseudo-random pivot among lo, middle and hi: starting from r = 0 the sequence gives r = 1
      // (middle), then r = 7622, and 7622 % 3 = 2 selects hi.
      r = ((r * 7621) + 1) % 32768;
      r3 = r % 3;
      if (r3 == 0)
        med = workingBlock[permuteMapping[lo]];
      else if (r3 == 1)
        med = workingBlock[permuteMapping[(lo + hi) >> 1]];
      else
        med = workingBlock[permuteMapping[hi]];

      // While partitioning, lo..ltLo-1 equal the pivot, ltLo..unLo-1 are smaller, unHi+1..gtHi are
      // larger and gtHi+1..hi equal the pivot.
      ltLo = unLo = lo;
      gtHi = unHi = hi;

      while (true) {
        while (true) {
          if (unLo > unHi) {
            break;
          }
          n = workingBlock[permuteMapping[unLo]] - med;
          if (n == 0) {
            swapMapping(unLo, ltLo);
            ++ltLo;
            ++unLo;
            continue;
          }
          ;
          if (n > 0)
            break;
          ++unLo;
        }
        while (true) {
          if (unLo > unHi) {
            break;
          }
          n = workingBlock[permuteMapping[unHi]] - med;
          if (n == 0) {
            swapMapping(unHi, gtHi);
            --gtHi;
            --unHi;
            continue;
          }
          ;
          if (n < 0)
            break;
          --unHi;
        }
        if (unLo > unHi)
          break;
        swapMapping(unLo, unHi);
        ++unLo;
        --unHi;
      }

      // every element equals the pivot: nothing left to split in this range
      if (gtHi < ltLo)
        continue;

      // Swapping the shorter length of each pair moves both pivot-equal runs into the middle,
      // leaving smaller, equal, larger.
      n = min(ltLo - lo, unLo - ltLo);
      swapArrayMapping(lo, unLo - n, n);
      m = min(hi - gtHi, gtHi - unHi);
      swapArrayMapping(unLo, hi - m + 1, m);

      // n ends the smaller part and m starts the larger part; for example lo = 0, ltLo = 2 and
      // unLo = 5 give three smaller keys and n = 2.
      n = lo + unLo - ltLo - 1;
      m = hi - (gtHi - unHi) + 1;

      if (n - lo > hi - m) {
        stackLo[stackPointer] = lo;
        stackHi[stackPointer] = n;
        ++stackPointer;
        stackLo[stackPointer] = m;
        stackHi[stackPointer] = hi;
        ++stackPointer;
      } else {
        stackLo[stackPointer] = m;
        stackHi[stackPointer] = hi;
        ++stackPointer;
        stackLo[stackPointer] = lo;
        stackHi[stackPointer] = n;
        ++stackPointer;
      }
    }
  }

  private final void SET_BH(int zz) {
    bhTable[zz >> 5] |= (1 << (zz & 31));
  }

  private final void CLEAR_BH(int zz) {
    bhTable[zz >> 5] &= ~(1 << (zz & 31));
  }

  private final boolean ISSET_BH(int zz) {
    return (bhTable[zz >> 5] & (1 << (zz & 31))) != 0;
  }

  private final boolean ISUNALIGNED_BH(int zz) {
    return ((zz) & 0x01f) != 0x00;
  }

  private final int WORD_BH(int zz) {
    return bhTable[zz >> 5];
  }

  /**
   * Sorts all cyclic rotations of block into permuteMapping. It first counting-sorts by the dense
   * rank of the first symbol. Passes with h = 1, 2, 4 and so on then re-sort each unfinished
   * bucket by the bucket of the rotation starting h later.
   */
  private final void blocksort(char[] block, int length, int symbolCount) {

    // set up the symbol frequency table
    for (int i = 0; i < symbolCount + 1; ++i) {
      symbolFreq[i] = 0;
    }
    for (int i = 0; i < length; ++i) {
      symbolFreq[sparseMapping[block[i]]]++;
    }
    // Prefix sums give bucket ends, which the placing loop decrements to bucket starts; for "bab"
    // (a = 0, b = 1) counts [1, 2] become [1, 3], permuteMapping becomes [1, 2, 0] and symbolFreq
    // ends as [0, 1].
    for (int i = 1; i < symbolCount + 1; i++) {
      symbolFreq[i] += symbolFreq[i - 1];
    }
    for (int i = 0; i < length; ++i) {
      int symbol = sparseMapping[block[i]];
      int pos = symbolFreq[symbol] - 1;
      symbolFreq[symbol] = pos;
      permuteMapping[pos] = i;
    }

    // set up the 'block assigned' information
    int nBhtab = 2 + length / 32;

    for (int i = 0; i < nBhtab; i++) {
      bhTable[i] = 0;
    }
    for (int i = 0; i < symbolCount; ++i) {
      SET_BH(symbolFreq[i]);
    }

    // Alternating set and clear sentinels after length stop every bit scan past the end, and their
    // words are never all ones or all zeros, so the whole-word skips stop there too.
    for (int i = 0; i < 32; i++) {
      SET_BH(length + 2 * i);
      CLEAR_BH(length + 2 * i + 1);
    }

    int j, k, l, r, cc, cc1;
    int nNotDone;
    int h;

    h = 1;
    while (true) {
      j = 0;
      // j tracks the start of the bucket holding sorted position i; that value becomes the key of
      // the rotation h positions earlier, wrapping at length.
      for (int i = 0; i < length; ++i) {
        if (ISSET_BH(i)) {
          j = i;
        }
        k = permuteMapping[i] - h;
        if (k < 0)
          k += length;
        workingBlock[k] = j;
      }

      nNotDone = 0;
      r = -1;
      // Each round finds the next bucket [l, r] holding more than one rotation: skip positions
      // that are their own bucket, then run on to the next bucket start.
      while (true) {
        k = r + 1;
        while (ISSET_BH(k) && ISUNALIGNED_BH(k))
          k++;
        if (ISSET_BH(k)) {
          while (WORD_BH(k) == 0xffffffff) {
            k += 32;
          }

          while (ISSET_BH(k)) {
            k++;
          }
        }
        l = k - 1;
        if (l >= length) {
          break;
        }
        while (!ISSET_BH(k) && ISUNALIGNED_BH(k)) {
          k++;
        }
        if (!ISSET_BH(k)) {
          while (WORD_BH(k) == 0x00000000) {
            k += 32;
          }
          while (!ISSET_BH(k)) {
            k++;
          }
        }
        r = k - 1;
        if (r >= length) {
          break;
        }

        if (r > l) {
          nNotDone += (r - l + 1);
          quicksort(l, r);
          // Keys are bucket starts and never negative, so the range's first entry is always
          // flagged; later flags split the range where keys change.
          cc = -1;

          for (int i = l; i <= r; ++i) {
            cc1 = workingBlock[permuteMapping[i]];
            if (cc != cc1) {
              SET_BH(i);
              cc = cc1;
            }
          }
        }
      }

      h *= 2;
      if (h > length || nNotDone == 0)
        break;
    }
  }

  private int encodeSparse(char[] srcSymbols, int length) {
    // mark the symbols that occur in the input
    for (int i = 0; i < MAX_SYMBOL_SIZE; ++i) {
      sparseMapping[i] = 0;
    }
    for (int i = 0; i < length; ++i) {
      sparseMapping[srcSymbols[i]] = 1;
    }

    char symbolCount = 0;
    // Ranks follow ascending value: if only 3 and 9 occur they get ranks 0 and 1, with
    // symbolBitmap[0] = 0x08 and symbolBitmap[1] = 0x02.
    for (int i = 0; i < MAX_SYMBOL_SIZE; i += 8) {
      byte bitmap = 0;
      for (int j = 0; j < 8; ++j) {
        if (sparseMapping[i + j] != 0) {
          sparseMapping[i + j] = symbolCount++;
          bitmap |= (1 << j);
        }
      }
      symbolBitmap[i >> 3] = bitmap;
    }

    // build a better symbolBitmap
    // TODO for performance, using bitwise operation 
    writePos = MAX_SPARSE_BITMAP_SIZE;
    int readPos = SYMBOL_BITMAP_SIZE;
    byte bitmap64 = 0;
    byte bitmap512 = 0;
    byte bitmap4096 = 0;
    byte bitmap32768 = 0;

    // Written backwards, each summary byte lands before the nonzero bytes it flags, and empty
    // blocks are dropped. For values 3 and 9 alone the result is 0x01, 0x01, 0x01, 0x03, 0x08,
    // 0x02, 0x00, the last being the zero top byte of the upper half.
    while (readPos > 0) {
      readPos -= 8;

      if (symbolBitmap[readPos + 7] != 0) {
        sparseBitmap[--writePos] = symbolBitmap[readPos + 7];
        bitmap64 |= (1 << 7);
      }
      if (symbolBitmap[readPos + 6] != 0) {
        sparseBitmap[--writePos] = symbolBitmap[readPos + 6];
        bitmap64 |= (1 << 6);
      }
      if (symbolBitmap[readPos + 5] != 0) {
        sparseBitmap[--writePos] = symbolBitmap[readPos + 5];
        bitmap64 |= (1 << 5);
      }
      if (symbolBitmap[readPos + 4] != 0) {
        sparseBitmap[--writePos] = symbolBitmap[readPos + 4];
        bitmap64 |= (1 << 4);
      }
      if (symbolBitmap[readPos + 3] != 0) {
        sparseBitmap[--writePos] = symbolBitmap[readPos + 3];
        bitmap64 |= (1 << 3);
      }
      if (symbolBitmap[readPos + 2] != 0) {
        sparseBitmap[--writePos] = symbolBitmap[readPos + 2];
        bitmap64 |= (1 << 2);
      }
      if (symbolBitmap[readPos + 1] != 0) {
        sparseBitmap[--writePos] = symbolBitmap[readPos + 1];
        bitmap64 |= (1 << 1);
      }
      if (symbolBitmap[readPos + 0] != 0) {
        sparseBitmap[--writePos] = symbolBitmap[readPos + 0];
        bitmap64 |= (1 << 0);
      }

      if (bitmap64 != 0) {
        sparseBitmap[--writePos] = bitmap64;
        bitmap64 = 0;
        bitmap512 |= (1 << ((readPos >> 3) & 7));
      }
      if ((readPos & 63) != 0)
        continue;

      if (bitmap512 != 0) {
        sparseBitmap[--writePos] = bitmap512;
        bitmap512 = 0;
        bitmap4096 |= (1 << ((readPos >> 6) & 7));
      }
      if ((readPos & 511) != 0)
        continue;

      if (bitmap4096 != 0) {
        sparseBitmap[--writePos] = bitmap4096;
        bitmap4096 = 0;
        bitmap32768 |= (1 << ((readPos >> 9) & 7));
      }
      if ((readPos & 4095) != 0)
        continue;

      sparseBitmap[--writePos] = bitmap32768;
      bitmap32768 = 0;
    }
    return symbolCount;
  }

  public void encode(SymbolArray src, OutputStream out) throws IOException {
    final int base = 7;
    ensureCapacity(src);
    OutputBitStream obs = new OutputBitStream(out);
    int length = src.length();
    // encodeSparse must run first, because blocksort and the coding loop read the ranks it leaves
    // in sparseMapping.
    int symbolCount = encodeSparse(src.symbols(), src.length());
    blocksort(src.symbols(), length, symbolCount);
    obs.writeInt(length, 32);
    obs.writeInt(symbolCount, 16);

    for (char i = 0; i < symbolCount; ++i) {
      mftMapping[i] = i;
    }

    // mtfAndRle2
    char ch;
    char[] srcSymbols = src.symbols();
    int firstPtr = 0;
    int count = 0;
    for (int i = 0; i < length; ++i) {
      // Each sorted row outputs the symbol just before its rotation start, wrapping to the last
      // symbol for start 0; firstPtr keeps the row whose rotation starts at 1.
      int pos = permuteMapping[i] - 1;
      if (pos == 0) {
        firstPtr = i;
      }
      if (pos < 0) {
        pos += length;
      }
      int value = sparseMapping[srcSymbols[pos]];

      // Move-to-front variant: a value at index 1 moves to the front, but one found at index 2 or
      // beyond moves only to index 1; list [a, b, c, d] with value d gives ch = 3 and list [a, d,
      // b, c].
      if (mftMapping[0] == value) {
        ch = 0;
      } else if (mftMapping[1] == value) {
        ch = 1;
        mftMapping[1] = mftMapping[0];
        mftMapping[0] = (char)value;
      } else {
        int j = 2;
        int current = mftMapping[j];
        mftMapping[2] = mftMapping[1];
        while (value != current) {
          ++j;
          int tmp = current;
          current = mftMapping[j];
          mftMapping[j] = (char)tmp;
        }
        mftMapping[1] = (char)current;
        ch = (char)j;
      }

      // Zero indexes are counted; the run is written as count - 1 in base-2 digits, least
      // significant first, each next digit taken from (count - 2) / 2, so 5 zeros give digits 0
      // then 1.
      if (ch == 0) {
        ++count;
      } else {
        if (count > 0) {
          --count;
          while (true) {
            /* ZRLE: write numbers in base-2 */
            obs.writeSkewedGolomb(count % 2, base);
            if (count < 2) {
              break;
            }
            count = (count - 2) / 2;
          }
          count = 0;
        }

        // Nonzero indexes are written as ch + 1, which leaves codes 0 and 1 for run digits.
        obs.writeSkewedGolomb(ch + 1, base);
      }
    }
    if (count > 0) {
      --count;
      while (true) {
        /* ZRLE: write numbers in base-2 */
        obs.writeSkewedGolomb(count % 2, base);
        if (count < 2) {
          break;
        }
        count = (count - 2) / 2;
      }
      count = 0;
    }

    // write sparse bitmap
    for (int i = writePos; i < MAX_SPARSE_BITMAP_SIZE; ++i) {
      obs.writeInt(sparseBitmap[i], 8);
    }
    // firstPtr comes after the bitmap; align pads to a byte boundary before the flush, and out is
    // not closed.
    obs.writeInt(firstPtr, 32);

    obs.align();
    obs.flush();
  }
}
