/*
 * Drives the transport-registration screens: loading the form, listing and showing records,
 * creating, bulk-creating and editing records, printing, and uploading pictures. Query-string
 * lookups go through xUtils HttpUtils. Create, bulk-create and edit post an OkHttp RequestBody
 * through AsyncHttp.enqueue2, with typestring in the URL. Every reply is wrapped under ID in a new
 * TransRegisterAction whose type names the request, then posted on the shared event bus. Most
 * failures post ERROR through errorMsg, but a failed picture upload posts SUBMITPIC with a marker
 * string instead. Only the no-argument constructor registers the instance with the bus.
 */
package com.solraren.saasyzjg.action;

import com.solraren.saasyzjg.bus.BusProvider;
import com.solraren.saasyzjg.util.net.AsyncHttp;
import com.solraren.saasyzjg.util.net.HttpCallback;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

public class TransRegisterAction implements Action {

    /**
     * Event tag, set only by the two-argument constructor that builds posted events.
     */
    private TransRegisterActionType type;
    private DataBundle<TransRegisterDataKeys> bundle;

    public TransRegisterAction() {
        BusProvider.getEventBus().register(TransRegisterAction.this);
    }

    public enum TransRegisterDataKeys implements DataKey {
        ID,
    }

    /**
     * INIT, LIST, DETAIL, SUBMIT, SUBMITALL, MODIFY, PRINT, INITALL and SUBMITPIC each come from
     * one request below. ERROR comes from the network failures of every request except the picture
     * upload.
     */
    public enum TransRegisterActionType implements ActionType {
        INIT, LIST, SUBMIT, SUBMITPIC, ERROR, DETAIL, MODIFY,PRINT,INITALL,SUBMITALL
    }

    public TransRegisterAction(TransRegisterActionType type, DataBundle<TransRegisterDataKeys> bundle) {
        this.type = type;
        this.bundle = bundle;
    }

    @Override
    public TransRegisterActionType getType() {
        return this.type;
    }

    @Override
    public DataBundle<TransRegisterDataKeys> getData() {
        return this.bundle;
    }

    //页面初始化
    public void getTransInitData(String params) {
        // params is appended after '&' as a ready query fragment. The reply goes to RequestCall2,
        // which prints it and hands it to init.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "http://server.example/Ajax/EntryAction?method=LoadCollTran&" + params,
                new RequestCall2());
    }

    /**
     * Unlike the other callbacks, this one posts through init, which tags the body INIT.
     */
    public class RequestCall2 extends RequestCallBack<String> {

        @Override
        public void onSuccess(ResponseInfo<String> arg0) {
            System.out.println("=======初始化注册运输========="+ arg0.result);
            init(arg0.result);
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
        }

        @Override
        public void onFailure(HttpException arg0, String arg1) {
            errorMsg(arg1);
        }
    }
    //获取运输列表
    public void getTransList(String params) {
        // Same pattern for the record list; RequestCall1 prints the reply and posts it as LIST.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "http://server.example/Ajax/EntryAction?method=CollTranList&" + params, new RequestCall1());
    }

    public class RequestCall1 extends RequestCallBack<String> {

        @Override
        public void onSuccess(ResponseInfo<String> arg0) {
            DataBundle<TransRegisterDataKeys> bundle = new DataBundle<TransRegisterDataKeys>();
            bundle.put(TransRegisterDataKeys.ID, arg0.result);
                 System.out.println("=======运输列表========="+ arg0.result);
            BusProvider.getEventBus().post(new TransRegisterAction(TransRegisterActionType.LIST, bundle));
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
        }

        @Override
        public void onFailure(HttpException arg0, String arg1) {
            errorMsg(arg1);
        }
    }
    //获取运输详情
    public void getTransDetail(String params) {
        // Detail lookup; RequestCall posts the reply as DETAIL.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "http://server.example/Ajax/EntryAction?method=CollTranDetail&" + params, new RequestCall());
    }

    public class RequestCall extends RequestCallBack<String> {

        @Override
        public void onSuccess(ResponseInfo<String> arg0) {
            DataBundle<TransRegisterDataKeys> bundle = new DataBundle<TransRegisterDataKeys>();
            System.out.println("=======运输详情========="+ arg0.result);
            bundle.put(TransRegisterDataKeys.ID, arg0.result);
            BusProvider.getEventBus().post(new TransRegisterAction(TransRegisterActionType.DETAIL, bundle));
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
        }

        @Override
        public void onFailure(HttpException arg0, String arg1) {
            errorMsg(arg1);
        }
    }

    // 申请提交
    public void submitData(RequestBody param,String params) {
        // params becomes the typestring value in the URL and param is sent unchanged as the POST
        // body; the reply is posted as SUBMIT.
        Request request = new Request.Builder()
                .url("http://server.example/Ajax/EntryAction?method=CollTranPublish&typestring="+params)
                .post(param)
                .build();

        AsyncHttp.enqueue2(request, new HttpCallback() {
            @Override
            public void onError(Request request, Exception e) {
                BusProvider.getEventBus().unregister(this);
                errorMsg(e.getMessage());
            }
            @Override
            public void onResponse(Response response) {
                // A failure while reading the body is only printed, so neither SUBMIT nor ERROR
                // follows.
                try {
                    String jsonData = response.body().string();
                    	System.out.println("=======装车提交========="+ jsonData);
                    DataBundle<TransRegisterDataKeys> bundle = new DataBundle<TransRegisterDataKeys>();
                    bundle.put(TransRegisterDataKeys.ID, jsonData);
                    BusProvider.getEventBus().post(new TransRegisterAction(TransRegisterActionType.SUBMIT, bundle));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
    // 批量申请提交
    public void submitAllData(RequestBody param,String params) {
        // Bulk variant that posts to ALLCollTranPublish. Apart from the URL and the SUBMITALL tag,
        // it follows submitData step for step.
        Request request = new Request.Builder()
                .url("http://server.example/Ajax/EntryAction?method=ALLCollTranPublish&typestring="+params)
                .post(param)
                .build();

        AsyncHttp.enqueue2(request, new HttpCallback() {
            @Override
            public void onError(Request request, Exception e) {
                BusProvider.getEventBus().unregister(this);
                errorMsg(e.getMessage());
            }
            @Override
            public void onResponse(Response response) {
                try {
                    String jsonData = response.body().string();
                    	System.out.println("=======转运提交========="+ jsonData);
                    DataBundle<TransRegisterDataKeys> bundle = new DataBundle<TransRegisterDataKeys>();
                    bundle.put(TransRegisterDataKeys.ID, jsonData);
                    BusProvider.getEventBus().post(new TransRegisterAction(TransRegisterActionType.SUBMITALL, bundle));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    // 提交图片
    public void submitPicture(RequestParams params) {
        // params carries the upload fields as xUtils RequestParams, and the endpoint URL takes no
        // caller-supplied query string.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(
                HttpRequest.HttpMethod.POST,
                "http://server.example/Ajax/EntryAction?method=AppUploadFile",
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        // A successful upload posts the server reply unchanged as SUBMITPIC.
                        String result = arg0.result;
                        DataBundle<TransRegisterDataKeys> bundle = new DataBundle<TransRegisterDataKeys>();
                        bundle.put(TransRegisterDataKeys.ID, result);
                        BusProvider.getEventBus().post(new TransRegisterAction(TransRegisterActionType.SUBMITPIC, bundle));
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // Failure does not go through errorMsg. It posts SUBMITPIC with the
                        // payload "uploadFailure", so a subscriber must compare the payload with
                        // that string to tell a failed upload from a server reply.
                        DataBundle<TransRegisterDataKeys> bundle = new DataBundle<TransRegisterDataKeys>();
                        bundle.put(TransRegisterDataKeys.ID, "uploadFailure");
                        BusProvider.getEventBus().post(new TransRegisterAction(TransRegisterActionType.SUBMITPIC, bundle));
                    }

                }
        );
    }

    // 修改提交
    public void modifyData(RequestBody param,String params) {
        // Edit request to CollTranEdit, shaped like submitData, with the reply posted as MODIFY.
        Request request = new Request.Builder()
                .url("http://server.example/Ajax/EntryAction?method=CollTranEdit&typestring="+params)
                .post(param)
                .build();

        AsyncHttp.enqueue2(request, new HttpCallback() {
            @Override
            public void onError(Request request, Exception e) {
                BusProvider.getEventBus().unregister(this);
                errorMsg(e.getMessage());
            }
            @Override
            public void onResponse(Response response) {
                // As in the other OkHttp requests, a body-read exception is only printed and no
                // event is posted.
                try {
                    String jsonData = response.body().string();
                    DataBundle<TransRegisterDataKeys> bundle = new DataBundle<TransRegisterDataKeys>();
                    bundle.put(TransRegisterDataKeys.ID, jsonData);
                    BusProvider.getEventBus().post(new TransRegisterAction(TransRegisterActionType.MODIFY, bundle));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
    //打印
    public void getTransPrintData(String params) {
        HttpUtils httpUtils = new HttpUtils();
        // The callback is typed RequestCallBack<Object>, so arg0.result is an Object rather than a
        // String when it goes into the bundle; the reply is posted as PRINT.
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "http://server.example/Ajax/EntryAction?method=CollTranPrint&" + params, new RequestCallBack<Object>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        errorMsg(arg1);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<Object> arg0) {
                        DataBundle<TransRegisterDataKeys> bundle = new DataBundle<TransRegisterDataKeys>();
                        bundle.put(TransRegisterDataKeys.ID, arg0.result);
                        BusProvider.getEventBus().post(new TransRegisterAction(TransRegisterActionType.PRINT, bundle));
                    }
                });
    }
    // 批量转运
    public void getTransZhuanYunInitData(String params) {
        HttpUtils httpUtils = new HttpUtils();
        // Loads the data for the bulk transfer form, also through an Object-typed callback, and
        // posts the reply as INITALL.
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "http://server.example/Ajax/EntryAction?method=CollTranAll&" + params,new RequestCallBack<Object>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        errorMsg(arg1);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<Object> arg0) {
                        DataBundle<TransRegisterDataKeys> bundle = new DataBundle<TransRegisterDataKeys>();
                        bundle.put(TransRegisterDataKeys.ID, arg0.result);
                        BusProvider.getEventBus().post(new TransRegisterAction(TransRegisterActionType.INITALL, bundle));
                    }
                });
    }

    /**
     * Wraps data under ID and posts it as INIT; within this class, RequestCall2 is its only
     * caller.
     */
    public void init(String data) {
        DataBundle<TransRegisterDataKeys> bundle = new DataBundle<TransRegisterDataKeys>();
        bundle.put(TransRegisterDataKeys.ID, data);
        BusProvider.getEventBus().post(new TransRegisterAction(TransRegisterActionType.INIT, bundle));
    }

    /**
     * Shared failure path for every request here except submitPicture. Only the message is posted,
     * so the event does not say which request failed.
     */
    public void errorMsg(String msg) {
        DataBundle<TransRegisterDataKeys> bundle = new DataBundle<TransRegisterDataKeys>();
        bundle.put(TransRegisterDataKeys.ID, msg);
        BusProvider.getEventBus().post(new TransRegisterAction(TransRegisterActionType.ERROR, bundle));
    }

}
