/*
 * Static helpers for splitting, slicing, patching and joining byte arrays and for encoding text as
 * GB18030.
 */
package com.printer.raster;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class ByteArrayUtils
{
  /**
   * Cuts bytes into eachPartLength chunks plus any shorter tail: 10 bytes in parts of 4 gives 4, 4
   * and 2 bytes.
   */
  public static List splitBytes(byte[] bytes, int eachPartLength)
  {
    List arrayList = new ArrayList();
    int toPartCount = bytes.length / eachPartLength;
    int remainder = bytes.length % eachPartLength;
    // Shorter input is returned itself as the only element, uncopied.
    if (bytes.length < eachPartLength) {
      arrayList.add(bytes);
      return arrayList;
    }
    for (int i = 0; i < toPartCount; i++) {
      byte[] toPartBtyeArray = new byte[eachPartLength];
      for (int j = 0; j < eachPartLength; j++) {
        toPartBtyeArray[j] = bytes[(i * eachPartLength + j)];
      }
      arrayList.add(toPartBtyeArray);
    }
    if (remainder != 0) {
      byte[] remainderByteArray = new byte[remainder];
      for (int k = 0; k < remainder; k++) {
        remainderByteArray[k] = bytes[(toPartCount * eachPartLength + k)];
      }
      arrayList.add(remainderByteArray);
    }
    return arrayList;
  }
  
  /**
   * Returns null if the runtime lacks the GB18030 charset.
   */
  public static byte[] toGb18030Bytes(String prefix) {
    try {
      return prefix.getBytes("GB18030");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return null;
  }
  
  /**
   * Copies origin[from..to] with both ends inclusive, so 2 to 4 gives 3 bytes; a negative from or
   * a to below from gives null.
   */
  public static byte[] copyRange(byte[] origin, int from, int to)
  {
    byte[] a = null;
    if ((from >= 0) && (to >= from)) {
      a = new byte[to - from + 1];
      for (int i = from; i <= to; i++) {
        a[(i - from)] = origin[i];
      }
    }
    return a;
  }
  
  /**
   * Writes insertLength bytes of a, starting at aStartPos, into b at insertToStartPos; if any
   * guard fails b comes back untouched.
   */
  public static byte[] insertBytes(byte[] a, int aStartPos, byte[] b, int insertToStartPos, int insertLength)
  {
    if ((a != null) && (b != null) && (aStartPos >= 0) && (aStartPos < a.length) && (insertToStartPos >= 0) && (insertToStartPos <= b.length) && (insertLength > 0) && (insertLength - aStartPos <= a.length))
    {
      int p = 0;
      // Reaching b's last index builds a new array of insertToStartPos + insertLength bytes, b's
      // head then a's bytes; otherwise b is overwritten in place.
      if (insertToStartPos + insertLength > b.length - 1) {
        byte[] byteArray = new byte[insertToStartPos + insertLength];
        p = aStartPos;
        for (int i = 0; i < byteArray.length; i++) {
          if (i < insertToStartPos) {
            byteArray[i] = b[i];
          } else if (p - aStartPos < insertLength) {
            byteArray[i] = a[p];
            p++;
          }
        }
        return byteArray;
      }
      for (int i = insertToStartPos; i < insertToStartPos + insertLength; i++) {
        b[i] = a[aStartPos];aStartPos++;
      }
    }
    return b;
  }
  
  /**
   * Joins a then b into a new array; a lone non-null input is returned itself, and two nulls give
   * null.
   */
  public static byte[] concatBytes(byte[] a, byte[] b)
  {
    byte[] ret = null;
    if ((a != null) && (b != null)) {
      ret = new byte[a.length + b.length];
      for (int i = 0; i < ret.length; i++) {
        if (i < a.length) {
          ret[i] = a[i];
        } else {
          ret[i] = b[(i - a.length)];
        }
      }
      return ret;
    }
    if ((a == null) && (b != null)) return b;
    if ((a != null) && (b == null)) return a;
    return null;
  }
}
