/*
 * Issues HTTP requests for processing-plant records and turns each reply into a ChulichangAction
 * posted on the shared event bus, so screens subscribe to results instead of holding callbacks.
 * The instance made with the no-arg constructor is the requester; each result or error is a new
 * instance built with the two-argument constructor, carrying a ChulichangActionType tag and a
 * bundle whose single ID entry holds either the raw response text or an error message. List and
 * init queries go through xUtils HttpUtils as bodiless POSTs with their parameters in the URL.
 * Submit and modify calls go through AsyncHttp.enqueue2 with an OkHttp RequestBody, and the
 * TS-tagged special-processing calls mirror the ordinary ones.
 */
package com.solraren.saasyzjg.action;

import android.util.Log;

import com.solraren.saasyzjg.bus.BusProvider;
import com.solraren.saasyzjg.util.net.AsyncHttp;
import com.solraren.saasyzjg.util.net.HttpCallback;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

public class ChulichangAction implements Action {

    /**
     * The only key used: every bundle this class builds stores its whole payload under ID.
     */
    public enum ChulichangDataKeys implements DataKey {
        ID
    }

    /**
     * Tags that subscribers switch on to tell results apart; each request method posts one fixed
     * success tag, and failures post ERROR or TSERROR depending on the method.
     */
    public enum ChulichangActionType implements ActionType {
        INIT, SUBMIT, TSSUBMIT, LIST,TSLIST, MODIFY, TSMODIFY, ANIMAL, SUBMITPIC, ERROR,TSSUBMITPIC,TSERROR
    }

    /**
     * Both fields stay null on the requester instance made by the no-arg constructor; only event
     * instances built for posting set them.
     */
    private ChulichangActionType type;
    private DataBundle<ChulichangDataKeys> bundle;

    /**
     * Registers the requester itself with the event bus; instances made by the two-argument
     * constructor are not registered.
     */
    public ChulichangAction() {
        // 1. 自己需要Event事件
        BusProvider.getEventBus().register(this);
    }

    /**
     * Builds an event for posting and does not touch the bus.
     */
    public ChulichangAction(ChulichangActionType type, DataBundle<ChulichangDataKeys> bundle) {
        this.type = type;
        this.bundle = bundle;
    }

    @Override
    public ChulichangActionType getType() {
        return type;
    }

    @Override
    public DataBundle<ChulichangDataKeys> getData() {
        return bundle;
    }

    /*发送错误信息*/
    public void errorMsg(String str) {
        // Wraps str under ID and posts it with the ERROR tag; str may be null when the failing
        // exception carries no message.
        DataBundle<ChulichangDataKeys> dataBundle = new DataBundle<>();
        dataBundle.put(ChulichangDataKeys.ID, str);
        BusProvider.getEventBus().post(new ChulichangAction(ChulichangActionType.ERROR, dataBundle));
    }

    /*特殊处理错误信息*/
    public void errorTeshuMsg(String str) {
        // Same as errorMsg but tagged TSERROR; getAnimalData, submitTshuData and modifyTeshuData
        // report their failures through here.
        DataBundle<ChulichangDataKeys> dataBundle = new DataBundle<>();
        dataBundle.put(ChulichangDataKeys.ID, str);
        BusProvider.getEventBus().post(new ChulichangAction(ChulichangActionType.TSERROR, dataBundle));
    }

    /*获取列表信息*/
    public void getChuliList(final String str) {
        HttpUtils httpUtils = new HttpUtils();
        // str is appended unchanged after "&", so the caller supplies the rest of the query; for
        // example a str of "a=1&b=2" makes the query "method=ProcessingList&a=1&b=2".
        String url = "http://farm-registry.example/Ajax/EntryAction?method=ProcessingList&" + str;
        // Returns at once; the reply arrives later in RequestCall, which posts LIST on success or
        // ERROR on failure.
        httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCall());
    }

    /*数据请求回调处理*/
    public class RequestCall extends RequestCallBack<String> {
        @Override
        public void onStart() {

        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {

        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            DataBundle<ChulichangDataKeys> dataBundle = new DataBundle<>();
            // result is the response body as text; nothing is parsed here, subscribers decode it
            // themselves.
            dataBundle.put(ChulichangDataKeys.ID, responseInfo.result);
            System.out.println("=======处理记录列表=========" + responseInfo.result);
            BusProvider.getEventBus().post(new ChulichangAction(ChulichangActionType.LIST, dataBundle));
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            // msg is the library's failure description, forwarded as the ERROR payload.
            errorMsg(msg);
        }
    }

    /*修改数据*/
    public void modifyData(final RequestBody requestBody, final String str) {
        // str becomes the typestring query value; this is the same endpoint and method as
        // submitData, and only the MODIFY tag posted on success differs.
        AsyncHttp.enqueue2(
                new Request.Builder()
                        .url("http://farm-registry.example/Ajax/EntryAction?method=InventoryProcessing&typestring=" + str)
                        .post(requestBody).build(),
                new HttpCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        BusProvider.getEventBus().unregister(this);
                        errorMsg(e.getMessage());
                    }

                    @Override
                    public void onResponse(Response response) {
                        try {
                            // body().string() reads and closes the body and can throw, which is
                            // why it sits inside the try; when it throws, nothing is posted, so
                            // subscribers see neither MODIFY nor ERROR.
                            String data = response.body().string();
                            Log.d("修改处理记录", data);
                            DataBundle<ChulichangDataKeys> dataBundle = new DataBundle<>();
                            dataBundle.put(ChulichangDataKeys.ID, data);
                            BusProvider.getEventBus().post(new ChulichangAction(ChulichangActionType.MODIFY, dataBundle));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /*提交数据*/
    public void submitData(String str, RequestBody requestBody) {
        // The arguments come in the order (str, body), the reverse of modifyData; success posts
        // SUBMIT and a transport error posts ERROR.
        AsyncHttp.enqueue2(
                new Request.Builder()
                        .url("http://farm-registry.example/Ajax/EntryAction?method=InventoryProcessing&typestring=" + str)
                        .post(requestBody).build(),
                new HttpCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        errorMsg(e.getMessage());
                    }

                    @Override
                    public void onResponse(Response response) {
                        try {
                            // As in modifyData, an exception while reading the body is only
                            // printed and no event follows.
                            String data = response.body().string();
                            Log.d("添加处理记录", data);
                            DataBundle<ChulichangDataKeys> dataBundle = new DataBundle<>();
                            dataBundle.put(ChulichangDataKeys.ID, data);
                            BusProvider.getEventBus().post(new ChulichangAction(ChulichangActionType.SUBMIT, dataBundle));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Posts the body to the animal lookup endpoint with no typestring; success posts ANIMAL and a
     * transport error posts TSERROR rather than ERROR.
     */
    public void getAnimalData(final RequestBody requestBody) {
        AsyncHttp.enqueue2(
                new Request.Builder()
                        .url("http://farm-registry.example/Ajax/FindAnimal")
                        .post(requestBody).build(),
                new HttpCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        errorTeshuMsg(e.getMessage());
                    }

                    @Override
                    public void onResponse(Response response) {
                        try {
                            String data = response.body().string();
                            Log.d("养殖场初始化动物种类", data);
                            DataBundle<ChulichangDataKeys> dataBundle = new DataBundle<>();
                            dataBundle.put(ChulichangDataKeys.ID, data);
                            BusProvider.getEventBus().post(new ChulichangAction(ChulichangActionType.ANIMAL, dataBundle));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /*提交数据*/
    public void submitTshuData(String str, RequestBody requestBody) {
        // Special-processing counterpart of submitData: the SpecialProcessing method with str as
        // typestring, success tagged TSSUBMIT, failure TSERROR.
        AsyncHttp.enqueue2(
                new Request.Builder()
                        .url("http://farm-registry.example/Ajax/EntryAction?method=SpecialProcessing&typestring=" + str)
                        .post(requestBody).build(),
                new HttpCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        errorTeshuMsg(e.getMessage());
                    }

                    @Override
                    public void onResponse(Response response) {
                        try {
                            String data = response.body().string();
                            DataBundle<ChulichangDataKeys> dataBundle = new DataBundle<>();
                            dataBundle.put(ChulichangDataKeys.ID, data);
                            BusProvider.getEventBus().post(new ChulichangAction(ChulichangActionType.TSSUBMIT, dataBundle));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Calls the same SpecialProcessing URL as submitTshuData; only the TSMODIFY success tag
     * differs.
     */
    public void modifyTeshuData(final RequestBody requestBody, final String str) {
        AsyncHttp.enqueue2(
                new Request.Builder()
                        .url("http://farm-registry.example/Ajax/EntryAction?method=SpecialProcessing&typestring=" + str)
                        .post(requestBody).build(),
                new HttpCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        BusProvider.getEventBus().unregister(this);
                        errorTeshuMsg(e.getMessage());
                    }

                    @Override
                    public void onResponse(Response response) {
                        try {
                            String data = response.body().string();
                            DataBundle<ChulichangDataKeys> dataBundle = new DataBundle<>();
                            dataBundle.put(ChulichangDataKeys.ID, data);
                            BusProvider.getEventBus().post(new ChulichangAction(ChulichangActionType.TSMODIFY, dataBundle));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /*初始化处理厂的信息*/
    public void getChuliInitData(String str) {
        HttpUtils httpUtils = new HttpUtils();
        // Stock info used to initialise the plant form; str is appended after "&" as in
        // getChuliList, and RequestCall1 posts the reply as INIT.
        String url = "http://farm-registry.example/Ajax/EntryAction?method=GetStockInfo&" + str;
        httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCall1());
    }

    /*数据请求回调处理*/
    public class RequestCall1 extends RequestCallBack<String> {
        @Override
        public void onStart() {

        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {

        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            DataBundle<ChulichangDataKeys> dataBundle = new DataBundle<>();
            dataBundle.put(ChulichangDataKeys.ID, responseInfo.result);
            Log.d("初始化处理厂登记", responseInfo.result);
            BusProvider.getEventBus().post(new ChulichangAction(ChulichangActionType.INIT, dataBundle));
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            errorMsg(msg);
        }
    }



    /*获取特殊处理列表信息*/
    public void getTeshuChuliList(final String str) {
        HttpUtils httpUtils = new HttpUtils();
        // Special-processing list; RequestCall2 posts TSLIST on success but plain ERROR on
        // failure.
        String url = "http://farm-registry.example/Ajax/EntryAction?method=SpecialProcessingList&" + str;
        httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCall2());
    }

    /*数据请求回调处理*/
    public class RequestCall2 extends RequestCallBack<String> {
        @Override
        public void onStart() {

        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {

        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            DataBundle<ChulichangDataKeys> dataBundle = new DataBundle<>();
            dataBundle.put(ChulichangDataKeys.ID, responseInfo.result);
            System.out.println("=======特殊处理记录列表=========" + responseInfo.result);
            BusProvider.getEventBus().post(new ChulichangAction(ChulichangActionType.TSLIST, dataBundle));
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            errorMsg(msg);
        }
    }
}
