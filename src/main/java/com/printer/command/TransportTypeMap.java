/*
 * Filled once at class load: the TRANS_WIFI slot holds 1, the TRANS_BT slot holds 2, and any other
 * constant's slot keeps the default 0.
 */
package com.printer.command;

import com.printer.sdk.PrinterConstants.TransportType;

// Maps TransportType ordinals to switch case numbers
class TransportTypeMap
{
  static final int[] ordinals = new int[TransportType.values().length];
  
  static {
    try {
      ordinals[TransportType.TRANS_WIFI.ordinal()] = 1;
    }
    catch (NoSuchFieldError localNoSuchFieldError) {}
    try {
      ordinals[TransportType.TRANS_BT.ordinal()] = 2;
    }
    catch (NoSuchFieldError localNoSuchFieldError1) {}
  }
}
