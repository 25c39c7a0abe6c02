/*
 * Sends the HTTP requests behind the transport unloading-record screens and reports each result by
 * posting a new TransXCRegisterAction on the shared event bus. The init, list and detail requests
 * and the picture upload go through xUtils HttpUtils, and the edit and submit requests go through
 * the AsyncHttp OkHttp helper. Each callback puts the response text, or an error text, under the
 * single ID key of a fresh DataBundle. It then posts an action tagged with a type, so subscribers
 * tell results apart only by getType(). Instances built with the two-argument constructor are the
 * posted events, and the no-argument constructor builds a requester that registers itself on the
 * bus.
 */
package com.solraren.saasyzjg.action;

import android.util.Log;

import com.solraren.saasyzjg.bus.BusProvider;
import com.solraren.saasyzjg.util.net.AsyncHttp;
import com.solraren.saasyzjg.util.net.HttpCallback;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

/**
 * 运输行车登记
 */
public class TransXCRegisterAction implements Action {

    /**
     * Tells which request produced this event, and subscribers branch on it.
     */
    private TransXCRegisterActionType type;
    /**
     * Every path stores exactly one string under TransXCRegisterDataKeys.ID, either a response
     * body or an error text.
     */
    private DataBundle<TransXCRegisterDataKeys> bundle;



    /**
     * Event constructor used by the callbacks; unlike the no-argument constructor it never touches
     * the bus.
     */
    public TransXCRegisterAction(TransXCRegisterActionType type, DataBundle<TransXCRegisterDataKeys> successData) {
        this.type = type;
        this.bundle = successData;
    }

    /**
     * Requester constructor: registers this instance with the process-wide bus before any request
     * is sent.
     */
    public TransXCRegisterAction() {
        BusProvider.getEventBus().register(this);
    }

    @Override
    public TransXCRegisterActionType getType() {
        return type;
    }

    @Override
    public DataBundle<TransXCRegisterDataKeys> getData() {
        return bundle;
    }

    //注册获取页面初始数据方法
    public void getTransInitData(String reqstr) {
        // reqstr is appended raw after "&", so callers must pass already URL-encoded key=value
        // pairs; the reply goes to RequestCall2, which hands it to init.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpMethod.POST, "http://app.example/Ajax/EntryAction?method=UnloadRecordInit&" + reqstr , new RequestCall2());
    }

    //初始化调用方法
    public void init(String rs) {
        // The whole response text becomes the payload; no parsing happens here.
        DataBundle databundle = new DataBundle();
        databundle.put(TransXCRegisterDataKeys.ID, rs);
        BusProvider.getEventBus().post(new TransXCRegisterAction(TransXCRegisterActionType.INIT, databundle));
    }
    //初始数据网络请求回调函数
    public class RequestCall2 extends RequestCallBack<String> {
        @Override
        public void onStart() {

        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {

        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            System.out.println("=======初始化注册运输========="+responseInfo.result);
            // Success is delegated to init, so INIT is posted from one place.
            init(responseInfo.result);
        }
        @Override
        public void onFailure(HttpException exception, String msg) {
            // Unlike the list and detail callbacks, a failure here only prints and posts no ERROR
            // action.
            System.out.println("=======初始化注册运输失败========="+msg);
        }
    }

    //获取车辆运输登记列表
    public void getTransList(String reqStr) {
        HttpUtils httpUtils = new HttpUtils();
        // The reply goes to RequestCall1, which posts LIST on success or ERROR through errorMsg on
        // failure.
        httpUtils.send(HttpMethod.POST, "http://app.example/Ajax/EntryAction?method=UnloadRecordList&"+reqStr, new RequestCall1());
    }

    //获取车辆运输登记列表网络请求回调函数
    public class RequestCall1 extends RequestCallBack<String> {
        @Override
        public void onStart() {

        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {

        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            DataBundle databundle = new DataBundle();
            databundle.put(TransXCRegisterDataKeys.ID, responseInfo.result);
            System.out.println("=======运输列表========="+responseInfo.result);
            BusProvider.getEventBus().post(new TransXCRegisterAction(TransXCRegisterActionType.LIST, databundle));
        }
        @Override
        public void onFailure(HttpException exception, String msg) {
            errorMsg(msg);
        }
    }


    //获取车辆运输登记详情
    public void getTransDetail(String reqStr) {
        HttpUtils httpUtils = new HttpUtils();
        // The reply goes to RequestCall, which posts DETAIL or ERROR.
        httpUtils.send(HttpMethod.POST, "http://app.example/Ajax/EntryAction?method=UnloadRecordInfo&"+reqStr, new RequestCall());
    }

    /**
     * Shared failure path for the list, detail, edit and submit requests; msg may be null, for
     * example when an exception carries no message.
     */
    public void errorMsg(String msg) {
        DataBundle databundle = new DataBundle();
        databundle.put(TransXCRegisterDataKeys.ID, msg);
        BusProvider.getEventBus().post(new TransXCRegisterAction(TransXCRegisterActionType.ERROR, databundle));
    }

    //修改用车登记数据
    public void modifyData(RequestBody from,String typeString) {
        // modifyData and submitData post the same body to the same edit endpoint and differ only
        // in the posted type, MODIFY or SUBMIT. typeString is concatenated without encoding.
        Request request = new Request.Builder()
                .url("http://app.example/Ajax/EntryAction?method=UnloadRecordEdit&typestring="+typeString )
                .post(from)
                .build();
        AsyncHttp.enqueue2(request,new HttpCallback() {
            @Override
            public void onError(Request request, Exception e) {
                BusProvider.getEventBus().unregister(this);
                // A transport failure surfaces to subscribers as ERROR carrying the exception
                // message.
                errorMsg(e.getMessage());
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // string() reads the whole body; if reading throws, the catch only prints, so
                    // no action at all is posted for that request.
                    String backRS = response.body().string();
                    DataBundle databundle = new DataBundle();
                    databundle.put(TransXCRegisterDataKeys.ID, backRS);
                    BusProvider.getEventBus().post(new TransXCRegisterAction(TransXCRegisterActionType.MODIFY, databundle));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    //提交用车登记数据
    public void submitData(RequestBody from,String typeString) {

        // Same request as modifyData; the posted type SUBMIT lets the subscriber tell a new
        // submission from an edit.
        Request request = new Request.Builder()
                .url("http://app.example/Ajax/EntryAction?method=UnloadRecordEdit&typestring="+typeString )
                .post(from)
                .build();
        AsyncHttp.enqueue2(request,new HttpCallback() {
            @Override
            public void onError(Request request, Exception e) {
                BusProvider.getEventBus().unregister(this);
                errorMsg(e.getMessage());
            }

            @Override
            public void onResponse(Response response) {
                try {
                    String backRS = response.body().string();
                    DataBundle databundle = new DataBundle();
                    databundle.put(TransXCRegisterDataKeys.ID, backRS);
                    BusProvider.getEventBus().post(new TransXCRegisterAction(TransXCRegisterActionType.SUBMIT, databundle));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uploads the files and fields carried in reqParams; success and failure both post SUBMITPIC.
     */
    public void submitPicture(RequestParams reqParams){

            HttpUtils http = new HttpUtils();

            http.send(HttpMethod.POST, "http://app.example/Ajax/EntryAction?method=AppUploadFile", reqParams,

                    new RequestCallBack<String>() {

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                           // On success the payload is the server's reply text.
                           String backRS=responseInfo.result;

                            DataBundle databundle = new DataBundle();
                            databundle.put(TransXCRegisterDataKeys.ID, backRS);
                            BusProvider.getEventBus().post(new TransXCRegisterAction(TransXCRegisterActionType.SUBMITPIC, databundle));
                        }

                        @Override
                        public void onFailure(HttpException arg0, String arg1) {

                                // On failure the payload is the literal "uploadFailure", so a
                                // SUBMITPIC subscriber must compare the payload to this text to
                                // detect a failed upload.
                                final String id = "uploadFailure";

                                DataBundle databundle = new DataBundle();
                                databundle.put(TransXCRegisterDataKeys.ID, id);
                                BusProvider.getEventBus().post(new TransXCRegisterAction(TransXCRegisterActionType.SUBMITPIC, databundle));
                        }

                    });

    }

    //车辆运输登记数据详情网络请求回调函数
    public class RequestCall extends RequestCallBack<String> {
        @Override
        public void onStart() {

        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {

        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            DataBundle databundle = new DataBundle();
            databundle.put(TransXCRegisterDataKeys.ID, responseInfo.result);
            // Logs the detail reply before posting it as DETAIL.
            Log.d("卸车记录详情", responseInfo.result);
            BusProvider.getEventBus().post(new TransXCRegisterAction(TransXCRegisterActionType.DETAIL, databundle));
        }
        @Override
        public void onFailure(HttpException exception, String msg) {
            errorMsg(msg);
        }
    }

    /**
     * The only key, used by every action type for its single payload.
     */
    public enum TransXCRegisterDataKeys implements DataKey {
        ID
    }

    public enum TransXCRegisterActionType implements ActionType {
        /**
         * There is one type per request result, plus ERROR for failures of the list, detail, edit
         * and submit requests; SUBMITPIC covers both upload outcomes.
         */
        INIT, LIST,SUBMIT,SUBMITPIC,ERROR, DETAIL ,MODIFY;
    }

}
