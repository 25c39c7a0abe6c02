/*
 * Holds an insurance company's ID and display name as a BaseEntity, read and written through plain
 * getters and setters.
 */
package com.solraren.saasyzjg.model;

/**
 * Insurance company option shown in the select dialog.
 */
public class InsCompany extends BaseEntity {

    private String ID;
    private String Name;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }
}
