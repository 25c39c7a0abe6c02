/*
 * Decodes the JSON replies carried by TransRegisterAction events and republishes them as
 * TransRegisterStore events on the bus returned by BusProvider. The registered instance reads the
 * payload stored under the ID key and, for parsed replies, first checks for an "error" member
 * equal to -1, posting an ERROR store with the reply's "message" in that case. Otherwise INIT,
 * INITALL, PRINT, LIST and DETAIL decode arrays with Gson into model lists, while SUBMITPIC,
 * SUBMIT, SUBMITALL and MODIFY pass the reply text on. Each posted instance is built with only the
 * fields its branch fills, so listeners should pick getters by getType().
 */
package com.solraren.saasyzjg.stores;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.solraren.saasyzjg.action.DataBundle;
import com.solraren.saasyzjg.action.TransRegisterAction;
import com.solraren.saasyzjg.bus.BusProvider;
import com.solraren.saasyzjg.model.AnimalProcess;
import com.solraren.saasyzjg.model.BaseEntity;
import com.solraren.saasyzjg.model.Cars;
import com.solraren.saasyzjg.model.PrintColl;
import com.solraren.saasyzjg.model.TransDetail;
import com.solraren.saasyzjg.model.TransList;
import com.solraren.saasyzjg.model.collmanage;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * The instance registered on the bus keeps the latest decoded lists in its fields. Each instance
 * it posts carries one result, and any field its constructor leaves out stays null, apart from
 * Car_zhuanyun, which starts as "".
 */
public class TransRegisterStore extends Store {
    private TransRegisterAction.TransRegisterActionType type;
    private String message;
    /**
     * Filled from the "cars" array, whose elements Gson builds as Cars objects even though the
     * list is typed with BaseEntity.
     */
    private ArrayList<BaseEntity> carArrayList;
    private ArrayList<collmanage> collmanagelist;
    private ArrayList<AnimalProcess> animalprocesslist;
    private ArrayList<TransList> transArrayList;
    private TransDetail transDetail;
    /**
     * Reset to "" on each DETAIL and set only when it finds car numbers, so a DETAIL without a
     * "carnumber" array posts an empty car list.
     */
    private String Car_zhuanyun = "";
    /**
     * These four are set only through the LIST constructor; the LIST branch computes them in
     * locals with the same names, so the registered instance never stores them.
     */
    private String transnumber;
    private String transweight;
    private String dz_transnumber;
    private String dz_transweight;
    private ArrayList<PrintColl> printArrayList;

    public TransRegisterStore() {
    }

    /**
     * Used for SUBMITPIC, SUBMIT, SUBMITALL, MODIFY and ERROR results; message holds either the
     * raw reply or the error text.
     */
    public TransRegisterStore(TransRegisterAction.TransRegisterActionType type, String message) {
        this.type = type;
        this.message = message;
    }

    /**
     * PRINT result: only the type and the print list are set.
     */
    public TransRegisterStore(TransRegisterAction.TransRegisterActionType type, ArrayList<PrintColl> printArrayList) {
        this.type = type;
        this.printArrayList = printArrayList;
    }

    /**
     * INIT and INITALL result: cars, collection records and animal process details.
     */
    public TransRegisterStore(TransRegisterAction.TransRegisterActionType type, ArrayList<BaseEntity> list, ArrayList<collmanage> list1, ArrayList<AnimalProcess> list2) {
        this.type = type;
        this.carArrayList = list;
        this.collmanagelist = list1;
        this.animalprocesslist = list2;

    }

    /**
     * LIST result; the two dz values are derived from the first collmanagelist entry in the LIST
     * branch.
     */
    public TransRegisterStore(TransRegisterAction.TransRegisterActionType type, ArrayList<TransList> list, ArrayList<BaseEntity> carlist, String transnumber, String transweight, String dz_transnumber, String dz_transweight) {
        this.type = type;
        this.transArrayList = list;
        this.carArrayList = carlist;
        this.transnumber = transnumber;
        this.transweight = transweight;
        this.dz_transnumber = dz_transnumber;
        this.dz_transweight = dz_transweight;
    }

    /**
     * DETAIL result; car is the comma-joined car number string built in the DETAIL branch.
     */
    public TransRegisterStore(TransRegisterAction.TransRegisterActionType type, ArrayList<collmanage> list, TransDetail transDetail, ArrayList<AnimalProcess> list1, String car) {
        this.type = type;
        this.collmanagelist = list;
        this.transDetail = transDetail;
        this.animalprocesslist = list1;
        this.Car_zhuanyun = car;
    }

    public ArrayList<AnimalProcess> getAnimalprocesslist() {
        return animalprocesslist;
    }

    public String getCar_zhuanyun() {
        return Car_zhuanyun;
    }

    public String getDz_transnumber() {
        return dz_transnumber;
    }

    public String getDz_transweight() {
        return dz_transweight;
    }

    /**
     * Returns the same field as getMessage().
     */
    public String getErrMsg() {
        return message;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<PrintColl> getPrintArrayList() {
        return printArrayList;
    }

    public ArrayList<TransList> getTransArrayList() {
        return transArrayList;
    }

    public TransDetail getTransDetail() {
        return transDetail;
    }

    public String getTransnumber() {
        return transnumber;
    }

    public String getTransweight() {
        return transweight;
    }

    @Override
    public TransRegisterAction.TransRegisterActionType getType() {
        return type;
    }


    public ArrayList<BaseEntity> getcarArrayList() {
        return carArrayList;
    }

    public ArrayList<collmanage> getcollmanageArrayList() {
        return collmanagelist;
    }

    @Subscribe
    public void reactToRecipeAction221(TransRegisterAction action) {
        DataBundle data = action.getData();
        type = action.getType();
        // str and jsonobject are shared by every branch, and each branch assigns them before
        // reading them.
        String str;
        JsonObject jsonobject;
        switch (type) {
            case INIT: {
                str = (String) data.get(TransRegisterAction.TransRegisterDataKeys.ID, "");
                jsonobject = new JsonParser().parse(str).getAsJsonObject();
                if (jsonobject != null) {
                    if (jsonobject.has("error") && jsonobject.get("error").getAsInt() == -1) {
                        BusProvider.getEventBus().post(new TransRegisterStore(TransRegisterAction.TransRegisterActionType.ERROR,
                                jsonobject.get
                                        ("message").getAsString()));
                        return;
                    }
                    // The "cars", "collmanagelist" and "collAnimalDetail" arrays must all be
                    // present at the top level; a missing one makes get() return null and the
                    // chain throw.
                    JsonArray carjsarray = jsonobject.get("cars").getAsJsonArray();
                    JsonArray collmanagejsarray = jsonobject.get("collmanagelist").getAsJsonArray();
                    JsonArray collAnimaljsarray = jsonobject.get("collAnimalDetail").getAsJsonArray();
                    Gson gson = new Gson();
                    Type cartype = new TypeToken<ArrayList<Cars>>() {
                    }.getType();
                    Type collmaangetype = new TypeToken<ArrayList<collmanage>>() {
                    }.getType();
                    Type AnimalItemtype = new TypeToken<ArrayList<AnimalProcess>>() {
                    }.getType();
                    carArrayList = gson.fromJson(carjsarray, cartype);
                    collmanagelist = gson.fromJson(collmanagejsarray, collmaangetype);
                    animalprocesslist = gson.fromJson(collAnimaljsarray, AnimalItemtype);

                    BusProvider.getEventBus().post(new TransRegisterStore(type, carArrayList, collmanagelist, animalprocesslist));
                }
                break;
            }
            case PRINT: {
                str = (String) data.get(TransRegisterAction.TransRegisterDataKeys.ID, "");
                jsonobject = new JsonParser().parse(str).getAsJsonObject();
                if (jsonobject != null) {
                    if (jsonobject.has("error") && jsonobject.get("error").getAsInt() == -1) {
                        BusProvider.getEventBus().post(new TransRegisterStore(TransRegisterAction.TransRegisterActionType.ERROR,
                                jsonobject.get
                                        ("message").getAsString()));
                        return;
                    }
                    Gson gson = new Gson();
                    // This local shadows the type field, which is why the post below uses
                    // this.type to send PRINT rather than the Gson list type.
                    Type type = new TypeToken<ArrayList<PrintColl>>() {
                    }.getType();
                    // The print rows come from the reply's "list" array, which must be present.
                    printArrayList = gson.fromJson(jsonobject.get("list").getAsJsonArray(), type);
                    BusProvider.getEventBus().post(new TransRegisterStore(this.type, printArrayList));
                }
                break;
            }
            case INITALL: {
                str = (String) data.get(TransRegisterAction.TransRegisterDataKeys.ID, "");
                jsonobject = new JsonParser().parse(str).getAsJsonObject();
                if (jsonobject != null) {
                    if (jsonobject.has("error") && jsonobject.get("error").getAsInt() == -1) {
                        BusProvider.getEventBus().post(new TransRegisterStore(TransRegisterAction.TransRegisterActionType.ERROR,
                                jsonobject.get
                                        ("message").getAsString()));
                        return;
                    }
                    // INITALL reads the same three arrays as INIT and posts the same shape of
                    // store; only the type it carries differs.
                    JsonArray carjsarray = jsonobject.get("cars").getAsJsonArray();
                    JsonArray collmanagejsarray = jsonobject.get("collmanagelist").getAsJsonArray();
                    JsonArray collAnimaljsarray = jsonobject.get("collAnimalDetail").getAsJsonArray();
                    Gson gson = new Gson();
                    Type cartype = new TypeToken<ArrayList<Cars>>() {
                    }.getType();
                    Type collmaangetype = new TypeToken<ArrayList<collmanage>>() {
                    }.getType();
                    Type AnimalItemtype = new TypeToken<ArrayList<AnimalProcess>>() {
                    }.getType();
                    carArrayList = gson.fromJson(carjsarray, cartype);
                    collmanagelist = gson.fromJson(collmanagejsarray, collmaangetype);
                    animalprocesslist = gson.fromJson(collAnimaljsarray, AnimalItemtype);
                    BusProvider.getEventBus().post(new TransRegisterStore(type, carArrayList, collmanagelist, animalprocesslist));
                }
                break;
            }
            case LIST: {
                str = (String) data.get(TransRegisterAction.TransRegisterDataKeys.ID, "");
                jsonobject = new JsonParser().parse(str).getAsJsonObject();
                if (jsonobject != null) {
                    if (jsonobject.has("error") && jsonobject.get("error").getAsInt() == -1) {
                        BusProvider.getEventBus().post(new TransRegisterStore(TransRegisterAction.TransRegisterActionType.ERROR,
                                jsonobject.get
                                        ("message").getAsString()));
                        return;
                    }
                    // Each parse below rebuilds the same object from str. The reply must hold
                    // "cars", "list", "collmanagelist", "transnumber" and "transweight".
                    JsonObject jsonobjectcar = new JsonParser().parse(str).getAsJsonObject();
                    JsonArray carjsarray = jsonobjectcar.get("cars").getAsJsonArray();
                    carArrayList = new Gson().fromJson(carjsarray, new TypeToken<ArrayList<Cars>>() {
                    }.getType());
                    JsonObject jsonobjectlist = new JsonParser().parse(str).getAsJsonObject();
                    JsonArray jsarray = jsonobjectlist.get("list").getAsJsonArray();

                    JsonObject jsonobjectlist1 = new JsonParser().parse(str).getAsJsonObject();
                    JsonArray jsarray1 = jsonobjectlist1.get("collmanagelist").getAsJsonArray();
                    // the first collmanage entry supplies the death count and the summed weight
                    String dz_transver = "0";
                    float weight = 0.00f;
                    float deathweight = 0.00f;
                    // With an empty collmanagelist the defaults are posted, giving dz_transver "0"
                    // and dz_transweight "0.0"; entries after the first are not read.
                    if (jsarray1.size() > 0) {
                        JsonObject jsarray1Item = new JsonParser().parse(jsarray1.get(0).toString()).getAsJsonObject();

                        // deathnumber, weight and deathweight must all exist in that entry, and
                        // deathnumber is read as an int before being turned into text.
                        dz_transver = String.valueOf(jsarray1Item.get("deathnumber").getAsInt());
                        weight = jsarray1Item.get("weight").getAsFloat();
                        deathweight = jsarray1Item.get("deathweight").getAsFloat();
                    }
                    // The float sum is turned into text by String.valueOf: for example, weight
                    // 120.5 and deathweight 3.5 give "124.0".
                    String dz_transweight = String.valueOf(weight + deathweight);

                    JsonObject jsonobjecttransnumber = new JsonParser().parse(str).getAsJsonObject();
                    // getAsString accepts a JSON string or number here, returning its text either
                    // way.
                    String transnumber = jsonobjecttransnumber.get("transnumber").getAsString();

                    JsonObject jsonobjecttransweight = new JsonParser().parse(str).getAsJsonObject();
                    String transweight = jsonobjecttransweight.get("transweight").getAsString();

                    Gson gson = new Gson();
                    Type typelist = new TypeToken<ArrayList<TransList>>() {
                    }.getType();
                    transArrayList = gson.fromJson(jsarray, typelist);
                    // The constructor takes the trans list, cars, transnumber, transweight, then
                    // the two dz values, in that order.
                    BusProvider.getEventBus().post(new TransRegisterStore(type, transArrayList, carArrayList, transnumber, transweight, dz_transver, dz_transweight));
                }
                break;
            }
            case SUBMITPIC:
                // SUBMITPIC is forwarded as-is, without parsing or an error check.
                str = (String) data.get(TransRegisterAction.TransRegisterDataKeys.ID, "");
                BusProvider.getEventBus().post(new TransRegisterStore(type, str));
                break;
            case SUBMIT:
                // SUBMIT, SUBMITALL and MODIFY parse the reply only to detect an error; on success
                // the original text is posted as the message.
                str = (String) data.get(TransRegisterAction.TransRegisterDataKeys.ID, "");
                jsonobject = new JsonParser().parse(str).getAsJsonObject();
                if (jsonobject != null) {
                    if (jsonobject.has("error") && jsonobject.get("error").getAsInt() == -1) {
                        BusProvider.getEventBus().post(new TransRegisterStore(TransRegisterAction.TransRegisterActionType.ERROR,
                                jsonobject.get
                                        ("message").getAsString()));
                        return;
                    }
                    BusProvider.getEventBus().post(new TransRegisterStore(this.type, str));
                }
                break;
            case SUBMITALL:
                str = (String) data.get(TransRegisterAction.TransRegisterDataKeys.ID, "");
                jsonobject = new JsonParser().parse(str).getAsJsonObject();
                if (jsonobject != null) {
                    if (jsonobject.has("error") && jsonobject.get("error").getAsInt() == -1) {
                        BusProvider.getEventBus().post(new TransRegisterStore(TransRegisterAction.TransRegisterActionType.ERROR,
                                jsonobject.get
                                        ("message").getAsString()));
                        return;
                    }
                    BusProvider.getEventBus().post(new TransRegisterStore(this.type, str));
                }
                break;
            case MODIFY:
                str = (String) data.get(TransRegisterAction.TransRegisterDataKeys.ID, "");
                jsonobject = new JsonParser().parse(str).getAsJsonObject();
                if (jsonobject != null) {
                    if (jsonobject.has("error") && jsonobject.get("error").getAsInt() == -1) {
                        BusProvider.getEventBus().post(new TransRegisterStore(TransRegisterAction.TransRegisterActionType.ERROR,
                                jsonobject.get
                                        ("message").getAsString()));
                        return;
                    }
                    BusProvider.getEventBus().post(new TransRegisterStore(this.type, str));
                }
                break;
            case DETAIL: {
                str = (String) data.get(TransRegisterAction.TransRegisterDataKeys.ID, "");
                jsonobject = new JsonParser().parse(str).getAsJsonObject();
                if (jsonobject != null) {
                    if (jsonobject.has("error") && jsonobject.get("error").getAsInt() == -1) {
                        BusProvider.getEventBus().post(new TransRegisterStore(TransRegisterAction.TransRegisterActionType.ERROR,
                                jsonobject.get
                                        ("message").getAsString()));
                        return;
                    } else {
                        Car_zhuanyun = "";
                        if (jsonobject.has("carnumber")) {
                            JsonObject jsonobjectcarnumber = new JsonParser().parse(str).getAsJsonObject();
                            // When present, "carnumber" must be an array of objects, each with its
                            // own "carnumber" member.
                            JsonArray carnumberjsarray = jsonobjectcarnumber.get("carnumber").getAsJsonArray();
                            String carnumberstr = "";
                            if (carnumberjsarray != null && carnumberjsarray.size() > 0) {
                                // join all car numbers with commas
                                for (JsonElement j : carnumberjsarray) {
                                    JsonObject json = j.getAsJsonObject();
                                    // A comma goes before every number except the first: for
                                    // [{"carnumber":"A1"},{"carnumber":"B2"}] the text goes from
                                    // "" to "A1", then to "A1," and then to "A1,B2".
                                    carnumberstr = carnumberstr.length() == 0 ? carnumberstr : carnumberstr + ",";
                                    carnumberstr += json.get("carnumber").getAsString();
                                }
                                Car_zhuanyun = carnumberstr;
                            }
                        }
                    }
                    // The detail sits under "mo", which must exist along with its "collmanagelist"
                    // and "collAnimalDetail" arrays. Gson also maps the whole "mo" object onto
                    // TransDetail.
                    JsonObject jsonobjectmo = jsonobject.get("mo").getAsJsonObject();
                    JsonArray collmanagejsarray = jsonobjectmo.get("collmanagelist").getAsJsonArray();

                    Gson gson = new Gson();
                    Type transdetailtYPE = new TypeToken<TransDetail>() {
                    }.getType();
                    Type collmanagetype = new TypeToken<ArrayList<collmanage>>() {
                    }.getType();
                    Type AnimalItemtype = new TypeToken<ArrayList<AnimalProcess>>() {
                    }.getType();
                    animalprocesslist = gson.fromJson(jsonobjectmo.get("collAnimalDetail").getAsJsonArray(), AnimalItemtype);
                    transDetail = gson.fromJson(jsonobjectmo, transdetailtYPE);
                    collmanagelist = gson.fromJson(collmanagejsarray, collmanagetype);
                    BusProvider.getEventBus().post(new TransRegisterStore(this.type, collmanagelist, transDetail, animalprocesslist, Car_zhuanyun));
                }
                break;
            }
            case ERROR:
                // The error text is kept in message and reposted as an ERROR store; the method
                // then ends through the default branch.
                this.message = (String) data.get(TransRegisterAction.TransRegisterDataKeys.ID, "");
                BusProvider.getEventBus().post(new TransRegisterStore(this.type, this.message));
            default:
                return;
        }
    }
}
