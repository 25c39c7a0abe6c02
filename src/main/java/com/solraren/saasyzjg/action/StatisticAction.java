/*
 * Fetches statistics from the server and hands each raw response string back to the app over the
 * shared event bus. Each public get method sends a POST through xUtils HttpUtils with the caller's
 * query string appended to the URL. Its callback wraps the response text in a DataBundle under ID
 * and posts a new StatisticAction whose type tells subscribers which request answered. Failures go
 * through errorMsg, which posts the failure message with type ERROR. Only the no-argument
 * constructor registers the instance with the bus; the two-argument one builds the event objects
 * that get posted.
 */
package com.solraren.saasyzjg.action;

import android.util.Log;

import com.solraren.saasyzjg.bus.BusProvider;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class StatisticAction implements Action {

    /**
     * Event tag, set only by the two-argument constructor; it stays null on instances built with
     * the no-argument constructor.
     */
    private StatisticActionType type;
    private DataBundle<StatisticDataKeys> bundle;

    public StatisticAction() {
        BusProvider.getEventBus().register(this);
    }

    /**
     * The single key under which every posted bundle stores its payload, whether that payload is a
     * response body or an error message.
     */
    public enum StatisticDataKeys implements DataKey {
        ID,
    }

    /**
     * Subscribers switch on this to learn which request a posted event answers; ERROR is shared by
     * the failures of all requests in this class.
     */
    public enum StatisticActionType implements ActionType {
        INDEX, FARMLIST, AUDITLIST, BASEINDEX, TOBECOLLECTLIST, ERROR,
    }

    public StatisticAction(StatisticActionType type, DataBundle<StatisticDataKeys> bundle) {
        this.type = type;
        this.bundle = bundle;
    }

    @Override
    public StatisticActionType getType() {
        return this.type;
    }

    @Override
    public DataBundle<StatisticDataKeys> getData() {
        return this.bundle;
    }

    /*请求总数统计*/
    public void getIndexNumber(String params) {
        // params is appended raw after '&', so it must already be a query fragment: "a=1&b=2"
        // gives ...method=IndexNumber&a=1&b=2. The call returns at once and the result arrives
        // later through RequestCall.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(
                HttpRequest.HttpMethod.POST,
                "http://server.example/Ajax/EntryAction?method=IndexNumber&" + params,
                new RequestCall()
        );
    }

    /**
     * Callback for getIndexNumber, which posts the body tagged INDEX.
     */
    public class RequestCall extends RequestCallBack<String> {

        @Override
        public void onSuccess(ResponseInfo<String> arg0) {
            // Logs the raw body at error level under a fixed tag before it is posted.
            Log.e("######", arg0.result);
            DataBundle<StatisticDataKeys> bundle = new DataBundle<StatisticDataKeys>();
            bundle.put(StatisticDataKeys.ID, arg0.result);
            // The posted event is a fresh two-argument instance, so it is never itself registered
            // on the bus.
            BusProvider.getEventBus().post(new StatisticAction(StatisticActionType.INDEX, bundle));
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
        }

        @Override
        public void onFailure(HttpException arg0, String arg1) {
            // arg1 is the failure message supplied by xUtils, and it becomes the ERROR payload.
            errorMsg(arg1);
        }

    }

    /*扫描统计列表*/
    public void getIndexFarmDetail(String params) {
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(
                HttpRequest.HttpMethod.POST,
                "http://server.example/Ajax/EntryAction?method=IndexNumberDetail&" + params,
                new RequestCall1()
        );
    }

    /**
     * Callback for getIndexFarmDetail, which tags the body FARMLIST.
     */
    public class RequestCall1 extends RequestCallBack<String> {

        @Override
        public void onSuccess(ResponseInfo<String> arg0) {
            DataBundle<StatisticDataKeys> bundle = new DataBundle<StatisticDataKeys>();
            bundle.put(StatisticDataKeys.ID, arg0.result);
            BusProvider.getEventBus().post(new StatisticAction(StatisticActionType.FARMLIST, bundle));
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

    /*核实统计列表*/
    public void getIndexAuditDetail(String params) {
        HttpUtils httpUtils = new HttpUtils();
        // Sends the same IndexNumberDetail request as getIndexFarmDetail; only the callback
        // differs. Subscribers therefore tell the two lists apart by AUDITLIST versus FARMLIST,
        // not by the URL.
        httpUtils.send(
                HttpRequest.HttpMethod.POST,
                "http://server.example/Ajax/EntryAction?method=IndexNumberDetail&" + params,
                new RequestCall11()
        );
    }

    public class RequestCall11 extends RequestCallBack<String> {

        @Override
        public void onSuccess(ResponseInfo<String> arg0) {
            DataBundle<StatisticDataKeys> bundle = new DataBundle<StatisticDataKeys>();
            bundle.put(StatisticDataKeys.ID, arg0.result);
            BusProvider.getEventBus().post(new StatisticAction(StatisticActionType.AUDITLIST, bundle));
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

    /*基础统计*/
    public void getBaseIndexNumber(String params) {
        // Same request pattern against BaseIndexNumber, answered by RequestCall2 with BASEINDEX.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(
                HttpRequest.HttpMethod.POST,
                "http://server.example/Ajax/EntryAction?method=BaseIndexNumber&" + params,
                new RequestCall2()
        );
    }

    public class RequestCall2 extends RequestCallBack<String> {

        @Override
        public void onSuccess(ResponseInfo<String> arg0) {
            DataBundle<StatisticDataKeys> bundle = new DataBundle<StatisticDataKeys>();
            bundle.put(StatisticDataKeys.ID, arg0.result);
            BusProvider.getEventBus().post(new StatisticAction(StatisticActionType.BASEINDEX, bundle));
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

    /*待采集数量*/
    public void getToBeCollectList(String params) {
        HttpUtils httpUtils = new HttpUtils();
        // The getDeathList reply is reported as TOBECOLLECTLIST through an anonymous callback that
        // behaves like the named inner classes.
        httpUtils.send(
                HttpRequest.HttpMethod.POST,
                "http://server.example/Ajax/EntryAction?method=getDeathList&" + params,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        DataBundle<StatisticDataKeys> bundle = new DataBundle<StatisticDataKeys>();
                        bundle.put(StatisticDataKeys.ID, arg0.result);
                        BusProvider.getEventBus().post(new StatisticAction(StatisticActionType.TOBECOLLECTLIST, bundle));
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
        );
    }

    /**
     * Shared failure path for every request here. It wraps msg under ID and posts it as ERROR, so
     * the event itself does not say which request failed.
     */
    public void errorMsg(String msg) {
        DataBundle<StatisticDataKeys> bundle = new DataBundle<StatisticDataKeys>();
        bundle.put(StatisticDataKeys.ID, msg);
        BusProvider.getEventBus().post(new StatisticAction(StatisticActionType.ERROR, bundle));
    }

}
