/*
 * Serializable bank entry holding an ID and a BankName.
 */
package com.solraren.saasyzjg.model;

import java.io.Serializable;

/**
 * BaseEntity is not Serializable, so its no-arg constructor runs on deserialization; because it
 * has no fields, nothing is lost.
 */
public class Bank extends BaseEntity implements Serializable {

    private String ID;
    private String BankName;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String BankName) {
        this.BankName = BankName;
    }
}
