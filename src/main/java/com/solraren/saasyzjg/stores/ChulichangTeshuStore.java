/*
 * Converts server responses for the TS-prefixed ChulichangAction types into ChulichangTeshuStore
 * events on the shared Otto bus. It works like the ordinary store: read the text under the ID key,
 * return an ERROR store when "error" is -1, otherwise post either the raw text or a parsed record
 * list with its totals. Unlike the ordinary store it has no INIT stock case and fills no stock
 * figures. ANIMAL is handled here too, so each registered store posts its own result for one
 * ANIMAL action.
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
import com.solraren.saasyzjg.model.ChuliRecord;
import com.solraren.saasyzjg.model.KuCun;
import com.squareup.otto.Subscribe;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ChulichangTeshuStore extends Store {

    private ChulichangAction.ChulichangActionType type;
    private KuCun kuCun;
    private String message;
    private ArrayList<ChuliRecord> chuliArrayList;
    /**
     * For TSLIST the two stock fields are always empty strings; the other constructors leave all
     * four null.
     */
    private String cnumber, cweight, kucunnumber, kuncunweight;

    public ChulichangTeshuStore() {
    }

    public ChulichangTeshuStore(ChulichangAction.ChulichangActionType type, String message) {
        this.type = type;
        this.message = message;
    }


    public ChulichangTeshuStore(ChulichangAction.ChulichangActionType type, KuCun kuCun) {
        this.type = type;
        this.kuCun = kuCun;
    }

    public ChulichangTeshuStore(ChulichangAction.ChulichangActionType type, ArrayList<ChuliRecord> chulis, String cnumber, String cweight, String kucunnumber, String kuncunweight) {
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
     * Receives the same ChulichangAction events as the ordinary store; only TS types, ANIMAL and
     * TSERROR have cases here.
     */
    @Subscribe
    public void reactToRecipeAction221(ChulichangAction action) {
        final DataBundle data = action.getData();
        this.type = action.getType();
        // this.type is replaced on every action, including types this switch ignores.
        switch (type) {

            case TSSUBMIT:
                String text = (String) data.get(ChulichangAction.ChulichangDataKeys.ID, "");
                JsonParser parser4 = new JsonParser();
                JsonObject json4 = parser4.parse(text).getAsJsonObject();
                if (json4 != null) {
                    if (json4.has("error")) {
                        // Only -1 counts as failure, and the result is posted as plain ERROR, not
                        // TSERROR.
                        int error = json4.get("error").getAsInt();
                        if (error == -1) {
                            BusProvider.getEventBus().post(new ChulichangTeshuStore(ChulichangAction.ChulichangActionType.ERROR,
                                    json4.get("message").getAsString()));
                            return;
                        }
                    }
                    // On success the submitted response text is passed on as the message.
                    BusProvider.getEventBus().post(new ChulichangTeshuStore(this.type, text));
                }
                break;

            case TSSUBMITPIC:
                String text2 = (String) data.get(ChulichangAction.ChulichangDataKeys.ID, "");
                // Picture-submit responses are forwarded unparsed, with no error check.
                BusProvider.getEventBus().post(new ChulichangTeshuStore(this.type, text2));
                break;

            case TSLIST:

                String text3 = (String) data.get(ChulichangAction.ChulichangDataKeys.ID, "");
                JsonParser parser2 = new JsonParser();
                JsonObject json2 = parser2.parse(text3).getAsJsonObject();
                if (json2 != null) {
                    if (json2.has("error")) {
                        int error = json2.get("error").getAsInt();
                        if (error == -1) {
                            BusProvider.getEventBus().post(new ChulichangTeshuStore(ChulichangAction.ChulichangActionType.ERROR,
                                    json2.get("message").getAsString()));
                            return;
                        }
                    }
                    final Gson gson = new Gson();
                    JsonArray vectors = json2.get("list").getAsJsonArray();
                    Type type1 = new TypeToken<ArrayList<ChuliRecord>>() {
                    }.getType();
                    String cnumber = json2.get("number").getAsString();
                    String cweight = json2.get("weight").getAsString();

                    chuliArrayList = gson.fromJson(vectors, type1);
                    // Only the record list and the "number" and "weight" totals are read; stock
                    // values are not taken from this response.
                    BusProvider.getEventBus().post(new ChulichangTeshuStore(this.type, chuliArrayList, cnumber, cweight, "", ""));
                }
                break;


            case TSMODIFY:

                String modify = (String) data.get(ChulichangAction.ChulichangDataKeys.ID, "");
                JsonParser parser5 = new JsonParser();
                JsonObject json5 = parser5.parse(modify).getAsJsonObject();
                if (json5 != null) {
                    if (json5.has("error")) {
                        int error = json5.get("error").getAsInt();
                        if (error == -1) {
                            BusProvider.getEventBus().post(new ChulichangTeshuStore(ChulichangAction.ChulichangActionType.ERROR,
                                    json5.get("message").getAsString()));
                            return;
                        }
                    }
                    // A successful modify response is forwarded as its raw text.
                    BusProvider.getEventBus().post(new ChulichangTeshuStore(this.type, modify));
                }

                break;

            case ANIMAL:

                String animal = (String) data.get(ChulichangAction.ChulichangDataKeys.ID, "");
                // Posts a ChulichangTeshuStore, so listeners of this event type receive the ANIMAL
                // text separately from the ordinary store's event.
                BusProvider.getEventBus().post(new ChulichangTeshuStore(this.type, animal));
                break;


            case TSERROR:
                // Also kept on the subscribing instance, so its message holds the last TSERROR
                // payload.
                message = (String) data.get(ChulichangAction.ChulichangDataKeys.ID, "");
                BusProvider.getEventBus().post(new ChulichangTeshuStore(this.type, message));
                break;
        }


    }

}
