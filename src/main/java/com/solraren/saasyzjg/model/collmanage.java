package com.solraren.saasyzjg.model;

import java.io.Serializable;

/**
 * Collection entry waiting to be loaded or unloaded; counts and weights arrive as text.
 */
public class collmanage implements Serializable {
    /**
     * All values are strings as received, so parse them before doing arithmetic.
     */
    private String id;
    private String farmname;
    private String collname;//收集人
    private String colldate;
    private String deathnumber;
    /**
     * "0" means the entry is counted by weight, so read weight instead of this count.
     */
    private String number;//"0" 表示按重量
    private String weight;

    public String getId() {
        return id;
    }

    public String getFarmname() {
        return farmname;
    }

    public String getCollname() {
        return collname;
    }

    public String getColldate() {
        return colldate;
    }

    public String getDeathnumber() {
        return deathnumber;
    }

    public String getNumber() {
        return number;
    }

    public String getWeight() {
        return weight;
    }
}
