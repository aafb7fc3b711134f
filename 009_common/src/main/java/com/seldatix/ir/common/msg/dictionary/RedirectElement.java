/*
 * Holds redirect URLs for one key, each with a start and an end time, in parallel arrays of which
 * the first urlCount slots are in use. The byte form written by createBytes and serializeValues is
 * an int count followed, per entry, by a variable-byte start, a variable-byte end and the URL
 * chars, and deserializeValues reads that layout back. available tests one entry's time window
 * against the clock.
 */
package com.seldatix.ir.common.msg.dictionary;

import com.seldatix.commons.type.ByteUtil;
import com.seldatix.ir.util.common.StringUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;

public class RedirectElement {
  
  private static final float RESIZE_FACTOR = 1.5f;

  private int urlCount;
  
  private long[] start;
  private long[] end;
  private char[][] url;
  
  /**
   * Compares the whole arrays, including any empty slots left by growth, not only the first
   * urlCount entries.
   */
  public boolean equals(Object obj) {
    if (obj instanceof RedirectElement) {
      RedirectElement o = (RedirectElement)obj;
      
      if (!Arrays.deepEquals(url, o.url)) return false;
      if (!Arrays.equals(start, o.start)) return false;
      if (!Arrays.equals(end, o.end)) return false;
      return true;
      
    } else {
      return false;
    }
  }
  
  /**
   * An end of 0 means no end. Both bounds are inclusive and are compared with
   * System.currentTimeMillis, so the times are epoch milliseconds.
   */
  public boolean available(int index) {
    long currentTime = System.currentTimeMillis();
    
    if (start[index] <= currentTime
          && (end[index] == 0 || currentTime <= end[index])) {
      
      return true;
      
    } else {
      
      return false;
    }
  }

  public RedirectElement(long[] start, long[] end, String url) {
    this(start, end, StringUtil.convert(new String[] { url}));
  }
  
  /**
   * The arrays are kept as given rather than copied, and all their slots count as used, so
   * urlCount is url.length and the next add grows them.
   */
  public RedirectElement(long[] start, long[] end, char[][] url) {
    this.urlCount = url.length;
    this.start = start;
    this.end = end;
    this.url = url;
  }

  public RedirectElement(byte[] values) throws IOException {
    deserializeValues(values);
  }

  public static byte[] createBytes(final long[] start, final long[] end, final char[][] url) throws IOException {    
    // Returns null when the three arrays differ in length or are empty.
    if (!(start.length == end.length && start.length == url.length)) {
      return null;
    }
    
    int length = start.length;
    
    if (length < 1) {
      return null;
    }
    
    int urlCount = 0;
    // Only the entries before the first null URL are written: URLs {a, null, b} give a count of 1.
    for (int i = 0; i < url.length && url[i] != null; i++) {
      urlCount++;
    }
    
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    baos.write(ByteUtil.writeInt(urlCount));
    for (int i = 0; i < urlCount; i++) {
        baos.write(ByteUtil.writeVbLong(start[i]));
        baos.write(ByteUtil.writeVbLong(end[i]));
        baos.write(ByteUtil.writeChars(url[i]));
    }
    return baos.toByteArray();
  }
  
  /**
   * Writes the same layout as createBytes, covering the first urlCount entries.
   */
  public byte[] serializeValues() throws IOException {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    
    baos.write(ByteUtil.writeInt(urlCount));
    
    for (int i = 0; i < urlCount; i++) {
      baos.write(ByteUtil.writeVbLong(start[i]));
      baos.write(ByteUtil.writeVbLong(end[i]));
      baos.write(ByteUtil.writeChars(url[i]));
    }
    
    return baos.toByteArray();
  }

  private void deserializeValues(byte[] values) throws IOException {
    ByteArrayInputStream bais = new ByteArrayInputStream(values);
    
    urlCount = ByteUtil.readInt(bais);
    
    start = new long[urlCount];
    end = new long[urlCount];
    url = new char[urlCount][];
    
    for (int i = 0; i < urlCount; i++) {
      start[i] = ByteUtil.readVbLong(bais);
      end[i] = ByteUtil.readVbLong(bais);
      url[i] = ByteUtil.readChars(bais);
    }
    
    bais.close();
  }

  public int getUrlCount() {
    return urlCount;
  }
  
  public long[] getStart() {
    return start;
  }
  
  public long getStart(int index) {
    return start[index];
  }
  
  public long[] getEnd() {
    return end;
  }
  
  public long getEnd(int index) {
    return end[index];
  }
  
  public char[][] getUrl() {
    return url;
  }
  
  public char[] getUrl(int index) {
    return url[index];
  }
  
  /**
   * Appends after the last used slot, growing all three arrays first when they are full.
   */
  public void add(long start, long end, char[] url) {
    ensureCapacity();
    
    this.start[urlCount] = start;
    this.end[urlCount] = end;
    this.url[urlCount] = url;
    
    urlCount++;
  }
  
  private void ensureCapacity() {
    // Fullness is judged from url.length alone; start and end are always resized to the same
    // length, so they fill together.
    if (urlCount >= url.length) {

      // Grows 1.5x above one entry, otherwise doubles with at least one slot. For example, 4 becomes 6 and 1 becomes 2.
      int newSize = (urlCount>1)?(int)(urlCount * RESIZE_FACTOR):Math.max(1, urlCount * 2);

      long[] newStart = new long[newSize];
      long[] newEnd = new long[newSize];
      char[][] newUrl = new char[newSize][];
      
      System.arraycopy(start, 0, newStart, 0, urlCount);
      System.arraycopy(end, 0, newEnd, 0, urlCount);
      System.arraycopy(url, 0, newUrl, 0, url.length);
      
      start = newStart;
      end = newEnd;
      url = newUrl;
    }
  }
  
  /**
   * The times are rendered as dates, so an end of 0 prints as the epoch start.
   */
  public String toString() {
    StringBuffer buf = new StringBuffer();
    
    for (int i = 0; i < urlCount; i++) {
      
      buf.append("[Url: ").append(url[i]).append(']');
      buf.append("[Start : ").append(new Date(start[i])).append(']');
      buf.append("[End : ").append(new Date(end[i])).append(']');
      buf.append('\n');
    }
    
    return buf.toString();
  }
}
