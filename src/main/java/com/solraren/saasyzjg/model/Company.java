package com.solraren.saasyzjg.model;

/**
 * Insurance company entry of the "companys" list; its id is matched against a record's insuranceID.
 */
public class Company {
    /**
     * Not Serializable, unlike the other option types, so it cannot travel as a Serializable
     * extra.
     */
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
