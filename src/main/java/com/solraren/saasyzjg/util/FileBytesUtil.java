/*
 * Reads a whole file into memory as raw bytes.
 */
package com.solraren.saasyzjg.util;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 直接读取文件内容
 */
public class FileBytesUtil {

    /**
     * Returns the whole content of the file at path, unchanged, or null when it cannot be read.
     */
    public static byte[] readBytes(String path) {
        // Declared outside the try so that the finally block can close the stream even when
        // opening or reading fails.
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at end of file; each pass copies only len bytes, so a short last
            // read adds no stale bytes left over from the buffer.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            // A missing file (FileNotFoundException is an IOException) or a read error ends up
            // here, and control then falls through to return null.
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
