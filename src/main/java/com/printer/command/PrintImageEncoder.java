/*
 * Converts a Bitmap to printer bytes with RasterPrinter.writeImage24 and exposes them in its own
 * public imageBytes field as well as returning them.
 */
package com.printer.command;

import android.graphics.Bitmap;

import com.printer.sdk.PrinterErrors;
import com.printer.raster.RasterPrinter;
import com.printer.sdk.PrinterConstants.TransportType;

import java.io.ByteArrayOutputStream;

public class PrintImageEncoder
  extends PrinterCommand
{
  /**
   * Holds the last successful encoding; null before any call or after a failed one.
   */
  public byte[] imageBytes = null;
  
  public PrintImageEncoder(TransportType transportType, String param)
  {
    super(transportType, param);
  }
  


  @Override
  protected void finalize()
    throws Throwable
  {
    super.finalize();
  }
  
  @Override
  public byte[] printBitmap(Bitmap bitmap)
  {
    imageBytes = null;
    RasterPrinter printer = new RasterPrinter(bitmap);
    ByteArrayOutputStream ops = new ByteArrayOutputStream();
    int ret = 0;
    try {
      ret = printer.writeImage24(ops);
    } catch (Exception e) {
      PrinterErrors.setErrorCode(16387);
      return null;
    }
    


    // A return of 1 means success; any other value sets error 16387 and leaves the result null.
    if (ret == 1) {
      imageBytes = ops.toByteArray();
    } else {
      PrinterErrors.setErrorCode(16387);
    }
    return imageBytes;
  }
}
