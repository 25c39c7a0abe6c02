/*
 * Splits on a literal separator, not a regex, keeping empty pieces: "a,,b" split on "," gives "a",
 * "", "b"; a null for either argument gives null.
 */
package com.printer.raster;

import java.util.ArrayList;
import java.util.List;

public class StringUtils
{
  public static String[] split(String a, String separator)
  {
    if ((a != null) && (separator != null)) {
      List list = new ArrayList();
      int index = -1;
      while (-1 != (index = a.indexOf(separator))) {
        list.add(a.substring(0, index));
        a = a.substring(index + separator.length());
      }
      list.add(a);
      String[] array = new String[0];
      array = (String[])list.toArray(array);
      return array;
    }
    return null;
  }
}
