/*
 * Static helpers for Android bitmaps: decoding from files, URLs and Base64, reading EXIF rotation,
 * rotating, scaling, joining side by side, and encoding to PNG streams or Base64 text. loadBitmap
 * uses calculateInSampleSize for a two-pass decode, and the degrees from the EXIF readers can be
 * passed to rotate. Failed decodes and I/O errors become null or 0 rather than exceptions, so
 * callers must check results.
 */
package com.solraren.saasyzjg.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtil {

    /**
     * Derives the decoder's downsampling factor from the bounds already in options. It takes the
     * larger of the rounded height and width ratios, or 1 if the image already fits. Example: a
     * 4000x3000 image against 1100x1100 gives round(2.73)=3 and round(3.64)=4, so 4, which decodes
     * to about 1000x750.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                            int outWidth, int outHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > outHeight || width > outWidth){
            final int heightRatio = Math.round((float) height / (float) outHeight);
            final int widthRatio = Math.round((float) width / (float) outWidth);
            inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
        }
        return inSampleSize;
    }

    public static int readExifRotation(String imgPath) {
        try {
            int angle = 0;
            File file = new File(imgPath);
            String absolutePath = file.getAbsolutePath();
            ExifInterface exifInterface = new ExifInterface(absolutePath);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotation values map to degrees. Normal, undefined and mirrored
            // orientations all fall through to 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;

            }
            return angle;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap) {
    	Matrix matrix = new Matrix();
        // Always 90 degrees, whatever the EXIF data says; use rotate for other angles.
        matrix.postRotate(90);
        Bitmap originBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return originBitmap;
    }
    
    public static Bitmap rotate(Bitmap bm, int orientationDegree) {
        if (bm == null) {
            return null;
        }
        int w = bm.getWidth();
        int h = bm.getHeight();
        Matrix m = new Matrix();
        m.postRotate(orientationDegree);
        // Returns a new bitmap. For 90 or 270 degrees, width and height swap, and filtering
        // smooths the resampled pixels.
        return Bitmap.createBitmap(bm, 0, 0, w, h, m, true);
    }
    
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
    	int rawHeight = bitmap.getHeight();
    	int rawWidth = bitmap.getWidth();
    	
    	// The smaller ratio wins, so the result fits inside width x height and keeps its aspect
    	// ratio. Example: 2000x1000 into 500x500 gives 0.25 and 0.5, so the scale is 0.25 and the
    	// result is 500x250.
    	float scaleHeight = ((float)width /  (float)rawWidth);
    	float scaleWidth  = ((float)height / (float)rawHeight);
        float scale;
        if (scaleHeight <= scaleWidth) {
            scale = scaleHeight;
        } else {
            scale = scaleWidth;
        }
    	Matrix matrix = new Matrix(); 
    	matrix.postScale(scale, scale); 
        return Bitmap.createBitmap(bitmap, 0, 0, rawWidth, rawHeight, matrix, true);
    }
    
    public static Bitmap appendBitmap(Bitmap bm1, Bitmap bm2) {
    	// The canvas is as wide as both images together and as tall as bm1, using bm1's pixel
    	// config. Rows of bm2 below that height are cut off; for example, 100x50 plus 80x60 gives
    	// 180x50.
    	Bitmap newBitmap = Bitmap.createBitmap(bm1.getWidth() + bm2.getWidth(), bm1.getHeight(), bm1.getConfig());
    	Canvas canvas = new Canvas(newBitmap);
    	Matrix matrix = new Matrix();
    	canvas.drawBitmap(bm1, matrix, null);
    	canvas.drawBitmap(bm2, bm1.getWidth(), 0, null);
    	return newBitmap;
    }
    
    public static Bitmap loadBitmap(String path, boolean isCompress) {
        Bitmap bitmap;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only the dimensions into options without allocating pixels, so the
        // sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = calculateInSampleSize(options, 1100, 1100);
        options.inSampleSize = sampleSize;
        Log.e("根据路径获取图片Bitmap", "压缩比=" + sampleSize);
        try {
            // This must be reset, or the second decode would again return only bounds.
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            bitmap = null;
        }
        if (null == bitmap) {
            return null;
        }
        return bitmap;
    }

    public static Bitmap downloadBitmap(String urlString) {
        Bitmap bitmap = null;
        try {
            URL myFileUrl = new URL(urlString);
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream stream_bmp = conn.getInputStream();
            // decodeStream returns null when the body is not a decodable image, so null can follow
            // a successful download.
            bitmap = BitmapFactory.decodeStream(stream_bmp);
            stream_bmp.close();
            Log.v("###", "image download finished." + urlString);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            Log.v("###", "getbitmap bmp fail---");
            return null;
        }
        return bitmap;
    }

    public static InputStream toPngStream(Bitmap bitmap, int quality) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so quality has no effect on the output here.
        bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
        return new ByteArrayInputStream(baos.toByteArray());
    }

    public static String toBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // DEFAULT inserts line breaks into the encoded text, and decodeBase64Bitmap accepts that
        // form.
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Same mapping as readExifRotation, but only IOException is caught; other exceptions reach the
     * caller.
     */
    public static int readExifRotationStrict(String path) {
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            int angle = 0;
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;
            }
            return angle;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static Bitmap decodeBase64Bitmap(String imgBase64) {
        try {
            byte[] bytes = Base64.decode(imgBase64, Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
