/*
 * Records, for each segment number counted up from zero, a file position and a size in two
 * parallel arrays. Entries are filled strictly in order through append and read back with
 * getPosition and getSize. last counts the filled entries and is the only segment number the next
 * append accepts. store writes last and then each pair as variable-byte numbers, and load reads
 * them back in that same order, so the two must change together.
 */
package com.seldatix.ir.core.repository;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.StorableStructure;
import com.seldatix.ir.util.common.ArrayUtil;
import com.seldatix.ir.util.common.ByteUtil;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SegmentAllocationTable extends StorableStructure {

  private static final int INITIAL_CAPACITY = 4096;

  /**
   * Indexed by segment number in step with segmentSize; only indexes below last hold appended
   * data.
   */
  private long[] segmentPosition;
  private int[] segmentSize;
  private int last;

  /**
   * 새로운 SegmentAllocationTable 을 생성한다. 만약 create가 true이면, f file 을 새로 생성한다.
   * 
   * @param f
   *          SegmentAllocationTable 이 저장될 파일
   * @param create
   *          새로 생성할지 여부
   * @throws IRException
   */
  public SegmentAllocationTable(File f, boolean create) throws IRException {
    this(f, create, false);
  }

  public SegmentAllocationTable(File f, boolean create, boolean compress) throws IRException {
    super(f, create, null, compress);
  }

  public final void append(int segNo, long position, int size) {
    // Segments must arrive in order with no gaps; with assertions off, the values are still
    // written at index last whatever segNo is.
    assert (segNo == last) : segNo + "," + last;
    if (segNo >= segmentPosition.length) {
      int oldLength = segmentPosition.length;
      // Grows by a fifth of the current length, e.g. 4096 slots gain 819 to become 4915.
      int newIncrease = (int) (segmentPosition.length * 0.2);
      segmentPosition = ArrayUtil.reallocIncrease(segmentPosition, newIncrease);
      segmentSize = ArrayUtil.reallocIncrease(segmentSize, newIncrease);
      for (int i = oldLength; i < segmentPosition.length; i++) {
        segmentPosition[i] = -1;
      }
    }
    segmentPosition[last] = position;
    segmentSize[last] = size;
    last++;
  }

  public final long getPosition(int segNo) {
    // Segment numbers not yet appended give -1 rather than whatever the array holds past last.
    return (segNo >= last) ? -1 : segmentPosition[segNo];
  }

  public final int getSize(int segNo) {
    return (segNo >= last) ? -1 : segmentSize[segNo];
  }

  public int last() {
    return last;
  }

  protected void init(Object arg) {
    segmentPosition = new long[INITIAL_CAPACITY];
    for (int i = 0; i < segmentPosition.length; i++) {
      segmentPosition[i] = -1;
    }
    segmentSize = new int[INITIAL_CAPACITY];
    last = 0;
  }

  protected void load(ObjectInputStream in) throws IRException {
    try {
      int size;
      last = in.readInt();
      // Keeps at least the initial capacity, so a small loaded table does not grow on its first
      // append; a table loaded exactly full grows on its next append.
      size = last < INITIAL_CAPACITY ? INITIAL_CAPACITY : last;
      segmentPosition = new long[size];
      segmentSize = new int[size];
      for (int i = 0; i < last; i++) {
        segmentPosition[i] = ByteUtil.readVbLong(in);
        segmentSize[i] = ByteUtil.readVbInt(in);
      }
    } catch (IOException e) {
      throw new IRException("Cannot load SegmentAllocationTable.", e);
    }
  }

  protected void store(ObjectOutputStream out) throws IRException {
    try {
      out.writeInt(last);
      for (int i = 0; i < last; i++) {
        ByteUtil.writeVbLong(out, segmentPosition[i]);
        ByteUtil.writeVbInt(out, segmentSize[i]);
      }
    } catch (IOException e) {
      throw new IRException("Cannot store SegmentAllocationTable.", e);
    }
  }
}
