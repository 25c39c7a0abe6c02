/*
 * Uploads one byte array to an OSS bucket as a single object, asynchronously, and reports the
 * outcome through an UploadNotifier. upload builds the object key, can attach server-callback
 * parameters, and registers a progress listener before handing the request to the OSS client.
 * Progress, success and failure arrive later through the SDK callbacks and are forwarded to the
 * notifier, which moves them onto the main thread.
 */
package com.solraren.saasyzjg.util.oss;

import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.util.HashMap;
import java.util.Map;

public class AsyncImageUploader {
    private OSS client;
    private String bucket;
    private String dir;
    private String callbackUrl;
    private int successCount = 0;
    private UploadNotifier notifier;
    private OssUploadContext context;

    public OSS getClient() {
        return client;
    }

    public AsyncImageUploader(OSS client, String bucket, String dir, UploadNotifier notifier){
        this.client = client;
        this.bucket = bucket;
        this.dir = dir;
        this.notifier = notifier;
        // The context receives the bucket name as its dir argument and a chunk size of 256*1024 =
        // 262144 bytes.
        this.context = new OssUploadContext(client, bucket, 256*1024, notifier);
    }

    public void upload(String objectName, final byte[] data){
        // An empty name logs a warning and returns without any notifier call; a null name throws
        // NullPointerException here.
        if (objectName.equals("")) {
            Log.w("AsyncPutImage", "ObjectNull");
            return;
        }

        // An empty dir leaves the key as given; otherwise dir "photos" and name "a.jpg" give the
        // key "photos/a.jpg".
        if(!dir.equals("")){
            objectName = dir + "/" + objectName;
        }

        PutObjectRequest put = new PutObjectRequest(bucket, objectName, data);


        if(this.callbackUrl != null){
            // 指定发起回调请求的服务器地址
            Map<String, String> callbackParam = new HashMap<String, String>(){{
                put("callbackUrl", callbackUrl);
                put("callbackBody", "filename=" + "${object}");
            }};
            put.setCallbackParam(callbackParam);
        }

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Multiplying before dividing keeps the fraction: 131072 of 262144 bytes gives
                // 13107200 / 262144 = 50, computed in long and only then narrowed to int.
                int percentage = (int) (100 * currentSize / totalSize);
                notifier.setProgress(percentage);
                notifier.notifyMessage("上传进度: " + String.valueOf(percentage) + "%");
            }

        });

        client.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");

                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
                // 上传成功后进行异步回调
                successCount++;
                // A null data array is reported through notifyFailure with a fixed message even
                // inside onSuccess.
                if (data != null) {
                    notifier.notifySuccess();
                } else {
                    notifier.notifyFailure("上传文件获取失败");
                }

                notifier.notifyMessage("Bucket: " + bucket + "\n" +
                        "Object: " + request.getObjectKey() + "\n" +
                        "ETag: " + result.getETag() + "\n" +
                        "RequestId: " + result.getRequestId() + "\n" +
                        "Callback: " + result.getServerCallbackReturnBody());

            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {

                // If both exceptions are present, the service error text replaces the client one;
                // if neither is present, an empty string is reported.
                String errorMsg = "";

                if(clientExcepion != null){
                    clientExcepion.printStackTrace();
                    errorMsg = clientExcepion.toString();
                }

                if(serviceException != null){
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                    errorMsg = serviceException.toString();
                }
                notifier.notifyFailure(errorMsg);
                notifier.notifyMessage(errorMsg);
            }
        });

    }
}
