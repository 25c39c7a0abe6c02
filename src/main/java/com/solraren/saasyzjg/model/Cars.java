/*
 * Bean for one vehicle holding id, carnumber, weight, two NonTransport figures, an iscollcar flag
 * and a list of collmanage entries; it extends BaseEntity but does not implement Serializable.
 */
package com.solraren.saasyzjg.model;

import java.util.ArrayList;

public class Cars   extends BaseEntity {
    /**
     * Uses a lower-case id, unlike the ID in the sibling beans, so its accessors are getId and
     * setId.
     */
    private String id;
    private String carnumber;
    /**
     * Weight and both NonTransport values are text, so they must be parsed before comparing or
     * summing.
     */
    private String weight;
    private String NonTransportNumber;
    private String NonTransportWeight;
    /**
     * A primitive boolean, so it reads false until set.
     */
    private boolean iscollcar;
    /**
     * Null until setCollectionTransportslist runs; the same ArrayList reference is kept and
     * returned.
     */
    private ArrayList<collmanage> CollectionTransportslist;

    public String getId() {
        return id;
    }

    public void setId(String Id) {
        this.id = Id;
    }


    public String getCarnumber() {
        return carnumber;
    }

    public void setCarnumber(String carnumber) {
        this.carnumber = carnumber;
    }


    public String getWeight() {
        return weight;
    }

    public void setWeight(String Weight) {
        this.weight = Weight;
    }

    public ArrayList<collmanage> getCollectionTransportslist() {
        return CollectionTransportslist;
    }

    public void setCollectionTransportslist(ArrayList<collmanage> CollectionTransportslist) {
        this.CollectionTransportslist = CollectionTransportslist;
    }

    public String getNonTransportNumber() {
        return NonTransportNumber;
    }

    public void setNonTransportNumber(String NonTransportNumber) {
        this.NonTransportNumber = NonTransportNumber;
    }

    public String getNonTransportWeight() {
        return NonTransportWeight;
    }

    public void setNonTransportWeight(String NonTransportWeight) {
        this.NonTransportWeight = NonTransportWeight;
    }

    public boolean isIscollcar() {
        return iscollcar;
    }

    public void setIscollcar(boolean iscollcar) {
        this.iscollcar = iscollcar;
    }
}
