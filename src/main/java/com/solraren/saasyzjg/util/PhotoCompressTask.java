/*
 * Asks the system media scanner to index one file. The constructor connects, the connected
 * callback starts the scan, and the completion callback disconnects, so each instance handles a
 * single scan.
 */
package com.solraren.saasyzjg.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import java.io.File;

public class PhotoCompressTask implements MediaScannerConnection.MediaScannerConnectionClient{

    private Context context;

    private File file;

    private MediaScannerConnection conn;


    public PhotoCompressTask(Context context,File file) {
        this.context = context;
        this.file = file;
        conn = new MediaScannerConnection(context, this);
        conn.connect();
    }

    @Override
    public void onMediaScannerConnected() {
        // A null MIME type lets the scanner infer it from the file extension.
        conn.scanFile(file.getAbsolutePath(), null);
    }

    @Override
    public void onScanCompleted(String arg0, Uri arg1) {
        conn.disconnect();
    }


}
