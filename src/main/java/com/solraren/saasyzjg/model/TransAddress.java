package com.solraren.saasyzjg.model;

/**
 * Source area (SourceArea) of an unloading.
 */
public class TransAddress extends BaseEntity {

    /**
     * Read-only from code: these fields get their values by reflective parsing.
     */
    private String ID;
    private String Name;

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }
}
