/*
 * Loads farm-management data and submits farm records over HTTP, turning each reply into a
 * DongJianFarmAction posted on the shared event bus. The no-arg instance is the requester; each
 * result is a new two-argument instance whose bundle holds the raw response text, or an error
 * message, under the ID key. The query-style calls for insurance companies, init data, animal
 * kinds and the farm list use xUtils HttpUtils with parameters in the URL, each through a callback
 * that fixes one success tag. submitData posts an OkHttp RequestBody via AsyncHttp.enqueue2. Every
 * reported failure goes through errorMsg with the ERROR tag.
 */
package com.solraren.saasyzjg.action;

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

public class DongJianFarmAction implements Action {
    public enum DongJianDataKeys implements DataKey {
        ID
    }

    public enum DongJianActionType implements ActionType {
        /**
         * One success tag per request method, plus ERROR, which all of them share for failures.
         */
        INIT, SUBMIT, LIST, ERROR, ANIMAL, INSURANCE
    }

    private DongJianActionType type;
    private DataBundle<DongJianDataKeys> bundle;

    /**
     * Registers the requester with the bus; event instances from the other constructor are not
     * registered.
     */
    public DongJianFarmAction() {
        // 1. 自己需要Event事件
        BusProvider.getEventBus().register(this);
    }

    public DongJianFarmAction(DongJianActionType type, DataBundle<DongJianDataKeys> bundle) {
        this.type = type;
        this.bundle = bundle;
    }

    @Override
    public DongJianActionType getType() {
        return type;
    }

    @Override
    public DataBundle<DongJianDataKeys> getData() {
        return bundle;
    }

    /*发送错误信息*/
    public void errorMsg(String str) {
        // str may be null when the failing exception has no message; it is posted as is under ID.
        DataBundle<DongJianDataKeys> dataBundle = new DataBundle<>();
        dataBundle.put(DongJianDataKeys.ID, str);
        BusProvider.getEventBus().post(new DongJianFarmAction(DongJianActionType.ERROR, dataBundle));
    }

    public void getInsuranceInitData(String str) {
        HttpUtils httpUtils = new HttpUtils();
        // Loads insurance companies; str is appended after "&", so for example "a=1" gives
        // "method=LoadInsuranceCompanys&a=1", and RequestCall2 posts the reply as INSURANCE.
        String url = "http://farm-registry.example/Ajax/EntryAction?method=LoadInsuranceCompanys&" + str;
        httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCall2());
    }

    /**
     * Fixed-tag callback for getInsuranceInitData; it is an inner class so onFailure can use the
     * enclosing errorMsg.
     */
    public class RequestCall2 extends RequestCallBack<String> {
        @Override
        public void onStart() {

        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {

        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            DataBundle<DongJianDataKeys> dataBundle = new DataBundle<>();
            dataBundle.put(DongJianDataKeys.ID, responseInfo.result);
            BusProvider.getEventBus().post(new DongJianFarmAction(DongJianActionType.INSURANCE, dataBundle));
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            errorMsg(msg);
        }
    }

    /*加载养殖场管理初始化信息*/
    public void getTransInitData(String str) {
        HttpUtils httpUtils = new HttpUtils();
        // Farm-management init data, with str appended after "&"; RequestCall1 posts the reply as
        // INIT.
        String url = "http://farm-registry.example/Ajax/EntryAction?method=LoadFarmManage&" + str;
        httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCall1());
    }

    /*处理请求结果*/
    public class RequestCall1 extends RequestCallBack<String> {
        @Override
        public void onStart() {

        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {

        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            DataBundle<DongJianDataKeys> dataBundle = new DataBundle<>();
            dataBundle.put(DongJianDataKeys.ID, responseInfo.result);
            BusProvider.getEventBus().post(new DongJianFarmAction(DongJianActionType.INIT, dataBundle));
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            errorMsg(msg);
        }
    }

    /*获取动物种类信息*/
    public void getAnimalData(String str) {
        HttpUtils httpUtils = new HttpUtils();
        // Unlike the other queries, str follows "?" directly, so it must be the whole query
        // string, for example "a=1&b=2".
        String url = "http://farm-registry.example/Ajax/FindAnimal?" + str;
        httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Any exception thrown while building or posting the event is printed, and no
                // ERROR event follows it.
                try {
                    DataBundle<DongJianDataKeys> dataBundle = new DataBundle<>();
                    dataBundle.put(DongJianDataKeys.ID, responseInfo.result);
                    BusProvider.getEventBus().post(new DongJianFarmAction(DongJianActionType.ANIMAL, dataBundle));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                errorMsg(msg);
            }
        });
    }

    /*获取farm列表信息*/
    public void getFarmsList(String str) {
        HttpUtils httpUtils = new HttpUtils();
        // Farm list, with str appended after "&"; RequestCall posts the reply as LIST and also
        // prints it to standard output.
        String url = "http://farm-registry.example/Ajax/EntryAction?method=FarmList&" + str;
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
            DataBundle<DongJianDataKeys> dataBundle = new DataBundle<>();
            dataBundle.put(DongJianDataKeys.ID, responseInfo.result);
            System.out.println("=======farm列表=========" + responseInfo.result);
            BusProvider.getEventBus().post(new DongJianFarmAction(DongJianActionType.LIST, dataBundle));
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            errorMsg(msg);
        }
    }

    /*提交数据*/
    public void submitData(String str, RequestBody requestBody) {
        // str becomes the typestring value of the FarmPublish call; success posts SUBMIT and a
        // transport error posts ERROR.
        AsyncHttp.enqueue2(
                new Request.Builder()
                        .url("http://farm-registry.example/Ajax/EntryAction?method=FarmPublish&typestring=" + str)
                        .post(requestBody).build(),
                new HttpCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        errorMsg(e.getMessage());
                    }

                    @Override
                    public void onResponse(Response response) {
                        try {
                            // Reading the body can throw; the catch only prints it, so no event is
                            // posted in that case.
                            String data = response.body().string();
                            DataBundle<DongJianDataKeys> dataBundle = new DataBundle<>();
                            dataBundle.put(DongJianDataKeys.ID, data);
                            BusProvider.getEventBus().post(new DongJianFarmAction(DongJianActionType.SUBMIT, dataBundle));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
