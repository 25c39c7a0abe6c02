/*
 * Process-wide store for the logged-in user's profile and current department, kept in a private
 * SharedPreferences file. save writes the login fields and makes the first entry of the department
 * JSON list current; setDepartment switches it later. Getters return "" for anything never stored.
 * saveList and getList keep arbitrary lists as JSON, with ParameterizedTypeImpl giving Gson the
 * element type it needs when reading.
 */
package com.solraren.saasyzjg.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solraren.saasyzjg.model.Department;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UserSession {
    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    private static UserSession instance;
    private Context context;
    private SharedPreferences sharedPre;

    public static UserSession getInstance(Context context){
        if(null == instance){
            // Only the first context is used, and later ones are ignored. Because instance is
            // static, that context stays referenced for the life of the process.
            instance = new UserSession(context);
        }
        return instance;
    }

    private UserSession(Context context){
        this.context = context;
        sharedPre = context.getSharedPreferences(
                "MAP_SHARE_LOGIN_TAG", Context.MODE_PRIVATE);
    }

    public void save(String userid,
                              String userkey,
                              String username,
                              String state,
                              String insuranceshow,
                              String reponseinfo,
                              String name,
                              String phone,
                              String type,
                              String bucketName,
                              String departmentfile,
                              String departList,
                              String IsBigFarm){
        // Every key is written with its own synchronous commit.
        sharedPre.edit().putString("userid", userid).commit();
        sharedPre.edit().putString("state", state).commit();
        sharedPre.edit().putString("insuranceshow", insuranceshow).commit();
        sharedPre.edit().putString("reponseinfo", reponseinfo).commit();
        sharedPre.edit().putString("userkey", userkey).commit();
        sharedPre.edit().putString("username", username).commit();
        sharedPre.edit().putString("name", name).commit();
        sharedPre.edit().putString("phone", phone).commit();
        sharedPre.edit().putString("type", type).commit();
        sharedPre.edit().putString("bucketname", bucketName).commit();
        sharedPre.edit().putString("departmentfile", departmentfile).commit();
        sharedPre.edit().putString("departmentlist", departList).commit();
        sharedPre.edit().putString("IsBigFarm", IsBigFarm).commit();
        // departList must not be null. An empty string clears the current department, and a
        // non-empty JSON array makes its first element current. An empty array "[]" writes
        // nothing, leaving the previous department id and name in place.
        if(departList.length()>0){
            Gson gson = new Gson();
            List<Department> departmentList = gson.fromJson(departList, new TypeToken<ArrayList<Department>>(){}.getType());
            if(departmentList != null && departmentList.size()>0){
                sharedPre.edit().putString("departmentid", departmentList.get(0).getID()).commit();
                sharedPre.edit().putString("departmentname", departmentList.get(0).getName()).commit();
            }
        }
        else{
            sharedPre.edit().putString("departmentid", "").commit();
            sharedPre.edit().putString("departmentname", "").commit();
        }
        // Clears the insurance type and tag number left from a previous login.
        setInsuranceType("");
        setTagNumber("");
    }

    public void setLoggedIn(boolean islogin){
        // The login flag is stored separately from save, and isLoggedIn defaults to false.
        sharedPre.edit().putBoolean("islogin", islogin).commit();
    }

    public boolean isLoggedIn(){
        return sharedPre.getBoolean("islogin", false);
    }

    public String getLoginName(){
        return sharedPre.getString("username", "");
    }

    public String getUserKey(){
        return sharedPre.getString("userkey", "");
    }
    public String getUserId(){return sharedPre.getString("userid","");}
    public String getUserName(){return sharedPre.getString("name","");}
    public String getTelephone(){return sharedPre.getString("phone","");}
    public String getTypeString(){return sharedPre.getString("type","");}
    public String getBucketName(){return sharedPre.getString("bucketname","");}
    public String getIsShowSave(){return sharedPre.getString("insuranceshow","");}
    public String getDepartmentFile(){return sharedPre.getString("departmentfile","");}
    public String getDepartListJson(){return sharedPre.getString("departmentlist","");}
    public String getDepartmentId(){return sharedPre.getString("departmentid","");}
    public String getDepartName(){return sharedPre.getString("departmentname","");}
    public String getTypeCode(){return sharedPre.getString("insurancetype","");}
    public String getTagNumber(){return sharedPre.getString("tagnumber","");}
    public String getIsBigFarm(){return sharedPre.getString("IsBigFarm","");}

    public void setInsuranceType(String insurancetype){sharedPre.edit().putString("insurancetype",insurancetype).commit();}
    public void setTagNumber(String tagnumber){sharedPre.edit().putString("tagnumber",tagnumber).commit();}


    /**
     * Overwrites the department fields that save set, switching the current department.
     */
    public void setDepartment(Department department){
        // The stored department list JSON is left unchanged.
        sharedPre.edit().putString("bucketname", department.getBucketName()).commit();
        sharedPre.edit().putString("departmentfile", department.getDepartmentfile()).commit();
        sharedPre.edit().putString("departmentid", department.getID()).commit();
        sharedPre.edit().putString("departmentname", department.getName()).commit();
    }


    private void saveString(String key, String value) {
        sharedPre.edit().putString(key, value).commit();
    }

    public <T> void saveList(String key, List<T> list) {
        // T is erased at runtime, so this token names List<T> rather than a concrete element type.
        // Reading back therefore needs the element class, which getList takes as clazz.
        Type type = new TypeToken<List<T>>() {
        }.getType();
        saveString(key, new Gson().toJson(list, type));
    }

    public <T> List<T> getList(String key, Class<T> clazz) {
        try {
            // A missing key gives null JSON, for which Gson returns null; parse errors also end in
            // null.
            String jsonStr = sharedPre.getString(key, null);
            // Builds the runtime type List<clazz> so that Gson creates elements of clazz instead
            // of generic maps.
            List<T> list = new Gson().fromJson(jsonStr, new ParameterizedTypeImpl(
                    List.class, new Class[]{
                    clazz
            }));
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Minimal ParameterizedType: a raw class plus type arguments, with no owner type.
     */
    public class ParameterizedTypeImpl implements ParameterizedType {
        private final Class raw;
        private final Type[] args;

        public ParameterizedTypeImpl(Class raw, Type[] args) {
            this.raw = raw;
            // A null argument array becomes an empty one.
            this.args = args != null ? args : new Type[0];
        }

        @Override
        public Type[] getActualTypeArguments() {
            return args;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }

        @Override
        public Type getRawType() {
            return raw;
        }
    }

}
