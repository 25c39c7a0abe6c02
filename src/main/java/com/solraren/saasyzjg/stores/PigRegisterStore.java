/*
 * Turns JSON reply strings for pig registration actions into typed results and broadcasts them
 * again on the shared event bus. The instance registered on the bus receives each
 * PigRegisterAction in reactToRecipeAction221. It reads the raw string stored under the ID key,
 * checks for an error marker, and deserialises the payload with Gson into model lists. It then
 * posts a new PigRegisterStore carrying the action type plus only the fields that type fills, so
 * subscribers pick the getters that match getType(). Parsed results are also written into the
 * receiving instance's own fields, which persist between actions.
 */
package com.solraren.saasyzjg.stores;

import android.content.Context;
import android.util.Log;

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
import com.solraren.saasyzjg.action.PigRegisterAction;
import com.solraren.saasyzjg.bus.BusProvider;
import com.solraren.saasyzjg.model.BaseEntity;
import com.solraren.saasyzjg.model.CollRecord;
import com.solraren.saasyzjg.model.Company;
import com.solraren.saasyzjg.model.Death;
import com.solraren.saasyzjg.model.Farms;
import com.solraren.saasyzjg.model.PhotoData;
import com.solraren.saasyzjg.model.PigChange;
import com.solraren.saasyzjg.model.PrintColl;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PigRegisterStore extends Store {

    /**
     * Set from the incoming action on the registered instance, or by the constructor on posted
     * events; a failure in any parsing case posts ERROR here, whichever action produced it.
     */
    private PigRegisterAction.PigRegisterType type;

    /**
     * Holds either an error text on ERROR events or, for SUBMIT, SUBMITPIC, DELETE, MODIFY, ANIMAL
     * and DELFARM, the raw reply string; getErrMsg and getMessage both return it.
     */
    private String message;

    private ArrayList<PrintColl> printArrayList;
    private ArrayList<CollRecord> collegeArrayList;
    private ArrayList<CollRecord> pigcolllist;
    private ArrayList<PigChange> pigChangeslist;
    private ArrayList<Company> companyList;
    /**
     * Declared with element type BaseEntity, but INIT fills these through TypeTokens for Death and
     * Farms, so at run time the elements are Death and Farms objects.
     */
    private ArrayList<BaseEntity> deathArrayList;
    private ArrayList<BaseEntity> farmsArrayList;
    /**
     * The three strings are read from the LIST reply's deathnumber, auditnumber and
     * InsuranceNumber keys and are set only by the LIST constructor.
     */
    private String deathnumber;
    private String auditnumber;
    private String insurancenumber;

    private ArrayList<PhotoData> photoDataList;

    /**
     * Only INIT changes this; if a reply lacks iscollectiontransport, the registered instance
     * keeps whatever value an earlier INIT left, starting from false.
     */
    private boolean isCollPoint = false;

    private Context mcontext;

    /**
     * Leaves type and every payload field unset; the handler never builds posted events with this
     * form, only with the type-plus-payload constructors below.
     */
    public PigRegisterStore(Context context) {
        mcontext = context;
    }

    public PigRegisterStore(PigRegisterAction.PigRegisterType type, String msg) {
        this.type = type;
        message = msg;
    }

    public PigRegisterStore(PigRegisterAction.PigRegisterType type, ArrayList<PrintColl> list) {
        this.type = type;
        this.printArrayList = list;
    }
    /**
     * Only the list is kept: the PhotoData parameter makes the signature differ from the
     * ArrayList<PrintColl> constructor, since both list types erase to ArrayList; INSDATA passes
     * (PhotoData) null to reach it.
     */
    public PigRegisterStore(PigRegisterAction.PigRegisterType type, ArrayList<PhotoData> list,PhotoData photoData) {
        this.type = type;
        this.photoDataList = list;
    }

    /**
     * Built only by LIST: its CollRecord list goes into collegeArrayList, not pigcolllist,
     * together with the three strings read from the reply.
     */
    public PigRegisterStore(PigRegisterAction.PigRegisterType type, ArrayList<CollRecord> list,String deathnumber,String auditnumber,String insurancenumber) {
        this.type = type;
        this.collegeArrayList = list;
        this.deathnumber=deathnumber;
        this.auditnumber=auditnumber;
        this.insurancenumber=insurancenumber;
    }

    /**
     * Built only by DETAIL: its CollRecord list lands in pigcolllist, so DETAIL subscribers read
     * getPigcolllist while LIST subscribers read getcollegeArrayList.
     */
    public PigRegisterStore(PigRegisterAction.PigRegisterType type, ArrayList<CollRecord> list, ArrayList<Company> comlist) {
        this.type = type;
        this.pigcolllist = list;

        this.companyList = comlist;
    }
    /**
     * Built only by INIT, with the two entity lists, the collection-point flag and the animal
     * check list.
     */
    public PigRegisterStore(PigRegisterAction.PigRegisterType type,ArrayList<BaseEntity> deathArrayList,ArrayList<BaseEntity> farmsArrayList,boolean isCollPoint,ArrayList<PigChange> pigChangeslist) {
        this.type = type;
        this.deathArrayList=deathArrayList;
        this.farmsArrayList=farmsArrayList;
        this.isCollPoint=isCollPoint;
        this.pigChangeslist=pigChangeslist;
    }
    /**
     * Same field as getMessage; on the success paths of the raw-string cases it holds the reply
     * body rather than an error.
     */
    public String getErrMsg() {
        return message;
    }

    /**
     * The covariant return type requires PigRegisterType to be a subtype of ActionType, which
     * Store.getType declares.
     */
    @Override
    public PigRegisterAction.PigRegisterType getType() {
        return type;
    }

    public ArrayList<PrintColl> getPrintArrayList(){
        return printArrayList;
    }
    public ArrayList<PhotoData> getPhotoDataList(){
        return photoDataList;
    }
    public ArrayList<CollRecord> getcollegeArrayList(){
        return collegeArrayList;
    }
    public boolean getIsCollPoint() {return isCollPoint;}
    public ArrayList<CollRecord> getPigcolllist() {
        return pigcolllist;
    }
    public ArrayList<Company> getCompanyList() {
        return companyList;
    }
    public String getMessage() {
        return message;
    }

    public String getInsurancenumber() {
        return insurancenumber;
    }

    public String getAuditnumber() {
        return auditnumber;
    }

    public String getDeathnumber() {
        return deathnumber;
    }

    public ArrayList<PigChange> getPigChangeslist() {
        return pigChangeslist;
    }
    public ArrayList<BaseEntity> getdeathArrayList(){return deathArrayList;}
    public ArrayList<BaseEntity> getfarmsArrayList(){
        return  farmsArrayList;
    }
    /**
     * Otto calls this on the registered instance for every posted PigRegisterAction. Each branch
     * reads the reply from the bundle's ID key, with an empty string as default, and answers by
     * posting a new store. The method returns nothing, so results reach callers only through the
     * bus. The posted PigRegisterStore is not a PigRegisterAction, so posting it does not call
     * this method again.
     */
    @Subscribe
    public void reactToRecipeAction221(PigRegisterAction action) {

        DataBundle dataBundle = action.getData();
        // The action type is stored on this instance before branching, so getType on the
        // registered store reports the last action handled.
        type = action.getType();

        JsonParser parser;
        JsonObject jsonobject;

        switch(type) {
            case INIT:
                // A missing ID yields an empty string; getAsJsonObject throws
                // IllegalStateException for any payload that is not a JSON object, including that
                // one.
                String strinit = (String) dataBundle.get(PigRegisterAction.PigRegisterDataKeys.ID, "");

                parser = new JsonParser();
                jsonobject = parser.parse(strinit).getAsJsonObject();

                if (jsonobject !=null) {
                    // A reply counts as failed only when it has an error key equal to -1:
                    // {"error":-1,"message":"m"} posts ERROR with m, while {"error":0,...} takes
                    // the success path. Every parsing case repeats this test.
                    if(jsonobject.has("error") && jsonobject.get("error").getAsInt() == -1){
                        BusProvider.getEventBus().post(new PigRegisterStore(PigRegisterAction.PigRegisterType.ERROR, jsonobject.get("message").getAsString()));
                    }else{
                        // death, animalcheck and farms must all be arrays; JsonObject.get returns
                        // null for an absent key, so a missing one throws NullPointerException.
                        JsonArray deaths =jsonobject.get("death").getAsJsonArray();
                       JsonArray animalchecks = jsonobject.get("animalcheck").getAsJsonArray();
                        Gson gson = new Gson();
                        // Results go into this instance's fields and into the posted event, so
                        // both refer to the same list objects.
                        deathArrayList=gson.fromJson(deaths, new TypeToken<ArrayList<Death>>() {}.getType());
                        pigChangeslist=gson.fromJson(animalchecks, new TypeToken<ArrayList<PigChange>>() {}.getType());

                        JsonArray farms =jsonobject.get("farms").getAsJsonArray();
                        farmsArrayList=gson.fromJson(farms, new TypeToken<ArrayList<Farms>>() {}.getType());

                        // The key is optional and is checked for presence, so replies without it
                        // still succeed.
                        if(jsonobject.get("iscollectiontransport")!=null)
                        {
                            isCollPoint=jsonobject.get("iscollectiontransport").getAsBoolean();
                        }

                        // Posts the isCollPoint field itself, so a reply without the flag reports
                        // the value left by an earlier INIT.
                        BusProvider.getEventBus().post(new PigRegisterStore(type,deathArrayList,farmsArrayList,isCollPoint,pigChangeslist));
                    }
                }
                break;
            case SUBMIT:
                String strsubmit = (String) dataBundle.get(PigRegisterAction.PigRegisterDataKeys.ID, "");

                parser = new JsonParser();
                jsonobject = parser.parse(strsubmit).getAsJsonObject();

                if (jsonobject !=null) {
                    if(jsonobject.has("error") && jsonobject.get("error").getAsInt() == -1){
                        BusProvider.getEventBus().post(new PigRegisterStore(PigRegisterAction.PigRegisterType.ERROR, jsonobject.get("message").getAsString()));
                    }else{

                        // Success passes the untouched reply string as message, leaving any
                        // further parsing to the subscriber.
                        BusProvider.getEventBus().post(new PigRegisterStore(type, strsubmit));
                    }
                }
                break;
            case LIST:
                String str = (String) dataBundle.get(PigRegisterAction.PigRegisterDataKeys.ID, "");

                 parser = new JsonParser();
                 jsonobject = parser.parse(str).getAsJsonObject();

                // Whole-number doubles are serialized as longs
                Gson gson3 = new GsonBuilder()
                        .registerTypeAdapter(Double.class, new JsonSerializer<Double>(){
                            @Override
                            public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
                                // The unboxed value is compared with its long truncation: 3.0
                                // equals 3 and becomes the integer primitive 3, while 3.5
                                // truncates to 3, differs, and stays 3.5.
                                if (src == src.longValue())
                                    return new JsonPrimitive(src.longValue());
                                return new JsonPrimitive(src);
                            }
                        })
                        .create();

                if (jsonobject !=null) {
                    if(jsonobject.has("error") && jsonobject.get("error").getAsInt() == -1){
                        Log.e("####",jsonobject.get("message").getAsString());
                        BusProvider.getEventBus().post(new PigRegisterStore(PigRegisterAction.PigRegisterType.ERROR, jsonobject.get("message").getAsString()));
                    }else{
                        JsonArray jarray =jsonobject.get("list").getAsJsonArray();
                        String deathnumber=jsonobject.get("deathnumber").getAsString();
                        String auditnumber=jsonobject.get("auditnumber").getAsString();
                        // This key is capitalised unlike its neighbours; key names must match the
                        // reply exactly, and a missing one makes get return null and throw
                        // NullPointerException.
                        String insurancenumber=jsonobject.get("InsuranceNumber").getAsString();
                        // The CollRecord list is stored on this instance and posted together with
                        // the three strings, which are kept only in locals.
                        collegeArrayList=gson3.fromJson(jarray, new TypeToken<ArrayList<CollRecord>>() {}.getType());

                        BusProvider.getEventBus().post(new PigRegisterStore(type, collegeArrayList,deathnumber,auditnumber,insurancenumber));
                    }
                }
                break;
            case SUBMITPIC:
                str = (String) dataBundle.get(PigRegisterAction.PigRegisterDataKeys.ID, "");
                // SUBMITPIC forwards the string without parsing or the error test, so an error
                // reply reaches subscribers as a SUBMITPIC event carrying the raw text.
                BusProvider.getEventBus().post(new PigRegisterStore(type, str));
                break;
            case PRINT:
                str = (String) dataBundle.get(PigRegisterAction.PigRegisterDataKeys.ID, "");

                parser = new JsonParser();
                jsonobject = parser.parse(str).getAsJsonObject();

                if (jsonobject !=null) {
                    if(jsonobject.has("error") && jsonobject.get("error").getAsInt() == -1){
                        BusProvider.getEventBus().post(new PigRegisterStore(PigRegisterAction.PigRegisterType.ERROR, jsonobject.get("message").getAsString()));
                    }else{
                        JsonArray jarray =jsonobject.get("list").getAsJsonArray();

                        Gson gson = new Gson();
                        Type listType = new TypeToken<ArrayList<PrintColl>>(){}.getType();
                        // Passing the TypeToken's Type makes Gson build PrintColl elements; a raw
                        // ArrayList class would yield generic map objects instead.
                        printArrayList=gson.fromJson(jarray,listType);
                        BusProvider.getEventBus().post(new PigRegisterStore(type,printArrayList));
                    }
                }
                break;
            case INSDATA:
                str = (String) dataBundle.get(PigRegisterAction.PigRegisterDataKeys.ID, "");
                parser = new JsonParser();
                JsonElement jsonElement =parser.parse(str);
                Log.e("####",str);
                jsonobject = jsonElement.getAsJsonObject();

                if (jsonobject !=null) {
                    if(jsonobject.has("error") && jsonobject.get("error").getAsInt() == -1){
                        BusProvider.getEventBus().post(new PigRegisterStore(PigRegisterAction.PigRegisterType.ERROR, jsonobject.get("message").getAsString()));
                    }else{
                        JsonArray jarray =jsonobject.get("list").getAsJsonArray();

                        Gson gson = new Gson();
                        Type listType = new TypeToken<ArrayList<PhotoData>>(){}.getType();
                        photoDataList=gson.fromJson(jarray,listType);
                        // The null only selects the three-argument PhotoData constructor;
                        // photoDataList is the actual payload.
                        BusProvider.getEventBus().post(new PigRegisterStore(type,photoDataList,(PhotoData)null ));
                    }
                }
                break;
            case DELETE:
                str = (String) dataBundle.get(PigRegisterAction.PigRegisterDataKeys.ID, "");
                parser = new JsonParser();
                jsonobject = parser.parse(str).getAsJsonObject();

                if (jsonobject !=null) {
                    if(jsonobject.has("error") && jsonobject.get("error").getAsInt() == -1){
                        BusProvider.getEventBus().post(new PigRegisterStore(PigRegisterAction.PigRegisterType.ERROR, jsonobject.get("message").getAsString()));
                    }else{
                        // As with SUBMIT, MODIFY and DELFARM, success posts the raw reply, and
                        // subscribers tell these cases apart only by getType.
                        BusProvider.getEventBus().post(new PigRegisterStore(type, str));
                    }
                }
                break;
            case MODIFY:
                str = (String) dataBundle.get(PigRegisterAction.PigRegisterDataKeys.ID, "");
                parser = new JsonParser();
                jsonobject = parser.parse(str).getAsJsonObject();

                if (jsonobject !=null) {
                    if(jsonobject.has("error") && jsonobject.get("error").getAsInt() == -1){
                        BusProvider.getEventBus().post(new PigRegisterStore(PigRegisterAction.PigRegisterType.ERROR, jsonobject.get("message").getAsString()));
                    }else{
                        BusProvider.getEventBus().post(new PigRegisterStore(type, str));
                    }
                }

                break;
            case ANIMAL:
                str = (String) dataBundle.get(PigRegisterAction.PigRegisterDataKeys.ID, "");
                // ANIMAL, like SUBMITPIC, skips parsing and the error test; the type is named
                // explicitly but equals the incoming one.
                BusProvider.getEventBus().post(new PigRegisterStore(PigRegisterAction.PigRegisterType.ANIMAL, str));
                break;
            case DELFARM:
                str = (String) dataBundle.get(PigRegisterAction.PigRegisterDataKeys.ID, "");

                parser = new JsonParser();
                jsonobject = parser.parse(str).getAsJsonObject();

                if (jsonobject !=null) {
                    if(jsonobject.has("error") && jsonobject.get("error").getAsInt() == -1){
                        BusProvider.getEventBus().post(new PigRegisterStore(PigRegisterAction.PigRegisterType.ERROR, jsonobject.get("message").getAsString()));
                    }else{
                        BusProvider.getEventBus().post(new PigRegisterStore(type, str));
                    }
                }
                break;
            case DETAIL:
                str = (String) dataBundle.get(PigRegisterAction.PigRegisterDataKeys.ID, "");

                parser = new JsonParser();
                jsonobject = parser.parse(str).getAsJsonObject();

                if (jsonobject !=null) {
                    if(jsonobject.has("error") && jsonobject.get("error").getAsInt() == -1){
                        BusProvider.getEventBus().post(new PigRegisterStore(PigRegisterAction.PigRegisterType.ERROR, jsonobject.get("message").getAsString()));
                    }else{
                        JsonArray jsonArray =jsonobject.get("list").getAsJsonArray();

                        Gson gsons = new Gson();
                        Type listType = new TypeToken<ArrayList<CollRecord>>(){}.getType();
                        // DETAIL fills pigcolllist and companyList from the list and companys
                        // keys, both required to be arrays.
                        pigcolllist=gsons.fromJson(jsonArray,listType);
                        JsonArray coms =jsonobject.get("companys").getAsJsonArray();
                        companyList = gsons.fromJson(coms, new TypeToken<ArrayList<Company>>(){}.getType());

                        BusProvider.getEventBus().post(new PigRegisterStore(type, pigcolllist,companyList));
                    }
                }
                break;
            case ERROR:
                // An ERROR action carries its text in the ID slot; it is stored here and posted
                // again unchanged as an ERROR event.
                message = (String) dataBundle.get(PigRegisterAction.PigRegisterDataKeys.ID, "");
                BusProvider.getEventBus().post(new PigRegisterStore(type, message));
                break;

            // Any other type posts nothing, so a subscriber waiting for a reply to it receives no
            // event.
            default:
                break;
        }
    }
}
