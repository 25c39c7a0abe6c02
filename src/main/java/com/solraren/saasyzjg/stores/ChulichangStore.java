/*
 * Turns raw server JSON carried by ChulichangAction events into results for the screens that
 * listen, posting each result on the shared Otto bus as a new ChulichangStore. The single
 * subscriber method reads the action's text under the ID key and branches on the action type.
 * Responses whose "error" field equals -1 become an ERROR store carrying the server's "message".
 * Otherwise it posts the parsed stock object for INIT, the record list with totals for LIST, or
 * the raw text for the remaining types. Each posted instance is an immutable snapshot built by one
 * of the constructors and read through the getters.
 */
package com.solraren.saasyzjg.stores;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.solraren.saasyzjg.action.ChulichangAction;
import com.solraren.saasyzjg.action.DataBundle;
import com.solraren.saasyzjg.bus.BusProvider;
import com.solraren.saasyzjg.model.AnimalProcess;
import com.solraren.saasyzjg.model.ChuliRecord;
import com.solraren.saasyzjg.model.KuCun;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ChulichangStore extends Store {

    /**
     * On the subscribed instance this is overwritten by every incoming action; on posted instances
     * it tells listeners which result they carry.
     */
    private ChulichangAction.ChulichangActionType type;
    private ArrayList<ChuliRecord> chuliArrayList;
    private String message;
    private KuCun kuCun;
    /**
     * Filled only by the list constructor; posted INIT, ERROR and raw-text stores leave them null.
     */
    private String cnumber, cweight, kucunnumber, kuncunweight;

    public ChulichangStore() {
    }

    /**
     * Used for ERROR results and for actions whose payload is passed on as raw response text.
     */
    public ChulichangStore(ChulichangAction.ChulichangActionType type, String message) {
        this.type = type;
        this.message = message;
    }


    /**
     * Used only for INIT, carrying stock already adjusted for in-progress processing.
     */
    public ChulichangStore(ChulichangAction.ChulichangActionType type, KuCun kuCun) {
        this.type = type;
        this.kuCun = kuCun;
    }

    /**
     * Used only for LIST; the stock strings arrive already normalised by the LIST branch.
     */
    public ChulichangStore(ChulichangAction.ChulichangActionType type, ArrayList<ChuliRecord> chulis, String cnumber, String cweight, String kucunnumber, String kuncunweight) {
        this.type = type;
        this.chuliArrayList = chulis;
        this.cnumber = cnumber;
        this.cweight = cweight;
        this.kucunnumber = kucunnumber;
        this.kuncunweight = kuncunweight;
    }

    public ArrayList<ChuliRecord> getChuliArrayList() {
        return this.chuliArrayList;
    }

    public String getCnumber() {
        return cnumber;
    }

    public String getCweight() {
        return cweight;
    }

    /**
     * Returns the same field as getMessage; for non-error types it holds the raw response text.
     */
    public String getErrMsg() {
        return message;
    }

    public KuCun getKuCun() {
        return kuCun;
    }

    public String getKucunnumber() {
        return kucunnumber;
    }

    public String getKuncunweight() {
        return kuncunweight;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public ChulichangAction.ChulichangActionType getType() {
        return type;
    }

    /**
     * Each ChulichangAction posted on the bus reaches this method; types without a case set
     * this.type and do nothing else.
     */
    @Subscribe
    public void reactToRecipeAction221(ChulichangAction action) {
        final DataBundle data = action.getData();
        this.type = action.getType();
        switch (type) {

            case INIT:
                // Every branch reads its payload from the ID key, defaulting to an empty string
                // when the bundle has none.
                String init = (String) data.get(ChulichangAction.ChulichangDataKeys.ID, "");
                JsonParser parser1 = new JsonParser();
                JsonObject json1 = parser1.parse(init).getAsJsonObject().getAsJsonObject();
                if (json1 != null) {
                    // Only an error value of exactly -1 short-circuits; any other value falls
                    // through and is parsed as a normal result.
                    if (json1.has("error")) {
                        int error = json1.get("error").getAsInt();
                        if (error == -1) {
                            BusProvider.getEventBus().post(new ChulichangStore(ChulichangAction.ChulichangActionType.ERROR,
                                    json1.get("message").getAsString()));
                            return;
                        }
                    }
                    // Gson rebuilds the whole response as KuCun from the same text that was just
                    // inspected as a tree.
                    kuCun = new Gson().fromJson(init, KuCun.class);
                    List<AnimalProcess> animalStock = kuCun.getAnimalStock();
                    List<AnimalProcess> animalProcessing = kuCun.getAnimalProcessing();
                    List<AnimalProcess> list = new ArrayList<>();
                    // 库存减去正在处理的数量
                    if (animalProcessing != null && animalProcessing.size() > 0) {
                        // Builds a new stock list in stock order; stock is adjusted only when the
                        // processing list is non-empty.
                        for (int i = 0; i < animalStock.size(); i++) {
                            AnimalProcess process = new AnimalProcess();
                            process.setAnimalID(animalStock.get(i).getAnimalID());
                            process.setAnimalname(animalStock.get(i).getAnimalname());
                            // Walks processing entries until one has the same animal ID. A stock
                            // deathnumber of 10 with 4 in processing yields 6, and weight and
                            // deathweight are reduced the same way.
                            for (AnimalProcess processing : animalProcessing) {
                                if (processing.getAnimalID().equals(process.getAnimalID())) {
                                    process.setDeathnumber(animalStock.get(i).getDeathnumber() - processing.getDeathnumber());
                                    process.setWeight(animalStock.get(i).getWeight() - processing.getWeight());
                                    process.setDeathweight(animalStock.get(i).getDeathweight() - processing.getDeathweight());
                                    break;
                                }
                                // Runs for each non-matching entry before a match and copies the
                                // untouched stock values, so an animal absent from processing
                                // keeps its full stock.
                                process.setDeathnumber(animalStock.get(i).getDeathnumber());
                                process.setWeight(animalStock.get(i).getWeight());
                                process.setDeathweight(animalStock.get(i).getDeathweight());
                            }
                            list.add(process);
                        }
                        // The adjusted list replaces the parsed stock, so listeners never see the
                        // raw stock figures.
                        kuCun.setAnimalStock(list);
                    }
                    // this.type is INIT here because the switch branched on it.
                    BusProvider.getEventBus().post(new ChulichangStore(this.type, kuCun));
                }
                break;

            case SUBMIT:
                String text = (String) data.get(ChulichangAction.ChulichangDataKeys.ID, "");
                JsonParser parser4 = new JsonParser();
                JsonObject json4 = parser4.parse(text).getAsJsonObject();
                if (json4 != null) {
                    if (json4.has("error")) {
                        int error = json4.get("error").getAsInt();
                        if (error == -1) {
                            BusProvider.getEventBus().post(new ChulichangStore(ChulichangAction.ChulichangActionType.ERROR,
                                    json4.get("message").getAsString()));
                            return;
                        }
                    }

                    BusProvider.getEventBus().post(new ChulichangStore(this.type, text));
                }
                break;

            case SUBMITPIC:
                String text2 = (String) data.get(ChulichangAction.ChulichangDataKeys.ID, "");
                // The picture-submit response is forwarded unparsed, with no error check.
                BusProvider.getEventBus().post(new ChulichangStore(this.type, text2));
                break;

            case LIST:

                String text3 = (String) data.get(ChulichangAction.ChulichangDataKeys.ID, "");
                JsonParser parser2 = new JsonParser();
                JsonObject json2 = parser2.parse(text3).getAsJsonObject();
                if (json2 != null) {
                    if (json2.has("error")) {
                        int error = json2.get("error").getAsInt();
                        if (error == -1) {
                            BusProvider.getEventBus().post(new ChulichangStore(ChulichangAction.ChulichangActionType.ERROR,
                                    json2.get("message").getAsString()));
                            return;
                        }
                    }
                    final Gson gson = new Gson();
                    JsonArray vectors = json2.get("list").getAsJsonArray();
                    java.lang.reflect.Type type1 = new TypeToken<ArrayList<ChuliRecord>>() {
                    }.getType();
                    String cnumber = json2.get("number").getAsString();
                    String cweight = json2.get("weight").getAsString();
                    // The stock count is parsed as a float and rounded, so "12.6" becomes "13".
                    String ssnumber = Math.round(Float.parseFloat(json2.get("stocknumber").getAsString())) + "";
                    String ssweight = json2.get("stockweight").getAsString();

                    String newss = "";
                    // Any stock weight containing a minus sign, such as "-3.5", is reported as
                    // "0".
                    if (ssweight.contains("-")) {
                        newss = "0";
                    } else
                        newss = ssweight;

                    // The "list" array is mapped to ChuliRecord objects through the TypeToken,
                    // which keeps the generic element type.
                    chuliArrayList = gson.fromJson(vectors, type1);
                    BusProvider.getEventBus().post(new ChulichangStore(this.type, chuliArrayList, cnumber, cweight, ssnumber, newss));
                }
                break;


            case MODIFY:

                String modify = (String) data.get(ChulichangAction.ChulichangDataKeys.ID, "");
                JsonParser parser5 = new JsonParser();
                JsonObject json5 = parser5.parse(modify).getAsJsonObject();
                if (json5 != null) {
                    if (json5.has("error")) {
                        int error = json5.get("error").getAsInt();
                        if (error == -1) {
                            BusProvider.getEventBus().post(new ChulichangStore(ChulichangAction.ChulichangActionType.ERROR,
                                    json5.get("message").getAsString()));
                            return;
                        }
                    }
                    // A successful modify response is posted as its original text for the listener
                    // to read through getMessage.
                    BusProvider.getEventBus().post(new ChulichangStore(this.type, modify));
                }

                break;

            case ANIMAL:

                String animal = (String) data.get(ChulichangAction.ChulichangDataKeys.ID, "");
                // Animal data is forwarded as raw text without parsing or an error check.
                BusProvider.getEventBus().post(new ChulichangStore(this.type, animal));
                break;


            case ERROR:
                // The text is stored on the subscriber as well as posted, so this instance's
                // message holds the last ERROR payload.
                message = (String) data.get(ChulichangAction.ChulichangDataKeys.ID, "");
                BusProvider.getEventBus().post(new ChulichangStore(this.type, message));
                break;
        }


    }
}
