/*
 * Turns a Bitmap into printer bytes by having RasterPrinter.writeImage8 write into a memory
 * stream, and keeps the result in the inherited buffer field.
 */
package com.printer.command;

import android.graphics.Bitmap;

import com.printer.sdk.PrinterErrors;
import com.printer.raster.RasterPrinter;
import com.printer.sdk.PrinterConstants.TransportType;

import java.io.ByteArrayOutputStream;

public class Esc8ImageEncoder
  extends PrinterCommand
{
  public Esc8ImageEncoder(TransportType transportType, String param)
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
    // Reset first, so a failed call never returns a previous image.
    buffer = null;
    RasterPrinter printer = new RasterPrinter(bitmap);
    ByteArrayOutputStream ops = new ByteArrayOutputStream();
    int ret = 0;
    try {
      ret = printer.writeImage8(ops);
    }
    catch (Exception localException) {
      PrinterErrors.setErrorCode(16387);
      return null;
    }
    
    // Only a result of 1 counts as success; any other result, like a thrown exception, records
    // error 16387 and gives null.
    if (ret == 1) {
      buffer = ops.toByteArray();
    } else {
      PrinterErrors.setErrorCode(16387);
    }
    return buffer;
  }
}
