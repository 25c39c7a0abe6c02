/*
 * Turns the JSON replies carried by ToubaoAction events into ToubaoStore events on the bus
 * returned by BusProvider. The registered instance takes the text stored under the ID key and
 * branches on the action type. LIST and INSURANCE are decoded with Gson into Toubao, ToubaoCount
 * or Insurance lists, while the other types forward a string. Each posted instance is built with
 * only the fields its branch fills, so a listener should pick getters by getType(). A reply whose
 * "error" member equals -1 is reposted as an ERROR store carrying its "message" instead.
 */
package com.solraren.saasyzjg.stores;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.solraren.saasyzjg.action.DataBundle;
import com.solraren.saasyzjg.action.ToubaoAction;
import com.solraren.saasyzjg.bus.BusProvider;
import com.solraren.saasyzjg.model.Insurance;
import com.solraren.saasyzjg.model.Toubao;
import com.solraren.saasyzjg.model.ToubaoCount;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ToubaoStore extends Store {
    private ToubaoAction.ToubaoActionType type;
    private String message;
    private ArrayList<Insurance> baoxianArrayList;
    private ArrayList<Toubao> toubaoList;
    /**
     * The three counts start as "" so a store built without them returns "" rather than null; the
     * list and message fields stay null unless a constructor sets them.
     */
    private String farmcount = "";
    private String yufeicount = "";
    private String muzhucount = "";

    public ToubaoStore() {
    }

    /**
     * INSURANCE result: only the type and the insurance list are set.
     */
    public ToubaoStore(ToubaoAction.ToubaoActionType type, ArrayList<Insurance> list) {
        this.type = type;
        this.baoxianArrayList = list;
    }

    /**
     * Used for ANIMAL, SUBMITPIC, SUBMIT and ERROR results, where the payload is a raw reply or an
     * error text.
     */
    public ToubaoStore(ToubaoAction.ToubaoActionType type, String message) {
        this.type = type;
        this.message = message;
    }

    /**
     * LIST result: the decoded Toubao list plus the three count strings.
     */
    public ToubaoStore(ToubaoAction.ToubaoActionType type, ArrayList<Toubao> list, String farmcount, String
            yufeicount, String muzhucount) {
        this.type = type;
        this.toubaoList = list;
        this.farmcount = farmcount;
        this.yufeicount = yufeicount;
        this.muzhucount = muzhucount;
    }

    public ArrayList<Insurance> getBaoxianArrayList() {
        return baoxianArrayList;
    }

    public String getFarmcount() {
        return farmcount;
    }

    public String getMessage() {
        return message;
    }

    public String getMuzhucount() {
        return muzhucount;
    }

    public ArrayList<Toubao> getToubaoList() {
        return toubaoList;
    }

    @Override
    public ToubaoAction.ToubaoActionType getType() {
        return type;
    }

    public String getYufeicount() {
        return yufeicount;
    }

    @Subscribe
    public void reactToRecipeAction(ToubaoAction action) {
        DataBundle data = action.getData();
        type = action.getType();
        switch (type) {

            case LIST:
                // "list" must be present in the reply, while "animalcount" and "farmcount" are
                // optional.
                String str = (String) data.get(ToubaoAction.ToubaoActionDataKeys.ID, "");
                JsonObject jsonGettoubaoObject = new JsonParser().parse(str).getAsJsonObject();
                if (jsonGettoubaoObject != null) {
                    if (jsonGettoubaoObject.has("error") && jsonGettoubaoObject.get("error").getAsInt() == -1) {
                        BusProvider.getEventBus().post(new ToubaoStore(ToubaoAction.ToubaoActionType.ERROR,
                                jsonGettoubaoObject.get
                                        ("message").getAsString()));
                        return;
                    }
                    Gson gson = new Gson();
                    JsonArray jsarray = jsonGettoubaoObject.get("list").getAsJsonArray();
                    // A missing "animalcount" becomes an empty array, so Gson yields an empty list
                    // and the size check below just fails.
                    JsonArray jsarraycount = jsonGettoubaoObject.has("animalcount")
                            ? jsonGettoubaoObject.get("animalcount").getAsJsonArray() : new JsonArray();
                    Type listType = new TypeToken<ArrayList<Toubao>>() {
                    }.getType();
                    Type typecount = new TypeToken<ArrayList<ToubaoCount>>() {
                    }.getType();
                    toubaoList = gson.fromJson(jsarray, listType);
                    ArrayList<ToubaoCount> countList = gson.fromJson(jsarraycount, typecount);
                    farmcount = jsonGettoubaoObject.has("farmcount")
                            ? jsonGettoubaoObject.get("farmcount").getAsString() : "";
                    // Counts are taken by position only when exactly two entries arrive: entry 0
                    // fills yufeicount and entry 1 fills muzhucount. With any other number of
                    // entries, both keep what this instance already held, which is "" until a
                    // two-entry LIST arrives.
                    if (countList.size() == 2) {
                        yufeicount = countList.get(0).getCount();
                        muzhucount = countList.get(1).getCount();
                    }
                    BusProvider.getEventBus().post(new ToubaoStore(type, toubaoList, farmcount, yufeicount,
                            muzhucount));
                }
                break;
            case
                    ANIMAL:
                String animalStr = (String) data.get(ToubaoAction.ToubaoActionDataKeys.ID, "");
                BusProvider.getEventBus().post(new ToubaoStore(type, animalStr));
                break;
            case
                    SUBMITPIC:
                String picid = (String) data.get(ToubaoAction.ToubaoActionDataKeys.ID, "");
                BusProvider.getEventBus().post(new ToubaoStore(type, picid));
                break;
            case
                    SUBMIT:
                String submitStr = (String) data.get(ToubaoAction.ToubaoActionDataKeys.ID, "");
                JsonObject jsonObject1 = new JsonParser().parse(submitStr).getAsJsonObject();
                if (jsonObject1 != null) {
                    if (jsonObject1.has("error") && jsonObject1.get("error").getAsInt() == -1) {
                        BusProvider.getEventBus().post(new ToubaoStore(ToubaoAction.ToubaoActionType.ERROR,
                                jsonObject1.get
                                        ("message").getAsString()));
                        return;
                    }
                    BusProvider.getEventBus().post(new ToubaoStore(type, submitStr));
                }
                break;
            case
                    INSURANCE:
                String baoxianstr = (String) data.get(ToubaoAction.ToubaoActionDataKeys.ID, "");
                JsonObject jsonbaoxianObject = new JsonParser().parse(baoxianstr).getAsJsonObject().getAsJsonObject
                        ();
                if (jsonbaoxianObject != null) {
                    if (jsonbaoxianObject.has("error") && jsonbaoxianObject.get("error").getAsInt() == -1) {
                        BusProvider.getEventBus().post(new ToubaoStore(ToubaoAction.ToubaoActionType.ERROR,
                                jsonbaoxianObject
                                        .get("message").getAsString()));
                        return;
                    }
                    // "InsuranceCompanyslist" must be present, or get() returns null and the chain
                    // throws.
                    JsonArray jsarray1 = jsonbaoxianObject.get("InsuranceCompanyslist").getAsJsonArray();
                    Type insuranceType = new TypeToken<ArrayList<Insurance>>() {
                    }.getType();
                    baoxianArrayList = new Gson().fromJson(jsarray1, insuranceType);
                    BusProvider.getEventBus().post(new ToubaoStore(type, baoxianArrayList));
                }
                break;
            case
                    ERROR:
                message = (String) data.get(ToubaoAction.ToubaoActionDataKeys.ID, "");
                BusProvider.getEventBus().post(new ToubaoStore(type, message));
                break;
            default:
                break;
        }
    }
}
