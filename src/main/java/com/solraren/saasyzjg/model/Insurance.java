/*
 * ID and name pair with getters only; nothing in the class ever sets the two fields.
 */
package com.solraren.saasyzjg.model;

/**
 * Insurance company of InsuranceCompanyslist.
 */
public class Insurance {

    private String ID;
    private String Name;

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }
}
