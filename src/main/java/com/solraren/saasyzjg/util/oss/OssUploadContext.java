/*
 * Stores an OSS client, a directory string, a chunk size and a notifier, and creates an empty
 * concurrent string-to-string map; the shown code only assigns these in the constructor.
 */
package com.solraren.saasyzjg.util.oss;

import com.alibaba.sdk.android.oss.OSS;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OssUploadContext {
    private OSS client;
    private String dir;
    private int chunkSize;
    private Map<String, String> cache = new ConcurrentHashMap<String, String>();
    private UploadNotifier listener;

    public OssUploadContext(OSS client, String dir, int chunkSize, UploadNotifier listener){
        this.client = client;
        this.dir = dir;
        this.chunkSize = chunkSize;
        this.listener = listener;
    }
}
