/*
 * Converts a Bitmap to printer bytes by having RasterPrinter.writeImage24 write into a memory
 * stream, storing the result in the inherited buffer field.
 */
package com.printer.command;

import android.graphics.Bitmap;

import com.printer.sdk.PrinterErrors;
import com.printer.raster.RasterPrinter;
import com.printer.sdk.PrinterConstants.TransportType;

import java.io.ByteArrayOutputStream;

public class ImageBytesEncoder
  extends PrinterCommand
{
  public ImageBytesEncoder(TransportType transportType, String param)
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
    // Cleared before encoding so a failure never hands back an older image.
    buffer = null;
    RasterPrinter printer = new RasterPrinter(bitmap);
    ByteArrayOutputStream ops = new ByteArrayOutputStream();
    int ret = 0;
    try {
      ret = printer.writeImage24(ops);
    }
    catch (Exception localException) {
      PrinterErrors.setErrorCode(16387);
      return null;
    }
    
    // Only 1 signals success; any other value, like a thrown exception, sets error 16387 and
    // returns null.
    if (ret == 1) {
      buffer = ops.toByteArray();
    } else {
      PrinterErrors.setErrorCode(16387);
    }
    return buffer;
  }
}
