/*
 * Turns login replies into UserInfo results posted on the shared event bus and copies a user's
 * details into the persisted session. Otto calls reactToRecipeAction221 with each LoginAction: a
 * LOGIN reply is mapped with Gson into UserInfo, and an ERROR action carries its message.
 * Subscribers read the posted LoginStore through getType, getUserinfo and getErrMsg, and can then
 * pass the UserInfo to saveUserinfo to persist it.
 */
package com.solraren.saasyzjg.stores;

import android.content.Context;

import com.google.gson.Gson;
import com.solraren.saasyzjg.action.DataBundle;
import com.solraren.saasyzjg.action.LoginAction;
import com.solraren.saasyzjg.action.LoginAction.LoginActionType;
import com.solraren.saasyzjg.action.LoginAction.LoginDataKeys;
import com.solraren.saasyzjg.bus.BusProvider;
import com.solraren.saasyzjg.model.UserInfo;
import com.solraren.saasyzjg.util.UserSession;
import com.squareup.otto.Subscribe;

public class LoginStore extends Store {
    private LoginActionType type;
    private UserInfo userinfo;
    private String errMsg;

    public LoginStore() {
        super();
        // Starts with an empty UserInfo, so getUserinfo on this instance is not null before any
        // login is handled.
        userinfo = new UserInfo();
    }

    public LoginStore(LoginActionType type, UserInfo userinfo) {
        super();
        this.type = type;
        this.userinfo = userinfo;
    }

    public LoginStore(LoginActionType type, String errMsg) {
        super();
        this.type = type;
        this.errMsg = errMsg;
    }

    /**
     * Reads each UserInfo field into a local string, then hands all of them to UserSession.save in
     * one call.
     */
    public static void saveUserinfo(Context context, UserInfo userinfo) {
        String phStr = userinfo.getUserid();
        String arenasid = userinfo.getState();
        String reponseinfo = userinfo.getReponseinfo();
        String userstr = userinfo.getUsername();
        String userkey = userinfo.getUserkey();
        String name = userinfo.getName();
        String phone = userinfo.getPhone();
        String type = userinfo.getType();
        String bucketname = userinfo.getBucketName();
        String departmentfile = userinfo.getDepartmentfile();
        String insuranceshow = userinfo.getInsuranceshow();
        String isbigfarm = userinfo.getIsBigFarm();
        Gson gson = new Gson();
        // The department list is stored as a JSON string rather than as objects.
        String jsonStr = gson.toJson(userinfo.getDepartmentlist());
        // Every argument is a String, so the compiler cannot catch a swap; this order (userid,
        // userkey, username, state, insuranceshow, ...) must match UserSession.save's parameters.
        UserSession.getInstance(context).save(phStr, userkey, userstr, arenasid, insuranceshow, reponseinfo, name, phone,
                type, bucketname, departmentfile, jsonStr, isbigfarm);
    }

    public String getErrMsg() {
        return errMsg;
    }

    @Override
    public LoginActionType getType() {
        return type;
    }

    public UserInfo getUserinfo() {
        return userinfo;
    }

    @Subscribe
    public void reactToRecipeAction221(LoginAction action) {
        DataBundle data = action.getData();
        type = action.getType();
        switch (type) {
            case LOGIN: {
                String json = (String) data.get(LoginDataKeys.ID, "");
                Gson gson = new Gson();
                // The whole reply is mapped onto UserInfo; JSON keys that match no UserInfo field
                // are skipped by Gson.
                userinfo = gson.fromJson(json, UserInfo.class);
                LoginStore store = new LoginStore(type, userinfo);
                BusProvider.getEventBus().post(store);
            }
            break;

            case ERROR: {
                // The text under ID is kept on this instance and also posted in a new ERROR
                // result.
                errMsg = (String) data.get(LoginDataKeys.ID, "");
                LoginStore store = new LoginStore(type, errMsg);
                BusProvider.getEventBus().post(store);
            }
            break;
        }
    }
}
