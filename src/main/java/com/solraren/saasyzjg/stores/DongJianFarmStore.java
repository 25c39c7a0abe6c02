/*
 * Converts raw JSON replies for farm-related actions into result objects posted on the Otto event
 * bus. A registered instance receives DongJianFarmAction events in reactToRecipeAction221 and
 * takes the reply string under the ID key. For each action type it posts a fresh store holding one
 * of these: the bank, collection-point and branch lists; the insurance-company list; a farm list
 * with its three counts; or the raw reply text. Replies with error -1 become ERROR stores carrying
 * the server message instead. Each result store fills only the fields of its own type and leaves
 * the rest null, so subscribers check getType first.
 */
package com.solraren.saasyzjg.stores;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.solraren.saasyzjg.action.DataBundle;
import com.solraren.saasyzjg.action.DongJianFarmAction;
import com.solraren.saasyzjg.bus.BusProvider;
import com.solraren.saasyzjg.model.Bank;
import com.solraren.saasyzjg.model.BaseEntity;
import com.solraren.saasyzjg.model.CollPoint;
import com.solraren.saasyzjg.model.Farms;
import com.solraren.saasyzjg.model.Insurance;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class DongJianFarmStore extends Store {

    /**
     * Type of the result this store carries; the handler overwrites it with each incoming event
     * before branching.
     */
    private DongJianFarmAction.DongJianActionType type;
    /**
     * Error text for ERROR stores, or the whole unparsed reply for SUBMIT and ANIMAL stores.
     */
    private String message;
    private ArrayList<Insurance> baoxianArrayList;  //保险公司
    /**
     * Declared with BaseEntity elements, but the INIT branch fills it through a Bank TypeToken, so
     * the element class comes from the token rather than from this declaration.
     */
    private ArrayList<BaseEntity> yinhangArrayList; //银行
    /**
     * Filled from colllist through a CollPoint token; empty rather than null when an INIT reply
     * has no such key.
     */
    private ArrayList<BaseEntity> collPointArrayList; //收集点
    /**
     * Filled from baselist, also through a CollPoint token; empty when the key is absent.
     */
    private ArrayList<BaseEntity> fenzhanArrayList;  //分支机构
    private ArrayList<Farms> farmsArrayList; //农场list
    private ArrayList<Farms> allfarmsArrayList; //所有承保农场
    /**
     * Farm totals kept as the strings getAsString yields from FarmCount, FarmInsuranceCount and
     * FarmNoInsuranceCount, so a numeric 40 becomes "40".
     */
    private String all_farm;
    private String ins_farm;
    private String nor_farm;


    /**
     * Leaves every field null, which suits an instance that only receives events; the other
     * constructors build the posted results.
     */
    public DongJianFarmStore() {}

    /**
     * 转圈类型error类型
     * @param type
     * @param message
     */
    public DongJianFarmStore(DongJianFarmAction.DongJianActionType type, String message) {
        this.type = type;
        this.message = message;
    }

    /**
     * 信息类型 保险公司list
     * @param type
     * @param baoxianArrayList
     */
    public DongJianFarmStore(DongJianFarmAction.DongJianActionType type,ArrayList<Insurance> baoxianArrayList,int baoxianId){
        // The int parameter is not read. It gives this overload an erased signature distinct from
        // the other single-list constructors, since ArrayList<Insurance> and ArrayList<Farms> both
        // erase to ArrayList.
        this.type = type;
        this.baoxianArrayList = baoxianArrayList;
    }

    /**
     * 养殖场list 容量
     * @param type
     * @param farmsArrayList
     * @param all_farm
     * @param ins_farm
     * @param nor_farm
     */
    public DongJianFarmStore(DongJianFarmAction.DongJianActionType type,ArrayList<Farms> farmsArrayList,String all_farm,String ins_farm,String nor_farm) {
        this.type = type;
        this.farmsArrayList = farmsArrayList;
        this.all_farm = all_farm;
        this.ins_farm = ins_farm;
        this.nor_farm = nor_farm;
    }

    /**
     * 养殖场list  无容量
     * @param type
     * @param farmsArrayList
     * @param all_farm
     */
    public DongJianFarmStore(DongJianFarmAction.DongJianActionType type,ArrayList<Farms> farmsArrayList,String all_farm) {
        this.type = type;
        this.farmsArrayList = farmsArrayList;
    }
    /**
     * 信息类型 信息list
     * @param type
     * @param yinhangArrayList
     * @param collPointArrayList
     * @param fenzhanArrayList
     */
    public DongJianFarmStore(DongJianFarmAction.DongJianActionType type, ArrayList<BaseEntity> yinhangArrayList, ArrayList<BaseEntity> collPointArrayList, ArrayList<BaseEntity> fenzhanArrayList) {
        this.type = type;
        this.yinhangArrayList = yinhangArrayList;
        this.collPointArrayList = collPointArrayList;
        this.fenzhanArrayList = fenzhanArrayList;
    }

    /**
     * 所有养殖场list
     * @param type
     * @param allfarmsArrayList
     */
    public DongJianFarmStore(DongJianFarmAction.DongJianActionType type, ArrayList<Farms> allfarmsArrayList,boolean bol) {
        // The boolean is not read either; it only separates this overload from the farm-list
        // constructor that takes a String.
        this.type = type;
        this.allfarmsArrayList = allfarmsArrayList;
    }

    /**
     * Each branch answers by posting a new store on the bus, not this instance. INIT, SUBMIT,
     * INSURANCE and LIST parse the reply and divert to an ERROR store when it holds error -1,
     * whereas ANIMAL and ERROR pass the string on untouched.
     */
    @Subscribe
    public void reactToRecipeAction221(DongJianFarmAction event) {
        DataBundle data = event.getData();
        type = event.getType();
        Bus bs;
        DongJianFarmStore store;
        switch (type) {
            case INIT:
                String descResponse = (String) data.get(DongJianFarmAction.DongJianDataKeys.ID, "");
                JsonParser parser = new JsonParser();
                JsonObject obj = parser.parse(descResponse).getAsJsonObject().getAsJsonObject();
                if (obj != null) {
                    // Only error -1 is a failure; other values, such as 0, continue to normal
                    // parsing, and the -1 case expects a message string beside it.
                    if (obj.has("error")) {
                        int error = obj.get("error").getAsInt();
                        if (error == -1) {
                            store = new DongJianFarmStore(DongJianFarmAction.DongJianActionType.ERROR, obj
                                    .get("message").getAsString());
                            bs = BusProvider.getEventBus();
                            bs.post(store);
                            return;
                        }
                    }

                    // banklist is read without a has check, so an INIT reply must include it,
                    // whereas colllist and baselist below are optional.
                    JsonArray yinhang = obj.get("banklist").getAsJsonArray();
                    Type yinshua = new TypeToken<ArrayList<Bank>>() {
                    }.getType();
                    Type collPo = new TypeToken<ArrayList<CollPoint>>(){

                    }.getType();
                    // The branch list reuses the CollPoint element type, so baselist entries are
                    // parsed with the same fields as collection points.
                    Type fengzhi = new TypeToken<ArrayList<CollPoint>>(){

                    }.getType();
                    Gson gtool = new Gson();
                    yinhangArrayList = gtool.fromJson(yinhang, yinshua);
                    if (obj.has("colllist")) {
                        collPointArrayList = gtool.fromJson(obj.get("colllist").getAsJsonArray(), collPo);
                    } else {
                        collPointArrayList = new ArrayList<>();
                    }
                    if (obj.has("baselist")) {
                        fenzhanArrayList = gtool.fromJson(obj.get("baselist").getAsJsonArray(), fengzhi);
                    } else {
                        fenzhanArrayList = new ArrayList<>();
                    }
                    type = event.getType();
                    bs = BusProvider.getEventBus();
                    // The posted store receives the same list objects that this instance now holds
                    // in its own fields.
                    store = new DongJianFarmStore(type, yinhangArrayList, collPointArrayList, fenzhanArrayList);
                    bs.post(store);
                }
                break;
            case SUBMIT:
                String descElse = (String) data.get(DongJianFarmAction.DongJianDataKeys.ID, "");
                JsonParser parsers = new JsonParser();
                JsonObject objs = parsers.parse(descElse).getAsJsonObject();
                if (objs == null)
                    return;
                if (objs.has("error")) {
                    int error = objs.get("error").getAsInt();
                    if (error == -1) {
                        store = new DongJianFarmStore(DongJianFarmAction.DongJianActionType.ERROR, objs
                                .get("message").getAsString());
                        bs = BusProvider.getEventBus();
                        bs.post(store);
                        return;
                    }
                }

                // A successful submit reply is forwarded whole as the message text, so subscribers
                // read any returned fields from getMessage themselves.
                store = new DongJianFarmStore(type, descElse);
                bs = BusProvider.getEventBus();
                bs.post(store);
                break;
            case INSURANCE:
                String descList = (String) data.get(DongJianFarmAction.DongJianDataKeys.ID,"");
                JsonParser p = new JsonParser();
                JsonObject objInsurAnce = p.parse(descList).getAsJsonObject().getAsJsonObject();
                if(objInsurAnce == null)
                    return;
                if (objInsurAnce.has("error")) {
                    int error = objInsurAnce.get("error").getAsInt();
                    if (error == -1) {
                        store = new DongJianFarmStore(DongJianFarmAction.DongJianActionType.ERROR,objInsurAnce
                                .get("message").getAsString());
                        bs = BusProvider.getEventBus();
                        bs.post(store);
                        return;
                    }
                }

                // Insurance companies come from the InsuranceCompanyslist key with this exact
                // capitalisation; a reply without it fails at this read.
                JsonArray baoXian = objInsurAnce.get("InsuranceCompanyslist").getAsJsonArray();
                Type baoxian = new TypeToken<ArrayList<Insurance>>(){}.getType();
                Gson gtooles = new Gson();
                baoxianArrayList = gtooles.fromJson(baoXian, baoxian);
                bs = BusProvider.getEventBus();
                // The 0 only selects the insurance-list constructor.
                store = new DongJianFarmStore(type, baoxianArrayList, 0);
                bs.post(store);
                break;
            case LIST:

                String descelem = (String) data.get(DongJianFarmAction.DongJianDataKeys.ID, "");

                JsonParser element = new JsonParser();
                JsonObject objSding = element.parse(descelem).getAsJsonObject();
                if (objSding == null)
                    return;
                if (objSding.has("error")) {
                    int error = objSding.get("error").getAsInt();
                    if (error == -1) {
                        store = new DongJianFarmStore(DongJianFarmAction.DongJianActionType.ERROR, objSding
                                .get("message").getAsString());
                        bs = BusProvider.getEventBus();
                        bs.post(store);
                        return;
                    }
                }

                Gson gsons = new Gson();
                JsonArray elementlist = objSding.get("list").getAsJsonArray();
                Type typeElement = new TypeToken<ArrayList<Farms>>() {
                }.getType();
                // Each of the three count keys must be present in a LIST reply, since they are
                // read without a has check.
                String insurFarmNum = objSding.get("FarmInsuranceCount").getAsString(); // 已承保 农场数量
                String norInsFarmNum = objSding.get("FarmNoInsuranceCount").getAsString();//  未承保  农场数量
                String allFarmNum = objSding.get("FarmCount").getAsString();  //  农场数量

                farmsArrayList = gsons.fromJson(elementlist, typeElement);
                type = event.getType();
                bs = BusProvider.getEventBus();
                // The argument order is total, insured, then uninsured, matching the all_farm,
                // ins_farm and nor_farm parameters.
                store = new DongJianFarmStore(type, farmsArrayList, allFarmNum,insurFarmNum,norInsFarmNum);
                bs.post(store);
                break;
            case ANIMAL:
                String targetResponse = (String) data.get(DongJianFarmAction.DongJianDataKeys.ID, "");
                // The ANIMAL reply is passed through unparsed and without an error check; the
                // subscriber reads it via getMessage.
                store = new DongJianFarmStore(type, targetResponse);
                bs = BusProvider.getEventBus();
                bs.post(store);
                break;
            case ERROR:
                // The ERROR action's text is kept in this instance's message and handed to the
                // posted store.
                message = (String) data.get(DongJianFarmAction.DongJianDataKeys.ID, "");
                bs = BusProvider.getEventBus();
                store = new DongJianFarmStore(type, message);
                bs.post(store);
                break;
            default:
                break;
        }
    }

    public String getErrMsg() {
        return message;
    }
    public String getMessage() {
        return message;
    }
    @Override
    public DongJianFarmAction.DongJianActionType getType() {
        return type;
    }

    public ArrayList<Insurance> getBaoXianArrayList() {
        return baoxianArrayList;
    }

    /**
     * Returns the bank list filled from banklist in INIT.
     */
    public ArrayList<BaseEntity> getKaihuArrayList() {
        return yinhangArrayList;
    }

    public ArrayList<BaseEntity> getCollPointArrayList() {
        return collPointArrayList;
    }

    public ArrayList<BaseEntity> getFenzhanArrayList() {
        return fenzhanArrayList;
    }

    /**
     * Farms from a LIST reply; pairs with getAll_farm, getIns_farm and getNor_farm on the same
     * store.
     */
    public ArrayList<Farms> getFarmsList() {
        return farmsArrayList;
    }

    /**
     * Only the boolean constructor sets this list, so other stores return null.
     */
    public ArrayList<Farms> getAllfarmsArrayList() {
        return allfarmsArrayList;
    }

    public String getAll_farm() {
        return all_farm;
    }

    public String getIns_farm() {
        return ins_farm;
    }

    public String getNor_farm() {
        return nor_farm;
    }
}
