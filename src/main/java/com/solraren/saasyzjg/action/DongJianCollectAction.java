/*
 * Fetches and submits collection-management review records over HTTP and republishes each reply on
 * the shared event bus as a DongJianCollectAction. Each event is tagged with a DongJianCollectType
 * and stores the raw response text, or an error message, under the ID key. The no-arg instance
 * issues the requests, and results travel as new two-argument instances. The list and detail
 * queries use xUtils HttpUtils with their parameters in the URL, while submitData posts an OkHttp
 * RequestBody through AsyncHttp.enqueue2.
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

public class DongJianCollectAction implements Action {
    public enum DongJianCollectDataKeys implements DataKey {
        ID
    }

    public enum DongJianCollectType implements ActionType {
        SUBMIT, LIST, SUBMITPIC, ERROR, DETAIL
    }

    private DongJianCollectType type;
    private DataBundle<DongJianCollectDataKeys> bundle;

    /**
     * Registers the requester with the bus; event instances from the other constructor are not
     * registered.
     */
    public DongJianCollectAction() {
        // 1. 自己需要Event事件
        BusProvider.getEventBus().register(this);
    }

    public DongJianCollectAction(DongJianCollectType type, DataBundle<DongJianCollectDataKeys> bundle) {
        this.type = type;
        this.bundle = bundle;
    }

    @Override
    public DongJianCollectType getType() {
        return type;
    }

    @Override
    public DataBundle<DongJianCollectDataKeys> getData() {
        return bundle;
    }

    /*发送错误信息*/
    public void errorMsg(String str) {
        // Prints the message to standard output as well, then posts it under ID with the ERROR
        // tag.
        DataBundle<DongJianCollectDataKeys> dataBundle = new DataBundle<>();
        dataBundle.put(DongJianCollectDataKeys.ID, str);
        System.out.println("=========================" + str);
        BusProvider.getEventBus().post(new DongJianCollectAction(DongJianCollectType.ERROR, dataBundle));
    }

    /**
     * Detail query: str is appended after "&" to the colllmanagedetail method; success posts
     * DETAIL, while a failed request posts no event at all.
     */
    public void getSiZhuListDetail(String str) {
        HttpUtils httpUtils = new HttpUtils();
        String url = "http://farm-registry.example/Ajax/EntryAction?method=colllmanagedetail&" + str;
        httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // result holds the body text, which is logged and forwarded unparsed.
                String data = responseInfo.result;
                Log.d("获取审核详情", data);
                DataBundle<DongJianCollectDataKeys> dataBundle = new DataBundle<>();
                dataBundle.put(DongJianCollectDataKeys.ID, data);
                BusProvider.getEventBus().post(new DongJianCollectAction(DongJianCollectType.DETAIL, dataBundle));
            }
        });
    }

    /*获取死猪登记列表信息*/
    public void getSiZhuList(String str) {
        HttpUtils httpUtils = new HttpUtils();
        // For example a str of "a=1&b=2" gives a query of "method=CollManageList&a=1&b=2";
        // RequestCall posts the reply as LIST.
        String url = "http://farm-registry.example/Ajax/EntryAction?method=CollManageList&" + str;
        httpUtils.send(HttpRequest.HttpMethod.POST, url, new RequestCall());
    }

    /*处理请求结果*/
    public class RequestCall extends RequestCallBack<String> {
        @Override
        public void onStart() {
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            DataBundle<DongJianCollectDataKeys> dataBundle = new DataBundle<>();
            dataBundle.put(DongJianCollectDataKeys.ID, responseInfo.result);
            System.out.println("=======登记审核列表=========" + responseInfo.result);
            BusProvider.getEventBus().post(new DongJianCollectAction(DongJianCollectType.LIST, dataBundle));
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            errorMsg(msg);
        }
    }

    /*提交审核结果*/
    public void submitData(final RequestBody requestBody, final String str) {
        // str becomes the typestring value of the CollManageAudit call; success posts SUBMIT and a
        // transport error posts ERROR.
        AsyncHttp.enqueue2(
                new Request.Builder()
                        .url("http://farm-registry.example/Ajax/EntryAction?method=CollManageAudit&typestring=" + str)
                        .post(requestBody).build(),
                new HttpCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        errorMsg(e.getMessage());
                    }

                    @Override
                    public void onResponse(Response response) {
                        try {
                            // string() can throw while reading the body; the catch only prints it,
                            // so in that case no event is posted.
                            String data = response.body().string();
                            Log.e("########", data);
                            DataBundle<DongJianCollectDataKeys> dataBundle = new DataBundle<>();
                            dataBundle.put(DongJianCollectDataKeys.ID, data);
                            BusProvider.getEventBus().post(new DongJianCollectAction(DongJianCollectType.SUBMIT, dataBundle));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
