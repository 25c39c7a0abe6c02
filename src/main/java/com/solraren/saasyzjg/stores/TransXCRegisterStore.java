/*
 * Turns each TransXCRegisterAction into a result event: the subscribed instance reads the JSON
 * string stored under the ID key, parses it with Gson, and posts a new TransXCRegisterStore on the
 * shared event bus. Each constructor fills only the fields for one action type (INIT, LIST,
 * DETAIL, or a plain message), so subscribers must check getType before reading the getters. A
 * response whose "error" field is -1 is posted as ERROR with the server's "message" text. The
 * parsing instance also overwrites its own fields on every action, so those fields hold the latest
 * parsed data of each kind.
 */
package com.solraren.saasyzjg.stores;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.solraren.saasyzjg.action.DataBundle;
import com.solraren.saasyzjg.action.TransXCRegisterAction;
import com.solraren.saasyzjg.bus.BusProvider;
import com.solraren.saasyzjg.model.AnimalProcess;
import com.solraren.saasyzjg.model.AnimalProcessXC;
import com.solraren.saasyzjg.model.BaseEntity;
import com.solraren.saasyzjg.model.Cars;
import com.solraren.saasyzjg.model.TransAddress;
import com.solraren.saasyzjg.model.TransDetail;
import com.solraren.saasyzjg.model.TransList;
import com.solraren.saasyzjg.model.collmanage;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Serves both as the handler that parses actions and as the payload type posted back to
 * subscribers.
 */
public class TransXCRegisterStore extends Store {
    /**
     * Action type this instance answers; it decides which of the other fields were set by the
     * constructor.
     */
    private TransXCRegisterAction.TransXCRegisterActionType type;
    /**
     * Holds Cars elements, from "Cars" in INIT or "cars" in LIST, kept as the BaseEntity
     * supertype.
     */
    private ArrayList<BaseEntity> carArrayList;//车辆
    /**
     * Holds TransAddress elements parsed from "SourceArea" in INIT.
     */
    private ArrayList<BaseEntity> addressArrayList;//源头农场地址
    /**
     * Raw response text for SUBMIT, MODIFY and SUBMITPIC, or the error text for ERROR; getMessage
     * and getErrMsg both return it.
     */
    private String message;
    private TransDetail transDetail;
    private ArrayList<collmanage> collmanagelist;
    private ArrayList<AnimalProcess> animallist;
    private ArrayList<TransList> transArrayList;
    private String transnumber;//已运猪只数
    private String transweight;//已运猪总重
    /**
     * Taken from "deathnumber" of the first "tranlist" entry, or "0" when that array is empty.
     */
    private String dx_transnumber;//已运猪死猪数
    private String dx_transweight;//已运猪重量与死猪重量之和

    //data for init运输模式 顶层
    private ArrayList<AnimalProcessXC> animalProcessXCList;
    /**
     * INIT overwrites this only when the response has an "isProcessing" key, so on the parsing
     * instance an earlier value survives a response without it.
     */
    private boolean isProcessing = false;//判断是否有正在运输的车

    /**
     * Leaves every field null, except isProcessing, which stays false.
     */
    public TransXCRegisterStore() {

    }

    /**
     * Result of INIT: cars, source addresses, the top-level "trananimallist" entries and the
     * processing flag.
     */
    public TransXCRegisterStore(TransXCRegisterAction.TransXCRegisterActionType type, ArrayList<BaseEntity> carArrayList, ArrayList<BaseEntity> addressArrayList, ArrayList<AnimalProcessXC> animalProcessXCList, boolean isProcessing) {
        this.type = type;
        this.carArrayList = carArrayList;
        this.addressArrayList = addressArrayList;
        this.animalProcessXCList = animalProcessXCList;
        this.isProcessing = isProcessing;
    }

    /**
     * Result of LIST: trip list, cars, the shipped count and weight, and the derived death count
     * and combined weight.
     */
    public TransXCRegisterStore(TransXCRegisterAction.TransXCRegisterActionType type, ArrayList<TransList> transArrayList, ArrayList<BaseEntity> carArrayList, String transnumber, String transweight, String dx_transnumber, String dx_transweight) {
        this.type = type;
        this.transArrayList = transArrayList;
        this.carArrayList = carArrayList;
        this.transnumber = transnumber;
        this.transweight = transweight;
        this.dx_transnumber = dx_transnumber;
        this.dx_transweight = dx_transweight;
    }

    /**
     * Result of DETAIL: the "mo" record, its collmanagelist, and the "unlist" animals.
     */
    public TransXCRegisterStore(TransXCRegisterAction.TransXCRegisterActionType type, TransDetail transDetail, ArrayList<collmanage> collmanagelist, ArrayList<AnimalProcess> animallist) {
        this.type = type;
        this.collmanagelist = collmanagelist;
        this.transDetail = transDetail;
        this.animallist = animallist;
    }

    /**
     * Result used by SUBMIT, MODIFY, SUBMITPIC and ERROR, where only the text matters.
     */
    public TransXCRegisterStore(TransXCRegisterAction.TransXCRegisterActionType type, String message) {
        this.type = type;
        this.message = message;
    }


    @Override
    public TransXCRegisterAction.TransXCRegisterActionType getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }


    public ArrayList<BaseEntity> getcarArrayList() {
        return carArrayList;
    }

    public TransDetail getTransDetail() {
        return transDetail;
    }

    public ArrayList<collmanage> getCollmanagelist() {
        return collmanagelist;
    }

    public ArrayList<AnimalProcess> getAnimallist() {
        return animallist;
    }

    public ArrayList<TransList> getTransArrayList() {
        return transArrayList;
    }

    public String getTransnumber() {
        return transnumber;
    }

    public String getTransweight() {
        return transweight;
    }

    public String getDx_transnumber() {
        return dx_transnumber;
    }

    public String getDx_transweight() {
        return dx_transweight;
    }

    /**
     * Same field as getMessage, read under the name that suits ERROR events.
     */
    public String getErrMsg() {
        return message;
    }


    public boolean getIsProcessing() {
        return isProcessing;
    }

    public ArrayList<AnimalProcessXC> getAnimalProcessXCList() {
        return animalProcessXCList;
    }

    public ArrayList<BaseEntity> getAddressArrayList() {
        return addressArrayList;
    }

    /**
     * Called by Otto for each posted TransXCRegisterAction; it stores the action's type, then
     * parses by case and posts one new instance, or none if it returns early.
     */
    @Subscribe
    public void reactToRecipeAction221(TransXCRegisterAction action) {
        DataBundle data = action.getData();
        type = action.getType();
        JsonArray jsonArray;
        Gson gson;
        switch (type) {
            case INIT:
                String s = (String) data.get(TransXCRegisterAction.TransXCRegisterDataKeys.ID, "");
                JsonObject jsonObject = new JsonParser().parse(s).getAsJsonObject();

                if (jsonObject == null) {
                    return;
                }

                // Only an "error" value of exactly -1 counts as failure; a missing key or any
                // other value goes on as success, and a failure response must carry a "message"
                // string.
                if (jsonObject.has("error") && jsonObject.get("error").getAsInt() == -1) {
                    BusProvider.getEventBus().post(new TransXCRegisterStore(TransXCRegisterAction.TransXCRegisterActionType.ERROR, jsonObject.get("message").getAsString()));
                    return;
                }

                // Key names are case-sensitive: INIT reads "Cars" while LIST reads "cars".
                jsonArray = jsonObject.get("Cars").getAsJsonArray();
                gson = new Gson();
                carArrayList = gson.fromJson(jsonArray, new TypeToken<ArrayList<Cars>>() {
                }.getType());
                jsonArray = jsonObject.get("SourceArea").getAsJsonArray();
                addressArrayList = gson.fromJson(jsonArray, new TypeToken<ArrayList<TransAddress>>() {
                }.getType());
                jsonArray = jsonObject.get("trananimallist").getAsJsonArray();
                animalProcessXCList = gson.fromJson(jsonArray, new TypeToken<ArrayList<AnimalProcessXC>>() {
                }.getType());

                // The key is optional; without it the flag keeps its current value.
                if (jsonObject.get("isProcessing") != null) {
                    isProcessing = jsonObject.get("isProcessing").getAsBoolean();
                }

                // Posts a fresh instance so subscribers get a snapshot of the lists just parsed.
                BusProvider.getEventBus().post(new TransXCRegisterStore(type, carArrayList, addressArrayList, animalProcessXCList, isProcessing));
                break;


            case SUBMIT:
                String ss = (String) data.get(TransXCRegisterAction.TransXCRegisterDataKeys.ID, "");
                // Logs the raw submit response before it is parsed.
                Log.d("######", ss);
                jsonObject = new JsonParser().parse(ss).getAsJsonObject();

                if (jsonObject == null) {
                    return;
                }

                if (jsonObject.has("error") && jsonObject.get("error").getAsInt() == -1) {
                    BusProvider.getEventBus().post(new TransXCRegisterStore(TransXCRegisterAction.TransXCRegisterActionType.ERROR, jsonObject.get("message").getAsString()));
                    return;
                }

                // On success the raw response string itself is posted as the message, for the
                // receiver to interpret.
                BusProvider.getEventBus().post(new TransXCRegisterStore(type, ss));
                break;


            case MODIFY:
                ss = (String) data.get(TransXCRegisterAction.TransXCRegisterDataKeys.ID, "");
                jsonObject = new JsonParser().parse(ss).getAsJsonObject();
                if (jsonObject == null) {
                    return;
                }
                if (jsonObject.has("error") && jsonObject.get("error").getAsInt() == -1) {
                    BusProvider.getEventBus().post(new TransXCRegisterStore(TransXCRegisterAction.TransXCRegisterActionType.ERROR, jsonObject.get("message").getAsString()));
                    return;
                }

                BusProvider.getEventBus().post(new TransXCRegisterStore(type, ss));
                break;


            case LIST:
                String s1 = (String) data.get(TransXCRegisterAction.TransXCRegisterDataKeys.ID, "");
                jsonObject = new JsonParser().parse(s1).getAsJsonObject();
                if (jsonObject == null) {
                    return;
                }

                if (jsonObject.has("error") && jsonObject.get("error").getAsInt() == -1) {
                    BusProvider.getEventBus().post(new TransXCRegisterStore(TransXCRegisterAction.TransXCRegisterActionType.ERROR, jsonObject.get("message").getAsString()));
                    return;
                }

                // Each lookup reparses s1, so every value here comes from the same root object
                // checked above; a missing "cars", "list", "tranlist", "transnumber" or
                // "transweight" key makes get return null and the call after it throw.
                JsonArray jsonArray1 = new JsonParser().parse(s1).getAsJsonObject().get("cars").getAsJsonArray();
                gson = new Gson();
                carArrayList = gson.fromJson(jsonArray1, new TypeToken<ArrayList<Cars>>() {
                }.getType());

                JsonArray jsonArray3 = new JsonParser().parse(s1).getAsJsonObject().get("list").getAsJsonArray();
                String trans_transnumber = new JsonParser().parse(s1).getAsJsonObject().get("transnumber").getAsString();
                String trans_transweight = new JsonParser().parse(s1).getAsJsonObject().get("transweight").getAsString();

                transArrayList = gson.fromJson(jsonArray3, new TypeToken<ArrayList<TransList>>() {
                }.getType());
                JsonArray jsonArray2 = new JsonParser().parse(s1).getAsJsonObject().get("tranlist").getAsJsonArray();
                // Defaults used when "tranlist" is empty: death count "0" and a combined weight of
                // 0 + 0.
                String deathnum = "0";
                float deathwe2 = 0;
                float weight = 0;
                if (jsonArray2.size() > 0) {
                    String ss2 = jsonArray2.get(0).toString();
                    JsonObject jsonObject1 = new JsonParser().parse(ss2).getAsJsonObject();
                    // Only the first "tranlist" element is read; any later elements are ignored.
                    deathnum = String.valueOf(jsonObject1.get("deathnumber").getAsInt());
                    weight = jsonObject1.get("weight").getAsFloat();
                    deathwe2 = jsonObject1.get("deathweight").getAsFloat();
                }
                // Adds the float fields before converting, e.g. weight 1200.5 and deathweight 30
                // give "1230.5"; an empty "tranlist" gives "0.0".
                String deathwe = String.valueOf(weight + deathwe2);

                BusProvider.getEventBus().post(new TransXCRegisterStore(type, transArrayList, carArrayList, trans_transnumber, trans_transweight, deathnum, deathwe));
                break;
            // Posts the response unparsed, with no error check, so an error payload arrives as a
            // SUBMITPIC message.
            case SUBMITPIC:
                ss = (String) data.get(TransXCRegisterAction.TransXCRegisterDataKeys.ID, "");
                BusProvider.getEventBus().post(new TransXCRegisterStore(type, ss));
                break;
            case DETAIL:
                String s2 = (String) data.get(TransXCRegisterAction.TransXCRegisterDataKeys.ID, "");
                jsonObject = new JsonParser().parse(s2).getAsJsonObject();
                if (jsonObject == null) {
                    return;
                }

                if (jsonObject.has("error") && jsonObject.get("error").getAsInt() == -1) {
                    BusProvider.getEventBus().post(new TransXCRegisterStore(TransXCRegisterAction.TransXCRegisterActionType.ERROR, jsonObject.get("message").getAsString()));
                    return;
                }
                // The "mo" object is mapped whole to TransDetail, and its nested "collmanagelist"
                // array is also mapped into its own list.
                JsonObject jsonObject2 = new JsonParser().parse(s2).getAsJsonObject().get("mo").getAsJsonObject();
                JsonArray jsonArray4 = jsonObject2.get("collmanagelist").getAsJsonArray();
                gson = new Gson();
                Type detail = new TypeToken<TransDetail>() {
                }.getType();
                Type manage = new TypeToken<ArrayList<collmanage>>() {
                }.getType();
                transDetail = gson.fromJson(jsonObject2, detail);
                collmanagelist = gson.fromJson(jsonArray4, manage);

                // "unlist" is read from the root object, not from inside "mo".
                jsonArray = new JsonParser().parse(s2).getAsJsonObject().get("unlist").getAsJsonArray();
                animallist = gson.fromJson(jsonArray, new TypeToken<ArrayList<AnimalProcess>>() {
                }.getType());
                BusProvider.getEventBus().post(new TransXCRegisterStore(type, transDetail, collmanagelist, animallist));
                break;
            // Forwards the text under the ID key as the message of an ERROR event.
            case ERROR:
                message = (String) data.get(TransXCRegisterAction.TransXCRegisterDataKeys.ID, "");
                BusProvider.getEventBus().post(new TransXCRegisterStore(type, message));
                break;
            // Any other action type is ignored and nothing is posted.
            default:
                break;
        }
    }

}
