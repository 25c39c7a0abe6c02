/*
 * Turns raw JSON replies for collection records into result objects on the Otto event bus. An
 * instance built with a Context receives DongJianCollectAction events in reactToRecipeAction221
 * and reads the reply string stored under the ID key. For each action type it builds a fresh store
 * holding parsed lists, counts or the raw text, or an ERROR store when the reply carries error -1.
 * Each fresh store is posted back on the bus from BusProvider, and subscribers tell results apart
 * through getType before calling the matching getters. While it runs, the handler also overwrites
 * its own type and list fields.
 */
package com.solraren.saasyzjg.stores;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;
import com.solraren.saasyzjg.action.DataBundle;
import com.solraren.saasyzjg.action.DongJianCollectAction;
import com.solraren.saasyzjg.bus.BusProvider;
import com.solraren.saasyzjg.model.AuditReason;
import com.solraren.saasyzjg.model.CollRecord;
import com.solraren.saasyzjg.model.Company;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class DongJianCollectStore extends Store{

    /**
     * Action type of the event this store carries; every constructor except the Context one sets
     * it, and the handler overwrites it with each incoming event.
     */
    private DongJianCollectAction.DongJianCollectType type;
    /**
     * Error text for ERROR stores, or the unparsed reply for SUBMIT and SUBMITPIC stores;
     * getMessage and getErrMsg both return it.
     */
    private String message;
    /**
     * Records parsed from the list array of a DETAIL reply.
     */
    private ArrayList<CollRecord> pigcolllist;
    private ArrayList<Company> companyList;
    /**
     * Counts are kept as strings exactly as getAsString renders the JSON value, so a numeric 12
     * becomes "12".
     */
    private String deathnumber;
    private String auditnumber; //拍照数
    private String insurancenumber; //已承保
    /**
     * Records parsed from the list array of a LIST reply, kept apart from pigcolllist so DETAIL
     * and LIST results use separate getters.
     */
    private ArrayList<CollRecord> collegeArrayList;
    /**
     * Reasons parsed from the noconsentcauselist array of a LIST reply.
     */
    private ArrayList<AuditReason> reasonList;

    private Context mcontext;

    private boolean isCollPoint = false;

    public ArrayList<Company> getCompanyList() {
        return companyList;
    }

    /**
     * 转圈类型error类型
     * @param type
     * @param message
     */
    public DongJianCollectStore(DongJianCollectAction.DongJianCollectType type, String message) {
        this.type = type;
        this.message = message;
    }

    /**
     * 信息类型 信息list
     * @param type
     * @param pigcolllist
     * @param companyList
     */
    public DongJianCollectStore(DongJianCollectAction.DongJianCollectType type, ArrayList<CollRecord> pigcolllist, ArrayList<Company> companyList) {
        this.type = type;
        this.pigcolllist = pigcolllist;
        this.companyList = companyList;
    }

    /**
     * 收集记录list 及数量
     * @param type
     * @param collegeArrayList
     * @param deathnumber
     * @param auditnumber
     * @param insurancenumber
     * @param reasonList
     */
    public DongJianCollectStore(DongJianCollectAction.DongJianCollectType type, ArrayList<CollRecord> collegeArrayList, String deathnumber, String auditnumber, String insurancenumber, ArrayList<AuditReason> reasonList) {
        this.type = type;
        this.collegeArrayList = collegeArrayList;
        this.deathnumber = deathnumber;
        this.auditnumber = auditnumber;
        this.insurancenumber = insurancenumber;
        this.reasonList = reasonList;
    }

    /**
     * The only constructor that stores a Context; type, lists and counts stay null until an event
     * updates them, so this instance acts as the handler rather than as a posted result.
     */
    public DongJianCollectStore(Context mcontext) {
         this.mcontext = mcontext;
    }

    /**
     * Otto calls this for each posted DongJianCollectAction once this instance is registered on
     * the bus. Every branch reads the reply string under the ID key, with an empty-string default,
     * and answers by posting a new store rather than this one, so subscribers get a separate
     * result object per event.
     */
    @Subscribe
    public void reactToRecipeAction221(DongJianCollectAction event){
        DataBundle data = event.getData();
        type = event.getType();
        Bus bs;
        DongJianCollectStore store;
        switch (type) {

            case DETAIL:
                String sinfo = (String) data.get(DongJianCollectAction.DongJianCollectDataKeys.ID,"");
                JsonParser parserinfo = new JsonParser();
                JsonObject objinfo = parserinfo.parse(sinfo).getAsJsonObject();
                if(objinfo == null)
                    return;
                // Only error -1 counts as failure; any other value, such as 0, falls through to
                // normal parsing. The -1 case expects a message string alongside it.
                if (objinfo.has("error")) {
                    int error = objinfo.get("error").getAsInt();
                    if (error == -1) {
                        store = new DongJianCollectStore(DongJianCollectAction.DongJianCollectType.ERROR,objinfo.get("message").getAsString());
                        bs = BusProvider.getEventBus();
                        bs.post(store);
                        return;
                    }
                }
                // The TypeToken keeps the element types CollRecord and Company at runtime, so Gson
                // fills the lists with model objects instead of generic maps.
                Gson gson = new Gson();
                Type pigType = new TypeToken<ArrayList<CollRecord>>(){}.getType();
                pigcolllist = gson.fromJson(objinfo.get("list").getAsJsonArray(),pigType);
                Type companyType = new TypeToken<ArrayList<Company>>(){}.getType();
                companyList = gson.fromJson(objinfo.get("companys").getAsJsonArray(),companyType);

                // The posted store carries both lists, and this instance also keeps them in its
                // own fields from the assignments above.
                bs = BusProvider.getEventBus();
                store = new DongJianCollectStore(type,pigcolllist,companyList);
                bs.post(store);
                break;

            case LIST:
                 String list = (String) data.get(DongJianCollectAction.DongJianCollectDataKeys.ID,"");
                 JsonParser parser = new JsonParser();
                 JsonObject obj = parser.parse(list).getAsJsonObject();
                 // whole-number doubles are written without a fraction
                 Gson gtool = new GsonBuilder().registerTypeAdapter(Double.class,new JsonSerializer<Double>(){
                     @Override
                     public JsonElement serialize(Double src,Type typeOfSrc,JsonSerializationContext context){
                         // The Double is compared with its own long value: 3.0 equals 3 and is
                         // written as 3, while 3.5 differs from 3 and keeps its fraction.
                         if(src == src.longValue())
                             return new JsonPrimitive(src.longValue());
                         return new JsonPrimitive(src);
                     }
                 }).create();

                 if(obj == null)
                     return;
                 if (obj.has("error")) {
                     int error = obj.get("error").getAsInt();
                     if (error == -1) {
                         store = new DongJianCollectStore(DongJianCollectAction.DongJianCollectType.ERROR, obj.get("message").getAsString());
                         bs = BusProvider.getEventBus();
                         bs.post(store);
                         return;
                     }
                 }

                 // All five keys (list, noconsentcauselist, deathnumber, auditnumber and the
                 // capitalised InsuranceNumber) are read unconditionally, so a success reply must
                 // contain every one of them.
                 JsonArray collArr = obj.get("list").getAsJsonArray();
                 JsonArray reasonArr = obj.get("noconsentcauselist").getAsJsonArray();
                 // These locals shadow the count fields, so the counts reach only the posted
                 // store; this instance's own deathnumber, auditnumber and insurancenumber are
                 // left unchanged.
                 String deathnumber = obj.get("deathnumber").getAsString();
                 String auditnumber = obj.get("auditnumber").getAsString(); //拍个照
                 String insurancenumber = obj.get("InsuranceNumber").getAsString();  //已承保数量

                 Type coltype = new TypeToken<ArrayList<CollRecord>>(){}.getType();
                 Type reason = new TypeToken<ArrayList<AuditReason>>(){}.getType();
                 collegeArrayList = gtool.fromJson(collArr, coltype);
                 reasonList = gtool.fromJson(reasonArr, reason);
                 type = event.getType();
                 bs = BusProvider.getEventBus();
                 store = new DongJianCollectStore(type, collegeArrayList, deathnumber, auditnumber, insurancenumber, reasonList);
                 bs.post(store);
                 break;
            // The picture-submit reply is forwarded as is, with no parsing or error check; the
            // subscriber receives it through getMessage.
            case SUBMITPIC:
                String resPikc = (String) data.get(DongJianCollectAction.DongJianCollectDataKeys.ID,"");
                store = new DongJianCollectStore(type,resPikc);
                bs = BusProvider.getEventBus();
                bs.post(store);
                break;
            case SUBMIT:
                String resElse = (String) data.get(DongJianCollectAction.DongJianCollectDataKeys.ID,"");
                JsonParser parsers = new JsonParser();
                JsonObject objs = parsers.parse(resElse).getAsJsonObject();
                if(objs == null)
                    return;
                if (objs.has("error")) {
                    int error = objs.get("error").getAsInt();
                    if (error == -1) {
                        store = new DongJianCollectStore(DongJianCollectAction.DongJianCollectType.ERROR, objs
                                .get("message").getAsString());
                        bs = BusProvider.getEventBus();
                        bs.post(store);
                        return;
                    }
                }

                // A reply without error -1 is forwarded whole as the message text rather than
                // split into fields, so subscribers read the raw JSON through getMessage.
                store = new DongJianCollectStore(type, resElse);
                bs = BusProvider.getEventBus();
                bs.post(store);
                break;
            case ERROR:
                // An ERROR action already holds its text under ID; it is kept here and passed to
                // the posted store.
                message = (String) data.get(DongJianCollectAction.DongJianCollectDataKeys.ID, "");
                bs = BusProvider.getEventBus();
                store = new DongJianCollectStore(type,message);
                bs.post(store);
            default:
                break;
        }
    }

    /**
     * Records from a LIST reply; null on stores built for other types.
     */
    public ArrayList<CollRecord> getcollegeArrayList() {
        return collegeArrayList;
    }

    public String getDeathnumber() {
        return deathnumber;
    }

    public String getAuditnumber() {
        return auditnumber;
    }

    public String getInsurancenumber() {
        return insurancenumber;
    }

    public ArrayList<AuditReason> getReasonList() {
        return reasonList;
    }

    /**
     * Records from a DETAIL reply; null on stores built for other types.
     */
    public ArrayList<CollRecord> getPigcolllist() {
        return pigcolllist;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the same field as getMessage, so either getter works for ERROR stores.
     */
    public String getErrMsg() {
        return message;
    }

    @Override
    public DongJianCollectAction.DongJianCollectType getType() {
        return type;
    }
}
