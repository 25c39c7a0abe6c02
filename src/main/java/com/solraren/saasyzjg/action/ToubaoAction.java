/*
 * Loads and submits insurance records and reports every server reply over the shared event bus.
 * The list and insurance-company requests go through xUtils HttpUtils with a query string. The
 * animal lookup and the submission post an OkHttp RequestBody through AsyncHttp.enqueue2. Each
 * success wraps the raw body under ID in a new ToubaoAction tagged LIST, INSURANCE, ANIMAL or
 * SUBMIT, and network failures post ERROR through errorMsg. Only the no-argument constructor
 * registers the instance with the bus.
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

public class ToubaoAction implements Action {

    /**
     * Event tag, set only by the two-argument constructor that builds posted events.
     */
    private ToubaoActionType type;
    private DataBundle<ToubaoActionDataKeys> bundle;

    public ToubaoAction() {
        BusProvider.getEventBus().register(this);
    }

    public enum ToubaoActionDataKeys implements DataKey {
        ID,
    }

    /**
     * Subscribers switch on this tag to tell which request a posted event answers.
     */
    public enum ToubaoActionType implements ActionType {
        LIST, INSURANCE, ANIMAL, SUBMITPIC, SUBMIT, ERROR,
    }

    public ToubaoAction(ToubaoActionType type, DataBundle<ToubaoActionDataKeys> bundle) {
        this.type = type;
        this.bundle = bundle;
    }

    @Override
    public ToubaoActionType getType() {
        return this.type;
    }

    @Override
    public DataBundle<ToubaoActionDataKeys> getData() {
        return this.bundle;
    }

    /*列表*/
    public void getToubaoList(String params) {
        // params must be a ready query fragment, appended after '&'; the reply comes back through
        // RequestCall11 and is posted as LIST.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(
                HttpRequest.HttpMethod.POST,
                "http://server.example/Ajax/EntryAction?method=insurancerecordlist&" + params,
                new RequestCall11()
        );
    }

    public class RequestCall11 extends RequestCallBack<String> {
        @Override
        public void onSuccess(ResponseInfo<String> arg0) {
            DataBundle<ToubaoActionDataKeys> bundle = new DataBundle<ToubaoActionDataKeys>();
            bundle.put(ToubaoActionDataKeys.ID, arg0.result);
            BusProvider.getEventBus().post(new ToubaoAction(ToubaoActionType.LIST, bundle));
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
        }

        @Override
        public void onFailure(HttpException arg0, String arg1) {
            // The xUtils failure message becomes the ERROR payload.
            errorMsg(arg1);
        }
    }

    // 初始化保险公司
    public void getInsuranceInitData(String param) {
        // Fetches the insurance-company list; RequestCall2 posts the reply as INSURANCE.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(
                HttpRequest.HttpMethod.POST,
                "http://server.example/Ajax/EntryAction?method=LoadInsuranceCompanys&" + param,
                new RequestCall2()
        );
    }

    public class RequestCall2 extends RequestCallBack<String> {
        @Override
        public void onSuccess(ResponseInfo<String> arg0) {
            DataBundle<ToubaoActionDataKeys> bundle = new DataBundle<ToubaoActionDataKeys>();
            bundle.put(ToubaoActionDataKeys.ID, arg0.result);
            BusProvider.getEventBus().post(new ToubaoAction(ToubaoActionType.INSURANCE, bundle));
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

    // 初始化动物种类
    public void getAnimalData(final RequestBody param) {
        // param is sent unchanged as the POST body and no query string is added, so all lookup
        // data travels in the body.
        Request request = new Request.Builder()
                .url("http://server.example/Ajax/FindAnimal")
                .post(param)
                .build();

        // enqueue2 returns before the reply arrives; onError receives the exception and posts its
        // message as ERROR.
        AsyncHttp.enqueue2(request, new HttpCallback() {

            @Override
            public void onError(Request request, Exception e) {
                errorMsg(e.getMessage());
            }

            @Override
            public void onResponse(Response response) {
                // Reading the body can throw. Such an exception is only printed, so no event of
                // any type is posted for that reply.
                try {
                    String jsonData = response.body().string();
                    Log.d("初始化动物种类", jsonData);
                    DataBundle<ToubaoActionDataKeys> bundle = new DataBundle<ToubaoActionDataKeys>();
                    bundle.put(ToubaoActionDataKeys.ID, jsonData);
                    BusProvider.getEventBus().post(new ToubaoAction(ToubaoActionType.ANIMAL, bundle));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 提交申请
    public void submitData(String params,RequestBody param) {
        // params becomes the typestring value in the URL, e.g. "abc" gives ...&typestring=abc,
        // while param carries the form data as the POST body.
        Request request = new Request.Builder()
                .url("http://server.example/Ajax/EntryAction?method=insurancerecordadd&typestring="+params)
                .post(param)
                .build();

        AsyncHttp.enqueue2(request, new HttpCallback() {

            @Override
            public void onError(Request request, Exception e) {
                errorMsg(e.getMessage());
            }

            @Override
            public void onResponse(Response response) {
                // As in getAnimalData, a body-read exception is only printed and neither SUBMIT
                // nor ERROR is posted.
                try {
                    String jsonData = response.body().string();
                    DataBundle<ToubaoActionDataKeys> bundle = new DataBundle<ToubaoActionDataKeys>();
                    bundle.put(ToubaoActionDataKeys.ID, jsonData);
                    BusProvider.getEventBus().post(new ToubaoAction(ToubaoActionType.SUBMIT, bundle));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Common failure path: xUtils failure messages and OkHttp exception messages both end up here
     * as the ERROR payload.
     */
    public void errorMsg(String msg) {
        DataBundle<ToubaoActionDataKeys> bundle = new DataBundle<ToubaoActionDataKeys>();
        bundle.put(ToubaoActionDataKeys.ID, msg);
        BusProvider.getEventBus().post(new ToubaoAction(ToubaoActionType.ERROR, bundle));
    }
}
