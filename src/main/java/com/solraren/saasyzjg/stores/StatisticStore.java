/*
 * Converts JSON replies for statistics actions into model objects and lists and publishes them
 * again on the event bus. Its registered instance receives each StatisticAction, reads the reply
 * string under the ID key, and posts an ERROR store when the reply carries error -1. Otherwise it
 * deserialises the reply with Gson. Each result travels in a new StatisticStore whose constructor
 * fills only the field matching its type, so subscribers read the getter that fits getType(). The
 * receiving instance also keeps the latest parsed values in its own fields.
 */
package com.solraren.saasyzjg.stores;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.solraren.saasyzjg.action.DataBundle;
import com.solraren.saasyzjg.action.StatisticAction;
import com.solraren.saasyzjg.bus.BusProvider;
import com.solraren.saasyzjg.model.BaseStatisticNumber;
import com.solraren.saasyzjg.model.CollRecord;
import com.solraren.saasyzjg.model.Company;
import com.solraren.saasyzjg.model.Farms;
import com.solraren.saasyzjg.model.StatisticNumber;
import com.solraren.saasyzjg.model.ToBeCollect;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class StatisticStore extends Store {
    private StatisticAction.StatisticActionType type;
    private String message;

   private BaseStatisticNumber baseStatisticNumber;
   private StatisticNumber statisticNumber;

   private ArrayList<CollRecord> collList;
    private ArrayList<Company> companyList;
   private ArrayList<Farms> farmList;
    private ArrayList<ToBeCollect> toBeCollectArrayList;

    /**
     * Leaves type and every payload field null; the handler builds posted events only through the
     * other constructors.
     */
    public StatisticStore(){

    }
    /**
     * Serves both for ERROR events raised on a failed reply and for posting again the text of an
     * incoming ERROR action.
     */
    public StatisticStore(StatisticAction.StatisticActionType type, String errMsg) {
        this.type = type;
        this.message = errMsg;
    }

    public StatisticStore(StatisticAction.StatisticActionType type, BaseStatisticNumber baseStatisticNumber) {
        this.type = type;
        this.baseStatisticNumber=baseStatisticNumber;
    }
    public StatisticStore(StatisticAction.StatisticActionType type, StatisticNumber statisticNumber) {
        this.type = type;
        this.statisticNumber=statisticNumber;
    }

    public StatisticStore(StatisticAction.StatisticActionType type, ArrayList<Farms> list) {
        this.type = type;
        this.farmList=list;
    }
    /**
     * Only the list is kept: the String parameter gives a signature that differs, after erasure,
     * from the ArrayList<Farms> constructor, and TOBECOLLECTLIST passes an empty string for it.
     */
    public StatisticStore(StatisticAction.StatisticActionType type, ArrayList<ToBeCollect> tobecollectlist,String temp) {
        this.type = type;
        this.toBeCollectArrayList=tobecollectlist;
    }
    /**
     * Built only by AUDITLIST, carrying the record list and its companies in one event.
     */
    public StatisticStore(StatisticAction.StatisticActionType type, ArrayList<CollRecord> list, ArrayList<Company> comlist) {
        this.type = type;
        this.collList=list;
        this.companyList=comlist;
    }

    public String getErrMsg() {
        return message;
    }

    /**
     * The covariant return type requires StatisticActionType to be a subtype of ActionType, which
     * Store.getType declares.
     */
    @Override
    public StatisticAction.StatisticActionType getType() {
        return type;
    }

    public StatisticNumber getStatisticNumber(){return statisticNumber;}
    public ArrayList<Farms> getFarmList(){return farmList;}
    public ArrayList<CollRecord> getCollList(){return collList;}
    public ArrayList<Company> getCompanyList(){return companyList;}
    public BaseStatisticNumber getBaseStatisticNumber(){return baseStatisticNumber;}

    public ArrayList<ToBeCollect> getToBeCollectArrayList() {
        return toBeCollectArrayList;
    }


    /**
     * Otto delivers each posted StatisticAction here while this instance is registered. Every
     * branch answers by posting a new StatisticStore, which does not match this method's parameter
     * type, so posting does not call this method again.
     */
    @Subscribe
    public void reactToRecipeAction(StatisticAction action) {
        DataBundle dataBundle = action.getData();
        // The incoming type overwrites this instance's field before dispatch, so its getType
        // reports the last action handled.
        type = action.getType();
        String str = "";
        JsonParser parser;
        JsonElement element;
        JsonObject jsonobject;

        switch(type) {
            case INDEX:

                // An absent ID gives an empty string, which does not parse to a JSON object, so
                // getAsJsonObject throws IllegalStateException.
                str = (String) dataBundle.get(StatisticAction.StatisticDataKeys.ID, "");

                parser = new JsonParser();
                element = parser.parse(str).getAsJsonObject();

                jsonobject =  element.getAsJsonObject();
                if (jsonobject !=null) {
                    // Only an error key equal to -1 marks failure: {"error":-1,"message":"m"}
                    // posts ERROR with m, while any other error value falls through to
                    // deserialisation.
                    if(jsonobject.has("error") && jsonobject.get("error").getAsInt() == -1){
                        BusProvider.getEventBus().post(new StatisticStore(StatisticAction.StatisticActionType.ERROR, jsonobject.get("message").getAsString()));
                    }else{
                       // The whole reply string, not a nested key, is mapped onto StatisticNumber,
                       // so its fields correspond to the reply's top-level keys.
                       statisticNumber=new Gson().fromJson(str,StatisticNumber.class);
                        BusProvider.getEventBus().post(new StatisticStore(type,statisticNumber));
                    }
                }

                break;

            case BASEINDEX:

                str = (String) dataBundle.get(StatisticAction.StatisticDataKeys.ID, "");

                parser = new JsonParser();
                element = parser.parse(str).getAsJsonObject();

                jsonobject =  element.getAsJsonObject();
                if (jsonobject !=null) {
                    if(jsonobject.has("error") && jsonobject.get("error").getAsInt() == -1){
                        BusProvider.getEventBus().post(new StatisticStore(StatisticAction.StatisticActionType.ERROR, jsonobject.get("message").getAsString()));
                    }else{
                        // As with INDEX, the complete reply maps onto BaseStatisticNumber by its
                        // top-level keys.
                        baseStatisticNumber=new Gson().fromJson(str,BaseStatisticNumber.class);
                        BusProvider.getEventBus().post(new StatisticStore(type,baseStatisticNumber));
                    }
                }

                break;
            case FARMLIST:

                str = (String) dataBundle.get(StatisticAction.StatisticDataKeys.ID, "");

                parser = new JsonParser();
                jsonobject = parser.parse(str).getAsJsonObject();

                if (jsonobject !=null) {
                    if(jsonobject.has("error") && jsonobject.get("error").getAsInt() == -1){
                        BusProvider.getEventBus().post(new StatisticStore(StatisticAction.StatisticActionType.ERROR, jsonobject.get("message").getAsString()));
                    }else{

                        // list must be a JSON array; get returns null for a missing key, which
                        // then throws NullPointerException.
                        JsonArray jsonArray =jsonobject.get("list").getAsJsonArray();
                        Type listType = new TypeToken<ArrayList<Farms>>(){}.getType();
                        Gson gson = new Gson();
                        farmList=gson.fromJson(jsonArray,listType);
                        BusProvider.getEventBus().post(new StatisticStore(type, farmList));
                    }
                }

                break;
            case AUDITLIST:
                str = (String) dataBundle.get(StatisticAction.StatisticDataKeys.ID, "");

                parser = new JsonParser();
                jsonobject = parser.parse(str).getAsJsonObject();

                if (jsonobject !=null) {
                    if(jsonobject.has("error") && jsonobject.get("error").getAsInt() == -1){
                        BusProvider.getEventBus().post(new StatisticStore(StatisticAction.StatisticActionType.ERROR, jsonobject.get("message").getAsString()));
                    }else{

                        Gson gsons = new Gson();
                        JsonArray jarray =jsonobject.get("list").getAsJsonArray();
                        // Both list and companys must be arrays; the two results travel together
                        // in one event.
                        JsonArray coms =jsonobject.get("companys").getAsJsonArray();
                        collList=gsons.fromJson(jarray, new TypeToken<ArrayList<CollRecord>>() {}.getType());
                        companyList = gsons.fromJson(coms, new TypeToken<ArrayList<Company>>(){}.getType());
                        BusProvider.getEventBus().post(new StatisticStore(type, collList,companyList));
                    }
                }
                break;
            case TOBECOLLECTLIST:
                str = (String) dataBundle.get(StatisticAction.StatisticDataKeys.ID, "");

                parser = new JsonParser();
                jsonobject = parser.parse(str).getAsJsonObject();

                if (jsonobject !=null) {
                    if(jsonobject.has("error") && jsonobject.get("error").getAsInt() == -1){
                        BusProvider.getEventBus().post(new StatisticStore(StatisticAction.StatisticActionType.ERROR, jsonobject.get("message").getAsString()));
                    }else{

                        // This reply keeps its entries under Deathlist, capital D included, rather
                        // than under the list key the other cases read.
                        JsonArray jsonArray =jsonobject.get("Deathlist").getAsJsonArray();
                        Type listType = new TypeToken<ArrayList<ToBeCollect>>(){}.getType();
                        Gson gson = new Gson();
                        toBeCollectArrayList=gson.fromJson(jsonArray, listType);
                        BusProvider.getEventBus().post(new StatisticStore(type, toBeCollectArrayList,""));
                    }
                }
                break;
            case ERROR:
                // An incoming ERROR action's text is stored on this instance and posted unchanged
                // as an ERROR event.
                message = (String) dataBundle.get(StatisticAction.StatisticDataKeys.ID, "");
                BusProvider.getEventBus().post(new StatisticStore(type, message));
                break;

            // Any other type posts nothing, so a subscriber waiting for it receives no event.
            default:
                break;
        }
    }
}
