/*
 * Holds the account data returned by a login: the result state and its message, the user's
 * identity and key, the account type, the storage bucket and department file, the insurance
 * display and large-farm flags, and the department list. It has getters only, so every value comes
 * from the JSON mapped onto the fields, and a key missing from the answer leaves its field null.
 */
package com.solraren.saasyzjg.model;

import java.util.List;

/**
 * Login answer of AppLogin, parsed by Gson in LoginStore; field names are the JSON keys.
 */
public class UserInfo {
    private String state;//"1025" 登录成功
    private String reponseinfo;//提示信息
    private String userid;
    private String username;
    private String userkey;
    private String name;
    private String phone;
    private String type;//col 收集 / trea 处理厂 / 其他 动监
    private String bucketName;
    private String departmentfile;
    private String insuranceshow;
    private String IsBigFarm;
    private List<Department> departmentlist;

    public String getState() {
        return state;
    }

    public String getReponseinfo() {
        return reponseinfo;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getUserkey() {
        return userkey;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getType() {
        return type;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getDepartmentfile() {
        return departmentfile;
    }

    public String getInsuranceshow() {
        return insuranceshow;
    }

    public String getIsBigFarm() {
        return IsBigFarm;
    }

    public List<Department> getDepartmentlist() {
        return departmentlist;
    }
}
