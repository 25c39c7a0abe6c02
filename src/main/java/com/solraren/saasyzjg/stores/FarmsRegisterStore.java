/*
 * Turns server replies for farm registration screens into typed results and broadcasts them on the
 * shared event bus. Otto calls reactToRecipeAction221 for each posted FarmsRegisterAction; each
 * case reads a JSON string from the action's data, and a reply whose "error" field is -1 is turned
 * into an ERROR result carrying its "message". Other replies are mapped with Gson into bank,
 * collection point, insurance or farm lists, then posted as a new FarmsRegisterStore built by the
 * constructor that fills only the fields for that action type. Subscribers read the posted
 * instance through its getters, while the subscribed instance keeps the last parsed values in its
 * own fields.
 */
package com.solraren.saasyzjg.stores;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.solraren.saasyzjg.action.DataBundle;
import com.solraren.saasyzjg.action.FarmsRegisterAction;
import com.solraren.saasyzjg.action.FarmsRegisterAction.FarmsRegisterActionType;
import com.solraren.saasyzjg.action.FarmsRegisterAction.FarmsRegisterDataKeys;
import com.solraren.saasyzjg.bus.BusProvider;
import com.solraren.saasyzjg.model.Bank;
import com.solraren.saasyzjg.model.BaseEntity;
import com.solraren.saasyzjg.model.CollPoint;
import com.solraren.saasyzjg.model.Farms;
import com.solraren.saasyzjg.model.Insurance;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class FarmsRegisterStore extends Store {
    /**
     * Overwritten with the type of every action handled, so on the subscribed instance it reflects
     * the most recent action, not a fixed role.
     */
    private FarmsRegisterActionType type;
    /**
     * Bank list parsed from "banklist" as Bank objects and exposed through getKaihuArrayList.
     */
    private ArrayList<BaseEntity> yinhangArrayList;
    private ArrayList<BaseEntity> collPointArrayList;
    /**
     * Parsed from the reply's "baselist" key as CollPoint objects.
     */
    private ArrayList<BaseEntity> fenzhanArrayList;
    /**
     * Holds error text for ERROR results, the whole raw reply for SUBMIT and the forwarded id for
     * ANIMAL; getErrMsg and getMessage both return it.
     */
    private String message;
    private ArrayList<Farms> farmsArrayList;
    private ArrayList<Insurance> baoxianArrayList;
    /**
     * Farm counts are kept as strings exactly as read from the LIST reply.
     */
    private String all_farm;
    private String ins_farm;
    private String nor_farm;
    /**
     * Kept apart from farmsArrayList so an ALLLIST result does not replace the list filled by LIST
     * or DETAIL.
     */
    private ArrayList<Farms> allfarmsArrayList;

    public FarmsRegisterStore() {
    }

    public FarmsRegisterStore(FarmsRegisterActionType type, String message) {
        super();
        this.type = type;
        this.message = message;
    }

    /**
     * The trailing parameter types are what make these list constructors distinct overloads: with
     * generics erased, ArrayList<Insurance> and ArrayList<Farms> would otherwise give identical
     * signatures.
     */
    public FarmsRegisterStore(FarmsRegisterActionType type, ArrayList<Insurance> baoxianArrayList, int id) {
        super();
        this.type = type;
        this.baoxianArrayList = baoxianArrayList;
    }

    /**
     * Used for DETAIL results, called with an empty string as the last argument.
     */
    public FarmsRegisterStore(FarmsRegisterActionType type, ArrayList<Farms> farmsArrayList, String id) {
        super();
        this.type = type;
        this.farmsArrayList = farmsArrayList;
    }

    /**
     * Callers must pass the counts in this parameter order; the LIST case reorders its locals to
     * match it.
     */
    public FarmsRegisterStore(FarmsRegisterActionType type, ArrayList<Farms> farmsArrayList, String all_farm, String ins_farm, String nor_farm) {
        super();
        this.type = type;
        this.farmsArrayList = farmsArrayList;
        this.all_farm = all_farm;
        this.ins_farm = ins_farm;
        this.nor_farm = nor_farm;
    }

    //     获取银行列表
    public FarmsRegisterStore(FarmsRegisterActionType type, ArrayList<BaseEntity> yinhangArrayList, ArrayList<BaseEntity> collPointArrayList, ArrayList<BaseEntity> fenzhanArrayList) {
        super();
        this.type = type;
        this.yinhangArrayList = yinhangArrayList;
        this.collPointArrayList = collPointArrayList;
        this.fenzhanArrayList = fenzhanArrayList;
    }

    /**
     * Used for ALLLIST, so the list goes into allfarmsArrayList rather than farmsArrayList.
     */
    public FarmsRegisterStore(FarmsRegisterActionType type, ArrayList<Farms> allfarmsArrayList, boolean istrue) {
        super();
        this.type = type;
        this.allfarmsArrayList = allfarmsArrayList;
    }

    public String getAll_farm() {
        return all_farm;
    }

    public ArrayList<Farms> getAllfarmsArrayList() {
        return allfarmsArrayList;
    }

    public ArrayList<Insurance> getBaoXianArrayList() {
        return baoxianArrayList;
    }

    public ArrayList<BaseEntity> getCollPointArrayList() {
        return collPointArrayList;
    }

    public String getErrMsg() {
        return message;
    }

    public ArrayList<Farms> getFarmsList() {
        return farmsArrayList;
    }

    public ArrayList<BaseEntity> getFenzhanArrayList() {
        return fenzhanArrayList;
    }

    public String getIns_farm() {
        return ins_farm;
    }

    public ArrayList<BaseEntity> getKaihuArrayList() {
        return yinhangArrayList;
    }

    public String getMessage() {
        return message;
    }

    public String getNor_farm() {
        return nor_farm;
    }

    @Override
    public FarmsRegisterActionType getType() {
        return type;
    }

    @Subscribe
    public void reactToRecipeAction221(FarmsRegisterAction action) {
        DataBundle data = action.getData();
        type = action.getType();
        // Only the listed types are handled; any other action type falls through the switch and
        // nothing is posted.
        switch (type) {
            case INSURANCE: {
                // The reply JSON arrives under the ID key; a missing entry yields the empty
                // default.
                String str = (String) data.get(FarmsRegisterDataKeys.ID, "");
                JsonObject jb = new JsonParser().parse(str).getAsJsonObject().getAsJsonObject();
                if (jb != null) {
                    // The error check returns before any list key is read, so an error reply needs
                    // only "error" and "message"; error values other than -1 continue down the
                    // success path.
                    if (jb.has("error") && jb.get("error").getAsInt() == -1) {
                        FarmsRegisterStore errorStore = new FarmsRegisterStore(FarmsRegisterActionType.ERROR, jb.get("message").getAsString());
                        BusProvider.getEventBus().post(errorStore);
                        return;
                    }
                    JsonArray baoxianList = jb.get("InsuranceCompanyslist").getAsJsonArray();
                    // The anonymous TypeToken subclass keeps the generic element type, so Gson
                    // builds Insurance objects instead of generic maps.
                    Type listType = new TypeToken<ArrayList<Insurance>>() {
                    }.getType();
                    Gson gson = new Gson();
                    baoxianArrayList = gson.fromJson(baoxianList, listType);
                    FarmsRegisterStore store = new FarmsRegisterStore(type, baoxianArrayList, 0);
                    BusProvider.getEventBus().post(store);
                }
            }
            break;
            case SUBMIT: {
                String json = (String) data.get(FarmsRegisterDataKeys.ID, "");
                JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
                if (jsonObject != null) {
                    if (jsonObject.has("error")
                            && jsonObject.get("error").getAsInt() == -1) {
                        FarmsRegisterStore errorStore = new FarmsRegisterStore(FarmsRegisterActionType.ERROR, jsonObject.get("message").getAsString());
                        BusProvider.getEventBus().post(errorStore);
                        return;
                    }
                    // The raw reply string goes through the message constructor, so subscribers
                    // read it back with getMessage rather than as a parsed object.
                    FarmsRegisterStore store = new FarmsRegisterStore(type, json);
                    BusProvider.getEventBus().post(store);
                }
            }
            break;
            case INIT: {
                String str = (String) data.get(FarmsRegisterDataKeys.ID, "");
                JsonObject jb = new JsonParser().parse(str).getAsJsonObject().getAsJsonObject();
                if (jb != null) {
                    if (jb.has("error") && jb.get("error").getAsInt() == -1) {
                        FarmsRegisterStore errorStore = new FarmsRegisterStore(FarmsRegisterActionType.ERROR, jb.get("message").getAsString());
                        BusProvider.getEventBus().post(errorStore);
                        return;
                    }
                    // "banklist" must be present, while "colllist" and "baselist" below are
                    // optional.
                    JsonArray yinhangList = jb.get("banklist").getAsJsonArray();
                    Type listType = new TypeToken<ArrayList<Bank>>() {
                    }.getType();
                    // Both tokens describe ArrayList<CollPoint>, so collection points and
                    // substations are parsed into the same element type.
                    Type listBasePoint = new TypeToken<ArrayList<CollPoint>>() {
                    }.getType();
                    Type listCollPoint = new TypeToken<ArrayList<CollPoint>>() {
                    }.getType();
                    Gson gson = new Gson();
                    yinhangArrayList = gson.fromJson(yinhangList, listType);
                    // A missing key gives an empty list, so subscribers of an INIT result get an
                    // empty list rather than null for these two.
                    if (jb.has("colllist")) {
                        collPointArrayList = gson.fromJson(jb.get("colllist").getAsJsonArray(), listBasePoint);
                    } else {
                        collPointArrayList = new ArrayList<>();
                    }
                    if (jb.has("baselist")) {
                        fenzhanArrayList = gson.fromJson(jb.get("baselist").getAsJsonArray(), listCollPoint);
                    } else {
                        fenzhanArrayList = new ArrayList<>();
                    }

                    FarmsRegisterStore store = new FarmsRegisterStore(type, yinhangArrayList, collPointArrayList, fenzhanArrayList);
                    BusProvider.getEventBus().post(store);
                }
            }
            break;
            case LIST: {
                String str = (String) data.get(FarmsRegisterDataKeys.ID, "");
                JsonObject jb = new JsonParser().parse(str).getAsJsonObject();
                if (jb != null) {
                    if (jb.has("error") && jb.get("error").getAsInt() == -1) {
                        FarmsRegisterStore errorStore = new FarmsRegisterStore(FarmsRegisterActionType.ERROR, jb.get("message").getAsString());
                        BusProvider.getEventBus().post(errorStore);
                        return;
                    }
                    Gson gson = new Gson();
                    JsonArray farmList = jb.get("list").getAsJsonArray();
                    Type listType = new TypeToken<ArrayList<Farms>>() {
                    }.getType();
                    // The locals' names do not match their keys: all_farm holds
                    // FarmInsuranceCount, ins_farm holds FarmNoInsuranceCount and nor_farm holds
                    // FarmCount.
                    String all_farm = jb.get("FarmInsuranceCount").getAsString();
                    String ins_farm = jb.get("FarmNoInsuranceCount").getAsString();
                    String nor_farm = jb.get("FarmCount").getAsString();
                    farmsArrayList = gson.fromJson(farmList, listType);
                    // Passing nor_farm, all_farm, ins_farm into the (all, ins, nor) parameters
                    // means getAll_farm returns FarmCount, getIns_farm FarmInsuranceCount and
                    // getNor_farm FarmNoInsuranceCount; for a reply with FarmCount "10",
                    // FarmInsuranceCount "6" and FarmNoInsuranceCount "4", the getters return
                    // "10", "6" and "4".
                    FarmsRegisterStore store = new FarmsRegisterStore(type, farmsArrayList, nor_farm, all_farm, ins_farm);
                    BusProvider.getEventBus().post(store);
                }
            }
            break;
            case ALLLIST: {
                String str = (String) data.get(FarmsRegisterDataKeys.ID, "");
                JsonObject jb = new JsonParser().parse(str).getAsJsonObject();
                if (jb != null) {
                    if (jb.has("error") && jb.get("error").getAsInt() == -1) {
                        FarmsRegisterStore errorStore = new FarmsRegisterStore(FarmsRegisterActionType.ERROR, jb.get("message").getAsString());
                        BusProvider.getEventBus().post(errorStore);
                        return;
                    }
                    Gson gson = new Gson();
                    JsonArray farmList = jb.get("list").getAsJsonArray();
                    Type listType = new TypeToken<ArrayList<Farms>>() {
                    }.getType();
                    // Stored in allfarmsArrayList so the LIST and DETAIL results in farmsArrayList
                    // stay untouched.
                    allfarmsArrayList = gson.fromJson(farmList, listType);
                    FarmsRegisterStore store = new FarmsRegisterStore(type, allfarmsArrayList, false);
                    BusProvider.getEventBus().post(store);

                }
            }
            break;

            case DETAIL: {
                String str = (String) data.get(FarmsRegisterDataKeys.ID, "");
                // Writes the full reply to the debug log before parsing it.
                Log.d("#######", str);
                JsonObject jb = new JsonParser().parse(str).getAsJsonObject();
                if (jb != null) {
                    if (jb.has("error") && jb.get("error").getAsInt() == -1) {
                        FarmsRegisterStore errorStore = new FarmsRegisterStore(FarmsRegisterActionType.ERROR, jb.get("message").getAsString());
                        BusProvider.getEventBus().post(errorStore);
                        return;
                    }
                    Gson gson = new Gson();
                    JsonArray farmList = jb.get("list").getAsJsonArray();
                    Type listType = new TypeToken<ArrayList<Farms>>() {
                    }.getType();
                    farmsArrayList = gson.fromJson(farmList, listType);
                    FarmsRegisterStore store = new FarmsRegisterStore(type, farmsArrayList, "");
                    BusProvider.getEventBus().post(store);

                }
            }
            break;
            case ANIMAL: {
                // No JSON parsing here: the value under ID is forwarded unchanged as the result's
                // message.
                String id = (String) data.get(FarmsRegisterDataKeys.ID, "");
                FarmsRegisterStore store = new FarmsRegisterStore(type, id);
                BusProvider.getEventBus().post(store);

            }
            break;
            case ERROR: {
                // The error text is stored on this instance and also posted in a new ERROR result.
                message = (String) data.get(FarmsRegisterDataKeys.ID, "");
                FarmsRegisterStore store = new FarmsRegisterStore(type, message);
                BusProvider.getEventBus().post(store);
            }
            break;
        }
    }
}
