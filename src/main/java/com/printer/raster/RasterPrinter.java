package com.printer.raster;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.DataOutputStream;
import java.io.OutputStream;

public class RasterPrinter
{
  private Bitmap bitmap;
  private Canvas canvas;
  private int width = 900;
  private int height = 720;
  



  private int bytesWritten = 0;
  
  public static boolean enabledFlag = true;
  public static boolean pendingFlag = false;
  
  public RasterPrinter() {
    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    canvas = new Canvas(bitmap);
    canvas.drawColor(-1);
  }
  
  /**
   * The source is drawn on white, so transparent pixels read as white and not dark.
   */
  public RasterPrinter(Bitmap bitmap) {
    width = bitmap.getWidth();
    height = bitmap.getHeight();
    this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    canvas = new Canvas(this.bitmap);
    canvas.drawColor(-1);
    canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
  }
  
  // Encodes the image as ESC * bands of 8 dots; blank bands only feed paper
  public int writeImage8(OutputStream os)
  {
    byte ESC = 27;
    byte K = 74;
    byte feed = 1;
    byte n1 = 0;
    byte n2 = 0;
    byte c1 = 0;
    
    // Room for 3 bytes per column, with spare for the header and the 4 trailing bytes.
    byte[] imageData = new byte[(width + 23) * 24 / 8 + 1024];
    DataOutputStream out = null;
    try {
      out = new DataOutputStream(os);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Band count rounds up; rows past the image height read as white.
    for (int i = 0; i <= (height + 7) / 8 - 1; i++) {
      imageData[0] = ESC;
      imageData[1] = 42;
      imageData[2] = 1;
      // Dot count goes low byte first: width 900 gives n1 132, n2 3.
      n1 = (byte)(width & 0xFF);
      n2 = (byte)(width >> 8);
      imageData[3] = n1;
      imageData[4] = n2;
      boolean bAllZeros = true;
      int nX1Zero = 0;
      int bCountx1 = 5;
      for (int x = 0; x <= width - 1; x++) {
        c1 = 1;
        for (int y1 = 0; y1 <= 0; y1++) {
          int b = 0;
          for (int y2 = 0; y2 <= 7; y2++) {
            int y = i * 8 + y1 * 8 + y2;
            // 0xFFFFFF is white, for rows past the bottom edge.
            int p = 16777215;
            if (y < height) {
              p = bitmap.getPixel(x, y);
              p &= 0xFFFFFF;
            }
            b <<= 1;
            // Pixels at or below 0xE0E0E0 count as dark
            if (p <= 14737632) {
              b++;
              bAllZeros = false;
              // A dark dot resets the blank run, so nX1Zero ends as the trailing blank column
              // count.
              c1 = 0;
              nX1Zero = 0;
            }
          }
          imageData[(bCountx1++)] = ((byte)b);
        }
        if (c1 == 1)
          nX1Zero++;
      }
      // Trailing blank columns are cut from the band
      if ((!bAllZeros) && (nX1Zero > 0)) {
        bCountx1 -= nX1Zero;
        n1 = (byte)((width - nX1Zero) % 256);
        n2 = (byte)((width - nX1Zero) / 256);
        imageData[3] = n1;
        imageData[4] = n2;
      }
      // Each band ends with CR and then ESC J, which feeds by the band height.
      imageData[(bCountx1++)] = 13;
      imageData[(bCountx1++)] = ESC;
      imageData[(bCountx1++)] = K;
      imageData[(bCountx1++)] = 8;
      if (null != out) {
        try {
          // A blank band sends only a paper feed and no image data.
          if (bAllZeros) {
            out.writeByte(ESC);
            out.writeByte(K);
            out.writeByte(feed);
          } else {
            out.write(imageData, 0, bCountx1);
          }
        } catch (Exception localException) {
          localException.printStackTrace();
        }
      }
    }
    if (null != out) {
      try {
        // Size is read before close so bytesWritten counts all the output.
        bytesWritten = out.size();
        out.flush();
        out.close();
      } catch (Exception localException1) {
        localException1.printStackTrace();
      }
    }
    // Always 1; write failures are only printed, never returned.
    return 1;
  }
  
  /**
   * Drops the references only; the bitmap is not recycled here.
   */
  public void recycle() {
    Bitmap deletingBmp = bitmap;
    bitmap = null;
    canvas = null;
  }
  

  // Encodes the image as ESC * bands of 24 dots; blank bands only feed paper
  public int writeImage24(OutputStream os)
  {
    byte ESC = 27;
    byte K = 74;
    byte feed = 24;
    byte n1 = 0;
    byte n2 = 0;
    byte c1 = 0;
    
    byte[] imageData = new byte[(width + 23) * 24 / 8 + 1024];
    DataOutputStream out = null;
    try {
      out = new DataOutputStream(os);
    } catch (Exception e) {
      e.printStackTrace();
    }
    for (int i = 0; i <= (height + 23) / 24 - 1; i++) {
      imageData[0] = ESC;
      imageData[1] = 42;
      imageData[2] = 39;
      n1 = (byte)(width & 0xFF);
      n2 = (byte)(width >> 8);
      imageData[3] = n1;
      // Counts are set to the full width and cut down later if the right edge is blank.
      imageData[4] = n2;
      boolean bAllZeros = true;
      int nX1Zero = 0;
      int bCountx1 = 5;
      for (int x = 0; x <= width - 1; x++) {
        c1 = 1;
        // Three bytes per column cover 24 dots, top byte first.
        for (int y1 = 0; y1 <= 2; y1++) {
          int b = 0;
          for (int y2 = 0; y2 <= 7; y2++) {
            int y = i * 24 + y1 * 8 + y2;
            int p = 16777215;
            if (y < height) {
              p = bitmap.getPixel(x, y);
              p &= 0xFFFFFF;
            }
            b <<= 1;
            // Pixels at or below 0xE0E0E0 count as dark
            if (p <= 14737632) {
              b++;
              bAllZeros = false;
              c1 = 0;
              nX1Zero = 0;
            }
          }
          imageData[(bCountx1++)] = ((byte)b);
        }
        if (c1 == 1)
          nX1Zero++;
      }
      // Trailing blank columns (3 bytes each) are cut from the band
      if ((!bAllZeros) && (nX1Zero > 0)) {
        // Example: width 900 with 100 blank columns on the right sends 800 columns and drops 300
        // bytes.
        bCountx1 -= nX1Zero * 3;
        n1 = (byte)((width - nX1Zero) % 256);
        n2 = (byte)((width - nX1Zero) / 256);
        imageData[3] = n1;
        imageData[4] = n2;
      }
      imageData[(bCountx1++)] = 13;
      imageData[(bCountx1++)] = ESC;
      imageData[(bCountx1++)] = K;
      imageData[(bCountx1++)] = 24;
      if (null != out) {
        try {
          if (bAllZeros) {
            out.writeByte(ESC);
            out.writeByte(K);
            out.writeByte(feed);
            // Skips the image write for a blank band; the feed bytes are already out.
            continue;
          }
          out.write(imageData, 0, bCountx1);
        } catch (Exception localException) {
          localException.printStackTrace();
        }
      }
    }
    if (null != out) {
      try {
        bytesWritten = out.size();
        out.flush();
        out.close();
      } catch (Exception localException1) {
        localException1.printStackTrace();
      }
    }
    return 1;
  }

  @Override
  protected void finalize()
    throws Throwable
  {
    recycle();
    super.finalize();
  }
}
